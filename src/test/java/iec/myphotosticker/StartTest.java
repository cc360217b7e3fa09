/*
 * Robolectric tests of the launch flow. They check which ad path each run takes: an interstitial,
 * a banner, the cross-sell strip, or going straight on when offline or on the full version. One
 * test checks that leaving during the ad wait holds the next screen back until the user returns.
 * Another checks that recreating the sticker screen ends its old canvas thread.
 */
package iec.myphotosticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {

	@Test
	public void freeVersionOnlineGoesThroughTheAdsToTheCoverWithABanner() {
		start(1);
		assertEquals(2, prefs().getInt("runActTimes_5", 0));
		assertNotNull(launcher.interstitial_ad);
		assertEquals(app.stickerCanvas.MainCover, app.stickerCanvas.status);
		// runs 0..4 of each ten show the AdView, with the canvas shortened by the banner
		assertNotNull(app.adView);
		assertSame(app.relativeLayout, app.adView.getParent());
		// The banner takes 75 of the 854 that the full-version test expects when there is no
		// banner.
		assertEquals(854 - 75, StickerActivity.HEIGHT, 0.5f);
	}

	@Test
	public void crossSellStripOnOtherRuns() {
		start(4);
		assertSame(app.relativeLayout, app.iecDirectTapCrossSellBanner.getParent());
		// The AdView still exists but is detached, so the strip takes its place on this run.
		assertNull(app.adView.getParent());
	}

	@Test
	public void offlineGoesStraightOn() {
		network(false);
		start(1);
		assertTrue(launcher.isFinishing());
		assertNull(launcher.interstitial_ad);
	}

	@Test
	public void fullVersionGoesStraightOnWithNoBanner() {
		prefs().edit().putBoolean("isFullVer", true).commit();
		start(1);
		assertTrue(launcher.isFinishing());
		assertNull(launcher.interstitial_ad);
		assertNull(app.adView);
		assertEquals(854, StickerActivity.HEIGHT, 0.5f);
	}

	@Test
	public void leavingDuringTheAdWaitGoesOnOnReturnAndAnEndAdThatLoadsMeanwhileShows() {
		// the launcher shows its spinner and waits for the start ad; the user leaves before any answer
		ActivityController<LauncherActivity> wait = Robolectric.buildActivity(LauncherActivity.class, launcherIntent()).create().start()
				.postCreate(null).resume();
		launcher = wait.get();
		wait.pause();
		// Tasks on the main looper due within six seconds run here, yet nothing is started while
		// the launcher is paused.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNull(shadowOf(launcher).getNextStartedActivity());
		wait.resume();
		assertEquals(StickerActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		assertFalse(launcher.isFinishing());

		// back from the main screen: the end ad loads within the five seconds the launcher waits
		wait.pause().resume();
		// A one-element array, so the anonymous ad below can record the call to show.
		final boolean[] shown = { false };
		// Replaces the launcher's ad with one that reports itself loaded, so the launcher's wait
		// has something to show.
		launcher.interstitial_ad = new InterstitialAd(launcher) {
			public boolean isLoaded() {
				return true;
			}

			public void show() {
				shown[0] = true;
			}
		};
		launcher.admobListener.onAdLoaded();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(shown[0]);
	}

	/** Threads running a canvas's loop, of this test and the ones parked before it. */
	private int canvasLoops() {
		int n = 0;
		// Every StickerCanvas.run frame on any live thread counts, including threads left by
		// earlier tests, so only a before-and-after comparison means anything.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement e : stack)
				if (e.getClassName().equals(StickerCanvas.class.getName()) && e.getMethodName().equals("run"))
					n++;
		return n;
	}

	@Test
	public void aRecreatedScreenStopsTheOldCanvasLoop() {
		ActivityController<StickerActivity> screen = Robolectric.buildActivity(StickerActivity.class).setup();
		// Baseline taken after setup, so it includes this screen's own loop.
		final int loops = canvasLoops();
		app = screen.recreate().get();
		// Recreating starts a new loop, so the count returns to the baseline only once the old
		// loop has ended.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return canvasLoops() == loops;
			}
		});
	}
}
