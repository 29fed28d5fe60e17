/*
 * The application object: it holds shared static state and wraps one SharedPreferences file.
 * onCreate opens the "gamePreferences" file, keeps one Editor for all writers and sets up the
 * global Universal Image Loader instance; the preference getters read prefs and the setters write
 * through prefsEditor, so none of them may be called before onCreate has run. Setters that store a
 * value commit it at once, and getters fall back to an empty string, to true for the sound, magnet
 * and push switches, and to false for the app state. The many public static fields are plain
 * shared variables with no persistence here. Helpers cover foreground and network checks, screen
 * size, text and URL formatting, and a one-button dialog.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class SPreferenceManager extends androidx.multidex.MultiDexApplication
{

	/**
	 * Starts true, as do musicEnabled and isVibrationEnabled; the other boolean flags start false.
	 */
	public static boolean isVisible = true;
	/**
	 * Key names shared by each switch's getter and setter, so reads and writes hit the same entry.
	 */
	private static String soundControlKey = "SOUND_CONTROL";
	private static String pushNotificationKey = "PUSH_NOTIFICATION";
	private static String magnetControlKey="MAGNET_CONTROL";
	/**
	 * Filled by loadScreenSize; both stay 0 until it has been called.
	 */
	public static int screenWidth;
	public static int screenHeight;
	public static boolean pushEnabled;
	public static boolean soundEnabled;
	public static boolean musicEnabled = true;
	public static int screenDensity;
	public static boolean isVibrationEnabled=true;
	public static boolean magnetEnabled;
	public static boolean facebookLinked;
	public static boolean guestLoggedIn;
	public static int userLevel;
	public static boolean	gcmRegistered;
	public static int levelPoint;
	public static int totalPoints;
	public static int userSpeed;
	public static int playerTotalRating;
	public static int playerWinCount; 
	public static int playerLooseCount;
	public static boolean	tournamentInProgress;
	public static int rank;
	public static int trophyCount; 
	public static int nominalTrophyCount;
	public static int globalRank;
	public static int friendRank;
	/**
	 * Most String fields start as empty strings; key and weeklyWinnerData start null.
	 */
	public static String guestName = "";
	public static String tableId = "";
	public static boolean alreadyLoggedIn;
	public static String cdIdValue = "";
	public static String userId = "", tournamentTypeId = "", buyin = "", limit = "", guestUserId = "";

	/**
	 * Both are assigned in onCreate; every preference accessor dereferences them, so an earlier
	 * call throws a NullPointerException.
	 */
	static SharedPreferences prefs;
	/**
	 * A single Editor shared by every setter; each setter puts its value and commits, which writes
	 * to disk synchronously on the calling thread.
	 */
	static SharedPreferences.Editor prefsEditor;
	public static int roundCount = 1;
	public static String friendUrl="";
	public static boolean cacheEnabled;
	public static String fbUserToken = "";

	public static boolean generalTournamentsActive;
	public static boolean isGeneralTournamentInProgress;
	public static boolean isGeneralTournamentPending;
	public static boolean tournamentActive;
	public static boolean winFlag;
	public static boolean tournamentInfoLoaded;
	static String key;
	public static int retriesInCase=10;
	public static int waitInterval=10;
	public static ArrayList<Integer> idList = new ArrayList<>();
	public static ArrayList<Integer> valueList = new ArrayList<>();
	public static ArrayList<Integer> countList = new ArrayList<>();

	/** Values from the server's config and CUD replies (SocketConnection). */
	public static int unlockUsFriend, shareMagic, inviteFriendBonus, interstitialAd, isShareMagic, isLikeMagic,
			freeMagicLimit, freeCardPlay, teamSize, specialOfferScreen, usLock, magicDayReward;
	public static int doubleMulti = 1;
	public static boolean androidLikeBtn, videoReward, flagDailyBonus, flagSpecialOffer, flagLuckyDraw, offerWall,
			newFeatures, videoRewardBtn, worldNew, inteAdWatch, requestRcgc;
	public static String comingSoonWorld = "", fbMagicNotification = "";
	public static ArrayList<Integer> tmWinMagic = new ArrayList<>();
	public static ArrayList<Integer> teamTournaPoint = new ArrayList<>();
	public static ArrayList<Integer> teamH2hPoint = new ArrayList<>();
	public static ArrayList<Integer> startPoints = new ArrayList<>();
	public static ArrayList<Integer> rewardPoints = new ArrayList<>();
	/** Raw replies kept for a later screen: f_t, WWS, GPGC, and the more-games list. */
	public static String pendingTfTime = "", giftResponse = "", moreGamesData = "";
	public static String weeklyWinnerData;
	public static String pushId = "", referrer = "", gameRequestData = "";
	public static int isShared, isLiked, firstShareDone, secondShareDone, starCount, adFrequency, chipCount,
			luckyDrawPlays, magicPerDayLimit, unlockReminder, tournamentTier, altTournamentTier;
	public static boolean dailyBonusReady, dailyBonusPending, hasStar, hideShareOption, showFreeMagic,
			countryUnlockShown, stateUnlockShown, skipHandAnim, starAnimation, popupShown, canMoveOn,
			waitingForOpponent, timerFinished, timerFlag, gameExitPending, gameInterrupted, chatVisible;
	
	

	/**
	 * Reads the flag written by setAppState; false when it was never set.
	 */
	public static boolean getAppState() {
		
		return prefs.getBoolean("AppState",false);
	}

	/**
	 * Returns true when a foreground process's name matches this app's package, ignoring case.
	 */
	public static boolean isAppInForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processInfo = am.getRunningAppProcesses();
		// getRunningAppProcesses can return null, which counts as not in the foreground.
		if (processInfo == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : processInfo) {
			if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& info.processName.equalsIgnoreCase(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True as soon as any network reports CONNECTED; a missing manager or a null array gives
	 * false.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context .getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connMgr != null) {
			NetworkInfo[] networkInfo = connMgr.getAllNetworkInfo();

			if (networkInfo != null) {
				for (int n = 0; n < networkInfo.length; n++) {
					if (networkInfo[n].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Copies the default display's pixel size into the static screenWidth and screenHeight.
	 */
	public static void loadScreenSize(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	/**
	 * Stored under magnetControlKey and read back by getMagnetControl, which defaults to true.
	 */
	public static void setMagnetControl(boolean enabled) {
		prefsEditor.putBoolean(magnetControlKey, enabled).commit();
	}
	
	public static void setPushNotification(boolean enabled) {
		prefsEditor.putBoolean(pushNotificationKey, enabled).commit();
	}

	public static void setSoundControl(boolean enabled) {
		prefsEditor.putBoolean(soundControlKey, enabled).commit();
	}
	
	/**
	 * Stored under "device_id"; getSerialNumber reads it back with "" as the default.
	 */
	public static void setSerialNumber(String deviceId){
		prefsEditor.putString("device_id",deviceId).commit();
	}
	
	// Not getDeviceId: a static method may not hide Context.getDeviceId().
	public static String getSerialNumber(){
		return prefs.getString("device_id","");
	}
	
	public static String getCdId(){
		return prefs.getString("cd_id","");
	}
	
	public static void setCsNo(String csNo){
		prefsEditor.putString("cs_no",csNo).commit();
	}
	
	public static String getFbId(){
		return prefs.getString("fbid","");
	}
	
	public static String getFid(){
		return prefs.getString("fid","");
	}
	
	public static void setFriendUrl(String u){
		prefsEditor.putString("f_url",u).commit();
	}
	
	public static void setFbId(String id){
		prefsEditor.putString("fbid",id).commit();
	}
	
	public static void setFid(String id){
		prefsEditor.putString("fid",id).commit();
	}
	
	public static String getFriendUrl(){
		return prefs.getString("f_url","");
	}

	public static void setCurrentUserId(String userId){
		prefsEditor.putString("CURRENT_USER_ID",userId).commit();
	}
	
	public static void setEmptyFlag(boolean flag) {
		
	}

	public static void setTournamentPost(boolean post) {
		prefsEditor.putBoolean("TOURNAMENT_POST", post).commit();
	}

	/**
	 * Returns "" until setLoginType has stored a value.
	 */
	public static String getLoginType() 
	{
		return prefs.getString("LoginType", "");

	}
	public static String getLun() {

		return prefs.getString("lun","");
	}
	/**
	 * Magnet, sound and push all default to true, so a fresh install starts with them on.
	 */
	public static boolean getMagnetControl() {

		return prefs.getBoolean(magnetControlKey, true);
	}
	public static void setLun(String lun){
		prefsEditor.putString("lun",lun).commit();
	}
	public static boolean getSoundControl() {

		return prefs.getBoolean(soundControlKey, true);
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	@Override
	public void onCreate() { 
		super.onCreate();

		// Opening it in the application's onCreate makes it ready before any activity is created.
		prefs = getSharedPreferences("gamePreferences", MODE_PRIVATE);
		prefsEditor = prefs.edit();

		
		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder optionsBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
		optionsBuilder.cacheInMemory(true);
		optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
		optionsBuilder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
		optionsBuilder.cacheOnDisc(true);
		optionsBuilder.build();

		// initialize ImageLoader

		com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder configBuilder = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(getApplicationContext());
		// Keeps only one decoded size per image URI in memory.
		configBuilder.denyCacheImageMultipleSizesInMemory();
		// Memory cache capped at 4 * 1024 * 1024 = 4,194,304 bytes, dropping the least often used
		// bitmaps first.
		configBuilder.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache(4 * 1024 * 1024));
		// Disk cache files are named from the URI's hash code.
		configBuilder.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator());
		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder defaultOptionsBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
		// Defaults for display calls that pass no options: the launcher icon as placeholder, the
		// view cleared before loading, memory and disk caching, and downscaling by powers of two.
		defaultOptionsBuilder.showStubImage(R.drawable.ic_launcher);
		defaultOptionsBuilder.resetViewBeforeLoading();
		defaultOptionsBuilder.cacheInMemory();
		defaultOptionsBuilder.cacheOnDisc();
		defaultOptionsBuilder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2);
		configBuilder.defaultDisplayImageOptions(defaultOptionsBuilder.build());
		// Queued load tasks run in the order they were submitted.
		configBuilder.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.FIFO);
		com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = configBuilder.build();
		// The singleton must be initialised before it can display images; doing it here covers
		// every screen.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
	}

	/**
	 * Trims, then upper-cases the first character and lower-cases the rest, so "  jOHN " becomes
	 * "John". Null, empty or all-blank input comes back unchanged and untrimmed, as does input for
	 * which any step throws.
	 */
	public static String capitalize(String str) {
		try {
			String trimmed = str;
			if (str != null) {
				trimmed = str.trim();
			}
			if (trimmed == null || trimmed.length() == 0) {
				return str;
			}
			return trimmed.substring(0, 1).toUpperCase() + trimmed.substring(1).toLowerCase();
		} catch (Exception e) {
			return str;
		}
	}

	public static void setAppState(boolean state) {
		prefsEditor.putBoolean("AppState",state);
		prefsEditor.commit();
	}

	public static String getFEmail(){
		return prefs.getString("f_email","");

	}


	public static void setFbUserAccessToken(String accessToken) {
		prefsEditor.putString("FBUSER_ACCESS_TOKEN", accessToken).commit();
	}


	public static void setFEmail(String email){
		prefsEditor.putString("f_email",email).commit();

	}

	public static void setFName(String name){
		prefsEditor.putString("f_name",name).commit();
	}

	public static String getFName(){
		return prefs.getString("f_name","");
	}
	/**
	 * url must not be null. Anything containing "http" is returned unchanged; anything else is
	 * appended to AdManager.imageServerUrl.
	 */
	public static String formatUrl(String url)
	{
		// Example: "img/a.png" becomes AdManager.imageServerUrl followed by "img/a.png".
		if(url.contains("http")||url.contains("https"))
		{
			
			return url;
		}
		else{
			return AdManager.imageServerUrl+url;
		}
	}
	
	/**
	 * Returns whatever Login.robotoTypeface holds at the time of the call.
	 */
	public static Typeface getTypeface(){

		return Login.robotoTypeface;
	}
	
	public static String getFGender(){
		return prefs.getString("f_gender","");
	}

	public static void setGcmRegistrationId(String id) {
		prefsEditor.putString("GCMRegistrationId", id).commit();
	}

	public static String getGcmRegistrationId() {
		return prefs.getString("GCMRegistrationId", "");
	}
	public static void setCdId(String c){
		prefsEditor.putString("cd_id",c).commit();
	}
	public static void setGuestName(String name) {
		prefsEditor.putString("guestname", name).commit();

	}
	public static void setLoginType(String type) {
		prefsEditor.putString("LoginType", type).commit();
	}

	public static boolean isPushNotification() {
		return prefs.getBoolean(pushNotificationKey, true);
	}
	
	
	/**
	 * Shows a one-button CustomAlertDialog without a title. Pressing its OK button first sends
	 * empty message 0 to Activity_getmagic.finishHandler when that handler is set, then dismisses
	 * the dialog. Any exception while building or showing it is printed and swallowed, so the
	 * caller gets no signal.
	 */
	public static void showDialog(final Context context,String message) {
		try {
			final utils.CustomAlertDialog alertDialog = new utils.CustomAlertDialog(context, message, 1);
			alertDialog.setButtonListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(v == alertDialog.okButton) {
						if(Activity_getmagic.finishHandler!=null)
						{
							Activity_getmagic.finishHandler.sendEmptyMessage(0);	
						}
						
						if(alertDialog != null && alertDialog.isShowing())
							alertDialog.dismiss();
					}
				}
			});
			alertDialog.hideTitle();
			alertDialog.show();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getGuestUserId()
	{
		return prefs.getString("GUEST_USER_ID", "");
	}
}
