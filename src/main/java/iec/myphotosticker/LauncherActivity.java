/*
 * Launch screen that wraps ads around entry into StickerActivity unless the saved "isFullVer"
 * preference is set. With network it shows a spinner and waits for an Appnext bubble, the start
 * ad. It then moves on to StickerActivity while loading an AdMob interstitial, the end ad, which
 * onResume shows when the user comes back. The static adStatus steps through the AD_STATUS_
 * values, and every callback, the 5-second timers, onResume and the back key test it. isHide is
 * set in onPause and cleared in onResume, and it stops StickerActivity from being started while
 * this screen is not in front.
 */
package iec.myphotosticker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.appnext.appnextsdk.Appnext;
import com.appnext.appnextsdk.NoAdsInterface;
import com.appnext.appnextsdk.OnAdLoadInterface;
import com.appnext.appnextsdk.PopupClosedInterface;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import iec.mycatphotosticker.free.R;
import iec.tools.Func;

public class LauncherActivity extends Activity {
	
	public static int WIDTH = 240;
	public static final String sPrefName = "emoji_ad";
	final int AD_STATUS_INIT = 0;
    final int AD_STATUS_LOADING_START=1;
    final int AD_STATUS_SHOWING_START = 2;
    final int AD_STATUS_LOADING_END=3;
    final int AD_STATUS_READY_END=4;
    final int AD_STATUS_SHOWING_END=5;
    final int AD_STATUS_FAIL = 6;

    /**
     * Static, so it outlives one instance; onCreate resets it for each launch.
     */
    static int adStatus = 0;//current stage of the launch ad flow
    /**
     * appnextload is true while the bubble is up, for the back key. appnextmiss is set once the
     * launcher has moved on, so a late adLoaded no longer shows the bubble.
     */
    boolean appnextload = false;
    boolean isHide = false;
	Appnext appnext;
	InterstitialAd interstitial_ad;
	
    boolean appnextshow = false;
    boolean appnextmiss = false;
    boolean isFullVer = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Display d = getWindowManager().getDefaultDisplay();
		WIDTH = d.getWidth();
		adStatus = AD_STATUS_INIT;
		
		isFullVer = Func.getPrefer(this).getBoolean("isFullVer", false);
		if(!isFullVer){
			tryToShowAdMobFullAd();
		}
		else{
			startActivity(new Intent(this, StickerActivity.class));
			finish();
		}
		
	}
	
	public void tryToShowAdMobFullAd(){
		if(Func.isNetworkAvailable(LauncherActivity.this)){
			interstitial_ad = new InterstitialAd(LauncherActivity.this);
			interstitial_ad.setAdUnitId(getString(R.string.admob_fullscreen_id));
			interstitial_ad.setAdListener(admobListener);
			
			appnext = new Appnext(this);
			appnext.setAppID("YOUR_APPNEXT_APP_ID");
			
			// Only callbacks are registered here; the resulting AD_STATUS_LOADING_START is what
			// the timer below and the back key look for.
			loadStartAD();
			
			// give up on the start ad if it has not shown after 5 seconds
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(adStatus==AD_STATUS_LOADING_START){
						adStatus = AD_STATUS_LOADING_END;
						jumpToNextActivity();
					}
				}
			}, 5000);
			
			LinearLayout loadLayout = new LinearLayout(LauncherActivity.this);
			loadLayout.setGravity(Gravity.CENTER);
			loadLayout.setBackgroundColor(Color.BLACK);
			loadLayout.addView(new ProgressBar(LauncherActivity.this), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			setContentView(loadLayout);
		}
		else{
			cancelAndGoMainActivity();
		}
	}
	
	/**
	 * appnextmiss is set first so that a bubble loading late is not shown over StickerActivity.
	 * Nothing is started if the launcher is already hidden; onResume goes on from here then.
	 */
	void jumpToNextActivity(){
    	appnextmiss = true;
    	appnextload = false;
    	
    	if(!isHide){
    		// Starts loading the interstitial before StickerActivity covers this screen, so it may
    		// be ready when onResume runs again.
    		loadEndAD(); 
    		startActivity(new Intent(LauncherActivity.this, StickerActivity.class));
    		Func.DeBugSword("1111111111111----------->");
    		
    	}else{
    		adStatus = AD_STATUS_INIT;
    	}
    }
	
	void loadStartAD(){
		adStatus = AD_STATUS_LOADING_START;
		appnext.setAdLoadInterface(new OnAdLoadInterface() {
			@Override
			public void adLoaded() {
				if(appnextmiss==false){
					appnext.showBubble();
					adStatus = AD_STATUS_SHOWING_START;
					appnextload = true;
				}
			}
		});
		appnext.setPopupClosedCallback(new PopupClosedInterface() {
			@Override
			public void popupClosed() {
				// Only a bubble shown during the start stage leads on to StickerActivity; closing
				// it in any other state just finishes.
				if(adStatus==AD_STATUS_SHOWING_START){
					loadEndAD(); 
					startActivity(new Intent(LauncherActivity.this, StickerActivity.class));
					appnextload = false;
					Func.DeBugSword("-------------------->MainActivity1");
				}
				else{
					finish();
				}
			}
		});
		appnext.setNoAdsInterface(new NoAdsInterface() {
			@Override
			public void noAds() {
				jumpToNextActivity();
			}
		});
	}
	
	void loadEndAD(){
    	adStatus = AD_STATUS_LOADING_END;
    	AdRequest adRequest = new AdRequest.Builder().build();
		interstitial_ad.loadAd(adRequest);
		Func.DeBugSword("---------->loadAD"+adStatus);
    }
	
	/**
	 * Offline path: no ad is loaded, and failAD marks the flow failed and finishes.
	 */
	void cancelAndGoMainActivity(){
		if(!isHide){
			startActivity(new Intent(this, StickerActivity.class));
		}
		failAD();
	}
	void failAD(){
		adStatus = AD_STATUS_FAIL;
		finish();
	}
	
	@Override
	protected void onPause() {
		isHide = true;
	    super.onPause();
	}
	
	/**
	 * The interstitial is shown only from onResume, which sets AD_STATUS_SHOWING_END, so closing
	 * it takes the finish branch. onAdLoaded sets the AD_STATUS_READY_END that onResume waits for.
	 */
	AdListener admobListener = new AdListener(){
		@Override		  
		public void onAdClosed() {
			if(adStatus==AD_STATUS_SHOWING_START){
				loadEndAD(); 
				startActivity(new Intent(LauncherActivity.this, StickerActivity.class));
				Func.DeBugSword("-------------------->MainActivity1");
			}
			else{
				finish();
			}
			super.onAdClosed();
		}
		@Override
		public void onAdFailedToLoad(int errorCode) {
			super.onAdFailedToLoad(errorCode);
		}
		@Override
		public void onAdLeftApplication() {
			super.onAdLeftApplication();
		}
		@Override
		public void onAdLoaded() {
			adStatus = AD_STATUS_READY_END;
			super.onAdLoaded();
		}
		@Override
		public void onAdOpened() {
			super.onAdOpened();
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// On returning while the interstitial is still loading, wait 5 more seconds, then show it
		// if it has loaded, else give up and finish.
		if(adStatus ==AD_STATUS_LOADING_END){
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(interstitial_ad.isLoaded()==false){
						adStatus = AD_STATUS_FAIL;
						failAD();
					}else if(adStatus==AD_STATUS_READY_END && !isHide){
						interstitial_ad.show();
						adStatus=AD_STATUS_SHOWING_END;
					}
				}
			}, 5000);
		}
		// If the ad is not loaded, failAD has already finished the activity; the status is still
		// set to shown.
		if(adStatus==AD_STATUS_READY_END){
			if (interstitial_ad.isLoaded())interstitial_ad.show();
			else failAD();
			Func.DeBugSword("end------------->");
			adStatus=AD_STATUS_SHOWING_END;
		}
		else if(adStatus==AD_STATUS_FAIL){
			failAD();
		}
		// isHide must be cleared before the next check; otherwise jumpToNextActivity would only
		// reset the status instead of starting StickerActivity.
		isHide = false;
		if(adStatus==AD_STATUS_INIT && appnextmiss){
			jumpToNextActivity();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Func.DeBugSword("------->back"+adStatus);
		// Back during the start stage skips the bubble wait. While the bubble is up, back returns
		// false without reaching super.onKeyDown.
		if(adStatus==AD_STATUS_LOADING_START){
			Func.DeBugSword("------->back1");
			if(KeyEvent.KEYCODE_BACK==keyCode){
				Func.DeBugSword("------->back2");
				adStatus = AD_STATUS_LOADING_END;
				jumpToNextActivity();
				return true;
			}
		}
		else if(appnextload){
			if(KeyEvent.KEYCODE_BACK==keyCode){
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
