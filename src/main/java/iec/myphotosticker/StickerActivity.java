/*
 * Runs the photo sticker editor as a full-screen activity. onCreate measures the display, reserves
 * a bottom strip for a banner unless the stored full-version flag is set, stacks a StickerCanvas
 * and the banner views in a RelativeLayout, and creates a home-screen shortcut once. The back key,
 * photo-pick results and lifecycle callbacks move the canvas's cover and editor through their
 * status fields. There are two purchase paths. chargeMoney with GoogleIAB_V3 unlocks everything
 * through charge, and chargeMoney2 with TapjoyMetapsIAB unlocks one group through charge2. The
 * sizes and the stickerActivity reference are public static, so other classes can read them.
 */
package iec.myphotosticker;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.directtap.DirectTap;
import com.directtap.DirectTapIcon;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.metaps.Exchanger;
import com.metaps.ExchangerListener;

import iec.adcrosssell.AdCrossSell;
import iec.mycatphotosticker.free.R;
import iec.tools.Func;
import iec.utils.Utils;

import inapps.GoogleIAB_V3;
import inapps.IEC_Inapp_Result;
import inapps.TapjoyMetapsIAB;

import java.io.File;
import java.util.List;

public class StickerActivity extends Activity {

	/**
	 * Drawing area size in pixels. onCreate replaces these defaults with the display size, then
	 * cuts the banner strip from HEIGHT while the full version is not owned.
	 */
	public static float WIDTH = 480.0F;
	public static float HEIGHT = 854.0F;
	// full screen height, including the banner area
	public static float RHEIGHT = 854.0F;
	
    /**
     * Set to the current instance at the start of onCreate. The anonymous callbacks and the
     * purchase methods reach the canvas through it.
     */
    public static StickerActivity stickerActivity;
    
	public StickerCanvas stickerCanvas;
	
    /**
     * Created lazily by chargeMoney2. onResume checks it for null before use.
     */
    public TapjoyMetapsIAB tmiab;
	
    /**
     * Created lazily by chargeMoney. When present, it sees activity results first and is notified
     * in onDestroy.
     */
    GoogleIAB_V3 giad;
    
    Handler hr;
    
    /**
     * Launch counter stored under runActTimesStr. onCreate reads it, adds one and writes it back,
     * and the value then picks which bottom banner is attached.
     */
    int runActTimes = 0;
	
	/**
	 * Becomes true once a photo has been loaded into the editor. onDestroy then frees the editor
	 * resources and ends the process instead of doing a plain destroy.
	 */
	boolean isAutoDestroy = false;
    
	/**
	 * Copy of the isFullVer preference. While it is true, onCreate adds no banners and
	 * showExchanger shows nothing.
	 */
	boolean isFullVer = false;
    
	String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
    AdView adView;
    boolean isAddBanner = false;
    
  	String[] bannerCountries = {"US", "UK", "AU", "DE", "IT", "FR", "IN", 
  			"ID","TW","HK","SG","MY","ZA"}; 
  	/**
  	 * Preference file whose stopPreAd and stopPostAd flags are both set to true by charge.
  	 */
  	SharedPreferences showAds = null;
  	boolean stopPreAd = false, stopPostAd = false;
  	String runActTimesStr = "runActTimes_5";
      
  	/**
  	 * SIM country ISO code from TelephonyManager. chargeMoney passes it to containCountryMetaps to
  	 * choose between askToBuy and askConnect.
  	 */
  	String phoneId = "";
    
  	DirectTapIcon dticon;
    
  	/**
  	 * Created on every run without the full version, but attached only on runs where the
  	 * launch-count rotation picks it.
  	 */
  	IECDirectTapCrossSellBanner iecDirectTapCrossSellBanner;
  	
  	// other launcher names
  	private String[] launcherNames = { "com.android.launcher",
  			"com.android.launcher2", "com.htc.launcher", "com.motorola.launcher", 
  			"com.motorola.dlauncher", "com.fede.launcher", "com.lge.launcher",
  			"org.adw.launcher", "com.motorola.launcher", "com.motorola.dlauncher",
  			"com.lge.launcher", "com.gau.go.launcherex" };
  	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stickerActivity = this;
        isRoot();
        
        // The default is 0, so the first launch stores 1. The new count is committed right away,
        // before any layout work.
        runActTimes = Func.getPrefer(stickerActivity).getInt(
				runActTimesStr, 0);
		runActTimes++;
		
		// ADCrossSell
        new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// init the configuration of ad cross sell
		    	AdCrossSell.initIECAdPlatform(stickerActivity);
		        // init the phone datas of ad cross sell
		    	AdCrossSell.initPhoneDatas(stickerActivity);
		        new AdCrossSell(stickerActivity).showNotification();
		        new AdCrossSell(stickerActivity).showFullScreen(false);
			}
		}, 5000);
		
        showAds = getSharedPreferences("showAds", MODE_WORLD_READABLE);
		
		SharedPreferences.Editor editor = Func.getPrefer(stickerActivity).edit();
		
		editor.putInt(runActTimesStr,
				runActTimes);
		
		editor.commit();
		
        isFullVer = Func.getPrefer(stickerActivity).getBoolean("isFullVer", false);
        
        hr = new Handler();
        
        // RHEIGHT keeps the full display height so that charge can restore HEIGHT after a purchase
        // without measuring again.
        Display d = getWindowManager().getDefaultDisplay();
        WIDTH = d.getWidth();
        HEIGHT = d.getHeight();
        RHEIGHT = d.getHeight();
        
        // The strip height grows with screen width. A display 720 px wide falls in the 600 to 1079
        // band, so a height of 1280 becomes 1180. Widths from 480 to 599 get 75 in both of their
        // branches.
        if (!isFullVer) {
			// leave room for the banner at the bottom
			if (WIDTH < 320) {
				HEIGHT -= 37;
			} else if (WIDTH >= 320 && WIDTH < 480) {
				HEIGHT -= 50;
			} else if (WIDTH >= 480 && WIDTH < 540) {
				HEIGHT -= 75;
			} else if (WIDTH >= 540 && WIDTH < 600) {
				HEIGHT -= 75;
			} else if (WIDTH >= 600 && WIDTH < 1080) {
				HEIGHT -= 100;
			} else {
				HEIGHT -= 150;
			}
			
			Func.DeBugSword("It is not full ver");
		}
		
        // get current country code
      	TelephonyManager tm = (TelephonyManager) getSystemService(
  				TELEPHONY_SERVICE);
  		phoneId = tm.getSimCountryIso();
        
        // The canvas is added first. The banners added later in the same RelativeLayout are drawn
        // over its bottom edge.
        relativeLayout = new RelativeLayout(this);
      	
        stickerCanvas = new StickerCanvas(this);
        
        relativeLayout.addView(stickerCanvas);
        
        if (!isFullVer) {
			
			// Every banner shares this one params object with ALIGN_PARENT_BOTTOM, so they all
			// occupy the same bottom spot. The local banner lies under whichever ad view is added
			// after it.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			
			// add the iec banner
			ImageView localIECBanner = new ImageView(this);
            localIECBanner.setBackgroundColor(0xFFFAFAFA);
            localIECBanner.setScaleType(ImageView.ScaleType.FIT_CENTER);
            localIECBanner.setImageResource(R.drawable.iec_banner);
            // Tapping the local banner opens a store page through an ACTION_VIEW intent.
            localIECBanner.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent installIntent = new Intent(Intent.ACTION_VIEW);
					installIntent
							.setData(Uri
									.parse("https://play.google.com/store/apps/details?id=iec.moodplay.free"));
					startActivity(installIntent);
				}
			});
            relativeLayout.addView(localIECBanner, params);
			
			// create an ad view
      adView = new AdView(this);
      adView.setAdSize(AdSize.BANNER);
      adView.setAdUnitId(getString(R.string.admob_banner_id));
      
      // start loading whatever
      AdRequest adRequest = new AdRequest.Builder().build();
      adView.loadAd(adRequest);
			
			// add listener
      adView.setAdListener(new AdListener() {

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					adView.setBackgroundColor(Color.BLACK);
				}
			});
            
            // add DirectTap banner
            iecDirectTapCrossSellBanner = new IECDirectTapCrossSellBanner(
            		stickerActivity);
            Func.DeBugSword("Add DirectTap banner");
			
			// This check uses Utils.isRoot. On such devices the AdMob view is always attached.
			if (Utils.isRoot()) {
				relativeLayout.addView(adView, params);
			} else {
				// Integer division groups launches into blocks of five. Runs 1 to 4 give 0 and
				// show AdMob, runs 5 to 9 give 1 and show the DirectTap banner, and runs 10 to 14
				// give 2, which is even, so AdMob returns.
				if ((runActTimes / 5) % 2 == 0) {// Admob
					relativeLayout.addView(adView, params);
				} else {// DirectTap

          relativeLayout.addView(iecDirectTapCrossSellBanner, params);
				}
			}
		}
		
        setContentView(relativeLayout);
        
        // The shortcut_created preference is a second guard. The install broadcast goes out at
        // most once, even when no launcher can be queried.
        if (!hasShortcut()) {
        	SharedPreferences sPref = Func.getPrefer(this);
        	if (!sPref.getBoolean("shortcut_created", false)) {
        		// create the shortcut only once
                addShortcut();
                SharedPreferences.Editor edit = sPref.edit();
                edit.putBoolean("shortcut_created", true);
                edit.commit();
        	}
		}
        
    }
    
    /**
     * Root view built in onCreate. charge removes ad views from it after a purchase.
     */
    RelativeLayout relativeLayout = null;
    
    /**
     * photoFrame may be null, so it is checked before its frame is deleted. The canvas resources
     * are freed before finish.
     */
    public void exitApp()
    {
    	if (stickerCanvas.stickerEditor.photoFrame != null) {
        	stickerCanvas.stickerEditor.photoFrame.delFrame();
		}
    	stickerCanvas.delRes();
    	finish();
    }
    
    /**
     * Only the back key is handled, and every path returns false. In the editor, back first closes
     * the tutorial, an open list, the preview or the purchase overlay, one layer per press. Only
     * when none of these is open does it reopen the photo chooser. On the cover, back moves
     * between the main, exit, about and popup screens.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
    	
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		if (stickerCanvas.status == stickerCanvas.MainEditor) {
				if (stickerCanvas.stickerEditor.isShowTutorials) {
					stickerCanvas.stickerEditor.isShowTutorials = false;
					return false;
				}
				
				// 2: animate the opened list out
				if (stickerCanvas.stickerEditor.status == stickerCanvas.stickerEditor.AddFrameList) {
					stickerCanvas.stickerEditor.photoFrameList.setAniStatus(2);
					return false;
				} else if (stickerCanvas.stickerEditor.status == stickerCanvas.stickerEditor.AddDokuyiList) {
					stickerCanvas.stickerEditor.dokuyiFrameList.setAniStatus(2);
					return false;
				} else if (stickerCanvas.stickerEditor.status == stickerCanvas.stickerEditor.AddComponentsList) {
					stickerCanvas.stickerEditor.componentsFrameList.setAniStatus(2);
					return false;
				} else if (stickerCanvas.stickerEditor.status == stickerCanvas.stickerEditor.AddCharacterList) {
					stickerCanvas.stickerEditor.characterFrameList.setAniStatus(2);
					return false;
				} else if (stickerCanvas.stickerEditor.status == stickerCanvas.stickerEditor.LastPreview) {
					// Leaving the preview restores the status saved in LastStatus and restarts the
					// banner animation.
					stickerCanvas.stickerEditor.status = stickerCanvas.stickerEditor.LastStatus;
					stickerCanvas.stickerEditor.bannerAniStatus = 1;
					return false;
				} else if (stickerCanvas.stickerEditor.isBuyIab) {
					if (tmiab.isShowInter) {
						tmiab.isShowInter = false;
					} else
						stickerCanvas.stickerEditor.isBuyIab = false;
					return false;
				}
				
	    		PhotoPreference.choosePhoto(stickerActivity, 1);
			} else {
				if (stickerCanvas.stickerCover.status == stickerCanvas.stickerCover.MainCover) {
	    			stickerCanvas.stickerCover.ani_status = stickerCanvas.stickerCover.Go_to_Exit;
				} else if (stickerCanvas.stickerCover.status == stickerCanvas.stickerCover.Exit) {
					stickerCanvas.stickerCover.ani_status = stickerCanvas.stickerCover.Go_to_MainCover;
				} else if (stickerCanvas.stickerCover.status == stickerCanvas.stickerCover.About) {
					stickerCanvas.stickerCover.status = stickerCanvas.stickerCover.MainCover;
				} else if (stickerCanvas.stickerCover.status == stickerCanvas.stickerCover.ShowPopup) {
					stickerCanvas.stickerCover.ani_status = stickerCanvas.stickerCover.Go_to_MainCover;
				}
			}
        } 
        
    	
		return false;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if (giad != null) {// let the billing helper handle its own results
    		if(giad.onActivityResult(requestCode, resultCode, data))
    			return;
		}
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// Only RESULT_OK results are passed to PhotoPreference, so a cancelled pick does nothing.
    	// If PhotoPreference does not handle the result, or handles it with a null bitmap, the
    	// tips_1 toast is shown.
    	if(resultCode == RESULT_OK){
    		if (PhotoPreference.onActivityResult(stickerActivity, requestCode, resultCode, data)) {
				
    			if (PhotoPreference.bit != null) {
    				
    				// An editor that is already open goes back to the cover first. The steps that
    				// follow rebuild it in order: set the photo, reset the animation, free the
    				// cover resources, load the editor resources, switch status, then scale the
    				// photo.
    				if (stickerCanvas.status == stickerCanvas.MainEditor) {
    					
    					stickerCanvas.stickerEditor.backToCover();
					}
    				
    				stickerCanvas.stickerEditor.LovePhoto = PhotoPreference.bit;
    				
    				stickerCanvas.stickerEditor.reSetAni();
    				
    				// From here on, onDestroy takes the path that ends the process.
    				this.isAutoDestroy = true;
    				
    				stickerCanvas.stickerCover.delRes();
    				
    				stickerActivity.stickerCanvas.stickerEditor.loadRes();
					
    				stickerCanvas.status = stickerCanvas.MainEditor;
    				
    				stickerCanvas.stickerEditor.setPhotoScale();
    				
				} else {
					Func.ShowToast(stickerActivity, stickerActivity.getString(R.string.tips_1), 1);
				}
			} else {
				Func.ShowToast(stickerActivity, stickerActivity.getString(R.string.tips_1), 1);
			}
    		
       }

       }
    
    @Override
    protected void onPause() {
    	// True is stored on every pause. onResume stores false only when the editor is showing, so
    	// on the cover the stored value stays true.
    	stickerCanvas.stickerCover.saveIsLoadLastStatus(true);
    	super.onPause();
    }
    
    @Override
    protected void onResume() {
    	if (stickerCanvas.status == stickerCanvas.MainEditor) {
			stickerCanvas.stickerCover.saveIsLoadLastStatus(false);
		}
    	
    	super.onResume();
    	
    	// tmiab exists only after chargeMoney2 has run. On resume, it is asked to refresh points
    	// if needed.
    	if (tmiab != null) {
    		tmiab.updatePointsIfNeed();
		}
    }
    
    @Override
    protected void onDestroy() {
    	
    	Func.DeBugSword("It is Running destroy");
    	
    	// The running flag is cleared and the last-status flag saved before any resources are
    	// freed.
    	stickerCanvas.isRunning = false;
    	
    	stickerCanvas.stickerCover.saveIsLoadLastStatus(true);
    	
    	if (giad != null) {
			giad.shouldBeCalledAfterDestory();
		}
    	
    	// If a photo was loaded, the editor and canvas resources are freed and the process is
    	// ended with System.exit. Otherwise, only the ad view is destroyed before the normal
    	// super.onDestroy.
    	if (isAutoDestroy) {
    		
    		if (stickerCanvas.stickerEditor.photoFrame != null)
    		{
    			stickerCanvas.stickerEditor.photoFrame.delFrame();
    		}
    		
    		stickerCanvas.stickerEditor.delRes();
		
    		stickerCanvas.delRes();
    		
    		super.onDestroy();
    		
    		System.exit(0);
    		android.os.Process.killProcess(android.os.Process.myPid());
    		
		} else {
			if (adView != null) {
				adView.destroy();
			}
			super.onDestroy();
		}
    }
    
	/**
	 * Adds a shortcut to the desktop.
	 * 
	 * @return true if the shortcut broadcast was sent
	 */
	public boolean addShortcut() {
		// The broadcast is sent only when getMainActivityIntent returns an intent. A true result
		// means only that the broadcast was sent, not that a launcher accepted it.
		boolean addSuccess = false;
		Intent shortcutintent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");

		// do not create a duplicate home screen shortcut
		shortcutintent.putExtra("duplicate", false);

		// The name shown under the shortcut
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				getString(iec.libs.utils.R.string.app_name));
		// The icon is passed as a resource reference into this package, not as a bitmap.
		Parcelable icon = Intent.ShortcutIconResource.fromContext(
				getApplicationContext(), R.drawable.icon);

		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

		// Add the intent so the correct component can be launched
		final Intent intent = getMainActivityIntent();
		if (intent != null) {
			shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
			// Now, broadcast the intent to the launcher
			sendBroadcast(shortcutintent);
			addSuccess = true;
		}
		return addSuccess;
	}

	/**
	 * Returns an explicit MAIN/LAUNCHER intent for the first launcher activity the package manager
	 * reports for this package. The shortcut therefore opens the app's declared entry activity by
	 * component name.
	 */
	private Intent getMainActivityIntent() {
		// Retrieve all activities that can match the given intent
		final Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(getPackageName());
		final List<ResolveInfo> apps = getPackageManager()
				.queryIntentActivities(resolveIntent, 0);

		// Take the first launcher activity
		ResolveInfo ri = apps.iterator().next();
		if (ri != null) {
			final String subPackageName = ri.activityInfo.packageName;
			final String className = ri.activityInfo.name;

			// Making intent for a particular activity
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			ComponentName cn = new ComponentName(subPackageName, className);
			intent.setComponent(cn);

			return intent;
		}
		return null;
	}

	/**
	 * Check the known launchers for an existing shortcut
	 * 
	 * @return true if any launcher already has a shortcut with the app name
	 */
	private boolean hasShortcut() {
		boolean isInstallShortcut = false;
		// Each launcher's favorites provider is queried for rows whose title equals the trimmed
		// app name. A provider that is missing or refuses access throws, and that launcher is
		// skipped. The result stays false unless some launcher returns at least one row.
		for (int i = 0; i < launcherNames.length; i++) {
			final String launcherName = launcherNames[i];
			ContentResolver cr = getContentResolver();
			Uri CONTENT_URI = Uri.parse("content://" + launcherName
					+ ".settings/favorites?notify=true");
			try {
				Cursor c = cr
						.query(CONTENT_URI,
								new String[] { "title", "iconResource" },
								"title=?",
								new String[] { getString(iec.libs.utils.R.string.app_name).trim() }, null);
				if (c != null && c.getCount() > 0) {
					isInstallShortcut = true;
					System.out.println(launcherName + " has short cut");
				}
				if (c != null) {
					c.close();
				}
			} catch (Exception ex) {
				// launcher not present or not readable
			}
		}
		return isInstallShortcut;
	}
    
    /**
     * Creates the billing helper once. Its success callback shows a toast, unlocks everything
     * through charge and closes the purchase overlay, and a failed purchase does nothing. The SIM
     * country then picks askToBuy or askConnect.
     */
    public void chargeMoney(){
    	if (giad == null) {
			giad = new GoogleIAB_V3(this,hr, new IEC_Inapp_Result() {
				
				@Override
				public void onPurchaseSuccess(int purchase_item, int purchase_item_sub) {
					Toast.makeText(stickerActivity, R.string.purchase_success, Toast.LENGTH_LONG).show();
					charge();
					stickerActivity.stickerCanvas.stickerEditor.isBuyIab = false;
				}
				
				@Override
				public void onPurchaseFail(String msg) {
					
				}
			});
		}
    	if (TapjoyMetapsIAB.containCountryMetaps(phoneId)) {
    		giad.askToBuy();
		} else {
			giad.askConnect();
		}
    }
    
    /**
     * Unlocks every item. saveLock stores each group of the four lists as unlocked, and the
     * isUnLock arrays of the four loaded frames are set to true directly, with any null array
     * skipped.
     */
    public void charge() {//收費後
    	int i;
		
		// set no locked
		for (i = 0; i < stickerActivity.stickerCanvas.stickerEditor.photoFrameList.isUnLock.length; i++) {
			stickerActivity.stickerCanvas.stickerEditor.photoFrameList.saveLock(i, true);
		}
		for (i = 0; i < stickerActivity.stickerCanvas.stickerEditor.dokuyiFrameList.isUnLock.length; i++) {
			stickerActivity.stickerCanvas.stickerEditor.dokuyiFrameList.saveLock(i, true);
		}
		for (i = 0; i < stickerActivity.stickerCanvas.stickerEditor.componentsFrameList.isUnLock.length; i++) {
			stickerActivity.stickerCanvas.stickerEditor.componentsFrameList.saveLock(i, true);
		}
		for (i = 0; i < stickerActivity.stickerCanvas.stickerEditor.characterFrameList.isUnLock.length; i++) {
			stickerActivity.stickerCanvas.stickerEditor.characterFrameList.saveLock(i, true);
		}
		
		if (stickerActivity.stickerCanvas.stickerEditor.photoFrame.isUnLock != null)
		for (i = 0; i < stickerActivity.stickerCanvas.stickerEditor.photoFrame.isUnLock.length; i++) {
			stickerActivity.stickerCanvas.stickerEditor.photoFrame.isUnLock[i] = true;
		}
		if (stickerActivity.stickerCanvas.stickerEditor.dokuyiFrame.isUnLock != null)
		for (i = 0; i < stickerActivity.stickerCanvas.stickerEditor.dokuyiFrame.isUnLock.length; i++) {
			stickerActivity.stickerCanvas.stickerEditor.dokuyiFrame.isUnLock[i] = true;
		}
		if (stickerActivity.stickerCanvas.stickerEditor.componentsFrame.isUnLock != null)
		for (i = 0; i < stickerActivity.stickerCanvas.stickerEditor.componentsFrame.isUnLock.length; i++) {
			stickerActivity.stickerCanvas.stickerEditor.componentsFrame.isUnLock[i] = true;
		}
		if (stickerActivity.stickerCanvas.stickerEditor.characterFrame.isUnLock != null)
		for (i = 0; i < stickerActivity.stickerCanvas.stickerEditor.characterFrame.isUnLock.length; i++) {
			stickerActivity.stickerCanvas.stickerEditor.characterFrame.isUnLock[i] = true;
		}
		
		// Storing isFullVer makes the next onCreate skip the banner strip and ad views. In this
		// session, HEIGHT goes back to the full display height right away and the ad views are
		// removed from the layout.
		isFullVer = true;
		SharedPreferences.Editor editor = Func.getPrefer(stickerActivity)
				.edit();
		editor.putBoolean("isFullVer", isFullVer);
		editor.commit();
		
		HEIGHT = RHEIGHT;
		if (relativeLayout != null) {
			if (adView != null) {
				relativeLayout.removeView(adView);
				adView = null;
			}
			if (dticon != null) {
				relativeLayout.removeView((View)dticon.getParent());
				dticon = null;
			}
			Func.DeBugSword("is remove admob");
		}

		// update shared preferences
		SharedPreferences
				.Editor sPrefEditor = this.getSharedPreferences("showAds",
						MODE_WORLD_READABLE).edit();
		// Both ad flags in the showAds file read true from now on.
		sPrefEditor.putBoolean("stopPreAd", true);
		sPrefEditor.putBoolean("stopPostAd", true);
		sPrefEditor.commit();
    }
    
    /**
     * Buys one group of one item type. The helper is created once, asked to refresh points and
     * wait for the update, then connected for purchase_item and item_sub. The overlay flag is
     * raised, and showInappTimes is increased, stored and paired with the current time. The
     * success callback unlocks by the ids it receives, not by the arguments of this call.
     */
    public void chargeMoney2(final int purchase_item, final int item_sub){
    	if (tmiab == null) {
    		tmiab = new TapjoyMetapsIAB(this, hr, new IEC_Inapp_Result() {
				
				@Override
				public void onPurchaseSuccess(int purchase_item, int purchase_item_sub) {
					Toast.makeText(stickerActivity, R.string.purchase_success, Toast.LENGTH_LONG).show();
					charge2(purchase_item, purchase_item_sub);
				}
				
				@Override
				public void onPurchaseFail(String msg) {
					
				}
			});
		}
    	if (tmiab != null) {
    		tmiab.waitForUpdate = true;
    		tmiab.updatePointsIfNeed();
		}
    	tmiab.askConnect(purchase_item, item_sub);
    	stickerCanvas.stickerEditor.isBuyIab = true;
    	tmiab.showInappTimes++;
		SharedPreferences.Editor editor = Func.getPrefer(stickerActivity)
				.edit();
		editor.putInt("showInappTimes", tmiab.showInappTimes);
		editor.commit();
        tmiab.showInterTime = System.currentTimeMillis();
    }
    
    /**
     * curBuyType picks the list: 0 frames, 1 dokuyi, 2 components, 3 characters, and any other
     * value only closes the overlay. The bought group is saved as unlocked, then each loaded
     * item's isUnLock is recomputed. For example, with unLockNum 3, an item at Index 3 in a
     * still-locked group stays locked, Index 2 is unlocked, and every item in the group just saved
     * is unlocked.
     */
    public void charge2(int curBuyType, int curBuySubId){
    	stickerCanvas.stickerEditor.isBuyIab = false;
    	
    	switch (curBuyType) {
		case 0:// frames
			stickerActivity.stickerCanvas.stickerEditor.photoFrameList.saveLock(curBuySubId, true);
			// For frames, the test reads photoFrame's own group_ID and dokuyi_ID instead of a
			// per-item entry, so every slot gets the same result.
			if (stickerActivity.stickerCanvas.stickerEditor.photoFrame.isUnLock != null)
			for (int i = 0; i < stickerActivity.stickerCanvas.stickerEditor.photoFrame.isUnLock.length; i++) {
				if (!stickerActivity.stickerCanvas.stickerEditor.photoFrameList.isUnLock
						[stickerActivity.stickerCanvas.stickerEditor.photoFrame.group_ID] && 
						stickerActivity.stickerCanvas.stickerEditor.photoFrame.dokuyi_ID >= 
						stickerActivity.stickerCanvas.stickerEditor.photoFrameList.unLockNum) {
					stickerActivity.stickerCanvas.stickerEditor.photoFrame.isUnLock[i] = false;
				} else {
					stickerActivity.stickerCanvas.stickerEditor.photoFrame.isUnLock[i] = true;
				}
			}
			break;
		case 1:// dokuyi
			stickerActivity.stickerCanvas.stickerEditor.dokuyiFrameList.saveLock(curBuySubId, true);
			if (stickerActivity.stickerCanvas.stickerEditor.dokuyiFrame.isUnLock != null)
			for (int i = 0; i < stickerActivity.stickerCanvas.stickerEditor.dokuyiFrame.isUnLock.length; i++) {
				if (!stickerActivity.stickerCanvas.stickerEditor.dokuyiFrameList.isUnLock
						[stickerActivity.stickerCanvas.stickerEditor.dokuyiFrameList.SMTemp[i].Group_ID] && 
						stickerActivity.stickerCanvas.stickerEditor.dokuyiFrameList.SMTemp[i].Index >= 
						stickerActivity.stickerCanvas.stickerEditor.dokuyiFrameList.unLockNum) {
					stickerActivity.stickerCanvas.stickerEditor.dokuyiFrame.isUnLock[i] = false;
				} else {
					stickerActivity.stickerCanvas.stickerEditor.dokuyiFrame.isUnLock[i] = true;
				}
			}
			break;
		case 2:// components
			stickerActivity.stickerCanvas.stickerEditor.componentsFrameList.saveLock(curBuySubId, true);
			if (stickerActivity.stickerCanvas.stickerEditor.componentsFrame.isUnLock != null)
			for (int i = 0; i < stickerActivity.stickerCanvas.stickerEditor.componentsFrame.isUnLock.length; i++) {
				if (!stickerActivity.stickerCanvas.stickerEditor.componentsFrameList.isUnLock
						[stickerActivity.stickerCanvas.stickerEditor.componentsFrameList.
						 SMTemp[i].Group_ID] && 
						stickerActivity.stickerCanvas.stickerEditor.componentsFrameList.SMTemp[i].Index >= 
						stickerActivity.stickerCanvas.stickerEditor.componentsFrameList.unLockNum) {
					stickerActivity.stickerCanvas.stickerEditor.componentsFrame.isUnLock[i] = false;
				} else {
					stickerActivity.stickerCanvas.stickerEditor.componentsFrame.isUnLock[i] = true;
				}
			}
			break;
		case 3:// characters
			stickerActivity.stickerCanvas.stickerEditor.characterFrameList.saveLock(curBuySubId, true);
			if (stickerActivity.stickerCanvas.stickerEditor.characterFrame.isUnLock != null)
			for (int i = 0; i < stickerActivity.stickerCanvas.stickerEditor.characterFrame.isUnLock.length; i++) {
				if (!stickerActivity.stickerCanvas.stickerEditor.characterFrameList.isUnLock
						[stickerActivity.stickerCanvas.stickerEditor.characterFrameList.
						 SMTemp[i].Group_ID] && 
						stickerActivity.stickerCanvas.stickerEditor.characterFrameList.SMTemp[i].Index >= 
						stickerActivity.stickerCanvas.stickerEditor.characterFrameList.unLockNum) {
					stickerActivity.stickerCanvas.stickerEditor.characterFrame.isUnLock[i] = false;
				} else {
					stickerActivity.stickerCanvas.stickerEditor.characterFrame.isUnLock[i] = true;
				}
			}
			break;
		default:
			break;
		}
    	
    }
    
	/**
	 * Shows the DirectTap full screen ad unless the full version was bought
	 */
	public void showExchanger() {
		if (!isFullVer) {
			// The DirectTap starter is built and started on each call, just before its full screen
			// view is shown.
			new DirectTap.Starter(stickerActivity, getString(R.string.direct_tap_id)).start();
			new DirectTap.FullScreen(this).show();
		}
	}

	/**
	 * Shows the Exchanger finish screen. The listener only logs each event and returns true from
	 * onShowNotPossible.
	 */
	public void showFinishExchanger() {
		Exchanger.showFinishScreen(stickerActivity, new ExchangerListener() {

			@Override
			public void onStartWaiting(Activity activity) {
				// 插頁廣告開始
				Func.DeBugSword("------------------>onStartWaiting");
			}

			@Override
			public boolean onShowNotPossible(Activity activity, int reason) {
				// 插頁廣告無法展示
				Func.DeBugSword("------------------>onShowNotPossible");
				return true;

			}

			@Override
			public void onShow(Activity activity) {
				// 插頁廣告展示
				Func.DeBugSword("------------------>onShow");
			}

			@Override
			public void onDismiss(Activity activity, int reason) {
				// 插頁廣告關閉
				Func.DeBugSword("------------------>onDismiss");
			}
		}, false);
	}
    
  	/**
  	 * Result of isRoot, which onCreate calls. The banner choice reads Utils.isRoot instead.
  	 */
  	boolean rooted = false;

	/**
	 * Counts the device as rooted when an su file exists in /system/bin or /system/xbin. Any
	 * exception during the check also counts as rooted.
	 */
	public boolean isRoot() {
	    try {
	    	if ((!new File("/system/bin/su").exists()) && (!new File("/system/xbin/su").exists())){
	    		rooted = false;
	    	} else {
	    		rooted = true;
	    	}
		} catch (Exception e) {
			rooted = true;
		}
	    return rooted;
	}
    
}
