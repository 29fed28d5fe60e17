/*
 * Runs the app's entry screen: it plays a rocket splash, then three seconds later sets up push
 * registration, scales the login views and asks an HTTP endpoint which socket server to use. The
 * answer reaches loginHandler as serverChosen, which opens the socket. The CONNECTED message then
 * triggers checkSessionAndLogin, which replays the stored Facebook or guest sign-up, while new
 * users sign up through loginWithFacebook or through the guest avatar screen and loginAsGuest.
 * Sign-up replies arrive on eventHandler, which opens the home screen with the raw reply or shows
 * an optional or mandatory update dialog; maintenanceHandler either diverts to a maintenance
 * screen or stores a config for home. The three handlers are static fields shared with other code,
 * so onResume recreates them when null and onDestroy clears two of them.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click handling checks fbLoginButton by identity first; every other registered view is dispatched
 * by its resource id in the switch.
 */
public class Login extends Activity implements View.OnClickListener {
	/**
	 * Loaded in initLoginFlow and read by scaleLayouts, so it must be set before scaleLayouts
	 * runs.
	 */
	public static Typeface robotoTypeface;
	private LinearLayout fbLoginButton, fbLoginLayout;
	private FrameLayout loginLayout;
	private FrameLayout preloaderLayout;
	private ProgressBar progressBar;
	/**
	 * Written on the Timer thread and read inside the posted UI runnable; it cycles from 0 up to
	 * 1015 and then back to 0.
	 */
	private int progressTicks = 0;
	/**
	 * Only one timer is kept: startProgressTimer cancels any previous one, and onDestroy cancels
	 * the current one.
	 */
	private Timer progressTimer;
	/**
	 * Created with the main looper at construction and used only for the delayed initLoginFlow
	 * call, which onDestroy removes if it has not run yet.
	 */
	private final Handler splashHandler = new Handler();

	/**
	 * Both are assigned in initLoginFlow; the Facebook success callback writes the token through
	 * prefsEditor, which works because the Facebook button is wired up only after these are set.
	 */
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private IntentFilter registrationFilter;
	/**
	 * Created in initLoginFlow; showWaitDialog assumes it is non-null, and finish, onPause and the
	 * reply handlers dismiss or cancel it.
	 */
	private ProgressDialog progressDialog;

	/**
	 * accessToken is filled either from the cached SDK session (checkSessionAndLogin) or from a
	 * fresh login result, and is sent as "at" in FBSignup.
	 */
	private String facebookUserId, accessToken;
	/**
	 * Holds the most recently created alert so that onDestroy can dismiss it if it is still
	 * showing.
	 */
	AlertDialog dialog;
	private AlertDialog.Builder dialogBuilder;
	private PushManager pushManager;
	private SocketConnection socketClient;
	/**
	 * Receives every activity result except the guest avatar one, which completes the Facebook
	 * login callback registered in loginWithFacebook.
	 */
	public CallbackManager callbackManager;

	/**
	 * Static so other code can post to them; requestServerChoice posts serverChosen to
	 * loginHandler only when it is non-null.
	 */
	public static Handler loginHandler, maintenanceHandler;
	public static Handler eventHandler;
	/**
	 * With 1, the live server URL is queried directly; with 0, a Local/Dev/Live chooser appears
	 * when AdManager.isAdEnabled() is true, otherwise the socket connects straight to
	 * AdManager.socketUrl.
	 */
	int serverMode = 1;
	/**
	 * Static and set to null in onDestroy, which is why callers null-check it or wrap setEnabled
	 * in try.
	 */
	protected static TextView guestButton;
	/**
	 * Set to true just before a fresh FBSignup is sent and set back to false when the CUD_FB reply
	 * is handled.
	 */
	private boolean pendingFbSignup = false;
	/**
	 * Filled from a CONFIG message and passed to home as the "config" extra; it is cleared after
	 * each hand-over so a later launch does not reuse it.
	 */
	private String launchConfig = null;
	/**
	 * Read by RocketSplash to size and move the splash images; set in onCreate before the splash
	 * starts.
	 */
	int deviceHeight, deviceWidth;
	ImageView welritiaLogo, welritiaText;
	FrameLayout welritiaLayout;
	/**
	 * Captured once per activity instance and stored with setCsNo at each new Facebook or guest
	 * sign-up.
	 */
	private String serialNumber = Build.SERIAL;
	protected static TextView fbLoginText;

	/**
	 * Called when the socket reports CONNECTED, and replays sign-up from what an earlier session
	 * stored. When offline with a stored type, it offers to restart. With type FB, it sends
	 * FBSignup built from the saved profile. With type GUEST, it sends GuestSignup. With no stored
	 * type, it only logs out of the Facebook SDK, and the login buttons that serverChosen made
	 * visible remain the way forward.
	 */
	private void checkSessionAndLogin() {

		utils.Logger.logInfo("Login", "_LOGINPROBLEM call setScreenAndLogin ()");

		// The offline dialog is shown only to returning users; a user with no stored login type
		// always falls into the else branch.
		if (!SPreferenceManager.isNetworkConnected(Login.this) && ("FB".equals(SPreferenceManager.getLoginType()) || "GUEST".equals(SPreferenceManager.getLoginType()))) {
			utils.Logger.logInfo("Login", "_LOGINPROBLEM  first parts");

			dialogBuilder = new AlertDialog.Builder(Login.this);

			// set title
			dialogBuilder.setTitle("Internet connection Problem");

			// set dialog message
			dialogBuilder.setMessage("if you want to reconnect then press yes button").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();

					// These flags clear the task, so the restart creates a single fresh Login, and
					// finish() closes this one.
					Intent intent = new Intent(Login.this, Login.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					finish();
				}
			}).setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					finish();
				}
			});

			// create alert dialog
			dialog = dialogBuilder.create();

			// show it
			if (!Login.this.isFinishing() && !dialog.isShowing()) {
				dialog.show();
			}
		}

		else {

			utils.Logger.logInfo("Login", "_LOGINPROBLEM  second parts");
			if ("FB".equals(SPreferenceManager.getLoginType())) {
				try {
					// With no cached Facebook session the call throws; the catch leaves
					// accessToken with its earlier value (null in a fresh instance), and that
					// value is still sent as "at".
					accessToken = AccessToken.getCurrentAccessToken().getToken();
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					JSONArray ar = new JSONArray();
					ar.put("public_profile");
					ar.put("user_friends");
					ar.put("email");
					// Profile values come from the preferences that the Graph callback in
					// loginWithFacebook saved on the first successful Facebook login.
					JSONObject data_arr = new JSONObject();
					data_arr.put("ult", "FB");
					data_arr.put("sno", SPreferenceManager.getSerialNumber());
					data_arr.put(ProfileKeys.nameKey, SPreferenceManager.getFName());
					data_arr.put(ProfileKeys.emailKey, SPreferenceManager.getFEmail());
					data_arr.put(ProfileKeys.facebookIdKey, SPreferenceManager.getFid());
					data_arr.put(ProfileKeys.genderKey, SPreferenceManager.getFGender());
					data_arr.put("det", "android");
					data_arr.put(ProfileKeys.pictureKey, SPreferenceManager.getFriendUrl());
					data_arr.put("v", UserSession.appVersion);
					data_arr.put("at", accessToken);
					data_arr.put("v", UserSession.appVersion);
					data_arr.put("referrer", SPreferenceManager.referrer);
					data_arr.put("giftCode", UserSession.giftCode);
					data_arr.put("pushid", SPreferenceManager.pushId);
					data_arr.put("dids", SPreferenceManager.getCdId());
					// Every socket event in this class has the same shape: {"data": payload, "en":
					// event name}, sent under "req".
					JSONObject object = new JSONObject();
					object.put("data", data_arr);
					object.put("en", "FBSignup");
					SocketConnection.sendEvent("req", object);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if ("GUEST".equals(SPreferenceManager.getLoginType())) {
				try {
					JSONObject data_array = new JSONObject();
					data_array.put("ult", "GUEST");
					data_array.put("det", "android");
					data_array.put("dids", SPreferenceManager.getCdId());
					data_array.put("sno", SPreferenceManager.getSerialNumber());
					data_array.put("pushid", SPreferenceManager.pushId);
					data_array.put("v", UserSession.appVersion);
					data_array.put("referrer", SPreferenceManager.referrer);
					JSONObject json_object = new JSONObject();
					json_object.put("data", data_array);
					json_object.put("en", "GuestSignup");
					SocketConnection.sendEvent("req", json_object);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Clears any cached Facebook SDK session; no sign-up event is sent in this case.
			if (!("GUEST".equals(SPreferenceManager.getLoginType())) && !("FB".equals(SPreferenceManager.getLoginType()))) {
				LoginManager.getInstance().logOut();
			}

		}

	}

	/**
	 * All sizes are scaled from a 1280-pixel reference height, and the horizontal margins from a
	 * 720-pixel reference width. Each width keeps the artwork's aspect ratio. Integer division
	 * truncates: for a 1920-pixel-high screen, imageHeight = 1920*180/1280 = 270 and imageWidth =
	 * 270*592/180 = 888.
	 */
	private void scaleLayouts() {
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		int imageHeight = (screenHeight * 180) / 1280;
		int imageWidth = (imageHeight * 592) / 180;
		ImageButton imageButton = (ImageButton) findViewById(R.id.imageButton1);
		ViewGroup.LayoutParams imgbuttonParams = (ViewGroup.LayoutParams) imageButton.getLayoutParams();
		imgbuttonParams.height = imageHeight;
		imgbuttonParams.width = imageWidth;
		imageButton.setLayoutParams(imgbuttonParams);

		// The Facebook and guest buttons share one size; at a height of 1920, btnHeight = 177 and
		// btnWidth = 177*437/118 = 655 after truncation.
		int btnHeight = (screenHeight * 118) / 1280;
		int btnWidth = (btnHeight * 437) / 118;
		ViewGroup.LayoutParams btnParams = fbLoginButton.getLayoutParams();
		btnParams.height = btnHeight;
		btnParams.width = btnWidth;

		ViewGroup.LayoutParams btnParams1 = guestButton.getLayoutParams();
		btnParams1.height = btnHeight;
		btnParams1.width = btnWidth;

		// facebookLogo
		LinearLayout.LayoutParams fbLogoParams = (LinearLayout.LayoutParams) findViewById(R.id.facebookLogo).getLayoutParams();
		int fbHeight = (screenHeight * 68) / 1280;
		int fbWidth = (fbHeight * 67) / 68;
		fbLogoParams.height = fbHeight;
		fbLogoParams.width = fbWidth;
		fbLogoParams.bottomMargin = (screenHeight * 6) / 1280;
		// Horizontal margins use screen width over 720; for example, a 1080-pixel-wide screen
		// gives 1080*24/720 = 36.
		fbLogoParams.leftMargin = (screenWidth * 24) / 720;

		// fbText
		LinearLayout.LayoutParams fbTextParams = (LinearLayout.LayoutParams) findViewById(R.id.fbText).getLayoutParams();
		int heightFb = (screenHeight * 114) / 1280;
		fbTextParams.height = heightFb;
		fbTextParams.leftMargin = (screenWidth * 6) / 720;

		// guestBtn1
		LinearLayout guestLayout = (LinearLayout) findViewById(R.id.guest1);
		int guestBtnHeight = (screenHeight * 70) / 1280;
		int guestBtnWidth = (guestBtnHeight * 600) / 70;
		ViewGroup.LayoutParams guestBtnParamsiew = guestLayout.getLayoutParams();
		guestBtnParamsiew.width = guestBtnWidth;
		guestBtnParamsiew.height = guestBtnHeight;

		// ProgressBar
		int progressheight = (screenHeight * 50) / 1280;
		// The container is given the same height as the bar so the bar fills it exactly.
		progressBar.getLayoutParams().height = progressheight;

		// Container of ProgressBar
		int progressBarContHeight = progressheight;
		FrameLayout progressbarCont = (FrameLayout) findViewById(R.id.progressbar_cont);
		progressbarCont.getLayoutParams().height = progressBarContHeight;

		TextView text = (TextView) findViewById(R.id.fbText);
		// Text sizes are in raw pixels proportional to height: 1920*27/1280 = 40.5, which
		// truncates to 40 px.
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight * 27) / 1280);
		text.setTypeface(robotoTypeface);

		guestButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight * 27) / 1280);
		guestButton.setTypeface(robotoTypeface);

		fbLoginText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight * 28) / 1280);
		fbLoginText.setTypeface(robotoTypeface);
	}

	@Override
	public void finish() {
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		utils.Logger.logInfo("Login", "_LOGIN onActivityResult()" + requestCode);
		if (requestCode == RequestCodes.guestAvatarRequestCode) {
			utils.Logger.logInfo("Login", "_LOGIN onActivityResult() result recieved");
			// loginAsGuest runs only when both "name" and "url" extras are present; otherwise the
			// result is ignored and the login screen stays as it is.
			if (data != null && data.getExtras() != null && data.hasExtra("url") && data.hasExtra("name")) {
				utils.Logger.logInfo("Login", "_LOGIN onActivityResult() in condition");
				loginAsGuest(data.getExtras().getString("name"), data.getExtras().getString("url"));

			}

		} else {
			if (callbackManager != null) {
				callbackManager.onActivityResult(requestCode, resultCode, data);
			}
		}

	}

	@Override
	public void onClick(View view) {
		utils.SoundManager.playButton();
		if (view == fbLoginButton) {
			fbLoginButton.setEnabled(false);
			try {
				guestButton.setEnabled(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			loginWithFacebook();
		} else {
			int id = view.getId();
			switch (id) {
			case R.id.fbLogin:
				if (!SPreferenceManager.isNetworkConnected(Login.this)) {

					dialogBuilder = new AlertDialog.Builder(Login.this);

					// set title
					dialogBuilder.setTitle("Internet connection Problem");

					// set dialog message
					dialogBuilder.setMessage("if you want to reconnect then press yes button").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();

							Intent intent = new Intent(Login.this, Login.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
							overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
							finish();
						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							finish();
						}
					});

					// create alert dialog
					dialog = dialogBuilder.create();

					// show it
					if (!Login.this.isFinishing() && !dialog.isShowing()) {
						dialog.show();
					}
				}
				break;
			// When online, the guest flow moves to Activity_FacebookAdd and this Login instance is
			// finished.
			case R.id.guest:
				if (SPreferenceManager.isNetworkConnected(Login.this)) {
					try {
						guestButton.setEnabled(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Intent intent = new Intent(getApplicationContext(), Activity_FacebookAdd.class);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					finish();
				}

				else {

					// This branch reuses the builder last assigned (initLoginFlow assigns one at
					// its start) instead of creating a new one.
					dialogBuilder.setTitle("Internet connection Problem");

					// set dialog message
					dialogBuilder.setMessage("if you want to reconnect then press yes button").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();

							Intent intent = new Intent(Login.this, Login.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
							overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
							finish();
						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							finish();
						}
					});

					// create alert dialog
					dialog = dialogBuilder.create();

					// show it
					if (!Login.this.isFinishing() && !dialog.isShowing()) {
						dialog.show();
					}
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		launchConfig = null;
		FirebaseApp.initializeApp(getApplicationContext());
		UserSession.giftCode = "";
		// These socket flags are reset on every launch; the update and maintenance paths set
		// autoReconnect to false before disconnecting.
		SocketConnection.isFirstConnect = true;
		SocketConnection.autoReconnect = true;
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		setContentView(R.layout.first);
		AdManager.resetDefaults();
		new utils.SoundManager(Login.this);
		socketClient = new SocketConnection();
		// A launch link with an "id" query parameter becomes the gift code that FBSignup later
		// sends.
		Uri uri = getIntent().getData();
		if (uri != null && uri.getQueryParameter("id") != null) {
			UserSession.giftCode = uri.getQueryParameter("id");
			utils.Logger.logInfo("Login", "_URI ID....::::" + UserSession.giftCode);
		}

		try {
			// On failure, pushId keeps its previous value, and that value is what every sign-up
			// payload sends.
			String token = FirebaseInstanceId.getInstance().getToken();
			utils.Logger.logInfo("Login", "Token....::::" + token);
			SPreferenceManager.pushId = token;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Must run before any sign-up, because every payload carries UserSession.appVersion as
		// "v".
		loadAppVersion();
		SPreferenceManager.setAppState(false);
		fbLoginText = (TextView) findViewById(R.id.txtloginwithfb);
		// Runs independently of login; the response only fills SPreferenceManager.moreGamesData.
		fetchMoreGames(AdManager.moreGamesUrl);
		SPreferenceManager.loadScreenSize(this);
		deviceHeight = SPreferenceManager.screenWidth;
		deviceWidth = SPreferenceManager.screenHeight;
		// The splash runs during the 3000 ms delay below, so the login views are set up while it
		// is still animating.
		new RocketSplash().startRocketIntro();

		splashHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				initLoginFlow();
			}
		}, 3000);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			guestButton = null;
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		maintenanceHandler = null;
		splashHandler.removeCallbacksAndMessages(null);
		if (progressTimer != null) {
			progressTimer.cancel();
		}
		eventHandler = null;
		System.gc();
		utils.Logger.logInfo("Login", "Login closed");
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.cancel();
			}
		}

		try {
			// Re-enables only the guest button, which a click may have disabled before this
			// activity was left.
			if (guestButton != null) {
				guestButton.setEnabled(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (eventHandler == null) {
			createEventHandler();
		}
		if (maintenanceHandler == null) {
			createMaintenanceHandler();
		}
		socketClient.ownerActivity = this;
		socketClient.context = this;
		socketClient.setHandler(eventHandler);
	}

	/**
	 * Ticks every 8 ms on the Timer thread and posts the value to the UI thread. One sweep to 1015
	 * takes about 1015*8 = 8120 ms, after which the count starts again from 0.
	 */
	private void startProgressTimer() {
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}

		progressTimer = new Timer();
		progressTimer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				progressTicks++;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						progressBar.setProgress(progressTicks);
					}
				});
				// The reset happens after the post, so the runnable may read a value that has
				// already wrapped by the time it runs.
				if (progressTicks >= 1015) {
					progressTicks = 0;
				}

			}
		}, 0, 8);

	}

	/**
	 * Non-cancelable, so it stays until a sign-up reply, a guest avatar reply, onPause or finish
	 * removes it.
	 */
	private void showWaitDialog() {
		progressDialog.setMessage("Please wait...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * Logs out first so the SDK starts a fresh login. The callback is registered right after the
	 * login request, but it only fires once onActivityResult forwards the result to
	 * callbackManager. On success, a Graph "me" request supplies id, email and name, and FBSignup
	 * is built from these.
	 */
	private void loginWithFacebook() {
		utils.Logger.logInfo("Login", "_login loginToFacebook()");
		LoginManager loginManager = LoginManager.getInstance();
		loginManager.logOut();
		loginManager.logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", "email"));
		loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

			@Override
			public void onSuccess(LoginResult result) {
				utils.Logger.logInfo("Login", "_LOGIN callback");
				AccessToken axTk = result.getAccessToken();
				accessToken = axTk.getToken();
				// The whole token is serialized to JSON with Gson and saved under "tokenPROSKEY"
				// in the activity's own preferences file.
				String Pros = new com.google.gson.Gson().toJson(axTk);
				prefsEditor.putString("tokenPROSKEY", Pros);
				prefsEditor.commit();
				accessToken = result.getAccessToken().getToken();

				GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {

					@Override
					public void onCompleted(JSONObject object, GraphResponse response) {
						try {
							System.out.println("_login onCompleted()" + object);
							utils.Logger.logInfo("Login", "_login object>> " + object + "  callback:- " + response);
							// getString throws a JSONException when "id" or "name" is missing, and
							// the outer catch turns that into the "Please try again!" toast.
							String id = object.getString("id");
							SPreferenceManager.setFbUserAccessToken(accessToken);
							facebookUserId = id;
							SPreferenceManager.setFbId(facebookUserId);
							String email = "";
							// Email is optional, for example when the permission was declined; it
							// falls back to the empty string.
							try {
								if (object.has("email")) {
									email = object.getString("email");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							String username = object.getString("name");
							// The avatar address is derived only from the Facebook id, at a fixed
							// 90x90 size.
							String pic = "https://graph.facebook.com/v2.2/" + id + "/picture?height=90&width=90";
							SPreferenceManager.setCurrentUserId(SPreferenceManager.getGuestUserId());

							// Send an event by socket
							JSONArray ar = new JSONArray();
							ar.put("public_profile");
							ar.put("user_friends");
							ar.put("email");
							JSONObject dta_jobj = new JSONObject();
							dta_jobj.put("ult", "FB");
							dta_jobj.put("sno", SPreferenceManager.getSerialNumber());
							dta_jobj.put(ProfileKeys.nameKey, username);
							dta_jobj.put(ProfileKeys.emailKey, email);
							dta_jobj.put(ProfileKeys.facebookIdKey, id);
							dta_jobj.put("prms", ar);
							dta_jobj.put("at", accessToken);
							dta_jobj.put("v", UserSession.appVersion);
							dta_jobj.put("referrer", SPreferenceManager.referrer);
							dta_jobj.put("pushid", SPreferenceManager.pushId);
							dta_jobj.put("giftCode", UserSession.giftCode);
							dta_jobj.put("det", "android");
							dta_jobj.put(ProfileKeys.pictureKey, pic);
							dta_jobj.put("v", UserSession.appVersion);
							// Here "dids" is the GCM registration id, and setCdId below stores the
							// same value, so a later replay in checkSessionAndLogin sends a
							// matching "dids".
							dta_jobj.put("dids", SPreferenceManager.getGcmRegistrationId());

							// These are exactly the values that checkSessionAndLogin reads back on
							// the next launch to replay FBSignup without the Facebook dialog.
							SPreferenceManager.setLoginType("FB");
							SPreferenceManager.setCsNo(serialNumber);
							SPreferenceManager.setFName(username);
							SPreferenceManager.setLun(username);
							SPreferenceManager.setFEmail(email);
							SPreferenceManager.setFid(id);
							SPreferenceManager.setFriendUrl(pic);
							SPreferenceManager.setCdId(SPreferenceManager.getGcmRegistrationId());
							JSONObject msgto_send = new JSONObject();
							msgto_send.put("data", dta_jobj);
							msgto_send.put("en", "FBSignup");
							// Set before sending so the flag is already true when the CUD_FB reply
							// reaches eventHandler.
							pendingFbSignup = true;
							SocketConnection.sendEvent("req", msgto_send);
							// Shown after the send and dismissed by the CUD_FB reply handling.
							showWaitDialog();
						} catch (Exception e) {
							Toast.makeText(Login.this, "Please try again!", Toast.LENGTH_SHORT).show();
							utils.Logger.logInfo("Login", "loginToFacebook == EXP == " + e);
							e.printStackTrace();
						}
					}
				});
				Bundle parameters = new Bundle();
				parameters.putString("fields", "id,email,name,gender, birthday");
				request.setParameters(parameters);
				request.executeAsync();
			}

			@Override
			public void onCancel() {
				utils.Logger.logInfo("Login", "_login onCancel()");
				fbLoginButton.setEnabled(true);
				try {
					guestButton.setEnabled(true);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(FacebookException exception) {
				Toast.makeText(Login.this, "Please try again!", Toast.LENGTH_SHORT).show();
				fbLoginButton.setEnabled(true);
				try {
					guestButton.setEnabled(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				exception.printStackTrace();
			}
		});

	}

	/**
	 * Replaces the static eventHandler with a handler on the calling thread's looper. R_ERROR
	 * opens Activity_LoginWithAnotherDevice without finishing this one. CUD_FB (Facebook) and
	 * CUD_OTHER (guest) read data.forceDownload: 0 goes straight to home, 1 offers Update Now or
	 * Later, and any other value allows only Update Now.
	 */
	public void createEventHandler() {

		eventHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				utils.Logger.logInfo("Login", "_EVENT : " + msg.what);
				if (msg.what == RequestCodes.R_ERROR) {
					Intent intent = new Intent(Login.this, Activity_LoginWithAnotherDevice.class);
					intent.putExtra("DATA", msg.obj.toString());
					startActivity(intent);
				}
				if (msg.what == RequestCodes.CUD_FB) {
					// Kept in UserSession so the Later button can still pass the reply to home
					// after this message has been handled.
					UserSession.responseData = msg.obj.toString();

					JSONObject responseObject;
					int forceDownload = 0;
					try {

						// For {"data":{"forceDownload":1}} the optional-update dialog appears; if
						// the key or "data" is missing, getInt throws, forceDownload stays 0, and
						// the user goes straight to home.
						responseObject = new JSONObject(UserSession.responseData);
						responseObject = responseObject.getJSONObject("data");
						forceDownload = responseObject.getInt("forceDownload");

					} catch (Exception e1) {
						e1.printStackTrace();
					}

					if (forceDownload == 0) {

						if (pendingFbSignup) {
							try {
								JSONObject dataObject = new JSONObject(msg.obj.toString());
								pendingFbSignup = false;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// CLEAR_TOP plus TYPE "f" marks a Facebook session for home, and DATA
						// carries the raw sign-up reply.
						Intent intent = new Intent(Login.this, home.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						if (launchConfig != null) {
							intent.putExtra("config", launchConfig);
						}
						intent.putExtra("DATA", msg.obj.toString());
						intent.putExtra("TYPE", "f");
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						// Setting the static handler to null stops further socket messages from
						// reaching this finishing activity; onResume recreates it if the activity
						// comes back.
						eventHandler = null;
						try {
							if (progressDialog != null) {
								if (progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						launchConfig = null;
						finish();
					} else if (forceDownload == 1) {
						// show dialog
						AlertDialog alertDialog = new AlertDialog.Builder(Login.this).create();
						alertDialog.setCancelable(false);
						alertDialog.setTitle("Update Availble");
						alertDialog.setMessage("A new version of the game is available with great new features. Please update now.");
						alertDialog.setButton("Update Now", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// clearing preferences
								SPreferenceManager.prefsEditor.clear();
								SPreferenceManager.prefsEditor.commit();
								LoginManager.getInstance().logOut();

								try {
									JSONObject dta_jArr = new JSONObject();
									JSONObject msgto_send = new JSONObject();
									msgto_send.put("data", dta_jArr);
									msgto_send.put("en", "logout");
									JSONArray jArr = new JSONArray();
									jArr.put(msgto_send);

									SocketConnection.sendEvent("req", msgto_send);

									// the socket is closed only once the logout event was built and sent
									try {
										// Reconnect is turned off before disconnecting; onCreate
										// sets it back to true on the next launch.
										SocketConnection.autoReconnect = false;
										SocketConnection.socket.disconnect();

									} catch (Exception e) {
										utils.Logger.logInfo("Login", "" + e);
									}
								} catch (JSONException exc) {
									exc.printStackTrace();
								}
								// The store is opened after finish(); startActivity still works
								// while this activity is finishing.
								finish();
								openStorePage();
							}
						});

						alertDialog.setButton2("Later", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Later continues exactly like forceDownload 0, but reads the
								// reply kept in UserSession.responseData.
								if (pendingFbSignup) {
									try {
										JSONObject dataObject = new JSONObject(UserSession.responseData);
										pendingFbSignup = false;
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								Intent intent = new Intent(Login.this, home.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								if (launchConfig != null) {
									intent.putExtra("config", launchConfig);
								}
								intent.putExtra("DATA", UserSession.responseData);
								intent.putExtra("TYPE", "f");
								startActivity(intent);
								overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
								eventHandler = null;
								try {
									if (progressDialog != null) {
										if (progressDialog.isShowing()) {
											progressDialog.dismiss();
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								launchConfig = null;
								finish();
							}
						});

						// Showing is guarded because the activity window may already be gone when
						// the reply arrives.
						try {
							alertDialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// show dialog
						AlertDialog alertDialog = new AlertDialog.Builder(Login.this).create();
						alertDialog.setCancelable(false);
						alertDialog.setTitle("Mandatory Update");
						alertDialog.setMessage("It's time to update the app and move over to latest features. Update now to continue playing the game.");
						alertDialog.setButton("Update Now", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// clearing preferences
								SPreferenceManager.prefsEditor.clear();
								SPreferenceManager.prefsEditor.commit();
								LoginManager.getInstance().logOut();

								try {
									JSONObject dta_jArr = new JSONObject();
									JSONObject msgto_send = new JSONObject();
									msgto_send.put("data", dta_jArr);
									msgto_send.put("en", "logout");
									JSONArray jArr = new JSONArray();
									jArr.put(msgto_send);

									SocketConnection.sendEvent("req", msgto_send);

									try {
										SocketConnection.autoReconnect = false;
										SocketConnection.socket.disconnect();

									} catch (Exception e) {
										utils.Logger.logInfo("Login", "" + e);
									}
								} catch (JSONException exc) {
									exc.printStackTrace();
								}
								finish();
								openStorePage();
							}
						});

						alertDialog.show();
					}

				} else if (msg.what == RequestCodes.CUD_OTHER) {
					try {
						if (progressDialog != null) {
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					UserSession.responseData = msg.obj.toString();
					int forceDownload = 0;
					try {
						JSONObject responseObject = new JSONObject(UserSession.responseData);
						responseObject = responseObject.getJSONObject("data");
						forceDownload = responseObject.getInt("forceDownload");

					} catch (Exception e1) {

					}
					if (forceDownload == 0) {

						Intent intent = new Intent(Login.this, home.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						if (launchConfig != null) {
							intent.putExtra("config", launchConfig);
						}
						intent.putExtra("DATA", UserSession.responseData);
						// TYPE "g" marks a guest session for home, as opposed to "f" for Facebook.
						intent.putExtra("TYPE", "g");
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						eventHandler = null;
						try {
							if (progressDialog != null) {
								if (progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						launchConfig = null;
						finish();
					} else if (forceDownload == 1) {
						// show dialog
						AlertDialog alertDialog = new AlertDialog.Builder(Login.this).create();
						alertDialog.setCancelable(false);
						alertDialog.setTitle("Update Availble");
						alertDialog.setMessage("A new version of the game is available with great new features. Please update now.");
						alertDialog.setButton("Update Now", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// clearing preferences
								SPreferenceManager.prefsEditor.clear();
								SPreferenceManager.prefsEditor.commit();

								try {
									JSONObject dta_jArr = new JSONObject();
									JSONObject msgto_send = new JSONObject();
									msgto_send.put("data", dta_jArr);
									msgto_send.put("en", "logout");
									JSONArray jArr = new JSONArray();
									jArr.put(msgto_send);
									SocketConnection.sendEvent("req", msgto_send);

									try {
										SocketConnection.autoReconnect = false;
										SocketConnection.socket.disconnect();

									} catch (Exception e) {
										utils.Logger.logInfo("Login", "" + e);
									}
								} catch (JSONException exc) {
									exc.printStackTrace();
								}
								finish();
								openStorePage();
							}
						});

						alertDialog.setButton2("Later", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								Intent intent = new Intent(Login.this, home.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								if (launchConfig != null) {
									intent.putExtra("config", launchConfig);
								}
								intent.putExtra("DATA", UserSession.responseData);
								intent.putExtra("TYPE", "g");
								startActivity(intent);
								overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
								eventHandler = null;
								try {
									if (progressDialog != null) {
										if (progressDialog.isShowing()) {
											progressDialog.dismiss();
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								launchConfig = null;
								finish();
							}
						});
						alertDialog.show();
					} else {
						// show dialog
						AlertDialog alertDialog = new AlertDialog.Builder(Login.this).create();
						alertDialog.setCancelable(false);
						alertDialog.setTitle("Mandatory Update");
						alertDialog.setMessage("It's time to update the app and move over to latest features. Update now to continue playing the game.");
						alertDialog.setButton("Update Now", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// clearing preferences
								SPreferenceManager.prefsEditor.clear();
								SPreferenceManager.prefsEditor.commit();
								try {
									JSONObject dta_jArr = new JSONObject();
									JSONObject msgto_send = new JSONObject();
									msgto_send.put("data", dta_jArr);
									msgto_send.put("en", "logout");
									JSONArray jArr = new JSONArray();
									jArr.put(msgto_send);
									SocketConnection.sendEvent("req", msgto_send);

									try {
										SocketConnection.autoReconnect = false;
										SocketConnection.socket.disconnect();

									} catch (Exception e) {
										utils.Logger.logInfo("Login", "" + e);
									}
								} catch (JSONException exc) {
									exc.printStackTrace();
								}
								finish();
								openStorePage();
							}
						});
						alertDialog.show();
					}
				}

				// Returning false leaves the message unconsumed; Handler has no other handling
				// here.
				return false;
			}
		});
	}

	/**
	 * Runs 3000 ms after onCreate. When online it first does GCM checks and stores ANDROID_ID as
	 * the serial number. It then loads prefs, typeface and views, wires the click listeners and
	 * scales the layout. Still online, it shows the preloader, starts the progress bar, installs
	 * loginHandler and requests the server choice; offline, it offers to restart.
	 */
	public void initLoginFlow() {
		// Assigned first so the guest button's offline branch in onClick always has a builder to
		// reuse.
		dialogBuilder = new AlertDialog.Builder(Login.this);
		if (SPreferenceManager.isNetworkConnected(getApplicationContext())) {
			try {
				RegistrationReceiver registrationReceiver = new RegistrationReceiver();
				registrationFilter = new IntentFilter();
				registrationFilter.addAction("com.welritia.appsolitairemultiplayer");

				// checkDevice and checkManifest throw when GCM is unsupported or the manifest is
				// incomplete; the catches below then skip registration and the serial-number
				// update.
				com.google.android.gcm.GCMRegistrar.checkDevice(Login.this);
				com.google.android.gcm.GCMRegistrar.checkManifest(Login.this);
				final String regId = com.google.android.gcm.GCMRegistrar.getRegistrationId(Login.this);
				// register(...) with AdManager.senderId is called only when getRegistrationId(...) returns "" and no
				// device id is stored yet. The stored device id is then overwritten with
				// ANDROID_ID in either case.
				if (regId.equals("")) {
					if (SPreferenceManager.getSerialNumber().equals("")) {
						com.google.android.gcm.GCMRegistrar.register(Login.this, AdManager.senderId);
					}
				}
				String uuid;
				// ANDROID_ID overwrites the stored serial number; RegistrationReceiver writes the
				// same preference, so whichever write runs later wins.
				uuid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				Log.e("Login", "loginStart: check serialnumber  -->" + uuid);

				SPreferenceManager.setSerialNumber(uuid);

			} catch (IllegalStateException e) {
				utils.Logger.logInfo("Login", "loginStart() IllegalStateException == EXP == " + e);
				e.printStackTrace();
			} catch (UnsupportedOperationException uExc) {
				utils.Logger.logInfo("Login", "loginStart() UnsupportedOperationException == EXP == " + uExc);
				uExc.printStackTrace();
			}
		}

		// When online, createEventHandler is called again below; each call replaces the static
		// eventHandler with a new instance.
		createEventHandler();
		try {
			// Logs the Base64 SHA digest of each signing certificate, the form the Facebook SDK
			// uses as an app key hash; nothing else uses it.
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				utils.Logger.logInfo("Login", "KEYYYYYYYYYY>>>>>>>>" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		pushManager = new PushManager(getApplicationContext());
		pushManager.initialize();

		// initialize objects
		prefs = getSharedPreferences("myGamePreferences", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		robotoTypeface = Typeface.createFromAsset(getAssets(), "RobotoSlab-Bold.ttf");
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		fbLoginButton = (LinearLayout) findViewById(R.id.fbLogin);
		fbLoginButton.setOnClickListener(this);
		progressDialog = new ProgressDialog(this);
		fbLoginLayout = (LinearLayout) findViewById(R.id.facebooklogin);
		fbLoginLayout.setOnClickListener(this);
		guestButton = (TextView) findViewById(R.id.guest);
		guestButton.setOnClickListener(this);
		preloaderLayout = (FrameLayout) findViewById(R.id.frm_Preloader);
		loginLayout = (FrameLayout) findViewById(R.id.frm_login);

		// scaleLayouts needs progressBar, fbLoginButton, guestButton, fbLoginText and
		// robotoTypeface, all of which are assigned above or in onCreate.
		scaleLayouts();

		if (SPreferenceManager.isNetworkConnected(getApplicationContext())) {

			utils.Logger.logInfo("Login", "_LOGINPROBLEM check internet connection");
			// The preloader stays up until serverChosen decides whether to show the login buttons.
			loginLayout.setVisibility(View.GONE);
			preloaderLayout.setVisibility(View.VISIBLE);

			// get the handler for login responses
			startProgressTimer();
			createEventHandler();

			// serverChosen arrives from requestServerChoice, CONNECTED triggers the stored-session
			// replay, and guestAvatarResponse opens the avatar picker, whose result comes back
			// through onActivityResult.
			loginHandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					utils.Logger.logInfo("Login", "_EVENT h : " + msg.what);
					if (msg.what == RequestCodes.serverChosen) {
						// Returning users keep the preloader because checkSessionAndLogin will
						// sign them in; everyone else sees the login buttons.
						if ("FB".equals(SPreferenceManager.getLoginType()) || "GUEST".equals(SPreferenceManager.getLoginType())) {
							loginLayout.setVisibility(View.GONE);
							preloaderLayout.setVisibility(View.VISIBLE);
						} else {
							loginLayout.setVisibility(View.VISIBLE);
							preloaderLayout.setVisibility(View.GONE);
						}

						utils.Logger.logInfo("Login", "_LOGINPROBLEM make url ");
						String serverHost = "";
						try {
							JSONObject serverResponse = new JSONObject(msg.obj.toString());
							String host = serverResponse.getString("host");
							String port = serverResponse.getString("port");
							String proto = serverResponse.getString("proto");
							serverHost = proto + "://" + host + ":" + port;
						} catch (Exception e) {
							e.printStackTrace();
						}
						utils.Logger.logInfo("Login", "_LOGINPROBLEM check try to socket connect");

						SocketConnection.connect(serverHost);
					} else if (msg.what == RequestCodes.CONNECTED) {
						utils.Logger.logInfo("Login", "_LOGINPROBLEM Socket is connected");
						checkSessionAndLogin();
					} else if (msg.what == RequestCodes.guestAvatarResponse) {
						try {
							JSONArray jar = new JSONObject(msg.obj.toString()).getJSONArray("data");
							Intent guestIntent = new Intent(Login.this, GuestLogin.class);
							guestIntent.putExtra("data", jar.toString());
							// Waiting for this request code is what routes the chosen avatar to
							// loginAsGuest in onActivityResult.
							startActivityForResult(guestIntent, RequestCodes.guestAvatarRequestCode);
							if (progressDialog != null) {
								if (progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
							}

						} catch (Exception e) {
							utils.Logger.logInfo("Login", "Info.GUEST_AVATAR_RESPONSE == EXP == " + e);
							e.printStackTrace();
						}

					}

					return false;
				}
			});

			if (serverMode == 0) {

				if (AdManager.isAdEnabled()) {
					dialogBuilder = new AlertDialog.Builder(Login.this);

					// set title
					dialogBuilder.setTitle("Select server");

					// set dialog message
					dialogBuilder.setMessage("Select server to connect...").setCancelable(false).setNeutralButton("Local", new DialogInterface.OnClickListener() {

						// Each button sets AdManager.serverUrl and then requests serverUrl +
						// serverChoiceKey, whose reply goes through loginHandler.
						public void onClick(DialogInterface dialog, int id) {

							dialog.cancel();
							if (AdManager.isAdEnabled()) {
								Log.e("check connection", "Local: 1111");
								AdManager.serverUrl = AdManager.devServerUrl;
								String serverUrl = AdManager.serverUrl + AdManager.serverChoiceKey;
								requestServerChoice(serverUrl);
							}
						}
					}).setPositiveButton("Dev", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							dialog.cancel();
							if (AdManager.isAdEnabled()) {
								Log.e("check connection", "Dev: 2222");

								AdManager.serverUrl = AdManager.devServerUrl;
								String serverUrl = AdManager.serverUrl + AdManager.serverChoiceKey;
								requestServerChoice(serverUrl);
							}
						}
					}).setNegativeButton("Live", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							dialog.cancel();
							if (AdManager.isAdEnabled()) {
								Log.e("check connection", "Live: 33333");
								AdManager.serverUrl = AdManager.liveServerUrl;
								String serverUrl = AdManager.serverUrl + AdManager.serverChoiceKey;
								requestServerChoice(serverUrl);
							}
						}
					});

					// create alert dialog
					dialog = dialogBuilder.create();

					// show it
					if (!Login.this.isFinishing() && !dialog.isShowing()) {
						dialog.show();
					}
				}

				else {

					// This path skips the HTTP server choice and connects directly to
					// AdManager.socketUrl.
					SocketConnection.connect(AdManager.socketUrl);

				}

			} else {

				// serverMode 1 queries the live server's choice endpoint without showing any
				// chooser.
				if (AdManager.isAdEnabled()) {
					AdManager.serverUrl = AdManager.liveServerUrl;
					String serverUrl = AdManager.serverUrl + AdManager.serverChoiceKey;
					requestServerChoice(serverUrl);
				}
			}

		}

		else {

			// Offline at start: Yes restarts Login with a cleared task, and No closes it.
			dialogBuilder = new AlertDialog.Builder(Login.this);

			// set title
			dialogBuilder.setTitle("Internet connection Problem");

			// set dialog message
			dialogBuilder.setMessage("if you want to reconnect then press yes button").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Intent intent = new Intent(Login.this, Login.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					finish();
				}
			}).setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					finish();
				}
			});
			dialog = dialogBuilder.create();

			// Show is guarded because the activity may be finishing or its window may be invalid
			// by now.
			try {
				// show it
				if (!Login.this.isFinishing() && !dialog.isShowing()) {
					dialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Both checks are independent ifs. CONFIG stores the payload for the next home launch, and MMR
	 * finishes this activity, stops reconnecting, closes the socket and opens MaintenanceScreen
	 * with the raw data.
	 */
	public void createMaintenanceHandler() {
		maintenanceHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == RequestCodes.CONFIG) {
					try {

						// Kept until a reply handler passes it to home as the "config" extra and
						// then clears it.
						launchConfig = msg.obj.toString();

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				if (msg.what == RequestCodes.MMR) {

					finish();

					// Reconnect is turned off first so the socket stays closed while the
					// maintenance screen is shown.
					try {
						SocketConnection.autoReconnect = false;
						SocketConnection.socket.disconnect();
					} catch (Exception e) {

						utils.Logger.logInfo("Login", "" + e);
					}

					Intent intent = new Intent(Login.this, MaintenanceScreen.class);
					intent.putExtra("data", msg.obj.toString());
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
				return false;
			}
		});
	}

	/**
	 * Fetches the server choice and forwards the raw response to loginHandler as serverChosen.
	 * On error a dialog offers to send the same request again.
	 */
	private void requestServerChoice(final String serverUrl) {

		// The "chooseServer" tag, disabled caching and HIGH priority mean that each call,
		// including every retry, goes to the network.
		com.androidnetworking.common.ANRequest.GetRequestBuilder strReq = com.androidnetworking.AndroidNetworking.get(serverUrl);
		strReq.setTag("chooseServer");
		strReq.doNotCacheResponse();
		strReq.setPriority(com.androidnetworking.common.Priority.HIGH);

		strReq.build().getAsString(new com.androidnetworking.interfaces.StringRequestListener() {

			@Override
			public void onResponse(String response) {
				utils.Logger.logInfo("Login", "Response >> " + response);
				// If the handler is null, the reply is dropped and no socket connection is
				// attempted.
				if (loginHandler != null) {
					Message gameEventMessage = new Message();
					gameEventMessage.obj = response;
					gameEventMessage.what = RequestCodes.serverChosen;
					loginHandler.sendMessage(gameEventMessage);
				}
			}

			@Override
			public void onError(com.androidnetworking.error.ANError error) {
				error.printStackTrace();
				// No dialog is shown for a finishing activity, because its window may no longer be
				// valid.
				if (Login.this.isFinishing()) {
					return;
				}
				dialog = new AlertDialog.Builder(Login.this).setTitle("Internet connection Problem").setMessage("if you want to reconnect then press yes button").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface retryDialog, int id) {
						retryDialog.cancel();
						// Yes repeats the same URL, and it can do so as many times as the user
						// accepts; No closes Login.
						requestServerChoice(serverUrl);
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface retryDialog, int id) {
						retryDialog.cancel();
						finish();
					}
				}).create();
				dialog.show();
			}
		});
	}

	/**
	 * Caches the raw response in SPreferenceManager.moreGamesData. On error it keeps whatever value
	 * it held before.
	 */
	private void fetchMoreGames(String serverUrl) {

		// The "moreGameCall" tag, disabled caching and HIGH priority are set as for the server
		// choice request.
		com.androidnetworking.common.ANRequest.GetRequestBuilder strReq = com.androidnetworking.AndroidNetworking.get(serverUrl);
		strReq.setTag("moreGameCall");
		strReq.doNotCacheResponse();
		strReq.setPriority(com.androidnetworking.common.Priority.HIGH);

		strReq.build().getAsString(new com.androidnetworking.interfaces.StringRequestListener() {

			@Override
			public void onResponse(String response) {
				utils.Logger.logInfo("Login", "More Gmae Response " + response);
				SPreferenceManager.moreGamesData = response;

			}

			@Override
			public void onError(com.androidnetworking.error.ANError error) {
				error.printStackTrace();
			}
		});
	}

	public void loadAppVersion() {
		// versionName becomes the "v" field of every sign-up payload; on failure, the previous
		// value remains.
		try {
			UserSession.appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openStorePage() {
		// The market: scheme opens the store app; when no app handles it,
		// ActivityNotFoundException triggers the web-page fallback below.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent gotoStore = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(gotoStore);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
		}
	}

	/**
	 * Writes the broadcast registration id into both the GCM id and the serial-number preference.
	 */
	private class RegistrationReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String registrationId = intent.getStringExtra("registration_id");
			utils.Logger.logInfo("Login", "Registration Id : " + registrationId);
			SPreferenceManager.setGcmRegistrationId(registrationId);
			SPreferenceManager.setSerialNumber(registrationId);
		}
	}

	/**
	 * Shows the wait dialog, sends GuestSignup with the chosen avatar URL as "pp", and then stores
	 * login type GUEST, the device id and the name so checkSessionAndLogin can replay it on the
	 * next launch. An exception at any step is printed, and the wait dialog stays up.
	 */
	private void loginAsGuest(String userName, String customAvatarUrl) {
		try {

			showWaitDialog();

			JSONObject data_arr = new JSONObject();
			data_arr.put("ult", "GUEST");
			data_arr.put("det", "android");
			data_arr.put("dids", SPreferenceManager.getGcmRegistrationId());
			data_arr.put("sno", SPreferenceManager.getSerialNumber());
			data_arr.put("pushid", SPreferenceManager.pushId);
			data_arr.put("pp", customAvatarUrl);
			data_arr.put("v", UserSession.appVersion);
			data_arr.put("referrer", SPreferenceManager.referrer);

			JSONObject object = new JSONObject();
			object.put("data", data_arr);
			object.put("en", "GuestSignup");
			Log.e("Login", "LoginAsGuest: check device id  " + SPreferenceManager.getGcmRegistrationId());
			SocketConnection.sendEvent("req", object);

			// save in session and preferences
			SPreferenceManager.setLoginType("GUEST");
			SPreferenceManager.setCdId(SPreferenceManager.getGcmRegistrationId());
			SPreferenceManager.setCsNo(serialNumber);
			SPreferenceManager.setGuestName(userName);
			SPreferenceManager.setLun(userName);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Plays the splash in four stages. The rocket frames play first. The rocket then rises and
	 * fades over 1500 ms, the text grows 3.5 times and fades over 800 ms, and finally the whole
	 * layout fades over 500 ms and is hidden. Each stage starts in the previous stage's end
	 * callback.
	 */
	private class RocketSplash {

		private RocketSplash() {

		}

		private void startRocketIntro() {
			welritiaLogo = (ImageView) findViewById(R.id.welritia_a1);
			welritiaText = (ImageView) findViewById(R.id.welritia_txt1);
			welritiaLayout = (FrameLayout) findViewById(R.id.welritia_layout2);
			welritiaLayout.setVisibility(View.VISIBLE);
			// onFrameComplete is invoked by TimedAnimationDrawable once the sum of the frame
			// durations has elapsed.
			final TimedAnimationDrawable rocket = new TimedAnimationDrawable((AnimationDrawable) getResources().getDrawable(R.drawable.rocket_animation)) {
				@Override
				void onFrameComplete() {
					AnimationSet set = new AnimationSet(false);
					// Upward distance = deviceHeight/2 + deviceWidth*262/1280; with deviceHeight
					// 1080 and deviceWidth 1920 that is 540 + 393 = 933 px.
					TranslateAnimation trans = new TranslateAnimation(0, 0, 0, -(deviceHeight / 2 + ((deviceWidth * 262) / 1280)));
					trans.setDuration(1500);
					trans.setFillAfter(true);
					AlphaAnimation alpha = new AlphaAnimation(1, 0);
					alpha.setDuration(1500);
					alpha.setFillAfter(true);
					set.addAnimation(trans);
					set.addAnimation(alpha);
					set.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation anim) {
						}

						@Override
						public void onAnimationEnd(Animation anim) {
							welritiaLogo.setVisibility(View.INVISIBLE);
							AnimationSet animSet = new AnimationSet(true);
							// Scales about the view's center (0.5 of its own size on each axis),
							// so the text grows in place.
							ScaleAnimation scale = new ScaleAnimation(1, 3.5f, 1, 3.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
							scale.setFillAfter(true);
							scale.setDuration(800);
							AlphaAnimation alpha2 = new AlphaAnimation(1, 0);
							alpha2.setDuration(800);
							alpha2.setFillAfter(true);
							animSet.addAnimation(scale);
							animSet.addAnimation(alpha2);
							animSet.setFillAfter(true);
							welritiaText.startAnimation(animSet);
							animSet.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation textAnim) {

								}

								@Override
								public void onAnimationRepeat(Animation textAnim) {

								}

								// The text is set to GONE, and then the whole layout fades; GONE
								// at the end removes it from layout, since fillAfter alone only
								// keeps the faded look.
								@Override
								public void onAnimationEnd(Animation textAnim) {
									welritiaText.setVisibility(View.GONE);
									final FrameLayout layout = (FrameLayout) findViewById(R.id.welritia_layout2);
									AlphaAnimation alpha3 = new AlphaAnimation(1, 0);
									alpha3.setFillAfter(true);
									alpha3.setDuration(500);
									layout.startAnimation(alpha3);
									alpha3.setAnimationListener(new Animation.AnimationListener() {
										@Override
										public void onAnimationStart(Animation anim) {
										}

										@Override
										public void onAnimationRepeat(Animation anim) {
										}

										@Override
										public void onAnimationEnd(Animation anim) {
											layout.setVisibility(View.GONE);
										}
									});

								}
							});
						}

						@Override
						public void onAnimationRepeat(Animation anim) {

						}
					});
					welritiaLogo.startAnimation(set);
				}
			};
			welritiaLogo.setBackgroundDrawable(rocket);
			rocket.start();
			// For a deviceHeight of 1080: rocket_w = 1080*172/1280 = 145 and rocket_h =
			// 145*262/172 = 220.
			int rocket_w = (deviceHeight * 172) / 1280;
			int rocket_h = (rocket_w * 262) / 172;
			LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) welritiaLogo.getLayoutParams();
			lParams.rightMargin = (deviceHeight * 30) / 1280;
			lParams.width = rocket_w;
			lParams.height = rocket_h;
			// For the same 1080: txt_w = 1080*723/1280 = 610 and txt_h = 610*214/723 = 180.
			int txt_w = (deviceHeight * 723) / 1280;
			int txt_h = (txt_w * 214) / 723;
			LinearLayout.LayoutParams lParams2 = (LinearLayout.LayoutParams) welritiaText.getLayoutParams();
			lParams2.width = txt_w;
			lParams2.height = txt_h;
		}

		/**
		 * Wraps an AnimationDrawable so that an end callback fires once all frames have been
		 * shown; for example, ten frames of 50 ms call onFrameComplete 500 ms after start.
		 */
		public abstract class TimedAnimationDrawable extends AnimationDrawable {

			/**
			 * Copies each frame and its duration from the resource drawable, because
			 * AnimationDrawable offers no completion listener to attach to it directly.
			 */
			TimedAnimationDrawable(AnimationDrawable aniDrawable) {
				for (int i = 0; i < aniDrawable.getNumberOfFrames(); i++) {
					this.addFrame(aniDrawable.getFrame(i), aniDrawable.getDuration(i));
				}
			}

			// called once every frame has been shown
			abstract void onFrameComplete();

			/**
			 * Adds up all frame durations, giving the delay after which onFrameComplete is posted.
			 */
			int totalDuration() {
				int iDuration = 0;
				for (int i = 0; i < this.getNumberOfFrames(); i++) {
					iDuration += this.getDuration(i);
				}
				return iDuration;
			}

			Handler delayHandler;

			@Override
			public void start() {
				super.start();
				// A new Handler on the calling thread's looper is created on each start; earlier
				// posts are not removed, so each start call later runs onFrameComplete once.
				delayHandler = new Handler();
				delayHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						onFrameComplete();
					}
				}, totalDuration());
			}
		}
	}
}
