/*
 * Holds the catalogue of frame stickers (one group of 149 numbered PNG assets) and persists each
 * entry's use count, timestamp and each group's unlock flag in shared preferences. Counts are
 * stored under a flat key index and mirrored into the SM entry array. That array is re-sorted into
 * SMTemp, which DokuyiFrame reads for slot order.
 */
package iec.myphotosticker;

import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import iec.tools.Func;

import java.io.IOException;
import java.io.InputStream;

public class DokuyiFrameList extends FrameListFather {

	@Override
	public void InitializeVariables() {
		maxDokuyiNum = new int[] { 149 };
		dokuyi_Bitmap_ID = new String[] { "dokuyi/post_" };
		banner_Bitmap_ID = new String[] { "function_button2" };
		banner_Bitmap_Select_ID = new String[] { "function_button2" };
		// Unlock flags are reloaded from preferences here, defaulting to false, so a group starts
		// locked until saveLock stores true.
		isUnLock = new Boolean[maxDokuyiNum.length];
		for (int i = 0; i < isUnLock.length; i++) {
			isUnLock[i] = readLock(i);
		}
		// Integer division: 149 / 2 gives 74 freely usable entries per locked group.
		unLockNum = maxDokuyiNum[0]/ 2;
		this.whatID = 1;
	}

	@Override
	public void drawDokuyi(Canvas canvas) {
		super.drawDokuyi(canvas);
	}

	@Override
	public void dokuyiLogic() {
		super.dokuyiLogic();
	}

	@Override
	public void aniLogic(int ani) {
		// The argument is ignored; the parent always receives 4.
		super.aniLogic(4);
	}

	@Override
	public void selectedBitmap() {
		setUseTimesSM(group_ID, dokuyi_ID);
		// clone copies only the array, so SMTemp holds the same entry objects as SM in a new
		// order.
		this.SMTemp = this.BubbleSortArray_Big_Small(this.SM.clone());
		saveUseTimes();
		InputStream is;
		if (dokuyi_ID < 9)
			is = Func.getInputStreamByAssets(StickerActivity.stickerActivity,
					"drawable/" + dokuyi_Bitmap_ID[group_ID] + "00"
							+ (dokuyi_ID + 1) + ".png");
		else if (dokuyi_ID >= 9 && dokuyi_ID < 99)
			is = Func.getInputStreamByAssets(StickerActivity.stickerActivity,
					"drawable/" + dokuyi_Bitmap_ID[group_ID] + "0"
							+ (dokuyi_ID + 1) + ".png");
		else
			is = Func.getInputStreamByAssets(StickerActivity.stickerActivity,
					"drawable/" + dokuyi_Bitmap_ID[group_ID] + (dokuyi_ID + 1)
							+ ".png");
		this.selectBitmap = BitmapFactory.decodeStream(is);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void saveUseTimes() {
		SharedPreferences.Editor editor = Func.getPrefer(StickerActivity.stickerActivity)
				.edit();
		for (int i = 0; i < useTimes.length; i++) {
			for (int j = 0; j < useTimes[i].length; j++) {
				// Flat key index is row length × group + entry. For example, group 0, entry 5 maps
				// to "useTImes_Dokuyi5". Key spellings must stay as written or stored counts are
				// no longer found.
				editor.putInt("useTImes_Dokuyi" + (useTimes[i].length * i + j),
						useTimes[i][j]);
				editor.putLong("addTime_Dokuyi" + (addTime[i].length * i + j),
						addTime[i][j]);
			}
		}
		// commit writes synchronously before returning.
		editor.commit();
	}

	@Override
	public void readUseTimes() {
		for (int i = 0; i < useTimes.length; i++) {
			for (int j = 0; j < useTimes[i].length; j++) {
				useTimes[i][j] = Func.getPrefer(StickerActivity.stickerActivity)
						.getInt("useTImes_Dokuyi"
								+ (useTimes[i].length * i + j), 0);
				addTime[i][j] = Func.getPrefer(StickerActivity.stickerActivity)
						.getLong("addTime_Dokuyi"
								+ (addTime[i].length * i + j), 0L);

				// Rebuilds the SM entry at the same flat index used for the preference keys.
				// Missing keys load as count 0 and time 0.
				SM[useTimes[i].length * i + j].Group_ID = i;
				SM[useTimes[i].length * i + j].Index = j;
				SM[useTimes[i].length * i + j].UseTimes = useTimes[i][j];
				SM[useTimes[i].length * i + j].time = addTime[i][j];
				// Runs after every entry, so SMTemp reflects all data only after the final
				// iteration.
				this.SMTemp = this.BubbleSortArray_Big_Small(this.SM.clone());
			}
		}
	}

	@Override
	public void saveLock(int id, boolean bool) {
		// Memory is updated before the write, so the flag is current even if commit fails.
		isUnLock[id] = bool;
		SharedPreferences.Editor editor = Func.getPrefer(StickerActivity.stickerActivity).edit();
		editor.putBoolean("Lock_Dokuyi" + id, isUnLock[id]);
		editor.commit();
	}

	@Override
	public boolean readLock(int id) {
		return Func.getPrefer(StickerActivity.stickerActivity).getBoolean(
				"Lock_Dokuyi" + id, false);
	}

}
