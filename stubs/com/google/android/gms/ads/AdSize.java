package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's AdSize: only the BANNER size the code sets on its AdView.
 */
public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
