/*
 * Builds a white, centred strip holding a horizontally scrolling row of app icons, mixing fixed
 * cross-sell icons with DirectTap ad icons in the order set by ad_data. getScrollBanner creates
 * the row and wires each cross-sell icon through ConnectGoogleClickEventForView to goToApps.
 * goToApps launches the app when isAvailable finds it installed, and otherwise opens its store
 * page or hands off to the network notice. A banner built while offline has no DirectTap icons,
 * and a network callback later replaces the whole row.
 */
package iec.myphotosticker;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.directtap.DirectTap;
import com.directtap.DirectTapIcon;

import iec.mycatphotosticker.free.R;
import iec.tools.Func;
import iec.utils.IEC_NetworkStatusChecker;
import iec.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class IECDirectTapCrossSellBanner extends LinearLayout {
	
	public IECDirectTapCrossSellBanner(Activity context) {
		super(context);
		initMyData();
	}

	public IECDirectTapCrossSellBanner(Activity context, AttributeSet attrs) {
		super(context, attrs);
		initMyData();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public IECDirectTapCrossSellBanner(Activity context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initMyData();
	}

	/**
	 * The casts of getContext() hold because every constructor takes an Activity.
	 */
	private void initMyData() {

		this.setGravity(Gravity.CENTER);
		this.setBackgroundColor(Color.WHITE);
		this.addView(getScrollBanner((Activity) getContext()), LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		// Offline, getScrollBanner adds only cross-sell icons, so this rebuild is what brings in
		// the DirectTap icons. removeAllViews keeps the old row from staying beside the new one.
		if (!Utils.isNetworkAvailable(getContext())) {

			// rebuild the banner once the network comes back
			IEC_NetworkStatusChecker.CheckIfNetworkAvlb((Activity) getContext(),
					new Handler(), new IEC_NetworkStatusChecker.DoIfNetwork() {
						@Override
						public void toDo() {
							IECDirectTapCrossSellBanner.this.removeAllViews();
							IECDirectTapCrossSellBanner.this.addView(getScrollBanner(((Activity) getContext())), LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
						}
					}, false);
		}

	}

	/**
	 * Positive entries are passed as the DirectTap icon number. The 6 zero entries here give each
	 * of the 6 cross-sell apps one slot, leaving 9 DirectTap slots.
	 */
	static int ad_data[]={1,1,1,0,0,1,1,1,0,0,1,1,1,0,0};
	/**
	 * Both arrays are read with the same counter j, so entry j of cs_icons must belong to entry j
	 * of cs_pkgname.
	 */
	static int[] cs_icons={
		R.drawable.icon_framesforever,R.drawable.icon_photomytext,
		R.drawable.icon_emoji,R.drawable.icon_myphotosticker,
		R.drawable.icon_mylittlewonderland,iec.adcross.R.drawable.icon_redshelter
	};
	static String[] cs_pkgname={
		"iec.framesforever.free","iec.photo.mytext",
		"iec.mychatsticker.emoji","iec.myphotosticker.iab",
		"iec.livewallpaper.mylittlewonderland.iab","iec.livewallpaper.redshelter.hd.google.iab"
	};
	public static View getScrollBanner(final Activity act) {
		HorizontalScrollView hsv = new HorizontalScrollView(act);
		hsv.setHorizontalScrollBarEnabled(false);
		
		LinearLayout cross_sell_iec = new LinearLayout(act);
		hsv.addView(cross_sell_iec);
		cross_sell_iec.setGravity(Gravity.CENTER_VERTICAL);

		// The DirectTap session is started on every build, including the rebuild after the network
		// returns.
		DirectTap.Starter directTapStarter = new DirectTap.Starter(act,
				act.getString(R.string.direct_tap_id)).setTestMode(
				false);
		directTapStarter.start();
		
		// j advances only on cross-sell slots. Once j reaches cs_pkgname.length, any further
		// non-positive entry goes to the DirectTap branch.
		for (int i = 0, j = 0; i < ad_data.length; i++) {
			// ad_data[x]<=0 uses a cross-sell icon, otherwise a DirectTap icon
			if (ad_data[i] <= 0&&j<cs_pkgname.length) {
				// Inflating with cross_sell_iec as root appends the icon, so it is the last child.
				// The cast expects the layout's root to be an ImageView.
				View.inflate(act, R.layout.iec_app_ad_icon_first_small, cross_sell_iec);
				View new_icon = cross_sell_iec
						.getChildAt(cross_sell_iec.getChildCount() - 1);
				((ImageView) new_icon).setImageResource(cs_icons[j]);
				IECDirectTapCrossSellBanner.ConnectGoogleClickEventForView(
						new_icon, cs_pkgname[j]);
				j++;
			} else {

				if (Utils.isNetworkAvailable(act)) {
					DirectTapIcon directTap = new DirectTap.Icon(act)
							.setIconNumber(ad_data[i]).setIconSize(60)
							.setRefreshTimeInterval(60000).setIconOrientation(0)
							.build();

					cross_sell_iec.addView(directTap);
				}
			}
		}
		
		return hsv;
	}
	
	static public void ConnectGoogleClickEventForView(View v,
			final String targetPackageName) {
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToApps(v.getContext(), targetPackageName);
			}
		});
	}
	
	public static void ConnectGooglePlay(Context context, String fullVerLink) {
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		installIntent.setData(Uri.parse(fullVerLink));
		context.startActivity(installIntent);
	}
	
	public static void goToApps(Context context, String appsPackname) {
		if (isAvailable(context, appsPackname)) {
			PackageManager packageManager = context.getPackageManager();
			Intent launchIntent = packageManager
					.getLaunchIntentForPackage(appsPackname);
			// an installed app with no launcher activity, such as a live wallpaper, has none
			if (launchIntent != null)
				context.startActivity(launchIntent);
		} else {
			if (!Utils.isNetworkAvailable(context)) {
				Utils.notifyNetworkSet(new Handler(), context);
			} else {
				String url = "market://details?id=" + appsPackname;
				Func.ConnectGooglePlay(context, url);
			}
		}
	}

	/**
	 * Scans every installed package for an exact name match; a null list counts as not installed.
	 */
	private static boolean isAvailable(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(packageName);
	}	
}
