/*
 * Runs the US tour map screen. It sends requests to the server over SocketConnection, and each
 * reply comes back as a Message to the static mainHandler, whose callback rebuilds the flag strip,
 * the state map, city icons and star badges, or opens another screen. Tapping a playable city
 * sends a play request and stores the country and stage in static fields, which the cooldown
 * branch later passes on. Unlocking a country either spends magic through an unlock panel or, when
 * the screen opens with an unlockRem extra, runs a Play in-app purchase whose order is then
 * reported to the server. Sizes scale from a 720x1280 reference screen and city positions from a
 * 700-pixel reference map, so onCreate binds and sizes every view and builds the handler and
 * spinner before it sends the first request.
 */
package com.welritia.appsolitairemultiplayer;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.WorldTourAdapter;

import app.billing.util.IabHelper;
import app.billing.util.IabResult;
import app.billing.util.Inventory;
import app.billing.util.Purchase;

import com.android.vending.billing.IInAppBillingService;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import model.CityInfo;
import model.CountryInfo;

import utils.Logger;
import utils.SoundManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class US_Tour extends FragmentActivity implements View.OnClickListener {

    /**
     * Receives every server reply once onResume hands it to SocketConnection. onDestroy sets it to
     * null and onResume rebuilds it, so code that posts to it must allow for null between those
     * two calls.
     */
    public static Handler mainHandler;
    /**
     * Country and stage of the last city tapped. sendCountryPlay stores them before its request
     * goes out, and the TLT branch passes them to the cooldown screen as wt_c and wt_s.
     */
    public static int worldTourCountry;
    public static int worldTourStage;
    /**
     * The sr_no of the country the tour list marks with active 1. The code also uses it directly
     * as an index into countries, sends it as WT_C in unlock requests and passes it to
     * requestCountryMap.
     */
    public static int activeCountryIndex;
    /**
     * Shared by the static showProgress and hideProgress. onCreate creates it before the first
     * request, so showProgress must not be called before that point.
     */
    public static ProgressDialog progressDialog;
    /**
     * Created in onResume. Any message posted to it finishes this screen and clears the field, so
     * the next onResume builds a new one.
     */
    public static Handler finishHandler;
    /**
     * Request code handed to launchPurchaseFlow. The purchase result comes back through
     * onActivityResult under this code, and IabHelper handles it there.
     */
    private static int purchaseRequestCode = 10002;

    RelativeLayout secondContainer;
    ImageView cityStarStatus, allCityWinIcon, nextCountryIcon, currentCountryIcon, countryLockIcon, trBackground, arrowImage, countryIconBg, countryIconLock;
    ImageView starProgressBackground;
    ImageView closeButton;
    ImageView[] cityViews;
    ImageView[] starViews;
    ImageView handImage;
    /**
     * baseWidth is the side of the square city map container. screenWidth and screenHeight are
     * cached by layoutViews, and cityHalfSize is subtracted from margins so that a city icon is
     * centred on its map point.
     */
    int baseWidth, screenWidth, screenHeight, cityHalfSize;
    /**
     * This starting value is replaced in layoutViews by baseWidth * 52 / 700 before any city is
     * drawn.
     */
    int cityIconSize = 50;
    /**
     * Set when a finished state starts its closing star sequence. The next showCountry call then
     * slides the new map in, starts the city pulse and clears the flag again.
     */
    boolean isUnlocking = false;
    /**
     * Set in showCountry when some city has active 1. It is cleared once the hand pointer is
     * placed, so each redraw starts without an active city.
     */
    boolean hasActiveCity = false;
    View unlockLayout;
    TextView priceText, inviteText;
    Button buyButton, inviteButton, closeUnlockButton;
    Button unlockButton;
    private Button unlockNowButton;
    private TextView magicCountText;
    private TextView magicCountText2;
    private TextView citiesText;
    private TextView requiredText;
    private TextView starText;
    private TextView totalMagicText;
    Animation centerToLeftAnim, rightToCenterAnim;
    TextView starInfoText, countryNameText;
    FrameLayout mainFrame;
    ConstraintLayout unlockCountryLayout;
    SocketConnection serverConnection;
    TextView titleText, starInfoView;
    TextView allCityWinText, unlockText;
    RelativeLayout cityProgressContainer;
    SeekBar cityProgressBar;
    RecyclerView flagList;
    IabHelper billingHelper;

    IInAppBillingService billingService;
    ServiceConnection billingConnection;
    Bundle skuDetails = new Bundle();
    /**
     * totalStars is the sum of star counts in the last city list. completedFlag is the server's
     * done value; when it is 1, the hand and the unlock button are hidden and the active city is
     * drawn blue.
     */
    int totalStars = 0, completedFlag = 0;
    /**
     * Time of the last accepted city tap, taken from SystemClock.elapsedRealtime. The city click
     * listener compares against it to drop repeated taps.
     */
    Long lastClickTime = 0L;

    /**
     * countryAnimation is one drawable that pulses the active city on every map. starAnimation is
     * rebuilt for each star reveal in startStarAnimation and playCityStar.
     */
    AnimationDrawable countryAnimation;
    AnimationDrawable starAnimation;
    ArrayList<CountryInfo> countries;
    CountryInfo country;

    WorldTourAdapter countryAdapter;
    JSONObject countryJson;
    LinearLayoutManager flagLayoutManager;
    /**
     * Map backgrounds indexed by the zero-based country position. Indices 0 to 49 are the state
     * maps. The last entry, index 50, is the coming-soon image, which showCountry treats as the
     * end of the list.
     */
    int[] countryDrawables = {
            R.drawable.us_country1, R.drawable.us_country2, R.drawable.us_country3,
            R.drawable.us_country4, R.drawable.us_country5, R.drawable.us_country6,
            R.drawable.us_country7, R.drawable.us_country8, R.drawable.us_country9,
            R.drawable.us_country10, R.drawable.us_country11, R.drawable.us_country12,
            R.drawable.us_country13, R.drawable.us_country14, R.drawable.us_country15,
            R.drawable.us_country16, R.drawable.us_country17, R.drawable.us_country18,
            R.drawable.us_country19, R.drawable.us_country20, R.drawable.us_country21,
            R.drawable.us_country22, R.drawable.us_country23, R.drawable.us_country24,
            R.drawable.us_country25, R.drawable.us_country26, R.drawable.us_country27,
            R.drawable.us_country28, R.drawable.us_country29, R.drawable.us_country30,
            R.drawable.us_country31, R.drawable.us_country32, R.drawable.us_country33,
            R.drawable.us_country34, R.drawable.us_country35, R.drawable.us_country36,
            R.drawable.us_country37, R.drawable.us_country38, R.drawable.us_country39,
            R.drawable.us_country40, R.drawable.us_country41, R.drawable.us_country42,
            R.drawable.us_country43, R.drawable.us_country44, R.drawable.us_country45,
            R.drawable.us_country46, R.drawable.us_country47, R.drawable.us_country48,
            R.drawable.us_country49, R.drawable.us_country50, R.drawable.commingsoon
    };

    /**
     * currentCity also serves as the loop variable when the city list is parsed and drawn, and it
     * ends up pointing at the last city. selectedCity keeps the city that was tapped.
     */
    CityInfo currentCity;
    CityInfo selectedCity;
    ArrayList<CityInfo> cities;
    /**
     * Built in onCreate with rounded corners and memory and disk caching. Every flag and country
     * image on this screen is loaded with these options.
     */
    private DisplayImageOptions imageOptions;

    FrameLayout backgroundHolder;
    /**
     * Reused for several views. It first holds the map container's params, then is reassigned for
     * each city icon, each star badge and the hand.
     */
    FrameLayout.LayoutParams cityLayoutParams;
    FrameLayout cityContainer;
    /**
     * One {x, y} pair per city on the current map, in 700-pixel reference units. showCountry picks
     * the table by map index, and the row order matches the order of cities.
     */
    int[][] cityCoordinates;
    private ImageView unlockBackground, unlockRibbon, unlockTitleBackground, unlockLock;
    ImageView unlockCloseButton;
    private ImageView arrowImage1, arrowImage2, magicIcon1, magicIcon2, magicIcon3, starUnlockIcon;
    private TextView unlockTitle;
    private ImageView unlockCountryIcon;
    private TextView unlockCountryText;

    private GameRequestDialog gameRequestDialog;
    private CallbackManager callbackManager;

    /**
     * InAppId, plan _id and storeType of the first plan in the unlockRem extra. They stay empty
     * strings when the screen opens without that extra.
     */
    private String skuId = "";
    private String planId = "", storeType = "";

    /**
     * Consuming the purchase lets the same product be bought again. A successful consume is only
     * logged, because sendPurchaseOrder tells the server about the purchase separately.
     */
    IabHelper.OnConsumeFinishedListener consumeListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d("US_Tour", "Consumption finished. Purchase: " + purchase + ", result: " + result);
            if (result.isSuccess()) {
                Log.d("US_Tour", "Consumption successful. Provisioning.");
            } else {
                showError("Error while consuming: " + result);
            }
            Log.d("US_Tour", "End consumption flow.");
        }
    };

    IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d("US_Tour", "Query inventory finished.");
            Logger.logInfo("US_Tour", "_PURCHASE QAFinishListener  : " + skuId);
            // A failed inventory query shows an error alert and stops, so nothing is consumed.
            if (result.isFailure()) {
                showError("Failed to query inventory: " + result);
                return;
            }

            // An owned copy of the product, left over from an earlier purchase, is consumed first
            // so that a new purchase flow for the same skuId can start.
            if (inventory.hasPurchase(skuId)) {
                Logger.logInfo("US_Tour", "_PURCHASE has purchase");
                billingHelper.consumeAsync(inventory.getPurchase(skuId), consumeListener);
                return;
            }
            Log.d("US_Tour", "Query inventory was successful.");
        }
    };

    /**
     * Handles the end of launchPurchaseFlow. A failure shows a retry notice and sends nothing to
     * the server. A success for the product this screen sells is consumed and reported to the
     * server.
     */
    IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d("US_Tour", "Purchase finished: " + result + ", purchase: " + purchase);

            // Covers any failed result, including a cancelled purchase. The dialog's OK button
            // only closes it.
            if (result.isFailure()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(US_Tour.this);
                builder.setTitle("Retry Purchase");
                String msg = "MAGIC Purchase failed\n\nOh No, Purchase Failed!\nPlease Try Again!";
                builder.setMessage(msg)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                builder.show();
                return;
            }

            Log.d("US_Tour", "Purchase successful.");
            // Only the skuId this screen offers is handled. consumeAsync returns at once, so the
            // server report below is sent while consumption is still running.
            if (purchase.getSku().equals(skuId)) {
                String orderId = purchase.getOrderId();
                String sign = purchase.getSignature();
                String purData = purchase.getOriginalJson();
                String token = purchase.getToken();
                Logger.logInfo("US_Tour", "Purchased " + purchase.getSku());
                billingHelper.consumeAsync(purchase, consumeListener);

                // Fall back to the token when the store gave no order id
                if (purchase.getOrderId().equals("")) {
                    sendPurchaseOrder(token, sign, purData);
                } else {
                    sendPurchaseOrder(orderId, sign, purData);
                }
            }
        }
    };

    /**
     * Maps the tapped view to its city by its position in cityViews, so cityViews and cities must
     * keep the same order that showCountry builds. The stage sent is one-based: the first city
     * goes out as stage 1.
     */
    private View.OnClickListener cityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignore taps that come less than two seconds after the last one
            if (SystemClock.elapsedRealtime() - lastClickTime > 2000) {
                // The time is stored before the search. For example, a tap at 10000 ms followed by
                // one at 11500 ms drops the second; a tap at 12100 ms is accepted.
                lastClickTime = SystemClock.elapsedRealtime();
                for (int i = 0; i < cityViews.length; i++) {
                    if (v == cityViews[i]) {
                        currentCity = cities.get(i);
                        selectedCity = cities.get(i);
                        sendCountryPlay(activeCountryIndex, i + 1);
                    }
                }
            }
        }
    };

    /**
     * Requests one state's city map with event Get_us_map. The index is sent as sr_no. The method
     * is static, so the animation callbacks in playCityStar can call it too. A failure while
     * building the JSON is only printed.
     */
    public static void requestCountryMap(int index) {
        try {
            JSONObject dataObj = new JSONObject();
            dataObj.put(ProfileKeys.userIdKey, UserSession.userId);
            dataObj.put("sr_no", index);
            JSONObject obj = new JSONObject();
            obj.put("data", dataObj);
            obj.put("en", "Get_us_map");
            SocketConnection.sendEvent("req", obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the unlock panel from data.star_magic, data.city_magic and data.total. The labels are
     * set in order, so a missing key throws partway through, leaving the earlier labels updated
     * and the rest unchanged. For example, star_magic 30 and city_magic 20 give "Required for -
     * 30" and "Required for - 20 Locked Cities".
     */
    @SuppressLint("SetTextI18n")
    private void updateUnlockData(String data) {
        try {
            JSONObject object = new JSONObject(data);
            magicCountText.setText(String.valueOf(object.getJSONObject("data").getInt("star_magic")));
            starText.setText("Required for - " + object.getJSONObject("data").getInt("star_magic"));
            magicCountText2.setText(String.valueOf(object.getJSONObject("data").getInt("city_magic")));
            citiesText.setText("Required for - " + object.getJSONObject("data").getInt("city_magic") + " Locked Cities");
            totalMagicText.setText(String.valueOf(object.getJSONObject("data").getInt("total")));
        } catch (Exception e) {
            Logger.logInfo("US_Tour", "setUnlockData: [s]" + e);
        }
    }

    /**
     * Builds the connection but does not bind it. initInAppBilling binds it, so this method must
     * run first. When the service connects, the price of skuId is queried with the id lowercased
     * in ITEM_ID_LIST; loadSkuPrice compares ids without regard to case.
     */
    private void createBillingConnection() {
        billingConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                billingService = IInAppBillingService.Stub.asInterface(service);
                Logger.logInfo("US_Tour", "InitInAppLocalization Service Connected");
                final ArrayList<String> skuList = new ArrayList<>();
                skuList.add(skuId.toLowerCase());
                final Bundle query_skus = new Bundle();
                query_skus.putStringArrayList("ITEM_ID_LIST", skuList);
                // Service callbacks arrive on the main thread, so this Handler posts the price
                // query to run on that thread once the callback has returned.
                Handler delay = new Handler();
                delay.post(new Runnable() {
                    public void run() {
                        try {
                            loadSkuPrice(query_skus);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                Logger.logInfo("US_Tour", "SKU Service Connected");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Logger.logInfo("US_Tour", "SKU onService Disconnected");
                billingService = null;
            }
        };
    }

    /**
     * Static helper that shows a modal, non-cancelable spinner. Each request path that calls it
     * relies on a reply branch, hideProgress or finish to remove it again.
     */
    public static void showProgress() {
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Starts the star counter's endless pulse only once. The animator is kept in the view's tag,
     * so later calls from showCountry reset the scale and find the stored animator instead of
     * stacking a new one. The scale runs between 0.8 and 1.2, taking 1100 ms each way.
     */
    private void pulseStarInfo() {
        starInfoView.setScaleX(1.0f);
        starInfoView.setScaleY(1.0f);

        ObjectAnimator anim = starInfoView.getTag() != null
                ? (ObjectAnimator) starInfoView.getTag()
                : null;

        if (anim == null) {
            anim = ObjectAnimator.ofPropertyValuesHolder(
                    starInfoView,
                    PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1.2f),
                    PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1.2f)
            );

            anim.setDuration(1100);
            anim.setRepeatMode(ObjectAnimator.REVERSE);
            anim.setRepeatCount(ObjectAnimator.INFINITE);
            anim.start();
            starInfoView.setTag(anim);
        }
    }

    /**
     * The null and showing checks make this a no-op before onCreate creates the dialog, or when
     * the dialog is not on screen.
     */
    public static void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.cancel();
    }

    /**
     * Builds the callback that every server reply passes through. Numeric codes and RequestCodes
     * constants select a branch, and the payload arrives as JSON text in msg.obj. Branches that
     * end a request usually hide the spinner first. The callback always returns false.
     */
    private void createMessageHandler() {

        mainHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Code 208 carries an unlock purchase outcome. If data.msg equals success,
                // ignoring case, the branch clears the unlock reminder, shows the spinner,
                // refreshes the tour and shows the success dialog. Any other text shows the
                // failure message.
                if (msg.what == 208) {
                    try {
                        JSONObject object = new JSONObject(msg.obj.toString());
                        if (object.getJSONObject("data").getString("msg").equalsIgnoreCase("success")) {
                            SPreferenceManager.unlockReminder = 0;
                            // isFinishing keeps the spinner from being shown on a window that is
                            // closing.
                            if (!isFinishing())
                                showProgress();
                            requestTourStatus();
                            showUnlockResult(true);
                        } else {
                            showUnlockResult(false);
                        }
                    } catch (Exception e) {
                        Logger.logException("US_Tour", "handleMessage: getpurchase", e);
                    }

                } else if (msg.what == 5230) {
                    Logger.logInfo("home", "handleMessage: invite opens");
                    showInviteDialog();
                }
                // Game events belong to the game screen
                if (msg.what == RequestCodes.TUD || msg.what == RequestCodes.TUD2 || msg.what == RequestCodes.TUD3 || msg.what == RequestCodes.GCR) {
                    if (MainActivity.gameHandler == null) {
                        Message message = new Message();
                        message.what = msg.what;
                        message.obj = msg.obj;
                        mainHandler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = msg.what;
                        message.obj = msg.obj;
                        MainActivity.gameHandler.sendMessage(message);
                    }
                    return false;
                }
                // Code 2567 carries the unlock cost. The branch dismisses the spinner, fills the
                // panel through updateUnlockData and shows the panel.
                if (msg.what == 2567) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    updateUnlockData(msg.obj.toString());
                    unlockCountryLayout.setVisibility(View.VISIBLE);
                } else if (msg.what == 1124) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    try {
                        JSONObject data = new JSONObject(msg.obj.toString());
                        unlockCountryLayout.setVisibility(View.GONE);
                        if (!data.getBoolean("err")) {
                            Intent intent = new Intent(US_Tour.this, CongUnlockCountry.class);
                            intent.putExtra("country", countries.get(activeCountryIndex).getName());
                            intent.putExtra("countryPP", countries.get(activeCountryIndex).getImage());
                            startActivity(intent);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            requestTourStatus();
                            return false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return false;
                    }
                    // Not enough magic: open the magic store
                    try {
                        showProgress();
                        JSONObject dataObj = new JSONObject();
                        dataObj.put("msg", "getMagicPlan");
                        dataObj.put(ProfileKeys.userIdKey, UserSession.userId);
                        JSONObject obj = new JSONObject();
                        obj.put("data", dataObj);
                        obj.put("en", "magicStoreNew");
                        SocketConnection.sendEvent("req", obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (msg.what == RequestCodes.MAGIC_STORE) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    Intent in = new Intent(US_Tour.this, Activity_getmagic.class);
                    in.putExtra("DATA", msg.obj.toString());
                    startActivity(in);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else if (msg.what == RequestCodes.TS) {
                    Logger.logInfo("US_Tour", "_eve getts in cooldown tournament");
                    UserSession.isWorldTour = true;
                    Intent intent = new Intent(US_Tour.this,
                            MainActivity.class);
                    startActivity(intent);
                    finish();
                } else if (msg.what == RequestCodes.TLT) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    Logger.logInfo("US_Tour", "handleMessage: gettlt send to cool CurrentCountry " + worldTourCountry + " : " + worldTourStage);
                    Intent intent4 = new Intent(US_Tour.this, Activity_cooldown_active.class);
                    intent4.putExtra("DATA", msg.obj.toString());
                    intent4.putExtra("wt_c", worldTourCountry);
                    intent4.putExtra("wt_s", worldTourStage);
                    startActivity(intent4);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                } else if (msg.what == 1515) {
                    secondContainer.setVisibility(View.INVISIBLE);
                    if (handImage != null && handImage.getAnimation() != null) {
                        Logger.logInfo("US_Tour", "AnimationProblem clear Animation");
                        handImage.clearAnimation();
                    }
                    cityContainer.setBackgroundResource(0);
                    // removeAllViews runs only after a map has been built, which a non-empty
                    // cityViews shows.
                    if (cityViews != null && cityViews.length > 0)
                        cityContainer.removeAllViews();
                    try {
                        JSONObject obj = new JSONObject();
                        JSONObject object = new JSONObject();

                        obj.put("uid", UserSession.userId);
                        object.put("data", obj);
                        object.put("en", "RUST");
                        SocketConnection.sendEvent("req", object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    countryAdapter.notifyDataSetChanged();
                } else if (msg.what == 552) {
                    getSupportFragmentManager().popBackStack();
                    unlockLayout.setVisibility(View.GONE);
                    mainFrame.setVisibility(View.VISIBLE);
                    SPreferenceManager.unlockReminder = 0;
                    if (!isFinishing())
                        showProgress();
                    requestTourStatus();
                    showUnlockResult(true);
                } else if (msg.what == 3256) {
                    Logger.logInfo("US_Tour", "ResetUSTour received");
                    try {
                        JSONObject object = new JSONObject(msg.obj.toString());
                        if (object.has("enable")) {
                            showResetButton(object.getBoolean("enable"));
                        } else {
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.logInfo("US_Tour", "reset world tour exp >>>>>>>> " + e);
                    }
                } else if (msg.what == 334) {
                    try {
                        countries.clear();
                        unlockLayout.setVisibility(View.GONE);
                        mainFrame.setVisibility(View.VISIBLE);
                        JSONArray jsonArray = new JSONObject(msg.obj.toString()).getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            countryJson = jsonArray.getJSONObject(i);
                            // If several entries have active 1, the last one wins, because each
                            // match overwrites activeCountryIndex.
                            if (countryJson.getInt("active") == 1) {
                                activeCountryIndex = countryJson.getInt("sr_no");
                            }
                            country = new CountryInfo(countryJson.getInt("active"), countryJson.getString("country"), countryJson.getString("c_image"), countryJson.getInt("sr_no"));
                            countries.add(country);
                        }

                        Logger.logInfo("US_Tour", "SRNO:::: Lenth" + jsonArray.length());
                        country = new CountryInfo(1, "Reset", "drawable://" + R.drawable.resetupdated, 500);
                        countries.add(country);

                        countryAdapter.notifyDataSetChanged();
                        Logger.logInfo("US_Tour", "SRNO::::" + activeCountryIndex);
                        // Scrolls so the active flag is not at the left edge. For
                        // activeCountryIndex 7 the list scrolls to position 5; at 2 or less it
                        // stays at the start.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (activeCountryIndex > 2)
                                    flagLayoutManager.scrollToPosition(activeCountryIndex - 2);
                            }
                        });
                        Logger.logInfo("US_Tour", "AnimationProblem ANISTATEWIN" + SPreferenceManager.stateUnlockShown);
                        // After a state is finished, stateUnlockShown makes the screen load the
                        // previous country's map, so that showCountry can play that map's last
                        // star before sliding on to the new one.
                        if (SPreferenceManager.stateUnlockShown) {
                            ImageLoader.getInstance().displayImage(ServerConfig.baseUrl + countries.get(activeCountryIndex - 1).getImage(), currentCountryIcon, imageOptions);
                            requestCountryMap(activeCountryIndex - 1);
                        } else {
                            ImageLoader.getInstance().displayImage(ServerConfig.baseUrl + countries.get(activeCountryIndex).getImage(), currentCountryIcon, imageOptions);
                            requestCountryMap(activeCountryIndex);
                        }
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.cancel();
                        Logger.logInfo("US_Tour", "TOTAL DATA:::---->" + countries.size());
                    } catch (Exception e) {
                        Logger.logInfo("Activity_WorldTour", "handleMessage: errror    " + e);
                        e.printStackTrace();
                    }

                } else if (msg.what == 336) {
                    try {
                        secondContainer.setVisibility(View.VISIBLE);

                        hideProgress();

                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        completedFlag = jsonObject.getJSONObject("data").getInt("done");
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("city");
                        cities.clear();
                        totalStars = 0;
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject object = jsonArray.getJSONObject(j);
                            totalStars = totalStars + object.getInt("star");
                            currentCity = new CityInfo(object.getInt("star"), object.getInt("no"), object.getString("c_name"), object.getInt("active"));
                            cities.add(currentCity);

                            // The icon is set on every pass, so the last city's state decides it
                            // unless done is 1. For example, cities with active values 2, 2 and 1
                            // and done 0 end with the plain all-city icon.
                            if (object.getInt("active") == 2 || completedFlag == 1) {
                                allCityWinIcon.setBackgroundResource(R.drawable.worldtourwinstatus1);
                            } else {
                                allCityWinIcon.setBackgroundResource(R.drawable.worldtourallcityicon);
                            }
                        }

                        countryNameText.setText(jsonObject.getJSONObject("data").getString("country"));
                        // When max_star is absent, the limit passed is 0, so any star total counts
                        // as reaching it in updateStarProgress.
                        if (jsonObject.getJSONObject("data").has("max_star")) {
                            updateStarProgress(jsonObject.getJSONObject("data").getInt("msg"), jsonObject.getJSONObject("data").getInt("max_star"), jsonObject.getJSONObject("data").getString("cnt_name"));
                        } else {
                            updateStarProgress(jsonObject.getJSONObject("data").getInt("msg"), 0, jsonObject.getJSONObject("data").getString("cnt_name"));
                        }
                        showCountry(jsonObject.getJSONObject("data").getInt("sr") - 1, jsonObject.getJSONObject("data").getJSONArray("city").length(), jsonObject.getJSONObject("data").getInt("active"));
                        countryAdapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 1311) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.cancel();
                } else if (msg.what == 1312) {
                    if (!isFinishing())
                        showProgress();
                } else if (msg.what == RequestCodes.TUD) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.cancel();
                    UserSession.isWorldTour = true;
                    msg.obj.toString();
                    Intent intent = new Intent(US_Tour.this,
                            MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else if (msg.what == RequestCodes.R_ERROR) {
                    if (msg.obj.toString() != null) {
                        Intent intent = new Intent(US_Tour.this, Activity_LoginWithAnotherDevice.class);
                        intent.putExtra("DATA", msg.obj.toString());
                        startActivity(intent);
                    }
                } else if (msg.what == RequestCodes.GCR && UserSession.waitingForMatch) {
                    PrefKeys.gameStartJson = msg.obj.toString();

                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.cancel();

                    try {
                        JSONArray user = new JSONObject(PrefKeys.gameStartJson).getJSONObject("data").getJSONArray("user");
                        if (UserSession.userId.equals(user.getJSONObject(0).getString("_id"))) {
                            UserSession.userId = user.getJSONObject(0).getString("_id");
                            UserSession.userPicUrl = user.getJSONObject(0).getString("pp");
                            UserSession.userFlagUrl = ServerConfig.baseUrl + user.getJSONObject(0).getString("countryFlag");
                            UserSession.userLevelUrl = ServerConfig.baseUrl + user.getJSONObject(0).getString("level");
                            UserSession.userName = user.getJSONObject(0).getString("un");
                            UserSession.userDetail = user.getJSONObject(0).getString("det");

                            UserSession.opponentPicUrl = user.getJSONObject(1).getString("pp");
                            UserSession.opponentFlagUrl = ServerConfig.baseUrl + user.getJSONObject(1).getString("countryFlag");
                            UserSession.opponentLevelUrl = ServerConfig.baseUrl + user.getJSONObject(1).getString("level");
                            UserSession.opponentName = user.getJSONObject(1).getString("un");
                            UserSession.opponentDetail = user.getJSONObject(1).getString("det");
                            {
                                String strppFr = user.getJSONObject(0).getString("pp");
                                if (!strppFr.contains("https"))
                                    UserSession.userPicUrl = AdManager.imageServerUrl + strppFr;
                            }
                            {
                                String strppOp = user.getJSONObject(1).getString("pp");
                                if (!strppOp.contains("https"))
                                    UserSession.opponentPicUrl = AdManager.imageServerUrl + strppOp;
                            }

                        } else {
                            UserSession.userId = user.getJSONObject(1).getString("_id");
                            UserSession.userPicUrl = user.getJSONObject(1).getString("pp");
                            UserSession.userFlagUrl = ServerConfig.baseUrl + user.getJSONObject(1).getString("countryFlag");
                            UserSession.userLevelUrl = ServerConfig.baseUrl + user.getJSONObject(1).getString("level");
                            UserSession.userName = user.getJSONObject(1).getString("un");
                            UserSession.userDetail = user.getJSONObject(1).getString("det");

                            UserSession.opponentPicUrl = user.getJSONObject(0).getString("pp");
                            UserSession.opponentFlagUrl = ServerConfig.baseUrl + user.getJSONObject(0).getString("countryFlag");
                            UserSession.opponentLevelUrl = ServerConfig.baseUrl + user.getJSONObject(0).getString("level");
                            UserSession.opponentName = user.getJSONObject(0).getString("un");
                            UserSession.opponentDetail = user.getJSONObject(0).getString("det");

                            {
                                String strppFr = user.getJSONObject(1).getString("pp");
                                if (!strppFr.contains("https"))
                                    UserSession.userPicUrl = AdManager.imageServerUrl + strppFr;
                            }
                            {
                                String strppOp = user.getJSONObject(0).getString("pp");
                                if (!strppOp.contains("https"))
                                    UserSession.opponentPicUrl = AdManager.imageServerUrl + strppOp;
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(US_Tour.this,
                            MainActivity.class);
                    startActivity(intent);
                    UserSession.waitingForMatch = false;
                    GameState.searching = false;
                    if (progressDialog == null || progressDialog.isShowing())
                        progressDialog.dismiss();
                } else if (msg.what == RequestCodes.FPRR) {
                    Logger.logInfo("US_Tour", "GET FPRR EVENT COME");
                    String id;
                    String oId;
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String status = jsonObject.getJSONObject("data").getString("status");
                        String name = jsonObject.getJSONObject("data").getJSONObject("comp").getString("un");
                        String profile = jsonObject.getJSONObject("data").getJSONObject("comp").getString("pp");
                        id = jsonObject.getJSONObject("data").getJSONObject("you").getString("_id");
                        oId = jsonObject.getJSONObject("data").getJSONObject("comp").getString("_id");

                        if (!status.equals("receiver")) {
                            return false;
                        }
                        if (!UserSession.isSearching) {
                            Intent intent = new Intent(US_Tour.this, Activity_Frd_Requests.class);
                            intent.putExtra("name", name);
                            intent.putExtra("url", profile);
                            intent.putExtra("id", id);
                            intent.putExtra("oid", oId);
                            startActivity(intent);
                            return false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return false;
                    }
                    try {
                        JSONObject dataObj = new JSONObject();
                        dataObj.put("userId", id);
                        dataObj.put("rUserId", oId);
                        JSONObject obj = new JSONObject();
                        obj.put("data", dataObj);
                        obj.put("en", "BFR");
                        SocketConnection.sendEvent("req", obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == RequestCodes.CLOSE) {
                    finish();
                }

                // Returning false lets Handler.handleMessage run after the callback, and this
                // Handler does not override it.
                return false;
            }
        });
    }

    /**
     * Binds the Play billing service for the price lookup, then sets up IabHelper for the purchase
     * flow. After a successful setup it queries the inventory, but only when no other asynchronous
     * helper operation is running, so that a leftover purchase can be consumed. billingConnection
     * must already exist, which is why onCreate calls createBillingConnection first.
     */
    private void initInAppBilling() {

        Logger.logInfo("US_Tour", "initInApp()");

        Intent serviceIntent = new Intent(
                "com.android.vending.billing.InAppBillingService.BIND");
        // Android 5 and later require a service intent to name its package; without it bindService
        // throws.
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, billingConnection,
                Context.BIND_AUTO_CREATE);

        String base64EncodedPublicKey = getResources().getString(R.string.app_secret);
        billingHelper = new IabHelper(this, base64EncodedPublicKey);
        billingHelper.enableDebugLogging(true);
        billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {

                if (!result.isSuccess()) {
                    showError("Problem setting up in-app billing: " + result);
                    return;
                }

                Log.d("US_Tour", "Setup successful. Querying inventory.");
                if (billingHelper.isSetupDone() && !billingHelper.isAsyncInProgress()) {
                    billingHelper.queryInventoryAsync(inventoryListener);
                }
            }
        });
    }

    /**
     * Looks up the views, works out the square map size and adds the city container to the
     * background holder. It then calls layoutViews, which reads these fields, and finally wires
     * the button listeners.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindViews() {
        final int height = getResources().getDisplayMetrics().heightPixels;
        secondContainer = findViewById(R.id.secondContainer);
        cityStarStatus = findViewById(R.id.cityStarProgressStatus);
        allCityWinIcon = findViewById(R.id.allcitywinicon);
        nextCountryIcon = findViewById(R.id.countryicon);
        currentCountryIcon = findViewById(R.id.countryicon1);
        countryLockIcon = findViewById(R.id.countryiconLock1);
        trBackground = findViewById(R.id.ivTrBg);
        unlockLayout = findViewById(R.id.unlock_layout);
        priceText = findViewById(R.id.tvUsPrice);
        inviteText = findViewById(R.id.tvInviteFriend);
        buyButton = findViewById(R.id.btnBuyUs);
        closeUnlockButton = findViewById(R.id.imgCloseUnlockUS);
        inviteButton = findViewById(R.id.btnInviteUs);
        mainFrame = findViewById(R.id.frmUSMain);
        unlockLayout.setVisibility(View.GONE);
        arrowImage = findViewById(R.id.ivArrow);
        countryIconBg = findViewById(R.id.countryiconBg);
        countryIconLock = findViewById(R.id.countryiconLock);
        starProgressBackground = findViewById(R.id.imgStarProgressBKG);
        unlockButton = findViewById(R.id.btnUnlock);
        allCityWinText = findViewById(R.id.allcitywintext);
        starInfoText = findViewById(R.id.starInfotext);
        unlockText = findViewById(R.id.unlocktext);
        starInfoView = findViewById(R.id.starInfo);
        cityProgressBar = findViewById(R.id.SKCityProgressCount);
        // Returning true consumes every touch, so the star bar only displays progress and cannot
        // be dragged.
        cityProgressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The star thumb is scaled once the bar is about to be drawn
        cityProgressBar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean onPreDraw() {
                Resources res = getResources();
                Drawable thumb = res.getDrawable(R.drawable.icnprogressstar);
                // The thumb is 30 px on a 1280-pixel-tall screen and scales with height: 1920
                // gives 45 px. The listener removes itself, so the scaling happens on the first
                // draw only.
                int width = height * 30 / 1280;
                Bitmap b = Bitmap.createScaledBitmap(
                        ((BitmapDrawable) thumb).getBitmap(), width, width, true);
                thumb = new BitmapDrawable(res, b);
                thumb.setBounds(0, 0, thumb.getIntrinsicWidth(),
                        thumb.getIntrinsicHeight());
                cityProgressBar.setThumb(thumb);
                cityProgressBar.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        closeButton = findViewById(R.id.btn_close);
        countryNameText = findViewById(R.id.currentCounteryName);
        backgroundHolder = findViewById(R.id.backgroundImageHolder);
        flagList = findViewById(R.id.flagcontainer);
        closeButton.setOnClickListener(this);
        int top;
        // 1536x2048 screens get a smaller map (600/720 of the width) and a top gap of 40/1280 of
        // the height, giving baseWidth 1280 and top 64. Other screens use 700/720 of the width:
        // 1080 wide gives 1050, with a 50/1280 top gap. showCountry repeats this screen check for
        // the stars and the hand.
        if (getResources().getDisplayMetrics().widthPixels == 1536 && getResources().getDisplayMetrics().heightPixels == 2048) {
            baseWidth = getResources().getDisplayMetrics().widthPixels * 600 / 720;
            top = height * 40 / 1280;
        } else {
            baseWidth = getResources().getDisplayMetrics().widthPixels * 700 / 720;
            top = height * 50 / 1280;
        }

        // The square container sits centred in the holder and is pushed down by top.
        cityLayoutParams = new FrameLayout.LayoutParams(baseWidth, baseWidth, Gravity.CENTER);
        cityLayoutParams.topMargin = top;

        cityContainer = new FrameLayout(this);
        cityContainer.setLayoutParams(cityLayoutParams);
        backgroundHolder.addView(cityContainer);

        unlockBackground = findViewById(R.id.ivUnlockBg);
        unlockRibbon = findViewById(R.id.ivRibbonUnlock);
        unlockTitle = findViewById(R.id.txtTitleUnlock);
        unlockLock = findViewById(R.id.ivLock);
        arrowImage1 = findViewById(R.id.ivArrow1);
        magicCountText = findViewById(R.id.tvMagicCnt);
        magicIcon1 = findViewById(R.id.ivMagic1);
        starText = findViewById(R.id.tvStar);
        starUnlockIcon = findViewById(R.id.ivStarU1);
        arrowImage2 = findViewById(R.id.ivArrow2);
        magicCountText2 = findViewById(R.id.tvMagicCnt2);
        magicIcon2 = findViewById(R.id.ivMagic2);
        citiesText = findViewById(R.id.tvCities);
        unlockTitleBackground = findViewById(R.id.ivUnlockTxtBg);
        totalMagicText = findViewById(R.id.tvTotalMagic);
        magicIcon3 = findViewById(R.id.ivMagic3);
        requiredText = findViewById(R.id.tvRequired);
        unlockCountryIcon = findViewById(R.id.ivUnlockCountry);
        unlockCountryText = findViewById(R.id.tvUnlockCountry);
        unlockNowButton = findViewById(R.id.btnUnlockNow);
        unlockCloseButton = findViewById(R.id.btnUnlockClose);
        unlockCountryLayout = findViewById(R.id.cmUnlockCountry);

        // layoutViews must come after every lookup above, because it sizes those views. It also
        // sets titleText before calling applyTextStyles, which uses it.
        layoutViews();
        unlockButton.setOnClickListener(this);
        unlockNowButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        closeUnlockButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
    }

    /**
     * Shows the spinner and sends UUSC with the active country as WT_C. A later reply branch is
     * expected to hide the spinner.
     */
    private void sendUnlockRequest() {
        try {
            showProgress();
            JSONObject obj = new JSONObject();
            JSONObject obj1 = new JSONObject();
            obj.put("userId", UserSession.userId);
            obj.put("WT_C", activeCountryIndex);
            obj1.put("data", obj);
            obj1.put("en", "UUSC");
            SocketConnection.sendEvent("req", obj1);
        } catch (Exception e) {
            Logger.logInfo("US_Tour", "makeUnlockCall: []" + e);
        }
    }

    /**
     * Requests the whole tour status with event US_T. onCreate, the unlock-success branches and
     * the successful 1124 path call it so the flag list is redrawn.
     */
    private void requestTourStatus() {
        try {
            JSONObject dataObj = new JSONObject();
            dataObj.put(ProfileKeys.userIdKey, UserSession.userId);
            JSONObject obj = new JSONObject();
            obj.put("data", dataObj);
            obj.put("en", "US_T");
            SocketConnection.sendEvent("req", obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the shared Roboto typeface from Login and pixel text sizes from scaleHeight. It
     * needs titleText, which layoutViews sets just before calling this method. On a
     * 1920-pixel-tall screen, size 22 becomes 33 px and size 30 becomes 45 px.
     */
    private void applyTextStyles() {
        starInfoText.setText(getString(R.string.star_required));
        allCityWinText.setText(getString(R.string.all_cities_win));
        titleText.setText(getString(R.string.US_TOUR));
        titleText.setTypeface(Login.robotoTypeface);
        starInfoText.setTypeface(Login.robotoTypeface);
        allCityWinText.setTypeface(Login.robotoTypeface);
        unlockText.setTypeface(Login.robotoTypeface);
        unlockButton.setTypeface(Login.robotoTypeface);
        unlockTitle.setTypeface(Login.robotoTypeface);
        unlockNowButton.setTypeface(Login.robotoTypeface);
        magicCountText.setTypeface(Login.robotoTypeface);
        starText.setTypeface(Login.robotoTypeface);
        magicCountText2.setTypeface(Login.robotoTypeface);
        citiesText.setTypeface(Login.robotoTypeface);
        totalMagicText.setTypeface(Login.robotoTypeface);
        requiredText.setTypeface(Login.robotoTypeface);
        unlockCountryText.setTypeface(Login.robotoTypeface);
        allCityWinText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(22));
        starInfoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(22));
        unlockText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(22));
        starInfoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(22));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(25));
        unlockButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(22));
        unlockTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(34));
        unlockNowButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(27));
        magicCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(30));
        starText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(30));
        magicCountText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(30));
        citiesText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(30));
        requiredText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(30));
        unlockCountryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(30));
        totalMagicText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(30));
    }

    // Scales a map coordinate from the 700px reference map to the city container
    public int scaleWidthForCity(int x) {
        // With baseWidth 1050, x 316 becomes 474. The multiplication comes before the division, so
        // the result is truncated only once.
        return baseWidth * x / 700;
    }

    /**
     * Dismisses the shared spinner so it does not stay up after the screen has been asked to
     * close.
     */
    @Override
    public void finish() {
        super.finish();
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Sizes views as fractions of a 720x1280 reference: horizontal gaps scale with screenWidth /
     * 720, and most sizes with screenHeight / 1280. Image widths are derived from their heights to
     * keep each image's aspect ratio; for example, the star status icon at 34 px high is 38 px
     * wide. It also fixes cityIconSize at 52/700 of the map.
     */
    public void layoutViews() {

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // On a 1050-pixel map the icon is 78 px and cityHalfSize is 39.
        cityIconSize = baseWidth * 52 / 700;
        cityHalfSize = cityIconSize / 2;
        RelativeLayout secondcontainer = findViewById(R.id.secondContainer);
        FrameLayout.LayoutParams secondcontainer_lay = (FrameLayout.LayoutParams) secondcontainer.getLayoutParams();
        int top = (screenHeight * 110 / 1280);
        secondcontainer_lay.topMargin = top;
        RelativeLayout worldTourBasicInfo = findViewById(R.id.worldtourbasicinfo);
        worldTourBasicInfo.setPadding((10 * screenWidth) / 720, 0, 0, 0);
        RelativeLayout.LayoutParams worldTourBasicInfo_lay = (RelativeLayout.LayoutParams) worldTourBasicInfo.getLayoutParams();
        worldTourBasicInfo_lay.topMargin = (screenHeight * 20 / 1280);
        RelativeLayout.LayoutParams trBackground_lay = (RelativeLayout.LayoutParams) trBackground.getLayoutParams();
        trBackground_lay.height = (screenHeight * 170 / 1280);
        LinearLayout.LayoutParams cityStarStatus_lay = (LinearLayout.LayoutParams) cityStarStatus.getLayoutParams();
        int cityStarStatus_h = (screenHeight * 34 / 1280);
        cityStarStatus_lay.width = (cityStarStatus_h * 38 / 34);
        cityStarStatus_lay.height = cityStarStatus_h;

        cityProgressContainer = findViewById(R.id.cityProgressContainer);
        RelativeLayout.LayoutParams cityProgressContainer_lay = (RelativeLayout.LayoutParams) cityProgressContainer.getLayoutParams();
        cityProgressContainer_lay.leftMargin = (screenWidth * 10 / 720);
        cityProgressContainer_lay.bottomMargin = (screenHeight * 30 / 1280);

        // The star bar and its background share this 190:40 box, 285 by 60 on a 1920-pixel-tall
        // screen.
        int h = (screenHeight * 40 / 1280);
        int w = (h * 190 / 40);
        RelativeLayout.LayoutParams starProgressBG_lay = (RelativeLayout.LayoutParams) starProgressBackground.getLayoutParams();
        starProgressBG_lay.width = (w);
        starProgressBG_lay.height = (h);

        SeekBar cityProgressBar = findViewById(R.id.SKCityProgressCount);
        RelativeLayout.LayoutParams cityProgressBar_lay = (RelativeLayout.LayoutParams) cityProgressBar.getLayoutParams();
        cityProgressBar_lay.width = (w);
        cityProgressBar_lay.height = (h);
        cityProgressBar.setPadding(0, (screenHeight * 5 / 1280), 0, (screenHeight * 5 / 1280));

        int h1 = (screenHeight * 65 / 1280);
        int w1 = (h1 * 159 / 65);
        RelativeLayout.LayoutParams unlock_lay = (RelativeLayout.LayoutParams) unlockButton.getLayoutParams();
        unlock_lay.width = (w1);
        unlock_lay.height = (h1);
        unlock_lay.rightMargin = (screenHeight * 20 / 1280);
        unlockButton.setPadding((screenHeight * 62 / 1280), 0, 0, (screenHeight * 5 / 1280));

        LinearLayout allcitywincontainer = findViewById(R.id.allcitywincontainer);
        int top1 = (screenHeight * 10 / 1280);
        RelativeLayout.LayoutParams allcitywincontainer_lay = (RelativeLayout.LayoutParams) allcitywincontainer.getLayoutParams();
        allcitywincontainer_lay.width = (screenWidth * 220 / 720);
        allcitywincontainer_lay.topMargin = top1;
        RelativeLayout.LayoutParams thirdContainer_lay = (RelativeLayout.LayoutParams) findViewById(R.id.thirdcontainerinfo).getLayoutParams();
        thirdContainer_lay.topMargin = -(screenHeight * 20) / 1280;

        LinearLayout.LayoutParams allcitywinicon_lay = (LinearLayout.LayoutParams) allCityWinIcon.getLayoutParams();
        int allcitywinicon_h = (screenHeight * 34 / 1280);
        allcitywinicon_lay.width = (allcitywinicon_h * 38 / 34);
        allcitywinicon_lay.height = allcitywinicon_h;
        LinearLayout.LayoutParams allcitywintext_lay = (LinearLayout.LayoutParams) allCityWinText.getLayoutParams();
        allcitywintext_lay.leftMargin = (screenWidth * 10 / 720);
        FrameLayout worldTourBasicInfo_second = findViewById(R.id.secondcontainerinfo);
        RelativeLayout.LayoutParams worldTourbasicInfo_second_lay = (RelativeLayout.LayoutParams) worldTourBasicInfo_second.getLayoutParams();
        int starInfoW = (screenHeight * 74 / 1280) * 258 / 74;

        FrameLayout.LayoutParams infotext_lay = (FrameLayout.LayoutParams) starInfoText.getLayoutParams();
        infotext_lay.width = ((screenHeight * 74 / 1280) * 180 / 74);
        infotext_lay.height = (screenHeight * 74 / 1280);
        infotext_lay.leftMargin = (screenWidth * 60 / 720);
        RelativeLayout.LayoutParams infoText_lay = (RelativeLayout.LayoutParams) starInfoView.getLayoutParams();
        infoText_lay.width = ((screenHeight * 40 / 1280) * 90 / 40);
        infoText_lay.leftMargin = (screenWidth * 5 / 720);
        infoText_lay.height = (screenHeight * 40 / 1280);
        LinearLayout.LayoutParams unlocktext_lay = (LinearLayout.LayoutParams) unlockText.getLayoutParams();
        unlocktext_lay.width = (screenWidth * 160 / 720);

        FrameLayout.LayoutParams countryicon_lay = (FrameLayout.LayoutParams) nextCountryIcon.getLayoutParams();
        countryicon_lay.width = countryicon_lay.height = (screenHeight * 110 / 1280);
        FrameLayout.LayoutParams fourthcontainer_lay = (FrameLayout.LayoutParams) currentCountryIcon.getLayoutParams();
        fourthcontainer_lay.width = fourthcontainer_lay.height = (screenHeight * 110 / 1280);
        FrameLayout.LayoutParams countryiconLock_lay = (FrameLayout.LayoutParams) countryLockIcon.getLayoutParams();
        countryiconLock_lay.width = countryiconLock_lay.height = (screenHeight * 100 / 1280);
        FrameLayout.LayoutParams countryIconLock_lay = (FrameLayout.LayoutParams) countryIconLock.getLayoutParams();
        countryIconLock_lay.width = countryIconLock_lay.height = (screenHeight * 100 / 1280);
        FrameLayout.LayoutParams countryiconBg_lay = (FrameLayout.LayoutParams) countryIconBg.getLayoutParams();
        countryiconBg_lay.width = countryiconBg_lay.height = (screenHeight * 210 / 1280);

        FrameLayout.LayoutParams flagcontainer_lay = (FrameLayout.LayoutParams) flagList.getLayoutParams();
        flagcontainer_lay.height = (screenHeight * 190 / 1280);

        LinearLayout.LayoutParams arrowImageView_lay = (LinearLayout.LayoutParams) arrowImage.getLayoutParams();
        arrowImageView_lay.width = ((screenHeight * 43 / 1280) * 80 / 43);
        arrowImageView_lay.height = (screenHeight * 43 / 1280);
        arrowImageView_lay.leftMargin = (screenWidth * 15 / 720);
        arrowImageView_lay.rightMargin = (screenWidth * 15 / 720);
        titleText = findViewById(R.id.txtTitleWorldTour);
        titleText.setPadding(0, (screenHeight * 5 / 1280), 0, 0);
        FrameLayout.LayoutParams titleNewText_lay = (FrameLayout.LayoutParams) titleText.getLayoutParams();
        titleNewText_lay.width = ((screenHeight * 81 / 1280) * 479 / 81);
        titleNewText_lay.height = ((screenHeight * 81 / 1280));
        titleNewText_lay.topMargin = (screenHeight * 20 / 1280);

        FrameLayout.LayoutParams btnClose_lay = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        btnClose_lay.height = btnClose_lay.width = ((screenHeight * 80 / 1280));
        btnClose_lay.topMargin = (screenHeight * 10 / 1280);

        // Unlock panel background: 660/1280 of the screen height, with width in a 720:660 ratio,
        // so a 1920-pixel-tall screen gives 990 by 1080.
        int nheight = (screenHeight * 660 / 1280);
        int nwidth = (nheight * 720 / 660);
        ConstraintLayout.LayoutParams paramiv = (ConstraintLayout.LayoutParams) unlockBackground.getLayoutParams();
        paramiv.width = nwidth;
        paramiv.height = nheight;

        int nheight2 = (screenHeight * 90 / 1280);
        int nwidth2 = (nheight2 * 536 / 90);
        ConstraintLayout.LayoutParams parambutton = (ConstraintLayout.LayoutParams) unlockRibbon.getLayoutParams();
        parambutton.width = nwidth2;
        parambutton.height = nheight2;

        int nheight3 = (screenHeight * 239 / 1280);
        ConstraintLayout.LayoutParams parambutton2 = (ConstraintLayout.LayoutParams) unlockLock.getLayoutParams();
        parambutton2.width = nheight3;
        parambutton2.height = nheight3;

        int nheight4 = (screenHeight * 25 / 1280);
        int nwidth4 = (nheight4 * 41 / 25);
        ConstraintLayout.LayoutParams parambutton3 = (ConstraintLayout.LayoutParams) arrowImage1.getLayoutParams();
        parambutton3.width = nwidth4;
        parambutton3.height = nheight4;

        ConstraintLayout.LayoutParams parambutton5 = (ConstraintLayout.LayoutParams) arrowImage2.getLayoutParams();
        parambutton5.width = nwidth4;
        parambutton5.height = nheight4;
        parambutton5.topMargin = (screenHeight * 20 / 1280);

        ConstraintLayout.LayoutParams unlockmagiccountparams = (ConstraintLayout.LayoutParams) magicCountText.getLayoutParams();
        unlockmagiccountparams.leftMargin = (screenHeight * 20 / 1280);
        int nheight6 = (screenHeight * 40 / 1280);
        int nwidth6 = (nheight6 * 28 / 40);
        ConstraintLayout.LayoutParams parambutton4 = (ConstraintLayout.LayoutParams) magicIcon1.getLayoutParams();
        parambutton4.width = nwidth6;
        parambutton4.height = nheight6;
        parambutton4.leftMargin = (screenHeight * 20 / 1280);

        ConstraintLayout.LayoutParams parambutton7 = (ConstraintLayout.LayoutParams) magicIcon2.getLayoutParams();
        parambutton7.width = nwidth6;
        parambutton7.height = nheight6;
        parambutton7.leftMargin = (screenHeight * 20 / 1280);

        ConstraintLayout.LayoutParams parambutton8 = (ConstraintLayout.LayoutParams) magicIcon3.getLayoutParams();
        parambutton8.width = nwidth6;
        parambutton8.height = nheight6;

        ConstraintLayout.LayoutParams parambutton6 = (ConstraintLayout.LayoutParams) starText.getLayoutParams();
        parambutton6.leftMargin = (screenHeight * 20 / 1280);

        int nheight5 = (screenHeight * 34 / 1280);
        int nwidth5 = (nheight5 * 34 / 34);
        ConstraintLayout.LayoutParams parambutton9 = (ConstraintLayout.LayoutParams) starUnlockIcon.getLayoutParams();
        parambutton9.width = nwidth5;
        parambutton9.height = nheight5;
        parambutton9.leftMargin = (screenHeight * 20 / 1280);

        ConstraintLayout.LayoutParams unlockmagiccountparams2 = (ConstraintLayout.LayoutParams) magicCountText2.getLayoutParams();
        unlockmagiccountparams2.leftMargin = (screenHeight * 20 / 1280);

        ConstraintLayout.LayoutParams citiesparam = (ConstraintLayout.LayoutParams) citiesText.getLayoutParams();
        citiesparam.leftMargin = (screenHeight * 20 / 1280);

        int h2 = (screenHeight * 74 / 1280);
        int w2 = (h2 * 602 / 74);
        ConstraintLayout.LayoutParams paramiv2 = (ConstraintLayout.LayoutParams) unlockTitleBackground.getLayoutParams();
        paramiv2.width = w2;
        paramiv2.height = h2;

        int h5 = (screenHeight * 60 / 1280);
        int w5 = (h5 * 60 / 60);
        ConstraintLayout.LayoutParams paramiv5 = (ConstraintLayout.LayoutParams) unlockCountryIcon.getLayoutParams();
        paramiv5.width = w5;
        paramiv5.height = h5;

        int h4 = (screenHeight * 65 / 1280);
        int w4 = (h4 * 203 / 65);
        ConstraintLayout.LayoutParams paramiv4 = (ConstraintLayout.LayoutParams) unlockNowButton.getLayoutParams();
        paramiv4.width = w4;
        paramiv4.height = h4;

        int h3 = (screenHeight * 80 / 1280);
        int w3 = (h3 * 80 / 80);
        ConstraintLayout.LayoutParams paramiv3 = (ConstraintLayout.LayoutParams) unlockCloseButton.getLayoutParams();
        paramiv3.width = w3;
        paramiv3.height = h3;
        // The unlock panel's close button gets its listener here, not in bindViews.
        unlockCloseButton.setOnClickListener(this);
        applyTextStyles();
    }

    /**
     * IabHelper sees the result first. Only results it does not claim go on to the base class and
     * to the Facebook CallbackManager, which delivers the invite dialog's outcome.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("US_Tour", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            Log.d("US_Tour", "onActivityResult handled by IABUtil.");
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * One listener for the screen's buttons, dispatched on the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBuyUs:
                // billingHelper is created only when the screen opened with unlockRem. If
                // launchPurchaseFlow throws, for example because setup has not finished, the
                // account notice is shown instead.
                if (billingHelper != null) {
                    try {
                        Logger.logInfo("US_Tour", "handleMessage: sku clicked " + skuId);
                        billingHelper.launchPurchaseFlow(US_Tour.this, skuId, purchaseRequestCode, purchaseListener);
                    } catch (Exception e) {
                        new AlertDialog.Builder(US_Tour.this)
                                .setTitle("Problem in IAB")
                                .setMessage("Problem setting up in-app Billing : Please check your account password or update google play services.")
                                .setCancelable(false)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .create()
                                .show();
                    }
                }
                break;
            case R.id.btnInviteUs:
                FragmentManager fm = getSupportFragmentManager();
                InviteHelpFragment fragment = InviteHelpFragment.newInstance("fromUS");
                // popBackStackImmediate returns to an existing back-stack entry named fromUS if
                // there is one. Otherwise a new help fragment is added over the content view,
                // unless a fragment tagged help is already attached.
                if (!fm.popBackStackImmediate("fromUS", 0) && fm.findFragmentByTag("help") == null) {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.add(android.R.id.content, fragment, "help");
                    ft.addToBackStack("help");
                    ft.commit();
                }
                break;
            // Sends UUSC for the active country, as sendUnlockRequest does.
            case R.id.btnUnlock:
                sendUnlockRequest();
                break;
            case R.id.btnUnlockClose:
                unlockCountryLayout.setVisibility(View.GONE);
                break;
            // Sends UUNC with the total shown in the panel. If that label does not parse as an
            // integer, parseInt throws and the catch only prints the exception.
            case R.id.btnUnlockNow:
                try {
                    showProgress();
                    JSONObject obj = new JSONObject();
                    JSONObject obj1 = new JSONObject();
                    obj.put("userId", UserSession.userId);
                    obj.put("WT_C", activeCountryIndex);
                    obj.put("total", Integer.parseInt(totalMagicText.getText().toString()));
                    obj1.put("data", obj);
                    obj1.put("en", "UUNC");
                    SocketConnection.sendEvent("req", obj1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Both the top close button and the purchase panel's close button end the screen.
            case R.id.btn_close:
                finish();
                break;
            case R.id.imgCloseUnlockUS:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The set-up order matters: views and sizes first, then the lists and the socket link, then
     * the handler and the spinner, and only then the first request. The unlockRem extra switches
     * to the purchase panel: plan 0 of its JSON gives skuId, planId and the price, and billing
     * starts. Without it, the spinner shows and the tour status is requested.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ustour);
        callbackManager = CallbackManager.Factory.create();
        bindViews();
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisc(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.considerExifParams(true);
        // Rounds image corners with a radius of 10 px.
        builder.displayer(new RoundedBitmapDisplayer(10));
        imageOptions = builder.build();
        countries = new ArrayList<>();
        cities = new ArrayList<>();
        serverConnection = new SocketConnection();
        SocketConnection.setActivity(this);
        UserSession.waitingForMatch = false;
        createMessageHandler();
        // Created after the handler and before any showProgress call below.
        progressDialog = new ProgressDialog(US_Tour.this);
        if (getIntent().hasExtra("unlockRem")) {
            mainFrame.setVisibility(View.GONE);
            unlockLayout.setVisibility(View.VISIBLE);
            // Html.fromHtml renders the friend count in yellow inside the invite label.
            String comingText = "INVITE <font color='#FFFF00'>" + SPreferenceManager.unlockUsFriend + " FRIENDS</font>";
            inviteText.setText(Html.fromHtml(comingText));
            String data1 = getIntent().getStringExtra("unlockRem");
            try {
                JSONObject object = new JSONObject(data1);
                skuId = object.getJSONObject("data").getJSONArray("plan").getJSONObject(0).getString("InAppId");
                planId = object.getJSONObject("data").getJSONArray("plan").getJSONObject(0).getString("_id");
                storeType = object.getJSONObject("data").getString("storeType");
                double temp = object.getJSONObject("data").getJSONArray("plan").getJSONObject(0).getDouble("Price");
                float priceFval = (float) temp;
                // Shows the server price as dollars, for example 0.99 as $0.99, until loadSkuPrice
                // replaces it with the store's price string.
                priceText.setText(String.format("$%s", String.valueOf(priceFval)));

                // The connection object must exist before initInAppBilling binds with it.
                createBillingConnection();
                initInAppBilling();
            } catch (Exception e) {
                Logger.logException("US_Tour", "onCreate: unlockRem", e);
            }

        } else {
            if (!isFinishing())
                showProgress();
            requestTourStatus();
        }
        // One AnimationDrawable that serves as the active city's pulse on every map.
        countryAnimation = (AnimationDrawable) getResources().getDrawable(
                R.drawable.countryanimation);

        // The adapter and the horizontal manager show the countries list that the 334 branch
        // refills.
        countryAdapter = new WorldTourAdapter(this, countries);
        flagLayoutManager = new LinearLayoutManagerWithSmoothScroller(getApplicationContext());
        flagList.setLayoutManager(flagLayoutManager);
        flagList.setItemAnimator(new DefaultItemAnimator());
        flagList.setAdapter(countryAdapter);
        // Returning false leaves touches to the RecyclerView's normal scrolling.
        flagList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent m) {
                return false;
            }
        });
        // Slide animations that showCountry and playCityStar use to move maps in and out.
        centerToLeftAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.centertoleft);
        rightToCenterAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.righttocenter);
    }

    /**
     * Releases billing and clears the static handlers so replies stop reaching this instance.
     * unbindService runs only while billingService is set, that is, after a connect and before any
     * disconnect.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishHandler = null;
        Log.d("US_Tour", "Destroying helper.");
        try {
            if (billingHelper != null) {
                billingHelper.dispose();
            }
            if (billingService != null) {
                unbindService(billingConnection);
            }
            billingHelper = null;
            mainHandler = null;
        } catch (Exception e) {
            Logger.logInfo("US_Tour", "onDestroy()  ==  exp == " + e);
            e.printStackTrace();
        }
    }

    /**
     * On every resume, points SocketConnection, the serverConnection instance's owner and context,
     * and its handler at this activity. mainHandler is rebuilt first if onDestroy cleared it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SocketConnection.setActivity(this);
        if (mainHandler == null) {
            createMessageHandler();
        }
        SocketConnection connection = serverConnection;
        connection.ownerActivity = this;
        connection.context = this;
        connection.setHandler(mainHandler);
        // Created only when the field is null. Its callback finishes the screen and clears the
        // field, so the next onResume builds a new handler.
        if (finishHandler == null) {
            // Any message on this handler closes the tour screen
            finishHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    finish();
                    finishHandler = null;
                    return false;
                }
            });
        }
    }

    /**
     * Same scaling as scaleWidthForCity; showCountry uses it for the y margins of city icons and
     * the hand.
     */
    public int scaleWidthForFlag(int x) {
        return baseWidth * x / 700;
    }

    /**
     * Builds a one-button alert. show is wrapped because it throws when the activity window is no
     * longer valid, for example after finish.
     */
    void showAlertDialog(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d("US_Tour", "Showing alert dialog: " + message);
        try {
            bld.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the stars earned on the city before the active one. The frames run from star1 up to
     * star count, 1000 ms each, play once and start after 1 s; the active city's pulse and the
     * hand follow at 4 s. Clearing SPreferenceManager.starAnimation makes this play once.
     * activeCityIndex must be at least 1, because the star view used is at activeCityIndex - 1.
     */
    private void startStarAnimation(int activeCityIndex, int count) {
        starAnimation = new AnimationDrawable();
        // A count outside 1 to 3 adds no frames, so the star view gets an empty animation.
        if (count == 1) {
            Drawable d = getResources().getDrawable(R.drawable.star1);
            starAnimation.addFrame(d, 1000);
        } else if (count == 2) {
            Drawable d = getResources().getDrawable(R.drawable.star1);
            starAnimation.addFrame(d, 1000);
            Drawable d1 = getResources().getDrawable(R.drawable.star2);
            starAnimation.addFrame(d1, 1000);
        } else if (count == 3) {
            Drawable d = getResources().getDrawable(R.drawable.star1);
            starAnimation.addFrame(d, 1000);
            Drawable d1 = getResources().getDrawable(R.drawable.star2);
            starAnimation.addFrame(d1, 1000);
            Drawable d2 = getResources().getDrawable(R.drawable.star3);
            starAnimation.addFrame(d2, 1000);
        }

        starAnimation.setOneShot(true);
        starViews[activeCityIndex - 1].setBackground(starAnimation);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                starAnimation.start();
            }
        }, 1000);
        cityViews[activeCityIndex].setBackground(countryAnimation);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                countryAnimation.start();
                handImage.setVisibility(View.VISIBLE);
            }
        }, 4000);
        SPreferenceManager.starAnimation = false;
    }

    /**
     * Stores country and stage in the static fields first, so the cooldown branch can pass them
     * on. It then shows the spinner and sends US_TPR_world with the user id, wt_c and wt_s.
     */
    public void sendCountryPlay(int country, int serialno) {
        worldTourCountry = country;
        worldTourStage = serialno;
        Logger.logInfo("US_Tour", "sendUSPlay: check assign " + worldTourCountry + " : " + worldTourStage);
        try {
            if (!isFinishing())
                showProgress();
            JSONObject obj = new JSONObject();
            JSONObject obj1 = new JSONObject();
            obj.put("id", UserSession.userId);
            obj.put("wt_c", country);
            obj.put("wt_s", serialno);
            obj1.put("data", obj);
            obj1.put("en", "US_TPR_world");
            SocketConnection.sendEvent("req", obj1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The integer arithmetic runs before the conversion to float, so fractions are dropped: a
     * 2340-pixel-tall screen with x 22 gives 40, not 40.2.
     */
    public float scaleHeight(int x) {
        return (getResources().getDisplayMetrics().heightPixels * x / 1280);
    }

    /**
     * Builds the end-of-tour overlay in the map container: a congratulation label, a message and a
     * Reset button sized 264:90 from 90/1280 of the height (264 by 90 on a 1280-pixel screen).
     * When status is false the button is dimmed to 0.7 alpha and gets no listener. When status is
     * true, a tap plays the button sound and sends RUST with reset set to true.
     */
    private void showResetButton(boolean status) {
        int h = getResources().getDisplayMetrics().heightPixels * 90 / 1280;
        int w = h * 264 / 90;
        Button button = new Button(this);
        FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(w, h, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        l.bottomMargin = (int) scaleHeight(40);
        button.setTextColor(getResources().getColor(R.color.white));
        button.setText(getString(R.string.reset));
        button.setTypeface(Login.robotoTypeface);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(40));
        button.setBackgroundResource(R.drawable.sel_user_bg);
        cityContainer.addView(button, l);

        TextView textView = new TextView(this);
        textView.setTypeface(Login.robotoTypeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(60));
        textView.setBackgroundResource(R.drawable.bg_cong);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.yellow));
        textView.setText(getString(R.string.congratulation));
        FrameLayout.LayoutParams l2 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // Lifts the congratulation label above the centred message text.
        l2.bottomMargin = (int) scaleHeight(100);
        cityContainer.addView(textView, l2);

        TextView textView1 = new TextView(this);
        textView1.setTypeface(Login.robotoTypeface);
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(40));
        textView1.setGravity(Gravity.CENTER);
        textView1.setTextColor(getResources().getColor(R.color.white));
        textView1.setText(getString(R.string.you_finished_us_tour_reset_the_tour_and));
        FrameLayout.LayoutParams l3 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        cityContainer.addView(textView1, l3);

        if (!status) {
            button.setEnabled(false);
            button.setAlpha(0.7f);
        } else {
            button.setEnabled(true);
            button.setAlpha(1.0f);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundManager.playButton();

                    try {
                        JSONObject obj = new JSONObject();
                        JSONObject obj1 = new JSONObject();
                        obj.put("uid", UserSession.userId);
                        obj.put("reset", true);
                        obj1.put("data", obj);
                        obj1.put("en", "RUST");
                        SocketConnection.sendEvent("req", obj1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Logs the message, then shows it in an alert with an Error prefix.
     */
    void showError(String msg) {
        Logger.logInfo("US_Tour", "Error: " + msg);
        showAlertDialog("Error: " + msg);
    }

    /**
     * Same scaling as scaleWidthForCity; showCountry uses it for x margins.
     */
    public int scaleWidthForStar(int x) {
        return baseWidth * x / 700;
    }

    /**
     * Swings the hand pointer between two x offsets relative to its laid-out position, 500 ms each
     * way, forever. Because fillAfter is false, the hand returns to its layout spot when the
     * animation is cleared.
     */
    private void animateHand(final int fromX, final int toX, final int Y) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
        animation.setDuration(500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setFillAfter(false);

        handImage.startAnimation(animation);
    }

    /**
     * Opens the Facebook game request dialog. Its result arrives through callbackManager, which
     * onActivityResult feeds. On success the number of chosen recipients is sent as inviteCounter
     * in US_T_INVITE. Cancel does nothing, and errors are only printed.
     */
    public void showInviteDialog() {
        gameRequestDialog = new GameRequestDialog(this);
        gameRequestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                if (result != null) {
                    try {
                        JSONObject obj = new JSONObject();
                        JSONObject obj1 = new JSONObject();
                        Logger.logInfo("US_Tour", "onSuccess: result.getRequestRecipients().size() " + result.getRequestRecipients().size());
                        obj.put("UserId", UserSession.userId);
                        obj.put("inviteCounter", result.getRequestRecipients().size());
                        obj1.put("data", obj);
                        obj1.put("en", "US_T_INVITE");
                        SocketConnection.sendEvent("req", obj1);
                    } catch (Exception e) {
                        Logger.logException("US_Tour", "onSuccess: invite", e);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
            }

        });

        GameRequestContent content = new GameRequestContent.Builder()
                .setMessage("Invite your friends and " + "Unlock" + " US Tour")
                .setTitle("Solitaire Multiplayer")
                .build();

        gameRequestDialog.show(content);
    }

    /**
     * Starts from the failure text and switches to the success text when b is true, then shows it
     * through SPreferenceManager.showDialog.
     */
    private void showUnlockResult(boolean b) {
        String mssg = "Purchase failed!";
        if (b) mssg = "US Tour Unlocked Successfully";

        SPreferenceManager.showDialog(this, mssg);
    }

    /**
     * Shows totalStars against length as stars/length and keeps the bar within its maximum. With
     * 25 stars and length 24, the bar is full at 24 and the win icon shows. With 10 of 24, the bar
     * sits at 10 with the plain icon.
     */
    public void updateStarProgress(int msg, int length, String countryName) {
        cityProgressBar.setMax(length);
        starInfoView.setText(totalStars + "/" + length);

        if (totalStars >= length) {
            cityProgressBar.setProgress(length);
            cityStarStatus
                    .setBackgroundResource(R.drawable.worldtourwinstatus1);
        } else {
            cityProgressBar.setProgress(totalStars);
            cityStarStatus
                    .setBackgroundResource(R.drawable.worldtourallcityicon);
        }
    }

    /**
     * Redraws the state map for the zero-based country index msg with length cities. It swaps the
     * background, rebuilds city and star views from cities, places them from cityCoordinates, sets
     * the next-country hint and the lock state, puts the hand on the active city and runs any
     * pending star or slide animation. cities must hold at least length entries, and the
     * coordinate table for msg at least length rows.
     */
    public void showCountry(int msg, int length, int state) {

        if (handImage != null && handImage.getAnimation() != null) {
            Logger.logInfo("US_Tour", "AnimationProblem clear Animation");
            handImage.clearAnimation();
        }
        // msg indexes countryDrawables, so it must lie between 0 and 50.
        cityContainer.setBackgroundResource(countryDrawables[msg]);
        if (cityViews != null && cityViews.length > 0)
            cityContainer.removeAllViews();

        // New arrays and views are made on each call. Every city view shares cityClickListener,
        // which finds its index by comparing views.
        cityViews = new ImageView[length];
        starViews = new ImageView[length];
        handImage = new ImageView(this);
        Logger.logInfo("US_Tour", "AnimationProblem Start");
        for (int j = 0; j < cityViews.length; j++) {
            cityViews[j] = new ImageView(this);
            starViews[j] = new ImageView(this);
            cityViews[j].setOnClickListener(cityClickListener);
        }
        Logger.logInfo("US_Tour", "INDEX-COUNTRY LENTH::::" + msg + "--"
                + countryDrawables.length);

        ImageLoader.getInstance().displayImage(
                ServerConfig.baseUrl + countries.get(msg).getImage(), currentCountryIcon,
                imageOptions);
        ImageLoader.getInstance().displayImage(
                ServerConfig.baseUrl + countries.get(msg).getImage(), unlockCountryIcon,
                imageOptions);
        // No next-country hint is shown on the coming-soon entry or on the last real country,
        // which is at countries.size() - 2 because the Reset entry sits at the end.
        if (msg == countryDrawables.length - 1) {
            unlockText.setText("");
            nextCountryIcon.setVisibility(View.INVISIBLE);
        } else {
            if (msg == countries.size() - 2) {
                unlockText.setText("");
                nextCountryIcon.setVisibility(View.INVISIBLE);
            } else {
                nextCountryIcon.setVisibility(View.VISIBLE);
                country = countries.get(msg + 1);
                unlockText.setText("To Unlock\n" + country.getName());
                unlockCountryText.setText(countries.get(msg).getName());
                ImageLoader.getInstance().displayImage(
                        ServerConfig.baseUrl + country.getImage(),
                        nextCountryIcon, imageOptions);
            }
        }

        // State 0 shows the country as locked: no star bar or unlock button, a larger icon at
        // 130/1280 with lock overlays, and the info block moved up to -40/1280 instead of
        // -20/1280.
        if (state == 0) {
            unlockButton.setVisibility(View.GONE);
            starInfoView.setVisibility(View.GONE);
            cityProgressContainer.setVisibility(View.GONE);
            countryLockIcon.setVisibility(View.VISIBLE);
            countryIconBg.setVisibility(View.VISIBLE);
            nextCountryIcon.setVisibility(View.GONE);
            countryIconLock.setVisibility(View.GONE);
            arrowImage.setVisibility(View.GONE);
            RelativeLayout.LayoutParams thirdContainer_lay = (RelativeLayout.LayoutParams) findViewById(R.id.thirdcontainerinfo).getLayoutParams();
            thirdContainer_lay.topMargin = -(screenHeight * (40)) / 1280;
            FrameLayout.LayoutParams fourthcontainer_lay = (FrameLayout.LayoutParams) currentCountryIcon.getLayoutParams();
            fourthcontainer_lay.width =
                    fourthcontainer_lay.height = (screenHeight * 130 / 1280);

        } else {
            starInfoView.setVisibility(View.VISIBLE);
            pulseStarInfo();
            cityProgressContainer.setVisibility(View.VISIBLE);
            countryLockIcon.setVisibility(View.GONE);
            countryIconBg.setVisibility(View.GONE);
            // A done state hides the unlock button and the small lock on the next country.
            if (completedFlag == 1) {
                unlockButton.setVisibility(View.GONE);
                countryIconLock.setVisibility(View.GONE);
            } else {
                unlockButton.setVisibility(View.VISIBLE);
                countryIconLock.setVisibility(View.VISIBLE);
            }

            FrameLayout.LayoutParams fourthcontainer = (FrameLayout.LayoutParams) currentCountryIcon.getLayoutParams();
            fourthcontainer.width =
                    fourthcontainer.height = (screenHeight * 110 / 1280);
            RelativeLayout.LayoutParams thirdContainer_lay = (RelativeLayout.LayoutParams) findViewById(R.id.thirdcontainerinfo).getLayoutParams();
            thirdContainer_lay.topMargin = -(screenHeight * (20)) / 1280;
            // Index 49 is the last state map and has no next country, so the arrow, the next icon
            // and the unlock button are hidden.
            if (msg == countryDrawables.length - 2) {
                arrowImage.setVisibility(View.GONE);
                nextCountryIcon.setVisibility(View.GONE);
                countryIconLock.setVisibility(View.GONE);
                unlockButton.setVisibility(View.GONE);
            } else {
                arrowImage.setVisibility(View.VISIBLE);
                nextCountryIcon.setVisibility(View.VISIBLE);
            }
        }
        // City positions on each state map, in 700px reference coordinates
        if (msg == 0) {
            cityCoordinates = new int[][]{{316, 378}, {267, 304}, {340, 251}, {302, 170}, {349, 133},
                    {394, 192}, {394, 266}, {448, 315}, {455, 379}, {386, 394}};
        } else if (msg == 1) {
            cityCoordinates = new int[][]{{211, 540}, {425, 362}, {342, 263}, {401, 146}, {468, 208}, {452, 294},
                    {534, 326}, {591, 395}};
        } else if (msg == 2) {
            cityCoordinates = new int[][]{{384, 562}, {337, 494}, {135, 430}, {192, 284}, {297, 285}, {389, 262},
                    {362, 405}, {286, 389}};
        } else if (msg == 3) {
            cityCoordinates = new int[][]{{351, 541}, {215, 510}, {384, 425}, {277, 367}, {189, 273}, {193, 169},
                    {483, 243}, {333, 296}, {362, 363}};
        } else if (msg == 4) {
            cityCoordinates = new int[][]{{461, 387}, {517, 459}, {469, 570}, {422, 522}, {416, 440}, {291, 430},
                    {351, 383}, {251, 364}, {204, 263}, {165, 162}, {329, 190}, {296, 313}};
        } else if (msg == 5) {
            cityCoordinates = new int[][]{{91, 339}, {245, 325}, {422, 457}, {391, 366}, {369, 280}};
        } else if (msg == 6) {
            cityCoordinates = new int[][]{{432, 189}, {566, 196}, {578, 332}, {492, 372}, {338, 440}, {262, 356},
                    {267, 438}, {243, 514}, {174, 554}, {154, 429}, {143, 267}, {358, 282}};
        } else if (msg == 7) {
            cityCoordinates = new int[][]{{401, 560}, {348, 486}, {306, 134}, {261, 208}, {283, 285}, {312, 391}};
        } else if (msg == 8) {
            cityCoordinates = new int[][]{{535, 512}, {434, 452}, {452, 391}, {433, 335}, {516, 313}, {496, 250},
                    {476, 195}, {392, 236}, {130, 175}, {246, 167}};
        } else if (msg == 9) {
            cityCoordinates = new int[][]{{291, 269}, {215, 223}, {254, 160}, {372, 207}, {472, 301}, {538, 429},
                    {372, 551}, {319, 441}, {355, 362}, {250, 385}};
        } else if (msg == 10) {
            cityCoordinates = new int[][]{{624, 480}, {532, 555}, {516, 468}, {503, 315}, {426, 284}, {321, 195},
                    {172, 151}, {263, 227}, {328, 289}};
        } else if (msg == 11) {
            cityCoordinates = new int[][]{{304, 168}, {270, 237}, {293, 307}, {493, 475}, {417, 523}, {323, 525},
                    {231, 488}, {261, 420}};
        } else if (msg == 12) {
            cityCoordinates = new int[][]{{368, 522}, {308, 424}, {208, 331}, {255, 207}, {354, 133}, {363, 190},
                    {464, 207}, {387, 282}, {301, 289}, {332, 356}};
        } else if (msg == 13) {
            cityCoordinates = new int[][]{{425, 447}, {324, 463}, {250, 548}, {237, 483}, {258, 393}, {275, 286},
                    {255, 183}, {333, 187}, {393, 141}, {446, 193}, {421, 259}, {345, 282}, {431, 336}, {358, 382}};
        } else if (msg == 14) {
            cityCoordinates = new int[][]{{140, 437}, {84, 285}, {336, 203}, {309, 305}, {418, 274}, {534, 259},
                    {491, 319}, {561, 379}, {507, 459}, {456, 391}, {398, 462}, {325, 406}};
        } else if (msg == 15) {
            cityCoordinates = new int[][]{{620, 431}, {532, 367}, {478, 444}, {385, 400}, {291, 372}, {196, 446},
                    {96, 216}, {263, 262}, {366, 290}, {450, 220}, {554, 196}, {626, 250}, {545, 308}};
        } else if (msg == 16) {
            cityCoordinates = new int[][]{{172, 468}, {277, 442}, {208, 359}, {332, 291}, {490, 355}, {447, 302},
                    {444, 245}, {428, 179}, {382, 187}};
        } else if (msg == 17) {
            cityCoordinates = new int[][]{{425, 524}, {492, 495}, {461, 444}, {380, 410}, {289, 444}, {197, 430},
                    {268, 328}, {167, 224}, {159, 174}, {336, 173}};
        } else if (msg == 18) {
            cityCoordinates = new int[][]{{328, 538}, {278, 486}, {353, 445}, {276, 411}, {423, 378}, {494, 332},
                    {370, 344}, {335, 243}, {408, 208}, {333, 120}};
        } else if (msg == 19) {
            cityCoordinates = new int[][]{{289, 193}, {343, 219}, {361, 273}, {417, 240}, {423, 296}, {403, 399},
                    {478, 298}, {464, 250}, {558, 198}};
        } else if (msg == 20) {
            cityCoordinates = new int[][]{{439, 450}, {495, 436}, {441, 363}, {490, 322}, {440, 283}, {455, 229},
                    {391, 219}, {345, 274}, {213, 310}};
        } else if (msg == 21) {
            cityCoordinates = new int[][]{{385, 548}, {390, 449}, {463, 479}, {507, 413}, {491, 312}, {401, 188},
                    {240, 216}};
        } else if (msg == 22) {
            cityCoordinates = new int[][]{{415, 522}, {315, 517}, {379, 467}, {328, 403}, {212, 308}, {409, 315},
                    {481, 230}};
        } else if (msg == 23) {
            cityCoordinates = new int[][]{{447, 541}, {416, 465}, {293, 434}, {254, 358}, {250, 257}, {423, 269},
                    {440, 180}, {372, 154}};
        } else if (msg == 24) {
            cityCoordinates = new int[][]{{292, 456}, {504, 322}, {454, 274}, {344, 290}, {216, 321}, {190, 274},
                    {210, 212}, {156, 173}};
        } else if (msg == 25) {
            cityCoordinates = new int[][]{{394, 445}, {550, 387}, {504, 304}, {603, 270}, {384, 227}, {328, 372},
                    {252, 346}, {218, 413}, {145, 298}};
        } else if (msg == 26) {
            cityCoordinates = new int[][]{{282, 449}, {377, 408}, {445, 439}, {558, 403}, {569, 338}, {491, 289},
                    {328, 250}, {128, 271}, {64, 307}};
        } else if (msg == 27) {
            cityCoordinates = new int[][]{{421, 512}, {449, 439}, {453, 376}, {360, 299}, {265, 337}, {236, 283},
                    {243, 197}};
        } else if (msg == 28) {
            cityCoordinates = new int[][]{{426, 530}, {350, 581}, {269, 540}, {348, 515}, {353, 442}, {280, 385},
                    {386, 257}};
        } else if (msg == 29) {
            cityCoordinates = new int[][]{{275, 492}, {363, 449}, {410, 358}, {423, 294}, {340, 333}, {300, 293},
                    {363, 255}, {371, 190}, {407, 149}};
        } else if (msg == 30) {
            cityCoordinates = new int[][]{{299, 499}, {352, 439}, {468, 486}, {535, 455}, {453, 401}, {535, 316},
                    {516, 158}, {368, 216}, {310, 257}, {179, 138}};
        } else if (msg == 31) {
            cityCoordinates = new int[][]{{542, 538}, {511, 487}, {486, 354}, {439, 317}, {355, 320}, {301, 366},
                    {201, 369}, {120, 407}, {128, 469}};
        } else if (msg == 32) {
            cityCoordinates = new int[][]{{490, 439}, {421, 360}, {566, 300}, {492, 299}, {440, 292}, {411, 244},
                    {352, 255}, {291, 249}, {329, 300}, {284, 340}};
        } else if (msg == 33) {
            cityCoordinates = new int[][]{{655, 479}, {631, 407}, {612, 301}, {571, 243}, {486, 422}, {308, 411},
                    {273, 267}, {247, 401}, {138, 409}, {79, 277}};
        } else if (msg == 34) {
            cityCoordinates = new int[][]{{183, 476}, {235, 408}, {282, 166}, {461, 179}, {562, 215}, {463, 240},
                    {460, 312}, {339, 374}};
        } else if (msg == 35) {
            cityCoordinates = new int[][]{{305, 328}, {363, 422}, {448, 377}, {611, 330}, {538, 269}, {413, 229},
                    {445, 315}};
        } else if (msg == 36) {
            cityCoordinates = new int[][]{{468, 486}, {327, 542}, {226, 539}, {164, 479}, {175, 382}, {95, 423},
                    {130, 231}, {136, 150}, {234, 221}, {323, 216}, {183, 302}};
        } else if (msg == 37) {
            cityCoordinates = new int[][]{{102, 205}, {113, 424}, {353, 493}, {588, 494}, {561, 410}, {576, 284},
                    {432, 449}};
        } else if (msg == 38) {
            cityCoordinates = new int[][]{{359, 290}, {379, 375}, {315, 413}, {228, 486}, {370, 463}, {436, 432},
                    {463, 372}, {473, 308}, {421, 266}, {421, 207}, {363, 157}, {354, 237}};
        } else if (msg == 39) {
            cityCoordinates = new int[][]{{181, 278}, {168, 204}, {227, 159}, {475, 273}, {551, 356}, {455, 450},
                    {401, 329}, {321, 294}};
        } else if (msg == 40) {
            cityCoordinates = new int[][]{{144, 409}, {65, 363}, {65, 275}, {330, 221}, {463, 197}, {585, 267},
                    {498, 351}, {612, 417}, {495, 439}, {337, 332}};
        } else if (msg == 41) {
            cityCoordinates = new int[][]{{643, 288}, {572, 293}, {520, 358}, {441, 341}, {421, 421}, {374, 374},
                    {253, 391}, {87, 417}, {162, 382}, {109, 330}, {255, 299}, {335, 348}};
        } else if (msg == 42) {
            cityCoordinates = new int[][]{{129, 315}, {276, 164}, {280, 242}, {338, 297}, {406, 273}, {493, 263},
                    {452, 337}, {518, 403}, {449, 486}, {433, 560}, {363, 501}, {378, 434}, {411, 372}};
        } else if (msg == 43) {
            cityCoordinates = new int[][]{{454, 473}, {254, 548}, {215, 487}, {304, 413}, {374, 325}, {392, 226},
                    {343, 183}, {335, 265}};
        } else if (msg == 44) {
            cityCoordinates = new int[][]{{402, 317}, {382, 394}, {367, 472}, {353, 555}, {271, 549}, {275, 483},
                    {305, 408}, {282, 337}, {254, 276}, {290, 219}, {280, 159}, {400, 152}, {363, 204}, {426, 245}, {361, 271}};
        } else if (msg == 45) {
            cityCoordinates = new int[][]{{612, 426}, {361, 462}, {277, 394}, {383, 370}, {509, 254}, {503, 350}};
        } else if (msg == 46) {
            cityCoordinates = new int[][]{{352, 445}, {514, 460}, {626, 330}, {455, 317}, {219, 181}, {224, 247},
                    {267, 314}, {243, 384}, {161, 428}};
        } else if (msg == 47) {
            cityCoordinates = new int[][]{{312, 190}, {363, 278}, {230, 309}, {283, 399}, {275, 530}};
        } else if (msg == 48) {
            cityCoordinates = new int[][]{{211, 360}, {336, 460}, {445, 341}, {463, 434}, {411, 553}};
        } else if (msg == 49) {
            cityCoordinates = new int[][]{{129, 506}, {235, 472}, {246, 371}, {134, 290}, {245, 216}, {302, 324},
                    {413, 223}, {507, 208}, {444, 362}, {394, 455}, {492, 502}, {573, 503}};
        }

        Logger.logInfo("US_Tour", "AnimationProblem Active city" + isUnlocking);
        // Stays 0 when no city has active 1. hasActiveCity then stays false and no hand is drawn.
        int activeCityIndex = 0;
        for (int j = 0; j < cityViews.length; j++) {
            Logger.logInfo("US_Tour", "AnimationProblem Active city" + isUnlocking);
            currentCity = cities.get(j);
            // active 1 marks the playable city and active 2 a finished one, drawn blue. Any other
            // value is drawn locked, and setClickable(false) after the setOnClickListener above
            // stops taps on it.
            if (currentCity.getActive() == 1) {
                hasActiveCity = true;
                Logger.logInfo("US_Tour", "AnimationProblem Active find   city" + isUnlocking);
                activeCityIndex = j;
            } else if (currentCity.getActive() == 2) {
                cityViews[j].setBackgroundResource(R.drawable.icncityblue);
            } else {
                cityViews[j].setBackgroundResource(R.drawable.icnlockcity);
                cityViews[j].setClickable(false);
            }

            starViews[j].setVisibility(View.VISIBLE);
            // The badge shows 1 to 3 stars. Any other count hides it but keeps its space.
            if (currentCity.getStar() == 3) {
                starViews[j].setBackgroundResource(R.drawable.star3);
            } else if (currentCity.getStar() == 2) {
                starViews[j].setBackgroundResource(R.drawable.star2);
            } else if (currentCity.getStar() == 1) {
                starViews[j].setBackgroundResource(R.drawable.star1);
            } else {
                starViews[j].setVisibility(View.INVISIBLE);
            }

            // Centres the icon on its map point. On a 1050-pixel map, city (316, 378) lands at
            // (474, 567); with a 78-pixel icon that gives a left margin of 435 and a top margin of
            // 528.
            cityLayoutParams = new FrameLayout.LayoutParams(
                    cityIconSize, cityIconSize);
            cityLayoutParams.topMargin = scaleWidthForFlag(cityCoordinates[j][1])
                    - cityHalfSize;
            cityLayoutParams.leftMargin = scaleWidthForStar(cityCoordinates[j][0])
                    - cityHalfSize;
            cityViews[j].setLayoutParams(cityLayoutParams);
            cityContainer.addView(cityViews[j]);

            // The star badge keeps a 56:29 ratio, 84 by 43 on a 1050-pixel map, and sits above the
            // city: its top is the city centre minus 0.9 of the icon size, 567 - 70 = 497 in the
            // same example. On 1536x2048 screens the offset is taken from the reference coordinate
            // before scaling.
            int starWidth = (56 * baseWidth) / 700;
            int starHeight = (starWidth * 29) / 56;
            cityLayoutParams = new FrameLayout.LayoutParams(starWidth, starHeight);
            if (getResources().getDisplayMetrics().widthPixels == 1536 && getResources().getDisplayMetrics().heightPixels == 2048) {
                cityLayoutParams.topMargin = scaleWidthForCity(cityCoordinates[j][1] - (int) (starHeight * 0.9f));
            } else {
                cityLayoutParams.topMargin = scaleWidthForCity(cityCoordinates[j][1]) - (int) (cityIconSize * 0.9);
            }

            cityLayoutParams.leftMargin = scaleWidthForStar(cityCoordinates[j][0]) - cityHalfSize;
            starViews[j].setLayoutParams(cityLayoutParams);
            cityContainer.addView(starViews[j]);
        }
        if (hasActiveCity) {

            // During an unlock slide the active city shows the shared pulse drawable instead of a
            // static icon.
            if (isUnlocking) {
                cityViews[activeCityIndex].setBackgroundResource(R.drawable.icnlockcity);
                cityViews[activeCityIndex].setBackgroundDrawable(countryAnimation);
            } else {
                if (completedFlag == 1) {
                    cityViews[activeCityIndex].setBackgroundResource(R.drawable.icncityblue);
                } else {
                    cityViews[activeCityIndex].setBackgroundResource(R.drawable.icncitygreen);
                }
            }
            // A pending star animation hides the hand until startStarAnimation shows it 4 s later,
            // and plays the stars of the city just before the active one.
            if (SPreferenceManager.starAnimation) {
                handImage.setVisibility(View.INVISIBLE);
                startStarAnimation(activeCityIndex, cities.get(activeCityIndex - 1).getStar());
            } else {
                handImage.setVisibility(View.VISIBLE);
            }
            handImage.setBackgroundResource(R.drawable.bkgplayhand);
            handImage.setRotation(-60);
            // The hand is 94/720 of the screen width with a 94:70 ratio (141 by 105 on a 1080-wide
            // screen). It sits level with the active city, 150/720 of the width to its left, or
            // 250/720 on 1536x2048 screens.
            int width2 = ((screenWidth * 94 / 720));
            int height2 = ((width2 * 70 / 94));
            cityLayoutParams = new FrameLayout.LayoutParams(width2, height2);
            cityLayoutParams.topMargin = scaleWidthForFlag(cityCoordinates[activeCityIndex][1])
                    - cityHalfSize;
            if (getResources().getDisplayMetrics().widthPixels == 1536 && getResources().getDisplayMetrics().heightPixels == 2048) {
                cityLayoutParams.leftMargin = (scaleWidthForStar(cityCoordinates[activeCityIndex][0])) - (250 * screenWidth / 720);
            } else {
                cityLayoutParams.leftMargin = (scaleWidthForStar(cityCoordinates[activeCityIndex][0])) - (150 * screenWidth / 720);
            }

            handImage.setLayoutParams(cityLayoutParams);
            cityContainer.addView(handImage);
            int[] position = new int[2];
            handImage.getLocationOnScreen(position);
            // The swing distance is 25/720 of the screen width, or 15/720 on 1536x2048 screens,
            // and goes through the same map scaling as the start point.
            int addX;
            if (getResources().getDisplayMetrics().widthPixels == 1536 && getResources().getDisplayMetrics().heightPixels == 2048) {
                addX = (15 * screenWidth / 720);
            } else {
                addX = (25 * screenWidth / 720);
            }
            hasActiveCity = false;
            animateHand(scaleWidthForStar(position[0]), scaleWidthForStar(position[0] + addX), 0);
            // A done state stops and hides the hand; otherwise it stays visible.
            if (completedFlag == 1) {
                if (handImage.getAnimation() != null) {
                    handImage.clearAnimation();
                    handImage.setVisibility(View.INVISIBLE);
                }
            } else {
                handImage.setVisibility(View.VISIBLE);
            }
        }

        // Ends on the last city, whose stars playCityStar reveals when a state has just been
        // finished.
        currentCity = cities.get(cityViews.length - 1);
        // Slides the new state in and starts the active city's pulse one second later. The flag is
        // cleared so later redraws do not animate.
        if (isUnlocking) {
            cityContainer.setVisibility(View.VISIBLE);
            cityContainer.startAnimation(rightToCenterAnim);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    countryAnimation.start();
                }
            }, 1000);
            isUnlocking = false;
        }
        // A just-finished state plays its last city's star sequence. isUnlocking is set so that
        // the next showCountry call slides the following map in.
        if (SPreferenceManager.stateUnlockShown) {
            SPreferenceManager.stateUnlockShown = false;
            isUnlocking = true;
            playCityStar(currentCity.getStar(), cityViews.length - 1);
        }
        cityContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Reveals the won stars on the city at index. Frames from star1 up to star msg, 1000 ms each,
     * start after 500 ms while the city shows green. At 3000 ms the city turns blue, the map
     * slides out to the left and the active country's map is requested. With msg outside 1 to 3,
     * no frames are added.
     */
    public void playCityStar(int msg, final int index) {
        starAnimation = new AnimationDrawable();
        if (msg == 1) {
            Drawable d = getResources().getDrawable(R.drawable.star1);
            starAnimation.addFrame(d, 1000);
        } else if (msg == 2) {
            Drawable d = getResources().getDrawable(R.drawable.star1);
            starAnimation.addFrame(d, 1000);
            Drawable d1 = getResources().getDrawable(R.drawable.star2);
            starAnimation.addFrame(d1, 1000);
        } else if (msg == 3) {
            Drawable d = getResources().getDrawable(R.drawable.star1);
            starAnimation.addFrame(d, 1000);
            Drawable d1 = getResources().getDrawable(R.drawable.star2);
            starAnimation.addFrame(d1, 1000);
            Drawable d2 = getResources().getDrawable(R.drawable.star3);
            starAnimation.addFrame(d2, 1000);
        }

        starAnimation.setOneShot(true);

        cityViews[index].setBackgroundResource(R.drawable.icncitygreen);
        starViews[index].setBackgroundResource(R.drawable.star0);
        starViews[index].setBackgroundDrawable(starAnimation);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                starAnimation.start();
            }
        }, 500);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                cityViews[index].setBackgroundResource(R.drawable.icncityblue);
                cityContainer.startAnimation(centerToLeftAnim);
                requestCountryMap(activeCountryIndex);
            }
        }, 3000);
        // Replaces the listener of the shared slide animation on each call. When the slide ends,
        // the container is hidden until the next showCountry makes it visible again.
        centerToLeftAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    cityContainer.clearAnimation();
                    cityContainer.setVisibility(View.INVISIBLE);
                    Logger.logInfo("US_Tour", "Call Animation ::::");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Looks up the product through version 3 of the billing service on the UI thread. Response
     * code 0 means success; the first DETAILS_LIST entry whose productId matches skuId, ignoring
     * case, sets the price label to the store's formatted price. If billingService is null, the
     * call throws and the catch prints it.
     */
    private void loadSkuPrice(final Bundle query_skus) {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    skuDetails = billingService.getSkuDetails(3, getPackageName(), "inapp", query_skus);

                    if (skuDetails.getInt("RESPONSE_CODE") == 0) {
                        ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
                        int i = 0;
                        Logger.logInfo("US_Tour", "run: before ");
                        while (responseList != null && i < responseList.size()) {
                            JSONObject jsonItem = new JSONObject(responseList.get(i));
                            String price = jsonItem.getString("price");
                            String productId = jsonItem.getString("productId");
                            if (productId.equalsIgnoreCase(skuId)) {
                                Logger.logInfo("US_Tour", "price is = " + price);
                                priceText.setText(price);
                                break;
                            }
                            i++;
                        }
                        Logger.logInfo("US_Tour", "run: after ");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports a completed purchase to the server as storeOrder. receipt is the order id or, when
     * that is empty, the purchase token; planId and storeType come from the unlockRem plan. The
     * JSONArray is built only for the log line, and the event carries the single object.
     */
    void sendPurchaseOrder(String receipt, String sign, String data) {
        try {
            JSONObject dataObj = new JSONObject();
            dataObj.put("UserId", UserSession.userId);
            dataObj.put("det", "android");
            dataObj.put("PlanId", planId);
            dataObj.put("StoreType", storeType);
            dataObj.put("OrderId", receipt);
            dataObj.put("PurData", data);
            dataObj.put("Signature", sign);

            JSONObject obj = new JSONObject();
            obj.put("data", dataObj);
            obj.put("en", "storeOrder");

            JSONArray array = new JSONArray();
            array.put(obj);
            Logger.logInfo("US_Tour", "sending purchase :: " + array);
            Logger.logInfo("US_Tour", "_purchase event sent : " + obj);
            SocketConnection.sendEvent("req", obj);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Horizontal, non-reversed layout manager for the flag strip. It adds nothing beyond fixing
     * that orientation.
     */
    public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

        LinearLayoutManagerWithSmoothScroller(Context context) {
            super(context, LinearLayoutManager.HORIZONTAL, false);
        }
    }
}
