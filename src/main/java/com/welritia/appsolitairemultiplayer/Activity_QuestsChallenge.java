/*
 * Shows the user's quests in a RecyclerView. onCreate registers a SocketConnection with a static
 * Handler, sends a Challange_quest request and shows a non-cancelable wait dialog. The handler
 * later refills the shared quests list from the server reply, refreshes the QuestAdapter and
 * closes the dialog. The same handler also opens a link share dialog when a share reply arrives,
 * sends error payloads to Activity_LoginWithAnotherDevice, and shows or hides a reconnecting
 * message as the connection drops and returns. The handler and the progress dialog are static, so
 * onDestroy nulls both and onResume rebuilds and re-registers the handler.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.Quest;
import app.adapter.QuestAdapter;

import utils.Logger;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_QuestsChallenge extends Activity implements View.OnClickListener {
    /**
     * Static so code outside this instance can reach it. onDestroy sets it to null, and onResume
     * builds a new one when it finds null, then hands it to the connector again.
     */
    public static Handler handler;
    RelativeLayout mainContainer;
    RelativeLayout layoutContainer;
    RecyclerView questsGrid;
    TextView titleView;
    ImageView closeButton;
    SocketConnection connector;
    Quest quest;
    QuestAdapter adapter;
    /**
     * Backs the adapter. The handler clears and refills this same list instead of replacing it, so
     * the adapter created in onCreate keeps seeing current data.
     */
    ArrayList<Quest> quests;
    /**
     * Shared by all instances. It is created in onCreate and nulled in onDestroy, which is why
     * every show, cancel and dismiss call first checks it for null.
     */
    private static ProgressDialog progressDialog;

    /**
     * Created first in onCreate and fed by onActivityResult, so the share callback registered in
     * shareImage receives its outcome.
     */
    CallbackManager callbackManager;

    /**
     * Must run after setContentView and before layoutViews, which reads the layout params of the
     * views looked up here. It also makes this activity the close button's click listener.
     */
    private void initViews() {
        mainContainer = findViewById(R.id.mainContainer);
        layoutContainer = findViewById(R.id.layoutcontainer);
        questsGrid = findViewById(R.id.questsGrid);
        titleView = findViewById(R.id.txtTitle);
        closeButton = findViewById(R.id.imgClose);
        FrameLayout onetxtg = findViewById(R.id.OneTimeContainer);
        FrameLayout fl_quest = findViewById(R.id.QuestContainer);
        LinearLayout ll_check_box = findViewById(R.id.checkboxContainer);
        closeButton.setOnClickListener(this);
    }
    /**
     * Does nothing when the dialog was nulled by onDestroy or the activity is finishing, so a late
     * connection-lost message does not show a dialog on a closing window.
     */
    private void showReconnecting() {
        if (progressDialog != null && !isFinishing()) {
            progressDialog.setMessage("Reconnecting...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
    /**
     * Uses the same guards as showReconnecting. Because the dialog cannot be cancelled, the user
     * waits until the quest reply arrives and the handler cancels it.
     */
    private void showPleaseWait() {
        if (progressDialog != null && !isFinishing()) {
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
    /**
     * Builds the Handler that dispatches socket messages by msg.what. It has no explicit Looper,
     * so it binds to the thread calling createHandler, which is the main thread from onCreate or
     * onResume.
     */
    private void createHandler() {
        handler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                int code = msg.what;
                // 268: quest list received from the server
                if (code == 268) {
                    // List changes and the adapter notification run on the UI thread, where
                    // RecyclerView expects data changes to be announced.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                // Clearing first means a repeated reply replaces the list instead
                                // of appending to it.
                                quests.clear();
                                JSONObject data = new JSONObject(msg.obj.toString());
                                JSONArray array = data.getJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jObj = array.getJSONObject(i);
                                    // coin and magic are optional in each entry and default to 0.
                                    // Every other field is read with getInt or getString, so a
                                    // missing key throws and stops the loop at that entry.
                                    int coin = jObj.has("coin") ? jObj.getInt("coin") : 0;
                                    int magic = jObj.has("magic") ? jObj.getInt("magic") : 0;

                                    quest = new Quest(jObj.getInt("b_claim"), jObj.getInt("c_t"), jObj.getInt("claim"), jObj.getString("f_name"), coin, magic, jObj.getInt("mid"), jObj.getString("sub_type"), jObj.getString("tag"), jObj.getString("time"), jObj.getString("type"), jObj.getInt("won_remain"), jObj.getInt("won_total"));
                                    quests.add(quest);
                                }
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Entries parsed before the bad one stay in the list and are still
                                // shown after this refresh.
                                adapter.notifyDataSetChanged();
                            }
                            // The wait dialog is closed whether parsing succeeded or failed.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.cancel();
                            }
                        }
                    });
                // 1125: share image received, open the Facebook share dialog
                } else if (code == 1125) {
                    try {
                        // The reply must hold a data object with an images string. A missing key
                        // is caught below, and nothing is shared.
                        JSONObject jObjRes = new JSONObject(msg.obj.toString());
                        JSONObject jObj = jObjRes.getJSONObject("data");
                        String shareUrl = jObj.getString("images");
                        // The "images" value arrives as photoUrl, which is only logged. The link
                        // actually shared is AdManager.getShareUrl().
                        shareImage(shareUrl,AdManager.getShareUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (code == RequestCodes.R_ERROR) {
                    if (msg.obj.toString() != null) {
                        // Passes the raw error payload to the login screen under the DATA extra.
                        Intent redirectionIntent = new Intent(Activity_QuestsChallenge.this, Activity_LoginWithAnotherDevice.class);
                        redirectionIntent.putExtra("DATA", msg.obj.toString());
                        startActivity(redirectionIntent);
                    }
                // 1888: connection lost, 1889: connection restored
                } else if (code == 1888) {
                    showReconnecting();
                } else if (code == 1889 && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                return false;
            }
        });
    }
    private void layoutViews() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        // Sizes come from a 720x1280 reference with truncating integer division. For example, on a
        // 1080x1920 screen the container becomes 1080*700/720 = 1050 by 1920*740/1280 = 1110
        // pixels.
        int width = (screenWidth * 700) / 720;
        int height = (screenHeight * 740) / 1280;
        ViewGroup.LayoutParams mainParams = mainContainer.getLayoutParams();
        mainParams.width = width;
        mainParams.height = height;
        layoutContainer.setPadding(((screenWidth * 30) / 720), ((screenHeight * 100) / 1280), ((screenWidth * 30) / 720), ((screenHeight * 70) / 1280));
        ((RelativeLayout.LayoutParams) layoutContainer.getLayoutParams()).topMargin = ((screenHeight * 10) / 1280);
        ((FrameLayout.LayoutParams) (questsGrid.getLayoutParams())).height = ((screenHeight * 580) / 1280);
        titleView.setPadding(0, ((screenHeight * 5) / 1280), 0, 0);
        RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        // The title keeps a 479:81 ratio. On a 1920-pixel-high screen, blockheight is 121 (121.5
        // truncated) and the width is 121*479/81 = 715.
        int blockheight = (screenHeight * 81) / 1280;
        parms.width = (blockheight * 479) / 81;
        parms.height = (screenHeight * 81) / 1280;
        titleView.setPadding(0, ((screenHeight * 5) / 1280), 0, 0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        params.width = parms.width;
        params.height = parms.height;
        parms = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
        // The close button is square, since 68/68 is 1. On a 1920-pixel-high screen it is 102 by
        // 102.
        int buttonH = (((screenHeight * 68) / 1280));
        int buttonW = ((buttonH * 68) / 68);
        parms.width = buttonW;
        parms.height = buttonH;
        parms.topMargin = (screenHeight * 20) / 1280;

        titleView.setText("Quests");
        titleView.setTypeface(SPreferenceManager.getTypeface());
        // scaleHeight(30) gives a text size of 45 px on a 1920-pixel-high screen.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(30));
    }
    /**
     * Dismisses a wait or reconnecting dialog that is still showing, so it is not left attached to
     * the closing window.
     */
    @Override
    public void finish() {
        super.finish();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Required for the share dialog's result to reach the FacebookCallback registered in
        // shareImage.
        callbackManager.onActivityResult(requestCode, resultCode,
                data);
    }
    /**
     * Only the close button is handled. When the launching intent carried callNext equal to 1,
     * message 1316 is posted to home.mainHandler (if that handler exists) before the activity
     * finishes.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.imgClose) {
            Intent iLastIntent = getIntent();
            if (iLastIntent.hasExtra("callNext")) {
                Bundle extras = iLastIntent.getExtras();
                if (extras.getInt("callNext") == 1) {

                    Message msg = new Message();
                    msg.what = 1316;
                    if (home.mainHandler != null) {
                        home.mainHandler.sendMessage(msg);
                    }
                }
            }
            finish();
        }
    }
    protected void onCreate(Bundle savedInstanceState) {
        // The handler is created and given to the connector before requestQuests sends anything,
        // so the reply has a receiver. The adapter and layout are set up after the request.
        callbackManager = CallbackManager.Factory.create();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questschallenge);

        initViews();
        progressDialog = new ProgressDialog(this);
        quests = new ArrayList();
        connector = new SocketConnection();
        createHandler();
        connector.ownerActivity = this;
        connector.context = this;
        connector.setHandler(handler);

        quests.clear();
        requestQuests();

        showPleaseWait();

        adapter = new QuestAdapter(this, quests);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        questsGrid.setLayoutManager(mLayoutManager);
        questsGrid.setItemAnimator(new DefaultItemAnimator());

        questsGrid.setAdapter(adapter);
        layoutViews();
    }
    /**
     * Clears the static handler and dialog so they do not outlive this instance. Any later
     * onResume recreates the handler.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        handler = null;
        quests.clear();
    }
    /**
     * Because handler is static, another instance's onDestroy may have nulled it. Here it is
     * rebuilt if needed, and the connector is pointed back at this activity and handler.
     */
    protected void onResume() {
        super.onResume();
        if (handler == null) {
            createHandler();
        }
        connector.ownerActivity = this;
        connector.context = this;
        connector.setHandler(handler);
    }
    /**
     * Multiplies and divides as ints before converting to float, so the result is truncated. For
     * example, 30 on a 1000-pixel-high screen gives 23.0 rather than 23.4.
     */
    public float scaleHeight(int pt) {
        int height = getResources().getDisplayMetrics().heightPixels;
        return ((height * pt) / 1280);
    }
    /**
     * Sends the Challange_quest event with the user id and returns nothing. The list arrives later
     * through the handler, and JSON failures are only printed.
     */
    public void requestQuests() {
        try {
            JSONObject objToSend = new JSONObject();
            objToSend.put(ProfileKeys.userIdKey, UserSession.userId);
            JSONObject toSend = new JSONObject();
            toSend.put("data", objToSend);
            toSend.put("en", "Challange_quest");
            SocketConnection.sendEvent("req", toSend);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Registers the result callback first, then shows the dialog only when ShareDialog can show
     * link content. Otherwise nothing appears and the callback never fires.
     */
    private void shareImage(String photoUrl,String shareUrl) {
        Logger.logInfo("Activity_QuestsChallenge", photoUrl + "_SHARE hello............" + shareUrl);
        Logger.logInfo("Activity_QuestsChallenge", "FreeMagicReward:::::::::::" + FreeMagicReward.status);
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                try {
                    // The first successful share sets firstShareDone and sends an SGS event. The
                    // second only sets secondShareDone, and later successes do neither. Every
                    // success finishes the activity.
                    if (SPreferenceManager.firstShareDone == 0) {
                        SPreferenceManager.firstShareDone = 1;
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("userId", UserSession.userId);
                        JSONObject data = new JSONObject();
                        data.put("data", jsonObject);
                        data.put("en", "SGS");
                        SocketConnection.sendEvent("req", data);
                    } else if (SPreferenceManager.secondShareDone == 0) {
                        SPreferenceManager.secondShareDone = 1;
                    }
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                // Cancel and error only log, and the activity stays open.
                Logger.logInfo("Activity_QuestsChallenge", "_SHARE onCancel : ");
            }

            @Override
            public void onError(FacebookException e) {
                Logger.logInfo("Activity_QuestsChallenge", "_SHARE onError : ");
            }
        });
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(shareUrl))
                    .build();
            shareDialog.show(content);
        }
    }
}
