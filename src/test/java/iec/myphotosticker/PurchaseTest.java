/*
 * Exercises locking and buying in the editor's frame list. A locked frame opens a buy dialog;
 * Paid.google's answer unlocks every list, sets isFullVer and removes the ad view. When the SIM
 * country is set, a locked item opens the coin dialog in app.tmiab instead, which spends the prefs
 * "coinfree" before "metapscoin" and opens the offer wall when short. Every test first calls
 * frameStrip, which sets prefs, builds the editor into ed and opens the frame strip; the other
 * helpers read ed.
 */
package iec.myphotosticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.TelephonyManager;

import iec.mycatphotosticker.free.R;

import inapps.Paid;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PurchaseTest extends AppTest {
	StickerEditor ed;

	@Test
	public void lockedFrameAsksGoogleBillingUnpaidStaysLockedPaidUnlocksAllAndDropsAds() {
		// unLockNum 10 means list items 0 to 9 are free: item 9 is taken with no dialog and item
		// 10 is the first locked one.
		frameStrip();
		tapSlot(ed.photoFrame.realMaxFrameNum); // the strip's last cell opens the frame list
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ed.status == ed.AddFrameList && ed.photoFrameList.aniStatus == 11;
			}
		});
		assertEquals(10, ed.photoFrameList.unLockNum);
		tapItem(9);
		assertNotNull("a free frame is taken", ed.LoveFrame);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		tapItem(10);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("a locked frame asks to buy", ask);
		assertTrue(shadowOf(ask).getMessage().toString().contains(app.getString(iec.libs.utils.R.string.app_name)));
		assertEquals(app.getString(R.string.get_it), ask.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertEquals(app.getString(R.string.later), ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		// The negative button only closes the dialog: no new dialog appears and the frame stays
		// locked.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		frame();
		assertSame(ask, ShadowAlertDialog.getLatestAlertDialog());

		tapItem(10);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Billing answers with an error alert, and nothing is unlocked by the failed attempt.
		waitForAlert("Error purchasing");
		assertLocked(false);

		Paid.google(app.giad);
		frame();
		assertEquals(app.getString(R.string.purchase_success), ShadowToast.getTextOfLatestToast());
		assertLocked(true);
		// One paid answer unlocks everything: all four lists, every strip cell including 16, the
		// pref, and the ad view, after which the two heights are equal.
		assertTrue(ed.photoFrame.isUnLock[16]);
		assertTrue(prefs().getBoolean("isFullVer", false));
		assertNull(app.adView);
		assertEquals(StickerActivity.RHEIGHT, StickerActivity.HEIGHT, 0);
	}

	@Test
	public void inAMetapsCountryALockedFrameAsksForCoins() {
		// Set before frameStrip builds the activity, so phoneId reads "us" and the coin dialog is
		// used; frameStrip(0) makes this the first coin dialog, which opens with the intro.
		sim("us");
		frameStrip(0);
		assertEquals("us", app.phoneId);
		tapSlot(10);
		assertTrue(ed.isBuyIab);
		// the first time, the diamonds intro: its words above "Got it", which closes it
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Counts pixels of the text colour in the band from the top to the "Got it"
				// button's Y; more than 2000 means the intro's text has been drawn.
				int[] px = new int[screen.getWidth() * (int) Paid.gotIt(app.tmiab)[1]];
				screen.getPixels(px, 0, screen.getWidth(), 0, 0, screen.getWidth(), px.length / screen.getWidth());
				int words = 0;
				for (int c : px)
					words += c == 0xff5d5835 ? 1 : 0;
				return words > 2000;
			}
		});
		tap(Paid.gotIt(app.tmiab)[0], Paid.gotIt(app.tmiab)[1]);
		assertFalse(app.tmiab.isShowInter);
		// Back closes the coin dialog; tapping cell 10 again reopens it with no AlertDialog, as
		// the coin path does not use the billing dialog.
		back(); // back closes the purchase dialog
		assertFalse(ed.isBuyIab);
		tapSlot(10);
		assertTrue(ed.isBuyIab);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		frame();

		// 4 coins arrive with a toast but are short of the frames' price: buy leaves them at 4,
		// item 0 locked and the offer wall waiting. 6 more make 10, enough to unlock and leave 0.
		Paid.metaps(app.tmiab, 4);
		frame();
		assertEquals(app.getString(R.string.you_ve_got) + 4 + app.getString(R.string.got_coins),
				ShadowToast.getTextOfLatestToast());
		assertFalse(app.tmiab.waitForUpdate);
		buy(0);
		assertFalse(ed.photoFrameList.isUnLock[0]);
		assertEquals(4, prefs().getInt("metapscoin", -1));
		assertTrue("short of coins: the offer wall, waiting for coins", app.tmiab.waitForUpdate);

		Paid.metaps(app.tmiab, 6);
		buy(0);
		assertFalse(ed.isBuyIab);
		assertTrue(ed.photoFrameList.isUnLock[0]);
		assertTrue(prefs().getBoolean("Lock_Frame0", false));
		assertTrue(ed.photoFrame.isUnLock[10]);
		assertEquals(0, prefs().getInt("metapscoin", -1));
		// only the frames: the stickers stay locked and the ads stay
		assertFalse(ed.dokuyiFrameList.isUnLock[0]);
		assertFalse(prefs().getBoolean("isFullVer", false));
		assertNotNull(app.adView);
	}

	@Test
	public void coinsSpendFreeOnesFirstAndAShortfallOnlyOpensTheOfferWall() {
		// Starting with 12 free and 7 real coins: frames at 10 take 10 free (2, 7); characters at
		// 8 take the last 2 free and 6 real (0, 1); components at 8 fail with 1 coin.
		sim("jp");
		prefs().edit().putInt("coinfree", 12).putInt("metapscoin", 7).commit();
		frameStrip();
		app.chargeMoney2(0, 0); // frames, 10 coins: all free ones
		buy(0);
		assertCoins(2, 7);
		assertTrue(ed.photoFrameList.isUnLock[0]);
		app.chargeMoney2(3, 0); // characters, 8 coins: 2 free and 6 real
		buy(0);
		assertCoins(0, 1);
		assertTrue(ed.characterFrameList.isUnLock[0]);
		assertFalse(ed.isBuyIab);

		app.chargeMoney2(2, 0); // components, 8 coins: 1 had
		buy(0);
		assertCoins(0, 1);
		assertFalse(ed.componentsFrameList.isUnLock[0]);
		assertTrue(ed.isBuyIab);
		assertTrue(app.tmiab.waitForUpdate);
		// no coins come back from the offer wall
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(app.getString(R.string.coin_delay), ShadowToast.getTextOfLatestToast());

		// the full version goes straight to Google billing, which answers unpaid
		buy(2);
		waitForAlert("Error purchasing");
		assertFalse(ed.componentsFrameList.isUnLock[0]);
		assertFalse(prefs().getBoolean("isFullVer", false));
	}

	@Test
	public void aSavedUnlockIsReadAtTheNextStart() {
		// The unlock is saved before the editor starts, so it must be read at start: frame list
		// item 0 is open, the sticker list is not, and strip cell 16 gives a frame with no buy
		// dialog.
		prefs().edit().putBoolean("Lock_Frame0", true).commit();
		frameStrip();
		assertTrue(ed.photoFrameList.isUnLock[0]);
		assertFalse(ed.dokuyiFrameList.isUnLock[0]);
		tapSlot(16);
		assertNotNull(ed.LoveFrame);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	private void sim(String iso) {
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setSimCountryIso(iso);
	}

	/** The editor with no tutorial, its frame strip open (bottom button 1) and loaded. */
	private void frameStrip() {
		frameStrip(1);
	}

	/** The same after inappTimes coin dialogs (0: the first one opens with the intro). */
	private void frameStrip(int inappTimes) {
		// Committed before editor() so the tutorial is off and showInappTimes is seen by the coin
		// dialog.
		prefs().edit().putBoolean("isInstruction", false).putInt("showInappTimes", inappTimes).commit();
		ed = editor();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ed.bannerAniStatus == 11;
			}
		});
		// Centre of the first quarter of the bottom bar, which opens the frame strip.
		tap(ed.up_down_bar.getWidth() / 8, StickerActivity.HEIGHT - ed.up_down_bar.getHeight() / 2);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the last real cell's image is loaded, so any tapped cell has its
				// frame.
				return ed.status == ed.AddFrame && ed.photoFrame.aniStatus == 11
						&& ed.photoFrame.photoFrame[ed.photoFrame.realMaxFrameNum - 1] != null;
			}
		});
	}

	/** Taps a cell of the strip (6 a row) where the strip's own hit test finds it. */
	private void tapSlot(int k) {
		FrameFather f = ed.photoFrame;
		// x starts at 0, not at Dotted_lineX: with Dotted_lineW 480 and previewNum 6, a cell is 80
		// wide and k 10 (column 4, row 1) gives x 360.
		float cell = f.Dotted_lineW / f.previewNum;
		tap((k % 6 + 0.5f) * cell, f.Dotted_lineY + (k / 6 + 0.5f) * f.Dotted_lineH);
	}

	/** Taps an item of the open list (4 a row) where the list's own hit test finds it. */
	private void tapItem(int k) {
		FrameListFather l = ed.photoFrameList;
		// x starts at 0 here too: item 10 is column 2, row 2, so x is 2.5 times dokuyi_W.
		tap((k % 4 + 0.5f) * l.dokuyi_W, l.dokuyi_Y + (k / 4 + 0.5f) * l.dokuyi_H);
	}

	private void buy(int button) {
		// Paid.button gives the screen point of the coin dialog's button.
		float[] p = Paid.button(app.tmiab, button);
		tap(p[0], p[1]);
		frame();
	}

	private void waitForAlert(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				// An alert may have no message, so null is checked before matching the text.
				return d != null && shadowOf(d).getMessage() != null
						&& shadowOf(d).getMessage().toString().contains(text);
			}
		});
	}

	private void assertLocked(boolean unlocked) {
		// Item 0 of each list, strip cell 10, app.isFullVer and the missing ad view must all agree
		// with one expected state.
		FrameListFather[] lists = { ed.photoFrameList, ed.dokuyiFrameList, ed.componentsFrameList,
				ed.characterFrameList };
		for (FrameListFather l : lists)
			assertEquals(unlocked, l.isUnLock[0]);
		assertEquals(unlocked, ed.photoFrame.isUnLock[10]);
		assertEquals(unlocked, app.isFullVer);
		assertEquals(unlocked, app.adView == null);
	}

	private void assertCoins(int free, int real) {
		// The default -1 makes a missing pref fail the check instead of reading as 0.
		assertEquals(free, prefs().getInt("coinfree", -1));
		assertEquals(real, prefs().getInt("metapscoin", -1));
	}
}
