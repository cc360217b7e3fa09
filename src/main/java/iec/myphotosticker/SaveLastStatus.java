/*
 * Saves the sticker editor's working state and rebuilds it later, all through the static
 * StickerActivity.stickerActivity editor. saveStatus writes the user photo to a temp file under
 * PhotoPreference.sdImgPath and stores its transform, the frame ids and every pasted sticker's ids
 * and transform in the preferences from Func.getPrefer. loadStatus reads them back in the same
 * order: photo, frame, sticker list. In both directions the photo step gates the rest, so a
 * missing photo means nothing else is saved or restored. Frame and sticker images are not stored;
 * they are decoded again from asset paths built from the saved ids.
 */
package iec.myphotosticker;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import iec.mycatphotosticker.free.R;
import iec.tools.Func;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class SaveLastStatus {

	boolean isHaveSave = false;

	// 保存
	public static boolean saveStatus() {
		// Frame and stickers are saved only when the photo was saved. When there is no photo this
		// returns false and leaves any previously saved keys unchanged.
		if (saveLovePhoto()) {
			saveLoveFrame();
			saveDokuyiList();
			return true;
		}
		return false;
	}

	// 修復
	public static boolean loadStatus() {
		// If the temp photo cannot be loaded, the frame and sticker list are left untouched, so
		// the caller gets false and the editor keeps its current state.
		if (loadLovePhoto()) {
			loadLoveFrame();
			loadDokuyiList();
			return true;
		}
		return false;

	}

	// 保存讓系統回收
	public static boolean saveLovePhoto() {
		// A null photo means there is nothing to restore later, so no file or preference is
		// written.
		if (StickerActivity.stickerActivity.stickerCanvas.stickerEditor.LovePhoto == null) {
			// 保存圖片失敗
			return false;
		} else {
			// 創建目錄
			File opDir = new File(PhotoPreference.sdImgPath + "temp/");
			// The temp directory must exist before saveBitmapToSd writes into it.
			if (!opDir.exists()) {
				opDir.mkdirs();
			}
			// 吧使用者照片暫存起來
			PhotoPreference.saveBitmapToSd(StickerActivity.stickerActivity,
					StickerActivity.stickerActivity.stickerCanvas.stickerEditor.LovePhoto,
					PhotoPreference.sdImgPath + "temp/" + PhotoPreference.sdImgTemp);

			// All keys share the LastStatus prefix. loadLovePhoto reads back exactly these four
			// names, so a rename must be made in both places.
			SharedPreferences.Editor editor = Func.getPrefer(StickerActivity.stickerActivity).edit();
			editor.putFloat("LastStatusLovePhotoX", StickerActivity.stickerActivity.stickerCanvas.stickerEditor.LovePhotoX);
			editor.putFloat("LastStatusLovePhotoY", StickerActivity.stickerActivity.stickerCanvas.stickerEditor.LovePhotoY);
			editor.putFloat("LastStatusLovePhotoRotate",
					StickerActivity.stickerActivity.stickerCanvas.stickerEditor.LovePhotoRotate);
			editor.putFloat("LastStatusLovePhotoScale",
					StickerActivity.stickerActivity.stickerCanvas.stickerEditor.LovePhotoScale);
			// commit writes synchronously, so the values are persisted before this returns true.
			editor.commit();
			return true;
		}
	}

	// 修復讓系統回收
	public static boolean loadLovePhoto() {
		// loadLocalPic leaves its result in the static PhotoPreference.bit, which is read on the
		// next line, so the two calls must stay in this order.
		PhotoPreference.loadLocalPic(PhotoPreference.sdImgPath + "temp/" + PhotoPreference.sdImgTemp);
		StickerActivity.stickerActivity.stickerCanvas.stickerEditor.LovePhoto = PhotoPreference.bit;
		if (StickerActivity.stickerActivity.stickerCanvas.stickerEditor.LovePhoto == null) {
			// 保存圖片失敗
			Func.ShowToast(StickerActivity.stickerActivity,
					StickerActivity.stickerActivity.getString(R.string.tips_3), 1);
			return false;
		} else {
			// Missing keys default to 0, which includes a scale of 0, not 1.
			StickerActivity.stickerActivity.stickerCanvas.stickerEditor.LovePhotoX = Func
					.getPrefer(StickerActivity.stickerActivity).getFloat("LastStatusLovePhotoX", 0);
			StickerActivity.stickerActivity.stickerCanvas.stickerEditor.LovePhotoY = Func
					.getPrefer(StickerActivity.stickerActivity).getFloat("LastStatusLovePhotoY", 0);

			StickerActivity.stickerActivity.stickerCanvas.stickerEditor.LovePhotoRotate = Func
					.getPrefer(StickerActivity.stickerActivity).getFloat("LastStatusLovePhotoRotate", 0);
			StickerActivity.stickerActivity.stickerCanvas.stickerEditor.LovePhotoScale = Func
					.getPrefer(StickerActivity.stickerActivity).getFloat("LastStatusLovePhotoScale", 0);

			// 刪除暫存檔
			deleteTempPic();
			return true;
		}
	}

	public static void deleteTempPic() {
		PhotoPreference.deletePic(PhotoPreference.sdImgPath + "temp/" + PhotoPreference.sdImgTemp);
	}

	// 保存框
	public static void saveLoveFrame() {
		// frameID[0] is the group index into photoFrameList.dokuyi_Bitmap_ID and frameID[1] is the
		// index inside that group.
		SharedPreferences.Editor editor = Func.getPrefer(StickerActivity.stickerActivity).edit();
		editor.putInt("LastStatusframeIDgroupId",
				StickerActivity.stickerActivity.stickerCanvas.stickerEditor.frameID[0]);
		editor.putInt("LastStatusframeIDdokuyiId",
				StickerActivity.stickerActivity.stickerCanvas.stickerEditor.frameID[1]);
		editor.commit();
	}

	// 修復框
	public static void loadLoveFrame() {
		// A missing key yields -1, and the check below then skips loading, leaving LoveFrame as it
		// was.
		StickerActivity.stickerActivity.stickerCanvas.stickerEditor.frameID[0] = Func
				.getPrefer(StickerActivity.stickerActivity).getInt("LastStatusframeIDgroupId", -1);
		StickerActivity.stickerActivity.stickerCanvas.stickerEditor.frameID[1] = Func
				.getPrefer(StickerActivity.stickerActivity).getInt("LastStatusframeIDdokuyiId", -1);
		if (StickerActivity.stickerActivity.stickerCanvas.stickerEditor.frameID[0] >= 0) {
			InputStream is;
			// The asset name is the group prefix plus frameID[1]+1, zero-padded to three digits.
			// For example, 4 gives "005", 9 gives "010", 98 gives "099" and 99 gives "100", so the
			// path is "drawable/" + prefix + "005.png".
			if (StickerActivity.stickerActivity.stickerCanvas.stickerEditor.frameID[1] < 9) {
				is = Func.getInputStreamByAssets(StickerActivity.stickerActivity, "drawable/"
						+ StickerActivity.stickerActivity.stickerCanvas.stickerEditor.photoFrameList
								.dokuyi_Bitmap_ID[StickerActivity.stickerActivity.stickerCanvas.stickerEditor.frameID[0]]
						+ "00" + (StickerActivity.stickerActivity.stickerCanvas.stickerEditor.frameID[1] + 1) + ".png");
			} else if (StickerActivity.stickerActivity.stickerCanvas.stickerEditor.frameID[1] >= 9
					&& StickerActivity.stickerActivity.stickerCanvas.stickerEditor.frameID[1] < 99) {
				is = Func.getInputStreamByAssets(StickerActivity.stickerActivity, "drawable/"
						+ StickerActivity.stickerActivity.stickerCanvas.stickerEditor.photoFrameList
								.dokuyi_Bitmap_ID[StickerActivity.stickerActivity.stickerCanvas.stickerEditor.frameID[0]]
						+ "0" + (StickerActivity.stickerActivity.stickerCanvas.stickerEditor.frameID[1] + 1) + ".png");
			} else {
				is = Func.getInputStreamByAssets(StickerActivity.stickerActivity, "drawable/"
						+ StickerActivity.stickerActivity.stickerCanvas.stickerEditor.photoFrameList
								.dokuyi_Bitmap_ID[StickerActivity.stickerActivity.stickerCanvas.stickerEditor.frameID[0]]
						+ (StickerActivity.stickerActivity.stickerCanvas.stickerEditor.frameID[1] + 1) + ".png");
			}
			// The stream is decoded fully before being closed. A close failure is only printed, so
			// the decoded frame is kept.
			StickerActivity.stickerActivity.stickerCanvas.stickerEditor.LoveFrame = BitmapFactory.decodeStream(is);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// 保存貼上的貼圖
	public static void saveDokuyiList() {
		// The count is stored so that loadDokuyiList knows how many index-suffixed keys to read.
		// Keys from an earlier, longer list stay in the preferences but are ignored because the
		// stored size is smaller.
		int size = StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiList.list.size();
		// These arrays are only local staging copies of each sticker's fields; the preferences
		// hold the real record.
		int[] groupID = new int[size];
		int[] dokuyiID = new int[size];
		int[] whatID = new int[size];
		float[] postX = new float[size];
		float[] postY = new float[size];
		float[] rotate = new float[size];
		float[] scale = new float[size];
		SharedPreferences.Editor editor = Func.getPrefer(StickerActivity.stickerActivity).edit();
		editor.putInt("LastStatuslistSize", size);
		for (int i = 0; i < size; i++) {
			groupID[i] = StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiList.list.get(i)
					.getGroupID();
			dokuyiID[i] = StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiList.list.get(i)
					.getDokuyiID();
			whatID[i] = StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiList.list.get(i)
					.getWhatID();
			postX[i] = StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiList.list.get(i).getPostX();
			postY[i] = StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiList.list.get(i).getPostY();
			rotate[i] = StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiList.list.get(i).getRotate();
			scale[i] = StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiList.list.get(i).getScale();

			// Each sticker i gets seven keys ending in i, such as LastStatusgroupID0 and
			// LastStatuspostX0, matched one to one in loadDokuyiList.
			editor.putInt("LastStatusgroupID" + i, groupID[i]);
			editor.putInt("LastStatusdokuyiID" + i, dokuyiID[i]);
			editor.putInt("LastStatuswhatID" + i, whatID[i]);
			editor.putFloat("LastStatuspostX" + i, postX[i]);
			editor.putFloat("LastStatuspostY" + i, postY[i]);
			editor.putFloat("LastStatusrotate" + i, rotate[i]);
			editor.putFloat("LastStatusscale" + i, scale[i]);
		}
		// A single commit writes the size and all per-sticker keys together.
		editor.commit();
	}

	// 修復貼上的貼圖
	public static void loadDokuyiList() {
		// With no saved size the default 0 makes the loop below run zero times, so nothing is
		// added.
		int size = Func.getPrefer(StickerActivity.stickerActivity).getInt("LastStatuslistSize", 0);
		int[] groupID = new int[size];
		int[] dokuyiID = new int[size];
		int[] whatID = new int[size];
		float[] postX = new float[size];
		float[] postY = new float[size];
		float[] rotate = new float[size];
		float[] scale = new float[size];
		// The stream is set to null again at the end of each pass, so each sticker opens its own
		// asset.
		InputStream is = null;
		for (int i = 0; i < size; i++) {
			groupID[i] = Func.getPrefer(StickerActivity.stickerActivity).getInt("LastStatusgroupID" + i,
					0);
			dokuyiID[i] = Func.getPrefer(StickerActivity.stickerActivity).getInt("LastStatusdokuyiID"
					+ i, 0);
			whatID[i] = Func.getPrefer(StickerActivity.stickerActivity)
					.getInt("LastStatuswhatID" + i, 0);
			postX[i] = Func.getPrefer(StickerActivity.stickerActivity).getFloat("LastStatuspostX" + i,
					0);
			postY[i] = Func.getPrefer(StickerActivity.stickerActivity).getFloat("LastStatuspostY" + i,
					0);
			rotate[i] = Func.getPrefer(StickerActivity.stickerActivity).getFloat("LastStatusrotate"
					+ i, 0);
			scale[i] = Func.getPrefer(StickerActivity.stickerActivity).getFloat("LastStatusscale" + i,
					0);
			Func.DeBugSword("groupID[i]------>" + groupID[i]);
			Func.DeBugSword("dokuyiID[i]------>" + dokuyiID[i]);
			Func.DeBugSword("whatID[i]------>" + whatID[i]);
			Func.DeBugSword("postX[i]------>" + postX[i]);
			Func.DeBugSword("rotate[i]------>" + rotate[i]);
			Func.DeBugSword("scale[i]------>" + scale[i]);
			// whatID selects the asset list that groupID indexes: 1 uses dokuyiFrameList, 2
			// componentsFrameList and 3 characterFrameList. Each uses the same three-digit padding
			// of dokuyiID+1 as loadLoveFrame.
			if (whatID[i] == 1) {
				if (dokuyiID[i] < 9) {
					is = Func.getInputStreamByAssets(
							StickerActivity.stickerActivity,
							"drawable/"
									+ StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiFrameList.dokuyi_Bitmap_ID[groupID[i]]
									+ "00" + (dokuyiID[i] + 1) + ".png");
				} else if (dokuyiID[i] >= 9 && dokuyiID[i] < 99) {
					is = Func.getInputStreamByAssets(
							StickerActivity.stickerActivity,
							"drawable/"
									+ StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiFrameList.dokuyi_Bitmap_ID[groupID[i]]
									+ "0" + (dokuyiID[i] + 1) + ".png");

				} else {
					is = Func.getInputStreamByAssets(
							StickerActivity.stickerActivity,
							"drawable/"
									+ StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiFrameList.dokuyi_Bitmap_ID[groupID[i]]
									+ (dokuyiID[i] + 1) + ".png");

				}
			}

			// whatID 2 takes the group prefix from componentsFrameList, with the same padding
			// rule.
			if (whatID[i] == 2) {
				if (dokuyiID[i] < 9) {
					is = Func.getInputStreamByAssets(
							StickerActivity.stickerActivity,
							"drawable/"
									+ StickerActivity.stickerActivity.stickerCanvas.stickerEditor.componentsFrameList.dokuyi_Bitmap_ID[groupID[i]]
									+ "00" + (dokuyiID[i] + 1) + ".png");
				} else if (dokuyiID[i] >= 9 && dokuyiID[i] < 99) {
					is = Func.getInputStreamByAssets(
							StickerActivity.stickerActivity,
							"drawable/"
									+ StickerActivity.stickerActivity.stickerCanvas.stickerEditor.componentsFrameList.dokuyi_Bitmap_ID[groupID[i]]
									+ "0" + (dokuyiID[i] + 1) + ".png");

				} else {
					is = Func.getInputStreamByAssets(
							StickerActivity.stickerActivity,
							"drawable/"
									+ StickerActivity.stickerActivity.stickerCanvas.stickerEditor.componentsFrameList.dokuyi_Bitmap_ID[groupID[i]]
									+ (dokuyiID[i] + 1) + ".png");
				}
			}

			// whatID 3 takes the group prefix from characterFrameList, with the same padding rule.
			if (whatID[i] == 3) {
				if (dokuyiID[i] < 9) {
					is = Func.getInputStreamByAssets(
							StickerActivity.stickerActivity,
							"drawable/"
									+ StickerActivity.stickerActivity.stickerCanvas.stickerEditor.characterFrameList.dokuyi_Bitmap_ID[groupID[i]]
									+ "00" + (dokuyiID[i] + 1) + ".png");
				} else if (dokuyiID[i] >= 9 && dokuyiID[i] < 99) {
					is = Func.getInputStreamByAssets(
							StickerActivity.stickerActivity,
							"drawable/"
									+ StickerActivity.stickerActivity.stickerCanvas.stickerEditor.characterFrameList.dokuyi_Bitmap_ID[groupID[i]]
									+ "0" + (dokuyiID[i] + 1) + ".png");

				} else {
					is = Func.getInputStreamByAssets(
							StickerActivity.stickerActivity,
							"drawable/"
									+ StickerActivity.stickerActivity.stickerCanvas.stickerEditor.characterFrameList.dokuyi_Bitmap_ID[groupID[i]]
									+ (dokuyiID[i] + 1) + ".png");

				}
			}
			// The bitmap is decoded before the stream is closed. A close failure is only printed,
			// so the sticker is still added.
			Bitmap b = BitmapFactory.decodeStream(is);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Positions are cast to int, so a saved 12.7 becomes 12. The ids are passed back so a
			// later saveDokuyiList can store them again.
			StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiList.addObj(new Element(b), (int) postX[i],
					(int) postY[i], groupID[i], dokuyiID[i], whatID[i]);
			// Rotation and scale are applied after addObj through list.get(i). This index matches
			// the new element only if the list was empty before loading started.
			StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiList.list.get(i).setRotate(rotate[i]);
			StickerActivity.stickerActivity.stickerCanvas.stickerEditor.dokuyiList.list.get(i).setScale(scale[i]);
			is = null;
		}
	}
}
