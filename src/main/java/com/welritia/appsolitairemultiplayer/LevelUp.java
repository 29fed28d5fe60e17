/*
 * Shows a level-up dialog. onCreate inflates the layout, binds views, scales their sizes from the
 * screen size against a 720x1280 design, then reads the JSON "data" extra to fill the old and new
 * level names, level images, free-item note and player picture, and sends the new level name to
 * home.mainHandler. setTexts runs last, after the JSON block, whether or not parsing succeeded.
 * The share container sends a "req" event through SocketConnection and closes the dialog; guest
 * logins see it hidden.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class LevelUp extends Activity implements View.OnClickListener
{
	RelativeLayout mainContainer;
	RelativeLayout backgroundImageHolder;

	TextView noteText, note2Text;
	RelativeLayout levelProgressContainer;
	ImageView leftImage;
	LinearLayout noteContainer;
	FrameLayout backgroundFrame;
	ImageView userPicture;
	FrameLayout progressbarContainer;
	ProgressBar progressBar;
	TextView leftLevelText, levelPercentageText, rightLevelText;
	ImageView rightImage;
	ImageView closeButton;
	LinearLayout fbLoginContainer;
	ImageView facebookLogo;
	TextView fbText, shareNoteText, titleText, freeMagicText;
	/**
	 * Set to 0 in onCreate before it drives both the percentage text and the progress bar.
	 */
	int progressPercent;

	/**
	 * Runs at the end of onCreate, so these fixed texts are set even when the extra is missing or
	 * fails to parse. The share note substitutes 1000 for <c>.
	 */
	private void setTexts()
	{

		noteText.setText(getString(R.string.congratulation));
		fbText.setText(getString(R.string.SHARE_ON_FACEBOOK));
		shareNoteText.setText("Share and Earn <c> coins...".replace("<c>", "1000"));
		titleText.setText(getString(R.string.LEVEL_UP));
	}

	/**
	 * Must follow setContentView. For a login type of "GUEST", the share container and its note
	 * are made INVISIBLE, so they keep their layout space but cannot be seen.
	 */
	private void findViews()
	{
		mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
		backgroundImageHolder = (RelativeLayout) findViewById(R.id.backgroundImageHolder);
		noteText = (TextView) findViewById(R.id.txtNote);
		note2Text = (TextView) findViewById(R.id.txtNote2);

		levelProgressContainer = (RelativeLayout) findViewById(R.id.levelProgressContainer);
		LinearLayout leftImageContainer = (LinearLayout) findViewById(R.id.leftImageContainer);

		leftImage = (ImageView) findViewById(R.id.leftImage);
		leftLevelText = (TextView) findViewById(R.id.txtLeftLevel);

		noteContainer = (LinearLayout) findViewById(R.id.noteContainer);

		backgroundFrame = (FrameLayout) findViewById(R.id.backgroundFrame);
		userPicture = (ImageView) findViewById(R.id.imgUserDisplayPicture);

		progressbarContainer = (FrameLayout) findViewById(R.id.progressbar_cont);
		levelProgressContainer = (RelativeLayout) findViewById(R.id.levelProgressContainer);
		ImageView progressbar_bg = (ImageView) findViewById(R.id.progressbarbg);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		levelPercentageText = (TextView) findViewById(R.id.levelPercentage);
		LinearLayout imgLevelInner = (LinearLayout) findViewById(R.id.rightImageContainer);
		rightImage = (ImageView) findViewById(R.id.rightImage);
		rightLevelText = (TextView) findViewById(R.id.txtRightLevel);
		fbLoginContainer = (LinearLayout) findViewById(R.id.fbLoginPlayScreen);
		facebookLogo = (ImageView) findViewById(R.id.facebookLogo);
		fbText = (TextView) findViewById(R.id.fbText);
		shareNoteText = (TextView) findViewById(R.id.txtNoteShare);
		titleText = (TextView) findViewById(R.id.txtTitle);
		closeButton = (ImageView) findViewById(R.id.btnClose);
		freeMagicText = (TextView) findViewById(R.id.freemagicmessage);
		if (SPreferenceManager.getLoginType().equals("GUEST"))
		{
			fbLoginContainer.setVisibility(View.INVISIBLE);
			shareNoteText.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Routes clicks on the share container and the close image to onClick.
	 */
	private void setClickListeners()
	{
		fbLoginContainer.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	// Sizes are scaled from a 720x1280 design
	private void applyLayoutSizes()
	{
		int height = getResources().getDisplayMetrics().heightPixels;
		int widht = getResources().getDisplayMetrics().widthPixels;

		RelativeLayout.LayoutParams layoutParams1;
		LinearLayout.LayoutParams layoutParams;
		FrameLayout.LayoutParams framelayoutParams;

		// Each cast must match the parent layout type in level_up, or a ClassCastException is
		// thrown. The params are edited in place without setLayoutParams; this runs in onCreate
		// before the first layout pass reads them.
		ViewGroup.LayoutParams containerParams = mainContainer.getLayoutParams();
		// The container is a square sized from the height: 1920 px high gives 1920*700/1280 = 1050
		// px.
		containerParams.height = containerParams.width = height * 700 / 1280;

		layoutParams1 = (RelativeLayout.LayoutParams) backgroundImageHolder.getLayoutParams();
		layoutParams1.topMargin = height * 10 / 1280;

		layoutParams1 = (RelativeLayout.LayoutParams) noteText.getLayoutParams();
		// Text block widths and horizontal margins scale with screen width against 720, while
		// heights scale with screen height against 1280.
		layoutParams1.width = widht * 500 / 720;
		layoutParams1.topMargin = height * 90 / 1280;

		layoutParams1 = (RelativeLayout.LayoutParams) note2Text.getLayoutParams();
		layoutParams1.width = widht * 600 / 720;

		layoutParams1 = (RelativeLayout.LayoutParams) levelProgressContainer.getLayoutParams();
		layoutParams1.topMargin = height * 30 / 1280;

		layoutParams = (LinearLayout.LayoutParams) leftImage.getLayoutParams();
		// The level images are square: at a 1920 px height, 1920*160/1280 = 240 px.
		layoutParams.width = height * 160 / 1280;
		layoutParams.height = height * 160 / 1280;

		layoutParams1 = (RelativeLayout.LayoutParams) noteContainer.getLayoutParams();
		layoutParams1.height = height * 190 / 1280;

		layoutParams = (LinearLayout.LayoutParams) backgroundFrame.getLayoutParams();
		layoutParams.height = height * 110 / 1280;
		// Keeps a 100:110 width-to-height ratio: at 1920 px the frame is 165 px high and 150 px
		// wide.
		layoutParams.width = (int) ((((float) layoutParams.height * 100f) / 110f));

		framelayoutParams = (FrameLayout.LayoutParams) userPicture.getLayoutParams();
		framelayoutParams.height = framelayoutParams.width = height * 96 / 1280;
		framelayoutParams.topMargin = framelayoutParams.bottomMargin = framelayoutParams.leftMargin = framelayoutParams.rightMargin = height * 2 / 1280;

		layoutParams = (LinearLayout.LayoutParams) progressbarContainer.getLayoutParams();
		layoutParams.height = height * 34 / 1280;
		// Keeps the 250:34 bar proportions: at 1920 px the container is 51 px high and 375 px
		// wide.
		layoutParams.width = (int) ((((float) layoutParams.height * 250f) / 34f));
		layoutParams.leftMargin = layoutParams.rightMargin = widht * 10 / 720;

		// The bottom padding is 1/34 of the bar container height: 51 * 1 / 34 gives 1 px.
		progressBar.setPadding(0, 0, 0, layoutParams.height * 1 / 34);

		layoutParams = (LinearLayout.LayoutParams) rightImage.getLayoutParams();
		layoutParams.width = height * 160 / 1280;
		layoutParams.height = height * 160 / 1280;

		layoutParams1 = (RelativeLayout.LayoutParams) fbLoginContainer.getLayoutParams();
		layoutParams1.height = height * 117 / 1280;
		// The width follows the 437:117 ratio of the height: at 1920 px the height is 175 px and
		// the width is 175*437/117 = 653 px.
		layoutParams1.width = layoutParams1.height * 437 / 117;
		layoutParams1.bottomMargin = height * 100 / 1280;

		layoutParams = (LinearLayout.LayoutParams) facebookLogo.getLayoutParams();
		layoutParams.height = height * 58 / 1280;
		layoutParams.width = layoutParams.height * 57 / 58;
		layoutParams.bottomMargin = height * 6 / 1280;
		layoutParams.leftMargin = widht * 24 / 720;

		layoutParams = (LinearLayout.LayoutParams) fbText.getLayoutParams();
		layoutParams.height = height * 104 / 1280;
		layoutParams.leftMargin = widht * 6 / 720;

		layoutParams1 = (RelativeLayout.LayoutParams) shareNoteText.getLayoutParams();
		layoutParams1.bottomMargin = height * 60 / 1280;

		layoutParams1 = (RelativeLayout.LayoutParams) freeMagicText.getLayoutParams();
		layoutParams1.bottomMargin = height * 220 / 1280;

		layoutParams1 = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
		layoutParams1.height = height * 81 / 1280;
		layoutParams1.width = layoutParams1.height * 479 / 81;
		titleText.setPadding(0, height * 8 / 1280, 0, 0);

		layoutParams1 = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
		// At 1920 px the height is 102 px and the width is 102*67/68 = 100 px after truncation.
		layoutParams1.width = (height * 68 / 1280) * 67 / 68;
		layoutParams1.height = height * 68 / 1280;

		// Sizes are in raw pixels (COMPLEX_UNIT_PX): 28/1280 of the height, so 42 px at 1920, with
		// the percentage text at 22/1280, or 33 px.
		int textSize = height * 28 / 1280;

		titleText.setTypeface(Login.robotoTypeface);
		noteText.setTypeface(Login.robotoTypeface);
		note2Text.setTypeface(Login.robotoTypeface);
		leftLevelText.setTypeface(Login.robotoTypeface);
		levelPercentageText.setTypeface(Login.robotoTypeface);
		rightLevelText.setTypeface(Login.robotoTypeface);
		fbText.setTypeface(Login.robotoTypeface);
		shareNoteText.setTypeface(Login.robotoTypeface);
		freeMagicText.setTypeface(Login.robotoTypeface);

		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		noteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		note2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		leftLevelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		levelPercentageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 22 / 1280);
		rightLevelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		fbText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		shareNoteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		freeMagicText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

	}

	@Override
	public void onClick(View v)
	{
		// Close only finishes. The share container sends a "req" event whose body has "en" "LUSP"
		// and an empty "data" object, then finishes; if building the JSON fails, the error is
		// printed and the dialog stays open.
		switch (v.getId())
		{
			case R.id.btnClose:
				finish();

			break;

			case R.id.fbLoginPlayScreen:
			try
			{
				JSONObject msg = new JSONObject();
				JSONObject json = new JSONObject();
				json.put("data", msg);
				json.put("en", "LUSP");

				SocketConnection.sendEvent("req", json);
				finish();

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			break;

			default:

				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.level_up);
		findViews();
		setClickListeners();
		applyLayoutSizes();
		setClickListeners();
		SocketConnection.setActivity(this);
		if (getIntent().getExtras() != null)
		{
			if (getIntent().hasExtra("data"))
			{

				try
				{

					// Expects a nested "data" object with cLevel, clImage, nLevel, oLevel, nlImage
					// and cLevelNumber. The first missing key ends this block with a logged stack
					// trace, and the home notification is not sent.
					JSONObject jsonObject = new JSONObject(getIntent().getExtras().getString("data"));
					jsonObject = jsonObject.getJSONObject("data");
					String cLevel = jsonObject.getString("cLevel");
					// Both level image values are paths appended to ServerConfig.baseUrl.
					String clImage = ServerConfig.baseUrl + jsonObject.getString("clImage");
					String leftLevel = jsonObject.getString("nLevel");
					String oldLevel =jsonObject.getString("oLevel");
					String rightImage = ServerConfig.baseUrl + jsonObject.getString("nlImage");

					progressPercent=0;
					
					// Example: oLevel "Bronze" and cLevel "Silver" give "Your level is upgraded
					// from Bronze to Silver."
					String note2 = "Your level is upgraded from <old_level> to <new_level>.".replace("<old_level>",oldLevel ).replace("<new_level>",cLevel);
					note2Text.setText(note2);

					// The integer cLevelNumber replaces <m> in the string resource, so 3 gives
					// that text with 3 in place of <m>.
					freeMagicText.setText(getString(R.string.you_get_m_magic_free).replace("<m>", jsonObject.getInt("cLevelNumber") + ""));
					leftLevelText.setText(cLevel);
					// The left label shows cLevel, while the right label shows the nLevel value
					// held in leftLevel.
					rightLevelText.setText(leftLevel);

					// These options are used only for the player picture: memory and disc caching,
					// exact scaling, EXIF orientation, and corners rounded with a radius of 7.
					com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
					builder.cacheInMemory(true);
					builder.cacheOnDisc(true);
					builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
					builder.considerExifParams(true);
					builder.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(7));
					com.nostra13.universalimageloader.core.DisplayImageOptions options = builder.build();

					// Any URL containing "https" anywhere is loaded as-is; any other value is
					// treated as a path on AdManager.imageServerUrl.
					if (UserSession.pictureUrl.contains("https"))
						com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(UserSession.pictureUrl, userPicture, options);
					else
						com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(AdManager.imageServerUrl + UserSession.pictureUrl, userPicture, options);

					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(clImage, leftImage);
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(rightImage, this.rightImage);

					levelPercentageText.setText(progressPercent + "%");
					progressBar.setProgress(progressPercent);
					
					// Carries what 1175 with the cLevel string as obj, and is sent only when
					// home.mainHandler is not null. Any earlier exception in this block skips the
					// send.
					Message message = new Message();
					message.what=1175;
					message.obj=cLevel;
					if(home.mainHandler!=null)
					home.mainHandler.sendMessage(message);

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		}

		// Runs after the data block, so noteText ends up with the congratulation string in every
		// case.
		setTexts();
	}

}
