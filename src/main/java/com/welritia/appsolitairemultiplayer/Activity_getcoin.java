/*
 * Runs the coin store screen. Plan data comes from a JSON "DATA" extra or from a socket reply.
 * parsePlans then fills the list rows and the static skus, prices, coins and plan-id arrays, binds
 * the Play billing service and starts IabHelper. When the service connects, localized store prices
 * are fetched and spliced into the rows. A message 2001 carrying a list position starts the
 * purchase flow; a finished purchase is consumed and posted to the server by sendOrder, whose
 * reply returns through mHandler. Static mHandler and finishHandler let other classes reach the
 * live instance once onResume has wired them.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;

import utils.Logger;
import utils.SoundManager;

import app.adapter.CoinAdapter;

import app.billing.util.IabHelper;
import app.billing.util.IabResult;
import app.billing.util.Inventory;
import app.billing.util.Purchase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_getcoin extends Activity implements View.OnClickListener {
    ImageView closeButton;
    ListView planList;
    /**
     * Static so socket code elsewhere can post replies here; it is set by initHandler and nulled
     * in onDestroy, so senders must check it for null.
     */
    public static Handler mHandler;
    /**
     * skus, prices, coins and planIds share one index: the plan's position in the server's "plan"
     * array, not its row in the list.
     */
    public static String[] skus;
    public static String[] prices;
    // The helper object
    IabHelper billingHelper;
    SocketConnection networkHelper;

    String jsonData;

    private Button convertButton;

    /**
     * Static handle that finishes the live screen on any message; ownFinishHandler remembers the
     * one this instance created, so onDestroy clears only its own.
     */
    public static Handler finishHandler;
    private Handler ownFinishHandler;

    private ProgressDialog progressDialog;

    /**
     * One row per plan, in reverse server order: image URL, coin count, percent text, base price,
     * server price and store product id; querySkuDetails later inserts the store price at index 4.
     */
    ArrayList<ArrayList<String>> planRows = new ArrayList<>();

    CoinAdapter adapter;


    public static int coins[];

    /**
     * Passed to launchPurchaseFlow so that handleActivityResult can recognise the purchase result
     * in onActivityResult.
     */
    private static int REQUEST_CODE_PURCHASE = 10001;
    IInAppBillingService billingService;
    ServiceConnection serviceConnection;
    Bundle skuDetails = new Bundle();
    String price = "";
    private Button rewordButton;
    /**
     * Index into skus and coins of the plan being bought; it stays 0 until a buy message arrives,
     * and that 0 is what onCreate sends with the plan request.
     */
    int selectedIndex;

    private String[] planIds;

    IabHelper.OnConsumeFinishedListener consumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            // Consuming removes ownership so the same product can be bought again; a success
            // provisions nothing here, because coins are granted through sendOrder.
            Log.d("Activity_getcoin", "Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (result.isSuccess()) {
                Log.d("Activity_getcoin", "Consumption successful. Provisioning.");

            } else {
                showError("Error while consuming: " + result);

            }
            Log.d("Activity_getcoin", "End consumption flow.");

        }
    };
    IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d("Activity_getcoin", "Query inventory finished.");

            // Runs after setup succeeds and logs skus[selectedIndex], which is skus[0] unless a
            // purchase has been started.
            Logger.logInfo("Activity_getcoin", "_PURCHASE QAFinishListener  : " + skus[selectedIndex]);

            // Is it a failure?

            if (result.isFailure()) {

                showError("Failed to query inventory: " + result);

                return;
            }

            // Consume the first owned plan found
            for (String sku : skus) {

                // Only the first owned product in skus order is consumed per query; any others
                // stay owned until a later query.
                if (inventory.hasPurchase(sku)) {
                    Logger.logInfo("Activity_getcoin", "_PURCHASE has purchase");

                    billingHelper.consumeAsync(inventory.getPurchase(sku), consumeFinishedListener);

                    return;
                }
            }
            Log.d("Activity_getcoin", "Query inventory was successful.");

        }
    };
    private String storeType = "";

    IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

            Log.d("Activity_getcoin", "Purchase finished: " + result + ", purchase: " + purchase);


            if (result.isFailure()) {

                // A failed or cancelled flow only shows this retry dialog; nothing is sent to the
                // server.
                new AlertDialog.Builder(Activity_getcoin.this).setTitle("Retry Purchase").setMessage("COIN Purchase failed" + "\n\n" + "Oh No, Purchase Failed!" + "\n" + "Please Try Again!")
                        .setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface di, int arg1) {

                            }
                        }).show();
                // handle error
                return;
            }

            Log.d("Activity_getcoin", "Purchase successful.");

            // An exact SKU match gives the plan index for planIds; consume and order are both
            // started for the match without waiting for the consume result.
            for (int i = 0; i < skus.length; i++) {

                if (purchase.getSku().equals(skus[i])) {

                    String orderId = purchase.getOrderId();
                    String signature = purchase.getSignature();
                    String data = purchase.getOriginalJson();
                    String orderAlternateId = purchase.getToken();
                    billingHelper.consumeAsync(purchase, consumeFinishedListener);

                    Logger.logInfo("Activity_getcoin", "_purchase calling save data");

                    // Fall back to the alternate id when the order id is empty
                    if (purchase.getOrderId().equals(""))
                        sendOrder(i, orderAlternateId, signature, data);
                    else
                        sendOrder(i, orderId, signature, data);
                }
            }


        }

    };


    /**
     * Shares one ProgressDialog with showPleaseWait; the guard skips calls made before onCreate
     * builds the dialog or while the screen is closing.
     */
    private void showReconnecting() {
        if (progressDialog == null || isFinishing())
            return;

        progressDialog.setMessage("Reconnect...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void showPleaseWait() {
        if (progressDialog == null || isFinishing())
            return;

        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void bindViews() {
        // Must run before setClickListeners and applyTypeface, which use these fields.
        closeButton = (ImageView) findViewById(R.id.btn_closegetcoin);
        planList = (ListView) findViewById(R.id.list_getcoins);
        convertButton = (Button) findViewById(R.id.btnConvertToMagic);
        rewordButton = (Button) findViewById(R.id.reword);
    }

    /**
     * Needs createServiceConnection to have run, since bindService takes serviceConnection; the
     * raw service is used only for localized prices, while IabHelper handles setup, inventory,
     * purchase and consume.
     */
    private void initInAppBilling() {
        Logger.logInfo("Activity_getcoin", "initInApp()");
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package restricts the binding to the Play Store app's billing service.
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        String base64EncodedPublicKey = getResources().getString(R.string.app_secret);

        // Create the helper, passing it our context and the public key to
        // verify signatures with

        Log.d("Activity_getcoin", "Creating IAB helper.");
        billingHelper = new IabHelper(Activity_getcoin.this,

                base64EncodedPublicKey);

        // enable debug logging
        billingHelper.enableDebugLogging(true);

        // Start setup; the specified listener is called once setup completes.

        Log.d("Activity_getcoin", "Starting setup.");
        try {
            billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

                @Override
                public void onIabSetupFinished(IabResult result) {
                    Log.d("Activity_getcoin", "Setup finished.");

                    if (!result.isSuccess()) {
                        // Oh noes, there was a problem.
                        showError("Problem setting up in-app billing: " + result);
                        return;
                    }

                    // Have we been disposed of in the meantime? If so, quit.
                    Log.d("Activity_getcoin", "Setup successful. Querying inventory.");
                    // Setup is asynchronous, so by now the helper may have been disposed by
                    // onDestroy or be busy with another async call; in those cases the inventory
                    // query is skipped.
                    if (billingHelper == null || !billingHelper.isSetupDone())
                        return;
                    if (billingHelper.isAsyncInProgress())
                        return;
                    billingHelper

                            .queryInventoryAsync(inventoryListener);

                }

            });
        } catch (Exception e) {
            // Errors from startSetup are only printed; billingHelper stays set even if setup never
            // completes.
            e.printStackTrace();
        }
    }

    private void setClickListeners() {
        closeButton.setOnClickListener(this);
        convertButton.setOnClickListener(this);
        rewordButton.setOnClickListener(this);
    }

    private void applyTypeface() {
        ((TextView) findViewById(R.id.txtTitleGetCoins)).setTypeface(Login.robotoTypeface);
        ((TextView) findViewById(R.id.txtNote)).setTypeface(Login.robotoTypeface);
        convertButton.setTypeface(Login.robotoTypeface);
        rewordButton.setTypeface(Login.robotoTypeface);
    }

    void showAlert(String message) {

        AlertDialog.Builder bld = new AlertDialog.Builder(this);

        bld.setMessage(message);

        bld.setNeutralButton("OK", null);

        Log.d("Activity_getcoin", "Showing alert dialog: " + message);

        bld.create().show();
    }


    /**
     * Shared by the billing listeners; logs at error level and shows the text with an "Error: "
     * prefix in an OK dialog.
     */
    void showError(String error) {
        Log.e("Activity_getcoin", "**** TrivialDrive Error: " + error);
        showAlert("Error: " + error);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.d("Activity_getcoin", "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // IabHelper returns true when the result belongs to its purchase request; any other result
        // goes to the normal Activity handling.
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);

        } else {
            Log.d("Activity_getcoin", "onActivityResult handled by IABUtil.");

        }
    }

    @Override
    public void onClick(View v) {
        SoundManager.playButton();
        switch (v.getId()) {
            case R.id.btnConvertToMagic:
                Intent iConvert = new Intent(Activity_getcoin.this, ConvertMagicToCoin.class);
                startActivity(iConvert);
                break;
            case R.id.btn_closegetcoin:
                finish();
                break;
            // Sends code 2026 to home's handler when it exists and closes this screen either way.
            case R.id.reword:
                // home shows the reward video, as the free magic popup asks it to.
                if (home.mainHandler != null)
                    home.mainHandler.sendEmptyMessage(2026);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_getcoin);

        networkHelper = new SocketConnection();

        initHandler();
        bindViews();
        progressDialog = new ProgressDialog(this);
        setClickListeners();

        // parsePlans catches its own errors, so the fallback below runs only when reading the
        // extras throws, such as when getExtras() returns null; a bad or missing DATA string
        // inside existing extras leaves the list empty with no server request.
        try {
            Bundle extras = getIntent().getExtras();
            jsonData = extras.getString("DATA");
            parsePlans(jsonData);
        } catch (Exception e) {

            // No plans were passed in, so request them from the server
            try {
                // The reply reaches mHandler as a COIN_STORE message, which dismisses this wait
                // dialog and calls parsePlans.
                showPleaseWait();
                JSONObject jData = new JSONObject();
                jData.put("msg", "getCoinPlan");
                jData.put(ProfileKeys.selectedIndexKey, selectedIndex);
                JSONObject jEvent = new JSONObject();
                jEvent.put("data", jData);
                jEvent.put("en", "coinStore");
                SocketConnection.sendEvent("req", jEvent);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        applyTypeface();
        if (SPreferenceManager.videoRewardBtn) {
            rewordButton.setVisibility(View.VISIBLE);
        } else {
            rewordButton.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("Activity_getcoin", "Destroying helper.");
        // A newer instance may already have replaced finishHandler in its own onResume; comparing
        // with ownFinishHandler keeps that one intact.
        if (finishHandler == ownFinishHandler)
            finishHandler = null;
        mHandler = null;
        try {
            // dispose releases the IabHelper; unbindService runs only when billingService is set,
            // which happens only in onServiceConnected.
            if (billingHelper != null)
                billingHelper.dispose();
            if (billingService != null)
                unbindService(serviceConnection);
            billingHelper = null;
            mHandler = null;
        } catch (Exception e) {
            Logger.logInfo("Activity_getcoin", "onDestroy()  ==  exp == " + e);
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Routes socket callbacks to this instance; mHandler is rebuilt first if another
        // instance's onDestroy cleared the static field.
        SocketConnection.setActivity(this);

        if (mHandler == null)
            initHandler();
        networkHelper.ownerActivity = this;
        networkHelper.context = this;
        networkHelper.setHandler(mHandler);
        // Rebuilt when null or owned by another instance, so finishHandler closes the screen
        // resumed last.
        if (finishHandler == null || finishHandler != ownFinishHandler) {
            finishHandler = ownFinishHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    finish();
                    // Cleared after finishing so later callers see null instead of a handler for a
                    // closed screen.
                    finishHandler = null;
                    return false;
                }
            });
        }
    }

    private void createServiceConnection() {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                billingService = IInAppBillingService.Stub.asInterface(service);
                Logger.logInfo("Activity_getcoin", "InitInAppLocalization Service Connected");
                final ArrayList<String> skuList = new ArrayList<String>();
                // Product ids are sent lowercase; querySkuDetails matches replies against row ids
                // ignoring case, so case differences do not break the match.
                for (String sku : skus) {
                    skuList.add(sku.toLowerCase());
                }
                final Bundle querySkus = new Bundle();
                querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

                // Posting defers the query until after the connection callback has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            querySkuDetails(querySkus);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                Logger.logInfo("Activity_getcoin", "SKU Service Connected");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Logger.logInfo("Activity_getcoin", "SKU onService Disconnected");
                // Clearing billingService also makes onDestroy skip unbindService.
                billingService = null;

            }
        };
    }


    /**
     * Expects {"data":{"storeType":..,"plan":[..]}}, each plan with PlanImage, coin, per,
     * basePrice, Price, InAppIdAndroid and _id; a missing field stops parsing there, keeping rows
     * already added and skipping billing setup.
     */
    public void parsePlans(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray plansArray = jsonObject.getJSONObject("data").getJSONArray("plan");
            storeType = jsonObject.getJSONObject("data").getString("storeType");

            // Arrays are reallocated only for a non-empty plan list; an empty list keeps the
            // previous arrays and adds no rows.
            if (plansArray.length() > 0) {
                skus = new String[plansArray.length()];
                prices = new String[plansArray.length()];
                coins = new int[plansArray.length()];
                planIds = new String[plansArray.length()];
            }
            // Walking backward appends rows in reverse while the arrays are filled at the original
            // index. With three plans, list row 0 is plan 2, so a row position p maps back to
            // index length - 1 - p.
            for (int i = plansArray.length() - 1; i >= 0; i--) {
                JSONObject jo = plansArray.getJSONObject(i);
                ArrayList<String> subArraylist = new ArrayList<>();

                // Prefixing ServerConfig.baseUrl turns PlanImage into a full image URL.
                subArraylist.add(ServerConfig.baseUrl + jo.getString("PlanImage"));
                subArraylist.add(jo.getString("coin"));
                subArraylist.add(jo.getString("per") + "%");
                subArraylist.add(jo.getString("basePrice"));
                subArraylist.add(jo.getString("Price"));
                subArraylist.add(jo.getString("InAppIdAndroid"));


                // add array list
                planRows.add(subArraylist);

                coins[i] = jo.getInt("coin");
                skus[i] = jo.getString("InAppIdAndroid");
                prices[i] = jo.getString("Price");
                planIds[i] = jo.getString("_id");
            }
            adapter = new CoinAdapter(Activity_getcoin.this, planRows, false);
            planList.setAdapter(adapter);
            // serviceConnection is created first because initInAppBilling hands it to bindService.
            createServiceConnection();
            initInAppBilling();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void querySkuDetails(final Bundle querySkus) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    // Billing API version 3 for one-time "inapp" products; a RESPONSE_CODE of 0
                    // means the call succeeded.
                    skuDetails = billingService.getSkuDetails(3, getPackageName(), "inapp",
                            querySkus);
                    if (skuDetails.getInt("RESPONSE_CODE") == 0) {
                        ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
                        for (int i = 0; i < responseList.size(); i++) {
                            JSONObject thisResponse = new JSONObject(responseList.get(i));
                            String price = thisResponse.getString("price");
                            String productId = thisResponse.getString("productId");
                            // Insert the store's localized price into the matching plan row
                            for (int j = 0; j < planRows.size(); j++) {

                                // Index 5 holds the product id before insertion; after add(4,
                                // price) a row reads image, coin, percent, base price, store
                                // price, server price, product id. The price field keeps only the
                                // last matched price.
                                if (productId.equalsIgnoreCase(planRows.get(j).get(5))) {
                                    Activity_getcoin.this.price = price;
                                    planRows.get(j).add(4, price);
                                    Logger.logInfo("Activity_getcoin", "price is = " + Activity_getcoin.this.price);
                                    break;
                                }
                            }
                        }
                        // parsePlans normally built the adapter already, so usually the list is
                        // only refreshed.
                        if (adapter != null) {
                            Log.e("GETCOIN", "run: ");
                            adapter.notifyDataSetChanged();
                        } else {
                            Log.e("GETCOIN", "run:111 ");
                            adapter = new CoinAdapter(Activity_getcoin.this, planRows, false);
                            planList.setAdapter(adapter);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initHandler() {
        // Dispatches on msg.what and returns false for every code; codes not listed are ignored.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                int what = msg.what;
                // obj is the plan JSON string in the format parsePlans expects.
                if (what == RequestCodes.COIN_STORE) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    parsePlans(msg.obj.toString());
                } else if (what == 208) {

                    // Message 208 carries the server's reply to sendOrder: a data.msg of "success"
                    // in any letter case shows the success dialog, any other text the failure
                    // dialog, and unparsable JSON shows neither.
                    boolean success = false;
                    try {
                        JSONObject jo = new JSONObject(msg.obj.toString());
                        String result = jo.getJSONObject("data").getString("msg");
                        if (result.equalsIgnoreCase("success")) {
                            success = true;
                            showPurchaseResult(success);
                        } else {
                            showPurchaseResult(success);
                        }
                        try {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        Logger.logException("Activity_getcoin", "handleMessage: getpurchase", e);
                    }
                } else if (what == 2001) {
                    if (billingHelper != null) {
                        try {
                            // The list shows plans in reverse order
                            selectedIndex = skus.length - 1 - msg.arg1;
                            Logger.logInfo("Activity_getcoin", "purchased : " + coins[selectedIndex]);
                            Logger.logInfo("Activity_getcoin", "sku : " + skus[selectedIndex]);
                            billingHelper.launchPurchaseFlow(Activity_getcoin.this, skus[selectedIndex], REQUEST_CODE_PURCHASE, purchaseListener);
                        } catch (Exception e) {

                            // Any exception from the index conversion or launchPurchaseFlow,
                            // including an out-of-range arg1, ends up in this dialog.
                            new AlertDialog.Builder(Activity_getcoin.this).setTitle("Problem in IAB").setMessage("Problem setting up in-app Billing : Please check your account password or update google play services.").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {

                                }
                            }).create().show();
                        }
                    } else
                        Toast.makeText(getApplicationContext(), "Null", Toast.LENGTH_SHORT).show();
                } else if (what == RequestCodes.R_ERROR) {
                    if (msg.obj.toString() != null) {
                        // Opens Activity_LoginWithAnotherDevice with the raw message text as its
                        // DATA extra.
                        Intent anotherSource = new Intent(Activity_getcoin.this, Activity_LoginWithAnotherDevice.class);
                        anotherSource.putExtra("DATA", msg.obj.toString());
                        startActivity(anotherSource);
                    }
                } else if (what == 1888) {
                    // Messages 1888 and 1889 show and dismiss the shared progress dialog.
                    showReconnecting();
                } else if (what == 1889) {
                    try
                    {
                        progressDialog.dismiss();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
    }

    private void showPurchaseResult(boolean success) {

        // SPreferenceManager shows the chosen text; used only for the server's order reply.
        SPreferenceManager.showDialog(this, success ? "Successfully Purchased!" : "Purchase failed!");
    }


    /**
     * Sends a storeOrder event with the user id, the plan id at planIds[index], the storeType read
     * by parsePlans and the purchase's order id, JSON and signature; index must be a valid plan
     * index.
     */
    void sendOrder(int index, String orderId, String signature, String purchaseData) {
        try {

            JSONObject jData = new JSONObject();
            jData.put("UserId", UserSession.userId);
            jData.put("det", "android");
            jData.put("PlanId", planIds[index]);
            jData.put("StoreType", storeType);
            jData.put("OrderId", orderId);
            jData.put("PurData", purchaseData);
            jData.put("Signature", signature);

            JSONObject jEvent = new JSONObject();
            jEvent.put("data", jData);
            jEvent.put("en", "storeOrder");
            JSONArray jArray = new JSONArray();
            jArray.put(jEvent);

            Logger.logInfo("Activity_getcoin", "_purchase sent data " + "\n " + jEvent.toString());
            Logger.logInfo("Activity_getcoin", "_purchase event sent : " + jEvent.toString());
            SocketConnection.sendEvent("req", jEvent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
