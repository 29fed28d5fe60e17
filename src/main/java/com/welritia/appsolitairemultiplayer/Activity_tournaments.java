/*
 * Runs the tournament bracket screen, where eight first-round slots (A1, A2, B1, B2, C1, C2, D1,
 * D2) feed four second-round slots (A, B, C, D), and those feed the two final slots AB and CD.
 * onCreate binds every view and sizes it against a 720x1280 reference. Once the fourteen frames
 * report their screen positions into cellGrid, layoutConnectors draws the connector bars, and
 * layoutSlots builds the slide animations and replays stored round data according to the GameState
 * flags. Messages posted to the static mainHandler carry each round's JSON to loadTournamentData,
 * populateRound2 and populateRound3, which bind a name, avatar and flag into each slot and gray
 * the earlier-round slot of every player listed in a later round. Once GameState.turnEnded is set
 * (the final screen), startRoundAnimations runs a one-second Timer that reveals points, coins and
 * buttons step by step, and onClick sends the chosen follow-up request and closes the screen.
 */
package com.welritia.appsolitairemultiplayer;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import tellevan.pennycuff.fireworks.SkyView;
import java.util.Timer;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Message;
import org.json.JSONArray;
import org.json.JSONObject;
import utils.Logger;
import android.content.Intent;
import android.os.SystemClock;
import com.nostra13.universalimageloader.core.ImageLoader;
import utils.SoundManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import org.json.JSONException;
import android.view.ViewTreeObserver;
import java.util.ArrayList;
import android.annotation.SuppressLint;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.TimerTask;

public class Activity_tournaments extends Activity implements View.OnClickListener {

	/**
	 * Public and static, so code outside this instance can post to it. onResume passes it to the
	 * connection through setHandler, and finish() sets it back to null, which is why every sender
	 * in this class checks it for null first.
	 */
	public static Handler mainHandler;
	public static int[][] emptyPairs = { {0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},
			{0,0},{0,0},{0,0},{0,0} };
	ProgressBar progressBar11;
	FrameLayout playerFrame11;
	MagicTextView playerName6;
	ImageView lineImage27;
	private ImageView starImage21;
	ProgressBar progressBar12;
	FrameLayout playerFrame12;
	MagicTextView playerName7;
	ImageView lineImage28;
	private ImageView starImage22;
	ProgressBar progressBar13;
	FrameLayout playerFrame13;
	MagicTextView playerName8;
	ImageView lineImage29;
	private ImageView starImage23;
	ProgressBar progressBar14;
	FrameLayout playerFrame14;
	MagicTextView playerName9;
	ImageView lineImage30;
	private ImageView starImage24;
	ImageView avatarImage1;
	MagicTextView playerName10;
	MagicTextView bracketName1;
	private ImageView starImage25;
	TranslateAnimation slideAnimation1;
	ImageView avatarImage2;
	MagicTextView playerName11;
	MagicTextView bracketName2;
	TranslateAnimation slideAnimation2;
	ImageView avatarImage3;
	MagicTextView playerName12;
	MagicTextView bracketName3;
	private boolean isStarPlusEnabled;
	TranslateAnimation slideAnimation3;
	ImageView avatarImage4;
	MagicTextView playerName13;
	MagicTextView bracketName4;
	TranslateAnimation slideAnimation4;
	ImageView avatarImage5;
	FrameLayout avatarFrame1;
	MagicTextView bracketName5;
	TranslateAnimation slideAnimation5;
	ImageView avatarImage6;
	FrameLayout avatarFrame2;
	MagicTextView bracketName6;
	TranslateAnimation slideAnimation6;
	ImageView avatarImage7;
	FrameLayout avatarFrame3;
	MagicTextView bracketName7;
	TranslateAnimation slideAnimation7;
	ImageView avatarImage8;
	FrameLayout avatarFrame4;
	MagicTextView bracketName8;
	TranslateAnimation slideAnimation8;
	ImageView avatarImage9;
	FrameLayout avatarFrame5;
	MagicTextView bracketName9;
	TranslateAnimation slideAnimation9;
	ImageView avatarImage10;
	FrameLayout avatarFrame6;
	MagicTextView bracketName10;
	TranslateAnimation slideAnimation10;
	ImageView avatarImage11;
	FrameLayout avatarFrame7;
	MagicTextView bracketName11;
	TranslateAnimation slideAnimation11;
	ImageView avatarImage12;
	FrameLayout avatarFrame8;
	MagicTextView bracketName12;
	TranslateAnimation slideAnimation12;
	ImageView avatarImage13;
	FrameLayout avatarFrame9;
	DisplayImageOptions displayOptions;
	RelativeLayout mainLayout;
	ImageView avatarImage14;
	FrameLayout avatarFrame10;
	ScaleAnimation pulseAnimation;
	RelativeLayout topLayout;
	ImageView avatarImage15;
	FrameLayout avatarFrame11;
	TextView entryFeeText;
	TextView labelText1;
	ImageView avatarImage16;
	FrameLayout avatarFrame12;
	TextView bonusText;
	TextView labelText2;
	ImageView avatarImage17;
	ImageView badgeImage1;
	AnimationSet animationSet1;
	TextView labelText3;
	ImageView avatarImage18;
	ImageView badgeImage2;
	AnimationSet animationSet2;
	TextView labelText4;
	ImageView avatarImage19;
	ImageView badgeImage3;
	Animation animation6;
	TextView labelText5;
	ImageView avatarImage20;
	ImageView badgeImage4;
	Animation animation7;
	ImageView avatarImage21;
	ImageView badgeImage5;
	Typeface robotoTypeface;
	TextView labelText6;
	ImageView avatarImage22;
	ImageView badgeImage6;
	Typeface boldTypeface;
	Animation animation1;
	ImageView flagImage1;
	ImageView lineImage1;
	AnimationSet animationSet3;
	Animation animation2;
	ImageView flagImage2;
	ImageView lineImage2;
	RelativeLayout lowerBanner;
	TextView titleText;
	Animation animation3;
	ImageView flagImage3;
	ImageView lineImage3;
	TextView messageText;
	Animation animation4;
	ImageView flagImage4;
	ImageView lineImage4;
	RelativeLayout sparkleLayout;
	ColorMatrix colorMatrix;
	Animation animation5;
	ImageView flagImage5;
	ImageView lineImage5;
	/**
	 * Holds the three star views star1, star2 and star3 in that order. showStars indexes them 0 to
	 * 2 alongside litStarDrawables, so both arrays must keep the same length and order.
	 */
	ImageView[] imageViewArray;
	/**
	 * Zero-saturation filter built in onCreate from colorMatrix. populateRound2 and populateRound3
	 * put it on the avatar and flag of each earlier-round slot whose player appears in the next
	 * round's data, so that slot turns gray.
	 */
	ColorMatrixColorFilter grayFilter;
	FrameLayout playField;
	ImageView flagImage6;
	ImageView lineImage6;
	boolean isLoaded;
	TextView feeLabelText;
	ImageView flagImage7;
	ImageView lineImage7;
	private ImageView starImage1;
	ImageView headerImage;
	ImageView flagImage8;
	ImageView lineImage8;
	private ImageView starImage2;
	RelativeLayout roundLayout1;
	ImageView flagImage9;
	ImageView lineImage9;
	private ImageView starImage3;
	RelativeLayout roundLayout2;
	ImageView flagImage10;
	ImageView lineImage10;
	private ImageView starImage4;
	RelativeLayout roundLayout3;
	ImageView flagImage11;
	ImageView lineImage11;
	private ImageView starImage5;
	Timer countdownTimer;
	RelativeLayout roundLayout4;
	ImageView flagImage12;
	ImageView lineImage12;
	private ImageView starImage6;
	RelativeLayout roundLayout5;
	ImageView flagImage13;
	ImageView lineImage13;
	private ImageView starImage7;
	TextView coinsText;
	RelativeLayout roundLayout6;
	ImageView flagImage14;
	ImageView lineImage14;
	private ImageView starImage8;
	ImageView flagImage15;
	ImageView lineImage15;
	private ImageView starImage9;
	ProgressDialog progressDialog;
	/**
	 * Created by startRoundAnimations for the results timeline. onDestroy and the back case in
	 * onClick cancel it, which stops its task from posting further steps to the UI thread.
	 */
	Timer countdownTimer2;
	ImageView flagImage16;
	ImageView lineImage16;
	private ImageView starImage10;
	ProgressBar progressBar1;
	FrameLayout playerFrame1;
	ImageView flagImage17;
	ImageView lineImage17;
	private ImageView starImage11;
	ProgressBar progressBar2;
	FrameLayout playerFrame2;
	ImageView flagImage18;
	ImageView lineImage18;
	private ImageView starImage12;
	ProgressBar progressBar3;
	FrameLayout playerFrame3;
	ImageView flagImage19;
	ImageView lineImage19;
	private ImageView starImage13;
	ProgressBar progressBar4;
	FrameLayout playerFrame4;
	ImageView flagImage20;
	ImageView lineImage20;
	private ImageView starImage14;
	ProgressBar progressBar5;
	FrameLayout playerFrame5;
	SocketConnection socketConnection;
	ImageView lineImage21;
	private ImageView starImage15;
	ProgressBar progressBar6;
	FrameLayout playerFrame6;
	MagicTextView playerName1;
	ImageView lineImage22;
	private ImageView starImage16;
	ProgressBar progressBar7;
	FrameLayout playerFrame7;
	MagicTextView playerName2;
	ImageView lineImage23;
	private ImageView starImage17;
	ProgressBar progressBar8;
	FrameLayout playerFrame8;
	MagicTextView playerName3;
	ImageView lineImage24;
	private ImageView starImage18;
	ProgressBar progressBar9;
	FrameLayout playerFrame9;
	MagicTextView playerName4;
	ImageView lineImage25;
	private ImageView starImage19;
	ProgressBar progressBar10;
	FrameLayout playerFrame10;
	MagicTextView playerName5;
	ImageView lineImage26;
	private ImageView starImage20;
	/**
	 * Counts global-layout callbacks from the fourteen bracket frames, and layoutConnectors acts
	 * only when it equals exactly 14. This class only ever increments it, so later layout passes
	 * push it past 14 and the connectors and slides are built once per instance.
	 */
	protected int animState = 0;
	/**
	 * Time of the last accepted click on the elapsedRealtime clock; onClick drops any click that
	 * comes within 2000 ms of it. Because it starts at 0, the first click passes whenever the
	 * device has been up for more than two seconds.
	 */
	long lastClickTime = 0L;
	/**
	 * Counts round-3 slides that have ended. Nothing in this class resets it, so the value 2 that
	 * sends requestCodeV is reached only once per instance.
	 */
	int tickCount = 0;
	int seconds = 0;
	/**
	 * Step counter for the results timeline. startRoundAnimations sets it to 25 and each tick
	 * lowers it by one, except that step 13 can jump it straight to 10.
	 */
	int countdownSeconds = 0;
	/**
	 * Name text size in reference pixels of a 1280-pixel-high screen. toScaledHeight turns 20 into
	 * 30 px on a 1920-pixel-high display.
	 */
	int nameTextSize = 20;
	boolean isActive = false;
	int counter = 0;
	Long delayMillis = 500L;
	int highlightColor = -256;
	/**
	 * Assigned in onCreate from R.id.skyView. layoutSlots makes it visible only on the final
	 * screen, once GameState.turnEnded is set.
	 */
	SkyView skyView = null;
	/**
	 * Lit star backgrounds for positions 0 to 2. showStars first sets the dim bkgstar images, then
	 * puts litStarDrawables[i] on imageViewArray[i] for each earned star.
	 */
	int[] litStarDrawables = new int[] { R.drawable.bkgstar1s, R.drawable.bkgstar2s, R.drawable.bkgstar3s };
	private int starLimit = 6;

	/**
	 * Shows the blocking spinner used while the first round has not yet been drawn. layoutSlots
	 * calls it when GameState.hasWon is false, and loadTournamentData and finish() dismiss it.
	 */
	private void showProgressDialog() {
		progressDialog.setMessage("Please wait...");
		progressDialog.setIndeterminate(true);
		// Not cancelable, so neither the back key nor an outside touch removes it; only one of the
		// dismiss calls can.
		progressDialog.setCancelable(false);
		// No dialog is shown for an activity that is already finishing, because its window may be
		// going away and nothing would dismiss the dialog afterwards.
		if(!isFinishing())
		progressDialog.show();
		
	}

	



    /**
     * The freemagic banner text. onCreate assigns it before scaleLayouts, which reads its layout
     * params, and startRoundAnimations shows it only when a tier value is 3.
     */
    TextView banner;
    ProgressBar progressBar;

    // Sizes every view of the tournament bracket against a 720x1280 reference screen.
    private void scaleLayouts()
    {
        // Every size below is a screen dimension times a reference value, divided by 720 or 1280
        // in integer math, so results truncate. On a 1080x1920 screen the back button becomes
        // 1920*90/1280 = 135 high and 135*89/90 = 133 wide.
        int widthOfScreen = getResources().getDisplayMetrics().widthPixels;
        int heightOfScreen = getResources().getDisplayMetrics().heightPixels;
        RelativeLayout.LayoutParams btnParam;

        // The cast to RelativeLayout.LayoutParams assumes the back view's parent is a
        // RelativeLayout. Placing it in another layout type in the XML makes this line throw a
        // ClassCastException.
        btnParam = (RelativeLayout.LayoutParams) findViewById(R.id.back).getLayoutParams();
        int height = heightOfScreen * 90 / 1280;
        // The width follows the height rather than the screen width, so the button keeps its 89:90
        // shape on any aspect ratio.
        int width = height * 89 / 90;
        btnParam.height = height;
        btnParam.width = width;
        // topMargin (10/1280 of the height, 15 px on 1920) is reused as the ribben text's top
        // padding and as the flag bottom margin in each of the fourteen bracket frames.
        int topMargin = heightOfScreen * 10 / 1280;
        btnParam.topMargin = topMargin;
        // leftMargin scales with the width: 1080*10/720 = 15 px on a 1080-wide screen. It is
        // reused as the side margin of each frame's background container, on the left or the right
        // depending on the frame.
        int leftMargin = widthOfScreen * 10 / 720;
        btnParam.leftMargin = leftMargin;

        FrameLayout.LayoutParams imageParams;
        imageParams = (FrameLayout.LayoutParams) banner.getLayoutParams();
        int bannerHeight = heightOfScreen * 250 / 1280;
        imageParams.height = bannerHeight;
        // The banner width is tied to its height, which keeps a 246:250 aspect. On 1920 pixels the
        // height is 375 and the width 369.
        imageParams.width = bannerHeight * 246 / 250;
        imageParams.leftMargin = widthOfScreen * 5 / 720;

        // messageText is assigned only here, so it stays null until scaleLayouts has run in
        // onCreate.
        messageText = (TextView) findViewById(R.id.ribben);
        ViewGroup.LayoutParams ribbonParams = messageText.getLayoutParams();
        ribbonParams.height = height;
        // The ribben text has the back button's height and is 506/90 of that wide: 135 high and
        // 759 wide on a 1920-pixel-high screen.
        ribbonParams.width = height * 506 / 90;
        messageText.setPadding(0, topMargin, 0, 0);
        messageText.setTypeface(robotoTypeface);
        // Text sizes are raw pixels from toScaledHeight, so 28 becomes 42 px on a 1920-pixel-high
        // screen whatever the user's font scale.
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(28));

        TextView tournamentMessage = (TextView) findViewById(R.id.tournamentmsg);
        ((RelativeLayout.LayoutParams) tournamentMessage.getLayoutParams()).height = heightOfScreen * 110 / 1280;
        tournamentMessage.setTypeface(robotoTypeface);
        tournamentMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(22));

        RelativeLayout.LayoutParams params;
        params = (RelativeLayout.LayoutParams) findViewById(R.id.first_line).getLayoutParams();
        // The chained assignment keeps the 50/1280 margin in firstLineMargin, so the fifth line
        // can get the same bottom margin later.
        int firstLineMargin = params.bottomMargin = heightOfScreen * 50 / 1280;

        FrameLayout.LayoutParams btnLayoutParams;
        FrameLayout frame;

        frame = (FrameLayout) findViewById(R.id.frm_A1);
        btnParam = (RelativeLayout.LayoutParams) frame.getLayoutParams();
        // frameSize is the square size of every bracket frame, its anim_ copy and its background
        // container: 1920*120/1280 = 180 px.
        int frameSize = heightOfScreen * 120 / 1280;
        btnParam.width = frameSize;
        btnParam.height = frameSize;
        // sideMargin, 30/720 of the width, is kept because later frames reuse it under the name
        // innerMargin.
        int sideMargin = btnParam.rightMargin = widthOfScreen * 30 / 720;

        // Every real bracket frame contains a child with the shared id userBackImageContainer, so
        // each lookup goes through frame.findViewById. A lookup on the activity would return the
        // first match in the whole tree.
        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.userBackImageContainer).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.leftMargin = leftMargin;
        // containerTopMargin (18/1280, 27 px on 1920) is the top margin of every background
        // container, real and anim_.
        int containerTopMargin = heightOfScreen * 18 / 1280;
        btnLayoutParams.topMargin = containerTopMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.a1).getLayoutParams();
        // labelBottomMargin (8/1280) and labelSideMargin (8/720) position the small highlight view
        // a1. labelBottomMargin later also becomes the top margin of the second message line.
        int labelBottomMargin = heightOfScreen * 8 / 1280;
        btnLayoutParams.bottomMargin = labelBottomMargin;
        int labelSideMargin = widthOfScreen * 8 / 720;
        btnLayoutParams.rightMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.A1).getLayoutParams();
        // The avatar is 86/1280 of the height and 80/86 of that wide: 129 by 120 px on a
        // 1920-pixel-high screen. The same pair is applied to every avatar below.
        int avatarHeight = heightOfScreen * 86 / 1280;
        int avatarWidth = avatarHeight * 80 / 86;
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        int avatarBottomMargin = heightOfScreen * 6 / 1280;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.A1flag).getLayoutParams();
        // Flags are square, 36/1280 of the height: 54 px on 1920.
        int flagSize = heightOfScreen * 36 / 1280;
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        btnLayoutParams.bottomMargin = topMargin;
        int flagSideMargin = widthOfScreen * 6 / 720;
        btnLayoutParams.rightMargin = flagSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.a1name).getLayoutParams();
        // lineMargin (30/1280) is first applied further down to the second line, then passed on to
        // the third and fourth lines.
        int lineMargin = heightOfScreen * 30 / 1280;
        // nameBottomMargin (40/1280, 60 px on 1920) is the bottom margin of every name view, in
        // the real frames and the anim_ copies alike.
        int nameBottomMargin = heightOfScreen * 40 / 1280;
        btnLayoutParams.bottomMargin = nameBottomMargin;

        // A2 repeats A1's sizes and child margins but sets no side margin on the frame itself.
        frame = (FrameLayout) findViewById(R.id.frm_A2);
        btnParam = (RelativeLayout.LayoutParams) frame.getLayoutParams();
        btnParam.width = frameSize;
        btnParam.height = frameSize;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.userBackImageContainer).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.a2).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.A2).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.A2flag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        btnLayoutParams.bottomMargin = topMargin;
        btnLayoutParams.rightMargin = flagSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.a2name).getLayoutParams();
        btnLayoutParams.bottomMargin = nameBottomMargin;

        // In B2 the container, highlight and avatar margins are set on the opposite side from the
        // A frames, so the B side is arranged as a mirror image.
        frame = (FrameLayout) findViewById(R.id.frm_B2);
        btnParam = (RelativeLayout.LayoutParams) frame.getLayoutParams();
        btnParam.width = frameSize;
        btnParam.height = frameSize;
        // innerMargin holds the same value as sideMargin; C1, D2 and the anim_ frames reuse it.
        int innerMargin = btnParam.leftMargin = sideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.userBackImageContainer).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.rightMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.b2).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.leftMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.B2).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.leftMargin = leftMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.B2flag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        btnLayoutParams.bottomMargin = topMargin;
        btnLayoutParams.rightMargin = flagSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.b2name).getLayoutParams();
        btnLayoutParams.bottomMargin = nameBottomMargin;

        // B1 follows B2, except that its flag takes its side margin on the left.
        frame = (FrameLayout) findViewById(R.id.frm_B1);
        btnParam = (RelativeLayout.LayoutParams) frame.getLayoutParams();
        btnParam.width = frameSize;
        btnParam.height = frameSize;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.userBackImageContainer).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.rightMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.b1).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.leftMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.B1).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.leftMargin = leftMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.B1flag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        btnLayoutParams.bottomMargin = topMargin;
        btnLayoutParams.leftMargin = flagSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.b1name).getLayoutParams();
        btnLayoutParams.bottomMargin = nameBottomMargin;

        params = (RelativeLayout.LayoutParams) findViewById(R.id.second_line).getLayoutParams();
        // secondLineMargin carries lineMargin on to the third line, and thirdLineMargin carries it
        // to the fourth, so rows two to four share one bottom spacing.
        int secondLineMargin = params.bottomMargin = lineMargin;

        frame = (FrameLayout) findViewById(R.id.frm_A);
        btnParam = (RelativeLayout.LayoutParams) frame.getLayoutParams();
        btnParam.width = frameSize;
        btnParam.height = frameSize;
        // frm_A_leftMargin (80/720) is kept so frm_C can be given the same left offset.
        int frm_A_leftMargin = btnParam.leftMargin = widthOfScreen * 80 / 720;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.userBackImageContainer).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.a).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.A).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.Aflag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        btnLayoutParams.bottomMargin = topMargin;
        btnLayoutParams.rightMargin = flagSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.aname).getLayoutParams();
        btnLayoutParams.bottomMargin = nameBottomMargin;

        frame = (FrameLayout) findViewById(R.id.frm_B);
        btnParam = (RelativeLayout.LayoutParams) frame.getLayoutParams();
        btnParam.width = frameSize;
        btnParam.height = frameSize;
        // frm_B_rightMargin (90/720) is kept for frm_D's right margin.
        int frm_B_rightMargin = btnParam.rightMargin = widthOfScreen * 90 / 720;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.userBackImageContainer).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.rightMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.b).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.leftMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.B).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.leftMargin = leftMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.Bflag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        btnLayoutParams.bottomMargin = topMargin;
        btnLayoutParams.rightMargin = flagSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.bname).getLayoutParams();
        btnLayoutParams.bottomMargin = nameBottomMargin;

        params = (RelativeLayout.LayoutParams) findViewById(R.id.tropy).getLayoutParams();
        // The tropy view is a square of 200/1280 of the height, 300 px on 1920, with a bottom
        // margin of 160/1280.
        params.height = params.width = heightOfScreen * 200 / 1280;
        params.bottomMargin = heightOfScreen * 160 / 1280;

        params = (RelativeLayout.LayoutParams) findViewById(R.id.third_line).getLayoutParams();
        int thirdLineMargin = params.bottomMargin = secondLineMargin;

        frame = (FrameLayout) findViewById(R.id.frm_AB);
        btnParam = (RelativeLayout.LayoutParams) frame.getLayoutParams();
        btnParam.width = frameSize;
        btnParam.height = frameSize;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.userBackImageContainer).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.ab).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.AB).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.ABflag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        btnLayoutParams.bottomMargin = topMargin;
        btnLayoutParams.rightMargin = flagSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.abname).getLayoutParams();
        btnLayoutParams.bottomMargin = nameBottomMargin;

        params = (RelativeLayout.LayoutParams) findViewById(R.id.fourthline).getLayoutParams();
        params.bottomMargin = thirdLineMargin;

        frame = (FrameLayout) findViewById(R.id.frm_CD);
        btnParam = (RelativeLayout.LayoutParams) frame.getLayoutParams();
        btnParam.width = frameSize;
        btnParam.height = frameSize;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.userBackImageContainer).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.cd).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.CD).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.CDflag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        btnLayoutParams.bottomMargin = topMargin;
        btnLayoutParams.rightMargin = flagSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.cdname).getLayoutParams();
        btnLayoutParams.bottomMargin = nameBottomMargin;

        // The tournament_information block gets a top margin of 150/1280 of the height.
        params = (RelativeLayout.LayoutParams) findViewById(R.id.tournament_information).getLayoutParams();
        params.topMargin = heightOfScreen * 150 / 1280;

        LinearLayout.LayoutParams lparms;
        lparms = (LinearLayout.LayoutParams) findViewById(R.id.LinearWidth).getLayoutParams();
        // Each of the three rows is 600/720 of the width. A 360/720 label and a 200/720 value fill
        // 560 of it, which leaves 40/720 (60 px on 1080) of slack.
        int containerWidth = widthOfScreen * 600 / 720;
        lparms.width = containerWidth;

        lparms = (LinearLayout.LayoutParams) findViewById(R.id.lbl_tournament_wins).getLayoutParams();
        int labelWidth = widthOfScreen * 360 / 720;
        lparms.width = labelWidth;

        lparms = (LinearLayout.LayoutParams) findViewById(R.id.CoinsAddedContainer).getLayoutParams();
        lparms.width = containerWidth;

        lparms = (LinearLayout.LayoutParams) findViewById(R.id.lbl_coins_added).getLayoutParams();
        lparms.width = labelWidth;
        lparms = (LinearLayout.LayoutParams) findViewById(R.id.lbl_magic_added).getLayoutParams();
        lparms.width = labelWidth;

        lparms = (LinearLayout.LayoutParams) findViewById(R.id.txt_coin_added).getLayoutParams();
        // valueWidth is kept so the magic value gets the same 200/720 width as the coin value.
        int valueWidth = lparms.width = widthOfScreen * 200 / 720;

        lparms = (LinearLayout.LayoutParams) findViewById(R.id.txt_magic_added).getLayoutParams();
        lparms.width = valueWidth;

        lparms = (LinearLayout.LayoutParams) findViewById(R.id.MagicsAddedContainer).getLayoutParams();
        lparms.width = containerWidth;

        lparms = (LinearLayout.LayoutParams) findViewById(R.id.lbl_msg1).getLayoutParams();
        lparms.topMargin = heightOfScreen * 20 / 1280;

        lparms = (LinearLayout.LayoutParams) findViewById(R.id.lbl_msg2).getLayoutParams();
        // The second message line's top margin reuses labelBottomMargin, 8/1280 of the height.
        lparms.topMargin = labelBottomMargin;

        params = (RelativeLayout.LayoutParams) findViewById(R.id.fifthline).getLayoutParams();
        // The fifth line reuses the first line's 50/1280 bottom margin.
        params.bottomMargin = firstLineMargin;

        frame = (FrameLayout) findViewById(R.id.frm_C);
        btnParam = (RelativeLayout.LayoutParams) frame.getLayoutParams();
        btnParam.width = frameSize;
        btnParam.height = frameSize;
        // frm_C takes the same left offset as frm_A.
        btnParam.leftMargin = frm_A_leftMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.userBackImageContainer).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.c).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.C).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.Cflag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        btnLayoutParams.bottomMargin = topMargin;
        btnLayoutParams.rightMargin = flagSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.cname).getLayoutParams();
        btnLayoutParams.bottomMargin = nameBottomMargin;

        frame = (FrameLayout) findViewById(R.id.frm_D);
        btnParam = (RelativeLayout.LayoutParams) frame.getLayoutParams();
        btnParam.width = frameSize;
        btnParam.height = frameSize;
        // frm_D takes frm_B's right offset and also gets leftMargin on its left side.
        btnParam.rightMargin = frm_B_rightMargin;
        btnParam.leftMargin = leftMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.userBackImageContainer).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.rightMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.d).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.leftMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.D).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.leftMargin = leftMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.Dflag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        btnLayoutParams.bottomMargin = topMargin;
        btnLayoutParams.leftMargin = flagSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.dname).getLayoutParams();
        btnLayoutParams.bottomMargin = nameBottomMargin;

        frame = (FrameLayout) findViewById(R.id.frm_C1);
        btnParam = (RelativeLayout.LayoutParams) frame.getLayoutParams();
        btnParam.width = frameSize;
        btnParam.height = frameSize;
        // C1 takes innerMargin on its right, the same value A1 takes as sideMargin.
        btnParam.rightMargin = innerMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.userBackImageContainer).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.c1).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.C1).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.C1flag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        btnLayoutParams.bottomMargin = topMargin;
        btnLayoutParams.rightMargin = flagSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.c1name).getLayoutParams();
        btnLayoutParams.bottomMargin = nameBottomMargin;

        frame = (FrameLayout) findViewById(R.id.frm_C2);
        btnParam = (RelativeLayout.LayoutParams) frame.getLayoutParams();
        btnParam.width = frameSize;
        btnParam.height = frameSize;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.userBackImageContainer).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.c2).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.C2).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.C2flag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        btnLayoutParams.bottomMargin = topMargin;
        btnLayoutParams.rightMargin = flagSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.c2name).getLayoutParams();
        btnLayoutParams.bottomMargin = nameBottomMargin;

        frame = (FrameLayout) findViewById(R.id.frm_D2);
        btnParam = (RelativeLayout.LayoutParams) frame.getLayoutParams();
        btnParam.width = frameSize;
        btnParam.height = frameSize;
        // D2 takes innerMargin on its left.
        btnParam.leftMargin = innerMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.userBackImageContainer).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.rightMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.d2).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.leftMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.D2).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.leftMargin = leftMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.D2flag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        btnLayoutParams.bottomMargin = topMargin;
        btnLayoutParams.rightMargin = flagSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.d2name).getLayoutParams();
        btnLayoutParams.bottomMargin = nameBottomMargin;

        frame = (FrameLayout) findViewById(R.id.frm_D1);
        btnParam = (RelativeLayout.LayoutParams) frame.getLayoutParams();
        btnParam.width = frameSize;
        btnParam.height = frameSize;
        btnParam.leftMargin = leftMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.userBackImageContainer).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.rightMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.d1).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.leftMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.D1).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.leftMargin = leftMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.D1flag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        btnLayoutParams.bottomMargin = topMargin;
        btnLayoutParams.leftMargin = flagSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.d1name).getLayoutParams();
        btnLayoutParams.bottomMargin = nameBottomMargin;

        // Animation copies of the bracket slots get the same dimensions as the slots themselves.
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_A1).getLayoutParams();
        // The anim_ copies sit in FrameLayouts, so their frames use FrameLayout.LayoutParams
        // instead of the RelativeLayout params of the real frames.
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.rightMargin = innerMargin;
        // Each anim_ copy has its own uniquely named container, such as userBackImageContainerA1,
        // so it is looked up on the activity directly.
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerA1).getLayoutParams();
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_a1).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_A1).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;
        // Flags in the anim_ copies get a size but no margins.
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_A1flag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        ((FrameLayout.LayoutParams) findViewById(R.id.anim_a1name).getLayoutParams()).bottomMargin = nameBottomMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) ((FrameLayout) findViewById(R.id.anim_frm_A2)).getLayoutParams();
        btnParam.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.rightMargin = innerMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_A2).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.rightMargin = innerMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerA2).getLayoutParams();
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_a2).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_A2).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_A2flag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        ((FrameLayout.LayoutParams) findViewById(R.id.anim_a2name).getLayoutParams()).bottomMargin = nameBottomMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_B1).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.leftMargin = innerMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerB1).getLayoutParams();
        btnLayoutParams.rightMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_b1).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.leftMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_B1).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_B1flag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        ((FrameLayout.LayoutParams) findViewById(R.id.anim_b1name).getLayoutParams()).bottomMargin = nameBottomMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_B2).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.leftMargin = innerMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerB2).getLayoutParams();
        btnLayoutParams.rightMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_b2).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.leftMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_B2).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_B2flag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        ((FrameLayout.LayoutParams) findViewById(R.id.anim_b2name).getLayoutParams()).bottomMargin = nameBottomMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_A).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.rightMargin = innerMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerA).getLayoutParams();
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_a).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.leftMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_A).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_Aflag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        ((FrameLayout.LayoutParams) findViewById(R.id.anim_aname).getLayoutParams()).bottomMargin = nameBottomMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_AB).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.rightMargin = innerMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerAB).getLayoutParams();
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_ab).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_AB).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_ABflag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        ((FrameLayout.LayoutParams) findViewById(R.id.anim_abname).getLayoutParams()).bottomMargin = nameBottomMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_B).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.leftMargin = innerMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerB).getLayoutParams();
        btnLayoutParams.rightMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_b).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.leftMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_B).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_Bflag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        ((FrameLayout.LayoutParams) findViewById(R.id.anim_bname).getLayoutParams()).bottomMargin = nameBottomMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_C1).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.rightMargin = innerMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerC1).getLayoutParams();
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_c1).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_C1).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_C1flag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        ((FrameLayout.LayoutParams) findViewById(R.id.anim_c1name).getLayoutParams()).bottomMargin = nameBottomMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_C2).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.rightMargin = innerMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerC2).getLayoutParams();
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_c2).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_C2).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_C2flag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        ((FrameLayout.LayoutParams) findViewById(R.id.anim_c2name).getLayoutParams()).bottomMargin = nameBottomMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_D1).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.rightMargin = innerMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerD1).getLayoutParams();
        btnLayoutParams.rightMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_d1).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_D1).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_D1flag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        ((FrameLayout.LayoutParams) findViewById(R.id.anim_d1name).getLayoutParams()).bottomMargin = nameBottomMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_D2).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.leftMargin = innerMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerD2).getLayoutParams();
        btnLayoutParams.rightMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_d2).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.leftMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_D2).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_D2flag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        ((FrameLayout.LayoutParams) findViewById(R.id.anim_d2name).getLayoutParams()).bottomMargin = nameBottomMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_C).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.rightMargin = innerMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerC).getLayoutParams();
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_c).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_C).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_Cflag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        ((FrameLayout.LayoutParams) findViewById(R.id.anim_cname).getLayoutParams()).bottomMargin = nameBottomMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_D).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.leftMargin = innerMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerD).getLayoutParams();
        btnLayoutParams.rightMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_d).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.leftMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_D).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_Dflag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        ((FrameLayout.LayoutParams) findViewById(R.id.anim_dname).getLayoutParams()).bottomMargin = nameBottomMargin;

        // frmLines1 is given the full display size in pixels, whatever size its parent measures.
        params = (RelativeLayout.LayoutParams) findViewById(R.id.frmLines1).getLayoutParams();
        params.height = heightOfScreen;
        params.width = widthOfScreen;
    }


	/**
	 * Set when requestCodeU or requestCodeV reaches mainHandler, that is, after the round-2 timers
	 * or the round-3 slides have finished.
	 */
	boolean exitPending;


	/**
	 * Bound to txtMapStatus and txtWin3Star in onCreate. Step 9 of the results timeline shows them
	 * in place of actionFrame when SPreferenceManager.hasStar is set.
	 */
	TextView actionText1;
	TextView actionText2;
	TextView coinsAddedLabel;



	/**
	 * Flags of the first-round slots; populateRound2 grays each one whose player appears in the
	 * round-2 data. flagA to flagD below are the round-2 flags that populateRound3 grays in the
	 * same way.
	 */
	ImageView flagA1;
	ImageView flagA2;
	ImageView flagB1;
	ImageView flagC1;
	ImageView flagC2;
	ImageView flagD1;
	ImageView flagD2;
	ImageView flagA;
	ImageView flagB;
	ImageView flagC;
	ImageView flagD;


	/**
	 * Avatars of the bracket slots, grayed like the flags above by populateRound2 and
	 * populateRound3.
	 */
	ImageView avatarA1;
	ImageView avatarA2;
	ImageView avatarB1;
	ImageView avatarC1;
	ImageView avatarC2;

	ImageView avatarA;
	ImageView avatarB;
	ImageView avatarC;
	ImageView avatar1Image;
	ImageView flagB2;
	ImageView avatarB2;
	ImageView animFlagD;
	ImageView animA1FlagImageView;
	ImageView animFlagB;
	ImageView avatarD1;
	ImageView avatarD2;
	ImageView avatarD;

	ImageView animSmallB1;
	/**
	 * Bracket spinners. loadTournamentData shows the first-round ones as each player's record
	 * arrives, and hideProgressBars removes them when round 2 or 3 is drawn.
	 */
	ProgressBar progressS1;
	ProgressBar progressPq;
	ProgressBar progressR2;
	ProgressBar progressP1;
	ProgressBar progressP2;
	ProgressBar progressQ1;
	ProgressBar progressQ2;


	/**
	 * Copies of the bracket frames. layoutSlots places them at the recorded screen positions, and
	 * the round handlers slide them into the next-round slot.
	 */
	FrameLayout animFrameA1;
	FrameLayout animFrameA2;
	FrameLayout animFrameB1;
	FrameLayout animFrameA;
	FrameLayout animFrameB2;
	FrameLayout animFrameB;
	FrameLayout animFrameC1;
	FrameLayout animFrameC2;
	FrameLayout animFrameD1;
	FrameLayout animFrameD2;
	FrameLayout animFrameC;
	FrameLayout animFrameD;
	MagicTextView animNameA1;
	/**
	 * Round-2 slides built in layoutSlots. Each moves a first-round copy onto its round-2 slot (A1
	 * and A2 onto A, B1 and B2 onto B, and so on) and, because of fillAfter, the copy stays drawn
	 * there.
	 */
	TranslateAnimation a1Slide;
	TranslateAnimation a2Slide;
	TranslateAnimation b1Slide;
	TranslateAnimation b2Slide;
	TranslateAnimation c1Slide;
	TranslateAnimation c2Slide;
	TranslateAnimation d1Slide;
	TranslateAnimation d2Slide;
	/**
	 * Round-3 slides: the A and B copies move toward AB, and the C and D copies toward CD.
	 */
	TranslateAnimation a1Round3Slide;
	TranslateAnimation b1Round3Slide;
	TranslateAnimation c1Round3Slide;
	TranslateAnimation d1Round3Slide;

	// finished round-2 timers; the fourth one notifies the handler
	int counterI=0;
	// finished round-3 animations; the second one notifies the handler


	public void populateRound2(String str) {
		// Draws round 2 from a message whose data.group2 is an array of arrays of player records.
		// Each record names the player's first-round group, A1 to D2. That first-round slot turns
		// gray, and the pair's round-2 slot (A, B, C or D) receives the player.
		Logger.logInfo("Activity_tournaments", "_tournament setdata2");
		try {

			// Spinners are hidden before parsing, so they disappear even when the round check
			// fails or the JSON is malformed.
			hideProgressBars();

			JSONObject jobjData = new JSONObject(str);

			// Only data.round == 2 is drawn; for any other round the bracket stays as it was,
			// apart from the hidden spinners.
			int round = jobjData.getJSONObject("data").getInt("round");
			if(round == 2) {

				JSONArray arrayGroup2 = jobjData.getJSONObject("data").getJSONArray("group2");
				for(int i=0;i<arrayGroup2.length();i++) {
					if(arrayGroup2.getJSONArray(i).length()>-1) {
						JSONArray array = arrayGroup2.getJSONArray(i);
						for(int j=0;j<array.length();j++) {
							JSONObject Childobj = array.getJSONObject(j);
							String group_name = Childobj.getString("group_name");
							String pp = Childobj.getString("pp");
							String countryFlag = Childobj.getString("countryFlag");
							String un = Childobj.getString("un");
							String userId = Childobj.getString("userId");

							// Only values that begin with "https" are used as given; any other
							// value is appended to AdManager.imageServerUrl.
							if(!pp.startsWith("https")) {
								pp = AdManager.imageServerUrl + pp;
							}

							// The country flag is always joined to ServerConfig.baseUrl, with no
							// check for a full URL.
							String cf = ServerConfig.baseUrl+countryFlag;

							// idMe marks the signed-in user's own record, and the binders then
							// give that slot the pulsing userani highlight.
							boolean idMe=false;
							if(userId.equals(UserSession.userId)) {
								idMe=true;
							}

							// Three cases follow for an A1 record. The one-shot
							// GameState.undoAvailable slides the A1 copy onto slot A, turnEnded
							// binds only slot A, and otherwise both slot A and its anim_ copy are
							// bound.
							if(group_name.equals("A1")) {
								avatarA1.setColorFilter(grayFilter);
								flagA1.setColorFilter(grayFilter);


								// layoutSlots sets undoAvailable, and A1 and A2 share it.
								// Whichever record comes first clears it, so only that member of
								// the pair slides.
								if(GameState.undoAvailable){

									GameState.undoAvailable=false;

									// In the slide case anim_a1name gets the player's name, so the
									// moving copy shows this record's name.
									animNameA1.setText(un);
									animNameA1.setTypeface(null, Typeface.BOLD);
									animNameA1.setTypeface(boldTypeface);
									animNameA1.setTextSize(TypedValue.COMPLEX_UNIT_PX,toScaledHeight(nameTextSize));

									animNameA1.setStroke(1.0F,Color.BLACK);

									// The interval is longer than the total, so this
									// CountDownTimer simply finishes after 500 ms, the same length
									// as a1Slide's animationDuration.
									CountDownTimer c = new CountDownTimer(500, 1000)
									{
										public void onTick(long l) {
										}

										public void onFinish()
										{
											// Every pair increments the same counterI. The timer
											// callbacks run on the main thread that started them,
											// so the counter is touched only there. With one slide
											// per pair, the fourth finish is the last one.
											counterI++;
											if(counterI==4)
											{
												Message message = new Message();
												message.what=RequestCodes.requestCodeU;
												// mainHandler is static and is cleared when the
												// activity finishes, so it is checked first. The callback
												// runs after populateRound2 has returned, outside its try block.
												if (mainHandler != null)
													mainHandler.sendMessage(message);
											}
										}
									};
									c.start();

									// The listener is attached after startAnimation and all its
									// callbacks are empty. The hand-off to mainHandler comes from
									// the timer above, not from onAnimationEnd.
									animFrameA1.startAnimation(a1Slide);

									a1Slide.setAnimationListener(new TranslateAnimation.AnimationListener() {

										@Override
										public void onAnimationStart(Animation arg0) {

										}

										@Override
										public void onAnimationRepeat(Animation arg0) {

										}

										@Override
										public void onAnimationEnd(Animation arg0) {

										}
									});


								}else if(GameState.turnEnded){

									// With turnEnded set, only the round-2 slot A is bound and its
									// anim_ copy is left as it is.
									showPlayers(pp, cf, idMe, un);



								}else{

									// Both the anim_ copy of A and slot A get this player. If both
									// A1 and A2 records arrive, the later record's values remain
									// in both.
									showSlot1Player(pp, cf, idMe, un);
									showPlayers(pp, cf, idMe, un);

								}

							}
							// A2 takes the same three cases as A1, using animFrameA2 and a2Slide;
							// unlike A1 it sets no name text before sliding.
							if(group_name.equals("A2")) {
								avatarA2.setColorFilter(grayFilter);
								flagA2.setColorFilter(grayFilter);


								if(GameState.undoAvailable){

									GameState.undoAvailable=false;



									CountDownTimer c = new CountDownTimer(500, 1000)
									{
										public void onTick(long l) {
										}

										public void onFinish()
										{
											counterI++;
											if(counterI==4)
											{
												Message message = new Message();
												message.what=RequestCodes.requestCodeU;
												if (mainHandler != null)
													mainHandler.sendMessage(message);
											}
										}
									};
									c.start();

									animFrameA2.startAnimation(a2Slide);

									a2Slide.setAnimationListener(new TranslateAnimation.AnimationListener() {

										@Override
										public void onAnimationStart(Animation arg0) {

										}

										@Override
										public void onAnimationRepeat(Animation arg0) {

										}

										@Override
										public void onAnimationEnd(Animation arg0) {

										}
									});


								}else if(GameState.turnEnded){

									showPlayers(pp, cf, idMe, un);



								}else{

									showSlot1Player(pp, cf, idMe, un);
									showPlayers(pp, cf, idMe, un);

								}
							}
							// B pair: GameState.hintUsed is the one-shot slide flag, and showSlot2
							// binds round-2 slot B. Outside the final screen, showSlot4Player also
							// fills B's anim_ copy.
							if(group_name.equals("B1")) {
								avatarB1.setColorFilter(grayFilter);
								flagB1.setColorFilter(grayFilter);


								if(GameState.hintUsed){

									GameState.hintUsed=false;



									CountDownTimer c = new CountDownTimer(500, 1000)
									{
										public void onTick(long l) {
										}

										public void onFinish()
										{

											counterI++;
											if(counterI==4)
											{
												Message message = new Message();
												message.what=RequestCodes.requestCodeU;
												if (mainHandler != null)
													mainHandler.sendMessage(message);
											}

										}
									};
									c.start();

									animFrameB1.startAnimation(b1Slide);

									b1Slide.setAnimationListener(new TranslateAnimation.AnimationListener() {

										@Override
										public void onAnimationStart(Animation arg0) {

										}

										@Override
										public void onAnimationRepeat(Animation arg0) {

										}

										@Override
										public void onAnimationEnd(Animation arg0) {

										}
									});


								}else if(GameState.turnEnded){

									showSlot2(pp, cf, idMe, un);



								}else{

									showSlot2(pp, cf, idMe, un);
									showSlot4Player(pp, cf, idMe, un);

								}
							}
							// B2 follows B1, using animFrameB2 and b2Slide.
							if(group_name.equals("B2")) {
								avatarB2.setColorFilter(grayFilter);
								flagB2.setColorFilter(grayFilter);

								if(GameState.hintUsed){

									GameState.hintUsed=false;



									CountDownTimer c = new CountDownTimer(500, 1000)
									{
										public void onTick(long l) {
										}

										public void onFinish()
										{
											counterI++;
											if(counterI==4)
											{
												Message message = new Message();
												message.what=RequestCodes.requestCodeU;
												if (mainHandler != null)
													mainHandler.sendMessage(message);
											}
										}
									};
									c.start();

									animFrameB2.startAnimation(b2Slide);

									b2Slide.setAnimationListener(new TranslateAnimation.AnimationListener() {

										@Override
										public void onAnimationStart(Animation arg0) {

										}

										@Override
										public void onAnimationRepeat(Animation arg0) {

										}

										@Override
										public void onAnimationEnd(Animation arg0) {

										}
									});

								}else if(GameState.turnEnded){

									showSlot2(pp, cf, idMe, un);



								}else{

									showSlot2(pp, cf, idMe, un);
									showSlot4Player(pp, cf, idMe, un);

								}

							}

							// C pair: showSlot4 binds round-2 slot C. Outside the final screen,
							// bindPlayerSlotB also fills C's anim_ copy.
							if(group_name.equals("C1")) {
								avatarC1.setColorFilter(grayFilter);
								flagC1.setColorFilter(grayFilter);


								// drawFromStock is the one-shot slide-in flag for the C pair.
								if(GameState.drawFromStock){

									GameState.drawFromStock=false;



									CountDownTimer c = new CountDownTimer(500, 1000)
									{
										public void onTick(long l) {
										}

										public void onFinish()
										{


											counterI++;
											if(counterI==4)
											{
												Message message = new Message();
												message.what=RequestCodes.requestCodeU;
												if (mainHandler != null)
													mainHandler.sendMessage(message);
											}
										}
									};
									c.start();

									animFrameC1.startAnimation(c1Slide);

									c1Slide.setAnimationListener(new TranslateAnimation.AnimationListener() {

										@Override
										public void onAnimationStart(Animation arg0) {

										}

										@Override
										public void onAnimationRepeat(Animation arg0) {

										}

										@Override
										public void onAnimationEnd(Animation arg0) {

										}
									});


								}else if(GameState.turnEnded){

									showSlot4(pp, cf, idMe, un);




								}else{

									showSlot4(pp, cf, idMe, un);
									bindPlayerSlotB(pp, cf, idMe, un);
								}
							}
							// C2 follows C1, using animFrameC2 and c2Slide.
							if(group_name.equals("C2")) {
								avatarC2.setColorFilter(grayFilter);
								flagC2.setColorFilter(grayFilter);


								if(GameState.drawFromStock){

									GameState.drawFromStock=false;



									CountDownTimer c = new CountDownTimer(500, 1000)
									{
										public void onTick(long l) {
										}

										public void onFinish()
										{
											counterI++;
											if(counterI==4)
											{
												Message message = new Message();
												message.what=RequestCodes.requestCodeU;
												if (mainHandler != null)
													mainHandler.sendMessage(message);
											}
										}
									};
									c.start();

									animFrameC2.startAnimation(c2Slide);

									c2Slide.setAnimationListener(new TranslateAnimation.AnimationListener() {

										@Override
										public void onAnimationStart(Animation arg0) {

										}

										@Override
										public void onAnimationRepeat(Animation arg0) {

										}

										@Override
										public void onAnimationEnd(Animation arg0) {

										}
									});


								}else if(GameState.turnEnded){

									showSlot4(pp, cf, idMe, un);



								}else{

									showSlot4(pp, cf, idMe, un);
									bindPlayerSlotB(pp, cf, idMe, un);
								}
							}
							// D pair: GameState.autoPlay is the one-shot slide flag. bindDPlayer
							// binds round-2 slot D, and outside the final screen showSlot8Player
							// fills D's anim_ copy.
							if(group_name.equals("D1")) {
								avatarD1.setColorFilter(grayFilter);
								flagD1.setColorFilter(grayFilter);


								if(GameState.autoPlay){

									GameState.autoPlay=false;



									CountDownTimer c = new CountDownTimer(500, 1000)
									{
										public void onTick(long l) {
										}

										public void onFinish()
										{
											counterI++;
											if(counterI==4)
											{
												Message message = new Message();
												message.what=RequestCodes.requestCodeU;
												if (mainHandler != null)
													mainHandler.sendMessage(message);
											}
										}
									};
									c.start();

									animFrameD1.startAnimation(d1Slide);

									d1Slide.setAnimationListener(new TranslateAnimation.AnimationListener() {

										@Override
										public void onAnimationStart(Animation arg0) {

										}

										@Override
										public void onAnimationRepeat(Animation arg0) {

										}

										@Override
										public void onAnimationEnd(Animation arg0) {

										}
									});


								}else if(GameState.turnEnded){

									bindDPlayer(pp, cf, idMe, un);




								}else{

									bindDPlayer(pp, cf, idMe, un);
									showSlot8Player(pp, cf, idMe, un);
								}
							}
							// D2 follows D1, using animFrameD2 and d2Slide.
							if(group_name.equals("D2")) {
								avatarD2.setColorFilter(grayFilter);
								flagD2.setColorFilter(grayFilter);


								if(GameState.autoPlay){

									GameState.autoPlay=false;



									CountDownTimer c = new CountDownTimer(500, 1000)
									{
										public void onTick(long l) {
										}

										public void onFinish()
										{
											counterI++;
											if(counterI==4)
											{
												Message message = new Message();
												message.what=RequestCodes.requestCodeU;
												if (mainHandler != null)
													mainHandler.sendMessage(message);
											}
										}
									};
									c.start();

									GameState.autoPlay=false;

									animFrameD2.startAnimation(d2Slide);

									d2Slide.setAnimationListener(new TranslateAnimation.AnimationListener() {

										@Override
										public void onAnimationStart(Animation arg0) {

										}

										@Override
										public void onAnimationRepeat(Animation arg0) {

										}

										@Override
										public void onAnimationEnd(Animation arg0) {

										}
									});


								}else if(GameState.turnEnded){

									bindDPlayer(pp, cf, idMe, un);





								}else{

									bindDPlayer(pp, cf, idMe, un);
									showSlot8Player(pp, cf, idMe, un);
								}

							}
						}
					}
				}
			}

		} catch (Exception e) {
			// A JSON error, such as a missing key in one record, ends the loop at that record.
			// Records handled before it stay drawn and the rest are skipped without notice.
			e.printStackTrace();
		}
	}

	public void populateRound3(String str) {
		// Draws round 3 from data.group3, a flat array of player records named by first-round
		// group. Players from the A and B groups go to final slot AB, players from C and D go to
		// CD, and their round-2 slot turns gray.
		Logger.logInfo("Activity_tournaments", "_tournament setdata3");
		try {
			hideProgressBars();

			JSONObject jobjData = new JSONObject(str);

			int round = jobjData.getJSONObject("data").getInt("round");
			// Only data.round == 3 is drawn; the spinners above are hidden either way.
			if (round == 3) {

				JSONArray arrayGroup3 = jobjData.getJSONObject("data").getJSONArray("group3");
				for (int i = 0; i < arrayGroup3.length(); i++) {
					if (arrayGroup3.getJSONObject(i).length() > -1) {
						JSONObject Childobj = arrayGroup3.getJSONObject(i);
						String group_name = Childobj.getString("group_name");
						String pp = Childobj.getString("pp");
						String countryFlag = Childobj.getString("countryFlag");
						String un = Childobj.getString("un");
						String userId = Childobj.getString("userId");

						// Pictures follow the same https rule as in round 2, and flags are always
						// joined to ServerConfig.baseUrl.
						if (!pp.startsWith("https")) {
							pp = AdManager.imageServerUrl + pp;
						}

						String cf = ServerConfig.baseUrl + countryFlag;

						boolean idMe = false;
						if (userId.equals(UserSession.userId)) {
							idMe = true;
						}

						// For an A1 or A2 record, round-2 slot A turns gray. Then either
						// animFrameA slides toward AB while GameState.timerRunning is set, or slot
						// AB is bound directly through bindPlayerSlotA.
						if(group_name.equals("A1")) {
							avatarA.setColorFilter(grayFilter);
							flagA.setColorFilter(grayFilter);


							// layoutSlots sets timerRunning when round 2 is replayed, and the A
							// and B records share it. The first of them clears it, so only one
							// slide runs toward AB.
							if(GameState.timerRunning){

								GameState.timerRunning=false;



								animFrameA.startAnimation(a1Round3Slide);

								a1Round3Slide.setAnimationListener(new TranslateAnimation.AnimationListener() {

									@Override
									public void onAnimationStart(Animation arg0) {

									}

									@Override
									public void onAnimationRepeat(Animation arg0) {

									}

									@Override
									public void onAnimationEnd(Animation arg0) {
										// tickCount counts ended slides on the main thread. With
										// one slide toward AB and one toward CD, the second end is
										// the last one and sends requestCodeV.
										tickCount++;
										if(tickCount==2)
										{
											Message message = new Message();
											message.what=RequestCodes.requestCodeV;
											if (mainHandler != null)
												mainHandler.sendMessage(message);
										}
										// Of the round-3 slide listeners, only this A1 one also
										// clears GameState.autoPlay when its slide ends.
										GameState.autoPlay=false;

									}
								});


							}else{

								bindPlayerSlotA(pp, cf, idMe, un);

							}


						}
						// A2 takes the same path as A1, with the same animFrameA and
						// a1Round3Slide, since both members lead to round-2 slot A.
						if(group_name.equals("A2")) {
							avatarA.setColorFilter(grayFilter);
							flagA.setColorFilter(grayFilter);


							if(GameState.timerRunning){

								GameState.timerRunning=false;



								animFrameA.startAnimation(a1Round3Slide);

								// setAnimationListener replaces any listener an earlier record set
								// on this shared a1Round3Slide object, so only the most recent
								// listener runs when the slide ends.
								a1Round3Slide.setAnimationListener(new TranslateAnimation.AnimationListener() {

									@Override
									public void onAnimationStart(Animation arg0) {

									}

									@Override
									public void onAnimationRepeat(Animation arg0) {

									}

									@Override
									public void onAnimationEnd(Animation arg0) {
										tickCount++;
										if(tickCount==2)
										{
											Message message = new Message();
											message.what=RequestCodes.requestCodeV;
											if (mainHandler != null)
												mainHandler.sendMessage(message);
										}

									}
								});


							}else{

								bindPlayerSlotA(pp, cf, idMe, un);
							}
						}
						// For a B1 or B2 record, round-2 slot B turns gray and animFrameB slides
						// with b1Round3Slide. Without the flag, slot AB is bound through
						// bindPlayerSlotA, just as for the A group.
						if(group_name.equals("B1")) {
							avatarB.setColorFilter(grayFilter);
							flagB.setColorFilter(grayFilter);


							if(GameState.timerRunning){

								GameState.timerRunning=false;



								animFrameB.startAnimation(b1Round3Slide);

								b1Round3Slide.setAnimationListener(new TranslateAnimation.AnimationListener() {

									@Override
									public void onAnimationStart(Animation arg0) {

									}

									@Override
									public void onAnimationRepeat(Animation arg0) {

									}

									@Override
									public void onAnimationEnd(Animation arg0) {
										tickCount++;
										if(tickCount==2)
										{
											Message message = new Message();
											message.what=RequestCodes.requestCodeV;
											if (mainHandler != null)
												mainHandler.sendMessage(message);
										}

									}
								});


							}else{

								bindPlayerSlotA(pp, cf, idMe, un);

							}
						}
						if(group_name.equals("B2")) {
							avatarB.setColorFilter(grayFilter);
							flagB.setColorFilter(grayFilter);

							if(GameState.timerRunning){

								GameState.timerRunning=false;

								// Only the B2 branch makes animFlagB visible before sliding; B1
								// leaves its visibility unchanged.
								animFlagB.setVisibility(View.VISIBLE);

								animFrameB.startAnimation(b1Round3Slide);

								b1Round3Slide.setAnimationListener(new TranslateAnimation.AnimationListener() {

									@Override
									public void onAnimationStart(Animation arg0) {

									}

									@Override
									public void onAnimationRepeat(Animation arg0) {

									}

									@Override
									public void onAnimationEnd(Animation arg0) {

										tickCount++;
										if(tickCount==2)
										{
											Message message = new Message();
											message.what=RequestCodes.requestCodeV;
											if (mainHandler != null)
												mainHandler.sendMessage(message);
										}

									}
								});


							}else{

								bindPlayerSlotA(pp, cf, idMe, un);

							}



						}

						// For a C1 or C2 record, round-2 slot C turns gray. While
						// GameState.cardsDealt is set, animFrameC slides toward CD with
						// c1Round3Slide.
						if(group_name.equals("C1")) {
							avatarC.setColorFilter(grayFilter);
							flagC.setColorFilter(grayFilter);


							// The C and D records share cardsDealt, and the first of them clears
							// it, so one slide runs toward CD.
							if(GameState.cardsDealt){

								GameState.cardsDealt=false;



								animFrameC.startAnimation(c1Round3Slide);

								c1Round3Slide.setAnimationListener(new TranslateAnimation.AnimationListener() {

									@Override
									public void onAnimationStart(Animation arg0) {

									}

									@Override
									public void onAnimationRepeat(Animation arg0) {

									}

									@Override
									public void onAnimationEnd(Animation arg0) {

										tickCount++;
										if(tickCount==2)
										{
											Message message = new Message();
											message.what=RequestCodes.requestCodeV;
											if (mainHandler != null)
												mainHandler.sendMessage(message);
										}

									}
								});


							}else{

								// Without cardsDealt, the C and D groups bind through bindCdPlayer.
								bindCdPlayer(pp, cf, idMe, un);

							}
						}
						// C2 takes the same path as C1, with the same frame and slide.
						if(group_name.equals("C2")) {
							avatarC.setColorFilter(grayFilter);
							flagC.setColorFilter(grayFilter);


							if(GameState.cardsDealt){

								GameState.cardsDealt=false;

								animFrameC.startAnimation(c1Round3Slide);

								c1Round3Slide.setAnimationListener(new TranslateAnimation.AnimationListener() {

									@Override
									public void onAnimationStart(Animation arg0) {

									}

									@Override
									public void onAnimationRepeat(Animation arg0) {

									}

									@Override
									public void onAnimationEnd(Animation arg0) {

										tickCount++;
										if(tickCount==2)
										{
											Message message = new Message();
											message.what=RequestCodes.requestCodeV;
											if (mainHandler != null)
												mainHandler.sendMessage(message);
										}

									}
								});


							}else{

								bindCdPlayer(pp, cf, idMe, un);

							}
						}
						// For a D1 or D2 record, round-2 slot D turns gray and animFrameD slides
						// toward CD with d1Round3Slide.
						if(group_name.equals("D1")) {
							avatarD.setColorFilter(grayFilter);
							flagD.setColorFilter(grayFilter);


							if(GameState.cardsDealt){

								GameState.cardsDealt=false;



								animFrameD.startAnimation(d1Round3Slide);

								d1Round3Slide.setAnimationListener(new TranslateAnimation.AnimationListener() {

									@Override
									public void onAnimationStart(Animation arg0) {

									}

									@Override
									public void onAnimationRepeat(Animation arg0) {

									}

									@Override
									public void onAnimationEnd(Animation arg0) {

										tickCount++;
										if(tickCount==2)
										{
											Message message = new Message();
											message.what=RequestCodes.requestCodeV;
											if (mainHandler != null)
												mainHandler.sendMessage(message);
										}

									}
								});


							}else{

								bindCdPlayer(pp, cf, idMe, un);

							}
						}
						if(group_name.equals("D2")) {
							avatarD.setColorFilter(grayFilter);
							flagD.setColorFilter(grayFilter);


							if(GameState.cardsDealt){

								GameState.cardsDealt=false;
								// Only D2 reveals animFlagD; D1 runs the same slide without it.
								animFlagD.setVisibility(View.VISIBLE);


								animFrameD.startAnimation(d1Round3Slide);

								d1Round3Slide.setAnimationListener(new TranslateAnimation.AnimationListener() {

									@Override
									public void onAnimationStart(Animation arg0) {

									}

									@Override
									public void onAnimationRepeat(Animation arg0) {

									}

									@Override
									public void onAnimationEnd(Animation arg0) {

										tickCount++;
										if(tickCount==2)
										{
											Message message = new Message();
											message.what=RequestCodes.requestCodeV;
											if (mainHandler != null)
												mainHandler.sendMessage(message);
										}

									}
								});


							}else{

								bindCdPlayer(pp, cf, idMe, un);


							}

						}
					}
				}
			}
		} catch (Exception e) {
			// As in round 2, a JSON error ends the loop at that record and leaves earlier records
			// drawn.
			e.printStackTrace();
		}
	}



	/**
	 * Read from the isUSTOUR extra in onCreate, and false when the extra is absent. onClick uses
	 * it to choose between US_Tour and Activity_WorldTour and between their request names.
	 */
	private boolean isUsTour;
	MagicTextView animNameA, animNameA2, animNameB, animNameB1,
			animNameB2, animNameC1, animNameD;
	/**
	 * The twenty-five connector bars, connectorLine0 to connectorLine24, are bound to imgLine1 to
	 * imgLine25. layoutConnectors sizes and colors them, and hideConnectorLines removes them at
	 * step 23 of the timeline.
	 */
	private ImageView connectorLine17, connectorLine18, connectorLine19,
			connectorLine20, connectorLine21,
			connectorLine22, connectorLine23, connectorLine24;

	TextView infoText;

	private ImageView connectorLine1, connectorLine0;
	private ImageView connectorLine2, connectorLine3, connectorLine4,
			connectorLine5, connectorLine6, connectorLine7, connectorLine8,
			connectorLine9, connectorLine10, connectorLine11, connectorLine12,
			connectorLine13, connectorLine14, connectorLine15, connectorLine16;


	ImageView animAvatarA, animAvatarB, animAvatarC1, animAvatarD, animAvatarA1, animAvatarA2, animAvatarB1, animAvatarB2, animHighlightA1, animHighlightB, animHighlightA2, animHighlightB1,
			animHighlightB2, animHighlightD, animHighlightC1, animHighlightA;




	Timer countdownTimer1;


	boolean condiA;
	ColorMatrixColorFilter matrixA;
	int i = 0;
	int add = 0;


	@Override
	public void finish() {
		// super.finish() runs first. Clearing the static handler afterwards makes every sender
		// that checks for null stop posting to this screen.
		super.finish();
		mainHandler = null;

		// A dialog still showing when the activity's window goes away is reported as a leaked
		// window, so it is dismissed here.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void hideProgressBars() {
		// Called at the start of populateRound2 and populateRound3 and from layoutSlots, so the
		// spinners vanish as soon as later-round data is drawn.
		progressP1.setVisibility(View.GONE);
		progressQ1.setVisibility(View.GONE);

		progressP2.setVisibility(View.GONE);
		progressR1.setVisibility(View.GONE);

		progressQ2.setVisibility(View.GONE);
		progressP.setVisibility(View.GONE);
		progressQ.setVisibility(View.GONE);
		progressR.setVisibility(View.GONE);
		progressR2.setVisibility(View.GONE);
		progressS1.setVisibility(View.GONE);
		progressS2.setVisibility(View.GONE);
		progressS.setVisibility(View.GONE);
		progressPq.setVisibility(View.GONE);

	}

	public void hideConnectorLines() {
		// Called once, at step 23 of the results timeline, when the bracket rows start their
		// tournament_t_d_animation.
		connectorLine0.setVisibility(View.GONE);
		connectorLine1.setVisibility(View.GONE);
		connectorLine2.setVisibility(View.GONE);
		connectorLine3.setVisibility(View.GONE);
		connectorLine4.setVisibility(View.GONE);
		connectorLine5.setVisibility(View.GONE);
		connectorLine6.setVisibility(View.GONE);
		connectorLine7.setVisibility(View.GONE);
		connectorLine8.setVisibility(View.GONE);
		connectorLine9.setVisibility(View.GONE);
		connectorLine10.setVisibility(View.GONE);
		connectorLine11.setVisibility(View.GONE);
		connectorLine12.setVisibility(View.GONE);
		connectorLine13.setVisibility(View.GONE);
		connectorLine14.setVisibility(View.GONE);
		connectorLine15.setVisibility(View.GONE);
		connectorLine16.setVisibility(View.GONE);
		connectorLine17.setVisibility(View.GONE);
		connectorLine18.setVisibility(View.GONE);
		connectorLine19.setVisibility(View.GONE);
		connectorLine20.setVisibility(View.GONE);
		connectorLine21.setVisibility(View.GONE);
		connectorLine22.setVisibility(View.GONE);
		connectorLine23.setVisibility(View.GONE);
		connectorLine24.setVisibility(View.GONE);
	}

	ProgressBar progressR1;
	/**
	 * Cleared by showSlot2Player, showSlot3Player, showSlot5Player and showSlot6Player when they
	 * highlight the user.
	 */
	boolean condiAnim = false;

	ProgressBar progressP, progressQ, progressR, progressS2, progressS;

	ImageView animFlagA, animFlagA1,
			animFlagA2, animFlagB1,
			animFlagB2, animFlagC1;



	/**
	 * Each showSlotNPlayer fills one fixed bracket position with a name, avatar and flag. Slot 1
	 * uses animAvatarA, 2 animAvatarA1, 3 animAvatarA2, 4 animAvatarB, 5 animAvatarB1, 6 animAvatarB2, 7 animAvatarC1 and 8 animAvatarD.
	 */
	public void showSlot1Player(String imageName, String imageName2,
			boolean isNeededAni, String userName) {
		// When asked, the slot's small view gets the userani background and the shared
		// pulseAnimation. Slots 2, 3, 5 and 6 also clear condiAnim here, while slots 1, 4, 7 and 8
		// leave it unchanged.
		if (isNeededAni) {
			animHighlightA.setBackgroundResource(R.drawable.userani);
			animHighlightA.setAnimation(pulseAnimation);
		}

		animNameA.setText(userName);

		animNameA.setTypeface(null, Typeface.BOLD);
		animNameA.setTypeface(boldTypeface);
		// The size is given in raw pixels (COMPLEX_UNIT_PX), so the user's font-scale setting does
		// not change it. Only toScaledHeight(nameTextSize) sets it, starting from 20.
		animNameA.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				toScaledHeight(nameTextSize));

		animNameA.setStroke(1, Color.BLACK);

		// Images load through the shared ImageLoader with this activity's displayOptions. The first
		// string fills the avatar view and the second fills the flag view.
		ImageLoader.getInstance().displayImage(imageName, animAvatarA, displayOptions);
		ImageLoader.getInstance().displayImage(imageName2, animFlagA,
				displayOptions);

	}

	public void showSlot2Player(String imageName, String imageName2,
			boolean isNeededAni, String userName) {
		// Fills the anim_ copy of A1. loadTournamentData calls it for an A1 player outside the
		// final screen, together with bindPlayerSlotE for the real slot.
		animNameA1.setText(userName);

		animNameA1.setTypeface(null, Typeface.BOLD);
		animNameA1.setTypeface(boldTypeface);
		animNameA1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				toScaledHeight(nameTextSize));

		animNameA1.setStroke(1, Color.BLACK);

		animNameA1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				toScaledHeight(nameTextSize));

		if (isNeededAni) {
			condiAnim = false;

			animHighlightA1.setBackgroundResource(R.drawable.userani);
			animHighlightA1.setAnimation(pulseAnimation);

		}

		ImageLoader.getInstance().displayImage(imageName, animAvatarA1, displayOptions);
		ImageLoader.getInstance().displayImage(imageName2, animFlagA1,
				displayOptions);

	}

	public void showSlot3Player(String imageName, String imageName2,
			boolean isNeededAni, String userName) {

		// Fills the anim_ copy of A2; loadTournamentData pairs it with bindPlayerSlotD for the
		// real slot.
		if (isNeededAni) {

			condiAnim = false;
			animHighlightA2.setBackgroundResource(R.drawable.userani);

			animHighlightA2.setAnimation(pulseAnimation);

		}

		animNameA2.setText(userName);

		animNameA2.setTypeface(null, Typeface.BOLD);
		animNameA2.setTypeface(boldTypeface);
		animNameA2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				toScaledHeight(nameTextSize));

		animNameA2.setStroke(1, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageName, animAvatarA2, displayOptions);
		ImageLoader.getInstance().displayImage(imageName2, animFlagA2,
				displayOptions);

	}

	public void showSlot4Player(String imageName, String imageName2,
			boolean isNeededAni, String userName) {

		// Fills the anim_ copy of round-2 slot B; populateRound2 calls it for a B1 or B2 player
		// outside the final screen.
		if (isNeededAni) {
			animHighlightB.setBackgroundResource(R.drawable.userani);

			animHighlightB.setAnimation(pulseAnimation);

		}

		animNameB.setText(userName);

		animNameB.setTypeface(null, Typeface.BOLD);
		animNameB.setTypeface(boldTypeface);
		animNameB.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				toScaledHeight(nameTextSize));

		animNameB.setStroke(1, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageName, animAvatarB, displayOptions);

		ImageLoader.getInstance()
				.displayImage(imageName2, animFlagB, displayOptions);

	}

	public void showSlot5Player(String imageName, String imageName2,
			boolean isNeededAni, String userName) {

		// Fills the anim_ copy of B1; loadTournamentData pairs it with showSlot3 for the real
		// slot.
		if (isNeededAni) {
			condiAnim = false;

			animHighlightB1.setBackgroundResource(R.drawable.userani);

			animHighlightB1.setAnimation(pulseAnimation);

		}

		animNameB1.setText(userName);

		animNameB1.setTypeface(null, Typeface.BOLD);
		animNameB1.setTypeface(boldTypeface);
		animNameB1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				toScaledHeight(nameTextSize));

		animNameB1.setStroke(1, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageName, animAvatarB1, displayOptions);
		ImageLoader.getInstance().displayImage(imageName2, animFlagB1,
				displayOptions);

	}

	public void showSlot6Player(String imageName, String imageName2,
			boolean isNeededAni, String userName) {

		// Fills the anim_ copy of B2; loadTournamentData pairs it with bindPlayerSlotF for the
		// real slot.
		if (isNeededAni) {
			condiAnim = false;

			animHighlightB2.setBackgroundResource(R.drawable.userani);

			animHighlightB2.setAnimation(pulseAnimation);

		}

		animNameB2.setText(userName);

		animNameB2.setTypeface(null, Typeface.BOLD);
		animNameB2.setTypeface(boldTypeface);
		animNameB2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				toScaledHeight(nameTextSize));

		animNameB2.setStroke(1, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageName, animAvatarB2, displayOptions);
		ImageLoader.getInstance().displayImage(imageName2, animFlagB2,
				displayOptions);

	}

	public void showSlot7Player(String imageName, String imageName2,
			boolean isNeededAni, String userName) {

		// Fills the anim_ copy of C1 and is paired with showSlot5. The text size is set between
		// the two setTypeface calls here, which gives the same result as the order in the other
		// binders.
		if (isNeededAni) {
			animHighlightC1.setBackgroundResource(R.drawable.userani);

			animHighlightC1.setAnimation(pulseAnimation);

		}

		animNameC1.setText(userName);

		animNameC1.setTypeface(null, Typeface.BOLD);
		animNameC1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				toScaledHeight(nameTextSize));
		animNameC1.setTypeface(boldTypeface);

		animNameC1.setStroke(1, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageName, animAvatarC1, displayOptions);
		ImageLoader.getInstance().displayImage(imageName2, animFlagC1,
				displayOptions);

	}

	public void showSlot8Player(String imageName, String imageName2,
			boolean isNeededAni, String userName) {

		// Fills the anim_ copy of round-2 slot D for populateRound2's D records, after logging the
		// flag URL.
		Logger.logInfo("Activity_tournaments", "UserFlag anima_D" + imageName2);

		if (isNeededAni) {
			animHighlightD.setBackgroundResource(R.drawable.userani);

			animHighlightD.setAnimation(pulseAnimation);

		}

		animNameD.setText(userName);

		animNameD.setTypeface(null, Typeface.BOLD);
		animNameD.setTypeface(boldTypeface);

		animNameD.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				toScaledHeight(nameTextSize));

		animNameD.setStroke(1, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageName, animAvatarD, displayOptions);
		ImageLoader.getInstance().displayImage(imageName2, animFlagD, displayOptions);

	}

	@Override
	public void onClick(View componentView) {

		// The button sound plays for every click, including the ones the debounce below then
		// ignores.
		SoundManager.playButton();

		// Ignore clicks that come within 2 seconds of the last handled one
		if (SystemClock.elapsedRealtime() - lastClickTime > 2000) {
			// elapsedRealtime is monotonic, so a change to the wall clock cannot shorten or
			// stretch the two-second window.
			lastClickTime = SystemClock.elapsedRealtime();

			Logger.logInfo("Activity_tournaments", "Tournament Win Click ");

			switch (componentView.getId()) {
			// Back: the results Timer is stopped first. On the final screen, with
			// GameState.connected set, the game state is reset, 10190 is posted to home and this
			// screen closes. Otherwise AreYouSure opens and this screen stays.
			case R.id.back:

				Logger.logInfo("Activity_tournaments",
						"DATARESET PROBLEM ::::  Type 1");

				if (countdownTimer2 != null) {
					Logger.logInfo("Activity_tournaments",
							"DATARESET PROBLEM ::::  Type 2");
					countdownTimer2.cancel();
				}

				if (GameState.turnEnded && GameState.connected) {

					Logger.logInfo("Activity_tournaments",
							"Finish With Random Call..................1");

					GameState.reset();

					home.postHomeMessage(10190);
					finish();

				} else {
					Logger.logInfo("Activity_tournaments",
							"DATARESET PROBLEM ::::  Type 4");

					Intent lIntent = new Intent(Activity_tournaments.this,
							AreYouSure.class);
					startActivity(lIntent);

				}

				break;



			// txtMapStatus: resets the game state, opens US_Tour or Activity_WorldTour depending
			// on isUsTour, then closes this screen.
			case R.id.txtMapStatus:
				GameState.reset();
				if (isUsTour) {
					startActivity(new Intent(this, US_Tour.class));
				} else {
					Intent lIntent = new Intent(this, Activity_WorldTour.class);
					startActivity(lIntent);
				}

				finish();
				break;



			case R.id.txtWin3Star:

				// Both action texts are hidden at once, and a GONE view takes no clicks, so
				// neither can be pressed again.
				actionText2.setVisibility(View.GONE);
				actionText1.setVisibility(View.GONE);

				GameState.reset();
				// After the three-star reward is marked as claimed, a request named US_TPR_world
				// or TPR_world is sent with the user id and the tour's wt_c and wt_s values.
				UserSession.starRewardClaimed = true;
				if (isUsTour) {

					try {
						// The request has the shape {"data": {...}, "en": name} and goes out
						// through SocketConnection.sendEvent under "req"; the other cases build
						// theirs the same way.
						JSONObject data = new JSONObject();
						data.put("id", UserSession.userId);
						data.put("wt_c", US_Tour.worldTourCountry);
						data.put("wt_s", US_Tour.worldTourStage);

						JSONObject event = new JSONObject();
						event.put("data", data);
						event.put("en", "US_TPR_world");
						SocketConnection.sendEvent("req", event);
						// finish() sits inside the try, so if building the request throws, the
						// screen stays open.
						finish();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else {
					try {

						JSONObject data = new JSONObject();
						data.put("id", UserSession.userId);
						data.put("wt_c", Activity_WorldTour.worldTourCountry);
						data.put("wt_s", Activity_WorldTour.worldTourStage);

						JSONObject event = new JSONObject();
						event.put("data", data);
						event.put("en", "TPR_world");
						SocketConnection.sendEvent("req", event);

						finish();
					} catch (Exception ex) {
						ex.printStackTrace();
					}

				}
				break;

			// tournament_startgame frame: sends a TPR request carrying only the user id, resets
			// the game state and closes the screen.
			case R.id.tournament_startgame:

				try {
					JSONObject data = new JSONObject();
					data.put("id", UserSession.userId);

					JSONObject event = new JSONObject();
					event.put("data", data);
					event.put("en", "TPR");
					SocketConnection.sendEvent("req", event);

					GameState.reset();
					finish();
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				break;
			}
		}
	}




	TextView magicAddedLabel,backText,coinAddedText,magicAddedText;
	FrameLayout actionFrame;
	
	SocketConnection connection;
	RelativeLayout overlayLayout,firstLine,secondLine,thirdLine,fourthLine,fifthLine,sixthLine,tournamentInfoLayout, bottomLayout,strategyContainer;
	/**
	 * Screen positions {x, y} of the bracket frames by row: 0 A1, 1 A2, 2 A, 3 B1, 4 B2, 5 B, 6
	 * C1, 7 C2, 8 C, 9 D1, 10 D2, 11 D, 12 AB, 13 CD. onCreate replaces it with a 25-row array
	 * before the listeners write into it.
	 */
	public static int[][] cellGrid = { { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 } };
	ImageView freeMagicImage,bracketImage1,bracketImage2,bracketImage3,bracketImage4,bracketImage5,
	animAvatarD2,animFlagD2,animHighlightD2,highlightB,highlightB1,highlightC,highlightC1,highlightC2;
	MagicTextView animNameD2, nameB, nameB1, nameC, nameC1, nameC2;
	Animation scaleAnim, scale2Anim, tournamentAnim1, tournamentAnim2, tournamentAnim3, tournamentAnim4, tournamentAnim5;
	/**
	 * Each set fades its view in over the first second and out over the next, so a value is
	 * visible for about two seconds.
	 */
	AnimationSet scaleSet,fadeInOutSet1,fadeInOutSet2 ;
	/**
	 * Set by showSlot5, showSlot6, bindD1Player and bindD2Player when the user is in a C or D
	 * group. playTransition then scales CD instead of AB, and step 23 animates fifthLine instead
	 * of fourthLine.
	 */
	boolean animating = false;
	/**
	 * Length in ms of every slide. The round-2 CountDownTimers also run for 500 ms, so they finish
	 * together with the slides.
	 */
	Long animationDuration=500l;
	ProgressBar progressRs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tournament);
		// When Activity_cooldown_active's handler is set, it receives tournamentOpened.
		if (Activity_cooldown_active.messageHandler != null) {
			Activity_cooldown_active.messageHandler.sendEmptyMessage(RequestCodes.tournamentOpened);
		}

		// SocketConnection is given this activity before any view is bound, and onResume sets it
		// again when the screen comes back.
		SocketConnection.setActivity(this);

		UserSession.allowPopups = false;

		// isUsTour keeps its default false unless the intent carries the isUSTOUR extra.
		if(getIntent().hasExtra("isUSTOUR")){
			isUsTour = getIntent().getBooleanExtra("isUSTOUR", false);
		}

		actionText1 = (TextView) findViewById(R.id.txtMapStatus);
		actionText2 = (TextView) findViewById(R.id.txtWin3Star);

		banner = (TextView) findViewById(R.id.freemagic);
		freeMagicImage = (ImageView) findViewById(R.id.freemagic_img);
		strategyContainer = (RelativeLayout) findViewById(R.id.stratContainer);
		// The star container stays hidden until showStars makes it visible on the final screen.
		strategyContainer.setVisibility(View.GONE);

		actionText1.setOnClickListener(this);
		actionText2.setOnClickListener(this);

		imageViewArray = new ImageView[3];

		imageViewArray[0] = (ImageView) findViewById(R.id.star1);
		imageViewArray[0] = (ImageView) findViewById(R.id.star1);
		imageViewArray[1] = (ImageView) findViewById(R.id.star2);
		imageViewArray[2] = (ImageView) findViewById(R.id.star3);

		// typeface initialized
		boldTypeface = Typeface.createFromAsset(getAssets(), "CarterOne.ttf");
		// Both typefaces must exist before scaleLayouts and the binders run, since those calls
		// apply them to text views.
		robotoTypeface =  Typeface.createFromAsset(getAssets(), "RobotoSlab-Bold.ttf");

		// color matrix for making the images grayscale
		colorMatrix = new ColorMatrix();
		colorMatrix.setSaturation(0);
		grayFilter = new ColorMatrixColorFilter(colorMatrix);

		// initViews has to come before registerLayoutListeners and before every binder, which use
		// the frame, name, avatar and flag fields it sets.
		initViews();

		overlayLayout = (RelativeLayout) findViewById(R.id.frmTournamentBack);
		skyView = (SkyView) findViewById(R.id.skyView);
		skyView.setActivity(this);
		skyView.density = 70;
		skyView.mode  = 1;

		Animation in1 = new AlphaAnimation(0.0f, 1.0f);
		in1.setDuration(1000);

		Animation out1 = new AlphaAnimation(1.0f, 0.0f);
		// out1 waits 1000 ms before it starts, so inside its set it begins exactly when in1 ends.
		out1.setStartOffset(1000);
		out1.setDuration(1000);
		
		Animation in2 = new AlphaAnimation(0.0f, 1.0f);
		in2.setDuration(1000);

		Animation out2 = new AlphaAnimation(1.0f, 0.0f);
		out2.setStartOffset(1000);
		out2.setDuration(1000);

		// AnimationSet(true) makes its children share one interpolator.
		fadeInOutSet1 = new AnimationSet(true);
		fadeInOutSet1.addAnimation(in1);
		fadeInOutSet1.addAnimation(out1);

		fadeInOutSet2 = new AnimationSet(true);
		fadeInOutSet2.addAnimation(in2);
		fadeInOutSet2.addAnimation(out2);


		scaleAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
		scale2Anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale2);
		scaleSet = new AnimationSet(true);
		// fillAfter keeps the view at the set's final scale once both parts have run;
		// playTransition uses this set for CD.
		scaleSet.setFillAfter(true);
		scaleSet.addAnimation(scaleAnim);
		scaleSet.addAnimation(scale2Anim);

		AnimationUtils.loadAnimation(getApplicationContext(), R.anim.user_down);

		// Step 23 of the results timeline makes the information block visible, and step 19 the
		// tropy view.
		tournamentInfoLayout = (RelativeLayout) findViewById(R.id.tournament_information);
		bottomLayout = (RelativeLayout) findViewById(R.id.tropy);
		FrameLayout frameLayout1=(FrameLayout) findViewById(R.id.tournament_info1);
		actionFrame=(FrameLayout)findViewById(R.id.tournament_startgame);
		LinearLayout share_layout = (LinearLayout)findViewById(R.id.ShareContainer);
		CheckBox share_chk = (CheckBox)findViewById(R.id.chkShare);
		TextView share_txt= (TextView)findViewById(R.id.txtShare);
		FrameLayout tournament_tropy= (FrameLayout)findViewById(R.id.tournament_tropy);

		// txt_tournament_wins shows the point totals in the timeline, txt_coin_added the coins and
		// txt_magic_added the magic.
		entryFeeText = (TextView)findViewById(R.id.txt_tournament_wins);
		coinAddedText = (TextView)findViewById(R.id.txt_coin_added);
		magicAddedText = (TextView)findViewById(R.id.txt_magic_added);

		feeLabelText = (TextView)findViewById(R.id.lbl_tournament_wins);
		coinsAddedLabel=(TextView)findViewById(R.id.lbl_coins_added);
		magicAddedLabel =(TextView)findViewById(R.id.lbl_magic_added);
		bonusText = (TextView)findViewById(R.id.lbl_msg1);
		TextView bonusText2 = (TextView)findViewById(R.id.lbl_msg2);
		// The numbering is offset by one: imgLine1 is connectorLine0 and imgLine25 is
		// connectorLine24.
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
		// The back view starts hidden, and step 19 of the results timeline shows it.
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

		// All spinners start hidden; loadTournamentData shows the first-round ones as their
		// players arrive.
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

		// Five separately loaded copies of the same animation let several rows run it at once. At
		// step 23, nameA1, animNameB1 and firstLine still share tournamentAnim2.
		tournamentAnim1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tournament_t_d_animation);
		tournamentAnim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tournament_t_d_animation);
		tournamentAnim3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tournament_t_d_animation);
		tournamentAnim4 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tournament_t_d_animation);
		tournamentAnim5 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tournament_t_d_animation);

		// Until layoutSlots replaces this listener on the final screen, the back view only opens
		// AreYouSure.
		backText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Activity_tournaments.this, AreYouSure.class);
				startActivity(i);
			}
		});

		// onResume fills in the connection's context, activity and handler.
		connection = new SocketConnection();
		// The handler exists before onResume hands it to the connection.
		initMessageHandler();

		AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade);
		DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();
		// With no memory or disc cache, every displayImage call fetches its image again, and
		// EXACTLY scales it to the target view's size.
		b.cacheInMemory(false);
		b.cacheOnDisc(false);
		b.imageScaleType(ImageScaleType.EXACTLY);
		b.considerExifParams(true);
		// Bitmaps are drawn with rounded corners of radius 10 px.
		b.displayer(new RoundedBitmapDisplayer(10));
		displayOptions = b.build();

		pulseAnimation = new ScaleAnimation(
                1.1f, 1.2f, // Start and end values for the X axis scaling
                1.1f, 1.2f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.4f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.4f); // Pivot point of Y scaling
		pulseAnimation.setDuration(500);
		// It repeats endlessly and reverses each time, so a highlighted view pulses between 1.1x
		// and 1.2x every 500 ms. One instance is shared by every highlight it is set on.
		pulseAnimation.setRepeatCount(Animation.INFINITE);
		pulseAnimation.setRepeatMode(Animation.REVERSE);

		// The dialog is created here but shown only by showProgressDialog.
		progressDialog = new ProgressDialog(this);

		// actionFrame, txtMapStatus and txtWin3Star all report to onClick.
		actionFrame.setOnClickListener(this);
		

		// scaleLayouts reads banner and robotoTypeface, so both are assigned above this call.
		scaleLayouts();
		int rows = 25;
		int cols = 2;

		// cellGrid is static, so replacing it gives this instance fresh two-cell rows, the shape
		// getLocationOnScreen needs, before the listeners start writing.
		cellGrid = new int[rows][cols];
		// The listeners are registered last, after every view they measure has been sized.
		registerLayoutListeners();
		
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the results Timer; its task would otherwise keep posting a step to this destroyed
		// screen every second.
		if (countdownTimer2 != null) {
			countdownTimer2.cancel();
		}

		Logger.logInfo("Activity_tournaments", "Eve Finish Tournament");

	}

	@Override
	protected void onResume() {
		super.onResume();

		SocketConnection.setActivity(this);

		// mainHandler is static, so another instance's finish() may have cleared it. It is rebuilt
		// here before being handed to the connection.
		if(mainHandler == null){
			initMessageHandler();
		}

		connection.context = this;
		connection.activity = this;
		connection.setHandler(mainHandler);

	}
	
	public void showSlot1(String imgUrl, String flagUrl, boolean isCurrPlayer, String nickname) {
		// Fills the anim_ copy of D2. loadTournamentData calls it for a D2 player outside the
		// final screen, together with bindD2Player.
		if (isCurrPlayer) {
			animHighlightD2.setBackgroundResource(R.drawable.userani);
			animHighlightD2.setAnimation(pulseAnimation);
		}
		animNameD2.setText(nickname);
		animNameD2.setTypeface(null, Typeface.BOLD);
		animNameD2.setTypeface(boldTypeface);
		animNameD2.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(nameTextSize));
		animNameD2.setStroke(1f, Color.BLACK);
		ImageLoader.getInstance().displayImage(imgUrl, animAvatarD2, displayOptions);
		ImageLoader.getInstance().displayImage(flagUrl, animFlagD2, displayOptions);
	}
	
	public void showSlot2(String imgUrl, String flagUrl, boolean isCurrPlayer, String nickname) {
		// Binds round-2 slot B for populateRound2's B records.
		if (isCurrPlayer) {
			highlightB.setBackgroundResource(R.drawable.userani);
			highlightB.setAnimation(pulseAnimation);
		}
		nameB.setText(nickname);
		nameB.setTypeface(null, Typeface.BOLD);
		nameB.setTypeface(boldTypeface);
		nameB.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(nameTextSize));
		nameB.setStroke(1f, Color.BLACK);
		ImageLoader.getInstance().displayImage(imgUrl, avatarB, displayOptions);
		ImageLoader.getInstance().displayImage(flagUrl, flagB, displayOptions);
	}
	
	public void showSlot3(String imgUrl, String flagUrl, boolean isCurrPlayer, String nickname) {
		// Binds first-round slot B1. The avatar load passes a listener whose callbacks are all
		// empty.
		if (isCurrPlayer) {
			highlightB1.setBackgroundResource(R.drawable.userani);
			highlightB1.setAnimation(pulseAnimation);
		}
		nameB1.setText(nickname);
		nameB1.setTypeface(null, Typeface.BOLD);
		nameB1.setTypeface(boldTypeface);
		nameB1.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(nameTextSize));
		nameB1.setStroke(1f, Color.BLACK);

		ImageLoader.getInstance().displayImage(imgUrl, avatarB1, displayOptions, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String s, View view) {

			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason b2) {

			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {
			}

			@Override
			public void onLoadingCancelled(String s, View view) {

			}
		});
		ImageLoader.getInstance().displayImage(flagUrl, flagB1, displayOptions);
	}
	
	public void showSlot4(String imgUrl, String flagUrl, boolean isCurrPlayer, String nickname) {
		// Binds round-2 slot C for populateRound2's C records.
		if (isCurrPlayer) {
			highlightC.setBackgroundResource(R.drawable.userani);
			highlightC.setAnimation(pulseAnimation);
		}
		nameC.setText(nickname);
		nameC.setTypeface(null, Typeface.BOLD);
		nameC.setTypeface(boldTypeface);
		nameC.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(nameTextSize));
		nameC.setStroke(1f, Color.BLACK);
		ImageLoader.getInstance().displayImage(imgUrl, avatarC, displayOptions);
		ImageLoader.getInstance().displayImage(flagUrl, flagC, displayOptions);
	}
	
	public void showSlot5(String imgUrl, String flagUrl, boolean isCurrPlayer, String nickname) {
		// Binds first-round slot C1. When it is the user's own slot, animating is set, so the
		// final transition plays on the CD side.
		if (isCurrPlayer) {
			animating=true;
			highlightC1.setBackgroundResource(R.drawable.userani);
			highlightC1.setAnimation(pulseAnimation);
		}
		nameC1.setText(nickname);
		nameC1.setTypeface(null, Typeface.BOLD);
		nameC1.setTypeface(boldTypeface);
		nameC1.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(nameTextSize));
		nameC1.setStroke(1f, Color.BLACK);

		ImageLoader.getInstance().displayImage(imgUrl, avatarC1, displayOptions);
		ImageLoader.getInstance().displayImage(flagUrl, flagC1, displayOptions);
	}
	
	public void showSlot6(String imgUrl, String flagUrl, boolean isCurrPlayer, String nickname) {
		// Binds first-round slot C2, with the same animating rule as showSlot5.
		if (isCurrPlayer) {
			animating=true;
			highlightC2.setBackgroundResource(R.drawable.userani);
			highlightC2.setAnimation(pulseAnimation);
		}
		nameC2.setText(nickname);
		nameC2.setTypeface(null, Typeface.BOLD);
		nameC2.setTypeface(boldTypeface);
		nameC2.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(nameTextSize));
		nameC2.setStroke(1f, Color.BLACK);

		ImageLoader.getInstance().displayImage(imgUrl, avatarC2, displayOptions);
		ImageLoader.getInstance().displayImage(flagUrl, flagC2, displayOptions);
	}


    ImageView avatarAB, avatarCD;
    ImageView animAvatarC, animAvatarC2, animAvatarD1;
    ImageView animFlagC, animFlagC2, animFlagD1;
    ImageView flagAB, flagCD;
    ImageView animHighlightC, animHighlightC2, animHighlightD1;
    ImageView highlightA, highlightA1, highlightA2, highlightB2,
            highlightD, highlightD1, highlightD2, highlightAB, highlightCD;
    MagicTextView nameA1, nameA2, nameA, nameB2, nameAB, nameD1, nameD2, nameD, nameCD;
    MagicTextView animNameC, animNameC2, animNameD1;
    FrameLayout frameA1, frameA2, frameA, frameB1, frameB2, frameB, frameC1, frameC2, frameC, frameD, frameD1, frameD2, frameAB, frameCD;
    ProgressBar firstProgressBar, secondProgressBar, thirdProgressBar, fourthProgressBar;
    /**
     * Width in px of vertical bars and height of horizontal ones. The +lineThickness/2 terms in
     * layoutConnectors add 3 px to keep bars in line.
     */
    private int lineThickness = 6;

    public void bindCdPlayer(String avatarurl, String flagurl, boolean animated, String playername) {
        // Binds final slot CD for populateRound3's C and D records when no slide runs.
        if (animated) {
            highlightCD.setBackgroundResource(com.welritia.appsolitairemultiplayer.R.drawable.userani);
            highlightCD.setAnimation(pulseAnimation);
        }
        nameCD.setText(playername);
        nameCD.setTypeface(null, Typeface.BOLD);
        nameCD.setTypeface(boldTypeface);
        nameCD.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(nameTextSize));
        // 0xFF000000 is opaque black, the same value as Color.BLACK used in the other binders.
        nameCD.setStroke(1.0f, 0xFF000000);
        ImageLoader.getInstance().displayImage(avatarurl, avatarCD, displayOptions);
        ImageLoader.getInstance().displayImage(flagurl, flagCD, displayOptions);
    }

    public void bindDPlayer(String avatarurl, String flagurl, boolean animated, String playername) {
        // Binds round-2 slot D for populateRound2's D records.
        if (animated) {
            highlightD.setBackgroundResource(com.welritia.appsolitairemultiplayer.R.drawable.userani);
            highlightD.setAnimation(pulseAnimation);
        }
        nameD.setText(playername);
        nameD.setTypeface(null, Typeface.BOLD);
        nameD.setTypeface(boldTypeface);
        nameD.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(nameTextSize));
        nameD.setStroke(1.0f, 0xFF000000);
        ImageLoader.getInstance().displayImage(avatarurl, avatarD, displayOptions);
        ImageLoader.getInstance().displayImage(flagurl, flagD, displayOptions);
    }

    public void bindD1Player(String avatarurl, String flagurl, boolean animated, String playername) {
        // Binds first-round slot D1; like showSlot5, it sets animating for the user's own slot.
        if (animated) {
            animating = true;
            highlightD1.setBackgroundResource(com.welritia.appsolitairemultiplayer.R.drawable.userani);
            highlightD1.setAnimation(pulseAnimation);
        }
        nameD1.setText(playername);
        nameD1.setTypeface(null, Typeface.BOLD);
        nameD1.setTypeface(boldTypeface);
        nameD1.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(nameTextSize));
        nameD1.setStroke(1.0f, 0xFF000000);
        ImageLoader.getInstance().displayImage(avatarurl, avatarD1, displayOptions);
        ImageLoader.getInstance().displayImage(flagurl, flagD1, displayOptions);
    }

    public void bindD2Player(String avatarurl, String flagurl, boolean animated, String playername) {
        // Binds first-round slot D2, with the same animating rule.
        if (animated) {
            animating = true;
            highlightD2.setBackgroundResource(com.welritia.appsolitairemultiplayer.R.drawable.userani);
            highlightD2.setAnimation(pulseAnimation);
        }
        nameD2.setText(playername);
        nameD2.setTypeface(null, Typeface.BOLD);
        nameD2.setTypeface(boldTypeface);
        nameD2.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(nameTextSize));
        nameD2.setStroke(1.0f, 0xFF000000);
        ImageLoader.getInstance().displayImage(avatarurl, avatarD2, displayOptions);
        ImageLoader.getInstance().displayImage(flagurl, flagD2, displayOptions);
    }

    // Vertical line from (left, top) down to bottom, lineThickness wide
    private void drawVerticalBar(float left, float top, float right, float bottom, int color, ImageView imageView) {
        // right is not used: the width is always lineThickness and the height is bottom - top,
        // truncated. bottom must be greater than top, since a difference of -1 or -2 would be read
        // as MATCH_PARENT or WRAP_CONTENT.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(lineThickness, (int) (bottom - top));
        // The bar is placed by its margins, so coordinates from getLocationOnScreen land correctly
        // only when the bar's FrameLayout parent starts at the screen origin.
        params.topMargin = (int) top;
        params.leftMargin = (int) left;
        imageView.setLayoutParams(params);
        // The ImageView serves as a plain colored rectangle, and its background color is the bar.
        imageView.setBackgroundColor(color);
    }

    // Horizontal line from (left, top) to right, lineThickness high
    private void drawHorizontalBar(float left, float top, float right, float bottom, int color, ImageView imageView) {
        // bottom is not used: the height is always lineThickness and the width is right - left, so
        // right must not be less than left, for the same reason as in drawVerticalBar.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (right - left), lineThickness);
        params.topMargin = (int) top;
        params.leftMargin = (int) left;
        imageView.setLayoutParams(params);
        imageView.setBackgroundColor(color);
    }

    public void bindAnimD1Player(String avatarurl, String flagurl, boolean animated, String playername) {
        // Fills the anim_ copy of D1; loadTournamentData pairs it with bindD1Player outside the
        // final screen.
        if (animated) {
            animHighlightD1.setBackgroundResource(com.welritia.appsolitairemultiplayer.R.drawable.userani);
            animHighlightD1.setAnimation(pulseAnimation);
        }
        animNameD1.setText(playername);
        animNameD1.setTypeface(null, Typeface.BOLD);
        animNameD1.setTypeface(boldTypeface);
        animNameD1.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(nameTextSize));
        animNameD1.setStroke(1.0f, 0xFF000000);
        ImageLoader.getInstance().displayImage(avatarurl, animAvatarD1, displayOptions);
        ImageLoader.getInstance().displayImage(flagurl, animFlagD1, displayOptions);
    }

    public void initViews() {
        // The ids follow one scheme: an upper-case group (A, A1, AB) is the avatar, a "flag"
        // suffix the flag, lower case (a, a1) the highlight, a "name" suffix the name and frm_ the
        // frame. An anim_ prefix marks the copy used for slides.
        avatarA = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.A);
        avatarA1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.A1);
        avatarA2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.A2);
        avatarB = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.B);
        avatarB1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.B1);
        avatarB2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.B2);
        avatarC = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.C);
        avatarC1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.C1);
        avatarC2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.C2);
        avatarD = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.D);
        avatarD1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.D1);
        avatarD2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.D2);
        avatarAB = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.AB);
        avatarCD = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.CD);

        animAvatarA = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_A);
        animAvatarA1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_A1);
        animAvatarA2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_A2);
        animAvatarB = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_B);
        animAvatarB1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_B1);
        animAvatarB2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_B2);
        animAvatarC = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_C);
        animAvatarC1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_C1);
        animAvatarC2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_C2);
        animAvatarD = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_D);
        animAvatarD1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_D1);
        animAvatarD2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_D2);

        animFlagA = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_Aflag);
        animFlagA1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_A1flag);
        animFlagA2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_A2flag);
        animFlagB = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_Bflag);
        animFlagB1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_B1flag);
        animFlagB2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_B2flag);
        animFlagC = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_Cflag);
        animFlagC1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_C1flag);
        animFlagC2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_C2flag);
        animFlagD = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_Dflag);
        animFlagD1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_D1flag);
        animFlagD2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_D2flag);

        flagA = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.Aflag);
        flagA1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.A1flag);
        flagA2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.A2flag);
        flagB = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.Bflag);
        flagB1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.B1flag);
        flagB2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.B2flag);
        flagC = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.Cflag);
        flagC1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.C1flag);
        flagC2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.C2flag);
        flagD = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.Dflag);
        flagD1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.D1flag);
        flagD2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.D2flag);
        flagAB = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.ABflag);
        flagCD = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.CDflag);

        animHighlightA = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_a);
        animHighlightA1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_a1);
        animHighlightA2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_a2);
        animHighlightB = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_b);
        animHighlightB1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_b1);
        animHighlightB2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_b2);
        animHighlightC = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_c);
        animHighlightC1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_c1);
        animHighlightC2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_c2);
        animHighlightD = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_d);
        animHighlightD1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_d1);
        animHighlightD2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_d2);

        highlightA = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.a);
        highlightA1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.a1);
        highlightA2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.a2);
        highlightB = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.b);
        highlightB1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.b1);
        highlightB2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.b2);
        highlightC = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.c);
        highlightC1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.c1);
        highlightC2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.c2);
        highlightD = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.d);
        highlightD1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.d1);
        highlightD2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.d2);
        highlightAB = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.ab);
        highlightCD = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.cd);

        // The fourteen real frames, whose layout listeners fill cellGrid.
        frameA1 = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.frm_A1);
        frameA2 = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.frm_A2);
        frameA = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.frm_A);
        frameB1 = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.frm_B1);
        frameB2 = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.frm_B2);
        frameB = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.frm_B);
        frameC1 = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.frm_C1);
        frameC2 = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.frm_C2);
        frameC = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.frm_C);
        frameD = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.frm_D);
        frameD1 = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.frm_D1);
        frameD2 = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.frm_D2);
        frameAB = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.frm_AB);
        frameCD = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.frm_CD);

        // Twelve anim_ frames; AB and CD have no copies.
        animFrameA = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_frm_A);
        animFrameA1 = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_frm_A1);
        animFrameA2 = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_frm_A2);
        animFrameB = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_frm_B);
        animFrameB1 = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_frm_B1);
        animFrameB2 = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_frm_B2);
        animFrameC = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_frm_C);
        animFrameC1 = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_frm_C1);
        animFrameC2 = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_frm_C2);
        animFrameD = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_frm_D);
        animFrameD1 = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_frm_D1);
        animFrameD2 = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_frm_D2);

        nameA1 = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.a1name);
        nameA2 = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.a2name);
        nameA = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.aname);

        nameB1 = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.b1name);
        nameB2 = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.b2name);
        nameB = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.bname);

        nameAB = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.abname);

        nameC1 = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.c1name);
        nameC2 = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.c2name);
        nameC = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.cname);

        nameD1 = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.d1name);
        nameD2 = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.d2name);
        nameD = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.dname);

        nameCD = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.cdname);

        animNameA = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_aname);
        animNameA1 = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_a1name);
        animNameA2 = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_a2name);

        animNameB = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_bname);
        animNameB1 = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_b1name);
        animNameB2 = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_b2name);

        animNameC = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_cname);
        animNameC1 = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_c1name);
        animNameC2 = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_c2name);

        animNameD = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_dname);
        animNameD1 = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_d1name);
        animNameD2 = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_d2name);
    }

/*
 * Tournament bracket screen.
 *
 * Slot frames are placed at the coordinates held in `cellGrid` and slid
 * towards the next round's slot with TranslateAnimations.
 */

    // ---- UI containers --------------------------------------------------
    RelativeLayout rootLayout;

    // ---- Animations -----------------------------------------------------



    // ---- Flags / globals ------------------------------------------------
    int remainingSeconds = 0;
    private ImageView animA1FlagSmallView;
    ProgressBar progressBarA, progressBarB , progressBarC , progressBarD;
    ProgressBar progressA1, progressA2, progressB1, progressB2, progressC1, progressC2, progressD1, progressD2;
    ColorMatrixColorFilter colorFilter;
    Timer timer;


    // cellGrid[i] = { x, y } of each slot frame, consumed by layoutSlots().
    public void initMessageHandler()
    {
        // Handler(Callback) with no Looper argument binds to the calling thread's Looper, which is
        // the main thread when called from onCreate or onResume, so every case below may touch
        // views directly.
        mainHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg)
            {
                try {
                    // The event name is parsed only for logging, and a null or non-JSON msg.obj is
                    // ignored here.
                    JSONObject allobj = new JSONObject(msg.obj.toString());
                    String str_en = allobj.getString("en");
                    Logger.logInfo("Activity_tournaments", "_events (home) : " + str_en);
                }catch (Exception e){}

                // eventCodeH0 closes the screen and returns at once, skipping every check below.
                if (msg.what == RequestCodes.eventCodeH0) {
                    mainHandler = null;
                    finish();
                    return false;
                }
                if (msg.what == 219) {
                    // Message 219 sets SPreferenceManager.popupShown, then opens MessagePopup with
                    // index 14 and the raw payload.
                    SPreferenceManager.popupShown = true;
                    Intent ini_Intent = new Intent(Activity_tournaments.this, MessagePopup.class);
                    ini_Intent.putExtra("index", 14);
                    ini_Intent.putExtra("DATA", msg.obj.toString());
                    startActivity(ini_Intent);

                }else if (msg.what == RequestCodes.FPRR) {
                    try {
                        // Only a payload whose data.status is "receiver" opens
                        // Activity_Frd_Requests. Its extras come from data.comp (un, pp, _id) and
                        // data.you (_id).
                        JSONObject jobj = new JSONObject(msg.obj.toString());
                        String status = jobj.getJSONObject("data").getString("status");
                        String oppName = jobj.getJSONObject("data").getJSONObject("comp").getString("un");
                        String oppPic = jobj.getJSONObject("data").getJSONObject("comp").getString("pp");
                        String oppId = jobj.getJSONObject("data").getJSONObject("you").getString("_id");
                        String matchId = jobj.getJSONObject("data").getJSONObject("comp").getString("_id");
                        if (status.equals("receiver")) {
                            Intent ini_intent = new Intent(Activity_tournaments.this, Activity_Frd_Requests.class);
                            ini_intent.putExtra("play", false);
                            ini_intent.putExtra("name", oppName);
                            ini_intent.putExtra("url", oppPic);
                            ini_intent.putExtra("id", oppId);
                            ini_intent.putExtra("oid", matchId);
                            startActivity(ini_intent);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // This starts a second if-chain, so it is tested even when one of the branches
                // above has already run. The payload is handed on to home.mainHandler before this
                // screen finishes.
                if (msg.what == RequestCodes.TS) {
                    // A new Message is built because the received one is still being dispatched
                    // and cannot be sent again. Only the code and the payload text are copied.
                    Message ms = new Message();
                    ms.what = RequestCodes.TS;
                    ms.obj = msg.obj.toString();
                    home.mainHandler.sendMessage(ms);
                    System.out.println("_eve finish \tif (msg.what == Info.getts)");
                    finish();
                }
                else if (msg.what == RequestCodes.TLT) {
                    // TLT is handed to home the same way as TS, and then this screen closes.
                    Message ms = new Message();
                    ms.what = RequestCodes.TLT;
                    ms.obj = msg.obj.toString();
                    home.mainHandler.sendMessage(ms);
                    finish();
                }
                else if (msg.what == RequestCodes.requestCodeU) {
                    // Both completion codes close an open Activity_playtimeAreyousure through its
                    // handler, when that handler exists, and set exitPending.
                    if (Activity_playtimeAreyousure.MessageHandler != null)
                        Activity_playtimeAreyousure.MessageHandler.sendEmptyMessage(0);
                    exitPending = true;
                }

                else if (msg.what == RequestCodes.requestCodeV) {
                    if (Activity_playtimeAreyousure.MessageHandler != null)
                        Activity_playtimeAreyousure.MessageHandler.sendEmptyMessage(0);
                    exitPending = true;
                }
                else if (msg.what == RequestCodes.R_ERROR) {
                    // R_ERROR opens Activity_LoginWithAnotherDevice with the raw payload.
                    Intent intent = new Intent(Activity_tournaments.this, Activity_LoginWithAnotherDevice.class);
                    intent.putExtra("DATA", msg.obj.toString());
                    startActivity(intent);
                } else if (msg.what == RequestCodes.TUD) {
                    // Round 1 is drawn only while GameState.waiting is false. Once TUD2 has set
                    // it, a repeated TUD cannot redraw round 1 over round 2.
                    if (!GameState.waiting) {
                        // round1Json is kept so layoutSlots and TUD3 can redraw round 1 from it
                        // later.
                        GameState.round1Json = msg.obj.toString();
                        loadTournamentData(GameState.round1Json);
                        try {
                            JSONObject jsonRoot = new JSONObject(GameState.round1Json);
                            // tournamentId is stored after drawing; a missing key skips only this
                            // step.
                            GameState.tournamentId = jsonRoot.getJSONObject("data").getString("tournamentId");
                        } catch(Exception ex){ex.printStackTrace();}
                    }
                } else if (msg.what == RequestCodes.TUD2) {

                   // Once TUD3 has set rematchRequested, a late TUD2 is ignored
                   // and cannot overwrite the round-3 state. Setting waiting here also blocks
                   // later TUD messages.
                   if(!GameState.rematchRequested) {

                            GameState.round2Json = msg.obj.toString();
                            populateRound2(msg.obj.toString());
                            // hasLost makes layoutSlots replay round 2 from round2Json when the
                            // screen is rebuilt.
                            GameState.hasLost = true;
                            GameState.waiting = true;

                             try {
                                 JSONObject root = new JSONObject(GameState.round2Json);
                                 // remianTime arrives in milliseconds and is stored in whole
                                 // seconds after the division below: 45999 becomes 45.
                                 remainingSeconds = root.getJSONObject("data").getInt("remianTime");
                                 GameState.tournamentId = root.getJSONObject("data").getString("tournamentId");
                                 remainingSeconds = remainingSeconds / 1000;
                             }catch (Exception e){e.printStackTrace();}


                    }
                } else if (msg.what == RequestCodes.TUD3) {

                        // The flags are set before redrawing, so any TUD2 that arrives
                        // afterwards is dropped.
                        GameState.rematchRequested = true;
                        // turnEnded is set before the redraws, so loadTournamentData below binds
                        // only the real bracket slots and leaves the anim_ copies alone.
                        GameState.turnEnded = true;
                        GameState.round3Json = msg.obj.toString();
                        // Round 1 is redrawn from the stored JSON before round 3 is drawn; round 2
                        // is not redrawn here.
                        loadTournamentData(GameState.round1Json);
                        populateRound3(msg.obj.toString());

                        try {
                            JSONObject root = new JSONObject(GameState.round3Json);
                            // The same millisecond-to-second conversion as for TUD2.
                            remainingSeconds = root.getJSONObject("data").getInt("remianTime");
                            GameState.tournamentId = root.getJSONObject("data").getString("tournamentId");
                            remainingSeconds = remainingSeconds / 1000;
                        }catch (Exception e){e.printStackTrace();}
                } else if (msg.what == RequestCodes.GCR) {

                    // If anything throws here, the outer catch skips the rest. The session
                    // fields set so far stay as they are, and no navigation happens.
                    UserSession.gameStarted = true;
                    PrefKeys.gameStartJson = "";
                    // gameStartJson is overwritten with the full payload.
                    PrefKeys.gameStartJson = msg.obj.toString();
                    try {
                        JSONObject root = new JSONObject(PrefKeys.gameStartJson);
                        String pp = root.getJSONObject("data").getJSONObject("userDetail").getString("pp");
                        String level = root.getJSONObject("data").getJSONObject("userDetail").getString("level");
                        String comp_level = root.getJSONObject("data").getJSONObject("compUserDetail").getString("level");
                        // Level paths are always joined to ServerConfig.baseUrl. Pictures use the
                        // https rule and flags the base-URL rule, as for bracket records.
                        UserSession.userLevelUrl = ServerConfig.baseUrl + level;
                        UserSession.opponentLevelUrl = ServerConfig.baseUrl + comp_level;
                        UserSession.userPicUrl = "";
                        if(pp.startsWith("https"))
                            UserSession.userPicUrl = pp;
                        else
                            UserSession.userPicUrl = AdManager.imageServerUrl + pp;

                        UserSession.userFlagUrl = "";
                        String countryFlag = root.getJSONObject("data").getJSONObject("userDetail").getString("countryFlag");
                        UserSession.userFlagUrl = ServerConfig.baseUrl + countryFlag;

                        pp = root.getJSONObject("data").getJSONObject("compUserDetail").getString("pp");
                        UserSession.opponentPicUrl = "";
                        if(pp.startsWith("https"))
                            UserSession.opponentPicUrl = pp;
                        else
                            UserSession.opponentPicUrl = AdManager.imageServerUrl + pp;

                        UserSession.opponentFlagUrl = "";
                        countryFlag = root.getJSONObject("data").getJSONObject("compUserDetail").getString("countryFlag");
                        UserSession.opponentFlagUrl = ServerConfig.baseUrl + countryFlag;

                        String un = root.getJSONObject("data").getJSONObject("compUserDetail").getString("un");
                        UserSession.opponentName = "";
                        UserSession.opponentName = un;
                        // hasWon makes the game screen open only once, even if GCR arrives
                        // again.
                        if(!GameState.hasWon)
                        {
                            // Before MainActivity starts, an open Activity_playtimeAreyousure is
                            // closed through its handler.
                            if(com.welritia.appsolitairemultiplayer.Activity_playtimeAreyousure.MessageHandler!=null)
                                com.welritia.appsolitairemultiplayer.Activity_playtimeAreyousure.MessageHandler.sendEmptyMessage(0);

                            Intent intent = new Intent(Activity_tournaments.this, com.welritia.appsolitairemultiplayer.MainActivity.class);
                            startActivity(intent);
                            // The game screen fades in over this one, and this one then closes.
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            GameState.hasWon = true;
                            Logger.logInfo("Activity_tournaments", "_eve tournament getGCR");
                             finish();
                        }

                    }catch (Exception e){e.printStackTrace();}

                }
                // Returning false lets the Handler's own handleMessage run afterwards; a Handler
                // built only with a callback does nothing more there.
                return false;
            }
        });
    }

    public float toScaledHeight(int value) {
        // Multiplies before dividing so integer math keeps precision, then truncates: 22 on a
        // 2000-pixel-high display gives 44000/1280 = 34, returned as 34.0.
        final int displayHeight = getResources().getDisplayMetrics().heightPixels;
        return (value * displayHeight) / 1280;
    }

    // Position the slot frames at their grid coordinates and build
    // the TranslateAnimations that move each pair into the next round's slot.
    private void layoutSlots() {

        // Each anim_ frame is placed at the recorded screen position of the real frame it copies,
        // using the same cellGrid rows that the listeners filled.
        animFrameA1.setX(cellGrid[0][0]);
        animFrameA1.setY(cellGrid[0][1]);
        animFrameA2.setX(cellGrid[1][0]);
        animFrameA2.setY(cellGrid[1][1]);

        animFrameA.setX(cellGrid[2][0]);
        animFrameA.setY(cellGrid[2][1]);

        animFrameB.setX(cellGrid[5][0]);
        animFrameB.setY(cellGrid[5][1]);
        animFrameB1.setX(cellGrid[3][0]);
        animFrameB1.setY(cellGrid[3][1]);
        animFrameB2.setX(cellGrid[4][0]);
        animFrameB2.setY(cellGrid[4][1]);

        animFrameC.setX(cellGrid[8][0]);
        animFrameC.setY(cellGrid[8][1]);
        animFrameC1.setX(cellGrid[6][0]);
        animFrameC1.setY(cellGrid[6][1]);
        animFrameC2.setX(cellGrid[7][0]);
        animFrameC2.setY(cellGrid[7][1]);

        animFrameD.setX(cellGrid[11][0]);
        animFrameD.setY(cellGrid[11][1]);
        animFrameD1.setX(cellGrid[9][0]);
        animFrameD1.setY(cellGrid[9][1]);
        animFrameD2.setX(cellGrid[10][0]);
        animFrameD2.setY(cellGrid[10][1]);

        // Each slide moves a copy from its own row to the next-round row. With A1 at (100, 300)
        // and A at (220, 600), a1Slide moves it by (120, 300). The deltas are fixed here, so a
        // later layout change does not update them.
        a1Slide = new TranslateAnimation(0, cellGrid[2][0]-cellGrid[0][0], 0, cellGrid[2][1]-cellGrid[0][1]);
        a1Slide.setDuration(animationDuration);                                                                                                          // Animation time
        a1Slide.setRepeatCount(0);                                                                                                      // No repeats
        // fillAfter keeps the copy drawn at the end point, while its real position and touch area
        // stay where setX and setY put them.
        a1Slide.setFillAfter(true);

        a2Slide = new TranslateAnimation(0, cellGrid[2][0]-cellGrid[1][0], 0, cellGrid[2][1]-cellGrid[1][1]);
        a2Slide.setDuration(animationDuration);                                                                                                          // Animation time
        a2Slide.setRepeatCount(0);
        a2Slide.setFillAfter(true);

        b1Slide = new TranslateAnimation(0, cellGrid[5][0]-cellGrid[3][0], 0, cellGrid[5][1]-cellGrid[3][1]);
        b1Slide.setDuration(animationDuration);                                                                                                          // Animation time
        b1Slide.setRepeatCount(0);                                                                                                      // No repeats
        b1Slide.setFillAfter(true);

        b2Slide = new TranslateAnimation(0, cellGrid[5][0]-cellGrid[4][0], 0, cellGrid[5][1]-cellGrid[4][1]);
        b2Slide.setDuration(animationDuration);                                                                                                          // Animation time
        b2Slide.setRepeatCount(0);
        b2Slide.setFillAfter(true);

        c1Slide = new TranslateAnimation(0, cellGrid[8][0]-cellGrid[6][0], 0, cellGrid[8][1]-cellGrid[6][1]);
        c1Slide.setDuration(animationDuration);                                                                                                          // Animation time
        c1Slide.setRepeatCount(0);                                                                                                      // No repeats
        c1Slide.setFillAfter(true);

        c2Slide = new TranslateAnimation(0, cellGrid[8][0]-cellGrid[7][0], 0, cellGrid[8][1]-cellGrid[7][1]);
        c2Slide.setDuration(animationDuration);                                                                                                          // Animation time
        c2Slide.setRepeatCount(0);
        c2Slide.setFillAfter(true);

        d1Slide = new TranslateAnimation(0, cellGrid[11][0]-cellGrid[9][0], 0, cellGrid[11][1]-cellGrid[9][1]);
        d1Slide.setDuration(animationDuration);                                                                                                          // Animation time
        d1Slide.setRepeatCount(0);                                                                                                      // No repeats
        d1Slide.setFillAfter(true);

        d2Slide = new TranslateAnimation(0, cellGrid[11][0]-cellGrid[10][0], 0, cellGrid[11][1]-cellGrid[10][1]);
        d2Slide.setDuration(animationDuration);                                                                                                          // Animation time
        d2Slide.setRepeatCount(0);
        d2Slide.setFillAfter(true);

        // Next-round slides: A/B winners towards slot 12, C/D winners towards slot 13.
        a1Round3Slide = new TranslateAnimation(0, cellGrid[12][0]-cellGrid[2][0], 0, cellGrid[12][1]-cellGrid[2][1]);
        a1Round3Slide.setDuration(animationDuration);                                                                                                          // Animation time
        a1Round3Slide.setRepeatCount(0);                                                                                                      // No repeats
        a1Round3Slide.setFillAfter(true);

        b1Round3Slide = new TranslateAnimation(0, cellGrid[12][0]-cellGrid[5][0], 0, cellGrid[12][1]-cellGrid[5][1]);
        b1Round3Slide.setDuration(animationDuration);                                                                                                          // Animation time
        b1Round3Slide.setRepeatCount(0);                                                                                                      // No repeats
        b1Round3Slide.setFillAfter(true);

        c1Round3Slide = new TranslateAnimation(0, cellGrid[13][0]-cellGrid[8][0], 0, cellGrid[13][1]-cellGrid[8][1]);
        c1Round3Slide.setDuration(animationDuration);                                                                                                          // Animation time
        c1Round3Slide.setRepeatCount(0);                                                                                                      // No repeats
        c1Round3Slide.setFillAfter(true);

        d1Round3Slide = new TranslateAnimation(0, cellGrid[13][0]-cellGrid[11][0], 0, cellGrid[13][1]-cellGrid[11][1]);
        d1Round3Slide.setDuration(animationDuration);                                                                                                          // Animation time
        d1Round3Slide.setRepeatCount(0);                                                                                                      // No repeats
        d1Round3Slide.setFillAfter(true);


        // GCR sets hasWon when it opens the game. Here that flag makes the four round-2 slide
        // flags get set once, with inviteSent as the guard, and round 1 get redrawn. Without it,
        // the spinner dialog waits for the first TUD.
        if (GameState.hasWon) {
            backText.setVisibility(View.GONE);

                if (!GameState.inviteSent) {
                    GameState.inviteSent = true;

                        GameState.undoAvailable = true;
                        GameState.hintUsed = true;
                        GameState.drawFromStock = true;
                        GameState.autoPlay = true;
                }

            loadTournamentData(GameState.round1Json);
        } else {
            showProgressDialog();
        }

        // Redraws round 2 from the stored message, so the screen can be rebuilt without a new
        // TUD2.
        if (GameState.hasLost) {
            backText.setVisibility(View.GONE);
            hideProgressBars();
            // buddyListOpen guards the two round-3 slide flags the same way inviteSent guards the
            // round-2 ones.
            if (!GameState.buddyListOpen) {
                GameState.buddyListOpen = true;

                    GameState.timerRunning = true;
                    GameState.cardsDealt  = true;
            }
            // This redraw consumes the round-2 slide flags set above, so replaying round 2 also
            // plays its slides once.
            populateRound2(GameState.round2Json);
        }

        if (GameState.turnEnded) {
            // On the final screen the back view takes the sel_lobby background and a listener that
            // clears the handler, resets the game state, posts 10190 to home and closes. It stays
            // hidden until step 19 of the timeline.
            backText.setBackgroundResource(R.drawable.sel_lobby);
            backText.setVisibility(View.GONE);
            backText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.logInfo("Activity_tournaments", "Finish with open screen call....................!111111");

                    mainHandler = null;

                    GameState.reset();
                    home.postHomeMessage(10190);

                    finish();
                }
            });

            hideProgressBars();
            // Stars are shown only when UserSession.effectsEnabled is set, with
            // SPreferenceManager.starCount as the count.
            if(UserSession.effectsEnabled)
                showStars(true, SPreferenceManager.starCount);
            // #00FFFFFF has zero alpha, so the overlay's background becomes fully transparent.
            overlayLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));

            skyView.setVisibility(View.VISIBLE);
            Logger.logInfo("Activity_tournaments", "_tournament Start draw Image");
            // All three rounds are redrawn in order, so each later round grays out and builds on
            // the slots of the one before.
            loadTournamentData(GameState.round1Json);
            populateRound2(GameState.round2Json);
            populateRound3(GameState.round3Json);
            Logger.logInfo("Activity_tournaments", "_tournament End draw Image");

            try {

                // If resultJson lacks any of the four data.result keys, the catch leaves the
                // GameState totals as they were, and the timeline still starts.
                JSONObject rootJson = new JSONObject(UserSession.resultJson);
                JSONObject dataJson = rootJson.getJSONObject("data");

                int tPoints = dataJson.getJSONObject("result").getInt("tournament");
                int wTPoints = dataJson.getJSONObject("result").getInt("winTournament");
                int tCoins = dataJson.getJSONObject("result").getInt("coin");
                int wTCoins = dataJson.getJSONObject("result").getInt("winCoin");

                GameState.bonusEarned = tCoins;
                GameState.tickCount = wTCoins;
                GameState.levelIndex = wTPoints;
                GameState.score = tPoints;

            }catch (Exception e){e.printStackTrace();}


            // Started last, after every round has been drawn and the totals stored.
            startRoundAnimations();
        }
    }



    private void playTransition() {
        // Scales the final slot on the user's half of the bracket: frameAB with scaleAnim when
        // animating is false, or frameCD with the two-part scaleSet when the user was found in a C
        // or D group.
        FrameLayout firstFrame = frameAB;
        FrameLayout secondFrame = frameCD;
        if (! animating) {
            firstFrame.startAnimation(scaleAnim);
        } else {
            secondFrame.startAnimation(scaleSet);
        }
    }


/**
 * Shows a tournament bracket of 14 frames: A1 and A2 feed A, B1 and B2 feed B, A and B feed AB, C1
 * and C2 feed C, D1 and D2 feed D, C and D feed CD, and AB links to CD. Frame positions come from
 * layout listeners, then 25 connector images are placed between them.
 */

    // Counts finished layout passes of the bracket frames; connectors are drawn once all 14 are placed


    // On-screen positions (x, y) of the bracket frames, filled by the layout listeners



    ImageView frameImage1;
    ImageView frameImage2;

    ImageView animB;
    ImageView animC;







    /**
     * Binds round-2 slot A for populateRound2's A records. The second URL goes to the flag view,
     * and winnerIndicator decides the highlight.
     */
    public void showPlayers(String AurlAvatar,String BurlAvatar,boolean winnerIndicator , String name) {
        if(winnerIndicator) {
            highlightA.setBackgroundResource(R.drawable.userani);
            highlightA.setAnimation(pulseAnimation);
        }
        nameA.setText(name);
        nameA.setTypeface(null, Typeface.BOLD);
        nameA.setTypeface(boldTypeface);
        nameA.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(nameTextSize));
        nameA.setStroke(1.0F, Color.BLACK);
        ImageLoader.getInstance().displayImage(AurlAvatar, avatarA, displayOptions);
        ImageLoader.getInstance().displayImage(BurlAvatar, flagA, displayOptions);
    }



    private void registerLayoutListeners() {

        // getLocationOnScreen writes x into [0] and y into [1] of the row. The listeners stay
        // registered and re-read positions on every layout pass, but only the call that brings
        // animState to 14 draws.
        frameA1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                frameA1.getLocationOnScreen(cellGrid[0]);
                animState++;
                layoutConnectors();
            }
        });

        frameA2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { @Override public void onGlobalLayout() {
            frameA2.getLocationOnScreen(cellGrid[1]);
            animState++;
            layoutConnectors();
        } });
        frameA.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { @Override public void onGlobalLayout() {
            frameA.getLocationOnScreen(cellGrid[2]);
            animState++;
            layoutConnectors();
        } });

        frameB1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { @Override public void onGlobalLayout() {
            frameB1.getLocationOnScreen(cellGrid[3]);
            animState++;
            layoutConnectors();
        } });
        frameB2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { @Override public void onGlobalLayout() {
            frameB2.getLocationOnScreen(cellGrid[4]);
            animState++;
            layoutConnectors();
        } });
        frameB.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { @Override public void onGlobalLayout() {
            frameB.getLocationOnScreen(cellGrid[5]);
            animState++;
            layoutConnectors();
        } });


        frameC1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { @Override public void onGlobalLayout() {
            frameC1.getLocationOnScreen(cellGrid[6]);
            animState++;
            layoutConnectors();
        } });
        frameC2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { @Override public void onGlobalLayout() {
            frameC2.getLocationOnScreen(cellGrid[7]);
            animState++;
            layoutConnectors();
        } });
        frameC.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { @Override public void onGlobalLayout() {
            frameC.getLocationOnScreen(cellGrid[8]);
            animState++;
            layoutConnectors();
        } });


        frameD1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { @Override public void onGlobalLayout() {
            frameD1.getLocationOnScreen(cellGrid[9]);
            animState++;
            layoutConnectors();
        } });
        frameD2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { @Override public void onGlobalLayout() {
            frameD2.getLocationOnScreen(cellGrid[10]);
            animState++;
            layoutConnectors();
        } });
        frameD.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { @Override public void onGlobalLayout() {
            frameD.getLocationOnScreen(cellGrid[11]);
            animState++;
            layoutConnectors();
        } });


        // AB and CD fill rows 12 and 13, the targets of the round-3 slides.
        frameAB.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { @Override public void onGlobalLayout() {
            frameAB.getLocationOnScreen(cellGrid[12]);
            animState++;
            layoutConnectors();
        } });
        frameCD.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { @Override public void onGlobalLayout() {
            frameCD.getLocationOnScreen(cellGrid[13]);
            animState++;
            layoutConnectors();
        } });


    }

    /**
     * Color of every connector bar.
     */
    int lineColor = Color.YELLOW;


    private void layoutConnectors() {
        // Draws only on the call that makes animState exactly 14. Every frame's listener
        // increments the same counter, so this is the fourteenth callback in total, and later
        // callbacks push the count past 14.
        if(animState == 14) {
            // cellCoordinates keeps {left, top, right, bottom} for each bar in drawing order.
            // Later bars read earlier ones by index, so inserting a bar shifts every later index.
            ArrayList<int[]> cellCoordinates = new ArrayList<int[]>();
            int cellNumber = 0,remaining;
            int endX;
            int branchEndY;

            //vertical bars

            int startX = cellGrid[cellNumber][0] +  + frameA1.getWidth() * 85 / 100 / 2 +lineThickness/2;
            // Bar 0 starts at A1's 85% centre point. With A1 at (100, 300) and 180 px square, x =
            // 100 + 153/2 + 3 = 179 and y = 300 + 76 = 376.
            int startY = cellGrid[cellNumber][1] +  +  frameA1.getHeight() * 85 /100/ 2  ;
            int endY   = cellGrid[cellNumber][1] + frameA1.getHeight();
            remaining  = cellGrid[2][1]  - endY;
            // The bar ends halfway across the gap between A1's bottom edge and A's top: A1 ends at
            // 480 and A starts at 600, so remaining is 120 and endY = 540.
            endY  = cellGrid[2][1] - remaining/2;

            drawVerticalBar(startX, startY, startX, endY, lineColor, connectorLine0);
            cellCoordinates.add(new int[]{startX, startY, startX, endY});

            cellNumber++;
            startX = cellGrid[cellNumber][0] +  + frameA2.getWidth() * 85 / 100 / 2 +lineThickness/2 ;
            startY = cellGrid[cellNumber][1] +  + frameA2.getHeight() * 85 / 100 / 2  ;
            endY   = cellGrid[cellNumber][1] + frameA2.getHeight();
            remaining  = cellGrid[2][1]  - endY;
            endY  = cellGrid[2][1] - remaining/2;

            drawVerticalBar(startX, startY, startX, endY, lineColor, connectorLine1);
            cellCoordinates.add(new int[]{startX, startY, startX, endY});

            //horizontal bar
            startX = cellCoordinates.get(0)[2] ;
            // The horizontal bar joins the lower ends of bars 0 and 1, raised by one thickness:
            // from x 179 to A2's bar x at y = 540 - 6 = 534.
            startY = cellCoordinates.get(0)[3] - lineThickness;

            // endY and endX here hold A2's bar x and its lower end. drawHorizontalBar uses the
            // first as the right edge and ignores the second.
            endY = cellCoordinates.get(1)[2] ;
            endX = cellCoordinates.get(1)[3] - lineThickness;

            drawHorizontalBar(startX, startY, endY,endX, lineColor, connectorLine2);
            cellCoordinates.add(new int[]{startX, startY, endY,endX});

            //line in same direction
            startX = (cellCoordinates.get(2)[2] - cellCoordinates.get(2)[0]) / 2 +lineThickness/2;

            cellNumber++;
            // Bar 3 runs from the horizontal bar's top down to A's vertical middle, in A's
            // 85%-centre column: from 534 to 600 + 90 = 690 in the example.
            endX = cellGrid[2][0] +  + frameA.getWidth() * 85 / 100 / 2  ;
            startY = cellCoordinates.get(2)[1];
            endY = cellGrid[2][1] +    frameA.getHeight() / 2;

            drawVerticalBar(endX, startY, endX, endY, lineColor, connectorLine3);
            cellCoordinates.add(new int[]{endX, startY, endX, endY});
            /*
            ###########################################################
            ## Box B
            ###########################################################
             */
            cellNumber++;
            // The B block repeats the A steps with B1, B2 and B in rows 3, 4 and 5.
            startX = cellGrid[3][0] +  + frameB1.getWidth() * 85 / 100 / 2  +lineThickness/2;
            startY = cellGrid[3][1] +  + frameB1.getHeight() * 85 / 100 / 2  ;
            endY   = cellGrid[3][1] + frameB1.getHeight();
            remaining  = cellGrid[5][1]  - endY;
            endY  = cellGrid[5][1] - remaining/2;

            drawVerticalBar(startX, startY, startX, endY, lineColor, connectorLine4);
            cellCoordinates.add(new int[]{startX, startY, startX, endY});

            cellNumber++;
            startX = cellGrid[cellNumber][0] +  + frameB2.getWidth() * 85 / 100 / 2 + lineThickness/2 ;
            startY = cellGrid[cellNumber][1] +  + frameB2.getHeight() * 85 / 100 / 2  ;
            endY   = cellGrid[cellNumber][1] + frameB2.getHeight();
            remaining  = cellGrid[5][1]  - endY;
            endY  = cellGrid[5][1] - remaining/2;

            drawVerticalBar(startX, startY, startX, endY, lineColor, connectorLine5);
            cellCoordinates.add(new int[]{startX, startY, startX, endY});

            //horizontal bar
            startX = cellCoordinates.get(4)[2] ;
            // Joins the lower ends of bars 4 and 5, as for A.
            startY = cellCoordinates.get(4)[3] - lineThickness;

            endY = cellCoordinates.get(5)[2] ;
            endX = cellCoordinates.get(5)[3] - lineThickness;

            drawHorizontalBar(startX, startY, endY,endX, lineColor, connectorLine6);
            cellCoordinates.add(new int[]{startX, startY, endY,endX});

            //line in same direction
            startX = (cellCoordinates.get(6)[2] - cellCoordinates.get(6)[0]) / 2 +lineThickness/2;

            cellNumber++;
            // Bar 7 joins that horizontal bar to B's middle.
            endX = cellGrid[5][0] +  + frameB.getWidth() * 85 / 100 / 2  ;
            startY = cellCoordinates.get(6)[1];
            endY = cellGrid[5][1] +    frameB.getHeight() / 2;

            drawVerticalBar(endX, startY, endX, endY, lineColor, connectorLine7);
            cellCoordinates.add(new int[]{endX, startY, endX, endY});

            /*
            ###########################################################
            ## Box C
            ###########################################################
             */

            cellNumber++;
            // C is the reverse of A: C sits above C1 and C2. The gap midpoint lies between C's
            // bottom and C1's top, and each bar is stored top end first. For example, C at y=500
            // with height 80 ends at 580; C1 at y=700 leaves 120, so endY = 640.
            startX = cellGrid[6][0] +  + frameC1.getWidth() * 85 / 100 / 2  +lineThickness/2;
            // The C bars are passed with top and bottom reversed compared with A, so each one runs
            // from the gap midpoint down to C1's or C2's centre line.
            startY = cellGrid[6][1] +  + frameC1.getHeight() * 85 / 100 / 2  ;
            endY   = cellGrid[8][1] + frameC.getHeight();
            remaining  = cellGrid[6][1]  - endY;
            endY  = cellGrid[6][1] - remaining/2;

            drawVerticalBar(startX, endY, startX, startY, lineColor, connectorLine8);
            cellCoordinates.add(new int[]{startX, endY, startX, startY});

            cellNumber++;
            startX = cellGrid[cellNumber][0] +  + frameC2.getWidth() * 85 / 100 / 2 +lineThickness/2 ;
            startY = cellGrid[cellNumber][1] +  + frameC2.getHeight() * 85 / 100 / 2  ;
            endY   = cellGrid[8][1] + frameC.getHeight();
            remaining  = cellGrid[7][1]  - endY;
            endY  = cellGrid[7][1] - remaining/2;

            drawVerticalBar(startX, endY, startX, startY, lineColor, connectorLine9);
            cellCoordinates.add(new int[]{startX, endY, startX, startY});

            //horizontal bar
            startX = cellCoordinates.get(8)[0] ;
            // Joins the upper ends of bars 8 and 9 at the gap midpoint, since C sits above its
            // pair.
            startY = cellCoordinates.get(8)[1] ;

            endY = cellCoordinates.get(9)[0] ;
            endX = cellCoordinates.get(9)[1] ;

            drawHorizontalBar(startX, startY, endY,endX, lineColor, connectorLine10);
            cellCoordinates.add(new int[]{startX, startY, endY,endX});

            //line in same direction
            startX = (cellCoordinates.get(10)[2] - cellCoordinates.get(0)[0]) / 2 +lineThickness/2;

            cellNumber++;
            // Bar 11 runs from C's middle down to that horizontal bar. drawVerticalBar ignores its
            // third argument, so endX has no effect.
            branchEndY = cellCoordinates.get(10)[1];
            startY = cellGrid[8][1]  +  frameC.getHeight() / 2;

            endY = cellGrid[8][0] +   frameC.getWidth() * 85 / 100 / 2 +lineThickness;
            endX = cellGrid[8][0] +cellGrid[8][0] +    frameC.getWidth() * 85 / 100 / 2 +lineThickness+lineThickness;

            drawVerticalBar(endY, startY, endX, branchEndY, lineColor, connectorLine11);
            cellCoordinates.add(new int[]{endY, startY, endX, branchEndY});

            /*
            ###########################################################
            //Box D
            ###########################################################
             */
            cellNumber++;
            // The D block repeats the C steps with D1, D2 and D in rows 9, 10 and 11.
            startX = cellGrid[9][0] +  + frameD1.getWidth() * 85 / 100 / 2 +lineThickness/2 ;
            startY = cellGrid[9][1] +  + frameD1.getHeight() * 85 / 100 / 2  ;
            endY   = cellGrid[11][1]+ frameD.getHeight();
            remaining  = cellGrid[9][1]  - endY;
            endY  = cellGrid[9][1] - remaining/2;

            drawVerticalBar(startX, endY, startX, startY, lineColor, connectorLine12);
            cellCoordinates.add(new int[]{startX, endY, startX, startY});

            cellNumber++;
            startX = cellGrid[10][0] +  + frameD2.getWidth() * 85 / 100 / 2 +lineThickness/2 ;
            startY = cellGrid[10][1] +  + frameD2.getHeight() * 85 / 100 / 2  ;
            endY   = cellGrid[11][1] + frameD.getHeight();
            remaining  = cellGrid[10][1]  - endY;
            endY  = cellGrid[10][1] - remaining/2;

            drawVerticalBar(startX, endY, startX, startY, lineColor, connectorLine13);
            cellCoordinates.add(new int[]{startX, endY, startX, startY});

            //horizontal bar
            startX = cellCoordinates.get(12)[0] ;
            // Joins the upper ends of bars 12 and 13.
            startY = cellCoordinates.get(12)[1] ;

            endY = cellCoordinates.get(13)[0] ;
            endX = cellCoordinates.get(13)[1] ;

            drawHorizontalBar(startX, startY, endY,endX, lineColor, connectorLine14);
            cellCoordinates.add(new int[]{startX, startY, endY,endX});

            //line in same direction
            startX = (cellCoordinates.get(14)[2] - cellCoordinates.get(14)[0]) / 2 +lineThickness/2;

            cellNumber++;
            // Bar 15 runs from D's middle down to the horizontal bar above D1 and D2.
            branchEndY = cellCoordinates.get(14)[1];
            startY = cellGrid[11][1]  + frameD.getHeight() / 2;

            endY = cellGrid[11][0] + frameD.getWidth()  * 85 / 100 / 2 +lineThickness;
            endX = cellGrid[11][0] +cellGrid[11][0]+  frameD.getWidth()  * 85 / 100 / 2 +lineThickness+lineThickness;

            drawVerticalBar(endY, startY, endX, branchEndY, lineColor, connectorLine15);
            cellCoordinates.add(new int[]{endY, startY, endX, branchEndY});

            /*
            ###########################################################
            //Box AB
            ###########################################################
             */

            cellNumber++;
            // Row 12 is read again here; the AB listener has already stored the same frame's
            // position there.
            frameAB.getLocationOnScreen(cellGrid[cellNumber]);

            startX = cellGrid[2][0] + frameA.getWidth()  * 85 / 100 / 2 +lineThickness/2;
            // Bar 16 runs from A's centre line down to AB's, and the +lineThickness/2 terms keep
            // it in line with the other bars.
            startY = cellGrid[2][1] +  frameA.getHeight()  * 85 / 100 / 2 +lineThickness/2;
            endY = cellGrid[12][1] + frameAB.getHeight()  * 85 / 100 / 2 +lineThickness/2;

            drawVerticalBar(startX, startY, startX, endY, lineColor, connectorLine16);
            cellCoordinates.add(new int[]{startX, startY, startX, endY});

            startX = cellCoordinates.get(16)[0];
            // The expression reduces to bar 16's bottom minus one thickness, so this arm starts at
            // the foot of bar 16.
            startY = cellCoordinates.get(16)[1]-lineThickness+(cellCoordinates.get(16)[3]-cellCoordinates.get(16)[1]);
            // AB's column uses frameA's width. scaleLayouts gives every frame the same frameSize,
            // so the widths match.
            endY = cellGrid[12][0] + frameA.getWidth()  * 85 / 100 / 2 +lineThickness/2;

            drawHorizontalBar(startX, startY, endY,startY, lineColor, connectorLine17);
            cellCoordinates.add(new int[]{startX, startY, endY,startY});

            startX = cellGrid[5][0] + frameB.getWidth()  * 85 / 100 / 2 +lineThickness/2;
            // Bar 18 does the same for B, running from B's centre line down to AB's.
            startY = cellGrid[5][1] +  frameB.getHeight()  * 85 / 100 / 2 +lineThickness/2;
            endY = cellGrid[12][1] + frameAB.getHeight()  * 85 / 100 / 2 +lineThickness/2;

            drawVerticalBar(startX, startY, startX, endY, lineColor, connectorLine18);
            cellCoordinates.add(new int[]{startX, startY, startX, endY});

            startX = cellCoordinates.get(18)[0];
            // Adding bar 16's length to bar 18's top makes this arm meet bar 18's foot when A and
            // B sit on the same row.
            startY = cellCoordinates.get(18)[1]-lineThickness+(cellCoordinates.get(16)[3]-cellCoordinates.get(16)[1]);
            endY = cellGrid[12][0] + frameA.getWidth()  * 85 / 100 / 2 +lineThickness/2;

            // Here AB's column is the left edge and B's bar the right edge.
            drawHorizontalBar(endY, startY, startX,startY, lineColor, connectorLine19);
            cellCoordinates.add(new int[]{endY, startY, startX,startY});

            /*
            ###########################################################
            //Box CD
            ###########################################################
             */

            startX = cellGrid[8][0] + frameC.getWidth()  * 85 / 100 / 2 +lineThickness/2;
            // Bar 20 runs from CD's centre line down to C's, so its top comes from CD's row.
            startY = cellGrid[8][1] +  frameC.getHeight()  * 85 / 100 / 2 -lineThickness ;
            endY = cellGrid[13][1] + frameCD.getHeight()  * 85 / 100 / 2 +lineThickness/2;

            drawVerticalBar(startX, endY, startX, startY, lineColor, connectorLine20);
            cellCoordinates.add(new int[]{startX, endY, startX, startY});

            startX = cellCoordinates.get(20)[0];
            // Bar 21 runs along CD's centre line, from C's column to CD's column.
            startY = cellCoordinates.get(20)[1];
            endY = cellGrid[13][0] + frameC.getWidth()  * 85 / 100 / 2 +lineThickness/2;

            drawHorizontalBar(startX, startY, endY,startY, lineColor, connectorLine21);
            cellCoordinates.add(new int[]{startX, startY, endY,startY});

            startX = cellGrid[11][0] + frameD.getWidth()  * 85 / 100 / 2 +lineThickness/2;
            // Bar 22 does the same for D. Its starting height uses frameB, which has the same
            // frameSize.
            startY = cellGrid[11][1] +  frameB.getHeight()  * 85 / 100 / 2 +lineThickness/2;
            endY = cellGrid[13][1] + frameCD.getHeight()  * 85 / 100 / 2 +lineThickness/2;

            drawVerticalBar(startX, endY, startX, startY, lineColor, connectorLine22);
            cellCoordinates.add(new int[]{startX, endY, startX, startY});

            startX = cellCoordinates.get(22)[0];
            // Bar 23 joins CD's column to the top of bar 22.
            startY = cellCoordinates.get(22)[1];
            endY = cellGrid[13][0] + frameB.getWidth()  * 85 / 100 / 2 +lineThickness/2;

            drawHorizontalBar(endY, startY, startX,startY, lineColor, connectorLine23);
            cellCoordinates.add(new int[]{endY, startY, startX,startY});

            // final link between AB and CD
            startX = cellGrid[12][0] + frameAB.getWidth()  * 85 / 100 / 2 +lineThickness/2;
            // Bar 24 runs down AB's column from AB's middle to CD's. The x value passed third is
            // ignored by drawVerticalBar.
            startY = cellGrid[12][1] +  frameAB.getHeight()  * 85 / 100 / 2 ;
            endY = cellGrid[12][0] + frameCD.getWidth()  * 85 / 100 / 2 +lineThickness/2;
            endX = cellGrid[13][1] + frameCD.getHeight()  * 85 / 100 / 2  ;

            drawVerticalBar(startX, startY, endY, endX, lineColor, connectorLine24);
            cellCoordinates.add(new int[]{startX, startY, endY, endX});



            // The slides need every row of cellGrid, so they are built only here, once all
            // positions are known.
            layoutSlots();
        }
    }

    ProgressBar roundThreeProgressA;
    ProgressBar roundThreeProgressB;
	TranslateAnimation a1Slide1;
	TranslateAnimation a2Slide1;
	TranslateAnimation b1Slide1;
	boolean hide;
    ImageView iconImage;
    ImageView overlayImage;
    private ImageView frameImage;
    ProgressBar roundTwoProgressA;
    ImageView markerImage;
    ProgressBar roundTwoProgressB;
    ProgressBar roundTwoProgressC;

    public void startRoundAnimations() {

        // Pending popup data opens MessagePopup first; the timeline starts regardless.
        if(UserSession.pendingData.length()>0){
            SPreferenceManager.popupShown=true;
            Intent intent = new Intent(Activity_tournaments.this, MessagePopup.class);
            intent.putExtra("index", 14);
            intent.putExtra("DATA", UserSession.pendingData);
            startActivity(intent);
        }

        // The freemagic banner shows when either tier value is 3.
        if(SPreferenceManager.tournamentTier==3){
            banner.setVisibility(View.VISIBLE);
            freeMagicImage.setVisibility(View.VISIBLE);
        }else if(SPreferenceManager.altTournamentTier==3){
            banner.setVisibility(View.VISIBLE);
            freeMagicImage.setVisibility(View.VISIBLE);
        }else{
            banner.setVisibility(View.GONE);
            freeMagicImage.setVisibility(View.GONE);
        }

        Logger.logInfo("Activity_tournaments", "handle_animation: Current_info.upCountry "+ UserSession.upCountry);
        // A country unlock takes precedence over a state unlock, and only values longer than one
        // character count. The shown-flag set here picks the txtMapStatus wording at step 9.
        if(UserSession.upCountry.length()>1){
            SPreferenceManager.countryUnlockShown=true;

            try {
                JSONObject dataObj = new JSONObject(UserSession.upCountry);
                JSONObject cMbrObj= dataObj.getJSONObject("data");
                Intent it = new Intent(Activity_tournaments.this, CongUnlockCountry.class);
                // CongUnlockCountry gets new_cont and new_cf from the payload's data object.
                it.putExtra("country", cMbrObj.getString("new_cont"));
                it.putExtra("countryPP", cMbrObj.getString("new_cf"));
                startActivity(it);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }else if(UserSession.stateCountry.length()>1){
            SPreferenceManager.stateUnlockShown=true;

            try {
                JSONObject dataObj= new JSONObject(UserSession.stateCountry);
                JSONObject cMbrObj= dataObj.getJSONObject("data");
                Intent it = new Intent(Activity_tournaments.this, CongUnlockCountry.class);
                it.putExtra("country", cMbrObj.getString("new_cont"));
                it.putExtra("countryPP", cMbrObj.getString("new_cf"));
                startActivity(it);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        // Steps count down from 25, and the step numbers in these comments refer to this value.
        countdownSeconds = 25;
        // Desired countdown interval in milliseconds
        final long countdownInterval = 1000L; // 1 second
        // Create a Timer task
        countdownTimer2 = new Timer();
        // The task runs on the Timer's own thread, first after one second and then every second,
        // so step N fires about (25 - N) seconds after this call. For example, the entrance
        // animations at 23 come after two seconds. The posted runnable decrements and reads the
        // counter on the UI thread when it runs.
        countdownTimer2.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Update UI on the main thread
                runOnUiThread(new Runnable() {
                    @SuppressLint("SetTextI18n")
			@Override
                    public void run() {
                        // The counter keeps falling after step 9, so no later step matches, but
                        // the Timer keeps firing until countdownTimer2 is cancelled.
                        countdownSeconds--;
                        
                        // Step 23: the bracket rows run their tournament_t_d_animation, the
                        // connector bars disappear and the information block appears.
                        if(countdownSeconds==23){
                        	secondLine.startAnimation(tournamentAnim1);
                            nameA1.startAnimation(tournamentAnim2);
                            animNameB1.startAnimation(tournamentAnim2);
                            firstLine.startAnimation(tournamentAnim2);
                            thirdLine.startAnimation(tournamentAnim3);
                            sixthLine.startAnimation(tournamentAnim4);
                            // The user's half of the bracket decides which of the two lower rows
                            // animates, as in playTransition.
                            if(animating){
                                fifthLine.startAnimation(tournamentAnim5);
                            }else{
                                fourthLine.startAnimation(tournamentAnim5);
                            }
                            hideConnectorLines();
                            tournamentInfoLayout.setVisibility(View.VISIBLE);
                        }
                        
                        // Step 19: the tropy view and back view appear, the final slot scales, and
                        // the points show as "score + bonus", such as "40 + 10", while fading in
                        // and out.
                        if(countdownSeconds==19){
                            bottomLayout.setVisibility(View.VISIBLE);
                            backText.setVisibility(View.VISIBLE);
                            playTransition();
                            feeLabelText.setVisibility(View.VISIBLE);
                            entryFeeText.setVisibility(View.VISIBLE);
                            entryFeeText.setText(GameState.score + " + " + GameState.levelIndex);
                            entryFeeText.setAnimation(fadeInOutSet1);
                        }

                        if(countdownSeconds==17){
                            // Step 17: the same points show as their sum, "50" in the example
                            // above.
                            entryFeeText.setText(Integer.toString(GameState.score + GameState.levelIndex));
                        }

                        if(countdownSeconds==16){
                            coinsAddedLabel.setVisibility(View.VISIBLE);
                            coinAddedText.setVisibility(View.VISIBLE);
                            // Step 16: coins show as two grouped numbers, such as "1,200 + 300".
                            // Step 14 shows the sum, "1,500".
                            coinAddedText.setText(formatNumber(GameState.bonusEarned) + " + " + formatNumber(GameState.tickCount));
                            coinAddedText.setAnimation(fadeInOutSet2);

                        }

                        if(countdownSeconds==14){
                            coinAddedText.setText(formatNumber(GameState.bonusEarned + GameState.tickCount));
                            coinAddedText.setAnimation(fadeInOutSet2);
                        }

                        // Step 13: at tier 3, magic shows as winCount - 1 plus one, "4 + 1" for
                        // winCount 5, and step 11 shows "5". The alternate tier does the same but
                        // is reset to 0, so it applies once. For any other tier the counter jumps
                        // to 10, which skips steps 12 and 11.
                        if(countdownSeconds == 13){
                            if(SPreferenceManager.tournamentTier==3){
                                magicAddedLabel.setVisibility(View.VISIBLE);
                                magicAddedText.setVisibility(View.VISIBLE);
                                magicAddedText.setText((UserSession.winCount-1) + " + " + 1);
                                magicAddedText.setAnimation(fadeInOutSet2);
                            }else if(SPreferenceManager.altTournamentTier==3){
                                SPreferenceManager.altTournamentTier=0;
                                magicAddedLabel.setVisibility(View.VISIBLE);
                                magicAddedText.setVisibility(View.VISIBLE);
                                magicAddedText.setText((UserSession.winCount-1) + " + " + 1);
                                magicAddedText.setAnimation(fadeInOutSet2);
                            }else{
                                // The step-10 check below runs in this same tick, so bonusText
                                // appears at once after the jump.
                                countdownSeconds=10;
                            }
                        }

                        if(countdownSeconds == 11){
                            magicAddedText.setText(formatNumber(1 + (UserSession.winCount-1)));
                            magicAddedText.setAnimation(fadeInOutSet2);

                        }

                        // Step 10: the first bonus message line appears.
                        if(countdownSeconds == 10){
                            bonusText.setVisibility(View.VISIBLE);
                        }

                        // Step 9: with hasStar set, actionFrame gives way to the two action texts,
                        // and txtMapStatus is worded by which unlock screen opened. Tier 3 hides
                        // txtWin3Star. Without hasStar, only actionFrame shows.
                        if(countdownSeconds==9){
                            if(SPreferenceManager.hasStar){
                                actionFrame.setVisibility(View.GONE);
                                actionText1.setVisibility(View.VISIBLE);
                                actionText2.setVisibility(View.VISIBLE);
                                if (SPreferenceManager.countryUnlockShown) {
                                    actionText1.setText("Move To Next Country");
                                } else if (SPreferenceManager.stateUnlockShown) {
                                    actionText1.setText("Move To Next State");
                                } else {
                                    actionText1.setText("Move To Next City");
                                }
                                actionText2.setText("WIN 3 STAR");
                                if(SPreferenceManager.tournamentTier==3){
                                    actionText2.setVisibility(View.GONE);
                                }else{
                                    actionText2.setVisibility(View.VISIBLE);
                                }
                            }else{
                            	Logger.logInfo("Activity_tournaments", "Tournament Button Problem :::::type 1");
                                actionFrame.setVisibility(View.VISIBLE);
                                actionText1.setVisibility(View.GONE);
                                actionText2.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        }, countdownInterval, countdownInterval);
    }

	/**
	 * Binds the anim_ copy of slot C2. The highlight is only ever set, never cleared, so a slot
	 * rebound to another player keeps it. The second setTypeface call replaces the bold style from the first.
	 */
	public void bindPlayerSlotC(String avatarPath, String flagPath, boolean isMine, String name){
    	// Called by loadTournamentData for a C2 player outside the final screen, together with
    	// showSlot6 for the real slot.
    	if(isMine){
    		animHighlightC2.setBackgroundResource(R.drawable.userani);
    		animHighlightC2.setAnimation(pulseAnimation);
    	}
    	animNameC2.setText(name);
    	animNameC2.setTypeface(null, Typeface.BOLD);
    	animNameC2.setTypeface(boldTypeface);
    	animNameC2.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(nameTextSize));
    	animNameC2.setStroke(1.0f, Color.BLACK);
    	ImageLoader.getInstance().displayImage(avatarPath, animAvatarC2, displayOptions);
    	ImageLoader.getInstance().displayImage(flagPath, animFlagC2, displayOptions);
    }

    private String formatNumber(long number) {
        // Uses US grouping whatever the device locale, so 1500 becomes "1,500".
        return NumberFormat.getNumberInstance(Locale.US).format(number);
    }

    public void showStars(Boolean xBool, int stars) {
        Logger.logInfo("Activity_tournaments", "StarLogic:::::" + xBool + "--" + stars);

        // A count above three is clamped to 3, and a count of zero or below lights no star.
        if(stars>=3)stars=3;

        if (xBool) {
            strategyContainer.setVisibility(View.VISIBLE);

            for (int i = 0; i < 3; i++) {
                imageViewArray[i].setVisibility(View.VISIBLE);
            }

            // All three stars are reset to the dim images first, so a lower count after a higher
            // one leaves no star lit by mistake.
            imageViewArray[0].setBackgroundResource(R.drawable.bkgstar1);
            imageViewArray[1].setBackgroundResource(R.drawable.bkgstar2);
            imageViewArray[2].setBackgroundResource(R.drawable.bkgstar3);

            // For stars = 2, star1 and star2 get their lit images and star3 stays dim.
            for (int i = 0; i < stars; i++) {
                ImageView imageView = imageViewArray[i];
                imageView.setBackgroundResource(litStarDrawables[i]);
            }
        } else {
            strategyContainer.setVisibility(View.GONE);
        }
    }

	/**
	 * The body is empty, so the system back key does nothing here; leaving goes through the back
	 * view or the action texts.
	 */
	@Override
	public void onBackPressed(){
	}

	/**
	 * Binds the anim_ copy of slot C in the same steps as bindPlayerSlotC.
	 */
	public void bindPlayerSlotB(String avatarPath, String flagPath, boolean isMine, String name){
		// Called by populateRound2 for a C player outside the final screen, together with
		// showSlot4.
		if(isMine){
			animHighlightC.setBackgroundResource(R.drawable.userani);
    		animHighlightC.setAnimation(pulseAnimation);
    	}
		animNameC.setText(name);
		animNameC.setTypeface(null, Typeface.BOLD);
		animNameC.setTypeface(boldTypeface);
		animNameC.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(nameTextSize));
		animNameC.setStroke(1.0f, Color.BLACK);
    	ImageLoader.getInstance().displayImage(avatarPath, animAvatarC, displayOptions);
    	ImageLoader.getInstance().displayImage(flagPath, animFlagC, displayOptions);
    }

	/**
	 * Binds bracket slot AB in the same steps as bindPlayerSlotC.
	 */
	public void bindPlayerSlotA(String avatarPath, String flagPath, boolean isMine, String playerName){
    	// Called by populateRound3 for A and B players when no slide runs.
    	if(isMine){
		highlightAB.setBackgroundResource(R.drawable.userani);
		highlightAB.setAnimation(pulseAnimation);
    	}
    	
    	nameAB.setText(playerName);
    	nameAB.setTypeface(null, Typeface.BOLD);
    	nameAB.setTypeface(boldTypeface);
		nameAB.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(nameTextSize));
    	nameAB.setStroke(1.0f, Color.BLACK);
    	ImageLoader.getInstance().displayImage(avatarPath, avatarAB, displayOptions);
    	ImageLoader.getInstance().displayImage(flagPath, flagAB, displayOptions);
    }

    public void loadTournamentData(String result) {

        // The spinner dialog is dismissed first, even if the round check then fails.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        Logger.logInfo("Activity_tournaments", "_tournament setdata1");
        try {
            JSONObject mainObject = new JSONObject(result);
            JSONObject dataObject = mainObject.getJSONObject("data");

            // Only data.round == 1 is drawn.
            int nextRound = dataObject.getInt("round");

            if (nextRound == 1) {

                // data.group is an array of arrays of player records, each with group_name, pp,
                // countryFlag, un and userId.
                JSONArray groupArray = mainObject.getJSONObject("data").getJSONArray("group");
                for (int k = 0; k < groupArray.length(); k++) {
                    if (groupArray.getJSONArray(k).length() > -1) {
                        JSONArray groupNameArray = groupArray.getJSONArray(k);
                        for (int j = 0; j < groupNameArray.length(); j++) {
                            JSONObject playerRecord = groupNameArray.getJSONObject(j);
                            String groupName = playerRecord.getString("group_name");
                            String playerPicture = playerRecord.getString("pp");
                            String playerCountryFlag = playerRecord.getString("countryFlag");
                            String playerUsername = playerRecord.getString("un");
                            String playerUserId = playerRecord.getString("userId");

                            if (!playerPicture.startsWith("https")) {
                                playerPicture = AdManager.imageServerUrl + playerPicture;
                            }

                            playerCountryFlag = ServerConfig.baseUrl + playerCountryFlag;
                            boolean isOwnPlayer = playerUserId.equals(UserSession.userId);

                            // Each group shows its spinner and binds its real slot. Outside the
                            // final screen it also fills the slot's anim_ copy, which layoutSlots
                            // positions for the slides; for A1 these are bindPlayerSlotE and
                            // showSlot2Player.
                            if (groupName.equals("A1")) {
                                progressP1.setVisibility(View.VISIBLE);
                                if (GameState.turnEnded){
                                    bindPlayerSlotE(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                }else{
                                    showSlot2Player(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                    bindPlayerSlotE(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                }
                            }

                            // A2 uses bindPlayerSlotD and showSlot3Player.
                            if (groupName.equals("A2")) {
                                progressP2.setVisibility(View.VISIBLE);
                                if (GameState.turnEnded){
                                    bindPlayerSlotD(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                }else{
                                    showSlot3Player(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                    bindPlayerSlotD(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                }
                            }

                            // B1 uses showSlot3 and showSlot5Player.
                            if (groupName.equals("B1")) {
                                progressQ1.setVisibility(View.VISIBLE);
                                if (GameState.turnEnded){
                                    showSlot3(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                }else{
                                    showSlot5Player(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                    showSlot3(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                }
                            }

                            // B2 uses bindPlayerSlotF and showSlot6Player.
                            if (groupName.equals("B2")) {
                                progressQ2.setVisibility(View.VISIBLE);
                                if (GameState.turnEnded){
                                    bindPlayerSlotF(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                }else{
                                    showSlot6Player(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                    bindPlayerSlotF(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                }
                            }

                            // C1 uses showSlot5 and showSlot7Player; when it is the user's own
                            // slot, animating is set.
                            if (groupName.equals("C1")) {
                                progressR1.setVisibility(View.VISIBLE);
                                if (GameState.turnEnded){
                                    showSlot5(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                }else{
                                    showSlot7Player(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                    showSlot5(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                }
                            }

                            // C2 uses showSlot6 and bindPlayerSlotC.
                            if (groupName.equals("C2")) {
                                progressR2.setVisibility(View.VISIBLE);
                                if (GameState.turnEnded){
                                    showSlot6(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                }else{
                                    bindPlayerSlotC(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                    showSlot6(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                }
                            }

                            // D1 uses bindD1Player and bindAnimD1Player.
                            if (groupName.equals("D1")) {
                                progressS1.setVisibility(View.VISIBLE);
                                if (GameState.turnEnded){
                                    bindD1Player(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                }else{
                                    bindAnimD1Player(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                    bindD1Player(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                }
                            }

                            // D2 uses bindD2Player and showSlot1.
                            if (groupName.equals("D2")) {
                                progressS2.setVisibility(View.VISIBLE);
                                if (GameState.turnEnded){
                                    bindD2Player(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                }else{
                                    showSlot1(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                    bindD2Player(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A malformed record ends the loop at that record, and slots bound before it stay
            // bound.
            e.printStackTrace();
        }
    }

	/**
	 * Binds bracket slot A2 in the same steps as bindPlayerSlotC. The avatar is loaded with a listener.
	 */
	public void bindPlayerSlotD(String avatarPath, String flagPath, boolean isMine, String playerName){
    	// Called by loadTournamentData for the A2 player.
    	if(isMine){
		highlightA2.setBackgroundResource(R.drawable.userani);
		highlightA2.setAnimation(pulseAnimation);
    	}
		nameA2.setText(playerName);
    	nameA2.setTypeface(null, Typeface.BOLD);
    	nameA2.setTypeface(boldTypeface);
    	nameA2.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(nameTextSize));
    	nameA2.setStroke(1.0f, Color.BLACK);
    	// The listener's callbacks are all empty, so this load behaves like the plain displayImage
    	// calls elsewhere.
    	ImageLoader.getInstance().displayImage(avatarPath, avatarA2, displayOptions,new ImageLoadingListener(){

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
    	ImageLoader.getInstance().displayImage(flagPath, flagA2, displayOptions);
    }

	/**
	 * Binds bracket slot A1 in the same steps as bindPlayerSlotD.
	 */
	public void bindPlayerSlotE(String avatarPath, String flagPath, boolean isMine, String playerName){
    	// Called by loadTournamentData for the A1 player.
    	if(isMine){
		highlightA1.setBackgroundResource(R.drawable.userani);
		highlightA1.setAnimation(pulseAnimation);
    	}
		nameA1.setText(playerName);
    	nameA1.setTypeface(null, Typeface.BOLD);
    	nameA1.setTypeface(boldTypeface);
    	nameA1.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(nameTextSize));
    	nameA1.setStroke(1.0f, Color.BLACK);
    	ImageLoader.getInstance().displayImage(avatarPath, avatarA1, displayOptions,new ImageLoadingListener(){

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
    	ImageLoader.getInstance().displayImage(flagPath, flagA1, displayOptions);
    }

	/**
	 * Binds bracket slot B2 in the same steps as bindPlayerSlotD.
	 */
	public void bindPlayerSlotF(String avatarPath, String flagPath, boolean isMine, String playerName){
    	// Called by loadTournamentData for the B2 player.
    	if(isMine){
		highlightB2.setBackgroundResource(R.drawable.userani);
		highlightB2.setAnimation(pulseAnimation);
    	}
		nameB2.setText(playerName);
    	nameB2.setTypeface(null, Typeface.BOLD);
    	nameB2.setTypeface(boldTypeface);
    	nameB2.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(nameTextSize));
    	nameB2.setStroke(1.0f, Color.BLACK);
    	ImageLoader.getInstance().displayImage(avatarPath, avatarB2, displayOptions,new ImageLoadingListener(){

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
    	
    	ImageLoader.getInstance().displayImage(flagPath, flagB2, displayOptions);
    }
}
