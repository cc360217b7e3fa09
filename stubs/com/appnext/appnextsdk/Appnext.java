package com.appnext.appnextsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Appnext SDK's Appnext bubble ad: it never has an ad. Setting the app id starts
 * the "load", which reports no ads through the NoAdsInterface, posted on the main looper so the
 * interface set after setAppID is the one told. showBubble shows nothing.
 */
public class Appnext {
	NoAdsInterface noAds;

	public Appnext(Context context) {
	}

	public void setAppID(String id) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (noAds != null) {
					noAds.noAds();
				}
			}
		});
	}

	public void setAdLoadInterface(OnAdLoadInterface i) {
	}

	public void setPopupClosedCallback(PopupClosedInterface i) {
	}

	public void setNoAdsInterface(NoAdsInterface i) {
		noAds = i;
	}

	public void showBubble() {
	}
}
