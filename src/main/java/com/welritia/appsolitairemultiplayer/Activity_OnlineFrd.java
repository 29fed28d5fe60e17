/*
 * Runs the online friends screen for head-to-head play. When the launching intent says the user is
 * logged in, it fills a list from the friend data passed in; otherwise it shows a Facebook login
 * button. Login goes from onClick through loginWithFacebook to the Facebook callback and a Graph
 * "me" request, then to socket events that send a logout and, two seconds later, the Facebook
 * signup. Server replies come back as Message objects on the static messageHandler, which onResume
 * hands to the SocketConnection, and the handler switches on message.what to open the next screen.
 * Tapping a friend sends a friend request over the same socket, and all sizes are scaled from a
 * 720 by 1280 reference layout.
 */
package com.welritia.appsolitairemultiplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import utils.SoundManager;
import utils.Logger;

import app.adapter.OnlineFriendsAdapter;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_OnlineFrd extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    ListView friendListView;
    FrameLayout loginButtonFrame;
    ImageView currentUserImage;
    ImageView currentUserFlag;
    TextView coinText;
    /**
     * Raw token string of the last successful Facebook login; it is sent as "at" in the signup
     * payload and saved through SPreferenceManager.
     */
    protected String accessToken;
    private LoginManager loginManager;
    MagicTextView usernameText;

    TextView closeLabel;
    TextView messageText;
    TextView vsText;
    TextView closeText;
    TextView ribbonText;
    /**
     * Set to true once the signup event is scheduled and the progress dialog is shown; the CUD_FB
     * branch of the handler clears it again.
     */
    private boolean loginInProgress = false;

    /**
     * Built once in onCreate before populateUserInfo runs, which passes these options to
     * ImageLoader for the avatar and the flag.
     */
    DisplayImageOptions imageOptions;

    Typeface typeface;
    /**
     * Static, so the preferences object written during login is shared by every instance of this
     * activity; both fields are assigned only in the login callback.
     */
    static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;
    /**
     * Parallel arrays filled by loadFriendList: index i of each array holds the same friend's
     * fields, and onItemClick reads friendIds at the tapped row position, so the adapter must show
     * rows in that same order.
     */
    String[] friendIds, friendCountryCodes,  friendFbIds, friendPictures, friendNames;
    OnlineFriendsAdapter friendListAdapter;
    SocketConnection serverConnector;
    /**
     * Static so the socket layer can be given it; onDestroy clears it and onResume rebuilds it
     * when null before passing it to serverConnector.setHandler.
     */
    public static Handler messageHandler;
    private Button fbLoginButton;
    private FrameLayout headToHeadLayout;
    private ProgressDialog progressDialog;
    /**
     * Created in onCreate and fed from onActivityResult; the Facebook login callbacks only fire
     * once the login result passes through it.
     */
    public static CallbackManager callbackManager;
    ImageView onlineCloseButton;

    /**
     * Each call makes a new indeterminate, non-cancelable dialog, so back presses cannot dismiss
     * it; it stays until a server reply, a login cancel or error, or finish dismisses it.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        // show() is skipped while the activity is finishing, so no dialog is attached to a window
        // that is going away.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * Starts a Facebook login with profile, friends and email read permissions. The result arrives
     * later through onActivityResult and callbackManager, so registering the callback right after
     * launching the login still catches it.
     */
    private void loginWithFacebook() {
        loginManager = LoginManager.getInstance();
        loginManager.logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", "email"));
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {

                // The head-to-head content is hidden while login runs; onCancel, onError and any
                // exception in the Graph callback set alpha back to 1.
                headToHeadLayout.setAlpha(0.0f);

                AccessToken accessToken = loginResult.getAccessToken();
                Activity_OnlineFrd.this.accessToken = accessToken.getToken();
                Gson gson = new Gson();
                // Gson turns the whole AccessToken object into JSON, which is stored under
                // "tokenPROSKEY" in the private (mode 0) "myGamePreferences" file.
                String encodedPorskey = gson.toJson(accessToken);
                prefs = Activity_OnlineFrd.this.getSharedPreferences("myGamePreferences", 0);
                prefsEditor = prefs.edit();
                prefsEditor.putString("tokenPROSKEY", encodedPorskey);
                prefsEditor.apply();

                Activity_OnlineFrd.this.accessToken = loginResult.getAccessToken()
                        .getToken();

                // Asks the Graph API for the current user's id, name, email and birthday;
                // onCompleted builds the signup request from the answer.
                GraphRequest request = GraphRequest.newMeRequest(
                        AccessToken.getCurrentAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @SuppressLint("HardwareIds")
                            @Override
                            public void onCompleted(JSONObject user, GraphResponse response) {

                                try {
                                    // A "logout" event with an empty data object goes out first; a
                                    // JSON failure here is only printed, and the signup still goes
                                    // ahead.
                                    try {
                                        JSONObject obj = new JSONObject();
                                        JSONObject data = new JSONObject();
                                        data.put("data", obj);
                                        data.put("en", "logout");
                                        JSONArray jsonArray = new JSONArray();
                                        jsonArray.put(data);


                                        SocketConnection.sendEvent("req", data);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    SPreferenceManager.setFbUserAccessToken(Activity_OnlineFrd.this.accessToken);


                                    // A missing id, or a null user object when the Graph call
                                    // fails, throws and lands in the outer catch blocks, which
                                    // re-enable the login button and show the layout again.
                                    String facebookId = user.getString("id");
                                    SPreferenceManager.setFbId(facebookId);
                                    String email;
                                    // Email is optional: a missing key gives an empty string
                                    // instead of aborting the signup.
                                    try {
                                        email = user.getString("email");
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                        email = "";//to avoid the crash.
                                    }
                                    String username = user.getString("name");

                                    // The picture URL is built from the Facebook id with a fixed
                                    // 90 by 90 size; it goes both into the payload and into
                                    // SPreferenceManager.
                                    String pictureUrl = "https://graph.facebook.com/v2.2/" + facebookId
                                            + "/picture?height=90&width=90";
                                    // The current user id is set to the stored guest id before the
                                    // signup is sent.
                                    SPreferenceManager.setCurrentUserId(SPreferenceManager.getGuestUserId());

                                    // The same three permissions requested at login are reported
                                    // to the server as the "prms" array.
                                    JSONArray additionalPermissions = new JSONArray();
                                    additionalPermissions.put("public_profile");
                                    additionalPermissions.put("user_friends");
                                    additionalPermissions.put("email");
                                    // Signup payload; it is wrapped below as {"data": object,
                                    // "en": "FBSignup"}, the same envelope every event in this
                                    // class uses.
                                    JSONObject object = new JSONObject();

                                    object.put("ult", "FB");
                                    object.put("sno", SPreferenceManager.getSerialNumber());
                                    object.put(ProfileKeys.nameKey, username);
                                    object.put(ProfileKeys.emailKey, email);
                                    object.put(ProfileKeys.facebookIdKey, facebookId);
                                    object.put("prms", additionalPermissions);// ex.[public_profile,
                                    // user_friends]
                                    object.put("v", UserSession.appVersion);
                                    object.put("at", Activity_OnlineFrd.this.accessToken);
                                    object.put("referrer", SPreferenceManager.referrer);
                                    object.put("pushid", SPreferenceManager.pushId);
                                    object.put("giftCode", UserSession.giftCode);
                                    object.put("det", "android");
                                    object.put(ProfileKeys.pictureKey, pictureUrl);
                                    object.put("dids", SPreferenceManager.getGcmRegistrationId());


                                    // The same login details are mirrored into SPreferenceManager,
                                    // including the device serial from Build.SERIAL and the
                                    // registration id passed to setCdId.
                                    SPreferenceManager.setLoginType("FB");
                                    SPreferenceManager.setCsNo(Build.SERIAL);
                                    SPreferenceManager.setLun(username);
                                    SPreferenceManager.setFEmail(email);
                                    SPreferenceManager.setFid(facebookId);
                                    SPreferenceManager.setFriendUrl(pictureUrl);
                                    SPreferenceManager.setCdId(SPreferenceManager.getGcmRegistrationId());


                                    final JSONObject finalJObject = new JSONObject();
                                    finalJObject.put("data", object);
                                    finalJObject.put("en", "FBSignup");

                                    // This Handler binds to the looper of the thread running the
                                    // callback, and the 2000 ms delay makes FBSignup go out after
                                    // the logout event sent at the top of onCompleted.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            SocketConnection.sendEvent("req",
                                                    finalJObject);
                                        }
                                    }, 2000);
                                    // The dialog appears right away, before the delayed send, and
                                    // stays until a CUD_FB or CUD_OTHER reply dismisses it.
                                    loginInProgress = true;
                                    showProgressDialog();

                                } catch (JSONException e) {
                                    // Both catch branches undo the in-progress UI, so the user can
                                    // press the login button again.
                                    fbLoginButton.setEnabled(true);
                                    headToHeadLayout.setAlpha(1.0f);
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    fbLoginButton.setEnabled(true);
                                    headToHeadLayout.setAlpha(1.0f);
                                    e.printStackTrace();
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email, birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // Cancel re-enables the button, dismisses any dialog (null-checked because none
                // may exist yet) and shows the layout again.
                fbLoginButton.setEnabled(true);
                try {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                headToHeadLayout.setAlpha(1.0f);

            }

            @Override
            public void onError(FacebookException error) {
                // The error path does the same cleanup as onCancel.
                fbLoginButton.setEnabled(true);
                try {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                headToHeadLayout.setAlpha(1.0f);
            }
        });
    }


    @Override
    public void finish() {
        // super.finish runs first, then any visible dialog is dismissed, so every path that leaves
        // this screen (close buttons and handler branches) also clears the progress dialog.
        super.finish();

        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static handler is cleared here; onResume of the next instance rebuilds it because it
        // checks for null.
        messageHandler = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Forwards the result to the Facebook SDK so the FacebookCallback registered in
        // loginWithFacebook runs; the call is skipped if the manager is null.
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, responseCode, data);
    }

    /**
     * Sizes every view as a fraction of screen height (reference 1280) or width (reference 720)
     * while keeping the asset aspect ratios. For example, on a 1920 pixel tall screen the login
     * frame is 573*1920/1280 = 859 pixels high and 720*859/573 = 1079 wide, both truncated by
     * integer division.
     */
    private void applyLayoutParams() {

        int height = getResources().getDisplayMetrics().heightPixels;
        int width = getResources().getDisplayMetrics().widthPixels;

        FrameLayout loginButtonFrameLayout = (FrameLayout) findViewById(R.id.frmLoginButton);
        LayoutParams lParams = (FrameLayout.LayoutParams) loginButtonFrameLayout.getLayoutParams();
        int yy1 = (573 * height) / 1280;
        int xx1 = (720 * yy1) / 573;

        lParams.height = yy1;
        lParams.width = xx1;
        lParams.topMargin = (14 * height) / 1280;
        lParams.rightMargin = (10 * height) / 1280;

        // The logged-in frame gets the same size and top margin as the login frame, so whichever
        // one is visible occupies the same spot.
        FrameLayout loggedInContentFrameLayout = (FrameLayout) findViewById(R.id.lnrLoggedInContent);
        LayoutParams LLp = (FrameLayout.LayoutParams) loggedInContentFrameLayout.getLayoutParams();

        LLp.height = yy1;
        LLp.width = xx1; // 720
        LLp.topMargin = (14 * height) / 1280;
        LLp.rightMargin = (10 * width) / 720; // 10

        Button facebookLoginButton = (Button) findViewById(R.id.fbLogin);
        LayoutParams fblParams = (FrameLayout.LayoutParams) facebookLoginButton.getLayoutParams();
        // The Facebook button keeps a 500:120 ratio: at a height of 1920, hh = 180 and ww = 750.
        int hh = (120 * height) / 1280;
        int ww = (500 * hh) / 120;

        fblParams.width = ww;
        fblParams.height = hh;

        RelativeLayout userattributeLayout = (RelativeLayout) findViewById(R.id.relativUserContainer);
        LayoutParams rParams = (FrameLayout.LayoutParams) userattributeLayout.getLayoutParams();

        // The user card keeps a 280:380 ratio: at a height of 1920, rh = 570 and the width is
        // 280*570/380 = 420.
        int rh = (380 * height) / 1280;
        rParams.width = (280 * rh) / 380;
        rParams.height = rh;
        rParams.topMargin = (20 * height) / 1280; // 20
        rParams.leftMargin = (40 * width) / 720; // 40

        FrameLayout userImageFrameLayout = (FrameLayout) findViewById(R.id.frmUserContainer);
        RelativeLayout.LayoutParams uImgParams = (RelativeLayout.LayoutParams) userImageFrameLayout.getLayoutParams();
        int hhh = (176 * height) / 1280;
        uImgParams.width = (181 * hhh) / 176;
        uImgParams.height = hhh;

        ImageView currentUserImageView = (ImageView) findViewById(R.id.cur_user);
        LayoutParams cAvtarParams = (FrameLayout.LayoutParams) currentUserImageView.getLayoutParams();
        // The avatar is square, with a side of 130/1280 of the screen height.
        cAvtarParams.width = (130 * height) / 1280;
        cAvtarParams.height = cAvtarParams.width;
        cAvtarParams.topMargin = (14 * height) / 1280;
        cAvtarParams.leftMargin = (14 * width) / 720;


        ImageView currentFlagImageView = (ImageView) findViewById(R.id.cur_u_flag);
        LayoutParams cFlagParams = (FrameLayout.LayoutParams) currentFlagImageView.getLayoutParams();
        // The flag is square; its height is reused below to size the vs label.
        cFlagParams.width = (60 * height) / 1280;
        cFlagParams.height = cFlagParams.width;
        cFlagParams.bottomMargin = (12 * height) / 1280;
        cFlagParams.rightMargin = (10 * width) / 1280;

        usernameText.setTypeface(typeface);
        RelativeLayout.LayoutParams uNameParams = (RelativeLayout.LayoutParams) usernameText.getLayoutParams();
        int hhhh = (40 * height) / 1280;
        uNameParams.width = (160 * hhhh) / 40;
        uNameParams.height = hhhh;
        // The negative top margin moves the name upward by 20/1280 of the screen height.
        uNameParams.topMargin = (-20 * height) / 1280;

        // coinText, closeLabel, vsText and messageText are looked up here rather than in onCreate,
        // so applyTextSizes can only run after this method has assigned them.
        coinText = (TextView) findViewById(R.id.h2h2_coin);
        coinText.setTypeface(typeface);
        RelativeLayout.LayoutParams coinParams = (RelativeLayout.LayoutParams) coinText.getLayoutParams();
        int hhhhh = (66 * height) / 1280;
        coinParams.width = (188 * hhhhh) / 66;
        coinParams.height = hhhhh;
        coinParams.topMargin = (20 * height) / 1280;

        closeLabel = (TextView) findViewById(R.id.ln_close);
        closeLabel.setTypeface(typeface);
        RelativeLayout.LayoutParams cLabelParams = (RelativeLayout.LayoutParams) closeLabel.getLayoutParams();
        int hhhhhh = (74 * height) / 1280;
        cLabelParams.width = (207 * hhhhhh) / 74;
        cLabelParams.height = hhhhhh;
        cLabelParams.topMargin = (20 * height) / 1280;

        vsText = (TextView) findViewById(R.id.txtVs);
        vsText.setTypeface(typeface);
        RelativeLayout.LayoutParams vLabelParams = (RelativeLayout.LayoutParams) vsText.getLayoutParams();
        // The vs label shares the flag height and is 70/60 as wide: a 90 pixel flag at a height of
        // 1920 gives a width of 105.
        vLabelParams.width = (70 * cFlagParams.height) / 60;
        vLabelParams.height = cFlagParams.height;
        vLabelParams.leftMargin = (20 * height) / 720;

        messageText = (TextView) findViewById(R.id.txtMessage);
        messageText.setTypeface(typeface);
        LayoutParams mLabelParams = (FrameLayout.LayoutParams) messageText.getLayoutParams();
        // The message text reuses the name label height hhhh with twice the name label width (320
        // rather than 160 over 40).
        mLabelParams.width = (320 * hhhh) / 40;
        mLabelParams.height = hhhh;
        mLabelParams.rightMargin = (60 * width) / 720;
        mLabelParams.topMargin = (80 * height) / 1280;

        LinearLayout onlineUserLinearLayout = (LinearLayout) findViewById(R.id.linOnlineuser);
        LayoutParams hParams = (FrameLayout.LayoutParams) onlineUserLinearLayout.getLayoutParams();
        int hhhhhhh = (380 * height) / 1280;
        hParams.width = (360 * hhhhhhh) / 380;
        hParams.height = hhhhhhh;
        hParams.topMargin = (120 * height) / 1280;
        hParams.rightMargin = (30 * width) / 720;

        // ribbonText is assigned in onCreate before applyLayoutParams is called; this line depends
        // on that order.
        ribbonText.setTypeface(typeface);
        FrameLayout.LayoutParams ribbonTextParams = (LayoutParams) ribbonText
                .getLayoutParams();
        int yyy1 = (90 * height) / 1280;
        int xxx1 = (536 * yyy1) / 90;
        ribbonTextParams.height = yyy1;
        ribbonTextParams.width = xxx1;
        ribbonText.setPadding(0, (10 * height) / 1280, 0, 0);

        LayoutParams onlinecloseParams = (FrameLayout.LayoutParams) onlineCloseButton.getLayoutParams();

        // The close button is a square of 80/1280 of the screen height.
        int closeH = (80 * height) / 1280;
        onlinecloseParams.height = closeH;
        onlinecloseParams.width = closeH;


        // Runs last because it touches views looked up earlier in this method.
        applyTextSizes();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_onlinefrd);
        // Created before any click can start a login, since loginWithFacebook registers its
        // callback on this manager.
        callbackManager = CallbackManager.Factory.create();
        headToHeadLayout = (FrameLayout) findViewById(R.id.headtoheadLayout);
        friendListView = (ListView) findViewById(R.id.list_onlinefrd);
        usernameText = (MagicTextView) findViewById(R.id.txtUsername);
        currentUserImage = (ImageView) findViewById(R.id.cur_user);
        closeText = (TextView) findViewById(R.id.ln_close);
        currentUserFlag = (ImageView) findViewById(R.id.cur_u_flag);

        friendListView.setOnItemClickListener(this);

        FrameLayout linloggedIN = (FrameLayout) findViewById(R.id.lnrLoggedInContent);

        onlineCloseButton = (ImageView) findViewById(R.id.online_close);

        serverConnector = new SocketConnection();
        // Registers this activity with the socket layer; onResume repeats this and also attaches
        // the handler whenever the activity comes back.
        SocketConnection.setActivity(this);

        onlineCloseButton.setOnClickListener(this);
        closeText.setOnClickListener(this);

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.considerExifParams(true);
        builder.displayer(new RoundedBitmapDisplayer(10));

        // The options cache images in memory and on disk, scale them to the exact view size,
        // honour EXIF orientation and round corners by 10; they must exist before populateUserInfo
        // runs just below.
        imageOptions = builder.build();
        typeface = Typeface.createFromAsset(getAssets(), "RobotoSlab-Bold.ttf");
        populateUserInfo();
        initMessageHandler();
        fbLoginButton = (Button) findViewById(R.id.fbLogin);
        ribbonText = (TextView) findViewById(R.id.txtImgRibbon);

        fbLoginButton.setOnClickListener(this);
        loginButtonFrame = (FrameLayout) findViewById(R.id.frmLoginButton);
        // The starting intent must carry an extras bundle, since getExtras() is dereferenced
        // directly; an absent "isLoggedIn" key reads as false and shows the login button.
        if (getIntent().getExtras().getBoolean("isLoggedIn")) {

            loginButtonFrame.setVisibility(View.GONE);
            linloggedIN.setVisibility(View.VISIBLE);


            // The "DATA" extra is the server JSON parsed by loadFriendList; only the logged-in
            // branch reads it.
            String data = getIntent().getExtras().getString("DATA");
            loadFriendList(data);

        } else {
            loginButtonFrame.setVisibility(View.VISIBLE);
            ribbonText.setText(getString(R.string.invite_friends));
            linloggedIN.setVisibility(View.GONE);
        }

        // Called last because it reads ribbonText and fbLoginButton, which are assigned just
        // above.
        applyLayoutParams();
    }

    @SuppressLint("SetTextI18n")
    public void populateUserInfo() {

        // Concatenating with "" turns an unset userName into the text "null" rather than failing.
        usernameText.setText("" + UserSession.userName);
        // The bold style set here is replaced by the CarterOne font on the next call, so the name
        // is drawn in that font with a black stroke of width 2.
        usernameText.setTypeface(null, Typeface.BOLD);

        Typeface customFont = Typeface
                .createFromAsset(getAssets(), "CarterOne.ttf");
        usernameText.setTypeface(customFont);
        usernameText.setStroke(2, Color.BLACK);

        // The avatar and the flag load asynchronously through the shared ImageLoader, using the
        // rounded, cached imageOptions.
        ImageLoader.getInstance().displayImage(UserSession.userPicUrl,
                currentUserImage, imageOptions);
        System.out.println("user flag--->" + UserSession.userFlagUrl);
        ImageLoader.getInstance().displayImage(UserSession.userFlagUrl,
                currentUserFlag, imageOptions);
    }

    @Override
    public void onClick(View view) {
        // Every click plays the button sound before the switch on the view id.
        SoundManager.playButton();
        switch (view.getId()) {

            case R.id.fbLogin:
                // The button stays disabled until the login is cancelled, fails or the Graph
                // callback throws, so a second tap cannot start another login meanwhile.
                fbLoginButton.setEnabled(false);
                loginWithFacebook();
                break;

            case R.id.ln_close:
                // Returns to the head-to-head screen; the online_close icon below only finishes
                // this one.
                Intent intent = new Intent(Activity_OnlineFrd.this,
                        Activity_getheadtohead.class);
                startActivity(intent);
                this.finish();
                break;

            case R.id.online_close:
                this.finish();
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the parallel arrays from loadFriendList, so the adapter rows must
        // follow the list order; before any list loads, friendIds is null.
        String fId = friendIds[position];
        try {
            // Sends {"data":{"userId","rUserId"},"en":"FR"} over the socket; replies arrive later
            // as messages on messageHandler.
            JSONObject reqObject = new JSONObject();
            reqObject.put("userId", UserSession.userId);
            reqObject.put("rUserId", fId);

            JSONObject finalObject = new JSONObject();
            finalObject.put("data", reqObject);
            finalObject.put("en", "FR");


            // The array only wraps the event for the log line; the event itself is sent unwrapped.
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(finalObject);

            Logger.logInfo("Activity_OnlineFrd", "JArray head to head online frd request :: " + jsonArray);
            SocketConnection.sendEvent("req", finalObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Points the socket layer and serverConnector's ownerActivity and context at this
        // instance, then hands over the handler, rebuilding the static handler first if onDestroy
        // cleared it.
        super.onResume();
        SocketConnection.setActivity(this);
        if (null == messageHandler) {
            initMessageHandler();
        }
        serverConnector.ownerActivity = this;
        serverConnector.context = this;
        serverConnector.setHandler(messageHandler);

    }

    public float scaleDimension(int i) {
        // The integer math runs before the float return, so fractions are truncated: 28 on a 1080
        // pixel tall screen gives 30240/1280 = 23, not 23.625.
        return (i * getResources().getDisplayMetrics().heightPixels) / 1280;
    }

    public void initMessageHandler() {
        // Every path of this callback returns false, so Handler's own handleMessage still runs
        // after it. Branches match on message.what; only some return early, and the others fall
        // through to the later checks.
        messageHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message message) {


                // A close request just finishes this screen, which also dismisses any dialog
                // through the overridden finish.
                if (message.what == RequestCodes.closeRequest) {

                    Message msg = new Message();
                    msg.what = RequestCodes.closeForward;
                    msg.obj = message.obj;
                    finish();

                } else if (message.what == RequestCodes.COIN_STORE) {

                    // The coin store opens on top without finishing this activity, so this screen
                    // is still there when the store closes.
                    Intent intent = new Intent(Activity_OnlineFrd.this, Activity_getcoin.class);
                    intent.putExtra("DATA", message.obj.toString());
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }


                // Both signup replies reset the login flag, dismiss the dialog, open home with
                // FLAG_ACTIVITY_CLEAR_TOP, pass the payload as "DATA" and return. They differ only
                // in TYPE: "f" for CUD_FB and "g" for CUD_OTHER.
                if (message.what == RequestCodes.CUD_FB) {


                    if (loginInProgress) {

                        try {
                            loginInProgress = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent i = new Intent(Activity_OnlineFrd.this, home.class);
                    i.putExtra("DATA", message.obj.toString());
                    i.putExtra("TYPE", "f");
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    finish();
                    return false;

                } else if (message.what == RequestCodes.CUD_OTHER) {
                    try {
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent i = new Intent(Activity_OnlineFrd.this, home.class);
                    i.putExtra("DATA", message.obj.toString());
                    i.putExtra("TYPE", "g");
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    finish();
                    return false;

                }

                if (message.what == RequestCodes.R_ERROR) {

                    // Opens the login-on-another-device screen with the payload but leaves this
                    // activity running.
                    Intent i = new Intent(Activity_OnlineFrd.this, Activity_LoginWithAnotherDevice.class);
                    i.putExtra("DATA", message.obj.toString());
                    startActivity(i);
                }


                // Marks a friend game as active before opening the friend head-to-head screen with
                // "va" set to true; the UR and GCR branches below act only while this flag is set.
                if (message.what == RequestCodes.FRR) {
                    Intent intent = new Intent(Activity_OnlineFrd.this, Activity_frd_headtohead.class);
                    intent.putExtra("DATA", message.obj.toString());
                    intent.putExtra("va", true);
                    UserSession.friendGameActive = true;
                    startActivity(intent);
                    finish();
                    return false;
                }

                // Reads status, the "comp" user's un, pp and _id, and the "you" _id from data.
                // Only the status "receiver" opens the requests screen, with "play" set to false,
                // and any missing key throws JSONException so that nothing opens.
                if (message.what == RequestCodes.FPRR) {
                    JSONObject jsonObj = null;
                    String status = null;
                    String un = null;
                    String friendImage = null;
                    String id = null;
                    String oid = null;
                    try {
                        jsonObj = new JSONObject(message.obj.toString());
                        status = jsonObj.getJSONObject("data").getString("status");
                        un = jsonObj.getJSONObject("data").getJSONObject("comp").getString("un");
                        friendImage = jsonObj.getJSONObject("data").getJSONObject("comp").getString("pp");
                        id = jsonObj.getJSONObject("data").getJSONObject("you").getString("_id");
                        oid = jsonObj.getJSONObject("data").getJSONObject("comp").getString("_id");


                        if (status.equals("receiver")) {

                            Intent intent = new Intent(Activity_OnlineFrd.this, Activity_Frd_Requests.class);
                            intent.putExtra("play", false);
                            intent.putExtra("name", un);
                            intent.putExtra("url", friendImage);
                            intent.putExtra("id", id);
                            intent.putExtra("oid", oid);
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (message.what == RequestCodes.UR) {

                    // UR messages are ignored unless FRR has set friendGameActive.
                    if (UserSession.friendGameActive) {
                        Logger.logInfo("Activity_OnlineFrd", "online Friend request");
                        try {
                            JSONObject jsonObj = new JSONObject(message.obj.toString());

                            String user = jsonObj.getJSONObject("data").getJSONObject("compUser").getString("un");
                            String avtar = jsonObj.getJSONObject("data").getJSONObject("compUser").getString("pp");
                            String flag = jsonObj.getJSONObject("data").getJSONObject("compUser").getString("countryFlag");

                            String un = jsonObj.getJSONObject("data").getJSONObject("you").getString("un");
                            String avtarr = jsonObj.getJSONObject("data").getJSONObject("you").getString("countryFlag");


                            UserSession.opponentName = user;

                            // For example, a pp of "avatar.png" becomes AdManager.imageServerUrl +
                            // "avatar.png". Both flags are prefixed with ServerConfig.baseUrl, and
                            // the "you" flag becomes userFlagUrl.
                            String imguri = AdManager.imageServerUrl + avtar;
                            String oppFlag = ServerConfig.baseUrl
                                    + flag;
                            String myflag = ServerConfig.baseUrl
                                    + avtarr;


                            // A pp value beginning with "https" is used as a full URL, and
                            // anything else is appended to the image server base.
                            if (avtar.startsWith("https")) {
                                UserSession.opponentPicUrl = avtar;
                            } else {
                                UserSession.opponentPicUrl = imguri;
                            }
                            UserSession.userFlagUrl = myflag;
                            UserSession.opponentFlagUrl = oppFlag;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Acts only while a friend game is active; the flag is cleared after MainActivity
                // starts, so a repeated GCR does not start a second game from this screen.
                if (message.what == RequestCodes.GCR) {
                    if (UserSession.friendGameActive) {
                        // The raw gameStart payload is put in PrefKeys.gameStartJson before
                        // MainActivity starts, because this intent carries no extras.
                        PrefKeys.gameStartJson = message.obj.toString();


                        Intent i = new Intent(Activity_OnlineFrd.this, MainActivity.class);
                        startActivity(i);
                        UserSession.friendGameActive = false;
                        finish();
                    }
                }

                if (message.what == RequestCodes.CUD_FB) {
                    try {
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent i = new Intent(Activity_OnlineFrd.this, home.class);
                    i.putExtra("DATA", message.obj.toString());
                    i.putExtra("TYPE", "f");
                    startActivity(i);
                    overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    finish();

                } else if (message.what == RequestCodes.CUD_OTHER) {
                    try {
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent i = new Intent(Activity_OnlineFrd.this, home.class);
                    i.putExtra("DATA", message.obj.toString());
                    i.putExtra("TYPE", "g");
                    startActivity(i);
                    overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    finish();

                }
                return false;
            }
        });
    }

    /**
     * Expects {"data":{"list":[...]}}, where each entry has "_id", "fId", "pp" and "un" and may
     * have "cc". For example, three entries give five arrays of length 3, and index 1 of each
     * describes the second friend.
     */
    public void loadFriendList(String data) {
        try {
            JSONObject jRoot = new JSONObject(data);
            JSONArray jDataArray = jRoot.getJSONObject("data").getJSONArray("list");

            // On an empty list the arrays are not reallocated and keep their previous values (null
            // on first load), yet the adapter below is still built from them.
            if (jDataArray.length() > 0) {

                friendIds = new String[jDataArray.length()];
                friendCountryCodes = new String[jDataArray.length()];
                friendFbIds = new String[jDataArray.length()];
                friendNames = new String[jDataArray.length()];
                friendPictures = new String[jDataArray.length()];


                for (int i = 0; i < jDataArray.length(); i++) {

                    JSONObject jobj = jDataArray.getJSONObject(i);

                    friendIds[i] = jobj.getString("_id");
                    // cc is optional; without it, that slot stays null for the adapter.
                    if (jobj.has("cc")) {
                        friendCountryCodes[i] = jobj.getString("cc");
                    }
                    // A missing required key throws, which skips the adapter creation below, so
                    // the list view gets no new adapter.
                    friendFbIds[i] = jobj.getString("fId");
                    friendPictures[i] = jobj.getString("pp");
                    friendNames[i] = jobj.getString("un");

                }
                Logger.logInfo("Activity_OnlineFrd", "_checkvalue  in condition");
            }
            Logger.logInfo("Activity_OnlineFrd", "_checkvalue  out condition");
            friendListAdapter = new OnlineFriendsAdapter(friendIds, friendCountryCodes, friendFbIds, friendPictures, friendNames, Activity_OnlineFrd.this);
            friendListView.setAdapter(friendListAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sizes are raw pixels from scaleDimension, so text scales with screen height like the layout:
     * vsText at 47 gets 70 pixels on a 1920 pixel tall screen (47*1920/1280 = 70.5, truncated).
     */
    private void applyTextSizes() {
        ribbonText
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(28));

        usernameText
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(30));

        coinText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(26));

        closeLabel
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(28));

        messageText
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(30));

        vsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(47));

        fbLoginButton
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(26));
        // The button takes its font from Login.robotoTypeface instead of the RobotoSlab face held
        // in typeface.
        fbLoginButton.setTypeface(Login.robotoTypeface);
    }

}
