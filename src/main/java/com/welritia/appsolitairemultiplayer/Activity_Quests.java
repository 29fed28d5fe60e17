/*
 * Runs the quest screen with three tabs: daily and lifetime quests in a RecyclerView, and a
 * one-time panel of checkable tasks with a reward button. onCreate and the tab clicks show a
 * progress dialog and send a "req" event through the static SocketConnection.sendEvent. Replies
 * arrive as Messages on messageHandler, and the what code picks the update: 238 fills the one-time
 * panel, 213 refills the quest list, 244 sets the tab badges, and 1125/1126 open a Facebook share
 * dialog. The handler is built in onCreate, rebuilt in onResume if onDestroy nulled it, and handed
 * to the SocketConnection instance each time. Several clicks post a code to home.mainHandler and
 * close the screen.
 */
package com.welritia.appsolitairemultiplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.QuestsAdapter;
import app.adapter.Quest;

import utils.Logger;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The quest screen has daily, lifetime and one-time tabs. It sends quest requests through
 * SocketConnection and updates views from replies delivered to the static messageHandler.
 */
public class Activity_Quests extends Activity implements View.OnClickListener {

	TextView		titleText, installText, secondTaskText, sharePostText, likeText, tournamentText, collectRewardText, customQuestMessage;
	TextView		oneTimeCountText, dailyCountText, lifetimeCountText;
	
	Button			dailyButton, lifetimeButton, oneTimeButton;
	RecyclerView		questsGrid;
	QuestsAdapter		questAdapter;
	/**
	 * The same list object is passed to QuestsAdapter, so it is always cleared and refilled in
	 * place, never replaced, or the adapter would keep showing the old list.
	 */
	ArrayList<Quest>	quests;
	/**
	 * Holds only the most recent Quest built in the 213 loop; each entry overwrites it before
	 * being added to quests.
	 */
	Quest			currentQuest;
	
	SocketConnection requestManager;
	RelativeLayout		mainContainer, layoutContainer;
	LinearLayout gridOptions, checkboxContainer;
	FrameLayout		oneTimeContainer, questContainer;
	/**
	 * Read from the intent extra "index". A value of 1, or a missing extras bundle, opens the
	 * daily tab. Any other value, including the 0 that Bundle.getInt returns when the key is
	 * absent, opens the one-time tab.
	 */
	public int 		tabIndex;
	RadioButton 		installCheckBox, checkBox2, shareCheckBox, likeCheckBox, tournamentCheckBox;
	/**
	 * Static so other classes can post to it. It is nulled in onDestroy, and replies that arrive
	 * after that are not handled here until onResume builds a new one.
	 */
	public static	Handler messageHandler;
	private static ProgressDialog progressDialog;
	/**
	 * Collects share-dialog results. It must exist before shareToFacebook registers its callback,
	 * and it only sees results that onActivityResult passes to it.
	 */
	CallbackManager callbackManager;
	/**
	 * Set from the "done" field of a 238 reply. A value of 1 keeps the reward button disabled
	 * whatever the task states are.
	 */
	int 			questDone=0;
	/**
	 * Static record of the list tab, "daily" or "life_time". Opening the one-time tab leaves it
	 * unchanged.
	 */
	public static String currentTab="";
	ImageView 	closeImage;
	/**
	 * Number of finished one-time tasks in the latest 238 reply. Only install and tournament are
	 * counted.
	 */
	int 			completedCount=0;

	/**
	 * When 1, a successful share sends cq_share or marks the second share, and then finishes. A
	 * 1126 reply sets it to 0, and nothing in this class sets it back to 1.
	 */
	private int shareRewardEnabled = 1;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		callbackManager.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Posts what 1314 to home.mainHandler and closes the screen, so the handling of that code
		// happens on the home screen.
		case R.id.textcq2 :
			Message message = new Message();
			message.what = 1314;
			home.mainHandler.sendMessage(message);
			finish();
			break;
		case R.id.textcq3 :
			// With an "FB" login it sends ResponseHolder.shareEvent and keeps the screen open, so
			// a share reply can reach messageHandler. Any other login type posts 1325 to
			// home.mainHandler and closes.
			if(SPreferenceManager.getLoginType().equals("FB")) {
				
				try {
					JSONObject object = new JSONObject();
					object.put(ProfileKeys.userIdKey, UserSession.userId);
					JSONObject object1 = new JSONObject();
					object1.put("data", object);
					object1.put("en", ResponseHolder.shareEvent);
					SocketConnection.sendEvent("req", object1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else {
				
				message = new Message();
				message.what = 1325;
				home.mainHandler.sendMessage(message);
				finish();
			}
			break;
		case R.id.textcq4:

			// Acts only for logins that are not "FB". For FB logins the click does nothing.
			if(!SPreferenceManager.getLoginType().equals("FB")) {
				message = new Message();
				message.what = 1314;
				home.mainHandler.sendMessage(message);
				finish();
			}
			break;
		case R.id.textcq5:
			message = new Message();
			message.what = 245;
			home.mainHandler.sendMessage(message);
			finish();
			break;
		case R.id.btnLifetime :
			questContainer.setVisibility(View.VISIBLE);
			oneTimeContainer.setVisibility(View.INVISIBLE);
			
			// The list is cleared before the request and the adapter is told at once. The 213
			// reply refills it.
			quests.clear();
			questAdapter.notifyDataSetChanged();
			
			// Selection is inverted here: the tab being opened is unselected and the other two are
			// selected. The opened tab is also made unclickable, so tapping it again cannot send a
			// duplicate request.
			dailyButton.setSelected(true);
			oneTimeButton.setSelected(true);
			lifetimeButton.setSelected(false);
			
			dailyButton.setClickable(true);
			oneTimeButton.setClickable(true);
			lifetimeButton.setClickable(false);
			
			requestQuests("life_time");
			currentTab="life_time";
			break;
		case R.id.btnDaily :
			questContainer.setVisibility(View.VISIBLE);
			oneTimeContainer.setVisibility(View.INVISIBLE);
			
			
			dailyButton.setSelected(false);
			lifetimeButton.setSelected(true);
			oneTimeButton.setSelected(true);
			
			dailyButton.setClickable(false);
			lifetimeButton.setClickable(true);
			oneTimeButton.setClickable(true);
			
			quests.clear();
			questAdapter.notifyDataSetChanged();
			
			requestQuests("daily");
			currentTab="daily";
			
			break;
		case R.id.imgClose : 
			
			finish();
			break;
		case R.id.btnOneTime :
			questContainer.setVisibility(View.INVISIBLE);
			oneTimeContainer.setVisibility(View.VISIBLE);
			quests.clear();
			questAdapter.notifyDataSetChanged();
			
			oneTimeButton.setSelected(false);
			dailyButton.setSelected(true);
			lifetimeButton.setSelected(true);
			
			oneTimeButton.setClickable(false);
			dailyButton.setClickable(true);
			lifetimeButton.setClickable(true);
			
			// Counters are reset before the CQ request so that nothing from an earlier view
			// carries over. The 238 reply sets them again.
			questDone=0;
			completedCount = 0;
			
			requestOneTimeQuests();
			break;
			
		// Only reachable when the 238 branch has made the button clickable. It sends CQ_claim,
		// then posts 2525 and closes without waiting for a reply.
		case R.id.CollectReward :
			
			try {
				JSONObject obj = new JSONObject();
				obj.put(ProfileKeys.userIdKey, UserSession.userId);
				JSONObject object = new JSONObject();
				object.put("data", obj);
				object.put("en", "CQ_claim");
				SocketConnection.sendEvent("req", object);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			Message message1=new Message();
			message1.what=2525;
			home.mainHandler.sendMessage(message1);
			finish();
			break;
		}
	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Created before any share dialog can be built, because shareToFacebook registers its
		// callback on this manager.
		callbackManager 				= CallbackManager.Factory.create();
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quests);
		
		
		bindViews();
		
		// Assigned to the static field, so it replaces any dialog left from an earlier instance
		// that was not nulled.
		progressDialog= new ProgressDialog(this);
		
		quests = new ArrayList<Quest>();
		
		requestManager = new SocketConnection();
		// The order matters: createMessageHandler runs before setHandler so that setHandler
		// receives a live handler and not null.
		SocketConnection.setActivity(this);
		createMessageHandler();
		requestManager.ownerActivity=Activity_Quests.this;
		requestManager.context=Activity_Quests.this;
		requestManager.setHandler(messageHandler);
		
		questContainer.setVisibility(View.VISIBLE);
		oneTimeContainer.setVisibility(View.INVISIBLE);
		
	
		try {
			// If there are no extras, getExtras returns null and getInt throws. The catch then
			// falls back to the daily tab.
			Bundle extra = getIntent().getExtras();
			tabIndex = extra.getInt("index");
		} catch (Exception e) {
			tabIndex = 1;
			e.printStackTrace();
		}
		
		if(tabIndex == 1) {

			questContainer.setVisibility(View.VISIBLE);
			oneTimeContainer.setVisibility(View.INVISIBLE);

			dailyButton.setSelected(false);
			lifetimeButton.setSelected(true);
			oneTimeButton.setSelected(true);

			quests.clear();

			// The request goes out before questAdapter is built further down. Both share the
			// quests list, so the 213 reply fills the list the adapter shows.
			requestQuests("daily");
			currentTab="daily";
			
			oneTimeButton.setClickable(true);
			dailyButton.setClickable(false);
			lifetimeButton.setClickable(true);

		} else {

			questContainer.setVisibility(View.INVISIBLE);
			oneTimeContainer.setVisibility(View.VISIBLE);

			quests.clear();

			oneTimeButton.setSelected(false);
			dailyButton.setSelected(true);
			lifetimeButton.setSelected(true);

			// The one-time panel is filled from the 238 reply. questsGrid is hidden on this tab.
			requestOneTimeQuests();
			
			oneTimeButton.setClickable(false);
			dailyButton.setClickable(true);
			lifetimeButton.setClickable(true);

		}
		
		
		// Built after the tab branch. This is why the branch calls only quests.clear() and not
		// notifyDataSetChanged.
		questAdapter 			= new QuestsAdapter(this, quests);
		LinearLayoutManager mLayoutManager 	= new LinearLayoutManager(getApplicationContext());
		questsGrid.setLayoutManager(mLayoutManager);
		questsGrid.setItemAnimator(new DefaultItemAnimator());
		questsGrid.setAdapter(questAdapter);
		
		// Runs last, after bindViews has filled every view field it resizes.
		applyLayoutSizes();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Nulling the static handler lets late replies find no handler here. onResume checks for
		// null and rebuilds it.
		messageHandler = null;
		quests.clear();
		dismissProgressDialog();
		// Dropped so that a later instance or a later showProgressDialog creates a fresh dialog
		// for its own activity.
		progressDialog = null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		
		SocketConnection.setActivity(this);
		// Only rebuilt after onDestroy has nulled it. Otherwise the handler from onCreate is kept
		// and passed to requestManager again below.
		if (messageHandler == null) {
			createMessageHandler();
		}

		requestManager.ownerActivity = Activity_Quests.this;
		requestManager.context = Activity_Quests.this;
		requestManager.setHandler(messageHandler);
		SocketConnection.setActivity(this);
		
		try {
			// Replays cached quest data as a 244 message, so the badge counts show without a new
			// request. Malformed JSON is caught and skipped.
			if(!AdManager.questData.equals("") && messageHandler != null) {
				Message message = new Message();
				message.what = 244;
				message.obj = new JSONObject(AdManager.questData);
				messageHandler.sendMessage(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Must run before applyLayoutSizes and before the handler touches any view, since those read
	 * these fields.
	 */
	private void bindViews() {
		mainContainer			= (RelativeLayout) findViewById(R.id.mainContainer);
		layoutContainer 		= (RelativeLayout) findViewById(R.id.layoutcontainer);
		gridOptions 			= (LinearLayout) findViewById(R.id.gridOptions);
		
		dailyButton 			= (Button) findViewById(R.id.btnDaily);
		lifetimeButton 			= (Button) findViewById(R.id.btnLifetime);
		oneTimeButton 			= (Button) findViewById(R.id.btnOneTime);
		
		dailyCountText 			= (TextView)findViewById(R.id.tvnoti1);
		lifetimeCountText 		= (TextView)findViewById(R.id.tvnoti2);
		oneTimeCountText 		= (TextView)findViewById(R.id.tvnoti3);
		
		questsGrid	 			= (RecyclerView) findViewById(R.id.questsGrid);
		titleText 				= (TextView) findViewById(R.id.txtTitle);
		closeImage				= (ImageView) findViewById(R.id.imgClose);
		customQuestMessage		= (TextView) findViewById (R.id.customquestmessage);
		
		oneTimeContainer 		= (FrameLayout) findViewById(R.id.OneTimeContainer);
		questContainer 			= (FrameLayout) findViewById(R.id.QuestContainer);
		checkboxContainer		= (LinearLayout) findViewById(R.id.checkboxContainer);
		
		collectRewardText 		= (TextView)findViewById(R.id.CollectReward);
		collectRewardText.setOnClickListener(this);
		lifetimeButton.setOnClickListener(this);
		dailyButton.setOnClickListener(this);
		oneTimeButton.setOnClickListener(this);
		closeImage.setOnClickListener(this);
		
		// The tab branch in onCreate later sets the final selected state for the chosen tab.
		dailyButton.setSelected(true);
		lifetimeButton.setSelected(false);
		
		installText				= (TextView)findViewById(R.id.textcq1);
		secondTaskText			= (TextView)findViewById(R.id.textcq2);
		sharePostText			= (TextView)findViewById(R.id.textcq3);
		likeText				= (TextView)findViewById(R.id.textcq4);
		tournamentText			= (TextView)findViewById(R.id.textcq5);
		
		installCheckBox			= (RadioButton)findViewById(R.id.chkcq1);
		checkBox2				= (RadioButton)findViewById(R.id.chkcq2);
		shareCheckBox			= (RadioButton)findViewById(R.id.chkcq3);
		likeCheckBox			= (RadioButton)findViewById(R.id.chkcq4);
		tournamentCheckBox		= (RadioButton)findViewById(R.id.chkcq5);
		
		// The task radio buttons only display progress. Making them unclickable means only the 238
		// reply changes their checked state.
		installCheckBox.setClickable(false);
		checkBox2.setClickable(false);
		shareCheckBox.setClickable(false);
		likeCheckBox.setClickable(false);
		tournamentCheckBox.setClickable(false);

		secondTaskText.setOnClickListener(this);
		sharePostText.setOnClickListener(this);
		likeText.setOnClickListener(this);
		tournamentText.setOnClickListener(this);


	}
	
	
	/**
	 * Scales every view from a 720x1280 design using SPreferenceManager's stored screen size. All
	 * math is integer, so results truncate. For example, on 1080x1920, mainContainer becomes
	 * 1080*700/720 = 1050 wide and 1920*840/1280 = 1260 high.
	 */
	private void applyLayoutSizes() {
		
		int width	=SPreferenceManager.screenWidth;
		int height	=SPreferenceManager.screenHeight;
		
		mainContainer.getLayoutParams().width 	=(width * 700)  / 720;
		mainContainer.getLayoutParams().height 	=(height * 840) / 1280;
		
		// Horizontal padding scales with width and vertical padding with height. At 1080x1920 this
		// gives 45, 90, 45, 105.
		layoutContainer.setPadding((width * 30)/720, (height * 60)/1280, (width * 30)/720, ((height * 70)/1280));
		((RelativeLayout.LayoutParams)layoutContainer.getLayoutParams()).topMargin = (height * 10)/1280;
		
		// Width derives from the scaled height to keep a 660:90 ratio. At height 1920 that is
		// 1920*90/1280 = 135, then 135*660/90 = 990.
		gridOptions.setPadding((width * 6)/720, (height * 4)/1280, (width * 6)/720, (height * 4)/1280);
		
		((RelativeLayout.LayoutParams)gridOptions.getLayoutParams()).width 		= ((height * 90)/1280 * 660) / 90;
		((RelativeLayout.LayoutParams)gridOptions.getLayoutParams()).height 	= (height * 90)/1280;
		
		((RelativeLayout.LayoutParams)gridOptions.getLayoutParams()).topMargin	= (height * 15)/1280;
		((LinearLayout.LayoutParams)dailyCountText.getLayoutParams()).width 	= (height * 35)/1280;
		((LinearLayout.LayoutParams)dailyCountText.getLayoutParams()).height 	= (height * 35)/1280;
		((LinearLayout.LayoutParams)dailyCountText.getLayoutParams()).leftMargin= (height * -37)/1280;
		((LinearLayout.LayoutParams)dailyCountText.getLayoutParams()).topMargin	= (height * -28)/1280;
		
		// both badges share one LayoutParams instance
		lifetimeCountText.setLayoutParams(dailyCountText.getLayoutParams());
		
		// The bottom padding lifts the tab labels. At height 1920 it is 15 px.
		lifetimeButton.setPadding(0, 0,0,(height * 10)/1280);
		dailyButton.setPadding(0, 0,0,(height * 10)/1280);
		oneTimeButton.setPadding(0, 0,0,(height * 10)/1280);
		
		((FrameLayout.LayoutParams)questsGrid.getLayoutParams()).height 		= (height * 580)/1280;
		((RelativeLayout.LayoutParams)oneTimeContainer.getLayoutParams()).height= (height * 580)/1280;
		
		((FrameLayout.LayoutParams)findViewById(R.id.icnmagiccq).getLayoutParams()).height	= (height * 339)/1280;
		((FrameLayout.LayoutParams)findViewById(R.id.icnmagiccq).getLayoutParams()).width	= (height * 339)/1280;
		((FrameLayout.LayoutParams)findViewById(R.id.icnmagiccq).getLayoutParams()).topMargin		=-(height * 70)/1280;
		((FrameLayout.LayoutParams)customQuestMessage.getLayoutParams()).topMargin 		= (height * 170)/1280;
		
		((FrameLayout.LayoutParams)checkboxContainer.getLayoutParams()).topMargin 		= (height * 220)/1280;
		
		
		titleText.setPadding(0, (height * 5)/1280, 0, 0);
		((RelativeLayout.LayoutParams)titleText.getLayoutParams()).width		= ((((height * 81)/1280) * 479) / 81);
		((RelativeLayout.LayoutParams)titleText.getLayoutParams()).height	= (height * 81)/1280;
		
		titleText.setPadding(0, (height * 5)/1280, 0, 0);
		
		((RelativeLayout.LayoutParams)titleText.getLayoutParams()).width 		= ((((height * 81)/1280) * 479) / 81);
		((RelativeLayout.LayoutParams)titleText.getLayoutParams()).height		= (height * 81)/1280;

		((RelativeLayout.LayoutParams)closeImage.getLayoutParams()).width 	= ((height * 68)/1280 * 68) / 68;
		((RelativeLayout.LayoutParams)closeImage.getLayoutParams()).height	= (height * 68)/1280;
		((RelativeLayout.LayoutParams)closeImage.getLayoutParams()).topMargin= (height * 20)/1280;
		
		((LinearLayout.LayoutParams)installText.getLayoutParams()).width 	= ((height * 47)/1280 * 271) / 47;
		((LinearLayout.LayoutParams)installText.getLayoutParams()).height	= (height * 47)/1280;
		
		((LinearLayout.LayoutParams)secondTaskText.getLayoutParams()).width 	= ((height * 47)/1280 * 271) / 47;
		((LinearLayout.LayoutParams)secondTaskText.getLayoutParams()).height	= (height * 47)/1280;
		
		((LinearLayout.LayoutParams)sharePostText.getLayoutParams()).width 	= ((height * 47)/1280 * 271) / 47;
		((LinearLayout.LayoutParams)sharePostText.getLayoutParams()).height	= (height * 47)/1280;
		
		((LinearLayout.LayoutParams)likeText.getLayoutParams()).width 	= ((height * 47)/1280 * 271) / 47;
		((LinearLayout.LayoutParams)likeText.getLayoutParams()).height	= (height * 47)/1280;
		
		((LinearLayout.LayoutParams)tournamentText.getLayoutParams()).width 	= ((height * 47)/1280 * 271) / 47;
		((LinearLayout.LayoutParams)tournamentText.getLayoutParams()).height	= (height * 47)/1280;
		
		// Only the height is set. The widths keep the values from the layout file.
		installCheckBox.getLayoutParams().height		= (height * 44)/1280;
		checkBox2.getLayoutParams().height		= (height * 44)/1280;
		shareCheckBox.getLayoutParams().height		= (height * 44)/1280;
		likeCheckBox.getLayoutParams().height		= (height * 44)/1280;
		tournamentCheckBox.getLayoutParams().height		= (height * 44)/1280;
		
		((LinearLayout.LayoutParams)collectRewardText.getLayoutParams()).width 	= ((height * 76)/1280 * 230) / 76;
		((LinearLayout.LayoutParams)collectRewardText.getLayoutParams()).height	= (height * 76)/1280;
		// At height 1920 the reward button is 114 high and 114*230/76 = 345 wide, with 12 px of
		// bottom padding.
		collectRewardText.setPadding(0, 0, 0, (height * 8)/1280);
		
		titleText.setText("Quests");
		dailyButton.setText("Daily");
		lifetimeButton.setText("LifeTime");
		
		titleText.setTypeface(Login.robotoTypeface);
		// Text sizes use COMPLEX_UNIT_PX, so scaledSize returns raw pixels and not sp.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(30));
		
		dailyButton.setTypeface(Login.robotoTypeface);
		dailyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(30));
		
		lifetimeButton.setTypeface(Login.robotoTypeface);
		lifetimeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(30));
		
		collectRewardText.setText("Collect Reward");
		collectRewardText.setTypeface(Login.robotoTypeface);
		collectRewardText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(25));
		
		customQuestMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(25));
		customQuestMessage.setTypeface(Login.robotoTypeface);
		
		dailyCountText.setTypeface(SPreferenceManager.getTypeface());
		dailyCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(23));
		lifetimeCountText.setTypeface(SPreferenceManager.getTypeface());
		lifetimeCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(23));
		oneTimeCountText.setTypeface(SPreferenceManager.getTypeface());
		oneTimeCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(23));
		
		oneTimeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(25));
		oneTimeButton.setTypeface(Login.robotoTypeface);
		oneTimeButton.setText("One Time");	
		
		installText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(20));
		installText.setTypeface(Login.robotoTypeface);
		installText.setText("Install game");
		
		secondTaskText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(20));
		// No text is set here, so this label keeps whatever the layout file gives it.
		secondTaskText.setTypeface(Login.robotoTypeface);

		sharePostText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(20));
		sharePostText.setTypeface(Login.robotoTypeface);
		sharePostText.setText("Share a Post");
		
		likeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(20));
		likeText.setTypeface(Login.robotoTypeface);
		likeText.setText("Like community page");
		
		tournamentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(20));
		tournamentText.setTypeface(Login.robotoTypeface);
		tournamentText.setText("Tournament Play");
		
	}
	
	/**
	 * Scales a size given for a 1280-pixel-high design to the real display height from
	 * getDisplayMetrics. The division is integer and happens before the float conversion. With
	 * height 1920 and size 25: 48000/1280 gives 37, returned as 37.0f, not 37.5.
	 */
	public float scaledSize(int size) {

		int height = getResources().getDisplayMetrics().heightPixels;
		float scaledVal = (height * size) / 1280;

		return scaledVal;

	}
	
	/**
	 * Every branch returns false, so Handler's own handleMessage also runs, and the base version
	 * does nothing. The handler binds to the looper of the thread that calls this method, which is
	 * the main thread from onCreate and onResume.
	 */
	private void createMessageHandler () {
		

		messageHandler = new Handler(new Handler.Callback() {
			@SuppressLint("SetTextI18n")
			@Override
			public boolean handleMessage(final Message msg) {
				
				if(msg.what == 238) {
					dismissProgressDialog();


					try {
						// Parsing msg.obj.toString() accepts either a JSONObject or a JSON string
						// as the payload. Any missing key throws, which leaves the panel partly
						// updated.
						JSONObject dataObj=new JSONObject(msg.obj.toString()).getJSONObject("data");

						String message ="Do this task and get <m> Magics and <c> Coins..!!";
								// With magic 5 and coin 100 the text reads "Do this task and get 5
								// Magics and 100 Coins..!!".
								message = message.replace("<m>",""+dataObj.getInt("magic"));
								message = message.replace("<c>",""+dataObj.getInt("coin"));

						customQuestMessage.setText(message);

						 questDone=dataObj.getInt("done");
						 if(questDone == 1) {
						 	collectRewardText.setClickable(false);
						 	collectRewardText.setAlpha(0.5f);
						 }
						 
						 // Reset for each reply, so repeated 238 replies do not add up.
						 completedCount = 0;
						 if(dataObj.getInt("gi") == 1) {
						 	installCheckBox.setAlpha(1.0f);
						 	installCheckBox.setChecked(true);
						 	completedCount = completedCount+1;
						 } else {
						 	installCheckBox.setAlpha(0.5f);
							installCheckBox.setChecked(false);
						 	
						 }
						
						// The install task label is always dimmed and unclickable, whether or not
						// "gi" is 1.
						installText.setAlpha(0.5f); 

						installText.setClickable(false);

						// With gp 2 and tgp 5 the label reads "Tournament Play (2/5)". The task
						// counts as complete only when the two numbers are exactly equal.
						tournamentText.setText("Tournament Play ("+dataObj.getInt("gp")
								+"/"+dataObj.getInt("tgp")+")");

						if(dataObj.getInt("gp") == dataObj.getInt("tgp")) {
							completedCount = completedCount+1;
							tournamentCheckBox.setAlpha(1.0f);
							tournamentCheckBox.setChecked(true);
							tournamentText.setClickable(false);
							tournamentText.setAlpha(0.5f);
						}  else {

							tournamentCheckBox.setAlpha(0.5f);
							tournamentCheckBox.setChecked(false);
						}
						
						// Only install and tournament add to completedCount, so this threshold
						// means both must be done. completedCount is reset to 0 at the start of
						// every 238 reply, so each reply counts its own tasks.
						if(completedCount >= 2) {
							collectRewardText.setClickable(true);
							collectRewardText.setAlpha(1.0f);
						}  else {
							collectRewardText.setClickable(false);
							collectRewardText.setAlpha(0.5f);
						}
						
						// Reapplied after the threshold step because that step may have enabled
						// the button. A claimed quest (done 1) stays disabled even when both tasks
						// are complete.
						if(questDone == 1) {
						 	collectRewardText.setClickable(false);
						 	collectRewardText.setAlpha(0.5f);
						 }
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if(msg.what == 213) {
					
					// The list and adapter are changed on the UI thread, as RecyclerView requires.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try {
								dismissProgressDialog();
								quests.clear();

								JSONArray array = new JSONObject(msg.obj.toString()).getJSONArray("data");

								// Any required key missing from an entry throws and ends the loop.
								// The quests added before it stay in the list, and the catch
								// notifies the adapter.
								for (int i = 0; i < array.length(); i++) {
									JSONObject object = array.getJSONObject(i);

									int rewardCoins = 0;
									int rewardMagic = 0;
									
									// coin and magic are optional and default to 0. Every other
									// field read below is required.
									if(object.has("coin"))
										rewardCoins = object.getInt("coin");
									
									if(object.has("magic"))
										rewardMagic = object.getInt("magic");
									

									currentQuest=  new Quest(
											object.getInt("b_claim"), 
											object.getInt("c_t"), 
											object.getInt("claim"), 
											object.getString("f_name"), 
											rewardCoins, 
											rewardMagic, 
											object.getInt("mid"), 
											object.getString("sub_type"), 
											object.getString("tag"), 
											object.getString("time"), 
											object.getString("type"), 
											object.getInt("won_remain"), 
											object.getInt("won_total"));
									
									quests.add(currentQuest);
								}
								
								// If the array is empty the list stays cleared, and the adapter is
								// told so the view empties.
								questAdapter.notifyDataSetChanged();
							} catch (Exception e) {
								e.printStackTrace();
								questAdapter.notifyDataSetChanged();
							}
						}
					});
					
					
				} else if(msg.what == 244) {

					Logger.logInfo("Activity_Quests","quest_complete ");
					try {
						JSONObject object=new JSONObject(msg.obj.toString());

						// Both counts are required. If either is missing, the exception skips
						// every badge update.
						int dailyCount = object.getJSONObject("data").getInt("dqcount");
						int lifeTimeCount = object.getJSONObject("data").getInt("lqcount");

						Logger.logInfo("Activity_Quests","quest_complete set");
						
						// Only the daily and lifetime badges are set. oneTimeCountText is not
						// changed by this reply.
						dailyCountText.setText(dailyCount+"");
						lifetimeCountText.setText(lifeTimeCount+"");
						
						// A count of zero hides the badge instead of showing "0".
						if(dailyCount == 0 ) {
							dailyCountText.setVisibility(View.INVISIBLE);
						} else {
							dailyCountText.setVisibility(View.VISIBLE);
						}
						
						if(lifeTimeCount == 0 ) {
							lifetimeCountText.setVisibility(View.INVISIBLE);
						} else {
							lifetimeCountText.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if(msg.what == 1126) {

						try {
							Logger.logInfo("Activity_Quests","Handling post..............! "+msg.what);

							JSONObject object 	= new JSONObject(msg.obj.toString()).getJSONObject("data");
							String url=object.getString("image");
							String msgS=object.getString("caption");
							String descr=object.getString("description");
							if(msg.what == 1126)
							{	
								// Turning the reward off before sharing means a successful share
								// from this reply neither sends cq_share nor closes the screen.
								shareRewardEnabled = 0;
							}
							
							shareToFacebook(url, AdManager.getShareUrl(),msgS, descr);

							
							// The dialog is dismissed after shareToFacebook returns. The share
							// dialog shows independently of it.
							dismissProgressDialog();
						} catch (Exception e) {
							e.printStackTrace();

					}
				} else if(msg.what == 1125) {

					try {
						Logger.logInfo("Activity_Quests","Handling post..............! "+msg.what);
						
						JSONObject object 	= new JSONObject(msg.obj.toString()).getJSONObject("data");
						// These keys ("images", "title") differ from the 1126 payload ("image",
						// "caption"). Only the link from AdManager.getShareUrl() ends up in
						// the shared content.
						String url=object.getString("images");
						String msgS=object.getString("title");
						String descr=object.getString("description");
						// The link from AdManager.getShareUrl() is what is shared. The three
						// payload strings only reach the log call in shareToFacebook.
						shareToFacebook(url, AdManager.getShareUrl(),msgS, descr);
						

						dismissProgressDialog();
					} catch (Exception e) {
						e.printStackTrace();
						
					}
				 
				} else if(msg.what == RequestCodes.R_ERROR) {

					if(msg.obj.toString() != null) {

						// Sends the error payload to Activity_LoginWithAnotherDevice under "DATA"
						// and does not close this screen.
						Intent intent = new Intent(Activity_Quests.this, Activity_LoginWithAnotherDevice.class);
						intent.putExtra("DATA", msg.obj.toString());
						startActivity(intent);
					}
				}
				
				else if(msg.what == 10184) {
					// Lets another component show this screen's progress dialog by posting 10184.
					showProgressDialog();
				}
				return false;
			}
		});
	}
	


	/**
	 * Sends {"en":"CQ","data":{userIdKey: userId}}. The one-time panel is filled in the 238 branch
	 * of messageHandler.
	 */
	public void requestOneTimeQuests() {
		
		try {
			
			showProgressDialog();
			
			JSONObject object = new JSONObject();
			object.put(ProfileKeys.userIdKey, UserSession.userId);
			JSONObject object1 = new JSONObject();
			object1.put("data", object);
			object1.put("en", "CQ");
			SocketConnection.sendEvent("req", object1);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
 	
	/**
	 * The type is "daily" or "life_time" from the callers here. The list is refilled by the 213
	 * branch, which also dismisses the progress dialog shown here.
	 */
	public void requestQuests(String type) {
		
		try {
			
			showProgressDialog();
			
			JSONObject object = new JSONObject();
			object.put("type", type);
			object.put(ProfileKeys.userIdKey, UserSession.userId);
			JSONObject object1 = new JSONObject();
			object1.put("data", object);
			object1.put("en", PrefKeys.questListKey);
			SocketConnection.sendEvent("req", object1);
			

				}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only link is placed in ShareLinkContent. url is used only in the log line, and message and
	 * description are not used here.
	 */
	private void shareToFacebook(String url,String link,String message,String description) {

		Logger.logInfo("Activity_Quests", url + "_SHARE hello............" + link);
		Logger.logInfo("Activity_Quests", "FreeMagicReward:::::::::::" + FreeMagicReward.status);
		
		ShareDialog dialog = new ShareDialog(this);
		 dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
		 	@Override
		 	public void onSuccess(Sharer.Result result) {
		 		if(shareRewardEnabled == 1) {
					try {
			 			// The first successful share sends cq_share and sets firstShareDone. The
			 			// second only sets secondShareDone. Later shares skip both, but the screen
			 			// still closes.
			 			if(SPreferenceManager.firstShareDone == 0) {
			
			 				SPreferenceManager.firstShareDone = 1;

			 				JSONObject object = new JSONObject();
			 				// The user id goes under the literal key "userId" here, while other
			 				// requests use ProfileKeys.userIdKey.
			 				object.put("userId", UserSession.userId);
			 				JSONObject event = new JSONObject();
			 				event.put("data", object);
			 				event.put("en", "cq_share");
			 				SocketConnection.sendEvent("req", event);
			 			} else if(SPreferenceManager.secondShareDone == 0) {
			 				// for second time

			 				SPreferenceManager.secondShareDone = 1;
			 			}
			 			finish();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
		 	}
		
		 	@Override
		 	public void onCancel() {
		 		// Cancel and error only log. The screen stays open and no flag changes.
		 		Logger.logInfo("Activity_Quests", "_SHARE onCancel : ");
		 	}
		
		 	@Override
		 	public void onError(FacebookException error) {
		 		Logger.logInfo("Activity_Quests", "_SHARE onError : " + error);
		 	}
		 });
		 
		 // If the share dialog cannot show link content, nothing is shown and no callback fires.
		 if (ShareDialog.canShow(ShareLinkContent.class)) {
		 	ShareLinkContent linkContent = new ShareLinkContent.Builder()
		 	.setContentUrl(Uri.parse(link))
		 	.build();
		 	
		 	dialog.show(linkContent);
		 }
		
		}


	/**
	 * Recreates the dialog if onDestroy nulled it. The isFinishing check avoids showing it on a
	 * closing activity, and the isShowing check avoids showing it twice when requests overlap.
	 */
	private void showProgressDialog(){
		try 
		{
			if(progressDialog==null)
				progressDialog=new ProgressDialog(this);
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			if(!isFinishing()){
				if(!progressDialog.isShowing())
					progressDialog.show();
			}
		} 
		catch (Exception e) 
		{
			Logger.logInfo("Activity_Quests", "showProgressDialog == EXP == "+e);
			e.printStackTrace();
		}
	}

	/**
	 * Safe to call when the dialog was never created or is already hidden. Exceptions are only
	 * logged.
	 */
	private void dismissProgressDialog()
	{
		try 
		{
			if(progressDialog!=null)
			{
				if(progressDialog.isShowing())
					progressDialog.dismiss();
			}
		} 
		catch (Exception e) 
		{
			Logger.logInfo("Activity_Quests", "closeProgressDialog == EXP == "+e);
			e.printStackTrace();
		}
	}

	}
