/*
 * Sells dialog items for coins and draws the coin dialog on a canvas. Coins are kept in shared
 * preferences under two keys: an earned balance under COIN_PREF_NAME and a free balance under
 * "coinfree". Offer-wall callbacks from Metaps or Tapjoy add rewards to the earned balance. A
 * purchase runs from askConnect, which records curBuyType and curBuySubId, to a release on the buy
 * button, then through startPurchased, checkMyPointToBuy and handlePointGet. On the handler,
 * handlePointGet either opens the offer wall and sets waitForUpdate, or spends free coins before
 * earned ones and reports success to the result handler. drawIABDailog and the pointer handlers
 * share the dialog geometry and the scale_button press state.
 */
package inapps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.sponsorpay.SponsorPay;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

import iec.mycatphotosticker.free.R;
import iec.myphotosticker.StickerActivity;
import iec.myphotosticker.StickerCanvas;
import iec.tools.DragText;
import iec.tools.Func;

import java.util.Locale;

import net.metaps.sdk.Factory;
import net.metaps.sdk.Offer;
import net.metaps.sdk.Receiver;

/**
 * coinCost, stringA_id and metapsCountries are not declared in this class, so they come from the
 * implemented TapjoyMetapsParameters; coinCost is indexed as [curBuyType][curBuySubId].
 */
public class TapjoyMetapsIAB implements TapjoyMetapsParameters
{	
	/**
	 * Screen size copied from StickerActivity in initDailog; the dialog and the intro overlay are
	 * laid out inside this area.
	 */
	float Width ;
	float Height;
	
	/**
	 * Set after the user is sent to an offer wall and cleared when a Metaps reward arrives or a
	 * purchase starts; updatePointsIfNeed does nothing unless it is true.
	 */
	public  boolean waitForUpdate=false;
	/**
	 * Metaps callbacks, registered by each Factory.initialize call in this class.
	 */
	Receiver metapsReceiver=new Receiver(){
		@Override
		public boolean finalizeOnError(Offer offer)
		{
			dismissLoading();
			toast("error:" +offer.getStatus());
	        return true;
		}
		@Override
		public boolean retrieve(final int amount, Offer offer)
		{
			// Locks on this receiver so that two retrieve calls cannot interleave their
			// read-add-write of the stored balance and lose a reward.
			synchronized(this)
			{
				dismissLoading();
				toast(act.getString(R.string.you_ve_got) + amount + act.getString(R.string.got_coins));
				waitForUpdate=false;
				// Adds the reward to the stored earned balance, for example 10 stored plus 5
				// retrieved stores 15.
				int coins=getRealCoins();
				SharedPreferences.Editor et=sPref.edit();
				et.putInt(COIN_PREF_NAME, coins+amount);
				et.commit();
					
				
				return true;
			}
		}
	};
		
	/**
	 * Every toast and dialog change is posted through this handler, so SDK callbacks can call them
	 * from any thread.
	 */
	private Handler hr;
	Activity act;
	/**
	 * May be null; onPurchaseSuccess checks for that before reporting.
	 */
	IEC_Inapp_Result resultHandle;
	
	SharedPreferences	sPref;

	public TapjoyMetapsIAB(Activity act, Handler hr,IEC_Inapp_Result resultHandle)
	{
		

		TelephonyManager	telephonyManager	= (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.getSimCountryIso();
		// 0: Metaps, 1: Tapjoy, 2: SponsorPay
		offerWallType=0;
		
		this.resultHandle=resultHandle;

		// initIAB branches on offerWallType, so the assignment above must run first; it also sets
		// hr, act and sPref, which every other method uses.
		initIAB(act,hr);
		// Loads the dialog bitmaps; drawIABDailog and the pointer handlers need them to be
		// non-null.
		initDailog();
	}
	
	/**
	 * Meant for when the user returns from an offer wall. It starts a 5000 ms timeout, then asks
	 * the active SDK for new points: Tapjoy replies through getNotify, and Metaps is initialised
	 * again with metapsReceiver. The SponsorPay branch sends no request.
	 */
	public void updatePointsIfNeed()
	{
		Func.DeBugSword("waitForUpdate----------->"+waitForUpdate);
		Func.DeBugSword("offerWallType----------->"+offerWallType);
		if (waitForUpdate)
		{
			hr.postDelayed(new Runnable(){
				public void run()
				{
					// Checked again because a reward that arrives within the five seconds clears
					// the flag, and then the delay notice is not shown.
					if (waitForUpdate)
					{
						if(!act.isFinishing())
						{
							dismissLoading();
							toast(act.getString(R.string.coin_delay));
						}
					}
					
				}
			}, 5000);
			
			if (offerWallType==2)
			{

			}
			else
				if (offerWallType==1)
				{
					TapjoyConnect.getTapjoyConnectInstance().getTapPoints(getNotify);
				}
				else
				{
					Factory.initialize(act, metapsReceiver, "YOUR_METAPS_APP_ID", 0);
					Factory.runInstallReport();
				}
		}
	}	
	/**
	 * Earned balance; 0 when the key has never been written.
	 */
	private int getRealCoins()
	{
		return sPref.getInt(COIN_PREF_NAME, 0);
	}

	
	/**
	 * Stores the activity, handler and preferences, then starts only the SDK that offerWallType
	 * selects. Exceptions from SponsorPay.start are caught and dropped.
	 */
	private void initIAB(Activity act,Handler hr)
	{
		this.hr=hr;
		this.act=act;
		sPref=Func.getPrefer(act);
	
		
		if (offerWallType==2 )
		{
		 try 
		{
			  SponsorPay.start("YOUR_SPONSORPAY_APP_ID", null, "YOUR_SPONSORPAY_SECURITY_TOKEN", act);
		}
		catch (Exception e)
		{
		}
		}
		else if (offerWallType==1)
		{	
			TapjoyConnect.requestTapjoyConnect(act, "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
			TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(earnedListener);		
		}
		else
		{
			Factory.initialize(act, metapsReceiver, "YOUR_METAPS_APP_ID", 0);	
			Factory.runInstallReport();
		}
	}
		
	/**
	 * Tapjoy reports earned points here; the amount is added to the stored earned balance in the
	 * same way as in the Metaps receiver.
	 */
	TapjoyEarnedPointsNotifier earnedListener=new TapjoyEarnedPointsNotifier(){
		@Override
		public void earnedTapPoints(final int earnedAmount)
		{
			toast(act.getString(R.string.you_ve_got) + earnedAmount + act.getString(R.string.got_coins));
		
			final int coins=getRealCoins();
			SharedPreferences.Editor et=sPref.edit();
			et.putInt(COIN_PREF_NAME, coins+earnedAmount);
			et.commit();
		
		}
	};
	
	/**
	 * Passed to spendTapPoints. Both callbacks are empty, so spendCoinReal updates the local
	 * balance without waiting for Tapjoy's reply.
	 */
	private TapjoySpendPointsNotifier spendNotify = new TapjoySpendPointsNotifier()
	{
		@Override
		public void getSpendPointsResponse(String currencyName, final int pointTotal)
		{
		}
		@Override
		public void getSpendPointsResponseFailed(final String error)
		{
		}
	};
	/**
	 * Reply to getTapPoints: a success passes Tapjoy's total into handlePointGet, and a failure
	 * shows the error text.
	 */
	TapjoyNotifier getNotify=new TapjoyNotifier()
	{
		@Override
		public void getUpdatePoints(String currencyName, int pointTotal)
		{
			dismissLoading();
			handlePointGet(pointTotal);
		}
		@Override
		public void getUpdatePointsFailed(String error)
		{
			dismissLoading();
			toast(error);

		}
	};
	
	
	/**
	 * Adds the free balance to pointTotal, which also refreshes coinFreeNow for the spending step.
	 * If a wall visit was pending, it clears the flag and stops while the price is still out of
	 * reach. For example, 10 earned plus 5 free against a price of 18 gives 15, so it returns.
	 * Otherwise the runnable below decides on the handler whether to send the user back to the
	 * wall or to spend the coins.
	 */
	private void handlePointGet(int pointTotal) {
		int point = pointTotal + getCoinFree();
		
		if (waitForUpdate)
		{
			waitForUpdate = false;
			int temp_coin = 0;
			// A curBuyType outside coinCost's rows falls back to a fixed price of 18.
			if (curBuyType < 0 || curBuyType<0 || curBuyType >= coinCost.length) {
				temp_coin = 18;
			} else {
				temp_coin = coinCost[curBuyType][curBuySubId];
			}
			// 积分仍不够 不继续购买
			if (point < temp_coin) {
				return;
			}
		}
		
		// Final copy so that the anonymous Runnable below can capture the total.
		final int point2=point;
		
		
		hr.post(new Runnable() {

			@Override
			public void run() {

				int temp_coin=0;
				String pointTip="";
				String ss="";
				// The fallback also sets curBuyType to 0, so later lookups by curBuyType, such as
				// the tip text in drawIABDailog, index row 0.
				if (curBuyType<0 || curBuyType>=coinCost.length) {
						temp_coin = 18;
						curBuyType=0;
						pointTip=String.format(act.getString(R.string.string_unlock1),
								(getCoinFree() + getRealCoins()),
								temp_coin		
						);
				} else {
					temp_coin = coinCost[curBuyType][curBuySubId];
					int point=point2;
					if (point>=temp_coin)
					{
						ss=act.getString(R.string.string_1)+point+
							act.getString(R.string.string_2b)+
							temp_coin+
							act.getString(R.string.string_3b)+
							act.getString(stringA_id[curBuyType][curBuySubId]);
					}
					else
					{
						ss=act.getString(R.string.string_1)+point+
						act.getString(R.string.string_2)+
						(temp_coin -point)+
						act.getString(R.string.string_3)+
						act.getString(stringA_id[curBuyType][curBuySubId]);
					}
				}

				// Skips the whole UI step when the activity is closing.
				if (!act.isFinishing())
				{
					int min_need=temp_coin;
					
					// Not enough coins: opens the active offer wall and sets waitForUpdate, so the
					// next updatePointsIfNeed queries the points again.
					if(point2<min_need)
					{
						if (offerWallType==2)
						{

						}
						else if (offerWallType==1)
						{
							TapjoyConnect.getTapjoyConnectInstance().showOffers();
						}
						else//Metaps
						{
							goMetapsOfferWall();
						}
						waitForUpdate=true;
					}
					else
					{
						showLoading();
						
						//先扣免费的
						int real_need_coins=temp_coin;
						// Free coins are spent first. With a price of 18 and 5 free coins,
						// spendCoinFree sets the free balance to 0 and returns 13, which is then
						// taken from the earned balance. With 20 free coins, 2 are left and 0 is
						// returned, so success is reported here.
						if (coinFreeNow>0)
						{
							real_need_coins=spendCoinFree(temp_coin);
						}
						// spendCoinReal hides the dialog and reports success itself only when the
						// earned balance covers the amount.
						if (real_need_coins>0)
							spendCoinReal(real_need_coins);
						else
						{
							dismissLoading();
							
							onPurchaseSuccess();
						}
					}
				}
			}
		});
	}
	

	
	
	/**
	 * Opens the Metaps offer wall with the fixed placement strings; rewards come back through
	 * metapsReceiver.
	 */
	public void goMetapsOfferWall()
	{
		Factory.launchOfferWall(act,"DEFAULT","REWARD01");
	}

	
	/**
	 * Clears the pending-wall flag first, so handlePointGet does not take its early-return branch
	 * for this fresh attempt.
	 */
	private void startPurchased() {
		waitForUpdate = false;
		
		checkMyPointToBuy();
	}

	/**
	 * A curBuyType outside coinCost's rows, including -1, is handled as an unlock for 18 free
	 * coins. It sets curBuyType to -1, takes up to 18 from the free balance and reports success
	 * straight away.
	 */
	private void checkMyPointToBuy() {
		if (curBuyType<0 || curBuyType >= coinCost.length) {// 免费的
			
			curBuyType=-1;
			
			String pointTip=String.format(act.getString(R.string.string_unlock1),
					(getCoinFree() + getRealCoins()),
					18
			);
			spendCoinFree(18);
			onPurchaseSuccess();//直接告诉
			
			return;
		} 
		else
		{

			
			// All three branches pass the stored earned balance into handlePointGet, which adds
			// the free balance.
			if (offerWallType==2)
			{
				handlePointGet(getRealCoins());
			}
			else if (offerWallType==1)
			{	
				
				handlePointGet(getRealCoins());
				
			}
			else
			{
				handlePointGet(getRealCoins());
			}	
			
		}
	}
	
	//购买类型 -1 为直接购买 否则为免费版不同的购买按钮
	private int curBuyType=-1;
	/**
	 * Column index into coinCost and stringA_id for the row chosen by curBuyType.
	 */
	private int curBuySubId=0;//子档次购买项

	//客户端不同购买点请求 保存在curBuyType
	public void askConnect(int type)
	{
		// Delegates with sub-id 0, the first price tier of the type.
		askConnect(type,0);
	}
	/**
	 * Records the requested type. -1 runs the free unlock at once. A valid type and sub-id are
	 * only stored, and the purchase runs later from the buy button. On an out-of-range type it
	 * returns with curBuyType still holding that value. curBuySubId is stored before it is
	 * checked, so an out-of-range sub-id also stays stored.
	 */
	public void askConnect(int type,int sub)
	{
	
		curBuyType=type;
		
		if(curBuyType==-1)
		{
			checkMyPointToBuy();
		}
		else
		{
			if (curBuyType<0 || curBuyType>coinCost.length-1)
			{
				return;
			}
			curBuySubId=sub;
			if (curBuySubId<0 || curBuySubId>coinCost[curBuyType].length-1)
			{//不能购买
				return;
			}

		}
	}
	/**
	 * Sends the current type and sub-id to the result handler when one was given.
	 */
	private void onPurchaseSuccess()
	{
		if (resultHandle!=null)
			resultHandle.onPurchaseSuccess(curBuyType,curBuySubId);
	}
	
	
	/**
	 * Fixed at construction; each SDK branch in this class switches on it.
	 */
	final int offerWallType;
	/**
	 * Preference key for the earned balance; the free balance uses the key "coinfree".
	 */
	final String COIN_PREF_NAME="metapscoin";
	
	// //////////////////////////////////////////////////////////////////////////
	
	
	private int coinFreeNow=0;
	/**
	 * Reads the free balance and caches it in coinFreeNow; spendCoinFree and handlePointGet rely
	 * on this refresh before they use the cache.
	 */
	private int getCoinFree()
	{
		coinFreeNow=	sPref.getInt("coinfree", 0);
		return coinFreeNow;
	}


	/**
	 * 
	 * @param coinSpend
	 * @return 需要补足的钱数
	 */
	private int spendCoinFree(int coinSpend)
	{
		int real_need=0;
		SharedPreferences.Editor et = sPref.edit();			
		// Refreshes coinFreeNow, which both branches use. With 5 free and a cost of 18, it stores
		// 0 and returns 13. With 20 free and a cost of 18, it stores 2 and returns 0.
		if (getCoinFree() < coinSpend)
		{
			et.putInt("coinfree", 0);// 其他的需要付费点了
			et.commit();
			real_need= coinSpend - coinFreeNow;
		}
		else
		{
			et.putInt("coinfree", coinFreeNow - coinSpend);
			et.commit();	
		}
		
		return real_need;
	}
	/**
	 * 
	 * @param coinSpend
	 * @return 需要补足的钱数
	 */
	private int spendCoinReal(int coinSpend)
	{
			// When the earned balance covers coinSpend, it deducts the amount and reports success;
			// otherwise it changes nothing and returns the shortfall. For example, 10 earned
			// against 13 returns 3, while 20 earned against 13 stores 7 and returns 0.
			int coinNow=getRealCoins();
			
			int real_need = (coinSpend > coinNow)? coinSpend - coinNow:0;
			if(real_need<=0)
			{							
				if (offerWallType==1)
				{
					// With Tapjoy the server-side balance is also reduced; the local deduction
					// below runs regardless of the reply.
					TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(coinSpend, spendNotify);
				}

				
				SharedPreferences.Editor et = sPref.edit();
				et.putInt(COIN_PREF_NAME, coinNow - coinSpend);
				et.commit();
				
				dismissLoading();
				onPurchaseSuccess();
				
			}
			return real_need;
			}

	
	// //////////////////////////////////////////////////////////////////////////////////////////////////////

	public static boolean containCountryMetaps(String mCountry) {
		// Case-insensitive membership test over metapsCountries; a null argument gives false,
		// because equalsIgnoreCase(null) is false.
		boolean result = false;
		for (String country : metapsCountries) {
			if (country.equalsIgnoreCase(mCountry)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Shows the text as a toast and also writes it to the log.
	 */
	private void toastDebug(String debug_data) {
		toast(debug_data);
		Log.d("In App Billing", debug_data);
	}

	public static void debug(String debug_data) {

		Log.d("In App Billing", debug_data);

	}

	/**
	 * Posted to hr, so it can be called from SDK callback threads; the toast is shown on the
	 * handler's thread.
	 */
	private void toast(final String debug_data) {
		hr.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(act, debug_data, Toast.LENGTH_LONG).show();
			}
		});

	}

	/**
	 * The single loading dialog; showLoading creates a new one only when this one is not showing.
	 */
	private ProgressDialog myDialog = null;

	void showLoading() {
		showLoading("loading");

	}

	/**
	 * Creates a non-cancelable progress dialog unless one is already showing; exceptions from show
	 * are printed and not rethrown.
	 */
	void showLoading(final String tipString) {
		hr.post(new Runnable() {

			@Override
			public void run() {
				if (myDialog == null || !myDialog.isShowing()) {
					try {
						myDialog = ProgressDialog.show(act, "", tipString);
						myDialog.setCancelable(false);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		});
	}


	/**
	 * Posted to the same handler as showLoading, so a show followed by a dismiss runs in call
	 * order; it does nothing when no dialog is showing.
	 */
	void dismissLoading() {
		hr.post(new Runnable() {
			@Override
			public void run() {
				if (myDialog != null && myDialog.isShowing()) {
					try {
						myDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	
	

	
	Bitmap back;
	Bitmap back_x;
	Bitmap button_1;

	Bitmap back_big;
	Bitmap diamond;
	/**
	 * Shows the intro overlay only when the stored "showInappTimes" count is 0. The bitmaps, the
	 * screen size and the locale-specific background are loaded once, guarded by back being null,
	 * so later calls only recompute isShowInter.
	 */
	public void initDailog()
	{
		showInappTimes=Func.getPrefer(StickerActivity.stickerActivity).getInt("showInappTimes", 0);
		if (showInappTimes==0)
		{
			isShowInter=true;
			
		}
		else
		{
			isShowInter=false;
		}
		
		if (back==null)
		{
			back=Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-hdpi/exit_bg.png",  StickerCanvas.allOpts);
			back_x=Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-hdpi/exit_x.png",  StickerCanvas.allOpts);
			button_1=Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-hdpi/iab_button_1.png",  StickerCanvas.allOpts);
			diamond=Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-hdpi/iab_diamond.png",  StickerCanvas.allOpts);
		
			Width=StickerActivity.WIDTH;
			Height=StickerActivity.HEIGHT;
			Configuration config = StickerActivity.stickerActivity.getResources().getConfiguration();
			// Chinese and Taiwan locales load the large background from the zh asset folder.
			if (config.locale.equals(Locale.CHINESE) ||   config.locale.equals(Locale.CHINA) ||  config.locale.equals(Locale.TAIWAN))
			{
				back_big = Func.getBitmapByAssets(StickerActivity.stickerActivity,"drawable-zh-hdpi/background_2.png", StickerCanvas.allOpts);
			}else{
				back_big = Func.getBitmapByAssets(StickerActivity.stickerActivity, "drawable-hdpi/background_2.png",    StickerCanvas.allOpts);
			}
		}
	}
	public void delImg()
	{
		
	}
	/**
	 * Edge coordinates of the current text frame; drawIABDailog recomputes them on each frame.
	 */
	float textFrameX=0,textFrameY=0,textFrameW=0,textFrameH=0;

	/**
	 * Press scale per button: 0 close X, 1 coin button, 2 free coins, 3 full version, 4 intro OK.
	 * pointerPressed sets an entry to 1.18, pointerReleased resets all of them to 1, and drawing
	 * scales a button about its centre whenever its entry is not 1.
	 */
	float[] scale_button=new float[]{1,1,1,1,1};

	public int showInappTimes=0;
	/**
	 * While true, the intro overlay is drawn on top, and the pointer handlers react only to its OK
	 * button.
	 */
	public boolean isShowInter=true;
	/**
	 * The intro is drawn only once at least 1000 ms have passed since this timestamp.
	 */
	public long showInterTime=0;
	/**
	 * Fade-in alpha for the intro: it rises by 0.25 per drawn frame up to 1, so it is opaque after
	 * four frames.
	 */
	float interAlpha=0;
	/**
	 * Written while the intro is drawn and read by both pointer handlers, so the intro OK hit box
	 * is right only after the intro has been drawn at least once.
	 */
	float inter_button_Y=0;

	/**
	 * Draws the purchase dialog on each call: it dims the screen, then draws the centred
	 * background, the close X, three buttons and the price text, then the intro overlay when
	 * isShowInter is true and its delay has passed.
	 */
	public void drawIABDailog(Canvas canvas,Paint paint)
	{		
		paint.setTypeface(StickerActivity.stickerActivity.stickerCanvas.face);						// 字体
		
		 paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		paint.setColor(Color.BLACK);
		// Alpha 125 out of 255, so the rest of the screen shows through at about half strength.
		paint.setAlpha(125);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(0, 0, Width,Height, paint);
		paint.setAlpha(255);
		
		float w,h,x,y;
		
		//背景
		{
			w = back.getWidth();
			h = back.getHeight();
			
			// Centres the background; a 480 px screen with a 400 px background gives x = 40.
			x = (Width - w) / 2;
			y = (Height - h) / 2;
			
			canvas.drawBitmap(back, x, y, paint);
			
			// X
			
			if (scale_button[0]!=1)
			{
				// The same test runs before and after drawing, so each save is matched by exactly
				// one restore; the pivot is the centre of the X bitmap.
				canvas.save();
				canvas.scale(scale_button[0], scale_button[0], 
						x + w - back_x.getWidth() / 2
						- back_x.getWidth() / 3 + back_x.getWidth()/2 , 
						 y - back_x.getHeight() / 2 + back_x.getHeight() / 4+ back_x.getHeight()/2);
			}
			
			// Sets the X's left edge w/2 + w/3 in from the background's right edge and its top h/4
			// above the background's top. With a 60 px X, its left edge is 50 px in from the right
			// edge.
			canvas.drawBitmap(back_x, 
					x + w - back_x.getWidth() / 2
							- back_x.getWidth() / 3, 
							y - back_x.getHeight() / 2 + back_x.getHeight() / 4
							, paint);
			
			if (scale_button[0]!=1)
			{
				canvas.restore();
			}
		//购买按钮 	
			w = button_1.getWidth();
			h = button_1.getHeight();
			// Gap between the three buttons is one eighteenth of a button width.
			float button_distan=w/18;
			// Moves a centred button left by one width plus a gap, so the middle button of the row
			// of three is centred.
			x=(Width - back.getWidth()) / 2
					+ (back.getWidth() - w) / 2
					- w - button_distan;

			// Top of the button row, at a fixed fraction of the background height.
			y = (Height - back.getHeight()) / 2 + 0.6706949f * back.getHeight();
			
			if (scale_button[1]!=1)
			{
				canvas.save();
				canvas.scale(scale_button[1], scale_button[1], 
						x + w / 2 , 
						y + h / 2);
			}
			
			canvas.drawBitmap(button_1, x,y, paint);

			//diamond
				float dw = diamond.getWidth();
				float dh = diamond.getHeight();
				// Centres the diamond in the button's left half, then shifts it right by a quarter
				// of its width.
				float dx=x+(button_1.getWidth()/2-dw)/2+dw/4;
				float dy=y+(button_1.getHeight()-dh)/2;
			
			
		    canvas.drawBitmap(diamond, dx,dy, paint);
				
			
	//金币字	
			if(StickerActivity.WIDTH<320)
			{
				// Font size is chosen from width bands of the screen; the same ladder pattern
				// repeats for each text block below.
				paint.setTextSize(18);
			}
			else if(StickerActivity.WIDTH>=320&&StickerActivity.WIDTH<480)
			{
				paint.setTextSize(22);
			}
			else if(StickerActivity.WIDTH>=480&&StickerActivity.WIDTH<540)
			{
				paint.setTextSize(38);
			}
			else if(StickerActivity.WIDTH>=540&&StickerActivity.WIDTH<600)
			{
				paint.setTextSize(38);
			}
			else if(StickerActivity.WIDTH>=600&&StickerActivity.WIDTH<1080)
			{
				paint.setTextSize(48);
			}
			else
			{
				paint.setTextSize(48);
			}
			// Reserves the width of one, two or three digits by measuring "5", "55" or "555";
			// totals of 1000 or more are also measured as three digits.
			float sw=paint.measureText("5");
			if( (getRealCoins() + getCoinFree()) >= 10)
			{
				 sw=paint.measureText("55");
			}
			if( (getRealCoins() + getCoinFree()) >= 100)
			{
				 sw=paint.measureText("555");
			}

			float oneCharW=paint.measureText("5");
			float sh=Func.getFontHeight(paint);
			// Centres the number in the button's right half, then moves it left by half a digit
			// width.
			float sx=x+(button_1.getWidth()/2-sw)/2+button_1.getWidth()/2 - oneCharW/2;
			// Centres the text box vertically, then moves down to the baseline at five sixths of
			// the font height.
			float sy=y+(button_1.getHeight()-sh)/2+sh-sh/6;
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawText("" + (getRealCoins() + getCoinFree()), sx,sy, paint);
			paint.setStrokeWidth(0);
			
			if (scale_button[1]!=1)
			{
				canvas.restore();
			}
			
		//免费按钮
			x = x+(w+button_distan);

			
			if (scale_button[2]!=1)
			{
				canvas.save();
				canvas.scale(scale_button[2], scale_button[2], 
						x + w / 2 , 
						y + h / 2);
			}						
			
			canvas.drawBitmap(button_1, x, y, paint);
									
			// 文字
			String str=act.getString(R.string.free_diamond_1) + "\n" +act.getString(R.string.free_diamond_2);
			
			if(StickerActivity.WIDTH<320)
			{
				paint.setTextSize(11);
			}
			else if(StickerActivity.WIDTH>=320&&StickerActivity.WIDTH<480)
			{
				paint.setTextSize(14);
			}
			else if(StickerActivity.WIDTH>=480&&StickerActivity.WIDTH<540)
			{
				paint.setTextSize(22);
			}
			else if(StickerActivity.WIDTH>=540&&StickerActivity.WIDTH<600)
			{
				paint.setTextSize(22);
			}
			else if(StickerActivity.WIDTH>=600&&StickerActivity.WIDTH<1080)
			{
				paint.setTextSize(28);
			}
			else
			{
				paint.setTextSize(28);
			}
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.FILL);
			// The third argument reduces to w - w/8 - w/10, or 0.775 of the button width; for a
			// 200 px button that is 155 px.
			DragText DText1 = new DragText(str, x + w / 10, y + h/5 - Func.getFontHeight(paint)/6,
					x + w - w / 8 - (w / 10 + x), y + h - h / 5 - Func.getFontHeight(paint)/24, paint);
			DText1.paint(canvas, true);

			if (scale_button[2]!=1)
			{
				canvas.restore();
			}
		//完整版
			
			x = x + (w + button_distan);
			
			
			if (scale_button[3]!=1)
			{
				canvas.save();
				canvas.scale(scale_button[3], scale_button[3], 
						x + w / 2 , 
						y + h / 2);
			}						
			
			canvas.drawBitmap(button_1, x, y, paint);
			
			 str = act.getString(R.string.full_ver_1) + "\n"+
							act.getString(R.string.full_ver_2);
			
			if(StickerActivity.WIDTH<320)
			{
				paint.setTextSize(11);
			}
			else if(StickerActivity.WIDTH>=320&&StickerActivity.WIDTH<480)
			{
				paint.setTextSize(14);
			}
			else if(StickerActivity.WIDTH>=480&&StickerActivity.WIDTH<540)
			{
				paint.setTextSize(22);
			}
			else if(StickerActivity.WIDTH>=540&&StickerActivity.WIDTH<600)
			{
				paint.setTextSize(22);
			}
			else if(StickerActivity.WIDTH>=600&&StickerActivity.WIDTH<1080)
			{
				paint.setTextSize(28);
			}
			else
			{
				paint.setTextSize(28);
			}

			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.FILL);
			 DText1 = new DragText(str, x + w / 10, y + h/5 - Func.getFontHeight(paint)/6,
					x + w - w / 8 - (w / 10 + x), y + h - h / 5 - Func.getFontHeight(paint)/24, paint);
			DText1.paint(canvas, true);
			if (scale_button[3]!=1)
			{
				canvas.restore();
			}
			
			
			//text 描述
			
			textFrameX = (Width - back.getWidth()) / 2 + 0.09727626f * back.getWidth();
			textFrameY = (Height - back.getHeight()) / 2 + 0.12990937f * back.getHeight();
			
			textFrameW = (Width - back.getWidth()) / 2 + 0.8949416f * back.getWidth();
			textFrameH = (Height - back.getHeight()) / 2 + 0.652568f * back.getHeight();
			
						
			
			float sx0 = textFrameX;
			float sy0 = textFrameY;
			 w = textFrameW;
			 h = textFrameH;
			 x = sx0;
			 y = sy0;
			
			// Indexes coinCost and stringA_id by curBuyType and curBuySubId, so both must be valid
			// indexes whenever the dialog is drawn.
			String tip = StickerActivity.stickerActivity.getString(R.string.string_1) + " "
					+ StickerActivity.stickerActivity.getString(R.string.string_2)
					+ " "
					+ StickerActivity.stickerActivity.getString(stringA_id[curBuyType][curBuySubId])
					+ " "
					+ StickerActivity.stickerActivity.getString(R.string.string_3)
					+ " "
					+ StickerActivity.stickerActivity.getString(R.string.string_4)
					+ " "
					+ coinCost[curBuyType][curBuySubId]
					+ " "
					+ StickerActivity.stickerActivity.getString(R.string.string_5);
			Configuration config = StickerActivity.stickerActivity.getResources().getConfiguration();
			// Chinese and Taiwan locales get a different word order that puts the price first.
			if (config.locale.equals(Locale.CHINESE) || config.locale.equals(Locale.CHINA) || config.locale.equals(Locale.TAIWAN))
			{
				tip = StickerActivity.stickerActivity.getString(R.string.string_1)+coinCost[curBuyType][StickerActivity.stickerActivity.tmiab.curBuySubId]+ StickerActivity.stickerActivity.getString(R.string.string_2) + "\n"
						+  StickerActivity.stickerActivity.getString(stringA_id[curBuyType][StickerActivity.stickerActivity.tmiab.curBuySubId])
						+ StickerActivity.stickerActivity.getString(R.string.string_3);
			}
			
			if(StickerActivity.WIDTH<320)
			{
				paint.setTextSize(18);
			}
			else if(StickerActivity.WIDTH>=320&&StickerActivity.WIDTH<480)
			{
				paint.setTextSize(22);
			}
			else if(StickerActivity.WIDTH>=480&&StickerActivity.WIDTH<540)
			{
				paint.setTextSize(33);
			}
			else if(StickerActivity.WIDTH>=540&&StickerActivity.WIDTH<600)
			{
				paint.setTextSize(33);
			}
			else if(StickerActivity.WIDTH>=600&&StickerActivity.WIDTH<1080)
			{
				paint.setTextSize(33);
			}
			else
			{
				paint.setTextSize(48);
			}

			paint.setColor(0xff5d5835);
			paint.setStyle(Paint.Style.FILL);
			DragText DText = new DragText(tip,x, y, w-x, h, paint);
			DText.paint(canvas, true);
			

			
		}
		

			// The intro is drawn over the dialog while it is enabled and its delay has passed.
			if (this.isShowInter&&System.currentTimeMillis()-showInterTime>=1000)
			{
				interAlpha+=0.25f;
				if (interAlpha>=1)
					interAlpha=1;
				
			 w = back_big.getWidth();
			 h = back_big.getHeight();
				
				 x = (Width - w) / 2;
				 y = (Height - h) / 2;
				 
				float scaleC=1;
				
				paint.setAlpha((int)(255*interAlpha));

				// A background taller than the screen is drawn at 0.88 scale about its own centre.
				if(h>Height)
				{
					canvas.save();
					scaleC=0.88f;
					canvas.scale(scaleC, scaleC,w/2+x,h/2+y);
				}			

				canvas.drawBitmap(back_big, x, y, paint);//背景

				if(h>Height)
				{
					canvas.restore();
				}
							
				String tipABC="";
								
				tipABC=act.getString(R.string.string_inter_1) + "\n"+
						act.getString(R.string.string_inter_2_1)+" \""+
						act.getString(R.string.free_diamond_1)+" "+
						act.getString(R.string.free_diamond_2)+"\" "+
						act.getString(R.string.string_inter_2_2)+"\n"+
						act.getString(R.string.string_inter_3)+"\n"+
						act.getString(R.string.string_inter_4)+"\n"+
						act.getString(R.string.string_inter_5)+"\n"+
						act.getString(R.string.string_inter_6)+"\n\n"+
						act.getString(R.string.string_inter_7)+"\n"+
						act.getString(R.string.string_inter_8_1)+" \""+
						act.getString(R.string.full_ver_1)+" "+
						act.getString(R.string.full_ver_2)+"\" "+
						act.getString(R.string.string_inter_8_2)+"\n"+
						act.getString(R.string.string_inter_9)+"\n"+
						act.getString(R.string.string_inter_10);
				
				// Unlike the dialog text, the intro text frame is a fraction of the screen size.
				textFrameX = 0.083333336f * Width;
				textFrameY = 0.033898305f * Height;
				
				textFrameW = 0.9259259f * Width;
				textFrameH = 0.8135593f * Height;
				
						
				 w = textFrameW;
				 h = textFrameH;
				 x = textFrameX;
				 y = textFrameY;
				
				if(StickerActivity.WIDTH<300)
				{
					paint.setTextSize(18);
				}
				else if(StickerActivity.WIDTH<480)
				{
					paint.setTextSize(22);
				}
				else if(StickerActivity.WIDTH==480)
				{
					paint.setTextSize(33);
				}
				else if(StickerActivity.WIDTH>480&&StickerActivity.WIDTH<720)
				{
					paint.setTextSize(33);
				}
				else
				{
					paint.setTextSize(43);
				}
				paint.setColor(0xff5d5835);
				paint.setAlpha((int)(255*interAlpha));
				new DragText(tipABC, x, y, w-x, h, paint).paint(canvas, true);
				{
					//确认按钮 	
					{
						w = button_1.getWidth();
						h = button_1.getHeight();
						x= (Width - back_big.getWidth()) / 2
								+ ( back_big.getWidth()-button_1.getWidth())/2;
						
						// Places the OK button two button heights above the background's bottom
						// edge, then moves it down by h/3 + h/6 = h/2. With a 90 px button it ends
						// 135 px above the bottom edge.
						inter_button_Y=(Height - back_big.getHeight()) / 2 + (back_big.getHeight()) -2*h;
						
						inter_button_Y+=h/3+h/6;//挪到下面
						
						Configuration config0 = StickerActivity.stickerActivity.getResources().getConfiguration();
						if (config0.locale.equals(Locale.CHINESE) || config0.locale.equals(Locale.CHINA) || config0.locale.equals(Locale.TAIWAN))
						{
							// Chinese locales use a smaller downward offset of h/5.
							inter_button_Y=(Height - back_big.getHeight()) / 2 + (back_big.getHeight()) -2*h+h/5;	
						}

						if(scaleC!=1)//缩过了
						{
							// When the background was scaled down, the button goes back to two
							// heights above the bottom, with no offset.
							inter_button_Y = ((Height - back_big.getHeight()) / 2 + (back_big.getHeight()) -2*h);
						}
						y=inter_button_Y;

						if (scale_button[4]!=1)
						{
							canvas.save();
							canvas.scale(scale_button[4], scale_button[4], 
									x + w / 2 , 
									y + h / 2);
						}						
						
						canvas.drawBitmap(button_1, x,y, paint);

						String inter_ok=act.getString(R.string.got_it);
						if(StickerActivity.WIDTH < 300)
						{
							paint.setTextSize(10);
						}
						else if(StickerActivity.WIDTH < 480)
						{
							paint.setTextSize(12);
						}
						else if(StickerActivity.WIDTH == 480)
						{
							paint.setTextSize(28);
						}
						else if(StickerActivity.WIDTH > 480 && StickerActivity.WIDTH < 720)
						{
							paint.setTextSize(28);
						}
						else
						{
							paint.setTextSize(45);
						}
						
						
						// This ladder runs after the one above, so its sizes are the ones used for
						// the OK label.
						if(StickerActivity.WIDTH<320)
						{
							paint.setTextSize(13);
						}
						else if(StickerActivity.WIDTH>=320&&StickerActivity.WIDTH<480)
						{
							paint.setTextSize(22);
						}
						else if(StickerActivity.WIDTH>=480&&StickerActivity.WIDTH<540)
						{
							paint.setTextSize(28);
						}
						else if(StickerActivity.WIDTH>=540&&StickerActivity.WIDTH<600)
						{
							paint.setTextSize(28);
						}
						else if(StickerActivity.WIDTH>=600&&StickerActivity.WIDTH<1080)
						{
							paint.setTextSize(45);
						}
						else
						{
							paint.setTextSize(45);
						}
						
						paint.setColor(Color.WHITE);
						paint.setAlpha((int)(255*interAlpha));
						paint.setStyle(Paint.Style.FILL);
						DragText inter_ok_button = new DragText(inter_ok, x + w / 10, y + h/5 - Func.getFontHeight(paint)/6,
								x + w - w / 8 - (w / 10 + x), y + h - h / 5 - Func.getFontHeight(paint)/24, paint);
						inter_ok_button.paint(canvas, true);

						if (scale_button[4]!=1)
						{
							canvas.restore();
						}
					}

				}
				
		
			}


	}

	
	/**
	 * Gives press feedback only: it sets the scale of the first button whose box contains the
	 * point. While the intro is shown, every touch stops here.
	 */
	public void pointerPressed(float px, float py) {

		float w, h;
		float x,y;
		if (this.isShowInter)
		{

			w = button_1.getWidth();
			h = button_1.getHeight();
			x= (Width - back_big.getWidth()) / 2
					+ ( back_big.getWidth()-button_1.getWidth())/2;
			y=inter_button_Y;

			if (px > x && px < x + w && py > y && py < y + h) {// 确认
				scale_button[4] = 1.18f;
				return;
			}
			
			return;
		}
		
		
		// 返回
		w = back.getWidth();
		h = back.getHeight();
	     // The X hit box uses the same position formula as the drawing code.
	     x = (Width - w) / 2 + w - (back_x.getWidth() / 2)
				- back_x.getWidth() / 3;
		y = ((Height - h) / 2 - back_x.getHeight() / 2 + back_x.getHeight() / 4);

		w = back_x.getWidth();
		h = back_x.getHeight();
		if (px > x && px < x + w && py > y && py < y + h) {
			scale_button[0] = 1.18f;//缩放 按钮
			return;
		}
		
//购买
		w = button_1.getWidth();
		h = button_1.getHeight();
		 x = (Width - back.getWidth()) / 2
				+ (back.getWidth() - w) / 2
				- w - w/12;
		 // The hit boxes of the button row use a w/12 gap and a height fraction of 0.73111784.
		 y = (Height - back.getHeight()) / 2 + 0.73111784f * back.getHeight();

		if (px > x && px < x + w && py > y && py < y + h) {// 购买
			scale_button[1] = 1.18f;
			return;
		}

		x = x+(w+w/12);

		if (px > x && px < x + w && py > y && py < y + h) {// 免费
			scale_button[2] = 1.18f;
			return;
		}

		x = x + (w + w/12);
			if (px > x && px < x + w && py > y && py < y + h) {
				scale_button[3] = 1.18f;
				return;
			}
			

	}

	/**
	 * Resets the press scales of all buttons, then acts on the release point alone, so a release
	 * over a button counts even if the press started elsewhere. The intro OK closes the intro, the
	 * X leaves the buy mode, buy starts the coin purchase, free opens the offer wall and the last
	 * button calls chargeMoney.
	 */
	public void pointerReleased(float px, float py) {

		for(int i=0;i<scale_button.length;i++)
		{
			scale_button[i] = 1;
		}

		float w,h;
		float x,y;
		if (this.isShowInter)
		{
			w = button_1.getWidth();
			h = button_1.getHeight();
			x= (Width - back_big.getWidth()) / 2
					+ ( back_big.getWidth()-button_1.getWidth())/2;
			y=inter_button_Y;

			if (px > x && px < x + w && py > y && py < y + h) {// 关闭说明页
				this.isShowInter=false;
				return;
			}
			
			return;
		}
		
		w = back.getWidth();
		h = back.getHeight();

		x = (Width - w) / 2  + w - (back_x.getWidth() / 2)
				- back_x.getWidth() / 3;
		y = ((Height - h) / 2 -  back_x.getHeight() / 2
						+ back_x.getHeight() / 4);

		//退出购买
		w = back_x.getWidth();
		h = back_x.getHeight();
		if (px > x && px < x + w && py > y && py < y + h) {
			// Clearing this flag on the editor ends the purchase dialog.
			StickerActivity.stickerActivity.stickerCanvas.stickerEditor.isBuyIab=false;
			return;
		}

		
		
//购买
		w = button_1.getWidth();
		h = button_1.getHeight();
		 x = (Width - back.getWidth()) / 2
				+ (back.getWidth() - w) / 2
				- w - w/12;
		 y = (Height - back.getHeight()) / 2 + 0.73111784f * back.getHeight();

		if (px > x && px < x + w && py > y && py < y + h) {// 购买
			
			// Runs the coin check against the item chosen earlier through askConnect.
			startPurchased();
			return;
		}

		x = x+(w+w/12);

		if (px > x && px < x + w && py > y && py < y + h) {// 免费
			
			waitForUpdate = false;
									
			if (offerWallType==2)
			{

			}
			else
				if (offerWallType==1)
				{
					TapjoyConnect.getTapjoyConnectInstance().showOffers();
				}
				else // Metaps
				{

					goMetapsOfferWall();
				}						
		
		// Set after the wall opens, so that updatePointsIfNeed queries the points again when the
		// user returns; the SponsorPay branch opens nothing but still sets it.
		waitForUpdate = true;
		
		return;
		}

		x = x + (w + w/12);
			if (px > x && px < x + w && py > y && py < y + h) {
				
				StickerActivity.stickerActivity.chargeMoney();

				return;
			}
			

	
	}
	
}
