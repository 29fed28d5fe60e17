/*
 * Builds a leaderboard screen with three tabs (friends, national, global) and sizes its views in
 * proportion to a 720x1280 reference screen. onCreate builds and sizes the views, then registers
 * with SocketConnection and creates the shared static Handler before it sends the "LB" list
 * requests. Replies with code 1002 are turned into rows of seven strings and stored by type, and
 * only a friend reply swaps the list on screen at once. The same handler opens other screens for
 * friend-match, friend-request, cancel and profile messages. Guests get a Facebook login panel in
 * place of the friends list, and after login the screen saves the profile and restarts Login after
 * two seconds.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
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

import app.adapter.LeaderboardAdapter;
import utils.Logger;
import utils.SoundManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Leaderboard extends Activity implements View.OnClickListener {
    private ListView leaderboardList;
    private TextView remainingTimeText, friendsButton, globalButton,
            nationalButton;
    /**
     * One list per tab, and each row holds seven strings in this order: online flag, rank, picture
     * URL, shortened name, wTournament, det and _id. A 1002 reply replaces the whole list object,
     * so an adapter built earlier keeps the old list.
     */
    private ArrayList<ArrayList<String>> friendsList = new ArrayList<ArrayList<String>>();
    private ArrayList<ArrayList<String>> nationalList = new ArrayList<ArrayList<String>>();
    private ArrayList<ArrayList<String>> globalList = new ArrayList<ArrayList<String>>();
    /**
     * Rebuilt on each tab click and on each friend reply, and never updated in place.
     */
    private LeaderboardAdapter leaderboardAdapter;
    private String facebookAccessToken;
    private TextView fbLoginText;
    private ProgressDialog progressDialog;
    private ImageView backButton;
    /**
     * List width in pixels from layoutViews, passed to every LeaderboardAdapter. It stays zero
     * until layoutViews has run.
     */
    private int listWidth;
    /**
     * Created in onCreate before the views exist, so onActivityResult can always forward Facebook
     * login results to it.
     */
    private CallbackManager callbackManager;
    private SocketConnection leaderboardHelper;
    /**
     * Static and public, so it outlives this instance; onCreate replaces it each time and onResume
     * gives it to the socket helper.
     */
    public static Handler handler;
    LinearLayout fbLoginLayout;
    LoginManager loginManager;
    /**
     * Static and set only in the login success callback, when the Facebook token is saved.
     */
    static SharedPreferences preferences;
    static SharedPreferences.Editor preferencesEditor;
    /**
     * Screen height in pixels, saved by layoutViews.
     */
    int screenHeight;

    /**
     * Must run after setContentView, since every findViewById here needs the inflated
     * activity_leaderboard layout. The login panel gets its listener here and the tabs and back
     * button in setClickListeners.
     */
    private void initViews() {

        leaderboardList = (ListView) findViewById(R.id.listLeaderBoard);
        remainingTimeText = (TextView) findViewById(R.id.txtRemainingTime);
        friendsButton = (TextView) findViewById(R.id.btnLeaderFriends);
        globalButton = (TextView) findViewById(R.id.btnLeaderGlobal);
        nationalButton = (TextView) findViewById(R.id.btnLeaderNational);
        backButton = (ImageView) findViewById(R.id.btnBack);

        fbLoginText = (TextView) findViewById(R.id.fbText);
        fbLoginLayout = (LinearLayout) findViewById(R.id.fbLogin);
        fbLoginLayout.setOnClickListener(this);

        setClickListeners();

    }

    /**
     * All four views send clicks to onClick, which tells them apart by view id.
     */
    private void setClickListeners() {
        friendsButton.setOnClickListener(this);
        nationalButton.setOnClickListener(this);
        globalButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Heights and top margins scale as screenHeight * value / 1280, and each width comes from its
     * height times the design aspect ratio, so shapes keep their proportions on any screen width.
     * Left margins scale with screenWidth / 720. Integer division truncates each result.
     */
    private void layoutViews() {

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        int baseHeight = 1280;
        int baseWidth = 720;

        // The back button is square (70/70); on a 1920-pixel-high screen it is 70 * 1920 / 1280 =
        // 105 pixels on each side.
        int hgtActualtest = (screenHeight * 70) / baseHeight;
        int wdtActualtest = (hgtActualtest * 70) / 70;
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) backButton
                .getLayoutParams();
        params1.height = hgtActualtest;
        params1.width = wdtActualtest;
        params1.topMargin = (screenHeight * 20) / baseHeight;
        params1.leftMargin = (screenWidth * 20) / baseWidth;

        // Outer frame ratio 650:1060; at 1920 height it is 1590 pixels high and 1590 * 650 / 1060
        // = 975 wide.
        int hgtActual = (screenHeight * 1060) / baseHeight;
        int wdtActual = (hgtActual * 650) / 1060;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(
                R.id.frmOuter).getLayoutParams();
        params.height = hgtActual;
        params.width = wdtActual;

        // A negative top margin pulls the outer frame up by 50 reference pixels.
        params.topMargin = -(screenHeight * 50) / baseHeight;

        // The title view keeps a 479:81 ratio; at 1280 height it is exactly 479 x 81.
        int actualHeighttest = (screenHeight * 81) / baseHeight;
        int actualWidthtest = (actualHeighttest * 479) / 81;

        TextView layoutTest = (TextView) findViewById(R.id.imgTitle);
        RelativeLayout.LayoutParams paramstest = (RelativeLayout.LayoutParams) layoutTest
                .getLayoutParams();
        paramstest.height = actualHeighttest;
        paramstest.width = actualWidthtest;
        layoutTest.setPadding(0, (screenHeight * 6) / baseHeight, 0, 0);

        // The inner frame is 934 reference pixels high with a 650 width ratio, and its negative
        // margin of 30 moves it up inside the layout.
        int hgtActual1 = (screenHeight * 934) / baseHeight;
        int wdtActual1 = (hgtActual1 * 650) / 934;

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) ((FrameLayout) findViewById(R.id.frmC1))
                .getLayoutParams();
        params2.height = hgtActual1;
        params2.width = wdtActual1;

        params2.topMargin = -(screenHeight * 30) / baseHeight;

        // The remaining-time strip is 68 high and 650 wide at reference size, so at 1920 height it
        // is 102 x 975.
        int hgtActual2 = (screenHeight * 68) / baseHeight;
        int wdtActual2 = (hgtActual2 * 650) / 68;

        FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) ((LinearLayout) findViewById(R.id.conRemainingTime))
                .getLayoutParams();
        params3.height = hgtActual2;
        params3.width = wdtActual2;
        ((LinearLayout) findViewById(R.id.conRemainingTime)).setPadding(
                (screenWidth * 10) / baseHeight, 0,
                (screenWidth * 10) / baseHeight, 0);

        // The list area is 866 x 650 at 1280 height. Its width is saved for the adapters, so list
        // rows match the scaled frame and not the screen width.
        int hgtActual3 = (screenHeight * 866) / baseHeight;
        int wdtActual3 = (hgtActual3 * 650) / 866;
        this.listWidth = wdtActual3;

        FrameLayout.LayoutParams params4 = (FrameLayout.LayoutParams) this.leaderboardList
                .getLayoutParams();
        params4.height = hgtActual3;
        params4.width = wdtActual3;

        // Pushes the list down by 66 reference pixels inside its frame.
        params4.topMargin = (screenHeight * 66) / baseHeight;
        this.leaderboardList.setPadding((screenWidth * 2) / baseWidth, 0,
                (screenWidth * 2) / baseWidth, 0);

        // Bottom bar 86 high with a 650 width ratio.
        int hgtActual4 = (screenHeight * 86) / baseHeight;
        int wdtActual4 = (hgtActual4 * 650) / 86;

        RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) ((LinearLayout) findViewById(R.id.frmBottom))
                .getLayoutParams();
        params5.height = hgtActual4;
        params5.width = wdtActual4;

        // The Facebook login panel has a 460:100 ratio, the logo inside it 57:58, and the text
        // 330:104.
        int hgtActual5 = (screenHeight * 100) / baseHeight;
        int wdtActual5 = (hgtActual5 * 460) / 100;

        RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) findViewById(
                R.id.fbLogin).getLayoutParams();
        params6.height = hgtActual5;
        params6.width = wdtActual5;

        int hgtTest = (screenHeight * 58) / baseHeight;
        int wdtTest = (hgtTest * 57) / 58;

        LinearLayout.LayoutParams params7 = (LinearLayout.LayoutParams) findViewById(
                R.id.facebookLogo).getLayoutParams();
        params7.height = hgtTest;
        params7.width = wdtTest;
        params7.bottomMargin = (screenHeight * 6) / baseHeight;
        params7.leftMargin = (screenWidth * 24) / baseWidth;

        int hgActual = (screenHeight * 104) / baseHeight;
        int wdActual = (hgActual * 330) / 104;

        LinearLayout.LayoutParams params8 = (LinearLayout.LayoutParams) findViewById(
                R.id.fbText).getLayoutParams();
        params8.height = hgActual;
        params8.width = wdActual;
        params8.leftMargin = (screenWidth * 6) / baseHeight;

        // Login text size in raw pixels, 21/1280 of the screen height, so 31 pixels on a 1920-high
        // screen.
        fbLoginText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (screenHeight * 21) / baseHeight);
        fbLoginText.setTypeface(Login.robotoTypeface);

        // Text sizes are set last, after every view has its scaled bounds.
        applyTextStyles();

    }

    /**
     * Reads the screen height again on its own, so it does not depend on the field set in
     * layoutViews. The title and tab labels use 28/1280 of the height and the remaining-time text
     * 22/1280; at 1920 height that is 42 and 33 pixels.
     */
    private void applyTextStyles() {

        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        int titleTextSize = (screenHeight * 28) / 1280;
        int textSize22 = (screenHeight * 22) / 1280;

        TextView title = (TextView) findViewById(R.id.imgTitle);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        title.setTypeface(Login.robotoTypeface);
        remainingTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize22);
        remainingTimeText.setTypeface(Login.robotoTypeface);
        friendsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        friendsButton.setTypeface(Login.robotoTypeface);
        nationalButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        nationalButton.setTypeface(Login.robotoTypeface);
        globalButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        globalButton.setTypeface(Login.robotoTypeface);

    }

    /**
     * Runs for the back button and for the handler branches that leave the screen. It closes any
     * progress dialog still showing so the dialog does not stay attached to a finished activity.
     */
    @Override
    public void finish() {
        super.finish();
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Without this forwarding the Facebook callbacks registered in loginWithFacebook would never
     * receive the login result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The click sound plays before the id check, so it plays for every click routed here.
        SoundManager.playButton();
        switch (v.getId()) {
            case R.id.fbLogin:
                loginWithFacebook();
                break;
            case R.id.btnLeaderFriends:
                // Guests see the login panel. The friends case never changes the list's
                // visibility, so for a guest the list stays hidden from onCreate.
                if (SPreferenceManager.getLoginType().equals("GUEST"))
                    fbLoginLayout.setVisibility(View.VISIBLE);
                else
                    fbLoginLayout.setVisibility(View.GONE);
                // Built from friendsList as it is now, which stays empty until a "friend" reply
                // has arrived.
                leaderboardAdapter = new LeaderboardAdapter(Leaderboard.this,
                        friendsList, listWidth);
                leaderboardList.setAdapter(leaderboardAdapter);
                friendsButton.setSelected(true);
                globalButton.setSelected(false);
                nationalButton.setSelected(false);
                break;
            case R.id.btnLeaderGlobal:
                // Makes the list visible again, since it is hidden for guests in onCreate.
                leaderboardList.setVisibility(View.VISIBLE);
                // National and global data only show when their tab is clicked, because replies
                // for those types just store the list. A tab opened before its reply arrives shows
                // the older, possibly empty, list until it is clicked again.
                leaderboardAdapter = new LeaderboardAdapter(this, globalList,
                        listWidth);
                fbLoginLayout.setVisibility(View.GONE);
                leaderboardList.setAdapter(leaderboardAdapter);
                friendsButton.setSelected(false);
                globalButton.setSelected(true);
                nationalButton.setSelected(false);
                break;
            case R.id.btnLeaderNational:
                leaderboardList.setVisibility(View.VISIBLE);
                leaderboardAdapter = new LeaderboardAdapter(this, nationalList,
                        listWidth);
                fbLoginLayout.setVisibility(View.GONE);
                leaderboardList.setAdapter(leaderboardAdapter);
                friendsButton.setSelected(false);
                globalButton.setSelected(false);
                nationalButton.setSelected(true);
                break;
            case R.id.btnBack:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must exist before any login starts, because the Facebook callback is registered on it.
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.activity_leaderboard);

        initViews();

        layoutViews();

        // Registers the activity and creates the handler before any request is sent, so replies
        // have a place to land.
        leaderboardHelper = new SocketConnection();
        SocketConnection.setActivity(this);
        createHandler();

        // The friends tab starts selected even for guests, who see the login panel in place of the
        // list.
        friendsButton.setSelected(true);

        // Guests have no friend list to request, so only logged-in users send the "friend"
        // request.
        if (SPreferenceManager.getLoginType().equals("GUEST")) {
            fbLoginLayout.setVisibility(View.VISIBLE);
            leaderboardList.setVisibility(View.GONE);
        } else {
            fbLoginLayout.setVisibility(View.GONE);
            requestLeaderboard("friend");
        }

        // National and global lists are requested for every login type.
        requestLeaderboard("national");
        requestLeaderboard("global");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points SocketConnection back at this instance whenever it returns to the foreground.
        SocketConnection.setActivity(this);
        // onCreate always sets the handler, so this branch only runs if the public static field
        // was set to null after onCreate.
        if (handler == null) {
            createHandler();
        }
        // Hands the helper this context, activity and handler, so socket replies reach
        // handleMessage in createHandler.
        leaderboardHelper.context = this;
        leaderboardHelper.activity = this;
        leaderboardHelper.setHandler(handler);
    }

    /**
     * Base method : loginWithFacebook
     * Description : Logs in with Facebook and stores the user's profile
     */

    private void loginWithFacebook() {
        Logger.logInfo("Leaderboard", "kkkkkkkkkkkkkkkkkkkkkkkkdddkdkdkdkdk");
        loginManager = LoginManager.getInstance();
        // Asks for three read permissions, and the callback below gets the result through
        // onActivityResult and callbackManager.
        loginManager.logInWithReadPermissions(this, Arrays.asList(
                "public_profile", "user_friends", "email"));
        loginManager.registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        AccessToken accessToken1 = loginResult.getAccessToken();
                        // The token string is kept in the field for the payload and for
                        // SPreferenceManager in the graph callback.
                        facebookAccessToken = accessToken1.getToken();

                        // The whole AccessToken is saved as Gson JSON under "tokenPROSKEY" in the
                        // private "myGamePreferences" file.
                        String encodedToken = new Gson()
                                .toJson(accessToken1);
                        preferences = getSharedPreferences(
                                "myGamePreferences", Context.MODE_PRIVATE);
                        preferencesEditor = preferences.edit();
                        preferencesEditor.putString("tokenPROSKEY", encodedToken);
                        preferencesEditor.apply();
                        facebookAccessToken = loginResult.getAccessToken()
                                .getToken();

                        // Fetches the user's own profile asynchronously, with the fields set just
                        // before executeAsync.
                        GraphRequest request = GraphRequest.newMeRequest(
                                AccessToken.getCurrentAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {

                                    @Override
                                    public void onCompleted(JSONObject object,
                                                            GraphResponse response) {
                                        try {
                                            Logger.logInfo("Leaderboard",
                                                    "kkkkkkkkkkkkkkkkkkkkkkkkdddkdkdkdkdk111111111");
                                            // Before the profile is handled, a "logout" event with
                                            // an empty data object is sent over the socket.
                                            JSONObject data = new JSONObject();

                                            JSONObject obj = new JSONObject();
                                            obj.put("data", data);
                                            obj.put("en", "logout");
                                            JSONArray reqValuesArray = new JSONArray();
                                            reqValuesArray.put(obj);
                                            SocketConnection.sendEvent("req", obj);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        SPreferenceManager
                                                .setFbUserAccessToken(facebookAccessToken);
                                        try {

                                            System.out.println("LLLLLLLLLLLLL: "
                                                    + object);
                                            // id and name are required: if either is missing
                                            // getString throws, the JSONException branch logs it,
                                            // and the screen does not change. If the graph call
                                            // returned no object, the null dereference lands in
                                            // the Exception branch.
                                            String fbUserId = object.getString("id");
                                            SPreferenceManager.setFbId(fbUserId);
                                            String mail = "";
                                            // Email is optional; if it is missing the exception is
                                            // printed and mail stays "".
                                            try {
                                                mail = object.getString("email");
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                            String name = object.getString("name");
                                            // The picture URL asks for a 90 x 90 image for this
                                            // user id.
                                            String pictureUrl = "https://graph.facebook.com/v2.2/"
                                                    + fbUserId
                                                    + "/picture?height=90&width=90";
                                            // The current user id is set to the guest id before
                                            // the account switches to Facebook.
                                            SPreferenceManager
                                                    .setCurrentUserId(SPreferenceManager
                                                            .getGuestUserId());

                                            // The payload has the login type, serial number,
                                            // profile fields, the permissions requested above, the
                                            // token and the session or device values.
                                            JSONObject data = new JSONObject();
                                            data.put("ult", "FB");
                                            data.put("sno",
                                                    SPreferenceManager
                                                            .getSerialNumber());
                                            data.put(ProfileKeys.nameKey, name);
                                            data.put(ProfileKeys.emailKey, mail);
                                            data.put(ProfileKeys.facebookIdKey,
                                                    fbUserId);
                                            JSONArray array = new JSONArray();
                                            array.put("public_profile");
                                            array.put("user_friends");
                                            array.put("email");
                                            data.put("prms", array);

                                            data.put("at",
                                                    facebookAccessToken);
                                            data.put("v", UserSession.appVersion);
                                            data.put("referrer",
                                                    SPreferenceManager.referrer);
                                            data.put("pushid",
                                                    SPreferenceManager.pushId);
                                            data.put("giftCode",
                                                    UserSession.giftCode);
                                            data.put("det",
                                                    "android");

                                            data.put(ProfileKeys.pictureKey,
                                                    pictureUrl);
                                            data.put("dids",
                                                    SPreferenceManager
                                                            .getGcmRegistrationId());

                                            // Setting the login type to "FB" means the next
                                            // onCreate requests the friend list and hides the
                                            // login panel.
                                            SPreferenceManager
                                                    .setLoginType("FB");
                                            SPreferenceManager
                                                    .setCsNo(Build.SERIAL);
                                            SPreferenceManager
                                                    .setFName(name);
                                            SPreferenceManager
                                                    .setLun(name);
                                            SPreferenceManager
                                                    .setFEmail(mail);
                                            SPreferenceManager.setFid(fbUserId);
                                            SPreferenceManager
                                                    .setFriendUrl(pictureUrl);

                                            SPreferenceManager
                                                    .setCdId(SPreferenceManager
                                                            .getGcmRegistrationId());

                                            JSONObject obj = new JSONObject();
                                            obj.put("data", data);
                                            obj.put("en", "FBSignup");
                                            // Waits 2000 ms, then finishes this screen and starts
                                            // Login with flags that clear the task, so Login is
                                            // left as the only activity.
                                            Handler hdl = new Handler();
                                            hdl.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Logger.logInfo("Leaderboard",
                                                            "kkkkkkkkkkkkkkkkkkkkkkkkdddkdkdkdkdk111111111finishactivyt");
                                                    Leaderboard.this.finish();
                                                    Intent intent = new Intent(getApplicationContext(),
                                                            Login.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    startActivity(intent);
                                                    overridePendingTransition(
                                                            android.R.anim.fade_in,
                                                            android.R.anim.fade_out);

                                                }
                                            }, 2000);

                                        } catch (JSONException e) {
                                            Logger.logInfo("Leaderboard",
                                                    "kkkkkkkkkkkkkkkkkkkkkkkkdddkdkdkdkdk1111111112222----" + e);
                                            e.printStackTrace();
                                        } catch (Exception e) {
                                            Logger.logInfo("Leaderboard",
                                                    "kkkkkkkkkkkkkkkkkkkkkkkkdddkdkdkdkdk1111111112333---" + e);
                                        }
                                    }
                                });
                        Bundle parameters = new Bundle();
                        parameters.putString("fields",
                                "id,name,email, birthday");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        // On cancel or error the login panel is enabled again and any progress
                        // dialog is closed, so the user can try again.
                        fbLoginLayout.setEnabled(true);
                        fbLoginLayout.setEnabled(true);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    }

                    @Override
                    public void onError(FacebookException e) {
                        fbLoginLayout.setEnabled(true);
                        fbLoginLayout.setEnabled(true);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                });
    }

    /**
     * Base method : requestLeaderboard
     * Description : Request the leader board lists of various categories
     */

    private void requestLeaderboard(String params) {
        Logger.logInfo("Leaderboard", "Receivig leading friends");
        try {
            JSONObject dataObj = new JSONObject();
            dataObj.put("userId", UserSession.userId);
            dataObj.put("type", params);

            JSONObject obj = new JSONObject();
            obj.put("data", dataObj);
            obj.put("en", "LB");
            SocketConnection.sendEvent("req", obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Base Methd : formatRemainingTime Description : Method returns the
     * formatted remaining time
     */
    private String formatRemainingTime(long time) {
        // Each unit is the total in that unit minus the part already counted in the larger unit.
        // For 200,000,000 ms: 2 days, 55 - 48 = 7 hours, 3333 - 3300 = 33 minutes and 200000 -
        // 199980 = 20 seconds.
        int days = (int) TimeUnit.MILLISECONDS.toDays(time);
        long hours = TimeUnit.MILLISECONDS.toHours(time)
                - (days * 24);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(time)
                - TimeUnit.MILLISECONDS.toHours(time) * 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(time)
                - TimeUnit.MILLISECONDS.toMinutes(time) * 60;

        String timeFormat = "";
        Logger.logInfo("Leaderboard", days + " " + hours + " " + minutes + " "
                + seconds);
        // Seconds are only logged. The result for the example is "2 Days 7 Hours 33 Minutes
        // remaining this week".
        timeFormat = days + " " + "Days" + " " + hours + " " + "Hours" + " "
                + minutes + " " + "Minutes remaining this week";

        Logger.logInfo("Leaderboard", timeFormat);
        return timeFormat;
    }

    /*
     * Base Method : shortenName Description : Method returns the name with last
     * name in brief form
     */

    public String shortenName(String fullName) {
        // A hyphen is checked before a space, so "Anna-Maria Lee" is split on the hyphen.
        String tempName = "";
        String nameFName;
        if (fullName.contains("-")) {
            String[] nameString = fullName.split("-");
            try {
                // "Anna-Maria" becomes "Anna Mar..". If the second part is shorter than three
                // characters or empty, as in "Jo-Al" or "Anna-", the exception branch returns only
                // the first part, "Jo" or "Anna".
                nameFName = nameString[1].substring(0, 3) + "..";
                tempName = nameString[0] + " " + nameFName;
            } catch (Exception e) {
                e.printStackTrace();
                nameFName = nameString[0];
                tempName = nameFName;
            }
        } else if (fullName.contains(" ")) {
            String[] nameString = fullName.split(" ");
            try {
                // "John Smith" becomes "John S.". A name with a leading space splits into an empty
                // first part, so " John" gives " J.".
                nameFName = nameString[1].substring(0, 1) + ".";
                tempName = nameString[0] + " " + nameFName;
            } catch (Exception e) {
                e.printStackTrace();
                nameFName = nameString[0];
                tempName = nameFName;
            }
        } else {
            // A name with no hyphen or space is returned as it is; a null name throws outside any
            // try block.
            tempName = fullName;
        }
        return tempName;
    }

    public void createHandler() {
        // Built without an explicit Looper, so it uses the looper of the thread calling
        // createHandler, the main thread when called from onCreate or onResume.
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // The log line sits in a try because msg.obj may be null and toString would throw.
                try {
                    Logger.logInfo("Leaderboard",
                            "Leaderboard recieved : " + msg.obj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A friend-match reply opens the head-to-head screen with the raw JSON and sets
                // friendMatchPending, which the GCR branch checks before it acts.
                if (msg.what == RequestCodes.FRR) {
                    Intent playButton = new Intent(Leaderboard.this,
                            Activity_frd_headtohead.class);
                    playButton.putExtra("DATA", msg.obj.toString());
                    playButton.putExtra("va", true);
                    UserSession.friendMatchPending = true;

                    Leaderboard.this.startActivity(playButton);
                    Leaderboard.this.finish();
                } else if (msg.what == 1002) {
                    JSONObject dataObj;
                    try {

                        // type, time and user are required. If any is missing the JSONException
                        // drops the whole reply and the stored lists stay as they were.
                        dataObj = new JSONObject(msg.obj.toString())
                                .getJSONObject("data");

                        String type = dataObj.getString("type");
                        Long time = dataObj.getLong("time");
                        JSONArray userArray = dataObj.getJSONArray("user");
                        Logger.logInfo("Leaderboard", "Leaderboard data : " + userArray);
                        System.out.println("Type : " + type + " Time : " + time);
                        // Every reply type overwrites the countdown text, so the last reply to
                        // arrive sets it.
                        String timeFormat = formatRemainingTime(time);

                        remainingTimeText.setText(timeFormat);

                        ArrayList<ArrayList<String>> castData = new ArrayList<>();
                        ArrayList<String> rows;
                        for (int i = 0; i < userArray.length(); i++) {
                            rows = new ArrayList<>();
                            // The field order here is the row layout the adapter receives, so
                            // adding or moving a field changes every row.
                            rows.add(String.valueOf(userArray.getJSONObject(i).getBoolean("online")));
                            rows.add(userArray.getJSONObject(i).getString("rank"));
                            String pictureUrl = userArray.getJSONObject(i).getString("pp");
                            try {
                                new URL(pictureUrl);
                            } catch (MalformedURLException mue) {
                                // relative picture paths are resolved against the image server
                                pictureUrl = AdManager.imageServerUrl + pictureUrl;
                            }
                            rows.add(pictureUrl);
                            rows.add(shortenName(userArray.getJSONObject(i).getString("un")));
                            rows.add(userArray.getJSONObject(i).getJSONObject("result").getString("wTournament"));
                            rows.add(userArray.getJSONObject(i).getString("det"));
                            rows.add(userArray.getJSONObject(i).getString("_id"));
                            castData.add(rows);
                        }
                        for (int j = 0; j < castData.size(); j++) {
                            rows = new ArrayList<>();
                            rows = castData.get(j);
                        }
                        // Only a friend reply replaces the adapter and reselects the friends tab,
                        // even if another tab is open. Any type other than "friend" or "national"
                        // is stored as the global list.
                        if (type.equals("friend")) {
                            friendsList = castData;
                            leaderboardAdapter = new LeaderboardAdapter(getApplicationContext(),
                                    friendsList, listWidth);
                            leaderboardList.setAdapter(leaderboardAdapter);
                            friendsButton.setSelected(true);
                            globalButton.setSelected(false);
                            nationalButton.setSelected(false);

                        } else if (type.equals("national")) {
                            nationalList = castData;
                        } else {
                            globalList = castData;
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == RequestCodes.GCR
                        && UserSession.friendMatchPending) { // Friend match started
                    // Runs only while friendMatchPending is set, and clears it once MainActivity
                    // is started. The raw message is cached in PrefKeys.gameStartJson before
                    // parsing.
                    UserSession.isSearching = false;
                    GameState.gameOver = false;
                    PrefKeys.gameStartJson = msg.obj.toString();
                    try {
                        Logger.logInfo("Leaderboard",
                                "@@@@@@@@@@@ condition 1 true");
                        Logger.logInfo("Leaderboard", "frd data  "
                                + PrefKeys.gameStartJson);

                        JSONObject object = new JSONObject(
                                PrefKeys.gameStartJson);

                        // Any missing key throws, and the catch below skips the rest of the
                        // fields, leaving the session values set before the failing key.
                        String userTitle = object.getJSONObject("data")
                                .getJSONObject("userDetail")
                                .getString("level");
                        String userName = object.getJSONObject("data")
                                .getJSONObject("userDetail").getString("un");
                        String userFlag = object.getJSONObject("data")
                                .getJSONObject("userDetail")
                                .getString("countryFlag");
                        String userImageUrl = object.getJSONObject("data")
                                .getJSONObject("userDetail").getString("pp");

                        String compUserTitle = object.getJSONObject("data")
                                .getJSONObject("compUserDetail")
                                .getString("level");
                        UserSession.opponentId = object.getJSONObject("data")
                                .getJSONObject("compUserDetail")
                                .getString("_id");
                        String compUserName = object.getJSONObject("data")
                                .getJSONObject("compUserDetail")
                                .getString("un");
                        String compUserFlag = object.getJSONObject("data")
                                .getJSONObject("compUserDetail")
                                .getString("countryFlag");
                        String compUserImageUrl = object.getJSONObject(
                                "data").getJSONObject("compUserDetail")
                                .getString("pp");

                        UserSession.userDetail = object.getJSONObject("data")
                                .getJSONObject("userDetail")
                                .getString("det");
                        UserSession.opponentDetail = object.getJSONObject("data")
                                .getJSONObject("compUserDetail")
                                .getString("det");

                        // level and countryFlag are appended to ServerConfig.baseUrl to form
                        // URLs; the two pp values are stored as received.
                        UserSession.userLevelUrl = ServerConfig.baseUrl + userTitle;
                        UserSession.userName = userName;
                        UserSession.userPicUrl = userImageUrl;
                        UserSession.userFlagUrl = ServerConfig.baseUrl + userFlag;

                        UserSession.opponentLevelUrl = ServerConfig.baseUrl + compUserTitle;
                        UserSession.opponentName = compUserName;
                        UserSession.opponentPicUrl = compUserImageUrl;
                        UserSession.opponentFlagUrl = ServerConfig.baseUrl + compUserFlag;


                        System.out.println("*************friend match ***********");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // MainActivity starts after the try, so it opens even when parsing failed, and
                    // the pending flag is cleared before this screen finishes.
                    Intent intent = new Intent(Leaderboard.this,
                            MainActivity.class);
                    Leaderboard.this.startActivity(intent);
                    UserSession.friendMatchPending = false;
                    Leaderboard.this.finish();
                } else if (msg.what == RequestCodes.FPRR) { // Incoming friend play request
                    // Only acts when the status is "receiver". It opens the request screen with
                    // the opponent's name, picture and both ids, and leaves this screen open.
                    try {
                        JSONObject object = new JSONObject(msg.obj.toString());
                        if (object.getJSONObject("data").getString("status").equals("receiver")) {
                            String compUserName = object.getJSONObject("data").getJSONObject("comp").getString("un");
                            String compUserImageUrl = object.getJSONObject("data").getJSONObject("comp").getString("pp");

                            String userId = object.getJSONObject("data").getJSONObject("you").getString("_id");
                            String compId = object.getJSONObject("data").getJSONObject("comp").getString("_id");
                            Intent intent = new Intent(Leaderboard.this, Activity_Frd_Requests.class);
                            intent.putExtra("play", false);
                            intent.putExtra("name", compUserName);
                            intent.putExtra("url", compUserImageUrl);
                            intent.putExtra("id", userId);
                            intent.putExtra("oid", compId);
                            intent.putExtra("from", true);
                            Leaderboard.this.startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == RequestCodes.CFPRR) { // Friend play request cancelled

                    // Shows the cancel screen only when data has a "cancel" flag set to true,
                    // passing data.un, and then closes this screen.
                    try {
                        JSONObject object = new JSONObject(msg.obj.toString());
                        if (object.getJSONObject("data").has("cancel")) {
                            if (object.getJSONObject("data").getBoolean("cancel")) {
                                Intent intent = new Intent(Leaderboard.this, Activity_cancel_request.class);
                                intent.putExtra("name", object.getJSONObject("data").getString("un"));
                                startActivity(intent);
                                finish();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (msg.what == 223) { // Profile of the user

                    // Opens the profile screen with the raw reply and the same extras in both
                    // profile branches, keeping the leaderboard open under it.
                    Intent playButton = new Intent(Leaderboard.this,
                            Activity_Profile.class);
                    playButton.putExtra("DATA", msg.obj.toString());
                    playButton.putExtra("fromHome", false);
                    playButton.putExtra("L", true);

                    Leaderboard.this.startActivity(playButton);
                    overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                } else if (msg.what == RequestCodes.USER_PROFILE) {

                    // Same intent and extras as the branch for code 223.
                    Intent playButton = new Intent(Leaderboard.this,
                            Activity_Profile.class);
                    playButton.putExtra("DATA", msg.obj.toString());
                    playButton.putExtra("fromHome", false);
                    playButton.putExtra("L", true);

                    Leaderboard.this.startActivity(playButton);
                    overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                }

                // Returning false lets the Handler's own handleMessage run as well; that method is
                // not overridden here, so it does nothing.
                return false;
            }
        });
    }

}
