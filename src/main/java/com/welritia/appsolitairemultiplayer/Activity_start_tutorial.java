/*
 * Shows the welcome screen that offers the tutorial. Sizes are scaled from the screen height
 * against a 1280-pixel design, and side margins from the width against a 720-pixel design. Skip
 * just closes the screen. Start clears ConfigValues.tutorialFlag, sets
 * UserSession.tutorialStarted, opens TutorialOne with a flag extra of true, and closes.
 */
package com.welritia.appsolitairemultiplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import utils.SoundManager;

public class Activity_start_tutorial extends Activity implements
		View.OnClickListener {

	TextView startgame, skip, messsage, txtRibbon;
	Typeface typeFace;

	private void applyFonts() {
		txtRibbon.setTypeface(typeFace);
		txtRibbon.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(28));

		messsage.setTypeface(typeFace);
		messsage.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(30));

		startgame.setTypeface(typeFace);
		startgame.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(24));

		skip.setTypeface(typeFace);
		skip.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(24));
	}

	/**
	 * Uses the same integer scaling as the other dialogs: height * n / 1280 is truncated before it
	 * becomes a float, so 1920 pixels and n = 24 give 36.0.
	 */
	public float scaleForScreen(int n) {
		return ((getResources().getDisplayMetrics().heightPixels) * n) / 1280;
	}

	@SuppressLint("CutPasteId")
	private void adjustLayout() {
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;

		// First Frame.
		FrameLayout firstFrame = (FrameLayout) findViewById(R.id.firstFrame);
		LayoutParams layoutparams1 = (LayoutParams) firstFrame
				.getLayoutParams();
		layoutparams1.height = height * 573 / 1280;
		// The frame keeps a 670:573 shape, so at 1280 pixels it is 573 tall and 670 wide.
		layoutparams1.width = layoutparams1.height * 670 / 573;
		int firstFrameMarginTop = layoutparams1.topMargin = height * 20 / 1280;

		// Message
		LayoutParams layoutparams2 = (LayoutParams) messsage.getLayoutParams();
		layoutparams2.width = height * 80 / 1280 * 660 / 80;
		layoutparams2.height = height * 80 / 1280;
		layoutparams2.topMargin = height * 60 / 1280;

		// Start Game.
		LayoutParams layoutparams3 = (LayoutParams) startgame
				.getLayoutParams();
		layoutparams3.width = height * 80 / 1280 * 380 / 80;
		layoutparams3.height = height * 80 / 1280;
		// Only the buttons' side margins use the width, so on a 1080-pixel-wide screen each button
		// sits 60 pixels in from its edge.
		layoutparams3.leftMargin = width * 40 / 720;
		layoutparams3.bottomMargin = height * 50 / 1280;

		// Skip.
		LayoutParams layoutparams4 = (LayoutParams) skip.getLayoutParams();
		layoutparams4.width = height * 79 / 1280 * 226 / 79;
		layoutparams4.height = height * 79 / 1280;
		layoutparams4.rightMargin = width * 40 / 720;
		layoutparams4.bottomMargin = height * 50 / 1280;

		ImageView tutorialicon = (ImageView) findViewById(R.id.tutorialicon);
		LayoutParams layoutparamsicon = (LayoutParams) tutorialicon
				.getLayoutParams();
		// The icon is square, 250/1280 of the height on each side.
		layoutparamsicon.width = height * 250 / 1280;
		layoutparamsicon.height = layoutparamsicon.width;

		txtRibbon = (TextView) findViewById(R.id.txtImgRibbon);
		LayoutParams ribbonlayoutparams = (LayoutParams) findViewById(
				R.id.txtImgRibbon).getLayoutParams();
		ribbonlayoutparams.height = height * 90 / 1280;
		ribbonlayoutparams.width = ribbonlayoutparams.height * 536 / 90;
		// Pulls the ribbon up by the frame's own top margin.
		ribbonlayoutparams.topMargin = -firstFrameMarginTop;
		txtRibbon.setPadding(0, height * 10 / 1280, 0, 0);

		applyFonts();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_start_tutorial);
		typeFace = Typeface.createFromAsset(getAssets(),
				"RobotoSlab-Bold.ttf");

		startgame = (TextView) findViewById(R.id.btn_start_tutorial);
		startgame.setOnClickListener(this);
		skip = (TextView) findViewById(R.id.btn_skip_tutorial);
		skip.setOnClickListener(this);

		messsage = (TextView) findViewById(R.id.message);
		messsage.setText("A warm welcome to Solitaire Multiplayer\nThe one and only true multiplayer solitaire.");

		// messsage, startgame and skip must already be found here; txtRibbon is found inside
		// adjustLayout before applyFonts uses it.
		adjustLayout();
	}

	@Override
	public void onClick(View v) {
		SoundManager.playButton();
		// These are two separate ifs, but a view has one id, so at most one branch runs per click.
		if (v.getId() == R.id.btn_skip_tutorial)
			finish();

		if (v.getId() == R.id.btn_start_tutorial) {
			ConfigValues.tutorialFlag = false;
			
			UserSession.tutorialStarted = true;
			// The new screen starts from the application context, and this one then finishes, so
			// it is no longer on the back stack.
			Intent i = new Intent(getApplicationContext(), TutorialOne.class);
			i.putExtra("flag", true);
			startActivity(i);
			finish();
		}
	}
}
