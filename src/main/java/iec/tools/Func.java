/*
 * Static helpers shared by the app: random numbers and in-place sorts, a throttled sleep, a
 * loading dialog and alerts posted through a handler, cached preferences, network checks, logging,
 * toasts, rotation math, sharing, link intents, asset loading and a bitmap copy through a
 * memory-mapped file. The loading dialog is one static field, so `showLoading` and
 * `dismissLoading` act on the same instance. `shareBitmap` shows it before starting its thread and
 * dismisses it when that thread finishes. The three asset loaders use one naming rule: the last
 * four characters of the given name are swapped for ".iec".
 */
package iec.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.widget.Toast;

import iec.libs.utils.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Func {
	public static final String SHARED_PREFS_NAME = "my_game_setting";
	/**
	 * Step, in milliseconds, that `slp` sleeps between elapsed-time checks.
	 */
	static int FrameRate = 15;
	/**
	 * Single dialog shared by every `showLoading`/`dismissLoading` call.
	 */
	private static ProgressDialog myDialog = null;
	/**
	 * Cached by `getPrefer` from the first context that asks.
	 */
	public static SharedPreferences mPrefs = null;

	public static int getRandom(int x1, int x2) {
		int min = x1;
		int max = x2;
		if (min > max) {
			min = x2;
			max = x1;
		}
		// Bounds are inclusive and may come in either order, e.g. (5, 2) gives min 2, a span of 4
		// and a result from 2 to 5.
		int get = (int) (Math.random() * ((max - min) + 1));
		return min + get;
	}

	public static int[] BubbleSortArray_Small_Big(int[] arraything, int size) {
		int swapNum = 0;
		// Sorts the first `size` elements in place and returns the same array; a `size` larger
		// than the array throws.
		for (int i = 1; i < size; i++) {
			for (int j = 0; j < size - i; j++) {
				if (arraything[j] > arraything[j + 1]) {
					swapNum = arraything[j];
					arraything[j] = arraything[j + 1];
					arraything[j + 1] = swapNum;
				}
			}
		}
		return arraything;
	}

	public static int[] BubbleSortArray_Big_Small(int[] arraything, int size) {
		int swapNum = 0;
		for (int i = 1; i < size; i++) {
			for (int j = 0; j < size - i; j++) {
				if (arraything[j] < arraything[j + 1]) {
					swapNum = arraything[j];
					arraything[j] = arraything[j + 1];
					arraything[j + 1] = swapNum;
				}
			}
		}
		return arraything;
	}

	public static void slp(long time) {
		try {
			long first = System.currentTimeMillis();
			// Overshoots by up to one step; an interrupt ends the wait early and is swallowed.
			while (System.currentTimeMillis() - first < time)
				Thread.sleep(FrameRate);
		} catch (InterruptedException e) {
		}
	}
	
	public static void showLoading(final Context context, final Handler handler) {//顯示
		handler.post(new Runnable() {
			public void run() {
					// Creates a dialog only when none is showing, so repeated calls do not stack
					// dialogs.
					if(myDialog == null||(myDialog != null&&!myDialog.isShowing())){
						myDialog = ProgressDialog.show(context, "", "loading...");
						myDialog.setCancelable(false);
					}
			}
		});
	}
	
	public static void dismissLoading(final Handler handler) {//關閉
		// Posting through the handler lets worker threads, such as the one in `shareBitmap`, close
		// the dialog.
		handler.post(new Runnable() {//use main thread to cancel Loading~~~~
			public void run() {
					if(myDialog != null&&myDialog.isShowing())
					myDialog.dismiss();
			}
		});
		
	}

	public static SharedPreferences getPrefer(Context context) {
		if (mPrefs == null) {
			mPrefs = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		}
		return mPrefs;
	}

	public static void notifyNetworkSet(final Context context, final int notifyStr, final int settingStr, final int cancelStr) {
		// A handler made with no looper argument binds to the calling thread's looper, so the
		// caller must run on a looper thread.
		final Handler handler = new Handler();
		handler.post(new Runnable() {
			public void run() {
				new AlertDialog.Builder(context).setMessage(notifyStr).setPositiveButton(settingStr, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialoginterface, int i) {
						if (Integer.parseInt(Build.VERSION.SDK) >= 15)// 4.0版
							context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
						else
							context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				}).setNegativeButton(cancelStr, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialoginterface, int i) {
					}
				}).setCancelable(false).show();
			}
		});
	}

	public static boolean isNetworkAvailable(Activity mActivity) {
		Context context = mActivity.getApplicationContext();
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					// True as soon as any reported network is `CONNECTED`; a null manager or list
					// gives false.
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static void AntiAliasing(Canvas canvas) {
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
	}

	public static void DeBugSword(String str) {
		Log.d("Sword", str);
	}

	public static void DeBugSword(int str) {
		Log.d("Sword", "" + str);
	}

	public static void DeBugSword(float str) {
		Log.d("Sword", "" + str);
	}

	public static void ShowToast(Context context, String string, int LongOrShort) {
		int length;
		// 0 selects short; every other value selects long.
		if (LongOrShort == 0)
			length = Toast.LENGTH_SHORT;
		else
			length = Toast.LENGTH_LONG;
		Toast.makeText(context, string, length).show();
	}

	public static void ShowToast(Context context, int string, int LongOrShort) {
		int length;
		if (LongOrShort == 0)
			length = Toast.LENGTH_SHORT;
		else
			length = Toast.LENGTH_LONG;
		Toast.makeText(context, string, length).show();
	}

	public static String getEngAppName(Context context) {
		Configuration config = context.getResources().getConfiguration(); // 獲得設定物件
		DisplayMetrics dm = context.getResources().getDisplayMetrics(); // 獲得螢幕參數：主要是解析度，像素
		Locale oLocale = config.locale;
		// The whole `Resources` object is switched to English while the name is read, then the
		// saved locale is put back.
		config.locale = Locale.ENGLISH;
		context.getResources().updateConfiguration(config, dm);
		String appname = context.getString(R.string.app_name);
		config.locale = oLocale;
		context.getResources().updateConfiguration(config, dm);
		return appname;
	}

	public static String getVersionName(Context context) {
		// 包管理器
		PackageManager packageManager = context.getPackageManager();

		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return packInfo.versionName;
	}

	public static float[] posBeforeRotate(float touchX, float touchY, float centerX, float centerY, float rotateDg, float bitW, float bitH) {
		float degNow = 0;
		// The offsets use y pointing up, so angles run clockwise from straight up.
		float xoff = (touchX - centerX);
		float yoff = (centerY - touchY);

		if (xoff == 0) {
			if (yoff > 0)
				degNow = 0;
			else if (yoff < 0)
				degNow = (float) Math.PI;
		} else if (yoff == 0) {
			if (xoff > 0)
				degNow = (float) Math.PI / 2;
			else if (xoff < 0)
				degNow = (float) Math.PI * 3 / 2;
		} else {
			// `atan(x/y)` is the angle from vertical; adding PI when the point is below centre
			// picks the lower half.
			degNow = (float) Math.atan((xoff / yoff));
			if (yoff < 0)
				degNow = (float) (degNow + Math.PI);
		}
		float l = FloatMath.sqrt(xoff * xoff + yoff * yoff);
		// Removes the rotation, given in degrees, and wraps the angle into 0 to 2·PI.
		degNow = (float) (degNow - rotateDg * Math.PI / 180);
		if (degNow < 0) {
			degNow = (float) (degNow + 2 * Math.PI);
		} else
			degNow = (float) (degNow % (2 * Math.PI));

		// Rebuilds the point at the same distance, e.g. touch (110,100), centre (100,100) and
		// rotation 90 give angle PI/2−PI/2 = 0 and position (100,90).
		float pos[] = { centerX + FloatMath.sin(degNow) * l, centerY - FloatMath.cos(degNow) * l };
		return pos;
	}

	@SuppressWarnings("deprecation")
	public static void shareBitmap(final Context context, final Handler hr, Bitmap bit, int StrID) {
		if (context != null && bit != null) {
			showLoading(context, hr);
			// The worker uses this copy, because the caller's bitmap is recycled at the end of
			// this method; callers must not use `bit` afterward.
			final Bitmap bmp = bit.copy(Bitmap.Config.ARGB_8888, false);
			final String str = context.getString(StrID);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// `insertImage` saves the bitmap to the media store and returns its URI as
						// a string, which the share intent attaches as the stream.
						Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, null, null));
						Intent share = new Intent(Intent.ACTION_SEND);
						share.setType("image/*");
						share.putExtra(Intent.EXTRA_STREAM, uri);
						share.putExtra(Intent.EXTRA_TEXT, str);
						context.startActivity(Intent.createChooser(share, "Share"));
					} catch (Exception e) {
						Func.DeBugSword("Share Exception--------------------->"+e);
					}finally{
						// Runs on success or failure, closing the dialog that was shown before the
						// thread started.
						Func.dismissLoading(hr);
					}
				}
			}).start();
			bit.recycle();
		}
	}

	public static void ConnectOurFacebook(Context context) {
		String url = "https://www.facebook.com/ExamplePage";
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		context.startActivity(intent);
	}
	
	public static void ConnectOurGooglePlus(Context context) {
		String url = "https://plus.google.com/100000000000000000000/posts";
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		context.startActivity(intent);
	}
	
	public static void ConnectGooglePlay(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		context.startActivity(intent);
	}

	public static int getFontHeight(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Ascent is negative, so the difference is the full line height, e.g. ascent −22.3 and
		// descent 5.9 give 28.2, rounded up to 29.
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	public static String getCurrentTime() {
		// Digits for year, month and day, an underscore, then hour, minute and second, in the
		// default time zone.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		return sDateFormat.format(new Date());
	}

	public static InputStream getInputStreamByAssets(Context act, String fileName) {
		// Names shorter than four characters throw here, outside the try; e.g.
		// "drawable-hdpi/background.png" opens "drawable-hdpi/background.iec".
		char c[] = new char[fileName.length() - 4];
		fileName.getChars(0, c.length, c, 0);
		String fileName1 = String.copyValueOf(c);
		fileName1 += ".iec";

		AssetManager am = act.getResources().getAssets();
		InputStream is = null;
		try {
			is = am.open(fileName1);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return is;
	}

	public static Bitmap getBitmapByAssets(Context act, String fileName) {
		char c[] = new char[fileName.length() - 4];
		fileName.getChars(0, c.length, c, 0);
		String fileName1 = String.copyValueOf(c);
		fileName1 += ".iec";

		Bitmap image = null;
		AssetManager am = act.getResources().getAssets();
		try {
			InputStream is = am.open(fileName1);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return image;
	}

	public static Bitmap getBitmapByAssets(Context act, String fileName, BitmapFactory.Options opts) {
		char c[] = new char[fileName.length() - 4];
		fileName.getChars(0, c.length, c, 0);
		String fileName1 = String.copyValueOf(c);
		fileName1 += ".iec";
		Bitmap image = null;
		AssetManager am = act.getResources().getAssets();
		try {
			InputStream is = am.open(fileName1);
			// With `inJustDecodeBounds` set, this returns null and fills only the size fields of
			// `opts`.
			image = BitmapFactory.decodeStream(is, null, opts);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return image;
	}

	public static Bitmap copy(Bitmap srcBmp) {
		Bitmap destBmp = null;
		RandomAccessFile randomAccessFile = null;
		try {
			File file = new File("/mnt/sdcard/MyCatPhotoSticker/tmp.txt");
			file.getParentFile().mkdirs();
			randomAccessFile = new RandomAccessFile(file, "rw");
			int width = srcBmp.getWidth();
			int height = srcBmp.getHeight();
			FileChannel channel = randomAccessFile.getChannel();
			// Maps 4 bytes per pixel, which fits `ARGB_8888` sources.
			MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_WRITE, 0, width * height * 4);
			srcBmp.copyPixelsToBuffer(map);
			// The source is recycled before the destination is allocated, so only one pixel buffer
			// is held in memory at a time.
			srcBmp.recycle();
			destBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			// Rewinds the buffer, because `copyPixelsToBuffer` moved its position to the end.
			map.position(0);
			destBmp.copyPixelsFromBuffer(map);
			file.delete();
			channel.close();
			randomAccessFile.close();
		} catch (Exception e) {
			// Any failure returns null, and a source recycled before the failure stays recycled.
			destBmp = null;
			// closing the file closes its channel too
			try {
				if (randomAccessFile != null)
					randomAccessFile.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return destBmp;
	}
	
	public static boolean containCountryMetaps(String mCountry,String[] Countries){
		boolean isAutoPromotion = false;
		for(String country: Countries){
			// Case-insensitive match; the first hit ends the loop.
			if(country.equalsIgnoreCase(mCountry)){
				isAutoPromotion = true;
				break;
			}
		}
		return isAutoPromotion;
	}
}
