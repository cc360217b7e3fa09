package com.tapjoy;

/**
 * Stand-in for the Tapjoy SDK's TapjoyEarnedPointsNotifier: told of points earned (never, here).
 */
public interface TapjoyEarnedPointsNotifier {
	void earnedTapPoints(int amount);
}
