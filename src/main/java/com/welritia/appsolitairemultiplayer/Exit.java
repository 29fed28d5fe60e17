/*
 * Shows a two-button exit prompt sized to a 1280-pixel-high design. Exit closes this screen, asks
 * home to close through its handler with RequestCodes.CLOSE when one is registered, and resets
 * home.configDelivered. Cancel only closes this screen.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Exit extends Activity implements View.OnClickListener {
	RelativeLayout mainContainer;
	ImageView backgroundImage;
	TextView noteText, ribbonText;
	LinearLayout buttonContainer;
	Button exitButton, cancelButton;

	/**
	 * Binds the the views.
	 */
	private void bindViews() {
		mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
		backgroundImage = (ImageView) findViewById(R.id.backgroundImageHolder);
		noteText = (TextView) findViewById(R.id.txtNote);
		ribbonText = (TextView) findViewById(R.id.imgRibbon);
		buttonContainer = (LinearLayout) findViewById(R.id.buttonContainer);
		exitButton = (Button) findViewById(R.id.btnExit);
		cancelButton = (Button) findViewById(R.id.btnCancel);
	}

	/**
	 * Sets the listeners.
	 */
	private void setListeners() {
		exitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * Applies the layout i.e. on basis of UI design Scale the views.
	 */
	private void applyLayout() {
		// Every size here is scaled from the screen height alone against a 1280-pixel design, so
		// proportions hold on any height.
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		int width, height;

		// Scale the main container view
		ViewGroup.LayoutParams params = mainContainer.getLayoutParams();
		int heightDp = 350;
		int widthDp = 600;
		height = (heightDp * screenHeight) / 1280;
		// Width follows the scaled height at 600:350; on a 1280-high screen this gives 350x600.
		width = (widthDp * height) / heightDp;
		params.height = height;
		params.width = width;

		// Resize the image
		RelativeLayout.LayoutParams paramLayout = (RelativeLayout.LayoutParams) backgroundImage
				.getLayoutParams();
		paramLayout.topMargin = (22 * screenHeight) / 1280;

		// Resize the textview
		paramLayout = (RelativeLayout.LayoutParams) noteText
				.getLayoutParams();
		paramLayout.topMargin = (40 * screenHeight) / 1280;
		noteText.setTypeface(Login.robotoTypeface);
		// One text size in raw pixels for the note, both buttons and the ribbon.
		int textSize = (34 * screenHeight) / 1280;
		noteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		// Resize the container
		paramLayout = (RelativeLayout.LayoutParams) buttonContainer
				.getLayoutParams();
		paramLayout.bottomMargin = (50 * screenHeight) / 1280;

		// Resize the exit button
		LinearLayout.LayoutParams paramLinear = (LinearLayout.LayoutParams) exitButton
				.getLayoutParams();
		height = (80 * screenHeight) / 1280;
		// Buttons are three times as wide as they are high.
		width = (240 * height) / 80;
		paramLinear.height = height;
		paramLinear.width = width;
		exitButton.setTypeface(Login.robotoTypeface);
		exitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		// Bottom padding is a tenth of the button height.
		exitButton.setPadding(0, 0, 0, (8 * height) / 80);

		// Resize the cancel button
		paramLinear = (LinearLayout.LayoutParams) cancelButton
				.getLayoutParams();
		paramLinear.height = height;
		paramLinear.width = width;
		cancelButton.setTypeface(Login.robotoTypeface);
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		cancelButton.setPadding(0, 0, 0, (8 * height) / 80);

		// Resize the ribbon
		paramLayout = (RelativeLayout.LayoutParams) ribbonText
				.getLayoutParams();
		paramLayout.height = height;
		// The ribbon is as high as a button and five times as wide.
		paramLayout.width = (400 * height) / 80;
		ribbonText.setTypeface(Login.robotoTypeface);
		ribbonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnExit:
			finish();
			// home may have no handler registered, so the close request is sent only when there is
			// one; configDelivered is reset either way.
			if (home.mainHandler != null)
				home.mainHandler
						.sendEmptyMessage(RequestCodes.CLOSE);
			home.configDelivered = false;
			break;
		case R.id.btnCancel:
			finish();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit);
		bindViews();
		setListeners();
		applyLayout();
	}
}
