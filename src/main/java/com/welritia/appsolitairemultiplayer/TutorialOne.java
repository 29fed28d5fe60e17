/*
 * Runs a three-page tutorial screen whose pages slide forward and back under the Next and Back
 * buttons. currentStep (1-based) tracks the visible page; navigate moves it, has fadePage show or
 * hide the back button, starts the slide, and relabels the next button. onClick reads that label
 * to decide between advancing, closing, or sending a tutorial request over the socket. The
 * animating flag, set by the outgoing page's animation listener, blocks Next and Back while a
 * slide runs, and onCreate must bind views in setupPages before bindTextViews styles them.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import utils.SoundManager;
import utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class TutorialOne extends Activity implements OnClickListener{

	private ImageView closeButton;
	private ImageView backButton;
	private TextView nextButton;
	private TextView noteOne;
	private TextView noteTwo;
	private TextView noteThree;
	private TextView messageOne;
	private TextView messageTwo;
	private TextView messageThree;
	
	Typeface typeface;

	private TextView ribbonText;
	/**
	 * 1-based index of the page on screen; it stays within 1..pageCount because navigate only
	 * steps inside those bounds.
	 */
	private int currentStep = 1;
	private int pageCount = 0;
	RelativeLayout outgoingContent;
	RelativeLayout incomingContent;
	/**
	 * True from the start to the end of the outgoing slide animation; onClick ignores Next and
	 * Back while it is set, so steps cannot pile up mid-slide.
	 */
	private boolean animating = false;

	private RelativeLayout[] contentPages;	
	private RelativeLayout contentPageOne;
	private RelativeLayout contentPageTwo;
	private RelativeLayout contentPageThree;

	private Animation nextAnim;
	private Animation previousAnim;
	private Animation nextSlideAnim;
	private Animation previousSlideAnim;	

	/**
	 * Read from the "flag" intent extra; it decides whether the last page is labelled PLAY or
	 * CLOSE.
	 */
	private boolean playOnFinish = false;

	/**
	 * Loaded once and reused for every slide, so each slide call replaces the listener on these
	 * shared Animation objects.
	 */
	private void loadAnimations(){
		nextAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_next);
		previousAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_previous);
		nextSlideAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_next_s);
		previousSlideAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_previous_f);
	}
	/**
	 * Takes 1-based page numbers: setVisiblePage(1, 2) shows contentPages[0] and hides
	 * contentPages[1].
	 */
	private void setVisiblePage(int currentPage, int nextPage) {
		contentPages[currentPage - 1].setVisibility(View.VISIBLE);
		contentPages[nextPage - 1].setVisibility(View.GONE);			
	}
	private void bindClickListeners() {
		closeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}
	private void bindTextViews(){
		noteOne=(TextView) findViewById(R.id.txtNote);
		

		noteTwo=(TextView) findViewById(R.id.txtNote2);
		

		messageOne=(TextView) findViewById(R.id.frmMessage1);		
		messageOne.setText(getString(R.string.play_against_your_friend_or_online_players_));

		messageTwo=(TextView) findViewById(R.id.frmMessage2);
		messageTwo.setText(getString(R.string.move_card_to_top_foundation_in_ascending_));

		noteThree=(TextView) findViewById(R.id.txtNote3);
		

		messageThree=(TextView) findViewById(R.id.frmMessage3);
		messageThree.setText(getString(R.string.movieng_one_card_to_foundation_earns_));


		ribbonText=(TextView)findViewById(R.id.txtImgRibbon);
		// Uses nextButton and typeface, so setupPages and the typeface load must already have run,
		// as onCreate arranges.
		applyTextStyles();	
	}

	private void applyTextStyles(){
		//Set Text Style for Header TextViews
		noteOne.setTypeface(typeface);
		// getDimension returns pixels, so the size is applied in COMPLEX_UNIT_PX and is not scaled
		// a second time.
		noteOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._30vk));
		
		noteTwo.setTypeface(typeface);
		noteTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)getResources().getDimension(R.dimen._30vk));
		
		noteThree.setTypeface(typeface);
		noteThree.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)getResources().getDimension(R.dimen._30vk));
		//Set Text Style for Message TextViews
		messageOne.setTypeface(typeface);
		messageOne.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)getResources().getDimension(R.dimen._20vk));
		
		messageTwo.setTypeface(typeface);
		messageTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)getResources().getDimension(R.dimen._20vk));
		
		messageThree.setTypeface(typeface);
		messageThree.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._20vk));
		
		nextButton.setTypeface(typeface);
		nextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)getResources().getDimension(R.dimen._28vk));
		
		ribbonText.setTypeface(typeface);
		ribbonText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)getResources().getDimension(R.dimen._28vk));
		
	}

	@Override
	public void onClick(View v) {
		
		SoundManager.playButton();
		switch(v.getId()) {
		case R.id.btnClose: 
			finish();
			break;

		// The label set by navigate decides the action, compared without regard to case.
		case R.id.btnNext: if(animating)return;
		String nxt = "NEXT";
		String cls="CLOSE";
		String play = "PLAY";
		// NEXT advances a page, CLOSE reuses the close branch through onClick(closeButton), and
		// PLAY sends the tutorial request and then finishes.
		if(nextButton.getText().toString().toLowerCase().equals(nxt.toLowerCase())) 
			navigate(true , false);
		else if(nextButton.getText().toString().toLowerCase().equals(cls.toLowerCase()))
			onClick(closeButton);
		else if(nextButton.getText().toString().toLowerCase().equals(play.toLowerCase())){
			
			try {
				// Sets the session flag first, then builds a request shaped like
				// {"en":"PRTutorial","data":{"id":userId}} and sends it as a "req" event.
				UserSession.nextIsTournament = true;
				JSONObject reqData = new JSONObject();
				reqData.put("id", UserSession.userId);
				JSONObject socketRequest = new JSONObject();
				socketRequest.put("data", reqData);
				socketRequest.put("en", "PRTutorial");
	
				JSONArray socketEventData = new JSONArray().put(socketRequest);
	
				SocketConnection.sendEvent("req", socketRequest);
				Logger.logInfo("TutorialOne", "PRTutorial"+socketRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Runs even if building or sending the request throws, since the catch only prints the
			// trace.
			finish();
		}
		break;
		
		case R.id.btnBack:
			
			if(animating) return;
			// navigate does nothing here when already on the first page, apart from resetting the
			// label.
			navigate(false , true);
		}	
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial1);
		// Loaded before bindTextViews, which applies it to every header, message and button text.
		typeface = Typeface.createFromAsset(getAssets(),"RobotoSlab-Bold.ttf");
		setupPages();
		SocketConnection.setActivity(this);
		bindTextViews();

		Bundle bundle = getIntent().getExtras();
		playOnFinish = bundle.getBoolean("flag");
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so the static field stops holding the callback, whose anonymous class refers to
		// this activity.
		closeHandler = null;

	}

	@Override
	protected void onResume() {

		super.onResume();
		
		SocketConnection.setActivity(this);
		
		// Recreated only when missing; its callback finishes the activity on any message and then
		// clears the field.
		if(closeHandler == null){
			closeHandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {

					finish();
					closeHandler = null;
					return false;
				}
			});
		}
	}

	private void setupPages() {
		closeButton = (ImageView) findViewById(R.id.btnClose);	
		nextButton = (TextView) findViewById(R.id.btnNext);
		nextButton.setText("NEXT");
		contentPageOne = (RelativeLayout) findViewById(R.id.frmContent1);
		contentPageTwo = (RelativeLayout) findViewById(R.id.frmContent2);
		contentPageThree = (RelativeLayout) findViewById(R.id.frmContent3);
		contentPages = new RelativeLayout[] { contentPageOne,contentPageTwo,contentPageThree};
		// Three pages, which bounds forward navigation in navigate.
		pageCount = contentPages.length;
		backButton = (ImageView) findViewById(R.id.btnBack);
		// Hidden on the first page; fadePage fades it in after the first forward step.
		backButton.setVisibility(View.GONE);
		loadAnimations();
		setVisiblePage(1 , 2);
		bindClickListeners();
	}

	/**
	 * Takes 0-based indices, unlike slideForward: from step 3 navigate calls slideBack(2, 1),
	 * sliding contentPages[2] out and contentPages[1] in.
	 */
	private void slideBack(int currentPageIndex, final int nextPageIndex) {

		outgoingContent = contentPages[currentPageIndex];		
		incomingContent = contentPages[nextPageIndex];

		outgoingContent.startAnimation(previousSlideAnim);

		incomingContent.setVisibility(View.VISIBLE);
		incomingContent.startAnimation(nextSlideAnim);


		// Keeps the outgoing page visible while it slides, then hides it and clears animating so
		// clicks are accepted again.
		previousSlideAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

				outgoingContent.setVisibility(View.VISIBLE);
				animating = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				outgoingContent.setVisibility(View.GONE);
				animating = false;

			}
		});	
	}

	/**
	 * Builds fresh 500 ms fades on each call. Only two cases act: leaving step 1 fades the back
	 * button in, and leaving step 2 backwards fades it out and sets it GONE when the fade ends;
	 * every other step leaves it as it is.
	 */
	private void fadePage(int index , boolean show) {

		Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeInAnimation.setInterpolator(new DecelerateInterpolator()); 
		fadeInAnimation.setDuration(500);

		Animation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
		fadeOutAnimation.setDuration(500);

		switch(index) {

		case 1: if(show) {
			backButton.setVisibility(View.VISIBLE);
			backButton.setAnimation(fadeInAnimation);
			backButton.startAnimation(fadeInAnimation);
		}
		break;
		case 2: if(!show) {
			backButton.setAnimation(fadeOutAnimation);
			fadeOutAnimation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					backButton.setVisibility(View.GONE);
				}
			});
			backButton.startAnimation(fadeOutAnimation);
		}

		}
	}


	/**
	 * Takes 1-based page numbers: from step 1, slideForward(1, 2) slides contentPages[0] out and
	 * contentPages[1] in.
	 */
	private void slideForward(int currentPageIndex, final int nextPageIndex) {


		outgoingContent = contentPages[currentPageIndex - 1];		
		incomingContent = contentPages[nextPageIndex - 1];

		outgoingContent.startAnimation(previousAnim);

		incomingContent.setVisibility(View.VISIBLE);
		incomingContent.startAnimation(nextAnim);



		previousAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

				outgoingContent.setVisibility(View.VISIBLE);
				animating = true;

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				outgoingContent.setVisibility(View.GONE);
				animating = false;

			}
		});

	}


	/**
	 * Forward needs 0 < currentStep < pageCount and back needs 1 < currentStep <= 3. Trace: at
	 * step 2 going back, fadePage(2, false) hides the back button, slideBack(1, 0) returns to the
	 * first page, and currentStep becomes 1.
	 */
	private void navigate(boolean next , boolean back) {

		if(currentStep < pageCount && currentStep >0 && next) {
			fadePage(currentStep , true);
			slideForward(currentStep , currentStep+1);
			currentStep++;
		} else if(currentStep > 1 && currentStep <= 3 && back ) {
			fadePage(currentStep , false);
			slideBack(currentStep -1, currentStep - 2);
			currentStep--;
		} 

		// Relabels after every call, even when no move happened: the last page shows PLAY if
		// playOnFinish is set and CLOSE otherwise, and any other page shows NEXT.
		if(currentStep == contentPages.length ) {
			if(playOnFinish)
				nextButton.setText("PLAY");
			else 
				nextButton.setText("CLOSE");
		}else 
			nextButton.setText("NEXT");
	}

	/**
	 * Static, so it can be reached without the activity instance; any message it handles finishes
	 * the activity.
	 */
	public static Handler closeHandler;
}
