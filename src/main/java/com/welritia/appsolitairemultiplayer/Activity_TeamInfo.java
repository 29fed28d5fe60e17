/*
 * Shows one team's details: its name, score and leaderboard position, the leader's picture, level
 * icon, name and points, and a list of members. All of it is parsed from a JSON string passed in
 * the "DATA" intent extra. onCreate binds the views and sizes them against a 720x1280 reference
 * screen, then sets fonts and fills them from the JSON. It then creates a public static handler
 * through which messages can show or dismiss a progress dialog. onResume points a SocketConnection
 * at Activity_Team's current instance and message handler, and finish and onDestroy set the static
 * handler back to null.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TeamMemberInfoAdapter;
import model.MemberInfo;
import utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_TeamInfo extends Activity	implements View.OnClickListener {
	
	/**
	 * Null until initHandler runs at the very end of onCreate, and null again after finish or
	 * onDestroy.
	 */
	public static Handler handler;
	/**
	 * Its owner activity, context and handler are taken from Activity_Team in onResume, not from
	 * this screen.
	 */
	SocketConnection teamDataLoader;

	/**
	 * The same list object is handed to the adapter in onCreate, so adding to it and calling
	 * notifyDataSetChanged is what updates the RecyclerView.
	 */
	ArrayList<MemberInfo> members;
	MemberInfo member;
	public TextView teamNameText;
	TextView teamNameLabel, leaderboardLabel, rankText, scoreLabel, scoreText, leaveText, leaderCrownText, userNameText, userScoreText, memberText, headerLabel, joinText;
	ImageView userPicView,userLevelView,closeButton;
	
	RelativeLayout infoPart1Layout, infoPart2Layout, adminInfoLayout, memberInfoLayout;
	
	RecyclerView memberList;
	TeamMemberInfoAdapter memberAdapter;
	
	/**
	 * Created in onCreate and reused; it is shown only by message 10188 and closed by message
	 * 10189 or by onDestroy.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Built in onCreate with memory and disc caching, exact scaling and a rounded-corner displayer
	 * of radius 5.
	 */
	private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

	
	/**
	 * Must run after setContentView and before applyLayoutSizes, applyTypefaces and loadTeamData,
	 * which all dereference these fields. Most text views get this activity as click listener, but
	 * onClick acts only on the close button.
	 */
	private void bindViews() {

		infoPart1Layout = (RelativeLayout) findViewById(R.id.teaminfopart1);
		infoPart2Layout = (RelativeLayout) findViewById(R.id.teaminfopart2);
		adminInfoLayout = (RelativeLayout) findViewById(R.id.admininfo);
		memberInfoLayout=(RelativeLayout) findViewById(R.id.rlMemberInfo);
		
		closeButton=(ImageView) findViewById(R.id.imgClose);
		closeButton.setOnClickListener(this);
		
		memberList = (RecyclerView) findViewById(R.id.memberlist);
		
		teamNameLabel = (TextView) findViewById(R.id.lblTeamNameI);
		teamNameLabel.setOnClickListener(this);
		
		teamNameText = (TextView) findViewById(R.id.txtTeamNameI);
		teamNameText.setOnClickListener(this);
		
		leaderboardLabel = (TextView) findViewById(R.id.lblLeaderboardtext);
		leaderboardLabel.setOnClickListener(this);
		
		rankText = (TextView) findViewById(R.id.txtLeaderboardRank);
		rankText.setOnClickListener(this);
		
		scoreLabel = (TextView) findViewById(R.id.lblScoreI);
		scoreLabel.setOnClickListener(this);
		
		scoreText = (TextView) findViewById(R.id.txtScoreI);
		scoreText.setOnClickListener(this);
		
		leaveText = (TextView) findViewById(R.id.txtLeave);
		leaveText.setOnClickListener(this);
		
		leaderCrownText = (TextView) findViewById(R.id.LeaderCrowon);
		leaderCrownText.setOnClickListener(this);
		
		userNameText = (TextView) findViewById(R.id.txtUserName);
		userNameText.setOnClickListener(this);
		
		userScoreText = (TextView) findViewById(R.id.txtUserScore);
		userScoreText.setOnClickListener(this);
		
		memberText = (TextView) findViewById(R.id.txtMember);
		memberText.setOnClickListener(this);
		
		joinText = (TextView) findViewById(R.id.txtJoin);
		joinText.setOnClickListener(this);
		
		headerLabel = (TextView) findViewById(R.id.lblHeader);
		headerLabel.setOnClickListener(this);
		
		userPicView=(ImageView) findViewById(R.id.imgUserPic);
		userLevelView=(ImageView) findViewById(R.id.imgUserLevel);
	}
	
	/**
	 * Message 10188 shows the loading dialog and 10189 dismisses it if it is showing; any other
	 * code is ignored. Returning false lets the Handler's own handleMessage run as well, which
	 * does nothing for a plain Handler.
	 */
	private void initHandler() {

		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				try {

					if (msg.what == 10188) {
						showLoading();
					} else if (msg.what == 10189) {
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

				} catch (Exception e) {

					Logger.logInfo("Activity_TeamInfo", "listenData == EXP == "
							+ e);
					e.printStackTrace();
				}
				return false;
			}
		});
	}
	/**
	 * Skipped while the activity is finishing, so no dialog window is attached to a screen that is
	 * going away. Because it is not cancelable, Back does not close it; only message 10189 or
	 * onDestroy does.
	 */
	private void showLoading() {

		if (progressDialog != null && !isFinishing()) {
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}
	
	/**
	 * Each height is screenHeight * n / 1280 and each width is derived from it by a fixed aspect
	 * ratio, with integer division truncating at every step. For a 1920-pixel-high screen the main
	 * container gets h = 1920*740/1280 = 1110 and w = 1110*700/740 = 1050.
	 */
	private void applyLayoutSizes() {
		int screenWidth = SPreferenceManager.screenWidth;
		int screenHeight = SPreferenceManager.screenHeight;
		int w, h, tm, lm;
		h = screenHeight * 740 / 1280;
		w = h * 700 / 740;
		findViewById(R.id.mainContainer).getLayoutParams().width = w;
		findViewById(R.id.mainContainer).getLayoutParams().height = h;
		
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) infoPart1Layout.getLayoutParams();
		h = screenHeight * 560 / 1280;
		w = h * 300 / 560;
		lp.width = w;
		lp.height = h;
		// A negative left margin that pulls the first panel left: -20 at 1280 pixels high, -30 at
		// 1920.
		lm = screenHeight * -20/1280;
		lp.leftMargin = lm;
		
		// LayoutParams here is the imported RelativeLayout.LayoutParams. This width alone scales
		// with screenWidth against 720, so a 720-wide screen gives 200.
		RelativeLayout.LayoutParams rp = (LayoutParams) leaderboardLabel.getLayoutParams();
		w = screenWidth * 200 / 720;
		tm = screenHeight * 30 / 1280;
		rp.width = w;
		rp.topMargin = tm;
		
		rp = (LayoutParams) rankText.getLayoutParams();
		// The height is 195 scaled and the width is 205/195 of it, so a 1280-high screen gives 205
		// by 195. The top padding of 60 scaled pushes the rank text down inside its badge.
		w = h = screenHeight * 195 / 1280;
		w = h * 205 / 195;
		rp.width = w;
		rp.height = h;
		rankText.setPadding(0, screenHeight*60/1280, 0, 0);
		
		rp = (LayoutParams) leaveText.getLayoutParams();
		h = screenHeight * 70 / 1280;
		w = h * 180 / 70;
		tm = screenHeight * 10/1280;
		rp.width = w;
		rp.height = h;
		rp.topMargin = tm;
		// For guest logins the leave button keeps the same size and top margin and also gets a
		// left margin of 67 scaled, 67 pixels at 1280 high.
		if (SPreferenceManager.getLoginType().equals("GUEST")) {
			rp = (LayoutParams) leaveText.getLayoutParams();
			rp.width = w;
			rp.height = h;
			rp.topMargin = tm;
			lm = screenHeight * 67/1280;
			rp.leftMargin = lm;
		}
		
		// second part has the same size as the first one
		lp = (LinearLayout.LayoutParams) infoPart2Layout.getLayoutParams();
		h = screenHeight * 560 / 1280;
		w = h * 300 / 560;
		lp.width = w;
		lp.height = h;
		lm = screenHeight * 20/1280;
		lp.leftMargin = lm;
		
		rp = (LayoutParams) adminInfoLayout.getLayoutParams();
		h = screenHeight *66/ 1280;
		w = h * 353/ 66;
		rp.width = w;
		rp.height = h;
		rp.topMargin = tm;
		
		rp = (LayoutParams) leaderCrownText.getLayoutParams();
		h = screenHeight *47/ 1280;
		w = h * 58/ 47;
		rp.width = w;
		rp.height = h;
		
		// The left margin scales with screenWidth and the top margin with screenHeight. frmLeft is
		// reused as the picture's right margin, and frmTop as the picture's top margin and the
		// level icon's bottom margin.
		RelativeLayout.LayoutParams frmUserInfo = (RelativeLayout.LayoutParams)  findViewById(R.id.frmUserInfo).getLayoutParams();
		h = screenHeight*59 / 1280;
		w = h * 58/59;
		frmUserInfo.height = h;
		frmUserInfo.width = w;
		int frmLeft = screenWidth * 5 / 720;
		frmUserInfo.leftMargin = frmLeft;
		int frmTop = screenHeight * 5 / 1280;
		frmUserInfo.topMargin = frmTop;

		FrameLayout.LayoutParams imgUserPic = (FrameLayout.LayoutParams) userPicView.getLayoutParams();
		h = screenHeight * 40 / 1280;
		// The factor 40/40 leaves the picture square.
		w = h * 40 / 40;
		imgUserPic.height = h;
		imgUserPic.width = w;
		imgUserPic.rightMargin = frmLeft;
		imgUserPic.topMargin = frmTop;

		FrameLayout.LayoutParams imgUserLevel = (FrameLayout.LayoutParams) userLevelView.getLayoutParams();
		h = screenHeight * 21 / 1280;
		w = h * 19 / 21;
		imgUserLevel.height = h;
		imgUserLevel.width = w;
		imgUserLevel.topMargin = screenHeight * 30 / 1280;
		imgUserLevel.leftMargin = screenHeight * 3 / 1280;
		
		rp = (LayoutParams) memberInfoLayout.getLayoutParams();
		h = screenHeight*384 / 1280;
		w = h * 354/384;
		rp.height = h;
		rp.width = w;
		imgUserLevel.bottomMargin = frmTop;

		rp = (LayoutParams) memberText.getLayoutParams();
		h = screenHeight * 2 / 1280;
		rp.topMargin = h;
		
		rp = (LayoutParams) memberList.getLayoutParams();
		h = screenHeight * 6 / 1280;
		rp.topMargin = h;
		
		// The invite button gets the same size and top margin as the leave button.
		rp = (LayoutParams) joinText.getLayoutParams();
		h = screenHeight * 70 / 1280;
		w = h * 180 / 70;
		tm = screenHeight * 10/1280;
		rp.width = w;
		rp.height = h;
		rp.topMargin = tm;
		
		TextView titleText = (TextView) findViewById(R.id.txtTitle);
		titleText.setTypeface(SPreferenceManager.getTypeface());
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(30));
		titleText.setText(getString(R.string.team));
		rp = (LayoutParams) titleText.getLayoutParams();
		h = screenHeight * 81 / 1280;
		w = h * 479 / 81;
		rp.width = w;
		rp.height = h;
		rp = (LayoutParams) closeButton.getLayoutParams();
		h = screenHeight * 68 / 1280;
		w = h * 66 / 68;
		rp.width = w;
		rp.height = h;
		tm = screenHeight * 10 / 1280;
		rp.topMargin = tm;
	}

	/**
	 * Clearing the static field after super.finish stops messages from being posted to this
	 * screen's handler once it is closing.
	 */
	@Override
	public void finish() {
		super.finish();
		handler = null;
	}

	/**
	 * Only the close button is handled; clicks on the other registered views fall through the
	 * switch.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.imgClose:
			finish();
			break;
		}
	}

	
	
	/**
	 * Order matters here. The dialog exists before any handler message can arrive, and members is
	 * created before the adapter that shares it. bindViews precedes sizing and data loading, and
	 * because the handler is created last, it is still null while loadTeamData runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teaminfo);
		
		progressDialog = new ProgressDialog(this);
		
		members = new ArrayList<MemberInfo>();
		
		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builders = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
		builders.cacheInMemory(true);
		builders.cacheOnDisc(true);
		builders.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
		builders.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5));
		displayOptions = builders.build();
		
		bindViews();
		
		
		teamDataLoader = new SocketConnection();
		
		// The adapter receives the same members list that loadTeamData fills.
		memberAdapter = new TeamMemberInfoAdapter(this, members,true);
		
		LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
		memberList.setLayoutManager(llm);
		memberList.setItemAnimator(new DefaultItemAnimator());
		memberList.setAdapter(memberAdapter);
		
		
		applyLayoutSizes();
		// apply font settings
		applyTypefaces();
		loadTeamData();
		// init handler
		initHandler();
	}
	
	/**
	 * The dialog is dismissed before super.onDestroy so it is not left attached to the destroyed
	 * window.
	 */
	@Override
	protected void onDestroy() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
		handler = null;
	}
	
	
	/**
	 * Runs on every resume. If Activity_Team.activeInstance is null, ownerActivity is set to null,
	 * the next line throws and the exception is printed, leaving the context and handler
	 * unchanged.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	 	 try {
			teamDataLoader.ownerActivity = Activity_Team.activeInstance;
			teamDataLoader.context = Activity_Team.activeInstance.getApplicationContext();
			teamDataLoader.setHandler(Activity_Team.messageHandler);
	
		} catch (Exception  e) {
			e.printStackTrace();
		}
	 
		
	}

	/**
	 * Expects data.userInfo as an array of objects with _id, un, tpoint, pp and level; data.name,
	 * score and position; and data.admininfo with pp, level, un and tpoint. A missing extra or key
	 * throws into the catch, and every view after the failing step keeps its layout text.
	 */
	public void loadTeamData(){
		try{
			
			Bundle bundle=getIntent().getExtras();
			String data=bundle.getString("DATA");
			JSONObject jsnOBJ=new JSONObject(data);
			
			JSONArray arrMembers = jsnOBJ.getJSONObject("data").getJSONArray("userInfo");
			for(int i=0;i<arrMembers.length();i++){
				JSONObject jsnOBJMembers=arrMembers.getJSONObject(i);
				
				String _id=jsnOBJMembers.getString("_id");
				String username=jsnOBJMembers.getString("un");
				String score=jsnOBJMembers.getString("tpoint");
				String imgPath=jsnOBJMembers.getString("pp");
				String imgLvl=jsnOBJMembers.getString("level");
				member=new MemberInfo(_id, username, score, imgPath, imgLvl);
				
				// If an entry fails part-way through, the earlier members stay in the list, and
				// the adapter is notified of them from the catch block.
				members.add(member);
			}
			memberAdapter.notifyDataSetChanged();
			
			// Android's JSONObject.getString also returns numeric values as their text, so score
			// and position may arrive as numbers.
			teamNameText.setText(jsnOBJ.getJSONObject("data").getString("name"));
			scoreText.setText(jsnOBJ.getJSONObject("data").getString("score"));
			rankText.setText(jsnOBJ.getJSONObject("data").getString("position"));
			
			String imgUrl = jsnOBJ.getJSONObject("data").getJSONObject("admininfo").getString("pp");
			// A pp value containing "https" is used as a full URL. Anything else is treated as a
			// path on AdManager.imageServerUrl, so "avatars/1.png" loads imageServerUrl +
			// "avatars/1.png".
			if (imgUrl.contains("https")) {
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imgUrl, userPicView, displayOptions);
			} else {
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(AdManager.imageServerUrl + imgUrl, userPicView, displayOptions);
			}
			
			String lvlImg = jsnOBJ.getJSONObject("data").getJSONObject("admininfo").getString("level");
			// The level image path is always prefixed with the image server URL.
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(AdManager.imageServerUrl + lvlImg, userLevelView, displayOptions);
			userNameText.setText(jsnOBJ.getJSONObject("data").getJSONObject("admininfo").getString("un"));
			userScoreText.setText(jsnOBJ.getJSONObject("data").getJSONObject("admininfo").getString("tpoint"));
			
			
		}catch (Exception e) {
			e.printStackTrace();
			memberAdapter.notifyDataSetChanged();
		}
		
	}
	/**
	 * Every size goes through scaleToScreen, so 20 becomes 30 pixels on a 1920-high screen and 20
	 * pixels at 1280.
	 */
	public void applyTypefaces() {

		teamNameLabel.setTypeface(SPreferenceManager.getTypeface());
		teamNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));
		teamNameLabel.setText(getString(R.string.team).toUpperCase());
		
		teamNameText.setTypeface(SPreferenceManager.getTypeface());
		teamNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));
		
		leaderboardLabel.setTypeface(SPreferenceManager.getTypeface());
		leaderboardLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));
		leaderboardLabel.setText(getString(R.string.PLACE_IN_LEADERBOARD));
		
		rankText.setTypeface(SPreferenceManager.getTypeface());
		rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(30));
		
		scoreLabel.setTypeface(SPreferenceManager.getTypeface());
		scoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));
		scoreLabel.setText(getString(R.string.score).toUpperCase());
		
		scoreText.setTypeface(SPreferenceManager.getTypeface());
		scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));
		
		leaveText.setTypeface(SPreferenceManager.getTypeface());
		leaveText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(22));
		leaveText.setText(getString(R.string.leave).toUpperCase());
		
		headerLabel.setTypeface(SPreferenceManager.getTypeface());
		headerLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));
		headerLabel.setText(getString(R.string.leader));
		
		userNameText.setTypeface(SPreferenceManager.getTypeface());
		userNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));
		
		userScoreText.setTypeface(SPreferenceManager.getTypeface());
		userScoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));
		
		memberText.setTypeface(SPreferenceManager.getTypeface());
		memberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(30));
		memberText.setText(getString(R.string.member));
		
		joinText.setTypeface(SPreferenceManager.getTypeface());
		joinText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(22));
		joinText.setText(getString(R.string.invite));
	}

	/**
	 * Uses the live display metrics rather than SPreferenceManager.screenHeight, and the integer
	 * division truncates before the result becomes a float. A 1080-high screen with 20 gives
	 * 21600/1280 = 16.875, returned as 16.0.
	 */
	public float scaleToScreen(int resSize) {
		
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		int size = screenHeight * resSize / 1280;
		return size;
	}

}
