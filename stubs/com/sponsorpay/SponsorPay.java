package com.sponsorpay;

import android.app.Activity;

/**
 * Stand-in for the SponsorPay SDK's SponsorPay: starting it does nothing; it gives no coins.
 */
public class SponsorPay {
	public static void start(String appId, String userId, String securityToken, Activity act) {
	}
}
