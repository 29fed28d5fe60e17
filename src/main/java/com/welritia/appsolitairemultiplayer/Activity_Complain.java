/*
 * Lets the player report another user. onCreate reads the target's oid, name and picture from the
 * intent extras, shows the name and a rounded picture, and scales the layout to the screen.
 * Pressing the complain button checks that a reason is selected and that the trimmed message isn't
 * empty. It then sends a COMPLAINT event over the socket with the reason's label and closes the
 * screen. A failed check shows a dialog and keeps the screen open.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONObject;

public class Activity_Complain extends Activity implements View.OnClickListener{

	ImageView closeButton, userProfileView;
	TextView complainButton, userNameView;
	TextView titleView;

	DisplayImageOptions options;

	/**
	 * Starts empty and is replaced by the oid extra in onCreate; it is sent as "oid" in the
	 * complaint.
	 */
	String userId = "";
	String userName, pictureUrl;
	RadioGroup radioGroup;
	RadioButton selectedRadio;
	EditText messageEdit;






	/**
	 * Uses a 720 by 1280 reference: widths scale by screen width/720 and heights by screen
	 * height/1280, truncated by integer division.
	 */
	private void layoutViews() {

		int screen_width = getResources().getDisplayMetrics().widthPixels;
		int screen_height = getResources().getDisplayMetrics().heightPixels;


		FrameLayout.LayoutParams mainContainerParams = (FrameLayout.LayoutParams)findViewById(R.id.mainContainer).getLayoutParams();
		// Equal to the full screen width, since 720/720 is 1.
		mainContainerParams.width = (screen_width * 720)/720;
		mainContainerParams.height = (screen_height * 700)/1280;

		ViewGroup.LayoutParams rp1 = findViewById(R.id.radioCheating).getLayoutParams();
		// All four reason radios share this height; on a 1920-pixel-high screen it is 66 pixels.
		rp1.height = (screen_height * 44)/1280;

		findViewById(R.id.radioAbusing).getLayoutParams().height = rp1.height;

		findViewById(R.id.radioIpp).getLayoutParams().height = rp1.height;

		findViewById(R.id.radioOther).getLayoutParams().height = rp1.height;



		FrameLayout.LayoutParams closeButtonParams = (FrameLayout.LayoutParams)findViewById(R.id.backgroundImageHolder).getLayoutParams();
		closeButtonParams.topMargin = (screen_height * 10)/1280;

		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)findViewById(R.id.userDetailsContainer).getLayoutParams();
		p.topMargin = (screen_height * 120)/1280;
		p.bottomMargin = (screen_height * 10)/1280;

		p = (LinearLayout.LayoutParams)findViewById(R.id.userPictureContainer).getLayoutParams();
		p.rightMargin = (screen_width * 20)/1280;

		p = (LinearLayout.LayoutParams)findViewById(R.id.UserProfileBG).getLayoutParams();
		p.width = (screen_height * 145)/1280;
		p.height = p.width;

		RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams)userProfileView.getLayoutParams();
		rp.width = (screen_height * 120)/1280;
		rp.height = rp.width;

		p = (LinearLayout.LayoutParams)findViewById(R.id.messageContainer).getLayoutParams();
		p.topMargin = (screen_height * 20)/1280;


		rp = (RelativeLayout.LayoutParams)messageEdit.getLayoutParams();
		// Keeps a 480:150 ratio based on the height: a 1920-pixel-high screen gives a height of
		// 225 and a width of 720.
		rp.width =  (((screen_height * 150)/1280) * 480)/150;
		rp.height =  (screen_height * 150)/1280;
		rp.leftMargin = (screen_width * 10)/720;

		// The horizontal padding reuses the left margin, so the text inset scales with the screen
		// width.
		messageEdit.setPadding(rp.leftMargin, (screen_height * 10)/1280, rp.leftMargin, (screen_height * 10)/1280);



		rp = (RelativeLayout.LayoutParams)complainButton.getLayoutParams();
		// Keeps a 176:60 ratio: a 1920-pixel-high screen gives a button 90 high and 264 wide.
		rp.width = (((screen_height * 60)/1280) * 176)/60;
		rp.height = (screen_height * 60)/1280;

		FrameLayout.LayoutParams fp = (FrameLayout.LayoutParams)titleView.getLayoutParams();
		fp.width = (((screen_height * 81)/1280)* 479)/81;
		fp.height = (screen_height * 81)/1280;

		titleView.setPadding(0, (screen_height * 8)/1280, 0, 0);

		fp = (FrameLayout.LayoutParams)closeButton.getLayoutParams();
		fp.width = (screen_height * 81)/1280;
		fp.height = fp.width;
		fp.topMargin = (screen_height * 10)/1280;


		titleView.setText(this.getString(R.string.report_user));
		titleView.setTypeface(Login.robotoTypeface);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,	scaleHeight(30));

	}

	/**
	 * The arithmetic is done in int before the float return, so fractions are dropped: a height of
	 * 1920 with 30 gives 45, and a height of 800 with 30 gives 18.
	 */
	public float scaleHeight(int valueInHeight)
	{
		int height = getResources().getDisplayMetrics().heightPixels; 
		return ((height * valueInHeight)/1280);
	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_close:

			finish();

			break;
		case R.id.btncomplain:

			// If no radio is checked, the id is -1 and this is null, so a dialog asks for a reason.
			selectedRadio = (RadioButton)findViewById(radioGroup.getCheckedRadioButtonId());
			if(selectedRadio == null)
			{
				SPreferenceManager.showDialog(this, "Please select a reason!");
				break;
			}

			String message = messageEdit.getText().toString().trim();

			// The message is trimmed first, so a message of only spaces counts as empty and the
			// field is cleared.
			if(message.length() > 0)
			{

				try{
					JSONObject data = new JSONObject();

					data.put("oid", userId);
					data.put("det", "Android");
					data.put("msg", message);
					// The reason sent is the visible text of the checked radio.
					data.put("reason", selectedRadio.getText());

					JSONObject gdData = new JSONObject();
					gdData.put("data", data);
					gdData.put("en", "COMPLAINT");

					SocketConnection.sendEvent("req", gdData);

				}catch (Exception e) {e.printStackTrace();}

				// Sits outside the try, so the screen closes even when building or sending the
				// event throws.
				finish();

			}
			else
			{
				SPreferenceManager.showDialog(this, "Please write your message!");
				messageEdit.setText("");
			}
			break;

		default:
			break;
		}

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_complain);

		// Image options: disk caching, stretched scaling, EXIF orientation respected and rounded
		// corners of radius 20.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).considerExifParams(true).displayer(new RoundedBitmapDisplayer(20)).build();

		// The launching intent must carry extras with oid, n and p; a missing bundle throws here,
		// and a missing p throws at the https check.
		userId = getIntent().getExtras().getString("oid");
		SocketConnection.setActivity(this);
		userName = getIntent().getExtras().getString("n");
		pictureUrl = getIntent().getExtras().getString("p");

		radioGroup = (RadioGroup)findViewById(R.id.complaingroup);

		complainButton = (TextView)findViewById(R.id.btncomplain);
		userNameView = (TextView)findViewById(R.id.txtUserName);
		messageEdit = (EditText)findViewById(R.id.edtMessage);
		titleView = (TextView)findViewById(R.id.txtTitle);

		userNameView.setText(userName);

		userProfileView = (ImageView)findViewById(R.id.userProfile);
		closeButton = (ImageView)findViewById(R.id.btn_close);

		titleView.setTypeface(Login.robotoTypeface);
		userNameView.setTypeface(Login.robotoTypeface);
		complainButton.setTypeface(Login.robotoTypeface);
		messageEdit.setTypeface(Login.robotoTypeface);

		((RadioButton)findViewById(R.id.radioCheating)).setTypeface(Login.robotoTypeface);
		((RadioButton)findViewById(R.id.radioAbusing)).setTypeface(Login.robotoTypeface);
		((RadioButton)findViewById(R.id.radioIpp)).setTypeface(Login.robotoTypeface);
		((RadioButton)findViewById(R.id.radioOther)).setTypeface(Login.robotoTypeface);

		((TextView)findViewById(R.id.txtMessage)).setTypeface(Login.robotoTypeface);

		closeButton.setOnClickListener(this);
		complainButton.setOnClickListener(this);

		// Paths that don't contain "https" are treated as relative to the image server and
		// prefixed before loading.
		if(pictureUrl.contains("https"))
		{
			ImageLoader.getInstance().displayImage(pictureUrl, userProfileView, options);
		}
		else
		{
			pictureUrl = AdManager.imageServerUrl + pictureUrl;
			ImageLoader.getInstance().displayImage(pictureUrl, userProfileView, options);
		}


		layoutViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this activity with SocketConnection again each time it returns to the
		// foreground.
		SocketConnection.setActivity(this);
	}

}
