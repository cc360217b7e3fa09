package com.appnext.appnextsdk;

/**
 * Stand-in for the Appnext SDK's OnAdLoadInterface: told when a bubble ad has loaded (never, here).
 */
public interface OnAdLoadInterface {
	void adLoaded();
}
