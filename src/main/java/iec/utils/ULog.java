/*
 * Writes debug messages to the Android log under the tag IEC.
 */
package iec.utils;

import android.util.Log;

public class ULog {
	static final String TAG = "IEC";

	public static void debug(String str) {
		Log.d(TAG, str);
	}
}
