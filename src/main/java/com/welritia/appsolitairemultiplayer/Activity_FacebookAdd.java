/*
 * Shows a prompt offering Facebook login or a guest ("no thanks") path, and sends the chosen
 * signup request over the shared socket connection. Tapping the login button calls
 * startFacebookLogin, which starts the login and registers a callback; onActivityResult passes the
 * login result back to that callback. On success a Graph "me" request fetches the profile, then a
 * logout event and, two seconds later, an FBSignup event are sent. The guest button sends a
 * GuestSignup event instead. Server replies come back through the static messageHandler, which
 * onCreate and onResume hand to the SocketConnection and which opens the next screen and finishes
 * this one.
 */
package com.welritia.appsolitairemultiplayer;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_FacebookAdd extends Activity implements View.OnClickListener {
    
    /**
     * Static, so the handler lives outside any one instance; onDestroy clears and nulls it, and
     * onResume builds a new one when it finds null.
     */
    public static Handler messageHandler;
    
    TextView titleView;
    TextView wffMessageView;
    TextView poadMessageView;
    TextView addMessageView;
    TextView noThanksView;
    ImageView friendIconView;
    ImageView deviceIconView;
    ImageView lineView;
    Button loginButton;
    LoginManager loginManager;
    /**
     * Only read and reset inside the CUD_FB branch of the message handler.
     */
    private boolean loginPending = false;
    
    @SuppressLint("HardwareIds")
    private String deviceSerial = Build.SERIAL;
    /**
     * Set from the login result's token and sent as "at" in the FBSignup payload and stored
     * through SPreferenceManager.
     */
    private String accessToken;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    /**
     * Created in onCreate, before any click can start a login, because onActivityResult forwards
     * to it and the login callback is registered on it.
     */
    private CallbackManager callbackManager;
    private ProgressDialog progressDialog;
    private SocketConnection networkClient;
    
    /**
     * Starts the login and then registers the callback; the outcome arrives later through
     * onActivityResult, so the callback is in place before any result can be delivered. The login
     * button was disabled by onClick and is re-enabled on cancel, error or a failed profile parse.
     */
    private void startFacebookLogin() {
        loginManager = LoginManager.getInstance();
        
        loginManager.logInWithReadPermissions(Activity_FacebookAdd.this, Arrays.asList("public_profile", "user_friends"));
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken tokenAsObject = loginResult.getAccessToken();
                
                accessToken = tokenAsObject.getToken();
                
                // The whole AccessToken object is serialised with Gson and kept under
                // "tokenPROSKEY" in the private "myGamePreferences" file, while only the token
                // string goes into accessToken.
                String encodedToken = new com.google.gson.Gson().toJson(tokenAsObject);
                
                preferences = Activity_FacebookAdd.this.getSharedPreferences("myGamePreferences", Context.MODE_PRIVATE);
                preferencesEditor = preferences.edit();
                preferencesEditor.putString("tokenPROSKEY", encodedToken);
                preferencesEditor.apply();
                
                accessToken = loginResult.getAccessToken().getToken();
                
                // The profile is fetched only when the user granted every requested permission; if
                // any was just declined, the else branch asks for the same two permissions again.
                if (loginResult.getRecentlyDeniedPermissions().size() == 0) {
                    GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                        
                        @SuppressLint("HardwareIds")
                        @Override
                        public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                            
                            try {
                                
                                try {
                                    JSONObject jsonobject = new JSONObject();
                                    JSONObject jsonobj = new JSONObject();
                                    jsonobj.put("data", jsonobject);
                                    jsonobj.put("en", "logout");
                                    // A "logout" event with an empty data object is sent before
                                    // any profile field is read, so it goes out even when parsing
                                    // the response fails afterwards.
                                    SocketConnection.sendEvent("req", jsonobj);
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                                
                                SPreferenceManager.setFbUserAccessToken(accessToken);
                                // If the response has no "id", or jsonObject is null because the
                                // request failed, the exception lands in one of the catch blocks
                                // below. Those blocks re-enable the login button and show a
                                // toast.
                                String id = jsonObject.getString("id");
                                SPreferenceManager.setFbId(id);
                                String email = "";
                                try {
                                    // Email is optional: a missing field is caught here, so email
                                    // stays "" and the signup continues, unlike id and name, whose
                                    // failures reach the outer catch.
                                    email = jsonObject.getString("email");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String name = jsonObject.getString("name");
                                // The picture URL is built from the id and always asks for a 90 by
                                // 90 image; it is both sent as the picture field and stored as the
                                // friend URL.
                                final String url = "https://graph.facebook.com/v2.2/" + id + "/picture?height=90&width=90";
                                
                                // Before the FBSignup goes out, the current user id is set to the
                                // stored guest user id.
                                SPreferenceManager.setCurrentUserId(SPreferenceManager.getGuestUserId());
                                
                                JSONArray prms = new JSONArray();
                                prms.put("public_profile");
                                prms.put("user_friends");
                                prms.put("email");
                                
                                // Payload for FBSignup: login type "FB", serial, profile fields,
                                // the permission list, app version, referrer, token, gift code,
                                // push id, device type and registration id under "dids".
                                JSONObject entityObject = new JSONObject();
                                entityObject.put("ult", "FB");
                                entityObject.put("sno", SPreferenceManager.getSerialNumber());
                                entityObject.put(ProfileKeys.nameKey, name);
                                entityObject.put(ProfileKeys.emailKey, email);
                                entityObject.put(ProfileKeys.facebookIdKey, id);
                                entityObject.put("prms", prms);
                                entityObject.put("v", UserSession.appVersion);
                                entityObject.put("referrer", SPreferenceManager.referrer);
                                entityObject.put("at", accessToken);
                                entityObject.put("giftCode", UserSession.giftCode);
                                entityObject.put("pushid", SPreferenceManager.pushId);
                                entityObject.put("det", "android");
                                entityObject.put(ProfileKeys.pictureKey, url);
                                entityObject.put("dids", SPreferenceManager.getGcmRegistrationId());
                                
                                // The same profile values are persisted locally so they are
                                // available regardless of when the server answers.
                                SPreferenceManager.setLoginType("FB");
                                SPreferenceManager.setCsNo(Build.SERIAL);
                                SPreferenceManager.setFName(name);
                                SPreferenceManager.setFEmail(email);
                                SPreferenceManager.setFid(id);
                                SPreferenceManager.setFriendUrl(url);
                                SPreferenceManager.setCdId(SPreferenceManager.getGcmRegistrationId());
                                
                                final JSONObject mainObject = new JSONObject();
                                mainObject.put("data", entityObject);
                                mainObject.put("en", "FBSignup");
                                
                                // The FBSignup event is posted with a 2000 ms delay, so it is sent
                                // after the logout event queued above rather than right behind it.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        SocketConnection.sendEvent("req", mainObject);
                                    }
                                }, 2000);
                                
                            } catch (JSONException e) {
                                loginButton.setEnabled(true);
                                Toast.makeText(Activity_FacebookAdd.this, "Invalid response received!", Toast.LENGTH_SHORT)
                                .show();
                                e.printStackTrace();
                            } catch (Exception e) {
                                loginButton.setEnabled(true);
                                Toast.makeText(Activity_FacebookAdd.this, "Please try again!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    Bundle parameters = new Bundle();
                    // Requests id, name, email and birthday; only id, name and email are read in
                    // onCompleted.
                    parameters.putString("fields", "id,name,email, birthday");
                    request.setParameters(parameters);
                    request.executeAsync();
                }
                else {
                    // Re-launches login with the same read permissions; the callback registered
                    // above stays on callbackManager and handles the new result.
                    loginManager.logInWithReadPermissions(Activity_FacebookAdd.this, Arrays.asList("public_profile", "user_friends"));
                }
            }
            
            @Override
            public void onCancel() {
                // Cancel and error both undo what onClick did: the button becomes usable again and
                // any showing progress dialog is closed.
                loginButton.setEnabled(true);
                
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            
            @Override
            public void onError(FacebookException exception) {
                loginButton.setEnabled(true);
                
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The login flow returns here; without passing the result to callbackManager none of the
        // callbacks in startFacebookLogin would run.
        super.onActivityResult(requestCode, resultCode, data);
        
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
    public void onClick(View v) {
        // "No thanks" sends the guest signup and shows the progress dialog, which a CUD_OTHER or
        // CUD_FB reply later dismisses.
        if (v.getId() == R.id.btnthanks) {
            sendGuestSignup("");
            progressDialog.show();
        }
        else if (v.getId() == R.id.fbLogin) {
            // Disabled so repeated taps cannot start a second login while one is running; the
            // login callbacks re-enable it on failure.
            loginButton.setEnabled(false);
            startFacebookLogin();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is created before any click is possible, since both onClick and the handler
        // use it without building one.
        progressDialog = new ProgressDialog(this);
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.facebookadd);
        
        bindViews();
        
        // The activity is registered with SocketConnection here and again in onResume, so it is
        // current again when the user returns to this screen.
        SocketConnection.setActivity(this);
        networkClient = new SocketConnection();
        
        // Builds the handler in onCreate; onResume only rebuilds it if onDestroy had set it to
        // null.
        createMessageHandler();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        SocketConnection.setActivity(this);
        
        if (messageHandler == null) {
            createMessageHandler();
        }
        
        // networkClient comes from onCreate, so it is never null here; each resume points it at
        // this activity and the current handler.
        networkClient.ownerActivity = this;
        networkClient.context = this;
        networkClient.setHandler(messageHandler);
    }
    
    @Override
    protected void onDestroy() {
        if (messageHandler != null) {
            // Pending messages are dropped before nulling the field so no queued reply starts a
            // screen after the activity is gone.
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
        super.onDestroy();
    }
    
    /**
     * Finds the views, wires both clickable views to onClick, then sizes, pads and labels them
     * relative to the screen.
     */
    private void bindViews() {
        titleView = (TextView) findViewById(R.id.title);
        wffMessageView = (TextView) findViewById(R.id.wffMessage);
        poadMessageView = (TextView) findViewById(R.id.poadMessage);
        addMessageView = (TextView) findViewById(R.id.addMessage);
        noThanksView = (TextView) findViewById(R.id.btnthanks);
        friendIconView = (ImageView) findViewById(R.id.facebookfrdicon);
        deviceIconView = (ImageView) findViewById(R.id.facebookdeviceicon);
        lineView = (ImageView) findViewById(R.id.facebookline);
        loginButton = (Button) findViewById(R.id.fbLogin);
        
        loginButton.setOnClickListener(this);
        noThanksView.setOnClickListener(this);
        
        // Sizes are scaled from a 720x1280 reference screen
        int height = getResources().getDisplayMetrics().heightPixels;
        int width = getResources().getDisplayMetrics().widthPixels;
        
        // Integer division truncates: on a 1920-pixel-high screen textSize is 1920*35/1280 = 52
        // (52.5 truncated) and subTextSize is 37.
        int textSize = (height * 35 / 1280);
        int subTextSize = (height * 25 / 1280);
        
        RelativeLayout.LayoutParams titleParam = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        // Width keeps the 580:125 aspect of the height: at height 1920 the height is 187 (187.5
        // truncated) and the width 187*580/125 = 867.
        titleParam.width = (height * 125 / 1280) * 580 / 125;
        titleParam.height = (height * 125 / 1280);
        titleParam.topMargin = (height * 95 / 1280);
        titleView.setPadding((width * 60 / 720), 0, (width * 60 / 720), (height * 45 / 1280));
        
        RelativeLayout.LayoutParams secondcontainerParam = (RelativeLayout.LayoutParams) findViewById(R.id.secondcontainer).getLayoutParams();
        secondcontainerParam.topMargin = (height * 150 / 1280);
        
        FrameLayout.LayoutParams frdcontainerParam = (FrameLayout.LayoutParams) findViewById(R.id.frdcontainer).getLayoutParams();
        // Both containers get width*350/720, about half the screen width each; on a 1080-wide
        // screen that is 525.
        frdcontainerParam.width = (width * 350 / 720);
        FrameLayout.LayoutParams devicecontainerParam = (FrameLayout.LayoutParams) findViewById(R.id.devicecontainer).getLayoutParams();
        devicecontainerParam.width = (width * 350 / 720);
        
        FrameLayout.LayoutParams frdParam = (FrameLayout.LayoutParams) friendIconView.getLayoutParams();
        frdParam.height = (height * 123 / 1280);
        // Icon widths follow the image ratios 146:123 and 161:132 of their scaled heights, so the
        // icons keep their shape on any screen height.
        frdParam.width = (height * 123 / 1280) * 146 / 123;
        frdParam.topMargin = (height * 40 / 1280);
        wffMessageView.setPadding((width * 10 / 720), (height * 10 / 1280), (width * 10 / 720), (height * 20 / 1280));
        
        FrameLayout.LayoutParams deviceParam = (FrameLayout.LayoutParams) deviceIconView.getLayoutParams();
        deviceParam.height = (height * 132 / 1280);
        deviceParam.width = (height * 132 / 1280) * 161 / 132;
        deviceParam.topMargin = (height * 40 / 1280);
        poadMessageView.setPadding((width * 10 / 720), (height * 10 / 1280), (width * 10 / 720), (height * 20 / 1280));
        
        FrameLayout.LayoutParams lineParam = (FrameLayout.LayoutParams) lineView.getLayoutParams();
        lineParam.height = (height * 331 / 1280);
        // The divider is height*331/1280 tall and two units wide in the reference scale; at height
        // 1920 that gives 496 and 496*2/331 = 2.
        lineParam.width = (height * 331 / 1280) * 2 / 331;
        
        RelativeLayout.LayoutParams loginParam = (RelativeLayout.LayoutParams) loginButton.getLayoutParams();
        // Login button and the note below it share one width, (height*120/1280)*460/120; at height
        // 1920 that is 180*460/120 = 690.
        loginParam.width = (height * 120 / 1280) * 460 / 120;
        loginParam.height = (height * 120 / 1280);
        loginParam.topMargin = (height * 100 / 1280);
        
        RelativeLayout.LayoutParams addMessageParam = (RelativeLayout.LayoutParams) addMessageView.getLayoutParams();
        addMessageParam.width = (height * 120 / 1280) * 460 / 120;
        addMessageParam.topMargin = (height * 20 / 1280);
        
        RelativeLayout.LayoutParams btnthanksParam = (RelativeLayout.LayoutParams) noThanksView.getLayoutParams();
        btnthanksParam.width = (height * 102 / 1280) * 287 / 102;
        btnthanksParam.height = (height * 102 / 1280);
        btnthanksParam.topMargin = (height * 30 / 1280);
        
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        titleView.setText(getString(R.string.GO_WITH_FACEBOOK));
        titleView.setTypeface(Login.robotoTypeface);
        
        wffMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        wffMessageView.setText(getString(R.string.with_facebook_friend));
        wffMessageView.setTypeface(Login.robotoTypeface);
        
        poadMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        poadMessageView.setText(getString(R.string.play_on_any_device));
        poadMessageView.setTypeface(Login.robotoTypeface);
        
        addMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTextSize);
        addMessageView.setText(getString(R.string.we_will_not_post_feeds_without_your_));
        addMessageView.setTypeface(Login.robotoTypeface);
        
        noThanksView.setPadding((width * 10 / 720), 0, (width * 10 / 720), (height * 10 / 1280));
        noThanksView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        noThanksView.setText(getString(R.string.no_thanks));
        noThanksView.setTypeface(Login.robotoTypeface);
        
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTextSize);
        loginButton.setText(getString(R.string.LOGIN_WIT_FACEBOOK));
        loginButton.setTypeface(Login.robotoTypeface);
    }
    
    /**
     * Each message is checked against three codes: R_ERROR opens the other-device login screen,
     * CUD_FB and CUD_OTHER open home with TYPE "f" or "g". The first check is a separate if, so a
     * message also passes through the CUD checks. Returning false leaves the message unconsumed by
     * this callback.
     */
    public void createMessageHandler() {
        messageHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                
                if (msg.what == RequestCodes.R_ERROR) {
                    Intent intent = new Intent(Activity_FacebookAdd.this, Activity_LoginWithAnotherDevice.class);
                    // msg.obj is turned into a string and passed as "DATA", so every handled
                    // message must carry a non-null obj.
                    intent.putExtra("DATA", msg.obj.toString());
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                
                if (msg.what == RequestCodes.CUD_FB) {
                    
                    // The raw reply string is kept in UserSession.sessionData before home is
                    // opened with the same string.
                    UserSession.sessionData = msg.obj.toString();
                    
                    if (loginPending) {
                        try {
                            loginPending = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    
                    Intent intent = new Intent(Activity_FacebookAdd.this, home.class);
                    // CLEAR_TOP plus finish leaves home on top without this prompt behind it;
                    // Login.eventHandler is cleared as the flow leaves the login screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("DATA", msg.obj.toString());
                    intent.putExtra("TYPE", "f");
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    Login.eventHandler = null;
                    
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    finish();
                }
                else if (msg.what == RequestCodes.CUD_OTHER) {
                    
                    // The dialog is touched only while the activity is not finishing; the
                    // null-checked dismiss below then finds it already closed.
                    if (!isFinishing() && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    
                    Intent intent = new Intent(Activity_FacebookAdd.this, home.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("DATA", msg.obj.toString());
                    intent.putExtra("TYPE", "g");
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    Login.eventHandler = null;
                    
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    finish();
                }
                
                return false;
            }
        });
    }
    
    /**
     * The username argument is stored only as the local guest name; onClick always passes "". The
     * payload goes out before the login type, registration id, serial and name are saved, and any
     * exception skips the rest, though the caller still shows the progress dialog.
     */
    private void sendGuestSignup(String username) {
        try {
            JSONObject entityObject = new JSONObject();
            entityObject.put("ult", "GUEST");
            entityObject.put("det", "android");
            entityObject.put("dids", SPreferenceManager.getGcmRegistrationId());
            entityObject.put("sno", SPreferenceManager.getSerialNumber());
            entityObject.put("referrer", SPreferenceManager.referrer);
            entityObject.put("v", UserSession.appVersion);
            entityObject.put("pushid", SPreferenceManager.pushId);
            
            JSONObject mainObject = new JSONObject();
            mainObject.put("data", entityObject);
            mainObject.put("en", "GuestSignup");
            SocketConnection.sendEvent("req", mainObject);
            
            SPreferenceManager.setLoginType("GUEST");
            SPreferenceManager.setCdId(SPreferenceManager.getGcmRegistrationId());
            SPreferenceManager.setCsNo(deviceSerial);
            SPreferenceManager.setGuestName(username);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
