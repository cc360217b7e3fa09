package iec.adcrosssell;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the maker's cross-promotion service: its notification and full screen show nothing;
 * showIECMoreApps opens the store's search for the publisher's apps (the publisher name is a
 * placeholder, like the app's other keys).
 */
public class AdCrossSell {
	static final String PUBLISHER = "YOUR_PUBLISHER_NAME";

	public AdCrossSell(Activity act) {
	}

	public static void initIECAdPlatform(Activity act) {
	}

	public static void initPhoneDatas(Activity act) {
	}

	public void showNotification() {
	}

	public void showFullScreen(boolean b) {
	}

	public static void showIECMoreApps(Activity act) {
		act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + PUBLISHER)));
	}
}
