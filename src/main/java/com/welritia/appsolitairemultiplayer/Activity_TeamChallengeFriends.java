/*
 * Shows the people the user can add to a team and handles the socket replies that arrive while the
 * screen is open. onCreate stores the TeamId extra, builds the Handler and asks the server for
 * friends. It then attaches a 4-column grid adapter to friendList, the same list instance the
 * Handler clears and refills. The Handler branches on msg.what: two branches rebuild the list, and
 * the others store session data and open other activities or a Facebook game-request dialog. That
 * dialog's result comes back through onActivityResult into callbackManager, so the callbackManager
 * created in onCreate must exist before any dialog is shown.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.Friend;
import app.adapter.TeamChallengeAdapter;
import utils.Logger;

/**
 * Team-invite screen with two tabs: game friends not yet in the team (loaded on open) and buddies.
 * Server replies arrive through the static messageHandler, which onResume binds to the shared
 * SocketConnection.
 */
public class Activity_TeamChallengeFriends extends Activity implements View.OnClickListener {
	
	/**
	 * Laid out as a 4-column grid by setupRecycler; hidden in place of the Facebook button on the
	 * friends tab for guest logins.
	 */
	RecyclerView friendsRecycler;
	TeamChallengeAdapter friendsAdapter;
	/**
	 * The one list instance passed to the adapter in setupRecycler; both list branches of the
	 * Handler clear and refill it in place and then call refreshItems.
	 */
	ArrayList<Friend> friendList;
	ImageView closeImage;
	/**
	 * Used only in onResume to attach this activity and the Handler; outgoing requests go through
	 * the static SocketConnection.sendEvent instead.
	 */
	SocketConnection serverConnector;
	LinearLayout optionsLayout;
	Button friendsButton, buddiesButton, facebookLoginButton;
	/**
	 * Static, so each new instance of this screen overwrites it with its own TeamId extra.
	 */
	public static String teamId;
	TextView titleView, errorText;
	/**
	 * Scratch holder for the Friend built in the current Handler loop step, just before it is
	 * added to friendList.
	 */
	Friend currentEntry;

	/**
	 * Order matters here: callbackManager and both lists are created before initMessageHandler and
	 * setupRecycler use them. getExtras() is dereferenced directly, so the launching intent must
	 * carry extras with a "TeamId" string.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		callbackManager = CallbackManager.Factory.create();
		setContentView(R.layout.act_teamchallengefrd);
		
		recipientIds = new ArrayList<>();
		friendList = new ArrayList<>();
		serverConnector = new SocketConnection();
		teamId = getIntent().getExtras().getString("TeamId");
		
		initViews();
		initMessageHandler();
		// The request goes out before the adapter exists. The reply is consumed by the Handler,
		// which calls friendsAdapter.refreshItems, so it depends on the reply being processed
		// after setupRecycler has run.
		sendFriendsRequest();
		setupRecycler();
		scaleLayout();
		// The friends tab starts active and unclickable, so tapping the already-active tab does
		// not resend the request.
		friendsButton.setSelected(true);
		buddiesButton.setSelected(false);
		friendsButton.setClickable(false);
		buddiesButton.setClickable(true);
		
		// Guest logins get the Facebook login button instead of the grid on the friends tab.
		if(SPreferenceManager.getLoginType().equals("GUEST")) {
			friendsRecycler.setVisibility(View.INVISIBLE);
			facebookLoginButton.setVisibility(View.VISIBLE);
		} else {
			friendsRecycler.setVisibility(View.VISIBLE);
			facebookLoginButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Must run before scaleLayout and the Handler, which both use these view fields without null
	 * checks.
	 */
	private void initViews() {
		optionsLayout = (LinearLayout) findViewById(R.id.gridOptions);
		
		friendsButton = (Button) findViewById(R.id.btnFriends);
		friendsButton.setOnClickListener(this);
		
		buddiesButton = (Button) findViewById(R.id.btnBuddies);
		buddiesButton.setOnClickListener(this);
		
		friendsRecycler = (RecyclerView) findViewById(R.id.rcvfrdchallenge);
		closeImage = (ImageView) findViewById(R.id.imgClose);
		closeImage.setOnClickListener(this);
		
		titleView = (TextView) findViewById(R.id.txtTitle);
		
		facebookLoginButton = (Button) findViewById(R.id.fbLogin);
		facebookLoginButton.setOnClickListener(this);
		facebookLoginButton.setOnClickListener(this);
		errorText = (TextView) findViewById(R.id.tvcentererrormsg);
	}

	/**
	 * The Handler is bound to the calling thread's looper, the main thread when called from
	 * onCreate or onResume, so every branch may touch views directly.
	 */
	private void initMessageHandler() { 

		
		messageHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				
				   // This branch reads root.data.friends. Each entry needs "det", "un", "pp",
				   // "online" and "_id"; a missing key throws and leaves the list partly rebuilt,
				   // though the exception is only printed.
				   if(msg.what == 224) {
					   try {
						   // Cleared first so entries from the other tab or an earlier reply do
						   // not remain.
						   friendList.clear();

						   JSONObject root = new JSONObject(msg.obj.toString());
						   JSONArray friendsArray = root.getJSONObject("data").getJSONArray("friends");
						   
						   for(int i = 0; i < friendsArray.length(); i++) {
							   
							   JSONObject friendObject = friendsArray.getJSONObject(i);
							   
							   // An entry is skipped when its "_id" matches any id in
							   // Activity_Team.memberIds. For example, with members ["a","b"] and
							   // friends with ids a and c, only c is listed. The inner loop has no
							   // break, so it scans every member for each friend.
							   boolean isNewFriend = true;
							   
			   				   for (int j = 0; j < Activity_Team.memberIds.size(); j++) {
								if (friendObject.getString("_id").equals(Activity_Team.memberIds.get(j))) {
									isNewFriend = false;
							    }
			   				   }
							   
							   if(isNewFriend) {
							   
							   // "fId" is optional; when it is absent the Friend gets an empty
							   // string in that position.
							   if(friendObject.has("fId")) {
								   currentEntry = new Friend(friendObject.getString("det"), 
										   					 shortenName(friendObject.getString("un")), 
										   					 friendObject.getString("pp"), 
										   					 friendObject.getBoolean("online"), 
										   					 friendObject.getString("fId"),
										   					 friendObject.getString("_id"));
							   } else {
								   currentEntry = new Friend(friendObject.getString("det"), 
										   shortenName(friendObject.getString("un")), 
										   friendObject.getString("pp"), 
										   friendObject.getBoolean("online"), 
										   "", 
										   friendObject.getString("_id"));
							   }
	 
							   friendList.add(currentEntry);

				        	}
						   }
						   // If an exception was thrown above, this line and the error-text
						   // updates below are skipped.
						   friendsAdapter.refreshItems();
						   errorText.setVisibility(View.INVISIBLE);
						   // Three outcomes: a non-guest with no listed friends sees the message
						   // and no Facebook button; a guest sees the Facebook button instead of
						   // the grid; a non-guest with friends just has the message hidden.
						   if(!SPreferenceManager.getLoginType().equals("GUEST") && friendList.size() <= 0) {
							   errorText.setText("Sorry but none of your friends are\nplaying this awesome game!");
							   errorText.setVisibility(View.VISIBLE);
							   facebookLoginButton.setVisibility(View.INVISIBLE);
						   } else if(SPreferenceManager.getLoginType().equals("GUEST")) {
							   friendsRecycler.setVisibility(View.INVISIBLE);
							   facebookLoginButton.setVisibility(View.VISIBLE);
						   }
						   
					   } catch (Exception e) {
						   e.printStackTrace();
					   }
				   } 
				   
				   else if(msg.what == 220) {
					   // This branch reads a top-level "data" array with "name", "pp" and "id". An
					   // absent "data" key leaves an empty list, which then shows the no-buddies
					   // message.
					   try {
						   friendList.clear();

						   JSONObject DATA = new JSONObject(msg.obj.toString());
						   if(DATA.has("data")) {
							   JSONArray friendsArray = DATA.getJSONArray("data");
							   
							   for(int i = 0; i < friendsArray.length(); i++) {
								   JSONObject friendObject = friendsArray.getJSONObject(i);
								   // Entries here have no detail text, are always shown offline
								   // and carry an empty fId.
								   currentEntry = new Friend("", 
						        		   					 shortenName(friendObject.getString("name")), 
						        		   					 friendObject.getString("pp"), 
						        		   					 false, "", friendObject.getString("id"));
								   friendList.add(currentEntry);
							   }
						   }
						   friendsAdapter.refreshItems();
						   
						   if(friendList.size() > 0) {
							   errorText.setVisibility(View.INVISIBLE);
						   } else {
							   errorText.setText(getString(R.string.you_havent_any_buddy_yet));
							   errorText.setVisibility(View.VISIBLE);
						   }
					   } catch (Exception e) {
						   e.printStackTrace();
					   }
				   } else if(msg.what == RequestCodes.GCR && UserSession.redirectPending == true) {
						PrefKeys.gameStartJson = msg.obj.toString();
						try {
							JSONObject root = new JSONObject(PrefKeys.gameStartJson);
							JSONObject data = root.getJSONObject("data");
							JSONArray userArray = data.getJSONArray("user");
							
							// Works out which of the two "user" entries is the current user. If
							// userId is "x" and the array holds ids ["y","x"], the else branch
							// runs and index 1 fills the user fields while index 0 fills the
							// opponent fields.
							if(UserSession.userId.equals(userArray.getJSONObject(0).getString("_id"))) {
								UserSession.userId = userArray.getJSONObject(0).getString("_id");
								UserSession.userPicUrl = userArray.getJSONObject(0).getString("pp");
								UserSession.userFlagUrl = ServerConfig.baseUrl + userArray.getJSONObject(0).getString("countryFlag");
								UserSession.userLevelUrl = ServerConfig.baseUrl + userArray.getJSONObject(0).getString("level");
								UserSession.userName = userArray.getJSONObject(0).getString("un");
								UserSession.userDetail = userArray.getJSONObject(0).getString("det");
								
								UserSession.opponentPicUrl = userArray.getJSONObject(1).getString("pp");
								UserSession.opponentFlagUrl = ServerConfig.baseUrl + userArray.getJSONObject(1).getString("countryFlag");
								UserSession.opponentLevelUrl = ServerConfig.baseUrl + userArray.getJSONObject(1).getString("level");
								UserSession.opponentName = userArray.getJSONObject(1).getString("un");
								UserSession.opponentDetail = userArray.getJSONObject(1).getString("det");
								
								
								String userPicUrl = userArray.getJSONObject(0).getString("pp");
								// Picture paths without "https" are treated as relative and
								// prefixed with AdManager.imageServerUrl. For example, "a.png"
								// becomes imageServerUrl + "a.png".
								if(userPicUrl.contains("https") == false) {
									UserSession.userPicUrl = AdManager.imageServerUrl + userPicUrl;
								}
					
								String opponentPicUrl = userArray.getJSONObject(1).getString("pp");
								if(opponentPicUrl.contains("https") == false) {
									UserSession.opponentPicUrl = AdManager.imageServerUrl + opponentPicUrl;
								}
							} else {
								// Mirror of the branch above with the indexes swapped; both
								// branches read exactly indexes 0 and 1.
								UserSession.userId = userArray.getJSONObject(1).getString("_id");
								UserSession.userPicUrl = userArray.getJSONObject(1).getString("pp");
								UserSession.userFlagUrl = ServerConfig.baseUrl + userArray.getJSONObject(1).getString("countryFlag");
								UserSession.userLevelUrl = ServerConfig.baseUrl + userArray.getJSONObject(1).getString("level");
								UserSession.userName = userArray.getJSONObject(1).getString("un");
								UserSession.userDetail = userArray.getJSONObject(1).getString("det");
								
								UserSession.opponentPicUrl = userArray.getJSONObject(0).getString("pp");
								UserSession.opponentFlagUrl = ServerConfig.baseUrl + userArray.getJSONObject(0).getString("countryFlag");
								UserSession.opponentLevelUrl = ServerConfig.baseUrl + userArray.getJSONObject(0).getString("level");
								UserSession.opponentName = userArray.getJSONObject(0).getString("un");
								UserSession.opponentDetail = userArray.getJSONObject(0).getString("det");
								
								String userPicUrl = userArray.getJSONObject(1).getString("pp");
								if(userPicUrl.contains("https") == false) {
									UserSession.userPicUrl = AdManager.imageServerUrl + userPicUrl;
								}
					
								String opponentPicUrl = userArray.getJSONObject(0).getString("pp");
								if(opponentPicUrl.contains("https") == false) {
									UserSession.opponentPicUrl = AdManager.imageServerUrl + opponentPicUrl;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Outside the try, so the redirect, the flag resets and finish happen even
						// when parsing failed.
						Intent redirectActivity = new Intent(Activity_TeamChallengeFriends.this, MainActivity.class);
						startActivity(redirectActivity);
						
						UserSession.redirectPending = false;
						GameState.loggedIn = false;
						
						finish();
					}  else if(msg.what == RequestCodes.FPRR) {
							try {
								JSONObject rawData = new JSONObject(msg.obj.toString());
								JSONObject dataObject = rawData.getJSONObject("data");
								String name = "", url = "", cId = "", currentId = "";
								String status = dataObject.getString("status"); 
								if(status.equals("receiver")) {
									JSONObject complexObject = dataObject.getJSONObject("comp");
									name = complexObject.getString("un");
									url = complexObject.getString("pp");
									currentId = dataObject.getJSONObject("you").getString("_id");
									cId = dataObject.getJSONObject("comp").getString("_id"); 
									Intent intent = new Intent(Activity_TeamChallengeFriends.this, Activity_Frd_Requests.class);
									intent.putExtra("play", false);
									intent.putExtra("name", name);
									intent.putExtra("url", url);
									intent.putExtra("id", currentId);
									intent.putExtra("oid", cId);
									intent.putExtra("from", true);
									startActivity(intent);
								} 
							} catch (JSONException e) {
								e.printStackTrace();
							}
					} else if(msg.what == RequestCodes.FRR) {
						// Forwards the raw payload unparsed and sets redirectPending. A later GCR
						// reply delivered to this Handler only acts while that flag is set.
						Intent intent = new Intent(Activity_TeamChallengeFriends.this, Activity_frd_headtohead.class);
						intent.putExtra("DATA", msg.obj.toString());
						intent.putExtra("va", true);
						UserSession.redirectPending = true;
						startActivity(intent);
						finish();
					} else if(msg.what == RequestCodes.R_ERROR) {
						Intent intent;
						if(msg.obj.toString() != null) {
							intent = new Intent(Activity_TeamChallengeFriends.this, Activity_LoginWithAnotherDevice.class);
							intent.putExtra("DATA", msg.obj.toString());
							startActivity(intent);
						}
					}
				   else if(msg.what == 9874) {
					   Logger.logDebug("Activity_TeamChallengeFriends", "_CHALLENGE handler come " +msg.obj.toString());
					   recipientIds.clear();
					   recipientIds.add(msg.obj.toString());
					   sendGameRequest();
				   }
				// Returning false lets Handler.handleMessage run as well, which adds nothing
				// because the Handler is not subclassed.
				return false;
			}
		});
	}
	
	/**
	 * The second setLayoutManager call replaces the horizontal LinearLayoutManager, so the grid
	 * with 4 spans is what takes effect.
	 */
	private void setupRecycler() {
		friendsAdapter = new TeamChallengeAdapter(this, friendList);
		LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
		friendsRecycler.setLayoutManager(manager);
		friendsRecycler.setLayoutManager(new GridLayoutManager(this, 4));
		friendsRecycler.setItemAnimator(new DefaultItemAnimator());
		friendsRecycler.setAdapter(friendsAdapter);
	}

	/**
	 * Sends {"data":{"userId":…},"en":"RPF"} as a "req" event. A JSON error is only printed, so no
	 * reply, and no list update, follows.
	 */
	private void sendFriendsRequest() {
		try {
			
			JSONObject senderInfoObject = new JSONObject();
			senderInfoObject.put("userId", UserSession.userId);
			
			JSONObject mainObject = new JSONObject();
			mainObject.put("data", senderInfoObject);
			mainObject.put("en", "RPF");
			SocketConnection.sendEvent("req", mainObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sizes views against a 720x1280 reference using integer division, so results truncate. On a
	 * 1080x1920 display the container becomes 1080*700/720 = 1050 by 1920*700/1280 = 1050.
	 */
	private void scaleLayout() {

		int width_ = getResources().getDisplayMetrics().widthPixels;
		int height_ = getResources().getDisplayMetrics().heightPixels;

		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.layoutcontainer);
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
		params1.width = (width_ * 700) / 720;
		params1.height = (height_ * 700) / 1280;
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) friendsRecycler.getLayoutParams();
		params.width = (580 * width_) / 720;
		params.height = (580 * height_) / 1280;
		
		RelativeLayout.LayoutParams params11 = (RelativeLayout.LayoutParams) optionsLayout.getLayoutParams();
		int heightToSet = (90 * height_) / 1280;
		// Keeps the 440:90 aspect of the tab strip; at height 1920 the strip is 135 px high and
		// 135*440/90 = 660 px wide.
		int widthToSet = (heightToSet * 440) / 90;
		params11.height = heightToSet;
		params11.width =widthToSet;
		optionsLayout.setPadding((6 * height_) / 720, (4 * height_) / 1280,
				(6 * height_) / 720, ((height_ / 10) * 1) / 1280);
		
		LinearLayout.LayoutParams params12 = (LinearLayout.LayoutParams) friendsButton.getLayoutParams();
		// Negative margin on the facing sides of the two tabs. At width 1080 it is -1080/720,
		// which truncates toward zero to -1; widths below 1440 give -1 or 0.
		int margin = (-1 * width_) / 720;
		params12.rightMargin = margin;
		friendsButton.setPadding(0, 0, 0, (10 * height_) / 1280);
		
		LinearLayout.LayoutParams params13 = (LinearLayout.LayoutParams) buddiesButton.getLayoutParams();
		params13.leftMargin = margin;
		buddiesButton.setPadding(0, 0, 0, (10 * height_) / 1280);
		
		//title
		RelativeLayout.LayoutParams params14 = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
		heightToSet = (81 * height_) / 1280;
		// Width follows height at the 479:81 aspect ratio.
		params14.width = (heightToSet * 479) / 81;
		params14.height = heightToSet;
		titleView.setPadding(0, 0, 0, (10 * height_) / 1280);
		
		RelativeLayout.LayoutParams params15 = (RelativeLayout.LayoutParams) closeImage.getLayoutParams();
		heightToSet = (80 * height_) / 1280;
		params15.width = heightToSet;
		params15.height = heightToSet;
		params15.topMargin = (10 * height_) / 1280;
		
		RelativeLayout.LayoutParams params16 = (RelativeLayout.LayoutParams) facebookLoginButton.getLayoutParams();
		heightToSet = (120 * height_) / 1280;
		params16.width = (heightToSet * 460) / 120;
		params16.height = heightToSet;
		// The cast applies before the division, so at height 1920 the top padding is
		// (int)(-9600.0)/1280 = -7.
		facebookLoginButton.setPadding((90 * height_) / 1280, (int) (-5.0 * height_) / 1280, 0, 0);
		String tempText = "";
		try {
			tempText = "LOGIN WITH FACEBOOK";
			tempText = tempText.toUpperCase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		facebookLoginButton.setTypeface(Login.robotoTypeface);
		// Text sizes are raw pixels scaled by height, for example 25*1920/1280 = 37 px.
		facebookLoginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (25 * height_) / 1280);
		facebookLoginButton.setText(tempText);
		
		errorText.setTypeface(Login.robotoTypeface);
		errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (30 * height_) / 1280);
		
		titleView.setText(getString(R.string.team));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (30 * height_) / 1280);
		titleView.setTypeface(Login.robotoTypeface);
		
		buddiesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (25 * height_) / 1280);
		buddiesButton.setTypeface(Login.robotoTypeface);
		buddiesButton.setText(getString(R.string.BUDDIES));
		
		friendsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (25 * height_) / 1280);
		friendsButton.setTypeface(Login.robotoTypeface);
		friendsButton.setText(getString(R.string.friends));
	}
	
	/**
	 * Shortens display names. A hyphen takes precedence over a space. "John-Smith" becomes "John
	 * Smi.." and "John Smith" becomes "John S.". "John-Al" cannot yield three letters, so the
	 * catch returns "John". A name with a space but nothing after it also falls to the catch and
	 * returns the first part. Input must not be null.
	 */
	public String shortenName(String rawName) {
		String tempName = rawName;
		if(rawName.contains("-")) {
			String[] nameArray = rawName.split("-");
			try {
				String lastName = nameArray[1].substring(0, 3);
				tempName = nameArray[0] + " " + lastName + "..";
			} catch (Exception e) {
				e.printStackTrace();
				tempName = nameArray[0];
			}
		} else if(rawName.contains(" ")) {
			String[] nameArray = rawName.split(" ");
			try {
				String lastName = nameArray[1].substring(0, 1);
				tempName = nameArray[0] + " " + lastName + ".";
			} catch (Exception e) {
				e.printStackTrace();
				tempName = nameArray[0];
			}
		}
		return tempName;
	}

	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.imgClose: {
			finish();
		}
			break;
			
		// Posts what=1315 to home.mainHandler when that handler exists, and closes this screen
		// either way.
		case R.id.fbLogin:{
			Message viewButtonClickMessage=new Message();
			viewButtonClickMessage.what=1315;
			if(home.mainHandler != null){
				home.mainHandler.sendMessage(viewButtonClickMessage);
			}
			finish();
		}
			break;
			
		case R.id.btnBuddies:{
			// The buddies tab never shows the Facebook login, even for guests: it shows the list.
			facebookLoginButton.setVisibility(View.GONE);
			friendsRecycler.setVisibility(View.VISIBLE);
			friendsButton.setSelected(false);
			buddiesButton.setSelected(true);
			friendsButton.setClickable(true);
			buddiesButton.setClickable(false);
			sendBuddiesRequest();
		}
			break;
			
		case R.id.btnFriends:{
			
			// Same guest and non-guest visibility rule as in onCreate, applied again when
			// returning from the buddies tab.
			if(SPreferenceManager.getLoginType().equals("GUEST")) {
				friendsRecycler.setVisibility(View.INVISIBLE);
				facebookLoginButton.setVisibility(View.VISIBLE);
			} else {
				friendsRecycler.setVisibility(View.VISIBLE);
				facebookLoginButton.setVisibility(View.GONE);
			}
			
			friendsButton.setSelected(true);
			buddiesButton.setSelected(false);
			friendsButton.setClickable(false);
			buddiesButton.setClickable(true);
			sendFriendsRequest();
		}
			break;
		}
	}

	/**
	 * Points the socket connection at this activity and its Handler on every resume, so replies
	 * reach whichever screen was resumed last. The Handler is rebuilt if the static field was
	 * null.
	 */
	protected void onResume() {
		super.onResume();
		if (messageHandler == null) {
			initMessageHandler();
		}
		serverConnector.context = this;
		serverConnector.activity = this;
		serverConnector.setHandler(messageHandler);

	}
	
	/**
	 * Sends {"data":{"uid":…},"en":"BI"} as a "req" event; a JSON error is only printed.
	 */
	public void sendBuddiesRequest() {
		try {
			JSONObject DATA = new JSONObject();
			DATA.put("uid", UserSession.userId);
			
			JSONObject mainObject = new JSONObject();
			mainObject.put("data", DATA);
			mainObject.put("en", "BI");
			SocketConnection.sendEvent("req", mainObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Created in onCreate; onActivityResult forwards results into it so the game-request callbacks
	 * fire.
	 */
	CallbackManager callbackManager;
	GameRequestDialog gameRequestDialog;
	/**
	 * Filled only by the Handler branch that opens the game-request dialog, with exactly one id
	 * each time.
	 */
	ArrayList<String> recipientIds;
	
	/**
	 * Builds a new dialog on each call and registers its callback with callbackManager. A
	 * successful but null result shows a "Network error" toast; a cancel does nothing, and an
	 * error is only printed.
	 */
	public void sendGameRequest() {
		Logger.logDebug("Activity_TeamChallengeFriends", "_CHALLENGE sendGameRequest");
		gameRequestDialog = new GameRequestDialog(this);
		gameRequestDialog.registerCallback(callbackManager,
				new FacebookCallback<GameRequestDialog.Result>() {
					public void onSuccess(GameRequestDialog.Result result) {
						if (result == null) {
							Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();
						}
					}

					public void onCancel() {

					}

					public void onError(FacebookException error) {
						error.printStackTrace();
					}
				});
		GameRequestContent content = new GameRequestContent.Builder()
		.setMessage("Come and play free games with me at world's best game!")
		.setData(SPreferenceManager.gameRequestData)
		.setRecipients(recipientIds)
		.build();
		gameRequestDialog.show(content);
	}
	
	/**
	 * Without this forwarding the GameRequestDialog callbacks registered in sendGameRequest would
	 * never be invoked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (callbackManager != null)
			callbackManager.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Static, so it outlives any one instance; each call to initMessageHandler replaces it with a
	 * Handler that refers to the calling instance's views and lists.
	 */
	public static Handler messageHandler;
}
