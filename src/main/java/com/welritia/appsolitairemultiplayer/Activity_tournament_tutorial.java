/*
 * Shows the tournament introduction with a seven-second countdown that then requests a tournament
 * game. A Timer ticks once a second on its own thread and posts each update to the UI thread. The
 * timer text counts from 6 down to 1. At 0 it sends a TPR request with UserSession.userId and
 * resets GameState, and at -1 the timer cancels itself and closes the screen.
 */
package com.welritia.appsolitairemultiplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_tournament_tutorial extends Activity {

	Typeface typeFace;
	TextView txtMessage, txtTimer, txtRibbon;
	Timer countdownTimer;
	/**
	 * Written by the timer thread and read by the UI runnable. It starts at 7 and the first tick
	 * runs at once, so the first value shown is 6.
	 */
	int remainingSeconds;

	public float scaleForScreen(int n) {
		// The integer division truncates: n = 20 gives 20.0 at 1280 pixels and 12.0 at 800 pixels,
		// not 12.5.
		return ((getResources().getDisplayMetrics().heightPixels) * n) / 1280;
	}

	private void applyFonts() {
		txtMessage.setTypeface(typeFace);
		txtMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(20));

		txtTimer.setTypeface(typeFace);
		txtTimer.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(24));

		txtRibbon.setTypeface(typeFace);
		txtRibbon.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(24));
	}

	@SuppressLint("CutPasteId")
	private void adjustLayout() {
		int height = getResources().getDisplayMetrics().heightPixels;

		// First Frame.
		FrameLayout firstFrame = (FrameLayout) findViewById(R.id.firstFrame);
		LayoutParams layoutparams1 = (LayoutParams) firstFrame
				.getLayoutParams();
		layoutparams1.height = height * 573 / 1280;
		layoutparams1.width = layoutparams1.height * 670 / 573;
		int firstFrameMarginTop = layoutparams1.topMargin = height * 20 / 1280;

		// Tournament Image
		ImageView tournamentImage = (ImageView) findViewById(R.id.tournamentImage);
		LayoutParams layoutparams2 = (LayoutParams) tournamentImage
				.getLayoutParams();
		layoutparams2.height = height * 375 / 1280;
		// The image keeps a 500:375 shape, so at 1280 pixels it is 375 tall and 500 wide.
		layoutparams2.width = layoutparams2.height * 500 / 375;
		layoutparams2.bottomMargin = height * 34 / 1280;

		// Message
		LayoutParams layoutparams3 = (LayoutParams) txtMessage
				.getLayoutParams();
		layoutparams3.width = height * 50 / 1280 * 660 / 50;
		layoutparams3.height = height * 50 / 1280;
		layoutparams3.bottomMargin = height * 80 / 1280;

		// Timer
		LayoutParams layoutparams4 = (LayoutParams) txtTimer
				.getLayoutParams();
		layoutparams4.width = height * 30 / 1280 * 660 / 30;
		layoutparams4.height = height * 30 / 1280;
		layoutparams4.bottomMargin = height * 50 / 1280;

		txtRibbon = (TextView) findViewById(R.id.txtImgRibbon);
		LayoutParams ribbonlayoutparams = (LayoutParams) findViewById(
				R.id.txtImgRibbon).getLayoutParams();
		ribbonlayoutparams.height = height * 90 / 1280;
		ribbonlayoutparams.width = ribbonlayoutparams.height * 536 / 90;
		// The ribbon moves up by the frame's top margin, which is 20 pixels at 1280.
		ribbonlayoutparams.topMargin = -firstFrameMarginTop;
		txtRibbon.setPadding(0, height * 10 / 1280, 0, 0);

		applyFonts();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tournament_tutorial);
		
		typeFace = Typeface.createFromAsset(getAssets(), "RobotoSlab-Bold.ttf");
		txtTimer = (TextView) findViewById(R.id.settournamenttime);

		txtMessage = (TextView) findViewById(R.id.message);
		txtMessage
				.setText("Play the tournament, become the winner out of\n8 players and show off to your friends!");
		// The first tick's update is posted to the UI thread and runs only after onCreate returns,
		// so the text set below is soon replaced by the 6-second text.
		startCountdown();

		txtTimer.setText(getString(R.string.moving_to_tournament_in_00_second));
		adjustLayout();
	}

	public void startCountdown() {
		remainingSeconds = 7;
		countdownTimer = new Timer();

		// With zero delay and a 1000 ms period, ticks at 0 through 7 seconds give 6 down to -1, so
		// TPR goes out about six seconds in and the screen closes a second later.
		countdownTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				remainingSeconds--;
				// Update the UI on the main thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The runnable reads remainingSeconds when it runs, not when it was
						// posted.
						if (remainingSeconds == 0) {
							txtTimer.setText(getString(R.string.movieng_to_tournament_in_go_second));
							try {
								JSONObject oPlayRequestTournamentD = new JSONObject();
								oPlayRequestTournamentD.put("id", UserSession.userId);

								JSONObject oPlayRequestTournamentIn = new JSONObject();
								oPlayRequestTournamentIn.put("data", oPlayRequestTournamentD);
								oPlayRequestTournamentIn.put("en", "TPR");

								JSONArray arrayTournamentItem = new JSONArray();
								arrayTournamentItem.put(oPlayRequestTournamentIn);

								SocketConnection.sendEvent("req", oPlayRequestTournamentIn);
								// The reset is skipped if building or sending the request throws.
								GameState.reset();
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else if (remainingSeconds == -1) {
							// Cancelling here stops further ticks, so -1 is handled only once.
							countdownTimer.cancel();
							finish();
						} else {
							txtTimer.setText("Moving to Tournament in "
									+ remainingSeconds + " seconds...");
						}
					}
				});
			}
		}, 0L, 1000L);
	}

	/**
	 * Timer.cancel has no further effect when the -1 tick has already cancelled the timer.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Left before the count ends, the screen sends no TPR.
		countdownTimer.cancel();
	}
}
