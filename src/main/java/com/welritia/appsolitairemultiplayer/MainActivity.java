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
import chat.ChatMessage;
import java.util.ArrayList;
import java.util.Timer;
import org.json.JSONObject;

/**
 * Implementing View.OnClickListener means this class must provide onClick, so views can register
 * the activity itself as their listener.
 */
public class MainActivity extends e.b.a.n.a.a_2 implements View.OnClickListener {
	/**
	 * Static, so one list is shared by every instance of this activity and outlives any single
	 * one. ArrayList is not synchronized, so reads and writes from different threads need outside
	 * coordination.
	 */
	public static ArrayList<ChatMessage> chatMessages;
	/**
	 * Static handlers are shared across instances; assigning one from a new instance replaces the
	 * reference any earlier instance set.
	 */
	public static Handler gameHandler;
	public static JSONObject maintenanceData;
	public static String currentTimeLabel;
	public static String currentTimeText;
	public static String serverTimeText;
	public static Handler handler;
	public static Handler uiHandler;
	/**
	 * Static and not volatile; it reads false until some code sets it.
	 */
	public static boolean isActivityRunning;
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
	e.e.a.b.c_2 displayOptions;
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
	ImageView playerBadgeA;
	private ImageView connectorLine25;
	FrameLayout cardSlot4;
	MagicTextView nameA;
	Timer countdownTimer3;
	ImageView playerBadgeB;
	private FrameLayout notificationOptionContainer;
	FrameLayout cardSlot5;
	MagicTextView nameA1;
	Timer countdownTimer4;
	ImageView playerBadgeC;
	FrameLayout cardHolder0;
	private FrameLayout soundOptionContainer;
	FrameLayout cardSlot6;
	MagicTextView nameA2;
	Timer problemTimer;
	ImageView playerBadgeD;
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
	ImageView logoImage;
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
	ImageView player2Frame;
	TranslateAnimation cardSlide1;
	MagicTextView userNameText;
	ImageView userFlagView;
	FrameLayout cardHolder11;
	private RelativeLayout chatPopupLayout;
	ImageView player3Frame;
	TranslateAnimation cardSlide2;
	MagicTextView animatedText;
	ImageView kingImage;
	FrameLayout cardHolder12;
	ImageView player4Frame;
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
	private ImageView dotsIndicatorV;
	ImageView closeButton;
	TranslateAnimation cardSlide5;
	Animation offAnimation;
	ImageView slotLowerB2;
	TextView userScoreText;
	private ImageView dotsIndicatorX;
	ImageView slotAFrame;
	TranslateAnimation cardSlide6;
	Animation fadeOutAnimation;
	ImageView slotLowerC;
	ImageView dialogIcon;
	private ImageView dotsIndicatorT;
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
	private ImageView optionToggleViewB;
	ImageView slotDFrame;
	TranslateAnimation cardSlide9;
	TextView userResultScoreText;
	ImageView slotLowerD;
	int screenWidth;
	private ImageView optionToggleViewC;
	ImageView slotEFrame;
	TranslateAnimation cardSlide10;
	TextView opponentResultScoreText;
	ImageView slotLowerD1;
	int screenHeight;
	private ImageView badgeImage;
	ImageView slotAB;
	TranslateAnimation cardSlide11;
	TextView opponentResultTimeText;
	ImageView slotB;
	private ImageView rematchIcon;
	ImageView slotCD;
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
	MagicTextView labelA1;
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
	TextView bonusLabel;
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
	ImageView slotLowerA;
	MagicTextView labelD1;
	private ImageView connectorLine10;
	ChatAdapter chatAdapter;
	ImageView animSmallD;
	int problemCountdown;
	ImageView slotLowerA1;
	MagicTextView labelD2;
	private ImageView connectorLine11;
	ListView chatList;
	ImageView animSmallD1;
	ImageView slotLowerA2;
	MagicTextView labelAB;
	private ImageView connectorLine12;
	FrameLayout.LayoutParams chatLayoutParams;
	ImageView animSmallD2;
	View popupView;
	ImageView slotLowerAB;
	MagicTextView labelCD;
	private ImageView connectorLine13;
	LinearLayout chatContainer;
	ImageView animAFlag;
	TextView rematchTimeText;
	ImageView slotLowerCD;
	SocketConnection socketConnection;
	private ImageView connectorLine14;
	ChatMessage chatMessage;
	ImageView animBFlag;
	ImageView slotLowerD2;
	long lastTimeSeconds;
	private ImageView connectorLine15;
	TextView chatOpponentPopup;
	ImageView animCFlag;
	GameController gameController;
	ImageView slotA1;
	long remainingSeconds;
	private ImageView connectorLine16;
	TextView chatText;
	ImageView animDFlag;
	int rematchCountdown;
	ImageView slotA2;
	ScaleAnimation pulseAnimation;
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
	int[][] cardOffsets = { {0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},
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
	e.e.a.b.j.e_2 thumbnailSize = new e.e.a.b.j.e_2(80,80);
	private int tickCount = 0;
	/**
	 * Starts at 6, not 0.
	 */
	private int colorIndex = 6;
	private boolean animationPending = false;
}
