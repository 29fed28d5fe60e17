/*
 * Runs the waiting screen for a friend head-to-head match. onCreate reads both players from the
 * DATA extra through bindPlayersData, which fills labels, pictures and UserSession, and then sends
 * an FPR request with both ids. Messages reach a static handler, which onResume hands to
 * connectionManager. On FPRR its callback either reveals the cancel button or opens
 * Activity_Frd_Requests; on GCR it fills UserSession and opens MainActivity; on CLOSE, BFRR, CFPRR
 * and R_ERROR it closes or redirects the screen. The cancel button sends CFPR and finishes.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_frd_headtohead extends Activity implements View.OnClickListener {

    private TextView cancelButton;
    private ImageView userPicView, userFlagView, opponentFlagView, opponentPicView;
    private MagicTextView userNameView, opponentNameView;
    /**
     * The CarterOne font is loaded in onCreate before bindPlayersData applies it to both name
     * labels.
     */
    private Typeface typeface;


    /**
     * All four image loads share these options: memory and disk caching, EXACTLY scaling, EXIF
     * orientation respected, and corners rounded with radius 10.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;

    /**
     * Both ids come from the DATA extra in bindPlayersData and go out with the FPR and CFPR
     * requests; they stay null if that parse fails.
     */
    private String userId, opponentId;
    private String opponentName;

    /**
     * The handler is static, so the live Handler is reachable through the class. CLOSE and
     * onDestroy set it to null, and onResume builds a new one whenever it is null.
     */
    public static Handler handler;
    /**
     * Every onResume gives this object the activity as owner and context, plus the current
     * handler.
     */
    private SocketConnection connectionManager;

    /**
     * Holds the seconds part of the FPRR timer, from 0 to 59.
     */
    private int timerSeconds = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Entering this screen marks the session as a friend match that is waiting for an opponent
        // and not searching; GCR later clears waitingForOpponent.
        UserSession.isSearching = false;
        setContentView(R.layout.acti_frd_headtohead);
        UserSession.isFriendMatch = true;
        SPreferenceManager.waitingForOpponent = true;
        userPicView = (ImageView) findViewById(R.id.frd_user);
        userFlagView = (ImageView) findViewById(R.id.frd_user_flag);
        opponentPicView = (ImageView) findViewById(R.id.frd_opp_user);
        opponentFlagView = (ImageView) findViewById(R.id.frd_opp_flag);
        cancelButton = (TextView) findViewById(R.id.frd_btn_cancel);
        userNameView = (MagicTextView) findViewById(R.id.h2hUserName);
        opponentNameView = (MagicTextView) findViewById(R.id.h2hOUserName);
        cancelButton.setOnClickListener(this);
        typeface = Typeface.createFromAsset(getAssets(), "CarterOne.ttf");

        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisc(true);
        builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
        builder.considerExifParams(true);
        builder.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10));
        imageOptions = builder.build();


        // The caller must supply a DATA extra holding the players JSON.
        Bundle extras = getIntent().getExtras();

        // This must run before the FPR send below, which reads the userId and opponentId it fills.
        // It runs after typeface and imageOptions exist because it uses both.
        bindPlayersData(extras.getString("DATA"));

        // The handler is created here, but connectionManager only receives it in onResume, which
        // always follows onCreate.
        createHandler();


        connectionManager = new SocketConnection();

        SocketConnection.setActivity(this);
        // Starts hidden until the server confirms the request (the sender's FPRR).
        cancelButton.setVisibility(View.GONE);

        // The FPR request pairs this user (userId) with the friend (rUserId). Any exception is
        // only printed, which leaves the screen waiting with the cancel button hidden.
        try {

            JSONObject data = new JSONObject();
            data.put("userId", userId);
            data.put("rUserId", opponentId);

            JSONObject dataBundle = new JSONObject();
            dataBundle.put("data", data);
            dataBundle.put("en", "FPR");

            SocketConnection.sendEvent("req", dataBundle);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Expects {"data":{"comp":{...},"you":{...}}}, where each side has un, pp, countryFlag and
     * _id. It fills the labels, the UserSession picture and flag URLs and both ids, starts the
     * image loads and finally sizes the layout. A missing key throws JSONException, which is
     * printed, and the rest of the method is skipped, including layout sizing.
     */
    public void bindPlayersData(String data) {
        try {
            String msg = data;

            JSONObject reader = new JSONObject(msg);

            String aname = reader.getJSONObject("data").getJSONObject("comp").getString("un");

            String aurl = reader.getJSONObject("data").getJSONObject("comp").getString("pp");

            String flag_aurl = reader.getJSONObject("data").getJSONObject("comp").getString("countryFlag");

            opponentId = reader.getJSONObject("data").getJSONObject("comp").getString("_id");

            // Only the first word of the name is shown, so "Ann Lee" becomes "Ann".
            opponentNameView.setText(aname.split(" ")[0]);
            opponentNameView.setTypeface(null, Typeface.BOLD);
            opponentNameView.setTypeface(typeface);
            opponentNameView.setStroke(1.0f, Color.BLACK);

            // opponentName is emptied first and set to the full name only after the remaining
            // lookups succeed, so a lookup that fails in between leaves it empty.
            UserSession.opponentName = "";
            String myName = reader.getJSONObject("data").getJSONObject("you").getString("un");

            userNameView.setText(myName.split(" ")[0]);
            userNameView.setTypeface(null, Typeface.BOLD);
            userNameView.setTypeface(typeface);
            userNameView.setStroke(1.0f, Color.BLACK);

            String myUrl_Flag = reader.getJSONObject("data").getJSONObject("you").getString("countryFlag");
            String myUrl = reader.getJSONObject("data").getJSONObject("you").getString("pp");
            userId = reader.getJSONObject("data").getJSONObject("you").getString("_id");

            UserSession.opponentName = aname;
            UserSession.userPicUrl = myUrl;
            // Flag values get ServerConfig.baseUrl prepended. Picture values are stored and
            // loaded as received.
            UserSession.userFlagUrl = ServerConfig.baseUrl + myUrl_Flag;
            UserSession.opponentPicUrl = aurl;
            UserSession.opponentFlagUrl = ServerConfig.baseUrl + flag_aurl;

            // Pictures load from the raw pp values, while flags load from the prefixed URLs held
            // in UserSession.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(myUrl, userPicView, imageOptions);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(aurl, opponentPicView,
                    imageOptions);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(UserSession.opponentFlagUrl,
                    opponentFlagView, imageOptions);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(UserSession.userFlagUrl,
                    userFlagView, imageOptions);

            applyLayoutSizes();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The sound plays for any click, but only the cancel button acts.
        utils.SoundManager.playButton();
        if (v.getId() == R.id.frd_btn_cancel) {

            // finish() only schedules the close, so the CFPR request below is still built and
            // sent.
            finish();

            try {

                JSONObject data = new JSONObject();
                data.put("userId", userId);
                data.put("rUserId", opponentId);

                JSONObject dataBundle = new JSONObject();
                dataBundle.put("data", data);
                dataBundle.put("en", "CFPR");

                SocketConnection.sendEvent("req", dataBundle);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    protected void onResume() {

        super.onResume();
        SocketConnection.setActivity(this);
        // Recreates the handler if CLOSE or onDestroy cleared it, then rebinds connectionManager
        // to this activity and the current handler on every return.
        if (handler == null)
            createHandler();

        connectionManager.ownerActivity = this;
        connectionManager.context = this;
        connectionManager.setHandler(handler);

    }

    public void createHandler() {
        // The callback checks msg.what against each RequestCodes value with separate ifs. Each
        // branch that has a payload parses msg.obj.toString() as JSON.
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // R_ERROR opens Activity_LoginWithAnotherDevice with the payload and leaves this
                // screen running.
                if (msg.what == RequestCodes.R_ERROR) {
                    Intent i = new Intent(Activity_frd_headtohead.this, Activity_LoginWithAnotherDevice.class);

                    i.putExtra("DATA", msg.obj.toString());
                    startActivity(i);
                }
                // CLOSE clears the static handler before finishing so that onResume and onDestroy
                // see null; GameState is reset too.
                if (msg.what == RequestCodes.CLOSE) {
                    handler = null;
                    GameState.reset();
                    finish();
                }
                if (msg.what == RequestCodes.FPRR) {


                    try {
                        JSONObject data = new JSONObject(msg.obj.toString());
                        final String status = data.getJSONObject("data").getString("status");
                        final long timerValue = data.getJSONObject("data").getLong("timer");
                        // The millisecond timer becomes the seconds within its minute: 90500 ms
                        // gives 90 s, and 90 % 60 = 30.
                        timerSeconds = (int) ((timerValue / 1000) % 60);

                        opponentName = data.getJSONObject("data").getJSONObject("comp").getString("un");
                        String opponent_avatarId = data.getJSONObject("data").getJSONObject("comp").getString("pp");
                        String myUserId = data.getJSONObject("data").getJSONObject("you").getString("_id");
                        // These four values reach Activity_Frd_Requests only for status
                        // "receiver". opponentId here is a local, so the field set by
                        // bindPlayersData keeps its value.
                        String opponentId = data.getJSONObject("data").getJSONObject("comp").getString("_id");

                        // Only the receiving side opens the request screen. For any other status
                        // (the sender's side) the request is pending and the cancel button shows.
                        if (status.equals("receiver")) {
                            Intent i = new Intent(Activity_frd_headtohead.this, Activity_Frd_Requests.class);
                            i.putExtra("play", false);
                            i.putExtra("name", opponentName);
                            i.putExtra("url", opponent_avatarId);
                            i.putExtra("id", myUserId);
                            i.putExtra("oid", opponentId);

                            startActivity(i);
                        } else cancelButton.setVisibility(View.VISIBLE);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }


                // On game start the wait ends and details from the payload fill UserSession.
                // MainActivity then opens and this screen finishes, whether or not parsing worked.
                if (msg.what == RequestCodes.GCR) {


                    SPreferenceManager.waitingForOpponent = false;
                    // The raw payload is kept in PrefKeys.gameStartJson before parsing, so it stays
                    // available even when both parses below fail.
                    PrefKeys.gameStartJson = msg.obj.toString();
                    String user_url;
                    String bot_url, avatarId1, avatarId2;
                    try {
                        // In the primary format, level and det sit under userDetail (this player)
                        // and compUserDetail (the opponent). Pictures and flags are not read here,
                        // so the ones set earlier in bindPlayersData stay.
                        JSONObject data = new JSONObject(PrefKeys.gameStartJson);

                        user_url = data.getJSONObject("data").getJSONObject("userDetail").getString("level");
                        bot_url = data.getJSONObject("data").getJSONObject("compUserDetail").getString("level");

                        UserSession.userLevelUrl = ServerConfig.baseUrl + user_url;

                        UserSession.opponentLevelUrl = ServerConfig.baseUrl + bot_url;

                        UserSession.userDetail = data.getJSONObject("data").getJSONObject("userDetail").getString("det");
                        UserSession.opponentDetail = data.getJSONObject("data").getJSONObject("compUserDetail").getString("det");


                    } catch (Exception ee) {
                        ee.printStackTrace();
                        // fall back to the "user" array, ordered so that the local player comes first
                        try {
                            JSONObject data = new JSONObject(PrefKeys.gameStartJson);
                            JSONArray user = data.getJSONObject("data").getJSONArray("user");
                            // The comparison uses UserSession.userId. If it is null, the call
                            // throws and the outer catch only prints it, leaving UserSession
                            // unchanged by this fallback.
                            if (UserSession.userId.equals(user.getJSONObject(0).getString("_id"))) {

                                UserSession.userId = user
                                        .getJSONObject(0)
                                        .getString("_id");
                                UserSession.userPicUrl = user
                                        .getJSONObject(0)
                                        .getString("pp");
                                UserSession.userFlagUrl = ServerConfig.baseUrl + user.getJSONObject(0)
                                        .getString("countryFlag");
                                UserSession.userLevelUrl = ServerConfig.baseUrl + user.getJSONObject(0)
                                        .getString("level");
                                UserSession.userName = user
                                        .getJSONObject(0)
                                        .getString("un");
                                UserSession.userDetail = user
                                        .getJSONObject(0)
                                        .getString("det");

                                UserSession.opponentPicUrl = user.getJSONObject(1).getString("pp");
                                UserSession.opponentFlagUrl = ServerConfig.baseUrl + user.getJSONObject(1).getString(
                                        "countryFlag");
                                UserSession.opponentLevelUrl = ServerConfig.baseUrl + user.getJSONObject(1).getString("level");
                                UserSession.opponentName = user.getJSONObject(1).getString(
                                        "un");
                                UserSession.opponentDetail = user.getJSONObject(1).getString("det");

                                // A pp value without "https" anywhere in it gets
                                // AdManager.imageServerUrl prepended, so "a12.png" becomes
                                // imageServerUrl + "a12.png". Any value that contains "https" is
                                // kept as read.
                                avatarId1 = user.getJSONObject(0).getString("pp");
                                if (!avatarId1.contains("https")) {
                                    avatarId1 = AdManager.imageServerUrl + avatarId1;
                                    UserSession.userPicUrl = avatarId1;
                                }

                                avatarId2 = user.getJSONObject(1).getString("pp");
                                if (!avatarId2.contains("https")) {
                                    avatarId2 = AdManager.imageServerUrl + avatarId2;
                                    UserSession.opponentPicUrl = avatarId2;
                                }

                            } else {
                                // This is the mirror case: index 1 is the local player and index 0
                                // is the opponent.
                                UserSession.userId = user
                                        .getJSONObject(1)
                                        .getString("_id");
                                UserSession.userPicUrl = user
                                        .getJSONObject(1)
                                        .getString("pp");
                                UserSession.userFlagUrl = ServerConfig.baseUrl + user.getJSONObject(1)
                                        .getString("countryFlag");
                                UserSession.userLevelUrl = ServerConfig.baseUrl + user.getJSONObject(1)
                                        .getString("level");
                                UserSession.userName = user
                                        .getJSONObject(1)
                                        .getString("un");
                                UserSession.userDetail = user
                                        .getJSONObject(1)
                                        .getString("det");

                                UserSession.opponentPicUrl = user.getJSONObject(0).getString("pp");
                                UserSession.opponentFlagUrl = ServerConfig.baseUrl + user.getJSONObject(0).getString(
                                        "countryFlag");
                                UserSession.opponentLevelUrl = ServerConfig.baseUrl + user.getJSONObject(0).getString("level");
                                UserSession.opponentName = user.getJSONObject(0).getString(
                                        "un");
                                UserSession.opponentDetail = user.getJSONObject(0).getString("det");

                                avatarId1 = user.getJSONObject(1).getString("pp");
                                if (!avatarId1.contains("https")) {
                                    avatarId1 = AdManager.imageServerUrl + avatarId1;
                                    UserSession.userPicUrl = avatarId1;
                                }

                                avatarId2 = user.getJSONObject(0).getString("pp");
                                if (!avatarId2.contains("https")) {
                                    avatarId2 = AdManager.imageServerUrl + avatarId2;
                                    UserSession.opponentPicUrl = avatarId2;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    Intent i = new Intent(Activity_frd_headtohead.this, MainActivity.class);
                    startActivity(i);
                    finish();
                }
                // Stores the coin count as text in UserSession and forwards it as arg1 of a
                // coinText message to home.mainHandler. A failure while forwarding is caught and
                // printed after coinBalance is already set.
                if (msg.what == RequestCodes.coinUpdate) {

                    try {
                        JSONObject data = new JSONObject(msg.obj.toString());

                        int coin = data.getJSONObject("data").getInt("coin");
                        UserSession.coinBalance = coin + "";

                        Message msg1 = new Message();
                        msg1.what = RequestCodes.coinText;
                        msg1.arg1 = coin;
                        home.mainHandler.sendMessage(msg1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // BFRR opens MessagePopup with index 1 and the payload, then closes this screen.
                if (msg.what == RequestCodes.BFRR) {
                    utils.Logger.logInfo("Activity_frd_headtohead","");
                    Intent i = new Intent(Activity_frd_headtohead.this, MessagePopup.class);
                    i.putExtra("index", 1);
                    i.putExtra("DATA", msg.obj.toString());
                    startActivity(i);

                    finish();
                }

                // CFPRR acts only when data.cancel exists and is true. It then shows
                // Activity_cancel_request with the name from data.un and finishes; any other CFPRR
                // is ignored.
                if (msg.what == RequestCodes.CFPRR) {
                    try {
                        JSONObject data = new JSONObject(msg.obj.toString());

                        if (data.getJSONObject("data").has("cancel") && data.getJSONObject("data").getBoolean("cancel")) {
                            Intent i = new Intent(Activity_frd_headtohead.this, Activity_cancel_request.class);
                            i.putExtra("name", data.getJSONObject("data").getString("un"));

                            startActivity(i);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Returning false lets Handler.handleMessage run as well, which does nothing for a
                // plain Handler.
                return false;
            }
        });
    }


    /**
     * Heights and vertical margins scale with screen height over 1280, horizontal margins scale
     * with width over 720, and widths follow each height by a fixed ratio. On a 1080x1920 screen
     * the frame is 859 px tall and 720*859/573 = 1079 px wide, and the picture side margins are
     * 12*1080/720 = 18 px. Each cast names the layout type of that view's parent in
     * acti_frd_headtohead.
     */
    private void applyLayoutSizes() {
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;

        FrameLayout.LayoutParams layout = null;

        // sizes are scaled against a 720 (width) x 1280 (height) base layout


        // Frame layout
        layout = (FrameLayout.LayoutParams) findViewById(R.id.firstFrame).getLayoutParams();

        final int actFHeight = (int) ((573 * height) / 1280); // actual w and h for this design
        final int actFWidth = (int) ((720 * actFHeight) / 573);
        final int actFTopMargin = (int) ((20 * height) / 1280);

        layout.height = actFHeight;
        layout.width = actFWidth;

        layout.topMargin = actFTopMargin;

        // container layout
        layout = (FrameLayout.LayoutParams) findViewById(R.id.ContainerUsers).getLayoutParams();

        final int actCHeight = (int) ((500 * height) / 1280); // actual w and h for this design
        final int actCWidth = (int) ((560 * actCHeight) / 500);

        layout.height = actCHeight;
        layout.width = actCWidth;

        //container users
        LinearLayout.LayoutParams llLayout = (LinearLayout.LayoutParams) findViewById(R.id.frmcontainer).getLayoutParams();

        // llHeight (90/1280 of the height) also sets the ribbon's height further down.
        final int llHeight = (int) ((90 * height) / 1280); // actual w and h for this design

        llLayout.topMargin = llHeight;

        // container for the user pic
        final int picContainerDmRatioH = (int) ((176 * height) / 1280); // actual w and h for this design
        final int picContainerDmRatioW = (int) ((181 * picContainerDmRatioH) / 176);
        // picContainerTopMargin is used only as a pixel text size for the two name labels and the
        // cancel button: 45 px at a height of 1920.
        final int picContainerTopMargin = (int) ((30 * height) / 1280);
        layout = (FrameLayout.LayoutParams) findViewById(R.id.frmUserPicContainer).getLayoutParams();
        layout.height = picContainerDmRatioH;
        layout.width = picContainerDmRatioW;
        layout.topMargin = actFTopMargin;


        // user pic
        final int userPicDmRatio = (int) ((130 * height) / 1280); // actual w and h for this design
        layout = (FrameLayout.LayoutParams) findViewById(R.id.frd_user).getLayoutParams();
        layout.width = userPicDmRatio;
        layout.height = userPicDmRatio;

        final int actUserBottomMargin = (int) ((10 * height) / 1280);
        layout.bottomMargin = actUserBottomMargin;

        final int actUserRightMargin = (int) ((12 * width) / 720);
        layout.rightMargin = actUserRightMargin;


        // opponent pic
        layout = (FrameLayout.LayoutParams) findViewById(R.id.frd_opp_user).getLayoutParams();
        layout.width = userPicDmRatio;
        layout.height = userPicDmRatio;
        layout.bottomMargin = actUserBottomMargin;
        // The opponent picture mirrors the user picture, using the user's right margin as its left
        // margin.
        layout.leftMargin = actUserRightMargin;


        final int userFlagDimemsionRatioH = (int) ((58 * height) / 1280); // actual w and h for this design
        // Flags keep a 58:59 shape, so at a height of 1920 they are 87 px tall and 58*87/59 = 85
        // px wide.
        final int userFlagDmRatioW = (int) ((58 * userFlagDimemsionRatioH) / 59);
        layout = (FrameLayout.LayoutParams) findViewById(R.id.frd_user_flag).getLayoutParams();
        layout.height = userFlagDimemsionRatioH;
        layout.width = userFlagDmRatioW;

        layout.bottomMargin = actUserBottomMargin;
        final int actUserFlagRightMargin = (int) ((6 * width) / 720);
        layout.rightMargin = actUserFlagRightMargin;


        // opponent flag
        layout = (FrameLayout.LayoutParams) findViewById(R.id.frd_opp_flag).getLayoutParams();
        layout.height = userFlagDimemsionRatioH;
        layout.width = userFlagDmRatioW;
        layout.bottomMargin = actUserBottomMargin;
        layout.leftMargin = actUserFlagRightMargin;


        // coin layout
        final int actCoinDmRatioH = (int) ((66 * height) / 1280); // actual w and h for this design
        final int actCoinDmRatioW = (int) ((188 * actCoinDmRatioH) / 66);
        llLayout = (LinearLayout.LayoutParams) ((TextView) findViewById(R.id.h2h2_coin)).getLayoutParams();
        llLayout.height = actCoinDmRatioH;
        llLayout.width = actCoinDmRatioW;

        llLayout.topMargin = actFTopMargin;

        llLayout = (LinearLayout.LayoutParams) ((TextView) findViewById(R.id.h2h2_coins)).getLayoutParams();
        llLayout.height = actCoinDmRatioH;
        llLayout.width = actCoinDmRatioW;

        llLayout.topMargin = actFTopMargin;


        // vs layout
        TextView txtVS = (TextView) findViewById(R.id.txtCenterVS);
        layout = (FrameLayout.LayoutParams) txtVS.getLayoutParams();
        final int vsCHeight = (int) ((40 * height) / 1280);
        // vsCHeight (40/1280 of the height) is reused as the VS bottom margin, the cancel button's
        // top margin and the name labels' height.
        layout.bottomMargin = vsCHeight;

        // container for the opp user pic
        layout = (FrameLayout.LayoutParams) findViewById(R.id.frmOppUserPicContainer).getLayoutParams();
        layout.height = picContainerDmRatioH;
        layout.width = picContainerDmRatioW;
        layout.topMargin = actFTopMargin;


        final int actBtnH = (int) ((60 * height) / 1280);
        final int actBtnW = (int) ((160 * actBtnH) / 60);


        LinearLayout.LayoutParams layout1 = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
        layout1.height = actBtnH;
        layout1.width = actBtnW;
        layout1.topMargin = vsCHeight;

        cancelButton.setPadding(0, 0, 0, actUserBottomMargin);


        // userName

        TextView txtUserName = (TextView) findViewById(R.id.txtImgRibbon);
        layout = (FrameLayout.LayoutParams) txtUserName.getLayoutParams();

        final int txtUserNameDimensionRatioH = llHeight;
        final int txtUserNameDimensionRatioW = (int) ((536 * txtUserNameDimensionRatioH) / 90);

        layout.height = txtUserNameDimensionRatioH;
        layout.width = txtUserNameDimensionRatioW;

        layout.topMargin = -actFTopMargin;

        txtUserName.setPadding(0, actUserBottomMargin, 0, 0);

        layout = (FrameLayout.LayoutParams) ((MagicTextView) findViewById(R.id.h2hUserName)).getLayoutParams();

        final int h2hH = vsCHeight;
        // Name labels keep a 150:40 shape, so they are 60 px tall and 225 px wide at a height of
        // 1920.
        final int h2hW = (int) ((150 * h2hH) / 40);

        layout.height = h2hH;
        layout.width = h2hW;

        layout.topMargin = -((int) ((20 * height) / 1280));


        layout = (FrameLayout.LayoutParams) ((MagicTextView) findViewById(R.id.h2hOUserName)).getLayoutParams();


        layout.height = h2hH;
        layout.width = h2hW;

        layout.topMargin = -((int) ((20 * height) / 1280));


        // Integer division happens before the float conversion, so the fraction is dropped:
        // 28*2340/1280 gives 51.
        float prev_sz = (28 * height) / 1280;
        float sz = (24 * height) / 1280;
        float sz1 = (picContainerTopMargin);


        txtUserName.setTypeface(Login.robotoTypeface);
        txtUserName.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, prev_sz);

        userNameView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, sz1);

        opponentNameView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, sz1);


        TextView txtUC = (TextView) findViewById(R.id.h2h2_coin);
        txtUC.setTypeface(Login.robotoTypeface);
        txtUC.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, sz);

        TextView txtOC = (TextView) findViewById(R.id.h2h2_coins);
        txtOC.setTypeface(Login.robotoTypeface);
        txtOC.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, sz);


        cancelButton.setTypeface(Login.robotoTypeface);
        cancelButton.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, sz1);

        txtVS.setTypeface(Login.robotoTypeface);
        // The VS text size equals the cancel button's height, 60/1280 of the screen height.
        txtVS.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, actBtnH);
    }

    @Override
    protected void onDestroy() {
        // Drops every pending message and callback before releasing the static reference, so no
        // queued message on this handler runs after the screen is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * The body is empty, so Back does nothing; the screen closes only through cancel or a handled
     * message.
     */
    @Override
    public void onBackPressed() {

    }


}
