package iec.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

	/**
	 * Func.isNetworkAvailable's check (any network CONNECTED), for any Context rather than an
	 * Activity.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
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
