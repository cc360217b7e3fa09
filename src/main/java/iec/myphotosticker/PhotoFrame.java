/*
 * Photo-frame picker built on FrameFather, reading all list data from photoFrameList through the
 * static StickerActivity.stickerActivity. SetWhichFrame sizes the per-slot arrays, and loadFrame
 * opens one SMTemp slot's asset and records whether it is unlocked. selectFrame calls
 * selectedBitmap to decode the chosen frame, then installs a copy as the editor's LoveFrame. Asset
 * names join the group's dokuyi_Bitmap_ID prefix with a three-digit number that depends on whether
 * StickerActivity.WIDTH is below 480.
 */
package iec.myphotosticker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import iec.tools.Func;

import java.io.IOException;
import java.io.InputStream;

public class PhotoFrame extends FrameFather{
	Paint paint;
	
	public PhotoFrame() {
		super();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}
	
	@Override
	public void SetWhichFrame() {
		whatID = 0;
		// The slot count is the sum of maxDokuyiNum, capped at 17. For example, counts {5, 8, 10}
		// sum to 23 and give 17 slots, while {4, 6} give 10.
		int maxfw = 0;
		for(int i=0; i<StickerActivity.stickerActivity.stickerCanvas.stickerEditor.photoFrameList.maxDokuyiNum.length; i++){
			maxfw += StickerActivity.stickerActivity.stickerCanvas.stickerEditor.photoFrameList.maxDokuyiNum[i];
		}
		
		if(maxfw >= 17){
			realMaxFrameNum = 17;
		}
		else{
			realMaxFrameNum = maxfw;
		}
		
		// These four arrays are parallel and indexed by slot.
		frameScale = new float[realMaxFrameNum];
		frameScaleAni = new float[realMaxFrameNum];
		photoFrame = new Bitmap[realMaxFrameNum];
		isUnLock = new boolean[realMaxFrameNum];
		// every frame starts locked
		for(int i=0; i<isUnLock.length; i++){
			isUnLock[i] = false;
		}
		
	}
	
	public void drawFrame(Canvas canvas) {
		super.drawFrame(canvas, 0);
	}
	
	@Override
	public void logicFrame() {
		super.logicFrame();
	}
	
	@Override
	public void readObjUseTimes() {
		StickerActivity.stickerActivity.stickerCanvas.stickerEditor.photoFrameList.readUseTimes();
	}

	@Override
	public InputStream loadFrame(int num) {

		InputStream is;
		int group_id = StickerActivity.stickerActivity.stickerCanvas.stickerEditor.photoFrameList.SMTemp[num].Group_ID;
		int dokuyi_id = StickerActivity.stickerActivity.stickerCanvas.stickerEditor.photoFrameList.SMTemp[num].Index;

		int frameID = dokuyi_id;
		// Screens narrower than 480 pixels use every other file, so index 0 maps to 1 and index 3
		// to 7; wider screens use the index as is.
		if (StickerActivity.WIDTH < 480) {
			frameID = 1 + dokuyi_id * 2;
		}

		// The file number is frameID + 1, padded to three digits: frameID 4 gives "005", 9 gives
		// "010", and 99 gives "100".
		if (frameID < 9) {
			is = Func.getInputStreamByAssets(StickerActivity.stickerActivity,
					"drawable/" + StickerActivity.stickerActivity.stickerCanvas.stickerEditor.photoFrameList.dokuyi_Bitmap_ID[group_id]
							+ "00" + (frameID + 1) + ".png");
		} else if (frameID >= 9 && frameID < 99) {
			is = Func.getInputStreamByAssets(StickerActivity.stickerActivity,
					"drawable/" + StickerActivity.stickerActivity.stickerCanvas.stickerEditor.photoFrameList.dokuyi_Bitmap_ID[group_id]
							+ "0" + (frameID + 1) + ".png");
		} else {
			is = Func.getInputStreamByAssets(StickerActivity.stickerActivity,
					"drawable/" + StickerActivity.stickerActivity.stickerCanvas.stickerEditor.photoFrameList.dokuyi_Bitmap_ID[group_id]
							+ (frameID + 1) + ".png");
		}

		// A slot is unlocked when its whole group is, or when its index is below unLockNum.
		if (StickerActivity.stickerActivity.stickerCanvas.stickerEditor.photoFrameList.isUnLock[group_id]
				|| dokuyi_id < StickerActivity.stickerActivity.stickerCanvas.stickerEditor.photoFrameList.unLockNum) {
			isUnLock[num] = true;
		} else {
			isUnLock[num] = false;
		}
		return is;
	}

	@Override
	public void selectedBitmap() {
		// Here frameID is the field naming the chosen SMTemp slot; frameID2 is the file number
		// worked out as in loadFrame.
		group_ID = StickerActivity.stickerActivity.stickerCanvas.stickerEditor.photoFrameList.SMTemp[frameID].Group_ID;
		dokuyi_ID = StickerActivity.stickerActivity.stickerCanvas.stickerEditor.photoFrameList.SMTemp[frameID].Index;
		InputStream is;
		int frameID2 = dokuyi_ID;
		if (StickerActivity.WIDTH < 480) {
			frameID2 = 1 + dokuyi_ID * 2;
		}
		// In the full version an even frameID2 loads the "full_" file instead. On a wide screen,
		// index 2 gives "full_003.png" and index 1 gives "002.png". Narrow screens always give an
		// odd frameID2, so they get the plain file.
		if(StickerActivity.stickerActivity.isFullVer){
			if (frameID2 < 9) {
				if(frameID2%2 != 0){
					is = Func.getInputStreamByAssets(StickerActivity.stickerActivity,
							"drawable/" + StickerActivity.stickerActivity.stickerCanvas.stickerEditor.photoFrameList.dokuyi_Bitmap_ID[group_ID]
									+ "00" + (frameID2 + 1) + ".png");
				}
				else{
					is = Func.getInputStreamByAssets(StickerActivity.stickerActivity,
							"drawable/" + StickerActivity.stickerActivity.stickerCanvas.stickerEditor.photoFrameList.dokuyi_Bitmap_ID[group_ID]
									+ "full_00" + (frameID2 + 1) + ".png");
				}
			} else if (frameID2 >= 9 && frameID2 < 99) {
				if(frameID2%2 != 0){
					is = Func.getInputStreamByAssets(StickerActivity.stickerActivity,
							"drawable/" + StickerActivity.stickerActivity.stickerCanvas.stickerEditor.photoFrameList.dokuyi_Bitmap_ID[group_ID]
									+ "0" + (frameID2 + 1) + ".png");
				}
				else{
					is = Func.getInputStreamByAssets(StickerActivity.stickerActivity,
							"drawable/" + StickerActivity.stickerActivity.stickerCanvas.stickerEditor.photoFrameList.dokuyi_Bitmap_ID[group_ID]
									+ "full_0" + (frameID2 + 1) + ".png");
				}
			} else {
				if(frameID2%2 != 0){
					is = Func.getInputStreamByAssets(StickerActivity.stickerActivity,
							"drawable/" + StickerActivity.stickerActivity.stickerCanvas.stickerEditor.photoFrameList.dokuyi_Bitmap_ID[group_ID]
									+ (frameID2 + 1) + ".png");
				}
				else{
					is = Func.getInputStreamByAssets(StickerActivity.stickerActivity,
							"drawable/" + StickerActivity.stickerActivity.stickerCanvas.stickerEditor.photoFrameList.dokuyi_Bitmap_ID[group_ID]
									+ "full_" + (frameID2 + 1) + ".png");
				}
			}
		}
		else{
			if (frameID2 < 9) {
				is = Func.getInputStreamByAssets(StickerActivity.stickerActivity,
						"drawable/" + StickerActivity.stickerActivity.stickerCanvas.stickerEditor.photoFrameList.dokuyi_Bitmap_ID[group_ID]
								+ "00" + (frameID2 + 1) + ".png");
			} else if (frameID2 >= 9 && frameID2 < 99) {
				is = Func.getInputStreamByAssets(StickerActivity.stickerActivity,
						"drawable/" + StickerActivity.stickerActivity.stickerCanvas.stickerEditor.photoFrameList.dokuyi_Bitmap_ID[group_ID]
								+ "0" + (frameID2 + 1) + ".png");
			} else {
				is = Func.getInputStreamByAssets(StickerActivity.stickerActivity,
						"drawable/" + StickerActivity.stickerActivity.stickerCanvas.stickerEditor.photoFrameList.dokuyi_Bitmap_ID[group_ID]
								+ (frameID2 + 1) + ".png");
			}
		}
		// Records the group and the file's id of the chosen frame in the editor.
		StickerActivity.stickerActivity.stickerCanvas.stickerEditor.frameID[0] = group_ID;
		StickerActivity.stickerActivity.stickerCanvas.stickerEditor.frameID[1] = frameID2;
		
		// A failure to close the stream is only printed, and the decoded bitmap is kept.
		selectBitmap = BitmapFactory.decodeStream(is);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The use count for this group and index is raised and saved on every selection.
		StickerActivity.stickerActivity.stickerCanvas.stickerEditor.photoFrameList.setUseTimesSM(
				group_ID, dokuyi_ID);
		StickerActivity.stickerActivity.stickerCanvas.stickerEditor.photoFrameList.saveUseTimes();
	}

	@Override
	public void selectFrame() {
		// replace the current LoveFrame with the selected one
		selectedBitmap();
		// The old LoveFrame is recycled first to release its pixels. The editor keeps an immutable
		// ARGB_8888 copy, so selectBitmap can be recycled and cleared at once.
		if(StickerActivity.stickerActivity.stickerCanvas.stickerEditor.LoveFrame != null){
			StickerActivity.stickerActivity.stickerCanvas.stickerEditor.LoveFrame.recycle();
			StickerActivity.stickerActivity.stickerCanvas.stickerEditor.LoveFrame = null;
		}
		StickerActivity.stickerActivity.stickerCanvas.stickerEditor.LoveFrame = selectBitmap.copy(Bitmap.Config.ARGB_8888, false);
		selectBitmap.recycle();
		selectBitmap = null;
	}

	@Override
	public void gotoFrameList() {
		// After the inherited step, the editor's banner animation state and the list status are
		// set before loadDokuyi reloads the list.
		super.gotoFrameList();
		StickerActivity.stickerActivity.stickerCanvas.stickerEditor.bannerAniStatus = 7;
		StickerActivity.stickerActivity.stickerCanvas.stickerEditor.photoFrameList.change_dokuyi_Status = 3;
		StickerActivity.stickerActivity.stickerCanvas.stickerEditor.photoFrameList.loadDokuyi();
	}
}
