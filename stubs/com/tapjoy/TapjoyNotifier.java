package com.tapjoy;

/**
 * Stand-in for the Tapjoy SDK's TapjoyNotifier: the answer to getTapPoints.
 */
public interface TapjoyNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
