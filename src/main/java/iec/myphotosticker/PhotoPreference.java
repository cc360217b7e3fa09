package iec.myphotosticker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;

import iec.tools.Func;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Picks the photo (camera or gallery), keeps it for the last edit, and saves or shares the
 * finished picture.
 */
public class PhotoPreference {
	static final int REQUEST_CAMERA = 1;//拍照
	static final int REQUEST_GALLERY = 2;//相册
	/**
	 * The app's pictures folder on external storage, the one Func.copy uses.
	 */
	public static String sdImgPath = Environment.getExternalStorageDirectory().getPath() + "/MyCatPhotoSticker/";
	/**
	 * File name of the kept photo of the last edit (SaveLastStatus puts it under sdImgPath +
	 * "temp/").
	 */
	public static String sdImgTemp = "temp.jpg";
	// The camera writes here; a fixed name, so the result still finds it if the app was killed.
	static String sdImgCamera = "camera.jpg";
	/**
	 * The picture last decoded by onActivityResult or loadLocalPic, null when it could not be
	 * read.
	 */
	public static Bitmap bit = null;

	/**
	 * 0 asks the camera, 1 the gallery.
	 */
	public static void choosePhoto(Activity act, int type) {
		if (type == 0) {
			File file = new File(sdImgPath + sdImgCamera);
			file.getParentFile().mkdirs();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			act.startActivityForResult(intent, REQUEST_CAMERA);
		} else {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			act.startActivityForResult(intent, REQUEST_GALLERY);
		}
	}

	/**
	 * Returns false for results of other requests. Otherwise bit gets the picture, sampled down
	 * to about the screen size, or null.
	 */
	public static boolean onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY)
			return false;
		bit = null;
		if (resultCode == Activity.RESULT_OK) {
			try {
				Uri uri;
				if (requestCode == REQUEST_CAMERA)
					uri = Uri.fromFile(new File(sdImgPath + sdImgCamera));
				else
					uri = data.getData();
				ContentResolver cr = act.getContentResolver();
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				InputStream is = cr.openInputStream(uri);
				BitmapFactory.decodeStream(is, null, opts);
				is.close();
				// Whole ratio to the screen, the larger of the two: a 4000x3000 picture on a
				// 1080x1920 screen gives 3 (the decoder takes 2).
				DisplayMetrics dm = act.getResources().getDisplayMetrics();
				opts.inSampleSize = Math.max(1, Math.max(opts.outWidth / dm.widthPixels, opts.outHeight / dm.heightPixels));
				opts.inJustDecodeBounds = false;
				is = cr.openInputStream(uri);
				bit = BitmapFactory.decodeStream(is, null, opts);
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
				bit = null;
			}
		}
		return true;
	}

	/**
	 * Writes b as a JPEG to path, creating its folder. b stays the caller's.
	 */
	public static void saveBitmapToSd(Context context, Bitmap b, String path) {
		try {
			File file = new File(path);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			b.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * bit gets the picture at path, or null when there is none.
	 */
	public static void loadLocalPic(String path) {
		bit = BitmapFactory.decodeFile(path);
	}

	public static void deletePic(String path) {
		new File(path).delete();
	}

	/**
	 * Draws view into a w x h bitmap whose top left is x, y of the view. The editor paints itself
	 * for saving (white ground, no buttons) while its isSave is set around these calls.
	 */
	static Bitmap getViewBitmap(View view, int x, int y, int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		canvas.translate(-x, -y);
		view.draw(canvas);
		return b;
	}

	/**
	 * Writes b to path and lets the gallery know of it.
	 */
	static void saveToGallery(Context context, Bitmap b, String path) {
		saveBitmapToSd(context, b, path);
		MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
	}

	public static void getViewBitmapAndSaveToSDCard(Activity act, View view, int x, int y, int w, int h, String path) {
		Bitmap b = getViewBitmap(view, x, y, w, h);
		saveToGallery(act, b, path);
		b.recycle();
	}

	/**
	 * Saves the picture first when saveToSd, then shares it with the text strId. Func.shareBitmap
	 * recycles it.
	 */
	public static void getViewBitmapAndShare(Activity act, View view, int x, int y, int w, int h, int strId, String path, boolean saveToSd) {
		Bitmap b = getViewBitmap(view, x, y, w, h);
		if (saveToSd) {
			saveToGallery(act, b, path);
		}
		Func.shareBitmap(act, new Handler(act.getMainLooper()), b, strId);
	}
}
