package com.appnext.appnextsdk;

/**
 * Stand-in for the Appnext SDK's NoAdsInterface: told when there is no ad to show.
 */
public interface NoAdsInterface {
	void noAds();
}
