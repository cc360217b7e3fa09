package com.tapjoy;

import android.content.Context;

/**
 * Stand-in for the Tapjoy SDK's TapjoyConnect: the offer wall gives no coins. getTapPoints answers
 * 0 points, spending fails, nothing is ever earned and showOffers shows nothing.
 */
public class TapjoyConnect {
	static TapjoyConnect instance = new TapjoyConnect();

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
	}

	public void getTapPoints(TapjoyNotifier notifier) {
		notifier.getUpdatePoints("points", 0);
	}

	public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
		notifier.getSpendPointsResponseFailed("Not enough points");
	}

	public void showOffers() {
	}
}
