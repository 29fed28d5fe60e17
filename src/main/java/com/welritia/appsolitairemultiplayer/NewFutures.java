/*
 * Shows a popup screen with three blocks, each an icon, a title and a description, under a ribbon
 * text, and closes only through one image button. onCreate inflates the layout and calls
 * initViews, which looks up the views, hooks the close click and then runs layoutViews to size
 * everything and fill in texts, fonts and text sizes. All sizes are scaled from a 720 by 1280
 * design: heights from the screen height over 1280, a few horizontal margins from the width over
 * 720, and most widths derived from their heights to keep each image's aspect ratio. Closing posts
 * a message with what = 1316 to home.mainHandler when that handler is set, then finishes.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NewFutures extends Activity implements View.OnClickListener
{

	TextView worldTourTitle, worldTourDescription;
	TextView friendsTitle,friendsDescription,questsTitle,questsDescription;
	TextView ribbonText;
	ImageView worldTourIcon,friendsIcon,questsIcon,closeButton,line1,line2;
	

	private void initViews()
	{
		
		worldTourTitle=(TextView)findViewById(R.id.txtworldtourtitle);
		worldTourDescription=(TextView)findViewById(R.id.txtworldtourdis);
		
		friendsTitle=(TextView)findViewById(R.id.txtfriendstitle);
		friendsDescription=(TextView)findViewById(R.id.txtfriendsdis);
		
		questsTitle=(TextView)findViewById(R.id.txtqueststitle);
		questsDescription=(TextView)findViewById(R.id.txtquestsdis);
		
		ribbonText=(TextView)findViewById(R.id.txtImgRibbon);
		

		worldTourIcon=(ImageView)findViewById(R.id.icnworldtour);
		questsIcon=(ImageView)findViewById(R.id.icnquests);
		friendsIcon=(ImageView)findViewById(R.id.icnfriends);
		
		closeButton=(ImageView)findViewById(R.id.imgclose);
		
	
		// Only the close image gets a click listener; the icons and texts do nothing when tapped.
		closeButton.setOnClickListener(this);
		
		// Must come after the lookups, since layoutViews reads these fields straight away.
		layoutViews();
	}
	
	/**
	 * Edits the LayoutParams objects the views already hold, in place; it runs from onCreate
	 * before the first layout pass, so the new sizes are used without calling setLayoutParams.
	 */
	public void layoutViews()
	{
		int screenWidth=getResources().getDisplayMetrics().widthPixels;
		int screenHeight=getResources().getDisplayMetrics().heightPixels;
	
		int w,h;
		
		FrameLayout.LayoutParams  params=(FrameLayout.LayoutParams)findViewById(R.id.firstFrame).getLayoutParams();
		// Multiplying before dividing keeps integer truncation to the last step: at height 1920, h
		// = 550*1920/1280 = 825 and w = 720*825/550 = 1080.
		h=((550*screenHeight)/1280);
		w=(720*h)/550;
		params.width=w;
		params.height=h;
		
		
		RelativeLayout.LayoutParams params2=(RelativeLayout.LayoutParams)worldTourIcon.getLayoutParams();
		h=(126*screenHeight)/1280;
		// The three icons share one size: at height 1920, h = 189 and w = 135*189/126 = 202 after
		// truncation.
		w=(135*h)/126;
		params2.width=w;
		params2.height=h;
		params2.topMargin=(20*screenHeight)/1280;
		
		params2=(RelativeLayout.LayoutParams)friendsIcon.getLayoutParams();
		params2.width=w;
		params2.height=h;
		params2.topMargin=(20*screenHeight)/1280;
		
		params2=(RelativeLayout.LayoutParams)questsIcon.getLayoutParams();
		params2.width=w;
		params2.height=h;
		params2.topMargin=(20*screenHeight)/1280;
		
		params2=(RelativeLayout.LayoutParams)worldTourTitle.getLayoutParams();
		h=(51*screenHeight)/1280;
		// This w, 298 at height 1920 (h = 76), is reused for all three description widths, so the
		// description blocks must stay after the titles to get the same width.
		w=(200*h)/51;
		params2.width=w;
		params2.height=h;
		params2.topMargin=(20*screenHeight)/1280;
		
		
		params2=(RelativeLayout.LayoutParams)friendsTitle.getLayoutParams();
		params2.width=w;
		params2.height=h;
		params2.topMargin=(20*screenHeight)/1280;
		
		params2=(RelativeLayout.LayoutParams)questsTitle.getLayoutParams();
		params2.width=w;
		params2.height=h;
		params2.topMargin=(20*screenHeight)/1280;
		
		params2=(RelativeLayout.LayoutParams)worldTourDescription.getLayoutParams();
		// Only widths are set for the descriptions; their heights stay as the layout gives them.
		params2.width=w;
		
		
		params2=(RelativeLayout.LayoutParams)questsDescription.getLayoutParams();
		params2.width=w;
		
		params2=(RelativeLayout.LayoutParams)friendsDescription.getLayoutParams();
		params2.width=w;
		
		
		
		
		FrameLayout.LayoutParams  params22=(FrameLayout.LayoutParams)ribbonText.getLayoutParams();
		h=(81*screenHeight)/1280;
		w=(479*h)/81;
		params22.width=w;
		params22.height=h;
		// A negative top margin lifts the ribbon up from its normal position by 20/1280 of the
		// screen height.
		params22.topMargin=-(20*screenHeight)/1280;
		ribbonText.setPadding(0,(5*screenHeight)/1280, 0,0);
		
		params22=(FrameLayout.LayoutParams)closeButton.getLayoutParams();
		// Square: width and height are both 80/1280 of the screen height, 120 pixels at height
		// 1920.
		params22.height=params22.width=(80*screenHeight)/1280;
		params22.topMargin=-(20*screenHeight)/1280;
		
		// line1 and line2 are looked up here, not in initViews, and must be found before their
		// params are read.
		line1=(ImageView)findViewById(R.id.line1);
		
		LinearLayout.LayoutParams params3=(LinearLayout.LayoutParams)line1.getLayoutParams();
		h=(331*screenHeight)/1280;
		// At height 1920, h = 496 and w = 2*496/331 = 2; at height 720, h = 186 and w = 1.
		w=(2*h)/331;
		params3.width=w;
		params3.height=h;
		// Horizontal margins scale with the screen width instead, 4/720 of it on each side.
		params3.leftMargin=(4*screenWidth)/720;
		params3.rightMargin=(4*screenWidth)/720;
		
		
		line2=(ImageView)findViewById(R.id.line2);
		
		LinearLayout.LayoutParams params4=(LinearLayout.LayoutParams)line2.getLayoutParams();
		params4.width=w;
		params4.height=h;
		params4.leftMargin=(4*screenWidth)/720;
		params4.rightMargin=(4*screenWidth)/720;
		
		
		
		
		worldTourDescription.setText(getString(R.string.separate_buddieas_hub));
		questsDescription.setText(getString(R.string.send_magic_to_your_friend_or_buddies));
		friendsDescription.setText(getString(R.string.message_or_chat_with_players_all_around));
		
		friendsTitle.setText(getString(R.string.chat));
		worldTourTitle.setText(getString(R.string.BUDDIES));
		questsTitle.setText(getString(R.string.MAGIC));
		
		ribbonText.setText(getString(R.string.new_exciting_feature));
		
		worldTourTitle.setTypeface(Login.robotoTypeface);
		friendsTitle.setTypeface(Login.robotoTypeface);
		questsTitle.setTypeface(Login.robotoTypeface);
		
		worldTourDescription.setTypeface(Login.robotoTypeface);
		questsDescription.setTypeface(Login.robotoTypeface);
		friendsDescription.setTypeface(Login.robotoTypeface);
		ribbonText.setTypeface(Login.robotoTypeface);
		
		// Sizes are given in raw pixels so the text scales with the screen height like the boxes,
		// not with the system font scale.
		worldTourDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleHeight(20));
		questsDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleHeight(20));
		friendsDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleHeight(20));
		worldTourTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleHeight(22));
		friendsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleHeight(22));
		questsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleHeight(22));
		ribbonText.setTextSize(TypedValue.COMPLEX_UNIT_PX,	scaleHeight(25));	
	}
	
	
	

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.imgclose:
			utils.Logger.logInfo("NewFutures", "_DAILY_BONUS : "+1316+" newfutures");
			Message m = new  Message();
			m.what = 1316;
			// The message is posted only when home.mainHandler is set; finish runs either way.
			if(home.mainHandler != null)
				home.mainHandler.sendMessage(m);
			finish();
			break;    

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newfuture);
		initViews();
		
		SocketConnection.setActivity(this);
	}
	
	
	@Override
	protected void onResume() {
	
		super.onResume();
		// Repeats the SocketConnection call from onCreate each time the activity comes back to the
		// front.
		SocketConnection.setActivity(this);
	}
	
	/**
	 * Converts a size on the 1280-high design to this screen: 20 becomes 30 at height 1920 and 11
	 * at height 720 (20*720/1280 = 11.25, truncated).
	 */
	public int scaleHeight(int pixelSize) {
		return(pixelSize *getResources().getDisplayMetrics().heightPixels/1280);
	}
	

}
