package com.tapjoy;

/**
 * Stand-in for the Tapjoy SDK's TapjoySpendPointsNotifier: the answer to spendTapPoints.
 */
public interface TapjoySpendPointsNotifier {
	void getSpendPointsResponse(String currencyName, int pointTotal);

	void getSpendPointsResponseFailed(String error);
}
