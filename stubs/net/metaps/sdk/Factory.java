package net.metaps.sdk;

import android.app.Activity;

/**
 * Stand-in for the Metaps offer wall's Factory: the offer wall gives no coins, so the Receiver is
 * never paid and the wall shows nothing.
 */
public class Factory {
	public static void initialize(Activity act, Receiver receiver, String appId, int mode) {
	}

	public static void runInstallReport() {
	}

	public static void launchOfferWall(Activity act, String a, String b) {
	}
}
