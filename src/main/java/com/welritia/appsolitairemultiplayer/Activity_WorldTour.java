/*
 * Drives the world-tour screen: a horizontal strip of country flags, one country map with city
 * markers and star badges, and an unlock panel, all filled from JSON replies that reach
 * worldTourHandler as numbered messages. onCreate binds the views, sizes them from a 720 by 1280
 * reference and sends a W_T request. Message 211 then rebuilds countries and sends Get_map for one
 * country, and message 212 fills cities and calls showCountry, which draws that map. Tapping an
 * open city sends TPR_world, and the unlock buttons send UWC or UUC. The static progressDialog,
 * activeCountryNo and handlers are shared with other screens, and showCountry needs countries,
 * cities and cityCoords filled for the same map.
 */
package com.welritia.appsolitairemultiplayer;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.WorldTourAdapter;
import model.CityInfo;
import model.CountryInfo;

import utils.SoundManager;
import utils.Logger;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles taps on the close, unlock, unlock-close and unlock-now views through onClick; city
 * markers use cityClickListener and the reset button carries its own listener.
 */
public class Activity_WorldTour extends Activity implements View.OnClickListener {

	/**
	 * Horizontal strip of country flags, backed by countryAdapter over the countries list.
	 */
	RecyclerView flagRecycler;
	/**
	 * Kept as a field so the 211 branch can scroll the strip toward the active country.
	 */
	LinearLayoutManager flagLayoutManager;

	ImageView countryIcon, arrowIcon, countryIcon1, countryLockIcon1, cityStarStatus,
			countryIconLock, trBackground, countryIconBg, allCityWinIcon;
	ImageView closeButton;
	TextView titleText, starRequiredText, allCityWinText, countryNameText;
	private TextView unlockCountryText, requiredText, totalMagicText, unlockTitle, magicCountText, citiesText,
			magicCountText2, starCountText;
	int screenWidth, screenHeight;
	private DisplayImageOptions imageOptions;
	/**
	 * Country list shown in the flag strip; message 211 clears and refills it and appends a Coming
	 * Soon entry last, and its positions are read with activeCountryNo and with sr - 1 from map
	 * replies.
	 */
	ArrayList<CountryInfo> countries;
	/**
	 * Cities of the map on screen, in server order, so entry j matches cityMarkers[j],
	 * cityStars[j] and cityCoords[j]; message 212 clears and refills it before calling
	 * showCountry.
	 */
	ArrayList<CityInfo> cities;
	SocketConnection socket;
	/**
	 * sr_no of the country whose entry has active == 1 in the last list reply; it is used as a
	 * list position, as the country sent in Get_map, UWC, UUC and TPR_world, and by the 996 branch
	 * to name the unlocked country.
	 */
	public static int activeCountryNo;
	TextView  starProgressText;
	RelativeLayout secondContainer;
	SeekBar cityProgressBar;
	ImageView  imgStarProgressBg;
	Button unlockButton;
	TextView toUnlockText;
	FrameLayout backgroundHolder;
	/**
	 * One dialog shared by the static showProgress and dismissProgress; it is created in onCreate,
	 * so showProgress called before that point dereferences null.
	 */
	public static ProgressDialog progressDialog = null;
	private ImageView  unlockBg, unlockRibbon, lockIcon, arrow1, magicIcon1,
			magicIcon2, unlockTextBg, magicIcon3, unlockCountryIcon;

	private Button unlockNowButton;

	ImageView unlockCloseButton;
	ConstraintLayout unlockCountryLayout;
	RelativeLayout cityProgressContainer;
	private ImageView starIcon1;
	private ImageView arrow2;

	/**
	 * One marker per city of the current map, rebuilt by each showCountry call; a null array means
	 * no map has been drawn yet.
	 */
	ImageView[] cityMarkers;
	/**
	 * Star badge views parallel to cityMarkers, each placed just above its marker.
	 */
	ImageView[] cityStars;
	ImageView handIcon;
	/**
	 * Side length in pixels of the square map area, set in bindViews from the screen width; every
	 * map coordinate is scaled by baseSize / 700.
	 */
	int baseSize;
	/**
	 * Square container made in code that holds the map background, markers, stars, hand icon and
	 * reset button; removeAllViews on it clears a previous map.
	 */
	FrameLayout mapLayout;
	/**
	 * Reused as scratch layout params: first for mapLayout itself, then replaced by a new object
	 * for each marker, star and the hand, so mapLayout keeps its own params.
	 */
	FrameLayout.LayoutParams cityLayoutParams;
	/**
	 * Static handler that finishes this activity when any message reaches it and then clears
	 * itself; created in onResume and cleared in onDestroy.
	 */
	public static Handler finishHandler;
	/**
	 * Set when the star replay starts, so that the next showCountry call slides the new map in and
	 * runs the flag animation on its active city; cleared once used.
	 */
	boolean pendingUnlockAnim = false;
	/**
	 * Static so other classes can post socket replies here; onResume re-creates it if null and
	 * hands it to the socket.
	 */
	public static Handler worldTourHandler;
	/**
	 * Time of the last handled city tap on the elapsedRealtime clock, used by the two-second tap
	 * filter.
	 */
	Long lastClickTime = (long) 0;
	/**
	 * Country and stage of the last TPR_world request, copied into the cooldown screen's intent
	 * when a TLT reply arrives.
	 */
	public static int worldTourCountry, worldTourStage;
	/**
	 * Scratch reference reused by several methods; after a call it holds whatever that call
	 * assigned last.
	 */
	CountryInfo currentCountry = null;
	JSONObject currentJson = null;
	CityInfo currentCity = null, selectedCity;
	
	/**
	 * Map backgrounds indexed by zero-based country position: entries 0 to 124 are the country
	 * maps and entry 125, the last, is the coming-soon image used by the 1515 branch and by
	 * showCountry for index length - 1.
	 */
	int[] mapBackgrounds =
			{R.drawable.country1, R.drawable.country2,
					R.drawable.country3, R.drawable.country4,
					R.drawable.country5, R.drawable.country6,
					R.drawable.country7, R.drawable.country8,
					R.drawable.country9, R.drawable.country10,
					R.drawable.country11, R.drawable.country12,
					R.drawable.country13, R.drawable.country14,
					R.drawable.country15, R.drawable.country16,
					R.drawable.country17, R.drawable.country18,
					R.drawable.country19, R.drawable.country20,
					R.drawable.country21, R.drawable.country22,
					R.drawable.country23, R.drawable.country24,
					R.drawable.country25, R.drawable.country26,
					R.drawable.country27, R.drawable.country28,
					R.drawable.country29, R.drawable.country30,
					R.drawable.country31, R.drawable.country32,
					R.drawable.country33, R.drawable.country34,
					R.drawable.country35, R.drawable.country36,
					R.drawable.country37, R.drawable.country38,
					R.drawable.country39, R.drawable.country40,
					R.drawable.country41, R.drawable.country42,
					R.drawable.country43, R.drawable.country44,
					R.drawable.country45, R.drawable.country46,
					R.drawable.country47, R.drawable.country48,
					R.drawable.country49, R.drawable.country50,
					R.drawable.country51, R.drawable.country52,
					R.drawable.country53, R.drawable.country54,
					R.drawable.country55, R.drawable.country56,
					R.drawable.country57, R.drawable.country58,
					R.drawable.country59, R.drawable.country60,
					R.drawable.country61, R.drawable.country62,
					R.drawable.country63, R.drawable.country64,
					R.drawable.country65, R.drawable.country66,
					R.drawable.country67, R.drawable.country68,
					R.drawable.country69, R.drawable.country70,
					R.drawable.country71, R.drawable.country72,
					R.drawable.country73, R.drawable.country74,
					R.drawable.country75, R.drawable.country76,
					R.drawable.country77, R.drawable.country78,
					R.drawable.country79, R.drawable.country80,
					R.drawable.country81, R.drawable.country82,
					R.drawable.country83, R.drawable.country84,
					R.drawable.country85, R.drawable.country86,
					R.drawable.country87, R.drawable.country88,
					R.drawable.country89, R.drawable.country90,
					R.drawable.country91, R.drawable.country92,
					R.drawable.country93, R.drawable.country94,
					R.drawable.country95, R.drawable.country96,
					R.drawable.country97, R.drawable.country98,
					R.drawable.country99, R.drawable.country100,
					R.drawable.country101, R.drawable.country102,
					R.drawable.country103, R.drawable.country104,
					R.drawable.country105, R.drawable.country106,
					R.drawable.country107, R.drawable.country108,
					R.drawable.country109, R.drawable.country110,
					R.drawable.country111, R.drawable.country112,
					R.drawable.country113, R.drawable.country114,
					R.drawable.country115, R.drawable.country116,
					R.drawable.country117, R.drawable.country118,
					R.drawable.country119, R.drawable.country120,
					R.drawable.country121, R.drawable.country122,
					R.drawable.country123, R.drawable.country124,
					R.drawable.country125, R.drawable.commingsoon
			};
			 
	/**
	 * Flag animation loaded once in onCreate and reused as the active marker's background by
	 * showCountry and playCityStars.
	 */
	AnimationDrawable flagAnimation;
	/**
	 * Replaced on each star replay; the delayed start runnables read this field when they fire, so
	 * each starts whichever drawable was assigned last.
	 */
	AnimationDrawable starAnimation;
	/**
	 * Slide-out used when leaving a map after the star replay; its end listener hides mapLayout.
	 */
	Animation leftOutAnimation;
	/**
	 * Slide-in used by showCountry when pendingUnlockAnim is set.
	 */
	Animation rightInAnimation;
	/**
	 * Set by showCountry's marker loop when a city has status 1 and reset to false after the hand
	 * is placed, so it does not carry over between maps.
	 */
	boolean activeCityFound = false;
	/**
	 * City positions of the current map as {top, left} pairs in a 700 by 700 space; showCountry
	 * picks the table by country index and keeps the old one for an index that has no table.
	 */
	int[][] cityCoords;
	/**
	 * Marker side in pixels; the 50 here is replaced in layoutViews by baseSize * 52 / 700.
	 */
	int markerSize = 50;
	int markerHalfSize;
	
	/**
	 * Sum of the star counts of the cities in the last map reply, shown against the map's max_star
	 * by setCityProgress.
	 */
	int totalStars = 0;
	/**
	 * The map reply's done flag; when it is 1 the win icon shows, the unlock button is hidden, the
	 * active marker turns blue and the hand stays hidden.
	 */
	int doneCount = 0;

	/**
	 * Asks the server for one country's map by sending a Get_map event with the user id and sr_no;
	 * it returns right after sending, and a JSON error is only printed.
	 */
	public static void requestMap(int country) {
		try {

			JSONObject data = new JSONObject();
			data.put(ProfileKeys.userIdKey, UserSession.userId);
			data.put("sr_no", country);
			JSONObject obj = new JSONObject();
			obj.put("data", data);
			obj.put("en", "Get_map");
			SocketConnection.sendEvent("req", obj);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Starts the endless pulse on the star counter, scaling it from 0.8 to 1.2 and back over 1100
	 * ms each way.
	 */
	private void startStarPulse() {
		starProgressText.setScaleX(1f);
		starProgressText.setScaleY(1f);

		// The animator lives in the view's tag, so repeated showCountry calls reuse the running
		// pulse instead of stacking new animators; only the scale is reset here.
		ObjectAnimator anim = (ObjectAnimator) starProgressText.getTag();

		if (anim == null) {
			anim = ObjectAnimator.ofPropertyValuesHolder(starProgressText,
					PropertyValuesHolder.ofFloat(
							"scaleX", 0.8f, 1.2f),
					PropertyValuesHolder.ofFloat(
							"scaleY", 0.8f, 1.2f));

			anim.setDuration(1100);
			anim.setRepeatMode(ObjectAnimator.REVERSE);
			anim.setRepeatCount(ObjectAnimator.INFINITE);
			anim.start();
			starProgressText.setTag(anim);
		}
	}

	/**
	 * Cancels the shared dialog only when it exists and is showing, so it does nothing before
	 * onCreate or when no dialog is up.
	 */
	public static void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	// Handler to process response from server
	private void initHandler()
	{
		// Built on the calling thread's looper, the main thread from onCreate and onResume, so
		// every branch can touch views directly; each branch matches one m.what code and reads
		// m.obj as a JSON string.
		worldTourHandler = new Handler(new Handler.Callback()
		{
			@Override
			public boolean handleMessage(Message m)
			{

				// These four codes are not handled on this screen but passed on with the same what
				// and obj to MainActivity.gameHandler when it exists.
				if (m.what == RequestCodes.TUD
						|| m.what == RequestCodes.TUD2
						|| m.what == RequestCodes.TUD3
						|| m.what == RequestCodes.GCR)
				{
					// With no game handler yet, the message is posted back to this handler, which
					// sees it again on a later pass of the loop.
					if (MainActivity.gameHandler == null)
					{
						Message m1 = new Message();
						m1.what = m.what;
						m1.obj = m.obj;
						worldTourHandler.sendMessage(m1);
					} else
					{
						Message m1 = new Message();
						m1.what = m.what;
						m1.obj = m.obj;
						MainActivity.gameHandler.sendMessage(m1);
					}
				} else if (m.what == 10235)
				{
					// Closes the wait dialog, then fills the unlock panel's magic and star counts
					// from the payload and shows the panel.
					if (progressDialog != null && progressDialog.isShowing())
					{
						progressDialog.dismiss();
					}
					setUnlockData(m.obj.toString());
					unlockCountryLayout.setVisibility(View.VISIBLE);
				} else if (m.what == RequestCodes.TLT)
				{
					if (progressDialog != null && progressDialog.isShowing())
					{
						progressDialog.dismiss();
					}
					// The cooldown screen gets the raw payload plus the country and stage stored
					// by the last sendTourProgress call.
					Intent cooldownIntent = new Intent(Activity_WorldTour.this,
							Activity_cooldown_active.class);
					cooldownIntent.putExtra("DATA", m.obj.toString());
					cooldownIntent.putExtra("wt_c", worldTourCountry);
					cooldownIntent.putExtra("wt_s", worldTourStage);
					startActivity(cooldownIntent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				} else if (m.what == 996)
				{
					if (progressDialog != null && progressDialog.isShowing())
					{
						progressDialog.dismiss();
					}
					// Handles the unlock result: the panel closes either way, err true opens a
					// wait dialog and asks for the magic store plan, and otherwise the
					// congratulation screen opens and the world-tour list is fetched again.
					JSONObject onject = null;
					try {
						onject = new JSONObject(m.obj.toString());
						unlockCountryLayout.setVisibility(View.GONE);
						if (onject.getBoolean("err")) {
							try {
								showProgress();
								JSONObject data = new JSONObject();
								data.put("msg", "getMagicPlan");
								data.put(ProfileKeys.userIdKey, UserSession.userId);
								JSONObject obj = new JSONObject();
								obj.put("data", data);
								obj.put("en", "magicStoreNew");
								SocketConnection.sendEvent("req", obj);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							Intent intent = new Intent(Activity_WorldTour.this, CongUnlockCountry.class);
							// activeCountryNo still holds the value from the last list reply, so
							// the screen names the country at that list position.
							intent.putExtra("country", countries.get(activeCountryNo).getName());
							intent.putExtra("countryPP", countries.get(activeCountryNo).getImageName());
							startActivity(intent);
							overridePendingTransition(android.R.anim.fade_in,
									android.R.anim.fade_out);
							// Fetches the world-tour list again so the flag strip and map can
							// reflect the unlocked country.
							requestWorldTourInfo();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else if (m.what == 1515)
				{
					// Clears the map to the coming-soon background and removes all markers before
					// sending RWT without a reset flag; the flag strip is refreshed with the list
					// as it stands.
					secondContainer.setVisibility(View.INVISIBLE);
					if (handIcon != null && handIcon.getAnimation() != null) {
						Logger.logInfo("Activity_WorldTour",
								"AnimationProblem clear Animation");
						handIcon.clearAnimation();
					}
					// Entry 125 is the coming-soon background, the last entry of mapBackgrounds.
					mapLayout.setBackgroundResource(mapBackgrounds[125]);
					if (cityMarkers != null && cityMarkers.length > 0) {
						mapLayout.removeAllViews();
					}

					try {
						JSONObject js = new JSONObject();
						js.put("uid", UserSession.userId);
						JSONObject obj = new JSONObject();
						obj.put("data", js);
						obj.put("en", "RWT");
						SocketConnection.sendEvent("req", obj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					countryAdapter.refresh();

				} else if (m.what == 3265)
				{
					Logger.logInfo("Activity_WorldTour", "reset received");
					try {
						// A payload with an enable field adds the reset button, greyed out when
						// enable is false; a payload without it closes this screen.
						JSONObject ob = new JSONObject(m.obj.toString());
						if (ob.has("enable"))
							addResetButton(ob.getBoolean("enable"));
						else
							finish();
					} catch (Exception e) {
						e.printStackTrace();
						Logger.logInfo("Activity_WorldTour",
								"reset world tour exp >>>>>>>> " + e);
					}

				} else if (m.what == 211)
				{
					try {
						// Rebuilds countries from the reply's data array; the list is cleared
						// first so a repeated reply does not duplicate entries.
						countries.clear();
						JSONObject reply = new JSONObject(m.obj.toString());
						JSONArray countryArray = reply.getJSONArray("data");

						for (int i = 0; i < countryArray.length(); i++) {

							currentJson = countryArray.getJSONObject(i);
							// If several entries have active == 1, the last one in array order
							// wins.
							if (currentJson.getInt("active") == 1) {
								activeCountryNo = currentJson.getInt("sr_no");
							}

							currentCountry = new CountryInfo(currentJson.getInt("active"),
									currentJson.getString("country"), currentJson.getString("c_image"),
									currentJson.getInt("sr_no"));
							countries.add(currentCountry);
						}

						Logger.logInfo("Activity_WorldTour", "SRNO:::: Lenth" + countryArray.length());
						// The extra Coming Soon entry goes last with sr_no 500, so
						// countries.size() - 2 is the last real country, which showCountry relies
						// on.
						currentCountry = new CountryInfo(1, "Coming Soon",
								SPreferenceManager.comingSoonWorld, 500);
						countries.add(currentCountry);
						// Refreshes the strip before the scroll below, so the new positions exist
						// when it runs.
						countryAdapter.refresh();
						Logger.logInfo("Activity_WorldTour", "SRNO::::" + activeCountryNo);

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// For activeCountryNo 10 this asks the strip to show position 8;
								// for 2 or less no scroll is requested.
								if (activeCountryNo > 2) {
									flagLayoutManager.scrollToPosition(activeCountryNo - 2);
								}
							}
						});

						Logger.logInfo("Activity_WorldTour", "AnimationProblem ANICOUNTRYWIN"
								+ SPreferenceManager.countryUnlockShown);
						// When countryUnlockShown is set, the entry before activeCountryNo is loaded
						// first. showCountry then replays that map's last city, and
						// playStarAnimation requests activeCountryNo itself after 3000 ms. sr_no
						// is used directly as a position in countries here.
						if (SPreferenceManager.countryUnlockShown) {
							ImageLoader.getInstance().displayImage(
									ServerConfig.baseUrl
											+ countries.get(activeCountryNo - 1).getImageName(),
									countryIcon1, imageOptions);
							requestMap(activeCountryNo - 1);
						} else {
							ImageLoader.getInstance().displayImage(
									ServerConfig.baseUrl
											+ countries.get(activeCountryNo).getImageName(),
									countryIcon1, imageOptions);
							requestMap(activeCountryNo);
						}
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.cancel();
						}

						Logger.logInfo("Activity_WorldTour", "TOTAL DATA:::---->" + countries.size());

					} catch (Exception e) {
						Logger.logInfo("Activity_WorldTour", "handleMessage: errror    " + e);
						e.printStackTrace();
					}

				} else if (m.what == 212)
				{
					try {
						// Shows the map area and closes the dialog, then rebuilds cities and
						// totalStars from the data object before drawing.
						secondContainer.setVisibility(View.VISIBLE);
						Activity_WorldTour.dismissProgress();
						JSONObject countryInfoJson = new JSONObject(m.obj.toString());

						doneCount = countryInfoJson.getJSONObject("data").getInt("done");

						JSONArray caityJson = countryInfoJson.getJSONObject("data")
								.getJSONArray("city");
						cities.clear();
						// Reset here so the sum covers only this map: cities with stars 3, 2 and 0
						// give 5.
						totalStars = 0;

						for (int i = 0; i < caityJson.length(); i++) {
							JSONObject obj = caityJson.getJSONObject(i);
							totalStars += obj.getInt("star");
							currentCity = new CityInfo(obj.getInt("star"), obj.getInt("no"),
									obj.getString("c_name"), obj.getInt("active"));
							cities.add(currentCity);
							// The icon is set again for every city, so the last city decides it:
							// with done 0 and cities active 2 then 1, the win icon is replaced by
							// the all-city icon. With an empty city array the icon keeps its old
							// drawable.
							if (obj.getInt("active") == 2 || doneCount == 1) {
								allCityWinIcon
										.setBackgroundResource(R.drawable.worldtourwinstatus1);
							} else {
								allCityWinIcon
										.setBackgroundResource(R.drawable.worldtourallcityicon);
							}
						}
						countryNameText.setText(countryInfoJson.getJSONObject("data")
								.getString("country"));
						// Without max_star the target passed is 0, so any non-negative star total
						// reaches it in setCityProgress.
						if (countryInfoJson.getJSONObject("data").has("max_star")) {
							setCityProgress(countryInfoJson.getJSONObject("data").getInt("msg"),
									countryInfoJson.getJSONObject("data").getInt("max_star"),
									countryInfoJson.getJSONObject("data").getString("cnt_name"));
						} else {
							setCityProgress(countryInfoJson.getJSONObject("data").getInt("msg"), 0,
									countryInfoJson.getJSONObject("data").getString("cnt_name"));
						}

						// sr is one-based, so sr 1 draws index 0; the city count comes from the
						// same array that filled cities, which keeps both sizes equal.
						showCountry(countryInfoJson.getJSONObject("data").getInt("sr") - 1,
								countryInfoJson
										.getJSONObject("data")
										.getJSONArray("city")
										.length(), countryInfoJson.getJSONObject("data")
										.getInt("active"));
						countryAdapter.refresh();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if(m.what ==1311){
					 // 1311 closes the dialog; 1312 opens it unless the activity is finishing, so
					 // no dialog is shown on a screen that is going away.
					 if (progressDialog != null && progressDialog.isShowing()) {
						 progressDialog.cancel();	 
					 }
				}else if(m.what ==1312){
					if(!isFinishing()){
						showProgress();
					}
				}

				else if (m.what == RequestCodes.TUD)
				{
					if (progressDialog != null && progressDialog.isShowing())
					{
						progressDialog.cancel();
					}
					UserSession.returnToMain = true;
					m.obj.toString();

					Intent backIntent = new Intent(Activity_WorldTour.this,
							MainActivity.class);
					startActivity(backIntent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				} else if (m.what == RequestCodes.R_ERROR)
				{
					if (m.obj.toString() != null) {
						Intent intent = new Intent(Activity_WorldTour.this,
								Activity_LoginWithAnotherDevice.class);
						intent.putExtra("DATA", m.obj.toString());
						startActivity(intent);
					}
				} else if (m.what == RequestCodes.GCR)
				{
					if (UserSession.matchPending)
					{
						PrefKeys.gameStartJson = m.obj.toString();
						if (progressDialog != null && progressDialog.isShowing())
						{
							progressDialog.cancel();
						}
						try {
							JSONArray users = new JSONObject(PrefKeys.gameStartJson)
									.getJSONObject("data").getJSONArray("user");
							if (UserSession.userId.equals(users.getJSONObject(0).getString("_id"))) {
								UserSession.userId = users.getJSONObject(0).getString("_id");
								UserSession.userPicUrl = users.getJSONObject(0).getString("pp");
								UserSession.userFlagUrl = ServerConfig.baseUrl
										+ users.getJSONObject(0).getString("countryFlag");
								UserSession.userLevelUrl = ServerConfig.baseUrl
										+ users.getJSONObject(0).getString("level");
								UserSession.userName = users.getJSONObject(0).getString("un");
								UserSession.details = users.getJSONObject(0).getString("det");

								UserSession.opponentPicUrl = users.getJSONObject(1).getString("pp");
								UserSession.opponentFlagUrl = ServerConfig.baseUrl
										+ users.getJSONObject(1).getString("countryFlag");
								UserSession.opponentLevelUrl = ServerConfig.baseUrl
										+ users.getJSONObject(1).getString("level");
								UserSession.opponentName = users.getJSONObject(1).getString("un");
								UserSession.opponentDetail = users.getJSONObject(1)
										.getString("det");

								String s = users.getJSONObject(0).getString("pp");
								if (!s.contains("https")) {
									UserSession.userPicUrl = AdManager.imageServerUrl
											+ users.getJSONObject(0).getString("pp");
								}
								s = users.getJSONObject(1).getString("pp");
								if (!s.contains("https")) {
									UserSession.opponentPicUrl = AdManager.imageServerUrl
											+ users.getJSONObject(1).getString("pp");
								}

							} else {
								UserSession.userId = users.getJSONObject(1).getString("_id");
								UserSession.userPicUrl = users.getJSONObject(1).getString("pp");
								UserSession.userFlagUrl = ServerConfig.baseUrl
										+ users.getJSONObject(1).getString("countryFlag");
								UserSession.userLevelUrl = ServerConfig.baseUrl
										+ users.getJSONObject(1).getString("level");
								UserSession.userName = users.getJSONObject(1).getString("un");
								UserSession.details = users.getJSONObject(1).getString("det");

								UserSession.opponentPicUrl = users.getJSONObject(0).getString("pp");
								UserSession.opponentFlagUrl = ServerConfig.baseUrl
										+ users.getJSONObject(0).getString("countryFlag");
								UserSession.opponentLevelUrl = ServerConfig.baseUrl
										+ users.getJSONObject(0).getString("level");
								UserSession.opponentName = users.getJSONObject(0).getString("un");
								UserSession.opponentDetail = users.getJSONObject(0)
										.getString("det");

								String s = users.getJSONObject(1).getString("pp");
								if (!s.contains("https")) {
									UserSession.userPicUrl = AdManager.imageServerUrl
											+ users.getJSONObject(1).getString("pp");
								}

								s = users.getJSONObject(0).getString("pp");
								if (!s.contains("https")) {
									UserSession.opponentPicUrl = AdManager.imageServerUrl
											+ users.getJSONObject(0).getString("pp");
								}

							}

						} catch (Exception e) {
							e.printStackTrace();
						}

						Intent backIntent = new Intent(Activity_WorldTour.this,
								MainActivity.class);
						startActivity(backIntent);
						UserSession.matchPending = false;
						GameState.active = false;
						if (progressDialog == null || progressDialog.isShowing())
						{
							progressDialog.dismiss();
						}

					}

				} else if (m.what == RequestCodes.TS)
				{
					Logger.logInfo("Activity_WorldTour",
							"_eve getts in cooldown tournament");
					// Flags the return for MainActivity, opens it and closes this screen.
					UserSession.returnToMain = true;
					Intent i;
					i = new Intent(Activity_WorldTour.this, MainActivity.class);
					startActivity(i);
					finish();
				} else if (m.what == RequestCodes.MAGIC_STORE)
				{
					if (progressDialog != null)
					{
						if (progressDialog.isShowing())
						{
							progressDialog.dismiss();
						}
					}

					// Closes the dialog and opens the magic store screen with the raw payload.
					Intent intent = new Intent(Activity_WorldTour.this,
							Activity_getmagic.class);
					intent.putExtra("DATA", m.obj.toString());
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				} else if (m.what == RequestCodes.FPRR)
				{
					Logger.logInfo("Activity_WorldTour",
							"GET FPRR EVENT COME");

					try {
						// Reads the request status and both user ids; only a receiver status is
						// acted on, and any other status is ignored.
						JSONObject o = new JSONObject(m.obj.toString());
						String status = o.getJSONObject("data").getString("status");
						String name = o.getJSONObject("data").getJSONObject("comp")
								.getString("un");
						String pp = o.getJSONObject("data").getJSONObject("comp")
								.getString("pp");
						String uid = o.getJSONObject("data").getJSONObject("you")
								.getString("_id");
						String cmpUid = o.getJSONObject("data").getJSONObject("comp")
								.getString("_id");
						if (status.equals("receiver")) {
							// When UserSession.requestHandled is false the request screen opens
							// with the other player's name and picture; otherwise a BFR event is
							// sent with the two ids.
							if (!UserSession.requestHandled) {
								Intent iii = new Intent(Activity_WorldTour.this,
										Activity_Frd_Requests.class);
								iii.putExtra("name", name);
								iii.putExtra("url", pp);
								iii.putExtra("id", uid);
								iii.putExtra("oid", cmpUid);
								startActivity(iii);
							} else {
								try {
									JSONObject jsonObj = new JSONObject();
									jsonObj.put("userId", uid);
									jsonObj.put("rUserId", cmpUid);
									JSONObject obj = new JSONObject();
									obj.put("data", jsonObj);
									obj.put("en", "BFR");
									SocketConnection.sendEvent("req", obj);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				} else if (m.what == RequestCodes.CLOSE)
				{
					finish();
				}

				// Returning false lets the Handler also run its own handleMessage, which does
				// nothing by default.
				return false;
			}
		});

	}

	/**
	 * Looks up the views, fixes the progress thumb size, computes baseSize and the map's top
	 * margin, creates mapLayout and then runs layoutViews, which needs baseSize; it also wires the
	 * close, unlock and unlock-now listeners.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void bindViews() {

		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		// Held in a final local so the pre-draw listener below can read it.
		final int displayHeight = displaymetrics.heightPixels;
		
		secondContainer = (RelativeLayout) findViewById(R.id.secondContainer);
		cityStarStatus = (ImageView) findViewById(R.id.cityStarProgressStatus);
		allCityWinIcon = (ImageView) findViewById(R.id.allcitywinicon);
		countryIcon = (ImageView) findViewById(R.id.countryicon);
		countryIcon1 = (ImageView) findViewById(R.id.countryicon1);
		countryLockIcon1 = (ImageView) findViewById(R.id.countryiconLock1);

		trBackground = (ImageView) findViewById(R.id.ivTrBg);
		arrowIcon = (ImageView) findViewById(R.id.ivArrow);
		countryIconBg = (ImageView) findViewById(R.id.countryiconBg);
		countryIconLock = (ImageView) findViewById(R.id.countryiconLock);

		imgStarProgressBg = (ImageView) findViewById(R.id.imgStarProgressBKG);
		

		unlockButton = (Button) findViewById(R.id.btnUnlock);

		allCityWinText = (TextView) findViewById(R.id.allcitywintext);
		starRequiredText = (TextView) findViewById(R.id.starInfotext);
		toUnlockText = (TextView) findViewById(R.id.unlocktext);
		starProgressText = (TextView) findViewById(R.id.starInfo);
		cityProgressBar = (SeekBar) findViewById(R.id.SKCityProgressCount);

		// The progress bar is display-only, so touches are swallowed
		cityProgressBar.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1)
			{
				return true;
			}
		});
		// Runs once before the first draw: scales the star thumb to a square of displayHeight * 30
		// / 1280 pixels and removes itself; returning true lets that frame draw.
		cityProgressBar.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {

						Resources res = getResources();
						Drawable mDrawable1 = res.getDrawable(R.drawable.icnprogressstar);
						
						// For a 1920-pixel-high screen the thumb is 1920 * 30 / 1280 = 45 pixels
						// per side.
						int getwitdh = ((displayHeight * 30) / 1280);

						// The cast needs icnprogressstar to load as a BitmapDrawable; any other
						// drawable type throws ClassCastException here.
						Bitmap mThumb = Bitmap.createScaledBitmap(((BitmapDrawable) mDrawable1)
								.getBitmap(), getwitdh, getwitdh, true);
						Drawable mDrawable = new BitmapDrawable(res, mThumb);

						mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable
								.getIntrinsicHeight());

						cityProgressBar.setThumb(mDrawable);

						cityProgressBar.getViewTreeObserver().removeOnPreDrawListener(this);
						return true;
					}

				});


		closeButton = (ImageView) findViewById(R.id.btn_close);
		countryNameText = (TextView) findViewById(R.id.currentCounteryName);
		backgroundHolder = (FrameLayout) findViewById(R.id.backgroundImageHolder);

		flagRecycler = (RecyclerView) findViewById(R.id.flagcontainer);
		closeButton.setOnClickListener(this);

		int mapTopMargin;
		// A 1536 by 2048 display gets a smaller map (600/720 of the width) and a 40/1280 top
		// margin, so baseSize = 1536 * 600 / 720 = 1280 and the margin is 64; other screens use
		// 700/720, so a 1080-wide screen gets baseSize 1050.
		if (getResources().getDisplayMetrics().widthPixels == 1536
				&& getResources().getDisplayMetrics().heightPixels == 2048) {
			baseSize = (getResources().getDisplayMetrics().widthPixels * 600) / 720;
			mapTopMargin = (getResources().getDisplayMetrics().heightPixels * 40) / 1280;
		} else {
			baseSize = (getResources().getDisplayMetrics().widthPixels * 700) / 720;
			mapTopMargin = (getResources().getDisplayMetrics().heightPixels * 50) / 1280;
		}

		cityLayoutParams = new FrameLayout.LayoutParams(baseSize, baseSize, Gravity.CENTER);
		cityLayoutParams.topMargin = mapTopMargin;

		// The map container is added in code, centered in backgroundHolder with the square params
		// above.
		mapLayout = new FrameLayout(this);
		mapLayout.setLayoutParams(cityLayoutParams);
		backgroundHolder.addView(mapLayout);

		unlockBg = (ImageView) findViewById(R.id.ivUnlockBg);
		unlockRibbon = (ImageView) findViewById(R.id.ivRibbonUnlock);
		unlockTitle = (TextView) findViewById(R.id.txtTitleUnlock);
		lockIcon = (ImageView) findViewById(R.id.ivLock);
		arrow1 = (ImageView) findViewById(R.id.ivArrow1);
		magicCountText = (TextView) findViewById(R.id.tvMagicCnt);
		magicIcon1 = (ImageView) findViewById(R.id.ivMagic1);
		starCountText = (TextView) findViewById(R.id.tvStar);
		starIcon1 = (ImageView) findViewById(R.id.ivStarU1);
		arrow2 = (ImageView) findViewById(R.id.ivArrow2);
		magicCountText2 = (TextView) findViewById(R.id.tvMagicCnt2);
		magicIcon2 = (ImageView) findViewById(R.id.ivMagic2);

		citiesText = (TextView) findViewById(R.id.tvCities);
		unlockTextBg = (ImageView) findViewById(R.id.ivUnlockTxtBg);
		totalMagicText = (TextView) findViewById(R.id.tvTotalMagic);
		magicIcon3 = (ImageView) findViewById(R.id.ivMagic3);
		requiredText = (TextView) findViewById(R.id.tvRequired);
		unlockCountryIcon = (ImageView) findViewById(R.id.ivUnlockCountry);
		unlockCountryText = (TextView) findViewById(R.id.tvUnlockCountry);
		unlockNowButton = (Button) findViewById(R.id.btnUnlockNow);
		unlockCloseButton = (ImageView) findViewById(R.id.btnUnlockClose);

		unlockCountryLayout = (ConstraintLayout) findViewById(R.id.cmUnlockCountry);

		// Must follow the baseSize computation, since layoutViews derives markerSize from it.
		layoutViews();

		unlockButton.setOnClickListener(this);
		unlockNowButton.setOnClickListener(this);

	}

	/**
	 * Opens the wait dialog and sends UWC with the user id and activeCountryNo as WT_C; a failure
	 * is only logged and the dialog stays open.
	 */
	private void sendUnlockCall() {
		try {
			showProgress();
			JSONObject js = new JSONObject();
			js.put("userId", UserSession.userId);
			js.put("WT_C", activeCountryNo);

			JSONObject obj = new JSONObject();
			obj.put("data", js);
			obj.put("en", "UWC");
			SocketConnection.sendEvent("req", obj);
		} catch (Exception e) {
			Logger.logInfo("Activity_WorldTour", "makeUnlockCall: []" + e);
		}

	}

	/**
	 * Sends W_T with the user id; the 211 branch is the one that fills countries and sends the
	 * first map request.
	 */
	private void requestWorldTourInfo() {
		try {

			JSONObject data = new JSONObject();
			data.put(ProfileKeys.userIdKey, UserSession.userId);
			JSONObject obj = new JSONObject();
			obj.put("data", data);
			obj.put("en", "W_T");
			SocketConnection.sendEvent("req", obj);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets texts, the shared typeface and pixel text sizes scaled by heightScale; it reads
	 * titleText, which is first assigned in layoutViews, so it must run after that lookup.
	 */
	private void applyTextStyle() {
		starRequiredText.setText(getString(R.string.star_required));
		allCityWinText.setText(getString(R.string.all_cities_win));
		titleText.setText(getString(R.string.world_tour));
		titleText.setTypeface(Login.robotoTypeface);
		starRequiredText.setTypeface(Login.robotoTypeface);
		allCityWinText.setTypeface(Login.robotoTypeface);
		toUnlockText.setTypeface(Login.robotoTypeface);
		unlockButton.setTypeface(Login.robotoTypeface);
		unlockTitle.setTypeface(Login.robotoTypeface);
		unlockNowButton.setTypeface(Login.robotoTypeface);
		magicCountText.setTypeface(Login.robotoTypeface);
		starCountText.setTypeface(Login.robotoTypeface);
		magicCountText2.setTypeface(Login.robotoTypeface);
		citiesText.setTypeface(Login.robotoTypeface);
		totalMagicText.setTypeface(Login.robotoTypeface);
		requiredText.setTypeface(Login.robotoTypeface);
		unlockCountryText.setTypeface(Login.robotoTypeface);
		
		
		
		// On a 1920-pixel-high screen size 22 becomes 33 px and size 30 becomes 45 px.
		allCityWinText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) heightScale(22));
		starRequiredText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) heightScale(22));
		toUnlockText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) heightScale(22));
		starProgressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) heightScale(22));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) heightScale(25));
		unlockButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) heightScale(24));
		unlockTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) heightScale(34));
		unlockNowButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) heightScale(27));
		magicCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) heightScale(30));
		starCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) heightScale(30));
		magicCountText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) heightScale(30));
		citiesText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) heightScale(30));
		requiredText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) heightScale(30));
		unlockCountryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) heightScale(30));
		totalMagicText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) heightScale(30));

	}

	// Scaling on height for the pixels
	public float heightScale(int size) {

		// The product is divided as ints before the float conversion, so fractions are dropped:
		// 2000 * 22 / 1280 gives 34, not 34.375.
		float value = getResources().getDisplayMetrics().heightPixels * size / 1280;

		return value;
	}

	/**
	 * Maps a 0 to 700 map coordinate to pixels: with baseSize 1050, 495 becomes 1050 * 495 / 700 =
	 * 742.
	 */
	public int scaleWidthPx(int value)
	{
		return (int) ((baseSize * value) / 700);
	}

	/**
	 * Same formula as scaleWidthPx; used for the tops of markers and the hand.
	 */
	public int scaleHeightPx(int value)
	{

		return  (int) ((baseSize * value) / 700);
	}

	/**
	 * Same formula again; used only for the tops of star badges.
	 */
	public int scaleWidthPxAlt(int value)
	{
		return  (int) ((baseSize * value) / 700);
	}

	/**
	 * Dismisses the shared dialog first so its window is not left attached to an activity that is
	 * finishing; an error there is printed and finishing still proceeds.
	 */
	@Override
	public void finish() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.finish();
	}

	/**
	 * Close finishes, unlock sends UWC, the panel's close button hides the panel without a
	 * request, and unlock-now sends UUC.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_close:
			finish();
			break;
		case R.id.btnUnlock:
			sendUnlockCall();

			break;
		case R.id.btnUnlockClose:
			unlockCountryLayout.setVisibility(View.GONE);
			break;
		case R.id.btnUnlockNow:
			try {
				showProgress();
				JSONObject js = new JSONObject();
				js.put("userId", UserSession.userId);
				js.put("WT_C", activeCountryNo);
				// The total is read back from the panel text that setUnlockData filled with
				// data.total; text that is not an integer throws NumberFormatException, caught
				// below, and the dialog stays open.
				js.put("total", Integer.parseInt(totalMagicText.getText().toString()));

				JSONObject obj = new JSONObject();
				obj.put("data", js);
				obj.put("en", "UUC");
				SocketConnection.sendEvent("req", obj);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Order matters: views and sizes first, then image options, lists and the socket link, then
	 * the handler and dialog before the W_T request, then the flag strip and slide animations.
	 */
	@Override
	@SuppressLint("ClickableViewAccessibility")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.worldtour);

		bindViews();


		// Image options shared by every flag load: cached in memory and on disc, scaled exactly,
		// EXIF respected and corners rounded by 10.
		DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();
		b.cacheInMemory(true);
		b.cacheOnDisc(true);
		b.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
		b.considerExifParams(true);
		b.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10));
		imageOptions = b.build();

		countries = new ArrayList<CountryInfo>();
		cities = new ArrayList<CityInfo>();
		socket = new SocketConnection();
		// Registers this activity with SocketConnection; onResume repeats this after returning
		// from another screen.
		SocketConnection.setActivity(this);
		UserSession.matchPending = false;
		initHandler();
		// Created before showProgress below, which assumes it exists.
		progressDialog = new ProgressDialog(this);

		if (!isFinishing()) {
			showProgress();
		}
		// countryAdapter is made after this send; messages posted to worldTourHandler on the main
		// thread cannot run until onCreate returns, so the adapter is in place by then.
		requestWorldTourInfo();

		// Loaded once and reused as the active marker's background.
		flagAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.countryanimation);

		countryAdapter = new WorldTourAdapter(this, countries);
		// Uses the horizontal layout manager subclass defined below.
		flagLayoutManager = new LinearLayoutManagerWithSmoothScroller(getApplicationContext());
		flagRecycler.setLayoutManager(flagLayoutManager);
		flagRecycler.setItemAnimator(new DefaultItemAnimator());
		flagRecycler.setAdapter(countryAdapter);
		// Returning false leaves every touch to the RecyclerView's own scrolling.
		flagRecycler.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{

				return false;
			}

		});

		leftOutAnimation = AnimationUtils.loadAnimation(Activity_WorldTour.this.getApplicationContext(), R.anim.centertoleft);
		rightInAnimation = AnimationUtils.loadAnimation(Activity_WorldTour.this.getApplicationContext(), R.anim.righttocenter);

	}

	/**
	 * Clears the static finish handler so no reference to this destroyed activity stays reachable
	 * through it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finishHandler = null;
	}

	/**
	 * Re-binds the socket to this screen each time it comes to the front: the activity, context
	 * and worldTourHandler are set so replies land here and not in the previous screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		SocketConnection.setActivity(Activity_WorldTour.this);
		// A new handler is made only if the static one was cleared; otherwise the one from
		// onCreate is reused.
		if (worldTourHandler == null) {
			initHandler();
		}
		socket.ownerActivity = Activity_WorldTour.this;
		socket.context = Activity_WorldTour.this;
		socket.setHandler(worldTourHandler);

		// Any message sent to finishHandler closes this screen and clears the handler; onResume
		// makes a new one the next time.
		if (finishHandler == null) {
			finishHandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message m) {

					finish();
					finishHandler = null;
					return false;
				}

			});
		}

	}

	/**
	 * Shows the shared indeterminate, non-cancelable dialog; callable from other classes, but only
	 * after onCreate has created it.
	 */
	public static void showProgress() {
		progressDialog.setMessage("Please wait...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * Sizes every view from the screen size with a 720 by 1280 reference: heights are screenHeight
	 * * n / 1280, and widths either screenWidth * n / 720 or taken from the height by an image
	 * aspect ratio.
	 */
	public void layoutViews() {

		ConstraintLayout.LayoutParams layoutParams;

		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		// With baseSize 1050 the marker is 1050 * 52 / 700 = 78 pixels and half of it 39; the half
		// is subtracted so a marker centers on its coordinate.
		markerSize = (baseSize * 52) / 700;
		markerHalfSize = markerSize / 2;

		RelativeLayout secondLayour = (RelativeLayout) findViewById(R.id.secondContainer);
		FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) secondLayour
				.getLayoutParams();
		layoutParams1.topMargin = (screenHeight * 110) / 1280;

		RelativeLayout basicInfoLayout = (RelativeLayout) findViewById(R.id.worldtourbasicinfo);
		basicInfoLayout.setPadding((screenWidth * 10) / 720, 0, 0, 0);

		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)basicInfoLayout.getLayoutParams();
		layoutParams2.topMargin = (screenHeight  * 20)/1280;
		
		RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) trBackground.getLayoutParams();
		layoutParams4.height = (screenHeight * 170) / 1280;
		
		
		LinearLayout.LayoutParams layoutParams2_1 = (LinearLayout.LayoutParams) cityStarStatus.getLayoutParams();
		// Height is 34/1280 of the screen and width follows a 38:34 ratio, so a 1920-pixel-high
		// screen gives 51 high by 57 wide.
		int wahah = (screenHeight * 34) / 1280;
		layoutParams2_1.width = (wahah * 38) / 34;
		layoutParams2_1.height = wahah;
		
		
		cityProgressContainer = (RelativeLayout) findViewById(R.id.cityProgressContainer);
		RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) cityProgressContainer.getLayoutParams();
		layoutParams3.leftMargin = (screenWidth * 10) / 720;
		layoutParams3.bottomMargin = (screenHeight * 30) / 1280;
		
		
		
		
		// The progress background and the seek bar share one size: 1920 high gives a height of 60
		// and a width of 60 * 190 / 40 = 285.
		int hBG = (screenHeight * 40) / 1280;
		int wBG = (hBG * 190) / 40;
		RelativeLayout.LayoutParams bgLayoutParam = (RelativeLayout.LayoutParams) imgStarProgressBg.getLayoutParams();
		bgLayoutParam.width = wBG;
		bgLayoutParam.height = hBG;
		
		SeekBar seekbarPlayerProgress = (SeekBar) findViewById(R.id.SKCityProgressCount);
		RelativeLayout.LayoutParams seekBarLayoutParam = (RelativeLayout.LayoutParams) seekbarPlayerProgress.getLayoutParams();
		seekBarLayoutParam.width = wBG;
		seekBarLayoutParam.height = hBG;
		seekbarPlayerProgress.setPadding(0,(screenHeight * 5) / 1280 ,0,(screenHeight * 5) / 1280);
		
		
		// At 1920 high the unlock button is 97 high and 97 * 159 / 65 = 237 wide, and a left
		// padding of 62/1280 (93 px) shifts its label right.
		int unlockHeight = (screenHeight * 65) / 1280;
		int unlockWidth = (unlockHeight * 159) / 65;
		
		RelativeLayout.LayoutParams unlockParams = (RelativeLayout.LayoutParams) unlockButton.getLayoutParams();
		unlockParams.width = unlockWidth;
		unlockParams.height = unlockHeight;
		unlockParams.rightMargin = (screenHeight * 20) / 1280;

		unlockButton.setPadding((screenHeight * 62) / 1280, 0, 0, 0);
		
		
		
		LinearLayout allcitywincontainer  = (LinearLayout) findViewById(R.id.allcitywincontainer);
		int topmargin = (screenHeight * 10) / 1280;
		RelativeLayout.LayoutParams layoutParams4_1 = (RelativeLayout.LayoutParams) allcitywincontainer.getLayoutParams();
		layoutParams4_1.width  = (screenWidth * 220) / 720;
		layoutParams4_1.topMargin = topmargin;
		
		View secondContainerInfo = findViewById(R.id.thirdcontainerinfo);
		RelativeLayout.LayoutParams secondLayoutParams = (RelativeLayout.LayoutParams) secondContainerInfo.getLayoutParams();
		// A negative top margin pulls this block up over the one above; showCountry later sets it
		// to -20/1280 or -40/1280 depending on the lock state.
		secondLayoutParams.topMargin = -((screenHeight * 20) / 1280);
		
		
		
		LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) allCityWinIcon.getLayoutParams();
		int hICnStatus = (screenHeight * 34) / 1280;

		layoutparams.width = (hICnStatus * 38) / 34;
		layoutparams.height = hICnStatus;
		
		LinearLayout.LayoutParams layoutparams1 = (LinearLayout.LayoutParams) allCityWinText.getLayoutParams();
		layoutparams1.leftMargin = (screenWidth * 10) / 720;
		
		
		
		
		FrameLayout secondContainer = (FrameLayout) findViewById(R.id.secondcontainerinfo);
		RelativeLayout.LayoutParams secondContainLayoutParams = (RelativeLayout.LayoutParams) secondContainer.getLayoutParams();
		int addWidth = (screenHeight * 74) / 1280;
		int addHeight = (addWidth * 258) / 74;
		
		
		// wHREQ holds the height and hREQ the width, in a 180:74 ratio: 1920 high gives 111 by
		// 270.
		FrameLayout.LayoutParams secondContainLayoutParams1 = (FrameLayout.LayoutParams) starRequiredText.getLayoutParams();
		int wHREQ = (screenHeight * 74) / 1280;
		int hREQ = (wHREQ * 180) / 74;
		secondContainLayoutParams1.width = hREQ;
		secondContainLayoutParams1.height = wHREQ;
		secondContainLayoutParams1.leftMargin = (screenWidth * 60 ) / 720;
		
		RelativeLayout.LayoutParams secondContainLayoutParams2 = (RelativeLayout.LayoutParams) starProgressText.getLayoutParams();
		int wHstarProg = (screenHeight * 40) / 1280;
		int hstarProg = (wHstarProg * 90) / 40; 
		secondContainLayoutParams2.width = hstarProg;
		secondContainLayoutParams2.leftMargin = (screenWidth * 5 ) / 720;
		secondContainLayoutParams2.height = wHstarProg;
		
		
		LinearLayout.LayoutParams secondContainLayoutParams4 = (LinearLayout.LayoutParams) toUnlockText.getLayoutParams();
		secondContainLayoutParams4.width = (screenWidth * 160) / 720;
		
		
		FrameLayout.LayoutParams secondContainImgLayoutParams = (FrameLayout.LayoutParams) countryIcon.getLayoutParams();
		// Country icons are square: 110/1280 of the height (165 px at 1920), the lock overlays
		// 100/1280 and the background 210/1280.
		secondContainImgLayoutParams.width = (screenHeight * 110)/1280;
		secondContainImgLayoutParams.height = (screenHeight * 110)/1280;
		
		
		FrameLayout.LayoutParams secondContainImgLayoutParams1 = (FrameLayout.LayoutParams) countryIcon1.getLayoutParams();
		secondContainImgLayoutParams1.width = (screenHeight * 110)/1280;
		secondContainImgLayoutParams1.height = (screenHeight * 110)/1280;
		
		FrameLayout.LayoutParams secondContainImgLayoutParams2 = (FrameLayout.LayoutParams) countryLockIcon1.getLayoutParams();
		secondContainImgLayoutParams2.width = (screenHeight * 100)/1280;
		secondContainImgLayoutParams2.height = (screenHeight * 100)/1280;
		
		FrameLayout.LayoutParams secondContainImgLayoutParams3 = (FrameLayout.LayoutParams) countryIconLock.getLayoutParams();
		secondContainImgLayoutParams3.width = (screenHeight * 100)/1280;
		secondContainImgLayoutParams3.height = (screenHeight * 100)/1280;
		
		
		FrameLayout.LayoutParams secondContainImgLayoutParams4 = (FrameLayout.LayoutParams) countryIconBg.getLayoutParams();
		secondContainImgLayoutParams4.width = (screenHeight * 210)/1280;
		secondContainImgLayoutParams4.height = (screenHeight * 210)/1280;
		

		FrameLayout.LayoutParams secondContainImgLayoutParamsFlag = (FrameLayout.LayoutParams) flagRecycler.getLayoutParams();
		secondContainImgLayoutParamsFlag.height = (screenHeight * 190)/1280;
		
		int hArrow = (screenHeight * 43) / 1280;
		int wArrow = (hArrow * 80) / 43;
		LinearLayout.LayoutParams layoutParams4_2 = (LinearLayout.LayoutParams) arrowIcon.getLayoutParams();
		layoutParams4_2.width = wArrow;
		layoutParams4_2.height = hArrow;
		layoutParams4_2.leftMargin = (screenWidth * 15) / 720;
		layoutParams4_2.rightMargin = (screenWidth * 15) / 720;
		
		
		// titleText is first assigned here, which is why applyTextStyle runs at the end of this
		// method.
		titleText = (TextView) findViewById(R.id.txtTitleWorldTour);
		titleText.setPadding(0, (screenHeight * 5) / 1280, 0, 0);
		FrameLayout.LayoutParams rparamsTitle = (FrameLayout.LayoutParams) titleText.getLayoutParams();
		int wTitle = (screenHeight * 81) / 1280;
		int hTitle = (wTitle * 479) / 81;
		rparamsTitle.width = hTitle;
		rparamsTitle.height = wTitle;
		rparamsTitle.topMargin = (screenHeight * 20) / 1280;

		FrameLayout.LayoutParams rparamsClose = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
		
		rparamsClose.width =(screenHeight * 80 )/1280;
		rparamsClose.height =(screenHeight * 80 )/1280;
		rparamsClose.topMargin = (screenHeight * 10) / 1280;

		// Unlock panel pieces follow the same rule; its background is 660/1280 high with a 720:660
		// width, 990 by 1080 at 1920 high.
		int hUnlockBg = (screenHeight * 660) / 1280;
		int wUnlockBg = (hUnlockBg * 720) / 660;
		layoutParams = (ConstraintLayout.LayoutParams) unlockBg
				.getLayoutParams();
		layoutParams.width = wUnlockBg;
		layoutParams.height = hUnlockBg;

		int hUnlockRibbon = (screenHeight * 90) / 1280;
		int wUnlockRibbon = (hUnlockRibbon * 536) / 90;
		layoutParams = (ConstraintLayout.LayoutParams) unlockRibbon
				.getLayoutParams();
		layoutParams.width = wUnlockRibbon;
		layoutParams.height = hUnlockRibbon;

		int hUnlockLock = (screenHeight * 239) / 1280;
		int wUnlockLock = hUnlockLock;
		layoutParams = (ConstraintLayout.LayoutParams) lockIcon
				.getLayoutParams();
		layoutParams.width = wUnlockLock;
		layoutParams.height = hUnlockLock;

		int hArrow1 = (screenHeight * 25) / 1280;
		int wArrow1 = (hArrow1 * 41) / 25;
		layoutParams = (ConstraintLayout.LayoutParams) arrow1
				.getLayoutParams();
		layoutParams.width = wArrow1;
		layoutParams.height = hArrow1;

		layoutParams = (ConstraintLayout.LayoutParams) arrow2
				.getLayoutParams();
		layoutParams.width = wArrow1;
		layoutParams.height = hArrow1;
		layoutParams.topMargin = (screenHeight * 20) / 1280;

		layoutParams = (ConstraintLayout.LayoutParams) magicCountText
				.getLayoutParams();
		layoutParams.leftMargin = (screenHeight * 20) / 1280;

		int hMagicIcon = (screenHeight * 40) / 1280;
		int wMagicIcon = (hMagicIcon * 28) / 40;
		layoutParams = (ConstraintLayout.LayoutParams) magicIcon1
				.getLayoutParams();
		layoutParams.width = wMagicIcon;
		layoutParams.height = hMagicIcon;
		layoutParams.leftMargin = (screenHeight * 20) / 1280;

		layoutParams = (ConstraintLayout.LayoutParams) magicIcon2
				.getLayoutParams();
		layoutParams.width = wMagicIcon;
		layoutParams.height = hMagicIcon;
		layoutParams.leftMargin = (screenHeight * 20) / 1280;

		layoutParams = (ConstraintLayout.LayoutParams) magicIcon3
				.getLayoutParams();
		layoutParams.width = wMagicIcon;
		layoutParams.height = hMagicIcon;
		
		
		layoutParams = (ConstraintLayout.LayoutParams) starCountText
				.getLayoutParams();
		layoutParams.leftMargin = (screenHeight * 20) / 1280;

		
		int hStarIcon = (screenHeight * 34) / 1280;
		int wStarIcon = (hStarIcon*34)/34;
		
		layoutParams = (ConstraintLayout.LayoutParams) starIcon1
				.getLayoutParams();
		layoutParams.width = wStarIcon;
		layoutParams.height = hStarIcon;
		layoutParams.leftMargin = (screenHeight * 20) / 1280;

		
		layoutParams = (ConstraintLayout.LayoutParams) magicCountText2
				.getLayoutParams();
		layoutParams.leftMargin = (screenHeight * 20) / 1280;

		
		
		layoutParams = (ConstraintLayout.LayoutParams) citiesText
				.getLayoutParams();
		layoutParams.leftMargin = (screenHeight * 20) / 1280;

		int hunlockTxtBg = (screenHeight * 74) / 1280;
		int wunlockTxtBg = (hunlockTxtBg * 602) / 74;
		
		layoutParams = (ConstraintLayout.LayoutParams) unlockTextBg
				.getLayoutParams();
		layoutParams.width = wunlockTxtBg;
		layoutParams.height = hunlockTxtBg;

		int hUnlockCountryImg = (screenHeight * 60) / 1280;
		int wUnlockCountryImg = (hUnlockCountryImg * 60) / 60;
		layoutParams = (ConstraintLayout.LayoutParams) unlockCountryIcon
				.getLayoutParams();
		layoutParams.width = wUnlockCountryImg;
		layoutParams.height = hUnlockCountryImg;

		int hUnlockNow = (screenHeight * 65) / 1280;
		int wUnlockNow = (hUnlockNow * 203) / 65;

		layoutParams = (ConstraintLayout.LayoutParams) unlockNowButton
				.getLayoutParams();
		layoutParams.width = wUnlockNow;
		layoutParams.height = hUnlockNow;

		int hCloseUnlock = (screenHeight * 80) / 1280;
		int wCloseUnlock = (hCloseUnlock * 80) / 80;

		layoutParams = (ConstraintLayout.LayoutParams) unlockCloseButton
				.getLayoutParams();
		layoutParams.width = wCloseUnlock;
		layoutParams.height = hCloseUnlock;

		// The panel's close button gets its listener here and not in bindViews.
		unlockCloseButton.setOnClickListener(this);

		// Runs last so the text sizes use the same screen values and titleText is already bound.
		applyTextStyle();
	}

	/**
	 * Fills the unlock panel from the data object: star_magic and city_magic appear as counts and
	 * in the required-for lines, and total goes to the text the unlock-now button parses. A
	 * missing field is only logged, leaving the texts after it unchanged.
	 */
	@SuppressLint("SetTextI18n")
	private void setUnlockData(String js) {
		try {
			JSONObject object = new JSONObject(js);
			magicCountText.setText(String.valueOf(object.getJSONObject("data")
					.getInt("star_magic")));
			starCountText.setText("Required for - "
					+ object.getJSONObject("data").getInt("star_magic"));
			magicCountText2.setText(String.valueOf(object.getJSONObject("data")
					.getInt("city_magic")));
			citiesText.setText("Required for - "
					+ object.getJSONObject("data").getInt("city_magic")
					+ " Locked Cities");
			totalMagicText.setText(String.valueOf(object.getJSONObject("data")
					.getInt("total")));

		} catch (Exception e) {
			Logger.logInfo("Activity_WorldTour", "setUnlockData: [s]" + e);
		}

	}

	/**
	 * Stores country and stage for the cooldown screen, opens the dialog unless finishing, and
	 * sends TPR_world with the user id under id.
	 */
	public void sendTourProgress(int country, int stage) {
		worldTourCountry = country;
		worldTourStage = stage;
		try {
			if (!isFinishing()) {
				showProgress();
			}
			JSONObject js = new JSONObject();
			js.put("id", UserSession.userId);
			js.put("wt_c", country);
			js.put("wt_s", stage);
			JSONObject obj = new JSONObject();
			obj.put("data", js);
			obj.put("en", "TPR_world");
			SocketConnection.sendEvent("req", obj);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adds a reset button at the bottom center of mapLayout, 90/1280 of the height with a 264:90
	 * ratio; a false enable shows it dimmed and without a listener.
	 */
	private void addResetButton(boolean enable) {

		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		int height = displaymetrics.heightPixels;
		int buttonHeight = (height * 90) / 1280;
		// At 1920 high the button is 135 high and 135 * 264 / 90 = 396 wide, with a 60 px bottom
		// margin.
		int buttonWdith = (buttonHeight * 264) / 90;
		Button resetButton = new Button(this);
		FrameLayout.LayoutParams resParams = new FrameLayout.LayoutParams(buttonWdith, buttonHeight, Gravity.BOTTOM | Gravity.CENTER);
		resParams.bottomMargin = (int) heightScale(40);
		resetButton.setTextColor(getResources().getColor(R.color.white));
		resetButton.setText(getString(R.string.reset));
		resetButton.setTypeface(Login.robotoTypeface);
		resetButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, heightScale(40));
		resetButton.setBackgroundResource(R.drawable.sel_user_bg);
		// Placed in mapLayout, so removeAllViews in showCountry or the 1515 branch can remove it
		// along with the markers.
		mapLayout.addView(resetButton, resParams);

		if (!enable) {
			resetButton.setEnabled(false);
			resetButton.setAlpha(0.7f);
		} else {
			resetButton.setEnabled(true);
			resetButton.setAlpha(1);
			resetButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					SoundManager.playButton();
					try {
						JSONObject js = new JSONObject();
						js.put("uid", UserSession.userId);
						// RWT with reset true; the 1515 branch sends RWT without that field.
						js.put("reset", true);
						JSONObject obj = new JSONObject();
						obj.put("data", js);
						obj.put("en", "RWT");
						SocketConnection.sendEvent("req", obj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});

		}

	}

	/**
	 * Adapter over countries, created in onCreate; the 211, 212 and 1515 branches refresh it.
	 */
	WorldTourAdapter countryAdapter;

	/**
	 * Sets the bar's maximum to totalStar and shows the field totalStars against it; at or above
	 * the target the bar is pinned at its maximum and the win icon shows. Example: totalStars 5
	 * and totalStar 12 give "5/12", progress 5 and the all-city icon; totalStars 14 gives "14/12"
	 * and progress 12.
	 */
	public void setCityProgress(int result, int totalStar, String message) {
		cityProgressBar.setMax(totalStar);
		starProgressText.setText(totalStars + "/" + totalStar);
		if (totalStars >= totalStar) {
			cityProgressBar.setProgress(totalStar);
			cityStarStatus.setBackgroundResource(R.drawable.worldtourwinstatus1);
		} else {
			cityProgressBar.setProgress(totalStars);
			cityStarStatus.setBackgroundResource(R.drawable.worldtourallcityicon);
		}

	}

	/**
	 * Draws map index, a zero-based country position: clears the old map, builds one marker and
	 * star badge per city from cities and cityCoords, sets the next-country and lock views from
	 * active, places the moving hand on the active city, then runs a pending slide-in or star
	 * replay. It needs at least totalCities entries in cities and at least that many pairs in the
	 * coordinate table.
	 */
	@SuppressLint("SetTextI18n")
	public void showCountry(int index, int totalCities, int active) {

		// The hand from the previous map is stopped before the views are removed.
		if (handIcon != null && handIcon.getAnimation() != null) {
			Logger.logInfo("Activity_WorldTour", "AnimationProblem clear Animation");
			handIcon.clearAnimation();
		}
		mapLayout.setBackgroundResource(mapBackgrounds[index]);
		// Skipped on the very first call, when no markers exist yet; otherwise it removes markers,
		// stars, hand and any reset button together.
		if (cityMarkers != null && cityMarkers.length > 0) {
			mapLayout.removeAllViews();
		}

		// Sized from totalCities, which the caller takes from the same array that filled cities.
		cityMarkers = new ImageView[totalCities];
		cityStars = new ImageView[totalCities];

		handIcon = new ImageView(this);

		Logger.logInfo("Activity_WorldTour", "AnimationProblem Start");
		for (int i = 0; i < cityMarkers.length; i++) {
			cityMarkers[i] = new ImageView(this);
			cityStars[i] = new ImageView(this);
			// Every marker gets the listener, but setClickable(false) below, called after this,
			// turns taps off on locked ones.
			cityMarkers[i].setOnClickListener(cityClickListener);
		}
		Logger.logInfo("Activity_WorldTour", "INDEX-COUNTRY LENTH::::" + index + "--" + mapBackgrounds.length);
		// Loads the country flag into the header and into the unlock panel; index must be a valid
		// position in countries.
		ImageLoader.getInstance().displayImage(ServerConfig.baseUrl + countries.get(index).getImageName(), countryIcon1, imageOptions);

		ImageLoader.getInstance().displayImage(ServerConfig.baseUrl + countries.get(index).getImageName(), unlockCountryIcon, imageOptions);

		// The coming-soon map and the last real country (countries.size() - 2, just before the
		// appended Coming Soon entry) have no next country, so the to-unlock text is cleared and
		// its icon hidden; otherwise the next list entry is shown as the one to unlock.
		if (index == mapBackgrounds.length - 1) {
			toUnlockText.setText("");
			countryIcon.setVisibility(View.INVISIBLE);
		} else if (index == countries.size() - 2) {
			toUnlockText.setText("");
			countryIcon.setVisibility(View.INVISIBLE);
		} else {
			countryIcon.setVisibility(View.VISIBLE);
			currentCountry = countries.get(index + 1);
			toUnlockText.setText("To Unlock\n" + currentCountry.getName());
			unlockCountryText.setText(countries.get(index).getName());
			ImageLoader.getInstance().displayImage(ServerConfig.baseUrl + currentCountry.getImageName(), countryIcon, imageOptions);

		}

		// active 0 gives the locked-country layout: progress and unlock controls hidden, the lock
		// overlay and background shown, the flag grown to 130/1280 (195 px at 1920 high) and the
		// info block raised by 40/1280.
		if (active == 0) {
			unlockButton.setVisibility(View.GONE);
			starProgressText.setVisibility(View.GONE);
			cityProgressContainer.setVisibility(View.GONE);
			countryLockIcon1.setVisibility(View.VISIBLE);
			countryIconBg.setVisibility(View.VISIBLE);
			countryIcon.setVisibility(View.GONE);
			countryIconLock.setVisibility(View.GONE);
			arrowIcon.setVisibility(View.GONE);
			View secondContainerInfo = findViewById(R.id.thirdcontainerinfo);
			RelativeLayout.LayoutParams secondLayoutParams = (RelativeLayout.LayoutParams) secondContainerInfo.getLayoutParams();
			secondLayoutParams.topMargin = -((screenHeight * 40) / 1280);
			
			FrameLayout.LayoutParams secondContainImgLayoutParams1 = (FrameLayout.LayoutParams) countryIcon1.getLayoutParams();
			secondContainImgLayoutParams1.width = (screenHeight * 130)/1280;
			secondContainImgLayoutParams1.height = (screenHeight * 130)/1280;
			
			
		} else {
			// The unlocked layout shows the star counter with its pulse and the progress bar, and
			// restores the flag to 110/1280.
			starProgressText.setVisibility(View.VISIBLE);
			startStarPulse();
			cityProgressContainer.setVisibility(View.VISIBLE);
			countryLockIcon1.setVisibility(View.GONE);
			countryIconBg.setVisibility(View.GONE);
			// With done 1 the country is finished, so the unlock button and lock badge are hidden.
			if (doneCount == 1) {
				unlockButton.setVisibility(View.GONE);
				countryIconLock.setVisibility(View.GONE);
			} else {
				unlockButton.setVisibility(View.VISIBLE);
				countryIconLock.setVisibility(View.VISIBLE);
			}

			FrameLayout.LayoutParams secondContainImgLayoutParams1 = (FrameLayout.LayoutParams) countryIcon1.getLayoutParams();
			secondContainImgLayoutParams1.width = (screenHeight * 110)/1280;
			secondContainImgLayoutParams1.height = (screenHeight * 110)/1280;

			View secondContainerInfo = findViewById(R.id.thirdcontainerinfo);
			RelativeLayout.LayoutParams secondLayoutParams = (RelativeLayout.LayoutParams) secondContainerInfo.getLayoutParams();
			secondLayoutParams.topMargin = -((screenHeight * 20) / 1280);
			
			
			
			
			// Index 124, the last map with coordinates, has no next country, so the arrow, next
			// icon, lock and unlock button are hidden.
			if (index == mapBackgrounds.length - 2) {
				arrowIcon.setVisibility(View.GONE);
				countryIcon.setVisibility(View.GONE);
				countryIconLock.setVisibility(View.GONE);
				unlockButton.setVisibility(View.GONE);
			} else {
				arrowIcon.setVisibility(View.VISIBLE);
				countryIcon.setVisibility(View.VISIBLE);
			}
		}


		// One table per country index, each pair {top, left} in the 700-square map space; the
		// marker loop reads pair j for every city, so a table needs at least as many pairs as the
		// map has cities.
		if (index == 0) {
			cityCoords = new int[][] {{495,542},{537,338},{367,330},{197,462},
					{235,244},{320,116}};
		} else if (index == 1) {
			cityCoords = new int[][] { {585, 355}, {512, 391}, {372, 448}, {332, 345},
					{258, 302}, {206, 396}, {262, 222}, {420, 243}};
		} else if (index == 2) {
			cityCoords = new int[][] {{567,534},{562,408},{513,364},{458,476}
					,{430,372},{349,420},{275,395},{203,360},{148,304}};
		} else if (index == 3) {
			cityCoords = new int[][] {{515,299},{454,314},{367,327},{308,310},
					{252,322},{195,389},{163,323},{106,326}};
		} else if (index == 4) {
			cityCoords = new int[][] {{574,437},{529,283},{477,361},{421,265},
					{412,177},{309,217},{317,358},{368,474},{256,486},{249,400},{242,273},{150,322}};
		} else if (index == 5) {
			cityCoords = new int[][] {{590,377},{602,462},{421,531},{385,422},
					{318,362},{231,342},{207,221},{171,155},{133,244}};
		} else if (index == 6) {
			cityCoords = new int[][] {{450,563},{512,451},{480,335},{476,186},{383,191}};
		} 
		else if (index == 7) {
			cityCoords = new int[][] {{575,389},{456,451},{390,518},{292,327},{277,398},{292,457}, {278, 563}, {184, 472}};
		
		}else if (index == 8) {
			cityCoords = new int[][] {{394,623},{430,456},{443,181},{404,115},{392,255},{353,339}, {297, 307}, {305, 233}, {310, 146}, {257, 148}};
		}else if (index == 9) {
			cityCoords = new int[][] {{504,569},{481,475},{422,342},{339,386},{310,252},{216,225}, {204, 143}};
		}else if (index == 10) {
			cityCoords = new int[][] {{589,442},{548,295},{499,508},{418,555},{414,330},{360,435}, {344, 122}, {252, 175}, {263, 565}, {192, 308}};
		}else if (index == 11) {
			cityCoords = new int[][] {{424,188},{442,259},{406,393},{353,614},{318,440},{302,325}, {238, 232}, {193, 226}, {230, 345}, {229, 510}, {133, 361}};
		}else if (index == 12) {
			cityCoords = new int[][] {{318,621},{391,424},{324,229},{263,382},{165,408},{189,180}};
		}else if (index == 13) {
			cityCoords = new int[][] {{454,253},{380,269},{323,298},{265,316},{239,390},{200,345}, {127, 301}, {118, 404}};
		}else if (index == 14) {
			cityCoords = new int[][] {{620,369},{528,325},{454,312},{372,305},{290,312},{198,310}, {111, 312}};
		}else if (index == 15) {
			cityCoords = new int[][] {{500,319},{527,496},{417,402},{360,390},{301,374},{289,221}, {226, 273}, {161, 221}, {93, 245}};
		}else if (index == 16) {
			cityCoords = new int[][] {{542,422},{493,156},{423,213},{296,277},{377,317},{425,404}, {324, 433}, {294, 544}, {225, 474}, {171, 422}, {151, 544}};
		}else if (index == 17) {
			cityCoords = new int[][] {{386,77},{457,148},{406,290},{463,369},{511,454},{484,516}, {428, 549}, {372, 580}, {323, 573}, {266, 542}, {187, 492}, {262, 399}, {267, 283}, {160, 247}};
		}else if (index == 18) {
			cityCoords = new int[][] {{389,578},{411,529},{451,484},{433,388},{464,297},{394,144}, {278, 140}, {325, 254}, {304, 372}, {265, 289}, {223, 296}};
		}else if (index == 19) {
			cityCoords = new int[][] {{326,226},{318,284},{343,411},{315,538},{215,523},{249,462}, {163, 390}, {238, 321}, {181, 141}, {150, 261}};
		}else if (index == 20) {
			cityCoords = new int[][] {{494,261},{415,179},{401,308},{341,362},{314,256},{278,420}, {232, 251}, {207, 358}, {148, 262}, {139, 338}, {58, 387}, {66, 325}};
		}else if (index == 21) {
			cityCoords = new int[][] {{486,226},{401,123},{289,150},{337,210},{300,294},{361,348}, {468, 399}, {403, 467}, {300, 493}, {235, 533}, {221, 463}};
		}else if (index == 22) {
			cityCoords = new int[][] {{410,516},{428,388},{463,272},{474,139},{383,102},{298,156}, {263, 291}, {318, 393}, {188, 428}, {234, 509}, {271, 611}};
		}else if (index == 23) {
			cityCoords = new int[][] {{661,522},{544,477},{554,353},{471,325},{376,432},{384,297}, {303, 245}, {216, 217}, {242, 387}, {191, 468}};
		}else if (index == 24) {
			cityCoords = new int[][] {{459,233},{393,312},{390,162},{348,217},{275,120},{230,223}, {159, 185}, {123, 266}, {102, 362}, {112, 438}};
		}else if (index == 25) {
			cityCoords = new int[][] {{487,489},{521,384},{478,251},{397,164},{385,246},{362,327}, {404, 422}, {383, 554}, {317, 600}, {308, 504}, {274, 380}};
		}else if (index == 26) {
			cityCoords = new int[][] {{422,479},{510,430},{430,366},{481,290},{525,209},{440,131}, {436, 204}, {357, 162}, {297, 115}, {213, 169}, {127, 309}, {195, 281}, {254, 267}, {330, 304}};
		}else if (index == 27) {
			cityCoords = new int[][] {{600,464},{501,465},{510,339},{420,450},{345,428},{416,294}, {305, 241}, {273, 342}, {223, 229}, {157, 225}, {85, 288}};
		}else if (index == 28) {
			cityCoords = new int[][] {{448,382},{436,296},{415,208},{360,170},{328,102},{260,66}, {292, 125}, {290, 230}, {379, 306}, {298, 324}, {298, 451}, {341, 391}, {394, 398}};
		}else if (index == 29) {
			cityCoords = new int[][] {{596,288},{540,276},{483,315},{449,364},{400,320},{361,368}, {298, 380}, {243, 420}, {179, 448}, {117, 465}};
		}else if (index == 30) {
			cityCoords = new int[][] {{573,429},{528,288},{485,218},{532,151},{422,217},{400,281}, {430, 342}, {462, 381}, {426, 427}, {365, 475}, {371, 407}, {357, 358}, {344, 311}};
		}else if (index == 31) {
			cityCoords = new int[][] {{590,183},{579,256},{487,336},{412,313},{372,435},{278,423}, {266, 511}, {200, 502}, {128, 432}};
		}else if (index == 32) {
			cityCoords = new int[][] {{629,243},{599,289},{563,189},{540,345},{499,189},{473,334}, {421, 232}, {381, 362}, {279, 393}, {200, 436}};
		}else if (index == 33) {
			cityCoords = new int[][] {{532,145},{620,262},{547,404},{455,398},{425,230},{332,223}, {318, 350}, {355, 487}, {264, 475}, {189, 409}};
		}else if (index == 34) {
			cityCoords = new int[][] {{551,341},{456,321},{456,230},{290,69},{223,123},{132,268}, {69, 330}, {137, 407}, {230, 418}, {249, 532}, {177, 559}};
		}else if (index == 35) {
			cityCoords = new int[][] {{603,298},{561,252},{434,280},{350,493},{266,195},{359,149}, {465, 161}};
		}else if (index == 36) {
			cityCoords = new int[][] {{360,293},{417,210},{276,274},{253,339},{226,411},{226,488}, {168, 529}, {142, 432}};
		}else if (index == 37) {
			cityCoords = new int[][] {{473,90},{411,179},{499,224},{554,321},{456,465},{289,404}, {348, 312}};
		}else if (index == 38) {
			cityCoords = new int[][] {{470,349},{406,309},{254,399},{306,452},{253,485},{308,517}, {366, 541}};
		}else if (index == 39) {
			cityCoords = new int[][] {{324,210},{369,249},{323,356},{265,425},{365,444},{450,455}};
		}else if (index == 40) {
			cityCoords = new int[][] {{86,171},{491,267},{353,396},{357,486},{381,573},{268,561}, {187, 494}, {187, 432}};
		}else if (index == 41) {
			cityCoords = new int[][] {{503,350},{416,325},{398,452},{363,537},{250,419}};
		}else if (index == 42) {
			cityCoords = new int[][] {{256,96},{428,313},{366,413},{283,429},{377,566},{339,612}, {283, 523}, {201, 427}};
		}else if (index == 43) {
			cityCoords = new int[][] {{445,213},{397,77},{339,98},{361,310},{201,371}};
		}else if (index == 44) {
			cityCoords = new int[][] {{466,479},{435,542},{414,607},{381,560},{381,484},{341,363}, {281, 313}, {240, 254}, {267, 179}};
		}else if (index == 45) {
			cityCoords = new int[][] {{621,443},{531,436},{413,384},{457,298},{336,270},{215,297}, {118, 383}, {245, 428}};
		}else if (index == 46) {
			cityCoords = new int[][] {{490,362},{583,368},{552,237},{457,171},{404,259},{343,164}, {211, 146}};
		}else if (index == 47) {
			cityCoords = new int[][] {{463,110},{525,189},{496,379},{480,450},{561,462},{484,582}, {459, 528}, {248, 431}, {199, 523}};
		}else if (index == 48) {
			cityCoords = new int[][] {{502,126},{342,153},{216,171},{241,257},{328,276},{290,375}, {224, 468}};
		}else if (index == 49) {
			cityCoords = new int[][] {{496,497},{586,445},{375,383},{423,293},{321,232},{350,147}, {267, 161}};
		}else if (index == 50) {
			cityCoords = new int[][] {{527,328},{544,244},{483,143},{339,210},{389,315},{428,404}, {315, 413}, {356, 568}};
		}
		else if (index == 51) {
			cityCoords = new int[][] {{533,142},{450,137},{427,221},{468,275},{406,275},{438,363}, {365, 334}, {365, 401}, {301, 376}, {195, 434}, {290, 433}};
		}
		else if (index == 52) {
			cityCoords = new int[][] {{170,492},{327,430},{420,336},{520,313},{514,247},{611,224}, {475, 182}, {368, 242}, {262, 258}, {186, 316}, {116, 394}};
		}
		else if (index == 53) {
			cityCoords = new int[][] {{196,433},{314,516},{451,489},{582,406},{584,212},{564,135}, {500, 328}, {387, 290}, {320, 177}, {229, 274}, {280, 380}, {170, 342}};
		}
		else if (index == 54) {
			cityCoords = new int[][] {{390,507},{469,404},{548,335},{550,249},{533,145},{440,264}, {333, 216}, {356, 351}, {242, 347}, {268, 436}, {232, 536}, {171, 468}};
		}
		else if (index == 55) {
			cityCoords = new int[][] {{303,544},{394,536},{537,555},{519,469},{580,364},{497,393}, {401, 348}, {521, 243}, {433, 189}, {326, 204}, {233, 223}, {252, 364}, {199, 416}, {130, 337}};
		}
		else if (index == 56) {
			cityCoords = new int[][] {{573,285},{474,315},{326,397},{270,447},{262,350},{198,393}, {129, 280}};
		}
		else if (index == 57) {
			cityCoords = new int[][] {{440,304},{557,255},{535,173},{344,123},{229,93},{248,185}, {299, 332}, {198, 418}, {333, 536}, {315, 422}, {384, 360}, {485, 379}, {523, 436}};
		}
		else if (index == 58) {
			cityCoords = new int[][] {{405,599},{467,536},{421,480},{364,453},{396,402},{375,341}, {379, 281}, {355, 225}, {391, 168}, {329, 178}, {289, 123}};
		}
		else if (index == 59) {
			cityCoords = new int[][] {{615,474},{518,473},{425,515},{403,448},{357,372},{323,499}, {114, 376}};
		}
		else if (index == 60) {
			cityCoords = new int[][] {{379,318},{440,404},{358,424},{361,501},{261,427},{225,370}, {183, 310}, {238, 182}, {339, 101}, {367, 257}};
		}
		else if (index == 61) {
			cityCoords = new int[][] {{354,466},{464,417},{583,325},{635,276},{485,244},{354,213}, {373, 278}, {321, 353}, {241, 402}, {241, 299}, {192, 222}, {170, 344}};
		}
		else if (index == 62) {
			cityCoords = new int[][] {{578,485},{496,499},{346,419},{260,198},{224,360},{117,322}};
		}
		else if (index == 63) {
			cityCoords = new int[][] {{375,296},{440,380},{390,498},{428,619},{338,569},{277,420}, {255, 347}, {241, 205}, {258, 96}, {308, 63}, {330, 153}};
		}
		else if (index == 64) {
			cityCoords = new int[][] {{287,162},{328,110},{395,78},{427,166},{519,199},{498,251}, {439, 316}, {424, 430}, {332, 598}};
		}
		else if (index == 65) {
			cityCoords = new int[][] {{418,385},{316,418},{213,462},{116,439},{84,354},{111,292}, {219, 275}, {277, 339}, {323, 258}};
		}
		else if (index == 66) {
			cityCoords = new int[][] {{586,239},{481,261},{488,192},{362,261},{396,341},{299,430}, {207, 483}, {178, 395}, {162, 327}, {124, 257}, {254, 265}, {230, 214}};
		}
		else if (index == 67) {
			cityCoords = new int[][] {{471,182},{516,318},{458,380},{534,493},{432,541},{294,578}, {348, 447}, {248, 512}};
		}
		else if (index == 68) {
			cityCoords = new int[][] {{525,545},{415,515},{365,434},{273,374},{154,335},{69,292}, {270, 304}, {460, 323}, {543, 381}, {589, 477}};
		}
		else if (index == 69) {
			cityCoords = new int[][] {{382,548},{446,459},{489,380},{422,229},{501,162},{469,78}, {375, 150}, {338, 244}, {301, 87}, {258, 144}, {242, 199}, {182, 232}};
		}
		else if (index == 70) {
			cityCoords = new int[][] {{224,595},{289,584},{319,482},{440,481},{328,424},{260,383}, {433, 352}, {519, 311}, {410, 211}, {393, 155}, {334, 80}, {190, 113}, {212, 179}, {219, 296}, {196, 348}};
		}
		else if (index == 71) {
			cityCoords = new int[][] {{457,82},{554,186},{335,391},{317,507},{236,502},{174,547}};
		}
		else if (index == 72) {
			cityCoords = new int[][] {{302,152},{289,231},{376,316},{465,436},{329,546},{253,487}, {197, 404}, {340, 395}, {214, 310}, {131, 252}};
		}
		else if (index == 73) {
			cityCoords = new int[][] {{475,287},{505,166},{478,117},{397,159},{305,129},{342,272}, {298, 361}, {235, 269}, {200, 373}, {225, 470}};
		}
		else if (index == 74) {
			cityCoords = new int[][] {{596,289},{558,267},{484,294},{371,273},{156,260},{301,480}, {436, 477}};
		}
		else if (index == 75) {
			cityCoords = new int[][] {{504,488},{576,389},{589,334},{540,300},{475,368},{402,440}, {419, 297}, {350, 366}, {257, 365}, {145, 438}};
		}
		else if (index == 76) {
			cityCoords = new int[][] {{337,480},{417,342},{391,240},{285,229},{269,160},{170,241}, {138, 311}, {210, 408}, {292, 364}, {258, 540}};
		}
		else if (index == 77) {
			cityCoords = new int[][] {{567,224},{389,326},{181,359},{77,330},{142,436},{229,455}, {191, 524}, {251, 555}};
		}
		else if (index == 78) {
			cityCoords = new int[][] {{520,539},{578,431},{460,347},{347,169},{326,326},{412,449}, {338, 483}, {304, 408}, {196, 338}, {161, 236}, {170, 420}};
		}
		else if (index == 79) {
			cityCoords = new int[][] {{557,258},{384,396},{512,362},{382,543},{231,620},{170,559}, {262, 503}, {313, 440}, {392, 206}};
		}
		else if (index == 80) {
			cityCoords = new int[][] {{546,94},{501,169},{568,184},{463,221},{466,337},{376,262}, {352, 364}, {138, 492}, {127, 564}};
		}
		else if (index == 81) {
			cityCoords = new int[][] {{565,270},{546,339},{479,407},{392,408},{315,338},{229,273}, {150, 316}, {89, 252}, {126, 188}};
		}
		else if (index == 82) {
			cityCoords = new int[][] {{470,300},{539,232},{595,308},{392,383},{506,407},{405,473}, {337, 233}, {267, 298}, {189, 220}};
		}
		else if (index == 83) {
			cityCoords = new int[][] {{446,106},{330,224},{271,282},{324,380},{421,372},{341,445}, {232, 529}, {144, 492}, {229, 422}};
		}
		else if (index == 84) {
			cityCoords = new int[][] {{522,242},{235,243},{146,260},{368,320},{479,374},{535,433}, {419, 543}, {286, 408}};
		}
		else if (index == 85) {
			cityCoords = new int[][] {{505,440},{417,346},{346,417},{258,360},{278,255},{208,115}, {88, 162}, {82, 387}, {109, 520}, {202, 529}, {172, 457}};
		}
		else if (index == 86) {
			cityCoords = new int[][] {{460,520},{499,354},{457,199},{365,140},{362,299},{185,333}, {220, 203}, {293, 85}, {124, 250}};
		}
		else if (index == 87) {
			cityCoords = new int[][] {{108,251},{214,289},{300,270},{390,221},{497,205},{615,236}, {581, 331}, {459, 416}, {469, 493}, {353, 485}, {254, 389}, {175, 432}};
		}
		else if (index == 88) {
			cityCoords = new int[][] {{534,307},{460,211},{382,168},{309,215},{213,121},{188,229}, {264, 453}, {381, 451}, {330, 358}};
		}
		else if (index == 89) {
			cityCoords = new int[][] {{463,93},{371,131},{334,251},{401,201},{318,322},{424,310}, {453, 438}, {350, 542}, {283, 562}};
		}
		else if (index == 90) {
			cityCoords = new int[][] {{602,301},{495,355},{401,386},{330,336},{302,439},{216,411}, {161, 477}, {160, 382}, {334, 226}, {439, 206}};
		}
		else if (index == 91) {
			cityCoords = new int[][] {{620,288},{494,329},{358,369},{282,275},{95,367},{106,418}, {276, 342}};
		}
		else if (index == 92) {
			cityCoords = new int[][] {{584,371},{443,324},{385,388},{321,495},{261,393},{171,447}, {110, 499}, {288, 324}, {272, 257}, {345, 206}, {401, 250}, {453, 129}};
		}
		else if (index == 93) {
			cityCoords = new int[][] {{514,292},{592,202},{428,155},{303,263},{335,389},{98,493}, {213, 469}};
		}
		else if (index == 94) {
			cityCoords = new int[][] {{507,484},{403,532},{315,581},{258,471},{190,337},{278,314}, {246, 243}, {216, 162}, {292, 116}, {346, 238}, {346, 418}, {447, 404}};
		}
		else if (index == 95) {
			cityCoords = new int[][] {{472,625},{412,581},{474,504},{436,435},{388,397},{384,332}, {318, 176}, {258, 146}, {365, 479}, {303, 369}};
		}
		else if (index == 96) {
			cityCoords = new int[][] {{367,598},{317,516},{365,466},{414,428},{509,428},{457,386}, {407, 336}, {306, 308}, {321, 214}, {283, 162}};
		}
		else if (index == 97) {
			cityCoords = new int[][] {{581,397},{461,346},{399,389},{314,331},{226,383},{135,339}};
		}
		else if (index == 98) {
			cityCoords = new int[][] {{489,147},{480,240},{465,440},{418,529},{311,468},{241,511}, {159, 486}, {219, 403}, {326, 371}, {380, 272}, {324, 214}, {349, 142}};
		}
		else if (index == 99) {
			cityCoords = new int[][] {{435,303},{458,206},{346,171},{361,248},{343,368},{446,384}, {375, 457}, {438, 495}, {394, 536}};
		}
		else if (index == 100) {
			cityCoords = new int[][] {{497,466},{453,219},{498,332},{347,311},{337,457},{258,580}, {195, 418}, {387, 395}, {152, 512}};
		}
		else if (index == 101) {
			cityCoords = new int[][] {{286,286},{307,207},{339,118},{381,73},{471,92},{504,202}, {395, 235}, {422, 304}, {297, 460}, {243, 513}, {216, 596}};
		}
		else if (index == 102) {
			cityCoords = new int[][] {{519,563},{444,509},{407,414},{379,313},{294,287},{361,219}, {301, 187}, {250, 234}, {205, 192}, {216, 313}, {138, 304}, {205, 410}, {305, 402}};
		}
		else if (index == 103) {
			cityCoords = new int[][] {{348,378},{312,281},{248,258},{266,184},{311,120},{345,160}, {422, 263}, {471, 397}, {523, 464}, {454, 485}, {318, 475}, {294, 558}, {238, 609}, {205, 546}};
		}
		else if (index == 104) {
			cityCoords = new int[][] {{361,87},{382,200},{314,274},{297,344},{340,424},{382,509}, {349, 582}};
		}
		else if (index == 105) {
			cityCoords = new int[][] {{419,222},{384,179},{355,136},{314,113},{275,152},{324,200}, {397, 377}, {418, 432}, {413, 482}, {365, 482}, {326, 530}, {348, 579}, {292, 589}};
		}
		else if (index == 106) {
			cityCoords = new int[][] {{351,388},{282,349},{192,276},{260,230},{213,148},{306,127}, {382, 188}, {443, 356}, {405, 468}, {277, 289}, {330, 605}, {258, 555}};
		}
		else if (index == 107) {
			cityCoords = new int[][] {{552,398},{510,296},{466,365},{409,303},{268,195},{195,309}, {316, 295}, {289, 410}, {373, 489}, {449, 471}};
		}
		else if (index == 108) {
			cityCoords = new int[][] {{558,230},{412,209},{397,316},{399,382},{328,350},{285,408}, {226, 365}, {147, 321}, {115, 412}, {209, 487}};
		}
		else if (index == 109) {
			cityCoords = new int[][] {{575,567},{473,516},{552,411},{494,321},{441,383},{399,440}, {322, 377}, {298, 311}, {224, 284}, {198, 213}, {181, 146}};
		}
		else if (index == 110) {
			cityCoords = new int[][] {{518,472},{633,400},{588,316},{564,234},{455,235},{372,190}, {284, 240}, {347, 467}, {216, 482}, {195, 314}, {128, 381}};
		}
		else if (index == 111) {
			cityCoords = new int[][] {{493,628},{423,586},{257,510},{256,433},{387,405},{311,180}, {171, 132}, {227, 167}, {250, 237}, {262, 360}};
		}
		else if (index == 112) {
			cityCoords = new int[][] {{239,154},{275,114},{341,148},{435,188},{404,234},{471,275}, {417, 525}, {349, 563}, {317, 516}, {237, 531}, {267, 378}, {216, 348}};
		}
		else if (index == 113) {
			cityCoords = new int[][] {{248,364},{265,175},{338,132},{431,122},{498,142},{461,207}, {469, 318}, {437, 462}, {334, 419}, {279, 504}, {200, 562}};
		}
		else if (index == 114) {
			cityCoords = new int[][] {{319,527},{368,563},{423,505},{503,448},{476,381},{454,301}, {340, 249}, {316, 175}, {240, 87}, {178, 171}, {136, 261}, {166, 334}, {192, 443}, {227, 506}};
		}
		else if (index == 115) {
			cityCoords = new int[][] {{111,383},{162,322},{284,251},{376,233},{513,259},{345,416}, {235, 470}, {132, 485}};
		}
		else if (index == 116) {
			cityCoords = new int[][] {{593,444},{515,370},{494,281},{455,181},{307,227},{358,303}, {404, 387}, {337, 460}, {265, 364}, {199, 469}, {191, 267}, {125, 301}};
		}
		else if (index == 117) {
			cityCoords = new int[][] {{549,378},{501,429},{400,413},{437,356},{417,294},{336,350}, {237, 364}, {204, 310}, {136, 364}, {75, 330}};
		}
		else if (index == 118) {
			cityCoords = new int[][] {{541,177},{366,203},{307,98},{204,214},{150,184},{232,460}, {494, 311}, {399, 405}};
		}
		else if (index == 119) {
			cityCoords = new int[][] {{221,384},{260,238},{267,155},{331,152},{319,192},{351,268}, {367, 334}, {404, 405}, {432, 486}, {396, 596}, {359, 532}, {310, 402}};
		}
		else if (index == 120) {
			cityCoords = new int[][] {{312,382},{356,305},{374,136},{487,167},{501,292},{530,357}, {419, 376}, {339, 478}, {319, 552}, {232, 511}, {214, 444}};
		}
		else if (index == 121) {
			cityCoords = new int[][] {{436,561},{542,297},{530,230},{448,293},{457,216},{346,111}, {338, 225}, {248, 165}, {275, 322}, {227, 458}, {133, 346}};
		}
		else if (index == 122) {
			cityCoords = new int[][] {{549,248},{465,389},{384,588},{364,428},{291,412},{222,463}, {146, 551}, {106, 465}, {122, 322}, {99, 225}, {201, 194}};
		}
		else if (index == 123) {
			cityCoords = new int[][] {{514,442},{540,347},{509,196},{309,152},{345,289},{347,539}, {271, 371}, {164, 502}};
		}
		else if (index == 124) {
			cityCoords = new int[][] {{442,316},{422,214},{435,142},{524,158},{509,232},{552,314}, {472, 401}, {358, 396}, {384, 447}, {432, 523}, {322, 507}, {270, 559}};
		}
		Logger.logInfo("Activity_WorldTour", "AnimationProblem Active city" + pendingUnlockAnim);
		// Index of the status-1 city; if several have status 1 the last wins, and 0 stays when
		// none does, with activeCityFound left false.
		int activeCity = 0;
		for (int j = 0; j < cityMarkers.length; j++) {
			Logger.logInfo("Activity_WorldTour", "AnimationProblem Active city" + pendingUnlockAnim);
			currentCity = cities.get(j);
			// Status 1 is styled after the loop; status 2 gives the blue marker and any other
			// value the lock marker.
			if (currentCity.getStatus() == 1) {
				activeCityFound = true;
				Logger.logInfo("Activity_WorldTour", "AnimationProblem Active find   city" + pendingUnlockAnim);
				activeCity = j;
			} else if (currentCity.getStatus() == 2) {
				cityMarkers[j].setBackgroundResource(R.drawable.icncityblue);
			} else {
				cityMarkers[j].setBackgroundResource(R.drawable.icnlockcity);
				cityMarkers[j].setClickable(false);
			}

			cityStars[j].setVisibility(View.VISIBLE);
			// Stars 1 to 3 pick a badge; 0 or any other value hides the badge but keeps its slot
			// in the layout.
			if (currentCity.getStars() == 3) {
				cityStars[j].setBackgroundResource(R.drawable.star3);
			} else if (currentCity.getStars() == 2) {
				cityStars[j].setBackgroundResource(R.drawable.star2);
			} else if (currentCity.getStars() == 1) {
				cityStars[j].setBackgroundResource(R.drawable.star1);
			} else {
				cityStars[j].setVisibility(View.INVISIBLE);
			}

			// Placement with baseSize 1050 and city {495, 542}: top 742 - 39 = 703 and left 813 -
			// 39 = 774, centering the 78-pixel marker on the point; both screen branches compute
			// the same left margin.
			cityLayoutParams = new FrameLayout.LayoutParams(markerSize, markerSize);
			cityLayoutParams.topMargin = (scaleHeightPx(cityCoords[j][0])) - markerHalfSize;
			if (Activity_WorldTour.this.getResources().getDisplayMetrics().widthPixels == 1536
					&& Activity_WorldTour.this.getResources().getDisplayMetrics().heightPixels == 2048) {
				cityLayoutParams.leftMargin = (scaleWidthPx(cityCoords[j][1])) - markerHalfSize;

			} else {
				cityLayoutParams.leftMargin = (scaleWidthPx(cityCoords[j][1])) - markerHalfSize;
			}
			cityMarkers[j].setLayoutParams(cityLayoutParams);

			mapLayout.addView(cityMarkers[j]);

			// Badge size is 56/700 of the map wide with a 29:56 height, 84 by 43 for baseSize
			// 1050. On ordinary screens it sits (int)(78 * 0.9) = 70 px above the marker point,
			// 742 - 70 = 672 in the example above; on 1536 by 2048 the offset is subtracted before
			// scaling.
			int sthh= (baseSize * 56) / 700;
			int sth = (sthh * 29) / 56;
			cityLayoutParams = new FrameLayout.LayoutParams(sthh, sth);
			if (Activity_WorldTour.this.getResources().getDisplayMetrics().widthPixels == 1536
					&& Activity_WorldTour.this.getResources().getDisplayMetrics().heightPixels == 2048) {
				cityLayoutParams.topMargin = scaleWidthPxAlt(cityCoords[j][0]-(int)(sth*0.9f));
				
			} else {
				cityLayoutParams.topMargin =  scaleWidthPxAlt(cityCoords[j][0])-(int)(markerSize*0.9);
			}
			cityLayoutParams.leftMargin = (scaleWidthPx(cityCoords[j][1])) - markerHalfSize;
			cityStars[j].setLayoutParams(cityLayoutParams);
			mapLayout.addView(cityStars[j]);

		}
		if (activeCityFound) {
			// A pending unlock puts the shared flag animation on the active marker, replacing the
			// lock drawable set just before; the block after the loop starts it after 1000 ms.
			if (pendingUnlockAnim) {
				cityMarkers[activeCity].setBackgroundResource(R.drawable.icnlockcity);
				cityMarkers[activeCity].setBackgroundDrawable(flagAnimation);
			} else if (doneCount == 1) {
				cityMarkers[activeCity].setBackgroundResource(R.drawable.icncityblue);
			} else {
				cityMarkers[activeCity].setBackgroundResource(R.drawable.icncitygreen);
			}
			// When skipHandAnim is set and the active city is not the first, the previous city's
			// stars are replayed; activeCity > 0 is required because playCityStars uses index - 1.
			if (SPreferenceManager.skipHandAnim && activeCity > 0) {
				handIcon.setVisibility(View.INVISIBLE);
				playCityStars(activeCity, cities.get(activeCity - 1).getStars());
			} else {
				handIcon.setVisibility(View.VISIBLE);
			}

			handIcon.setBackgroundResource(R.drawable.bkgplayhand);
			handIcon.setRotation(-60);

			// Hand size comes from the screen width: 1080 wide gives 141 and 141 * 70 / 94 = 105,
			// passed as width 141 and height 105. The hand sits level with the active marker, 225
			// px to its left (533 px on 1536 by 2048).
			int hHand = (screenWidth * 94) / 720;
			int wHand = (hHand * 70) / 94;
			cityLayoutParams = new FrameLayout.LayoutParams(hHand, wHand);

			if (Activity_WorldTour.this.getResources().getDisplayMetrics().widthPixels == 1536
					&& Activity_WorldTour.this.getResources().getDisplayMetrics().heightPixels == 2048) {
				cityLayoutParams.topMargin = scaleHeightPx(cityCoords[activeCity][0]) - markerHalfSize;
				cityLayoutParams.leftMargin =  scaleWidthPx(cityCoords[activeCity][1]) - (screenWidth * 250) / 720;

			} else {
				cityLayoutParams.topMargin = scaleHeightPx(cityCoords[activeCity][0]) - markerHalfSize;
				cityLayoutParams.leftMargin =  scaleWidthPx(cityCoords[activeCity][1]) - (screenWidth * 150) / 720;
			}

			handIcon.setLayoutParams(cityLayoutParams);

			mapLayout.addView(handIcon);

			int[] location = new int[2];
			handIcon.getLocationOnScreen(location);

			int position;

			if (Activity_WorldTour.this.getResources().getDisplayMetrics().widthPixels == 1536
					&& Activity_WorldTour.this.getResources().getDisplayMetrics().heightPixels == 2048) {
				position = (screenWidth * 15) / 720;
			} else {
				position = (screenWidth * 25) / 720;
			}
			// Reset so the next map starts with no active city found.
			activeCityFound = false;
			// The hand shifts right by position, scaled like a map coordinate, and back: on a
			// 1080-wide screen position is 37, so from an x of 0 it moves to 1050 * 37 / 700 = 55.
			startHandAnimation(scaleWidthPx(location[0]), scaleWidthPx(location[0] +position));
			// A finished map stops and hides the hand; otherwise the hand is made visible.
			if(doneCount == 1){
				if(handIcon.getAnimation() !=null){
					handIcon.clearAnimation();
					handIcon.setVisibility(View.INVISIBLE);
				}
			}else{
				handIcon.setVisibility(View.VISIBLE);
			}
		}
		// The last city is kept for the replay below; this needs at least one city, since an empty
		// list makes get(-1) throw, which the 212 branch catches.
		currentCity = cities.get(cityMarkers.length - 1);

		// This block runs before the countryUnlockShown check below, so a flag set later in this same
		// call is not consumed here. It takes effect on the next showCountry, which
		// playStarAnimation triggers by requesting the map of activeCountryNo. On that call the
		// map slides in and the flag animation starts 1000 ms later.
		if (pendingUnlockAnim) {
			mapLayout.setVisibility(View.VISIBLE);
			mapLayout.startAnimation(rightInAnimation);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					flagAnimation.start();
				}
			}, 1000);

			pendingUnlockAnim = false;
		}
		// countryUnlockShown is cleared here so the star replay happens once. The last city's stars
		// are replayed on the last marker, then playStarAnimation moves on to the country at
		// activeCountryNo.
		if (SPreferenceManager.countryUnlockShown) {
			SPreferenceManager.countryUnlockShown = false;
			pendingUnlockAnim = true;
			playStarAnimation(currentCity.getStars(), cityMarkers.length - 1);
		}

		// The map is made visible at the end, undoing the hide left by the slide-out listener.
		mapLayout.setVisibility(View.VISIBLE);

	}
	

	/**
	 * Slides the hand horizontally between the two x offsets and back, 500 ms each way, until the
	 * animation is cleared; the view returns to its laid-out place when it is.
	 */
	private void startHandAnimation(int position, int position1) {

		TranslateAnimation cityActive = new TranslateAnimation(position, position1, 0, 0);

		cityActive.setDuration(500);
		cityActive.setRepeatCount(TranslateAnimation.INFINITE);
		cityActive.setRepeatMode(TranslateAnimation.REVERSE);
		cityActive.setFillAfter(false);
		handIcon.startAnimation(cityActive);
	}

	/**
	 * Replays one city's stars on marker index, then after 3000 ms turns the marker blue, slides
	 * the map out and requests the map of activeCountryNo; showCountry calls it with the last city
	 * when countryUnlockShown is set.
	 */
	public void playStarAnimation(int stars, final int index) {

		starAnimation = new AnimationDrawable();

		// Each earned star adds a 1000 ms frame, so 3 stars run star1, star2, star3 over 3
		// seconds; 0 stars or any other value adds no frames and the badge shows nothing.
		if (stars == 1) {
			starAnimation.addFrame(getResources().getDrawable(R.drawable.star1), 1000);

		} else if (stars == 2) {
			starAnimation.addFrame(getResources().getDrawable(R.drawable.star1), 1000);

			starAnimation.addFrame(getResources().getDrawable(R.drawable.star2), 1000);
		} else if (stars == 3) {
			starAnimation.addFrame(getResources().getDrawable(R.drawable.star1), 1000);

			starAnimation.addFrame(getResources().getDrawable(R.drawable.star2), 1000);

			starAnimation.addFrame(getResources().getDrawable(R.drawable.star3), 1000);

		}

		// One-shot, so it stops on the last frame instead of looping.
		starAnimation.setOneShot(true);
		cityMarkers[index].setBackgroundResource(R.drawable.icncitygreen);

		// star0 is set first and then replaced by the animation drawable, which starts 500 ms
		// later.
		cityStars[index].setBackgroundResource(R.drawable.star0);

		cityStars[index].setBackgroundDrawable(starAnimation);

		new Handler()
				.postDelayed(new Runnable() {

					@Override
					public void run() {
						starAnimation.start();
					}
				}, 500);

		// Both delays run from this call: with 3 stars the frames change at 500, 1500 and 2500 ms,
		// so the last frame is up before the slide-out at 3000 ms.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				cityMarkers[index].setBackgroundResource(R.drawable.icncityblue);

				mapLayout.startAnimation(leftOutAnimation);
				requestMap(activeCountryNo);

			}
		}, 3000);

		// The listener is set on the shared animation each time, replacing the previous one; when
		// the slide ends the map is hidden until showCountry makes it visible again.
		leftOutAnimation.setAnimationListener(new Animation.AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation animation)
			{

			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				try {
					mapLayout.clearAnimation();
					mapLayout.setVisibility(View.INVISIBLE);
					Logger.logInfo("Activity_WorldTour", "Call Animation ::::");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

	}

	/**
	 * Replays the stars of city index - 1 and then animates marker index as the new active city:
	 * stars start after 1000 ms, and the flag animation after 4000 ms, when the hand is shown.
	 * Clearing skipHandAnim makes the replay happen once.
	 */
	private void playCityStars(final int index, int stars) {

		starAnimation = new AnimationDrawable();

		// Same frame rule as playStarAnimation: one 1000 ms frame per star, none for 0.
		if (stars == 1) {
			starAnimation.addFrame(getResources().getDrawable(R.drawable.star1), 1000);

		} else if (stars == 2) {
			starAnimation.addFrame(getResources().getDrawable(R.drawable.star1), 1000);

			starAnimation.addFrame(getResources().getDrawable(R.drawable.star2), 1000);
		} else if (stars == 3) {
			starAnimation.addFrame(getResources().getDrawable(R.drawable.star1), 1000);

			starAnimation.addFrame(getResources().getDrawable(R.drawable.star2), 1000);

			starAnimation.addFrame(getResources().getDrawable(R.drawable.star3), 1000);

		}

		starAnimation.setOneShot(true);

		// index - 1 is the city just completed; showCountry only calls this with index > 0.
		cityStars[index - 1].setBackground(starAnimation);

		new Handler()
				.postDelayed(new Runnable() {

					@Override
					public void run() {
						starAnimation.start();
					}
				}, 1000);

		// The active marker takes the shared flag animation now, but it only runs when started
		// 4000 ms later.
		cityMarkers[index].setBackground(flagAnimation);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				flagAnimation.start();
				handIcon.setVisibility(View.VISIBLE);
			}
		}, 4000);
		
		SPreferenceManager.skipHandAnim = false;

	}

	/**
	 * A horizontal, non-reversed LinearLayoutManager for the flag strip; it adds nothing beyond
	 * this constructor.
	 */
	public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

		LinearLayoutManagerWithSmoothScroller(Context context) {
			super(context, HORIZONTAL, false);
		}
	}

	/**
	 * Sends a TPR_world request for the tapped marker's city; only markers left clickable, those
	 * with status 1 or 2, reach it.
	 */
	private View.OnClickListener cityClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Ignore taps that come within two seconds of the last handled one
			if (SystemClock.elapsedRealtime() - lastClickTime > 2000)
			{
				// The time is updated only for handled taps: with taps at 5000 and 6500 ms the
				// second is dropped, and one at 7100 ms is accepted.
				lastClickTime = SystemClock.elapsedRealtime();

				// Finds the tapped view's position by identity; stages are one-based, so the third
				// marker sends stage 3.
				for (int i = 0; i < cityMarkers.length; i++) {
					if (v == cityMarkers[i]) {
						currentCity = cities.get(i);
						selectedCity = cities.get(i);
						// activeCountryNo is sent as the country, whichever map is on screen.
						sendTourProgress(activeCountryNo, i + 1);
					}

				}
			}
		}
	};

}
