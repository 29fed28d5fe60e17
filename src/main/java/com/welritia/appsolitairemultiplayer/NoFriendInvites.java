/*
 * Shows a short message popup with a ribbon, a close image and an OK button; either button plays
 * the button sound and finishes. onCreate binds both buttons and then calls layoutViews, which
 * sets the message text and scales every size from a 720 by 1280 design, heights from the screen
 * height and horizontal margins and padding from the width.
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

public class NoFriendInvites extends Activity implements View.OnClickListener {

	private ImageView closeButton;
	private Button okButton;
	
	private void layoutViews() {
		int sW = getResources().getDisplayMetrics().widthPixels;
		int sH = getResources().getDisplayMetrics().heightPixels;

		int w, h;
		
		// Ribbon size, computed first but applied last; at height 1920 it is 135 tall and
		// 536*135/90 = 804 wide.
		h = (90 * sH) / 1280;
		w = (536 * h) / 90;

		ViewGroup.LayoutParams params = findViewById(R.id.frmNoFriendsInvites)
				.getLayoutParams();
		params.height = (650 * sH) / 1280;
		// Width follows height to keep the 660:650 ratio: 975 tall gives 990 wide at height 1920.
		params.width = (660 * params.height) / 650;

		((TextView) findViewById(R.id.txtMsg)).setText(getString(R.string.you_have_already_invited_all_friend_can));
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) ((TextView) findViewById(R.id.txtMsg))
				.getLayoutParams();
		params2.topMargin =  params2.bottomMargin = (60 * sH) / 1280;
		params2.leftMargin = params2.rightMargin = (40 * sW) / 720;

		
		params2 = (RelativeLayout.LayoutParams) findViewById(R.id.btnClose)
				.getLayoutParams();
		params2.width = params2.height = (80 * sH) / 1280;

		Button button = ((Button) findViewById(R.id.btnOk));
		params2 = (RelativeLayout.LayoutParams) button.getLayoutParams();
		params2.height = (60 * sH) / 1280;
		// At height 1920 the button is 90 tall and 177*90/60 = 265 wide after truncation.
		params2.width =  (177 * params2.height) / 60;
		params2.topMargin = (30 * sH) / 1280;
		params2.bottomMargin = (70 * sH) / 1280;
		int hPadding = (14 * sW) / 720;
		button.setPadding(hPadding, 0, hPadding, (6 * sH) / 1280);

		params2 = (RelativeLayout.LayoutParams) findViewById(R.id.imgBackground)
				.getLayoutParams();
		params2.topMargin = (14 * sH) / 1280;

		TextView textView = ((TextView) findViewById(R.id.imgRibbon));
		params2 = (RelativeLayout.LayoutParams) textView.getLayoutParams();
		params2.height = h;
		params2.width = w;
		textView.setPadding(0, sH * 8 / 1280, 0, 0);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_friend_invites);
		closeButton = (ImageView) findViewById(R.id.btnClose);
		okButton = (Button) findViewById(R.id.btnOk);
		closeButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		layoutViews();
		SocketConnection.setActivity(this);
	}

	

	@Override
	protected void onResume() {
		super.onResume();
		SocketConnection.setActivity(this);
	}

	@Override
	public void onClick(View v) {
		// The sound plays for any click that reaches here, before the id is checked.
		utils.SoundManager.playButton();
		switch (v.getId()) {
		case R.id.btnClose:
		case R.id.btnOk:
			finish();
			break;

		}
	}
}
