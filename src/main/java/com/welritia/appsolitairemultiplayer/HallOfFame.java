/*
 * Shows a leaderboard fetched over the socket connection. The global/national buttons choose the
 * "type" sent in an "HOF" request. The "your position"/"top 5" tabs choose which key, "user" or
 * "top", of the reply's data object is read. Replies reach the static hallHandler, where message
 * 114 is parsed into PlayerInfo rows and a new HallOfFameAdapter. The handler is created in
 * onCreate or onResume when null, cleared in onDestroy, and attached to gameSocket in onResume.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.HallOfFameAdapter;
import app.adapter.PlayerInfo;
import utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HallOfFame extends Activity implements OnClickListener
{
	private RelativeLayout mainContainer, backgroundHolder;
	private TextView titleText, yourPositionText, top5PlayersText;
	private ImageView closeButton,imageUp;
	private LinearLayout gridOptions,containerSwitcher;
	private Button globalButton, nationalButton;
	private ProgressDialog progressDialog;
	SocketConnection gameSocket;
	
	/**
	 * Key read from the reply's "data" object: "user" for the player's surroundings, "top" for the
	 * top list. Every scope-button press resets it to "user".
	 */
	private String rankingScope = "user";
	
	private static ListView playersList;
	
	private ArrayList<PlayerInfo> nationalPlayers = new ArrayList<PlayerInfo>();
	private ArrayList<PlayerInfo> globalPlayers = new ArrayList<PlayerInfo>();
	/**
	 * Reused for every reply; it is cleared before each parse.
	 */
	private ArrayList<PlayerInfo> currentPlayers = new ArrayList<PlayerInfo>();
	
	public static Handler hallHandler;
	
	/**
	 * Every incoming message first dismisses the progress dialog if it is showing, whatever its
	 * what value. Only what == 114 is parsed.
	 */
	private void initHandler()
	{
		hallHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) 
			{
				if(progressDialog != null && progressDialog.isShowing()){
					try {
						progressDialog.dismiss();
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (msg.what == 114) 
				{				
					try {
						JSONObject obj = new JSONObject(msg.obj.toString());
						// Expected shape: {"data":{"user":[...],"top":[...]}}. Each row needs _id,
						// det, online (boolean), pp, rank (int), tournament (int) and un. The
						// numbers and boolean are stored as strings, so a row with rank 3 stores
						// "3". A missing key throws, and the error is only logged.
						obj = obj.getJSONObject("data");
						JSONArray array = obj.getJSONArray(rankingScope);
						currentPlayers.clear();
						Logger.logInfo("HallOfFame","_HALL_OF_FAME : your position is selected");
						for(int index = 0; index < array.length(); index ++){
							JSONObject object = array.getJSONObject(index);
							PlayerInfo player = new PlayerInfo();
							player.setId(object.getString("_id"));
							player.setDetails(object.getString("det"));
							player.setOnline(String.valueOf(object.getBoolean("online")));
							player.setProfilePic(object.getString("pp"));
							player.setRank(String.valueOf(object.getInt("rank")));
							player.setTournament(String.valueOf(object.getInt("tournament")));
							player.setUserName(object.getString("un"));

							currentPlayers.add(player);
						}
						// A new adapter is built over the same currentPlayers list for each reply.
						HallOfFameAdapter adapter = new HallOfFameAdapter(HallOfFame.this, currentPlayers);
						playersList.setAdapter(adapter);
					} 
					catch (Exception e) 
					{
						Logger.logInfo("HallOfFame","_HALL_OF_FAME fetching error : " + e);
						e.printStackTrace();
					}
				}
				return false;
			}
		});
	}
	
	private void setClickListeners()
	{
		globalButton.setOnClickListener(this);
		nationalButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		
		top5PlayersText.setOnClickListener(this);
		yourPositionText.setOnClickListener(this);
	}

	/**
	 * Both container dimensions derive from screen height: 700x900 at 1280 px, 1050x1350 at 1920
	 * px.
	 */
	private void scaleLayout()
	{
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		RelativeLayout.LayoutParams params;

		ViewGroup.LayoutParams params1 = (ViewGroup.LayoutParams)mainContainer.getLayoutParams();
		params1.width = (screenHeight * 700 / 1280);
		params1.height = (screenHeight * 900 / 1280);
		
		params = (RelativeLayout.LayoutParams) backgroundHolder.getLayoutParams();
		params.topMargin = 10* screenHeight/1280;
		backgroundHolder.setPadding(screenWidth * 40/720, screenHeight * 80/1280, screenWidth * 40/720, screenHeight * 70/1280);
		
		params = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
		params.height = screenHeight * 81/1280;
		params.width = (screenHeight * 81/1280) * 479/81;
		titleText.setPadding(0, screenHeight * 8/1280, 0, 0);
		
		params = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
		params.height = screenHeight * 68/1280;
		params.width = (screenHeight * 68/1280) * 67/68;
		
		params = (RelativeLayout.LayoutParams) gridOptions.getLayoutParams();
		params.height = (screenHeight * 90/1280);
		params.width = (screenHeight * 90/1280) * 440/90;
		gridOptions.setPadding(screenWidth * 6/720, screenHeight * 4/1280, screenWidth * 6/720, screenHeight * 10/1280);

		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) containerSwitcher.getLayoutParams();
		params3.topMargin = screenHeight * 20 / 1280;
		params3.height = (screenHeight * 90/1280);
		
		// The same LayoutParams object is also set on top5PlayersText, so both tabs share one
		// height and margin set.
		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) yourPositionText.getLayoutParams();
		params2.height = screenHeight * 80/1280;
		params2.rightMargin = screenWidth * 10/720;
		params2.leftMargin = screenWidth * 10/720;
		top5PlayersText.setLayoutParams(params2);
		
		LinearLayout.LayoutParams params10 = (LinearLayout.LayoutParams) imageUp.getLayoutParams();
		params10.height = (screenHeight * 60/1280);
		params10.width = (screenHeight * 60/1280);
		
		LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) globalButton.getLayoutParams();
		// The -1/720 margins pull the two scope buttons together by about a pixel. Java truncates
		// toward zero, so a 1440 px wide screen gives -2, a 720 px one -1, and a 540 px one 0.
		params4.rightMargin = screenWidth * -1/720;
		globalButton.setPadding(0, 0, 0, 10* screenHeight/1280);
				
		RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) playersList.getLayoutParams();
		params5.height = screenHeight * 535/1280;
		
		LinearLayout.LayoutParams params6 = (LinearLayout.LayoutParams) nationalButton.getLayoutParams();
		params6.leftMargin = screenWidth * -1/720;
		nationalButton.setPadding(0, 0, 0, 10* screenHeight/1280);
		
		// closeButton's params are fetched again here just to add its top margin.
		RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
		params7.topMargin = 20* screenHeight/1280;
	}
	
	/**
	 * Gives all five labels one pixel size, 28/1280 of screen height; for example, 1920 px gives
	 * 42 px.
	 */
	private void applyTypeface()
	{
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		int height = (screenHeight * 28) / 1280;
		titleText.setTypeface(Login.robotoTypeface);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, height);
		
		globalButton.setTypeface(Login.robotoTypeface);
		globalButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, height);
		
		nationalButton.setTypeface(Login.robotoTypeface);
		nationalButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, height);
		
		yourPositionText.setTypeface(Login.robotoTypeface);
		yourPositionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, height);
		
		top5PlayersText.setTypeface(Login.robotoTypeface);
		top5PlayersText.setTextSize(TypedValue.COMPLEX_UNIT_PX, height);
	}

	@Override
	public void onClick(View view) 
	{
		switch (view.getId()) {
		case R.id.btnClose:
			finish();
			break;
		// Picking a scope selects "your position" and resets the key to "user". The active button
		// is made unclickable, so tapping it again sends nothing.
		case R.id.btnGlobal:
			yourPositionText.setSelected(true);
			top5PlayersText.setSelected(false);
			nationalButton.setSelected(false);
			globalButton.setSelected(true);
			
			nationalButton.setClickable(true);
			globalButton.setClickable(false);
			yourPositionText.setClickable(true);
			top5PlayersText.setClickable(true);
			
			rankingScope = "user";
			Logger.logInfo("HallOfFame", "_HALL_OF_FAME onClick() size : " + globalPlayers.size());
					requestRanking("global");
		    break;
		case R.id.btnNational:
			yourPositionText.setSelected(true);
			top5PlayersText.setSelected(false);
			nationalButton.setSelected(true);
			globalButton.setSelected(false);
			
			nationalButton.setClickable(false);
			globalButton.setClickable(true);
			yourPositionText.setClickable(true);
			top5PlayersText.setClickable(true);
			
			rankingScope = "user";
			Logger.logInfo("HallOfFame", "_HALL_OF_FAME onClick() size : " + nationalPlayers.size());
					requestRanking("national");
			break;
		// Keeps the current scope, judged from nationalButton's selected state, and re-requests it
		// to read the "user" key.
		case R.id.yourPosition:
			yourPositionText.setSelected(true);
			top5PlayersText.setSelected(false);
			rankingScope = "user";
			
			nationalButton.setClickable(true);
			globalButton.setClickable(true);
			yourPositionText.setClickable(false);
			top5PlayersText.setClickable(true);
			
			if (nationalButton.isSelected())
			requestRanking("national"); 
			else
				requestRanking("global");
			break;
		// Keeps the current scope, judged from globalButton's selected state, and reads the "top"
		// key of the reply.
		case R.id.Top5Players:
			yourPositionText.setSelected(false);
			top5PlayersText.setSelected(true);
			rankingScope = "top";
			
			nationalButton.setClickable(true);
			globalButton.setClickable(true);
			yourPositionText.setClickable(true);
			top5PlayersText.setClickable(false);
			
			if (globalButton.isSelected())
				requestRanking("global");
			else{
				requestRanking("national");}
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hall_of_fame);
		
		gameSocket= new SocketConnection();
		
		bindViews();
		
		// The handler may still exist from an earlier instance if onDestroy has not yet cleared
		// it. In that case it is kept.
		if(hallHandler == null)
			initHandler();
		SocketConnection.setActivity(HallOfFame.this);
		
		setClickListeners();
		scaleLayout();
		applyTypeface();
		
		// Default view is global scope on the "your position" tab. The first request goes out
		// immediately; the socket gets this handler in onResume, which follows onCreate.
		yourPositionText.setSelected(true);
		globalButton.setSelected(true);
		nationalButton.setSelected(false);
		progressDialog = new ProgressDialog(HallOfFame.this);
		globalButton.setClickable(false);
		requestRanking("global");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static handler makes the next instance build one bound to itself.
		// Dismissing the dialog avoids leaving its window attached after the activity ends.
		hallHandler = null;
		if(progressDialog != null && progressDialog.isShowing()){
			try {
				progressDialog.dismiss();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
		SocketConnection.setActivity(HallOfFame.this);
		// Re-points the socket's owner, context and handler at this instance on each resume, so
		// replies land in this activity's list.
		if(hallHandler == null) 
		initHandler();
		gameSocket.ownerActivity = HallOfFame.this;
		gameSocket.context = this;
		gameSocket.setHandler(hallHandler);
	}
	
	private void bindViews()
	{
		titleText = (TextView) findViewById(R.id.txtTitle);
		mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
		backgroundHolder = (RelativeLayout) findViewById(R.id.backgroundImageHolder);
		closeButton = (ImageView) findViewById(R.id.btnClose);
		gridOptions = (LinearLayout) findViewById(R.id.gridOptions);
		globalButton = (Button) findViewById(R.id.btnGlobal);
		nationalButton = (Button) findViewById(R.id.btnNational);
		playersList = (ListView) findViewById(R.id.playersGrid);
		containerSwitcher = (LinearLayout) findViewById(R.id.ContainerSwitcher);
		top5PlayersText = (TextView) findViewById(R.id.Top5Players);
		imageUp = (ImageView) findViewById(R.id.imgUp);
		yourPositionText = (TextView) findViewById(R.id.yourPosition);
	}
	
	/**
	 * Sends event "req" with payload {"en":"HOF","data":{"type":scopt}}, where scopt is "global"
	 * or "national". Build or send errors are only logged.
	 */
	private void requestRanking(String scopt)
	{
		try{
			JSONObject data = new JSONObject();
			JSONObject payload = new JSONObject();

			data.put("type", scopt);
			payload.put("data", data);
			payload.put("en", "HOF");
			SocketConnection.sendEvent("req", payload);
		}catch (Exception e) {
			Logger.logInfo("HallOfFame","_HALL_OF_FAME error : " + e);
			e.printStackTrace();
		}
	}
	
	public HallOfFame() {
	}

}
