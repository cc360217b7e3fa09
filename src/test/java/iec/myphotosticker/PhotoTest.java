/*
 * Drives the app's photo sources and outputs through Robolectric: the cover's camera and gallery
 * buttons, the offer to restore the previous edit after the activity is left and resumed, and the
 * preview's save and share buttons. Before each test the tutorial is switched off and
 * PhotoPreference.bit is cleared. Tests tap at points computed from the app's own layout fields,
 * answer the started intents or dialogs, then check editor fields, prefs, toasts and screen
 * pixels. KEPT is the file the last-edit checks watch, and Media lets the camera path resolve a
 * file path through the "media" authority.
 */
package iec.myphotosticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowInstrumentation;

import iec.mycatphotosticker.free.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Camera, gallery, last edit, save and share; then the last edit's rules. */
public class PhotoTest extends AppTest {
	/**
	 * The tests treat this file as the kept last edit: it exists after the editor is paused and is
	 * gone once the edit is restored, declined or the editor resumes.
	 */
	static final File KEPT = new File(PhotoPreference.sdImgPath + "temp/" + PhotoPreference.sdImgTemp);

	/**
	 * PhotoPreference.bit is static and can outlive a single test, so it is reset here; committing
	 * isInstruction false keeps the tutorial from covering the screen the taps aim at.
	 */
	@Before
	public void noTutorial() {
		PhotoPreference.bit = null;
		prefs().edit().putBoolean("isInstruction", false).commit();
	}

	@Test
	public void cameraPictureOpensTheEditor() throws Exception {
		// Registered before the camera tap, because the output Uri read below comes from
		// Media.call and is a file Uri, so out.getPath() is a real path to write to.
		mediaProvider();
		cover();
		Intent asked = tapCamera();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
		Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes a red 640x480 PNG to the camera's output path, as the camera would; the result
		// intent carries no data because the picture travels through that file.
		Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		FileOutputStream f = new FileOutputStream(out.getPath());
		b.compress(Bitmap.CompressFormat.PNG, 100, f);
		f.close();
		answer(Activity.RESULT_OK, null);
		ready();
		// A red pixel at (60, 300) shows the camera picture was decoded and drawn in the editor.
		assertEquals(Color.RED, screen.getPixel(60, 300));
	}

	@Test
	public void galleryPictureOpensTheEditorAndAnUnreadableOneShowsTips1() {
		cover();
		Intent asked = tapPhoto();
		assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
		assertEquals("image/*", asked.getType());
		// The Uri names a file that is never created, so decoding fails; the app must toast tips_1
		// and stay on the cover, and the next tap shows the gallery can still be retried.
		answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "none.png"))));
		assertEquals(app.getString(R.string.tips_1), ShadowToast.getTextOfLatestToast());
		assertEquals(app.stickerCanvas.MainCover, app.stickerCanvas.status);
		tapPhoto();
		answerWithPicture(Color.GREEN);
		ready();
		assertEquals(Color.GREEN, screen.getPixel(60, 300));
	}

	@Test
	public void lastEditIsOfferedAfterLeavingAndYesRestoresIt() {
		StickerEditor ed = editor();
		ready();
		// The drag and pinch move, scale and turn the photo away from its starting pose so the
		// restore checks below compare values that differ from the defaults.
		drag(240, 400, 300, 460);
		pinch(new float[] { 190, 390, 290, 390 }, new float[] { 170, 350, 310, 430 });
		ed.frameID[0] = 0;
		ed.frameID[1] = 1;
		// From the checks below, addObj's second and third arguments become the post X and Y, and
		// the last two become the dokuyi ID and what ID (9 and 1 here).
		ed.dokuyiList.addObj(new Element(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)), 40, 70, 0, 9, 1);
		ed.dokuyiList.addObj(new Element(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)), 200, 300, 0, 0, 3);
		ed.dokuyiList.list.get(1).setRotate(30);
		ed.dokuyiList.list.get(1).setScale(1.5f);
		float[] photo = { ed.LovePhotoX, ed.LovePhotoY, ed.LovePhotoRotate, ed.LovePhotoScale };
		// Guards against a vacuous test: if the gestures left the photo at X 0, turn 0 or scale
		// 0.75, the equality checks after restore would pass without any restore.
		assertTrue(photo[0] != 0 && photo[2] != 0 && photo[3] != 0.75f);

		leaveAndComeBack();
		tapPhoto();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.tips_2), shadowOf(d).getMessage().toString());
		click(d, DialogInterface.BUTTON_POSITIVE);
		ed = ready();
		// Compared with a tolerance, as the pictures the app writes may not keep colours exactly.
		near(Color.BLUE, ed.LovePhoto.getPixel(320, 240));
		assertEquals(photo[0], ed.LovePhotoX, 0);
		assertEquals(photo[1], ed.LovePhotoY, 0);
		assertEquals(photo[2], ed.LovePhotoRotate, 0);
		assertEquals(photo[3], ed.LovePhotoScale, 0);
		assertEquals(1, ed.frameID[1]);
		assertNotNull(ed.LoveFrame);
		assertEquals(2, ed.dokuyiList.list.size());
		Element a = ed.dokuyiList.list.get(0), c = ed.dokuyiList.list.get(1);
		// All fields go into one string so a failure shows every value at once; the int casts drop
		// any fraction in the positions.
		assertEquals("40 70 9 1", (int) a.getPostX() + " " + (int) a.getPostY() + " " + a.getDokuyiID() + " " + a.getWhatID());
		assertEquals("200 300 0 3 30.0 1.5", (int) c.getPostX() + " " + (int) c.getPostY() + " " + c.getDokuyiID() + " "
				+ c.getWhatID() + " " + c.getRotate() + " " + c.getScale());
		assertNotNull(a.getBitmap());
		assertNotNull(c.getBitmap());
		// Restoring uses up the kept state: the file is deleted and the load flag is cleared, so a
		// later start offers nothing.
		assertFalse(KEPT.exists());
		assertFalse(prefs().getBoolean("StickerCover_isLoadLastStatus", true));

		// back to the cover, another photo with no frame: its last edit comes back without one
		tapTopButton(0);
		tapPhoto();
		answerWithPicture(Color.GREEN);
		ready();
		leaveAndComeBack();
		tapPhoto();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertNull(ready().LoveFrame);
	}

	@Test
	public void saveWritesThePictureAsAJpegInThePicturesFolder() {
		StickerEditor ed = preview();
		tapPreviewButton(0);
		assertTrue(ed.saveSDpath.startsWith(PhotoPreference.sdImgPath));
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Decoding with Options fills outMimeType, which shows the saved file is a JPEG whatever
		// its name.
		Bitmap saved = BitmapFactory.decodeFile(ed.saveSDpath, o);
		assertEquals("image/jpeg", o.outMimeType);
		assertEquals(480, saved.getWidth());
		assertEquals((int) StickerActivity.HEIGHT, saved.getHeight());
		// White at the top-left corner and blue at the left middle show the full screen was saved,
		// photo included.
		near(Color.WHITE, saved.getPixel(10, 10));
		near(Color.BLUE, saved.getPixel(60, saved.getHeight() / 2));
	}

	@Test
	public void shareHandsThePictureToTheChooser() {
		StickerEditor ed = preview();
		tapPreviewButton(1);
		// Polls because the chooser is not started at the moment of the tap.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(app).peekNextStartedActivity() != null;
			}
		});
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
		assertEquals(app.getString(R.string.share_tip), send.getStringExtra(Intent.EXTRA_TEXT));
		// The picture is written to saveSDpath as part of sharing, not only by the save button.
		assertTrue(new File(ed.saveSDpath).exists());
	}

	@Test
	public void noOnTheLastEditGoesOnToTheCameraAndDropsIt() {
		mediaProvider();
		editor();
		leaveAndComeBack();
		tapCamera();
		// The negative button drops the kept edit and still goes on to the camera intent that the
		// tap asked for.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(app).getNextStartedActivityForResult().intent.getAction());
		assertFalse(KEPT.exists());
		assertFalse(prefs().getBoolean("StickerCover_isLoadLastStatus", true));
	}

	@Test
	public void aMissingKeptPictureShowsTips3AndStaysOnTheCover() {
		editor();
		leaveAndComeBack();
		// The delete must succeed, which also proves leaving wrote the file; with it gone, Yes
		// must toast tips_3, stay on the cover and start nothing.
		assertTrue(KEPT.delete());
		tapPhoto();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(app.getString(R.string.tips_3), ShadowToast.getTextOfLatestToast());
		assertEquals(app.stickerCanvas.MainCover, app.stickerCanvas.status);
		assertNull(shadowOf(app).peekNextStartedActivityForResult());
	}

	@Test
	public void comingBackToTheEditorOrLeavingFromTheCoverKeepsNothing() {
		editor();
		ready();
		// Pausing in the editor writes KEPT; resuming deletes it. After returning to the cover,
		// leaving and coming back starts the gallery at once, with no restore dialog.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(app);
		assertTrue(KEPT.exists());
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(app);
		assertFalse(KEPT.exists());
		tapTopButton(0);
		assertEquals(app.stickerCanvas.MainCover, app.stickerCanvas.status);
		leaveAndComeBack();
		assertEquals(Intent.ACTION_GET_CONTENT, tapPhoto().getAction());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Stands in for the device's media provider, which turns the camera's file:// output into a Uri. */
	public static class Media extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return b;
		}

		/**
		 * The other provider methods do nothing: no cursor, no type, no rows changed.
		 */
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	private void mediaProvider() {
		ProviderInfo info = new ProviderInfo();
		info.authority = "media";
		// Creating the provider with authority "media" routes calls for that authority to Media
		// instead of the device's media provider.
		Robolectric.buildContentProvider(Media.class).create(info);
	}

	private Intent tapCamera() {
		StickerCover c = app.stickerCanvas.stickerCover;
		float h = c.camera.getHeight();
		// Clamps the icon's Y so the tap stays above the bottom settings row: with HEIGHT 854,
		// settingIconH 40 and h 100 the limit is 854 - 60 - 100 = 694, so a cameraY of 720 gives a
		// tap at 744.
		float y = Math.min(c.cameraY, StickerActivity.HEIGHT - c.settingIconH * 1.5f - h);
		tap(c.cameraX + c.camera.getWidth() / 2, y + h / 2);
		// Only peeks, so the intent stays queued for a later getNextStartedActivityForResult;
		// returns null when the tap opened a dialog and started nothing.
		return shadowOf(app).peekNextStartedActivityForResult() == null ? null
				: shadowOf(app).peekNextStartedActivityForResult().intent;
	}

	/** 0 back to the cover, 1 turn, 2 preview. */
	private void tapTopButton(int i) {
		StickerEditor ed = app.stickerCanvas.stickerEditor;
		// Centres of three buttons spread across the bar: with WIDTH 480 and buttonW 80, x is 40,
		// 240 or 440. getHeight() / 13 is integer division, so a 91-pixel bar gives 7 * 10 / 2 =
		// 35.
		tap(i * (StickerActivity.WIDTH - ed.buttonW) / 2 + ed.buttonW / 2f, ed.up_down_bar.getHeight() / 13 * 10 / 2f);
	}

	private StickerEditor preview() {
		final StickerEditor ed = editor();
		ready();
		// Clears intents started so far, so the share test's poll sees only what the preview
		// starts.
		shadowOf(app).clearNextStartedActivities();
		tapTopButton(2);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for the preview status and a settled banner before any preview button is
				// tapped.
				return ed.status == ed.LastPreview && ed.bannerAniStatus == 11;
			}
		});
		return ed;
	}

	/** 0 save, 1 share, 2 edit. */
	private void tapPreviewButton(int i) {
		StickerEditor ed = app.stickerCanvas.stickerEditor;
		// Centres of thirds: with WIDTH 480, x is 80, 240 or 400, one button height above the
		// bottom edge.
		tap(StickerActivity.WIDTH / 6 + StickerActivity.WIDTH * i / 3, StickerActivity.HEIGHT - ed.lastPreview_button[0].getHeight());
	}

	/** JPEG colours are near, not equal. */
	private void near(int expected, int actual) {
		// Checks the blue, green and red bytes (shifts 0, 8, 16), ignoring alpha; each may differ
		// by at most 11, and a failure reports the actual colour in hex.
		for (int shift = 0; shift < 24; shift += 8)
			assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 255) - (actual >> shift & 255)) < 12);
	}
}
