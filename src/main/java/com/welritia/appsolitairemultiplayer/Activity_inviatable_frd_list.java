/*
 * Shows the player's Facebook friends who can still be invited, lets them filter and tick friends,
 * and sends Facebook game requests to the ticked ones. For a guest login, only a Facebook login
 * button is shown; a successful login fetches the profile and sends a delayed FBSignup event over
 * the socket. When the CUD_FB or CUD_OTHER reply arrives, the screen moves to home. For other
 * logins, a GIF socket request returns the already-invited names (GIFR), then the Graph API
 * invitable-friends list is fetched without those names, capped at 50 and shown in the grid.
 * Socket replies reach this screen through the static eventHandler built in setupHandler, and
 * selection state lives in the static checkedStates map keyed by friend name.
 */
package com.welritia.appsolitairemultiplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import app.adapter.InvitableFriendAdapter;

import utils.Logger;
import utils.SoundManager;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick, switched on view id, serves the invite button, close button, select-all box and
 * login button.
 */
public class Activity_inviatable_frd_list extends Activity implements OnClickListener {
	/**
	 * Starts empty so that sendInvites' length check and the search loop work before any friends
	 * load. After buildFriendList, friendNames and imageUrls are parallel arrays of displayCount
	 * entries, where index i matches friendObjects index i.
	 */
	private String[] friendNames = new String[0];
	private String[] imageUrls;
	/**
	 * Number of friends shown, at most 50. It is passed to every adapter and bounds the loop in
	 * sendInvites.
	 */
	private int displayCount;
	/**
	 * Search matches, rebuilt on each text change. Select-all toggles only these names while the
	 * search field has text.
	 */
	private ArrayList<String> filteredNames = new ArrayList<String>();
	private ArrayList<String> filteredUrls = new ArrayList<String>();
	private LoginManager loginManager;
	private AccessToken currentToken;
	/**
	 * Graph API path read by fetchInvitableFriends with the current access token.
	 */
	private String graphPath = "/me/invitable_friends";
	private InvitableFriendAdapter adapter;
	private LinearLayout inviteButton;
	private TextView searchField;
	private CheckBox selectAllCheck;
	private GridView friendGrid;
	private SocketConnection serverConnection;
	/**
	 * Static, so these handlers outlive the activity instance; onDestroy, finishHandler's own
	 * callback and the CLOSE branch of eventHandler null them. eventHandler is attached to the
	 * socket connection in onResume.
	 */
	protected static Handler finishHandler;
	public static Handler eventHandler;
	public static Handler friendHandler;
	/**
	 * Graph friend objects not listed in excludedNames, in response order. sendInvites reads ids
	 * by the same index as friendNames.
	 */
	private ArrayList<JSONObject> friendObjects;
	private ImageView closeButton;
	private TextView emptyMessage;
	private SharedPreferences prefs;
	private Editor prefsEditor;
	private String fbAccessToken;
	private Button fbLoginButton;
	/**
	 * Names appended by each sendInvites pass; sendInvitedFriends sends the whole array.
	 */
	JSONArray invitedFriends = new JSONArray();

	GameRequestDialog requestDialog;
	private ProgressDialog progressDialog;
	/**
	 * Set when an FBSignup event has been scheduled, and cleared when the CUD_FB reply arrives.
	 */
	private boolean signupPending = false;



@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both the login callback and the game request dialog callback are registered on
		// callbackManager, so forwarding results here is what makes either of them fire.
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	private CallbackManager callbackManager;



	private FrameLayout rootLayout ;
	private TextView freeMagicText;
	@SuppressLint("SetTextI18n")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
	
		// Created before any login or dialog registration, since both register against it.
		callbackManager = CallbackManager.Factory.create();

		setContentView(R.layout.acti_invitable_frd_list);
		fbLoginButton=(Button) findViewById(R.id.fbLogin);
		fbLoginButton.setOnClickListener(this);

		LinearLayout	frmLoggedIn=(LinearLayout)findViewById(R.id.frmLoggedIn);
		LinearLayout loginButtonMain=(LinearLayout)findViewById(R.id.loginButtonMain);
		rootLayout = (FrameLayout) findViewById(R.id.frmInvitableFriendList);


		Logger.logInfo("Activity_inviatable_frd_list","_FACEBOOK_INVITE  :::8:::");



		// A fresh connection object is made, and the static activity reference is set;
		// eventHandler is attached to it later, in onResume.
		serverConnection = new SocketConnection();
		SocketConnection.setActivity(this);
		setupHandler();
		// Must run before the login-type branch and applyLayoutSizes, which use freeMagicText,
		// searchField, selectAllCheck, friendGrid and closeButton.
		bindViews();
		// A guest sees only the login button and sends no request. Any other login shows the list
		// frame and bonus text and starts loading by asking the server for already-invited names.
		if(SPreferenceManager.getLoginType().equals("GUEST")){
			closeButton = (ImageView) findViewById(R.id.btn_inviteclose);
			closeButton.setOnClickListener(this);
			fbLoginButton.setVisibility(View.VISIBLE);
			loginButtonMain.setVisibility(View.VISIBLE);
			frmLoggedIn.setVisibility(View.GONE);
			freeMagicText.setVisibility(View.INVISIBLE);

		}else{
			loginButtonMain.setVisibility(View.GONE);
			frmLoggedIn.setVisibility(View.VISIBLE);
			freeMagicText.setVisibility(View.VISIBLE);
			freeMagicText.setText("Get " + SPreferenceManager.inviteFriendBonus + " FREE Magics for each invite.");
			requestInvitedFriends();
		}

		// Every size is scaled from the screen size, which is why the views must already be bound.
		applyLayoutSizes();

		final EditText edittext = (EditText) findViewById(R.id.txtSearch);
		// The search key only hides the keyboard, because filtering already happens on every text
		// change in bindViews' TextWatcher.
		edittext.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * friendHandler is left as it is here; only onResume's finishHandler callback clears it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		eventHandler = null;
		finishHandler = null;

	}

	@Override
	protected void onResume() {
		super.onResume();
		SocketConnection.setActivity(this);
		// onDestroy of an earlier instance may have cleared the static handlers. They are rebuilt
		// here, and the shared SocketConnection is pointed back at this screen.
		if (null == eventHandler) setupHandler();
		// Each resume points the shared connection's activity, context and handler back at this
		// screen.
		serverConnection.ownerActivity = this;
		serverConnection.context = this;
		serverConnection.setHandler(eventHandler);
		if (null == finishHandler) {
			// Created lazily. Any message it receives clears all three static handlers and closes
			// the screen.
			finishHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					friendHandler = null;
					eventHandler = null;
					finishHandler = null;
					finish();
					return false;
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		SoundManager.playButton();
		switch (v.getId()) {
			case R.id.btnAppInvite:
				// Disabled to block repeat presses. sendInvites re-enables it when nothing is
				// selected or the dialog returns a null result.
				inviteButton.setEnabled(false);
				sendInvites();
				break;
			case R.id.btn_inviteclose:
				this.finish();
				break;
			case R.id.chkSelectAll:
				// With search text, only the visible matches are toggled; otherwise every friend
				// in friendNames is.
				boolean isChecked = selectAllCheck.isChecked();
				if (searchField.getText().toString().length() > 0)
					setFilteredChecked(isChecked);
				else
					setAllChecked(isChecked);
				break;
			case R.id.fbLogin:
				// When the home screen's handler exists, login is handed to it with message 3651
				// and this screen closes; otherwise login runs here.
				fbLoginButton.setEnabled(false);
				if(home.mainHandler!=null){
					home.mainHandler.sendEmptyMessage(3651);
					finish();
				}else{
					loginWithFacebook();
				}
				break;
		}
	}


	private void loginWithFacebook() {

		loginManager = LoginManager.getInstance();
		// Asks for public_profile and user_friends; the result comes back through onActivityResult
		// to the callback registered below.
		loginManager.logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends"));

		loginManager.registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						// The layout is hidden while signup proceeds, and restored on cancel, on
						// error, or when the profile callback throws.
						rootLayout.setAlpha(0f);
						AccessToken accessToken = loginResult.getAccessToken();
						fbAccessToken = accessToken.getToken();

						// The whole token is serialized with Gson and stored under "tokenPROSKEY"
						// in the "myGamePreferences" file.
						String serializeTOken = new com.google.gson.Gson().toJson(accessToken);
						Activity_inviatable_frd_list.this.prefs = getSharedPreferences("myGamePreferences", Context.MODE_PRIVATE);
						Activity_inviatable_frd_list.this.prefsEditor = prefs.edit();
						prefsEditor.putString("tokenPROSKEY", serializeTOken);
						prefsEditor.apply();

						fbAccessToken = loginResult.getAccessToken().getToken();
						Set<String> deniedPermissions = loginResult.getRecentlyDeniedPermissions();
						Logger.logInfo("Activity_inviatable_frd_list", "Facebook Problem with permission size" + deniedPermissions.toString());
						Logger.logInfo("Activity_inviatable_frd_list", "Facebook Problem with permission size" + deniedPermissions.size());
						Logger.logInfo("Activity_inviatable_frd_list", "Facebook Problem with permission type 1");

						// The profile request uses the id, name, email and birthday fields set
						// below, before executeAsync.
						GraphRequest request = GraphRequest.newMeRequest(
								AccessToken.getCurrentAccessToken(),
								new GraphRequest.GraphJSONObjectCallback() {
									@SuppressLint("HardwareIds")
									@Override
									public void onCompleted(JSONObject object, GraphResponse response) {
										try {
											// A logout event goes out first; if building it fails,
											// the error is only printed and signup continues.
											try {
												JSONObject data = new JSONObject();
												JSONObject eventData = new JSONObject();
												eventData.put("data", data);
												eventData.put("en", "logout");
												SocketConnection.sendEvent("req", eventData);
											} catch (JSONException e) {
												e.printStackTrace();
											}
											SPreferenceManager.setFbUserAccessToken(fbAccessToken);
											String fb_setId = object.getString("id");
											SPreferenceManager.setFbId(fb_setId);

											String email = "";
											// Email is optional: when the profile has none, it
											// stays an empty string and signup continues.
											try {
												email = object.getString("email");
											} catch (Exception e) {
												e.printStackTrace();
											}

											String name = object.getString("name");
											// The 90x90 profile picture URL is built from the
											// Facebook id.
											String picture = "https://graph.facebook.com/v2.2/" + fb_setId + "/picture?height=90&width=90";
											SPreferenceManager.setCurrentUserId(SPreferenceManager.getGuestUserId());

											JSONArray permsion = new JSONArray();
											permsion.put("public_profile");
											permsion.put("user_friends");
											permsion.put("email");


											// Signup payload: login type "FB", device serial
											// number, profile fields, permission list, access
											// token, app version, referrer, push id, gift code,
											// platform, picture and registration ids.
											JSONObject data = new JSONObject();
											data.put("ult", "FB");
											data.put("sno", SPreferenceManager.getSerialNumber());
											data.put(ProfileKeys.nameKey, name);
											data.put(ProfileKeys.emailKey, email);
											data.put(ProfileKeys.facebookIdKey, fb_setId);
											data.put("prms", permsion);
											data.put("at", fbAccessToken);
											data.put("v", UserSession.appVersion);
											data.put("referrer", SPreferenceManager.referrer);
											data.put("pushid", SPreferenceManager.pushId);
											data.put("giftCode", UserSession.giftCode);
											data.put("det", "android");
											data.put(ProfileKeys.pictureKey, picture);
											data.put("dids", SPreferenceManager.getGcmRegistrationId());

											// Switch the stored login to Facebook
											SPreferenceManager.setLoginType("FB");
											// The same profile values are also stored locally
											// through SPreferenceManager.
											SPreferenceManager.setCsNo(Build.SERIAL);
											SPreferenceManager.setLun(name);
											SPreferenceManager.setFEmail(email);
											SPreferenceManager.setFid(fb_setId);
											SPreferenceManager.setFriendUrl(picture);
											SPreferenceManager.setCdId(SPreferenceManager.getGcmRegistrationId());

											JSONObject eventData = new JSONObject();
											eventData.put("data", data);
											eventData.put("en", "FBSignup");

											final JSONObject finalEventData = eventData;
											Handler h = new Handler();
											// FBSignup is posted 2000 ms later, while the progress
											// dialog shows at once. The CUD_FB or CUD_OTHER branch
											// in setupHandler dismisses it.
											h.postDelayed(new Runnable() {
												@Override
												public void run() {
													SocketConnection.sendEvent("req", finalEventData);
												}
											}, 2000);
											signupPending = true;
											showProgress();
										} catch (JSONException e) {
											fbLoginButton.setEnabled(true);
											rootLayout.setAlpha(1f);
											e.printStackTrace();

										} catch (Exception e){
											fbLoginButton.setEnabled(true);
											rootLayout.setAlpha(1f);
										}
									}
								});

						Bundle parameters = new Bundle();
						// The field list decides which keys the profile JSON holds; "email" may
						// still be absent.
						parameters.putString("fields", "id,name,email, birthday");
						request.setParameters(parameters);
						request.executeAsync();
					}

					@Override
					public void onCancel() {
						fbLoginButton.setEnabled(true);
						try {
							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						rootLayout.setAlpha(1f);
					}

					@Override
					public void onError(FacebookException exception) {
						fbLoginButton.setEnabled(true);
						try {
							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						rootLayout.setAlpha(1f);
					}
				});


	}

	/**
	 * Filled from the "ifl" array of the GIFR reply; fetchInvitableFriends drops any friend whose
	 * name appears in it.
	 */
	private String[] excludedNames;

	/**
	 * Maps friend name to ticked state. It is replaced on each GIFR and seeded per friend from
	 * R.bool.inti_checked. Two friends with the same name share one entry.
	 */
	public static Map<String, Boolean> checkedStates = new HashMap<String, Boolean>();

	/**
	 * Copies the first displayCount friends into the parallel arrays. For example, 73 friends give
	 * displayCount 50 and 50-slot arrays; 12 friends give 12.
	 */
	private void buildFriendList() {

		if (friendObjects.size() < 50)
			displayCount = friendObjects.size();
		else
			displayCount = 50;
		friendNames = new String[displayCount];
		imageUrls = new String[displayCount];

		int len = friendObjects.size();
		for (int i = 0; i < displayCount && i < len; i++) {
			try {
				// The URL comes from picture.data.url. If any key is missing, that slot stays
				// null, no checked state is recorded, and the loop goes on.
				String url = friendObjects.get(i).getJSONObject("picture").getJSONObject("data").getString("url");
				String name = friendObjects.get(i).getString("name");

				checkedStates.put(name, getResources().getBoolean(R.bool.inti_checked));
				friendNames[i] = name;
				imageUrls[i] = url;
			} catch (Exception e) {
				e.printStackTrace();
				Logger.logInfo("Activity_inviatable_frd_list", "" + e);
			}
		}
		Logger.logInfo("Activity_inviatable_frd_list", "DATA111" + friendObjects.toString());
		showFriendGrid();
	}

	/**
	 * Runs only after GIFR has set excludedNames, since the filter below reads it for every
	 * friend.
	 */
	private void fetchInvitableFriends() {
		currentToken = AccessToken.getCurrentAccessToken();
		GraphRequest request = new GraphRequest(
				currentToken,
				graphPath,
				null,
				HttpMethod.GET,
				new GraphRequest.Callback() {
					@Override
					public void onCompleted(GraphResponse response) {
						// A new list on each response, so a reload replaces the friends instead of
						// adding to them.
						friendObjects = new ArrayList<>();
						try {
							JSONArray friendsData = new JSONObject(response.getRawResponse()).getJSONArray("data");
							for (int i = 0; i < friendsData.length(); i++) {
								JSONObject friend = friendsData.getJSONObject(i);
								String name = friend.getString("name");

								List<String> invitedNames = Arrays.asList(excludedNames);
								if (!invitedNames.contains(name)) {
									friendObjects.add(friend);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Runs even when the request or parsing failed. An empty list then
							// closes this screen and opens NoFriendInvites; otherwise the grid is
							// built and the invite button enabled.
							if (friendObjects.size() > 0) {
								buildFriendList();
								inviteButton.setEnabled(true);
							} else {
								finish();

								startActivity(new Intent(Activity_inviatable_frd_list.this, NoFriendInvites.class));
							}
						}
					}
				});
		request.executeAsync();
	}

	/**
	 * Enables search and select-all, which bindViews left disabled, and shows the full list.
	 */
	private void showFriendGrid() {
		searchField.setEnabled(true);
		selectAllCheck.setEnabled(true);
		emptyMessage.setVisibility(View.GONE);
		friendGrid.setVisibility(View.VISIBLE);

		adapter = new InvitableFriendAdapter(this, friendNames, imageUrls, getResources().getBoolean(R.bool.inti_checked), displayCount);
		setAdapter(adapter);
		friendGrid.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
									long id) {

				Log.i("clicked ", v.getClass().getName());

				// Tapping a cell shows its name text in a toast.
				Toast.makeText(getApplicationContext(),
						((TextView) v.findViewById(R.id.grid_item_text_onTap))
								.getText(), Toast.LENGTH_SHORT).show();

			}
		});

	}

	/**
	 * Sends a GIF event for the current user; the reply is handled as GIFR in setupHandler.
	 */
	private void requestInvitedFriends() {
		Logger.logInfo("Activity_inviatable_frd_list", "Receivig invited friends Friends");
		try {
			JSONObject data = new JSONObject();
			data.put("userId", UserSession.userId);
			JSONObject eventData = new JSONObject();
			eventData.put("data", data);
			eventData.put("en", "GIF");

			SocketConnection.sendEvent("req", eventData);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends every name in invitedFriends as an SIF event.
	 */
	private void sendInvitedFriends() {
		Logger.logInfo("Activity_inviatable_frd_list", "sending invited friends");


		try {
			JSONObject data = new JSONObject();
			data.put("userId", UserSession.userId);
			data.put("ifl", invitedFriends);
			JSONObject eventData = new JSONObject();
			eventData.put("data", data);
			eventData.put("en", "SIF");


			SocketConnection.sendEvent("req", eventData);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Always asks for the invited list again, so the GIFR reply reloads the grid without
			// the friends just invited.
			requestInvitedFriends();
		}
	}

	/**
	 * Collects the ids of ticked friends among the first displayCount entries and opens a Facebook
	 * game request dialog for them.
	 */
	private void sendInvites() {
		Logger.logInfo("Activity_inviatable_frd_list", "InviteProblem Start  ");
		if (friendNames.length > 0) {
			JSONArray arry = new JSONArray();
			ArrayList<String> Strry = new ArrayList<String>();
			String stArr = "";

			// For example, with three friends where the first and third are ticked, Strry holds
			// their two ids and stArr becomes "idA,idC," before the trailing comma is cut.
			for (int i = 0; i < displayCount; i++) {
				if (checkedStates.get(friendNames[i])) {
					try {
						stArr += friendObjects.get(i).getString("id") + ",";
						arry.put(friendObjects.get(i).getString("id"));
						Strry.add(friendObjects.get(i).getString("id"));
						invitedFriends.put(friendObjects.get(i).getString("name"));
					} catch (JSONException e) {
						Log.e("cant parse json", e.toString());
					}
				}
			}
			// A non-empty stArr means at least one friend was ticked.
			if (stArr.length() > 0) {
				stArr = stArr.substring(0, stArr.length() - 1);
				requestDialog = new GameRequestDialog(Activity_inviatable_frd_list.this);

				requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
					@Override
					public void onSuccess(GameRequestDialog.Result result) {
						// On a non-null result, the accepted names go out via SIF, and the
						// recipients reported by the dialog go out in an IFBF event.
						if (result != null) {
							Toast.makeText(Activity_inviatable_frd_list.this, "Successfull", Toast.LENGTH_SHORT).show();
							sendInvitedFriends();

							try {
								JSONObject data = new JSONObject();
								data.put("id", UserSession.userId);

								JSONArray friends = new JSONArray(result.getRequestRecipients());
								data.put("friendsArr", friends);
								JSONObject eventData = new JSONObject();
								eventData.put("data", data);
								eventData.put("en", "IFBF");
								SocketConnection.sendEvent("req", eventData);
								Logger.logInfo("Activity_inviatable_frd_list", "INVITEDATA::" + eventData);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// A null result leaves the screen open and lets the user press invite
							// again.
							inviteButton.setEnabled(true);
							Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onCancel() {
						finish();
					}

					@Override
					public void onError(FacebookException exception) {
						finish();
						exception.printStackTrace();
					}
				});

				// Recipients are the ticked friend ids; the data string comes from
				// SPreferenceManager.gameRequestData.
				GameRequestContent content = new GameRequestContent.Builder()
						.setMessage("Come and play free games with me at world's best game!")
						.setData(SPreferenceManager.gameRequestData)
						.setRecipients(Strry)
						.build();

				requestDialog.show(content);

			} else {

				inviteButton.setEnabled(true);
				Toast.makeText(this, "Please select friends to send invite", Toast.LENGTH_SHORT).show();

			}
		} else {
			// No friends loaded: the grid is replaced by the empty message, and search and
			// select-all are disabled.
			emptyMessage.setVisibility(View.VISIBLE);
			friendGrid.setVisibility(View.GONE);
			searchField.setEnabled(false);
			selectAllCheck.setEnabled(false);
			emptyMessage.setText(getString(R.string.you_do_not_have_friends_to_invite));
			Toast.makeText(this, "No friends to invite", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sizes are given against a 720x1280 reference and scaled to the real screen; widths are
	 * derived from heights to keep aspect ratios. For example, on a 1920-pixel-high screen,
	 * mainContainer height is 690*1920/1280 = 1035, and the background width is 670*1035/690 =
	 * 1005.
	 */
	private void applyLayoutSizes() {
		int height = getResources().getDisplayMetrics().heightPixels;
		int widht = getResources().getDisplayMetrics().widthPixels;

		//mainContainer
		FrameLayout.LayoutParams myParmsmainContainer = (FrameLayout.LayoutParams) findViewById(R.id.mainContainer)
				.getLayoutParams();
		// Integer arithmetic truncates, so scaled sizes can be a pixel short.
		myParmsmainContainer.height = 690 * height / 1280;

		//backgroundImageHolder
		FrameLayout.LayoutParams myParmsBackgroundImageHolder = (FrameLayout.LayoutParams) findViewById(R.id.backgroundImageHolder)
				.getLayoutParams();
		myParmsBackgroundImageHolder.height = 690 * height / 1280;
		myParmsBackgroundImageHolder.width = 670 * myParmsBackgroundImageHolder.height / 690;
		myParmsBackgroundImageHolder.topMargin = 16 * height / 1280;

		//loginButton
		LinearLayout.LayoutParams myParmsfbLogin = (LinearLayout.LayoutParams) findViewById(R.id.fbLogin)
				.getLayoutParams();
		myParmsfbLogin.height = 120 * height / 1280;
		myParmsfbLogin.width = 460 * myParmsfbLogin.height / 120;

		//loggedin
		FrameLayout.LayoutParams myParmsFrmLoggedIn = (FrameLayout.LayoutParams) findViewById(R.id.frmLoggedIn)
				.getLayoutParams();
		myParmsFrmLoggedIn.height = 600 * height / 1280;
		myParmsFrmLoggedIn.width = 560 * myParmsFrmLoggedIn.height / 600;
		myParmsFrmLoggedIn.topMargin = 15 * height / 1280;

		//ContainerMarginLayout
		LinearLayout inviteFriendListContainer = (LinearLayout) findViewById(R.id.containerMargin);
		LinearLayout.LayoutParams containerMarginParms = (LinearLayout.LayoutParams) inviteFriendListContainer.getLayoutParams();
		containerMarginParms.bottomMargin = 8 * height / 1280;
		// Horizontal padding scales with screen width rather than height.
		inviteFriendListContainer.setPadding(4*widht/720, 0, 4*widht/720, 0);

		//txtSearchLayout
		FrameLayout.LayoutParams mySearchLayoutParms = (FrameLayout.LayoutParams) searchField.getLayoutParams();
		mySearchLayoutParms.height =50* height/1280;
		searchField.setPadding(50*widht/720,0,0,0);

		//InviteMainLayout
		LinearLayout.LayoutParams myParmsInviteBackground = (LinearLayout.LayoutParams) findViewById(R.id.InviteBackground)
				.getLayoutParams();
		myParmsInviteBackground.height = 400 * height / 1280;
		myParmsInviteBackground.width = 560 * myParmsInviteBackground.height / 400;

		//inviteGrid
		LinearLayout.LayoutParams myParmsInviteFriendGrid = (LinearLayout.LayoutParams) friendGrid
				.getLayoutParams();
		myParmsInviteFriendGrid.height = 386 * height / 1280;
		myParmsInviteFriendGrid.width = 560 * myParmsInviteFriendGrid.height / 386;
		myParmsInviteFriendGrid.bottomMargin = 2 * height / 1280;


		//optionsMainLayout
		RelativeLayout bottomPartLayout = (RelativeLayout) findViewById(R.id.bottomOptions);
		LinearLayout.LayoutParams myParmsfbShareLayer = (LinearLayout.LayoutParams) bottomPartLayout
				.getLayoutParams();
		myParmsfbShareLayer.width = 560 * widht / 720;

		bottomPartLayout.setPadding(6 * widht / 720, 6 * height / 1280, 6 * widht / 720, 6 * height / 1280);

		//selectAll_Icon
		RelativeLayout.LayoutParams myParmsselectAll = (RelativeLayout.LayoutParams) selectAllCheck
				.getLayoutParams();
		myParmsselectAll.height =50* height / 1280;
		myParmsselectAll.width = 52* myParmsselectAll.height /50;

		//inviteButton

		RelativeLayout.LayoutParams myParmsfbLoginButton = (RelativeLayout.LayoutParams) findViewById(R.id.btnAppInvite).getLayoutParams();
		myParmsfbLoginButton.height = 70 * height / 1280;
		myParmsfbLoginButton.width = 150 * myParmsfbLoginButton.height / 70;
		myParmsfbLoginButton.topMargin =14* height/1280;



		TextView txtInvite=(TextView)findViewById(R.id.txtInvite);
		txtInvite.setPadding(0,0,0,4*height/1280);

		//ribbonMainBanner
		TextView mainMessage = (TextView) findViewById(R.id.imgRibbon);
		FrameLayout.LayoutParams myParmmsMainMessageLay = (FrameLayout.LayoutParams) mainMessage.getLayoutParams();
		myParmmsMainMessageLay.height=90*height/1280;
		myParmmsMainMessageLay.width=536*myParmmsMainMessageLay.height/90;

		mainMessage.setPadding(0,4*height/1280,0,0);

	FrameLayout.LayoutParams	myParmsClose=(FrameLayout.LayoutParams)closeButton.getLayoutParams();
		// The close button is square, 80 reference pixels high, scaled by screen height.
		myParmsClose.width=myParmsClose.height=80*height/1280;
		myParmsClose.topMargin=10*height/1280;
		// Text sizes are applied last, with the same height scaling.
		applyTextSizes();
	}

	/**
	 * Text sizes are set in pixels and scaled by screen height. For example, a 1920-pixel-high
	 * screen gives ribbon 48, title 36 and search 30.
	 */
	private void applyTextSizes() {

		int height = getResources().getDisplayMetrics().heightPixels;
		int ribbont = 32 * height / 1280;
		int titlet = 24 * height / 1280;
		int txtSearcht = 20 * height / 1280;

		TextView mainMessage = (TextView) findViewById(R.id.imgRibbon);
		mainMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, ribbont);
		// The shared typeface is read from the static field on Login.
		mainMessage.setTypeface(Login.robotoTypeface);

		fbLoginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ribbont);
		fbLoginButton.setTypeface(Login.robotoTypeface);
//txtSearch
		TextView txtSearch = (TextView)findViewById(R.id.txtSearch);
		txtSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX,txtSearcht);
		txtSearch.setTypeface(Login.robotoTypeface);

//txtTitleSelectAll
		TextView txtTitleSelectAll = (TextView)findViewById(R.id.txtTitleSelectAll);
		txtTitleSelectAll.setTextSize(TypedValue.COMPLEX_UNIT_PX,titlet);
		txtTitleSelectAll.setTypeface(Login.robotoTypeface);

		//TxtInvite

		TextView txtInvite=(TextView)findViewById(R.id.txtInvite);
		txtInvite.setTextSize(TypedValue.COMPLEX_UNIT_PX,titlet);
		txtInvite.setTypeface(Login.robotoTypeface);

		freeMagicText.setTextSize(TypedValue.COMPLEX_UNIT_PX,titlet);
		freeMagicText.setTypeface(Login.robotoTypeface);


	}

	/**
	 * Binds the views and wires their listeners. Select-all, search and invite stay disabled until
	 * the friend list has loaded.
	 */
	private void bindViews() {

		freeMagicText = (TextView)findViewById(R.id.inviteFreemagictext);
		friendGrid = (GridView) findViewById(R.id.gridview);
		friendGrid.setVerticalSpacing(2);
		friendGrid.setHorizontalSpacing(2);
		closeButton = (ImageView) findViewById(R.id.btn_inviteclose);
		closeButton.setOnClickListener(this);
		selectAllCheck = (CheckBox) findViewById(R.id.chkSelectAll);
		selectAllCheck.setChecked(getResources().getBoolean(R.bool.inti_checked));
		selectAllCheck.setOnClickListener(this);
		selectAllCheck.setEnabled(false);
		emptyMessage = (TextView) findViewById(R.id.txtDisplayMsg);
		searchField = (TextView) findViewById(R.id.txtSearch);
		searchField.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Matching is a case-insensitive substring test on the first word of each name
				// only. For example, "Ana Lopez" matches "an" but not "lop".
				if (searchField.getText().length() > 0) {
					filteredNames = new ArrayList<String>();
					filteredUrls = new ArrayList<String>();
					int len=0;
					try {
						// When the array is null, the exception is logged and len stays 0, so the
						// filter yields an empty list.
						len = friendNames.length;
					}catch (NullPointerException e){
						Logger.logInfo("Activity_inviatable_frd_list","txtSearch ----"+e);
					}
					for (int i = 0; i < len; i++) {
						String name = friendNames[i];
						String firstName = name.split(" ")[0];
						if (firstName.toLowerCase().contains(searchField.getText().toString().toLowerCase())) {
							Logger.logInfo("Activity_inviatable_frd_list","txtSearch url  : "+imageUrls[i]);

							filteredNames.add(friendNames[i]);
							filteredUrls.add(imageUrls[i]);
						}
					}

					String[] myFriArr = new String[filteredNames.size()];
					String[] myFriImg = new String[filteredUrls.size()];
					myFriArr = filteredNames.toArray(myFriArr);
					myFriImg = filteredUrls.toArray(myFriImg);
					// A new adapter is built on each keystroke from the filtered arrays, while
					// displayCount is passed unchanged.
					adapter = new InvitableFriendAdapter(getApplicationContext(), myFriArr, myFriImg, getResources().getBoolean(R.bool.inti_checked), displayCount);
					setAdapter(adapter);
					adapter.notifyDataSetChanged();

				} else {
					// Clearing the text restores the full arrays.
					adapter = new InvitableFriendAdapter(getApplicationContext(), friendNames, imageUrls, getResources().getBoolean(R.bool.inti_checked), displayCount);
					setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			}
		});
		searchField.setEnabled(false);
		inviteButton = (LinearLayout) findViewById(R.id.btnAppInvite);
		inviteButton.setEnabled(false);
		inviteButton.setOnClickListener(this);
	}

	/**
	 * Reuses one dialog that the user cannot cancel, and skips showing it once the activity is
	 * finishing.
	 */
	private void showProgress() {
		try{
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
			}
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			if (isFinishing())
				return;
			progressDialog.show();
		}catch (Exception e) {
		e.printStackTrace();
	}
	}

	public void setupHandler() {
		// Branch order matters. CLOSE is checked first. Next, while MainActivity.gameHandler
		// exists, every other message is copied to it and none of the branches below run here.
		eventHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == RequestCodes.CLOSE) {
					eventHandler = null;
					finish();
				} else if (MainActivity.gameHandler != null) {

					Message m = new Message();
					m.what = msg.what;
					m.obj = msg.obj;

					MainActivity.gameHandler.sendMessage(m);
				} else if (msg.what == RequestCodes.R_ERROR) {

					Intent intent = new Intent(Activity_inviatable_frd_list.this, Activity_LoginWithAnotherDevice.class);
					intent.putExtra("DATA", msg.obj.toString());
					startActivity(intent);

				} else if (msg.what == RequestCodes.GIFR) {
					// GIFR resets the ticked states, stores the invited names and then fetches
					// friends. The finally block runs even when parsing fails, so the fetch still
					// happens.
					checkedStates=new HashMap<>();
					Logger.logInfo("Activity_inviatable_frd_list","invited friends recieved : "+msg.obj.toString());

					try {
						JSONObject jsonObj = new JSONObject(msg.obj.toString()).getJSONObject("data");

						JSONArray list = jsonObj.getJSONArray("ifl");
						int len = list.length();
						excludedNames = new String[list.length()];
						for (int i = 0; i < len; i++) {
							excludedNames[i] = list.get(i).toString();
						}

					}catch (JSONException e){
						e.printStackTrace();
					}finally {

						Logger.logInfo("Activity_inviatable_frd_list","getting facebook invitable");


						selectAllCheck.setChecked(true);
						fetchInvitableFriends();

					}

				} else if (msg.what == RequestCodes.CUD_FB) {

					try {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (signupPending)
						try {
						signupPending = false;
					} catch (Exception e) {
						e.printStackTrace();
					}

					Intent intent = new Intent(Activity_inviatable_frd_list.this, home.class);
					intent.putExtra("DATA", msg.obj.toString());
					intent.putExtra("TYPE", "f");
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

					finish();

				} else if (msg.what == RequestCodes.CUD_OTHER) {

					try {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					Intent intent = new Intent(Activity_inviatable_frd_list.this, home.class);
					intent.putExtra("DATA", msg.obj.toString());
					intent.putExtra("TYPE", "g");
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

					finish();

				} else {
					// Any other message is copied to the home screen's handler when it exists, and
					// dropped otherwise.
					if (home.mainHandler != null) {
						Message m = new Message();
						m.what = msg.what;
						m.obj = msg.obj;

						home.mainHandler.sendMessage(m);
					}
				}
				return false;
			}
		});
	}

	/**
	 * Skipped once the activity is finishing, since Graph and socket callbacks can arrive after
	 * finish.
	 */
	private void setAdapter(InvitableFriendAdapter adapter) {
		if (isFinishing()) return;
		friendGrid.setAdapter(adapter);
	}

	/**
	 * Relies on adapter having been set. That holds because select-all is enabled only in
	 * showFriendGrid, after the adapter is created.
	 */
	private void setAllChecked(boolean isChecked) {
		for (String name : friendNames) {
			checkedStates.put(name, isChecked);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Toggles only the names matching the current search, leaving the other friends' states
	 * unchanged.
	 */
	private void setFilteredChecked(boolean isChecked) {
		for (int i = 0; i < filteredNames.size(); i++) {
			checkedStates.put(filteredNames.get(i), isChecked);
		}
		adapter.notifyDataSetChanged();
	}


}
