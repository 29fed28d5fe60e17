/*
 * Runs the main dashboard of a multiplayer game client. It builds and sizes the home screen from
 * the JSON in the DATA extra, sends requests to the game server through SocketConnection.sendEvent
 * when buttons are tapped, and reacts to the replies, which arrive as Message objects on the
 * static mainHandler and maintenanceHandler. onCreate must run first: it finds every view, parses
 * dashboardData and builds imageOptions before updateUserInfo reads them. onResume then registers
 * the handlers with the socket helper and walks the popup chain in showDailyRewards. The magic
 * box, free play, reconnect and maintenance countdowns run on java.util.Timer threads and post
 * back to the UI thread before touching views.
 */
package com.welritia.appsolitairemultiplayer;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.fragment.app.FragmentActivity;
import utils.Logger;
import utils.RewardVideoAds;
import utils.RewardVideoListener;
import utils.SlideAnimator;
import utils.SoundManager;

/**
 * Handles clicks from its own views in one onClick switch, and buddy taps from the nearby-players
 * fragment through the listener interface. Most state sits in instance fields bound to views found
 * in onCreate. Static fields can be reached from other classes without an instance of this
 * activity.
 */
public class home extends FragmentActivity implements View.OnClickListener, NearbyFragment.OnBuddyClickedListener {
	/**
	 * Set to 1 by the 229 branch of the main handler just before it starts a Facebook login.
	 */
	public static int pendingUiEvent;
	public static boolean isGameRunning;
	/**
	 * Unread notification count taken from the latest 216 message. The badge is visible only while
	 * this count is above zero.
	 */
	public static int notificationCount;
	/**
	 * Receives the server events handled in initMainHandler. It is static so postHomeMessage and
	 * other classes can post to it without a reference to this activity. It is set to null on
	 * logout, CLOSE and MMR, and onResume builds a new one when it finds null.
	 */
	public static Handler mainHandler;
	/**
	 * Cleared together with the other static handlers when the MMR maintenance switch happens.
	 */
	public static Handler secondaryHandler;
	/**
	 * Built in onResume when null and cleared in onDestroy and on MMR, so each new dashboard
	 * instance creates its own.
	 */
	public static Handler maintenanceHandler;
	/**
	 * After any update*Toggle call, each of these flags holds the inverse of the saved preference:
	 * a saved true leaves the field false. Its *Synced partner is written at the same moment.
	 * onResume re-applies the saved value whenever that relationship no longer holds.
	 */
	public static boolean soundEnabled = true;
	public static boolean soundEnabledSynced = true;
	public static boolean pushEnabled = true;
	public static boolean pushEnabledSynced = true;
	public static boolean magnetEnabled = true;
	public static boolean magnetEnabledSynced = true;
	public static boolean isSessionActive;
	/** Set by SocketConnection when a magic store reply arrives. */
	public static boolean magicStoreReceived;
	/**
	 * Magic box level, kept between 0 and 4. startMagicBoxTimer picks the progress range from it
	 * and raises it by one, capped at 4, each time a countdown ends.
	 */
	public static int magicBoxLevel;
	/**
	 * Written by startMagicBoxTimer to the same value as magicBoxLevel for levels 0 to 4.
	 */
	public static int magicBoxStage;
	/**
	 * True from the end of a magic box countdown until the next startMagicBoxTimer call resets it.
	 */
	public static boolean magicCollectReady;
	/**
	 * Image level pushed to the magic box screen's progress bar once per second.
	 * startMagicBoxTimer documents its ranges.
	 */
	public static float magicProgress;
	/**
	 * When onResume finds this set, it clears it and replays a Play Now tap through onClick.
	 */
	protected static boolean playNowPending;
	@SuppressLint("StaticFieldLeak")
	static TextView headToHeadButton;
	/**
	 * Assigned only in the Facebook login success path, which writes the Gson form of the access
	 * token into the myGamePreferences file.
	 */
	static SharedPreferences preferences;
	static SharedPreferences.Editor preferenceEditor;
	/**
	 * Makes sure the config extra is turned into an MMN message only once. onDestroy resets it so
	 * the next dashboard instance delivers the config again.
	 */
	static boolean configDelivered;

	public TextView usernameView, coinView, magicView, versionView, specialOfferLabel;
	/**
	 * Created once by initRewardedVideo, through initAds. It stays null until the first free-magic
	 * tap or 2026 message.
	 */
	public RewardVideoAds rewardedVideo;
	/**
	 * Waiting dialog shown while a rewarded video loads. It is dismissed and nulled when the ad
	 * loads, or dismissed by its own button.
	 */
	public Dialog rewardDialog;
	/**
	 * Filled from the ifl array of a GIFR message, one string per entry, while the activity is not
	 * paused.
	 */
	protected String[] friendList;
	/**
	 * Counts every magic box tick across all countdowns. Nothing in this class resets it.
	 */
	public int magicTicks = 0;

	TextView usTourButton, worldTourButton, questButton, notificationLabel, buddiesLabel, leaderboardLabel, freeMagicLabel,
	inviteLabel;
	TextView getMagicLabel, dailyBonusLabel, luckyDrawLabel, magicTimerLabel, freePlayTimerLabel, freePlayLabel, publicChatLabel;
	TextView teamButton, playNowButton = null;
	TextView notificationCounter, publicChatCounter;
	TextView weeklyLabel, historyLabel, nearbyLabel, questCounter, teamCounter;
	TextView coinToMagicText1, coinToMagicText2;
	FrameLayout specialOfferFrame, getMagicFrame, dailyBonusFrame, luckyDrawFrame;
	FrameLayout freeMagicContainer, inviteContainer, dasCoinFrame;
	LinearLayout coinContainer, magicContainer, fbLoginLayout;
	ImageView magicBoxImage, homeImageView, hallOfFameButton, weeklyButton, historyButton;
	ImageButton playImageButton;
	Button nearbyButton;
	DecimalFormat numberFormat;
	/**
	 * Intent last used to open the tournament game screen when a TS message arrives.
	 */
	Intent pendingIntent;
	/**
	 * Elapsed-realtime stamp shared by the 500 ms guard at the top of onClick and the longer
	 * per-button guards inside it.
	 */
	long lastClickTime = 0L;
	TranslateAnimation handAnimation;
	/**
	 * These countdowns are decremented on Timer threads and read inside the runnables those
	 * threads post to the UI thread.
	 */
	int reconnectCountdown, freePlayRemaining, magicCountdown;
	DisplayImageOptions imageOptions;
	Timer reconnectTimer, maintenanceTimer, freePlayTimer;
	Handler lateCallHandler, frameHandler;
	/**
	 * Seconds left before maintenance starts, counted down once per second by
	 * startMaintenanceTimer.
	 */
	Long maintenanceRemaining;
	LoginManager loginManager;
	/**
	 * Progress added each second of a magic box countdown. It is derived from the level and the
	 * countdown length.
	 */
	float magicIncrement;
	/**
	 * Ten coin images that fly to the coin counter in startCoinAnimation. Slot i plays the i-th
	 * animation built by SlideAnimator.
	 */
	ImageView[] magicCoinViews = new ImageView[10];
	/**
	 * Ten magic images that fly to the magic counter in animateMagicCollect, paired with
	 * SlideAnimator animations by index.
	 */
	ImageView[] magicGemViews = new ImageView[10];
	/**
	 * Read by showDailyRewards: a positive value opens the notification screen once, guarded by
	 * callNextShown.
	 */
	int pendingNotifications = 0;
	/**
	 * Set once the notification popup or the final late call has been reached in showDailyRewards,
	 * so neither repeats for this instance.
	 */
	boolean callNextShown = false;
	/**
	 * Message text plus sender id of the last 209 chat event. A repeat of the same pair is not
	 * counted again.
	 */
	String lastChatMessage = "";
	/**
	 * Next frame to draw for magicFrameRunnable and sparkleFrameRunnable. Each runnable resets its
	 * index to 0 after its last frame.
	 */
	int magicFrameIndex = 0;
	int sparkleFrameIndex = 0;
	/**
	 * Set by the first startHandAnimation call so later layout passes do not restart the hand
	 * animation.
	 */
	boolean handAnimating = false;

	/**
	 * Twenty-five frames that magicFrameRunnable plays once, 220 ms apart. The first frame is
	 * immediate and 24 delays follow, about 5.3 seconds in all.
	 */
	final int[] magicFrameIds = {R.drawable.fram1, R.drawable.fram2, R.drawable.fram3, R.drawable.fram4, R.drawable.fram5,
		R.drawable.fram6, R.drawable.fram7, R.drawable.fram8, R.drawable.fram9, R.drawable.fram10, R.drawable.fram11,
		R.drawable.fram12, R.drawable.fram13, R.drawable.fram14, R.drawable.fram15, R.drawable.fram16, R.drawable.fram17,
		R.drawable.fram18, R.drawable.fram19, R.drawable.fram20, R.drawable.fram21, R.drawable.fram22, R.drawable.fram23,
		R.drawable.fram24, R.drawable.fram25, };
	/**
	 * Four sparkle frames. The first is the same drawable as the last magic box frame, so the
	 * sparkle continues from where the box animation ends.
	 */
	final int[] sparkleFrameIds = {R.drawable.fram25, R.drawable.fram26, R.drawable.fram27, R.drawable.fram28, };

	/**
	 * Screen-pixel start and end points. The magicBox and coinTarget pair is for the flying magic
	 * images; the magicStart and coinStart pair is for the flying coins. Both are recomputed on
	 * every animation call.
	 */
	private int magicBoxX, magicBoxY, coinTargetX, coinTargetY;
	private int magicStartX, magicStartY, coinStartX, coinStartY;
	private SlideAnimator magicFlyAnimator, coinFlyAnimator;
	/**
	 * Background drawables of the daily bonus frame and the free play label. onCreate casts and
	 * starts them, so the layout must give both an animation-list background or the cast throws.
	 */
	private AnimationDrawable dailyBonusFrames, freePlayFrames;
	private RelativeLayout freePlayLayout;
	/**
	 * Partial wake lock acquired in onCreate and released in onDestroy.
	 */
	private PowerManager.WakeLock wakeLock;
	private ProgressDialog progressDialog;
	/**
	 * Set from the dashboard's _id by applyFbUserData or applyGuestUserData. Requests that put
	 * this value into their payload send it as it stands at that moment.
	 */
	private String userId = null;
	private TextView levelNameView;
	private ImageView closeButton, handImage, dailyHandImage;
	/**
	 * Given this activity as its context and the current mainHandler on every onResume.
	 */
	private SocketConnection socketHelper;
	private Timer mainTimer, magicTimer;
	private LinearLayout settingsButton;
	private Animation settingsHideAnim, settingsShowAnim;
	private ImageView soundButton, soundBackground, pushButton, pushBackground, magnetButton, magnetBackground, shareButton;
	/**
	 * Dot image of the toggle that was updated last. The animation end listeners write to it, then
	 * updateDotIndicators redraws all three dot images from the flags, so a stale target is
	 * corrected right away.
	 */
	private ImageView dotsTarget;
	private RelativeLayout settingsPanel;
	/**
	 * Tracks whether the settings panel was last opened. The hide animation's end listener sets
	 * both settings views to GONE.
	 */
	private boolean settingsOpen = false;
	private ScrollView settingsScroll;
	private ImageView feedbackButton, howToButton, rateButton, privacyButton, termsButton;
	/**
	 * Parsed from the DATA extra in onCreate. It stays null when the extra is missing or not valid
	 * JSON, and every reader catches the resulting exception.
	 */
	private JSONObject dashboardData;
	private Handler emptyHandler, avatarHandler;
	private FrameLayout soundFrame, notificationFrame, magnetFrame;
	/**
	 * Receives activity results through onActivityResult. showShareDialog replaces it with a fresh
	 * manager.
	 */
	private CallbackManager callbackManager;
	private String fbAccessToken;
	private TextView maintenanceNote;
	/**
	 * True between onPause and onResume. Several main handler branches skip UI work while it is
	 * set.
	 */
	private boolean isPaused = false;
	private LinearLayout fbLoginPlayLayout;
	/**
	 * Set to 1 when a winner result arrives while the app is in the background. onResume then
	 * opens the winner screen and sets it back to 0.
	 */
	private byte resumeAction = 0;
	/**
	 * Each popup in showDailyRewards opens at most once per activity instance. callNextAfterBonus
	 * adds callNext to the next combo store screen only once.
	 */
	private boolean weeklyWinnerShown = false, luckyDrawShown = false, teamWeeklyShown = false, callNextAfterBonus = false;
	/**
	 * firstLaunch lets initAds create the rewarded video object only once. rewardPending records a
	 * tap on an ad that was not ready yet; onAdLoaded plays the ad only if this flag is still set.
	 */
	private boolean firstLaunch = true, rewardPending = false;

	/**
	 * Draws one frame per run and re-posts itself 220 ms later until the last frame. It then
	 * resets the index without re-posting, so each start plays the 25 frames once.
	 * startMagicBoxFrames and startSparkleFrames remove both runnables before posting, so the two
	 * never interleave.
	 */
	Runnable magicFrameRunnable = new Runnable() {
		@Override
		public void run() {
			magicBoxImage.setBackgroundResource(magicFrameIds[magicFrameIndex]);
			magicFrameIndex++;
			if (magicFrameIndex >= magicFrameIds.length) {
				magicFrameIndex = 0;
			} else {
				if (frameHandler != null)
					frameHandler.postDelayed(this, 220);
			}
		}
	};
	/**
	 * Steps through the four sparkle frames the same way as magicFrameRunnable. One pass takes
	 * about 660 ms: the first frame is immediate and three 220 ms delays follow.
	 */
	Runnable sparkleFrameRunnable = new Runnable() {
		@Override
		public void run() {
			magicBoxImage.setBackgroundResource(sparkleFrameIds[sparkleFrameIndex]);
			sparkleFrameIndex++;
			if (sparkleFrameIndex >= sparkleFrameIds.length) {
				sparkleFrameIndex = 0;
			} else {
				if (frameHandler != null)
					frameHandler.postDelayed(this, 220);
			}
		}
	};

	/**
	 * Builds the RewardVideoAds object with a listener that links the ad to the server and to the
	 * waiting dialog. A reward sends AdMob_Reward with userId. A loaded ad is shown only if the
	 * user is still waiting and the app is in front. A closed ad starts loading the next one. An
	 * exception while building leaves rewardedVideo null.
	 */
	private void initRewardedVideo() {
		try {
			Logger.info("<<<<<< reward video Init_Video_Ad");
			RewardVideoListener listener = new RewardVideoListener() {

				@Override
				public void onRewarded() {
					Logger.info("<<<<<< reward video onRewarded");
					try {
						// The reward is reported over the socket. userId is the dashboard _id
						// stored by the apply*UserData methods.
						JSONObject dataobj = new JSONObject();
						dataobj.put("userId", home.this.userId);
						JSONObject object = new JSONObject();
						object.put("data", dataobj);
						object.put("en", "AdMob_Reward");
						Logger.info("print video reward end:" + object);
						SocketConnection.sendEvent("req", object);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onAdLoaded() {
					// The dialog and ad work is posted to the UI thread, where dialogs must be
					// handled.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {

							// The ad plays only when a tap asked for it and the app is still in
							// the foreground. Both branches clear the pending flag and close the
							// waiting dialog, so a later load never shows an ad on its own.
							if (rewardPending && isAppInForeground(home.this)) {

								rewardPending = false;
								if (rewardDialog != null) {
									rewardDialog.dismiss();
									rewardDialog = null;
								}
								if (rewardedVideo != null && rewardedVideo.isReady())
									rewardedVideo.showAd();
							} else {
								rewardPending = false;
								if (rewardDialog != null) {
									rewardDialog.dismiss();
									rewardDialog = null;
								}
							}
						}
					});

				}

				@Override
				public void onAdFailed() {
					Logger.info("<<<<<< reward video onRewardedVideoAdOpened");

				}

				@Override
				public void close() {
					Logger.info("<<<<<< reward video onRewardedVideoAdClosed");
					// Loading the next ad as soon as one closes lets the following free-magic tap
					// play it at once.
					loadRewardedVideoAd();
				}

			};
			rewardedVideo = new RewardVideoAds(this, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reuses one ProgressDialog. It is made non-cancelable, so it stays up until the main handler
	 * branch for the server reply hides it. It is not shown while the activity is finishing.
	 */
	private void showProgressDialog() {
		try {
			if (progressDialog == null)
				progressDialog = new ProgressDialog(this);

			progressDialog.setMessage("Please wait...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			if (!isFinishing())
				progressDialog.show();
		} catch (Exception exp) {
			Logger.logInfo("home", "ShowProgressDialog == EXP == " + exp);
			exp.printStackTrace();
		}
	}

	/**
	 * Does nothing when the dialog was never created or is not showing.
	 */
	private void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	/**
	 * Starts the Facebook login with three read permissions and registers the callback for the
	 * result. On success the token is saved, the Graph me request fetches the profile, the profile
	 * fields are stored in SPreferenceManager, and two seconds later this screen finishes and
	 * Login starts. Cancel and error re-enable the two login layouts that onClick disabled and
	 * close the wait dialog.
	 */
	private void facebookLogin() {
		loginManager = LoginManager.getInstance();
		List<String> permissionNeeds = Arrays.asList("public_profile", "user_friends", "email");
		loginManager.logInWithReadPermissions(home.this, permissionNeeds);
		loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				AccessToken accessToken = loginResult.getAccessToken();

				// Both the token string and the whole AccessToken serialized by Gson are kept. The
				// JSON goes into the myGamePreferences file under tokenPROSKEY.
				fbAccessToken = accessToken.getToken();
				String token = new Gson().toJson(accessToken);
				preferences = getSharedPreferences("myGamePreferences", 0);
				preferenceEditor = preferences.edit();
				preferenceEditor.putString("tokenPROSKEY", token);
				preferenceEditor.apply();
				fbAccessToken = loginResult.getAccessToken().getToken();
				// The profile request runs asynchronously with the fields set after the callback.
				// onCompleted runs when the response returns.
				GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
						new GraphRequest.GraphJSONObjectCallback() {
					@Override
					public void onCompleted(JSONObject object, GraphResponse response) {
						try {
							JSONObject dataobj = new JSONObject();
							JSONObject object1 = new JSONObject();
							object1.put("data", dataobj);
							object1.put("en", "logout");
							// A logout event goes out on the current socket session before the
							// Facebook profile data is stored.
							SocketConnection.sendEvent("req", object1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						SPreferenceManager.setFbUserAccessToken(fbAccessToken);
						String id;
						String email;

						// Without an id the login stops and the dialog is hidden. email is optional
						// and stays empty when the profile has none.
						try {
							showProgressDialog();
							id = object.getString("id");
							SPreferenceManager.setFbId(id);
							SPreferenceManager.setFbUserAccessToken(fbAccessToken);
							email = "";
						} catch (JSONException e) {
							hideProgressDialog();
							e.printStackTrace();
							return;
						} catch (Exception e) {
							hideProgressDialog();
							return;
						}
						try {
							// A profile without an email throws here. The exception is only
							// printed, and email keeps its empty value.
							email = object.getString("email");
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							String name = object.getString("name");
							// The picture address is built from the profile id with a fixed 90 by
							// 90 size.
							String imageUrl = "https://graph.facebook.com/v2.2/" + id + "/picture?height=90&width=90";
							// The current user id is set to the stored guest user id before the
							// Facebook fields are saved.
							SPreferenceManager.setCurrentUserId(SPreferenceManager.getGuestUserId());
							JSONArray resultArray = new JSONArray();
							resultArray.put("public_profile");
							resultArray.put("user_friends");
							resultArray.put("email");
							// The signup payload carries login type FB, the serial number, name,
							// email, Facebook id, the granted permissions, the token, app version,
							// referrer, push id, gift code, device type, picture and registration
							// id.
							final JSONObject jObj = new JSONObject();
							jObj.put("ult", "FB");
							jObj.put("sno", SPreferenceManager.getSerialNumber());
							jObj.put(ProfileKeys.nameKey, name);
							jObj.put(ProfileKeys.emailKey, email);
							jObj.put(ProfileKeys.facebookIdKey, id);
							jObj.put("prms", resultArray);
							jObj.put("at", fbAccessToken);
							jObj.put("v", UserSession.appVersion);
							jObj.put("referrer", SPreferenceManager.referrer);
							jObj.put("pushid", SPreferenceManager.pushId);
							jObj.put("giftCode", UserSession.giftCode);
							jObj.put("det", "android");
							jObj.put(ProfileKeys.pictureKey, imageUrl);
							jObj.put("dids", SPreferenceManager.getGcmRegistrationId());
							// The same profile values are also written to SPreferenceManager
							// before the switch to Login.
							SPreferenceManager.setLoginType("FB");
							SPreferenceManager.setCsNo(Build.SERIAL);
							SPreferenceManager.setFName(name);
							SPreferenceManager.setLun(name);
							SPreferenceManager.setFEmail(email);
							SPreferenceManager.setFid(id);
							SPreferenceManager.setFriendUrl(imageUrl);
							SPreferenceManager.setCdId(SPreferenceManager.getGcmRegistrationId());
							final JSONObject object1 = new JSONObject();
							object1.put("data", jObj);
							object1.put("en", "FBSignup");
							Handler handler = new Handler();
							// Two seconds later this activity finishes and Login starts with a
							// fade. The wait dialog is shown again in the meantime.
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									finish();
									Intent resultIntent = new Intent(getApplicationContext(), Login.class);
									resultIntent.addFlags(335577088);
									startActivity(resultIntent);
									overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
								}
							}, 2000);
							showProgressDialog();
						} catch (JSONException e) {
							hideProgressDialog();
							e.printStackTrace();
						} catch (Exception e) {
							hideProgressDialog();
						}
					}

				});
				Bundle parameters = new Bundle();
				// Fields requested from the Graph API. Profiles may lack email or birthday.
				parameters.putString("fields", "id,name,email, birthday");
				request.setParameters(parameters);
				request.executeAsync();
			}

			@Override
			public void onCancel() {
				// onClick disabled both login layouts before calling facebookLogin. They are
				// enabled again here so the user can retry.
				fbLoginLayout.setEnabled(true);
				fbLoginPlayLayout.setEnabled(true);
				if (progressDialog != null) {
					if (progressDialog.isShowing())
						progressDialog.dismiss();
				}
			}

			@Override
			public void onError(FacebookException error) {

				fbLoginLayout.setEnabled(true);
				fbLoginPlayLayout.setEnabled(true);

				try {
					if (progressDialog != null) {
						if (progressDialog.isShowing())
							progressDialog.dismiss();
					}
				} catch (Exception exp) {
					exp.printStackTrace();
				}
			}
		});
	}

	/**
	 * Copies the Facebook user's dashboard payload into UserSession, SPreferenceManager and the
	 * top bar. All reads share one try block, so a missing key stops everything after it: a
	 * payload without rfl leaves name, userId and the views unset. New users (isNew 1) are sent to
	 * the tutorial. Others with a positive rifc are sent to the gift screen at index 2.
	 */
	private void applyFbUserData() {
		try {
			Logger.logInfo("home", "LOG FROM HOME SCREEN   DATA1 = " + dashboardData);
			// autoFoundation on turns on the magnet config. updateMagnetToggle also reports
			// magnetStatus to the server.
			ConfigValues.autoFoundation = dashboardData.getJSONObject("data").getString("autoFoundation").equals("on");
			updateMagnetToggle(ConfigValues.autoFoundation);
			String level = dashboardData.getJSONObject("data").getJSONObject("level").getString("name");
			int coin = dashboardData.getJSONObject("data").getInt("coin");
			int magic = dashboardData.getJSONObject("data").getInt("magic");
			if (dashboardData.getJSONObject("data").has("tpost"))
				SPreferenceManager.setEmptyFlag(dashboardData.getJSONObject("data").getBoolean("tpost"));
			SPreferenceManager.isShared = dashboardData.getJSONObject("data").getInt("isShared");
			SPreferenceManager.isLiked = dashboardData.getJSONObject("data").getInt("isLiked");
			AdManager.setLink(dashboardData.getJSONObject("data").getString("rfl"));
			String name = dashboardData.getJSONObject("data").getString("un");
			Boolean isStucked = dashboardData.getJSONObject("data").getBoolean("isStucked");
			String image = dashboardData.getJSONObject("data").getString("pp");
			// This userId is what later requests such as AdMob_Reward and the store plans carry.
			userId = dashboardData.getJSONObject("data").getString("_id");
			Logger.logInfo("home", "_IMAGELOADING PROBLEM START:::::");
			// The country flag is optional: a missing countryFlag is caught here and does not stop
			// the outer block.
			try {
				String countryFlag = dashboardData.getJSONObject("data").getString("countryFlag");
				UserSession.userFlagUrl = ServerConfig.baseUrl + countryFlag;
			} catch (Exception e) {
				e.printStackTrace();
			}
			UserSession.userId = userId;
			UserSession.profileImageUrl = SPreferenceManager.formatUrl(image);
			UserSession.coinBalance = String.valueOf(coin);
			UserSession.userName = name;
			// The picture is loaded from the raw pp value, while UserSession keeps the formatUrl
			// version of it.
			ImageLoader.getInstance().displayImage(image, homeImageView, imageOptions);

			usernameView.setText(UserSession.userName);
			levelNameView.setText(level);
			// Coins are shortened by formatAmount. Magic is shown in full, grouped by thousands
			// through numberFormat.
			String coinText = formatAmount(coin);
			coinView.setText(coinText);
			String magicText = numberFormat.format(magic);
			magicView.setText(magicText);
			UserSession.magicCount = magic;
			Logger.logInfo("home", "_check magic" + UserSession.magicCount);
			if (1 == dashboardData.getJSONObject("data").getInt("isNew")) {
				Intent intent = new Intent(this, Activity_start_tutorial.class);
				startActivity(intent);
			} else {
				if (dashboardData.getJSONObject("data").optInt("rifc") > 0) {
					Intent intent = new Intent(this, Activity_GiftScreen.class);
					intent.putExtra("rifc", dashboardData.getJSONObject("data").getInt("rifc"));
					intent.putExtra("index", 2);
					startActivity(intent);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Creates the rewarded video object on the first call only, then asks for an ad on every call.
	 */
	private void initAds() {
		try {
			if (firstLaunch) {
				firstLaunch = false;
				initRewardedVideo();
			}
			loadRewardedVideoAd();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* Opens one randomly chosen offer screen unless a game is running */
	private void openInstantScreen() {
		// randomBetween(1, 2) returns 1 or 2 with equal chance: 1 opens the single bonus offer and
		// 2 the more-games screen. Nothing opens while MainActivity.isRunning is set.
		try {
			SPreferenceManager.getLoginType().equals("GUEST");
			int openScreen = randomBetween(1, 2);
			Logger.logInfo("home", "openScreen called...............! " + openScreen);
			if (!MainActivity.isRunning) {
				Logger.logInfo("home", "MainActivity is not running............!");
				if (openScreen == 1) {
					Intent instantCallIntent = new Intent(this, BonusOffer_Activity_new.class);
					instantCallIntent.putExtra("single", true);
					startActivity(instantCallIntent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				} else if (openScreen == 2) {
					Intent offerIntent = new Intent(this, MoreGameActivity.class);
					startActivity(offerIntent);
				} else if (openScreen == 3) {
					openChallengeFriends();
				}
			} else {
				Logger.logInfo("home", "MainActivity is running...................!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* Opens the next pending popup screen shown after login */
	private void showDailyRewards() {
		// Runs on every onResume and after the daily bonus is collected (10550). Each call opens
		// at most one screen, and the shown flags move the chain forward: gift, weekly winner,
		// lucky draw, team weekly, notifications, then a 10182 late call. Only returning users
		// (isNew 0) with fs equal to magic or bonus take part. The bonus path skips the three
		// contest screens.
		Logger.logInfo("home", "setDailyRewards called.........!");
		try {
			if (dashboardData != null) {
				if (dashboardData.getJSONObject("data").getInt("isNew") == 0) {
					if (dashboardData.getJSONObject("data").has("fs")) {
						if (dashboardData.getJSONObject("data").getString("fs").equals("magic")) {
							// The gift screen has no shown flag, so it opens on every call while
							// giftResponse is not empty.
							if (SPreferenceManager.giftResponse.length() > 0) {
								Intent intent = new Intent(this, Activity_GiftScreen.class);
								intent.putExtra("index", 1);
								startActivity(intent);
							} else if (!weeklyWinnerShown && SPreferenceManager.weeklyWinnerData != null) {
								Logger.logInfo("home", "Opening Weekly Winner screen...................!");
								weeklyWinnerShown = true;
								try {
									boolean find = false;
									JSONObject weeklyWinnerInfo = null;
									int position = 0;
									// Looks for the current user in the weekly winners list.
									// position is the 1-based rank, so the third entry gives 3. If
									// the user is absent, weeklyWinnerInfo is left on the last
									// entry, but only the found branch reads it.
									JSONObject object = new JSONObject(SPreferenceManager.weeklyWinnerData);
									JSONArray weeklyWinners = object.getJSONObject("data").getJSONArray("users");
									for (int i = 0; i < weeklyWinners.length(); i++) {
										weeklyWinnerInfo = weeklyWinners.getJSONObject(i);
										position = i + 1;
										if (UserSession.userId.equals(weeklyWinnerInfo.getString("_id"))) {
											find = true;
											break;
										}
									}
									// A listed user gets the personal winner screen with magic,
									// picture, id and rank. Anyone else gets the contest list
									// built from the stored weeklyWinnerData.
									if (find) {
										Intent intent1 = new Intent(this, Activity_UserWeeklyWinner.class);
										intent1.putExtra("m", weeklyWinnerInfo.getInt("magic"));
										intent1.putExtra("pp", weeklyWinnerInfo.getString("pp"));
										intent1.putExtra("id", weeklyWinnerInfo.getString("_id"));
										intent1.putExtra("index", position);
										intent1.putExtra("callNext", 1);
										startActivity(intent1);
									} else {
										Intent intent1 = new Intent(this, WeeklyContest.class);
										intent1.putExtra("index", 1);
										intent1.putExtra("callNext", 1);
										intent1.putExtra("data", SPreferenceManager.weeklyWinnerData);
										startActivity(intent1);
									}
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							} else if (!luckyDrawShown && dashboardData.getJSONObject("data").getInt("collectLucky") == 1) {
								Logger.logInfo("home", "Opening Lucky Draw..............!");
								luckyDrawShown = true;
								Intent intent = new Intent(this, Activity_LuckyDraw.class);
								intent.putExtra("showWinner", 1);
								intent.putExtra("callNext", 1);
								startActivity(intent);
							} else if (!teamWeeklyShown && dashboardData.getJSONObject("data").has("TM_screen")
									&& dashboardData.getJSONObject("data").getInt("TM_screen") == 1) {
								Logger.logInfo("home", "Opening Team Weekly winner............!");
								teamWeeklyShown = true;
								Intent tmWeeklyIntent = new Intent(this, Activity_TeamWeekly.class);
								tmWeeklyIntent.putExtra("callNext", 1);
								startActivity(tmWeeklyIntent);
							} else if (pendingNotifications > 0 && !callNextShown) {
								callNextShown = true;
								Intent intent = new Intent(this, Activity_Notification.class);
								intent.putExtra("callNext", 1);
								startActivity(intent);
							} else {
								// When nothing is left to show, 10182 makes the main handler
								// schedule a 10181 three minutes later. That opens an instant
								// offer screen only if the dashboard is not paused by then.
								callNextShown = true;
								home.postHomeMessage(10182);
							}
						} else if (dashboardData.getJSONObject("data").getString("fs").equals("bonus")) {
							if (SPreferenceManager.giftResponse.length() > 0) {
								Intent intent = new Intent(this, Activity_GiftScreen.class);
								intent.putExtra("index", 1);
								startActivity(intent);
							} else if (pendingNotifications > 0 && !callNextShown) {
								callNextShown = true;
								Intent intent = new Intent(this, Activity_Notification.class);
								intent.putExtra("callNext", 1);
								startActivity(intent);
							} else {
								callNextShown = true;
								home.postHomeMessage(10182);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets each toggle's dots from its flag: green when the flag is false, which after
	 * update*Toggle means the saved setting is on, and white otherwise.
	 */
	private void updateDotIndicators() {
		if (!soundEnabled) {
			soundBackground.setImageResource(R.drawable.green_dots);
		} else {
			soundBackground.setImageResource(R.drawable.white_dots);
		}
		if (!pushEnabled) {
			pushBackground.setImageResource(R.drawable.green_dots);
		} else {
			pushBackground.setImageResource(R.drawable.white_dots);
		}
		if (!magnetEnabled) {
			magnetBackground.setImageResource(R.drawable.green_dots);
		} else {
			magnetBackground.setImageResource(R.drawable.white_dots);
		}
	}

	/**
	 * Guest version of applyFbUserData, with the same single try block and the same tutorial or
	 * gift routing. Differences: a missing tpost sets the empty flag to false, the name is also
	 * saved with setLun, and the picture is loaded from the formatUrl version.
	 */
	private void applyGuestUserData() {
		try {
			ConfigValues.autoFoundation = dashboardData.getJSONObject("data").getString("autoFoundation").equals("on");
			updateMagnetToggle(ConfigValues.autoFoundation);
			String level;
			level = dashboardData.getJSONObject("data").getJSONObject("level").getString("name");
			if (dashboardData.getJSONObject("data").has("tpost"))
				SPreferenceManager.setEmptyFlag(dashboardData.getJSONObject("data").getBoolean("tpost"));
			else
				SPreferenceManager.setEmptyFlag(false);
			int coin = dashboardData.getJSONObject("data").getInt("coin");
			int magic = dashboardData.getJSONObject("data").getInt("magic");
			String name = dashboardData.getJSONObject("data").getString("un");
			SPreferenceManager.setLun(name);
			Boolean isStucked = dashboardData.getJSONObject("data").getBoolean("isStucked");
			String image = dashboardData.getJSONObject("data").getString("pp");
			userId = dashboardData.getJSONObject("data").getString("_id");
			UserSession.userId = userId;
			UserSession.profileImageUrl = SPreferenceManager.formatUrl(image);
			UserSession.coinBalance = String.valueOf(coin);
			UserSession.userName = name;
			AdManager.setLink(dashboardData.getJSONObject("data").getString("rfl"));
			ImageLoader.getInstance().displayImage(UserSession.profileImageUrl, homeImageView, imageOptions);
			usernameView.setText(UserSession.userName);
			levelNameView.setText(level);
			String coinText = formatAmount(coin);
			coinView.setText(coinText);
			String magicText = numberFormat.format(magic);
			magicView.setText("" + magicText);
			UserSession.magicCount = magic;
			if (1 == dashboardData.getJSONObject("data").getInt("isNew")) {
				Intent intent = new Intent(this, Activity_start_tutorial.class);
				startActivity(intent);
			} else {
				if (dashboardData.getJSONObject("data").optInt("rifc") > 0) {
					Intent intent = new Intent(this, Activity_GiftScreen.class);
					intent.putExtra("rifc", dashboardData.getJSONObject("data").getInt("rifc"));
					intent.putExtra("index", 2);
					startActivity(intent);
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/* Scales the dashboard views to the screen, based on a 720x1280 design */
	private void applyScreenSizes() {
		final int screenWidth = getResources().getDisplayMetrics().widthPixels;
		final int screenHeight = getResources().getDisplayMetrics().heightPixels;
		Logger.logInfo("home", "screenwidth---" + screenWidth + "----screenheight--" + screenHeight);
		// Each size is a share of the screen width over 720 or the height over 1280, and widths
		// mostly follow from heights by the artwork's ratio. On a 1080 by 1920 screen the top bar
		// is 1920*90/1280 = 135 px high and the profile box is 135*264/90 = 396 px wide.
		int topBarHeight = screenHeight * 90 / 1280;
		int profileWidth = topBarHeight * 264 / 90;
		LinearLayout.LayoutParams profileParams = (LinearLayout.LayoutParams) ((LinearLayout) findViewById(R.id.set_profile_window))
				.getLayoutParams();
		profileParams.height = topBarHeight;
		profileParams.width = profileWidth;
		LinearLayout.LayoutParams dailyBonusParams = (LinearLayout.LayoutParams) dailyBonusFrame.getLayoutParams();
		int dailyBonusHeight = screenHeight * 123 / 1280;
		// Integer arithmetic truncates at each step: on a 1920 px screen dailyBonusHeight is
		// 1920*123/1280 = 184, and the width equals it because the ratio is 123/123.
		dailyBonusParams.width = dailyBonusHeight * 123 / 123;
		dailyBonusParams.height = dailyBonusHeight;
		LinearLayout.LayoutParams luckyDrawParams = (LinearLayout.LayoutParams) luckyDrawFrame.getLayoutParams();
		int luckyDrawHeight = screenHeight * 122 / 1280;
		luckyDrawParams.width = luckyDrawHeight * 140 / 122;
		luckyDrawParams.height = luckyDrawHeight;
		LinearLayout.LayoutParams freeMagicParams = (LinearLayout.LayoutParams) freeMagicContainer.getLayoutParams();
		int freeMagicHeight = screenHeight * 129 / 1280;
		freeMagicParams.width = freeMagicHeight * 144 / 129;
		freeMagicParams.height = freeMagicHeight;
		FrameLayout.LayoutParams getMagicLabelParams = (FrameLayout.LayoutParams) getMagicLabel.getLayoutParams();
		// smallMargin and levelHeight come from chained assignments so later views can reuse the
		// same values.
		int smallMargin = getMagicLabelParams.topMargin = screenHeight * 10 / 1280;
		getMagicLabelParams.width = screenWidth * 80 / 720;
		LinearLayout.LayoutParams dasCoinParams = (LinearLayout.LayoutParams) dasCoinFrame.getLayoutParams();
		int dasCoinHeight = screenHeight * 120 / 1280;
		dasCoinParams.width = dasCoinHeight * 120 / 120;
		dasCoinParams.height = dasCoinHeight;
		int levelHeight = ((FrameLayout.LayoutParams) coinToMagicText1.getLayoutParams()).bottomMargin = screenHeight * 30 / 1280;
		((FrameLayout.LayoutParams) coinToMagicText2.getLayoutParams()).bottomMargin = screenHeight * 2 / 1280;
		int picHeight = screenHeight * 64 / 1280;
		int picWidth = picHeight * 64 / 64;
		LinearLayout.LayoutParams picParams = (LinearLayout.LayoutParams) ((LinearLayout) findViewById(R.id.userPicContainer))
				.getLayoutParams();
		picParams.height = picHeight;
		picParams.width = picWidth;
		picParams.leftMargin = picWidth * 12 / 64;
		picParams.topMargin = picHeight * 8 / 64;
		LinearLayout.LayoutParams nameLevelParams = (LinearLayout.LayoutParams) ((LinearLayout) findViewById(R.id.userNameLevel))
				.getLayoutParams();
		nameLevelParams.leftMargin = screenWidth * 10 / 720;
		int nameBottomMargin = nameLevelParams.bottomMargin = screenHeight * 4 / 1280;
		((LinearLayout.LayoutParams) findViewById(R.id.levelContainer).getLayoutParams()).height = levelHeight;
		int coinBarWidth = topBarHeight * 173 / 90;
		LinearLayout.LayoutParams coinBarParams = (LinearLayout.LayoutParams) ((LinearLayout) findViewById(R.id.h_coinlin))
				.getLayoutParams();
		coinBarParams.height = topBarHeight;
		coinBarParams.width = coinBarWidth;
		((LinearLayout) findViewById(R.id.h_coinlin)).setPadding(screenWidth * 60 / 720, 0, 0, screenHeight * 7 / 1280);
		int magicBarWidth = topBarHeight * 156 / 90;
		LinearLayout magicBar = (LinearLayout) findViewById(R.id.getmagic);
		LinearLayout.LayoutParams magicBarParams = (LinearLayout.LayoutParams) magicBar.getLayoutParams();
		magicBarParams.height = topBarHeight;
		magicBarParams.width = magicBarWidth;
		// Top padding moves the magic text down about 38/91 of the bar height: 135*38/91 = 56 px
		// on a 1920 px screen.
		magicBar.setPadding(0, topBarHeight * 38 / 91, 0, 0);
		int settingsWidth = topBarHeight * 89 / 90;
		LinearLayout.LayoutParams settingsParams = (LinearLayout.LayoutParams) ((LinearLayout) findViewById(R.id.optSettings))
				.getLayoutParams();
		settingsParams.height = topBarHeight;
		settingsParams.width = settingsWidth;
		((LinearLayout.LayoutParams) ((LinearLayout) findViewById(R.id.linearLayout1)).getLayoutParams()).bottomMargin = smallMargin;
		int playHeight = screenHeight * 180 / 1280;
		// On a 1920 px screen the Play button is 1920*180/1280 = 270 px high and 270*592/180 = 888
		// px wide.
		int playWidth = playHeight * 592 / 180;
		playImageButton = (ImageButton) findViewById(R.id.imageButton1);
		ViewGroup.LayoutParams playParams = playImageButton.getLayoutParams();
		playParams.height = playHeight;
		playParams.width = playWidth;
		playImageButton.setLayoutParams(playParams);
		int fbPlayHeight = screenHeight * 117 / 1280;
		int fbPlayWidth = fbPlayHeight * 437 / 117;
		LinearLayout.LayoutParams fbPlayParams = (LinearLayout.LayoutParams) findViewById(R.id.fbLoginPlayScreen).getLayoutParams();
		fbPlayParams.height = fbPlayHeight;
		fbPlayParams.width = fbPlayWidth;
		LinearLayout.LayoutParams fbLogoParams = (LinearLayout.LayoutParams) findViewById(R.id.facebookLogo).getLayoutParams();
		int fbLogoHeight = screenHeight * 58 / 1280;
		int fbLogoWidth = fbLogoHeight * 57 / 58;
		fbLogoParams.height = fbLogoHeight;
		fbLogoParams.width = fbLogoWidth;
		int fbLogoBottomMargin = fbLogoParams.bottomMargin = screenHeight * 6 / 1280;
		int fbLogoLeftMargin = fbLogoParams.leftMargin = screenWidth * 24 / 720;
		FrameLayout.LayoutParams notificationParams = (FrameLayout.LayoutParams) notificationLabel.getLayoutParams();
		int menuHeight = screenHeight * 91 / 1280;
		int menuWidth = menuHeight * 89 / 91;
		notificationParams.width = menuWidth;
		notificationParams.height = menuHeight;
		publicChatLabel.setLayoutParams(notificationParams);
		LinearLayout.LayoutParams hallOfFameParams = (LinearLayout.LayoutParams) hallOfFameButton.getLayoutParams();
		hallOfFameParams.width = dailyBonusHeight * 249 / 123;
		hallOfFameParams.height = dailyBonusHeight;
		LinearLayout.LayoutParams leaderboardParams = (LinearLayout.LayoutParams) leaderboardLabel.getLayoutParams();
		leaderboardParams.width = menuWidth;
		leaderboardParams.height = menuHeight;
		LinearLayout.LayoutParams buddiesParams = (LinearLayout.LayoutParams) buddiesLabel.getLayoutParams();
		buddiesParams.width = menuWidth;
		buddiesParams.height = menuHeight;
		LinearLayout.LayoutParams fbTextParams = (LinearLayout.LayoutParams) findViewById(R.id.fbText).getLayoutParams();
		int fbTextHeight = screenHeight * 104 / 1280;
		int fbTextWidth = fbTextHeight * 340 / 104;
		fbTextParams.height = fbTextHeight;
		fbTextParams.width = fbTextWidth;
		int sixWidth = screenWidth * 6;
		fbTextParams.leftMargin = sixWidth / 1280;
		int bannerWidth = screenHeight * 128 / 1280 * 444 / 128;
		int bonusWidth = dailyBonusHeight * 218 / 123;
		FrameLayout.LayoutParams questCounterParams = (FrameLayout.LayoutParams) questCounter.getLayoutParams();
		int counterHeight = screenHeight * 36 / 1280;
		int counterWidth = counterHeight * 36 / 36;
		questCounterParams.height = counterHeight;
		questCounterParams.width = counterWidth;
		FrameLayout.LayoutParams teamCounterParams = (FrameLayout.LayoutParams) teamCounter.getLayoutParams();
		teamCounterParams.height = counterHeight;
		teamCounterParams.width = counterWidth;
		int handHeight = screenHeight * 70 / 1280;
		final int handWidth = handHeight * 94 / 70;
		ViewGroup.LayoutParams handParams = handImage.getLayoutParams();
		handParams.height = handHeight;
		handParams.width = handWidth;
		// The hand animation needs Play Now's on-screen position, which exists only after layout.
		// This listener runs on every layout pass, and startHandAnimation ignores all calls after
		// the first. Example on a 1080 px wide screen with the button at x 400 and a hand width of
		// 141: end is 400-141-7 = 252 and start is 252-52 = 200.
		playNowButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int[] location = {0, 0};
				playNowButton.getLocationOnScreen(location);
				int end = location[0] - handWidth - screenWidth * 5 / 720;
				int start = end - screenWidth * 35 / 720;
				startHandAnimation(start, end, screenHeight);
			}
		});
		TextView fbText = (TextView) findViewById(R.id.fbText1);
		int fbTextSize;
		// With no Facebook token the text invites a login; otherwise it offers logout. The logout
		// text is drawn larger, 26 against 21 design pixels, scaled by height over 1280.
		if (AccessToken.getCurrentAccessToken() == null) {
			fbText.setText(getString(R.string.LOGIN_WIT_FACEBOOK));
			fbTextSize = 21;
		} else {
			fbText.setText(getString(R.string.logout));
			fbTextSize = 26;
		}
		ImageView fbLogo = (ImageView) findViewById(R.id.facebookLogo1);
		LinearLayout.LayoutParams fbLogoSmallParams = (LinearLayout.LayoutParams) fbLogo.getLayoutParams();
		int smallLogoHeight = screenHeight * 48 / 1280;
		int smallLogoWidth = smallLogoHeight * 47 / 48;
		fbLogoSmallParams.height = smallLogoHeight;
		fbLogoSmallParams.width = smallLogoWidth;
		fbLogoSmallParams.bottomMargin = fbLogoBottomMargin;
		fbLogoSmallParams.leftMargin = fbLogoLeftMargin;
		LinearLayout.LayoutParams fbTextSmallParams = (LinearLayout.LayoutParams) fbText.getLayoutParams();
		fbTextSmallParams.height = screenHeight * 74 / 1280;
		fbTextSmallParams.leftMargin = sixWidth / 720;
		fbText.setTextSize(0, fbTextSize * screenHeight / 1280);
		fbText.setTypeface(Login.robotoTypeface);
		FrameLayout.LayoutParams fbLoginParams = (FrameLayout.LayoutParams) findViewById(R.id.fbLogin).getLayoutParams();
		int fbLoginHeight = screenHeight * 85 / 1280;
		// Both views are measured unconstrained so the login frame can be sized as logo width plus
		// a gap plus text width.
		fbText.measure(0, 0);
		fbLogo.measure(0, 0);
		int fbLoginWidth = fbLogo.getMeasuredWidth() + screenWidth * 45 / 720 + fbText.getMeasuredWidth();
		fbLoginParams.height = fbLoginHeight;
		fbLoginParams.width = fbLoginWidth;
		weeklyLabel.setTypeface(Login.robotoTypeface);
		weeklyLabel.setTextSize(0, screenHeight * 25 / 1280);
		((RelativeLayout.LayoutParams) versionView.getLayoutParams()).topMargin = screenHeight * 200 / 1280;
		RelativeLayout.LayoutParams freePlayParams = (RelativeLayout.LayoutParams) freePlayLayout.getLayoutParams();
		freePlayParams.leftMargin = screenWidth * 20 / 720;
		freePlayParams.topMargin = screenHeight * 110 / 1280;
		freePlayLabel.setPadding(0, 0, 0, nameBottomMargin);
		RelativeLayout.LayoutParams freePlayLabelParams = (RelativeLayout.LayoutParams) freePlayLabel.getLayoutParams();
		freePlayLabelParams.width = fbLoginHeight * 115 / 85;
		freePlayLabelParams.height = fbLoginHeight;
		specialOfferLabel.setTypeface(Login.robotoTypeface);
		freePlayLabel.setText(getString(R.string.free_play));
		freePlayLabel.setTextSize(0, scaleHeight(20));
		freePlayTimerLabel.setTextSize(0, scaleHeight(20));
		// The coin and magic images get tiny starting sizes. startCoinAnimation and
		// animateMagicCollect replace these params with a square of scaleWidth(30) before the
		// images fly.
		for (ImageView view : magicCoinViews) {
			FrameLayout.LayoutParams coinParams = (FrameLayout.LayoutParams) view.getLayoutParams();
			int coinSize = screenHeight * 5 / 1280;
			coinParams.width = coinSize * 4 / 5;
			coinParams.height = coinSize;
		}
		for (ImageView view : magicGemViews) {
			FrameLayout.LayoutParams gemParams = (FrameLayout.LayoutParams) view.getLayoutParams();
			int gemSize = screenHeight * 20 / 1280;
			gemParams.width = gemSize * 20 / 20;
			gemParams.height = gemSize;
		}
		applyTextStyles();
	}

	/**
	 * Text sizes here are pixel values scaled from the screen height, so names get 1920*28/1280 =
	 * 42 px on a 1920 px tall screen. Every view used here must already have been found in
	 * onCreate.
	 */
	private void applyTextStyles() {
		int heightPixels = getResources().getDisplayMetrics().heightPixels;
		int nameSize = heightPixels * 28 / 1280;
		int levelSize = heightPixels * 21 / 1280;
		int amountSize = heightPixels * 30 / 1280;
		usernameView.setTextSize(0, nameSize);
		usernameView.setTypeface(Login.robotoTypeface);
		usernameView.setIncludeFontPadding(false);
		maintenanceNote.setTextSize(0, heightPixels * 22 / 1280);
		maintenanceNote.setTypeface(Login.robotoTypeface);
		maintenanceNote.setIncludeFontPadding(false);
		levelNameView.setTextSize(0, levelSize);
		levelNameView.setTypeface(Login.robotoTypeface);
		levelNameView.setIncludeFontPadding(false);
		freeMagicLabel.setTypeface(Login.robotoTypeface);
		inviteLabel.setTypeface(Login.robotoTypeface);
		nearbyLabel.setTypeface(Login.robotoTypeface);
		TextView levelLabel = (TextView) findViewById(R.id.txtLvl);
		levelLabel.setTextSize(0, levelSize);
		levelLabel.setTypeface(Login.robotoTypeface);
		levelLabel.setIncludeFontPadding(false);
		magicView.setTextSize(0, amountSize);
		magicView.setTypeface(Login.robotoTypeface);
		specialOfferLabel.setTextSize(0, scaleHeight(20));
		specialOfferLabel.setTypeface(Login.robotoTypeface);
		float smallSize = heightPixels * 18 / 1280;
		coinToMagicText1.setTextSize(0, smallSize);
		coinToMagicText1.setShadowLayer(1.0F, 1.5F, 1.5F, -16777216);
		coinToMagicText1.setTypeface(SPreferenceManager.getTypeface());
		coinToMagicText2.setTextSize(0, smallSize);
		coinToMagicText2.setShadowLayer(1.0F, 1.5F, 1.5F, -16777216);
		coinToMagicText2.setTypeface(SPreferenceManager.getTypeface());
		// The conversion labels show AdManager's current coin and magic rate values.
		coinToMagicText1.setText(AdManager.coinConversionValue() + " Coin");
		coinToMagicText2.setText(AdManager.magicConversionValue() + " Magic");
		coinView.setTextSize(0, amountSize);
		coinView.setTypeface(Login.robotoTypeface);
		playNowButton.setTextSize(0, amountSize);
		playNowButton.setTypeface(Login.robotoTypeface);
		versionView.setTypeface(Login.robotoTypeface);
		versionView.setTextSize(0, heightPixels * 25 / 1280);
		versionView.setText("" + UserSession.appVersion);
		headToHeadButton.setTypeface(Login.robotoTypeface);
		teamCounter.setTextSize(0, scaleHeight(15));
		teamCounter.setTypeface(SPreferenceManager.getTypeface());
		getMagicLabel.setTextSize(0, scaleHeight(22));
		getMagicLabel.setTypeface(Login.robotoTypeface);
		dailyBonusLabel.setTextSize(0, scaleHeight(20));
		dailyBonusLabel.setTypeface(Login.robotoTypeface);
		magicTimerLabel.setTextSize(0, scaleHeight(20));
		magicTimerLabel.setTypeface(Login.robotoTypeface);
		luckyDrawLabel.setTypeface(Login.robotoTypeface);
		questButton.setTypeface(Login.robotoTypeface);
		worldTourButton.setTypeface(Login.robotoTypeface);
		usTourButton.setTypeface(Login.robotoTypeface);
		TextView shareLabel = (TextView) findViewById(R.id.txtshare);
		TextView soundLabel = (TextView) findViewById(R.id.txtSound);
		TextView pushLabel = (TextView) findViewById(R.id.txtPush);
		TextView magnetLabel = (TextView) findViewById(R.id.txtMagnet);
		TextView feedbackLabel = (TextView) findViewById(R.id.txtFeedback);
		TextView howToLabel = (TextView) findViewById(R.id.txthowto);
		TextView rateLabel = (TextView) findViewById(R.id.txtRateApp);
		TextView privacyLabel = (TextView) findViewById(R.id.txtPrivacy);
		TextView termsLabel = (TextView) findViewById(R.id.txtTermsCondition);
		shareLabel.setTypeface(Login.robotoTypeface);
		soundLabel.setTypeface(Login.robotoTypeface);
		pushLabel.setTypeface(Login.robotoTypeface);
		magnetLabel.setTypeface(Login.robotoTypeface);
		feedbackLabel.setTypeface(Login.robotoTypeface);
		howToLabel.setTypeface(Login.robotoTypeface);
		rateLabel.setTypeface(Login.robotoTypeface);
		privacyLabel.setTypeface(Login.robotoTypeface);
		termsLabel.setTypeface(Login.robotoTypeface);
		weeklyLabel.setTypeface(Login.robotoTypeface);
		historyLabel.setTypeface(Login.robotoTypeface);
		TextView fbLabel = (TextView) findViewById(R.id.fbText);
		fbLabel.setTextSize(0, nameSize);
		fbLabel.setTypeface(Login.robotoTypeface);
		teamButton.setTextSize(0, amountSize);
		teamButton.setTypeface(SPreferenceManager.getTypeface());
	}

	/**
	 * Stops any running frame runnable, then starts the 25-frame box animation from frame 0. The
	 * new Handler binds to the calling thread's looper, so this method must be called on the UI
	 * thread, as the magic box timer does through runOnUiThread.
	 */
	private void startMagicBoxFrames() {
		if (frameHandler != null) {
			frameHandler.removeCallbacks(magicFrameRunnable);
			frameHandler.removeCallbacks(sparkleFrameRunnable);
		}
		magicFrameIndex = 0;
		frameHandler = new Handler();
		try {
			frameHandler.post(magicFrameRunnable);
		} catch (Exception e) {
			Logger.logInfo("home", "startProgress == EXP == " + e);
			e.printStackTrace();
		}
	}

	/**
	 * Same restart pattern as startMagicBoxFrames, for the four sparkle frames.
	 */
	private void startSparkleFrames() {
		if (frameHandler != null) {
			frameHandler.removeCallbacks(magicFrameRunnable);
			frameHandler.removeCallbacks(sparkleFrameRunnable);
		}
		sparkleFrameIndex = 0;
		frameHandler = new Handler();
		try {
			frameHandler.post(sparkleFrameRunnable);
		} catch (Exception e) {
			Logger.logInfo("home", "startProgress == EXP == " + e);
			e.printStackTrace();
		}
	}

	/**
	 * Requests a new ad only when none is ready, so repeated calls do not replace a loaded ad. It
	 * does nothing before initRewardedVideo has created the object.
	 */
	private void loadRewardedVideoAd() {
		try {
			Logger.info("<<<<<< reward video loadRewardedVideoAd");
			if (rewardedVideo != null && !rewardedVideo.isReady()) {
				rewardedVideo.loadAd();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public void finish() {
		// Closing the wait dialog here covers every path that finishes the dashboard.
		super.finish();
		try {
			if (progressDialog != null) {
				if (progressDialog.isShowing())
					progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void finishAndRemoveTask() {
		super.finishAndRemoveTask();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are passed to the Facebook CallbackManager, which is how the login and share
		// callbacks registered on it get their outcome. When SocketConnection.rewardPending is
		// set, a LUSS event is sent first. The flag is cleared in finally, so even a failure to
		// build the event leaves it cleared. Nothing happens while callbackManager is null.
		super.onActivityResult(requestCode, resultCode, data);
		if (callbackManager != null) {
			if (SocketConnection.rewardPending) {
				try {
					JSONObject jobjManager = new JSONObject();
					JSONObject jobjInvite = new JSONObject();
					jobjInvite.put("data", jobjManager);
					jobjInvite.put("en", "LUSS");
					new JSONArray().put(jobjInvite);
					System.out.print("_SHARE sending event : " + jobjInvite);
					SocketConnection.sendEvent("req", jobjInvite);
				} catch (Exception e) {
				} finally {
					SocketConnection.rewardPending = false;
				}
			}
			Logger.logInfo("home", "_SHARE onActivityResult() home");
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes the nearby-players fragment that the 456 message added under the tag
		// nearby. Otherwise it opens the Exit screen, and this activity stays alive.
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment nearbyFragment = fragmentManager.findFragmentByTag("nearby");

		if (nearbyFragment != null && nearbyFragment.isVisible()) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.remove(nearbyFragment);
			transaction.commit();
		} else {
			Intent resultIntent = new Intent(this, Exit.class);
			startActivity(resultIntent);
		}
	}

	@Override
	public void onClick(View v) {
		// A tap within 500 ms of the stamp is dropped, and the drop also moves the stamp forward,
		// so a burst of taps is ignored until a 500 ms pause. onResume sets the stamp 50 ms ahead,
		// so taps in the first 550 ms after resume are dropped as well.
		if (SystemClock.elapsedRealtime() - lastClickTime <= 500) {
			lastClickTime = SystemClock.elapsedRealtime();
			return;
		}
		switch (v.getId()) {
			case R.id.Team:
				startActivity(new Intent(this, Activity_Team.class));
				break;
			case R.id.btnNearby:
				// OUL asks the server for nearby users. The 456 reply hides the dialog and opens
				// the fragment.
				try {
					JSONObject dataobj = new JSONObject();
					dataobj.put(ProfileKeys.userIdKey, UserSession.userId);
					JSONObject object = new JSONObject();
					object.put("data", dataobj);
					object.put("en", "OUL");
					SocketConnection.sendEvent("req", object);
					showProgressDialog();
				} catch (Exception ex) {
					ex.printStackTrace();
					Logger.logInfo("home", "onClick: btnNearBy" + ex);
				}
				break;
			case R.id.btnQuest: {
				Intent offerIntent2 = new Intent(this, Activity_Quests.class);
				offerIntent2.putExtra("index", 1);
				startActivity(offerIntent2);
				break;
			}
			case R.id.btnUSTour:
				try {
					// A locked US tour (usLock 1) asks the server to unlock it, and the 662 reply
					// opens US_Tour with the unlock data. Otherwise the tour opens directly with
					// GameState reset.
					if (SPreferenceManager.usLock == 1) {
						showProgressDialog();
						JSONObject object = new JSONObject();
						object.put("data", new JSONObject());
						object.put("en", "US_T_Unlock");
						SocketConnection.sendEvent("req", object);
					} else {
						UserSession.isWorldTour = true;
						GameState.reset();
						Intent intent = new Intent(this, US_Tour.class);
						startActivity(intent);
					}
				} catch (Exception ex) {
					Logger.logException("home", "onClick: btnUsTour", ex);
				}
				break;
			case R.id.btnWorldTour:
				// First-time players see the world tour tutorial instead of the tour itself.
				if (SPreferenceManager.worldNew) {
					Intent i2 = new Intent(getApplicationContext(), Tutorial_World.class);
					i2.putExtra("flag", false);
					startActivity(i2);
				} else {
					UserSession.isWorldTour = true;
					GameState.reset();
					Intent intent = new Intent(this, Activity_WorldTour.class);
					startActivity(intent);
				}
				break;
			case R.id.fbLogin:
			case R.id.fbLoginPlayScreen:
				// Both login layouts are disabled to stop a second start. facebookLogin's cancel
				// and error callbacks enable them again.
				fbLoginLayout.setEnabled(false);
				fbLoginPlayLayout.setEnabled(false);
				SoundManager.playButton();
				showProgressDialog();
				// With a Facebook token this button logs out: it sends a logout event, disconnects
				// the socket with auto reconnect off, clears the saved preferences, logs out of
				// Facebook, resets the session, and lets Login replace this screen. mainHandler is
				// nulled last so postHomeMessage stops delivering to this finished instance.
				if (AccessToken.getCurrentAccessToken() != null) {
					try {
						JSONObject dataobj = new JSONObject();
						JSONObject object1 = new JSONObject();
						object1.put("data", dataobj);
						object1.put("en", "logout");
						SocketConnection.sendEvent("req", object1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						SocketConnection.autoReconnect = false;
						SocketConnection.socket.disconnect();
					} catch (Exception e) {
						Logger.logInfo("home", "" + e);
					}
					SPreferenceManager.prefsEditor.clear();
					SPreferenceManager.prefsEditor.commit();
					LoginManager.getInstance().logOut();
					UserSession.clearSession();
					Intent intent3 = new Intent(this, Login.class);
					intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent3);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					finish();
					mainHandler = null;
				} else {
					facebookLogin();
				}
				// The wait dialog is closed right away in both branches. facebookLogin shows it
				// again once the profile arrives.
				try {
					if (progressDialog != null) {
						if (progressDialog.isShowing())
							progressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.frmDailyBonus:
			case R.id.txtDailyBonus: {
				Intent intent = new Intent(this, Activity_DailyReward.class);
				intent.putExtra("index", 1);
				startActivity(intent);
				break;
			}
			case R.id.frmFreeMagic:
			case R.id.txtFreeMagic:
				// A ready ad plays at once. Otherwise rewardPending is set, initAds creates or
				// reloads the ad, and a waiting dialog appears. onAdLoaded then closes the dialog
				// and plays the ad if the flag is still set. The 2026 message runs the same steps.
				if (rewardedVideo != null && rewardedVideo.isReady()) {
					rewardedVideo.showAd();
				} else {
					rewardPending = true;

					if (rewardPending) {
						initAds();
						showRewardVideoDialog();
					}
				}
				break;
			case R.id.frmInviteFriends:
			case R.id.txtxInviteFrd:
				SoundManager.playButton();
				Logger.logInfo("home", "_FACEBOOK_PERMISSION START");
				startActivity(new Intent(this, InviteWithShare.class));
				break;
			case R.id.frmLuckyDraw:
			case R.id.txtLuckyDraw: {
				Intent intent = new Intent(this, Activity_LuckyDraw.class);
				startActivity(intent);
				break;
			}
			case R.id.frmOptMagnetContainer:
			case R.id.optMagnetControlBack:
			case R.id.optMagnetControlBtn:
				SoundManager.playButton();
				// magnetEnabled holds the inverse of the saved setting, so passing it flips that
				// setting. Example: with the setting saved on, magnetEnabled is false. A tap sets
				// autoFoundation false, plays the off animation, sends flag false, saves off and
				// leaves magnetEnabled true.
				ConfigValues.autoFoundation = magnetEnabled;
				updateMagnetToggle(magnetEnabled);
				break;
			case R.id.frmOptNotificationContainer:
			case R.id.optPushNotificationBack:
			case R.id.optPushNotificationBtn:
				SoundManager.playButton();
				// Same inversion as the magnet toggle, without a server event.
				updatePushToggle(pushEnabled);
				break;
			case R.id.frmOptSoundContainer:
			case R.id.optSoundControlBack:
			case R.id.optSoundControlBtn:
				SoundManager.playButton();
				updateSoundToggle(soundEnabled);
				break;
			case R.id.frmSettings:
			case R.id.imgCloseButton:
				SoundManager.playButton();
				// The close button and a tap on the panel hide settings only when the panel is
				// open. The hide animation's listener then removes both views from layout.
				if (settingsOpen) {
					settingsPanel.startAnimation(settingsHideAnim);
					settingsScroll.startAnimation(settingsHideAnim);
					settingsOpen = false;
				}
				break;
			case R.id.frmdascointomagic: {
				Intent resultIntent4 = new Intent(this, ConvertMagicToCoin.class);
				startActivity(resultIntent4);
				break;
			}
			case R.id.getMagicContainer: {
				Intent offerIntent = new Intent(this, Activity_Quests.class);
				offerIntent.putExtra("index", 2);
				startActivity(offerIntent);
				break;
			}
			case R.id.getmagic:
				// The MAGIC_STORE reply to this magicStoreNew request hides the wait dialog and
				// opens the magic store screen.
				if (SystemClock.elapsedRealtime() - lastClickTime > 500) {
					lastClickTime = SystemClock.elapsedRealtime();
					SoundManager.playButton();
					try {
						JSONObject object2 = new JSONObject();
						object2.put("msg", "getMagicPlan");
						object2.put(ProfileKeys.userIdKey, userId);
						JSONObject event = new JSONObject();
						event.put("data", object2);
						event.put("en", "magicStoreNew");
						SocketConnection.sendEvent("req", event);
						showProgressDialog();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.h_coinlin:
				// The COIN_STORE reply to this coinStore request hides the wait dialog and opens
				// the coin store screen.
				if (SystemClock.elapsedRealtime() - lastClickTime > 500) {
					lastClickTime = SystemClock.elapsedRealtime();
					SoundManager.playButton();
					try {
						JSONObject object2 = new JSONObject();
						object2.put("msg", "getCoinPlan");
						object2.put(ProfileKeys.userIdKey, userId);
						JSONObject event = new JSONObject();
						event.put("data", object2);
						event.put("en", "coinStore");
						SocketConnection.sendEvent("req", event);
						showProgressDialog();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.headtohead:
				// Sets challenge mode, sends PR and marks a match as pending, then requires more
				// than 1000 coins. A balance of 1001 opens the head-to-head screen, while 1000,
				// zero or an empty balance sends the coin store request instead. A non-numeric
				// balance throws after PR has been sent and is caught before any screen opens.
				if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
					lastClickTime = SystemClock.elapsedRealtime();
					SoundManager.playButton();
					try {
						UserSession.isTournament = false;
						UserSession.isChallengeMode = true;
						UserSession.isFriendMatch = false;
						JSONObject dataobj = new JSONObject();
						dataobj.put("id", UserSession.userId);
						JSONObject object = new JSONObject();
						object.put("data", dataobj);
						object.put("en", "PR");
						SocketConnection.sendEvent("req", object);
						UserSession.isMatchPending = true;
						int coin = 0;
						if (!TextUtils.isEmpty(UserSession.coinBalance)) {
							coin = Integer.parseInt(UserSession.coinBalance);
						}
						if (coin > 1000) {
							Intent resultIntent = new Intent(this, Activity_2hth.class);
							startActivity(resultIntent);
							overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
						} else {
							try {
								JSONObject object2 = new JSONObject();
								object2.put("msg", "getCoinPlan");
								object2.put(ProfileKeys.userIdKey, userId);
								JSONObject event = new JSONObject();
								event.put("data", object2);
								event.put("en", "coinStore");
								SocketConnection.sendEvent("req", event);
								showProgressDialog();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.imgFeedback:
				SoundManager.playButton();
				// A feedbackFb value of 1 opens AdManager's feedback link in a browser. Any other
				// value opens the in-app form.
				if (AdManager.feedbackFb.equals("1")) {
					String url = AdManager.feedbackFbLink;
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				} else {
					startActivity(new Intent(this, FeedbackForm.class));
				}
				break;
			case R.id.imgHallOfFame: {
				Intent intent2 = new Intent(this, HallOfFame.class);
				startActivity(intent2);
				break;
			}
			case R.id.imgHistory: {
				Intent resultIntent3 = new Intent(this, HistoryActivity.class);
				startActivity(resultIntent3);
				break;
			}
			case R.id.imgHowTo: {
				SoundManager.playButton();
				Intent i2 = new Intent(getApplicationContext(), TutorialOne.class);
				i2.putExtra("flag", false);
				startActivity(i2);
				break;
			}
			case R.id.imgMagicBoxAnimation: {
				Intent magicboxintent = new Intent(this, Activity_MagicBox.class);
				startActivity(magicboxintent);
				break;
			}
			case R.id.imgPrivacy:
				SoundManager.playButton();
				try {
					Intent browserIntent1 = new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://www.games.example/support/support_help1/SolitaireMultiplayer/Privacy_Policy"));
					startActivity(browserIntent1);
				} catch (Exception exp) {
					exp.printStackTrace();
				}
				break;
			case R.id.imgRateApp: {
				// Tries the store app's market address first and falls back to the web store page
				// when no app can open it.
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent goToMarketIntent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(goToMarketIntent);
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
				}
				break;
			}
			case R.id.imgTermsCondition:
				try {
					SoundManager.playButton();
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://www.games.example/support/support_help1/SolitaireMultiplayer/Terms_of_Service"));
					startActivity(browserIntent);
				} catch (Exception exp) {
					exp.printStackTrace();
				}
				break;
			case R.id.imgWeekly: {
				Intent weeklyIntent = new Intent(this, WeeklyContest.class);
				weeklyIntent.putExtra("index", 2);
				weeklyIntent.putExtra("data", SPreferenceManager.weeklyWinnerData);
				startActivity(weeklyIntent);
				break;
			}
			case R.id.imgshare:
				try {
					JSONObject dataobj = new JSONObject();
					dataobj.put(ProfileKeys.userIdKey, UserSession.userId);
					JSONObject object = new JSONObject();
					object.put("data", dataobj);
					// The event name comes from ResponseHolder.shareEvent. The 1125 reply opens
					// the Facebook share dialog.
					object.put("en", ResponseHolder.shareEvent);
					SocketConnection.sendEvent("req", object);
					showProgressDialog();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			case R.id.optSettings:
				if (SystemClock.elapsedRealtime() - lastClickTime > 500) {
					lastClickTime = SystemClock.elapsedRealtime();
					SoundManager.playButton();
					if (settingsOpen) {
						settingsPanel.startAnimation(settingsHideAnim);
						settingsScroll.startAnimation(settingsHideAnim);
						settingsOpen = false;
					} else {
						ImageView share = (ImageView) findViewById(R.id.imgshare);
						// Guests get a disabled share button. Alpha stays at 1 in both branches.
						if (SPreferenceManager.getLoginType().equals("GUEST")) {
							share.setEnabled(false);
							share.setAlpha(1.0F);
						} else {
							share.setEnabled(true);
							share.setAlpha(1.0F);
						}
						settingsPanel.setVisibility(View.VISIBLE);
						settingsScroll.setVisibility(View.VISIBLE);
						settingsScroll.startAnimation(settingsShowAnim);
						settingsPanel.startAnimation(settingsShowAnim);
						settingsOpen = true;
					}
				}
				break;
			case R.id.playnow:
				UserSession.isWorldTour = false;
				// isWorldTour is cleared even when the 1000 ms guard rejects the tap. An accepted
				// tap disables head-to-head for five seconds, sends TPR with the user id and
				// resets GameState.
				if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
					headToHeadButton.setEnabled(false);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									headToHeadButton.setEnabled(true);
								}
							}, 5 * 1000);
						}
					});
					lastClickTime = SystemClock.elapsedRealtime();
					SoundManager.playButton();
					showProgressDialog();
					try {
						JSONObject dataobj = new JSONObject();
						dataobj.put("id", UserSession.userId);
						JSONObject object = new JSONObject();
						object.put("data", dataobj);
						object.put("en", "TPR");
						SocketConnection.sendEvent("req", object);
						GameState.reset();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				break;
			case R.id.set_profile_window:
				// Sends UPIT with the user's own id. The 223 or USER_PROFILE reply opens the
				// profile screen.
				if (SystemClock.elapsedRealtime() - lastClickTime > 500) {
					lastClickTime = SystemClock.elapsedRealtime();
					SoundManager.playButton();
					try {
						JSONObject data = new JSONObject();
						data.put("userId", userId);
						JSONObject object = new JSONObject();
						object.put("data", data);
						object.put("en", "UPIT");
						SocketConnection.sendEvent("req", object);
						showProgressDialog();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				break;
			case R.id.specialOfferContainer:
			case R.id.txtxSpecialOffer:
				// Sends ComboStore with getBonusPlan. The COMBO_STORE reply opens the bonus offer
				// screen.
				if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
					lastClickTime = SystemClock.elapsedRealtime();
					SoundManager.playButton();
					try {
						JSONObject object2 = new JSONObject();
						object2.put("msg", "getBonusPlan");
						object2.put(ProfileKeys.userIdKey, userId);
						JSONObject event = new JSONObject();
						event.put("data", object2);
						event.put("en", "ComboStore");
						SocketConnection.sendEvent("req", event);
						showProgressDialog();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.txtLeaderboard: {
				Intent resultIntent1 = new Intent(this, Leaderboard.class);
				startActivity(resultIntent1);
				break;
			}
			case R.id.txtUserNotificationContainer: {
				Intent resultIntent = new Intent(this, Activity_Notification.class);
				startActivity(resultIntent);
				break;
			}
			case R.id.txtbuddieslist: {
				Intent resultIntent = new Intent(this, Activity_Buddy.class);
				startActivity(resultIntent);
				break;
			}
			case R.id.txtpublicchat: {
				// Opening public chat clears the unread counter and hides its badge.
				AdManager.chatCounter = 0;
				publicChatCounter.setVisibility(View.INVISIBLE);
				Intent resultIntent2 = new Intent(this, Activity_PublicChat.class);
				startActivity(resultIntent2);
				break;
			}
			default:
				break;
		}
	}

	@SuppressLint("InvalidWakeLockTag")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		callbackManager = CallbackManager.Factory.create();

		super.onCreate(savedInstanceState);
		FirebaseAnalytics.getInstance(this);
		// Clears any replay request left by an earlier dashboard instance before this one starts.
		playNowPending = false;
		prepareHome();
		Logger.logInfo("home", "On Create Called.......................!");
		PowerManager pm = (PowerManager) getApplicationContext().getSystemService(POWER_SERVICE);
		if (pm != null) {
			// The partial wake lock is held for the dashboard's whole life and released in
			// onDestroy.
			wakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.PARTIAL_WAKE_LOCK, "dg");
			wakeLock.acquire();
		}
		// Registers this activity with the socket layer before the views exist. onResume registers
		// it again each time.
		SocketConnection.setActivity(this);
		// Groups the magic count in threes, so 1234567 prints as 1,234,567 under an English
		// locale.
		numberFormat = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###");
		mainTimer = new Timer();
		setContentView(R.layout.home);

		fbLoginLayout = (LinearLayout) findViewById(R.id.fbLogin);
		fbLoginLayout.setOnClickListener(this);
		TextView fbText = (TextView) findViewById(R.id.fbText1);
		questCounter = (TextView) findViewById(R.id.quetscounter);
		teamCounter = (TextView) findViewById(R.id.txtTeamCounter);

		progressDialog = new ProgressDialog(this);

		socketHelper = new SocketConnection();

		playNowButton = (TextView) findViewById(R.id.playnow);
		dailyHandImage = (ImageView) findViewById(R.id.hand2);
		handImage = (ImageView) findViewById(R.id.hand);
		handImage.setRotation(-70.0F);
		specialOfferLabel = (TextView) findViewById(R.id.txtxSpecialOffer);
		specialOfferLabel.setOnClickListener(this);

		dasCoinFrame = (FrameLayout) findViewById(R.id.frmdascointomagic);
		dasCoinFrame.setOnClickListener(this);

		coinToMagicText1 = (TextView) findViewById(R.id.tvdascointomagic1);
		coinToMagicText2 = (TextView) findViewById(R.id.tvdascointomagic2);

		FrameLayout weeklyOption = (FrameLayout) findViewById(R.id.optWeekly);
		weeklyLabel = (TextView) findViewById(R.id.txtWeekly);

		weeklyButton = (ImageView) findViewById(R.id.imgWeekly);
		weeklyButton.setOnClickListener(this);

		FrameLayout historyOption = (FrameLayout) findViewById(R.id.optHistory);
		historyLabel = (TextView) findViewById(R.id.txtHistory);

		historyButton = (ImageView) findViewById(R.id.imgHistory);
		historyButton.setOnClickListener(this);

		// Each slot is filled from one layout view. Every image starts hidden until a fly
		// animation shows it.
		magicCoinViews[0] = (ImageView) findViewById(R.id.imageAnim1);
		magicCoinViews[1] = (ImageView) findViewById(R.id.imageAnim2);
		magicCoinViews[2] = (ImageView) findViewById(R.id.imageAnim3);
		magicCoinViews[3] = (ImageView) findViewById(R.id.imageAnim4);
		magicCoinViews[4] = (ImageView) findViewById(R.id.imageAnim5);
		magicCoinViews[5] = (ImageView) findViewById(R.id.imageAnim6);
		magicCoinViews[6] = (ImageView) findViewById(R.id.imageAnim7);
		magicCoinViews[7] = (ImageView) findViewById(R.id.imageAnim8);
		magicCoinViews[8] = (ImageView) findViewById(R.id.imageAnim9);
		magicCoinViews[9] = (ImageView) findViewById(R.id.imageAnim10);
		for (ImageView view : magicCoinViews)
			view.setVisibility(View.GONE);

		magicGemViews[0] = (ImageView) findViewById(R.id.magicAnim1);
		magicGemViews[1] = (ImageView) findViewById(R.id.magicAnim2);
		magicGemViews[2] = (ImageView) findViewById(R.id.magicAnim3);
		magicGemViews[3] = (ImageView) findViewById(R.id.magicAnim4);
		magicGemViews[4] = (ImageView) findViewById(R.id.magicAnim5);
		magicGemViews[5] = (ImageView) findViewById(R.id.magicAnim6);
		magicGemViews[6] = (ImageView) findViewById(R.id.magicAnim7);
		magicGemViews[7] = (ImageView) findViewById(R.id.magicAnim8);
		magicGemViews[8] = (ImageView) findViewById(R.id.magicAnim9);
		magicGemViews[9] = (ImageView) findViewById(R.id.magicAnim10);
		for (ImageView view : magicGemViews)
			view.setVisibility(View.GONE);

		dailyBonusFrame = (FrameLayout) findViewById(R.id.frmDailyBonus);
		dailyBonusFrame.setOnClickListener(this);
		specialOfferFrame = (FrameLayout) findViewById(R.id.specialOfferContainer);
		specialOfferFrame.setOnClickListener(this);
		freePlayLayout = (RelativeLayout) findViewById(R.id.rlFreePlay);
		freePlayTimerLabel = (TextView) findViewById(R.id.txtFreePlayTimer);
		freePlayLabel = (TextView) findViewById(R.id.txtFreePlay);
		getMagicLabel = (TextView) findViewById(R.id.txtGetMagic);
		getMagicLabel.setText(getString(R.string.get_magic));
		magicTimerLabel = (TextView) findViewById(R.id.txtMagicTimer);
		magicBoxImage = (ImageView) findViewById(R.id.imgMagicBoxAnimation);
		magicBoxImage.setOnClickListener(this);
		dailyBonusLabel = (TextView) findViewById(R.id.txtDailyBonus);
		dailyBonusLabel.setText(getString(R.string.daily_bonus));
		dailyBonusLabel.setOnClickListener(this);
		getMagicFrame = (FrameLayout) findViewById(R.id.getMagicContainer);
		getMagicFrame.setOnClickListener(this);
		luckyDrawFrame = (FrameLayout) findViewById(R.id.frmLuckyDraw);
		luckyDrawFrame.setOnClickListener(this);
		luckyDrawLabel = (TextView) findViewById(R.id.txtLuckyDraw);
		luckyDrawLabel.setOnClickListener(this);

		freeMagicLabel = (TextView) findViewById(R.id.txtFreeMagic);
		freeMagicLabel.setOnClickListener(this);
		nearbyLabel = (TextView) findViewById(R.id.tvNearBy);
		inviteLabel = (TextView) findViewById(R.id.txtxInviteFrd);
		inviteLabel.setOnClickListener(this);
		nearbyButton = (Button) findViewById(R.id.btnNearby);
		nearbyButton.setOnClickListener(this);
		hallOfFameButton = (ImageView) findViewById(R.id.imgHallOfFame);
		hallOfFameButton.setOnClickListener(this);

		specialOfferLabel = (TextView) findViewById(R.id.txtxSpecialOffer);
		specialOfferLabel.setOnClickListener(this);
		freeMagicContainer = (FrameLayout) findViewById(R.id.frmFreeMagic);
		freeMagicContainer.setOnClickListener(this);
		inviteContainer = (FrameLayout) findViewById(R.id.frmInviteFriends);
		inviteContainer.setOnClickListener(this);
		notificationCounter = (TextView) findViewById(R.id.notificationcounter);
		publicChatCounter = (TextView) findViewById(R.id.publicchatcounter);
		playNowButton.setOnClickListener(this);
		homeImageView = (ImageView) findViewById(R.id.home_image);
		usernameView = (TextView) findViewById(R.id.username);
		levelNameView = (TextView) findViewById(R.id.level_name);
		coinView = (TextView) findViewById(R.id.coin);
		magicView = (TextView) findViewById(R.id.magic);
		LinearLayout set_profile_window = (LinearLayout) findViewById(R.id.set_profile_window);
		magicContainer = (LinearLayout) findViewById(R.id.getmagic);
		coinContainer = (LinearLayout) findViewById(R.id.h_coinlin);
		headToHeadButton = (TextView) findViewById(R.id.headtohead);
		closeButton = (ImageView) findViewById(R.id.imgCloseButton);
		closeButton.setOnClickListener(this);
		versionView = (TextView) findViewById(R.id.vname);

		maintenanceNote = (TextView) findViewById(R.id.txtMaintenanceNoteHM);

		leaderboardLabel = (TextView) findViewById(R.id.txtLeaderboard);
		leaderboardLabel.setOnClickListener(this);
		publicChatLabel = (TextView) findViewById(R.id.txtpublicchat);
		publicChatLabel.setOnClickListener(this);
		worldTourButton = (TextView) findViewById(R.id.btnWorldTour);
		worldTourButton.setOnClickListener(this);
		usTourButton = (TextView) findViewById(R.id.btnUSTour);
		usTourButton.setOnClickListener(this);
		questButton = (TextView) findViewById(R.id.btnQuest);
		questButton.setOnClickListener(this);
		notificationLabel = (TextView) findViewById(R.id.txtUserNotificationContainer);
		notificationLabel.setOnClickListener(this);
		buddiesLabel = (TextView) findViewById(R.id.txtbuddieslist);
		buddiesLabel.setOnClickListener(this);

		fbLoginPlayLayout = (LinearLayout) findViewById(R.id.fbLoginPlayScreen);
		fbLoginPlayLayout.setOnClickListener(this);

		try {
			Bundle bundleObject = getIntent().getExtras();
			// DATA carries the dashboard JSON. A missing extra throws inside this try and leaves
			// dashboardData null.
			String data = bundleObject.getString("DATA");

			dashboardData = new JSONObject(data);
		} catch (Exception e) {
			e.printStackTrace();
		}

		closeButton = (ImageView) findViewById(R.id.imgCloseButton);
		closeButton.setOnClickListener(this);

		soundFrame = (FrameLayout) findViewById(R.id.frmOptSoundContainer);
		soundFrame.setOnClickListener(this);

		notificationFrame = (FrameLayout) findViewById(R.id.frmOptNotificationContainer);
		notificationFrame.setOnClickListener(this);
		magnetFrame = (FrameLayout) findViewById(R.id.frmOptMagnetContainer);
		magnetFrame.setOnClickListener(this);
		feedbackButton = (ImageView) findViewById(R.id.imgFeedback);
		howToButton = (ImageView) findViewById(R.id.imgHowTo);
		rateButton = (ImageView) findViewById(R.id.imgRateApp);
		termsButton = (ImageView) findViewById(R.id.imgTermsCondition);
		privacyButton = (ImageView) findViewById(R.id.imgPrivacy);
		feedbackButton.setOnClickListener(this);
		howToButton.setOnClickListener(this);
		rateButton.setOnClickListener(this);
		termsButton.setOnClickListener(this);
		privacyButton.setOnClickListener(this);

		settingsButton = (LinearLayout) findViewById(R.id.optSettings);
		settingsButton.setOnClickListener(this);
		settingsScroll = (ScrollView) findViewById(R.id.scrlSettings);
		settingsPanel = (RelativeLayout) findViewById(R.id.frmSettings);
		soundButton = (ImageView) findViewById(R.id.optSoundControlBtn);
		soundBackground = (ImageView) findViewById(R.id.optSoundControlBack);
		pushButton = (ImageView) findViewById(R.id.optPushNotificationBtn);
		magnetButton = (ImageView) findViewById(R.id.optMagnetControlBtn);
		magnetBackground = (ImageView) findViewById(R.id.optMagnetControlBack);
		shareButton = (ImageView) findViewById(R.id.imgshare);
		shareButton.setOnClickListener(this);
		pushBackground = (ImageView) findViewById(R.id.optPushNotificationBack);
		magnetButton.setOnClickListener(this);
		magnetBackground.setOnClickListener(this);

		settingsShowAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.settings_translate);
		settingsHideAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.settings_translate_out);

		teamButton = (TextView) findViewById(R.id.Team);
		teamButton.setOnClickListener(this);
		soundButton.setOnClickListener(this);
		soundBackground.setOnClickListener(this);
		pushButton.setOnClickListener(this);
		pushBackground.setOnClickListener(this);
		settingsPanel.setOnClickListener(this);

		// Applies the saved settings to the three toggles. This puts the static flags into their
		// inverted form and also sends magnetStatus to the server.
		boolean magnetFlg = SPreferenceManager.getMagnetControl();
		boolean notFlg = SPreferenceManager.isPushNotification();
		boolean soundFlg = SPreferenceManager.getSoundControl();
		updateMagnetToggle(magnetFlg);
		updatePushToggle(notFlg);
		updateSoundToggle(soundFlg);
		settingsPanel.setVisibility(View.GONE);
		settingsScroll.setVisibility(View.GONE);
		// Both settings views leave the layout only when the hide animation ends, so the slide-out
		// stays visible while it runs.
		settingsHideAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				settingsPanel.setVisibility(View.GONE);
				settingsScroll.setVisibility(View.GONE);
			}
		});

		// Profile pictures are cached in memory and on disk, scaled exactly and drawn with corners
		// rounded by 10 px. updateUserInfo below uses these options, so they must be built first.
		DisplayImageOptions.Builder memoryCacheBuilder = new DisplayImageOptions.Builder();
		memoryCacheBuilder.cacheInMemory(true);
		memoryCacheBuilder.cacheOnDisc(true);
		memoryCacheBuilder.imageScaleType(ImageScaleType.EXACTLY);
		memoryCacheBuilder.considerExifParams(true);
		memoryCacheBuilder.displayer(new RoundedBitmapDisplayer(10));
		imageOptions = memoryCacheBuilder.build();
		updateUserInfo();

		set_profile_window.setOnClickListener(this);
		magicContainer.setOnClickListener(this);
		coinContainer.setOnClickListener(this);
		headToHeadButton.setOnClickListener(this);

		// mainHandler is created before the start-up events below are sent. onResume builds a new
		// one only when it finds null.
		initMainHandler();

		applyScreenSizes();
		if (!SPreferenceManager.getLoginType().equals("GUEST")) {
			fbLoginPlayLayout.setVisibility(View.GONE);
		}
		sendGcmcEvent();
		sendGmbbEvent();
		// A free play time stored before this screen existed is started here and then cleared.
		// tf_time is in minutes, so 5 starts a 300-second countdown.
		if (SPreferenceManager.pendingTfTime.length() > 0) {
			try {
				JSONObject data = new JSONObject(SPreferenceManager.pendingTfTime);
				startFreePlayTimer(data.getJSONObject("data").getInt("tf_time") * 60);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			SPreferenceManager.pendingTfTime = "";
		}
		dailyBonusFrames = (AnimationDrawable) dailyBonusFrame.getBackground();
		freePlayFrames = (AnimationDrawable) freePlayLabel.getBackground();
		dailyBonusFrames.start();
		freePlayFrames.start();
		try {
			AdManager.initAd(this);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases what onCreate and the timers set up: sound, the config flag, the maintenance
		// handler, the wait dialog, the wake lock and all five timers.
		SoundManager.release();
		configDelivered = false;
		maintenanceHandler = null;
		try {
			if (progressDialog != null) {
				if (progressDialog.isShowing())
					progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.gc();
		if (wakeLock != null)
			wakeLock.release();
		super.onDestroy();
		mainTimer.cancel();
		if (magicTimer != null)
			magicTimer.cancel();
		if (freePlayTimer != null)
			freePlayTimer.cancel();
		if (reconnectTimer != null)
			reconnectTimer.cancel();
		if (maintenanceTimer != null)
			maintenanceTimer.cancel();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The pending late call is cancelled so the three-minute instant screen cannot fire for a
		// paused dashboard.
		isPaused = true;
		if (lateCallHandler != null) {
			lateCallHandler.removeCallbacksAndMessages(null);
			lateCallHandler = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPaused = false;
		AdManager.loadDataAsync(home.this, ServerConfig.baseUrl + UserSession.currentDeckUrl);
		try {
			// A winner result that arrived in the background is shown now: the dashboard is
			// brought to the front, then the winner screen opens in a posted runnable.
			if (resumeAction == 1) {
				Logger.logInfo("home", "ON Resume called..................!");
				Intent intent = new Intent(this, home.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						Intent intent1 = new Intent(home.this, Activity_WinnerScreen.class);
						startActivity(intent1);
					}
				});
				resumeAction = 0;
			}
			// Moves the click stamp 50 ms ahead, so onClick's 500 ms guard drops taps for about
			// 550 ms after resume.
			lastClickTime = SystemClock.elapsedRealtime() + 50;
			SocketConnection.setActivity(this);

			if (mainHandler == null)
				initMainHandler();
			socketHelper.context = this;
			socketHelper.setHandler(mainHandler);
			if (emptyHandler == null)
				initEmptyHandler();
			if (maintenanceHandler == null)
				initMaintenanceHandler();

			// The config extra becomes an MMN message for the maintenance handler, plus a copy for
			// MainActivity's configHandler, since a Message can be sent only once. configDelivered
			// stops later resumes from repeating this. If getExtras() returns null, the outer
			// catch absorbs the exception and every later step in this block is skipped.
			if (getIntent().getExtras().containsKey("config") && !configDelivered) {
				try {
					JSONObject object = new JSONObject(getIntent().getExtras().getString("config"));
					Message message = new Message();
					message.what = RequestCodes.MMN;
					message.obj = object;
					if (maintenanceHandler != null)
						maintenanceHandler.sendMessage(message);
					if (MainActivity.configHandler != null)
						MainActivity.configHandler.sendMessage(Message.obtain(message));
					configDelivered = true;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (avatarHandler == null)
				initAvatarHandler();
			// A new avatar arrives as avatarChanged on avatarHandler, which is published through
			// ChangeAvatar.resultHandler.
			ChangeAvatar.resultHandler = avatarHandler;

			boolean tempflag1 = SPreferenceManager.getMagnetControl();
			boolean tempflag2 = SPreferenceManager.isPushNotification();
			boolean tempflag3 = SPreferenceManager.getSoundControl();
			// Each update*Toggle call leaves its flag equal to the inverse of the saved value and
			// equal to its synced copy. When either no longer holds, the saved value is applied
			// again, which restores both.
			if ((magnetEnabled == tempflag1) || (magnetEnabled != magnetEnabledSynced)) {
				magnetEnabled = SPreferenceManager.getMagnetControl();
				updateMagnetToggle(magnetEnabled);
			}
			if ((pushEnabled == tempflag2) || (pushEnabled != pushEnabledSynced)) {
				pushEnabled = SPreferenceManager.isPushNotification();
				updatePushToggle(pushEnabled);
			}
			if ((soundEnabled == tempflag3) || (soundEnabled != soundEnabledSynced)) {
				soundEnabled = SPreferenceManager.getSoundControl();
				updateSoundToggle(soundEnabled);
			}
			updateDotIndicators();
			if (playNowPending) {
				playNowPending = false;
				onClick(playNowButton);
			}
			try {
				// Quest data parked in AdManager is sent through the 244 path, then cleared, but
				// only while mainHandler exists.
				if (!AdManager.pendingQuestData.equals("")) {
					if (mainHandler != null) {
						Message message = new Message();
						message.what = 244;
						message.obj = new JSONObject(AdManager.pendingQuestData);
						mainHandler.sendMessage(message);
						AdManager.pendingQuestData = "";
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// specialOfferScreen 1 opens the bonus offer once. It is reset first so a later resume does
		// not open it again.
		if (SPreferenceManager.specialOfferScreen == 1) {
			SPreferenceManager.specialOfferScreen = 0;
			Intent offerIntent = new Intent(this, BonusOffer_Activity_new.class);
			offerIntent.putExtra("single", true);
			startActivity(offerIntent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		showDailyRewards();
	}

	private void openChallengeFriends() {
		Intent intent = new Intent(this, Activity_ChallengeFriends.class);
		startActivity(intent);
	}

	/* Splits a number of seconds into hours, minutes and seconds (negative parts become 0) */
	public static HashMap<String, Integer> splitDuration(long totalSeconds) {
		// Example: 3725 seconds gives 1 hour, 2 minutes and 5 seconds. For negative input Java's
		// remainder keeps the sign, so -30 gives -30 seconds, which the clamp turns into 0.
		Long hours = totalSeconds / 3600;
		Long minutes = (totalSeconds % 3600) / 60;
		Long seconds = totalSeconds % 60;

		if (hours < 0)
			hours = 0L;
		if (minutes < 0)
			minutes = 0L;
		if (seconds < 0)
			seconds = 0L;

		HashMap<String, Integer> map = new HashMap<String, Integer>();
		map.put("hours", hours.intValue());
		map.put("minutes", minutes.intValue());
		map.put("seconds", seconds.intValue());
		return map;
	}

	/* 0 hides the pointing hand, 1 shows it on the invite container, any other value on the daily bonus container */
	private void animateDailyHand(int visbilityMode) {
		// Positions are read inside post so the target container has been laid out. The hand sits
		// one hand-width right of the container's left edge and one hand-height above its top; on
		// a 1920 px tall screen it is 105 px high and 141 px wide. The animator is kept in the
		// view's tag so mode 0 can cancel it.
		if (visbilityMode != 0) {
			dailyHandImage.setVisibility(View.VISIBLE);
			if (visbilityMode == 1) {
				inviteContainer.post(new Runnable() {
					@Override
					public void run() {
						int height = scaleHeight(70);
						int width = (height * 94) / 70;
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dailyHandImage.getLayoutParams();
						layoutParams.height = height;
						layoutParams.width = width;
						layoutParams.leftMargin = getLeftInRoot(inviteContainer) + width;
						layoutParams.topMargin = getTopInRoot(inviteContainer) - height;
						dailyHandImage.setLayoutParams(layoutParams);
						dailyHandImage.post(new Runnable() {
							@Override
							public void run() {
								// Moves diagonally by scaleHeight(12) to the right and up and back
								// again, 800 ms each way, forever.
								PropertyValuesHolder propertyValuesHolderX = PropertyValuesHolder.ofFloat("translationX", scaleHeight(12));
								PropertyValuesHolder propertyValuesHolderY = PropertyValuesHolder.ofFloat("translationY", scaleHeight(-12));
								ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(dailyHandImage, propertyValuesHolderX,
										propertyValuesHolderY);
								objectAnimator.setDuration(800);
								objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
								objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
								objectAnimator.start();
								dailyHandImage.setTag(objectAnimator);
							}
						});
					}
				});
			} else {
				dailyBonusFrame.post(new Runnable() {
					@Override
					public void run() {
						int height = scaleHeight(70);
						int width = (height * 94) / 70;
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dailyHandImage.getLayoutParams();
						layoutParams.height = height;
						layoutParams.width = width;
						layoutParams.leftMargin = getLeftInRoot(dailyBonusFrame) + width;
						layoutParams.topMargin = getTopInRoot(dailyBonusFrame) - height;
						dailyHandImage.setLayoutParams(layoutParams);
						Logger.logInfo("Dashboard_Activity",
								"animateDailyHand: left: " + getLeftInRoot(dailyBonusFrame) + " top : " + getTopInRoot(dailyBonusFrame));
						dailyHandImage.post(new Runnable() {
							@Override
							public void run() {
								PropertyValuesHolder propertyValuesHolderX = PropertyValuesHolder.ofFloat("translationX", scaleHeight(12));
								PropertyValuesHolder propertyValuesHolderY = PropertyValuesHolder.ofFloat("translationY", scaleHeight(-12));
								ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(dailyHandImage, propertyValuesHolderX,
										propertyValuesHolderY);
								objectAnimator.setDuration(800);
								objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
								objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
								objectAnimator.start();
								dailyHandImage.setTag(objectAnimator);
							}
						});
					}
				});
			}
		} else {
			if (dailyHandImage.getTag() != null) {
				ObjectAnimator objectAnimator = (ObjectAnimator) dailyHandImage.getTag();
				if (objectAnimator != null)
					objectAnimator.cancel();
			}
			dailyHandImage.setVisibility(View.GONE);
		}
	}

	public static void postHomeMessage(int event) {
		// The event is dropped while mainHandler is null, as after logout or CLOSE.
		if (mainHandler != null) {
			Message msg = new Message();
			msg.what = event;
			mainHandler.sendMessage(msg);
		}
	}

	public int scaleWidth(int size) {
		// Maps a size on the 720 px wide design to this screen: 30 on a 1080 px wide screen gives
		// 45.
		return getResources().getDisplayMetrics().widthPixels * size / 720;
	}

	public void updateMagicCount(int magic) {
		magicView.setText(numberFormat.format(magic));
		magicView.invalidate();
	}

	/* Flies coin images from the magic box to the coin counter */
	public void startCoinAnimation() {
		// Coins start 35% into the magic box and end at coinContainer's position plus a quarter of
		// coinView's size. Each coin is hidden when its animation ends, and the box goes back to
		// its first frame.
		int[] startLocation = {0, 0};
		int[] endLocation = {0, 0};
		magicBoxImage.getLocationOnScreen(startLocation);
		coinContainer.getLocationOnScreen(endLocation);

		magicStartX = (int) (startLocation[0] + magicBoxImage.getWidth() * 0.35);
		magicStartY = (int) (startLocation[1] + magicBoxImage.getHeight() * 0.35);

		coinStartX = (int) (endLocation[0] + coinView.getWidth() * 0.25);
		coinStartY = (int) (endLocation[1] + coinView.getHeight() * 0.25);

		int coinSize = scaleWidth(30);
		FrameLayout.LayoutParams coinParams = new FrameLayout.LayoutParams(coinSize, coinSize);
		coinParams.leftMargin = magicStartX;
		coinParams.topMargin = magicStartY;
		for (ImageView view : magicCoinViews) {
			view.setLayoutParams(coinParams);
		}
		coinFlyAnimator = new SlideAnimator();
		coinFlyAnimator.createAnimations(magicCoinViews.length);
		coinFlyAnimator.setMovement(magicStartX, coinStartX, magicStartY, coinStartY);
		for (int index = 0; index < magicCoinViews.length; index++) {
			magicCoinViews[index].setVisibility(View.VISIBLE);
			magicCoinViews[index].startAnimation(coinFlyAnimator.animations[index]);
			final int passIndex = index;
			coinFlyAnimator.animations[index].setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					magicCoinViews[passIndex].setVisibility(View.GONE);
					magicBoxImage.setBackgroundResource(magicFrameIds[0]);
				}
			});
		}
	}

	/* Checks the socket every 5 seconds after the connection is lost and tries to reconnect */
	public void startReconnectTimer() {
		Logger.logInfo("home", "_SOCKET : Home Start Reconnect Method");
		// Any earlier reconnect timer is cancelled and a new Timer made, so only one schedule
		// runs; a cancelled Timer takes no new tasks. Ticks come every 5 seconds from the start.
		// At countdowns 4 down to 0 the socket is reconnected if still down, about 20 seconds of
		// attempts. On the sixth tick, 25 seconds in, the check screen opens with v 2 when there
		// is no network and v 1 when only the socket is down.
		if (reconnectTimer == null) {
			reconnectTimer = new Timer();
		} else {
			reconnectTimer.cancel();
			reconnectTimer = new Timer();
		}
		reconnectCountdown = 5;
		reconnectTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				reconnectCountdown--;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (reconnectCountdown < 0) {
							Logger.logInfo("home", "_SOCKET : p<0 ");
							int status = getConnectionStatus();
							if (status == 2) {
								reconnectTimer.cancel();
								Intent intent = new Intent(home.this, Check_Conection.class);
								intent.putExtra("v", 2);
								startActivity(intent);
							} else if (status == 1) {
								reconnectTimer.cancel();
								Intent intent = new Intent(home.this, Check_Conection.class);
								intent.putExtra("v", 1);
								startActivity(intent);
							}
							if (SocketConnection.socket.connected()) {
								reconnectTimer.cancel();
							}
						} else {
							Logger.logInfo("home", "_SOCKET : p>0  " + reconnectCountdown);
							if (SocketConnection.socket.connected()) {
								Logger.logInfo("home", "_SOCKET : socket connected and timer cancel  ");
								reconnectTimer.cancel();
							} else {
								SocketConnection.connect(SocketConnection.serverUrl);
								Logger.logInfo("home", "_SOCKET : socket not try to reconnect again " + reconnectCountdown);
							}
						}
					}
				});
			}
		}, 0, 5000);
	}

	/**
	 * Replaces any earlier dialog, so at most one waiting dialog is open. Back cannot dismiss it.
	 * Its button closes it and clears rewardPending, which stops onAdLoaded from playing the ad
	 * later. It is shown only when the activity is neither destroyed nor finishing, and
	 * isDestroyed is checked only from API 17 on.
	 */
	public void showRewardVideoDialog() {
		if (rewardDialog != null) {
			rewardDialog.dismiss();
			rewardDialog = null;
		}

		rewardDialog = new Dialog(this, R.style.Theme_Transparent);
		rewardDialog.setContentView(R.layout.activity_dialog_video);
		rewardDialog.setCancelable(false);

		if (rewardDialog.getWindow() != null) {
			rewardDialog.getWindow().getAttributes().windowAnimations = R.style.SmallDialogAnimation;
		}

		TextView dialogTitle = (TextView) rewardDialog.findViewById(R.id.dialog_title);
		TextView dialogMessage = (TextView) rewardDialog.findViewById(R.id.dialog_message);
		final AVLoadingIndicatorView loadingIndicator = (AVLoadingIndicatorView) rewardDialog.findViewById(R.id.avi);
		TextView dialogRewardVideo = (TextView) rewardDialog.findViewById(R.id.dialog_btn1);

		dialogTitle.setTypeface(Login.robotoTypeface);
		dialogMessage.setTypeface(Login.robotoTypeface);
		dialogRewardVideo.setTypeface(Login.robotoTypeface);

		loadingIndicator.setIndicator("BallPulseIndicator");
		loadingIndicator.show();

		dialogRewardVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rewardDialog != null && rewardDialog.isShowing()) {
					loadingIndicator.hide();
					rewardPending = false;
					rewardDialog.dismiss();
				}
			}
		});

		boolean destroyFlag = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			destroyFlag = isDestroyed();
		if (!destroyFlag && !isFinishing() && rewardDialog != null && !rewardDialog.isShowing()) {
			// The dialog window copies the activity's system UI visibility while shown. The window
			// flag is set only around show and that copy, then cleared.
			rewardDialog.getWindow().setFlags(8, 8);
			rewardDialog.show();
			rewardDialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
			rewardDialog.getWindow().clearFlags(8);
		}
	}

	public void initAvatarHandler() {
		// On avatarChanged the new picture path is formatted, stored in UserSession and shown. All
		// other messages are ignored.
		avatarHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == RequestCodes.avatarChanged) {
					try {
						String newImageUrl = SPreferenceManager.formatUrl(new JSONObject(msg.obj.toString())
								.getJSONObject("data").getString("pp"));
						UserSession.profileImageUrl = newImageUrl;
						ImageLoader.getInstance().displayImage(newImageUrl, homeImageView, imageOptions);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return false;
			}
		});
	}

	public void openInviteWithShare() {
		Intent resultIntent = new Intent(this, InviteWithShare.class);
		startActivity(resultIntent);
	}

	/* Returns 2 without network, 1 when the socket is disconnected, 0 when connected */
	public int getConnectionStatus() {
		// Network is checked first, so without a network the result is 2 even if the socket still
		// reports connected.
		if (!SPreferenceManager.isNetworkConnected(this)) {
			return 2;
		}
		if (!SocketConnection.socket.connected()) {
			return 1;
		}
		return 0;
	}

	/* Handles the server events delivered to the dashboard */
	public void initMainHandler() {
		// The callback runs several independent checks: the early ifs, a long else-if chain from
		// UPDATE_LEVEL, the CLOSE check, and a second else-if chain from winnerResult. One message
		// can match a branch in each. Every path returns false. The Handler binds to the calling
		// thread's looper, which is the UI thread for the calls in onCreate and onResume.
		mainHandler = new Handler(new Handler.Callback() {
			@SuppressLint("SetTextI18n")
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 3653) {
					AdManager.showAd();
				}
				// The US tour unlock reply opens the tour with the raw unlock data as unlockRem.
				if (msg.what == 662) {
					hideProgressDialog();
					Logger.logInfo("home", "handleMessage: US_T_Unlock " + msg.obj.toString());
					Intent intent = new Intent(home.this, US_Tour.class);
					intent.putExtra("unlockRem", msg.obj.toString());
					startActivity(intent);
				} else if (msg.what == 456) {
					hideProgressDialog();
					// The fragment is added only while resumed. Its tag nearby and its back stack
					// entry let onBackPressed remove it.
					if (!isPaused) {
						FragmentManager fragmentManager = getSupportFragmentManager();
						NearbyFragment nearbyFragment = NearbyFragment.newInstance(msg.obj.toString());

						FragmentTransaction transaction = fragmentManager.beginTransaction();
						transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, 0, 0);
						transaction.add(android.R.id.content, nearbyFragment, "nearby");
						transaction.addToBackStack("nearby");
						transaction.commit();
					}
				}
				if (msg.what == 2025) {
					Logger.info("reward video callback:" + msg.obj.toString());
				}
				// Same ad steps as the free-magic tap in onClick, started by the server instead of
				// the user.
				if (msg.what == 2026) {
					try {
						if (rewardedVideo != null && rewardedVideo.isReady()) {
							rewardedVideo.showAd();
						} else {
							rewardPending = true;

							if (rewardPending) {
								initAds();
								showRewardVideoDialog();
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				if (msg.what == 3651) {
					facebookLogin();
				}
				// After an upload reports isUploaded, the new image path is formatted, stored in
				// UserSession and shown.
				if (msg.what == RequestCodes.profileImageUploaded) {
					try {
						JSONObject object = new JSONObject(msg.obj.toString());
						boolean flag = object.getBoolean("isUploaded");
						if (flag) {
							final String image = object.getString("image");
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									UserSession.profileImageUrl = SPreferenceManager.formatUrl(image);
									ImageLoader.getInstance().displayImage(UserSession.profileImageUrl, homeImageView, imageOptions);
								}
							});
						}
					} catch (Exception exp) {
						exp.printStackTrace();
					}
				}
				// Head-to-head, disabled by a Play Now tap, becomes tappable 500 ms after this
				// event.
				if (msg.what == RequestCodes.enableHeadToHead) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									headToHeadButton.setEnabled(true);
								}
							}, 500);
						}
					});
				}
				// A level-up opens the LevelUp screen with the raw payload.
				if (msg.what == RequestCodes.UPDATE_LEVEL) {
					Intent in = new Intent(home.this, LevelUp.class);
					in.putExtra("data", msg.obj.toString());
					startActivity(in);
				} else if (msg.what == 233) {
					onClick(playNowButton);
				} else if (msg.what == 1316) {
					Logger.logInfo("home", "_DAILY_BONUS : 1316");
				} else if (msg.what == 1313) {
					// no action on the dashboard for this event
				} else if (msg.what == 1314) {
					openInviteWithShare();
				} else if (msg.what == 1325) {
					Intent intent = new Intent(getApplicationContext(), Activity_inviatable_frd_list.class);
					startActivity(intent);
				} else if (msg.what == 2525) {
					// no action on the dashboard for this event
				} else if (msg.what == 244) {
					// The quest badge shows qcount and hides at zero. The whole payload is kept in
					// AdManager.questData and passed to the quests screen when its handler exists.
					Logger.logInfo("home", "quest_complete ");
					try {
						JSONObject object = new JSONObject(msg.obj.toString());

						AdManager.questData = object.toString();
						questCounter.setText("" + object.getJSONObject("data").getInt("qcount"));
						if (object.getJSONObject("data").getInt("qcount") == 0) {
							questCounter.setVisibility(View.INVISIBLE);
						} else {
							questCounter.setVisibility(View.VISIBLE);
						}

						if (Activity_Quests.messageHandler != null) {
							Message temp = new Message();
							temp.what = 244;
							temp.obj = object;
							Activity_Quests.messageHandler.sendMessage(temp);
						}
					} catch (Exception exp) {
						exp.printStackTrace();
					}
				} else if (msg.what == 239) {
					// Magic box result: bonus c and m start the coin and magic fly animations, the
					// coin and magic totals update the counters half a second later, and time
					// restarts the box countdown.
					try {
						JSONObject object = new JSONObject(msg.obj.toString());
						int coin = object.getJSONObject("data").getJSONObject("bonus").getInt("c");
						int magic = object.getJSONObject("data").getJSONObject("bonus").getInt("m");
						long coinTotal = object.getJSONObject("data").getLong("coin");
						int magicTotal = object.getJSONObject("data").getInt("magic");
						startMagicBoxTimer(object.getJSONObject("data").getInt("time"), coin, magic, coinTotal, magicTotal);
					} catch (Exception exp) {
						exp.printStackTrace();
					}
				} else if (msg.what == 229) {
					// 229, 1315 and 3651 all start facebookLogin; only 229 also sets
					// pendingUiEvent.
					pendingUiEvent = 1;
					facebookLogin();
				} else if (msg.what == 1315) {
					facebookLogin();
				} else if (msg.what == 230) {
					// 230 starts the reconnect loop. 1195 stops it and closes the wait dialog.
					startReconnectTimer();
				} else if (msg.what == 1195) {
					if (reconnectTimer != null)
						reconnectTimer.cancel();
					try {
						if (progressDialog != null) {
							if (progressDialog.isShowing())
								progressDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 1125) {
					try {
						// The share reply needs images, title and description. A missing key
						// throws before the dialog opens, and only the image path and AdManager's
						// share URL reach showShareDialog.
						JSONObject sendObj = new JSONObject(msg.obj.toString()).getJSONObject("data");
						String image = sendObj.getString("images");
						String title = sendObj.getString("title");
						String descp = sendObj.getString("description");
						hideProgressDialog();
						showShareDialog(ServerConfig.baseUrl + image, AdManager.getShareUrl());
					} catch (Exception exp) {
						exp.printStackTrace();
					}
				} else if (msg.what == 240) {
					try {
						// tf_time arrives in minutes and the countdown runs in seconds, so 2
						// starts a 120-second timer.
						JSONObject object = new JSONObject(msg.obj.toString());
						int freePlayTime = object.getJSONObject("data").getInt("tf_time");
						startFreePlayTimer(freePlayTime * 60);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (msg.what == 206) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// UserSession.userName, already updated elsewhere, is shown and saved
							// with setLun.
							usernameView.setText(UserSession.userName);
						}
					});
					SPreferenceManager.setLun(UserSession.userName);
				} else if (msg.what == 245) {
					onClick(playNowButton);
				} else if (msg.what == RequestCodes.TS) {
					// A tournament start marks the session as a tournament and opens the game
					// screen.
					UserSession.isTournament = true;
					Logger.logInfo("home", "_eve getts in (home) tournament");
					pendingIntent = new Intent(home.this, MainActivity.class);
					startActivity(pendingIntent);
				} else if (msg.what == RequestCodes.UPDATE_MAGIC) {
					try {
						if (progressDialog != null) {
							if (progressDialog.isShowing())
								progressDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// The new magic total is shown and passed to the game screen as
						// magicRefresh when that screen's handler exists.
						UserSession.magicCount = ((JSONObject) msg.obj).getJSONObject("data").getInt("magic");
						updateMagicCount(UserSession.magicCount);
						if (GameScreen.messageHandler != null) {
							Message message = new Message();
							message.what = RequestCodes.magicRefresh;
							message.obj = msg.obj;
							GameScreen.messageHandler.sendMessage(message);
						}
					} catch (Exception exp) {
						exp.printStackTrace();
					}
				} else if (msg.what == 223) {
					if (progressDialog != null) {
						if (progressDialog.isShowing())
							progressDialog.dismiss();
					}
					// Profile data for the tapped user opens the profile screen, marked as opened
					// from home.
					Intent intent = new Intent(home.this, Activity_Profile.class);
					intent.putExtra("DATA", msg.obj.toString());
					intent.putExtra("fromHome", true);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				} else if (msg.what == RequestCodes.UPDATE_COIN) {
					try {
						// The coin total is stored as a string in UserSession and shown through
						// formatAmount.
						int coin = ((JSONObject) msg.obj).getJSONObject("data").getInt("coin");
						UserSession.coinBalance = "" + coin;
						updateCoinText(coin);
					} catch (Exception exp) {
						exp.printStackTrace();
					}
				} else if (msg.what == 226) {
					// A gift payload opens the gift screen at index 1 with the raw data.
					Intent intent = new Intent(home.this, Activity_GiftScreen.class);
					intent.putExtra("DATA", msg.obj.toString());
					intent.putExtra("index", 1);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				} else if (msg.what == 216) {
					Logger.logInfo("home", "NCDATA Dashboard Screen ");
					try {
						// The notification count is shown only when above zero, and the same
						// payload goes to the notification screen when its handler exists.
						notificationCount = new JSONObject(msg.obj.toString()).getJSONObject("data").getInt("noti");
						if (notificationCount > 0) {
							notificationCounter.setVisibility(View.VISIBLE);
							notificationCounter.setText("" + notificationCount);
						} else {
							notificationCounter.setText("");
							notificationCounter.setVisibility(View.INVISIBLE);
						}
					} catch (Exception exp) {
						exp.printStackTrace();
					}
					if (Activity_Notification.handler != null) {
						Logger.logInfo("home", "NCDATA Notification Screen to Dashboard Activity ");
						Message msgt = new Message();
						msgt.what = 216;
						msgt.obj = msg.obj;
						Activity_Notification.handler.sendMessage(msgt);
					}
				} else if (msg.what == 2520) {
					try {
						JSONObject object = new JSONObject(msg.obj.toString());
						// admin_count drives the public chat badge directly, replacing the running
						// chat count on screen.
						int adminNCount = object.getJSONObject("data").getInt("admin_count");
						if (adminNCount > 0) {
							publicChatCounter.setVisibility(View.VISIBLE);
							publicChatCounter.setText("" + adminNCount);
						} else {
							publicChatCounter.setText("");
							publicChatCounter.setVisibility(View.INVISIBLE);
						}
					} catch (Exception exp) {
						exp.printStackTrace();
					}
				} else if (msg.what == 209) {
					Logger.logInfo("home", "Public chat counter on Dashboard Screen ");
					try {
						// A chat event counts once per distinct text and sender id, so a repeat of
						// the last one does not raise the badge. While the chat screen's handler
						// exists, the event is forwarded and the counter reset to 0, so the badge
						// stays hidden.
						JSONObject sub = new JSONObject(msg.obj.toString()).getJSONObject("data");
						String adminMessage = sub.getString("msg") + sub.getString("s_id");
						if (!adminMessage.equals(lastChatMessage)) {
							AdManager.chatCounter++;
							lastChatMessage = adminMessage;
						} else {
							Logger.logInfo("home", "Message counting ignored........................!");
						}
						if (Activity_PublicChat.handler != null) {
							Logger.logInfo("home", "Directly sending to chat screen............!");
							Message msgt = new Message();
							msgt.what = 209;
							msgt.obj = msg.obj;
							Activity_PublicChat.handler.sendMessage(msgt);
							AdManager.chatCounter = 0;
						}
						if (AdManager.chatCounter > 0) {
							publicChatCounter.setVisibility(View.VISIBLE);
							publicChatCounter.setText("" + AdManager.chatCounter);
						} else {
							AdManager.chatCounter = 0;
							publicChatCounter.setText("");
							publicChatCounter.setVisibility(View.INVISIBLE);
						}
					} catch (Exception exp) {
						exp.printStackTrace();
					}
				} else if (msg.what == RequestCodes.UR && UserSession.isFriendMatch) {
					try {
						Logger.logInfo("home", "frd start game url");
						// For a friend match this event sets the opponent's name, picture and
						// flag, and the user's own flag from the you object. The picture is kept
						// as is when it starts with https; otherwise the image server prefix is
						// added.
						JSONObject object = new JSONObject(msg.obj.toString());
						String nameUrl = object.getJSONObject("data").getJSONObject("compUser").getString("un");
						String imageUrl = object.getJSONObject("data").getJSONObject("compUser").getString("pp");
						String flagUrl = object.getJSONObject("data").getJSONObject("compUser").getString("countryFlag");
						String yflagUrl = object.getJSONObject("data").getJSONObject("you").getString("countryFlag");
						UserSession.opponentName = nameUrl;
						String full_url = AdManager.imageServerUrl + imageUrl;
						String urlFlag = ServerConfig.baseUrl + flagUrl;
						String urlFlag1 = ServerConfig.baseUrl + yflagUrl;
						if (imageUrl.startsWith("https")) {
							UserSession.opponentPicUrl = imageUrl;
						} else {
							UserSession.opponentPicUrl = full_url;
						}

						UserSession.userFlagUrl = urlFlag1;
						UserSession.opponentFlagUrl = urlFlag;
						return false;
					} catch (Exception exp) {
						exp.printStackTrace();
					}
				} else if (UserSession.isFriendMatch
						&& (msg.what == RequestCodes.GCR || msg.what == RequestCodes.GCR)) {
					// Start of a friend match: the payload is kept in
					// ResponseHolder.friendDataJson and PrefKeys.gameStartJson, both players'
					// details fill UserSession, the game screen opens, and isFriendMatch is
					// cleared so the next GCR takes another branch.
					hideProgressDialog();
					UserSession.isTournament = false;
					GameState.gameOver = false;
					ResponseHolder.friendDataJson = msg.obj.toString();
					PrefKeys.gameStartJson = ResponseHolder.friendDataJson;
					try {
						Logger.logInfo("home", "frd data  " + ResponseHolder.friendDataJson);
						JSONObject object = new JSONObject(ResponseHolder.friendDataJson);
						String level = object.getJSONObject("data").getJSONObject("userDetail").getString("level");
						String name = object.getJSONObject("data").getJSONObject("userDetail").getString("un");
						String flag = object.getJSONObject("data").getJSONObject("userDetail").getString("countryFlag");
						String image = object.getJSONObject("data").getJSONObject("userDetail").getString("pp");
						String levelComp = object.getJSONObject("data").getJSONObject("compUserDetail").getString("level");
						String nameComp = object.getJSONObject("data").getJSONObject("compUserDetail").getString("un");
						String flagComp = object.getJSONObject("data").getJSONObject("compUserDetail").getString("countryFlag");
						String imageComp = object.getJSONObject("data").getJSONObject("compUserDetail").getString("pp");
						UserSession.userStatus = object.getJSONObject("data").getJSONObject("userDetail").getString("det");
						UserSession.opponentStatus = object.getJSONObject("data").getJSONObject("compUserDetail").getString("det");
						UserSession.userLevelUrl = ServerConfig.baseUrl + level;
						UserSession.userName = name;
						UserSession.profileImageUrl = image;
						UserSession.userFlagUrl = ServerConfig.baseUrl + flag;
						UserSession.opponentLevelUrl = ServerConfig.baseUrl + levelComp;
						UserSession.opponentName = nameComp;
						if (imageComp.startsWith("https")) {
							UserSession.opponentPicUrl = imageComp;
						} else {
							UserSession.opponentPicUrl = AdManager.imageServerUrl + imageComp;
						}
						UserSession.opponentFlagUrl = ServerConfig.baseUrl + flagComp;

						System.out.println("*************friend match ***********");
						Logger.logInfo("home", "user Image:" + UserSession.profileImageUrl);
						Logger.logInfo("home", "user Flag:" + UserSession.userFlagUrl);
						System.out.println("user Level:" + UserSession.userLevelUrl);
						Logger.logInfo("home", "user status:" + UserSession.userStatus);
						Logger.logInfo("home", "opponent user Image:" + UserSession.opponentPicUrl);
						Logger.logInfo("home", "opponent user Flag:" + UserSession.opponentFlagUrl);
						Logger.logInfo("home", "opponent user Level:" + UserSession.opponentLevelUrl);
						Logger.logInfo("home", "opponent user Level:" + UserSession.opponentStatus);
					} catch (Exception exp) {
						exp.printStackTrace();
					}
					Intent intent = new Intent(home.this, MainActivity.class);
					startActivity(intent);
					UserSession.isFriendMatch = false;
					return false;
				} else if (UserSession.isDrawMatch
						&& (msg.what == RequestCodes.GCR || msg.what == RequestCodes.GCR)) {
					// A draw rematch reuses the friendDataJson that the friend match branch
					// stored, not this message's payload, then opens the game screen.
					hideProgressDialog();
					Intent i = new Intent(home.this, MainActivity.class);
					GameState.gameOver = false;
					Logger.logInfo("home", "@@@@@@@@@@@ condition 2 true");
					try {
						JSONObject object = new JSONObject(ResponseHolder.friendDataJson);
						String nameUrl = object.getJSONObject("data").getJSONObject("compUserDetail").getString("un");
						String imageUrl = object.getJSONObject("data").getJSONObject("compUserDetail").getString("pp");
						String flagUrl = object.getJSONObject("data").getJSONObject("compUserDetail").getString("countryFlag");
						String levelUrlFrd = object.getJSONObject("data").getJSONObject("compUserDetail").getString("level");
						String levelUrlYou = object.getJSONObject("data").getJSONObject("userDetail").getString("un");
						String yflagUrl = object.getJSONObject("data").getJSONObject("userDetail").getString("countryFlag");
						String levelUrlYou1 = object.getJSONObject("data").getJSONObject("userDetail").getString("level");
						UserSession.opponentName = nameUrl;
						String full_url = AdManager.imageServerUrl + imageUrl;
						String urlFlag = ServerConfig.baseUrl + flagUrl;
						String urlFlagme = ServerConfig.baseUrl + yflagUrl;
						// Absolute https URLs are kept, and other paths get the image server
						// prefix.
						if (imageUrl.startsWith("https")) {
							UserSession.opponentPicUrl = imageUrl;
						} else {
							UserSession.opponentPicUrl = full_url;
						}

						UserSession.userName = levelUrlYou;
						UserSession.opponentName = nameUrl;
						UserSession.userFlagUrl = urlFlagme;
						UserSession.opponentFlagUrl = urlFlag;
						UserSession.userLevelUrl = ServerConfig.baseUrl + levelUrlYou1;
						UserSession.opponentLevelUrl = ServerConfig.baseUrl + levelUrlFrd;
						UserSession.userStatus = object.getJSONObject("data").getJSONObject("userDetail").getString("det");
						UserSession.opponentStatus = object.getJSONObject("data").getJSONObject("compUserDetail").getString("det");
						System.out.println("*************Draw match ***********");
						Logger.logInfo("home", "user Image:" + UserSession.profileImageUrl);
						Logger.logInfo("home", "user Flag:" + UserSession.userFlagUrl);
						System.out.println("user Level:" + UserSession.userLevelUrl);
						Logger.logInfo("home", "opponent user Image:" + UserSession.opponentPicUrl);
						Logger.logInfo("home", "opponent user Flag:" + UserSession.opponentFlagUrl);
						Logger.logInfo("home", "opponent user Level:" + UserSession.opponentLevelUrl);
					} catch (Exception exp) {
						exp.printStackTrace();
					}
					startActivity(i);
					return false;
				} else if (msg.what == RequestCodes.TUD || msg.what == RequestCodes.TUD2
						|| msg.what == RequestCodes.TUD3
						|| (!UserSession.isDrawMatch && msg.what == RequestCodes.GCR)) {
					// Game update events go to MainActivity.gameHandler when the game screen has
					// one.
					hideProgressDialog();
					if (MainActivity.gameHandler == null) {
						if (mainHandler != null && Activity_2hth.messageHandler == null) {
							Message message = new Message();
							message.what = msg.what;
							message.obj = msg.obj;
							mainHandler.sendMessage(message);
						}
					} else {
						try {
							Message message = new Message();
							message.what = msg.what;
							message.obj = msg.obj;
							MainActivity.gameHandler.sendMessage(message);
						} catch (NullPointerException exp) {
							Logger.logInfo("home", "" + exp);
						}
					}
				}
				if (msg.what == RequestCodes.CLOSE) {
					// CLOSE finishes the dashboard, disconnects the socket with auto reconnect off
					// and nulls mainHandler, then returns before the winner chain runs.
					finish();
					try {
						SocketConnection.autoReconnect = false;
						SocketConnection.socket.disconnect();
						mainHandler = null;
					} catch (Exception e) {
						e.printStackTrace();
					}
					return false;
				}
				if (msg.what == RequestCodes.winnerResult) {
					// In the foreground the dashboard is brought to the front and the winner
					// screen opened. In the background resumeAction is set, and onResume does the
					// same later.
					resumeAction = 0;
					UserSession.isChallengeMode = false;
					if (SPreferenceManager.isAppInForeground(home.this)) {
						Intent intent = new Intent(home.this, home.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(intent);
						Intent intent1 = new Intent(home.this, Activity_WinnerScreen.class);
						startActivity(intent1);
					} else {
						resumeAction = 1;
					}
				} else if (msg.what == RequestCodes.GIFR && !isPaused) {
					try {
						// Each ifl entry becomes one string in friendList, in payload order. The
						// event is ignored while the activity is paused.
						JSONArray jsonArray = new JSONObject(msg.obj.toString()).getJSONObject("data").getJSONArray("ifl");
						friendList = new String[jsonArray.length()];
						for (int i = 0; i < jsonArray.length(); i++) {
							friendList[i] = jsonArray.get(i).toString();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (msg.what == RequestCodes.weeklyContest) {
					// A weekly contest payload opens the contest screen with the raw data.
					Intent intent = new Intent(getApplicationContext(), WeeklyContest.class);
					intent.putExtra("data", msg.obj.toString());
					startActivity(intent);
				} else if (msg.what == RequestCodes.CFPRR) {
					// Only friend requests whose data carries cancel true are passed to the
					// requests screen, and only while its handler exists.
					if (Activity_Frd_Requests.messageHandler != null) {
						try {
							JSONObject object = new JSONObject(msg.obj.toString());
							boolean flag = object.getJSONObject("data").getBoolean("cancel");
							if (flag) {
								Message message = new Message();
								message.what = RequestCodes.CFPRR;
								message.obj = msg.obj;
								Activity_Frd_Requests.messageHandler.sendMessage(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else if (msg.what == RequestCodes.UPDATE_MAGIC) {
					if (progressDialog != null) {
						if (progressDialog.isShowing())
							progressDialog.dismiss();
					}
					try {
						UserSession.magicCount = ((JSONObject) msg.obj).getJSONObject("data").getInt("magic");
						updateMagicCount(UserSession.magicCount);
						if (GameScreen.messageHandler != null) {
							Message message = new Message();
							message.what = RequestCodes.magicRefresh;
							message.obj = msg.obj;
							GameScreen.messageHandler.sendMessage(message);
						}
					} catch (Exception exp) {
						exp.printStackTrace();
					}
				} else if (msg.what == RequestCodes.UPDATE_COIN) {
					try {
						int coin = ((JSONObject) msg.obj).getJSONObject("data").getInt("coin");
						UserSession.coinBalance = String.valueOf(coin);
						updateCoinText(coin);
					} catch (Exception exp) {
						exp.printStackTrace();
					}
				} else if (msg.what == RequestCodes.magicCountChanged) {
					int magic = (Integer) msg.obj;
					updateMagicCount(magic);
				} else if (msg.what == RequestCodes.R_ERROR) {
					// A login from another device opens the screen that reports it, with the raw
					// payload.
					Intent intent = new Intent(home.this, Activity_LoginWithAnotherDevice.class);
					intent.putExtra("DATA", msg.obj.toString());
					startActivity(intent);
				} else if (msg.what == RequestCodes.TLT) {
					// An active cooldown opens the cooldown screen with the payload.
					progressDialog.dismiss();
					Intent intent = new Intent(home.this, Activity_cooldown_active.class);
					intent.putExtra("DATA", msg.obj.toString());
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				} else if (msg.what == RequestCodes.USER_PROFILE) {
					if (progressDialog != null) {
						if (progressDialog.isShowing())
							progressDialog.dismiss();
					}
					Intent intent = new Intent(home.this, Activity_Profile.class);
					intent.putExtra("DATA", msg.obj.toString());
					intent.putExtra("fromHome", true);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				} else if (msg.what == RequestCodes.MAGIC_STORE) {
					// The magic store reply hides the wait dialog and opens the store with the
					// plan data.
					if (progressDialog != null) {
						if (progressDialog.isShowing())
							progressDialog.dismiss();
					}
					Intent intent = new Intent(home.this, Activity_getmagic.class);
					intent.putExtra("DATA", msg.obj.toString());
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				} else if (msg.what == RequestCodes.COIN_STORE) {
					Log.e("GETCOIN", "run: 333333");
					// An open head-to-head screen is told to close before the coin store opens.
					if (progressDialog != null) {
						if (progressDialog.isShowing())
							progressDialog.dismiss();
					}
					if (Activity_2hth.messageHandler != null) {
						Log.e("GETCOIN", "run: 344444");
						Activity_2hth.messageHandler.sendEmptyMessage(RequestCodes.CLOSE);
					}
					Intent intent = new Intent(home.this, Activity_getcoin.class);
					intent.putExtra("DATA", msg.obj.toString());
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				} else if (msg.what == RequestCodes.COMBO_STORE) {
					if (progressDialog != null) {
						if (progressDialog.isShowing())
							progressDialog.dismiss();
					}
					Intent intent = new Intent(home.this, BonusOffer_Activity_new.class);
					intent.putExtra("DATA", msg.obj.toString());
					// callNext is added only when callNextAfterBonus was set, and the flag is
					// cleared so it applies once.
					if (callNextAfterBonus) {
						callNextAfterBonus = false;
						intent.putExtra("callNext", 1);
					}
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				} else if (msg.what == RequestCodes.winnerStatus) {
					try {
						// The winner status is stored in UserSession before the winner screen
						// opens.
						JSONObject object = new JSONObject(msg.obj.toString());
						UserSession.status = object.getJSONObject("data").getString("status");
						Intent in = new Intent(home.this, Activity_WinnerScreen.class);
						startActivity(in);
					} catch (Exception exp) {
						exp.printStackTrace();
					}
				} else if (msg.what == RequestCodes.FPRR) {
					// Closes the settings panel when open, then routes the request by its status.
					if (settingsOpen) {
						settingsPanel.startAnimation(settingsHideAnim);
						settingsScroll.startAnimation(settingsHideAnim);
						settingsOpen = false;
					}
					try {
						JSONObject object = new JSONObject(msg.obj.toString());
						String status = object.getJSONObject("data").getString("status");
						String compName = object.getJSONObject("data").getJSONObject("comp").getString("un");
						String compImage = object.getJSONObject("data").getJSONObject("comp").getString("pp");
						String myId = object.getJSONObject("data").getJSONObject("you").getString("_id");
						String compId = object.getJSONObject("data").getJSONObject("comp").getString("_id");
						// Incoming requests are handled here; the sender's side goes on to the
						// waiting screen. In challenge mode a BFR event with
						// both ids is sent instead of opening the request screen.
						if (status.equals("receiver")) {
							if (!UserSession.isChallengeMode) {
								Intent intent = new Intent(home.this, Activity_Frd_Requests.class);
								intent.putExtra("name", compName);
								intent.putExtra("url", compImage);
								intent.putExtra("id", myId);
								intent.putExtra("oid", compId);
								startActivity(intent);
							} else {
								try {
									JSONObject dataobj = new JSONObject();
									dataobj.put("userId", myId);
									dataobj.put("rUserId", compId);
									JSONObject event = new JSONObject();
									event.put("data", dataobj);
									event.put("en", "BFR");
									SocketConnection.sendEvent("req", event);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} else if (Activity_frd_headtohead.handler != null) {
							Activity_frd_headtohead.handler.sendMessage(Message.obtain(msg));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (msg.what == RequestCodes.playerInfo) {
					Logger.logInfo("home", "get play syart Info.getplayer");
					// Player info for a head-to-head start opens that screen with the raw payload.
					Intent intent = new Intent(home.this, Activity_2hth.class);
					intent.putExtra("DATA", msg.obj.toString());
					startActivity(intent);
				} else if (msg.what == RequestCodes.GCR && UserSession.isMatchPending && !UserSession.isDrawMatch
						&& !UserSession.isFriendMatch) {
					// A matchmaking result is passed as a string to the head-to-head screen's
					// handler when it exists.
					hideProgressDialog();
					Logger.logInfo("home", "get play syart");
					Message message = new Message();
					message.what = RequestCodes.GCR;
					message.obj = msg.obj.toString();
					if (Activity_2hth.messageHandler != null) {
						Logger.logInfo("home", "get play syart 222222222222222222 ");
						Activity_2hth.messageHandler.sendMessage(message);
					}
				} else if (msg.what == RequestCodes.coinText) {
					// arg1 carries the coin count, shown through formatAmount.
					int coin = msg.arg1;
					String coinText = formatAmount(coin);
					coinView.setText(coinText);
				} else if (msg.what == RequestCodes.CUD_FB) {
					// Account data after a Facebook switch: Login restarts with TYPE f and the new
					// DATA, and this screen finishes.
					progressDialog.dismiss();
					Intent intent = new Intent(home.this, Login.class);
					intent.putExtra("DATA", msg.obj.toString());
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("TYPE", "f");
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					finish();
				} else if (msg.what == RequestCodes.CUD_OTHER) {
					// Other account data restarts the dashboard itself with TYPE g and the new
					// DATA, then finishes this instance.
					if (progressDialog != null) {
						if (progressDialog.isShowing())
							progressDialog.dismiss();
					}
					Intent intent = new Intent(home.this, home.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("DATA", msg.obj.toString());
					intent.putExtra("TYPE", "g");
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					finish();
				} else if (msg.what == 10550) {
					Logger.logInfo("home", "_DAILY_BONUS : 10550 home 1");
					if (msg.what == 10550) {
						try {
							Logger.logInfo("home", "handleMessage: dailybonus gone");
							// The daily bonus is used up: magic flies from the bonus frame, the
							// frame is disabled, the hand is hidden, and showDailyRewards moves
							// the popup chain forward.
							SPreferenceManager.dailyBonusReady = false;
							animateMagicCollect(true);
							dailyBonusFrame.setEnabled(false);
							animateDailyHand(0);
						} catch (Exception ex) {
							Log.i(getClass().getName(), getClass().getEnclosingMethod().getName() + " >> " + ex.toString());
						}

						SPreferenceManager.dailyBonusPending = false;
						showDailyRewards();
					}
				} else if (msg.what == 266) {
					Logger.logInfo("home", "check 4");
					Logger.logInfo("home", "TM_N_C Dashboard Screen ");
					try {
						// The team badge shows t when above zero and hides otherwise.
						JSONObject object = new JSONObject(msg.obj.toString());
						if (object.getJSONObject("data").getInt("t") > 0) {
							teamCounter.setVisibility(View.VISIBLE);
							teamCounter.setText("" + object.getJSONObject("data").getInt("t"));
						} else {
							teamCounter.setVisibility(View.INVISIBLE);
						}
					} catch (Exception exp) {
						exp.printStackTrace();
					}
				} else if (msg.what == 227) {
					openChallengeFriends();
				} else if (msg.what == 10190) {
					Logger.logInfo("home", "instantCall come............ ");
					openInstantScreen();
				} else if (msg.what == 10181) {
					Logger.logInfo("home", "instantCall come............ ");
					// 10181 opens an instant screen only when not paused, while 10190 opens one
					// unconditionally.
					if (!isPaused) {
						openInstantScreen();
					} else {
						Logger.logInfo("home", "instantCall come but dashboard is in paused ............ ");
					}
				} else if (msg.what == 10182) {
					Logger.logInfo("home", "lateCall come............ ");
					// Each late call replaces the previous one, so only the newest three-minute
					// wait (180000 ms) is pending. onPause also drops it.
					if (lateCallHandler != null) {
						lateCallHandler.removeCallbacksAndMessages(null);
						lateCallHandler = null;
					}
					lateCallHandler = new Handler();
					lateCallHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Logger.logInfo("home", "lateCall time up sending lateCall............ ");
							postHomeMessage(10181);
						}
					}, 3 * 60 * 1000);
				} else if (msg.what == 10183) {
					Logger.logInfo("home", "FINISH ALL TOP COME...........!");
					// Brings this dashboard back to the top and closes screens above it. 10184
					// also shows the wait dialog.
					Intent in = new Intent(home.this, home.class);
					in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(in);
				} else if (msg.what == 10184) {
					Logger.logInfo("home", "SHOW PRE-LOADER COME AND FINISHING ALL TOP SCREEN...........!");
					Intent in = new Intent(home.this, home.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(in);
					showProgressDialog();
				} else if (msg.what == 10185) {
					// Clears and hides the notification badge.
					notificationCounter.setText("");
					notificationCounter.setVisibility(View.INVISIBLE);
				} else if (msg.what == RequestCodes.BFRR) {
					// A buddy request reply opens a message popup at index 1 with the payload.
					hideProgressDialog();
					Intent in = new Intent(home.this, MessagePopup.class);
					in.putExtra("index", 1);
					in.putExtra("DATA", msg.obj.toString());
					startActivity(in);
				}
				return false;
			}
		});
	}

	public void initEmptyHandler() {
		// Ignores every message. onResume creates it when null.
		emptyHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				return false;
			}
		});
	}

	/* Handles maintenance notices and the switch to the maintenance screen */
	public void initMaintenanceHandler() {
		maintenanceHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == RequestCodes.MMN) {
					// Restarts the maintenance countdown with the new times, then either updates
					// an open maintenance popup or opens one. The times come from
					// MAINTAINANCE_DATA when the payload has it, otherwise from data itself. A
					// parse failure skips the countdown but still shows the popup.
					if (maintenanceTimer != null)
						maintenanceTimer.cancel();
					maintenanceTimer = null;

					try {
						JSONObject object = new JSONObject(msg.obj.toString());
						object = object.getJSONObject("data").has("MAINTAINANCE_DATA") ? object.getJSONObject("data").getJSONObject("MAINTAINANCE_DATA")
								: object.getJSONObject("data");
						String RemoveAfter = object.getString("RemoveAfter");
						String StartAfter = object.getString("StartAfter");
						String Remarks = object.getString("m");
						startMaintenanceTimer(Long.valueOf(StartAfter), Long.valueOf(RemoveAfter), Remarks);
					} catch (Exception exp) {
						exp.printStackTrace();
					}
					if (MaintenancePopup.isResumed && MaintenancePopup.handler != null) {
						Message message = new Message();
						message.what = RequestCodes.maintenanceUpdate;
						message.obj = msg.obj;
						MaintenancePopup.handler.sendMessage(message);
					} else {
						Intent intent = new Intent(home.this, MaintenancePopup.class);
						intent.putExtra("data", msg.obj.toString());
						startActivity(intent);
					}
				}

				if (msg.what == RequestCodes.MMR) {
					// Maintenance has begun: the maintenance screen replaces this one, the three
					// static handlers are nulled, and the socket is disconnected after auto
					// reconnect is turned off.
					Intent resultIntent = new Intent(home.this, MaintenanceScreen.class);
					resultIntent.putExtra("data", msg.obj.toString());
					resultIntent.setFlags(335577088);
					startActivity(resultIntent);
					finish();
					System.gc();
					mainHandler = null;
					maintenanceHandler = null;
					secondaryHandler = null;
					try {
						SocketConnection.autoReconnect = false;
						SocketConnection.socket.disconnect();
					} catch (Exception e) {
						Logger.logInfo("home", "" + e);
					}
				}
				return false;
			}
		});
	}

	public void sendGcmcEvent() {
		// Sent once from onCreate, with the session's user id under uid.
		try {
			JSONObject dataobj = new JSONObject();
			dataobj.put("uid", UserSession.userId);
			JSONObject object = new JSONObject();
			object.put("data", dataobj);
			object.put("en", "GCMC");
			SocketConnection.sendEvent("req", object);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public void sendGmbbEvent() {
		Logger.logInfo("home", "_SENDEVENTS::: sendGMBBEVENT()");
		// Sent once from onCreate, with magic, isShare and isInvite all set to 0.
		try {
			JSONObject dataobj = new JSONObject();
			dataobj.put("userId", UserSession.userId);
			dataobj.put("magic", 0);
			dataobj.put("isShare", 0);
			dataobj.put("isInvite", 0);
			JSONObject event = new JSONObject();
			event.put("data", dataobj);
			event.put("en", "GMBB");
			SocketConnection.sendEvent("req", event);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/* Shows the user data and the offer containers on the dashboard */
	public void updateUserInfo() {
		// An empty login type clears all saved preferences and leaves the dashboard without user
		// data.
		if (SPreferenceManager.getLoginType().equals("")) {
			SPreferenceManager.prefsEditor.clear();
			SPreferenceManager.prefsEditor.commit();
			return;
		}
		if (SPreferenceManager.flagSpecialOffer) {
			specialOfferFrame.setVisibility(View.VISIBLE);
		} else {
			specialOfferFrame.setVisibility(View.INVISIBLE);
		}

		// Only when the bonus is both ready and enabled is the invite box hidden and the hand
		// pointed at the bonus. Otherwise the bonus stays visible but disabled, with no hand.
		if (SPreferenceManager.dailyBonusReady && SPreferenceManager.flagDailyBonus) {
			inviteContainer.setVisibility(View.GONE);
			dailyBonusFrame.setVisibility(View.VISIBLE);
			animateDailyHand(2);
		} else {
			dailyBonusFrame.setVisibility(View.VISIBLE);
			dailyBonusFrame.setEnabled(false);
			animateDailyHand(0);
		}

		if (!SPreferenceManager.flagLuckyDraw) {
			luckyDrawFrame.setVisibility(View.GONE);
		} else {
			luckyDrawFrame.setVisibility(View.VISIBLE);
		}

		// The payload is read only for GUEST and FB logins. Any other type leaves the top bar
		// empty.
		if (SPreferenceManager.getLoginType().equals("GUEST")) {
			applyGuestUserData();
		} else if (SPreferenceManager.getLoginType().equals("FB")) {
			applyFbUserData();
		}
	}

	public static int secondsToMinutes(long seconds) {
		// Truncates toward zero, so 150 seconds gives 2.
		return (int) (seconds / 60);
	}

	/**
	 * flag is the value to save. pushEnabled and its synced copy get the inverse, which a later
	 * tap passes back to flip the setting. The matching animation plays, and its end listener
	 * redraws the dots.
	 */
	private void updatePushToggle(boolean flag) {
		Animation offOptionAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.off_option);
		Animation onOptionAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.on_option);
		dotsTarget = pushBackground;
		if (flag) {
			pushButton.startAnimation(onOptionAnim);
			pushEnabled = false;
			pushEnabledSynced = false;
		} else {
			pushButton.startAnimation(offOptionAnim);
			pushEnabled = true;
			pushEnabledSynced = true;
		}
		SPreferenceManager.setPushNotification(flag);
		offOptionAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dotsTarget.setImageResource(R.drawable.white_dots);
				updateDotIndicators();
			}
		});
		onOptionAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dotsTarget.setImageResource(R.drawable.green_dots);
				updateDotIndicators();
			}
		});
	}

	/**
	 * time is in seconds. The first tick runs at once and decrements first, so 120 shows 00:01:59
	 * immediately. At zero the layout is hidden and the timer cancelled. A running timer is
	 * replaced.
	 */
	public void startFreePlayTimer(int time) {
		freePlayLayout.setVisibility(View.VISIBLE);
		freePlayRemaining = time;
		if (freePlayTimer == null) {
			freePlayTimer = new Timer();
		} else {
			freePlayTimer.cancel();
			freePlayTimer = new Timer();
		}
		freePlayTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				freePlayRemaining--;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (freePlayRemaining > 0) {
							freePlayTimerLabel.setText(formatDuration(Long.valueOf(freePlayRemaining)));
						} else {
							freePlayLayout.setVisibility(View.INVISIBLE);
							freePlayTimer.cancel();
						}
					}
				});
			}
		}, 0, 1000);
	}

	/* Counts down the magic box timer and fills the box level by level */
	public void startMagicBoxTimer(int time, int coinBonus, int magicBonus, final long coinTotal, final int magicTotal) {
		// time must be positive, since the increments divide by it with integer division and 0
		// throws ArithmeticException. For example, time 300 at level 0 gives an increment of 3, so
		// the bar reaches 900 when the countdown ends.
		if (coinBonus != 0) {
			startCoinAnimation();
		}
		if (magicBonus != 0) {
			animateMagicCollect(false);
		}
		magicProgress = 0;
		magicCollectReady = false;
		// Level 0 climbs from 0 by 1000/time per second. Levels 1 to 4 start at 1000, 3000, 5000
		// and 7000 and climb by 2000/time. Any other level keeps the previous increment and starts
		// at 0.
		if (magicBoxLevel == 0) {
			magicIncrement = 1000 / time;
			magicProgress = 0;
			magicBoxLevel = 0;
			magicBoxStage = 0;
		} else if (magicBoxLevel == 1) {
			magicBoxStage = 1;
			magicBoxLevel = 1;
			magicIncrement = 2000 / time;
			magicProgress = 1000;
		} else if (magicBoxLevel == 2) {
			magicBoxStage = 2;
			magicBoxLevel = 2;
			magicIncrement = 2000 / time;
			magicProgress = 3000;
		} else if (magicBoxLevel == 3) {
			magicBoxStage = 3;
			magicBoxLevel = 3;
			magicIncrement = 2000 / time;
			magicProgress = 5000;
		} else if (magicBoxLevel == 4) {
			magicBoxStage = 4;
			magicBoxLevel = 4;
			magicIncrement = 2000 / time;
			magicProgress = 7000;
		}
		magicCountdown = time;
		if (magicTimer == null) {
			magicTimer = new Timer();
		} else {
			magicTimer.cancel();
			magicTimer = new Timer();
		}
		// The totals appear after 500 ms, once the fly animations started above are under way.
		Handler magicHandler = new Handler();
		magicHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				updateCoinText(coinTotal);
				updateMagicCount(magicTotal);
			}
		}, 500);

		magicTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// The first tick runs at once, so the label starts at time minus one. When the
				// count reaches 0, the box animation plays, the level rises (capped at 4), the
				// magic box screen gets message 236, and the label switches to the collect text.
				magicCountdown--;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						magicProgress += magicIncrement;
						// The progress bar moves only while the magic box screen's handler is set.
						if (Activity_MagicBox.handler != null) {
							Activity_MagicBox.progressBarBg.setImageLevel((int) magicProgress);
						}
						magicTicks++;
						if (magicCountdown <= 0) {
							startMagicBoxFrames();
							magicBoxLevel++;
							if (magicBoxLevel > 4) {
								magicBoxLevel = 4;
							}
							if (Activity_MagicBox.handler != null) {
								Message message = new Message();
								message.what = 236;
								Activity_MagicBox.handler.sendMessage(message);
							}
							magicCollectReady = true;
							magicTimerLabel.setText(getString(R.string.collect_magic));
							magicTimer.cancel();
						} else {
							magicTimerLabel.setText(secondsToText(magicCountdown));
						}
					}
				});
			}
		}, 0, 1000);
	}

	/**
	 * Works like updatePushToggle, but also reports the change with magnetStatus: a true flag
	 * sends on, and false sends the string false.
	 */
	private void updateMagnetToggle(boolean flag) {
		Animation offOptionAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.off_option);
		Animation onOptionAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.on_option);
		dotsTarget = magnetBackground;
		if (flag) {
			Logger.logInfo("home", "magnet was on");
			magnetButton.startAnimation(onOptionAnim);
			magnetEnabled = false;
			magnetEnabledSynced = false;
			try {
				JSONObject jDataObj = new JSONObject();
				jDataObj.put("flag", "on");
				JSONObject json = new JSONObject();
				json.put("data", jDataObj);
				json.put("en", "magnetStatus");
				SocketConnection.sendEvent("req", json);
			} catch (Exception exp) {
				exp.printStackTrace();
			}
		} else {
			Logger.logInfo("home", "magnet was off");
			magnetButton.startAnimation(offOptionAnim);
			magnetEnabled = true;
			magnetEnabledSynced = true;
			try {
				JSONObject jDataObj = new JSONObject();
				jDataObj.put("flag", "false");
				JSONObject json = new JSONObject();
				json.put("data", jDataObj);
				json.put("en", "magnetStatus");
				SocketConnection.sendEvent("req", json);

			} catch (Exception exp) {
				exp.printStackTrace();
			}
		}
		SPreferenceManager.setMagnetControl(flag);
		offOptionAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dotsTarget.setImageResource(R.drawable.white_dots);
				updateDotIndicators();
			}
		});
		onOptionAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dotsTarget.setImageResource(R.drawable.green_dots);
				updateDotIndicators();
			}
		});
	}

	public int scaleHeight(int size) {
		// Maps a size on the 1280 px tall design to this screen: 20 on a 1920 px tall screen gives
		// 30.
		return getResources().getDisplayMetrics().heightPixels * size / 1280;
	}

	/**
	 * Same inversion and dot redraw as updatePushToggle, for the sound flags.
	 */
	private void updateSoundToggle(boolean flag) {
		Animation offOptionAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.off_option);
		Animation onOptionAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.on_option);
		dotsTarget = soundBackground;
		if (flag) {
			soundButton.startAnimation(onOptionAnim);
			soundEnabled = false;
			soundEnabledSynced = false;
		} else {
			soundButton.startAnimation(offOptionAnim);
			soundEnabled = true;
			soundEnabledSynced = true;
		}
		SPreferenceManager.setSoundControl(flag);
		offOptionAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dotsTarget.setImageResource(R.drawable.white_dots);
				updateDotIndicators();
			}
		});
		onOptionAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dotsTarget.setImageResource(R.drawable.green_dots);
				updateDotIndicators();
			}
		});
	}

	/* Formats seconds as mm:ss */
	public String secondsToText(int seconds) {
		// For example, 125 gives 02:05. Minutes are not capped, so 6000 gives 100:00.
		int minutes = 0, remainingSeconds;
		try {
			minutes = seconds / 60;
			remainingSeconds = seconds % 60;
		} catch (Exception exp) {
			exp.printStackTrace();
			remainingSeconds = 0;
		}
		return String.format("%02d:%02d", minutes, remainingSeconds);
	}

	@Override
	public void onAddBuddyClicked(String friendId) {
		try {
			JSONObject dataobj = new JSONObject();
			dataobj.put("bdid", friendId);
			dataobj.put("uid", UserSession.userId);
			JSONObject object = new JSONObject();
			object.put("data", dataobj);
			object.put("en", "ABR");
			SocketConnection.sendEvent("req", object);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void updateCoinText(long coinBalance) {
		// Shortened through formatAmount, so 2500 shows as 2.5K.
		String coinText = formatAmount(coinBalance);
		coinView.setText(coinText);
	}

	private int getTopInRoot(View view) {
		// Adds each ancestor's top offset until the parent is the root view. A view 20 px down
		// inside a frame 300 px down in the root gives 320.
		if (view.getParent() == view.getRootView())
			return view.getTop();
		else
			return view.getTop() + getTopInRoot((View) view.getParent());
	}

	private void startHandAnimation(int start, int end, int heightPixels) {
		// Only the first call starts the animation. It moves x from start to end and y from -8 to
		// -16 design pixels (-12 to -24 px on a 1920 px screen), 500 ms each way, forever.
		if (!handAnimating) {
			handAnimating = true;

			handAnimation = new TranslateAnimation(start, end, heightPixels * -8 / 1280, heightPixels * -16 / 1280);
			handAnimation.setDuration(500);
			handAnimation.setRepeatCount(Animation.INFINITE);
			handAnimation.setRepeatMode(Animation.REVERSE);
			handAnimation.setFillAfter(false);
			handImage.startAnimation(handAnimation);
		}
	}

	@Override
	public void onBuddyClicked(String userId) {
		try {
			JSONObject object = new JSONObject();
			object.put("userId", userId);
			JSONObject event = new JSONObject();
			event.put("data", object);
			event.put("en", "UPIT");
			SocketConnection.sendEvent("req", event);
			showProgressDialog();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/* Formats seconds as HH:mm:ss */
	public String formatDuration(Long seconds) {
		// For example, 3725 gives 01:02:05. Hours do not wrap at 24.
		return String.format("%02d:%02d:%02d", TimeUnit.SECONDS.toHours(seconds),
				TimeUnit.SECONDS.toMinutes(seconds) - TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(seconds)),
				TimeUnit.SECONDS.toSeconds(seconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(seconds)));
	}

	private int randomBetween(int min, int max) {
		// Both ends are inclusive: (1, 2) draws nextInt(2), which is 0 or 1, and adds 1. A max
		// below min makes nextInt throw.
		return new Random().nextInt(max - min + 1) + min;
	}

	/* Shows the maintenance note and counts it down every second */
	private void startMaintenanceTimer(final Long startAfter, final Long removeAfter, final String remarks) {
		// Shows the remarks, the time left as HH:MM:SS, and the window length in minutes. Example:
		// startAfter 600 and removeAfter 2400 give the remarks followed by 00:10:00 upto 30
		// Minutes. The first tick runs at once, and the timer cancels itself after the tick that
		// shows zero.
		maintenanceNote.setVisibility(View.VISIBLE);
		maintenanceTimer = new Timer();
		maintenanceRemaining = startAfter;
		maintenanceTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						HashMap<String, Integer> time = splitDuration(maintenanceRemaining);
						String timer = remarks + String.format("%02d", time.get("hours")) + ":"
								+ String.format("%02d", time.get("minutes")) + ":" + String.format("%02d", time.get("seconds"));
						String noteText = timer + " upto " + secondsToMinutes(removeAfter - startAfter) + " Minutes";
						maintenanceNote.setText(noteText);
						maintenanceRemaining = maintenanceRemaining - 1L;
						if (maintenanceRemaining < 0L)
							maintenanceTimer.cancel();
					}
				});
			}
		}, 0, 1000);
	}

	/* Shortens a coin amount with K (thousand), L (lakh) or C (crore) */
	public String formatAmount(long count) {
		double val;
		String suffix;
		// Examples: 999 gives 999, 1000 gives 1.0K, 2500 gives 2.5K, 1500000 gives 15.0L and
		// 25000000 gives 2.5C. Negative counts come back as the plain number.
		if (count >= 10000000) {
			val = (double) count / 10000000;
			suffix = "C";
		} else {
			if (count >= 100000) {
				val = (double) count / 100000;
				suffix = "L";
			} else {
				if (count >= 1000) {
					val = (double) count / 1000;
					suffix = "K";
				} else {
					try {
						return String.valueOf(count);
					} catch (Exception exp) {
						exp.printStackTrace();
					}
					return String.valueOf(count);
				}
			}
		}
		try {
			// This holds only for whole values: 15.0 gives 150 % 10 = 0, while 2.5 gives 25 % 10 =
			// 5. Whole values keep .0 because the double is joined to the suffix as is.
			if ((val * 10.0) % 10 == 0) {
				val = (val * 10.0) / 10.0;
				return val + suffix;
			} else {
				return roundToTwoDecimals(val) + suffix;
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return String.valueOf(count);
	}

	public double roundToTwoDecimals(double d) {
		// Keeps at most two decimals and uses US symbols, so the dot decimal parses back with
		// Double.valueOf under any locale. 1.234 gives 1.23, and ties round half-even.
		DecimalFormat twoDForm = new DecimalFormat("###.##", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.US));
		return Double.valueOf(twoDForm.format(d));
	}

	private void showShareDialog(String image, String title) {
		Logger.logInfo("home", image + "_SHARE hello............" + title);
		// A new CallbackManager replaces the old one, and onActivityResult forwards results to it,
		// so the share result reaches the callback below. The second parameter is the link that is
		// shared; the first is only logged. Nothing opens when the dialog cannot show link
		// content.
		callbackManager = CallbackManager.Factory.create();
		ShareDialog shareDialog = new ShareDialog(this);
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				Logger.logInfo("home", "_SHARE onSuccess : ");
				try {
					// The first successful share sends SGS once, tracked by isShared. Later
					// successes only set isLiked.
					if (SPreferenceManager.isShared == 0) {
						SPreferenceManager.isShared = 1;
						JSONObject dataobj = new JSONObject();
						dataobj.put("userId", UserSession.userId);
						JSONObject object = new JSONObject();
						object.put("data", dataobj);
						object.put("en", "SGS");
						SocketConnection.sendEvent("req", object);
					} else if (SPreferenceManager.isLiked == 0) {
						SPreferenceManager.isLiked = 1;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public void onCancel() {
				Logger.logInfo("home", "_SHARE onCancel : ");
			}

			@Override
			public void onError(FacebookException error) {
				Logger.logInfo("home", "_SHARE onError : ");
			}
		});

		if (ShareDialog.canShow(ShareLinkContent.class)) {
			@SuppressWarnings("deprecation")
			ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(title)).build();
			shareDialog.show(linkContent);
		}
	}

	/* Flies magic images from the magic box, or from the daily bonus, to the magic counter */
	public void animateMagicCollect(final boolean fromDailyBonus) {
		// Ten magic images fly at once from 35% into the source to 25% into the magic counter.
		// Each finished image stops the box frame runnable. When the tenth one ends after a magic
		// box collect, the box goes back to its first frame and the sparkle plays.
		Logger.logInfo("home", "MagicCollectAnimation: come");
		int[] startLocation = {0, 0};
		int[] endLocation = {0, 0};
		if (!fromDailyBonus) {
			magicBoxImage.getLocationOnScreen(startLocation);
			magicBoxX = (int) (startLocation[0] + magicBoxImage.getWidth() * 0.35);
			magicBoxY = (int) (startLocation[1] + magicBoxImage.getHeight() * 0.35);
		} else {
			dailyBonusFrame.getLocationOnScreen(startLocation);
			magicBoxX = (int) (startLocation[0] + dailyBonusFrame.getWidth() * 0.35);
			magicBoxY = (int) (startLocation[1] + dailyBonusFrame.getHeight() * 0.35);
		}

		magicContainer.getLocationOnScreen(endLocation);
		coinTargetX = (int) (endLocation[0] + magicContainer.getWidth() * 0.25);
		coinTargetY = (int) (endLocation[1] + magicContainer.getHeight() * 0.25);
		int coinSize = scaleWidth(30);
		FrameLayout.LayoutParams coinParams = new FrameLayout.LayoutParams(coinSize, coinSize);
		coinParams.leftMargin = magicBoxX;
		coinParams.topMargin = magicBoxY;
		for (ImageView view : magicGemViews) {
			view.setLayoutParams(coinParams);
		}
		magicFlyAnimator = new SlideAnimator();
		magicFlyAnimator.createAnimations(magicGemViews.length);
		magicFlyAnimator.setMovement(magicBoxX, coinTargetX, magicBoxY, coinTargetY);
		for (int index = 0; index < magicGemViews.length; index++) {
			magicGemViews[index].setVisibility(View.VISIBLE);
			magicGemViews[index].startAnimation(magicFlyAnimator.animations[index]);
			final int passIndex = index;
			magicFlyAnimator.animations[index].setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					magicGemViews[passIndex].setVisibility(View.GONE);
					if (frameHandler != null)
						frameHandler.removeCallbacks(magicFrameRunnable);
					if (passIndex == magicGemViews.length - 1 && !fromDailyBonus) {
						magicBoxImage.setBackgroundResource(magicFrameIds[0]);
						startSparkleFrames();
					}
				}
			});
		}
	}

	/* True when this app's process is in the foreground */
	public boolean isAppInForeground(Context context) {
		return SPreferenceManager.isAppInForeground(context);
	}

	private int getLeftInRoot(View view) {
		// Same walk as getTopInRoot, summing left offsets to get x in root coordinates.
		if (view.getParent() == view.getRootView())
			return view.getLeft();
		else
			return view.getLeft() + getLeftInRoot((View) view.getParent());
	}

	/**
	 * Empty; onCreate calls it before setting the layout.
	 */
	public void prepareHome() {
	}
}
