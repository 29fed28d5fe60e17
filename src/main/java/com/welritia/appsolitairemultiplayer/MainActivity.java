package com.welritia.appsolitairemultiplayer;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import app.adapter.ChatAdapter;
import java.util.ArrayList;
import java.util.Timer;
import org.json.JSONObject;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;
import android.util.Log;
import org.json.JSONException;
import android.view.ViewTreeObserver;
import android.view.ViewGroup;
import utils.Logger;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;
import java.util.TimerTask;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.TypedValue;
import utils.SoundManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.animation.AnimationUtils;
import org.json.JSONArray;
import model.ChatMessage;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import java.util.HashMap;
import android.content.res.Resources;
import android.view.animation.Animation.AnimationListener;
import android.animation.ValueAnimator;
import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * Implementing View.OnClickListener means this class must provide onClick, so views can register
 * the activity itself as their listener.
 */
public class MainActivity extends AndroidApplication implements View.OnClickListener {
	/**
	 * Static, so one list is shared by every instance of this activity and outlives any single
	 * one. ArrayList is not synchronized, so reads and writes from different threads need outside
	 * coordination.
	 */
	public static ArrayList<ChatMessage> gameList;
	/**
	 * Static handlers are shared across instances; assigning one from a new instance replaces the
	 * reference any earlier instance set.
	 */
	public static Handler gameHandler;
	public static JSONObject jsonData;
	public static String currentTimeLabel;
	public static String currentTimeText;
	public static String serverTimeText;
	/**
	 * Static so other screens can post to it. createMaintenanceHandler sets it, and configHandler
	 * points at the same handler.
	 */
	public static Handler mainHandler;
	public static Handler configHandler;
	public static Handler uiHandler;
	/**
	 * Static and not volatile; it reads false until some code sets it.
	 */
	public static boolean isRunning;
	protected static Handler popupHandler;
	protected static Handler stuckHandler;
	static Timer mainTimer;
	static FrameLayout countdownContainer;
	static FrameLayout headToHeadLayout;
	static FrameLayout tournamentLayout;
	static TextView noticeText;
	private static TextView maintenanceNote;
	ArrayList<String> chatPhrases;
	ProgressBar loadingBar1;
	/**
	 * A java.util.Timer runs its tasks on its own background thread, so any view change made from
	 * these timers must be posted to the main thread through a Handler.
	 */
	Timer countdownTimer;
	ImageView slotB1;
	DisplayImageOptions displayOptions;
	private ImageView connectorLine18;
	ProgressBar loadingBar2;
	Timer countdownTimer2;
	ImageView slotB2;
	/**
	 * Boxed Long that stays null until assigned; unboxing it before then throws
	 * NullPointerException.
	 */
	Long startTime;
	private ImageView connectorLine19;
	ProgressBar loadingBar3;
	ImageView slotC;
	Timer turnTimer;
	private ImageView connectorLine20;
	ProgressDialog progressDialog;
	ProgressBar loadingBar4;
	TextView counterText;
	ImageView slotC1;
	String myUserId;
	private ImageView connectorLine21;
	FrameLayout cardSlot0;
	ProgressBar loadingBar5;
	TextView counterText2;
	ImageView slotC2;
	String opponentId;
	private ImageView connectorLine22;
	FrameLayout cardSlot1;
	ProgressBar loadingBar6;
	TextView centerText;
	ImageView slotD1;
	String opponentName;
	private ImageView connectorLine23;
	FrameLayout cardSlot2;
	ProgressBar loadingBar7;
	String turnMessage;
	ImageView slotD2;
	String opponentPictureUrl;
	private ImageView connectorLine24;
	FrameLayout cardSlot3;
	ProgressBar loadingBar8;
	TextView drawMessage;
	ImageView imageA;
	private ImageView connectorLine25;
	FrameLayout cardSlot4;
	MagicTextView nameA;
	Timer countdownTimer3;
	ImageView imageB;
	private FrameLayout notificationOptionContainer;
	FrameLayout cardSlot5;
	MagicTextView nameA1;
	Timer countdownTimer4;
	ImageView imageC;
	FrameLayout cardHolder0;
	private FrameLayout soundOptionContainer;
	FrameLayout cardSlot6;
	MagicTextView nameA2;
	Timer problemTimer;
	ImageView imageD;
	FrameLayout cardHolder1;
	private FrameLayout magnetOptionContainer;
	FrameLayout cardSlot7;
	MagicTextView nameB;
	Timer pendingTimer;
	ImageView flagA1;
	FrameLayout cardHolder2;
	private Animation slideInAnimation;
	FrameLayout cardSlot8;
	MagicTextView nameB1;
	Timer rematchTimer;
	ImageView flagA2;
	FrameLayout cardHolder3;
	private Animation slideOutAnimation;
	FrameLayout cardSlot9;
	MagicTextView nameB2;
	Timer maintenanceTimer;
	ImageView flagB1;
	FrameLayout cardHolder4;
	private ImageView magnetControlButton;
	FrameLayout cardSlot10;
	MagicTextView nameC;
	/**
	 * Plain longs that read 0 until set, so a zero value cannot be told apart from "not yet
	 * assigned".
	 */
	long endTimeSeconds;
	ImageView flagB2;
	FrameLayout cardHolder5;
	private ImageView notificationButton;
	FrameLayout cardSlot11;
	MagicTextView nameC1;
	ImageView flagC;
	FrameLayout cardHolder6;
	private ImageView feedbackButton;
	ImageView imageA1;
	MagicTextView nameC2;
	ImageView animA1Flag;
	ImageView flagC1;
	FrameLayout cardHolder7;
	private ImageView termsButton;
	ImageView opponentAvatarView;
	MagicTextView nameD;
	ImageView animA2Flag;
	ImageView flagC2;
	FrameLayout cardHolder8;
	private ImageView privacyButton;
	ImageView backgroundImage;
	MagicTextView nameD1;
	ImageView animB1Flag;
	ImageView flagD1;
	FrameLayout cardHolder9;
	private ImageView rateAppButton;
	ImageView backgroundImageB;
	MagicTextView nameD2;
	ImageView animB2Flag;
	ImageView flagD2;
	FrameLayout cardHolder10;
	private ImageView howToButton;
	ImageView animSmallD1;
	TranslateAnimation cardSlide1;
	MagicTextView userNameText;
	ImageView userFlagView;
	FrameLayout cardHolder11;
	private RelativeLayout settingsLayout;
	ImageView smallB1;
	TranslateAnimation cardSlide2;
	MagicTextView labelA1;
	ImageView kingImage;
	FrameLayout cardHolder12;
	ImageView smallB2;
	TranslateAnimation cardSlide3;
	/**
	 * Both toggles read false until code sets them.
	 */
	boolean magnetEnabled;
	ImageView slotLowerB;
	FrameLayout cardHolder13;
	private ScrollView settingsScroll;
	ImageView cardImage;
	TranslateAnimation cardSlide4;
	boolean soundEnabled;
	ImageView slotLowerB1;
	TextView opponentNameText;
	private ImageView pushNotificationBack;
	ImageView closeButton;
	TranslateAnimation cardSlide5;
	Animation offAnimation;
	ImageView slotLowerB2;
	TextView userScoreText;
	private ImageView magnetControlBack;
	ImageView slotAFrame;
	TranslateAnimation cardSlide6;
	Animation fadeOutAnimation;
	ImageView slotLowerC;
	ImageView dialogIcon;
	private ImageView soundControlBack;
	ImageView slotBFrame;
	TranslateAnimation cardSlide7;
	Typeface altTypeface;
	ImageView slotLowerC1;
	FrameLayout boardPanel;
	private ImageView currentDotsView;
	ImageView slotCFrame;
	TranslateAnimation cardSlide8;
	Typeface regularTypeface;
	ImageView slotLowerC2;
	FrameLayout actionPanel;
	private ImageView pushNotificationButton;
	ImageView slotDFrame;
	TranslateAnimation cardSlide9;
	TextView userResultScoreText;
	ImageView slotLowerD;
    /**
     * This is set from the display metrics at the start of layoutViews. Every width-based size
     * divides it by 720.
     */
	int screenWidth;
	private ImageView soundControlButton;
	ImageView slotEFrame;
	TranslateAnimation cardSlide10;
	TextView opponentResultScoreText;
	ImageView slotLowerD1;
    /**
     * This is set from the display metrics at the start of layoutViews. Every height-based size
     * divides it by 1280.
     */
	int screenHeight;
	private ImageView badgeImage;
	ImageView imageAB;
	TranslateAnimation cardSlide11;
	TextView opponentResultTimeText;
	ImageView slotB;
	private ImageView rematchIcon;
	ImageView imageCD;
	TranslateAnimation cardSlide12;
	TextView opponentResultTimeWon;
	ImageView slotD;
	ImageView animA;
	TextView opponentLikesText;
	ImageView slotA;
	ImageView animSmallA;
	TextView opponentBonusText;
	ImageView opponentCardImage;
	ImageView animSmallA1;
	int selectedIndex;
	TextView backButton;
	MagicTextView labelA;
	ImageView animSmallA2;
	TextView titleText;
	// Connector lines between card holders.
	private ImageView connectorLine1;
	ImageView animB;
	TextView messageText;
	MagicTextView labelA2;
	private ImageView connectorLine2;
	ImageView animSmallB;
	/**
	 * The matrix and the filter built from it are kept separately, so changing the matrix later
	 * does not by itself update the filter.
	 */
	ColorMatrix colorMatrix;
	TextView statusText;
	MagicTextView labelB;
	private ImageView connectorLine3;
	ImageView animSmallB1;
	ColorMatrixColorFilter colorFilter;
	MagicTextView userResultName;
	MagicTextView labelB1;
	private ImageView connectorLine4;
	ImageView animSmallB2;
	int cardIndex;
	MagicTextView opponentResultName;
	MagicTextView labelB2;
	private ImageView connectorLine5;
	ImageView animC;
	TextView pointsLabel;
	ImageView animC1Flag;
	MagicTextView labelC;
	private ImageView connectorLine6;
	ImageView animSmallC;
	TextView cornerBadge;
	ImageView animC2Flag;
	MagicTextView labelC1;
	private ImageView connectorLine7;
	ImageView animSmallC1;
	TextView hintText;
	ImageView animD1Flag;
	MagicTextView labelC2;
	private ImageView connectorLine8;
	ImageView animSmallC2;
	TextView lastKingLabel;
	ImageView animD2Flag;
	MagicTextView labelD;
	private ImageView connectorLine9;
	ImageView animD;
	TextView coinBadge;
	ImageView smallA;
	MagicTextView labelD1;
	private ImageView connectorLine10;
	ChatAdapter chatAdapter;
	ImageView animSmallD;
	int problemCountdown;
	ImageView smallA1;
	MagicTextView labelD2;
	private ImageView connectorLine11;
	ListView chatList;
	ImageView smallA2;
	MagicTextView labelAB;
	private ImageView connectorLine12;
    /**
     * This field is scratch space reused for almost every view in layoutViews. Each block reloads
     * it with getLayoutParams before writing. After the method it still points at the params of
     * the last view fetched, so writing through it without reloading resizes that view, not the
     * one intended.
     */
	FrameLayout.LayoutParams chatLayoutParams;
	ImageView animSmallD2;
	View popupView;
	ImageView smallAB;
	MagicTextView labelCD;
	private ImageView connectorLine13;
	LinearLayout chatContainer;
	ImageView animAFlag;
	TextView rematchTimeText;
	ImageView smallCD;
	SocketConnection socketConnection;
	private ImageView connectorLine14;
	ChatMessage chatMessage;
	ImageView animBFlag;
	ImageView slotLowerD2;
	long lastTimeSeconds;
	private ImageView connectorLine15;
	TextView chatOpponentPopup;
	ImageView animCFlag;
	GameScreen gameController;
	ImageView slotA1;
    /**
     * Always 0 to 59, since it is taken modulo 60.
     */
    /**
     * Counts down from lastTimeSeconds. Reaching -1 means time is up.
     */
	long remainingSeconds;
	private ImageView connectorLine16;
	TextView chatText;
	ImageView animDFlag;
	int rematchCountdown;
	ImageView imageA2;
	Animation pulseAnimation;
	private ImageView connectorLine17;
	/**
	 * Public and false at start, so other classes can read or set it directly.
	 */
	public boolean redirected = false;
	/**
	 * Boxed Long with a starting value of 500, so it is never null unless code clears it.
	 */
	Long animationDuration = 500L;
	int textSize = 24;
	/**
	 * Start as empty strings rather than null, so they can be appended to or shown without a null
	 * check.
	 */
	String roundMessage = "";
	String resultMessage = "";
	int retryCount = 0;
	int rematchCounter = 0;
	boolean isLeavingGame = false;
	/**
	 * Upper bound used with the loading bars, starting at 100.
	 */
	int maxProgress = 100;
	int clickCount = 0;
	int moveCount = 0;
	/**
	 * Holds 25 offset pairs, all starting at {0,0}. Valid row indexes are 0 to 24; any other index
	 * throws ArrayIndexOutOfBoundsException, so the row count must stay in step with whatever
	 * indexes it.
	 */
	int[][] cardPositions = { {0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},
			{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0}};
	/**
	 * Color.YELLOW is the opaque ARGB value 0xFFFFFF00.
	 */
	int lineColor = Color.YELLOW;
	/**
	 * Both stay null until an animation is assigned, so callers must check before starting or
	 * cancelling them.
	 */
	Animation currentAnimation = null;
	Animation offAnimationAlt = null;
	ImageSize thumbnailSize = new ImageSize(80,80);
	private int tickCount = 0;
	/**
	 * Starts at 6, not 0.
	 */
	private int colorIndex = 6;
	private boolean animationPending = false;

    GameScreen boardSlot;
    FrameLayout exitPanel,resultPanel;
    static FrameLayout backLayout;
    boolean gameOver=  false;
    /**
     * Line width in pixels. Half of it, 3, centres a line on its x.
     */
    private int lineThickness = 6;
    ImageView animA1;
    ImageView animB1;
    ImageView animC1;
    ImageView animC2;
    ImageView animD1;
    TextView countText;
    ProgressBar playerOneProgress,playerTwoProgress,loadingProgress,opponentProgress;
    MagicTextView secondaryLabel;
    /**
     * Static, so one countdown is shared by every instance of this screen; starting it from one
     * instance cancels the other's.
     */
    static Timer waitingTimer;
    int roundCount;
    /**
     * Whole seconds, from the server's milliseconds divided by 1000.
     */
    int tournamentSecondsLeft=0;
    /**
     * Compared in seconds against endTimeSeconds. Reset to 100 at each result.
     */
    int thresholdValue = 100;
    int baseTextSize = 24;
    ColorMatrix grayscaleMatrix;
    ChatMessage gameDataHolder;

    /**
     * Builds the handler for server replies. Each code updates state, timers or screens, and then
     * every message is passed on to the game board.
     */
    private void refreshGameState() {
        boardSlot.requestMagicPlan();
    }

    private void showWaitingOverlay() {
        backLayout.setVisibility(View.VISIBLE);
    }

    private void hideWaitingOverlay() {
        backLayout.setVisibility(View.GONE);
    }

    private void initMessageHandler() {
        gameHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                // Clearing the static handler first stops other screens from posting to this
                // activity while it closes. GameState is reset only when pendingTimer exists.
                if (msg.what == RequestCodes.eventCodeH0) {
                    MainActivity.gameHandler = null;
                    try {
                        if (MainActivity.this.pendingTimer != null) {
                            MainActivity.this.pendingTimer.cancel();
                            GameState.reset();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    utils.Logger.logInfo("MainActivity","handleMessage: finish 1");
                    MainActivity.this.finish();
                } else if (msg.what == RequestCodes.TUD3) {
                    // Setting rematchRequested here makes later TUD2 (round 2) messages
                    // skip their branch.
                    GameState.rematchRequested = true;
                    GameState.turnEnded = true;
                    GameState.round3Json =  msg.obj.toString();
                    MainActivity.this.setTournamentDataRound1(GameState.round1Json);
                    MainActivity.this.setTournamentDataRound3(msg.obj.toString());

                    try {
                        JSONObject jsonObject = new JSONObject(GameState.round3Json);

                        // The key is spelled "remianTime" and must match the server's spelling.
                        // The value is milliseconds and is converted below, so 90000 becomes 90
                        // seconds.
                        MainActivity.this.tournamentSecondsLeft = jsonObject.getJSONObject("data").getInt("remianTime");
                        GameState.tournamentId =  jsonObject.getJSONObject("data").getString("tournamentId");
                        // Integer division drops the remainder, so 1500 ms gives 1 second.
                        MainActivity.this.tournamentSecondsLeft = MainActivity.this.tournamentSecondsLeft / 1000;
                        MainActivity.this.startWaitingTimer(MainActivity.this.tournamentSecondsLeft, 1);
                    } catch (Exception e3) {
                        utils.Logger.logInfo("MainActivity", "Info.gettud3 == EXP == " + e3);
                        e3.printStackTrace();
                    }

                } else if (msg.what == RequestCodes.TUD2) {
                    // Once a TUD3 (round 3) has set rematchRequested, later round-2
                    // messages are ignored. This branch sets waiting, which in turn makes later
                    // TUD messages ignored.
                    if (!GameState.rematchRequested) {
                        GameState.round2Json =  msg.obj.toString();
                            MainActivity.this.setTournamentData2(msg.obj.toString());

                        GameState.hasLost = true;
                        GameState.waiting = true;
                        try {
                            JSONObject data = new JSONObject(GameState.round2Json);
                            MainActivity.this.tournamentSecondsLeft = data.getJSONObject("data").getInt("remianTime");
                            GameState.tournamentId =  data.getJSONObject("data").getString("tournamentId");
                            MainActivity.this.tournamentSecondsLeft = MainActivity.this.tournamentSecondsLeft / 1000;
                            MainActivity.this.startWaitingTimer(MainActivity.this.tournamentSecondsLeft, 1);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                } else if (msg.what == RequestCodes.TUD) {
                    // Skipped once a round start has set GameState.waiting.
                    if (!GameState.waiting) {
                        GameState.hasWon = true;
                        GameState.round1Json =  msg.obj.toString();
                        MainActivity.this.setTournamentDataRound1(GameState.round1Json);
                        try {
                            GameState.tournamentId = new JSONObject(GameState.round1Json).getJSONObject("data").getString("tournamentId");
                            MainActivity.this.statusText.setText("Waiting for other opponent to join the tournament");
                            MainActivity.this.boardSlot.titleText = "First Round";
                        } catch (Exception e5) {
                            e5.printStackTrace();
                        }
                    }
                } else if (msg.what == RequestCodes.GCR && (UserSession.isDrawMatch || UserSession.isFriendMatch)) {
                    GameState.gameOver = false;
                    PrefKeys.gameStartJson =  msg.obj.toString();
                    Message x = new Message();
                    x.what = RequestCodes.GCR;
                    x.obj = msg.obj;
                    home.mainHandler.sendMessage(x);
                    MainActivity.this.redirected = true;
                    utils.Logger.logInfo("MainActivity","frd send data into home screen");
                    utils.Logger.logInfo("MainActivity","frd finish Activity");
                    try {
                     if (MainActivity.waitingTimer != null) {
                         utils.Logger.logInfo("MainActivity","handleMessage: cancel timer");
                         MainActivity.waitingTimer.cancel();
                     }
                    } catch (Exception e7) {
                        e7.printStackTrace();
                    }
                    // Cleared before finishing so other screens no longer see a match in progress.
                    UserSession.inGame = false;
                    MainActivity.gameHandler = null;
                    utils.Logger.logInfo("MainActivity","handleMessage: finish 2");
                    MainActivity.this.finish();
                } else if (msg.what == RequestCodes.GCR) {
                     if (MainActivity.waitingTimer != null) {
                         utils.Logger.logInfo("MainActivity","handleMessage: 2 cancel timer");
                         MainActivity.waitingTimer.cancel();
                     }

                    MainActivity.this.redirected = true;
                    PrefKeys.gameStartJson =  msg.obj.toString();

                          if (UserSession.isNewMatch) {
                        MainActivity.this.backButton.setVisibility(View.INVISIBLE);
                        MainActivity.this.statusText.setText( MainActivity.this.roundMessage);
                              UserSession.isNewMatch = true;
                        try {
                            // Fields are read one at a time. An exception part way leaves the
                            // earlier UserSession fields updated and the later ones unchanged. The
                            // countdown and image load below still run.
                            JSONObject rootData = new JSONObject(PrefKeys.gameStartJson);
                            UserSession.opponentId = rootData.getJSONObject("data").getJSONObject("compUserDetail").getString("_id");

                            String userImg = rootData.getJSONObject("data").getJSONObject("userDetail").getString("pp");
                            String userFlag = rootData.getJSONObject("data").getJSONObject("userDetail").getString("level");
                            String compFlag = rootData.getJSONObject("data").getJSONObject("compUserDetail").getString("level");

                            UserSession.userDetail = rootData.getJSONObject("data").getJSONObject("userDetail").getString("det");
                            UserSession.opponentDetail = rootData.getJSONObject("data").getJSONObject("compUserDetail").getString("det");

                            UserSession.userLevelUrl = ServerConfig.baseUrl+userFlag;
                            UserSession.opponentLevelUrl = ServerConfig.baseUrl+compFlag;

                            // A picture value starting with "https" is used as a full address.
                            // Anything else is treated as a path on the image server.
                            if (userImg.startsWith("https"))
                              UserSession.userPicUrl = userImg;
                            else {
                                UserSession.userPicUrl = AdManager.imageServerUrl + userImg;
                            }
                                   UserSession.userFlagUrl = "";
                            String userLevelCountry = rootData.getJSONObject("data").getJSONObject("userDetail").getString("countryFlag");
                            UserSession.userFlagUrl = ServerConfig.baseUrl + userLevelCountry;

                            String usrImg = rootData.getJSONObject("data").getJSONObject("compUserDetail").getString("pp");
                            if (usrImg.startsWith("https"))
                                    UserSession.opponentPicUrl = usrImg;
                            else {
                                UserSession.opponentPicUrl = AdManager.imageServerUrl + usrImg;
                            }
                            UserSession.opponentFlagUrl = "";
                            String userLevel = rootData.getJSONObject("data").getJSONObject("compUserDetail").getString("countryFlag");
                            UserSession.opponentFlagUrl = ServerConfig.baseUrl + userLevel;

                            String userName = rootData.getJSONObject("data").getJSONObject("compUserDetail").getString("un");
                            UserSession.opponentName = "";
                            UserSession.opponentName = MainActivity.this.shortenName(userName);
                        } catch (Exception e8) {
                            e8.printStackTrace();
                        }
                        // These run whether or not parsing succeeded.
                        MainActivity.this.startTournamentCountdown();
                        MainActivity.this.loadImage(UserSession.userPicUrl, 0);
                    } else {
                        try {
                            // After a finished game, the countdown starts before the new match
                            // data is parsed. Otherwise only the picture reloads and the countdown
                            // restarts.
                            if (GameState.gameOver) {
                                MainActivity.this.startRematchCountdown();
                                JSONObject jsonObject = new JSONObject(PrefKeys.gameStartJson);
                                UserSession.opponentId = jsonObject.getJSONObject("data").getJSONObject("compUserDetail").getString("_id");

                                String userLevel = jsonObject.getJSONObject("data").getJSONObject("userDetail").getString("level");
                                String level = jsonObject.getJSONObject("data").getJSONObject("compUserDetail").getString("level");

                                UserSession.userDetail = jsonObject.getJSONObject("data").getJSONObject("userDetail").getString("det");
                                UserSession.opponentDetail = jsonObject.getJSONObject("data").getJSONObject("compUserDetail").getString("det");

                                UserSession.userLevelUrl = ServerConfig.baseUrl+userLevel;
                                UserSession.opponentLevelUrl = ServerConfig.baseUrl+level;
                                MainActivity.this.loadImage(UserSession.userPicUrl, 0);

                                GameState.gameOver = false;

                                UserSession.opponentId = jsonObject.getJSONObject("data").getJSONObject("compUserDetail").getString("_id");
                                        } else {
                                MainActivity.this.loadImage(UserSession.userPicUrl, 0);
                                MainActivity.this.startRematchCountdown();

                                        }
                        } catch (Exception e9) {
                            e9.printStackTrace();
                        }
                    }
                } else if (msg.what == 216) {
                      utils.Logger.logInfo("MainActivity","NCDATA Dashboard Screen ");
                    String notification_cnt = "";
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        int cnt = jsonObject.getJSONObject("data").getInt("cnt");
                        // Badges show only for a positive count. Zero or a negative count clears
                        // and hides both.
                        if (cnt > 0) {
                            MainActivity.this.coinBadge.setVisibility(View.VISIBLE);
                            notification_cnt = "" + cnt;
                            MainActivity.this.coinBadge.setText(notification_cnt);
                            MainActivity.this.cornerBadge.setVisibility(View.VISIBLE);
                            MainActivity.this.cornerBadge.setText(notification_cnt);
                        } else {
                            MainActivity.this.coinBadge.setText("");
                            MainActivity.this.coinBadge.setVisibility(View.INVISIBLE);
                            MainActivity.this.cornerBadge.setText("");
                            MainActivity.this.cornerBadge.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e10) {
                        e10.printStackTrace();
                    }
                    // The notification screen, if open, gets the same data in its own new Message.
                    if (Activity_Notification.handler != null) {
                        utils.Logger.logInfo("MainActivity","NCDATA Notification Screen to Dashboard Activity ");
                        Message x2 = new Message();
                        x2.what = 216;
                        x2.obj = msg.obj;
                        Activity_Notification.handler.sendMessage(x2);
                    }
                } else if (msg.what == RequestCodes.SEND_CHAT_MESSAGE) {
                    try {
                        MainActivity.this.chatContainer.setVisibility(View.INVISIBLE);

                        // The message object is an index into chatPhrases. A non-numeric value
                        // throws before anything is sent.
                        int msgId = Integer.parseInt(msg.obj.toString());

                        JSONObject msgObj = new JSONObject();
                        msgObj.put("mid", msgId);

                        JSONObject finalJsonObject = new JSONObject();
                        finalJsonObject.put("data", msgObj);
                        finalJsonObject.put("en", "SCM");

                        SocketConnection.sendEvent("req", finalJsonObject);
                        utils.Logger.logInfo("MainActivity","_chat send object message"+finalJsonObject);

                        // The sender's own bubble is filled from the local phrase list right after
                        // sending. It does not wait for the server to echo the message back.
                        String getMsg=MainActivity.this.chatPhrases.get(msgId);
                        MainActivity.this.chatText.setVisibility(View.VISIBLE);
                        MainActivity.this.chatText.setText(getMsg);
                        MainActivity.this.scheduleHideUserStatus();
                    } catch (Exception e11) {
                        e11.printStackTrace();
                    }
                } else if (msg.what == RequestCodes.GAME_TIME) {
                    try {
                        JSONObject reply = new JSONObject(msg.obj.toString());

                        long timeMs = reply.getJSONObject("data").getInt("time");
                        int seconds = (int) (timeMs / 1000);
                        MainActivity.this.startWaitingTimer(seconds,2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == RequestCodes.SCMR) {
                    String imgId = "";
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        JSONObject messageObj = jsonObject.getJSONObject("data");
                        String idChk = jsonObject.getJSONObject("data").getString("id");

                        // A "text" message carries its own words in "msg". Any other type carries
                        // "mid", an index into chatPhrases, and an index outside the list throws.
                        if (jsonObject.getJSONObject("data").getString("type").equals("text")){
                            imgId=messageObj.getString("msg");
                            MainActivity.this.gameDataHolder = new ChatMessage(messageObj.getInt("gI"), messageObj.getString("uname"), messageObj.getString("type"), messageObj.getString("msg"), 0, messageObj.getString("id"));
                        }
                        else {
                            int messageId = jsonObject.getJSONObject("data").getInt("mid");
                            imgId=MainActivity.this.chatPhrases.get(messageId);

                            MainActivity.this.gameDataHolder = new ChatMessage(messageObj.getInt("gI"), messageObj.getString("uname"), messageObj.getString("type"), imgId, messageObj.getInt("mid"), messageObj.getString("id"));
                        }

                        // Every message is appended to the shared list before the bubble is
                        // chosen. A message whose "id" matches this user goes to the user's
                        // bubble, and all others go to the opponent's.
                        MainActivity.gameList.add(MainActivity.this.gameDataHolder);

                        if (UserSession.userId.equals(idChk)) {
                            MainActivity.this.chatText.setVisibility(View.VISIBLE);
                            MainActivity.this.chatText.setText(imgId);
                            MainActivity.this.scheduleHideUserStatus();
                        } else {
                            MainActivity.this.chatOpponentPopup.setVisibility(View.VISIBLE);
                            MainActivity.this.chatOpponentPopup.setText(imgId);
                            MainActivity.this.scheduleHideOpponentStatus();
                        }
                    } catch (Exception e12) {
                        e12.printStackTrace();
                    }
                } else if (msg.what == RequestCodes.OPEN_CHAT) {
                    Intent intent = new Intent(MainActivity.this, Activity_PlayingChat.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    MainActivity.this.startActivity(intent);
                } else if (msg.what == RequestCodes.REFRESH_GAME) {
                    MainActivity.this.refreshGameState();
                } else if (msg.what == RequestCodes.SHOW_WAITING) {
                    MainActivity.this.showWaitingOverlay();
                } else if (msg.what == RequestCodes.HIDE_WAITING) {
                    MainActivity.this.hideWaitingOverlay();
                } else if (msg.what == RequestCodes.SHOW_STUCK_POPUP) {
                    MainActivity.this.startActivity(new Intent(MainActivity.this, StuckPopup.class));
                } else if (msg.what == 1111) {
                    // Each 1111 message toggles the panels. The first slides them out and sets
                    // animationPending, and the next slides them back in and clears it.
                    if (MainActivity.this.animationPending) {
                        MainActivity.this.settingsLayout.startAnimation(MainActivity.this.slideInAnimation);
                        MainActivity.this.settingsScroll.startAnimation(MainActivity.this.slideInAnimation);
                        MainActivity.this.animationPending = false;
                    } else {
                        MainActivity.this.settingsLayout.setVisibility(View.VISIBLE);
                        MainActivity.this.setTournamentData2(ConfigValues.tournamentData);
                        MainActivity.this.settingsScroll.setVisibility(View.VISIBLE);
                        MainActivity.this.settingsScroll.startAnimation(MainActivity.this.slideOutAnimation);
                        MainActivity.this.settingsLayout.startAnimation(MainActivity.this.slideOutAnimation);
                        MainActivity.this.animationPending = true;
                    }
                } else if (msg.what == 10187) {
                    try {
                        JSONObject data = new JSONObject(msg.obj.toString());
                        // The match is case-insensitive. Any other "Message" text, or none at all,
                        // leaves the game running.
                        if (data.has("Message") && data.getString("Message").equalsIgnoreCase("table not found.!")) {
                            // Clearing the handler before showing the dialog stops further
                            // messages from reaching this screen.
                            MainActivity.gameHandler = null;
                            GameState.reset();
                            MainActivity.this.showDisconnectDialog();
                        }
                    }catch (Exception e){e.printStackTrace();}
                } else if (msg.what == RequestCodes.R_ERROR) {
                    MainActivity.this.startActivity(new Intent(MainActivity.this, Activity_LoginWithAnotherDevice.class).putExtra("DATA", msg.obj.toString()));
                } else if (msg.what == RequestCodes.MAGIC_STORE) {
                    MainActivity.this.startActivity(new Intent(MainActivity.this.getApplicationContext(), Activity_getmagic.class).putExtra("DATA", msg.obj.toString()));
                } else if (msg.what == RequestCodes.STOP_AUTO_TIMER) {
                    MainActivity.this.stopAutoTimer();
                } else if (msg.what == RequestCodes.OPPONENT_PROFILE) {
                    try {
                        // Asks the server for the opponent's profile and shows a loading indicator
                        // until a reply arrives.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("userId", UserSession.opponentId);

                        JSONObject DataObject = new JSONObject();
                        DataObject.put("data", jsonObject);
                        DataObject.put("en", "UPIT");
                        SocketConnection.sendEvent("req", DataObject);
                        MainActivity.this.showLoading();
                    } catch (Exception e14) {
                        e14.printStackTrace();
                    }
                } else if (msg.what == RequestCodes.MY_PROFILE) {
                    try {
                        // Same request as above, but for this user's own profile.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("userId", UserSession.userId);

                        JSONObject DataObject = new JSONObject();
                        DataObject.put("data", jsonObject);
                        DataObject.put("en", "UPIT");
                        SocketConnection.sendEvent("req", DataObject);
                        MainActivity.this.showLoading();
                    } catch (Exception e14) {
                        e14.printStackTrace();
                    }
                } else if (msg.what == 223) {
                    // The dialog is dismissed only when it exists and is showing, so a reply with
                    // no loading dialog still opens the profile.
                    if(MainActivity.this.progressDialog != null && MainActivity.this.progressDialog.isShowing())
                        MainActivity.this.progressDialog.dismiss();

                    Intent intent = new Intent(MainActivity.this, Activity_Profile.class);
                    intent.putExtra("DATA", msg.obj.toString());
                    intent.putExtra("fromHome", true);
                    intent.putExtra("fromPlay", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    MainActivity.this.startActivity(intent);
                    MainActivity.this.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                } else if (msg.what == RequestCodes.USER_PROFILE) {
                    Intent intent = new Intent(MainActivity.this, Activity_Profile.class);
                    intent.putExtra("DATA", msg.obj.toString());
                    intent.putExtra("fromPlay", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    MainActivity.this.startActivity(intent);
                } else if (msg.what == RequestCodes.END_GAME_TIMER) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString()).getJSONObject("data");
                        MainActivity.this.isLeavingGame = jsonObject.getBoolean("res");
                        long gti3 = jsonObject.getInt("time");
                        MainActivity.this.endTimeSeconds = 0;
                        MainActivity.this.endTimeSeconds = (long) ((int) (gti3 / 1000));
                        // The board's magnet is the opposite of "res" here. In EXTRA_TIME it
                        // equals "res".
                        MainActivity.this.boardSlot.magnetOn = !MainActivity.this.isLeavingGame;
                        // Both values are whole seconds. A time of 90000 ms gives 90, which is
                        // below the default threshold of 100, so the end-game timer starts. At 100
                        // seconds or more nothing starts.
                        if (MainActivity.this.endTimeSeconds < MainActivity.this.thresholdValue) {
                            UserSession.timerWarningShown = true;
                            MainActivity.this.startEndGameTimer();
                            UserSession.gameTimerRunning = false;
                        }
                    } catch (Exception e18) {
                        e18.printStackTrace();
                    }
                } else if (msg.what == RequestCodes.EXTRA_TIME) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString()).getJSONObject("data");
                        MainActivity.this.magnetEnabled = jsonObject.getBoolean("res");
                        long gti4 = jsonObject.getInt("time");
                        MainActivity.this.lastTimeSeconds = 0;
                        MainActivity.this.lastTimeSeconds = (long) ((int) (gti4 / 1000));
                        UserSession.timerWarningShown = true;
                        MainActivity.this.boardSlot.magnetOn = MainActivity.this.magnetEnabled;
                        MainActivity.this.startCountdown();
                    } catch (Exception e19) {
                        e19.printStackTrace();
                    }
                } else if (msg.what == RequestCodes.WINNER_SCREEN) {
                        // When the app is in the foreground, this activity is brought up again
                        // before the result is processed. The rest of the branch still runs in
                        // this instance.
                        if (SPreferenceManager.isAppInForeground(MainActivity.this)) {
                            utils.Logger.logInfo("MainActivity","handleMessage: recreate");
                            Intent mainIntent = new Intent(MainActivity.this, MainActivity.class);
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            MainActivity.this.startActivity(mainIntent);
                        }

                    UserSession.resultJson =  msg.obj.toString();
                    MainActivity.backLayout.setVisibility(View.GONE);
                    GameState.showingDialog = false;
                    utils.Logger.logInfo("MainActivity","_winnerscrren 1  come  "+msg.obj.toString());
                    // All game timers are stopped before the result shows. pendingTimer is
                    // cancelled more than once, and cancelling an already cancelled Timer has no
                    // effect.
                    if (MainActivity.this.countdownTimer2 != null) {
                        MainActivity.this.countdownTimer2.cancel();
                    }
                    if (MainActivity.this.pendingTimer != null) {
                        MainActivity.this.pendingTimer.cancel();
                    }

                    MainActivity.this.statusText.setText("");

                    if (MainActivity.this.maintenanceTimer != null) {
                        MainActivity.this.maintenanceTimer.cancel();
                        maintenanceNote.setText("");
                    }

                    // The threshold is put back to 100 so the next game's time warning compares
                    // against the default again.
                    MainActivity.this.thresholdValue = 100;

                    if (Activity_stuck.messageHandler != null) {
                        Message m8 = new Message();
                        m8.what = RequestCodes.CLOSE_STUCK;
                        Activity_stuck.messageHandler.sendMessage(m8);
                    }

                    UserSession.gameTimerRunning = false;

                    if (MainActivity.this.pendingTimer != null) {
                        MainActivity.this.pendingTimer.cancel();
                    }

                    MainActivity.this.gameOver = true;

                    try {
                        utils.Logger.logInfo("MainActivity", "_winnerscrren 2  come  ");
                        // False here and true in T_WINNER_SCREEN. That is how later screens tell
                        // a single game from the end of a tournament.
                        UserSession.tournamentOver = false;
                        UserSession.resultJson = "";
                        UserSession.resultJson =  msg.obj.toString();
                        JSONObject obj = new JSONObject( msg.obj.toString());
                        UserSession.resultJson =  msg.obj.toString();
                        String resultStatus = obj.getJSONObject("data").getString("status");

                        MainActivity.this.resultMessage = obj.getJSONObject("data").getString("msg");

                        // "sd" holds this player's score and "osd" the opponent's. Both must be
                        // present, or the catch skips showing the scores and closing the
                        // extra-time and confirmation screens.
                        int myScore = obj.getJSONObject("data").getJSONObject("sd").getInt("p");
                        int oppScore = obj.getJSONObject("data").getJSONObject("osd").getInt("p");

                        UserSession.gameStatus = resultStatus;

                        MainActivity.this.showWinnerMessage(resultStatus, myScore, oppScore);

                        if (Act_Extra2MinuteTime.messageHandler != null) {
                            Message m9 = new Message();
                            m9.what = RequestCodes.CLOSE_EXTRA_TIME;
                            Act_Extra2MinuteTime.messageHandler.sendMessage(m9);
                        }

                        if (Activity_conformation_playing.messageHandler != null) {
                            Message m10 = new Message();
                            m10.what = RequestCodes.CLOSE_CONFIRMATION;
                            Activity_conformation_playing.messageHandler.sendMessage(m10);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    MainActivity.this.startContentAnimation();
                    utils.Logger.logInfo("MainActivity", "_winnerscrren 3  come  ");

                    MainActivity.this.resultPanel.setVisibility(View.GONE);
                    MainActivity.this.resultPanel.setAnimation(MainActivity.this.fadeOutAnimation);
                    MainActivity.this.resultPanel.startAnimation(MainActivity.this.fadeOutAnimation);

                    MainActivity.this.fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationStart(Animation animation) {
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationEnd(Animation animation) {

                        }
                    });



                    // The result screen appears after about 2.4 seconds, once the fade-out has had
                    // time to play. The tournament branch waits 2 seconds and passes 2 instead of
                    // 1.
                    new CountDownTimer(2400, 1000) {
                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            utils.Logger.logInfo("MainActivity", "_winnerscrren 4  come  ");
                            MainActivity.this.callWinnerScreen(UserSession.resultJson, 1);
                        }
                    }.start();

                } else if (msg.what == RequestCodes.T_WINNER_SCREEN) {
                    if (SPreferenceManager.isAppInForeground(MainActivity.this)) {
                        utils.Logger.logInfo("MainActivity", "CLEAR ALL BCZ TOURNAMENT IS OVER.........!");
                        Intent mainIntent = new Intent(MainActivity.this, MainActivity.class);
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        MainActivity.this.startActivity(mainIntent);
                    }

                    if (MainActivity.this.countdownTimer2 != null) {
                        MainActivity.this.countdownTimer2.cancel();
                    }

                    if (MainActivity.this.maintenanceTimer != null) {
                        MainActivity.this.maintenanceTimer.cancel();
                        maintenanceNote.setText("");
                    }

                    utils.SoundManager.stopMusic();

                    // Reset to 100 for the same reason as in WINNER_SCREEN.
                    MainActivity.this.thresholdValue = 100;

                    MainActivity.this.gameOver = true;

                    GameState.showingDialog = false;

                    if (Activity_stuck.messageHandler != null) {
                        Message m11 = new Message();
                        m11.what = RequestCodes.CLOSE_STUCK;
                        Activity_stuck.messageHandler.sendMessage(m11);
                    }

                    UserSession.gameTimerRunning = false;

                    if (MainActivity.this.pendingTimer != null) {
                        MainActivity.this.pendingTimer.cancel();
                    }

                    try {
                        UserSession.tournamentOver = true;
                        UserSession.resultJson = "";
                        UserSession.resultJson =  msg.obj.toString();
                        JSONObject obj2 = new JSONObject( msg.obj.toString());
                        UserSession.resultJson =  msg.obj.toString();
                        String resultStatus2 = obj2.getJSONObject("data").getString("status");
                        UserSession.gameStatus = resultStatus2;
                        MainActivity.this.resultMessage = obj2.getJSONObject("data").getString("msg");

                        // The star flag depends only on whether a "star" key is present, not on
                        // its value.
                        SPreferenceManager.hasStar = obj2.getJSONObject("data").has("star");
                        int myScore2 = obj2.getJSONObject("data").getJSONObject("sd").getInt("p");
                        int oppScore2 = obj2.getJSONObject("data").getJSONObject("osd").getInt("p");
                        MainActivity.this.showWinnerMessage(resultStatus2, myScore2, oppScore2);

                        if (Act_Extra2MinuteTime.messageHandler != null) {
                            Message m12 = new Message();
                            m12.what = RequestCodes.CLOSE_EXTRA_TIME;
                            Act_Extra2MinuteTime.messageHandler.sendMessage(m12);
                        }

                        if (Activity_conformation_playing.messageHandler != null) {
                            Message m13 = new Message();
                            m13.what = RequestCodes.CLOSE_CONFIRMATION;
                            Activity_conformation_playing.messageHandler.sendMessage(m13);
                        }
                    } catch (Exception e21) {
                        e21.printStackTrace();
                    }

                    MainActivity.this.startContentAnimation();

                    // gameTimerRunning is cleared here only when pendingTimer exists. It was
                    // already cleared above.
                    if (MainActivity.this.pendingTimer != null) {
                        MainActivity.this.pendingTimer.cancel();
                        UserSession.gameTimerRunning = false;
                    }

                    MainActivity.this.resultPanel.setVisibility(View.GONE);
                    MainActivity.this.resultPanel.setAnimation(MainActivity.this.fadeOutAnimation);
                    MainActivity.this.resultPanel.startAnimation(MainActivity.this.fadeOutAnimation);

                    new CountDownTimer(2000, 1000) {
                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            MainActivity.this.callWinnerScreen(UserSession.resultJson, 2);
                        }
                    }.start();

                    MainActivity.this.fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationStart(Animation animation) {
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationEnd(Animation animation) {

                        }
                    });

                } else if (msg.what == 701) {
                    MainActivity.this.startActivity(new Intent(MainActivity.this, Activity_playtimeAreyousure.class));
                } else if (msg.what == 702) {
                    Log.e(" stuck problem","3333333");
                    Intent ntent = new Intent(MainActivity.this, Activity_firstExit.class);
                    // An "exit" object marks the final exit. Any other object, or none, opens the
                    // same screen without that extra.
                    if (msg.obj != null && msg.obj.equals("exit")) {
                        utils.Logger.logDebug("MainActivity", "final exit received.....................!");
                        ntent.putExtra("exit", true);
                    }
                    MainActivity.this.startActivity(ntent);
                } else if (msg.what == RequestCodes.GAME_STARTED) {
                    UserSession.gameStarted = true;
                    // Overlays are hidden and the auto timer starts only when the match is not
                    // new. Player views are laid out either way.
                    if (!UserSession.isNewMatch) {
                        MainActivity.this.loadImage(UserSession.userPicUrl, 0);
                           MainActivity.tournamentLayout.setVisibility(View.GONE);
                        MainActivity.backLayout.setVisibility(View.GONE);
                        MainActivity.this.exitPanel.setVisibility(View.GONE);
                        UserSession.gameStarted = true;
                        MainActivity.this.startGameTimer();
                        Log.e("MainActivity","handleMessage:    start auto timer");
                    }
                    MainActivity.this.layoutPlayerViews();
                } else if (msg.what == RequestCodes.FPRR) {
                    utils.Logger.logInfo("MainActivity","_frd getfprr request");
                    try {

                        JSONObject rd7 = new JSONObject( msg.obj.toString());
                        String status2 = rd7.getJSONObject("data").getString("status");
                        long gti6 = rd7.getJSONObject("data").getLong("timer");
                        // Only the seconds within the current minute are kept: 125000 ms gives 125
                        // s, and 125 % 60 gives 5.
                        MainActivity.this.remainingSeconds = (long) ((int) ((gti6 / 1000) % 60));
                        MainActivity.this.opponentName = rd7.getJSONObject("data").getJSONObject("comp").getString("un");
                        MainActivity.this.opponentPictureUrl = rd7.getJSONObject("data").getJSONObject("comp").getString("pp");
                        MainActivity.this.myUserId = rd7.getJSONObject("data").getJSONObject("you").getString("_id");
                        MainActivity.this.opponentId = rd7.getJSONObject("data").getJSONObject("comp").getString("_id");
                        // Only the "receiver" side acts. The sender side only updates the fields
                        // above.
                        if (status2.equals("receiver")) {
                            utils.Logger.logInfo("MainActivity","frd  request status receiver");
                            // With auto-respond on, the reply goes straight to the server with
                            // both user ids and no prompt. Otherwise a popup shows the opponent's
                            // name and picture.
                            if (UserSession.autoRespondFriendRequests) {
                                try {
                                    JSONObject data2 = new JSONObject();
                                    data2.put("userId", MainActivity.this.myUserId);
                                    data2.put("rUserId", MainActivity.this.opponentId);
                                    JSONObject dataObj2 = new JSONObject();
                                    dataObj2.put("data", data2);
                                    dataObj2.put("en", "BFR");
                                    SocketConnection.sendEvent("req", dataObj2);
                                } catch (Exception e24) {
                                    e24.printStackTrace();
                                }
                            } else {
                                utils.Logger.logInfo("MainActivity","frd  request status open are you sure pop up");
                                Intent i2 = new Intent(MainActivity.this, Activity_Frd_Requests.class);
                                i2.putExtra("play", true);
                                i2.putExtra("name", MainActivity.this.opponentName);
                                i2.putExtra("url", MainActivity.this.opponentPictureUrl);
                                i2.putExtra("id", MainActivity.this.myUserId);
                                i2.putExtra("oid", MainActivity.this.opponentId);
                                MainActivity.this.startActivity(i2);
                            }
                        }
                    } catch (JSONException e25) {
                        e25.printStackTrace();
                    }
                } else if (msg.what == 10183) {
                    utils.Logger.logInfo("MainActivity","Main Activity FINISH ALL TOP COME...........!");
                    Intent intent2 = new Intent(MainActivity.this, MainActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    MainActivity.this.startActivity(intent2);
                 } else if (msg.what == 10186) {
                    MainActivity.this.stopAllTimers();
                }
                // Every message is passed on to the game board as well.
                Message msg_ = new Message();
                msg_.what = msg.what;
                msg_.obj = msg.obj;
                GameScreen.messageHandler.sendMessage(msg_);
                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
            }
        });
    }

    /**
     * Duration of each card slide in milliseconds.
     */
    Long animDuration = 500L;
    TextView hintText2;


    /**
     * This counts holders that have been laid out, and drawConnectors checks it against 14.
     */
    private int layoutsReady = 0;



    private void showLoading() {
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(true);
        // The dialog cannot be dismissed by the user and must be closed from code.
        progressDialog.setCancelable(false);
        // The dialog is not shown while the activity is finishing, because showing a dialog on a
        // finishing activity can throw.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    // Draws the bracket lines between the card holders once all holders have been laid out.
    private void drawConnectors() {
        // Drawing waits until the layout counter is exactly 14, one per holder from cardHolder0 to
        // cardHolder13. Below that the method does nothing, and a count above 14 would never draw.
        // Each call at 14 redraws every connector and runs setupRound again.
        if (layoutsReady == 14) {

            ArrayList<int[]> lines = new ArrayList<>();

            int w = lineThickness;

            // The multiply must come before the divides. Written as width * (85 / 100), the
            // integer division gives 0. With a width of 200 and w of 6: 200*85/100/2 = 85, plus 3,
            // so the line sits 88 px right of the holder's left edge.
            int linep0x = cardPositions[0][0] + cardHolder0.getWidth() * 85 / 100 / 2 + w / 2;
            int linep0y1 = cardPositions[0][1] + cardHolder0.getHeight() * 85 / 100 / 2;
            int linep0y2 = cardPositions[0][1] + cardHolder0.getHeight();
            // Wy0 is the gap between holder 0's bottom and holder 2's top, and the vertical stops
            // halfway across it. For example, top 100 and height 120 give a bottom of 220; with
            // holder 2 at 300 the gap is 80 and the line ends at 260.
            int Wy0 = cardPositions[2][1] - linep0y2;
            int hl = cardPositions[2][1];
            drawVerticalLine(linep0x, linep0y1, hl - (Wy0 / 2), lineColor, connectorLine1);
            lines.add(new int[]{linep0x, linep0y1, linep0x, hl - (Wy0 / 2)});

            int linep1x = cardPositions[1][0] + cardHolder1.getWidth() * 85 / 100 / 2 + w / 2;
            int linep1y1 = cardPositions[1][1] + cardHolder1.getHeight() * 85 / 100 / 2;
            int linep1y2 = cardPositions[1][1] + cardHolder1.getHeight();
            int Wy1 = cardPositions[2][1] - linep1y2;
            int hl2 = cardPositions[2][1];
            drawVerticalLine(linep1x, linep1y1, hl2 - (Wy1 / 2), lineColor, connectorLine2);
            lines.add(new int[]{linep1x, linep1y1, linep1x, hl2 - (Wy1 / 2)});

            // The horizontal joins the lower ends of connectors 0 and 1 and is raised by w so it
            // lines up with where they stop. Later steps read entries by list index, so the order
            // of the adds must stay as it is.
            int lineh0x1 = lines.get(0)[2];
            int lineh0y1 = lines.get(0)[3] - w;
            int lineh0x2 = lines.get(1)[2];
            int lineh0y2 = lines.get(1)[3] - w;
            drawHorizontalLine(lineh0x1, lineh0y1, lineh0x2, lineColor, connectorLine3);
            lines.add(new int[]{lineh0x1, lineh0y1, lineh0x2, lineh0y2});

            int lineHalfHx = (lines.get(2)[2] - lines.get(2)[0]) / 2;
            int halfW = w / 2;
            int hx1 = cardPositions[2][0] + cardHolder2.getWidth() * 85 / 100 / 2;
            int hy1 = lines.get(2)[1];
            int hy2 = cardPositions[2][1] + cardHolder2.getHeight() / 2;
            drawVerticalLine(hx1, hy1, hy2, lineColor, connectorLine4);
            lines.add(new int[]{hx1, hy1, hx1, hy2});

            int linep2x = cardPositions[3][0] + cardHolder3.getWidth() * 85 / 100 / 2 + w / 2;
            int linep2y1 = cardPositions[3][1] + cardHolder3.getHeight() * 85 / 100 / 2;
            int linep2y2 = cardPositions[3][1] + cardHolder3.getHeight();
            int Wy2 = cardPositions[5][1] - linep2y2;
            int hl3 = cardPositions[5][1];
            drawVerticalLine(linep2x, linep2y1, hl3 - (Wy2 / 2), lineColor, connectorLine5);
            lines.add(new int[]{linep2x, linep2y1, linep2x, hl3 - (Wy2 / 2)});

            int linep3x = cardPositions[4][0] + cardHolder4.getWidth() * 85 / 100 / 2 + w / 2;
            int linep3y1 = cardPositions[4][1] + cardHolder4.getHeight() * 85 / 100 / 2;
            int linep3y2 = cardPositions[4][1] + cardHolder4.getHeight();
            int Wy4 = cardPositions[5][1] - linep3y2;
            int hl5 = cardPositions[5][1];
            drawVerticalLine(linep3x, linep3y1, hl5 - (Wy4 / 2), lineColor, connectorLine6);
            lines.add(new int[]{linep3x, linep3y1, linep3x, hl5 - (Wy4 / 2)});

            int lineh2x1 = lines.get(4)[2];
            int lineh2y1 = lines.get(4)[3] - w;
            int lineh2x2 = lines.get(5)[2];
            int lineh2y2 = lines.get(5)[3] - w;
            drawHorizontalLine(lineh2x1, lineh2y1, lineh2x2, lineColor, connectorLine7);
            lines.add(new int[]{lineh2x1, lineh2y1, lineh2x2, lineh2y2});

            int lineHalfHx2 = (lines.get(6)[2] - lines.get(6)[0]) / 2;
            int halfW2 = w / 2;
            int hx3 = cardPositions[5][0] + cardHolder5.getWidth() * 85 / 100 / 2;
            int hy3 = lines.get(6)[1];
            int hy4 = cardPositions[5][1] + cardHolder5.getHeight() / 2;
            drawVerticalLine(hx3, hy3, hy4, lineColor, connectorLine8);
            lines.add(new int[]{hx3, hy3, hx3, hy4});

            int linep4x = cardPositions[6][0] + cardHolder6.getWidth() * 85 / 100 / 2 + w / 2;
            int linep4y1 = cardPositions[6][1] + cardHolder6.getHeight() * 85 / 100 / 2;
            int linep4y2 = cardPositions[8][1] + cardHolder8.getHeight();
            int Wy5 = cardPositions[6][1] - linep4y2;
            int hl7 = cardPositions[6][1];
            // Holder 6 sits below holder 8 in this bracket, so the gap runs from holder 8's bottom
            // to holder 6's top. The gap midpoint is passed first and the line runs down to holder
            // 6.
            drawVerticalLine(linep4x, hl7 - (Wy5 / 2), linep4y1, lineColor, connectorLine9);
            lines.add(new int[]{linep4x, hl7 - (Wy5 / 2), linep4x, linep4y1});

            int linep5x = cardPositions[7][0] + cardHolder7.getWidth() * 85 / 100 / 2 + w / 2;
            int linep5y1 = cardPositions[7][1] + cardHolder7.getHeight() * 85 / 100 / 2;
            int linep5y2 = cardPositions[8][1] + cardHolder8.getHeight();
            int Wy6 = cardPositions[7][1] - linep5y2;
            int hl9 = cardPositions[7][1];
            drawVerticalLine(linep5x, hl9 - (Wy6 / 2), linep5y1, lineColor, connectorLine10);
            lines.add(new int[]{linep5x, hl9 - (Wy6 / 2), linep5x, linep5y1});

            int lineh4x1 = lines.get(8)[0];
            int lineh4y1 = lines.get(8)[1];
            int lineh4x2 = lines.get(9)[0];
            int lineh4y2 = lines.get(9)[1];
            drawHorizontalLine(lineh4x1, lineh4y1, lineh4x2, lineColor, connectorLine11);
            lines.add(new int[]{lineh4x1, lineh4y1, lineh4x2, lineh4y2});

            int lineHalfHx3 = (lines.get(10)[2] - lines.get(0)[0]) / 2;
            int halfW3 = w / 2;
            int hx5 = lines.get(10)[1];
            int hy6 = cardPositions[8][1] + cardHolder8.getHeight() / 2;
            // Unlike the other verticals, this x is offset by the full lineThickness rather than
            // half of it.
            int vx1 = cardPositions[8][0] + cardHolder8.getWidth() * 85 / 100 / 2 + lineThickness;
            drawVerticalLine(vx1, hy6, hx5, lineColor, connectorLine12);
            lines.add(new int[]{vx1, hy6, cardPositions[8][0] + (cardPositions[8][0] + cardHolder8.getWidth() * 85 / 100 / 2 + lineThickness) + lineThickness, hx5});

            int linep6x = cardPositions[9][0] + cardHolder9.getWidth() * 85 / 100 / 2 + w / 2;
            int linep6y1 = cardPositions[9][1] + cardHolder9.getHeight() * 85 / 100 / 2;
            int linep6y2 = cardPositions[11][1] + cardHolder11.getHeight();
            int Wy7 = cardPositions[9][1] - linep6y2;
            int hl11 = cardPositions[9][1];
            drawVerticalLine(linep6x, hl11 - (Wy7 / 2), linep6y1, lineColor, connectorLine13);
            lines.add(new int[]{linep6x, hl11 - (Wy7 / 2), linep6x, linep6y1});

            int linep7x = cardPositions[10][0] + cardHolder10.getWidth() * 85 / 100 / 2 + w / 2;
            int linep7y1 = cardPositions[10][1] + cardHolder10.getHeight() * 85 / 100 / 2;
            int linep7y2 = cardPositions[11][1] + cardHolder11.getHeight();
            int Wy8 = cardPositions[10][1] - linep7y2;
            int hl12 = cardPositions[10][1];
            drawVerticalLine(linep7x, hl12 - (Wy8 / 2), linep7y1, lineColor, connectorLine14);
            lines.add(new int[]{linep7x, hl12 - (Wy8 / 2), linep7x, linep7y1});

            int lineh6x1 = lines.get(12)[0];
            int lineh6y1 = lines.get(12)[1];
            int lineh6x2 = lines.get(13)[0];
            int lineh6y2 = lines.get(13)[1];
            drawHorizontalLine(lineh6x1, lineh6y1, lineh6x2, lineColor, connectorLine15);
            lines.add(new int[]{lineh6x1, lineh6y1, lineh6x2, lineh6y2});

            int lineHalfHx4 = (lines.get(14)[2] - lines.get(14)[0]) / 2;
            int halfW4 = w / 2;
            int hx7 = lines.get(14)[1];
            int hy8 = cardPositions[11][1] + cardHolder11.getHeight() / 2;
            int vx2 = cardPositions[11][0] + cardHolder11.getWidth() * 85 / 100 / 2 + lineThickness;
            drawVerticalLine(vx2, hy8, hx7, lineColor, connectorLine18);
            lines.add(new int[]{vx2, hy8, cardPositions[11][0] + (cardPositions[11][0] + cardHolder11.getWidth() * 85 / 100 / 2 + lineThickness) + lineThickness, hx7});

            // The window position of holder 12 is read again here, before the centre connectors
            // and the slide animations use cardPositions[12].
            cardHolder12.getLocationInWindow(cardPositions[12]);

            int linep8x = cardPositions[2][0] + cardHolder2.getWidth() * 85 / 100 / 2 + w / 2;
            int linep8y1 = cardPositions[2][1] + cardHolder2.getHeight() * 85 / 100 / 2 + w / 2;
            int linep8y2 = cardPositions[12][1] + cardHolder12.getHeight() * 85 / 100 / 2 + w / 2;
            drawVerticalLine(linep8x, linep8y1, linep8y2, lineColor, connectorLine19);
            lines.add(new int[]{linep8x, linep8y1, linep8x, linep8y2});

            int lineh8x1 = lines.get(16)[0];
            int lineh8y1 = lines.get(16)[1] - w +(lines.get(16)[3] -lines.get(16)[1]);
            int lineh8x2 = cardPositions[12][0] + cardHolder2.getWidth() * 85 / 100 / 2 + w / 2;
            int lineh8y2 = lineh8y1;
            drawHorizontalLine(lineh8x1, lineh8y1, lineh8x2, lineColor, connectorLine16);
            lines.add(new int[]{lineh8x1, lineh8y1, lineh8x2, lineh8y2});

            int linep9x = cardPositions[5][0] + cardHolder5.getWidth() * 85 / 100 / 2 + w / 2;
            int linep9y1 = cardPositions[5][1] + cardHolder5.getHeight() * 85 / 100 / 2 + w / 2;
            int linep9y2 = cardPositions[12][1] + cardHolder12.getHeight() * 85 / 100 / 2 + w / 2;
            drawVerticalLine(linep9x, linep9y1, linep9y2, lineColor, connectorLine17);
            lines.add(new int[]{linep9x, linep9y1, linep9x, linep9y2});

            int lineh9x2 = lines.get(18)[0];
            int lineh9y2 = lines.get(18)[1] - w +(lines.get(16)[3] -lines.get(16)[1]);
            int lineh9x1 = cardPositions[12][0] + cardHolder2.getWidth() * 85 / 100 / 2 + w / 2;
            int lineh9y1 = lineh9y2;
            drawHorizontalLine(lineh9x1, lineh9y1, lineh9x2, lineColor, connectorLine20);
            lines.add(new int[]{lineh9x1, lineh9y1, lineh9x2, lineh9y1});

            int linep10x = cardPositions[8][0] + cardHolder8.getWidth() * 85 / 100 / 2 + w / 2;
            int linep10y1 = cardPositions[8][1] + cardHolder8.getHeight() * 85 / 100 / 2 - w;
            int linep10y2 = cardPositions[13][1] + cardHolder13.getHeight() * 85 / 100 / 2 + w / 2;
            // The holder-13 end is passed first, with holder 8's centre, raised by w, as the other
            // end.
            drawVerticalLine(linep10x, linep10y2, linep10y1, lineColor, connectorLine21);
            lines.add(new int[]{linep10x, linep10y2, linep10x, linep10y1});

            int lineh12x1 = lines.get(20)[0];
            int lineh12y1 = lines.get(20)[1];
            int lineh12x2 = cardPositions[13][0] + cardHolder8.getWidth() * 85 / 100 / 2 + w / 2;
            int lineh12y2 = lineh12y1;
            drawHorizontalLine(lineh12x1, lineh12y1, lineh12x2, lineColor, connectorLine22);
            lines.add(new int[]{lineh12x1, lineh12y1, lineh12x2, lineh12y1});

            int linep11x = cardPositions[11][0] + cardHolder11.getWidth() * 85 / 100 / 2 + w / 2;
            int linep11y1 = cardPositions[11][1] + cardHolder5.getHeight() * 85 / 100 / 2 + w / 2;
            int linep11y2 = cardPositions[13][1] + cardHolder13.getHeight() * 85 / 100 / 2 + w / 2;
            drawVerticalLine(linep11x, linep11y2, linep11y1, lineColor, connectorLine24);
            lines.add(new int[]{linep11x, linep11y2, linep11x, linep11y1});

            int lineh14x1 = lines.get(22)[0];
            int lineh14y1 = lines.get(22)[1];
            int lineh14x2 = cardPositions[13][0] + cardHolder5.getWidth() * 85 / 100 / 2 + w / 2;
            int lineh14y2 = lineh14y1;
            drawHorizontalLine(lineh14x2, lineh14y2, lineh14x1, lineColor, connectorLine25);
            lines.add(new int[]{lineh14x2, lineh14y2, lineh14x1, lineh14y1});

            int linep12x = cardPositions[12][0] + cardHolder12.getWidth() * 85 / 100 / 2 + w / 2;
            int linep12y1 = cardPositions[12][1] + cardHolder12.getHeight() * 85 / 100 / 2;
            int linep12x2 = cardPositions[12][0] + cardHolder13.getWidth() * 85 / 100 / 2 + w / 2;
            int linep12y2 = cardPositions[13][1] + cardHolder13.getHeight() * 85 / 100 / 2;
            drawVerticalLine(linep12x, linep12y1, linep12y2, lineColor, connectorLine23);
            lines.add(new int[]{linep12x, linep12y1, linep12x2, linep12y2});
            // setupRound runs only after the connectors are placed, so every cardPositions entry
            // it reads has already been used for drawing.
            setupRound();
        }
    }
    private void startContentAnimation() {
        // The flag makes the slide-in run once per request. The same Animation instance drives
        // both views.
        if (animationPending) {
            settingsLayout.startAnimation(slideInAnimation);
            settingsScroll.startAnimation(slideInAnimation);
            animationPending = false;
        }
    }

    private void initHandler() {
        // uiHandler is static and is replaced on every call, so it always refers to the handler
        // from the latest call.
        uiHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Returning false means the message also reaches the Handler's own handleMessage.
                return false;
            }
        });
    }

    // Positions the card slots, builds their slide animations and prepares the current round.
    private void setupRound() {
            // Slots are placed at their holders' window coordinates, which were collected while
            // drawing connectors. Slots 12 and 13 are not positioned here.
            cardSlot0.setX(cardPositions[0][0]);
            cardSlot0.setY(cardPositions[0][1]);
            cardSlot1.setX(cardPositions[1][0]);
            cardSlot1.setY(cardPositions[1][1]);
            cardSlot2.setX(cardPositions[2][0]);
            cardSlot2.setY(cardPositions[2][1]);
            cardSlot5.setX(cardPositions[5][0]);
            cardSlot5.setY(cardPositions[5][1]);
            cardSlot3.setX(cardPositions[3][0]);
            cardSlot3.setY(cardPositions[3][1]);
            cardSlot4.setX(cardPositions[4][0]);
            cardSlot4.setY(cardPositions[4][1]);
            cardSlot8.setX(cardPositions[8][0]);
            cardSlot8.setY(cardPositions[8][1]);
            cardSlot6.setX(cardPositions[6][0]);
            cardSlot6.setY(cardPositions[6][1]);
            cardSlot7.setX(cardPositions[7][0]);
            cardSlot7.setY(cardPositions[7][1]);
            cardSlot11.setX(cardPositions[11][0]);
            cardSlot11.setY(cardPositions[11][1]);
            cardSlot9.setX(cardPositions[9][0]);
            cardSlot9.setY(cardPositions[9][1]);
            cardSlot10.setX(cardPositions[10][0]);
            cardSlot10.setY(cardPositions[10][1]);

            // Each slide moves a slot from its own holder to the next holder in the bracket. If
            // holder 0 is at (40,100) and holder 2 at (90,300), the card moves by (50,200). The
            // pairs are: 0 and 1 into 2, 3 and 4 into 5, 6 and 7 into 8, 9 and 10 into 11, 2 and 5
            // into 12, 8 and 11 into 13.
            cardSlide1 = new TranslateAnimation(0, cardPositions[2][0] - cardPositions[0][0], 0, cardPositions[2][1] - cardPositions[0][1]);
            // animDuration is a boxed Long, so the cast unboxes it and a null value would throw.
            // The value is in milliseconds.
            cardSlide1.setDuration((long) animDuration);
            cardSlide1.setRepeatCount(0);
            // fillAfter keeps the card drawn at the destination once the animation ends. The
            // view's laid-out position does not change.
            cardSlide1.setFillAfter(true);

            cardSlide2 = new TranslateAnimation(0, cardPositions[2][0] - cardPositions[1][0], 0, cardPositions[2][1] - cardPositions[1][1]);
            cardSlide2.setDuration((long) animDuration);
            cardSlide2.setRepeatCount(0);
            cardSlide2.setFillAfter(true);

            cardSlide3 = new TranslateAnimation(0, cardPositions[5][0] - cardPositions[3][0], 0, cardPositions[5][1] - cardPositions[3][1]);
            cardSlide3.setDuration((long) animDuration);
            cardSlide3.setRepeatCount(0);
            cardSlide3.setFillAfter(true);

            cardSlide4 = new TranslateAnimation(0, cardPositions[5][0] - cardPositions[4][0], 0, cardPositions[5][1] - cardPositions[4][1]);
            cardSlide4.setDuration((long) animDuration);
            cardSlide4.setRepeatCount(0);
            cardSlide4.setFillAfter(true);

            cardSlide5 = new TranslateAnimation(0, cardPositions[8][0] - cardPositions[6][0], 0, cardPositions[8][1] - cardPositions[6][1]);
            cardSlide5.setDuration((long) animDuration);
            cardSlide5.setRepeatCount(0);
            cardSlide5.setFillAfter(true);

            cardSlide6 = new TranslateAnimation(0, cardPositions[8][0] - cardPositions[7][0], 0, cardPositions[8][1] - cardPositions[7][1]);
            cardSlide6.setDuration((long) animDuration);
            cardSlide6.setRepeatCount(0);
            cardSlide6.setFillAfter(true);

            cardSlide7 = new TranslateAnimation(0, cardPositions[11][0] - cardPositions[9][0], 0, cardPositions[11][1] - cardPositions[9][1]);
            cardSlide7.setDuration((long) animDuration);
            cardSlide7.setRepeatCount(0);
            cardSlide7.setFillAfter(true);

            cardSlide8 = new TranslateAnimation(0, cardPositions[11][0] - cardPositions[10][0], 0, cardPositions[11][1] - cardPositions[10][1]);
            cardSlide8.setDuration((long) animDuration);
            cardSlide8.setRepeatCount(0);
            cardSlide8.setFillAfter(true);

            cardSlide9 = new TranslateAnimation(0, cardPositions[12][0] - cardPositions[2][0], 0, cardPositions[12][1] - cardPositions[2][1]);
            cardSlide9.setDuration((long) animDuration);
            cardSlide9.setRepeatCount(0);
            cardSlide9.setFillAfter(true);

            cardSlide10 = new TranslateAnimation(0, cardPositions[12][0] - cardPositions[5][0], 0, cardPositions[12][1] - cardPositions[5][1]);
            cardSlide10.setDuration((long) animDuration);
            cardSlide10.setRepeatCount(0);
            cardSlide10.setFillAfter(true);

            cardSlide11 = new TranslateAnimation(0, cardPositions[13][0] - cardPositions[8][0], 0, cardPositions[13][1] - cardPositions[8][1]);
            cardSlide11.setDuration((long) animDuration);
            cardSlide11.setRepeatCount(0);
            cardSlide11.setFillAfter(true);

            cardSlide12 = new TranslateAnimation(0, cardPositions[13][0] - cardPositions[11][0], 0, cardPositions[13][1] - cardPositions[11][1]);
            cardSlide12.setDuration((long) animDuration);
            cardSlide12.setRepeatCount(0);
            cardSlide12.setFillAfter(true);

        if (GameState.hasWon) {
            // inviteSent guards the first-time flag setup, so running setupRound again does not
            // reapply these flags.
            if (!GameState.inviteSent) {
                GameState.inviteSent = true;
                GameState.undoAvailable = true;
                GameState.hintUsed = true;
                GameState.drawFromStock = true;
                GameState.autoPlay = true;
            }
            setTournamentDataRound1(GameState.round1Json);
            roundMessage = "Starting the Second Round.....";
            boardSlot.titleText="Second Round";
        }else{
            roundMessage = "Starting the First Round.....";
        }

        // hasLost is checked after hasWon, so when both are true the final-round text replaces the
        // second-round message.
        if (GameState.hasLost) {
            // buddyListOpen guards its flags in the same way, so they are set only once.
            if (!GameState.buddyListOpen) {
                GameState.buddyListOpen = true;
                GameState.timerRunning = true;
                GameState.cardsDealt = true;
            }
            setTournamentDataRound3(GameState.round2Json);
            statusText.setText("Starting the Final Round.....");
            roundMessage = "Starting the Final Round.....";
            boardSlot.titleText="Final Round";
        }

    }

/**
 * Screen that lays out the card holders and redraws the connector line images between them from
 * the holders' window positions.
 */
	ImageView displayImage1, displayImage2, displayImage3;

	// Records each card holder's window position once it is laid out and redraws the connectors.
	private void addLayoutListeners() {
		// Requires bindFrameLayouts to have run first, or this field is null. The listener fires
		// on every layout pass of the whole view tree and is never removed, so it runs again after
		// any relayout, not only when this holder moves.
		cardHolder0.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Fills the existing two-element array with this holder's x and y in window
				// pixels. The slot index must equal the holder's number, because positions are
				// stored by that index.
				cardHolder0.getLocationInWindow(cardPositions[0]);
				// Counts callbacks, not distinct holders: with 14 listeners, one layout pass adds
				// 14, and every later pass keeps adding.
				layoutsReady++;
				// Each of the 14 listeners calls this, so one layout pass redraws the connectors
				// 14 times.
				drawConnectors();
			}
		});

		cardHolder1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				cardHolder1.getLocationInWindow(cardPositions[1]);
				layoutsReady++;
				drawConnectors();
			}
		});

		cardHolder2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				cardHolder2.getLocationInWindow(cardPositions[2]);
				layoutsReady++;
				drawConnectors();
			}
		});

		cardHolder3.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				cardHolder3.getLocationInWindow(cardPositions[3]);
				layoutsReady++;
				drawConnectors();
			}
		});

		cardHolder4.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				cardHolder4.getLocationInWindow(cardPositions[4]);
				layoutsReady++;
				drawConnectors();
			}
		});

		cardHolder5.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				cardHolder5.getLocationInWindow(cardPositions[5]);
				layoutsReady++;
				drawConnectors();
			}
		});

		cardHolder6.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				cardHolder6.getLocationInWindow(cardPositions[6]);
				layoutsReady++;
				drawConnectors();
			}
		});

		cardHolder7.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				cardHolder7.getLocationInWindow(cardPositions[7]);
				layoutsReady++;
				drawConnectors();
			}
		});

		cardHolder8.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				cardHolder8.getLocationInWindow(cardPositions[8]);
				layoutsReady++;
				drawConnectors();
			}
		});
		cardHolder9.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				cardHolder9.getLocationInWindow(cardPositions[9]);
				layoutsReady++;
				drawConnectors();
			}
		});
		cardHolder10.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				cardHolder10.getLocationInWindow(cardPositions[10]);
				layoutsReady++;
				drawConnectors();
			}
		});
		cardHolder11.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				cardHolder11.getLocationInWindow(cardPositions[11]);
				layoutsReady++;
				drawConnectors();
			}
		});

		cardHolder12.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				cardHolder12.getLocationInWindow(cardPositions[12]);
				layoutsReady++;
				drawConnectors();
			}
		});


		cardHolder13.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				cardHolder13.getLocationInWindow(cardPositions[13]);
				layoutsReady++;
				drawConnectors();
			}
		});
	}

	/**
	 * Each group maps X1, X2 and X to consecutive indexes, for example frm_B1, frm_B2 and frm_B to
	 * 3, 4 and 5. The paired holders frm_AB and frm_CD take 12 and 13.
	 */
	private void bindFrameLayouts() {
		cardHolder0 = (FrameLayout) findViewById(R.id.frm_A1);
		cardHolder1 = (FrameLayout) findViewById(R.id.frm_A2);
		cardHolder2 = (FrameLayout) findViewById(R.id.frm_A);


		cardHolder3 = (FrameLayout) findViewById(R.id.frm_B1);
		cardHolder4 = (FrameLayout) findViewById(R.id.frm_B2);
		cardHolder5 = (FrameLayout) findViewById(R.id.frm_B);


		cardHolder6 = (FrameLayout) findViewById(R.id.frm_C1);
		cardHolder7 = (FrameLayout) findViewById(R.id.frm_C2);
		cardHolder8 = (FrameLayout) findViewById(R.id.frm_C);


		// Assigned out of order, but the indexes still follow the group pattern: frm_D1 is 9,
		// frm_D2 is 10 and frm_D is 11.
		cardHolder11 = (FrameLayout) findViewById(R.id.frm_D);
		cardHolder9 = (FrameLayout) findViewById(R.id.frm_D1);
		cardHolder10 = (FrameLayout) findViewById(R.id.frm_D2);

		cardHolder12=(FrameLayout)findViewById(R.id.frm_AB);
		cardHolder13=(FrameLayout)findViewById(R.id.frm_CD);
	}

	/**
	 * Each connectorLineN takes the view with id imgLineN, so the field number and the id number
	 * must stay in step.
	 */
	private void bindLineImages() {
		connectorLine1=(ImageView)findViewById(R.id.imgLine1);
		connectorLine2=(ImageView)findViewById(R.id.imgLine2);
		connectorLine3=(ImageView)findViewById(R.id.imgLine3);
		connectorLine4=(ImageView)findViewById(R.id.imgLine4);
		connectorLine5=(ImageView)findViewById(R.id.imgLine5);
		connectorLine6=(ImageView)findViewById(R.id.imgLine6);
		connectorLine7=(ImageView)findViewById(R.id.imgLine7);
		connectorLine8=(ImageView)findViewById(R.id.imgLine8);
		connectorLine9=(ImageView)findViewById(R.id.imgLine9);
		connectorLine10=(ImageView)findViewById(R.id.imgLine10);
		connectorLine11=(ImageView)findViewById(R.id.imgLine11);
		connectorLine12=(ImageView)findViewById(R.id.imgLine12);
		connectorLine13=(ImageView)findViewById(R.id.imgLine13);
		connectorLine14=(ImageView)findViewById(R.id.imgLine14);
		connectorLine15=(ImageView)findViewById(R.id.imgLine15);
		connectorLine16=(ImageView)findViewById(R.id.imgLine16);
		connectorLine17=(ImageView)findViewById(R.id.imgLine17);
		connectorLine18=(ImageView)findViewById(R.id.imgLine18);
		connectorLine19=(ImageView)findViewById(R.id.imgLine19);
		connectorLine20=(ImageView)findViewById(R.id.imgLine20);
		connectorLine21=(ImageView)findViewById(R.id.imgLine21);
		connectorLine22=(ImageView)findViewById(R.id.imgLine22);
		connectorLine23=(ImageView)findViewById(R.id.imgLine23);
		connectorLine24=(ImageView)findViewById(R.id.imgLine24);
		connectorLine25=(ImageView)findViewById(R.id.imgLine25);
	}

/**
 * A game activity whose views are all sized in code from the display's pixel dimensions. It also
 * handles clicks as its own View.OnClickListener.
 */
    ImageView iconImage;
    ImageView flagD;
    TextView ribbonText;
    TextView tournamentText;

    // Sizes every view relative to a 720x1280 reference layout.
    private void layoutViews() {
        // Every size below scales from a 720 x 1280 reference. Horizontal values scale by
        // screenWidth / 720 and vertical ones by screenHeight / 1280. Each expression multiplies
        // before it divides, so integer division truncates only at the end. On a 1920-pixel-high
        // screen, 1920 * 36 / 1280 = 54, whereas 1920 / 1280 * 36 would give 36.
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = getResources().getDisplayMetrics().heightPixels;

        int settings1 = (((this.screenHeight * 90) / 1280) * 536) / 90;
        // Every view field used in this method, along with regularTypeface, must be assigned
        // before layoutViews runs. That covers bonusLabel, coinBadge, closeButton, the indicator
        // and toggle images, centerText, maintenanceNoteText and boardSlot. A call on any one
        // still null throws NullPointerException.
        this.cornerBadge.setTypeface(this.regularTypeface);
        // The unit argument 0 is TypedValue.COMPLEX_UNIT_PX, so the value from scaleFontSize is
        // taken as raw pixels, not sp. Every setTextSize call in this method uses the same unit.
        this.cornerBadge.setTextSize(0, scaleToScreenHeight(20));
        // The badge is 36 reference pixels, which is 54 pixels square on a 1920-pixel-high screen.
        // Both sides come from screen height, so it stays square on any aspect ratio.
        int badgeSize = (this.screenHeight * 36) / 1280;
        // Each cast on getLayoutParams names the type of the view's parent container. If a view is
        // moved into a different kind of container, its cast throws ClassCastException.
        FrameLayout.LayoutParams layoutParams24 = (FrameLayout.LayoutParams) this.cornerBadge.getLayoutParams();
        // Params are changed in place with no setLayoutParams or requestLayout, so the new sizes
        // take effect at the next layout pass.
        layoutParams24.height = badgeSize;
        layoutParams24.width = badgeSize;
        // The negative margins push the label 10 reference pixels past its parent's right and top
        // edges. On a 1080 x 1920 screen both margins are -15.
        layoutParams24.rightMargin = -((this.screenWidth * 10) / 720);
        layoutParams24.topMargin = -((this.screenHeight * 10) / 1280);
        // The coin badge is placed from the live coordinates of boardSlot's settings sprite.
        // boardSlot and its settingsButtonSprite must exist by the time the inner runnable runs,
        // or the reads throw NullPointerException.
        postRunnable(new Runnable() {
            @Override
            public void run() {
                // The badge's params are replaced inside runOnUiThread, so the change happens on
                // the UI thread whatever thread postRunnable uses for the outer runnable. The
                // sprite's position is read when this runs, not when layoutViews is called.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.this.coinBadge.setTypeface(MainActivity.this.regularTypeface);
                        MainActivity.this.coinBadge.setTextSize(0, MainActivity.this.scaleToScreenHeight(20));
                        // bringToFront keeps the badge drawn above its sibling views in the same
                        // parent.
                        MainActivity.this.coinBadge.bringToFront();
                        int settingsHeight = (MainActivity.this.screenHeight * 36) / 1280;
                        // Gravity 80 is Gravity.BOTTOM. The bottomMargin therefore counts up from
                        // the parent's bottom edge, and the leftMargin counts from its left edge.
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(settingsHeight, settingsHeight, 80);
                        // settingsHeight / 2 is integer division done before the float conversion,
                        // so odd sizes lose the half pixel. On a 1600-pixel-high screen the badge
                        // is 45 and the half is 22, not 22.5.
                        float halfHeight = settingsHeight / 2;
                        // The margin is the sprite's x plus its width minus half the badge, which
                        // puts the badge's centre column on the sprite's right edge. A sprite at x
                        // 600 and 80 wide with a 54-pixel badge gives 600 + 80 - 27 = 653.
                        layoutParams.leftMargin = (int) ((MainActivity.this.boardSlot.settingsButtonSprite.getX() + MainActivity.this.boardSlot.settingsButtonSprite.getWidth()) - halfHeight);
                        // This is the same sum on the vertical axis: sprite y plus height minus
                        // half the badge. Because of the BOTTOM gravity, the result is taken as a
                        // distance from the parent's bottom edge.
                        layoutParams.bottomMargin = (int) ((MainActivity.this.boardSlot.settingsButtonSprite.getY() + MainActivity.this.boardSlot.settingsButtonSprite.getHeight()) - halfHeight);
                        // A new params object replaces whatever coinBadge had before, so only the
                        // size, gravity and two margins set here remain.
                        MainActivity.this.coinBadge.setLayoutParams(layoutParams);
                        Logger.logInfo("MainActivity", " setting x:- " + MainActivity.this.boardSlot.settingsButtonSprite.getX() + " setting y:- " + MainActivity.this.boardSlot.settingsButtonSprite.getY());
                    }
                });
            }
        });
        // The back button's width is 89/90 of its height, and both come from screen height so its
        // shape holds on any aspect ratio. At 1920 pixels high the height is 135 and the width is
        // 135 * 89 / 90 = 133.
        RelativeLayout.LayoutParams backParams = (RelativeLayout.LayoutParams) findViewById(R.id.back).getLayoutParams();
        backParams.height = (this.screenHeight * 90) / 1280;
        backParams.width = ((((this.screenHeight * 90) / 1280) * 89) / 90);
        backParams.topMargin = (this.screenHeight * 10) / 1280;
        backParams.leftMargin = (this.screenWidth * 10) / 720;
        // ribbonText first points at R.id.ribben. It is reassigned to R.id.txtImgRibbon further
        // down, so the typeface and size calls near the end of the method style txtImgRibbon, not
        // this view.
        this.ribbonText = (TextView) findViewById(R.id.ribben);
        RelativeLayout.LayoutParams ribbonParams = (RelativeLayout.LayoutParams) this.ribbonText.getLayoutParams();
        ribbonParams.height = (this.screenHeight * 90) / 1280;
        // The ribbon keeps a 536:90 ratio off its height. A height of 135 gives 135 * 536 / 90 =
        // 804 pixels wide.
        ribbonParams.width = (((this.screenHeight * 90) / 1280) * 536) / 90;
        this.ribbonText.setPadding(0, (this.screenHeight * 10) / 1280, 0, 0);
        this.ribbonText.setTypeface(this.regularTypeface);
        this.ribbonText.setTextSize(0, scaleToScreenHeight(30));
        this.tournamentText = (TextView) findViewById(R.id.main_tournamentmsg);
        ((RelativeLayout.LayoutParams) this.tournamentText.getLayoutParams()).height = (this.screenHeight * 100) / 1280;
        ((RelativeLayout.LayoutParams) findViewById(R.id.first_line).getLayoutParams()).bottomMargin = (this.screenHeight * 50) / 1280;
        this.titleText = (TextView) findViewById(R.id.title);
        this.chatLayoutParams = (FrameLayout.LayoutParams) this.titleText.getLayoutParams();
        int chat_header_holder = (this.screenHeight * 90) / 1280;
        // The title uses the same 536:90 shape as the ribbon, derived from a 90-reference height.
        this.chatLayoutParams.width = ((chat_header_holder * 536) / 90);
        this.chatLayoutParams.height = chat_header_holder;
        this.titleText.setPadding(0, (this.screenHeight * 10) / 1280, 0, 0);
        this.counterText2 = (TextView) findViewById(R.id.counter);
        this.chatLayoutParams = (FrameLayout.LayoutParams) this.counterText2.getLayoutParams();
        // The counter is 100 reference pixels square, which is 150 on a 1920-pixel-high screen.
        int counterSize = (this.screenHeight * 100) / 1280;
        this.chatLayoutParams.width = counterSize;
        this.chatLayoutParams.height = counterSize;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.settings_background).getLayoutParams();
        this.chatLayoutParams.topMargin = (this.screenHeight * 20) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 20) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.backImage).getLayoutParams();
        this.chatLayoutParams.height = (this.screenHeight * 950) / 1280;
        this.chatLayoutParams.width = (this.screenWidth * 400) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) this.closeButton.getLayoutParams();
        this.chatLayoutParams.height = (this.screenWidth * 68) / 720;
        this.chatLayoutParams.width = (this.screenHeight * 67) / 1280;

        // Every settings row below follows the same pattern: 90 reference pixels tall, 400 wide,
        // 14 of right padding and 50 before its label. On a 1080 x 1920 screen that is 135 x 600,
        // with paddings of 21 and 75.
        FrameLayout optSoundControl = (FrameLayout) findViewById(R.id.optSoundControl);
        LinearLayout.LayoutParams soundParams = (LinearLayout.LayoutParams) optSoundControl.getLayoutParams();
        soundParams.height = (this.screenHeight * 90) / 1280;
        soundParams.width = (this.screenWidth * 400) / 720;
        optSoundControl.setPadding(0, 0, (this.screenWidth * 14) / 720, 0);
        ((TextView) findViewById(R.id.txtSound)).setPadding((this.screenWidth * 50) / 720, 0, 0, 0);
        FrameLayout frmOptSoundContainer = (FrameLayout) findViewById(R.id.frmOptSoundContainer);
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmOptSoundContainer.getLayoutParams();
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        // The toggle rows pad their container 6 reference pixels on each side, which is 9 on a
        // 1080 x 1920 screen. Unlike the player frames, the images inside take their width from
        // screen width and their height from screen height. Their proportions therefore stretch
        // with the screen's aspect ratio.
        int dotsIndicatorTMargin = (this.screenWidth * 6) / 720;
        int dotsIndicatorTPadding = (this.screenHeight * 6) / 1280;
        frmOptSoundContainer.setPadding(dotsIndicatorTMargin, dotsIndicatorTPadding, dotsIndicatorTMargin, dotsIndicatorTPadding);
        // At 1080 x 1920 this image is 94 wide and 57 tall, and the one below is 57 square.
        ViewGroup.LayoutParams layoutParams25 = this.soundControlBack.getLayoutParams();
        layoutParams25.height = (this.screenHeight * 38) / 1280;
        layoutParams25.width = (this.screenWidth * 63) / 720;
        ViewGroup.LayoutParams layoutParams26 = this.soundControlButton.getLayoutParams();
        layoutParams26.height = (this.screenHeight * 38) / 1280;
        layoutParams26.width = (this.screenWidth * 38) / 720;

        FrameLayout optPushNotification = (FrameLayout) findViewById(R.id.optPushNotification);
        LinearLayout.LayoutParams layoutParams27 = (LinearLayout.LayoutParams) optPushNotification.getLayoutParams();
        layoutParams27.height = (this.screenHeight * 90) / 1280;
        layoutParams27.width = (this.screenWidth * 400) / 720;
        optPushNotification.setPadding(0, 0, (this.screenWidth * 14) / 720, 0);
        ((TextView) findViewById(R.id.txtPush)).setPadding((this.screenWidth * 50) / 720, 0, 0, 0);
        FrameLayout frmOptNotificationContainer = (FrameLayout) findViewById(R.id.frmOptNotificationContainer);
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmOptNotificationContainer.getLayoutParams();
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        int dotsIndicatorVMargin = (this.screenWidth * 6) / 720;
        int dotsIndicatorTPadding2 = (this.screenHeight * 6) / 1280;
        frmOptNotificationContainer.setPadding(dotsIndicatorVMargin, dotsIndicatorTPadding2, dotsIndicatorVMargin, dotsIndicatorTPadding2);
        ViewGroup.LayoutParams layoutParams28 = this.pushNotificationBack.getLayoutParams();
        layoutParams28.height = (this.screenHeight * 38) / 1280;
        layoutParams28.width = (this.screenWidth * 63) / 720;
        ViewGroup.LayoutParams layoutParams29 = this.pushNotificationButton.getLayoutParams();
        layoutParams29.height = (this.screenHeight * 38) / 1280;
        layoutParams29.width = (this.screenWidth * 38) / 720;

        FrameLayout optHistory1 = (FrameLayout) findViewById(R.id.optHistory1);
        LinearLayout.LayoutParams layoutParams30 = (LinearLayout.LayoutParams) optHistory1.getLayoutParams();
        layoutParams30.height = (this.screenHeight * 90) / 1280;
        layoutParams30.width = (this.screenWidth * 400) / 720;
        optHistory1.setPadding(0, 0, (this.screenWidth * 14) / 720, 0);
        ((TextView) findViewById(R.id.txtHistory1)).setPadding((this.screenWidth * 50) / 720, 0, 0, 0);
        // Rows with an icon size it 88 x 79 reference pixels, which is 132 x 118 on a 1080 x 1920
        // screen.
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.imgHistory1).getLayoutParams();
        this.chatLayoutParams.width = (this.screenWidth * 88) / 720;
        this.chatLayoutParams.height = (this.screenHeight * 79) / 1280;

        FrameLayout optMagnetControl = (FrameLayout) findViewById(R.id.optMagnetControl);
        LinearLayout.LayoutParams layoutParams32 = (LinearLayout.LayoutParams) optMagnetControl.getLayoutParams();
        layoutParams32.height = (this.screenHeight * 90) / 1280;
        layoutParams32.width = (this.screenWidth * 400) / 720;
        optMagnetControl.setPadding(0, 0, (this.screenWidth * 14) / 720, 0);
        ((TextView) findViewById(R.id.txtMagnet)).setPadding((this.screenWidth * 50) / 720, 0, 0, 0);
        FrameLayout frmOptMagnetContainer = (FrameLayout) findViewById(R.id.frmOptMagnetContainer);
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmOptMagnetContainer.getLayoutParams();
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        int dotsIndicatorXMargin = (this.screenWidth * 6) / 720;
        int optionToggleViewCPadding = (this.screenHeight * 6) / 1280;
        frmOptMagnetContainer.setPadding(dotsIndicatorXMargin, optionToggleViewCPadding, dotsIndicatorXMargin, optionToggleViewCPadding);
        ViewGroup.LayoutParams layoutParams33 = this.magnetControlBack.getLayoutParams();
        layoutParams33.height = (this.screenHeight * 38) / 1280;
        layoutParams33.width = (this.screenWidth * 63) / 720;
        ViewGroup.LayoutParams layoutParams34 = this.magnetControlButton.getLayoutParams();
        layoutParams34.height = (this.screenHeight * 38) / 1280;
        layoutParams34.width = (this.screenWidth * 38) / 720;

        FrameLayout optFeedback = (FrameLayout) findViewById(R.id.optFeedback);
        LinearLayout.LayoutParams layoutParams35 = (LinearLayout.LayoutParams) optFeedback.getLayoutParams();
        layoutParams35.height = (this.screenHeight * 90) / 1280;
        layoutParams35.width = (this.screenWidth * 400) / 720;
        optFeedback.setPadding(0, 0, (this.screenWidth * 14) / 720, 0);
        ((TextView) findViewById(R.id.txtFeedback)).setPadding((this.screenWidth * 50) / 720, 0, 0, 0);
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.imgFeedback).getLayoutParams();
        this.chatLayoutParams.width = (this.screenWidth * 88) / 720;
        this.chatLayoutParams.height = (this.screenHeight * 79) / 1280;

        FrameLayout optNoti = (FrameLayout) findViewById(R.id.optNoti);
        LinearLayout.LayoutParams layoutParams37 = (LinearLayout.LayoutParams) optNoti.getLayoutParams();
        layoutParams37.height = (this.screenHeight * 90) / 1280;
        layoutParams37.width = (this.screenWidth * 400) / 720;
        // This row pads 20 reference pixels on the right instead of 14, and its image below is 77
        // wide instead of 88.
        optNoti.setPadding(0, 0, (this.screenWidth * 20) / 720, 0);
        ((TextView) findViewById(R.id.txtNoti)).setPadding((this.screenWidth * 50) / 720, 0, 0, 0);
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.imgNoti).getLayoutParams();
        this.chatLayoutParams.width = (this.screenWidth * 77) / 720;
        this.chatLayoutParams.height = (this.screenHeight * 79) / 1280;

        FrameLayout optHowTo = (FrameLayout) findViewById(R.id.optHowTo);
        LinearLayout.LayoutParams layoutParams39 = (LinearLayout.LayoutParams) optHowTo.getLayoutParams();
        layoutParams39.height = (this.screenHeight * 90) / 1280;
        layoutParams39.width = (this.screenWidth * 400) / 720;
        optHowTo.setPadding(0, 0, (this.screenWidth * 14) / 720, 0);
        ((TextView) findViewById(R.id.txthowto)).setPadding((this.screenWidth * 50) / 720, 0, 0, 0);
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.imgHowTo).getLayoutParams();
        this.chatLayoutParams.width = (this.screenWidth * 88) / 720;
        this.chatLayoutParams.height = (this.screenHeight * 79) / 1280;

        FrameLayout optRateApp = (FrameLayout) findViewById(R.id.optRateApp);
        LinearLayout.LayoutParams layoutParams41 = (LinearLayout.LayoutParams) optRateApp.getLayoutParams();
        layoutParams41.height = (this.screenHeight * 90) / 1280;
        layoutParams41.width = (this.screenWidth * 400) / 720;
        optRateApp.setPadding(0, 0, (this.screenWidth * 14) / 720, 0);
        ((TextView) findViewById(R.id.txtRateApp)).setPadding((this.screenWidth * 50) / 720, 0, 0, 0);
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.imgRateApp).getLayoutParams();
        this.chatLayoutParams.width = (this.screenWidth * 88) / 720;
        this.chatLayoutParams.height = (this.screenHeight * 79) / 1280;

        FrameLayout optPrivacyPolicy = (FrameLayout) findViewById(R.id.optPrivacyPolicy);
        LinearLayout.LayoutParams layoutParams43 = (LinearLayout.LayoutParams) optPrivacyPolicy.getLayoutParams();
        layoutParams43.height = (this.screenHeight * 90) / 1280;
        layoutParams43.width = (this.screenWidth * 400) / 720;
        optPrivacyPolicy.setPadding(0, 0, (this.screenWidth * 14) / 720, 0);
        ((TextView) findViewById(R.id.txtPrivacy)).setPadding((this.screenWidth * 50) / 720, 0, 0, 0);
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.imgPrivacy).getLayoutParams();
        this.chatLayoutParams.width = (this.screenWidth * 88) / 720;
        this.chatLayoutParams.height = (this.screenHeight * 79) / 1280;

        FrameLayout optTnC = (FrameLayout) findViewById(R.id.optTnC);
        LinearLayout.LayoutParams layoutParams45 = (LinearLayout.LayoutParams) optTnC.getLayoutParams();
        layoutParams45.height = (this.screenHeight * 90) / 1280;
        layoutParams45.width = (this.screenWidth * 400) / 720;
        optTnC.setPadding(0, 0, (this.screenWidth * 14) / 720, 0);
        ((TextView) findViewById(R.id.txtTermsCondition)).setPadding((this.screenWidth * 50) / 720, 0, 0, 0);
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.imgTermsCondition).getLayoutParams();
        this.chatLayoutParams.width = (this.screenWidth * 88) / 720;
        this.chatLayoutParams.height = (this.screenHeight * 79) / 1280;
        // The nine divider images share one left margin of 10 reference pixels, which is 15 on a
        // 1080-wide screen.
        int imgBreakLinesMargin = (this.screenWidth * 10) / 720;
        ((LinearLayout.LayoutParams) findViewById(R.id.imgBreakLines1).getLayoutParams()).leftMargin = imgBreakLinesMargin;
        ((LinearLayout.LayoutParams) findViewById(R.id.imgBreakLines2).getLayoutParams()).leftMargin = imgBreakLinesMargin;
        ((LinearLayout.LayoutParams) findViewById(R.id.imgBreakLines3).getLayoutParams()).leftMargin = imgBreakLinesMargin;
        ((LinearLayout.LayoutParams) findViewById(R.id.imgBreakLines4).getLayoutParams()).leftMargin = imgBreakLinesMargin;
        ((LinearLayout.LayoutParams) findViewById(R.id.imgBreakLines5).getLayoutParams()).leftMargin = imgBreakLinesMargin;
        ((LinearLayout.LayoutParams) findViewById(R.id.imgBreakLines6).getLayoutParams()).leftMargin = imgBreakLinesMargin;
        ((LinearLayout.LayoutParams) findViewById(R.id.imgBreakLines7).getLayoutParams()).leftMargin = imgBreakLinesMargin;
        ((LinearLayout.LayoutParams) findViewById(R.id.imgBreakLines8).getLayoutParams()).leftMargin = imgBreakLinesMargin;
        ((LinearLayout.LayoutParams) findViewById(R.id.imgBreakLines9).getLayoutParams()).leftMargin = imgBreakLinesMargin;

        // Each player slot follows one pattern. The frame and its back container are 120 reference
        // pixels square, and the photo is 86 tall at an 80:86 ratio. The flag is 36 square, and
        // the name sits 40 above the bottom. These sizes come from screen height, so at 1920
        // pixels high the frame is 180, the photo is 129 x 120, the flag is 54 and the name margin
        // is 60. Only the horizontal margins use screen width.
        FrameLayout frmA1 = (FrameLayout) findViewById(R.id.frm_A1);
        RelativeLayout.LayoutParams frmA1Params = (RelativeLayout.LayoutParams) frmA1.getLayoutParams();
        frmA1Params.height = frmA1Params.width = (this.screenHeight * 120) / 1280;
        frmA1Params.rightMargin = (this.screenWidth * 30) / 720;
        // The lookup is scoped to frmA1 because every player slot frame has a child with the same
        // id, userBackImageContainer. An activity-wide findViewById would return the first match
        // in the whole tree, not this slot's child. Each slot block below scopes its lookups to
        // its own frame for the same reason.
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmA1.findViewById(R.id.userBackImageContainer).getLayoutParams();
        int backSizeA1 = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.width = backSizeA1;
        this.chatLayoutParams.height = backSizeA1;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmA1.findViewById(R.id.a1).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmA1.findViewById(R.id.A1).getLayoutParams();
        int photoHeightA1 = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = photoHeightA1;
        this.chatLayoutParams.width = (photoHeightA1 * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmA1.findViewById(R.id.A1flag).getLayoutParams();
        int flagSizeA1 = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = flagSizeA1;
        this.chatLayoutParams.height = flagSizeA1;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 6) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmA1.findViewById(R.id.a1name).getLayoutParams();
        int nameHeightA1 = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;

        FrameLayout frmA2 = (FrameLayout) findViewById(R.id.frm_A2);
        RelativeLayout.LayoutParams frmA2Params = (RelativeLayout.LayoutParams) frmA2.getLayoutParams();
        frmA2Params.height = frmA2Params.width = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmA2.findViewById(R.id.userBackImageContainer).getLayoutParams();
        int backSizeA2 = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.width = backSizeA2;
        this.chatLayoutParams.height = backSizeA2;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmA2.findViewById(R.id.a2).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmA2.findViewById(R.id.A2).getLayoutParams();
        int photoHeightA2 = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = photoHeightA2;
        this.chatLayoutParams.width = (photoHeightA2 * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmA2.findViewById(R.id.A2flag).getLayoutParams();
        int flagSizeA2 = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = flagSizeA2;
        this.chatLayoutParams.height = flagSizeA2;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 6) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmA2.findViewById(R.id.a2name).getLayoutParams();
        int nameHeightA2 = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;

        // B-side slots mirror the A side. The back container takes a rightMargin instead of a
        // leftMargin, and the two photo layers are offset from the left instead of the right.
        FrameLayout frmB2 = (FrameLayout) findViewById(R.id.frm_B2);
        RelativeLayout.LayoutParams frmB2Params = (RelativeLayout.LayoutParams) frmB2.getLayoutParams();
        frmB2Params.height = frmB2Params.width = (this.screenHeight * 120) / 1280;
        frmB2Params.leftMargin = (this.screenWidth * 30) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmB2.findViewById(R.id.userBackImageContainer).getLayoutParams();
        int backSizeB2 = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.width = backSizeB2;
        this.chatLayoutParams.height = backSizeB2;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmB2.findViewById(R.id.b2).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmB2.findViewById(R.id.B2).getLayoutParams();
        int photoHeightB2 = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = photoHeightB2;
        this.chatLayoutParams.width = (photoHeightB2 * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmB2.findViewById(R.id.B2flag).getLayoutParams();
        int flagSizeB2 = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = flagSizeB2;
        this.chatLayoutParams.height = flagSizeB2;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 6) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmB2.findViewById(R.id.b2name).getLayoutParams();
        int nameHeightB2 = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;

        FrameLayout frmB1 = (FrameLayout) findViewById(R.id.frm_B1);
        RelativeLayout.LayoutParams frmB1Params = (RelativeLayout.LayoutParams) frmB1.getLayoutParams();
        frmB1Params.height = frmB1Params.width = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmB1.findViewById(R.id.userBackImageContainer).getLayoutParams();
        int backSizeB1 = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.width = backSizeB1;
        this.chatLayoutParams.height = backSizeB1;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmB1.findViewById(R.id.b1).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmB1.findViewById(R.id.B1).getLayoutParams();
        int photoHeightB1 = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = photoHeightB1;
        this.chatLayoutParams.width = (photoHeightB1 * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmB1.findViewById(R.id.B1flag).getLayoutParams();
        int flagSizeB1 = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = flagSizeB1;
        this.chatLayoutParams.height = flagSizeB1;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 6) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmB1.findViewById(R.id.b1name).getLayoutParams();
        int nameHeightB1 = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;
        ((RelativeLayout.LayoutParams) findViewById(R.id.second_line).getLayoutParams()).bottomMargin = (this.screenHeight * 30) / 1280;

        // frm_A and frm_C sit 80 reference pixels in from the left, while frm_B and frm_D sit 90
        // in from the right. At 720 wide those margins are 80 and 90 pixels.
        FrameLayout frmA = (FrameLayout) findViewById(R.id.frm_A);
        RelativeLayout.LayoutParams frmAParams = (RelativeLayout.LayoutParams) frmA.getLayoutParams();
        frmAParams.height = frmAParams.width = (this.screenHeight * 120) / 1280;
        frmAParams.leftMargin = (this.screenWidth * 80) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmA.findViewById(R.id.userBackImageContainer).getLayoutParams();
        int backSizeA = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.width = backSizeA;
        this.chatLayoutParams.height = backSizeA;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmA.findViewById(R.id.a).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmA.findViewById(R.id.A).getLayoutParams();
        int photoHeightA = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = photoHeightA;
        this.chatLayoutParams.width = (photoHeightA * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmA.findViewById(R.id.Aflag).getLayoutParams();
        int flagSizeA = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = flagSizeA;
        this.chatLayoutParams.height = flagSizeA;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 6) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmA.findViewById(R.id.aname).getLayoutParams();
        int nameHeightA = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;

        FrameLayout frmB = (FrameLayout) findViewById(R.id.frm_B);
        RelativeLayout.LayoutParams frmBParams = (RelativeLayout.LayoutParams) frmB.getLayoutParams();
        frmBParams.height = frmBParams.width = (this.screenHeight * 120) / 1280;
        frmBParams.rightMargin = (this.screenWidth * 90) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmB.findViewById(R.id.userBackImageContainer).getLayoutParams();
        int backSizeB = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.width = backSizeB;
        this.chatLayoutParams.height = backSizeB;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmB.findViewById(R.id.b).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmB.findViewById(R.id.B).getLayoutParams();
        int photoHeightB = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = photoHeightB;
        this.chatLayoutParams.width = (photoHeightB * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmB.findViewById(R.id.Bflag).getLayoutParams();
        int flagSizeB = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = flagSizeB;
        this.chatLayoutParams.height = flagSizeB;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 6) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmB.findViewById(R.id.bname).getLayoutParams();
        int nameHeightB = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;
        ((RelativeLayout.LayoutParams) findViewById(R.id.third_line).getLayoutParams()).bottomMargin = (this.screenHeight * 30) / 1280;

        FrameLayout frmAB = (FrameLayout) findViewById(R.id.frm_AB);
        RelativeLayout.LayoutParams frmABParams = (RelativeLayout.LayoutParams) frmAB.getLayoutParams();
        frmABParams.height = frmABParams.width = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmAB.findViewById(R.id.userBackImageContainer).getLayoutParams();
        int backSizeAB = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.width = backSizeAB;
        this.chatLayoutParams.height = backSizeAB;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmAB.findViewById(R.id.ab).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmAB.findViewById(R.id.AB).getLayoutParams();
        int photoHeightAB = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = photoHeightAB;
        this.chatLayoutParams.width = (photoHeightAB * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmAB.findViewById(R.id.ABflag).getLayoutParams();
        int flagSizeAB = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = flagSizeAB;
        this.chatLayoutParams.height = flagSizeAB;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 6) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmAB.findViewById(R.id.abname).getLayoutParams();
        int nameHeightAB = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;
        ((RelativeLayout.LayoutParams) findViewById(R.id.fourthline).getLayoutParams()).bottomMargin = (this.screenHeight * 30) / 1280;

        FrameLayout frmCD = (FrameLayout) findViewById(R.id.frm_CD);
        RelativeLayout.LayoutParams frmCDParams = (RelativeLayout.LayoutParams) frmCD.getLayoutParams();
        frmCDParams.height = frmCDParams.width = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmCD.findViewById(R.id.userBackImageContainer).getLayoutParams();
        int backSizeCD = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.width = backSizeCD;
        this.chatLayoutParams.height = backSizeCD;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmCD.findViewById(R.id.cd).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmCD.findViewById(R.id.CD).getLayoutParams();
        int photoHeightCD = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = photoHeightCD;
        this.chatLayoutParams.width = (photoHeightCD * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmCD.findViewById(R.id.CDflag).getLayoutParams();
        int flagSizeCD = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = flagSizeCD;
        this.chatLayoutParams.height = flagSizeCD;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 6) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmCD.findViewById(R.id.cdname).getLayoutParams();
        int nameHeightCD = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;
        ((RelativeLayout.LayoutParams) findViewById(R.id.fifthline).getLayoutParams()).bottomMargin = (this.screenHeight * 50) / 1280;

        FrameLayout frmC = (FrameLayout) findViewById(R.id.frm_C);
        RelativeLayout.LayoutParams frmCParams = (RelativeLayout.LayoutParams) frmC.getLayoutParams();
        frmCParams.height = frmCParams.width = (this.screenHeight * 120) / 1280;
        frmCParams.leftMargin = (this.screenWidth * 80) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmC.findViewById(R.id.userBackImageContainer).getLayoutParams();
        int backSizeC = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.width = backSizeC;
        this.chatLayoutParams.height = backSizeC;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmC.findViewById(R.id.c).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmC.findViewById(R.id.C).getLayoutParams();
        int photoHeightC = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = photoHeightC;
        this.chatLayoutParams.width = (photoHeightC * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmC.findViewById(R.id.Cflag).getLayoutParams();
        int flagSizeC = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = flagSizeC;
        this.chatLayoutParams.height = flagSizeC;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 6) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmC.findViewById(R.id.cname).getLayoutParams();
        int nameHeightC = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;

        FrameLayout frmD = (FrameLayout) findViewById(R.id.frm_D);
        RelativeLayout.LayoutParams frmDParams = (RelativeLayout.LayoutParams) frmD.getLayoutParams();
        frmDParams.height = frmDParams.width = (this.screenHeight * 120) / 1280;
        frmDParams.rightMargin = (this.screenWidth * 90) / 720;
        frmDParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmD.findViewById(R.id.userBackImageContainer).getLayoutParams();
        int backSizeD = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.width = backSizeD;
        this.chatLayoutParams.height = backSizeD;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmD.findViewById(R.id.d).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmD.findViewById(R.id.D).getLayoutParams();
        int photoHeightD = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = photoHeightD;
        this.chatLayoutParams.width = (photoHeightD * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmD.findViewById(R.id.Dflag).getLayoutParams();
        int flagSizeD = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = flagSizeD;
        this.chatLayoutParams.height = flagSizeD;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 6) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmD.findViewById(R.id.dname).getLayoutParams();
        int nameHeightD = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;

        FrameLayout frmC1 = (FrameLayout) findViewById(R.id.frm_C1);
        RelativeLayout.LayoutParams frmC1Params = (RelativeLayout.LayoutParams) frmC1.getLayoutParams();
        frmC1Params.height = frmC1Params.width = (this.screenHeight * 120) / 1280;
        frmC1Params.rightMargin = (this.screenWidth * 30) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmC1.findViewById(R.id.userBackImageContainer).getLayoutParams();
        int backSizeC1 = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.width = backSizeC1;
        this.chatLayoutParams.height = backSizeC1;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmC1.findViewById(R.id.c1).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmC1.findViewById(R.id.C1).getLayoutParams();
        int photoHeightC1 = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = photoHeightC1;
        this.chatLayoutParams.width = (photoHeightC1 * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmC1.findViewById(R.id.C1flag).getLayoutParams();
        int flagSizeC1 = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = flagSizeC1;
        this.chatLayoutParams.height = flagSizeC1;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 6) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmC1.findViewById(R.id.c1name).getLayoutParams();
        int nameHeightC1 = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;

        FrameLayout frmC2 = (FrameLayout) findViewById(R.id.frm_C2);
        RelativeLayout.LayoutParams frmC2Params = (RelativeLayout.LayoutParams) frmC2.getLayoutParams();
        frmC2Params.height = frmC2Params.width = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmC2.findViewById(R.id.userBackImageContainer).getLayoutParams();
        int backSizeC2 = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.width = backSizeC2;
        this.chatLayoutParams.height = backSizeC2;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmC2.findViewById(R.id.c2).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmC2.findViewById(R.id.C2).getLayoutParams();
        int photoHeightC2 = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = photoHeightC2;
        this.chatLayoutParams.width = (photoHeightC2 * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmC2.findViewById(R.id.C2flag).getLayoutParams();
        int flagSizeC2 = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = flagSizeC2;
        this.chatLayoutParams.height = flagSizeC2;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 6) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmC2.findViewById(R.id.c2name).getLayoutParams();
        int nameHeightC2 = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;

        FrameLayout frmD2 = (FrameLayout) findViewById(R.id.frm_D2);
        RelativeLayout.LayoutParams frmD2Params = (RelativeLayout.LayoutParams) frmD2.getLayoutParams();
        frmD2Params.height = frmD2Params.width = (this.screenHeight * 120) / 1280;
        frmD2Params.leftMargin = (this.screenWidth * 30) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmD2.findViewById(R.id.userBackImageContainer).getLayoutParams();
        int backSizeD2 = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.width = backSizeD2;
        this.chatLayoutParams.height = backSizeD2;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmD2.findViewById(R.id.d2).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmD2.findViewById(R.id.D2).getLayoutParams();
        int photoHeightD2 = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = photoHeightD2;
        this.chatLayoutParams.width = (photoHeightD2 * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmD2.findViewById(R.id.D2flag).getLayoutParams();
        int flagSizeD2 = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = flagSizeD2;
        this.chatLayoutParams.height = flagSizeD2;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 6) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmD2.findViewById(R.id.d2name).getLayoutParams();
        int nameHeightD2 = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;

        FrameLayout frmD1 = (FrameLayout) findViewById(R.id.frm_D1);
        RelativeLayout.LayoutParams frmD1Params = (RelativeLayout.LayoutParams) frmD1.getLayoutParams();
        frmD1Params.height = frmD1Params.width = (this.screenHeight * 120) / 1280;
        frmD1Params.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmD1.findViewById(R.id.userBackImageContainer).getLayoutParams();
        int backSizeD1 = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.width = backSizeD1;
        this.chatLayoutParams.height = backSizeD1;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmD1.findViewById(R.id.d1).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmD1.findViewById(R.id.D1).getLayoutParams();
        int photoHeightD1 = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = photoHeightD1;
        this.chatLayoutParams.width = (photoHeightD1 * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmD1.findViewById(R.id.D1flag).getLayoutParams();
        int flagSizeD1 = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = flagSizeD1;
        this.chatLayoutParams.height = flagSizeD1;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 6) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmD1.findViewById(R.id.d1name).getLayoutParams();
        int nameHeightD1 = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;

        // firstFrame is 573 reference pixels tall with a 680:573 width, and each step truncates.
        // At 1920 pixels high it is 859 tall and 859 * 680 / 573 = 1019 wide.
        this.chatLayoutParams = (FrameLayout.LayoutParams) ((FrameLayout) findViewById(R.id.firstFrame)).getLayoutParams();
        int firstFrameHeight = (this.screenHeight * 573) / 1280;
        this.chatLayoutParams.height = firstFrameHeight;
        this.chatLayoutParams.width = (firstFrameHeight * 680) / 573;
        this.chatLayoutParams.topMargin = (this.screenHeight * 20) / 1280;
        // ContainerUsers is 500 tall at 560:500, which gives 750 x 840 on a 1920-pixel-high
        // screen.
        this.chatLayoutParams = (FrameLayout.LayoutParams) ((LinearLayout) findViewById(R.id.ContainerUsers)).getLayoutParams();
        int usersContainerHeight = (this.screenHeight * 500) / 1280;
        this.chatLayoutParams.height = usersContainerHeight;
        this.chatLayoutParams.width = (usersContainerHeight * 560) / 500;
        LinearLayout.LayoutParams drawMsgParams = (LinearLayout.LayoutParams) findViewById(R.id.draw_msg).getLayoutParams();
        drawMsgParams.height = (this.screenHeight * 40) / 1280;
        drawMsgParams.topMargin = (this.screenHeight * 50) / 1280;
        drawMsgParams.bottomMargin = (this.screenHeight * 20) / 1280;
        // The user picture container is 176 tall with a width of 181/176 of that. At 1920 pixels
        // high that is 264 tall and 271 wide.
        int userPicHeight = (this.screenHeight * 176) / 1280;
        int userPicWidth = (userPicHeight * 181) / 176;
        this.chatLayoutParams = (FrameLayout.LayoutParams) ((FrameLayout) findViewById(R.id.frmUserPicContainer)).getLayoutParams();
        this.chatLayoutParams.height = userPicHeight;
        this.chatLayoutParams.width = userPicWidth;
        this.chatLayoutParams.topMargin = (this.screenHeight * 30) / 1280;
        // The user photo is 130 reference pixels square, which is 195 on a 1920-pixel-high screen.
        int userPhotoSize = (this.screenHeight * 130) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) ((ImageView) findViewById(R.id.main_user_photo)).getLayoutParams();
        this.chatLayoutParams.width = userPhotoSize;
        this.chatLayoutParams.height = userPhotoSize;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 12) / 720;
        int userFlagHeight = (this.screenHeight * 58) / 1280;
        // The flag keeps a 58:59 ratio. At 1920 pixels high the height is 87 and the width is 87 *
        // 58 / 59 = 85.
        int userFlagWidth = (userFlagHeight * 58) / 59;
        this.chatLayoutParams = (FrameLayout.LayoutParams) ((ImageView) findViewById(R.id.main_user_flag)).getLayoutParams();
        this.chatLayoutParams.height = userFlagHeight;
        this.chatLayoutParams.width = userFlagWidth;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 6) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) ((MagicTextView) findViewById(R.id.main_pname)).getLayoutParams();
        int userNameHeight = (this.screenHeight * 50) / 1280;
        // The name box is three times as wide as it is tall, so 75 x 225 on a 1920-pixel-high
        // screen.
        int userNameWidth = (userNameHeight * 150) / 50;
        this.chatLayoutParams.width = userNameWidth;
        this.chatLayoutParams.height = userNameHeight;
        this.chatLayoutParams.topMargin = (this.screenHeight * 10) / 1280;
        int userCoinHeight = (this.screenHeight * 66) / 1280;
        // The coin box keeps 188:66, so at 1920 pixels high it is 99 tall and 282 wide.
        int userCoinWidth = (userCoinHeight * 188) / 66;
        LinearLayout.LayoutParams userCoinParams = (LinearLayout.LayoutParams) findViewById(R.id.h2h2_coin).getLayoutParams();
        userCoinParams.height = userCoinHeight;
        userCoinParams.width = userCoinWidth;
        userCoinParams.topMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.txtCenterVS).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;
        // The opponent side repeats the user-side sizes. Its photo and flag use left margins of 14
        // and 6 where the user side uses right margins of 12 and 6.
        this.chatLayoutParams = (FrameLayout.LayoutParams) ((FrameLayout) findViewById(R.id.frmOppUserPicContainer)).getLayoutParams();
        int oppPicHeight = (this.screenHeight * 176) / 1280;
        this.chatLayoutParams.height = oppPicHeight;
        this.chatLayoutParams.width = (oppPicHeight * 181) / 176;
        this.chatLayoutParams.topMargin = (this.screenHeight * 20) / 1280;
        int oppPhotoSize = (this.screenHeight * 130) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) ((ImageView) findViewById(R.id.main_opp_user_photo)).getLayoutParams();
        this.chatLayoutParams.width = oppPhotoSize;
        this.chatLayoutParams.height = oppPhotoSize;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 14) / 720;
        int oppFlagHeight = (this.screenHeight * 58) / 1280;
        int oppFlagWidth = (oppFlagHeight * 58) / 59;
        this.chatLayoutParams = (FrameLayout.LayoutParams) ((ImageView) findViewById(R.id.main_opp_flag)).getLayoutParams();
        this.chatLayoutParams.height = oppFlagHeight;
        this.chatLayoutParams.width = oppFlagWidth;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 6) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) ((MagicTextView) findViewById(R.id.main_oname)).getLayoutParams();
        int oppNameHeight = (this.screenHeight * 50) / 1280;
        int oppNameWidth = (oppNameHeight * 150) / 50;
        this.chatLayoutParams.width = oppNameWidth;
        this.chatLayoutParams.height = oppNameHeight;
        this.chatLayoutParams.topMargin = (this.screenHeight * 10) / 1280;
        int oppCoinHeight = (this.screenHeight * 66) / 1280;
        int oppCoinWidth = (oppCoinHeight * 188) / 66;
        LinearLayout.LayoutParams oppCoinParams = (LinearLayout.LayoutParams) findViewById(R.id.h2h2_ocoin).getLayoutParams();
        oppCoinParams.height = oppCoinHeight;
        oppCoinParams.width = oppCoinWidth;
        oppCoinParams.topMargin = (this.screenHeight * 20) / 1280;
        TextView maintimer = (TextView) findViewById(R.id.maintimer);
        ((LinearLayout.LayoutParams) maintimer.getLayoutParams()).topMargin = (this.screenHeight * 10) / 1280;
        maintimer.setPadding(0, 0, 0, (this.screenHeight * 10) / 1280);
        // This reassignment switches ribbonText from ribben to txtImgRibbon. Moving it below the
        // font calls at the end of the method would change which ribbon they style.
        this.ribbonText = (TextView) findViewById(R.id.txtImgRibbon);
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.txtImgRibbon).getLayoutParams();
        int ribbonHeight = (this.screenHeight * 90) / 1280;
        this.chatLayoutParams.height = ribbonHeight;
        this.chatLayoutParams.width = (ribbonHeight * 536) / 90;
        // The negative top margin lifts the ribbon 20 reference pixels, 30 on a 1920-pixel-high
        // screen, above where its parent would place it.
        this.chatLayoutParams.topMargin = -((this.screenHeight * 20) / 1280);
        this.ribbonText.setPadding(0, (this.screenHeight * 10) / 1280, 0, 0);
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.f2).getLayoutParams();
        // f2 is 660 tall at 700:660, which gives 990 x 1050 on a 1920-pixel-high screen.
        int resultPanelHeight = (this.screenHeight * 660) / 1280;
        this.chatLayoutParams.height = resultPanelHeight;
        this.chatLayoutParams.width = (resultPanelHeight * 700) / 660;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.backgroundImageHolderResultScreen).getLayoutParams();
        this.chatLayoutParams.topMargin = (this.screenHeight * 10) / 1280;
        ((LinearLayout.LayoutParams) findViewById(R.id.r_msg).getLayoutParams()).bottomMargin = (this.screenHeight * 10) / 1280;
        LinearLayout.LayoutParams resultUserNameParams = (LinearLayout.LayoutParams) findViewById(R.id.r_u_name).getLayoutParams();
        int resultUserNameHeight = (this.screenHeight * 50) / 1280;
        int resultUserNameWidth = (resultUserNameHeight * 160) / 50;
        resultUserNameParams.height = resultUserNameHeight;
        resultUserNameParams.width = resultUserNameWidth;
        LinearLayout.LayoutParams userLeftBackgroundParams = (LinearLayout.LayoutParams) findViewById(R.id.userLeftBackground).getLayoutParams();
        // The user background is 140 reference pixels square, which is 210 at 1920 pixels high.
        userLeftBackgroundParams.width = userLeftBackgroundParams.height = (this.screenHeight * 140) / 1280;
        userLeftBackgroundParams.topMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.r_u_image).getLayoutParams();
        int resultUserImageSize = (this.screenHeight * 100) / 1280;
        this.chatLayoutParams.height = resultUserImageSize;
        this.chatLayoutParams.width = resultUserImageSize;
        // This left margin scales with the image itself, at 10% of its side, not with screen
        // width. A 150-pixel image gives 15. The opponent image below uses 30% instead.
        this.chatLayoutParams.leftMargin = (resultUserImageSize * 10) / 100;
        this.chatLayoutParams.topMargin = (this.screenHeight * 12) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.r_u_flag).getLayoutParams();
        // The result flag is 44 reference pixels square, which is 66 at 1920 pixels high.
        int resultUserFlagSize = (this.screenHeight * 44) / 1280;
        this.chatLayoutParams.height = resultUserFlagSize;
        this.chatLayoutParams.width = resultUserFlagSize;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 6) / 720;
        LinearLayout.LayoutParams scoreBackgroundParams = (LinearLayout.LayoutParams) findViewById(R.id.frmScoreBackground).getLayoutParams();
        int scoreBackgroundHeight = (this.screenHeight * 83) / 1280;
        // The score background keeps 80:83. At 1920 pixels high it is 124 tall and 124 * 80 / 83 =
        // 119 wide.
        int scoreBackgroundWidth = (scoreBackgroundHeight * 80) / 83;
        scoreBackgroundParams.height = scoreBackgroundHeight;
        scoreBackgroundParams.width = scoreBackgroundWidth;
        scoreBackgroundParams.topMargin = (this.screenHeight * 20) / 1280;
        LinearLayout.LayoutParams middleContainerLayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.frmMiddleDetails).getLayoutParams();
        // The width is 280/83 of the 83-reference score height, computed with two truncations. At
        // 1920 pixels high that is 124, then 124 * 280 / 83 = 418, which is two pixels short of
        // 1920 * 280 / 1280 = 420.
        middleContainerLayoutParams.width = (((((this.screenHeight * 83) / 1280) * 280) / 83));
        middleContainerLayoutParams.leftMargin = middleContainerLayoutParams.rightMargin = (this.screenWidth * 20) / 720;
        LinearLayout.LayoutParams dynamicTextViewParams = (LinearLayout.LayoutParams) findViewById(R.id.txtTitleVS).getLayoutParams();
        int h2_2_title_size = (this.screenHeight * 50) / 1280;
        ((LinearLayout.LayoutParams) findViewById(R.id.DetailsInnerContainer).getLayoutParams()).topMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.DetailsInnerContainer2).getLayoutParams();
        this.chatLayoutParams.topMargin = (this.screenHeight * 10) / 1280;
        ((LinearLayout.LayoutParams) findViewById(R.id.ContainerPoints).getLayoutParams()).topMargin = (this.screenHeight * 4) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.o_p).getLayoutParams();
        this.chatLayoutParams.rightMargin = (this.screenWidth * 10) / 720;
        ((LinearLayout.LayoutParams) findViewById(R.id.imgDividerLineHorizontal).getLayoutParams()).topMargin = (this.screenHeight * 6) / 1280;
        ((LinearLayout.LayoutParams) findViewById(R.id.bonusPointsContainer).getLayoutParams()).topMargin = (this.screenHeight * 4) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.u_b).getLayoutParams();
        this.chatLayoutParams.rightMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.o_b).getLayoutParams();
        this.chatLayoutParams.rightMargin = (this.screenWidth * 10) / 720;
        ((LinearLayout.LayoutParams) findViewById(R.id.imgDividerLineHorizontal2).getLayoutParams()).topMargin = (this.screenHeight * 6) / 1280;
        ((LinearLayout.LayoutParams) findViewById(R.id.LastKingContainer).getLayoutParams()).topMargin = (this.screenHeight * 4) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.u_lk).getLayoutParams();
        this.chatLayoutParams.rightMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.u_lk).getLayoutParams();
        this.chatLayoutParams.rightMargin = (this.screenWidth * 10) / 720;
        ((LinearLayout.LayoutParams) findViewById(R.id.imgDividerLineHorizontal3).getLayoutParams()).topMargin = (this.screenHeight * 6) / 1280;
        ((LinearLayout.LayoutParams) findViewById(R.id.RightContainer).getLayoutParams()).height = (this.screenHeight * 340) / 1280;
        LinearLayout.LayoutParams resultOppNameParams = (LinearLayout.LayoutParams) findViewById(R.id.r_o_name).getLayoutParams();
        int resultOppNameHeight = (this.screenHeight * 50) / 1280;
        int resultOppNameWidth = (resultOppNameHeight * 160) / 50;
        resultOppNameParams.height = resultOppNameHeight;
        resultOppNameParams.width = resultOppNameWidth;
        LinearLayout.LayoutParams userRightBackgroundParams = (LinearLayout.LayoutParams) findViewById(R.id.userRightBackground).getLayoutParams();
        userRightBackgroundParams.height = userRightBackgroundParams.width = (this.screenHeight * 140) / 1280;
        userRightBackgroundParams.topMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.r_o_image).getLayoutParams();
        int resultOppImageSize = (this.screenHeight * 100) / 1280;
        this.chatLayoutParams.height = resultOppImageSize;
        this.chatLayoutParams.width = resultOppImageSize;
        // This is 30% of the image's side, so 45 for a 150-pixel image.
        this.chatLayoutParams.leftMargin = (resultOppImageSize * 30) / 100;
        this.chatLayoutParams.topMargin = (this.screenHeight * 12) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.r_o_flag).getLayoutParams();
        int resultOppFlagSize = (this.screenHeight * 44) / 1280;
        this.chatLayoutParams.height = resultOppFlagSize;
        this.chatLayoutParams.width = resultOppFlagSize;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 6) / 720;
        LinearLayout.LayoutParams scoreBackground2Params = (LinearLayout.LayoutParams) findViewById(R.id.frmScoreBackground2).getLayoutParams();
        int scoreBackground2Height = (this.screenHeight * 83) / 1280;
        int scoreBackground2Width = (scoreBackground2Height * 80) / 83;
        scoreBackground2Params.height = scoreBackground2Height;
        scoreBackground2Params.width = scoreBackground2Width;
        scoreBackground2Params.topMargin = (this.screenHeight * 20) / 1280;

        // ribbonText here is txtImgRibbon because of the reassignment above. The ribben view got
        // its 30 size earlier in the method.
        this.ribbonText.setTypeface(this.regularTypeface);
        this.ribbonText.setTextSize(0, scaleToScreenHeight(30));
        // maintenanceNoteText is static, so it is shared by every instance of the activity. It
        // must already hold a view when this runs, or the call throws NullPointerException.
        maintenanceNote.setTypeface(this.regularTypeface);
        maintenanceNote.setTextSize(0, scaleToScreenHeight(22));
        this.tournamentText.setTypeface(this.regularTypeface);
        this.tournamentText.setTextSize(0, scaleToScreenHeight(25));
        this.counterText2.setTypeface(this.regularTypeface);
        this.counterText2.setTextSize(0, scaleToScreenHeight(40));
        this.titleText.setTypeface(this.regularTypeface);
        this.titleText.setTextSize(0, scaleToScreenHeight(28));
        ((TextView) findViewById(R.id.txtTitleVS)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.txtTitleVS)).setTextSize(0, scaleToScreenHeight(26));
        ((TextView) findViewById(R.id.r_msg)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.r_msg)).setTextSize(0, scaleToScreenHeight(28));
        ((TextView) findViewById(R.id.r_u_score)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.r_u_score)).setTextSize(0, scaleToScreenHeight(26));
        ((TextView) findViewById(R.id.r_o_score)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.r_o_score)).setTextSize(0, scaleToScreenHeight(26));
        ((TextView) findViewById(R.id.u_p)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.u_p)).setTextSize(0, scaleToScreenHeight(24));
        ((TextView) findViewById(R.id.points)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.points)).setTextSize(0, scaleToScreenHeight(24));
        ((TextView) findViewById(R.id.o_p)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.o_p)).setTextSize(0, scaleToScreenHeight(24));
        ((TextView) findViewById(R.id.msg_point)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.msg_point)).setTextSize(0, scaleToScreenHeight(16));
        ((TextView) findViewById(R.id.u_b)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.u_b)).setTextSize(0, scaleToScreenHeight(24));
        ((TextView) findViewById(R.id.bonus)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.bonus)).setTextSize(0, scaleToScreenHeight(24));
        ((TextView) findViewById(R.id.o_b)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.o_b)).setTextSize(0, scaleToScreenHeight(24));
        ((TextView) findViewById(R.id.msg_bonus)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.msg_bonus)).setTextSize(0, scaleToScreenHeight(16));
        ((TextView) findViewById(R.id.u_lk)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.u_lk)).setTextSize(0, scaleToScreenHeight(24));
        ((TextView) findViewById(R.id.lastking)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.lastking)).setTextSize(0, scaleToScreenHeight(24));
        ((TextView) findViewById(R.id.o_lk)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.o_lk)).setTextSize(0, scaleToScreenHeight(24));
        ((TextView) findViewById(R.id.msg_lastking)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.msg_lastking)).setTextSize(0, scaleToScreenHeight(16));
        ((TextView) findViewById(R.id.rematchtime)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.rematchtime)).setTextSize(0, scaleToScreenHeight(26));
        ((TextView) findViewById(R.id.txtImgRibbon)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.txtImgRibbon)).setTextSize(0, scaleToScreenHeight(28));
        ((TextView) findViewById(R.id.draw_msg)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.draw_msg)).setTextSize(0, scaleToScreenHeight(28));
        ((TextView) findViewById(R.id.txtTitleVS)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.txtTitleVS)).setTextSize(0, scaleToScreenHeight(28));
        ((TextView) findViewById(R.id.h2h2_coin)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.h2h2_coin)).setTextSize(0, scaleToScreenHeight(24));
        ((TextView) findViewById(R.id.h2h2_ocoin)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.h2h2_ocoin)).setTextSize(0, scaleToScreenHeight(24));
        ((TextView) findViewById(R.id.maintimer)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.maintimer)).setTextSize(0, scaleToScreenHeight(24));
        ((MagicTextView) findViewById(R.id.main_pname)).setTextSize(0, scaleToScreenHeight(30));
        ((MagicTextView) findViewById(R.id.main_oname)).setTextSize(0, scaleToScreenHeight(30));
        this.centerText.setTypeface(this.regularTypeface);
        this.centerText.setTextSize(0, scaleToScreenHeight(36));
        ((TextView) findViewById(R.id.txtSound)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.txtSound)).setTextSize(0, scaleToScreenHeight(29));
        ((TextView) findViewById(R.id.txtNoti)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.txtNoti)).setTextSize(0, scaleToScreenHeight(29));
        ((TextView) findViewById(R.id.txtHistory1)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.txtHistory1)).setTextSize(0, scaleToScreenHeight(29));
        ((TextView) findViewById(R.id.txtPush)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.txtPush)).setTextSize(0, scaleToScreenHeight(27));
        ((TextView) findViewById(R.id.txtMagnet)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.txtMagnet)).setTextSize(0, scaleToScreenHeight(29));
        ((TextView) findViewById(R.id.txtFeedback)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.txtFeedback)).setTextSize(0, scaleToScreenHeight(29));
        ((TextView) findViewById(R.id.txthowto)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.txthowto)).setTextSize(0, scaleToScreenHeight(29));
        ((TextView) findViewById(R.id.txtRateApp)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.txtRateApp)).setTextSize(0, scaleToScreenHeight(29));
        ((TextView) findViewById(R.id.txtPrivacy)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.txtPrivacy)).setTextSize(0, scaleToScreenHeight(29));
        ((TextView) findViewById(R.id.txtTermsCondition)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.txtTermsCondition)).setTextSize(0, scaleToScreenHeight(27));

        // The animation frames use the same 120 / 86 / 36 / 40 pattern as the player slots. Their
        // children have ids of their own, so they are looked up across the whole activity. Their
        // back containers get only margins here, and their size is left as it was.
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_A1).getLayoutParams();
        this.chatLayoutParams.height = this.chatLayoutParams.width = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 30) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerA1).getLayoutParams();
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_a1).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_A1).getLayoutParams();
        int animPhotoHeightA1 = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = animPhotoHeightA1;
        this.chatLayoutParams.width = (animPhotoHeightA1 * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_A1flag).getLayoutParams();
        int animFlagSizeA1 = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = animFlagSizeA1;
        this.chatLayoutParams.height = animFlagSizeA1;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_a1name).getLayoutParams();
        int animNameHeightA1 = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) ((FrameLayout) findViewById(R.id.anim_frm_A2)).getLayoutParams();
        int animFrameSizeA2 = (this.screenHeight * 120) / 1280;
        frmD1Params.width = animFrameSizeA2;
        this.chatLayoutParams.height = animFrameSizeA2;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 30) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_A2).getLayoutParams();
        this.chatLayoutParams.height = this.chatLayoutParams.width = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 30) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerA2).getLayoutParams();
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_a2).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_A2).getLayoutParams();
        int animPhotoHeightA2 = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = animPhotoHeightA2;
        this.chatLayoutParams.width = (animPhotoHeightA2 * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_A2flag).getLayoutParams();
        int animFlagSizeA2 = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = animFlagSizeA2;
        this.chatLayoutParams.height = animFlagSizeA2;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_a2name).getLayoutParams();
        int animNameHeightA2 = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_B1).getLayoutParams();
        this.chatLayoutParams.height = this.chatLayoutParams.width = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 30) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerB1).getLayoutParams();
        this.chatLayoutParams.rightMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_b1).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_B1).getLayoutParams();
        int animPhotoHeightB1 = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = animPhotoHeightB1;
        this.chatLayoutParams.width = (animPhotoHeightB1 * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_B1flag).getLayoutParams();
        int animFlagSizeB1 = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = animFlagSizeB1;
        this.chatLayoutParams.height = animFlagSizeB1;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_b2name).getLayoutParams();
        int animNameHeightB1 = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_B2).getLayoutParams();
        this.chatLayoutParams.height = this.chatLayoutParams.width = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 30) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerB2).getLayoutParams();
        this.chatLayoutParams.rightMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_b2).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_B2).getLayoutParams();
        int animPhotoHeightB2 = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = animPhotoHeightB2;
        this.chatLayoutParams.width = (animPhotoHeightB2 * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_B2flag).getLayoutParams();
        int animFlagSizeB2 = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = animFlagSizeB2;
        this.chatLayoutParams.height = animFlagSizeB2;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_b2name).getLayoutParams();
        int animNameHeightB2 = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_A).getLayoutParams();
        this.chatLayoutParams.height = this.chatLayoutParams.width = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 30) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerA).getLayoutParams();
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_a).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_A).getLayoutParams();
        int animPhotoHeightA = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = animPhotoHeightA;
        this.chatLayoutParams.width = (animPhotoHeightA * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_Aflag).getLayoutParams();
        int animFlagSizeA = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = animFlagSizeA;
        this.chatLayoutParams.height = animFlagSizeA;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_aname).getLayoutParams();
        int animNameHeightA = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_AB).getLayoutParams();
        this.chatLayoutParams.height = this.chatLayoutParams.width = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 30) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerAB).getLayoutParams();
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_ab).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_AB).getLayoutParams();
        int animPhotoHeightAB = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = animPhotoHeightAB;
        this.chatLayoutParams.width = (animPhotoHeightAB * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_ABflag).getLayoutParams();
        int animFlagSizeAB = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = animFlagSizeAB;
        this.chatLayoutParams.height = animFlagSizeAB;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_abname).getLayoutParams();
        int animNameHeightAB = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_B).getLayoutParams();
        this.chatLayoutParams.height = this.chatLayoutParams.width = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 30) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerB).getLayoutParams();
        this.chatLayoutParams.rightMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_b).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_B).getLayoutParams();
        int animPhotoHeightB = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = animPhotoHeightB;
        this.chatLayoutParams.width = (animPhotoHeightB * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_Bflag).getLayoutParams();
        int animFlagSizeB = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = animFlagSizeB;
        this.chatLayoutParams.height = animFlagSizeB;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_bname).getLayoutParams();
        int animNameHeightB = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_C1).getLayoutParams();
        this.chatLayoutParams.height = this.chatLayoutParams.width = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 30) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerC1).getLayoutParams();
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_c1).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_C1).getLayoutParams();
        int animPhotoHeightC1 = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = animPhotoHeightC1;
        this.chatLayoutParams.width = (animPhotoHeightC1 * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_C1flag).getLayoutParams();
        int animFlagSizeC1 = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = animFlagSizeC1;
        this.chatLayoutParams.height = animFlagSizeC1;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_c1name).getLayoutParams();
        int animNameHeightC1 = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_C2).getLayoutParams();
        this.chatLayoutParams.height = this.chatLayoutParams.width = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 30) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerC2).getLayoutParams();
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_c2).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_C2).getLayoutParams();
        int animPhotoHeightC2 = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = animPhotoHeightC2;
        this.chatLayoutParams.width = (animPhotoHeightC2 * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_C2flag).getLayoutParams();
        int animFlagSizeC2 = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = animFlagSizeC2;
        this.chatLayoutParams.height = animFlagSizeC2;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_c2name).getLayoutParams();
        int animNameHeightC2 = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_D1).getLayoutParams();
        this.chatLayoutParams.height = this.chatLayoutParams.width = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 30) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerD1).getLayoutParams();
        this.chatLayoutParams.rightMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_d1).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_D1).getLayoutParams();
        int animPhotoHeightD1 = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = animPhotoHeightD1;
        this.chatLayoutParams.width = (animPhotoHeightD1 * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_D1flag).getLayoutParams();
        int animFlagSizeD1 = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = animFlagSizeD1;
        this.chatLayoutParams.height = animFlagSizeD1;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_d1name).getLayoutParams();
        int animNameHeightD1 = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_D2).getLayoutParams();
        this.chatLayoutParams.height = this.chatLayoutParams.width = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 30) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerD2).getLayoutParams();
        this.chatLayoutParams.rightMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_d2).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_D2).getLayoutParams();
        int animPhotoHeightD2 = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = animPhotoHeightD2;
        this.chatLayoutParams.width = (animPhotoHeightD2 * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_D2flag).getLayoutParams();
        int animFlagSizeD2 = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = animFlagSizeD2;
        this.chatLayoutParams.height = animFlagSizeD2;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_d2name).getLayoutParams();
        int animNameHeightD2 = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_C).getLayoutParams();
        this.chatLayoutParams.height = this.chatLayoutParams.width = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 30) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerC).getLayoutParams();
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_c).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_C).getLayoutParams();
        int animPhotoHeightC = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = animPhotoHeightC;
        this.chatLayoutParams.width = (animPhotoHeightC * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_Cflag).getLayoutParams();
        int animFlagSizeC = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = animFlagSizeC;
        this.chatLayoutParams.height = animFlagSizeC;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_cname).getLayoutParams();
        int animNameHeightC = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_D).getLayoutParams();
        this.chatLayoutParams.height = this.chatLayoutParams.width = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 30) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerD).getLayoutParams();
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_d).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_D).getLayoutParams();
        int animPhotoHeightD = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = animPhotoHeightD;
        this.chatLayoutParams.width = (animPhotoHeightD * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_Dflag).getLayoutParams();
        int animFlagSizeD = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = animFlagSizeD;
        this.chatLayoutParams.height = animFlagSizeD;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_dname).getLayoutParams();
        int animNameHeightD = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;
        // frmLines1 spans the whole display in raw pixels, with no reference scaling.
        RelativeLayout.LayoutParams lineLayoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.frmLines1).getLayoutParams();
        lineLayoutParams.height = this.screenHeight;
        lineLayoutParams.width = this.screenWidth;
    }

/**
 * Game screen that holds the board views, several countdown Timers and the disconnect handling.
 * Timers run their tasks on background threads, so any view work from them has to go through the
 * UI thread.
 */
    /**
     * Both strings are written every second by the countdown task on the timer thread.
     * shownTimeText always mirrors timeLeftText.
     */
    public static String shownTimeText;
    public static String timeLeftText;
    ImageView smallC1;
    ImageView smallC2;
    Timer moveTimer;
    ImageView smallD1;
    ImageView smallD2;
    ImageView smallB;
    ImageView smallC;
    ImageView animA2;
    ImageView smallD;
    ImageView animB2;
    ImageView animD2;
    ImageView flagA;
    ImageView flagB;
    ImageView flagAB;
    ImageView flagCD;
    ImageView imageB1;
    ImageView imageB2;
    ImageView imageC1;
    ImageView imageC2;
    ImageView imageD1;
    ImageView imageD2;

    /**
     * Each setting shows white dots when its flag is true and green dots when it is false. The
     * three dot image fields must already be assigned, and bindViews does not assign them.
     */
    private void updateDotIndicators() {
        if (home.soundEnabled) {
            this.soundControlBack.setImageResource(R.drawable.white_dots);
        } else {
            this.soundControlBack.setImageResource(R.drawable.green_dots);
        }
        if (home.pushEnabled) {
            this.pushNotificationBack.setImageResource(R.drawable.white_dots);
        } else {
            this.pushNotificationBack.setImageResource(R.drawable.green_dots);
        }
        if (home.magnetEnabled) {
            this.magnetControlBack.setImageResource(R.drawable.white_dots);
        } else {
            // Dialogs must be built and shown on the main thread, so this may be called from a
            // socket or timer thread.
            this.magnetControlBack.setImageResource(R.drawable.green_dots);
        }
    }

    private void showDisconnectDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(" Something went wrong");
                // Not cancelable, so the Ok button is the only way out and its cleanup always runs
                // once the dialog is shown.
                builder.setMessage("Sorry, you were disconnected from server due slow Internet/No internet connection. Mean while the game you were playing is ended already.").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Drops the static reference before finishing, so the handler no longer
                        // outlives this activity through a static field.
                        MainActivity.gameHandler = null;
                        GameState.reset();
                        Timer timer = MainActivity.this.pendingTimer;
                        if (timer != null) {
                            timer.cancel();
                        }
                        MainActivity.this.finish();
                    }
                });
                // show() throws if the activity's window is already gone; the fallback then only
                // shows a short toast (duration 0) and finishes.
                try {
                    builder.create().show();
                } catch (Exception e) {
                    Toast.makeText(MainActivity.this, "Sorry, you were disconnected from server due slow Internet/No internet connection. Mean while the game you were playing is ended already.", 0).show();
                    e.printStackTrace();
                    MainActivity.this.finish();
                }
            }
        });
    }

    /**
     * Cancels every timer and nulls its field so that later code sees null and creates a new
     * Timer, because a cancelled Timer rejects new tasks. Calling it twice is harmless, since the
     * null checks make the second pass do nothing.
     */
    private void stopAllTimers() {
        // Cleared before any cancel, so anything reading the flag sees the stopped state while the
        // timers shut down.
        UserSession.timersActive = false;
        Timer timer = this.pendingTimer;
        if (timer != null) {
            timer.cancel();
            this.pendingTimer = null;
        }
        // mainTimer is static, so this stops it for every MainActivity instance, not just this
        // one.
        if (mainTimer != null) {
            Logger.logInfo("MainActivity", "stopTimer: cancel timer");
            mainTimer.cancel();
            mainTimer = null;
        }
        Timer timer2 = this.countdownTimer;
        if (timer2 != null) {
            timer2.cancel();
            this.countdownTimer = null;
        }
        Timer timer3 = this.problemTimer;
        if (timer3 != null) {
            timer3.cancel();
            this.problemTimer = null;
        }
        Timer timer4 = this.rematchTimer;
        if (timer4 != null) {
            timer4.cancel();
            this.rematchTimer = null;
        }
        Timer timer5 = this.turnTimer;
        if (timer5 != null) {
            timer5.cancel();
            this.turnTimer = null;
        }
        Timer timer6 = this.countdownTimer2;
        if (timer6 != null) {
            timer6.cancel();
            this.countdownTimer2 = null;
        }
        Timer timer7 = this.countdownTimer3;
        if (timer7 != null) {
            timer7.cancel();
            this.countdownTimer3 = null;
        }
        Timer timer8 = this.moveTimer;
        if (timer8 != null) {
            timer8.cancel();
            this.moveTimer = null;
        }
        Timer timer9 = this.pendingTimer;
        if (timer9 != null) {
            timer9.cancel();
            this.pendingTimer = null;
        }
        Timer timer10 = this.maintenanceTimer;
        if (timer10 != null) {
            timer10.cancel();
            this.maintenanceTimer = null;
        }
        stopAutoTimer();
    }

    /**
     * Requires countdownTimer3 to hold a Timer that has not been cancelled. stopAllTimers and the
     * timeout below both leave it unusable, and scheduling on a cancelled Timer throws
     * IllegalStateException.
     */
    public void startCountdown() {
        this.remainingSeconds = this.lastTimeSeconds;
        // The first run has no delay, so it decrements at once. For lastTimeSeconds = 3 the ticks
        // produce 2, 1, 0, and then -1 about 3 seconds after the start, which triggers the timeout
        // branch.
        this.countdownTimer3.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                MainActivity.this.remainingSeconds--;
                long secondsLeft = MainActivity.this.remainingSeconds;
                // Only the exact value -1 ends the countdown. A start value below 0 would never
                // reach it and would keep counting down.
                if (secondsLeft == -1) {
                    // Time is up: ask the server to decide the winner
                    try {
                        JSONObject data = new JSONObject();
                        data.put("msg", "check");
                        JSONObject event = new JSONObject();
                        event.put("data", data);
                        event.put("en", "checkTimerWinner");
                        SocketConnection.sendEvent("req", event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        MainActivity.this.boardSlot.magnetOn = false;
                        UserSession.countdownActive = false;
                        // Cancelling from inside its own task is allowed. The current run
                        // finishes, and the return keeps -1 from being formatted into the shown
                        // time.
                        MainActivity.this.countdownTimer3.cancel();
                        return;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return;
                    }
                }
                // Runs on the Timer's background thread. The static strings are only written here
                // and are read elsewhere.
                MainActivity.timeLeftText = MainActivity.formatMinutesSeconds(secondsLeft);
                MainActivity.shownTimeText = MainActivity.timeLeftText;
            }
        }, 0L, 1000L);
    }

    /**
     * Must run after the layout is set, because findViewById returns null before that. Each cast
     * must match the view type declared in the layout, or it throws ClassCastException.
     */
    public void bindViews() {
        this.imageA = (ImageView) findViewById(R.id.A);
        this.imageA1 = (ImageView) findViewById(R.id.A1);
        this.imageA2 = (ImageView) findViewById(R.id.A2);
        this.imageAB = (ImageView) findViewById(R.id.AB);
        this.imageCD = (ImageView) findViewById(R.id.CD);
        this.imageB = (ImageView) findViewById(R.id.B);
        this.imageB1 = (ImageView) findViewById(R.id.B1);
        this.imageB2 = (ImageView) findViewById(R.id.B2);
        this.imageC = (ImageView) findViewById(R.id.C);
        this.imageC1 = (ImageView) findViewById(R.id.C1);
        this.imageC2 = (ImageView) findViewById(R.id.C2);
        this.imageD = (ImageView) findViewById(R.id.D);
        this.imageD1 = (ImageView) findViewById(R.id.D1);
        this.imageD2 = (ImageView) findViewById(R.id.D2);
        this.animA = (ImageView) findViewById(R.id.anim_A);
        this.animA1 = (ImageView) findViewById(R.id.anim_A1);
        this.animA2 = (ImageView) findViewById(R.id.anim_A2);
        this.animB = (ImageView) findViewById(R.id.anim_B);
        this.animB1 = (ImageView) findViewById(R.id.anim_B1);
        this.animB2 = (ImageView) findViewById(R.id.anim_B2);
        this.animC = (ImageView) findViewById(R.id.anim_C);
        this.animC1 = (ImageView) findViewById(R.id.anim_C1);
        this.animC2 = (ImageView) findViewById(R.id.anim_C2);
        this.animD = (ImageView) findViewById(R.id.anim_D);
        this.animD1 = (ImageView) findViewById(R.id.anim_D1);
        this.animD2 = (ImageView) findViewById(R.id.anim_D2);
        this.animAFlag = (ImageView) findViewById(R.id.anim_Aflag);
        this.animA1Flag = (ImageView) findViewById(R.id.anim_A1flag);
        this.animA2Flag = (ImageView) findViewById(R.id.anim_A2flag);
        this.animBFlag = (ImageView) findViewById(R.id.anim_Bflag);
        this.animB1Flag = (ImageView) findViewById(R.id.anim_B1flag);
        this.animB2Flag = (ImageView) findViewById(R.id.anim_B2flag);
        this.animCFlag = (ImageView) findViewById(R.id.anim_Cflag);
        this.animC1Flag = (ImageView) findViewById(R.id.anim_C1flag);
        this.animC2Flag = (ImageView) findViewById(R.id.anim_C2flag);
        this.animDFlag = (ImageView) findViewById(R.id.anim_Dflag);
        this.animD1Flag = (ImageView) findViewById(R.id.anim_D1flag);
        this.animD2Flag = (ImageView) findViewById(R.id.anim_D2flag);
        this.animSmallA = (ImageView) findViewById(R.id.anim_a);
        this.animSmallA1 = (ImageView) findViewById(R.id.anim_a1);
        this.animSmallA2 = (ImageView) findViewById(R.id.anim_a2);
        this.animSmallB = (ImageView) findViewById(R.id.anim_b);
        this.animSmallB1 = (ImageView) findViewById(R.id.anim_b1);
        this.animSmallB2 = (ImageView) findViewById(R.id.anim_b2);
        this.animSmallC = (ImageView) findViewById(R.id.anim_c);
        this.animSmallC1 = (ImageView) findViewById(R.id.anim_c1);
        this.animSmallC2 = (ImageView) findViewById(R.id.anim_c2);
        this.animSmallD = (ImageView) findViewById(R.id.anim_d);
        this.animSmallD1 = (ImageView) findViewById(R.id.anim_d1);
        this.animSmallD2 = (ImageView) findViewById(R.id.anim_d2);
        this.cardSlot2 = (FrameLayout) findViewById(R.id.anim_frm_A);
        this.cardSlot0 = (FrameLayout) findViewById(R.id.anim_frm_A1);
        this.cardSlot1 = (FrameLayout) findViewById(R.id.anim_frm_A2);
        this.cardSlot5 = (FrameLayout) findViewById(R.id.anim_frm_B);
        this.cardSlot3 = (FrameLayout) findViewById(R.id.anim_frm_B1);
        this.cardSlot4 = (FrameLayout) findViewById(R.id.anim_frm_B2);
        this.cardSlot8 = (FrameLayout) findViewById(R.id.anim_frm_C);
        this.cardSlot6 = (FrameLayout) findViewById(R.id.anim_frm_C1);
        this.cardSlot7 = (FrameLayout) findViewById(R.id.anim_frm_C2);
        this.cardSlot11 = (FrameLayout) findViewById(R.id.anim_frm_D);
        this.cardSlot9 = (FrameLayout) findViewById(R.id.anim_frm_D1);
        this.cardSlot10 = (FrameLayout) findViewById(R.id.anim_frm_D2);
        this.nameA = (MagicTextView) findViewById(R.id.anim_aname);
        this.nameA1 = (MagicTextView) findViewById(R.id.anim_a1name);
        this.nameA2 = (MagicTextView) findViewById(R.id.anim_a2name);
        this.nameB = (MagicTextView) findViewById(R.id.anim_bname);
        this.nameB1 = (MagicTextView) findViewById(R.id.anim_b1name);
        this.nameB2 = (MagicTextView) findViewById(R.id.anim_b2name);
        this.nameC = (MagicTextView) findViewById(R.id.anim_cname);
        this.nameC1 = (MagicTextView) findViewById(R.id.anim_c1name);
        this.nameC2 = (MagicTextView) findViewById(R.id.anim_c2name);
        this.nameD = (MagicTextView) findViewById(R.id.anim_dname);
        this.nameD1 = (MagicTextView) findViewById(R.id.anim_d1name);
        this.nameD2 = (MagicTextView) findViewById(R.id.anim_d2name);
        this.flagAB = (ImageView) findViewById(R.id.ABflag);
        this.flagCD = (ImageView) findViewById(R.id.CDflag);
        this.flagA = (ImageView) findViewById(R.id.Aflag);
        this.flagA1 = (ImageView) findViewById(R.id.A1flag);
        this.flagA2 = (ImageView) findViewById(R.id.A2flag);
        this.flagB = (ImageView) findViewById(R.id.Bflag);
        this.flagB1 = (ImageView) findViewById(R.id.B1flag);
        this.flagB2 = (ImageView) findViewById(R.id.B2flag);
        this.flagC = (ImageView) findViewById(R.id.Cflag);
        this.flagC1 = (ImageView) findViewById(R.id.C1flag);
        this.flagC2 = (ImageView) findViewById(R.id.C2flag);
        this.flagD = (ImageView) findViewById(R.id.Dflag);
        this.flagD1 = (ImageView) findViewById(R.id.D1flag);
        this.flagD2 = (ImageView) findViewById(R.id.D2flag);
        this.smallA = (ImageView) findViewById(R.id.a);
        this.smallA1 = (ImageView) findViewById(R.id.a1);
        this.smallA2 = (ImageView) findViewById(R.id.a2);
        this.smallB = (ImageView) findViewById(R.id.b);
        this.smallB1 = (ImageView) findViewById(R.id.b1);
        this.smallB2 = (ImageView) findViewById(R.id.b2);
        this.smallC = (ImageView) findViewById(R.id.c);
        this.smallC1 = (ImageView) findViewById(R.id.c1);
        this.smallC2 = (ImageView) findViewById(R.id.c2);
        this.smallD = (ImageView) findViewById(R.id.d);
        this.smallD1 = (ImageView) findViewById(R.id.d1);
        this.smallD2 = (ImageView) findViewById(R.id.d2);
        this.smallAB = (ImageView) findViewById(R.id.ab);
        this.smallCD = (ImageView) findViewById(R.id.cd);
        this.labelA1 = (MagicTextView) findViewById(R.id.a1name);
        this.labelA2 = (MagicTextView) findViewById(R.id.a2name);
        this.labelA = (MagicTextView) findViewById(R.id.aname);
        this.labelB1 = (MagicTextView) findViewById(R.id.b1name);
        this.labelB2 = (MagicTextView) findViewById(R.id.b2name);
        this.labelB = (MagicTextView) findViewById(R.id.bname);
        this.labelAB = (MagicTextView) findViewById(R.id.abname);
        this.labelC1 = (MagicTextView) findViewById(R.id.c1name);
        this.labelC2 = (MagicTextView) findViewById(R.id.c2name);
        this.labelC = (MagicTextView) findViewById(R.id.cname);
        this.labelD1 = (MagicTextView) findViewById(R.id.d1name);
        this.labelD2 = (MagicTextView) findViewById(R.id.d2name);
        this.labelD = (MagicTextView) findViewById(R.id.dname);
        this.labelCD = (MagicTextView) findViewById(R.id.cdname);
    }

	MagicTextView defaultText;
	ImageView pileImage;
	ImageView cardImage2;
	ImageView markerImage,opponentFlagView;

	ImageView imgLearningHear;

	// Sends one FRC request per suit during the last seconds of the countdown.
	public void startAutoRequestTimer() {
		problemCountdown = 14;

		try {
			// A cancelled java.util.Timer cannot be rescheduled, so a restart always cancels the
			// old one and makes a new one. Only one task ever counts down the shared
			// problemCountdown.
			if (problemTimer == null) {
				problemTimer = new Timer();
			} else {
				problemTimer.cancel();
				problemTimer = new Timer();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The first run fires at once and sees 13 after the decrement, so 4, 3, 2 and 1 fall at
		// about 9, 10, 11 and 12 seconds, and the timer is cancelled at -1, about 14 seconds in.
		problemTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				problemCountdown--;
				Logger.logInfo("MainActivity", "Kproblem " + problemCountdown);
				if (gameOver) {

					if (problemCountdown < 0) {
						try {
							problemTimer.cancel();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				} else {
					// Each value from 4 down to 1 is hit once per start, so one request goes out
					// with color "L", then "S", then "K", then "F", each with value 13. Once
					// gameOver is set, nothing more is sent, but the timer still runs until the
					// count drops below zero.
					if (problemCountdown == 4) {
						try {
							JSONObject dataObj = new JSONObject();
							dataObj.put("color", "L");
							dataObj.put("value", 13);

							JSONObject jData = new JSONObject();
							jData.put("data", dataObj);
							jData.put("en", "FRC");
							SocketConnection.sendEvent("req", jData);
							Logger.logInfo("MainActivity", "Kproblem send L13");
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (problemCountdown == 3) {
						try {
							JSONObject dataObj = new JSONObject();
							dataObj.put("color", "S");
							dataObj.put("value", 13);

							JSONObject jData = new JSONObject();
							jData.put("data", dataObj);
							jData.put("en", "FRC");
							SocketConnection.sendEvent("req", jData);
							Logger.logInfo("MainActivity", "Kproblem send S13");
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (problemCountdown == 2) {
						try {
							JSONObject dataObj = new JSONObject();
							dataObj.put("color", "K");
							dataObj.put("value", 13);

							JSONObject jData = new JSONObject();
							jData.put("data", dataObj);
							jData.put("en", "FRC");
							SocketConnection.sendEvent("req", jData);
							Logger.logInfo("MainActivity", "Kproblem send K13");
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (problemCountdown == 1) {
						try {
							JSONObject dataObj = new JSONObject();
							dataObj.put("color", "F");
							dataObj.put("value", 13);

							JSONObject jData = new JSONObject();
							jData.put("data", dataObj);
							jData.put("en", "FRC");
							SocketConnection.sendEvent("req", jData);
							Logger.logInfo("MainActivity", "Kproblem send F13");
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (problemCountdown < 0) {
						try {
							problemTimer.cancel();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

		}, 0, 1000);
	}

	public  void createMaintenanceHandler(){

		// The Handler binds to the looper of the thread that calls this, and it reads the static
		// jsonData when a message arrives, not when the message is posted.
		mainHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				boolean flag=false;

				// The callback returns false, so Handler.handleMessage still runs after it.
				// Messages other than MMN are ignored.
				if(msg.what==RequestCodes.MMN) {
					try {
						if (maintenanceTimer != null) {
							maintenanceTimer.cancel();
						}
					} catch (Exception e) {e.printStackTrace();}

					maintenanceTimer = null;
					maintenanceTimer = new Timer();

					try {
						JSONObject data = jsonData.getJSONObject("data");
						// The maintenance fields may come nested under "MAINTAINANCE_DATA" or sit
						// directly in "data". Both shapes are accepted.
						if (data.has("MAINTAINANCE_DATA")) {
							data = data.getJSONObject("MAINTAINANCE_DATA");
						}
						String rmAfter = data.getString("RemoveAfter");
						String stAfter = data.getString("StartAfter");
						String mess = data.getString("m");
						// StartAfter and RemoveAfter arrive as strings and must parse as longs. A
						// missing key or a non-numeric value throws, is caught, and leaves the new
						// maintenanceTimer unscheduled.
						startMaintenanceCountdown(Long.valueOf(stAfter), Long.valueOf(rmAfter), mess);


					} catch (Exception e) {

						e.printStackTrace();

					}

				}
				return flag;
			}
		});
		configHandler = mainHandler;
	}
	public void scheduleHideOpponentStatus() {
		// The view is hidden once, after 3 seconds. The one-second ticks do nothing.
		new CountDownTimer(3000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				chatOpponentPopup.setVisibility(View.GONE);
			}

		}.start();
	}

	public void scheduleHideUserStatus() {
		new CountDownTimer(3000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {

				chatText.setVisibility(View.GONE);
			}

		}.start();
	}

	public void initPlayerViews() {
		userNameText = (MagicTextView) findViewById(R.id.main_pname);
		defaultText = (MagicTextView) findViewById(R.id.main_oname);
		cardImage = (ImageView) findViewById(R.id.main_user_photo);
		opponentAvatarView = (ImageView) findViewById(R.id.main_opp_user_photo);
		userFlagView = (ImageView) findViewById(R.id.main_user_flag);
		opponentFlagView = (ImageView) findViewById(R.id.main_opp_flag);
		userNameText.setText(UserSession.userName);
		userNameText.setTypeface(null, Typeface.BOLD);
		userNameText.setTypeface(altTypeface);
		userNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		userNameText.setStroke(1, Color.BLACK);
		defaultText.setText(UserSession.opponentName);
		defaultText.setTypeface(null, Typeface.BOLD);
		defaultText.setTypeface(altTypeface);
		defaultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		defaultText.setStroke(1, Color.BLACK);

		ImageLoader.getInstance().displayImage(UserSession.userPicUrl, cardImage,
				displayOptions, new SimpleImageLoadingListener() {

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
					}
				});

		ImageLoader.getInstance().displayImage(UserSession.opponentPicUrl,
				(ImageView) opponentAvatarView, displayOptions,
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
					}
				});

		ImageLoader.getInstance().displayImage(UserSession.userFlagUrl,
				(ImageView) userFlagView, displayOptions,
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
					}
				});
		ImageLoader.getInstance().displayImage(UserSession.opponentFlagUrl,
				(ImageView) opponentFlagView,
				displayOptions, new SimpleImageLoadingListener() {

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
					}
				});

		// The rematch countdown starts only when UserSession.isFriendMatch is false.
		if (!UserSession.isFriendMatch) {

			Logger.logInfo("MainActivity","!!!!!!!!!!!! start friend or rematch game");

			startRematchCountdown();

			Logger.logInfo("MainActivity", "!!!!!!!!!!!!load head to head image draw match");
		}
	}

	public void layoutPlayerViews() {
		View frmChatContainer = findViewById(R.id.frmChatContainer);
		chatLayoutParams = (FrameLayout.LayoutParams) frmChatContainer.getLayoutParams();
		// Sizes are scaled from a 1280-pixel-high reference. For screenHeight 1920 the chat box is
		// 516 high and 510 wide, keeping the 340:344 width-to-height ratio.
		int chatBorderHeight = (344 * screenHeight) / 1280;
		int chatBorderWidth = (chatBorderHeight * 340) / 344;
		chatLayoutParams.height = chatBorderHeight;
		chatLayoutParams.width = chatBorderWidth;
		float imgChatSeatMargin = boardSlot.playerAvatar.getX() + boardSlot.playerAvatar.getWidth();
		float imgChatSeatMarginY = boardSlot.playerAvatar.getY() + boardSlot.playerAvatar.getHeight() / 2.0F;
		chatLayoutParams.leftMargin = (int) imgChatSeatMargin;
		// Subtracting from screenHeight turns the computed y into a top margin. Half the box
		// height is then taken off so the box is centred on that point.
		chatLayoutParams.topMargin = (int) (screenHeight - imgChatSeatMarginY) - (chatBorderHeight / 2);
		
		chatText.setTypeface(regularTypeface);
		chatText.setTextSize(0, scaleToScreenHeight(15));
		float imgOppChatSeatMarginX = boardSlot.oppProfile.getX() + boardSlot.oppProfile.getWidth() * 1.2f;
		float imgOppChatSeatMarginY = boardSlot.oppProfile.getY() + boardSlot.oppProfile.getHeight() / 2.0F;
		chatLayoutParams.leftMargin = (int) imgOppChatSeatMarginX;
		chatLayoutParams.topMargin = (int) (screenHeight - imgOppChatSeatMarginY) - (chatBorderHeight / 2);
		chatOpponentPopup.setTypeface(regularTypeface);
		chatOpponentPopup.setTextSize(0, scaleToScreenHeight(15));

		// From here on chatLayoutParams refers to the opponent popup's params, not the chat
		// container's.
		chatLayoutParams = (FrameLayout.LayoutParams) chatOpponentPopup.getLayoutParams();
		// The opponent popup uses the same 1280 reference. For screenHeight 1920 it is 60 high and
		// 225 wide, a 150:40 ratio.
		int oppChatHeight = (40 * screenHeight) / 1280;
		int oppChatWidth = (150 * oppChatHeight) / 40;
		chatLayoutParams.height = oppChatHeight;
		chatLayoutParams.width = oppChatWidth;
		float imgChatSeat = boardSlot.opponentSeat.getX() + boardSlot.opponentSeat.getWidth() * 1.2f;
		float imgChatSeatY = boardSlot.opponentSeat.getY() + boardSlot.opponentSeat.getHeight() / 2.0F;
		chatLayoutParams.leftMargin = (int) imgChatSeat;
		chatLayoutParams.topMargin = (int) (screenHeight - imgChatSeatY) - (oppChatHeight / 2);
	}

	public void startRematchCountdown() {

		Logger.logInfo("MainActivity","_eve Timer Start @@@@@@@@@@@@@@@@@@@@@@@@@@@@@");

		GameState.timerStarted = true;
		UserSession.eventTimerActive = true;
		// cancel the previous countdown
		if (rematchTimer != null) {
			rematchTimer.cancel();
			rematchTimer = null;
		}

		rematchTimer = new Timer();
		rematchCounter =4;
		// rematchCounter starts at 4 and is decremented before the UI post, so the first tick
		// shows 3. It reaches -1, where the timer is cancelled, about 4 seconds after the start.
		rematchTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				rematchCounter--;
				runOnUiThread(new Runnable() {
					@SuppressLint("SetTextI18n")
					@Override
					public void run() {

						if (UserSession.rematchPending) {
							rematchTimeText = (TextView) findViewById(R.id.rematchtime);
							rematchTimeText.setTextSize(15);
							drawMessage.setVisibility(View.VISIBLE);
							titleText
									.setText(getString(R.string.result));
							// In the rematch-pending path, 3, 2 and 0 fall through to the >-1
							// branch. Only -1 clears rematchPending and cancels the timer.
							if (rematchCounter ==1) {
								exitPanel.setVisibility(View.VISIBLE);

								drawMessage
										.setText(getString(R.string.you_both_have_same_points_wait_for_rematch));
								rematchTimeText.setText("Rematch starting in "
										+ (rematchCounter)
										+ " seconds");

								rematchTimeText.setText("Rematch starting in "
                                        + (rematchCounter)
                                        + " seconds");

								rematchIcon.setVisibility(View.GONE);

							} else if (rematchCounter >-1) {
								drawMessage
										.setText("You both have same points. Wait for rematch!");
								rematchTimeText.setText("Rematch starting in "
										+ (rematchCounter)
										+ " seconds");

								rematchTimeText.setText("Rematch starting in "
                                        + (rematchCounter)
                                        + " seconds");

								rematchIcon.setVisibility(View.GONE);

							} else {
								rematchTimeText.setText("Rematch starting in 0 seconds");
								rematchTimeText
										.setText("Rematch starting in 0 seconds");

								UserSession.rematchPending = false;

								try {
									rematchTimer.cancel();
								} catch (Exception e) {
									e.printStackTrace();
								}
								SPreferenceManager.timerFinished = true;
							}
						} else {
							// The ==1 test comes before >0 so the rematch frame becomes visible on
							// the last numbered tick. Values 3 and 2 only update the text, 0 shows
							// "GO" and -1 ends the countdown.
							if (rematchCounter ==1) {
                                System.out.println("_VISIBILTY setting visibility visibile");
								exitPanel.setVisibility(View.VISIBLE);

								rematchTimeText.setText("0" + (rematchCounter));
								rematchTimeText.setAnimation(pulseAnimation);
								rematchTimeText.startAnimation(pulseAnimation);
							} else if (rematchCounter ==0) {
                                System.out.println("_VISIBILTY setting visibility visibile");
								rematchTimeText.setText("GO");
								rematchTimeText.setAnimation(pulseAnimation);
								rematchTimeText.startAnimation(pulseAnimation);
							} else if (rematchCounter >0) {
								Logger.logInfo("MainActivity", "_VISIBILTY setting : "+ (rematchCounter));
								rematchTimeText.setText("0" + (rematchCounter));
								rematchTimeText.setAnimation(pulseAnimation);
								rematchTimeText.startAnimation(pulseAnimation);
							} else {
                                System.out.println("_VISIBILTY setting visibility gone");
								ConfigValues.roundActive = false;

								try {
									rematchTimer.cancel();
								} catch (Exception e) {
									e.printStackTrace();
								}

								SPreferenceManager.timerFinished = true;

								if (UserSession.countdownEnding) {

									UserSession.eventTimerActive = false;
									UserSession.countdownEnding = false;
								}
							}
						}
					}
				});

			}

		}, 0, 1000);

	}

	public void startTournamentCountdown() {

		if (countdownTimer != null) {
			Logger.logInfo("MainActivity", "timer_tournament: cancel timer");
			countdownTimer.cancel();
		}

		statusText.setText(getString(R.string.waiting_for_othen_opponent_to_join_the));
		statusText.setText(roundMessage);

		GameState.timerStarted = true;
		UserSession.eventTimerActive = true;

		// retryCount is decremented after the UI post on each tick. The runnable shows "0N" while
		// the count is 1 or more and "GO" at 0, where it also hides the waiting panels and starts
		// the auto timer.
		retryCount = 4;

		countdownTimer = new Timer();
		countdownTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@SuppressLint("SetTextI18n")
					@Override
					public void run() {
						statusText.setText(roundMessage);

						if (retryCount == 0) {
							counterText.setText(getString(R.string.GO));
							counterText.setAnimation(pulseAnimation);
							counterText.startAnimation(pulseAnimation);
							backLayout.setVisibility(View.GONE);
							exitPanel.setVisibility(View.GONE);
							UserSession.tournamentStarted = true;
							ConfigValues.roundActive = false;

							startGameTimer();
							Log.e("MainActivity", "handleMessage:    start auto timer 1 ");
						} else if (retryCount >= 1) {
							counterText
									.setText("0" + (retryCount));
							counterText.setAnimation(pulseAnimation);
							counterText.startAnimation(pulseAnimation);
						} else {
							counterText.setText("GO");
							counterText.setAnimation(pulseAnimation);
							counterText.startAnimation(pulseAnimation);
							if (UserSession.countdownEnding) {
								tournamentLayout.setVisibility(View.GONE);
								try {
									countdownTimer.cancel();
								} catch (Exception e) {
									e.printStackTrace();
								}
								UserSession.eventTimerActive = false;
								UserSession.countdownEnding = false;
								SPreferenceManager.timerFinished = true;
							}
						}
					}
				});
				retryCount--;

			}
		}, 0, 1000);
	}

	@Override
	public void finish() {

		super.finish();

		isRunning = false;
		Logger.logInfo("MainActivity", "MAIN ACTIVITY FINISH CALL...........!");

		try {

			// The dialog is dismissed only if it is still showing, so finishing does not leave an
			// attached window behind.
			if(progressDialog!=null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}

			// A failure in stopping the timers is logged and does not propagate out of finish.
			stopAllTimers();

		} catch (Exception e) {
			Logger.logInfo("MainActivity","MAIN ACTIVITY FINISH == EXP == " + e);
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		SoundManager.playButton();

		switch (v.getId()) {

		case R.id.optSettings:
			// animationPending is true while the settings panel is shown. Here slideOutAnimation
			// brings the panel in and slideInAnimation takes it away.
			if (animationPending) {
				settingsLayout.startAnimation(slideInAnimation);
				settingsScroll.startAnimation(slideInAnimation);
				animationPending = false;
			} else {
				settingsLayout.setVisibility(View.VISIBLE);
				settingsScroll.setVisibility(View.VISIBLE);
				settingsScroll.startAnimation(slideOutAnimation);
				settingsLayout.startAnimation(slideOutAnimation);
				animationPending = true;
			}
			break;
			
		case R.id.imgHowTo:
			Intent abt = new Intent(getApplicationContext(), TutorialOne.class);
			abt.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			abt.putExtra("flag", false);
			startActivity(abt);
			break;

		case R.id.imgFeedback:
			Intent feedback=new Intent(Intent.ACTION_VIEW);
			feedback.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			feedback.setData(Uri.parse("https://www.facebook.com/messages/100000000000000"));
			startActivity(feedback);
			break;

		case R.id.imgTermsCondition:
			Intent termsCondition=new Intent(Intent.ACTION_VIEW);
			termsCondition.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			termsCondition.setData(Uri.parse("http://www.support.example/help/Terms_of_Service"));
			startActivity(termsCondition);
			break;

		case R.id.imgPrivacy:
			Intent privacy=new Intent(Intent.ACTION_VIEW);
			privacy.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			privacy.setData(Uri.parse("http://www.support.example/help/Privacy_Policy"));
			startActivity(privacy);
			break;

		case R.id.imgRateApp:

			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

			// If no app handles the market scheme, the store page opens in a browser instead.
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ getPackageName())));
			}

			break;

			case R.id.imgHistory1:

				startActivity(new Intent(MainActivity.this, HistoryActivity.class));

				break;


		case R.id.optPushNotificationBtn:
		case R.id.optPushNotificationBack:
		case R.id.frmOptNotificationContainer:
			// Each toggle is given the current state from home.
			toggleOptionB(home.pushEnabled);
			break;

		case R.id.optSoundControlBtn:
		case R.id.optSoundControlBack:
		case R.id.frmOptSoundContainer:
			toggleOptionC(home.soundEnabled);
			break;

		case R.id.optMagnetControlBtn:
		case R.id.optMagnetControlBack:
		case R.id.frmOptMagnetContainer:
			// ConfigValues.magnetEnabled takes the value from before the toggle runs.
			ConfigValues.magnetEnabled = home.magnetEnabled;
			toggleMagnet(home.magnetEnabled);
			break;

		case R.id.imgNoti:
			Intent noti=new Intent(MainActivity.this,Activity_Notification.class);
			noti.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(noti);
			break;

		case R.id.back:
			Intent backButton=new Intent(MainActivity.this,AreYouSure.class);
			backButton.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(backButton);
			break;

		case R.id.imgCloseButton:
			UserSession.settingsOpen = false;
			// falls through to close the settings panel
		case R.id.frmSettings:
			// frmSettings only closes the panel when it is open. A tap while it is closed does
			// nothing.
			if (animationPending) {
				settingsLayout.startAnimation(slideInAnimation);
				settingsScroll.startAnimation(slideInAnimation);
				animationPending = false;
				UserSession.settingsOpen = false;
			}
			break;
		default:
			UserSession.settingsOpen = false;
			break;
		}
	}

/**
 * Game screen. One layout serves three modes: a tournament round, a head-to-head match and a
 * head-to-head draw. The handlers are static so other classes can post to them; they are created
 * in onResume only while null.
 */
	static FrameLayout gameContainer;
	static TextView countdownText;
	ProgressBar progressQ2;
	ProgressBar progressR1;
	FrameLayout firstFrameLayout;
	ProgressBar progressR2;
	FrameLayout secondFrameLayout;
	ProgressBar progressS1;
	ProgressBar progressS2;
	FrameLayout thirdFrameLayout;
	Timer updateTimer;
	FrameLayout fourthFrameLayout;
	ImageView firstLineImage;
	ImageView secondLineImage;
	ImageView thirdLineImage;
	ImageView fourthLineImage;
	ImageView resultImage;
	ImageView fifthLineImage;
	ImageView sixthLineImage;
	MagicTextView resultNameText;
	private ImageView historyButton;
	ColorMatrixColorFilter grayscaleFilter;
	TextView firstSlotText;
	ImageView firstSlotImage;
	TextView secondSlotText;
	ImageView secondSlotImage;
	TextView thirdSlotText;
	ImageView thirdSlotImage;
	TextView fourthSlotText;
	ImageView fourthSlotImage;
	View gameView;
	ScaleAnimation pulseAnimation2;
	boolean isFirstRun = false;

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
		L.writeDebugLogs(true);
		// A fresh list is made on every create because the field is static and would otherwise
		// keep chat from an earlier game.
		MainActivity.gameList = new ArrayList<ChatMessage>();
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
		// A friend or draw match opens on the start message that its screen kept: the board deals it.
		if (UserSession.isFriendMatch || UserSession.isDrawMatch || UserSession.challengeAccepted) {
			UserSession.challengeAccepted = false;
			GameScreen.messageHandler.obtainMessage(RequestCodes.GCR, PrefKeys.gameStartJson).sendToTarget();
		}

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
			if (GameState.hasWon) {
				boardSlot.titleText = "Second Round";
				GameState.roundTitle = "Second Round";
				backButton.setVisibility(View.INVISIBLE);
			} else if (GameState.hasLost) {
				boardSlot.titleText = "Final Round";
				GameState.roundTitle = "Final Round";
				backButton.setVisibility(View.INVISIBLE);
			} else {
				backButton.setVisibility(View.INVISIBLE);
				boardSlot.titleText = "First Round";
				GameState.roundTitle = "First Round";
			}

			bindLineImages();
			bindViews();
			bindFrameLayouts();
		}  else {
			ribbonText = (TextView) findViewById(R.id.txtImgRibbon);
		}

		backLayout = (FrameLayout) findViewById(R.id.abc_back);
		exitPanel = (FrameLayout) findViewById(R.id.drawLayout);
		rematchTimeText = (TextView) findViewById(R.id.rematchtime);
		cardImage = (ImageView) findViewById(R.id.main_user_photo);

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
		DisplayImageOptions.Builder displayOptionsBuilder = new DisplayImageOptions.Builder();
		displayOptionsBuilder.cacheInMemory(false);
		displayOptionsBuilder.cacheOnDisc(false);
		displayOptionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
		displayOptionsBuilder.considerExifParams(true);
		displayOptionsBuilder
				.displayer(new RoundedBitmapDisplayer(10));

		displayOptions = displayOptionsBuilder.build();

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

		AndroidApplicationConfiguration gameConfig = new AndroidApplicationConfiguration();
		gameConfig.useAccelerometer = false;
		gameConfig.useCompass = false;
		gameConfig.useImmersiveMode = true;

		// Adding at index getChildCount() appends the view last, so it is drawn above the
		// container's existing children.
		gameView = initializeForView(boardSlot, gameConfig);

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
			initPlayerViews();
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
				addLayoutListeners();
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
		if (StuckPopup.dismissHandler != null) {
			Message msg = new Message();
			msg.what = RequestCodes.closeStuckPopup;
			StuckPopup.dismissHandler.sendMessage(msg);
		}
		Logger.logInfo("MainActivity", "_eve main activity Destroy");

		resultPanel.setVisibility(View.GONE);
		UserSession.gameScreenActive = false;
		// problemTimer is only created elsewhere and may still be null here.
		if (problemTimer != null)
			problemTimer.cancel();
		resultMessage = "";
		// The maintenance handler runs this board's countdown; the next board makes its own.
		mainHandler = null;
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
		isRunning = true;
		SocketConnection.setActivity(this);

		SoundManager.setMusicEnabled(false);
		if (thresholdValue < 10)
			SoundManager.restartMusic();
		super.onResume();
		// handler must exist before it is handed to socketConnection, or the socket would get a
		// null handler.
		if (gameHandler == null) {
			initMessageHandler();
		}
		socketConnection.activity = this;
		socketConnection.context = this;
		socketConnection.setHandler(gameHandler);
		if (uiHandler == null) {
			initHandler();
		}
		// mainHandler is created before the maintenance replay below, which sends to it without a
		// null check.
		if (mainHandler == null) {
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
		// long as jsonData stays set.
		if (jsonData != null) {
			Message msg = new Message();
			msg.what = RequestCodes.MMN;
			msg.obj = jsonData;
			MainActivity.mainHandler.sendMessage(msg);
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
			animSmallD2.setBackgroundResource(R.drawable.userani);
			animSmallD2.setAnimation(pulseAnimation2);
		}
		nameD2.setText(userName);

		nameD2.setTypeface(null, Typeface.BOLD);
		nameD2.setTypeface(altTypeface);
		// Unit 0 is pixels, so getScaledSize must return a pixel size.
		nameD2.setTextSize(0, scaleToScreenHeight(baseTextSize));
		// -16777216 is 0xFF000000, opaque black, drawn as a 1 px outline.
		this.nameD2.setStroke(1.0F, -16777216);
		ImageLoader.getInstance().displayImage(imgUrl, animD2, displayOptions);
		ImageLoader.getInstance().displayImage(flagUrl, animD2Flag, displayOptions);
	}

	/**
	 * Same as showPlayerOneInfo but for slot two, with a fixed base size of 24 instead of
	 * baseTextSize.
	 */
	public void showPlayerTwoInfo(String imgUrl, String flagUrl, boolean isWinner,
								   String userName) {
		if (isWinner) {
			animSmallD1.setBackgroundResource(R.drawable.userani);
			animSmallD1.setAnimation(pulseAnimation2);
		}
		nameD1.setText(userName);
		nameD1.setTypeface(null, Typeface.BOLD);
		nameD1.setTypeface(altTypeface);
		nameD1.setTextSize(0, scaleToScreenHeight(24));
		nameD1.setStroke(1.0F, -16777216);
		ImageLoader.getInstance().displayImage(imgUrl, animD1, displayOptions);
		ImageLoader.getInstance().displayImage(flagUrl, animD1Flag, displayOptions);
	}

	/**
	 * Same as showPlayerOneInfo for slot three. The avatar load here also drives opponentProgress.
	 */
	public void showPlayerThreeInfo(String imgUrl, String flagUrl, boolean isWinner,
									 String userName) {
		if (isWinner) {
			smallB1.setBackgroundResource(R.drawable.userani);
			smallB1.setAnimation(pulseAnimation2);
		}

		labelB1.setText(userName);
		labelB1.setTypeface(null, Typeface.BOLD);
		labelB1.setTypeface(altTypeface);
		labelB1.setTextSize(0, scaleToScreenHeight(24));

		labelB1.setStroke(1.0F, -16777216);
		// opponentProgress is shown when the load starts and hidden when the bitmap arrives or the
		// load fails.
		ImageLoader.getInstance().displayImage(imgUrl, imageB1, displayOptions,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						opponentProgress.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
								 Bitmap arg2) {
						opponentProgress.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
								 FailReason arg2) {
						opponentProgress.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingCancelled(String imgName, View view) {
					}
				});
		ImageLoader.getInstance().displayImage(flagUrl, flagB1, displayOptions);
	}

	/**
	 * Same as showPlayerThreeInfo for slot four. Its avatar load drives progressQ2 instead of
	 * opponentProgress.
	 */
	public void showPlayerFourInfo(String imgUrl, String flagUrl, boolean isWinner,
									String userName) {
		if (isWinner) {
			smallB2.setBackgroundResource(R.drawable.userani);
			smallB2.setAnimation(pulseAnimation2);
		}
		labelB2.setText(userName);
		labelB2.setTypeface(null, Typeface.BOLD);
		labelB2.setTypeface(altTypeface);
		labelB2.setTextSize(0, scaleToScreenHeight(24));

		labelB2.setStroke(1.0F, -16777216);
		ImageLoader.getInstance().displayImage(imgUrl, imageB2, displayOptions,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						progressQ2.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
								 Bitmap arg2) {
						progressQ2.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
								 FailReason arg2) {
						progressQ2.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
				});
		ImageLoader.getInstance().displayImage(flagUrl, flagB2, displayOptions);
	}

/**
 * Game screen activity: fills the player slots, the match result panel, the end-game countdown and
 * the magnet, push and sound toggles. The toggles share currentImageView, so only one toggle
 * animation should be running at a time.
 */

	/**
	 * Both strings are written once per second from the end-game Timer thread, not from the UI
	 * thread.
	 */
	public static String endGameTimeText;
	public static String formattedEndGameTime;
	Animation off_option = null;

	private ImageView currentImageView;

	long remaining_time;

	boolean isCheckBoxClicked;
	private int sampleTextSize = 6;

	FrameLayout rootLayout;
	FrameLayout popupLayout;
	ListView listView;
	LinearLayout listContainer;


	TextView Txt_point4,Txt_level4,Txt_lastking4,Txt_level5;

	ImageView r_u_image, r_u_flag, r_o_image, r_o_flag;

	MagicTextView r_u_name, r_o_name;



	ProgressDialog pDialog;




	/**
	 * If isSmallFlag is false, nothing is cleared, so a background and animation set by an earlier
	 * call stay on the view. Slots A to E size names with a fixed 24; slots 1 to 7 use
	 * baseTextSize.
	 */
	public void bindSlotA(String imageUrl, String flagUrl, boolean isSmallFlag, String playerName1) {
		boolean isSmallFlag2 = isSmallFlag;

		if (isSmallFlag2) {
			smallA.setBackgroundResource(R.drawable.userani);
			smallA.setAnimation(pulseAnimation2);
		}

		labelA.setText(playerName1);
		// The setTypeface(font) call below replaces the bold default set here, so the final look
		// comes from font. Swapping the two calls would change the result.
		labelA.setTypeface(null, Typeface.BOLD);
		labelA.setTypeface(altTypeface);
		labelA.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		labelA.setStroke(1, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, imageA, displayOptions);
		ImageLoader.getInstance().displayImage(flagUrl, flagA, displayOptions);

	}

	public void bindSlotB(String imageUrl, String flagUrl, boolean isSmallFlag, String playerName2) {
		boolean isSmallFlag2 = isSmallFlag;

		if (isSmallFlag2) {
			smallC1.setBackgroundResource(R.drawable.userani);
			smallC1.setAnimation(pulseAnimation2);
		}

		labelC1.setText(playerName2);
		labelC1.setTypeface(null, Typeface.BOLD);
		labelC1.setTypeface(altTypeface);
		labelC1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		labelC1.setStroke(1, Color.BLACK);

		// A completed or failed load hides progressR1. After a cancelled load the bar stays
		// visible.
		ImageLoader.getInstance().displayImage(imageUrl, imageC1, displayOptions, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				progressR1.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progressR1.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				progressR1.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
		ImageLoader.getInstance().displayImage(flagUrl, flagC1, displayOptions);
	}

	public void bindSlotC(String imageUrl, String flagUrl, boolean isSmallFlag, String playerName3) {
		boolean isSmallFlag2 = isSmallFlag;

		if (isSmallFlag2) {
			smallC2.setBackgroundResource(R.drawable.userani);
			smallC2.setAnimation(pulseAnimation2);
		}

		labelC2.setText(playerName3);
		labelC2.setTypeface(null, Typeface.BOLD);
		labelC2.setTypeface(altTypeface);
		labelC2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		labelC2.setStroke(1, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, imageC2, displayOptions, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				progressR2.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progressR2.setVisibility(View.GONE);

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				progressR2.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});

		ImageLoader.getInstance().displayImage(flagUrl, flagC2, displayOptions);
	}

	/**
	 * Looks up the result views, then fills them from UserSession.resultJson. The rematch
	 * countdown starts even if parsing fails, so the tie message set below may be the only text
	 * shown.
	 */
	public void populateMatchResult() {
		rematchTimeText = (TextView) findViewById(R.id.rematchtime);
		r_u_image = (ImageView) findViewById(R.id.r_u_image);
		r_u_flag = (ImageView) findViewById(R.id.r_u_flag);
		r_o_image = (ImageView) findViewById(R.id.r_o_image);
		r_o_flag = (ImageView) findViewById(R.id.r_o_flag);
		r_u_name = (MagicTextView) findViewById(R.id.r_u_name);
		r_o_name = (MagicTextView) findViewById(R.id.r_o_name);
		Txt_level4 = (TextView) findViewById(R.id.u_b);
		Txt_level5 = (TextView) findViewById(R.id.o_b);
		Txt_point4 = (TextView) findViewById(R.id.u_p);
		Txt_lastking4 = (TextView) findViewById(R.id.o_p);
		hintText = (TextView) findViewById(R.id.u_lk);
		opponentLikesText = (TextView) findViewById(R.id.o_lk);
		hintText2 = (TextView) findViewById(R.id.r_u_score);
		opponentResultScoreText = (TextView) findViewById(R.id.r_o_score);
		countText = (TextView) findViewById(R.id.r_msg);
		countText.setText("You both have same points.\n  wait for rematch!.");

		// Any missing key throws JSONException and skips every later field. Fields already set
		// keep their values.
		try {
			Logger.logInfo("MainActivity", "_tournament data (mainactivity)" + ConfigValues.tournamentData);
			JSONObject data = new JSONObject(UserSession.resultJson).getJSONObject("data");
			String userName = data.getJSONObject("ud").getString("un");
			// Only the text before the first space is shown. A name with no space is shown whole,
			// and a name starting with a space gives an empty label.
			r_u_name.setText(userName.split(" ")[0]);
			r_u_name.setTypeface(null, Typeface.BOLD);
			Typeface myTypeface = Typeface.createFromAsset(getAssets(), "CarterOne.ttf");
			r_u_name.setTypeface(myTypeface);
			r_u_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
			r_u_name.setStroke(1, Color.BLACK);

			String oppName = data.getJSONObject("oud").getString("un");
			r_o_name.setText(oppName.split(" ")[0]);
			r_o_name.setTypeface(null, Typeface.BOLD);
			r_o_name.setTypeface(myTypeface);
			r_o_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
			r_o_name.setStroke(1, Color.BLACK);

			int score = data.getInt("score");
			int oppScore = data.getInt("oppScore");

			// A score of 0 or below leaves the view's existing text untouched rather than writing
			// 0.
			if (score > 0)
				animateValue(hintText2, score);
			if (oppScore > 0)
				animateValue(opponentResultScoreText, oppScore);

			int user_p = data.getJSONObject("sd").getInt("p");
			int user_b = data.getJSONObject("sd").getInt("b");
			int user_lk = data.getJSONObject("sd").getInt("lk");

			Txt_point4.setText("" + user_p);
			Txt_level4.setText("" + user_b);
			hintText.setText("" + user_lk);

			int opp_p = data.getJSONObject("osd").getInt("p");
			int opp_b = data.getJSONObject("osd").getInt("b");
			int opp_lk = data.getJSONObject("osd").getInt("lk");

			Txt_lastking4.setText("" + opp_p);
			Txt_level5.setText("" + opp_b);
			opponentLikesText.setText("" + opp_lk);

			ImageLoader.getInstance().displayImage(UserSession.userPicUrl, r_u_image, displayOptions,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
						}
					});
			ImageLoader.getInstance().displayImage(UserSession.opponentPicUrl, r_o_image, displayOptions,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
						}
					});
			ImageLoader.getInstance().displayImage(UserSession.userFlagUrl, r_u_flag, displayOptions,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
						}
					});
			ImageLoader.getInstance().displayImage(UserSession.opponentFlagUrl, r_o_flag, displayOptions,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		startRematchCountdown();
	}

	public void bindSlotD(String imageUrl, String flagUrl, boolean isSmallFlag, String playerName4) {
		boolean isSmallFlag2 = isSmallFlag;

		if (isSmallFlag2) {
			smallD.setBackgroundResource(R.drawable.userani);
			smallD.setAnimation(pulseAnimation2);
		}

		labelD.setText(playerName4);
		labelD.setTypeface(null, Typeface.BOLD);
		labelD.setTypeface(altTypeface);
		labelD.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		labelD.setStroke(1, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, imageD, displayOptions);
		ImageLoader.getInstance().displayImage(flagUrl, flagD, displayOptions);

	}

	public void bindSlotE(String imageUrl, String flagUrl, boolean isSmallFlag, String playerName5) {
		boolean isSmallFlag2 = isSmallFlag;

		if (isSmallFlag2) {
			smallD1.setBackgroundResource(R.drawable.userani);
			smallD1.setAnimation(pulseAnimation2);
		}

		labelD1.setText(playerName5);
		labelD1.setTypeface(null, Typeface.BOLD);
		labelD1.setTypeface(altTypeface);
		labelD1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		labelD1.setStroke(1, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, imageD1, displayOptions, new ImageLoadingListener() {

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				progressS1.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				progressS1.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progressS1.setVisibility(View.GONE);
			}
		});
		ImageLoader.getInstance().displayImage(flagUrl, flagD1, displayOptions);

	}

	/**
	 * Ticks every 1000 ms on middleTimer2's thread, with the first tick at once. Starting from
	 * endGameRemainingTime = 3, the ticks show 3, 2, 1 and 0, and the fifth tick, at -1, ends the
	 * timer. The stop test is == -1, so the start value must be 0 or more or the countdown never
	 * ends.
	 */
	public void startEndGameTimer() {
		// This cancels the other timer, middleTimer. middleTimer2 must already exist and must not
		// be cancelled, because a cancelled java.util.Timer rejects new tasks.
		if (countdownTimer3 != null)
			countdownTimer3.cancel();

		remaining_time = endTimeSeconds;

		countdownTimer2.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				// Both branches clear magnetOn and isTimerRunning and cancel the timer. Only the
				// second opens Act_Extra2MinuteTime, and it first pauses the game if
				// boolValueLowerD was set.
				if (remaining_time == -1) {
					try {
						if (isLeavingGame || thresholdValue <= 130) {
							boardSlot.magnetOn = false;
							GameState.timerRunning = false;
							countdownTimer2.cancel();
						} else {
							boardSlot.magnetOn = false;
							GameState.timerRunning = false;
							countdownTimer2.cancel();
							if (ConfigValues.boolValueLowerD) {
								ConfigValues.boolValueLowerD = false;
								GameState.paused = true;
							}
							// This runs on the Timer thread, not the UI thread.
							Intent in = new Intent(MainActivity.this, Act_Extra2MinuteTime.class);
							startActivity(in);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					formattedEndGameTime = formatMinutesSeconds(remaining_time);
					endGameTimeText = formattedEndGameTime;

					Logger.logInfo("MainActivity", "_event  endgame timer : " + remaining_time);

				}

				// Runs on every tick, including the last one, so remaining_time is -2 once the
				// timer has stopped.
				remaining_time = (remaining_time - 1);
			}
		}, 0, 1000);
	}

	/**
	 * Splits a count of seconds into parts: 3725 gives 1 hour, 2 minutes and 5 seconds. Minutes
	 * are taken modulo the hour, so they stay within 0 to 59, while hours are not capped.
	 */
	public static HashMap<String, Integer> toTimeParts(long remaining1) {
		Long time = remaining1;
		Long hours = time / (60 * 60);
		Long minutes = time % (60 * 60) / 60;
		Long seconds = time % 60;

		// Java's % keeps the sign of the dividend, so an input of -5 yields seconds of -5. These
		// clamps turn every negative part into 0.
		if (hours < 0)
			hours = 0L;
		if (minutes < 0)
			minutes = 0L;
		if (seconds < 0)
			seconds = 0L;

		HashMap<String, Integer> map = new HashMap<String, Integer>();
		map.put("hours", hours.intValue());
		map.put("minutes", minutes.intValue());
		map.put("seconds", seconds.intValue());
		return map;
	}

	/**
	 * Stores the new state in home and SPreferenceManager at once and sends a magnetStatus
	 * request. The dot image changes only when the animation ends.
	 */
	private void toggleMagnet(boolean isOn) {

		// Listeners read this shared field when their animation ends, not when they are attached.
		// A later toggle before then sends the dot image to that toggle's view instead.
		currentImageView = magnetControlBack;

		if (isOn) {
			currentAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.on_option);
			magnetControlButton.startAnimation(currentAnimation);

			home.magnetEnabled = false;
			SPreferenceManager.setMagnetControl(isOn);
			// Attached right after startAnimation, in the same UI-thread pass and before any frame
			// is drawn, so the end callback still arrives.
			currentAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

					// Turning the magnet on ends with white dots; turning it off, below, ends with
					// green dots.
					currentImageView.setImageResource(R.drawable.white_dots);
					updateDotIndicators();
				}
			});

			try {
				JSONObject obj = new JSONObject();
				obj.put("flag", "on");
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("data", obj);
				jsonObj.put("en", "magnetStatus");
				JSONArray jsonArr = new JSONArray();
				jsonArr.put(jsonObj);
				// Only jsonObj is sent; jsonArr is not part of the request.
				SocketConnection.sendEvent("req", jsonObj);

			} catch (Exception exception) {
				exception.printStackTrace();
			}

		} else {
			off_option = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.off_option);
			magnetControlButton.startAnimation(off_option);

			home.magnetEnabled = true;
			SPreferenceManager.setMagnetControl(isOn);
			off_option.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

					currentImageView.setImageResource(R.drawable.green_dots);
					updateDotIndicators();
				}
			});

			try {
				JSONObject obj = new JSONObject();
				// Off sends the string "false" while on sends "on". These are the two values this
				// method puts under "flag".
				obj.put("flag", "false");
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("data", obj);
				jsonObj.put("en", "magnetStatus");
				JSONArray jsonArr = new JSONArray();
				jsonArr.put(jsonObj);
				SocketConnection.sendEvent("req", jsonObj);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}

	}

	/**
	 * Loads both animations and gives each a listener, but starts only one, so only that listener
	 * fires. The push preference is stored at once for both states. Off ends with white dots, on
	 * with green.
	 */
	private void toggleOptionB(boolean isOn) {

		final Animation off_option = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.off_option);
		final Animation on_option = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.on_option);
		currentImageView = pushNotificationBack;
		if (isOn) {
			pushNotificationButton.startAnimation(on_option);

			home.pushEnabled = false;
		}

		else {
			pushNotificationButton.startAnimation(off_option);

			home.pushEnabled = true;
		}
		// Written before either animation ends, so the stored value is current even if the
		// animation is interrupted.
		SPreferenceManager.setPushNotification(isOn);
		off_option.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				currentImageView.setImageResource(R.drawable.white_dots);
				updateDotIndicators();
			}
		});
		on_option.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				currentImageView.setImageResource(R.drawable.green_dots);
				updateDotIndicators();
			}
		});

	}

	/**
	 * Same flow as toggleOptionB, for sound, with the dots written to animation_chat.
	 */
	private void toggleOptionC(boolean isOn) {

		final Animation off_option = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.off_option);
		final Animation on_option = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.on_option);

		currentImageView = soundControlBack;
		if (isOn) {
			soundControlButton.startAnimation(on_option);

			home.soundEnabled = false;
		} else {
			soundControlButton.startAnimation(off_option);

			home.soundEnabled = true;
		}
		SPreferenceManager.setSoundControl(isOn);

		off_option.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				currentImageView.setImageResource(R.drawable.white_dots);
				updateDotIndicators();
			}
		});
		on_option.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				currentImageView.setImageResource(R.drawable.green_dots);
				updateDotIndicators();
			}
		});

	}

	/**
	 * Uses baseTextSize, so changing that field resizes the names in slots 1 to 7 only.
	 */
	public void bindSlot0(String imageUrl, String flagUrl, boolean isSmallFlag, String playerName1) {
		if (isSmallFlag) {
			animSmallA1.setBackgroundResource(R.drawable.userani);
			animSmallA1.setAnimation(pulseAnimation2);
		}
		nameA1.setText(playerName1);
		nameA1.setTypeface(null, Typeface.BOLD);
		nameA1.setTypeface(altTypeface);
		nameA1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(baseTextSize));
		nameA1.setStroke(1, Color.BLACK);
		ImageLoader.getInstance().displayImage(imageUrl, animA1, displayOptions);
		ImageLoader.getInstance().displayImage(flagUrl, animA1Flag, displayOptions);
	}

	public void bindSlot1(String imageUrl, String flagUrl, boolean isSmallFlag, String playerName1) {
		boolean isSmallFlag2 = isSmallFlag;

		if (isSmallFlag2) {
			animSmallA2.setBackgroundResource(R.drawable.userani);
			animSmallA2.setAnimation(pulseAnimation2);
		}

		nameA2.setText(playerName1);
		nameA2.setTypeface(null, Typeface.BOLD);
		nameA2.setTypeface(altTypeface);
		nameA2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(baseTextSize));
		nameA2.setStroke(1, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, animA2, displayOptions);
		ImageLoader.getInstance().displayImage(flagUrl, animA2Flag, displayOptions);

	}

	public void bindSlot2(String imageUrl, String flagUrl, boolean isSmallFlag, String playerName6) {
		boolean isSmallFlag2 = isSmallFlag;

		if (isSmallFlag2) {
			animSmallB.setBackgroundResource(R.drawable.userani);

			animSmallB.setAnimation(pulseAnimation2);

		}
		nameB.setText(playerName6);
		nameB.setTypeface(null, Typeface.BOLD);
		nameB.setTypeface(altTypeface);
		nameB.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(baseTextSize));
		nameB.setStroke(1, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, animB, displayOptions);
		ImageLoader.getInstance().displayImage(flagUrl, animBFlag, displayOptions);

	}

	public void bindSlot3(String imageUrl, String flagUrl, boolean isSmallFlag, String playerName2) {
		boolean isSmallFlag2 = isSmallFlag;

		if (isSmallFlag2) {
			animSmallB1.setBackgroundResource(R.drawable.userani);
			animSmallB1.setAnimation(pulseAnimation2);
		}
		nameB1.setText(playerName2);
		nameB1.setTypeface(null, Typeface.BOLD);
		nameB1.setTypeface(altTypeface);
		nameB1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(baseTextSize));
		nameB1.setStroke(1, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, animB1, displayOptions);
		ImageLoader.getInstance().displayImage(flagUrl, animB1Flag, displayOptions);

	}

	public void bindSlot4(String imageUrl, String flagUrl, boolean isSmallFlag, String playerName7) {
		boolean isSmallFlag2 = isSmallFlag;

		if (isSmallFlag2) {
			animSmallB2.setBackgroundResource(R.drawable.userani);
			animSmallB2.setAnimation(pulseAnimation2);
		}

		nameB2.setText(playerName7);
		nameB2.setTypeface(null, Typeface.BOLD);
		nameB2.setTypeface(altTypeface);
		nameB2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(baseTextSize));
		nameB2.setStroke(1, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, animB2, displayOptions);
		ImageLoader.getInstance().displayImage(flagUrl, animB2Flag, displayOptions);

	}

	public void bindSlot5(String imageUrl, String flagUrl, boolean isSmallFlag, String playerName3) {
		boolean isSmallFlag2 = isSmallFlag;

		if (isSmallFlag2) {
			animSmallC.setBackgroundResource(R.drawable.userani);
			animSmallC.setAnimation(pulseAnimation2);
		}

		nameC.setText(playerName3);

		nameC.setTypeface(null, Typeface.BOLD);
		nameC.setTypeface(altTypeface);
		nameC.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(baseTextSize));
		nameC.setStroke(1, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, animC, displayOptions);
		ImageLoader.getInstance().displayImage(flagUrl, animCFlag, displayOptions);

	}

	public void bindSlot6(String imageUrl, String flagUrl, boolean isSmallFlag, String playerName5) {
		boolean isSmallFlag2 = isSmallFlag;

		if (isSmallFlag2) {

			animSmallC1.setBackgroundResource(R.drawable.userani);
			animSmallC1.setAnimation(pulseAnimation2);
		}

		nameC1.setText(playerName5);
		nameC1.setTypeface(null, Typeface.BOLD);
		nameC1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(baseTextSize));
		nameC1.setTypeface(altTypeface);
		nameC1.setStroke(1, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, animC1, displayOptions);
		ImageLoader.getInstance().displayImage(flagUrl, animC1Flag, displayOptions);

	}

	public void bindSlot7(String imageUrl, String flagUrl, boolean isSmallFlag, String playerName4) {
		boolean isSmallFlag2 = isSmallFlag;

		if (isSmallFlag2) {
			animSmallC2.setBackgroundResource(R.drawable.userani);
			animSmallC2.setAnimation(pulseAnimation2);
		}

		nameC2.setText(playerName4);

		nameC2.setTypeface(null, Typeface.BOLD);
		nameC2.setTypeface(altTypeface);
		nameC2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(baseTextSize));
		nameC2.setStroke(1, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, animC2, displayOptions);
		ImageLoader.getInstance().displayImage(flagUrl, animC2Flag, displayOptions);

	}

/**
 * Game screen. It binds the round-2 tournament bracket and runs the game countdown, the hint timer
 * and the maintenance countdown.
 */

	/**
	 * Written by the game timer thread as MM:SS once the warning threshold is reached, and set to
	 * "0:0" at zero.
	 */
	public static String gameTimeText;
	static FrameLayout f2hLayout;

	Timer timerCountdown, timerCountdown2;
	Long maintenanceTimerSeconds;
	Timer maintenancanPeriodCountdownTimer;


	MagicTextView txt_nameExtra;

	ImageView imgSmallB, imgSmallC;
	private ImageView imgLineD2;


	TextView txtBonus, txtHint, txtHint2;
	TextView txtChat;
	TextView chat_TextView;

	ListView lstChat;
	FrameLayout.LayoutParams lp;
	ChatMessage noArgsChat;

	int roundnumber;

	/**
	 * Name text size in px at the 1280 px reference height, scaled by scaleToScreenHeight.
	 */
	int basePx = 24;
	int elapsedTime = 0;
	/**
	 * Remaining game seconds. It is overwritten from the cached game data on each start.
	 */
	int timervalue = 100;
	/**
	 * Thickness in px of the bracket lines.
	 */
	private int lineWidth = 6;

	private void drawVerticalLine(float startX, float startY, float stop, int color, ImageView imgView) {

		// The line grows downward from startY, so stop must exceed startY. A difference of -1 or
		// -2 would be read as MATCH_PARENT or WRAP_CONTENT.
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(lineWidth, (int) (stop - startY));
		param.topMargin = (int) startY;
		param.leftMargin = (int) startX;
		imgView.setLayoutParams(param);
		imgView.setBackgroundColor(color);

	}

	public void callWinnerScreen(String result, int type) {
		utils.Logger.logInfo("MainActivity", "callWinnerScreen called.................! Data = " + result + "   TYPE = " + type);

		// A draw only sets flags. It neither posts the winner screen nor finishes, whatever the
		// type.
		if (UserSession.gameStatus.equals("draw")) {
			UserSession.isDrawMatch = true;

			if (type == 2) {
				GameState.animating = true;
			}
		} else if (type == 1) {
			try {

				utils.Logger.logInfo("MainActivity", "_winnerscrren 5  come  ");

				UserSession.tournamentResult = false;
				Message msgObj = new Message();
				msgObj.what = RequestCodes.winnerResult;
				msgObj.obj = result;
				UserSession.resultJson = result;
				home.mainHandler.sendMessage(msgObj);
				exitPanel.setVisibility(View.GONE);
				// Clearing the static handler before finish() stops other code from posting to
				// this finishing activity.
				gameHandler = null;
				utils.Logger.logInfo("MainActivity", "callWinnerScreen: finish 3");
				finish();

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (type == 2) {

			try {
				utils.Logger.logInfo("MainActivity", "_tournament type==2 ");
				UserSession.tournamentResult = true;
				UserSession.tournamentFinished = true;
				// If result lacks data.status, the JSONException is caught before the message is
				// sent. Then no winner screen is posted and the activity stays open.
				JSONObject jsonObject = new JSONObject(result);
				String status = jsonObject.getJSONObject("data").getString("status");
				UserSession.gameStatus = "";
				UserSession.gameStatus = status;
				Message msgObj = new Message();
				msgObj.what = RequestCodes.winnerResult;
				msgObj.obj = result;
				UserSession.resultJson = result;
				home.mainHandler.sendMessage(msgObj);

				gameHandler = null;
				utils.Logger.logInfo("MainActivity", "callWinnerScreen: finish 4");
				finish();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void resetOpponentMoving() {
		// CountDownTimer builds its Handler on the calling thread, so call this from a thread with
		// a Looper, such as the UI thread. The flag clears 3 s later. onTick is unused.
		new CountDownTimer(3000, 1000) {

			public void onTick(long millisUntilFinished) {

			}

			public void onFinish() {
				boardSlot.opponentMoving = false;
			}

		}.start();

	}

	public void sendCardMoving() {
		try {
			JSONObject obj = new JSONObject();
			obj.put("userId", UserSession.userId);
			obj.put("event", UserSession.cardEvent);
			JSONObject msg = new JSONObject();
			msg.put("data", obj);
			msg.put("en", "cardMoving");
			SocketConnection.sendEvent("req", msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// cardMoving is cleared after 3 s even if building or sending the event failed.
		new CountDownTimer(3000, 1000) {

			public void onTick(long millisUntilFinished) {

			}

			public void onFinish() {
				UserSession.cardMoving = false;
			}

		}.start();
	}

	public static int toMinutes(long seconds) {
		// Truncates. Example: 119 seconds gives 1.
		return (int) (seconds / 60);
	}

	public void startGameTimer() {
		elapsedTime = 0;

		// A cancelled java.util.Timer cannot take new tasks, so a restart always needs a fresh
		// instance. Cancelling the old one also keeps two countdowns from decrementing timervalue.
		if (timerCountdown == null) {
			timerCountdown = new Timer();
		} else {
			timerCountdown.cancel();
			timerCountdown = new Timer();
		}

		// If gameStartJson fails to parse, timervalue keeps its earlier value: the default 100, or
		// whatever the last game left.
		try {
			JSONObject tempobj = new JSONObject(PrefKeys.gameStartJson);
			utils.Logger.logInfo("MainActivity", "Timer Handling data = " + tempobj);
			JSONObject avatar = tempobj.getJSONObject("data");
			if (avatar.has("time")) {

				Double time = tempobj.getJSONObject("data").getDouble("time");
				utils.Logger.logInfo("MainActivity", "tester  time---->" + time);
				timervalue = (int) (60 * time);

			} else {

				timervalue = (int) (60 * UserSession.gameTimeMinutes);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		utils.Logger.logInfo("MainActivity", "autoAndgametimer: ++++++++++++++ " + timervalue);

		// Two seconds of padding keep the countdown from hitting zero early. Example: time 1.5
		// gives 90, stored as 92, and the first tick, which runs at once, shows 91.
		timervalue = timervalue + 2;

		// counts the remaining game time down once per second
		timerCountdown.scheduleAtFixedRate(new TimerTask() {
			public void run() {

				utils.Logger.logInfo("MainActivity",
						"run: timer ------------------------ " + timervalue);
				timervalue--;
				elapsedTime++;
				if (timervalue == 10) {
					utils.SoundManager.restartMusic();
				}
				if (timervalue == 40) {
					SPreferenceManager.timerFlag = false;
				}
				if (timervalue <= UserSession.warningTimeMinutes * 60) {

					if (!UserSession.timerPaused) {
						UserSession.showCountdown = true;
						gameTimeText = formatMinutesSeconds((long) timervalue);
					}
					if (Activity_firstExit.handler != null) {
						utils.Logger.logInfo("MainActivity", "run: success");
						Activity_firstExit.handler.sendEmptyMessage(0);
					} else {
						utils.Logger.logInfo("MainActivity", "run: stuck screen not open");
					}
				}

				// At 0 the timeout request is sent, and on the next tick at -1 the timer cancels.
				// So checkTimerWinner goes out once per started timer.
				if (timervalue == -1) {
					timerCountdown.cancel();
				} else if (timervalue <= 0) {
					utils.SoundManager.stopMusic();
					gameTimeText = "0:0";
					UserSession.showCountdown = false;

					try {
						JSONObject obj = new JSONObject();
						obj.put("msg", "check");
						obj.put("event", "timeout");
						JSONObject msg = new JSONObject();
						msg.put("data", obj);
						msg.put("en", "checkTimerWinner");
						SocketConnection.sendEvent("req", msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

		}, 0, 1000);

	}

	public void stopAutoTimer() {
		if (timerCountdown != null) {
			timerCountdown.cancel();
		}
	}

	public void startHintTimer() {
		utils.Logger.logDebug("MainActivity", "check_hinttimer: strat");
		if (timerCountdown2 == null) {
			timerCountdown2 = new Timer();
		} else {
			timerCountdown2.cancel();
			timerCountdown2 = new Timer();
			UserSession.showHint = false;
		}
		// Starts at -1 because the first tick fires at once and increments before the checks.
		// Rounds 0 and 1 set showHint, and after round 8 the timer stops.
		roundnumber = 0 - 1;

		timerCountdown2.scheduleAtFixedRate(new TimerTask() {
			public void run() {

				roundnumber++;
				if (!UserSession.hintEnabled) {
					UserSession.showHint = false;
					timerCountdown2.cancel();
					timerCountdown2 = null;
				}
				if (roundnumber < 2) {
					UserSession.showHint = true;
				}

				if (roundnumber > 8) {
					UserSession.showHint = false;
					// The hint-disabled branch above may already have cancelled and nulled the
					// timer on this tick.
					if (timerCountdown2 != null) {
						timerCountdown2.cancel();
					}
					timerCountdown2 = null;
				}
			}

		}, 0, 1000);

	}

	public static long bitmapByteCount(Bitmap bitmap) {
		// Row bytes include any row padding, so this can be larger than width times height times
		// bytes per pixel.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	public void setTournamentData2(String result) {

		utils.Logger.logInfo("MainActivity", "_tournament setdata2");
		String imageRequestName = "group_name";
		String p;
		try {

			JSONObject allData = new JSONObject(result);
			int currentround = allData.getJSONObject("data").getInt("round");
			// Only round 2 is handled. group2 is an array of groups, each an array of player
			// objects.
			if (currentround == 2) {
				JSONArray sds1j = allData.getJSONObject("data").getJSONArray("group2");
				for (int k = 0; k < sds1j.length(); k++) {
					if (sds1j.getJSONArray(k).length() > -1) {
						JSONArray gData = sds1j.getJSONArray(k);
						for (int l = 0; l < gData.length(); l++) {
							JSONObject gDataObj = gData.getJSONObject(l);
							String tempImageName = gDataObj.getString(imageRequestName);
							String tempPp = gDataObj.getString("pp");
							String tempFlag = gDataObj.getString("countryFlag");
							String tempNameAttr = gDataObj.getString("un");
							String tempUserId = gDataObj.getString("userId");

							String maskedName = shortenName(tempNameAttr);

							// Values starting with "https" are used as full URLs. Any other value
							// is treated as a path on AdManager.imageServerUrl.
							if (tempPp.startsWith("https")) {
								p = tempPp;
							} else {
								p = AdManager.imageServerUrl + tempPp;
							}
							// URL of the player's country flag
							final String flagUrl = ServerConfig.baseUrl + tempFlag;
							boolean highLight = true;

							// Only the local user's entry is highlighted.
							if (tempUserId.equals(UserSession.userId)) {

								highLight = true;

							} else {
								highLight = false;

							}

							// Each slot is greyed out first, whatever happens next.
							if (tempImageName.equals("A1")) {

								imageA1.setColorFilter(grayscaleFilter);
								flagA1.setColorFilter(grayscaleFilter);
								animA1.setColorFilter(grayscaleFilter);
								animA1Flag.setColorFilter(grayscaleFilter);

								// The paired slots share one GameState flag, which is cleared by
								// whichever slot comes first in the array. So at most one slot of
								// each pair animates per call, and the other binds normally.
								if (GameState.undoAvailable) {
									GameState.undoAvailable = false;
									nameA1.setText(maskedName);
									nameA1.setTypeface(null, Typeface.BOLD);
									nameA1.setTypeface(altTypeface);
									nameA1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(basePx));
									nameA1.setStroke(1, Color.BLACK);
									cardSlot0.startAnimation(cardSlide1);
									cardSlide1.setAnimationListener(new AnimationListener() {

										@Override
										public void onAnimationStart(Animation animation) {
										}

										@Override
										public void onAnimationRepeat(Animation animation) {
										}

										@Override
										public void onAnimationEnd(Animation animation) {

										}
									});
								} else {
									// When turnEnded is set, only the slot binder runs and the
									// name label stays as it was.
									if (GameState.turnEnded) {
										bindSlotA(p, flagUrl, highLight, maskedName);
									} else {
										bindSlotAName(p, flagUrl, highLight, maskedName);
										bindSlotA(p, flagUrl, highLight, maskedName);
									}
								}
							}

							if (tempImageName.equals("A2")) {

								imageA2.setColorFilter(grayscaleFilter);
								flagA2.setColorFilter(grayscaleFilter);
								animA2.setColorFilter(grayscaleFilter);
								animA2Flag.setColorFilter(grayscaleFilter);

								if (GameState.undoAvailable) {

									GameState.undoAvailable = false;
									CountDownTimer slide = new CountDownTimer(500, 1000) {
										public void onTick(long millisUntilFinished) {
										}

										public void onFinish() {
										}
									};
									slide.start();
									cardSlot1.startAnimation(cardSlide2);
									cardSlide2.setAnimationListener(new AnimationListener() {

										@Override
										public void onAnimationStart(Animation animation) {
										}

										@Override
										public void onAnimationRepeat(Animation animation) {
										}

										@Override
										public void onAnimationEnd(Animation animation) {
										}
									});
								} else {
									if (GameState.turnEnded) {
										bindSlotA(p, flagUrl, highLight, maskedName);
									} else {
										bindSlotAName(p, flagUrl, highLight, maskedName);
										bindSlotA(p, flagUrl, highLight, maskedName);
									}
								}
							}

							if (tempImageName.equals("B1")) {
								imageB1.setColorFilter(grayscaleFilter);
								flagB1.setColorFilter(grayscaleFilter);
								animB1.setColorFilter(grayscaleFilter);
								animB1Flag.setColorFilter(grayscaleFilter);

								if (GameState.hintUsed) {
									GameState.hintUsed = false;
									cardSlot3.startAnimation(cardSlide3);
									cardSlide3.setAnimationListener(new AnimationListener() {

										@Override
										public void onAnimationStart(Animation animation) {
										}

										@Override
										public void onAnimationRepeat(Animation animation) {
										}

										@Override
										public void onAnimationEnd(Animation animation) {
										}
									});
								} else {
									if (GameState.turnEnded) {
										showPlayerThreeInfo(p, flagUrl, highLight, maskedName);
									} else {
										showPlayerThreeInfo(p, flagUrl, highLight, maskedName);
										bindSlot2(p, flagUrl, highLight, maskedName);
									}
								}
							}

							if (tempImageName.equals("B2")) {
								imageB2.setColorFilter(grayscaleFilter);
								flagB2.setColorFilter(grayscaleFilter);
								animB2.setColorFilter(grayscaleFilter);
								animB2Flag.setColorFilter(grayscaleFilter);

								if (GameState.hintUsed) {
									GameState.hintUsed = false;
									cardSlot4.startAnimation(cardSlide4);
									cardSlide4.setAnimationListener(new AnimationListener() {

										@Override
										public void onAnimationStart(Animation animation) {
										}

										@Override
										public void onAnimationRepeat(Animation animation) {
										}

										@Override
										public void onAnimationEnd(Animation animation) {
										}
									});
								} else {
									if (GameState.turnEnded) {
										showPlayerThreeInfo(p, flagUrl, highLight, maskedName);
									} else {
										showPlayerThreeInfo(p, flagUrl, highLight, maskedName);
										bindSlot2(p, flagUrl, highLight, maskedName);
									}
								}
							}

							if (tempImageName.equals("C1")) {
								imageC1.setColorFilter(grayscaleFilter);
								flagC1.setColorFilter(grayscaleFilter);
								animC1.setColorFilter(grayscaleFilter);
								animC1Flag.setColorFilter(grayscaleFilter);

								if (GameState.drawFromStock) {
									GameState.drawFromStock = false;
									cardSlot6.startAnimation(cardSlide5);
									cardSlide5.setAnimationListener(new AnimationListener() {

										@Override
										public void onAnimationStart(Animation animation) {
										}

										@Override
										public void onAnimationRepeat(Animation animation) {
										}

										@Override
										public void onAnimationEnd(Animation animation) {
										}
									});
								} else {
									if (GameState.turnEnded) {
										bindSlotC(p, flagUrl, highLight, maskedName);
									} else {
										bindSlotC(p, flagUrl, highLight, maskedName);
										bindSlot5(p, flagUrl, highLight, maskedName);
									}
								}
							}

							if (tempImageName.equals("C2")) {
								imageC2.setColorFilter(grayscaleFilter);
								flagC2.setColorFilter(grayscaleFilter);
								animC2.setColorFilter(grayscaleFilter);
								animC2Flag.setColorFilter(grayscaleFilter);

								if (GameState.drawFromStock) {
									GameState.drawFromStock = false;
									cardSlot7.startAnimation(cardSlide6);
									cardSlide6.setAnimationListener(new AnimationListener() {

										@Override
										public void onAnimationStart(Animation animation) {
										}

										@Override
										public void onAnimationRepeat(Animation animation) {
										}

										@Override
										public void onAnimationEnd(Animation animation) {
										}
									});
								} else {
									if (GameState.turnEnded) {
										bindSlotC(p, flagUrl, highLight, maskedName);
									} else {
										bindSlotC(p, flagUrl, highLight, maskedName);
										bindSlot5(p, flagUrl, highLight, maskedName);
									}
								}
							}

							if (tempImageName.equals("D1")) {
								imageD1.setColorFilter(grayscaleFilter);
								flagD1.setColorFilter(grayscaleFilter);
								animD1.setColorFilter(grayscaleFilter);
								animD1Flag.setColorFilter(grayscaleFilter);

								if (GameState.autoPlay) {
									GameState.autoPlay = false;
									cardSlot9.startAnimation(cardSlide7);
									cardSlide7.setAnimationListener(new AnimationListener() {

										@Override
										public void onAnimationStart(Animation animation) {
										}

										@Override
										public void onAnimationRepeat(Animation animation) {
										}

										@Override
										public void onAnimationEnd(Animation animation) {
										}
									});
								} else {
									if (GameState.turnEnded) {
										bindSlotD(p, flagUrl, highLight, maskedName);
									} else {
										bindSlotD(p, flagUrl, highLight, maskedName);
										bindSlotDName(p, flagUrl, highLight, maskedName);
									}
								}
							}

							if (tempImageName.equals("D2")) {
								imageD2.setColorFilter(grayscaleFilter);
								flagD2.setColorFilter(grayscaleFilter);
								animD2.setColorFilter(grayscaleFilter);
								animD2Flag.setColorFilter(grayscaleFilter);
								if (GameState.autoPlay) {
									GameState.autoPlay = false;
									GameState.autoPlay = false;
									cardSlot10.startAnimation(cardSlide8);
									cardSlide8.setAnimationListener(new AnimationListener() {

										@Override
										public void onAnimationStart(Animation animation) {
										}

										@Override
										public void onAnimationRepeat(Animation animation) {
										}

										@Override
										public void onAnimationEnd(Animation animation) {
										}
									});
								} else {
									if (GameState.turnEnded) {
										bindSlotD(p, flagUrl, highLight, maskedName);
									} else {
										bindSlotD(p, flagUrl, highLight, maskedName);
										bindSlotDName(p, flagUrl, highLight, maskedName);
									}
								}
							}
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public float scaleToScreenHeight(int pxSizeOf1280Res) {
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// The multiply and divide are both int, so the result truncates before becoming float.
		// Example: height 720 with 24 gives 17280 / 1280 = 13, not 13.5. Sizes are given for a
		// 1280 px tall screen.
		return (metrics.heightPixels * pxSizeOf1280Res) / 1280;
	}

	public void bindSlotAName(final String pp, String flag, boolean highlighted, String name) {
		// Only the highlighted player gets the pulsing userani background and scaleAni.
		if (highlighted) {
			animSmallA.setBackgroundResource(R.drawable.userani);
			animSmallA.setAnimation(pulseAnimation2);
		}
		nameA.setText(name);
		nameA.setTypeface(null, Typeface.BOLD);
		nameA.setTypeface(altTypeface);
		nameA.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(basePx));
		nameA.setStroke(1, Color.BLACK);
		ImageLoader.getInstance().displayImage(pp, animA, displayOptions);
		ImageLoader.getInstance().displayImage(flag, animAFlag, displayOptions);

	}

	public void bindSlotDName(String pp, String flag, boolean enabled, String name) {

		if (enabled) {
			animSmallD.setBackgroundResource(R.drawable.userani);
			animSmallD.setAnimation(pulseAnimation2);
		}
		nameD.setText(name);
		nameD.setTypeface(null, Typeface.BOLD);
		nameD.setTypeface(altTypeface);
		nameD.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(basePx));
		nameD.setStroke(1, Color.BLACK);
		ImageLoader.getInstance().displayImage(pp, animD, displayOptions);
		ImageLoader.getInstance().displayImage(flag, animDFlag, displayOptions);

	}

	public void bindSlotD2Name(String pp, String flag, boolean enabled, String name) {
		if (enabled) {
			animSmallD2.setBackgroundResource(R.drawable.userani);
			animSmallD2.setAnimation(pulseAnimation2);
		}
		nameD2.setText(name);
		nameD2.setTypeface(null, Typeface.BOLD);
		nameD2.setTypeface(altTypeface);
		nameD2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(basePx));
		nameD2.setStroke(1, Color.BLACK);
		ImageLoader.getInstance().displayImage(pp, animD2, displayOptions);
		ImageLoader.getInstance().displayImage(flag, animD2Flag, displayOptions);

	}

	public void bindSlotA2Name(String pp, String flag, boolean enabled, String name) {

		nameA2.setText(name);
		nameA2.setTypeface(null, Typeface.BOLD);
		nameA2.setTypeface(altTypeface);
		nameA2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(basePx));
		nameA2.setStroke(1, Color.BLACK);
		nameA2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(basePx));

		if (enabled) {
			animSmallA2.setBackgroundResource(R.drawable.userani);
			animSmallA2.setAnimation(pulseAnimation2);
		}
		ImageLoader.getInstance().displayImage(pp, animA2, displayOptions);
		ImageLoader.getInstance().displayImage(flag, animA2Flag, displayOptions);

	}

	public void bindBracketSlotD1(String pp, String flag, boolean enabled, String name) {
		if (enabled) {
			smallD2.setBackgroundResource(R.drawable.userani);
			smallD2.setAnimation(pulseAnimation2);
		}
		labelD2.setText(name);
		labelD2.setTypeface(null, Typeface.BOLD);
		labelD2.setTypeface(altTypeface);
		labelD2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		labelD2.setStroke(1, Color.BLACK);
		ImageLoader.getInstance().displayImage(pp, imageD2, displayOptions);
		// shows the progress bar while the avatar is loading
		ImageLoader.getInstance().displayImage(pp, imageD2, displayOptions, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				progressS2.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progressS2.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				progressS2.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
		ImageLoader.getInstance().displayImage(flag, flagD2, displayOptions);
	}

	public static String formatMinutesSeconds(long seconds) {
		// Minutes wrap at 60, so hours are dropped. Example: 3725 seconds gives "02:05".
		long ms = seconds / 60 % 60;
		long ss = seconds % 60;
		return String.format("%02d:%02d", ms, ss);
	}

	private void drawHorizontalLine(float startX, float startY, float stop, int color, ImageView imgView) {

		// Same rule for the horizontal line: stop must exceed startX, and the thickness is
		// lineWidth.
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams((int) (stop - startX), lineWidth);
		param.topMargin = (int) startY;
		param.leftMargin = (int) startX;
		imgView.setLayoutParams(param);
		imgView.setBackgroundColor(color);

	}

	/**
	 * Counts down from startSeconds and stops once the value goes below zero. The last value shown
	 * is 00:00:00.
	 */
	private void startMaintenanceCountdown(final Long startSeconds, final Long endSeconds, final String label) {
		maintenancanPeriodCountdownTimer = maintenanceTimer;
		maintenanceTimerSeconds = startSeconds;
		maintenancanPeriodCountdownTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// The TimerTask runs off the UI thread, so view updates are posted with
				// runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						HashMap<String, Integer> map = toTimeParts(maintenanceTimerSeconds.longValue());
						String time = label + String.format("%02d", map.get("hours")) + ":"
								+ String.format("%02d", map.get("minutes")) + ":"
								+ String.format("%02d", map.get("seconds"));
						// The period length is endSeconds minus startSeconds, in whole minutes.
						// Example: 3600 and 5400 give "upto 30 Minutes".
						String note = time + " upto " + toMinutes(endSeconds.longValue() - startSeconds.longValue()) + " Minutes";
						maintenanceNote.setText(" " + note + " ");
						((TextView) findViewById(R.id.txtMaintenanceNoteMA)).setText(" " + note + " ");
						// The value is shown before it is decremented, so a start of 0 still shows
						// once.
						maintenanceTimerSeconds = maintenanceTimerSeconds - 1L;
						try {
							if (maintenanceTimerSeconds < 0L) {
								maintenancanPeriodCountdownTimer.cancel();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}, 0, 1000);
	}

/**
 * Tournament screen. It fills the bracket slots from server JSON for rounds 1 and 3, shows a
 * countdown while other players finish, and shows the final result. The back key is swallowed.
 */
    private static final String TAG = "MainActivity";
    int imageSizePx;
    /**
     * Stays 80×80 until loadImage replaces it with a screen-scaled size.
     */
    ImageSize targetImageSize = new ImageSize(80, 80);
    String displayTime = "";
    ListView playerList;
    FrameLayout.LayoutParams layoutParams;
    LinearLayout contentLayout;

    public void animateValue(TextView tv, int maxValue) {
        animateValue(tv, 0, maxValue);
    }

    /**
     * Counts from minValue to maxValue over one second, writing each intermediate value as text.
     * The public overload always starts at 0.
     */
    private void animateValue(final TextView tv, int minValue, int maxValue) {
        ValueAnimator animator = new ValueAnimator();
        animator.setObjectValues(minValue, maxValue);
        animator.setDuration(1000);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
            public void onAnimationUpdate(ValueAnimator animation){
                tv.setText("" + animation.getAnimatedValue());
        }
        });
        animator.start();
    }

     /**
      * Shortens a display name. With a "-", it keeps two characters before it and three after it,
      * so "abcd-efgh" becomes "ab-efg..". If either part is too short, or there is no second part,
      * the first part alone is returned, e.g. "abcd-ef" gives "abcd". The dash check runs first,
      * so "ab cd-efgh" also becomes "ab-efg..". With only a space, the first word is kept: "ab cd"
      * gives "ab". Any other name is returned unchanged. A null name throws at contains.
      */
     public String shortenName(String s){
     Logger.logInfo(TAG, "UserName::::------>"+s);
     String mString = null;
     String stringArray[] = null ;
     if(s.contains("-")) {
         stringArray = s.split("-");
         try{
            String strfirst = stringArray[0].substring(0, 2);
            String strSecond= stringArray[1].substring(0, 3);
            mString = strfirst + "-" + strSecond + "..";
         }catch (Exception e){
          e.printStackTrace();
          mString=stringArray[0];
         }
     }else if(s.contains(" ")){
         stringArray = s.split(" ");
         Logger.logInfo(TAG, "UserName::::------>"+stringArray.toString());
         try{
            String strfirst = stringArray[0];
            mString = strfirst;
         }catch (Exception e){
          e.printStackTrace();
          mString=stringArray[0];
         }
     } else {
        mString =  s;
     }
    return mString;
    }
    int waitingMode;

    /**
     * Sizes an avatar relative to a 1280 px reference height, then hands the load to the UI
     * thread. imgNo 0 and 1 use 80, 2 and 3 use 38, 4 and 5 use 50; on a 1920 px screen that gives
     * 120, 57 and 75 px. Multiplying before dividing keeps precision, but the result is still
     * truncated, e.g. 80 × 1000 / 1280 = 62. An imgNo outside 0 to 6 leaves targetImageSize as it
     * was.
     */
    /**
     * Shows the picture for loadImage's imgNo: 0 own photo, 1 opponent photo, 2 own flag,
     * 3 opponent flag, at the size loadImage set.
     */
    private class ImageLoadRunnable implements Runnable {
        private final String url;
        private final int imgNo;

        ImageLoadRunnable(String url, int imgNo) {
            this.url = url;
            this.imgNo = imgNo;
        }

        @Override
        public void run() {
            ImageView view;
            switch (imgNo) {
                case 0: view = cardImage; break;
                case 1: view = opponentAvatarView; break;
                case 2: view = userFlagView; break;
                case 3: view = opponentFlagView; break;
                default: return;
            }
            ImageLoader.getInstance().displayImage(url, view, targetImageSize);
        }
    }

    public void loadImage(String url, final int imgNo) {
        Logger.logInfo(TAG, "loadImage >>> " + url + "     type: " + imgNo);
        if (imgNo == 0) {
            imageSizePx = screenHeight * 80 / 1280;
            targetImageSize = new ImageSize(imageSizePx, imageSizePx);

            Logger.logInfo(TAG, "_checkImageProblem --" + UserSession.userName);
            Logger.logInfo(TAG, "_checkImageProblem --" + UserSession.userEmail);
            Logger.logInfo(TAG, "_checkImageProblem --" + UserSession.userFacebookId);
            Logger.logInfo(TAG, "_checkImageProblem --" + UserSession.userGender);
            Logger.logInfo(TAG, "_checkImageProblem --" + UserSession.userPicUrl);
            Logger.logInfo(TAG, "_checkImageProblem --" + UserSession.userId);
        }
        if (imgNo == 1) {

            imageSizePx = screenHeight * 80 / 1280;
            targetImageSize = new ImageSize(imageSizePx, imageSizePx);

        }

        if (imgNo == 2) {
            imageSizePx = screenHeight * 38 / 1280;
            targetImageSize = new ImageSize(imageSizePx, imageSizePx);

        }

        if (imgNo == 3) {
            imageSizePx = screenHeight * 38 / 1280;
            targetImageSize = new ImageSize(imageSizePx, imageSizePx);

        }

        if (imgNo == 4) {
            imageSizePx = screenHeight * 50 / 1280;
            targetImageSize = new ImageSize(imageSizePx, imageSizePx);

        }
        if (imgNo == 5) {
            imageSizePx = screenHeight * 50 / 1280;
            targetImageSize = new ImageSize(imageSizePx, imageSizePx);

        }
        if (imgNo == 6) {
            // keeps the size computed for the previous image
            targetImageSize = new ImageSize(imageSizePx, imageSizePx);

        }

        final String finalUrl = url;
        runOnUiThread(new ImageLoadRunnable(finalUrl, imgNo));
    }

    /**
     * Applies only when data.round is 3, reading player objects from data.group3. Names are bound
     * as sent, without shortenName, unlike round 1. A parse failure is printed and stops
     * processing at that entry; views already changed by earlier entries stay changed.
     */
    public void setTournamentDataRound3(String json) {
       Logger.logInfo(TAG, "_tournament setdata3");
         JSONArray groups;
       try {
            JSONObject root = new JSONObject(json);
            if (root.getJSONObject("data").getInt("round") == 3) {
                groups = root.getJSONObject("data").getJSONArray("group3");
                for (int i = 0; i < groups.length(); i++) {
                    if (groups.getJSONObject(i).length() > -1) {
                        JSONObject entry = groups.getJSONObject(i);
                        String groupName = entry.getString("group_name");
                        String url = entry.getString("pp");
                        String flag = entry.getString("countryFlag");
                        String name = entry.getString("un");
                        String entryUserId = entry.getString("userId");
                        // Only a literal "https" prefix counts as a full address; any other
                        // value, including one starting with "http:", is appended to
                        // AdManager.imageServerUrl.
                        if (!url.startsWith("https")) {
                            url = AdManager.imageServerUrl + url;
                        }
                        String flagUrl = (ServerConfig.baseUrl + flag);
                        boolean isCurrentUser = entryUserId.equals(UserSession.userId);

                        // An A entry greys the B side's badge, flag and both animation views
                        // before the slide check, so the grey is applied whether or not the slot
                        // gets bound.
                        if (groupName.equals("A1")) {
                            imageB.setColorFilter(grayscaleFilter);
                            flagB.setColorFilter(grayscaleFilter);

                            animB.setColorFilter(grayscaleFilter);
                            animBFlag.setColorFilter(grayscaleFilter);

                            // GameState.timerRunning is a one-shot flag shared by the A and B
                            // entries. The first entry that finds it set clears it and plays the
                            // slide instead of binding, so that entry's slot is not filled on this
                            // pass. Every later A or B entry goes straight to bindSlotAB.
                            if (GameState.timerRunning) {
                                GameState.timerRunning = false;
                                cardSlot2.startAnimation(cardSlide9);
                                cardSlide9.setAnimationListener(new Animation.AnimationListener() {
                                    public void onAnimationStart(Animation arg0) {
                                    }

                                    public void onAnimationRepeat(Animation arg0) {
                                    }

                                    public void onAnimationEnd(Animation arg0) {

                                    }
                                });
                            } else {
                                bindSlotAB(url, flagUrl, isCurrentUser, name);
                            }
                        }

                        if (groupName.equals("A2")) {
                             imageB.setColorFilter(grayscaleFilter);
                            flagB.setColorFilter(grayscaleFilter);
                            animB.setColorFilter(grayscaleFilter);
                            animBFlag.setColorFilter(grayscaleFilter);
                            if (GameState.timerRunning) {
                                GameState.timerRunning = false;
                                cardSlot2.startAnimation(cardSlide9);
                                cardSlide9.setAnimationListener(new Animation.AnimationListener() {
                                    public void onAnimationStart(Animation arg0) {
                                    }

                                    public void onAnimationRepeat(Animation arg0) {
                                    }

                                    public void onAnimationEnd(Animation arg0) {
                                    }
                                });
                            } else {

                                bindSlotAB(url, flagUrl, isCurrentUser, name);
                            }



                        }


                        // B entries bind the same AB slot as A entries, so whichever of them comes
                        // last in group3 owns it.
                        if (groupName.equals("B1")) {
                            imageA.setColorFilter(grayscaleFilter);
                            flagA.setColorFilter(grayscaleFilter);
                            animA.setColorFilter(grayscaleFilter);
                            animAFlag.setColorFilter(grayscaleFilter);
                            if (GameState.timerRunning)
                            {
                                GameState.timerRunning = false;
                                cardSlot5.startAnimation(cardSlide10);
                                cardSlide10.setAnimationListener(new Animation.AnimationListener() {
                                    public void onAnimationStart(Animation arg0) {
                                    }

                                    public void onAnimationRepeat(Animation arg0) {
                                    }

                                    public void onAnimationEnd(Animation arg0) {

                                    }
                                });
                            } else {

                                bindSlotAB(url, flagUrl, isCurrentUser, name);
                            }
                        }

                        if (groupName.equals("B2")) {
                             imageA.setColorFilter(grayscaleFilter);
                            flagA.setColorFilter(grayscaleFilter);
                            animA.setColorFilter(grayscaleFilter);
                            animAFlag.setColorFilter(grayscaleFilter);
                            if (GameState.timerRunning) {
                                GameState.timerRunning = false;
                                animBFlag.setVisibility(View.VISIBLE);
                                cardSlot5.startAnimation(cardSlide10);
                                cardSlide10.setAnimationListener(new Animation.AnimationListener() {
                                    public void onAnimationStart(Animation arg0) {
                                    }

                                    public void onAnimationRepeat(Animation arg0) {
                                    }

                                    public void onAnimationEnd(Animation arg0) {

                                    }
                                });
                            } else {

                                bindSlotAB(url, flagUrl, isCurrentUser, name);
                            }

                        }

                        if (groupName.equals("C1")) {
                            imageD.setColorFilter(grayscaleFilter);
                            flagD.setColorFilter(grayscaleFilter);
                            animD.setColorFilter(grayscaleFilter);
                            animDFlag.setColorFilter(grayscaleFilter);
                            // GameState.cardsDealt plays the same one-shot role for the C and D
                            // entries that timerRunning plays for A and B.
                            if (GameState.cardsDealt) {
                                GameState.cardsDealt = false;
                                cardSlot8.startAnimation(cardSlide11);
                                cardSlide11.setAnimationListener(new Animation.AnimationListener() {
                                    public void onAnimationStart(Animation arg0) {
                                    }

                                    public void onAnimationRepeat(Animation arg0) {
                                    }

                                    public void onAnimationEnd(Animation arg0) {

                                    }
                                });
                            } else {

                                bindSlotCD(url, flagUrl, isCurrentUser, name);
                            }

                        }


                        if (groupName.equals("C2")) {
                            imageD.setColorFilter(grayscaleFilter);
                            flagD.setColorFilter(grayscaleFilter);
                            animD.setColorFilter(grayscaleFilter);
                            animDFlag.setColorFilter(grayscaleFilter);
                            if (GameState.cardsDealt) {
                                GameState.cardsDealt = false;
                                cardSlot8.startAnimation(cardSlide11);
                                cardSlide11.setAnimationListener(new Animation.AnimationListener() {
                                    public void onAnimationStart(Animation arg0) {
                                    }

                                    public void onAnimationRepeat(Animation arg0) {
                                    }

                                    public void onAnimationEnd(Animation arg0) {
                                    }
                                });
                            } else {
                                bindSlotCD(url, flagUrl, isCurrentUser, name);
                            }

                        }


                        if (groupName.equals("D1")) {
                            imageC.setColorFilter(grayscaleFilter);
                            flagC.setColorFilter(grayscaleFilter);
                            animC.setColorFilter(grayscaleFilter);
                            animCFlag.setColorFilter(grayscaleFilter);
                            if (GameState.cardsDealt) {
                                GameState.cardsDealt = false;
                                cardSlot11.startAnimation(cardSlide12);
                                // The listener is attached after startAnimation. On the UI thread
                                // this still catches the end, because animation callbacks fire
                                // from later draw passes, not from startAnimation itself.
                                cardSlide12.setAnimationListener(new Animation.AnimationListener() {
                                    public void onAnimationStart(Animation arg0) {
                                    }

                                    public void onAnimationRepeat(Animation arg0) {
                                    }

                                    public void onAnimationEnd(Animation arg0) {
                                        animDFlag.setVisibility(View.VISIBLE);

                                    }
                                });
                            } else {
                                bindSlotCD(url, flagUrl, isCurrentUser, name);
                            }

                        }

                        if (groupName.equals("D2")) {
                            imageC.setColorFilter(grayscaleFilter);
                            flagC.setColorFilter(grayscaleFilter);
                            animC.setColorFilter(grayscaleFilter);
                            animCFlag.setColorFilter(grayscaleFilter);
                            if (GameState.cardsDealt) {
                                GameState.cardsDealt = false;
                                // D2 hides animDFlag for the length of the slide. Its end listener
                                // shows the flag again, as D1's does.
                                animDFlag.setVisibility(View.INVISIBLE);
                                cardSlot11.startAnimation(cardSlide12);
                                cardSlide12.setAnimationListener(new Animation.AnimationListener() {
                                    public void onAnimationStart(Animation arg0) {
                                    }

                                    public void onAnimationRepeat(Animation arg0) {
                                    }

                                    public void onAnimationEnd(Animation arg0) {
                                        animDFlag.setVisibility(View.VISIBLE);

                                    }
                                });
                            } else {
                                bindSlotCD(url, flagUrl, isCurrentUser, name);
                            }

                        }



                    }

                }

            }
            }catch(Exception e){
                e.printStackTrace();
            }

    }
    /**
     * Applies only when data.round is 1. data.group is an array of groups, each holding player
     * objects. The progress dialog is dismissed before parsing, so it closes even when the JSON is
     * rejected. Names pass through shortenName before binding.
     */
    public void setTournamentDataRound1(String json){
         if(progressDialog !=null){
            if(progressDialog.isShowing()){

              progressDialog.dismiss();

            }
        }
       Logger.logInfo(TAG, "_tournament setdata1");
       JSONArray groups;
       try {
            JSONObject root=new JSONObject(json);
            if (root.getJSONObject("data").getInt("round")==1){
                groups = root.getJSONObject("data").getJSONArray("group");
                for(int i=0; i< groups.length(); i++){
                   if(groups.getJSONArray(i).length()> -1) {
                       JSONArray groupEntries = groups.getJSONArray(i);
                       for (int j = 0; j < groupEntries.length(); j++) {
                           JSONObject entry = groupEntries.getJSONObject(j);
                           String groupName = entry.getString("group_name");
                           String url = entry.getString("pp");
                           String flag = entry.getString("countryFlag");
                           String name = entry.getString("un");
                           String entryUserId = entry.getString("userId");
                           // Same "https" rule on "pp" as in round 3.
                           String newName = shortenName(name);
                           if (!url.startsWith("https")) {
                                url = AdManager.imageServerUrl + url;
                           }
                           String flagUrl = (ServerConfig.baseUrl + flag);

                           boolean isCurrentUser = entryUserId.equals(UserSession.userId);
                           if(groupName.equals("A1")){
                               // With GameState.turnEnded set, only the bracket slot is bound.
                               // Otherwise a second view for the same player is bound first. The
                               // pairs are A1 with bindSlot0, A2 with bindSlot1, B1 with
                               // bindSlot3, B2 with bindSlot4, C1 with bindSlot6, C2 with
                               // bindSlot7 and D1 with bindSlot5. For D2, bindSlot8 is the bracket
                               // slot and showPlayerOneInfo is the extra one.
                               if (GameState.turnEnded)
                                  bindSlotA1(url,flagUrl,isCurrentUser,newName);
                               else{
                                 bindSlot0(url,flagUrl,isCurrentUser,newName);
                                 bindSlotA1(url,flagUrl,isCurrentUser,newName);
                               }

                               }
                               if(groupName.equals("A2")){
                                if (GameState.turnEnded)
                                   bindSlotA2(url,flagUrl,isCurrentUser,newName);
                               else{
                                  bindSlot1(url,flagUrl,isCurrentUser,newName);
                                  bindSlotA2(url,flagUrl,isCurrentUser,newName);
                               }

                            }
                           if(groupName.equals("B1")){
                               if (GameState.turnEnded)
                                    showPlayerThreeInfo(url,flagUrl,isCurrentUser,newName);
                                else{
                                   bindSlot3(url,flagUrl,isCurrentUser,newName);
                                   showPlayerThreeInfo(url,flagUrl,isCurrentUser,newName);

                                }

                            }
                           if(groupName.equals("B2")) {
                               if (GameState.turnEnded)
                                   showPlayerFourInfo(url, flagUrl, isCurrentUser, newName);
                               else {
                                    bindSlot4(url, flagUrl, isCurrentUser, newName);
                                   showPlayerFourInfo(url, flagUrl, isCurrentUser, newName);
                                }

                           }
                           if(groupName.equals("C1")) {
                                 if (GameState.turnEnded)
                                   bindSlotB(url, flagUrl, isCurrentUser, newName);
                                 else{
                                     bindSlot6(url, flagUrl, isCurrentUser, newName);
                                     bindSlotB(url, flagUrl, isCurrentUser, newName);
                                   }

                           }

                           if (groupName.equals("C2")) {
                                if (GameState.turnEnded)
                                   bindSlotC(url, flagUrl, isCurrentUser, newName);
                                 else{
                                    bindSlot7(url, flagUrl, isCurrentUser, newName);
                                    bindSlotC(url, flagUrl, isCurrentUser, newName);
                                    }

                           }

                           if (groupName.equals("D1")) {
                                 if (GameState.turnEnded)
                                     bindSlotE(url, flagUrl, isCurrentUser, newName);
                                else{
                                   bindSlot5(url, flagUrl, isCurrentUser, newName);
                                   bindSlotE(url, flagUrl, isCurrentUser, newName);
                                   }

                           }
                           if (groupName.equals("D2")) {
                                if (GameState.turnEnded)
                                   bindBracketSlotD1(url, flagUrl, isCurrentUser, newName);
                                  else{
                                       showPlayerOneInfo(url, flagUrl, isCurrentUser, newName);
                                       bindBracketSlotD1(url, flagUrl, isCurrentUser, newName);

                                   }

                           }

                       }
                   }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only "win", "lose" and "draw" are handled; any other status changes neither the text nor the
     * sound. A win with pscore 52, a full deck, shows the all-cards message. For any other win,
     * resultMessage must be non-null, because it is compared with "disconnect". A draw also sets
     * UserSession.matchTied.
     */
    public void showWinnerMessage(String status, int pscore, int oscore) {
        Logger.logInfo(TAG, "setWinnerMessage CALLED   STATUS = "+status+" p = "+pscore+"  op = "+oscore);

         if (status.equals("win")) {
             SoundManager.playWin();

             if (pscore == 52)
                  centerText.setText(getString(R.string.great_you_move_all_cards_to_the_foundation_));
             else if (resultMessage.equals("disconnect")) {
                  centerText.setText(getString(R.string.your_opponenet_left_the_game_so_you_are));
             }else
                 centerText.setText(getString(R.string.boom_your_score_is_greater_then_opponent));
          }
         if (status.equals("lose")) {
              SoundManager.playLost();

             if (oscore == 52)
                   centerText.setText(getString(R.string.ohh_your_opponent_move_all_card_to_then_));
             else
                   centerText.setText(getString(R.string.ohh_your_opponent_score_is_greater_than_));
          }
         if (status.equals("draw")){
             centerText.setText("Match Tied!\n You are going to rematch with the same opponent again.");
             UserSession.matchTied = true;
         }

    }


    /**
     * super is not called, so the back key never closes this screen.
     */
    @Override
    public void onBackPressed() {

    }

    private ImageView extraSlot;


    /**
     * Binds the name, avatar and flag of the CD slot. isCurrentUser means the entry's userId equals
     * UserSession.userId. In that case the lower view gets the userani background and the pulse
     * animation. Nothing here clears them, so a slot highlighted once stays highlighted if later
     * bound to another player.
     */
    public void bindSlotCD(String url, String flagUrl, boolean isCurrentUser, String newName){
        if (isCurrentUser) {
            smallCD.setBackgroundResource(R.drawable.userani);
            smallCD.setAnimation(pulseAnimation2);
        }

        labelCD.setText(newName);
        labelCD.setTypeface(null, Typeface.BOLD);
        labelCD.setTypeface(altTypeface);
        labelCD.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleToScreenHeight(24));
        labelCD.setStroke((float) 1.0,Color.BLACK);
        ImageLoader.getInstance().displayImage(url, imageCD, displayOptions);
        ImageLoader.getInstance().displayImage(flagUrl, flagCD, displayOptions);


    }

    /**
     * Same pattern as bindSlotCD, for the A badge and flag.
     */
    public void bindLowerSlotA(String url, String flagUrl, boolean isCurrentUser, String newName){
         if (isCurrentUser) {
            smallA.setBackgroundResource(R.drawable.userani);
            smallA.setAnimation(pulseAnimation2);
        }

        labelA.setText(newName);
        labelA.setTypeface(null, Typeface.BOLD);
        labelA.setTypeface(altTypeface);
        labelA.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleToScreenHeight(24));
        labelA.setStroke((float) 1.0,Color.BLACK);
        ImageLoader.getInstance().displayImage(url, imageA, displayOptions);
        ImageLoader.getInstance().displayImage(flagUrl, flagA, displayOptions);

    }

    // Counts the waiting time down once a second and shows it in the status text.
    @SuppressLint("SetTextI18n")
    public void startWaitingTimer(int seconds, int flag) {
        tournamentSecondsLeft = 0;
        tournamentSecondsLeft = seconds;
        waitingMode = flag;
            // Any running timer is cancelled first, so two tasks never decrement the same counter.
            // A cancelled Timer cannot be scheduled again, hence the new instance below.
            if (waitingTimer != null) {
                Logger.logInfo(TAG, "waitingTimerLogic: cancel timer");
                waitingTimer.cancel();
                waitingTimer = null;
            }

            if (waitingTimer == null) {
                waitingTimer = new Timer();
            }

            // Fixed rate with no initial delay, so the first tick fires at once and the first
            // value shown is seconds - 1. With seconds = 30 the text runs from 29 down to 0, and
            // the tick that reaches -1 cancels the timer.
            waitingTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    tournamentSecondsLeft--;
                    runOnUiThread(

                      new Runnable() {
                                public void run() {

                                    // The shared handler is rebuilt on the next tick whenever it
                                    // is null.
                                    if (gameHandler == null) {
                                        Logger.logInfo(TAG, "iiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiii");
                                        initMessageHandler();
                                    }

                                    // redirected stops the countdown from outside. The flag is
                                    // cleared here so the next start is not cancelled on its first
                                    // tick. This tick still falls through and updates the text one
                                    // more time.
                                    if (redirected && waitingTimer != null) {
                                        Logger.logInfo(TAG, "run: cancel timer");
                                        waitingTimer.cancel();
                                        redirected = false;
                                    }

                                    if (tournamentSecondsLeft < 0) {
                                        Logger.logInfo(TAG, "run: 2 cancel timer");
                                        waitingTimer.cancel();
                                    } else {
                                        // waitingMode 1 shows the first-wait wording; any other
                                        // value shows the extended-end-time wording.
                                        if (waitingMode == 1) {
                                            displayTime = formatMinutesSeconds(tournamentSecondsLeft);
                                            statusText.setText("Hang on " + UserSession.userName + ", we are waiting for other players to finish their round in approximately " + displayTime + ".");
                                        } else {
                                            displayTime = formatMinutesSeconds(tournamentSecondsLeft);
                                            statusText.setText("Little bit more waiting " + UserSession.userName + ", those players renewed their ending time, so the round ends in approximately " + displayTime + " seconds.");

                                        }
                                    }
                                }
                            });

                }
            }, 0, 1000);
        }

     /**
      * Same pattern as bindSlotCD, for the A1 slot, with a progress bar around the avatar load.
      */
     public void bindSlotA1(String url, String flagUrl, boolean isCurrentUser, String newName){
        if (isCurrentUser) {
            smallA1.setBackgroundResource(R.drawable.userani);
            smallA1.setAnimation(pulseAnimation2);
        }

        labelA1.setText(newName);
        labelA1.setTypeface(null, Typeface.BOLD);
        labelA1.setTypeface(altTypeface);
        labelA1.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleToScreenHeight(24));
        labelA1.setStroke((float) 1.0,Color.BLACK);


        // A completed or failed load hides playerOneProgress; after a cancel it stays visible.
        ImageLoader.getInstance().displayImage(url, imageA1, displayOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                playerOneProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                playerOneProgress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                playerOneProgress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

        ImageLoader.getInstance().displayImage(flagUrl, flagA1, displayOptions);

    }

    /**
     * Same pattern as bindSlotCD, for the AB slot.
     */
    public void bindSlotAB(String url, String flagUrl, boolean isCurrentUser, String newName){
        if (isCurrentUser) {
            smallAB.setBackgroundResource(R.drawable.userani);
            smallAB.setAnimation(pulseAnimation2);
        }


        labelAB.setText(newName);
        labelAB.setTypeface(null, Typeface.BOLD);
        labelAB.setTypeface(altTypeface);
        labelAB.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleToScreenHeight(24));
        labelAB.setStroke((float) 1.0,Color.BLACK);


        ImageLoader.getInstance().displayImage(url, imageAB, displayOptions);
        ImageLoader.getInstance().displayImage(flagUrl, flagAB, displayOptions);


     }

 /**
  * Same pattern as bindSlotA1, for the A2 slot and playerTwoProgress.
  */
 public void bindSlotA2(String url, String flagUrl, boolean isCurrentUser, String newName){
        if (isCurrentUser) {
            smallA2.setBackgroundResource(R.drawable.userani);
            smallA2.setAnimation(pulseAnimation2);
        }

        labelA2.setText(newName);
        labelA2.setTypeface(null, Typeface.BOLD);
        labelA2.setTypeface(altTypeface);
        labelA2.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleToScreenHeight(24));
        labelA2.setStroke((float) 1.0,Color.BLACK);

        // A completed or failed load hides playerTwoProgress; after a cancel it stays visible.
        ImageLoader.getInstance().displayImage(url, imageA2, displayOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                playerTwoProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                playerTwoProgress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                playerTwoProgress.setVisibility(View.GONE);
             }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

        ImageLoader.getInstance().displayImage(flagUrl, flagA2, displayOptions);

    }
}
