/*
 * Shows a single message from the "msg" intent extra in a dialog-style screen and closes when the
 * OK button or the close image is tapped, after playing the button sound. onCreate finds the
 * views, wires both to the same click handler, then sizes them with applyLayout, which needs those
 * views already found. The screen registers itself with SocketConnection on create and again on
 * each resume.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import utils.SoundManager;

public class FeedbackResponse extends Activity implements View.OnClickListener
{
	private TextView messageText;
	private Button okButton;
	private ImageView closeView;

	/**
	 * Sizes scale from a 720x1280 reference: heights follow the screen height, and the frame and
	 * OK button widths keep their aspect ratio from the scaled height. On a 1920-pixel-high screen
	 * the button is 90 high and 90*177/60 = 265 wide after integer division, and the frame is 975
	 * by 990.
	 */
	private void applyLayout()
	{
		int w = getResources().getDisplayMetrics().widthPixels;
		int h = getResources().getDisplayMetrics().heightPixels;

		int scalableY = (h * 60) / 1280;
		int scalableX = (scalableY * 177) / 60;

		int frmScalableY = (h * 650) / 1280;
		int frmScalableX = (frmScalableY * 660) / 650;

		ViewGroup.LayoutParams frmContainerParam = findViewById(R.id.frmFeedbackResponse).getLayoutParams();
		frmContainerParam.height = frmScalableY;
		frmContainerParam.width = frmScalableX;

		RelativeLayout.LayoutParams txtMsgParam = (RelativeLayout.LayoutParams) messageText.getLayoutParams();
		txtMsgParam.topMargin = txtMsgParam.bottomMargin = (int) (h * 60) / 1280;
		txtMsgParam.leftMargin = txtMsgParam.rightMargin = (int) (40 * w) / 720;

		RelativeLayout.LayoutParams btnCloseParam = (RelativeLayout.LayoutParams) closeView.getLayoutParams();
		btnCloseParam.width = btnCloseParam.height = (int) (h * 80) / 1280;

		okButton = (Button) findViewById(R.id.btnOk);
		RelativeLayout.LayoutParams btnParam = (RelativeLayout.LayoutParams) okButton.getLayoutParams();
		btnParam.height = scalableY;
		btnParam.width = scalableX;
		btnParam.topMargin = (int) (h * 30) / 1280;
		btnParam.bottomMargin = (int) (h * 70) / 1280;
		int padding = (w * 14) / 720;
		okButton.setPadding(padding, 0, padding, (int) (h * 6) / 1280); //for button text padding

	}

	@Override
	public void onClick(View v)
	{
		SoundManager.playButton();
		switch (v.getId())
		{

		case R.id.btnOk:
		case R.id.btnClose:
			finish();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_response);
		messageText = (TextView) findViewById(R.id.txtMsg);
		// getExtras() returns null when the intent has no extras, so callers must pass "msg" or
		// this line throws.
		messageText.setText(getIntent().getExtras().getString("msg"));
		closeView = (ImageView) findViewById(R.id.btnClose);
		okButton = (Button) findViewById(R.id.btnOk);

		closeView.setOnClickListener(this);
		okButton.setOnClickListener(this);
		applyLayout();
		SocketConnection.setActivity(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Registering again on resume makes this screen SocketConnection's current activity after
		// the user returns from another screen.
		SocketConnection.setActivity(this);
	}

}
