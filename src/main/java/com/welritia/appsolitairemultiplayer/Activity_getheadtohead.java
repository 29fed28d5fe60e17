/*
 * Screen for starting a head-to-head match, either against online players (world) or against
 * online friends. onCreate binds and sizes the views and builds a static Handler. onResume gives
 * that Handler to the SocketConnection instance, so server replies arrive as Messages and the what
 * code picks the branch. Button clicks send JSON requests of the form {"en": name, "data": {...}}
 * through SocketConnection.sendEvent("req", ...). The Handler branches start the next activity,
 * copy reply fields into UserSession, or close this screen. UserSession.friendMatch decides which
 * branch handles UR and GCR replies.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import utils.SoundManager;
import utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_getheadtohead extends Activity implements View.OnClickListener {

    /**
     * Static so SocketConnection can receive it through setHandler in onResume; finish sets it to
     * null and onResume rebuilds it when it is null.
     */
    public static Handler handler;
    ImageView closeButton;
    TextView worldButton;
    TextView ribbonText;
    TextView onlineButton;
    /**
     * Created in onCreate; each onResume points its ownerActivity, context and handler back at
     * this screen.
     */
    SocketConnection gameClient;
    TextView messageText;
    TextView wordMessageText;
    Typeface font;
    /**
     * Filled by the GIFR branch from the reply's data.ifl array, one toString per element; its
     * length follows the array, so an empty array gives an empty array here.
     */
    protected String[] invitedFriends;
    /**
     * Created in onCreate and given every activity result through onActivityResult.
     */
    private CallbackManager callbackManager;

    /**
     * Builds a plain-text ACTION_SEND with the share URL appended and shows it in a chooser titled
     * "Invite Friend"; the GIFR branch calls it from a finally block, so it runs even when the
     * reply fails to parse.
     */
    private void shareInvite() {

        Intent sharingIntent = new Intent(
                Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "Come and play free games with me at world's best game!>> "
                + Uri.parse(AdManager.getShareUrl());
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Invite Friend"));

    }

    /**
     * Sends an HSFC event carrying only the user id; onClick calls it only for non-guest logins
     * tapping the online button, and the onlineFriends branch of the handler opens the friend list
     * with the reply.
     */
    private void sendHomeInvite() {

        Logger.logInfo("Activity_getheadtohead", "_HOME_INVITE fb id::: "
                + SPreferenceManager.getFbId());
        try {
            JSONObject data = new JSONObject();

            data.put("userId", UserSession.userId);

            JSONObject msg = new JSONObject();
            msg.put("data", data);
            msg.put("en", "HSFC");
            SocketConnection.sendEvent("req", msg);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a GIF event with the user id; the GIFR branch of the handler fills invitedFriends from
     * the reply and then opens the share chooser.
     */
    private void requestInvitedFriends() {

        Logger.logInfo("Activity_getheadtohead", "Receivig invited friends "
                + "Friends");
        try {
            JSONObject data = new JSONObject();

            data.put("userId", UserSession.userId);

            JSONObject msg = new JSONObject();
            msg.put("data", data);
            msg.put("en", "GIF");

            // The array wraps msg only for the log line; sendEvent receives msg itself.
            JSONArray mainArr = new JSONArray();
            mainArr.put(msg);
            Logger.logInfo("Activity_getheadtohead",
                    "received invited friends :: " + mainArr);

            SocketConnection.sendEvent("req", msg);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales every view from a 720x1280 design: heights come from deviceHeight/1280 and widths
     * from each asset's design aspect ratio. Example on a 1920 px high screen: frame height
     * 1920*573/1280 = 859 (integer division), width 859*720/573 = 1079, top margin 60.
     */
    private void resizeViews() {
        int deviceWidth = getResources().getDisplayMetrics().widthPixels;
        int deviceHeight = getResources().getDisplayMetrics().heightPixels;

        // -------------Resizing First Frame-----------------------
        FrameLayout frame = (FrameLayout) findViewById(R.id.firstFrame);
        FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) frame
                .getLayoutParams();

        // Calculating height according to Standard height 573 size
        frameParams.height = deviceHeight * 573 / 1280;
        frameParams.width = frameParams.height * 720 / 573;
        frameParams.topMargin = deviceHeight * 40 / 1280;
        // Kept so the trophy image gets the same bottom spacing as the frame's top spacing.
        int bottomMargin = frameParams.topMargin;

        // -------------/Resizing First Frame-----------------------

        // -----------Resizing Friends and Word Frames-------------------------
        LinearLayout frameFriends = (LinearLayout) findViewById(R.id.lin_friends);
        FrameLayout.LayoutParams paramsFriends = (FrameLayout.LayoutParams) frameFriends
                .getLayoutParams();
        // Width comes from the frame height rather than the device width, so the panel stays
        // 320/573 of the frame; for the 859 px frame that is 479.
        paramsFriends.width = frameParams.height * 320 / 573;
        paramsFriends.topMargin = deviceHeight * 60 / 1280;
        paramsFriends.leftMargin = deviceWidth * 30 / 720;

        LinearLayout frameWords = (LinearLayout) findViewById(R.id.lin_words);
        FrameLayout.LayoutParams paramsWords = (FrameLayout.LayoutParams) frameWords
                .getLayoutParams();
        // The words panel mirrors the friends panel: same width and top margin, with its right
        // margin equal to the friends left margin, so the two sit symmetrically.
        paramsWords.width = paramsFriends.width;
        paramsWords.topMargin = paramsFriends.topMargin;
        paramsWords.rightMargin = paramsFriends.leftMargin;
        // -------------/Resizing Friends and Word Frames-----------------------

        // -------------Resizing Message Text-----------------------
        LinearLayout.LayoutParams paramsMessage = (LinearLayout.LayoutParams) messageText
                .getLayoutParams();
        paramsMessage.height = deviceHeight * 80 / 1280;
        paramsMessage.topMargin = deviceHeight * 20 / 1280;
        LinearLayout.LayoutParams paramsWordMessage = (LinearLayout.LayoutParams) wordMessageText
                .getLayoutParams();
        paramsWordMessage.height = paramsMessage.height;
        paramsWordMessage.topMargin = paramsMessage.topMargin;

        // -------------/Resizing Message Text-----------------------

        // -------------Resizing Buttons-----------------------
        LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) worldButton
                .getLayoutParams();
        // Bottom padding equal to the message top margin lifts the button label inside its
        // background.
        worldButton.setPadding(0, 0, 0, paramsMessage.topMargin);
        buttonParams.height = deviceHeight * 144 / 1280;
        // Keeps the 145x144 design shape: a 1920 px high screen gives height 216 and width
        // 216*145/144 = 217.
        buttonParams.width = buttonParams.height * 145 / 144;

        LinearLayout.LayoutParams buttonParamsOnline = (LinearLayout.LayoutParams) onlineButton
                .getLayoutParams();
        onlineButton.setPadding(0, 0, 0, paramsMessage.topMargin);
        buttonParamsOnline.width = buttonParams.width;
        buttonParamsOnline.height = buttonParams.height;
        // -------------/Resizing Buttons-----------------------

        // -----------------Resizing Trophy Image------------------

        ImageView imgTrophy = (ImageView) findViewById(R.id.imageTrophy);
        FrameLayout.LayoutParams imgTrophyParams = (FrameLayout.LayoutParams) imgTrophy
                .getLayoutParams();

        // Calculating height according to Standard height 264 size
        imgTrophyParams.height = deviceHeight * 264 / 1280;
        imgTrophyParams.width = imgTrophyParams.height * 261 / 264;
        imgTrophyParams.bottomMargin = bottomMargin;

        // ---------------/Resizing Trophy Image------------------

        // -------------Resizing Trophy Image Ribbon Text---------------

        ribbonText = (TextView) findViewById(R.id.txtImgRibbon);
        FrameLayout.LayoutParams textRibbonParams = (FrameLayout.LayoutParams) ribbonText
                .getLayoutParams();
        ribbonText.setTypeface(font);

        // Calculating text width and height according to standard 536 x 90
        // size
        textRibbonParams.height = deviceHeight * 90 / 1280;
        // Keeps the 536x90 ribbon shape: 1920 px high gives 135 by 135*536/90 = 804.
        textRibbonParams.width = textRibbonParams.height * 536 / 90;

        // A negative margin equal to the message top margin pulls the ribbon upward by that
        // amount.
        textRibbonParams.topMargin = -paramsMessage.topMargin;
        ribbonText.setPadding(0, deviceHeight * 10 / 1280, 0, 0);
        // ---------------/Resizing Ribbon Text----------------------

        // --------------Resizing Close Button---------------------------

        ImageView imgClose = (ImageView) findViewById(R.id.hth_close);
        FrameLayout.LayoutParams btnCloseParams = (FrameLayout.LayoutParams) imgClose
                .getLayoutParams();

        // Square close button whose side equals the message text height.
        btnCloseParams.height = paramsMessage.height;
        btnCloseParams.width = btnCloseParams.height;

        // ---------------/Resizing Close Button----------------------
        applyTextSizes();

    }

    /**
     * Sizes are in raw pixels, so text follows screen height rather than density: 28 on a 1920 px
     * high screen is 42 px.
     */
    private void applyTextSizes() {

        ribbonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(28));
        wordMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(26));
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(26));
        worldButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(28));
        onlineButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(28));

    }

    /**
     * Logged-in (non-guest) users get a server request for their invited friends; guests go
     * straight to Activity_inviatable_frd_list. The inviteFriends branch calls this and then
     * finishes the screen.
     */
    public void handleInvite() {

        if (!SPreferenceManager.getLoginType().equals ("GUEST")) {

            requestInvitedFriends();

        } else {

            startActivity(new Intent(getApplicationContext(),
                    Activity_inviatable_frd_list.class));

        }

    }

    @Override
    public void finish() {
        // The static handler is cleared after the activity finishes so the field no longer points
        // at this closed screen.
        super.finish();
        handler = null;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards results to the Facebook callback manager only once onCreate has created it.
        if (callbackManager != null) {

            callbackManager.onActivityResult(requestCode, resultCode, data);

        }

    }

    @Override
    public void onClick(View v) {
        // The sound plays for every click, including ids that match no case.
        SoundManager.playButton();

        switch (v.getId()) {
            case R.id.hth_close:
                finish();
                break;

            case R.id.hth_world:
                try {

                    // World mode clears friendMatch, so later UR replies are forwarded to
                    // Activity_2hth and the friend-match UR and GCR branches stay inactive.
                    UserSession.isWorldTour = true;
                    UserSession.friendMatch = false;
                    JSONObject data = new JSONObject();

                    data.put("id", UserSession.userId);

                    JSONObject msg = new JSONObject();
                    msg.put("data", data);
                    msg.put("en", "PR");
                    Log.e("PRcheck", "onClick: ");
                    SocketConnection.sendEvent("req", msg);

                    UserSession.searchingWorld = true;

                    // An empty or null balance stays 0; with 0 or less the screen only closes. A
                    // non-numeric balance throws inside the try, so the catch skips both
                    // startActivity and finish.
                    int coins = 0;
                    if (!TextUtils.isEmpty(UserSession.coinBalance))
                        coins = Integer.parseInt(UserSession.coinBalance);

                    if (coins > 0) {

                        startActivity(new Intent(this, Activity_2hth.class));
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                    }

                    // The screen closes whether or not the match screen was started.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.hth_online:

                // Guests open the online-friends screen at once with isLoggedIn false; other users
                // send HSFC, and the onlineFriends reply opens the same screen with isLoggedIn
                // true and the server data.
                if (SPreferenceManager.getLoginType().equals("GUEST")) {
                    Intent intent = new Intent(this, Activity_OnlineFrd.class);
                    intent.putExtra("isLoggedIn", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();

                } else {

                    sendHomeInvite();

                }
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // The views must be found before resizeViews runs, because it reads messageText,
        // wordMessageText and both buttons.
        super.onCreate(savedInstanceState);
        // Created before any result can arrive, so onActivityResult can forward to it.
        callbackManager = CallbackManager.Factory.create();
        font = Typeface.createFromAsset(getAssets(),
                "RobotoSlab-Bold.ttf");

        setContentView(R.layout.act_headtohead);
        // A fresh client per screen; onResume later wires its owner, context and handler to this
        // activity.
        gameClient = new SocketConnection();
        SocketConnection.setActivity(this);
        messageText = (TextView) findViewById(R.id.message);
        messageText.setTypeface(font);
        wordMessageText = (TextView) findViewById(R.id.wordMessage);
        wordMessageText.setTypeface(font);

        messageText.setText("Play against one of your\nonline friends");
        wordMessageText.setText("Play against one of the\nonline players");

        closeButton = (ImageView) findViewById(R.id.hth_close);

        worldButton = (TextView) findViewById(R.id.hth_world);
        worldButton.setTypeface(font);
        worldButton.setOnClickListener(this);

        onlineButton = (TextView) findViewById(R.id.hth_online);
        onlineButton.setTypeface(font);
        onlineButton.setOnClickListener(this);

        closeButton.setOnClickListener(this);
        initHandler();
        resizeViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers this screen with SocketConnection each time it comes to the foreground, and
        // rebuilds the handler if finish has cleared it.
        SocketConnection.setActivity(this);

        if (handler == null) {
            initHandler();
        }
        gameClient.ownerActivity = this;
        gameClient.context = this;
        gameClient.setHandler(handler);

    }

    // Scales a size given for a 1280 px high screen to the device height
    public float scaleHeight(int value) {

        return getResources().getDisplayMetrics().heightPixels * value / 1280;

    }

    /**
     * Each call replaces the static handler with a new one; SocketConnection only sees it after
     * onResume passes it to setHandler.
     */
    public void initHandler() {

        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // Opens Activity_LoginWithAnotherDevice with the message text as DATA; this screen
                // is not finished.
                if (msg.what == RequestCodes.R_ERROR) {
                    Intent differentDevice = new Intent(
                            Activity_getheadtohead.this,
                            Activity_LoginWithAnotherDevice.class);
                    differentDevice.putExtra("DATA", msg.obj.toString());
                    startActivity(differentDevice);

                } else if (msg.what == RequestCodes.GIFR) {
                    try {
                        JSONObject objData = new JSONObject(msg.obj.toString());
                        JSONArray alData = objData.getJSONObject("data")
                                .getJSONArray("ifl");
                        // The array is replaced only after data.ifl is found; if it is missing,
                        // the old value stays and shareInvite still runs from the finally block.
                        invitedFriends = new String[alData.length()];

                        for (int i = 0; i < alData.length(); i++) {

                            invitedFriends[i] = alData.get(i).toString();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {

                        Logger.logInfo("Activity_getheadtohead",
                                "getting facebook invitable");
                        shareInvite();

                    }

                } else if (msg.what == RequestCodes.UR
                        && !UserSession.friendMatch) {

                    if (Activity_2hth.messageHandler != null) {
                        Message message = new Message();
                        message.what = RequestCodes.UR;
                        Activity_2hth.messageHandler.sendMessage(message);

                    }

                } else if (msg.what == RequestCodes.inviteFriends) {

                    // For guests handleInvite starts the invitable-friends list before this screen
                    // closes.
                    handleInvite();
                    finish();

                } else if (msg.what == RequestCodes.onlineFriends) {

                    Intent intent = new Intent(Activity_getheadtohead.this,
                            Activity_OnlineFrd.class);
                    intent.putExtra("DATA", msg.obj.toString());
                    intent.putExtra("isLoggedIn", true);
                    startActivity(intent);

                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();

                } else if (msg.what == RequestCodes.CFPRR) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj
                                .toString());
                        // Acts only when data.cancel exists and is true: it opens
                        // Activity_cancel_request with the requester name from data.un and closes
                        // this screen; any other reply is ignored.
                        if (jsonObject.getJSONObject("data").has("cancel")) {
                            if (jsonObject.getJSONObject("data").getBoolean(
                                    "cancel")) {
                                Intent intent = new Intent(
                                        Activity_getheadtohead.this,
                                        Activity_cancel_request.class);
                                intent.putExtra("name", jsonObject
                                        .getJSONObject("data").getString("un"));
                                startActivity(intent);
                                finish();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == RequestCodes.FPRR) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj
                                .toString());
                        // All five fields are read before status is checked, so a missing field
                        // throws and skips the request screen even when status is receiver.
                        String status = jsonObject.getJSONObject("data")
                                .getString("status");
                        String uname = jsonObject.getJSONObject("data")
                                .getJSONObject("comp").getString("un");
                        String pic = jsonObject.getJSONObject("data")
                                .getJSONObject("comp").getString("pp");
                        String id = jsonObject.getJSONObject("data")
                                .getJSONObject("you").getString("_id");
                        String oid = jsonObject.getJSONObject("data")
                                .getJSONObject("comp").getString("_id");

                        // Only a receiver status opens Activity_Frd_Requests, with play false;
                        // this screen stays open.
                        if (status.equals("receiver")) {

                            Intent intent = new Intent(
                                    Activity_getheadtohead.this,
                                    Activity_Frd_Requests.class);
                            intent.putExtra("play", false);
                            intent.putExtra("name", uname);
                            intent.putExtra("url", pic);
                            intent.putExtra("id", id);
                            intent.putExtra("oid", oid);
                            startActivity(intent);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (msg.what == RequestCodes.UR
                        && UserSession.friendMatch) {

                    try {
                        JSONObject result = new JSONObject(msg.obj.toString());
                        String name = result.getJSONObject("data")
                                .getJSONObject("compUser").getString("un");
                        String picture = result.getJSONObject("data")
                                .getJSONObject("compUser").getString("pp");

                        String compUserFlag = result.getJSONObject("data")
                                .getJSONObject("compUser").getString("countryFlag");

                        String userFlag = result.getJSONObject("data")
                                .getJSONObject("you").getString("countryFlag");


                        // The opponent name is saved before the remaining fields are used, so a
                        // later failure still leaves the name set.
                        UserSession.opponentName = name;
                        String imageUrl = (AdManager.imageServerUrl + picture);

                        // Flag paths from the reply are turned into full URLs by prefixing
                        // ServerConfig.baseUrl.
                        String opponentFlag = ServerConfig.baseUrl + compUserFlag;
                        String yourFlag = ServerConfig.baseUrl + userFlag;


                        // A picture starting with "https" is used as is; any other value is
                        // prefixed with the image server base, for example "p.png" becomes
                        // imageServerUrl + "p.png".
                        if (picture.startsWith("https"))
                            UserSession.opponentPicUrl = picture;
                        else
                            UserSession.opponentPicUrl = imageUrl;

                        UserSession.userFlagUrl = yourFlag;
                        UserSession.opponentFlagUrl = opponentFlag;


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (msg.what == RequestCodes.GCR
                        && UserSession.friendMatch) {

                    // The raw reply is stored before parsing, so it is kept even when the level
                    // fields are missing.
                    PrefKeys.gameStartJson = msg.obj.toString();

                    try {

                        JSONObject result = new JSONObject(PrefKeys.gameStartJson);
                        String userLevel, opponentLevel;
                        userLevel = result.getJSONObject("data")
                                .getJSONObject("userDetail").getString("level");
                        opponentLevel = result.getJSONObject("data")
                                .getJSONObject("compUserDetail").getString("level");

                        UserSession.userLevelUrl = ServerConfig.baseUrl + userLevel;
                        UserSession.opponentLevelUrl = ServerConfig.baseUrl + opponentLevel;
                        Logger.logInfo("Activity_getheadtohead", "alex carter" + UserSession.userLevelUrl + UserSession.opponentLevelUrl);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // MainActivity starts whether or not the level URLs were parsed.
                    Intent intent = new Intent(Activity_getheadtohead.this,
                            MainActivity.class);
                    startActivity(intent);
                    // Clearing friendMatch makes later UR and GCR replies skip the friend-match
                    // branches.
                    UserSession.friendMatch = false;
                    finish();

                } else if (msg.what == RequestCodes.CLOSE) {
                    finish();
                }
                // Returning false lets the Handler also run its own handleMessage after this
                // callback, for every message.
                return false;
            }
        });

    }

}
