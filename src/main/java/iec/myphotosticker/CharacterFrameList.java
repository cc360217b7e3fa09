/*
 * Holds the character sticker set, one group of 92 images under drawable/character/. It keeps each
 * image's use count and time value, and each group's unlock flag, in SharedPreferences.
 * readUseTimes loads the counts into useTimes, addTime and SM and builds SMTemp from a copy of SM;
 * CharacterFrame orders its slots by SMTemp. selectedBitmap records a pick, rebuilds SMTemp,
 * saves, and then decodes the image.
 */
package iec.myphotosticker;

import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import iec.tools.Func;

import java.io.IOException;
import java.io.InputStream;

public class CharacterFrameList extends FrameListFather {

	/**
	 * The arrays maxDokuyiNum, dokuyi_Bitmap_ID, both banner arrays and isUnLock are indexed by
	 * group, so all of them must keep the same length. Indexes below unLockNum (28) do not need
	 * the group unlock.
	 */
	@Override
	public void InitializeVariables() {
		maxDokuyiNum = new int[] { 92 };
		dokuyi_Bitmap_ID = new String[] { "character/character_" };
		banner_Bitmap_ID = new String[] { "function_button4" };
		banner_Bitmap_Select_ID = new String[] { "function_button4" };
		isUnLock = new Boolean[maxDokuyiNum.length];
		for (int i = 0; i < isUnLock.length; i++) {
			isUnLock[i] = readLock(i);
		}
		unLockNum = 28;
		whatID = 3;
	}

	@Override
	public void drawDokuyi(Canvas canvas) {
		super.drawDokuyi(canvas);
	}

	@Override
	public void dokuyiLogic() {
		super.dokuyiLogic();
	}

	/**
	 * Ignores id and always passes 6 to the parent.
	 */
	@Override
	public void aniLogic(int id) {// banner動畫
		super.aniLogic(6);
	}

	@Override
	public void selectedBitmap() {
		setUseTimesSM(group_ID, dokuyi_ID);
		// SM is cloned, so SMTemp is a separate array whose order can change without moving SM's
		// slots, although both arrays share the same element objects.
		this.SMTemp = BubbleSortArray_Big_Small(SM.clone());
		saveUseTimes();
		InputStream input;
		if (dokuyi_ID < 9) {
			input = Func.getInputStreamByAssets(StickerActivity.stickerActivity,
					"drawable/" + dokuyi_Bitmap_ID[group_ID] + "00" + (dokuyi_ID + 1) + ".png");
		} else if (dokuyi_ID >= 9 && dokuyi_ID < 99) {
			input = Func.getInputStreamByAssets(StickerActivity.stickerActivity,
					"drawable/" + dokuyi_Bitmap_ID[group_ID] + "0" + (dokuyi_ID + 1) + ".png");
		} else {
			input = Func.getInputStreamByAssets(StickerActivity.stickerActivity,
					"drawable/" + dokuyi_Bitmap_ID[group_ID] + (dokuyi_ID + 1) + ".png");
		}
		selectBitmap = BitmapFactory.decodeStream(input);
		try {
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Keys are flattened as length*i+j, so with one group the image at index j is stored under
	 * useTImes_Character<j> and addTime_Character<j>. A single commit writes all of them at once,
	 * synchronously.
	 */
	@Override
	public void saveUseTimes() {
		SharedPreferences.Editor editor = Func.getPrefer(StickerActivity.stickerActivity).edit();
		for (int i = 0; i < useTimes.length; i++) {
			for (int j = 0; j < useTimes[i].length; j++) {
				editor.putInt("useTImes_Character" + (useTimes[i].length * i + j), useTimes[i][j]);
				editor.putLong("addTime_Character" + (addTime[i].length * i + j), addTime[i][j]);
			}
		}

		editor.commit();
	}

	/**
	 * A missing key reads as 0, so before anything is saved every entry has zero uses and zero
	 * time. SM must already hold an object at every flat index, because this method only sets
	 * fields on those objects.
	 */
	@Override
	public void readUseTimes() {
		for (int i = 0; i < useTimes.length; i++) {
			for (int j = 0; j < useTimes[i].length; j++) {
				useTimes[i][j] = Func.getPrefer(StickerActivity.stickerActivity)
						.getInt("useTImes_Character" + (useTimes[i].length * i + j), 0);
				addTime[i][j] = Func.getPrefer(StickerActivity.stickerActivity).getLong(
						"addTime_Character" + (addTime[i].length * i + j), 0L);
				SM[(useTimes[i].length) * i + j].Group_ID = i;
				SM[(useTimes[i].length) * i + j].Index = j;
				SM[(useTimes[i].length) * i + j].UseTimes = useTimes[i][j];
				SM[(useTimes[i].length) * i + j].time = addTime[i][j];
				this.SMTemp = BubbleSortArray_Big_Small(SM.clone());

			}
		}

	}

	/**
	 * Sets the in-memory flag first, so code that reads isUnLock sees the change at once, then
	 * commits Lock_Character<id>.
	 */
	@Override
	public void saveLock(int id, boolean bool) {
		isUnLock[id] = bool;
		SharedPreferences.Editor editor = Func.getPrefer(StickerActivity.stickerActivity).edit();
		editor.putBoolean("Lock_Character" + id, isUnLock[id]);
		editor.commit();
	}

	/**
	 * The default is false, so a group counts as locked until saveLock has stored true for it.
	 */
	@Override
	public boolean readLock(int id) {
		boolean booool;
		booool = Func.getPrefer(StickerActivity.stickerActivity).getBoolean("Lock_Character" + id, false);

		return booool;
	}
}
