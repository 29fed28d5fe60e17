package com.welritia.appsolitairemultiplayer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.ChatAdapter;
import model.ChatMessage;
import utils.Logger;
import utils.SoundManager;

/**
 * Game screen. One layout serves three modes: a tournament round, a head-to-head match and a
 * head-to-head draw. The handlers are static so other classes can post to them; they are created
 * in onResume only while null.
 */
public class MainActivity extends e.b.a.n.a.a_2 implements View.OnClickListener {
	public static ArrayList<ChatMessage> chatMessages;
	public static Handler gameHandler;
	public static JSONObject maintenanceData;
	public static Handler handler;
	public static Handler uiHandler;
	public static boolean isActivityRunning;
	protected static Handler popupHandler;
	protected static Handler stuckHandler;
	static FrameLayout gameContainer;
	static FrameLayout backLayout;
	static FrameLayout tournamentLayout;
	static TextView countdownText;
	private static TextView maintenanceNote;
	ArrayList<String> chatPhrases;
	ProgressBar playerOneProgress;
	e.e.a.b.c_2 displayOptions;
	ProgressBar playerTwoProgress;
	Timer problemTimer;
	ImageView player2Image;
	ProgressBar opponentProgress;
	ProgressDialog progressDialog;
	ProgressBar progressQ2;
	TextView counterText;
	ProgressBar progressR1;
	TextView drawMessage;
	FrameLayout firstFrameLayout;
	ProgressBar progressR2;
	TextView backButton;
	FrameLayout secondFrameLayout;
	ProgressBar progressS1;
	String resultMessage;
	ProgressBar progressS2;
	TextView statusText;
	ImageView player3Frame;
	private FrameLayout soundOptionContainer;
	ImageView player4Frame;
	private FrameLayout notificationOptionContainer;
	FrameLayout thirdFrameLayout;
	Timer countdownTimer2;
	private FrameLayout magnetOptionContainer;
	Timer countdownTimer3;
	private Animation slideInAnimation;
	Timer updateTimer;
	private Animation slideOutAnimation;
	private ImageView soundControlButton;
	long remainingSeconds;
	private ImageView soundControlBack;
	FrameLayout fourthFrameLayout;
	ImageView player2Frame;
	private ImageView pushNotificationButton;
	ImageView firstLineImage;
	private ImageView pushNotificationBack;
	ImageView secondLineImage;
	MagicTextView player1Name;
	private ImageView magnetControlButton;
	ImageView thirdLineImage;
	private ImageView magnetControlBack;
	ImageView fourthLineImage;
	ImageView resultImage;
	ImageView fifthLineImage;
	private RelativeLayout settingsLayout;
	ImageView sixthLineImage;
	MagicTextView resultNameText;
	boolean isLeavingGame;
	ImageView player3Flag;
	private ScrollView settingsScroll;
	boolean magnetEnabled;
	ImageView player4Flag;
	TextView coinBadge;
	private ImageView feedbackButton;
	Animation pulseAnimation;
	TextView cornerBadge;
	private ImageView notificationButton;
	ImageView player1Image;
	Animation fadeOutAnimation;
	ImageView closeButton;
	private ImageView howToButton;
	Typeface altTypeface;
	FrameLayout resultPanel;
	private ImageView rateAppButton;
	Typeface regularTypeface;
	FrameLayout exitPanel;
	private ImageView privacyButton;
	private ImageView termsButton;
	ImageView player2Flag;
	private ImageView historyButton;
	TextView messageText;
	private ImageView rematchIcon;
	MagicTextView player3Name;
	ImageView player1Frame;
	ColorMatrix grayscaleMatrix;
	MagicTextView player4Name;
	ColorMatrixColorFilter grayscaleFilter;
	MagicTextView player2Name;
	TextView ribbonText;
	TextView firstSlotText;
	ImageView firstSlotImage;
	TextView secondSlotText;
	ImageView secondSlotImage;
	TextView thirdSlotText;
	ImageView thirdSlotImage;
	TextView fourthSlotText;
	ImageView fourthSlotImage;
	ChatAdapter chatAdapter;
	ListView chatList;
	ImageView player3Image;
	View gameView;
	ImageView player4Image;
	LinearLayout chatContainer;
	TextView centerText;
	SocketConnection socketConnection;
	ImageView player1Flag;
	TextView chatText;
	GameScreen boardSlot;
	TextView chatOpponentPopup;
	ScaleAnimation pulseAnimation2;
	public boolean redirected = false;
	Long animDuration = 500L;
	int baseTextSize = 24;
	boolean isFirstRun = false;
	int thresholdValue = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Hides the navigation bar. The IMMERSIVE flag keeps it hidden until the user swipes from
		// the edge, instead of bringing it back on any touch.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
		setContentView(R.layout.mainactivity);
		GameState.showingDialog = true;
		SPreferenceManager.gameExitPending = false;
		SPreferenceManager.gameInterrupted = false;
		e.e.a.c.c_2.a(true);
		// A fresh list is made on every create because the field is static and would otherwise
		// keep chat from an earlier game.
		MainActivity.chatMessages = new ArrayList<ChatMessage>();
		backButton = (TextView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.INVISIBLE);
		SPreferenceManager.chatVisible = false;
		chatList = (ListView) findViewById(R.id.chat_list1);

		gameContainer = (FrameLayout) findViewById(R.id.layout);
		chatText = (TextView) findViewById(R.id.chatuserpopup);
		chatOpponentPopup = (TextView) findViewById(R.id.chatopponentuserpopup);
		chatContainer = (LinearLayout) findViewById(R.id.frmChatContainer);

		boardSlot = new GameScreen(this, this);

		regularTypeface = Typeface.createFromAsset(getAssets(),
				"RobotoSlab-Bold.ttf");
		altTypeface = Typeface.createFromAsset(getAssets(), "CarterOne.ttf");

		tournamentLayout = (FrameLayout) findViewById(R.id.tournament);

		SocketConnection.setActivity(this);

		notificationButton = (ImageView) findViewById(R.id.imgNoti);

		coinBadge = (TextView) findViewById(R.id.notificationcounter);
		cornerBadge = (TextView) findViewById(R.id.notificationcounter1);

		TextView historyLabel = (TextView) findViewById(R.id.txtHistory1);

		historyButton = (ImageView) findViewById(R.id.imgHistory1);
		historyButton.setOnClickListener(this);
		if (UserSession.isTournament) {
			ribbonText = (TextView) findViewById(R.id.txtImgRibbon);
			TextView tournamentMsg = (TextView) findViewById(
					R.id.tournamentmsg);

			// Second round is checked before final round, so if both flags are set the title reads
			// "Second Round". The back button stays invisible in every round.
			if (GameState.inSecondRound) {
				boardSlot.titleText = "Second Round";
				GameState.playerName = "Second Round";
				backButton.setVisibility(View.INVISIBLE);
			} else if (GameState.inFinalRound) {
				boardSlot.titleText = "Final Round";
				GameState.playerName = "Final Round";
				backButton.setVisibility(View.INVISIBLE);
			} else {
				backButton.setVisibility(View.INVISIBLE);
				boardSlot.titleText = "First Round";
				GameState.playerName = "First Round";
			}

			bindLineImages();
			bindViews();
			bindFrameLayouts();
		}  else {
			ribbonText = (TextView) findViewById(R.id.txtImgRibbon);
		}

		backLayout = (FrameLayout) findViewById(R.id.abc_back);
		exitPanel = (FrameLayout) findViewById(R.id.drawLayout);

		isFirstRun = false;

		rematchIcon = (ImageView) findViewById(R.id.winner_close);
		maintenanceNote = (TextView) findViewById(R.id.txtMaintenanceNoteMA);

		resultPanel = (FrameLayout) findViewById(
				R.id.winnerScreenAnimation);
		centerText = (TextView) findViewById(R.id.winnermsg);

		// A saturation of 0 removes all colour, so grayscaleFilter draws an image in shades of
		// grey.
		grayscaleMatrix = new ColorMatrix();
		grayscaleMatrix.setSaturation(0);
		grayscaleFilter = new ColorMatrixColorFilter(grayscaleMatrix);

		pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.zoomout);

		updateTimer = new Timer();

		RelativeLayout mainContainer = (RelativeLayout) findViewById(
				R.id.first_line);
		counterText = (TextView) findViewById(R.id.counter);

		statusText = (TextView) findViewById(
				R.id.main_tournamentmsg);
		statusText.setText("Waiting for other opponent to join the tournament");
		countdownText = (TextView) findViewById(R.id.maintimer);
		e.e.a.b.c_2.b_2 displayOptionsBuilder = new e.e.a.b.c_2.b_2();
		displayOptionsBuilder.a(false);
		displayOptionsBuilder.b(false);
		displayOptionsBuilder.a(e.e.a.b.j.d_2.EXACTLY);
		displayOptionsBuilder.d(true);
		displayOptionsBuilder
				.a(new e.e.a.b.l.b_2(10));

		displayOptions = displayOptionsBuilder.a();

		// Tournament is the default. The branch further down decides which of tournamentLayout,
		// backLayout and exitPanel stays visible; it always leaves exactly one of them shown.
		tournamentLayout.setVisibility(View.VISIBLE);
		backLayout.setVisibility(View.GONE);
		exitPanel.setVisibility(View.GONE);

		socketConnection = new SocketConnection();
		remainingSeconds = 0;
		initMessageHandler();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int screenWidth = displayMetrics.widthPixels;
		int screenHeight = displayMetrics.heightPixels;
		Logger.logInfo("MainActivity", "_eve game class start");

		e.b.a.n.a.c_2 gameConfig = new e.b.a.n.a.c_2();
		gameConfig.h = false;
		gameConfig.j = false;
		gameConfig.s = true;

		// Adding at index getChildCount() appends the view last, so it is drawn above the
		// container's existing children.
		gameView = a(boardSlot, gameConfig);

		gameContainer.addView(gameView, gameContainer.getChildCount());

		Logger.logInfo("MainActivity", "_eve game class end");

		drawMessage = (TextView) findViewById(R.id.draw_msg);
		drawMessage.setVisibility(View.INVISIBLE);
		closeButton = (ImageView) findViewById(R.id.imgCloseButton);
		closeButton.setOnClickListener(this);
		soundOptionContainer = (FrameLayout) findViewById(R.id.frmOptSoundContainer);
		soundOptionContainer.setOnClickListener(this);
		notificationOptionContainer = (FrameLayout) findViewById(R.id.frmOptNotificationContainer);
		notificationOptionContainer.setOnClickListener(this);
		magnetOptionContainer = (FrameLayout) findViewById(R.id.frmOptMagnetContainer);
		magnetOptionContainer.setOnClickListener(this);
		feedbackButton =
				(ImageView) findViewById(R.id.imgFeedback);
		howToButton =
				(ImageView) findViewById(R.id.imgHowTo);
		rateAppButton = (ImageView) findViewById(R.id.imgRateApp);
		termsButton =
				(ImageView) findViewById(R.id.imgTermsCondition);
		privacyButton =
				(ImageView) findViewById(R.id.imgPrivacy);

		feedbackButton.setOnClickListener(this);
		howToButton.setOnClickListener(this);
		notificationButton.setOnClickListener(this);
		rateAppButton.setOnClickListener(this);
		termsButton.setOnClickListener(this);
		privacyButton.setOnClickListener(this);

		settingsScroll =
				(ScrollView) findViewById(R.id.scrlSettings);
		settingsLayout =
				(RelativeLayout) findViewById(R.id.frmSettings);

		soundControlButton =
				(ImageView) findViewById(R.id.optSoundControlBtn);
		soundControlBack = (ImageView) findViewById(R.id.optSoundControlBack);
		pushNotificationButton =
				(ImageView) findViewById(R.id.optPushNotificationBtn);
		magnetControlButton =
				(ImageView) findViewById(R.id.optMagnetControlBtn);
		magnetControlBack =
				(ImageView) findViewById(R.id.optMagnetControlBack);
		pushNotificationBack =
				(ImageView) findViewById(R.id.optPushNotificationBack);
		magnetControlButton.setOnClickListener(this);
		magnetControlBack.setOnClickListener(this);
		// The names run opposite to the resources: slideOutAnimation loads settings_translate and
		// slideInAnimation loads settings_translate_out.
		slideOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.settings_translate);
		slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.settings_translate_out);

		soundControlButton.setOnClickListener(this);
		soundControlBack.setOnClickListener(this);
		pushNotificationButton.setOnClickListener(this);
		pushNotificationBack.setOnClickListener(this);
		settingsLayout.setOnClickListener(this);
		// The toggles are set from the stored preferences before the panel is hidden, so they are
		// correct the first time it opens.
		boolean isMagnetControlOn = SPreferenceManager.getMagnetControl();
		boolean isPushNotificationOn = SPreferenceManager.isPushNotification();
		boolean isSoundControlOn = SPreferenceManager.getSoundControl();

		toggleMagnet(isMagnetControlOn);
		toggleOptionB(isPushNotificationOn);
		toggleOptionC(isSoundControlOn);

		settingsLayout.setVisibility(View.GONE);
		settingsScroll.setVisibility(View.GONE);
		// The settings views are hidden only when this animation ends, so they stay on screen
		// while it plays.
		slideInAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				settingsLayout.setVisibility(View.GONE);
				settingsScroll.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		Logger.logInfo("MainActivity", "_Stuck   mainactivity oncreate()");
		// A draw match never shows the tournament layout, even during a tournament. It takes the
		// exitPanel branch and fills in the result.
		if (UserSession.isTournament && !UserSession.isDrawMatch) {
			Logger.logInfo("MainActivity", "_Stuck   mainactivity  tournament start");
			bindViews();
			ConfigValues.tournamentRunning = true;
			tournamentLayout.setVisibility(View.VISIBLE);
			backLayout.setVisibility(View.GONE);
			exitPanel.setVisibility(View.GONE);
			GameState.animating = false;
		} else {
			// Both head-to-head branches hide the board container.
			MainActivity.gameContainer.setVisibility(View.GONE);
			if (UserSession.isDrawMatch) {

				Logger
						.logInfo("MainActivity", "_Stuck   mainactivity  head to head Draw match start");

				tournamentLayout.setVisibility(View.GONE);
				backLayout.setVisibility(View.GONE);
				exitPanel.setVisibility(View.VISIBLE);
				populateMatchResult();
			} else {
				Logger
						.logInfo("MainActivity", "_Stuck   mainactivity  head to head Noramal match start");

				backLayout.setVisibility(View.VISIBLE);
				tournamentLayout.setVisibility(View.GONE);
				exitPanel.setVisibility(View.GONE);
				GameState.animating = false;
				initPlayerViews();
			}
		}

		countdownTimer2 = new Timer();
		countdownTimer3 = new Timer();
		isLeavingGame = false;

		magnetEnabled = false;
		// Scales between 110% and 130% around the view centre. Each leg takes 500 ms and REVERSE
		// plays it back, so one full pulse lasts 1000 ms and repeats forever.
		pulseAnimation2 = new ScaleAnimation(1.1f, 1.3f, 1.1f, 1.3f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		pulseAnimation2.setDuration(500);
		pulseAnimation2.setRepeatCount(Animation.INFINITE);
		pulseAnimation2.setRepeatMode(Animation.REVERSE);

		AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tournament_t_d_animation);
		AnimationUtils.loadAnimation(getApplicationContext(), R.anim.chatzoom);
		progressDialog = new ProgressDialog(this);

		layoutViews();
		// An exception from setupAnimations is printed and onCreate carries on without the
		// tournament animations.
		try {
			if (UserSession.isTournament) {
				setupAnimations();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_in_up);

		playerOneProgress =
				(ProgressBar) findViewById(R.id.p1);
		playerTwoProgress =
				(ProgressBar) findViewById(R.id.p2);
		opponentProgress =
				(ProgressBar) findViewById(R.id.q1);
		progressQ2 =
				(ProgressBar) findViewById(R.id.q2);
		progressR1 =
				(ProgressBar) findViewById(R.id.r1);
		progressR2 =
				(ProgressBar) findViewById(R.id.r2);
		progressS1 =
				(ProgressBar) findViewById(R.id.s1);
		progressS2 =
				(ProgressBar) findViewById(R.id.s2);
		// All eight bars start hidden. Players three and four show opponentProgress and progressQ2
		// only while their picture loads.
		playerOneProgress.setVisibility(View.GONE);
		playerTwoProgress.setVisibility(View.GONE);
		opponentProgress.setVisibility(View.GONE);
		progressQ2.setVisibility(View.GONE);
		progressR1.setVisibility(View.GONE);
		progressR2.setVisibility(View.GONE);
		progressS1.setVisibility(View.GONE);
		progressS2.setVisibility(View.GONE);

		try {

			// Expects an object whose "data" array holds strings. If the JSON is missing or
			// malformed, the exception is printed and the chat list gets no adapter.
			JSONObject jsonObj = new JSONObject(UserSession.chatPhrasesJson);
			JSONArray dataArray = jsonObj.getJSONArray("data");
			chatPhrases = new ArrayList<String>();
			for (int i = 0; i < dataArray.length(); i++) {
				chatPhrases.add(dataArray.getString(i));
			}
			chatAdapter = new ChatAdapter(
					chatPhrases, this);
			chatList.setAdapter(chatAdapter);
		} catch (Exception e) {
			System.err.println(e);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Restores the music setting that onResume switched off.
		SoundManager.setMusicEnabled(true);
		// The stuck popup may outlive this activity, so it is told to close. This is skipped when
		// it has no handler.
		if (StuckPopup.handler != null) {
			Message msg = new Message();
			msg.what = RequestCodes.closeStuckPopup;
			StuckPopup.handler.sendMessage(msg);
		}
		Logger.logInfo("MainActivity", "_eve main activity Destroy");

		resultPanel.setVisibility(View.GONE);
		UserSession.gameScreenActive = false;
		// problemTimer is only created elsewhere and may still be null here.
		if (problemTimer != null)
			problemTimer.cancel();
		resultMessage = "";
	}

	@Override
	protected void onPause() {
		super.onPause();
		SoundManager.setMusicEnabled(true);
	}

	@Override
	protected void onResume() {
		// Set before super.onResume. Registering the activity again points socket callbacks at the
		// instance now in front.
		isActivityRunning = true;
		SocketConnection.setActivity(this);

		SoundManager.setMusicEnabled(false);
		if (thresholdValue < 10)
			SoundManager.restartMusic();
		super.onResume();
		// handler must exist before it is handed to socketConnection, or the socket would get a
		// null handler.
		if (handler == null) {
			initMessageHandler();
		}
		socketConnection.activity = this;
		socketConnection.context = this;
		socketConnection.setHandler(handler);
		if (uiHandler == null) {
			initHandler();
		}
		// gameHandler is created before the maintenance replay below, which sends to it without a
		// null check.
		if (gameHandler == null) {
			createMaintenanceHandler();
		}
		if (popupHandler == null) {
			popupHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// Returning false lets the Handler's own handleMessage run as well.
					if (msg.what == RequestCodes.refreshGameBoard) {
						boardSlot.requestMagicPlan();
					}
					return false;
				}
			});
		}
		if (stuckHandler == null) {
			stuckHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					if (msg.what == 63) {
						startActivity(new Intent(MainActivity.this,
								Activity_stuck.class));
					}
					return false;
				}
			});
		}
		// Maintenance data received while this screen was away is replayed on every resume for as
		// long as maintenanceData stays set.
		if (maintenanceData != null) {
			Message msg = new Message();
			msg.what = RequestCodes.showMaintenance;
			msg.obj = maintenanceData;
			MainActivity.gameHandler.sendMessage(msg);
		}

		// Sync the settings toggles with the values shared with the home screen.
		boolean isMagnetControlOn = SPreferenceManager.getMagnetControl();
		boolean isPushNotificationOn = SPreferenceManager.isPushNotification();
		boolean isSoundControlOn = SPreferenceManager.getSoundControl();
		if (home.magnetEnabled == isMagnetControlOn) {
			home.magnetEnabled = SPreferenceManager.getMagnetControl();
			toggleMagnet(home.magnetEnabled);
		}
		if (home.soundEnabled == isSoundControlOn) {
			home.pushEnabled = SPreferenceManager.isPushNotification();
			toggleOptionB(home.pushEnabled);
		}
		if (home.pushEnabled == isPushNotificationOn) {
			home.soundEnabled = SPreferenceManager.getSoundControl();
			toggleOptionC(home.soundEnabled);
		}
		updateDotIndicators();
	}

	/**
	 * Fills slot one: name text and styling, then the avatar and flag images. A winner also gets
	 * the highlighted frame and the endless pulse.
	 */
	public void showPlayerOneInfo(String imgUrl, String flagUrl, boolean isWinner,
								   String userName) {
		if (isWinner) {
			player1Frame.setBackgroundResource(R.drawable.userani);
			player1Frame.setAnimation(pulseAnimation2);
		}
		player1Name.setText(userName);

		player1Name.setTypeface(null, Typeface.BOLD);
		player1Name.setTypeface(altTypeface);
		// Unit 0 is pixels, so getScaledSize must return a pixel size.
		player1Name.setTextSize(0, getScaledSize(baseTextSize));
		// -16777216 is 0xFF000000, opaque black, drawn as a 1 px outline.
		this.player1Name.setStroke(1.0F, -16777216);
		e.e.a.b.d_2.c().a(imgUrl, player1Image, displayOptions);
		e.e.a.b.d_2.c().a(flagUrl, player1Flag, displayOptions);
	}

	/**
	 * Same as showPlayerOneInfo but for slot two, with a fixed base size of 24 instead of
	 * baseTextSize.
	 */
	public void showPlayerTwoInfo(String imgUrl, String flagUrl, boolean isWinner,
								   String userName) {
		if (isWinner) {
			player2Frame.setBackgroundResource(R.drawable.userani);
			player2Frame.setAnimation(pulseAnimation2);
		}
		player2Name.setText(userName);
		player2Name.setTypeface(null, Typeface.BOLD);
		player2Name.setTypeface(altTypeface);
		player2Name.setTextSize(0, getScaledSize(24));
		player2Name.setStroke(1.0F, -16777216);
		e.e.a.b.d_2.c().a(imgUrl, player2Image, displayOptions);
		e.e.a.b.d_2.c().a(flagUrl, player2Flag, displayOptions);
	}

	/**
	 * Same as showPlayerOneInfo for slot three. The avatar load here also drives opponentProgress.
	 */
	public void showPlayerThreeInfo(String imgUrl, String flagUrl, boolean isWinner,
									 String userName) {
		if (isWinner) {
			player3Frame.setBackgroundResource(R.drawable.userani);
			player3Frame.setAnimation(pulseAnimation2);
		}

		player3Name.setText(userName);
		player3Name.setTypeface(null, Typeface.BOLD);
		player3Name.setTypeface(altTypeface);
		player3Name.setTextSize(0, getScaledSize(24));

		player3Name.setStroke(1.0F, -16777216);
		// opponentProgress is shown when the load starts and hidden when the bitmap arrives.
		e.e.a.b.d_2.c().a(imgUrl, player3Image, displayOptions,
				new e.e.a.b.o.a_2() {

					@Override
					public void a(String arg0, View arg1) {
						opponentProgress.setVisibility(View.VISIBLE);
					}

					@Override
					public void a(String arg0, View arg1,
								 Bitmap arg2) {
						opponentProgress.setVisibility(View.GONE);
					}

					@Override
					public void a(String arg0, View arg1,
								 e.e.a.b.j.b_2 arg2) {
					}

					@Override
					public void b(String imgName, View view) {
					}
				});
		e.e.a.b.d_2.c().a(flagUrl, player3Flag, displayOptions);
	}

	/**
	 * Same as showPlayerThreeInfo for slot four. Its avatar load drives progressQ2 instead of
	 * opponentProgress.
	 */
	public void showPlayerFourInfo(String imgUrl, String flagUrl, boolean isWinner,
									String userName) {
		if (isWinner) {
			player4Frame.setBackgroundResource(R.drawable.userani);
			player4Frame.setAnimation(pulseAnimation2);
		}
		player4Name.setText(userName);
		player4Name.setTypeface(null, Typeface.BOLD);
		player4Name.setTypeface(altTypeface);
		player4Name.setTextSize(0, getScaledSize(24));

		player4Name.setStroke(1.0F, -16777216);
		e.e.a.b.d_2.c().a(imgUrl, player4Image, displayOptions,
				new e.e.a.b.o.a_2() {

					@Override
					public void a(String arg0, View arg1) {
						progressQ2.setVisibility(View.VISIBLE);
					}

					@Override
					public void a(String arg0, View arg1,
								 Bitmap arg2) {
						progressQ2.setVisibility(View.GONE);
					}

					@Override
					public void a(String arg0, View arg1,
								 e.e.a.b.j.b_2 arg2) {
					}

					@Override
					public void b(String arg0, View arg1) {
					}
				});
		e.e.a.b.d_2.c().a(flagUrl, player4Flag, displayOptions);
	}

}
