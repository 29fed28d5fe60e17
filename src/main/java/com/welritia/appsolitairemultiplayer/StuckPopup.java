/*
 * Shows a popup with a title, a note and two buttons. Each button sends stuckPopupClosed to
 * Activity_tournaments.mainHandler and MainActivity.gameHandler, skipping either one that is null,
 * and then finishes; the start button also sets home.playNowPending. Posting any message to
 * dismissHandler finishes the instance whose handler it is. Layout sizes come from a 720 by 1280
 * design scaled to the screen, and applyTextStyles sets fonts and raw-pixel text sizes once
 * layoutViews has sized the boxes.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class StuckPopup extends Activity implements View.OnClickListener {

	protected static boolean isVisible;
	/**
	 * Static so other screens can close this popup. It is created in onResume when absent or built
	 * by another instance, and cleared in onDestroy only by the instance that built it.
	 */
	protected static Handler dismissHandler;
	/**
	 * The handler this instance last created; comparing it with dismissHandler tells whether the
	 * static field still belongs to this instance.
	 */
	private Handler ownHandler;

	private Button goHomeButton, startTournamentButton;

	private void bindViews() {
		goHomeButton = (Button) findViewById(R.id.btnGoHome);
		startTournamentButton = (Button) findViewById(R.id.btnStartTournament);

		setListeners();
	}

	private void setListeners() {
		goHomeButton.setOnClickListener(this);
		startTournamentButton.setOnClickListener(this);
	}

	private void createHandler() {
		// The callback runs on the thread that calls createHandler, the main thread in onResume,
		// and finish applies to the instance that created it. A closeStuckPopup message only
		// finishes; any other what value also clears the static field, leaving it null until some
		// instance resumes again. Returning false lets Handler.handleMessage run too, which does
		// nothing on a plain Handler.
		dismissHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				if (msg.what == RequestCodes.closeStuckPopup) {
					finish();
				} else {
					finish();
					dismissHandler = null;
				}
				return false;
			}
		});
	}

	private void layoutViews() {
		int sH = getResources().getDisplayMetrics().heightPixels; // Screen
																	// height
		int sW = getResources().getDisplayMetrics().widthPixels; // Screen
																	// width
		int w, h;

		ViewGroup.LayoutParams params = findViewById(R.id.frmStuckPopup).getLayoutParams();
		// At height 1920 the frame is 840 tall and 700*840/560 = 1050 wide.
		params.height = (560 * sH) / 1280;
		params.width = (700 * params.height) / 560;

		params = ((RelativeLayout) findViewById(R.id.backgroundImageHolder))
				.getLayoutParams();
		((RelativeLayout.LayoutParams) params).topMargin = (12 * sH) / 1280;

		((RelativeLayout) findViewById(R.id.backgroundImageHolder)).setPadding(
				(80 * sW) / 720, (40 * sH) / 1280, (40 * sW) / 720,
				(70 * sH) / 1280);

		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) ((Button) findViewById(R.id.btnStartTournament))
				.getLayoutParams();
		params2.bottomMargin = (10 * sH) / 1280;

		Button button = ((Button) findViewById(R.id.btnGoHome));
		params2 = (RelativeLayout.LayoutParams) button.getLayoutParams();
		params2.height = (80 * sH) / 1280;
		// At height 1920 the button is 120 tall and 360*120/80 = 540 wide.
		params2.width = (360 * params2.height) / 80;
		int hPadding = (24 * sW) / 720;
		button.setPadding(hPadding, (16 * sH) / 1280, hPadding, (24 * sH) / 1280);

		TextView textView = ((TextView) findViewById(R.id.txtNote));
		params2 = (RelativeLayout.LayoutParams) textView.getLayoutParams();
		params2.bottomMargin = (14 * sH) / 1280;
		hPadding = (10 * sW) / 720;
		textView.setPadding(hPadding, (10 * sH) / 1280, hPadding,
				(10 * sH) / 1280);

		textView = ((TextView) findViewById(R.id.imgRibbon));
		params2 = (RelativeLayout.LayoutParams) textView.getLayoutParams();
		h = (81 * sH) / 1280;
		// At height 1920 the ribbon is 121 tall and 479*121/81 = 715 wide after truncation.
		w = (479 * h) / 81;
		params2.height = h;
		params2.width = w;
		textView.setPadding(0, (8 * sH) / 1280, 0, 0);
		// Text styling runs last, after the boxes have their sizes.
		applyTextStyles();
	}
	
	private void applyTextStyles() {
		int sH = getResources().getDisplayMetrics().heightPixels; // Screen height
		
		TextView textView = ((TextView) findViewById(R.id.imgRibbon));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (30 * sH) / 1280);
		textView.setTypeface(Login.robotoTypeface);

		textView = ((TextView) findViewById(R.id.txtNote));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (20 * sH) / 1280);
		textView.setTypeface(Login.robotoTypeface);

		
		// The buttons are styled through TextView casts, which works because Button extends
		// TextView.
		textView = ((TextView) findViewById(R.id.btnGoHome));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (24 * sH) / 1280);
		textView.setTypeface(Login.robotoTypeface);
		
		textView = ((TextView) findViewById(R.id.btnStartTournament));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (24 * sH) / 1280);
		textView.setTypeface(Login.robotoTypeface);

		textView = ((TextView) findViewById(R.id.txtTitleNote));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (24 * sH) / 1280);
		textView.setTypeface(Login.robotoTypeface);
	}

	@Override
	public void onClick(View v) {
		utils.SoundManager.playButton();
		switch (v.getId()) {
		case R.id.btnGoHome:
			// Each notification is skipped when its handler is null; the popup finishes
			// regardless.
			if (Activity_tournaments.mainHandler != null) {
				Activity_tournaments.mainHandler
						.sendEmptyMessage(RequestCodes.stuckPopupClosed);
			}
			if (MainActivity.gameHandler != null) {
				MainActivity.gameHandler.sendEmptyMessage(RequestCodes.stuckPopupClosed);
			}
			finish();
			break;
		
		case R.id.btnStartTournament:
			if (Activity_tournaments.mainHandler != null) {
				Activity_tournaments.mainHandler
						.sendEmptyMessage(RequestCodes.stuckPopupClosed);
			}
			if (MainActivity.gameHandler != null) {
				MainActivity.gameHandler.sendEmptyMessage(RequestCodes.stuckPopupClosed);
			}
			// Set only on this path; Go Home leaves the flag unchanged.
			home.playNowPending = true;
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stuck_popup);
		bindViews();
		// isVisible becomes true before any dismiss handler is built, which happens only in
		// onResume.
		isVisible = true;
		

		SocketConnection.setActivity(this);
		layoutViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isVisible = false;
		if (dismissHandler == ownHandler) {
			dismissHandler = null;
		}
	}

	

	@Override
	protected void onResume() {
		super.onResume();
		// Re-registers with SocketConnection on every return to the front, as onCreate did.
		SocketConnection.setActivity(this);
		// Only one handler is kept; a later resume does not replace this instance's own one.
		if (dismissHandler == null || dismissHandler != ownHandler) {
			createHandler();
			ownHandler = dismissHandler;
		}
	}
}
