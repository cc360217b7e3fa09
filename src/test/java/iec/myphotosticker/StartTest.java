package iec.myphotosticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import org.junit.Test;

public class StartTest extends AppTest {

	@Test
	public void freeVersionOnlineGoesThroughTheAdsToTheCoverWithABanner() {
		start(1);
		assertEquals(2, prefs().getInt("runActTimes_5", 0));
		assertNotNull(launcher.interstitial_ad);
		assertEquals(app.stickerCanvas.MainCover, app.stickerCanvas.status);
		// runs 0..4 of each ten show the AdView, with the canvas shortened by the banner
		assertNotNull(app.adView);
		assertSame(app.relativeLayou, app.adView.getParent());
		assertEquals(854 - 75, StickerActivity.HEIGHT, 0.5f);
	}

	@Test
	public void crossSellStripOnOtherRuns() {
		start(4);
		assertSame(app.relativeLayou, app.iecDirectTapCrossSellBanner.getParent());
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
}
