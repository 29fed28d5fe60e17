package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import utils.Logger;

import tellevan.pennycuff.fireworks.SkyView;

import java.util.Timer;

/**
 * Tournament screen with six player slots joined by connector lines. Incoming messages go through
 * the static mainHandler, and the screen registers itself with SocketConnection on create and on
 * every resume.
 */
public class Activity_tournaments extends Activity implements View.OnClickListener{

	public static Handler mainHandler;

	TextView actionText1, actionText2,feeLabelText,coinsAddedLabel,magicAddedLabel,backText,coinAddedText,magicAddedText, banner,entryFeeText,bonusText;
	FrameLayout actionFrame;
	
	Typeface boldTypeface, robotoTypeface;
	ColorMatrix colorMatrix;
	ColorMatrixColorFilter grayFilter;
	SocketConnection connection;
	RelativeLayout overlayLayout,firstLine,secondLine,thirdLine,fourthLine,fifthLine,sixthLine,tournamentInfoLayout, bottomLayout,strategyContainer;
	public static int[][] cellGrid = { { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 } };
	ImageView[] imageViewArray;
	ImageView freeMagicImage,bracketImage1,bracketImage2,bracketImage3,bracketImage4,bracketImage5,
	slot1Avatar,slot1Flag,slot1Highlight,slot2Avatar,slot2Flag,slot2Highlight,slot3Avatar,slot3Flag,slot3Highlight,
	slot4Avatar,slot4Flag,slot4Highlight,slot5Avatar,slot5Flag,slot5Highlight,slot6Avatar,slot6Flag,slot6Highlight;
	MagicTextView slot1Name, slot2Name, slot3Name, slot4Name, slot5Name, slot6Name;
	protected int animState = 0;
    ScaleAnimation pulseAnimation;
	Animation scaleAnim, scale2Anim, tournamentAnim1, tournamentAnim2, tournamentAnim3, tournamentAnim4, tournamentAnim5;
	AnimationSet scaleSet,fadeInOutSet1,fadeInOutSet2 ;
	int tickCount = 0;
	/**
	 * Base size for player names, scaled by toScaledHeight before use.
	 */
	int nameTextSize=20;
	Timer countdownTimer;
	boolean animating = false;
	/**
	 * Shared animation length in milliseconds.
	 */
	Long animationDuration=500l;
	private boolean isUsTour;
	e.e.a.b.c_2 displayOptions;
	private ImageView connectorLine0,connectorLine1,connectorLine2,connectorLine3,connectorLine8,connectorLine4,connectorLine5,connectorLine6,connectorLine7,connectorLine9,connectorLine10,
	connectorLine11,connectorLine12,connectorLine13,connectorLine14,connectorLine15,connectorLine16,connectorLine17,connectorLine18,connectorLine19,connectorLine20,connectorLine21,
	connectorLine22,connectorLine23,connectorLine24;
	ProgressBar progressP,progressP1,progressP2,progressQ,progressQ1,progressQ2,progressPq,progressR,progressR1,progressR2,progressS,progressS1,progressS2,progressRs ;
	ProgressDialog progressDialog;
	SkyView skyView=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tournament);
		// The cooldown screen's handler is static and may not exist. It is told only when it is
		// set, and skipped silently otherwise.
		if (Activity_cooldown_active.messageHandler != null) {
			Activity_cooldown_active.messageHandler.sendEmptyMessage(RequestCodes.tournamentOpened);
		}

		SocketConnection.setActivity(this);

		// Popups stay off while this screen is open; nothing here turns them back on.
		UserSession.allowPopups = false;

		// Without the extra, isUsTour keeps its default of false.
		if(getIntent().hasExtra("isUSTOUR")){
			isUsTour = getIntent().getBooleanExtra("isUSTOUR", false);
		}

		actionText1 = (TextView) findViewById(R.id.txtMapStatus);
		actionText2 = (TextView) findViewById(R.id.txtWin3Star);

		banner = (TextView) findViewById(R.id.freemagic);
		freeMagicImage = (ImageView) findViewById(R.id.freemagic_img);
		strategyContainer = (RelativeLayout) findViewById(R.id.stratContainer);
		// The strategy panel is hidden until something else shows it.
		strategyContainer.setVisibility(View.GONE);

		actionText1.setOnClickListener(this);
		actionText2.setOnClickListener(this);

		// One view per star; the array holds exactly three.
		imageViewArray = new ImageView[3];

		imageViewArray[0] = (ImageView) findViewById(R.id.star1);
		imageViewArray[0] = (ImageView) findViewById(R.id.star1);
		imageViewArray[1] = (ImageView) findViewById(R.id.star2);
		imageViewArray[2] = (ImageView) findViewById(R.id.star3);

		// typeface initialized
		boldTypeface = Typeface.createFromAsset(getAssets(), "CarterOne.ttf");
		robotoTypeface =  Typeface.createFromAsset(getAssets(), "RobotoSlab-Bold.ttf");

		// color matrix for making the images grayscale
		colorMatrix = new ColorMatrix();
		// Saturation 0 strips all colour, so grayFilter renders an image in grayscale.
		colorMatrix.setSaturation(0);
		grayFilter = new ColorMatrixColorFilter(colorMatrix);

		initViews();

		overlayLayout = (RelativeLayout) findViewById(R.id.frmTournamentBack);
		skyView = (SkyView) findViewById(R.id.skyView);
		skyView.setActivity(this);
		// Density 70 and mode 1 are set right after setActivity, before the sky view is used.
		skyView.density = 70;
		skyView.mode  = 1;

		Animation in1 = new AlphaAnimation(0.0f, 1.0f);
		in1.setDuration(1000);

		Animation out1 = new AlphaAnimation(1.0f, 0.0f);
		out1.setStartOffset(1000);
		out1.setDuration(1000);
		
		Animation in2 = new AlphaAnimation(0.0f, 1.0f);
		in2.setDuration(1000);

		Animation out2 = new AlphaAnimation(1.0f, 0.0f);
		out2.setStartOffset(1000);
		out2.setDuration(1000);

		// Each set fades in over 1000 ms, and the fade-out starts at a 1000 ms offset, so one run
		// is about 2000 ms from transparent back to transparent.
		fadeInOutSet1 = new AnimationSet(true);
		fadeInOutSet1.addAnimation(in1);
		fadeInOutSet1.addAnimation(out1);

		fadeInOutSet2 = new AnimationSet(true);
		fadeInOutSet2.addAnimation(in2);
		fadeInOutSet2.addAnimation(out2);


		scaleAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
		scale2Anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale2);
		scaleSet = new AnimationSet(true);
		// fillAfter keeps the scale reached at the end of both scale animations instead of
		// snapping back.
		scaleSet.setFillAfter(true);
		scaleSet.addAnimation(scaleAnim);
		scaleSet.addAnimation(scale2Anim);

		AnimationUtils.loadAnimation(getApplicationContext(), R.anim.user_down);

		tournamentInfoLayout = (RelativeLayout) findViewById(R.id.tournament_information);
		bottomLayout = (RelativeLayout) findViewById(R.id.tropy);
		FrameLayout frameLayout1=(FrameLayout) findViewById(R.id.tournament_info1);
		actionFrame=(FrameLayout)findViewById(R.id.tournament_startgame);
		LinearLayout share_layout = (LinearLayout)findViewById(R.id.ShareContainer);
		CheckBox share_chk = (CheckBox)findViewById(R.id.chkShare);
		TextView share_txt= (TextView)findViewById(R.id.txtShare);
		FrameLayout tournament_tropy= (FrameLayout)findViewById(R.id.tournament_tropy);

		entryFeeText = (TextView)findViewById(R.id.txt_tournament_wins);
		coinAddedText = (TextView)findViewById(R.id.txt_coin_added);
		magicAddedText = (TextView)findViewById(R.id.txt_magic_added);

		feeLabelText = (TextView)findViewById(R.id.lbl_tournament_wins);
		coinsAddedLabel=(TextView)findViewById(R.id.lbl_coins_added);
		magicAddedLabel =(TextView)findViewById(R.id.lbl_magic_added);
		bonusText = (TextView)findViewById(R.id.lbl_msg1);
		TextView bonusText2 = (TextView)findViewById(R.id.lbl_msg2);
		connectorLine0 = (ImageView) findViewById(R.id.imgLine1);
		connectorLine1 = (ImageView) findViewById(R.id.imgLine2);
		connectorLine2 = (ImageView) findViewById(R.id.imgLine3);
		connectorLine3 = (ImageView) findViewById(R.id.imgLine4);
		connectorLine4= (ImageView) findViewById(R.id.imgLine5);
		connectorLine5= (ImageView) findViewById(R.id.imgLine6);
		connectorLine6= (ImageView) findViewById(R.id.imgLine7);
		connectorLine7= (ImageView) findViewById(R.id.imgLine8);
		connectorLine8= (ImageView) findViewById(R.id.imgLine9);
		connectorLine9 = (ImageView) findViewById(R.id.imgLine10);
		connectorLine10 = (ImageView) findViewById(R.id.imgLine11);
		connectorLine11 = (ImageView) findViewById(R.id.imgLine12);
		connectorLine12 = (ImageView) findViewById(R.id.imgLine13);
		connectorLine13 = (ImageView) findViewById(R.id.imgLine14);
		connectorLine14 = (ImageView) findViewById(R.id.imgLine15);
		connectorLine15 = (ImageView) findViewById(R.id.imgLine16);
		connectorLine16 = (ImageView) findViewById(R.id.imgLine17);
		connectorLine17 = (ImageView) findViewById(R.id.imgLine18);
		connectorLine18 = (ImageView) findViewById(R.id.imgLine19);
		connectorLine19 = (ImageView) findViewById(R.id.imgLine20);
		connectorLine20= (ImageView) findViewById(R.id.imgLine21);
		connectorLine21 = (ImageView) findViewById(R.id.imgLine22);
		connectorLine22 = (ImageView) findViewById(R.id.imgLine23);
		connectorLine23 = (ImageView) findViewById(R.id.imgLine24);
		connectorLine24 = (ImageView) findViewById(R.id.imgLine25);
		backText = (TextView)findViewById(R.id.back);
		// The back label starts hidden. When shown, a tap opens AreYouSure instead of leaving
		// directly.
		backText.setVisibility(View.GONE);
		firstLine = (RelativeLayout) findViewById(R.id.first_line);
		secondLine = (RelativeLayout) findViewById(R.id.second_line);
		thirdLine = (RelativeLayout) findViewById(R.id.third_line);
		fourthLine = (RelativeLayout) findViewById(R.id.fourthline);
		fifthLine = (RelativeLayout) findViewById(R.id.fifthline);
		sixthLine = (RelativeLayout) findViewById(R.id.sixthline);

		progressP1 = (ProgressBar)findViewById(R.id.p1);
		progressP2 = (ProgressBar)findViewById(R.id.p2);
		progressP = (ProgressBar)findViewById(R.id.p);
		progressQ = (ProgressBar)findViewById(R.id.q);
		progressQ1 = (ProgressBar)findViewById(R.id.q1);
		progressQ2 = (ProgressBar)findViewById(R.id.q2);
		progressPq = (ProgressBar)findViewById(R.id.pq);
		progressR = (ProgressBar)findViewById(R.id.r);
		progressR1 = (ProgressBar)findViewById(R.id.r1);
		progressR2 = (ProgressBar)findViewById(R.id.r2);
		progressS1 = (ProgressBar)findViewById(R.id.s1);
		progressS2 = (ProgressBar)findViewById(R.id.s2);
		progressS = (ProgressBar)findViewById(R.id.s);
		progressRs = (ProgressBar)findViewById(R.id.rs);

		// Every bracket progress bar starts hidden.
		progressP.setVisibility(View.GONE);
		progressP1.setVisibility(View.GONE);
		progressP2.setVisibility(View.GONE);
		progressQ.setVisibility(View.GONE);
		progressQ1.setVisibility(View.GONE);
		progressQ2.setVisibility(View.GONE);
		progressPq.setVisibility(View.GONE);
		progressR1.setVisibility(View.GONE);
		progressR2.setVisibility(View.GONE);
		progressR.setVisibility(View.GONE);
		progressS1.setVisibility(View.GONE);
		progressS2.setVisibility(View.GONE);
		progressS.setVisibility(View.GONE);
		progressRs.setVisibility(View.GONE);

		tournamentAnim1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tournament_t_d_animation);
		tournamentAnim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tournament_t_d_animation);
		tournamentAnim3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tournament_t_d_animation);
		tournamentAnim4 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tournament_t_d_animation);
		tournamentAnim5 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tournament_t_d_animation);

		backText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Activity_tournaments.this, AreYouSure.class);
				startActivity(i);
			}
		});

		// The connection is created before initMessageHandler, so onResume can hand it the
		// handler.
		connection = new SocketConnection();
		initMessageHandler();

		AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade);
		// Display options are built once here and reused by every avatar and flag load in the
		// showSlot methods.
		e.e.a.b.c_2.b_2 b = new e.e.a.b.c_2.b_2();
		b.a(false);
		b.b(false);
		b.a(e.e.a.b.j.d_2.EXACTLY);
		b.d(true);
		b.a(new e.e.a.b.l.b_2(10));
		displayOptions = b.a();

		// Pulses between 110% and 120% size around a point 40% across and down the view. Each
		// direction takes 500 ms and the animation reverses forever, so one full pulse is 1000 ms.
		pulseAnimation = new ScaleAnimation(
                1.1f, 1.2f, // Start and end values for the X axis scaling
                1.1f, 1.2f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.4f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.4f); // Pivot point of Y scaling
		pulseAnimation.setDuration(500);
		pulseAnimation.setRepeatCount(Animation.INFINITE);
		pulseAnimation.setRepeatMode(Animation.REVERSE);

		progressDialog = new ProgressDialog(this);

		actionFrame.setOnClickListener(this);
		

		scaleLayouts();
		// The static grid is replaced with a 25 x 2 array on every create, before
		// registerLayoutListeners runs. So that call always sees 25 rows, not the 15 rows of the
		// field initializer, and any earlier instance's values are dropped.
		int rows = 25;
		int cols = 2;

		cellGrid = new int[rows][cols];
		registerLayoutListeners();
		
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer may never have been started, so it is cancelled only when present.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}

		Logger.logInfo("Activity_tournaments", "Eve Finish Tournament");

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Registered again on resume, not just in onCreate, so the socket layer targets this
		// instance whenever it returns to the foreground.
		SocketConnection.setActivity(this);

		// mainHandler is static and is rebuilt here only when it is null. An existing handler is
		// kept and handed to the connection as is.
		if(mainHandler == null){
			initMessageHandler();
		}

		// Point the shared connection back at this instance after another screen, such as
		// AreYouSure, has been in front.
		connection.context = this;
		connection.activity = this;
		connection.setHandler(mainHandler);

	}
	
	/**
	 * Fills slot 1 with a name, avatar and flag. Only the current player's slot gets the highlight
	 * background and the pulse. The name size is nameTextSize (20) passed through toScaledHeight
	 * and applied in pixels.
	 */
	public void showSlot1(String imgUrl, String flagUrl, boolean isCurrPlayer, String nickname) {
		if (isCurrPlayer) {
			slot1Highlight.setBackgroundResource(R.drawable.userani);
			slot1Highlight.setAnimation(pulseAnimation);
		}
		slot1Name.setText(nickname);
		slot1Name.setTypeface(null, Typeface.BOLD);
		// This call replaces the bold style set on the line above, so the name ends up in the
		// CarterOne face.
		slot1Name.setTypeface(boldTypeface);
		slot1Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(nameTextSize));
		slot1Name.setStroke(1f, Color.BLACK);
		e.e.a.b.d_2.c().a(imgUrl, slot1Avatar, displayOptions);
		e.e.a.b.d_2.c().a(flagUrl, slot1Flag, displayOptions);
	}
	
	public void showSlot2(String imgUrl, String flagUrl, boolean isCurrPlayer, String nickname) {
		if (isCurrPlayer) {
			slot2Highlight.setBackgroundResource(R.drawable.userani);
			slot2Highlight.setAnimation(pulseAnimation);
		}
		slot2Name.setText(nickname);
		slot2Name.setTypeface(null, Typeface.BOLD);
		slot2Name.setTypeface(boldTypeface);
		slot2Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(nameTextSize));
		slot2Name.setStroke(1f, Color.BLACK);
		e.e.a.b.d_2.c().a(imgUrl, slot2Avatar, displayOptions);
		e.e.a.b.d_2.c().a(flagUrl, slot2Flag, displayOptions);
	}
	
	public void showSlot3(String imgUrl, String flagUrl, boolean isCurrPlayer, String nickname) {
		if (isCurrPlayer) {
			slot3Highlight.setBackgroundResource(R.drawable.userani);
			slot3Highlight.setAnimation(pulseAnimation);
		}
		slot3Name.setText(nickname);
		slot3Name.setTypeface(null, Typeface.BOLD);
		slot3Name.setTypeface(boldTypeface);
		slot3Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(nameTextSize));
		slot3Name.setStroke(1f, Color.BLACK);

		e.e.a.b.d_2.c().a(imgUrl, slot3Avatar, displayOptions, new e.e.a.b.o.a_2() {
			@Override
			public void a(String s, View view) {

			}

			@Override
			public void a(String s, View view, e.e.a.b.j.b_2 b2) {

			}

			@Override
			public void a(String s, View view, Bitmap bitmap) {
			}

			@Override
			public void b(String s, View view) {

			}
		});
		e.e.a.b.d_2.c().a(flagUrl, slot3Flag, displayOptions);
	}
	
	public void showSlot4(String imgUrl, String flagUrl, boolean isCurrPlayer, String nickname) {
		if (isCurrPlayer) {
			slot4Highlight.setBackgroundResource(R.drawable.userani);
			slot4Highlight.setAnimation(pulseAnimation);
		}
		slot4Name.setText(nickname);
		slot4Name.setTypeface(null, Typeface.BOLD);
		slot4Name.setTypeface(boldTypeface);
		slot4Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(nameTextSize));
		slot4Name.setStroke(1f, Color.BLACK);
		e.e.a.b.d_2.c().a(imgUrl, slot4Avatar, displayOptions);
		e.e.a.b.d_2.c().a(flagUrl, slot4Flag, displayOptions);
	}
	
	public void showSlot5(String imgUrl, String flagUrl, boolean isCurrPlayer, String nickname) {
		// Unlike slots 1 to 4, slots 5 and 6 also set animating when they hold the current player.
		if (isCurrPlayer) {
			animating=true;
			slot5Highlight.setBackgroundResource(R.drawable.userani);
			slot5Highlight.setAnimation(pulseAnimation);
		}
		slot5Name.setText(nickname);
		slot5Name.setTypeface(null, Typeface.BOLD);
		slot5Name.setTypeface(boldTypeface);
		slot5Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(nameTextSize));
		slot5Name.setStroke(1f, Color.BLACK);

		e.e.a.b.d_2.c().a(imgUrl, slot5Avatar, displayOptions);
		e.e.a.b.d_2.c().a(flagUrl, slot5Flag, displayOptions);
	}
	
	public void showSlot6(String imgUrl, String flagUrl, boolean isCurrPlayer, String nickname) {
		if (isCurrPlayer) {
			animating=true;
			slot6Highlight.setBackgroundResource(R.drawable.userani);
			slot6Highlight.setAnimation(pulseAnimation);
		}
		slot6Name.setText(nickname);
		slot6Name.setTypeface(null, Typeface.BOLD);
		slot6Name.setTypeface(boldTypeface);
		slot6Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(nameTextSize));
		slot6Name.setStroke(1f, Color.BLACK);

		e.e.a.b.d_2.c().a(imgUrl, slot6Avatar, displayOptions);
		e.e.a.b.d_2.c().a(flagUrl, slot6Flag, displayOptions);
	}

}
