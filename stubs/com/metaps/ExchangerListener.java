package com.metaps;

import android.app.Activity;

/**
 * Stand-in for the Metaps SDK's ExchangerListener: the callbacks of its finish screen ad.
 */
public interface ExchangerListener {
	void onStartWaiting(Activity activity);

	boolean onShowNotPossible(Activity activity, int reason);

	void onShow(Activity activity);

	void onDismiss(Activity activity, int reason);
}
