package iec.myphotosticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The editor, its strips, lists, stickers, tutorial and back key. */
public class EditorTest extends AppTest {
	private StickerEditor e;

	/** The editor as a user first gets it, with the tutorial closed by its X and the posts strip it opens closed. */
	private void editing() {
		e = editor();
		if (e.isInstruction) {
			closeTutorial();
			bottom(1);
			until(e.LastStatus);
		} else
			until(e.EditorPhoto);
	}

	private void closeTutorial() {
		until(e.AddDokuyi, true);
		frame();
		float r = e.instructionXRadius;
		tap(StickerActivity.WIDTH - r * 5 / 3, StickerActivity.HEIGHT - r * 5 / 3);
	}

	private FrameFather[] strips() {
		return new FrameFather[] { e.photoFrame, e.dokuyiFrame, e.componentsFrame, e.characterFrame };
	}

	private FrameListFather[] lists() {
		return new FrameListFather[] { e.photoFrameList, e.dokuyiFrameList, e.componentsFrameList, e.characterFrameList };
	}

	private void until(int status) {
		until(status, false);
	}

	/** Waits for the status with every animation over and an open strip's items loaded. */
	private void until(final int status, final boolean tutorial) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				boolean idle = e.status == status && e.bannerAniStatus == 11 && e.isShowTutorials == tutorial
						&& e.lastpreview_ani_status % 11 == 0;
				int[] open = { e.AddFrame, e.AddDokuyi, e.AddComponents, e.AddCharacter };
				for (int i = 0; i < 4; i++) {
					FrameFather f = strips()[i];
					idle &= f.aniStatus % 11 == 0 && lists()[i].aniStatus % 11 == 0
							&& (status != open[i] || f.photoFrame[f.photoFrame.length - 1] != null);
				}
				return idle;
			}
		});
	}

	/** Waits for the strip after its full list was left by its own bottom button, with the top bar back. */
	private void stripWithTopBar(final int status) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return e.status == status && e.upBannerStep == e.up_down_bar.getHeight();
			}
		});
	}

	/** Scale and turn of the selected sticker, or of the photo when none is selected. */
	private float[] pose() {
		if (e.dokuyiList.itemID < 0)
			return new float[] { e.LovePhotoScale, e.LovePhotoRotate };
		Element el = e.dokuyiList.list.get(e.dokuyiList.itemID);
		return new float[] { el.getScale(), el.getRotate() };
	}

	private void poseIs(final float scale, final float rotate) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Math.abs(pose()[0] - scale) < 0.01f && Math.abs(pose()[1] - rotate) < 0.5f;
			}
		});
	}

	private void bottom(int i) {
		tap(StickerActivity.WIDTH / 4 * (i + 0.5f), StickerActivity.HEIGHT - 20);
	}

	private void top(int i) {
		tap(i * (StickerActivity.WIDTH - e.buttonW) / 2 + e.buttonW / 2, e.up_down_bar.getHeight() * 5 / 13);
	}

	/** Taps cell i of a strip's grid of 6 by 3 (cell 17 is the button to the full list). */
	private void tapCell(FrameFather f, int i) {
		tapCell(f, i, 0.5f);
	}

	/** Taps cell i at the fraction across of its width. */
	private void tapCell(FrameFather f, int i, float across) {
		tap(f.Dotted_lineX + (i % 6 + across) * f.Dotted_lineW / 6, f.Dotted_lineY + (i / 6 + 0.5f) * f.Dotted_lineH);
	}

	private void tapItem(FrameListFather l, int i) {
		tap(l.dokuyi_X + (i % l.maxRowNum + 0.5f) * l.dokuyi_W, l.dokuyi_Y + (i / l.maxRowNum + 0.5f) * l.dokuyi_H);
	}

	/** The first five frames of the strip, most used first. */
	private String order() {
		String s = "";
		for (int i = 0; i < 5; i++)
			s += (i > 0 ? " " : "") + e.photoFrameList.SMTemp[i].Index;
		return s;
	}

	/** Whether the app asked for a picture from the gallery; other intents it started are dropped. */
	private boolean askedForPhoto() {
		ShadowActivity.IntentForResult i;
		while ((i = shadowOf(app).getNextStartedActivityForResult()) != null)
			if (Intent.ACTION_GET_CONTENT.equals(i.intent.getAction()))
				return true;
		return false;
	}

	@Test
	public void photoIsMovedPinchedTurnedAndTheBarsToggle() {
		editing();
		float y = StickerActivity.HEIGHT / 2;
		drag(240, y, 300, y + 40);
		assertTrue(e.LovePhotoX > 0 && e.LovePhotoY > 0);
		pinch(new float[] { 200, y, 280, y }, new float[] { 180, y - 60, 300, y + 60 });
		poseIs(0.75f * 1.5f * (float) Math.sqrt(2), 45);
		top(1);
		poseIs(0.75f * 1.5f * (float) Math.sqrt(2), 135);
		tap(240, y);
		tap(240, y);
		until(e.LastStatus);
		assertEquals(0, e.upBannerStep, 0);
		tap(240, 20);
		tap(240, 20);
		until(e.LastStatus);
		assertEquals(e.up_down_bar.getHeight(), e.upBannerStep, 0);
		top(0);
		assertEquals(app.stickerCanvas.MainCover, app.stickerCanvas.status);
		assertNull(e.LovePhoto);
	}

	@Test
	public void framesFromTheStripAndTheFullList() {
		editing();
		bottom(0);
		until(e.AddFrame);
		// the frame's edge goes over the photo's left side
		int x = 10, y = (int) StickerActivity.HEIGHT / 2 - 90;
		assertEquals(Color.BLUE, screen.getPixel(x, y));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return e.photoFrame.frameScaleAni[16] == 1;
			}
		});
		// the strip leaves the canvas as it found it once its frames have popped in
		Canvas c = new Canvas(Bitmap.createBitmap(480, 854, Bitmap.Config.ARGB_8888));
		e.photoFrame.drawFrame(c);
		assertEquals(1, c.getSaveCount());
		// a tap on the right part of a cell picks that cell
		tapCell(e.photoFrame, 0, 0.9f);
		frame();
		assertTrue(screen.getPixel(x, y) != Color.BLUE);
		assertEquals(0, e.frameID[1]);
		tapCell(e.photoFrame, 17);
		until(e.AddFrameList);
		tapItem(e.photoFrameList, 1);
		assertEquals(1, e.frameID[1]);
		// the list's own button goes back to the strip, and the top bar comes back with it
		bottom(0);
		stripWithTopBar(e.AddFrame);
	}

	@Test
	@Config(qualifiers = "w240dp-h400dp-mdpi")
	public void onANarrowScreenTheLastEditBringsBackTheFrameThatWasPicked() {
		prefs().edit().putBoolean("isInstruction", false).commit();
		editing();
		bottom(0);
		until(e.AddFrame);
		tapCell(e.photoFrame, 1);
		Bitmap picked = e.LoveFrame.copy(Bitmap.Config.ARGB_8888, false);
		leaveAndComeBack();
		tapPhoto();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(picked.sameAs(ready().LoveFrame.copy(Bitmap.Config.ARGB_8888, false)));
	}

	@Test
	public void stickersOfEachKindFromStripAndFullList() {
		editing();
		int[] strip = { 0, e.AddDokuyi, e.AddComponents, e.AddCharacter };
		int[] list = { 0, e.AddDokuyiList, e.AddComponentsList, e.AddCharacterList };
		for (int k = 1; k < 4; k++) {
			int n = e.dokuyiList.list.size();
			bottom(k);
			until(strip[k]);
			tapCell(strips()[k], 0);
			tapCell(strips()[k], 17);
			until(list[k]);
			FrameListFather l = lists()[k];
			tapItem(l, 1);
			assertEquals(n + 2, e.dokuyiList.list.size());
			Element last = e.dokuyiList.list.get(n + 1);
			assertEquals(k, last.getWhatID());
			assertEquals(1, last.getDokuyiID());
			assertEquals(k, e.dokuyiList.list.get(n).getWhatID());
			bottom(k);
			stripWithTopBar(strip[k]);
			tapCell(strips()[k], 17);
			until(list[k]);
			// the list's X
			tap(StickerActivity.WIDTH - l.circleWidth - 5, StickerActivity.HEIGHT - e.up_down_bar.getHeight() - l.circleWidth);
			until(e.LastStatus);
		}
	}

	@Test
	public void placedStickerIsSelectedMovedTurnedAndPinched() {
		editing();
		bottom(1);
		until(e.AddDokuyi);
		tapCell(e.dokuyiFrame, 0);
		bottom(1);
		until(e.EditorDokuyi);
		Element el = e.dokuyiList.list.get(0);
		float cx = el.getPostX() + 55, cy = el.getPostY() + 55;
		tap(cx < 240 ? 440 : 40, cy);
		assertEquals(-1, e.dokuyiList.itemID);
		assertEquals(e.LastStatus, e.status);
		tap(cx, cy);
		assertEquals(0, e.dokuyiList.itemID);
		assertEquals(e.EditorDokuyi, e.status);
		drag(cx, cy, cx + 50, cy + 30);
		assertTrue(el.getPostX() > cx - 55 && el.getPostY() > cy - 55);
		float photoTurn = e.LovePhotoRotate;
		top(1);
		assertEquals(90, el.getRotate(), 0);
		pinch(new float[] { cx - 40, cy, cx + 40, cy }, new float[] { cx - 60, cy - 60, cx + 60, cy + 60 });
		poseIs(1.5f * (float) Math.sqrt(2), 135);
		assertEquals(photoTurn, e.LovePhotoRotate, 0);
	}

	@Test
	public void tutorialShowsOnTheFirstSessionUntilItsXClosesIt() {
		e = editor();
		closeTutorial();
		assertFalse(e.isShowTutorials);
		assertFalse(prefs().getBoolean("isInstruction", true));
		app.stickerCanvas.status = 0; // parks the first run's canvas thread
		e = editor();
		until(e.EditorPhoto);
	}

	@Test
	public void backClosesTutorialListPreviewThenAsksForAnotherPhoto() {
		e = editor();
		until(e.AddDokuyi, true);
		back();
		assertFalse(e.isShowTutorials);
		tapCell(e.dokuyiFrame, 17);
		until(e.AddDokuyiList);
		back();
		// the list slides away; only the X closes the tutorial for good, so it shows again
		assertFalse(askedForPhoto());
		closeTutorial();
		top(2);
		until(e.LastPreview);
		back();
		until(e.LastStatus);
		assertFalse(askedForPhoto());
		back();
		assertTrue(askedForPhoto());
	}

	@Test
	public void mostUsedFramesComeFirstAndStaySoAfterANewStart() {
		prefs().edit().putInt("useTImes_Frame5", 2).putLong("addTime_Frame5", 1000).putInt("useTImes_Frame7", 1)
				.putLong("addTime_Frame7", 2000).putInt("useTImes_Frame2", 1).putLong("addTime_Frame2", 1000).commit();
		editing();
		bottom(0);
		until(e.AddFrame);
		assertEquals("5 7 2 0 1", order());
		tapCell(e.photoFrame, 2);
		assertEquals(2, e.frameID[1]);
		app.stickerCanvas.status = 0; // parks the first run's canvas thread
		editing();
		bottom(0);
		until(e.AddFrame);
		assertEquals("2 5 7 0 1", order());
		tapCell(e.photoFrame, 0);
		assertEquals(2, e.frameID[1]);
	}

	@Test
	public void photoAndStickerScaleAndTurnStayInBounds() {
		editing();
		outOfBounds();
		bottom(1);
		until(e.AddDokuyi);
		tapCell(e.dokuyiFrame, 0);
		bottom(1);
		until(e.EditorDokuyi);
		outOfBounds();
	}

	/** From scale s, turn 0: scale beyond 3 while turning back by 45, then turn by 90, then scale below 0.3. */
	private void outOfBounds() {
		float y = StickerActivity.HEIGHT / 2;
		pinch(new float[] { 200, y, 280, y }, new float[] { 40, y + 200, 440, y - 200 });
		poseIs(3, 315);
		top(1);
		poseIs(3, 45);
		pinch(new float[] { 40, y, 440, y }, new float[] { 230, y, 250, y });
		poseIs(0.3f, 45);
	}
}
