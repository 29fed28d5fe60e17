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

/**
 * Tournament screen activity that also acts as a View.OnClickListener, so views can use the
 * activity itself as their click listener.
 */
public class Activity_tournaments extends Activity implements View.OnClickListener {

	/**
	 * Static, so it outlives any single instance of this activity. Anything it posts can run after
	 * this instance is finishing.
	 */
	public static Handler mainHandler;
	/**
	 * Static and mutable, so every instance of this activity shares these 15 rows and any change
	 * to them persists.
	 */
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
	ImageView[] imageViewArray;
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
	/**
	 * java.util.Timer runs tasks on its own background thread. View updates from its tasks must be
	 * posted to the UI thread, and the timer keeps running until cancelled.
	 */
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
	/**
	 * Null until assigned.
	 */
	ProgressDialog progressDialog;
	/**
	 * Independent of countdownTimer. Each has its own thread and must be cancelled separately.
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
	protected int animState = 0;
	long lastClickTime = 0L;
	int tickCount = 0;
	int seconds = 0;
	int countdownSeconds = 0;
	int nameTextSize = 20;
	boolean isActive = false;
	int counter = 0;
	/**
	 * Boxed Long, so == compares references rather than values. Compare with equals or unbox
	 * first.
	 */
	Long delayMillis = 500L;
	/**
	 * As an ARGB int, -256 is 0xFFFFFF00: alpha FF, red FF, green FF, blue 00, which is opaque
	 * yellow.
	 */
	int highlightColor = -256;
	/**
	 * Stays null until a SkyView is created. Check for null before using it.
	 */
	SkyView skyView = null;
	/**
	 * Exactly three drawables, so valid indexes are 0 to 2.
	 */
	int[] litStarDrawables = new int[] { R.drawable.bkgstar1s, R.drawable.bkgstar2s, R.drawable.bkgstar3s };
	private int starLimit = 6;

	/**
	 * Requires progressDialog to be assigned first, or this throws NullPointerException. It is
	 * non-cancelable, so the back key will not close it and code must dismiss it.
	 */
	private void showProgressDialog() {
		progressDialog.setMessage("Please wait...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		// Showing a dialog after the activity has started finishing can fail because its window is
		// being torn down, so the call is skipped then.
		if(!isFinishing())
		progressDialog.show();
		
	}

	
	}
