/*
 * Shows up to 17 component stickers from the editor's componentsFrameList, in the order of that
 * list's SMTemp, for the user to pick. SetWhichFrame allocates the slot arrays. loadFrame opens
 * the image for each slot and sets its locked state. selectedBitmap decodes the chosen slot and
 * updates the list's saved use counts. All shared state is reached through
 * StickerActivity.stickerActivity.stickerCanvas.stickerEditor, which must exist before these
 * methods run. readObjUseTimes has to fill the list's SMTemp before any slot reads it.
 */
package iec.myphotosticker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import iec.tools.Func;

import java.io.IOException;
import java.io.InputStream;

public class ComponentsFrame extends FrameFather {

	/**
	 * The total of maxDokuyiNum is capped at 17, and the slot arrays are sized to the capped
	 * value. The single group of 139 gives 17. Slot indexes passed to loadFrame must stay below
	 * that count, because loadFrame writes isUnLock[i].
	 */
	@Override
	public void SetWhichFrame() {// 最多顯示17個
		whatID = 2;
		int num = 0;
		for (int i = 0; i < StickerActivity.stickerActivity.stickerCanvas.stickerEditor.componentsFrameList.maxDokuyiNum.length; i++) {
			num += StickerActivity.stickerActivity.stickerCanvas.stickerEditor.componentsFrameList.maxDokuyiNum[i];
		}
		if (num >= 17) {
			realMaxFrameNum = 17;
		} else {
			realMaxFrameNum = num;
		}
		frameScale = new float[realMaxFrameNum];
		frameScaleAni = new float[realMaxFrameNum];
		photoFrame = new Bitmap[realMaxFrameNum];
		isUnLock = new boolean[realMaxFrameNum];
		// Every slot starts locked; loadFrame overwrites the flag when it opens that slot's image.
		for (int i = 0; i < isUnLock.length; i++) {
			isUnLock[i] = false;
		}
	}

	public void drawFrame(Canvas canvas) {
		super.drawFrame(canvas, 2);
	}

	@Override
	public void logicFrame() {
		super.logicFrame();
	}

	@Override
	public void readObjUseTimes() {
		StickerActivity.stickerActivity.stickerCanvas.stickerEditor.componentsFrameList.readUseTimes();
	}

	/**
	 * The group and index come from SMTemp[i], and index+1 is padded to three digits. So j=0 opens
	 * drawable/components/components_001.png, j=42 opens components_043.png and j=138 opens
	 * components_139.png. The caller receives an open stream and must close it.
	 */
	@Override
	public InputStream loadFrame(int i) {
		int k = StickerActivity.stickerActivity.stickerCanvas.stickerEditor.componentsFrameList.SMTemp[i].Group_ID;
		int j = StickerActivity.stickerActivity.stickerCanvas.stickerEditor.componentsFrameList.SMTemp[i].Index;
		InputStream input;
		if (j < 9) {
			input = Func.getInputStreamByAssets(
					StickerActivity.stickerActivity,
					"drawable/" + StickerActivity.stickerActivity.stickerCanvas.stickerEditor.componentsFrameList.dokuyi_Bitmap_ID[k] + "00" + (j + 1) + ".png");
		} else if (j >= 9 && j < 99) {
			input = Func.getInputStreamByAssets(
					StickerActivity.stickerActivity,
					"drawable/" + StickerActivity.stickerActivity.stickerCanvas.stickerEditor.componentsFrameList.dokuyi_Bitmap_ID[k] + "0" + (j + 1) + ".png");
		} else {
			input = Func.getInputStreamByAssets(
					StickerActivity.stickerActivity,
					"drawable/" + StickerActivity.stickerActivity.stickerCanvas.stickerEditor.componentsFrameList.dokuyi_Bitmap_ID[k] + (j + 1) + ".png");
		}
		// Locked only if the group flag is false and j is at least unLockNum. With 69, j=68 is
		// usable and j=69 through j=138 need the group unlock.
		if (StickerActivity.stickerActivity.stickerCanvas.stickerEditor.componentsFrameList.isUnLock[k] == false && j >= StickerActivity.stickerActivity.stickerCanvas.stickerEditor.componentsFrameList.unLockNum) {
			isUnLock[i] = false;
		} else {
			isUnLock[i] = true;
		}

		return input;
	}

	/**
	 * Resolves slot frameID through SMTemp with the same path rule as loadFrame, decodes into
	 * selectBitmap and closes the stream. Only then does it count the use via setUseTimesSM and
	 * commit through saveUseTimes.
	 */
	@Override
	public void selectedBitmap() {
		group_ID = StickerActivity.stickerActivity.stickerCanvas.stickerEditor.componentsFrameList.SMTemp[frameID].Group_ID;
		dokuyi_ID = StickerActivity.stickerActivity.stickerCanvas.stickerEditor.componentsFrameList.SMTemp[frameID].Index;
		InputStream input;
		if (dokuyi_ID < 9) {
			input = Func.getInputStreamByAssets(
					StickerActivity.stickerActivity,
					"drawable/" + StickerActivity.stickerActivity.stickerCanvas.stickerEditor.componentsFrameList.dokuyi_Bitmap_ID[group_ID] + "00" + (dokuyi_ID + 1) + ".png");
		} else if (dokuyi_ID >= 9 && dokuyi_ID < 99) {
			input = Func.getInputStreamByAssets(
					StickerActivity.stickerActivity,
					"drawable/" + StickerActivity.stickerActivity.stickerCanvas.stickerEditor.componentsFrameList.dokuyi_Bitmap_ID[group_ID] + "0" + (dokuyi_ID + 1) + ".png");
		} else {
			input = Func.getInputStreamByAssets(
					StickerActivity.stickerActivity,
					"drawable/" + StickerActivity.stickerActivity.stickerCanvas.stickerEditor.componentsFrameList.dokuyi_Bitmap_ID[group_ID] + (dokuyi_ID + 1) + ".png");
		}
		selectBitmap = BitmapFactory.decodeStream(input);
		try {
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		StickerActivity.stickerActivity.stickerCanvas.stickerEditor.componentsFrameList.setUseTimesSM(group_ID, dokuyi_ID);
		StickerActivity.stickerActivity.stickerCanvas.stickerEditor.componentsFrameList.saveUseTimes();
	}

	/**
	 * After the parent step it sets bannerAniStatus to 4 and change_dokuyi_Status to 3 before
	 * loadDokuyi runs, so the list loads with both values already set.
	 */
	@Override
	public void gotoFrameList() {
		super.gotoFrameList();
		StickerActivity.stickerActivity.stickerCanvas.stickerEditor.bannerAniStatus = 4;
		StickerActivity.stickerActivity.stickerCanvas.stickerEditor.componentsFrameList.change_dokuyi_Status = 3;
		StickerActivity.stickerActivity.stickerCanvas.stickerEditor.componentsFrameList.loadDokuyi();
	}

}
