/*
 * Holds the component sticker set, one group of 139 images under drawable/components/. Use counts,
 * time values and the group unlock flag are kept in SharedPreferences under Components keys.
 * readUseTimes fills useTimes, addTime and SM from storage and builds SMTemp from a copy of SM;
 * ComponentsFrame orders its slots by SMTemp. selectedBitmap counts a pick, rebuilds SMTemp and
 * saves before decoding the chosen image.
 */
package iec.myphotosticker;

import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import iec.tools.Func;

import java.io.IOException;
import java.io.InputStream;

public class ComponentsFrameList extends FrameListFather {

	/**
	 * All group arrays share one index and must stay the same length. unLockNum is half the group
	 * size by integer division: 139/2 gives 69, so indexes 0 to 68 do not need the group unlock.
	 */
	@Override
	public void InitializeVariables() {
		maxDokuyiNum = new int[] { 139 };
		dokuyi_Bitmap_ID = new String[] { "components/components_" };
		banner_Bitmap_ID = new String[] { "function_button3" };
		banner_Bitmap_Select_ID = new String[] { "function_button3" };
		isUnLock = new Boolean[maxDokuyiNum.length];
		for (int i = 0; i < isUnLock.length; i++) {
			isUnLock[i] = readLock(i);
		}
		unLockNum = (int) (maxDokuyiNum[0] / 2);
		whatID = 2;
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
	 * Ignores id and always passes 5 to the parent.
	 */
	@Override
	public void aniLogic(int id) {// banner動畫
		super.aniLogic(5);
	}

	@Override
	public void selectedBitmap() {
		setUseTimesSM(group_ID, dokuyi_ID);
		// The clone gives SMTemp its own array, so reordering it leaves SM's slots in flat-index
		// order. The element objects are shared between the two arrays.
		this.SMTemp = BubbleSortArray_Big_Small(this.SM.clone());
		saveUseTimes();
		InputStream input;
		if (dokuyi_ID < 9) {
			input = Func.getInputStreamByAssets(StickerActivity.stickerActivity, "drawable/" + dokuyi_Bitmap_ID[group_ID] + "00" + (dokuyi_ID + 1) + ".png");
		} else if (dokuyi_ID >= 9 && dokuyi_ID < 99) {
			input = Func.getInputStreamByAssets(StickerActivity.stickerActivity, "drawable/" + dokuyi_Bitmap_ID[group_ID] + "0" + (dokuyi_ID + 1) + ".png");
		} else {
			input = Func.getInputStreamByAssets(StickerActivity.stickerActivity, "drawable/" + dokuyi_Bitmap_ID[group_ID] + (dokuyi_ID + 1) + ".png");
		}
		selectBitmap = BitmapFactory.decodeStream(input);
		try {
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each entry's key number is length*i+j, which for the one group is simply j, so index 10
	 * saves useTImes_Components10 and addTime_Components10. commit writes the whole batch
	 * synchronously.
	 */
	@Override
	public void saveUseTimes() {
		SharedPreferences.Editor editor = Func.getPrefer(StickerActivity.stickerActivity).edit();

		for (int i = 0; i < useTimes.length; i++) {
			for (int j = 0; j < useTimes[i].length; j++) {
				editor.putInt("useTImes_Components" + (useTimes[i].length * i + j), useTimes[i][j]);
				editor.putLong("addTime_Components" + (addTime[i].length * i + j), addTime[i][j]);
			}
		}

		editor.commit();
	}

	/**
	 * A key that was never saved reads as 0 uses and 0 time. SM needs an object at each flat index
	 * beforehand, because only that object's fields are assigned here.
	 */
	@Override
	public void readUseTimes() {
		for (int i = 0; i < useTimes.length; i++) {
			for (int j = 0; j < useTimes[i].length; j++) {
				useTimes[i][j] = Func.getPrefer(StickerActivity.stickerActivity).getInt("useTImes_Components" + (useTimes[i].length * i + j), 0);
				addTime[i][j] = Func.getPrefer(StickerActivity.stickerActivity).getLong("addTime_Components" + (addTime[i].length * i + j), 0L);
				this.SM[(useTimes[i].length) * i + j].Group_ID = i;
				this.SM[(useTimes[i].length) * i + j].Index = j;
				this.SM[(useTimes[i].length) * i + j].UseTimes = useTimes[i][j];
				this.SM[(useTimes[i].length) * i + j].time = addTime[i][j];

				this.SMTemp = BubbleSortArray_Big_Small(this.SM.clone());

			}
		}
	}

	/**
	 * The array is updated before the commit, so readers of isUnLock see the new flag at once; the
	 * flag is stored as Lock_Components<id>.
	 */
	@Override
	public void saveLock(int id, boolean bool) {
		isUnLock[id] = bool;
		SharedPreferences.Editor editor = Func.getPrefer(StickerActivity.stickerActivity).edit();
		editor.putBoolean("Lock_Components" + id, isUnLock[id]);
		editor.commit();
	}

	/**
	 * Falls back to false, so a group stays locked until saveLock has written true for it.
	 */
	@Override
	public boolean readLock(int id) {
		boolean booool;
		booool = Func.getPrefer(StickerActivity.stickerActivity).getBoolean("Lock_Components" + id, false);

		return booool;
	}

}
