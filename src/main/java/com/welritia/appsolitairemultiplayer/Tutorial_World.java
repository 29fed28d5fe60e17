/*
 * Runs a two-page tutorial screen. Page one plays a six-image slideshow once and then reveals the
 * NEXT button. NEXT slides to page two, where three stars pop in one after another before the
 * button returns as PLAY. PLAY sends two socket requests and finishes the activity 500 ms later.
 * Every size and text size is scaled from a 1280-pixel-high design against the real screen height.
 * The methods share the 1-based currentPage, the isAnimating guard and slideshowHandler, and
 * onCreate must run initViews before adjustLayout because adjustLayout reads the views that
 * initViews looks up.
 */
package com.welritia.appsolitairemultiplayer;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import utils.Logger;
import utils.SoundManager;

import org.json.JSONObject;

/**
 * One onClick method serves the close, next and back buttons, because initViews registers this
 * activity as their listener.
 */
public class Tutorial_World extends Activity implements OnClickListener {

	private RelativeLayout content1Layout,content2Layout;
	private  ImageView closeButton,frameImage,star1Image,star2Image,star3Image,backButton;
	private  TextView nextButton,noteText,note2Text,message1Text,message2Text,ribbonText;
	Typeface typeface;
	private Animation animNext, animPrevious,animNextS,animPreviousF;
	RelativeLayout currentPageView, nextPageView;
	private ProgressDialog progressDialog;

	/**
	 * pages[0] is the first content layout and pages[1] the second, so 1-based page n is pages[n -
	 * 1].
	 */
	private RelativeLayout pages[];
	/**
	 * Holds the 1-based page now shown, either 1 or 2; navigatePages is the only code that changes
	 * it.
	 */
	private int currentPage = 1;
	private int pageCount = 0;
	/**
	 * Slide animations set this true when they start and false when they end, and onClick ignores
	 * NEXT and BACK taps while it is true, so a page cannot start sliding again mid-slide.
	 */
	private boolean isAnimating = false;
	private LinearLayout starLayout ;
	/**
	 * Created in onResume only when null, so one live instance owns it; any message sent to it
	 * finishes the activity and clears the field, and onDestroy also clears it.
	 */
	public static Handler finishHandler;
	/**
	 * A null value means no slideshow is scheduled; finish() nulls it so the runnable stops
	 * reposting itself.
	 */
	Handler slideshowHandler;
	/**
	 * Index of the next image to show; after the last image it wraps back to 0.
	 */
	int imageIndex = 0;
	private int imagesList[] = {R.drawable.tut1,R.drawable.tut2,R.drawable.tut3,R.drawable.tut4,R.drawable.tut5,R.drawable.tut6};

	
	

	/**
	 * Shows the current image and reposts itself every 1000 ms until all six have been shown, so
	 * the slideshow runs once. Started 200 ms after resetSlideshow(1), it shows images at 200,
	 * 1200, 2200, 3200, 4200 and 5200 ms, then reveals NEXT instead of reposting.
	 */
	Runnable slideshowRunnable = new Runnable() {

		@Override
		public void run() {
			frameImage.setBackgroundResource(imagesList[imageIndex]);
			imageIndex++;
			if (imageIndex >= imagesList.length) {
				imageIndex = 0;
				nextButton.setVisibility(View.VISIBLE);
			} else {

				// finish() nulls the handler, so after the activity closes the runnable shows one
				// last image and stops.
				if (slideshowHandler != null) {
					slideshowHandler.postDelayed(this, 1000);
				}

			}
		}
	};

	/**
	 * Must run before adjustLayout, which sizes the star, frame and next-button views found here;
	 * it starts on page 1 with page 2 hidden.
	 */
	private void initViews() {
		star1Image = (ImageView) findViewById(R.id.ivStar1);
		star2Image = (ImageView) findViewById(R.id.ivStar2);
		star3Image = (ImageView) findViewById(R.id.ivStar3);
		starLayout = (LinearLayout) findViewById(R.id.llStar);
		frameImage = (ImageView) findViewById(R.id.framImage);
		closeButton = (ImageView) findViewById(R.id.btnClose);
		nextButton = (TextView) findViewById(R.id.btnNext);
		// The button text also serves as state: onClick reads it to choose between going forward
		// (NEXT) and starting (PLAY).
		nextButton.setText("NEXT");
		content1Layout = (RelativeLayout) findViewById(R.id.frmContent1);
		content2Layout = (RelativeLayout) findViewById(R.id.frmContent2);

		// The order of this array defines page numbering, and pageCount becomes 2.
		pages = new RelativeLayout[] { content1Layout, content2Layout };
		pageCount = pages.length;
		backButton = (ImageView) findViewById(R.id.btnBack);
		backButton.setVisibility(View.GONE);
		loadAnimations();
		showOnlyPage(1, 2);
		setClickListeners();
	}

	/**
	 * Loads the four animations once; each slide call attaches a fresh listener to the outgoing
	 * animation, replacing the previous one.
	 */
	private void loadAnimations() {
		animNext = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.anim_next);
		animPrevious = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.anim_previous);
		animNextS = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.anim_next_s);
		animPreviousF = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.anim_previous_f);
	}

	/**
	 * Sends {"data":{userIdKey:userId},"en":"W_T"} as a "req" event. A failure while building or
	 * sending is only printed, so the PLAY path still goes on to its delayed second request.
	 */
	private void sendTutorialRequest(){
		try{
	        JSONObject dataObj=new JSONObject();
			dataObj.put(ProfileKeys.userIdKey, UserSession.userId);
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("data", dataObj);
			jsonObj.put("en", "W_T");
			SocketConnection.sendEvent("req", jsonObj);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void setClickListeners() {
		closeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	/**
	 * Every size is the design pixel value times the screen height over 1280, and widths come from
	 * heights by the design aspect ratio. For example, on a 1920-pixel-high screen the tutorial
	 * frame becomes 700 * 1920 / 1280 = 1050 pixels square.
	 */
	private void adjustLayout() {
		double dWidth = getResources().getDisplayMetrics().widthPixels;
		double dHeight = getResources().getDisplayMetrics().heightPixels;
		double actualHeight = 1280;
		int framHeight = (int) (dHeight * 90 / actualHeight);
		int framWidth = (int) (framHeight * 264 / 90);
		View stgLayout = findViewById(R.id.frmTutorial);
		ViewGroup.LayoutParams params = stgLayout.getLayoutParams();
		params.height = (int) (dHeight * 700 / actualHeight);
		params.width = params.height;

		RelativeLayout infoContainer = (RelativeLayout) findViewById(R.id.tutorialcontainer);
		RelativeLayout.LayoutParams infoParam = (android.widget.RelativeLayout.LayoutParams) infoContainer
				.getLayoutParams();
		// On a 1280-high screen the container is 690 tall and 690 * 700 / 690 = 700 wide; the
		// ratio keeps that shape on other screens.
		int hght = (int) (dHeight * 690 / actualHeight);
		int wdt = (int) (hght * 700 / 690);
		infoParam.height = hght;
		infoParam.width = wdt;
		int topGap = (int) (dHeight * 10 / actualHeight);
		infoParam.topMargin = topGap;
		// Only the horizontal padding scales with screen width, against a 720-pixel design width;
		// the top and bottom padding scale with height.
		int left = (int) (dWidth * 20 / 720);
		int top = (int) (dHeight * 80 / 1280);
		int bottom = (int) (dHeight * 70 / 1280);
		infoContainer.setPadding(left, top, left, bottom);

		RelativeLayout infoCont1 = (RelativeLayout) findViewById(R.id.frmContent1);
		RelativeLayout.LayoutParams infoParam1 = (android.widget.RelativeLayout.LayoutParams) infoCont1
				.getLayoutParams();
		int hght1 = (int) (dHeight * 420 / actualHeight);
		int wdt1 = (int) (hght1 * 660 / 420);
		infoParam1.height = hght1;
		infoParam1.width = wdt1;

		noteText = (TextView) findViewById(R.id.txtNote);
		RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) noteText
				.getLayoutParams();
		int height1 = (int) (dHeight * 40 / actualHeight);
		int width1 = (int) (height1 * 660 / 40);
		param1.height = height1;
		param1.width = width1;
		// frame image
		RelativeLayout.LayoutParams paramim = (RelativeLayout.LayoutParams) frameImage
				.getLayoutParams();
		// For example, on a 1920-high screen the frame image is 750 tall and 750 * 716 / 500 =
		// 1074 wide.
		int imHeight = (int) (dHeight * 500 / 1280);
		int imWidth = (int) (imHeight * 716 / 500);
		paramim.width = imWidth;
		paramim.height = imHeight;
		paramim.topMargin = topGap;

		message1Text = (TextView) findViewById(R.id.frmMessage1);
		RelativeLayout.LayoutParams parammsg1 = (android.widget.RelativeLayout.LayoutParams) message1Text
				.getLayoutParams();
		int hghtmsg = (int) (dHeight * 80 / 1280);
		int wdtmsg = (int) (hghtmsg * 560 / 80);
		parammsg1.height = hghtmsg;
		parammsg1.width = wdtmsg;
		parammsg1.topMargin = topGap;
		message1Text.setText(getString(R.string.you_have_to_play_all_cities_to_unclock_));

		RelativeLayout infoCont2 = (RelativeLayout) findViewById(R.id.frmContent2);
		RelativeLayout.LayoutParams infoParam2 = (android.widget.RelativeLayout.LayoutParams) infoCont2
				.getLayoutParams();
		int hght2 = (int) (dHeight * 460 / actualHeight);
		int wdt2 = (int) (hght2 * 660 / 460);
		infoParam2.height = hght2;
		infoParam2.width = wdt2;
		note2Text = (TextView) findViewById(R.id.txtNote2);
		RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) note2Text
				.getLayoutParams();
		param2.height = height1;
		param2.width = width1;
		
		ImageView frmImage2 = (ImageView) findViewById(R.id.frmImage2);
		RelativeLayout.LayoutParams frmImage2Param = (RelativeLayout.LayoutParams) frmImage2
				.getLayoutParams();
		// wdth2 holds the scaled height and hght22 the width derived from it, so the image ends up
		// 345 design pixels tall and 520/345 times as wide. The negative top margin pulls it up by
		// 40 scaled pixels.
		int wdth2 = (int) (dHeight * 345 / 1280);
		int hght22 = (int) (wdth2 * 520 / 345);
		frmImage2Param.width = hght22;
		frmImage2Param.height = wdth2;
		frmImage2Param.topMargin = -(int) (dHeight * 40 / 1280);

		RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) starLayout
				.getLayoutParams();
		// The star row gets the same height as the image above, so the stars align with it.
		ll.height = wdth2;

		// The outer stars are 140 by 124 design pixels; the middle star below is larger, at 170 by
		// 151, and its bottom margin lifts it above the other two.
		int hght21 = (int) (dHeight * 140 / 1280);
		int wdt21 = (int) (hght21 * 124 / 140);
		LinearLayout.LayoutParams star1 = (LinearLayout.LayoutParams) star1Image
				.getLayoutParams();
		star1.width = wdt21;
		star1.height = hght21;

		LinearLayout.LayoutParams star3 = (LinearLayout.LayoutParams) star3Image
				.getLayoutParams();
		star3.width = wdt21;
		star3.height = hght21;

		int hght2b = (int) (dHeight * 170 / 1280);
		int wdt2b = (int) (hght2b * 151 / 170);
		LinearLayout.LayoutParams star2 = (LinearLayout.LayoutParams) star2Image
				.getLayoutParams();
		star2.width = wdt2b;
		star2.height = hght2b;
		star2.bottomMargin = (int) (dHeight * 60 / 1280);

		message2Text = (TextView) findViewById(R.id.frmMessage2);
		RelativeLayout.LayoutParams parammsg2 = (android.widget.RelativeLayout.LayoutParams) message2Text
				.getLayoutParams();
		parammsg2.height = hghtmsg;
		parammsg2.width = wdtmsg;
		parammsg2.topMargin = topGap;
		message2Text.setText(getString(R.string.earn_star_by_sending_all_cards_to_their_));

		RelativeLayout.LayoutParams nextParam = (android.widget.RelativeLayout.LayoutParams) nextButton
				.getLayoutParams();
		int nextImHeight = (int) (dHeight * 74 / 1280);
		int nextImWidth = (int) (nextImHeight * 207 / 74);
		nextParam.width = nextImWidth;
		nextParam.height = nextImHeight;
		nextParam.bottomMargin = topGap;
	
		ImageView backImage = (ImageView)findViewById(R.id.btnBack);
		RelativeLayout.LayoutParams backimParam  = (RelativeLayout.LayoutParams)backImage.getLayoutParams();
		// The back button is square, with each side equal to the scaled bottom padding of 70
		// design pixels.
		int backHeight = bottom;
		int backWidth = bottom;
		backimParam.height = backHeight;
		backimParam.width = backWidth;
		backimParam.leftMargin = (int)(dWidth * 30/720);
		
		
		ribbonText = (TextView) findViewById(R.id.txtImgRibbon);
		RelativeLayout.LayoutParams textParam = (android.widget.RelativeLayout.LayoutParams) ribbonText
				.getLayoutParams();
		int hghtrib = (int) (dHeight * 90 / actualHeight);
		int wdtrib = (int) (hghtrib * 536 / 90);
		textParam.height = hghtrib;
		textParam.width = wdtrib;
		
		int top1 = (int) (dHeight * 8 / 1280);
		ribbonText.setPadding(0, top1, 0, 0);
		
		
		ImageView btnClose = (ImageView)findViewById(R.id.btnClose);
		RelativeLayout.LayoutParams closeParam  = (RelativeLayout.LayoutParams)btnClose.getLayoutParams();
		int hghtclose = (int) (dHeight * 80/1280);
		// The close button is square, 80 design pixels on each side.
		int wdtclose = (int) (hghtclose);
		closeParam.height = hghtclose;
		closeParam.width = wdtclose;

		
		
		// apply typefaces
		applyTypefaces();
	}
	
	/**
	 * Needs the text views that adjustLayout has just looked up and the typeface loaded in
	 * onCreate. Sizes are set in raw pixels, so 30 design pixels become 45 px on a 1920-high
	 * screen.
	 */
	private void applyTypefaces() {
		noteText.setTypeface(typeface);
		noteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(30));
		
		note2Text.setTypeface(typeface);
		note2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(30));
		
		message1Text.setTypeface(typeface);
		message1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(20));
		
		message2Text.setTypeface(typeface);
		message2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(20));
		
		nextButton.setTypeface(typeface);
		nextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(28));
		
		ribbonText.setTypeface(typeface);
		ribbonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(28));
	}

	/**
	 * Calls super.finish first, then dismisses the dialog and removes the pending slideshow
	 * runnable. Nulling the handler keeps a runnable that is already running from reposting.
	 */
	@Override
	public void finish() {
		super.finish();
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (slideshowHandler != null) {
			slideshowHandler.removeCallbacks(slideshowRunnable);
			slideshowHandler = null;
		}
	}

	/**
	 * Every click plays the button sound first, even when it is then ignored during an animation.
	 */
	@Override
	public void onClick(View view) {
		SoundManager.playButton() ;
		int id = view.getId();
		switch (id) {
		case R.id.btnClose:
			finish();
			break;
		case R.id.btnNext:
			if (isAnimating) {
				return;
			}
			// Compares in lower case, so the branch depends only on the letters of the label.
			if (nextButton.getText().toString().toLowerCase().equals("NEXT".toLowerCase())) {
				// Stops the slideshow and resets the frame to the first image before leaving page
				// one.
				resetSlideshow(0);
				navigatePages(true, false);
			} else if (nextButton.getText().toString()
					.toLowerCase().equals("PLAY".toLowerCase())) {
				showProgressDialog();
				sendTutorialRequest();
				// Waits 500 ms after the W_T request before updating state, sending the second
				// request and finishing.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						try{
							SPreferenceManager.worldNew = false;
							UserSession.isWorldTour = true;
							// Both static fields are set to 1, matching the wt_c and wt_s values
							// sent below.
							Activity_WorldTour.worldTourCountry = Activity_WorldTour.worldTourStage = 1;
							JSONObject json = new JSONObject();
							json.put("id", UserSession.userId);
							json.put("world_new", 0);
							json.put("wt_c", 1);
							json.put("wt_s", 1);
							
							JSONObject jsonObj = new JSONObject();
							jsonObj.put("data", json);
							jsonObj.put("en", "TPR_world");
							SocketConnection.sendEvent("req", jsonObj);
							
						}catch(Exception e){
							e.printStackTrace();
						}
						finish();
					}
				}, 500);			
			}
			break;
		case R.id.btnBack:
			if (isAnimating) {
				return;
			}
			// animateStars(0) hides the stars and cancels any running star animators without
			// starting new ones, so leaving page two mid-animation stops the chain.
			animateStars(0);
			navigatePages(false, true);
			break;
		default:
			break;
		}
	}

	/**
	 * The typeface must be loaded before adjustLayout, which applies it, and the slideshow starts
	 * last, once the frame image is sized.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.world_tutorial);
		progressDialog = new ProgressDialog(this);
		typeface = Typeface.createFromAsset(getAssets(), "RobotoSlab-Bold.ttf");
		initViews();
		SocketConnection.setActivity(this);
		adjustLayout();
		Bundle b = getIntent().getExtras();
		// getIntent().getExtras() returns null when the intent carries no extras.
		boolean successful = b.getBoolean("flag");
		resetSlideshow(1);
	}

	/**
	 * Clearing the static handler stops later messages from reaching a callback that would call
	 * finish on this destroyed instance.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finishHandler = null;
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Registers this activity with SocketConnection again on each resume, and creates the finish
	 * handler only if none exists. Its callback finishes the activity, clears the field and
	 * returns false.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		SocketConnection.setActivity(this);
		if(finishHandler == null){
			finishHandler = new Handler(new Callback() {
				
				@Override
				public boolean handleMessage(Message arg0) {
					finish();
					finishHandler = null;
					return false;
				}
			});
		}
	}

	/**
	 * For any state, a slideshow that has already started is cancelled and the frame reset to the
	 * first image. State 1 then hides NEXT, resets the index and posts the first image after 200
	 * ms. Any other value only stops the slideshow.
	 */
	private void resetSlideshow(int state) {
		if (slideshowHandler != null) {
			slideshowHandler.removeCallbacks(slideshowRunnable);
			frameImage.setBackgroundResource(imagesList[0]);
		}
		if (state == 1) {
			nextButton.setVisibility(View.GONE);
			imageIndex = 0;
			// A new handler is made for each start; callbacks on the old one were removed above.
			slideshowHandler = new Handler();
			slideshowHandler.postDelayed(slideshowRunnable, 200);

		} else {
			if (slideshowHandler != null) {
				slideshowHandler.removeCallbacks(slideshowRunnable);
				frameImage.setBackgroundResource(imagesList[0]);
			}
		}
	}

	/**
	 * Resets all three stars to full scale, hides them, then cancels any star animators still
	 * running. Type 1 then chains three 800 ms pops, scale 0 to 1.2 to 1, from left to middle to
	 * right, and reveals NEXT after about 2400 ms.
	 */
	private void animateStars(int type) {
		star1Image.setScaleX(1);
		star1Image.setScaleY(1);
		star2Image.setScaleX(1);
		star2Image.setScaleY(1);
		star3Image.setScaleX(1);
		star3Image.setScaleY(1);
		// Hiding comes before cancelling because a cancelled ObjectAnimator also reports
		// onAnimationEnd; the visibility checks in the end callbacks then stop the chain from
		// starting the next star.
		star1Image.setVisibility(View.INVISIBLE);
		star2Image.setVisibility(View.INVISIBLE);
		star3Image.setVisibility(View.INVISIBLE);

		cancelStarAnimations();

		if (type == 1) {
			ObjectAnimator starAnimator1 = ObjectAnimator.ofPropertyValuesHolder(
					star1Image,
					PropertyValuesHolder.ofFloat("scaleX", 0, 1.2f,
							1),
					PropertyValuesHolder.ofFloat("scaleY", 0, 1.2f,
							1));
			starAnimator1.setDuration(800);
			starAnimator1.addListener(new AnimatorListener() {

				@Override
				public void onAnimationStart(Animator arg0) {
					// Storing the animator as the tag lets cancelStarAnimations find and cancel it
					// later.
					star1Image.setTag(starAnimator1);
					star1Image.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {
				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					// The star is invisible here only if animateStars reset it, so the chain stops
					// instead of going on.
					if (star1Image.getVisibility() != View.VISIBLE) {
						return;
					}
					ObjectAnimator starAnimator1 = ObjectAnimator.ofPropertyValuesHolder(
							star2Image,
							PropertyValuesHolder.ofFloat("scaleX", 0, 1.2f,
									1),
							PropertyValuesHolder.ofFloat("scaleY", 0, 1.2f,
									1));
					starAnimator1.setDuration(800);
					starAnimator1.addListener(new AnimatorListener() {

						@Override
						public void onAnimationStart(Animator arg0) {
							star2Image.setTag(starAnimator1);
							star2Image.setVisibility(View.VISIBLE);
						}

						@Override
						public void onAnimationRepeat(Animator arg0) {
						}

						@Override
						public void onAnimationEnd(Animator arg0) {
							if (star2Image.getVisibility() != View.VISIBLE) {
								return;
							}
					ObjectAnimator starAnimator1 = ObjectAnimator.ofPropertyValuesHolder(
								star3Image,
								PropertyValuesHolder.ofFloat("scaleX", 0, 1.2f,
										1),
								PropertyValuesHolder.ofFloat("scaleY", 0, 1.2f,
										1));
						starAnimator1.setDuration(800);
						starAnimator1.addListener(new AnimatorListener() {

							@Override
							public void onAnimationStart(Animator arg0) {
								star3Image.setTag(starAnimator1);
								star3Image.setVisibility(View.VISIBLE);
							}

							@Override
							public void onAnimationRepeat(Animator arg0) {
							}

							@Override
							public void onAnimationEnd(Animator arg0) {
								if (star3Image.getVisibility() != View.VISIBLE) {
									return;
								}
								// NEXT reappears, now labelled PLAY, only after the third star
								// finishes.
								nextButton.setVisibility(View.VISIBLE);	
							}

							@Override
							public void onAnimationCancel(Animator arg0) {

							}
						});
						starAnimator1.start();
						}

						@Override
						public void onAnimationCancel(Animator arg0) {

						}
					});
					starAnimator1.start();
				}

				@Override
				public void onAnimationCancel(Animator arg0) {

				}
			});
			starAnimator1.start();
		}

	}

	/**
	 * Scales a design pixel value by the screen height over 1280 and truncates it to an int before
	 * returning it as a float. For example, 28 on a 720-high screen gives 15.75, which becomes 15.
	 */
	public float scaleHeight(int imgHeight) {
		double height = getResources().getDisplayMetrics().heightPixels;
		int margin = (int) (height * imgHeight / 1280);
		return margin;
	}
	/**
	 * state is the page before the move. Going forward from page 1 hides NEXT, runs a 500 ms
	 * fade-in on the back button and then starts the star chain. Going back from page 2 fades the
	 * back button out over 500 ms, then restarts the slideshow and hides the button. Other
	 * combinations do nothing.
	 */
	private void fadeBackButton(int state, boolean isFade) {
		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(500);

		Animation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setDuration(500);

		if (state == 1 && isFade) {
			backButton.setVisibility(View.GONE);
			backButton.setAnimation(fadeIn);
			backButton.startAnimation(fadeIn);
			nextButton.setVisibility(View.GONE);
			fadeIn.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {

				}

				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					animateStars(1);
				}
			});
		} else if (state == 2 && isFade == false) {
			backButton.setAnimation(fadeOut);
			fadeOut.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {

				}

				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					resetSlideshow(1);
					backButton.setVisibility(View.GONE);
				}
			});

			backButton.startAnimation(fadeOut);
		}
	}
	/**
	 * Takes 1-based page numbers, unlike slideForward and slideBackward, which take array indices.
	 */
	private void showOnlyPage(int pageToShow, int pageToHide) {
		pages[(pageToShow - 1)].setVisibility(View.VISIBLE);
		pages[(pageToHide - 1)].setVisibility(View.GONE);
	}
	
	/**
	 * Takes 0-based indices. The old page plays animPrevious while the new page is made visible
	 * and plays animNext. currentPageView is shared with the listener, which hides the old page at
	 * the end; isAnimating keeps a second slide from replacing it mid-animation.
	 */
	private void slideForward(int pageToHide, int pageToShow) {
		currentPageView = pages[pageToHide];
		nextPageView = pages[pageToShow];

		currentPageView.startAnimation(animPrevious);

		nextPageView.setVisibility(View.VISIBLE);
		nextPageView.startAnimation(animNext);

		animPrevious.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				currentPageView.setVisibility(View.VISIBLE);
				isAnimating = true;

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				currentPageView.setVisibility(View.GONE);
				isAnimating = false;
			}
		});
	}
	
	/**
	 * Cancels whatever animator each star last stored in its tag; a star that has never been
	 * animated has a null tag and is skipped.
	 */
	private void cancelStarAnimations() {
		if (star1Image.getTag() != null) {
			ObjectAnimator starAnim = (ObjectAnimator) star1Image.getTag();
			if (starAnim != null) {
				starAnim.cancel();
			}
		}

		if (star2Image.getTag() != null) {
			ObjectAnimator starAnim = (ObjectAnimator) star2Image.getTag();
			if (starAnim != null) {
				starAnim.cancel();
			}
		}
		if (star3Image.getTag() != null) {
			ObjectAnimator starAnim = (ObjectAnimator) star3Image.getTag();
			if (starAnim != null) {
				starAnim.cancel();
			}
		}
	}
	
	/**
	 * Forward works only while currentPage is below pageCount: from page 1 it slides index 0 to
	 * index 1, and currentPage becomes 2. Backward works only from page 2: it slides index 1 to
	 * index 0, and currentPage becomes 1. A call that matches neither branch leaves the page
	 * unchanged but still resets the label.
	 */
	private void navigatePages(boolean isForward, boolean isBackword) {
		if ((currentPage) < pageCount && currentPage > 0
				&& isForward == true) {
			fadeBackButton(currentPage, true);
			slideForward(currentPage - 1, currentPage);
			currentPage++;
		} else if (currentPage > 1 && currentPage <= 2
				&& isBackword == true) {
			fadeBackButton(currentPage, false);
			slideBackward(currentPage - 1, currentPage - 2);
			currentPage--;
		}

		// The last page labels the button PLAY, and any other page labels it NEXT.
		if ((currentPage) == pages.length) {
			nextButton.setText("PLAY");
		} else {
			nextButton.setText("NEXT");
		}
	}

	/**
	 * Mirrors slideForward with the reverse pair of animations; the listener on animPreviousF
	 * hides the page being left and clears isAnimating.
	 */
	private void slideBackward(int pageToHide, int pageToShow) {
		currentPageView = pages[pageToHide];
		nextPageView = pages[pageToShow];

		currentPageView.startAnimation(animPreviousF);

		nextPageView.setVisibility(View.VISIBLE);
		nextPageView.startAnimation(animNextS);

		animPreviousF.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				currentPageView.setVisibility(View.VISIBLE);
				isAnimating = true;
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				currentPageView.setVisibility(View.GONE);
				isAnimating = false;
			}
		});
	}
	
	/**
	 * Creates the dialog again if it is null, then makes it indeterminate and not cancellable. It
	 * is shown only while the activity is not finishing, and any exception is logged instead of
	 * thrown.
	 */
	private void showProgressDialog() {
		try {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
			}
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			if (!(Tutorial_World.this).isFinishing()) {
				progressDialog.show();
			}
		} catch (Exception e) {
			Logger.logInfo("TutorialOne", "ShowProgressDialog == EXP == " + e);
			e.printStackTrace();
		}
	}
}
