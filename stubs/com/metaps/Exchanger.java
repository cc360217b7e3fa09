package com.metaps;

import android.app.Activity;

/**
 * Stand-in for the Metaps SDK's Exchanger: there is no finish screen ad to show, and the listener
 * is told so (onShowNotPossible).
 */
public class Exchanger {
	public static void showFinishScreen(Activity activity, ExchangerListener listener, boolean b) {
		listener.onShowNotPossible(activity, 0);
	}
}
