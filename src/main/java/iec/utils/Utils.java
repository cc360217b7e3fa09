package iec.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import iec.mycatphotosticker.free.R;
import iec.tools.Func;

import java.io.File;

public class Utils {
	/**
	 * The same su check as StickerActivity.isRoot: rooted when /system/bin/su or /system/xbin/su
	 * exists; a check that throws counts as rooted.
	 */
	public static boolean isRoot() {
		try {
			return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
		} catch (Exception e) {
			return true;
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		return Func.isNetworkAvailable((Activity) context);
	}

	/**
	 * Asks the user to turn the network on (Func.notifyNetworkSet's dialog), from the handler's
	 * thread.
	 */
	public static void notifyNetworkSet(Handler handler, final Context context) {
		handler.post(new Runnable() {
			public void run() {
				Func.notifyNetworkSet(context, R.string.notifyNetworkSet, R.string.setting, R.string.cancel);
			}
		});
	}
}
