/*
 * Shows a notice whose text comes from the "Message" key of the JSON string in the "DATA" extra.
 * Its OK button wipes all stored preferences, reopens Login, and finishes this screen. All sizes
 * scale from a 1280-pixel reference height.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;

import utils.SoundManager;

public class Activity_LoginWithAnotherDevice extends Activity implements
		View.OnClickListener {

	String dataMessage, message;
	TextView messageText, okButton;
	Typeface typeface;

	private void initLayout() {
		int h = getResources().getDisplayMetrics().heightPixels;
		FrameLayout f = (FrameLayout) findViewById(R.id.firstFrame);
		int actualPanelHeight = 573;
		int actualPanelWidth = 690;
		int btnWidth = 177;
		int btnHeight = 60;

		// With h=1920 the panel is 1920*573/1280=859 high and 859*690/573=1034 wide, keeping the
		// 690x573 aspect.
		actualPanelHeight = (int) ((h * actualPanelHeight) / 1280);
		actualPanelWidth = (int) ((actualPanelHeight * actualPanelWidth) / 573);
		f.getLayoutParams().height = actualPanelHeight;
		f.getLayoutParams().width = actualPanelWidth;
		int messageHeight = 100;
		// The scaled height is used only to derive the width at a 660:100 ratio; h=1920 gives 150
		// and then 990.
		messageHeight = (int) ((h * messageHeight) / 1280);
		int messageWidth = 660;
		messageWidth = (int) ((messageHeight * messageWidth) / 100);

		FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) messageText
				.getLayoutParams();
		frameLayoutParams.width = messageWidth;

		frameLayoutParams = (FrameLayout.LayoutParams) okButton
				.getLayoutParams();

		btnHeight = (int) ((h * btnHeight) / 1280);
		btnWidth = (int) ((btnHeight * btnWidth) / 60);
		frameLayoutParams.width = btnWidth;
		frameLayoutParams.height = btnHeight;
		frameLayoutParams.bottomMargin = (int) ((h * 80) / 1280f);
		applyTextStyle();
	}

	private void applyTextStyle() {
		messageText.setTypeface(typeface);
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimen(30));
		okButton.setTypeface(typeface);
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimen(30));
	}

	/**
	 * The result is truncated to an int before being widened to float, so h=1920 and size 30 give
	 * 45.0.
	 */
	public float scaleDimen(int size) {
		int h = getResources().getDisplayMetrics().heightPixels;
		int def = 1280;
		return (int) ((h * size) / def);
	}

	@Override
	public void onClick(View v) {
		SoundManager.playButton();
		switch (v.getId()) {
		case R.id.lto_ok:
			// commit writes the clear synchronously, so Login starts with no stored preferences.
			SPreferenceManager.prefsEditor.clear();
			SPreferenceManager.prefsEditor.commit();
			Intent intent = new Intent(Activity_LoginWithAnotherDevice.this,
					Login.class);
			// CLEAR_TOP removes any activities above an existing Login instance from the back
			// stack.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("ffff", 0);
			startActivity(intent);
			finish();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login_odher);
		okButton = (TextView) findViewById(R.id.lto_ok);
		typeface = Typeface.createFromAsset(getAssets(),
				"RobotoSlab-Bold.ttf");
		// This runs outside the try, so the extras must carry "DATA".
		dataMessage = getIntent().getExtras().getString("DATA");
		SocketConnection.setActivity(Activity_LoginWithAnotherDevice.this);
		try {
			// If parsing fails, message stays null and that null is what the text view receives.
			message = new JSONObject(dataMessage).getString("Message");
		} catch (Exception e) {
			e.printStackTrace();
		}
		messageText = (TextView) findViewById(R.id.login_odher_msg);
		messageText.setText(message);
		okButton.setOnClickListener(this);
		initLayout();
	}

}
