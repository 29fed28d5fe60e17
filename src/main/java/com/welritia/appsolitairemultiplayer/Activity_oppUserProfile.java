/*
 * Shows an opponent's profile screen. onCreate loads the opp_profile layout, binds views in
 * findViews and builds the shared image options. It then fills the text and images from the JSON
 * string in ResponseHolder.opponentProfileJson and scales every view's size and margins against a
 * 720x1280 reference layout. That order matters, because loadUserDetails and adjustLayoutSizes
 * both read fields that findViews and onCreate set. Two static fields are shared with the rest of
 * the app. profileVisible is true from onCreate until onDestroy or until a winner message closes
 * the screen. uiHandler exists only between onResume and onPause, and while it exists it turns
 * WINNER_SCREEN and T_WINNER_SCREEN messages into closing this screen and re-sending them to
 * MainActivity.gameHandler.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import utils.Logger;
import utils.SoundManager;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that the close button, registered in findViews, reports its
 * clicks to onClick.
 */
public class Activity_oppUserProfile extends  Activity implements View.OnClickListener{

	/**
	 * Static, so other classes can post to it without holding this activity. It is null from
	 * onPause until onResume builds a new one, so it only handles messages while the screen is in
	 * the foreground.
	 */
	protected static Handler uiHandler;
	/**
	 * Set true in onCreate and set false in onDestroy and in the handler callback, so other
	 * classes can check it to see whether this screen is open.
	 */
	public static boolean profileVisible= false;

	/**
	 * All of these are assigned in findViews and stay null until it runs.
	 */
	TextView usernameView,friendsView,levelView,tournamentWonView,
	weeklyWonView,gameWonView,gameLostView,countryView;
	ImageView avatarImage,closeButton,crownImage,countryFlagImage;
	/**
	 * Set in loadUserDetails to either the absolute picture URL or the image server URL joined
	 * with the relative path.
	 */
	String avatarUrl;
	/**
	 * Built in onCreate before loadUserDetails runs, and shared by all three displayImage calls.
	 */
	com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;


	/**
	 * Handler(Callback) binds to the looper of the calling thread. It is only called from
	 * onResume, which runs on the main thread, so messages are handled there.
	 */
	private void createHandler()
	{
		uiHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(final Message received)
			{
				// These messages close the profile and are passed on to the main screen
				if(received.what == RequestCodes.WINNER_SCREEN || received.what == RequestCodes.T_WINNER_SCREEN)
				{
					// runOnUiThread runs the block at once when it is already on the UI thread,
					// and otherwise posts it to the UI thread.
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							// Clears the flag right away instead of waiting for onDestroy, so code
							// that reacts to the forwarded message already sees the profile as
							// closed.
							finish();
							profileVisible=false;

							// Copies what and obj into a fresh Message, because the Looper
							// recycles the received one after dispatch, so it cannot be sent
							// again.
							Message request=new Message();
							request.what=received.what;
							request.obj=received.obj;					
							MainActivity.gameHandler.sendMessage(request);
						}
					});
					// Returning false lets Handler.handleMessage run as well; the base Handler's
					// version does nothing.
					return false;
				}
				return false;
			}
		});

	}


	// Sizes are scaled from a 720x1280 reference layout
	private void adjustLayoutSizes(){

		// All sizes below are raw pixels from integer arithmetic, so each division truncates. For
		// a 1080x1920 screen, the main height is 1920*700/1280 = 1050.
		int height=getResources().getDisplayMetrics().heightPixels;
		int width=getResources().getDisplayMetrics().widthPixels;

		View mainContainer=findViewById(R.id.mainContainer);
		// The cast requires the parent to be a FrameLayout; otherwise a ClassCastException is
		// thrown.
		FrameLayout.LayoutParams mainParams=(FrameLayout.LayoutParams)mainContainer.getLayoutParams();
		mainParams.height=(height*700/1280);
		
		View backgroundImageHolder=findViewById(R.id.backgroundImageHolder);
		FrameLayout.LayoutParams imageHolderParam=(FrameLayout.LayoutParams)backgroundImageHolder.getLayoutParams();
		// Makes the background holder a square whose side equals the main container height.
		imageHolderParam.width=mainParams.height;
		imageHolderParam.height=mainParams.height;	
		// Shared vertical spacing of 10/1280 of the height, reused as several margins below. On a
		// 1920-high screen it is 15 px.
		int margin=(height)*10/1280;
		imageHolderParam.topMargin=margin;
		
		
		LinearLayout userDetailsContainer=(LinearLayout)findViewById(R.id.userDetailsContainer);
		LinearLayout.LayoutParams conatinerParam=(LinearLayout.LayoutParams)userDetailsContainer.getLayoutParams();
		conatinerParam.height=(height*224/1280);
		// The width comes from the height so the 660:224 aspect stays fixed. At 1920 high: height
		// 336, width 336*660/224 = 990.
		conatinerParam.width=(conatinerParam.height*660/224);
		conatinerParam.bottomMargin=margin;
		conatinerParam.topMargin=(height*120/1280);
		
		LinearLayout userPictureContainer=(LinearLayout)findViewById(R.id.userPictureContainer);
		LinearLayout.LayoutParams pictureParam=(LinearLayout.LayoutParams)userPictureContainer.getLayoutParams();
		pictureParam.height=(height*210/1280);
		// Keeps a 180:210 aspect. At 1920 high the height is 315 and the width 270.
		pictureParam.width=(pictureParam.height*180/210);
		// The left padding scales with screen width rather than height. For 1080 wide it is 18 px.
		userPictureContainer.setPadding((width*12/720),0,0,0 );
		
		
		View userPictureBack=findViewById(R.id.userPictureBack);
		RelativeLayout.LayoutParams pictureBackParam=(RelativeLayout.LayoutParams)userPictureBack.getLayoutParams();
		pictureBackParam.height=(height*165/1280);
		pictureBackParam.width=(pictureBackParam.height*167/165);
		
		// avatarImage comes from findViews, so this method must run after it.
		RelativeLayout.LayoutParams imageParam=(RelativeLayout.LayoutParams)avatarImage.getLayoutParams();
		imageParam.height=(height*136/1280);
		imageParam.width=imageParam.height;
		// The fractional factors force double arithmetic, and the cast truncates. At 1920 high:
		// 1920*20.5/1280 = 30.75, which becomes 30.
		imageParam.bottomMargin=(int) ((height)*20.5/1280);
		imageParam.leftMargin=(int)((width)*8.5/720);
		imageParam.topMargin=(int)((height)*19.5/1280);
				
		
		View userCountyFlag=findViewById(R.id.userCountyFlag);
		RelativeLayout.LayoutParams countyFlagParam=(RelativeLayout.LayoutParams)userCountyFlag.getLayoutParams();
		countyFlagParam.height=(height*30/1280);
		countyFlagParam.width=countyFlagParam.height;
		// The int cast applies to width alone; the rest is still integer arithmetic. At 1080 wide:
		// 1080*6/720 = 9.
		countyFlagParam.rightMargin=(int)(width)*6/720;
		countyFlagParam.topMargin=(height)*6/1280;
		
		View userCrown=findViewById(R.id.userCrown);
		RelativeLayout.LayoutParams crownParam=(RelativeLayout.LayoutParams)userCrown.getLayoutParams();
		crownParam.height=(height*40/1280);
		crownParam.width=crownParam.height;
		// Negative margins push the crown beyond its own box, left by a width-scaled amount and
		// right by a height-scaled amount.
		crownParam.leftMargin=(int)(width)*-10/720;
		crownParam.rightMargin=(int)(height)*-6/1280;
		
		
		View userDetailsContainer2=findViewById(R.id.userDetailsContainer2);
		LinearLayout.LayoutParams detailParam2=(LinearLayout.LayoutParams)userDetailsContainer2.getLayoutParams();
		detailParam2.height=(height*224/1280);
		// Same height as the details container, with a 440:224 aspect for the width.
		detailParam2.width=(detailParam2.height*440/224);
		
		
		View userDetailsInner=findViewById(R.id.userDetailsInner);
		LinearLayout.LayoutParams userDetailParam2=(LinearLayout.LayoutParams)userDetailsInner.getLayoutParams();
		userDetailParam2.bottomMargin=(height)*2/1280;
		
		
		
		View userOnlineOffline=findViewById(R.id.userOnlineOffline);
		LinearLayout.LayoutParams onlineOfflineParam=(LinearLayout.LayoutParams)userOnlineOffline.getLayoutParams();		
		onlineOfflineParam.height=(height*30/1280);
		onlineOfflineParam.width=onlineOfflineParam.height;
		
		// usernameView is also a findViews field, so the order requirement applies here too.
		LinearLayout.LayoutParams unameParam=(LinearLayout.LayoutParams)usernameView.getLayoutParams();
		unameParam.leftMargin=width*4/720;
		
		View userFriendsContainer=findViewById(R.id.userFriendsContainer);
		LinearLayout.LayoutParams friendsParam=(LinearLayout.LayoutParams)userFriendsContainer.getLayoutParams();
		friendsParam.bottomMargin=margin;
		friendsParam.leftMargin=width*4/720;
		
		TextView friendTxt=(TextView)findViewById(R.id.txtTitleFriends);
		LinearLayout.LayoutParams fTxtParams=(LinearLayout.LayoutParams)friendTxt.getLayoutParams();
		fTxtParams.leftMargin=width*4/720;
		
		TextView friends=(TextView)findViewById(R.id.p_friends);
		LinearLayout.LayoutParams friendsTxtParams=(LinearLayout.LayoutParams)friends.getLayoutParams();
		friendsTxtParams.leftMargin=width*4/720;
		
		
		View userLevelContainer=findViewById(R.id.userLevelContainer);
		LinearLayout.LayoutParams levelParam=(LinearLayout.LayoutParams)userLevelContainer.getLayoutParams();
		levelParam.bottomMargin=margin;
		levelParam.leftMargin=width*4/720;
		
		
		TextView levelTxt=(TextView)findViewById(R.id.txtTitleLevel);
		LinearLayout.LayoutParams LTxtParams=(LinearLayout.LayoutParams)levelTxt.getLayoutParams();
		LTxtParams.leftMargin=width*4/720;
		
		TextView levels=(TextView)findViewById(R.id.p_level);
		LinearLayout.LayoutParams levelTxtParams=(LinearLayout.LayoutParams)levels.getLayoutParams();
		levelTxtParams.leftMargin=width*4/720;
		
		
		View userCountryContainer=findViewById(R.id.userCountryContainer);
		LinearLayout.LayoutParams countryParam=(LinearLayout.LayoutParams)userCountryContainer.getLayoutParams();
		countryParam.leftMargin=width*4/720;
		countryParam.bottomMargin=margin;
		
		TextView countryTxt=(TextView)findViewById(R.id.txtTitleCountry);
		LinearLayout.LayoutParams CTxtParams=(LinearLayout.LayoutParams)countryTxt.getLayoutParams();
		CTxtParams.leftMargin=width*4/720;
		
		TextView country=(TextView)findViewById(R.id.p_country);
		LinearLayout.LayoutParams countryTxtParams=(LinearLayout.LayoutParams)country.getLayoutParams();
		countryTxtParams.leftMargin=width*10/720;
		
		View imgDividerLine=findViewById(R.id.imgDividerLine);
		LinearLayout.LayoutParams dividerParam=(LinearLayout.LayoutParams)imgDividerLine.getLayoutParams();
		// The divider's thickness reuses the flag's top margin, which is 6/1280 of the height.
		dividerParam.height=countyFlagParam.topMargin;
		dividerParam.leftMargin=(width*18/720);
		dividerParam.rightMargin=(width*18/720);
		
		
		View userPlayStates=findViewById(R.id.userPlayStates);
		LinearLayout.LayoutParams playStateParam=(LinearLayout.LayoutParams)userPlayStates.getLayoutParams();
		playStateParam.width=(width*480/720);
		// The bottom margin reuses the flag height of 30/1280, and the left margin below lines up
		// with the country value.
		playStateParam.bottomMargin=countyFlagParam.height;
		
		playStateParam.leftMargin=countryTxtParams.leftMargin;
		playStateParam.topMargin=(height*24/1280);
		
		
		View userTournamentContainer=findViewById(R.id.userTournamentContainer);
		LinearLayout.LayoutParams tournamentWonParam=(LinearLayout.LayoutParams)userTournamentContainer.getLayoutParams();
		// All four stat rows share this scheme: height 44/1280, left 30/720, top margin equal to
		// the shared margin. Their titles are 320/720 wide and their values sit 20/720 to the
		// right.
		tournamentWonParam.height=(height*44/1280);
		tournamentWonParam.leftMargin=(width*30/720);
		tournamentWonParam.topMargin=(margin);
		
		TextView txtTitleTournamentWon=(TextView)findViewById(R.id.txtTitleTournamentWon);
		LinearLayout.LayoutParams tournamentTxtparams=(LinearLayout.LayoutParams)txtTitleTournamentWon.getLayoutParams();
		tournamentTxtparams.width=(width*320/720);
		
		TextView p_t_w=(TextView)findViewById(R.id.p_t_w);
		LinearLayout.LayoutParams t_w_params=(LinearLayout.LayoutParams)p_t_w.getLayoutParams();
		t_w_params.leftMargin=(width*20/720);
		
		
		View weeklyWinContainer=findViewById(R.id.weeklyWinContainer);
		LinearLayout.LayoutParams weeklyWinParams=(LinearLayout.LayoutParams)weeklyWinContainer.getLayoutParams();
		weeklyWinParams.height=(height*44/1280);
		weeklyWinParams.leftMargin=(width*30/720);
		weeklyWinParams.topMargin=(margin);
		
		TextView txtTitleWeeklyWon=(TextView)findViewById(R.id.txtTitleWeeklyWon);
		LinearLayout.LayoutParams weeklyTxtParams=(LinearLayout.LayoutParams)txtTitleWeeklyWon.getLayoutParams();
		weeklyTxtParams.width=(width*320/720);
		
		TextView p_w_t_w=(TextView)findViewById(R.id.p_w_t_w);
		LinearLayout.LayoutParams w_t_w_params=(LinearLayout.LayoutParams)p_w_t_w.getLayoutParams();
		w_t_w_params.leftMargin=(width*20/720);
		
		
		View gameWonContainer=findViewById(R.id.gameWonContainer);
		LinearLayout.LayoutParams gameWonParams=(LinearLayout.LayoutParams)gameWonContainer.getLayoutParams();
		gameWonParams.height=(height*44/1280);
		gameWonParams.leftMargin=(width*30/720);
		gameWonParams.topMargin=(margin);
		
		TextView txtTitleGameWins=(TextView)findViewById(R.id.txtTitleGameWins);
		LinearLayout.LayoutParams gameTxtParams=(LinearLayout.LayoutParams)txtTitleGameWins.getLayoutParams();
		gameTxtParams.width=(width*320/720);
		
		TextView p_game_won=(TextView)findViewById(R.id.p_game_won);
		LinearLayout.LayoutParams game_won_params=(LinearLayout.LayoutParams)p_game_won.getLayoutParams();
		game_won_params.leftMargin=(width*20/720);
		
		
		
		View gameLostContainer=findViewById(R.id.gameLostContainer);
		LinearLayout.LayoutParams gameLostParams=(LinearLayout.LayoutParams)gameLostContainer.getLayoutParams();
		gameLostParams.height=(height*44/1280);
		gameLostParams.leftMargin=(width*30/720);
		gameLostParams.topMargin=(margin);
		
		TextView txtTitleGameLost=(TextView)findViewById(R.id.txtTitleGameLost);
		LinearLayout.LayoutParams gameLostTxtParams=(LinearLayout.LayoutParams)txtTitleGameLost.getLayoutParams();
		gameLostTxtParams.width=(width*320/720);
	
		
		TextView p_game_lost=(TextView)findViewById(R.id.p_game_lost);
		LinearLayout.LayoutParams game_lost_params=(LinearLayout.LayoutParams)p_game_lost.getLayoutParams();
		game_lost_params.leftMargin=(width*20/720);
		
		
		View imgRibbon=findViewById(R.id.imgRibbon);
		FrameLayout.LayoutParams ribbonParam=(FrameLayout.LayoutParams)imgRibbon.getLayoutParams();
		ribbonParam.height=(height*90/1280);
		// Keeps the ribbon image at a 536:90 aspect. At 1920 high: height 135, width 804.
		ribbonParam.width=(ribbonParam.height*536/90);
		
		
		TextView titleText=(TextView)findViewById(R.id.txtTitleProfile);
		FrameLayout.LayoutParams title_layoutParams=(FrameLayout.LayoutParams)titleText.getLayoutParams();
		title_layoutParams.topMargin=(height*7/1280);
		
		FrameLayout.LayoutParams btnCloseParam=(FrameLayout.LayoutParams)closeButton.getLayoutParams();
		btnCloseParam.height=(height*80/1280);
		// A square close button, 80/1280 of the height on each side.
		btnCloseParam.width=btnCloseParam.height;
		btnCloseParam.topMargin=(margin);
		
		// This runs inside onCreate, before the first layout pass. The LayoutParams objects were
		// edited in place, so the new values apply without calling setLayoutParams.
		applyTextStyles();
	}

	/**
	 * Sets each text's size in pixels from the screen height: 30/1280 for the title and 24/1280
	 * for every other label and value. A 1920-high screen gives 45 px and 36 px. Some views are
	 * styled twice with the same values.
	 */
	private void applyTextStyles()
	{
		int height=getResources().getDisplayMetrics().heightPixels;
		
		int textHeight=height*30/1280;
		int smallTextHeight=height*24/1280;
				
		TextView txtTitleProfile=(TextView)findViewById(R.id.txtTitleProfile);
		// COMPLEX_UNIT_PX applies the number as raw pixels, ignoring display density and the
		// user's font scale, so text scales with the screen height like the layout does.
		txtTitleProfile.setTextSize(TypedValue.COMPLEX_UNIT_PX,textHeight);
		txtTitleProfile.setTypeface(Login.robotoTypeface);
		
		
		txtTitleProfile=(TextView)findViewById(R.id.txtTitleProfile);
		txtTitleProfile.setTextSize(TypedValue.COMPLEX_UNIT_PX, textHeight);
		txtTitleProfile.setTypeface(Login.robotoTypeface);
		
		txtTitleProfile=(TextView)findViewById(R.id.p_uname);
		txtTitleProfile.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextHeight);
		txtTitleProfile.setTypeface(Login.robotoTypeface);
		
		txtTitleProfile=(TextView)findViewById(R.id.txtTitleFriends);
		txtTitleProfile.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextHeight);
		txtTitleProfile.setTypeface(Login.robotoTypeface);
		
		txtTitleProfile=(TextView)findViewById(R.id.p_friends);
		txtTitleProfile.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextHeight);
		txtTitleProfile.setTypeface(Login.robotoTypeface);
		
		txtTitleProfile=(TextView)findViewById(R.id.txtTitleLevel);
		txtTitleProfile.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextHeight);
		txtTitleProfile.setTypeface(Login.robotoTypeface);
		
		txtTitleProfile=(TextView)findViewById(R.id.p_level);
		txtTitleProfile.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextHeight);
		txtTitleProfile.setTypeface(Login.robotoTypeface);
		
		txtTitleProfile=(TextView)findViewById(R.id.txtTitleCountry);
		txtTitleProfile.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextHeight);
		txtTitleProfile.setTypeface(Login.robotoTypeface);
		
		txtTitleProfile=(TextView)findViewById(R.id.p_country);
		txtTitleProfile.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextHeight);
		txtTitleProfile.setTypeface(Login.robotoTypeface);
		
		
		txtTitleProfile=(TextView)findViewById(R.id.txtTitleFriends);
		txtTitleProfile.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextHeight);
		txtTitleProfile.setTypeface(Login.robotoTypeface);
		
		txtTitleProfile=(TextView)findViewById(R.id.p_friends);
		txtTitleProfile.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextHeight);
		txtTitleProfile.setTypeface(Login.robotoTypeface);
		
		txtTitleProfile=(TextView)findViewById(R.id.txtTitleLevel);
		txtTitleProfile.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextHeight);
		txtTitleProfile.setTypeface(Login.robotoTypeface);
		
		txtTitleProfile=(TextView)findViewById(R.id.p_level);
		txtTitleProfile.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextHeight);
		txtTitleProfile.setTypeface(Login.robotoTypeface);
		
		txtTitleProfile=(TextView)findViewById(R.id.txtTitleCountry);
		txtTitleProfile.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextHeight);
		txtTitleProfile.setTypeface(Login.robotoTypeface);
		
		txtTitleProfile=(TextView)findViewById(R.id.p_country);
		txtTitleProfile.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextHeight);
		txtTitleProfile.setTypeface(Login.robotoTypeface);
		
		
		
		txtTitleProfile=(TextView)findViewById(R.id.txtTitleTournamentWon);
		txtTitleProfile.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextHeight);
		txtTitleProfile.setTypeface(Login.robotoTypeface);
		
		txtTitleProfile=(TextView)findViewById(R.id.p_t_w);
		txtTitleProfile.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextHeight);
		txtTitleProfile.setTypeface(Login.robotoTypeface);
		
		
		txtTitleProfile=(TextView)findViewById(R.id.txtTitleWeeklyWon);
		txtTitleProfile.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextHeight);
		txtTitleProfile.setTypeface(Login.robotoTypeface);
		
		txtTitleProfile=(TextView)findViewById(R.id.p_w_t_w);
		txtTitleProfile.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextHeight);
		txtTitleProfile.setTypeface(Login.robotoTypeface);
		
		
		txtTitleProfile=(TextView)findViewById(R.id.txtTitleGameWins);
		txtTitleProfile.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextHeight);
		txtTitleProfile.setTypeface(Login.robotoTypeface);
		
		txtTitleProfile=(TextView)findViewById(R.id.p_game_won);
		txtTitleProfile.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextHeight);
		txtTitleProfile.setTypeface(Login.robotoTypeface);
		
		
		txtTitleProfile=(TextView)findViewById(R.id.txtTitleGameLost);
		txtTitleProfile.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextHeight);
		txtTitleProfile.setTypeface(Login.robotoTypeface);
		
		txtTitleProfile=(TextView)findViewById(R.id.p_game_lost);
		txtTitleProfile.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextHeight);
		txtTitleProfile.setTypeface(Login.robotoTypeface);
	}
	
	/**
	 * Must run before loadUserDetails and adjustLayoutSizes, which use these fields. It also
	 * registers this activity as the close button's click listener.
	 */
	public void findViews() {

		usernameView = (TextView) findViewById(R.id.p_uname);
		TextView coinView = (TextView) findViewById(R.id.p_coin);
		friendsView = (TextView) findViewById(R.id.p_friends);
		levelView = (TextView) findViewById(R.id.p_level);
		tournamentWonView = (TextView) findViewById(R.id.p_t_w);
		weeklyWonView = (TextView) findViewById(R.id.p_w_t_w);
		gameWonView = (TextView) findViewById(R.id.p_game_won);
		gameLostView = (TextView) findViewById(R.id.p_game_lost);
		avatarImage = (ImageView) findViewById(R.id.p_o_image);
		closeButton = (ImageView) findViewById(R.id.btn_close);
		
		countryView =(TextView)findViewById(R.id.p_country);
		crownImage=(ImageView)findViewById(R.id.userCrown);
		countryFlagImage=(ImageView)findViewById(R.id.userCountyFlag);
		closeButton.setOnClickListener(this);
	}

	/**
	 * Parses the profile JSON at data.compUserDetail. Every key except country is required; a
	 * missing one throws a JSONException, which the catch at the end absorbs. Only the country
	 * text is set before the remaining reads, so on such a failure the other views keep their
	 * layout defaults.
	 */
	public void loadUserDetails() {
		try {
			// Any failure here, including text that is not valid JSON, falls through to the catch
			// below and leaves the screen unfilled.
			JSONObject obj = new JSONObject(ResponseHolder.opponentProfileJson);
			Logger.logInfo("Activity_oppUserProfile", "current user received...."+obj);
			String username = obj.getJSONObject("data").getJSONObject("compUserDetail").getString("un");
			String levelTitle= obj.getJSONObject("data").getJSONObject("compUserDetail").getString("levelName");
			String profilePic = obj.getJSONObject("data").getJSONObject("compUserDetail").getString("pp");
			String levelImageURL=obj.getJSONObject("data").getJSONObject("compUserDetail").getString("level");
			String deviceInfo=obj.getJSONObject("data").getJSONObject("compUserDetail").getString("det");
			
			int friends =  obj.getJSONObject("data").getJSONObject("compUserDetail").getInt("friendCount");
			String countryName="";
			// Country is the only optional field. Without it the country text is blanked, but
			// countryFlag is still read as required just below.
			if(obj.getJSONObject("data").getJSONObject("compUserDetail").has("country")){
				countryName= obj.getJSONObject("data").getJSONObject("compUserDetail").getString("country");
				countryView.setText(countryName);
			}
			else
			countryView.setText("");
			
			String countryFlagURL=obj.getJSONObject("data").getJSONObject("compUserDetail").getString("countryFlag");
			
			// The four counters come from the nested result object and are read with getInt, so a
			// missing counter aborts the rest as well.
			int rank =  obj.getJSONObject("data").getJSONObject("compUserDetail").getJSONObject("result").getInt("tournament");
			int weeklyrank =  obj.getJSONObject("data").getJSONObject("compUserDetail").getJSONObject("result").getInt("wTournament");
			int won = obj.getJSONObject("data").getJSONObject("compUserDetail").getJSONObject("result").getInt("win");
			int lost = obj.getJSONObject("data").getJSONObject("compUserDetail").getJSONObject("result").getInt("lose");
			
			// Up to this point every required value has been read, so from here on the views are
			// filled together.
			usernameView.setText(username);
				
			// Absolute picture URLs are used as they are, others are relative to the image server
			if(profilePic.startsWith("http"))
				avatarUrl=profilePic;
			else
				avatarUrl=AdManager.imageServerUrl+profilePic;
			
			String levelURl="";
			String countryFlaURL="";
			// The level and flag paths are always appended to ServerConfig.baseUrl by plain
			// concatenation, with no absolute-URL check.
			levelURl=ServerConfig.baseUrl+levelImageURL;
			countryFlaURL=ServerConfig.baseUrl+countryFlagURL;
				
			// The loads are asynchronous. While loading, on an empty URI, or on failure, the image
			// options show user_photo, including in the crown and flag views.
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(levelURl, crownImage, imageOptions);
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(countryFlaURL, countryFlagImage, imageOptions);
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(avatarUrl, avatarImage, imageOptions);


			levelView.setText(levelTitle);
			friendsView.setText(String.valueOf(friends));
			tournamentWonView.setText(String.valueOf(rank));
			weeklyWonView.setText(String.valueOf(weeklyrank));
			gameLostView.setText(String.valueOf(lost));
			gameWonView.setText(String.valueOf(won));
			
			ImageView iconSocial=(ImageView)findViewById(R.id.userOnlineOffline);
			// Chooses the platform icon from det: "android" and "ios" get their own icon, and any
			// other value gets the facebook icon.
			if(deviceInfo.equals("android")){
				iconSocial.setImageResource(R.drawable.android_online);
			}
			else if (deviceInfo.equals("ios")) {
				iconSocial.setImageResource(R.drawable.ios_online);
			}
			else
			iconSocial.setImageResource(R.drawable.facebook_online);
				
			

		} catch (Exception e) {
			// Errors are only printed, so a bad response leaves the profile partly or wholly
			// unfilled without telling the user.
			e.printStackTrace();
		}

	}


	@Override
	public void onClick(View v)
	{
		// The button sound plays for every click before the id is checked.
		SoundManager.playButton();
		switch (v.getId()) 
		{
		// Only the close button is handled; profileVisible is reset later in onDestroy.
		case R.id.btn_close:
			finish();
			break;			
		}
	}	




	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.opp_profile);
		// Set before the views are filled, so other classes see the profile as open during the
		// rest of onCreate.
		Activity_oppUserProfile.profileVisible=true;
		
		findViews();
		
		// Options shared by the three image loads: user_photo as a placeholder, memory and disk
		// caching, exact scaling, EXIF orientation respected, and corners rounded with radius 20.
		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder displayImageBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
		displayImageBuilder.showImageOnLoading(R.drawable.user_photo);
		displayImageBuilder.showImageForEmptyUri(R.drawable.user_photo);
		displayImageBuilder.showImageOnFail(R.drawable.user_photo);
		displayImageBuilder.cacheInMemory(true);  
		displayImageBuilder.cacheOnDisc(true); 
		displayImageBuilder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
		displayImageBuilder.considerExifParams(true);
		displayImageBuilder.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(20));
		imageOptions = displayImageBuilder.build();
		// Must follow findViews and the options build. adjustLayoutSizes then scales sizes and
		// text.
		loadUserDetails();
		adjustLayoutSizes();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Also reached after a winner message, where the flag was already cleared; setting false
		// again has no effect.
		Activity_oppUserProfile.profileVisible=false;
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		// Drops the static handler, so messages sent while paused cannot finish or forward from a
		// background activity.
		uiHandler = null;
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		// onPause always nulls the handler, so every resume creates a fresh one.
		if ( uiHandler == null)
		{
			createHandler();
		}
	}

}
