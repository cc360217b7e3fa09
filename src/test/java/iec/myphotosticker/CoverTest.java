/*
 * Drives the cover screen through AppTest's helpers and checks what a user would see. Each test
 * starts the app with a chosen run count, waits on the cover's state fields through until or
 * untilStatus, and taps positions computed from the cover's bitmaps and sizes. Results are read
 * from status fields, pixels of the drawn screen bitmap, started intents, the latest dialog and
 * the full-screen ad count. The field c must be set, by startCover or by hand after cover(),
 * before any helper that reads it.
 */
package iec.myphotosticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.directtap.DirectTap;

import iec.feedback.FeedbackLWPAct;
import iec.mycatphotosticker.free.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

/** The cover, its settings row, exit, popup and network notice, cross-sell strip, shortcut. */
@Config(shadows = CoverTest.ShadowFullScreen.class, instrumentedPackages = "com.directtap")
public class CoverTest extends AppTest {

	/** Counts the full-screen ads the app asks the DirectTap stand-in to show. */
	@Implements(DirectTap.FullScreen.class)
	public static class ShadowFullScreen {
		/**
		 * Kept on the class because Robolectric makes one shadow per shadowed object; volatile so
		 * the test thread sees each increment whatever thread show runs on.
		 */
		static volatile int shown;

		/**
		 * Replaces FullScreen.show, so asking for an ad only raises the count.
		 */
		@Implementation
		public void show() {
			shown++;
		}
	}

	/**
	 * The cover under test; cover() in AppTest does not set it, so tests using that helper assign
	 * it themselves.
	 */
	StickerCover c;

	@Before
	public void resetCounts() {
		ShadowFullScreen.shown = 0;
		PhotoPreference.bit = null;
	}

	/**
	 * waitFor may return on a state that was reached after its last frame, so one more frame makes
	 * screen show that state.
	 */
	private void until(final Callable<Boolean> done) {
		waitFor(done);
		frame();
	}

	/**
	 * c must already be set, since the check reads c.status.
	 */
	private void untilStatus(final int status) {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return c.status == status;
			}
		});
	}

	private void untilIntroEnds() {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return c.aniStatus == 11;
			}
		});
	}

	/**
	 * Unlike cover(), this does not wait for the intro, so tests can still see the logo or the
	 * popup.
	 */
	private StickerActivity startCover(int runs) {
		start(runs);
		c = app.stickerCanvas.stickerCover;
		return app;
	}

	/** Taps slot id of the settings row (0 is the toggle). */
	private void tapSetting(int id) {
		// Slots are one icon width plus a sixth apart; with settingIconW of 60 the pitch is 70,
		// and slot 3 is tapped at x = 3 * 70 + 35 = 245.
		float pitch = c.settingIconW + c.settingIconW / 6;
		tap(id * pitch + pitch / 2, StickerActivity.HEIGHT - c.settingIconH * 3 / 4f);
	}

	/**
	 * Each call takes one started activity off the queue; null when nothing more was started.
	 */
	private Intent started() {
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * Null both when there is no dialog and when the latest one has been dismissed.
	 */
	private String dialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null || !d.isShowing() ? null : shadowOf(d).getMessage().toString();
	}

	/**
	 * Reads a w x h block of screen row by row, for comparing a region between frames.
	 */
	private int[] pixels(int x, int y, int w, int h) {
		int[] p = new int[w * h];
		screen.getPixels(p, 0, w, x, y, w, h);
		return p;
	}

	/**
	 * Sums the red, green and blue differences and ignores alpha; (200,180,150) against
	 * (210,185,155) sums to 20, so the two count as near.
	 */
	private static boolean near(int a, int b) {
		return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
				+ Math.abs(Color.blue(a) - Color.blue(b)) < 24;
	}

	@Test
	public void logoThenIntroThenATappedFlowerSpins() throws InterruptedException {
		startCover(1);
		frame();
		// One frame in, the splash is still up on its white ground.
		assertEquals(c.ShowLogo, c.status);
		assertEquals(Color.WHITE, screen.getPixel(10, 10));
		// away during the logo (Home): nothing is drawn, and the splash waits for the screen
		Thread.sleep(3000);
		assertEquals(c.ShowLogo, c.status);
		untilIntroEnds();
		assertEquals(c.MainCover, c.status);
		// The splash is dropped once the intro has run.
		assertNull(c.logo);
		assertEquals(1f, c.coverAlpha, 0);
		assertEquals(1f, c.photo_scale_ani * c.camera_scale_ani, 0);
		for (float s : c.flowerScaleAni)
			assertEquals(1f, s, 0);
		assertNotEquals(Color.WHITE, screen.getPixel(10, 10));

		int fw = c.cover_flower.getWidth(), fh = c.cover_flower.getHeight();
		// Flower positions are fractions of the background size, turned into screen pixels here.
		final int fx = (int) (c.flowerX[1] * app.stickerCanvas.background.getWidth());
		final int fy = (int) (c.flowerY[1] * app.stickerCanvas.background.getHeight());
		// A snapshot of the still flower; the wait below ends only when its pixels change, which
		// shows the spin is drawn.
		final int[] still = pixels(fx, fy, fw, fh);
		tap(fx + fw / 2, fy + fh / 2);
		// Only the tapped flower is set turning.
		assertEquals(1, c.isRotateFlower[1]);
		assertEquals(0, c.isRotateFlower[0] + c.isRotateFlower[2] + c.isRotateFlower[3] + c.isRotateFlower[4]);
		final int w = fw, h = fh;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !Arrays.equals(still, pixels(fx, fy, w, h));
			}
		});
	}

	@Test
	public void settingsRowOpensItsPagesAndClosesAgain() {
		cover();
		c = app.stickerCanvas.stickerCover;
		// Starts from a closed row, where the last icon has no offset.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return c.settingIconStep[4] == 0;
			}
		});
		float pitch = c.settingIconW + c.settingIconW / 6;
		int feedX = (int) (3 * pitch + pitch / 2), rowY = (int) (StickerActivity.HEIGHT - c.settingIconH * 3 / 4f);
		// The pixel at slot 3 while closed; a different pixel later shows the row drawn open.
		int closed = screen.getPixel(feedX, rowY);
		tapSetting(0);
		until(new Callable<Boolean>() {
			public Boolean call() {
				// Open is reached when the last icon has moved five slot pitches.
				return c.settingIconStep[4] == 5 * (c.settingIconW + c.settingIconW / 6);
			}
		});
		assertTrue(c.isOpenUpIcon);
		assertNotEquals(closed, screen.getPixel(feedX, rowY));
		// the last icon (About) ends inside the screen
		assertTrue(c.settingIconW / 4 + c.settingIconStep[4] + c.settingIconW <= StickerActivity.WIDTH);

		// Slots 1 to 4 each start an activity: the store page, a store search, feedback and a
		// Facebook page.
		tapSetting(1);
		assertEquals("market://details?id=iec.mycatphotosticker.free", started().getDataString());
		tapSetting(2);
		Intent more = started();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertTrue(more.getDataString().startsWith("market://search"));
		tapSetting(3);
		assertEquals(FeedbackLWPAct.class.getName(), started().getComponent().getClassName());
		tapSetting(4);
		assertEquals("www.facebook.com", started().getData().getHost());

		// Slot 5 opens About, and an upward drag scrolls its text without leaving the page.
		tapSetting(5);
		untilStatus(c.About);
		Bitmap top = screen.copy(screen.getConfig(), false);
		drag(240, 600, 240, 300);
		assertEquals(c.About, c.status);
		assertTrue(c.aboutStr_off_Y > 0);
		assertFalse(screen.sameAs(top));
		// The close button sits in the screen's top right corner.
		tap(StickerActivity.WIDTH - c.exit_x.getWidth() / 2, c.exit_x.getHeight() / 2);
		assertEquals(c.MainCover, c.status);

		// a closed row takes only the toggle
		tapSetting(0);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return c.settingIconStep[4] == 0;
			}
		});
		assertEquals(closed, screen.getPixel(feedX, rowY));
		tapSetting(1);
		// Slot 1 starts nothing once the row is closed again.
		assertNull(started());
	}

	@Test
	public void backOpensTheExitDialogXOrBackReturnsOkLeaves() {
		cover();
		c = app.stickerCanvas.stickerCover;
		// The exit box is centred; its OK button is centred across it with its top one and a half
		// button heights above the box's bottom.
		int bgX = (int) (StickerActivity.WIDTH - c.exit_bg.getWidth()) / 2;
		int bgY = (int) (StickerActivity.HEIGHT - c.exit_bg.getHeight()) / 2;
		int okX = bgX + (c.exit_bg.getWidth() - c.exit_ok.getWidth()) / 2;
		int okY = bgY + c.exit_bg.getHeight() - c.exit_ok.getHeight() * 3 / 2;
		back();
		untilStatus(c.Exit);
		// A pixel of the OK image found on screen shows the dialog is drawn.
		assertEquals(c.exit_ok.getPixel(10, c.exit_ok.getHeight() / 2), screen.getPixel(okX + 10, okY + c.exit_ok.getHeight() / 2));
		// A tap inside the box but off its buttons leaves the dialog open.
		tap(bgX + 20, bgY + c.exit_bg.getHeight() / 2);
		frame();
		assertEquals(c.Exit, c.status);
		// The X button sits at the box's top right.
		tap(bgX + c.exit_bg.getWidth() - c.exit_x.getWidth() / 2, bgY + c.exit_x.getHeight() / 4);
		untilStatus(c.MainCover);
		back();
		untilStatus(c.Exit);
		// Back while the dialog is open closes it without finishing.
		back();
		untilStatus(c.MainCover);
		assertFalse(app.isFinishing());
		back();
		untilStatus(c.Exit);
		tap(okX + c.exit_ok.getWidth() / 2, okY + c.exit_ok.getHeight() / 2);
		assertTrue(app.isFinishing());
	}

	@Test
	public void firstRunShowsTheNewAppPopupUntilATap() {
		// A run count of 0 brings the popup.
		startCover(0);
		untilStatus(c.ShowPopup);
		int popupX = (int) (StickerActivity.WIDTH - c.new_app_popup.getWidth()) / 2;
		int popupY = (int) (StickerActivity.HEIGHT - c.new_app_popup.getHeight()) / 2;
		// Sampled from the popup bitmap itself; near allows for small differences in the drawn
		// copy.
		int cream = c.new_app_popup.getPixel(30, 30);
		assertTrue(near(cream, screen.getPixel(popupX + 30, popupY + 30)));
		tap(StickerActivity.WIDTH / 2, StickerActivity.HEIGHT / 2);
		untilStatus(c.MainCover);
		frame();
		assertFalse(near(cream, screen.getPixel(popupX + 30, popupY + 30)));
		// the About page draws its text with this paint: filled, not hollow
		assertEquals(Paint.Style.FILL, c.paint.getStyle());
		// The first run starts no activity and asks for no ad.
		assertNull(started());
		assertEquals(0, ShadowFullScreen.shown);
	}

	@Test
	public void thePopupShowsOncePerCover() {
		prefs().edit().putBoolean("isInstruction", false).commit();
		startCover(0);
		untilStatus(c.ShowPopup);
		tap(10, 10);
		untilStatus(c.MainCover);
		untilIntroEnds();
		tapPhoto();
		answerWithPicture(Color.BLUE);
		final StickerEditor ed = app.stickerCanvas.stickerEditor;
		until(new Callable<Boolean>() {
			public Boolean call() {
				return app.stickerCanvas.status == app.stickerCanvas.MainEditor && ed.bannerAniStatus == 11;
			}
		});
		// The bar's first button, tapped at its centre, goes straight back to the cover.
		tap(ed.buttonW / 2, ed.up_down_bar.getHeight() / 13 * 10 / 2);
		assertEquals(app.stickerCanvas.MainCover, app.stickerCanvas.status);
		untilIntroEnds();
		assertEquals(c.MainCover, c.status);
		// Coming back to the cover does not head for the popup again.
		assertNotEquals(c.Go_to_ShowPopup, c.ani_status);
	}

	@Test
	public void otherRunsAskTheFullScreenAdAndOfflineTheNetwork() {
		network(false);
		startCover(1);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return dialogMessage() != null;
			}
		});
		// Offline on a later run, the network dialog appears, one ad is asked for, and the cover
		// still reaches its main state.
		assertEquals(app.getString(R.string.notifyNetworkSet), dialogMessage());
		assertEquals(1, ShadowFullScreen.shown);
		assertEquals(c.MainCover, c.status);
	}

	@Test
	public void theFullVersionIsAskedNeitherForTheAdNorTheNetwork() {
		prefs().edit().putBoolean("isFullVer", true).commit();
		network(false);
		startCover(1);
		untilIntroEnds();
		assertNull(dialogMessage());
		assertEquals(0, ShadowFullScreen.shown);
	}

	/** The strip's row of icons; the cross-sell ones are the ImageViews. */
	private ViewGroup stripRow() {
		// The row is the first child of the banner's first child.
		return (ViewGroup) ((ViewGroup) app.iecDirectTapCrossSellBanner.getChildAt(0)).getChildAt(0);
	}

	private List<View> crossSellIcons() {
		List<View> icons = new ArrayList<View>();
		// Only ImageViews are collected; other children of the row are skipped.
		for (int i = 0; i < stripRow().getChildCount(); i++)
			if (stripRow().getChildAt(i) instanceof ImageView)
				icons.add(stripRow().getChildAt(i));
		return icons;
	}

	@Test
	public void crossSellIconsOpenTheInstalledAppElseItsStorePage() throws Exception {
		// The first package is installed with a launcher activity; the fifth is installed with
		// none.
		String installed = IECDirectTapCrossSellBanner.cs_pkgname[0], missing = IECDirectTapCrossSellBanner.cs_pkgname[1];
		PackageInfo pi = new PackageInfo();
		pi.packageName = installed;
		ComponentName main = new ComponentName(installed, installed + ".Main");
		org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.installPackage(pi);
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);
		PackageInfo wallpaper = new PackageInfo();
		wallpaper.packageName = IECDirectTapCrossSellBanner.cs_pkgname[4];
		pm.installPackage(wallpaper);

		startCover(4);
		// Online, the row has one child per ad_data entry.
		assertEquals(IECDirectTapCrossSellBanner.ad_data.length, stripRow().getChildCount());
		crossSellIcons().get(0).performClick();
		assertEquals(main, started().getComponent());
		crossSellIcons().get(1).performClick();
		assertEquals("market://details?id=" + missing, started().getDataString());
		// an installed app with nothing to launch, a live wallpaper, opens nothing
		crossSellIcons().get(4).performClick();
		assertNull(started());
	}

	@Test
	public void offlineCrossSellAsksForTheNetworkAndIsRebuiltWhenItComesBack() {
		network(false);
		startCover(4);
		// Offline, the row has one child per cs_pkgname entry instead.
		assertEquals(IECDirectTapCrossSellBanner.cs_pkgname.length, stripRow().getChildCount());
		crossSellIcons().get(1).performClick();
		frame();
		assertNull(started());
		assertEquals(app.getString(R.string.notifyNetworkSet), dialogMessage());

		network(true);
		// Idles the main looper just past one 2000 ms check period, so a check made after the
		// network returns can rebuild the row.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals(IECDirectTapCrossSellBanner.ad_data.length, stripRow().getChildCount());
	}

	private List<Intent> shortcutRequests() {
		List<Intent> asked = new ArrayList<Intent>();
		// Shortcut requests are the recorded broadcasts carrying the launcher's INSTALL_SHORTCUT
		// action.
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction()))
				asked.add(i);
		return asked;
	}

	@Test
	public void theShortcutIsAskedForOnce() {
		start(1);
		assertEquals(1, shortcutRequests().size());
		assertTrue(prefs().getBoolean("shortcut_created", false));
		Intent opens = shortcutRequests().get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(LauncherActivity.class.getName(), opens.getComponent().getClassName());
		// The second start sends no further request, since shortcut_created is already stored.
		start(1);
		assertEquals(1, shortcutRequests().size());
	}
}
