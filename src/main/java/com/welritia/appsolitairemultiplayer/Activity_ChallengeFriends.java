/*
 * Shows the signed-in player's friends in a four-column grid and reacts to socket replies that
 * arrive through one static Handler. onCreate ties the socket client to that handler, sends an RPF
 * request for the user and builds the list. A code-224 reply refills the friend list and refreshes
 * the adapter. Picking a friend arrives as code 9874 and opens a Facebook game request, whose
 * result comes back through onActivityResult and the CallbackManager. Other codes move on to the
 * head-to-head, friend-request, game or other-device login screens, and the game-start reply also
 * fills UserSession with both players' details.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import utils.Logger;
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
import app.adapter.FacebookChallengeAdapter;

public class Activity_ChallengeFriends extends Activity implements View.OnClickListener{

	/**
	 * Bound to this activity in onCreate and again in onResume, so socket replies reach the
	 * handler of the current screen.
	 */
	SocketConnection socketClient;
	ImageView closeButton;
	TextView titleView;
	RecyclerView recyclerView;
	/**
	 * Static, so it can outlive one instance of this activity. onResume rebuilds it only when it
	 * is null. Its callbacks run on the looper of the thread that created it, here the main
	 * thread, so queued messages are handled only after onCreate has returned.
	 */
	public static Handler handler;
	FacebookChallengeAdapter adapter;

	GameRequestDialog gameRequestDialog;
	/**
	 * Passed to the adapter in setupList and afterwards only cleared and refilled, never
	 * reassigned, so the object handed over is the one that gets updated.
	 */
	ArrayList<Friend> friends;
	/**
	 * Recipients of the next game request; the 9874 branch resets it to exactly one name before
	 * each request.
	 */
	ArrayList<String> friendNames;
	Friend friend;
	/**
	 * Created first in onCreate so it exists before sendGameRequest registers a dialog callback on
	 * it and before onActivityResult forwards results to it.
	 */
	CallbackManager callbackManager;
	
	private void findViews()
	{
		recyclerView = (RecyclerView)findViewById(R.id.rcvfrdchallenge);

		closeButton = (ImageView)findViewById(R.id.imgClose);
		closeButton.setOnClickListener(this);
		titleView = (TextView)findViewById(R.id.txtTitle);
	}
	
	private void createHandler()
	{
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				
				try{

					Logger.logInfo("Activity_ChallengeFriends", "_CHALLENGE ---" + msg.what);
				}catch (Exception e) {e.printStackTrace();}


				// friend list
				if (msg.what == 224)
				{

						// The list is cleared before parsing. If an entry throws, the entries
						// added so far stay and the adapter is still refreshed.
						try{

							friends.clear();
							JSONObject jObj = new JSONObject(msg.obj.toString());
							JSONArray jArry = jObj.getJSONObject("data").getJSONArray("friends");

							for (int a = 0; a < jArry.length(); a++) {
								JSONObject myObj = jArry.getJSONObject(a);


								// Entries that have an fId pass it as the fifth argument and leave
								// the last one empty. Other entries leave the fifth argument empty
								// and pass their _id last, so exactly one of the two id arguments
								// is filled.
								if(myObj.has("fId")) {

									friend = new Friend(myObj.getString("det"), shortenName(myObj.getString("un")), myObj.getString("pp"), myObj.getBoolean("online"), myObj.getString("fId"), "");
								} else
								{

									friend = new Friend(myObj.getString("det"), shortenName(myObj.getString("un")), myObj.getString("pp"), myObj.getBoolean("online"), "", myObj.getString("_id"));
								}
								friends.add(friend);
							}

							adapter.refresh();

						}catch (Exception e){e.printStackTrace(); adapter.refresh();}

				}
				else if (msg.what == RequestCodes.GCR && UserSession.headToHeadActive)
				{
							// The raw payload is stored in PrefKeys before parsing, so it stays
							// available even if parsing below fails.
							PrefKeys.gameStartJson = msg.obj.toString();

							try {
								JSONObject myObj = new JSONObject(PrefKeys.gameStartJson);
								JSONArray jArray = myObj.getJSONObject("data").getJSONArray("user");

								String rightId2 = jArray.getJSONObject(0).getString("_id");


								// Chooses which array entry is this player. If entry 0's _id
								// equals the stored user id, entry 0 fills the user fields and
								// entry 1 the opponent's; otherwise the roles swap. For example,
								// with userId "a" and users [b, a], the else branch reads index 1
								// as the user.
								if(UserSession.userId.equals(rightId2))
								{
									UserSession.userId = jArray.getJSONObject(0).getString("_id");
									UserSession.userPicUrl = jArray.getJSONObject(0).getString("pp");
									UserSession.userFlagUrl = ServerConfig.baseUrl + jArray.getJSONObject(0).getString("countryFlag");
									UserSession.userLevelUrl = ServerConfig.baseUrl + jArray.getJSONObject(0).getString("level");
									UserSession.userName = jArray.getJSONObject(0).getString("un");
									UserSession.userDetail = jArray.getJSONObject(0).getString("det");

									UserSession.opponentPicUrl = jArray.getJSONObject(1).getString("pp");
									UserSession.opponentFlagUrl = ServerConfig.baseUrl + jArray.getJSONObject(1).getString("countryFlag");
									UserSession.opponentLevelUrl = ServerConfig.baseUrl + jArray.getJSONObject(1).getString("level");
									UserSession.opponentName = jArray.getJSONObject(1).getString("un");
									UserSession.opponentDetail = jArray.getJSONObject(1).getString("det");


									String profilePicUrl = jArray.getJSONObject(0).getString("pp");

									// In both branches, picture paths that don't contain "https"
									// are taken as relative and prefixed with the image server
									// URL, while flag and level paths are always prefixed with the
									// base URL.
									if(!profilePicUrl.contains("https")) {
										UserSession.userPicUrl = AdManager.imageServerUrl + profilePicUrl;
									}

									String pp = jArray.getJSONObject(1).getString("pp");

									if(!pp.contains("https")) {
										UserSession.opponentPicUrl = AdManager.imageServerUrl + pp;
									}
								}
								else
								{

									UserSession.userId = jArray.getJSONObject(1).getString("_id");
									UserSession.userPicUrl = jArray.getJSONObject(1).getString("pp");
									UserSession.userFlagUrl = ServerConfig.baseUrl + jArray.getJSONObject(1).getString("countryFlag");
									UserSession.userLevelUrl = ServerConfig.baseUrl + jArray.getJSONObject(1).getString("level");
									UserSession.userName = jArray.getJSONObject(1).getString("un");
									UserSession.userDetail = jArray.getJSONObject(1).getString("det");

									UserSession.opponentPicUrl = jArray.getJSONObject(0).getString("pp");
									UserSession.opponentFlagUrl = ServerConfig.baseUrl + jArray.getJSONObject(0).getString("countryFlag");
									UserSession.opponentLevelUrl = ServerConfig.baseUrl + jArray.getJSONObject(0).getString("level");
									UserSession.opponentName = jArray.getJSONObject(0).getString("un");
									UserSession.opponentDetail = jArray.getJSONObject(0).getString("det");


									String profilePicUrl = jArray.getJSONObject(1).getString("pp");

									if(!profilePicUrl.contains("https")) {
										UserSession.userPicUrl = AdManager.imageServerUrl + profilePicUrl;
									}

									String pp = jArray.getJSONObject(0).getString("pp");

									if(!pp.contains("https")) {
										UserSession.opponentPicUrl = AdManager.imageServerUrl + pp;
									}
								}

							} catch (Exception e) {e.printStackTrace();}

							// Runs whether or not parsing succeeded, so a malformed payload still
							// opens the game with whatever session fields were already set.
							// Clearing headToHeadActive stops another GCR from being handled here.
							Intent myIntent = new Intent(Activity_ChallengeFriends.this, MainActivity.class);
							startActivity(myIntent);
							UserSession.headToHeadActive = false;
							GameState.gameOver = false;
							finish();
				}
				else if (msg.what == RequestCodes.FPRR)
				{

						try {
							JSONObject myObj = new JSONObject(msg.obj.toString());

							// Only a reply whose status is "receiver" opens the request screen;
							// any other status is ignored.
							if(myObj.getJSONObject("data").getString("status").equals("receiver")) {
								String name = myObj.getJSONObject("data").getJSONObject("comp").getString("un");
								String pic = myObj.getJSONObject("data").getJSONObject("comp").getString("pp");
								String id = myObj.getJSONObject("data").getJSONObject("you").getString("_id");
								String oid = myObj.getJSONObject("data").getJSONObject("comp").getString("_id");
								Intent acceptRequest = new Intent(Activity_ChallengeFriends.this, Activity_Frd_Requests.class);
								acceptRequest.putExtra("play", false);
								acceptRequest.putExtra("name", name);
								acceptRequest.putExtra("url", pic);
								acceptRequest.putExtra("id", id);
								acceptRequest.putExtra("oid", oid);
								acceptRequest.putExtra("from", true);
								startActivity(acceptRequest);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

				}
				else if (msg.what == RequestCodes.FRR)
				{

						Intent intent = new Intent(Activity_ChallengeFriends.this, Activity_frd_headtohead.class);
						intent.putExtra("DATA", msg.obj.toString());
						intent.putExtra("va", true);
						// Marks a head-to-head as in progress; the GCR branch above runs only
						// while this flag is true.
						UserSession.headToHeadActive = true;
						startActivity(intent);
						finish();
						return false;
				}
				else if (msg.what == RequestCodes.R_ERROR)
				{

						if(msg.obj.toString() != null)
						{
							Intent loginType = new Intent(Activity_ChallengeFriends.this, Activity_LoginWithAnotherDevice.class);
							loginType.putExtra("DATA", msg.obj.toString());
							startActivity(loginType);
						}

				}
				// a friend was picked: send them a Facebook game request
				else if (msg.what == 9874)
				{

						Logger.logInfo("Activity_ChallengeFriends", "_CHALLENGE handler come " + msg.obj.toString());

						// Clearing first keeps the request to this single recipient.
						friendNames.clear();
						friendNames.add(msg.obj.toString());

						sendGameRequest();

				}

				return false;
			}
		});
	}
	
		
	
	/**
	 * Binds the adapter to the friends list, which is still empty here; rows fill in later when
	 * the 224 reply refreshes the adapter. The grid layout manager is the one that stays in
	 * effect.
	 */
	private void setupList()
	{

		adapter = new FacebookChallengeAdapter(this, friends);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);
	
	
	
	}
	
	
	
	/**
	 * Wraps the user id as {data:{userId}, en:"RPF"} and sends it as a "req" event. Errors while
	 * building the JSON are only printed, so nothing is sent in that case.
	 */
	private void requestPlayerInfo()
	{
		try {
			JSONObject data = new JSONObject();
			data.put("userId", UserSession.userId);

			JSONObject gdData = new JSONObject();
			gdData.put("data", data);
			gdData.put("en", "RPF");

			SocketConnection.sendEvent("req", gdData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Keeps the first part and abbreviates the second. "John-Smith" becomes "John Smi.." and "John
	 * Smith" becomes "John S.". When the second part is too short or missing, for example "Jo-Sm"
	 * or "John ", the exception path returns only the first part ("Jo", "John"). A hyphen takes
	 * precedence over a space, and a name with neither is returned unchanged.
	 */
	public String shortenName(String fullName)
	{
		String name = fullName;
		String []parts;
		String tempName;
		if(name.contains("-"))
		{
			parts = name.split("-");
			
			String tmp;

			try {
				tmp = parts[1].substring(0,3);
				tempName = parts[0] + " " + tmp + "..";
				fullName = tempName;
			} catch (Exception e) {
				e.printStackTrace();
				fullName = parts[0];
			}
			
		}
		else if(name.contains(" "))
		{
			parts = name.split(" ");
			try{
				
				String tmp = parts[1].substring(0,1);
				tempName = parts[0] + " " +tmp + ".";
				fullName = tempName;
			}catch (Exception e) {e.printStackTrace();
			fullName = parts[0];
			}
		}

		return fullName;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		callbackManager = CallbackManager.Factory.create();
		setContentView(R.layout.act_challengefrd);
		// Order matters: both lists must exist before setupList and before the handler parses
		// replies, and the handler must exist before setHandler. Calling requestPlayerInfo before
		// setupList works because handler messages are dispatched only after onCreate returns.
		friendNames = new ArrayList<String>();
		friends = new ArrayList<Friend>();
		SocketConnection.setActivity(this);
		socketClient = new SocketConnection();
		findViews();
		createHandler();
		socketClient.ownerActivity = this;
		socketClient.context = this;
		socketClient.setHandler(handler);
		requestPlayerInfo();
		setupList();
		layoutViews();
	}
	
	
	/**
	 * Sizes views against a 720 by 1280 reference: widths scale by screen width/720 and heights by
	 * screen height/1280, with integer division truncating. On a 1080x1920 screen the container
	 * becomes 1050x900 and the list 870x870.
	 */
	private void layoutViews()
	{
		
		int screen_width = getResources().getDisplayMetrics().widthPixels;
		int screen_height = getResources().getDisplayMetrics().heightPixels;
	
		
		RelativeLayout layoutcontainer = (RelativeLayout)findViewById(R.id.layoutcontainer);
		RelativeLayout.LayoutParams layoutcontainerparams = (RelativeLayout.LayoutParams)layoutcontainer.getLayoutParams();
		layoutcontainerparams.width = (screen_width * 700)/720;
		layoutcontainerparams.height = (screen_height * 600)/1280;
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)recyclerView.getLayoutParams();
		
		lp.width = (screen_width * 580)/720;
		lp.height = (screen_height * 580)/1280;
	
		RelativeLayout.LayoutParams tp = (RelativeLayout.LayoutParams)titleView.getLayoutParams();
		// Title width is derived from its height to keep a 479:81 ratio; on a screen 1280 pixels
		// high the title is 81 high and 479 wide.
		tp.width = (((screen_height * 81)/1280)* 479)/81;
		tp.height = (screen_height * 81)/1280;
		
		
		titleView.setPadding(0, 0, 0, (screen_height * 10)/1280);
		
		RelativeLayout.LayoutParams cp = (RelativeLayout.LayoutParams)closeButton.getLayoutParams();
		// The close button is a square sized from the screen height, so a 1920-pixel-high screen
		// gives 120 by 120.
		cp.width = (screen_height * 80)/1280;
		cp.height = cp.width;
		cp.topMargin = (screen_height * 10)/1280;
		
		
		titleView.setText(getString(R.string.CHALLENGE_FRIEND));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screen_height * 30)/1280);
		titleView.setTypeface(Login.robotoTypeface);
		
	}
	
	
	/**
	 * Builds a new dialog on each call and registers its callback on the shared callbackManager.
	 * On success a null result shows a short toast; a cancel is ignored and errors are only
	 * printed. The recipients are taken from friendNames as filled just before by the 9874 branch.
	 */
	public void sendGameRequest() {

		Logger.logInfo("Activity_ChallengeFriends", "_CHALLENGE sendGameRequest");
		
		gameRequestDialog = new GameRequestDialog(this);
		gameRequestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
			public void onSuccess(GameRequestDialog.Result result) {
				if (result == null){ Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();}
			}
			public void onCancel() {}
			public void onError(FacebookException error) {error.printStackTrace();}
		});

		GameRequestContent content = new GameRequestContent.Builder()
			.setMessage("Come and play free games with me at world's best game!")                    
			.setData(SPreferenceManager.gameRequestData) 
			.setRecipients(friendNames).build();

		gameRequestDialog.show(content);
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returns early if callbackManager was never created; otherwise the result is passed on so
		// the game request callback can fire.
		if(callbackManager == null) {return;}
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SocketConnection.setActivity(this);
		// On each return to the foreground, this instance becomes the socket's owner and handler
		// target again; the static handler is recreated only if it has been cleared.
		if(handler == null)
		{
			createHandler();
		}
		socketClient.ownerActivity = this;
		socketClient.context = this;
		socketClient.setHandler(handler);
	}
	
	
	
	@Override
	public void onClick(View v) {
		
		if(v.getId() == R.id.imgClose)
		{
			finish();
		}
	
	}

	
	
}
