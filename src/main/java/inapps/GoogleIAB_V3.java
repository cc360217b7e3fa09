/*
 * Wraps in-app billing for one product SKU behind an ask-and-buy flow that reports back through
 * IEC_Inapp_Result. Each request goes through startPurchased, which works as a state machine over
 * setupOk, mIsPremium and inventoryQueried. It sets up the helper first, then queries inventory,
 * then launches the purchase flow, and the listeners call it again until one step finishes the
 * job. Setup and the purchase launch run on new threads, and their results are posted back through
 * mHandler or hr before any dialog is touched. The unmanagedPurchase flag chooses between keeping
 * the bought item and consuming it before unlocking, and the owner must forward onActivityResult
 * and call shouldBeCalledAfterDestory when done.
 */
package inapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import iec.google.inappbilling_v3.IabHelper;
import iec.google.inappbilling_v3.IabResult;
import iec.google.inappbilling_v3.Inventory;
import iec.google.inappbilling_v3.Purchase;
import iec.mycatphotosticker.free.R;
import iec.tools.Func;

public class GoogleIAB_V3  {
    // Debug tag, for logging
    static final String TAG = "IEC Google In-App V3";

    // The helper object
    IabHelper mHelper;

    // Does the user have the premium upgrade?
    boolean mIsPremium = false;

    // When true the item is kept once bought; otherwise it is consumed
    boolean unmanagedPurchase = true;

    // SKU of the product sold
    static final String SKU_USED = "all_stickers";

    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;

    /**
     * Set only after setup succeeds; while it is false, startPurchased runs setup instead of any
     * other step.
     */
    boolean setupOk = false;
    /**
     * Set whenever an inventory query returns, even a failed one, and cleared by askConnect; once
     * true, startPurchased goes to the purchase dialog instead of querying again.
     */
    boolean inventoryQueried = false;

    // Listener that's called when we finish querying the items and
    // subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Runs when the inventory query ends. A failed query still marks inventoryQueried, so the
        // startPurchased call below goes to the purchase flow instead of starting another query.
        public void onQueryInventoryFinished(IabResult result,
                Inventory inventory) {
            inventoryQueried = true;
            Log("Query inventory finished.");

            if(result.isFailure())
            {
                startPurchased();
                return;
            }

            Log("Query inventory was successful.");

            if (unmanagedPurchase) {

                // Managed mode: owning the SKU is enough to unlock it, and mIsPremium caches this
                // so later startPurchased calls report success without a query.
                mIsPremium = inventory.hasPurchase(SKU_USED);
                if (mIsPremium) {
                    iap_result.onPurchaseSuccess(0, 0);
                    dismissLoading();
                    Log("Has purchased this item. Item will be unlocked.");
                } else {
                    // do as purchase.
                    startPurchased();
                    Log("Do NOT own this item. Purchase screen will be shown.");
                }
            }

            else {
                // Do we have the "used" item?

                if (inventory.hasPurchase(SKU_USED)) {
                    // consume!!!

                    Log("We have it. Consuming it.");

                    // Consumable mode: an owned copy is consumed, and mConsumeFinishedListener
                    // reports success or failure to iap_result.
                    mHelper.consumeAsync(inventory.getPurchase(SKU_USED),
                            mConsumeFinishedListener);

                    dismissLoading();
                } else {

                    // Not owned: inventoryQueried is already true, so startPurchased opens the
                    // purchase flow.
                    startPurchased();
                }
            }
        }
    };
    /**
     * Reports the end of the purchase flow; the work is posted to hr so that dialogs and callbacks
     * run on hr's thread rather than the caller's.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result,
                final Purchase purchase) {

            final IabResult mresult = result;
            final Purchase mpurchase = purchase;
            hr.post(new Runnable()
            {
                public void run()
                {
                    Log("Purchase finished: " + mresult + ", purchase: "
                            + mpurchase);

                    // On failure the caller gets onPurchaseFail with the result message and the
                    // loading dialog is closed.
                    if (mresult.isFailure()) {
                        complain("Error purchasing: " + mresult);
                        iap_result.onPurchaseFail(mresult.getMessage());
                        dismissLoading();
                        return;
                    }

                    mpurchase.getPurchaseState();

                    Log("Purchase successful.");

                    if (mpurchase.getSku().equals(SKU_USED)) {
                        // Consumable mode: consume it before unlocking.

                        if (unmanagedPurchase == false) {
                            // Returns early so the loading dialog stays up until
                            // mConsumeFinishedListener closes it.
                            mHelper.consumeAsync(mpurchase,
                                    mConsumeFinishedListener);
                            return;
                        } else {
                            iap_result.onPurchaseSuccess(0, 0);
                            mIsPremium = true;
                        }
                    } else
                    {
                        // A different SKU only raises an error alert; neither onPurchaseSuccess
                        // nor onPurchaseFail is called, though loading is still dismissed below.
                        Log("But sku is not matched...");
                        complain("Error while consuming: sku is not matched!");
                    }

                    dismissLoading();
                }
            });
        }
    };

    /**
     * Receives every outcome; this class always reports success as onPurchaseSuccess(0, 0).
     */
    IEC_Inapp_Result iap_result;

    /**
     * Final step in consumable mode, reached from the inventory check or from a new purchase; the
     * result decides which iap_result callback fires.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log("Consumption finished. Purchase: " + purchase + ", result: "
                    + result);

            // Only one sku is ever consumed, so which sku was consumed
            // is not checked.
            if (result.isSuccess()) {
                // successfully consumed, so the item is unlocked
                Log("Consumption successful. Provisioning.");
                iap_result.onPurchaseSuccess(0, 0);

            } else {
                complain("Error while consuming: " + result
                        + "\nPlease try again (But you don't have to pay again.).");
                iap_result.onPurchaseFail(result.getMessage());
            }
            dismissLoading();
            Log("End consumption flow.");
        }
    };

    /**
     * Must be called from the owning activity's onActivityResult so the helper can see the
     * purchase flow's result. Returns true only when the helper handled it, leaving any other
     * result for the caller to process.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Log("onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the helper
        } else {
            Log("onActivityResult handled by IABUtil.");
            return true;
        }
        return false;
    }

    /**
     * Releases the helper; mHelper is null afterwards, so no other billing method of this object
     * may be called after this.
     */
    public void shouldBeCalledAfterDestory() {
        Log("Destroying helper.");

        if (mHelper != null) {
            mHelper.dispose();
        }
        mHelper = null;
    }

    Activity mActivity;
    Handler mHandler;

    /**
     * Only builds the helper; setup waits until the first startPurchased call. The Handler passed
     * in becomes mHandler, used for setup results and deferred inventory queries, and is kept
     * apart from hr.
     */
    public GoogleIAB_V3(Activity act, Handler hr, IEC_Inapp_Result iap_result) {
        this.mActivity = act;
        this.mHandler = hr;
        this.iap_result = iap_result;

        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        Log("Creating IAB helper.");
        mHelper = new IabHelper(act, base64EncodedPublicKey);

        mHelper.enableDebugLogging(false); // Debug Mode
        // Enable debug logging (for a production application, you should set this to false).
    }

    /**
     * Without a network it only shows the network settings prompt and leaves setupOk false, so the
     * next request tries again. Otherwise startSetup runs on a new thread and its result is posted
     * to mHandler: success sets setupOk and queries inventory at once, while failure closes the
     * loading dialog and shows an alert.
     */
    private void startSettingUp() {

        if (!Func.isNetworkAvailable(mActivity)) {
            Func.notifyNetworkSet(mActivity, R.string.notifyNetworkSet,
                    R.string.setting, R.string.cancel);
        } else {
            showLoading("Please wait...");

            Thread t = new Thread(new Runnable() {
                public void run() {
                    Log("Starting setup.");
                    mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                        public void onIabSetupFinished(IabResult result) {

                            final IabResult mresult = result;
                            mHandler.post(new Runnable() {
                                public void run() {
                                    Log("Setup finished.");

                                    if (!mresult.isSuccess()) {
                                        // Oh noes, there was a problem.

                                        dismissLoading();
                                        complain("Problem setting up in-app billing: "
                                                + mresult);
                                        return;
                                    }
                                    // IAB is fully set up. Now, let's get an
                                    // inventory of stuff we own.
                                    setupOk = true;
                                    Log("Setup successful. Querying inventory.");
                                    mHelper.queryInventoryAsync(mGotInventoryListener);
                                }
                            });
                        }
                    });
                }
            });

            t.start();
        }
    }

    // 询问是否连接
    public void askConnect() {
        // Cleared so that, once setup is done, accepting the dialog checks ownership with a new
        // inventory query instead of reusing an earlier one.
        inventoryQueried = false;
        // 要求连接inapps
        String tip = mActivity.getString(R.string.full_tip1A)
                + mActivity.getString(iec.libs.utils.R.string.app_name)
                + mActivity.getString(R.string.full_tip2B);
        AlertDialog.Builder mAlert = new AlertDialog.Builder(mActivity)
                .setMessage(tip)
                .setPositiveButton(R.string.get_it,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {

                                startPurchased();
                            }
                        })
                .setNegativeButton(R.string.later,
                        new DialogInterface.OnClickListener() {

                            // Declining just closes the dialog; no callback is sent.
                            public void onClick(DialogInterface dialog,
                                    int which) {
                            }
                        }).setCancelable(true);
        mAlert.show();
    }

    /**
     * Unlike askConnect, keeps any earlier inventory result, so after a completed query, and
     * unless the item is already owned, this goes straight to the purchase flow.
     */
    public void askToBuy() {

        startPurchased();
    }

    /**
     * Checks run in order: setup, then the cached premium flag, then inventory, and only then the
     * purchase dialog. Example: on the first call setupOk is false, so setup runs; its listener
     * queries inventory, which sets inventoryQueried and, if the item is not owned, calls back
     * here to reach showPurchaseDialog.
     */
    private void startPurchased() {

        if (setupOk == false) {
            startSettingUp();
        }

        else if (mIsPremium) {
            iap_result.onPurchaseSuccess(0, 0);
        }

        else if (inventoryQueried == false) {
            showLoading("Please wait...");
            mHandler.post(new Runnable() {
                public void run() {
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                }
            });
        } else {
            showPurchaseDialog();
        }
    }

    // 获得
    public void showPurchaseDialog() {
        // launchPurchaseFlow starts on a new thread, and its result arrives later through
        // mPurchaseFinishedListener once onActivityResult passes the activity result to the
        // helper.
        Log("Launching purchase flow for purchase.");
        showLoading("Please wait...");

        Thread t = new Thread(new Runnable() {
            public void run() {
                mHelper.launchPurchaseFlow(mActivity, SKU_USED, RC_REQUEST,
                        mPurchaseFinishedListener);
            }
        });
        t.start();
    }

    /**
     * Shows the loading dialog when the flag is true and hides it when it is false.
     */
    void setWaitScreen(boolean set) {
        if (set) {
            showLoading();
        } else {
            dismissLoading();
        }
    }

    // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    private ProgressDialog myDialog = null;
    /**
     * Built together with the object, so it posts to the looper of the thread that constructed it;
     * every dialog change goes through it.
     */
    private Handler hr = new Handler();

    void showLoading() {
        showLoading("loading");
    }

    void showLoading(final String tipString) {
        hr.post(new Runnable() {
            public void run() {
                // A new dialog is created only when none is showing, so repeated calls from
                // several steps keep a single dialog; errors while showing are printed and
                // ignored.
                if (myDialog == null || myDialog.isShowing() == false) {
                    try {
                        myDialog = ProgressDialog.show(mActivity, "", tipString);
                        myDialog.setCancelable(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            };
        });
    }

    void dismissLoading() {
        hr.post(new Runnable() {
            public void run() {
                // Only a dialog that is showing gets dismissed, so extra dismiss calls along
                // different paths do nothing.
                if (myDialog != null && myDialog.isShowing()) {
                    try {
                        myDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            };
        });
    }

    // +++++++++++++++++++++++++++++++++++++++++++++++++

    void complain(String message) {
        // Logs the error and then shows it in an alert; unlike the loading methods this is not
        // posted to a handler, so it must run on a thread that can show dialogs.
        Log.e(TAG, "**** IAB Error: " + message);
        alert("Error: " + message);
    }

    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(mActivity);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log("Showing alert dialog: " + message);
        bld.create().show();
    }

    /**
     * Each message goes both to the Android debug log under TAG and to Func.DeBugSword with a
     * fixed prefix.
     */
    void Log(String debugLogString) {
        Log.d(TAG, debugLogString);
        Func.DeBugSword("Google_iab--->"+debugLogString);
    }

}
