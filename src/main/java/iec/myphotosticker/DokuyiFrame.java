/*
 * Loads and tracks the frame-style sticker thumbnails shown in the frame strip, reading its
 * catalogue and usage data from the shared DokuyiFrameList reached through StickerActivity.
 * SetWhichFrame sizes the per-slot arrays first. loadFrame then fills each slot from the sorted
 * entry list SMTemp and decides whether that slot is unlocked. selectedBitmap decodes the picked
 * frame at full size and records one more use. gotoFrameList hands control back to the full list
 * view.
 */
package iec.myphotosticker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import iec.tools.Func;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holds no catalogue data of its own; every lookup reads the single DokuyiFrameList owned by the
 * editor.
 */
public class DokuyiFrame extends FrameFather {

	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	@Override
	public void SetWhichFrame() {
		// Marks this strip as kind 1; drawFrame passes the same value to the parent.
		this.whatID = 1;
		// Slot count is the total of all groups' sizes, capped at 17. With the single group of 149
		// it becomes 17, so only the 17 leading SMTemp entries get a slot.
		int max = 0;
		for (int i = 0; i < StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiFrameList.maxDokuyiNum.length; i++) {
			max += StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiFrameList.maxDokuyiNum[i];
		}
		if (max >= 17)
			realMaxFrameNum = 17;
		else
			realMaxFrameNum = max;

		// All four arrays share realMaxFrameNum as their length, so any slot index valid for one
		// is valid for the others.
		frameScale = new float[realMaxFrameNum];
		frameScaleAni = new float[realMaxFrameNum];
		photoFrame = new Bitmap[realMaxFrameNum];
		isUnLock = new boolean[realMaxFrameNum];

		for (int i = 0; i < isUnLock.length; i++) {
			isUnLock[i] = false;
		}
	}

	public void drawFrame(Canvas canvas) {
		super.drawFrame(canvas, 1);

	}

	@Override
	public void logicFrame() {
		super.logicFrame();
	}

	@Override
	public void readObjUseTimes() {
		StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiFrameList
				.readUseTimes();
	}

	@Override
	public InputStream loadFrame(int index) {
		InputStream is;
		// index refers to a position in SMTemp (the sorted copy), not in catalogue order, so the
		// most-used entries land in the leading slots.
		int group_id = StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiFrameList.SMTemp[index].Group_ID;
		int dokuyi_id = StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiFrameList.SMTemp[index].Index;

		// asset names are zero-padded to three digits, numbered from 1
		if (dokuyi_id < 9)
			is = Func.getInputStreamByAssets(StickerActivity.stickerActivity,
					"drawable/"
							+ StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiFrameList.dokuyi_Bitmap_ID[group_id]
							+ "00" + (dokuyi_id + 1) + ".png");
		else if (dokuyi_id >= 9 && dokuyi_id < 99)
			is = Func.getInputStreamByAssets(StickerActivity.stickerActivity,
					"drawable/"
							+ StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiFrameList.dokuyi_Bitmap_ID[group_id]
							+ "0" + (dokuyi_id + 1) + ".png");
		else
			is = Func.getInputStreamByAssets(StickerActivity.stickerActivity,
					"drawable/"
							+ StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiFrameList.dokuyi_Bitmap_ID[group_id]
							+ (dokuyi_id + 1) + ".png");
		// Equivalent to "group unlocked OR entry index below unLockNum", because the second branch
		// already implies the first is false. With unLockNum 74, entries 0 to 73 are always
		// usable.
		if (StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiFrameList.isUnLock[group_id]
				|| !StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiFrameList.isUnLock[group_id]
				&& dokuyi_id < StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiFrameList.unLockNum)
			this.isUnLock[index] = true;
		else
			this.isUnLock[index] = false;
		// The caller owns the returned stream and must close it.
		return is;
	}

	@Override
	public void selectedBitmap() {
		// frameID is the selected slot, translated back to group and entry through SMTemp before
		// the asset path is built.
		this.group_ID = StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiFrameList.SMTemp[this.frameID].Group_ID;
		this.dokuyi_ID = StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiFrameList.SMTemp[this.frameID].Index;
		InputStream is;
		if (this.dokuyi_ID < 9)
			is = Func.getInputStreamByAssets(StickerActivity.stickerActivity,
					"drawable/"
							+ StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiFrameList.dokuyi_Bitmap_ID[this.group_ID]
							+ "00" + (this.dokuyi_ID + 1) + ".png");
		else if (this.dokuyi_ID >= 9 && this.dokuyi_ID < 99)
			is = Func.getInputStreamByAssets(StickerActivity.stickerActivity,
					"drawable/"
							+ StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiFrameList.dokuyi_Bitmap_ID[this.group_ID]
							+ "0" + (this.dokuyi_ID + 1) + ".png");
		else
			is = Func.getInputStreamByAssets(StickerActivity.stickerActivity,
					"drawable/"
							+ StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiFrameList.dokuyi_Bitmap_ID[this.group_ID]
							+ (this.dokuyi_ID + 1) + ".png");
		// The stream is closed whether or not decoding produced a bitmap.
		selectBitmap = BitmapFactory.decodeStream(is);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Counts the use, then writes every count to preferences at once. The order matters so the
		// saved data includes this selection.
		StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiFrameList
				.setUseTimesSM(group_ID, dokuyi_ID);
		StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiFrameList
				.saveUseTimes();
	}

	@Override
	public void gotoFrameList() {
		super.gotoFrameList();
		// Sets both the banner and list state to 3 before loadDokuyi, so the list starts in that
		// state when it reloads.
		StickerActivity.stickerActivity.stickerCanvas.stickerEditor.bannerAniStatus = 3;
		StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiFrameList.change_dokuyi_Status = 3;
		StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiFrameList
				.loadDokuyi();
	}

}
