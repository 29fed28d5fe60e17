/*
 * Confirms whether the player really wants to leave a running game. Choosing to quit sends two
 * socket requests, one with the tournament id and one naming the opponent. It then marks the
 * session as forfeited and out of game, notifies the game and home screens through their handlers,
 * and closes. Choosing to continue closes the screen and sends a cancel request instead. While the
 * screen is visible it registers itself and its static MessageHandler with SocketConnection: an
 * error reply opens the other-device login screen, and a cancel reply with cancel set true opens
 * the cancel-request screen.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;

import utils.Logger;
import utils.SoundManager;

import org.json.JSONObject;

public class Activity_playtimeAreyousure extends Activity implements
		View.OnClickListener {

	TextView noletscontinue, quite;
	String id, oid;
	/**
	 * Static so socket code can post to it; initHandler creates it, onDestroy clears it, and
	 * onResume recreates it if it is null.
	 */
	public static Handler MessageHandler;
	SocketConnection objActivity_SocketConnection;
	Typeface typeFace;
	TextView txtMessage,txtRibbon;

	private void applyFonts() {
		txtMessage.setTypeface(typeFace);
		txtMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(30));

		noletscontinue.setTypeface(typeFace);
		noletscontinue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleForScreen(28));

		quite.setTypeface(typeFace);
		quite.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(24));

		txtRibbon.setTypeface(typeFace);
		txtRibbon.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(28));
	}

	/**
	 * Scales a size given for a 1280-pixel-tall screen to the real height. The division is done on
	 * ints before the result widens to float, so it is truncated: at 1000 pixels and n = 30, 30000
	 * / 1280 gives 23.0, not 23.44.
	 */
	public float scaleForScreen(int n) {
		return ((getResources().getDisplayMetrics().heightPixels) * n) / 1280;
	}

	private void adjustLayout() {
		int height = getResources().getDisplayMetrics().heightPixels;

		// First Frame.
		FrameLayout firstFrame = (FrameLayout) findViewById(R.id.firstFrame);
		LayoutParams layoutparams1 = (LayoutParams) firstFrame
				.getLayoutParams();
		// The frame is 573/1280 of the screen height and its width keeps a 720:573 shape, so a
		// 1280-pixel screen gives 720 wide by 573 tall.
		layoutparams1.height = height * 573 / 1280;
		layoutparams1.width = layoutparams1.height * 720 / 573;
		int firstFrameMarginTop = layoutparams1.topMargin = height * 20 / 1280;

		// Message
		LayoutParams layoutparams2 = (LayoutParams) txtMessage
				.getLayoutParams();
		// Java evaluates this left to right as (height*120/1280)*660/120, so the width follows the
		// already truncated height; at 1920 pixels that gives 180 tall and 990 wide.
		layoutparams2.width = height * 120 / 1280 * 660 / 120;
		layoutparams2.height = height * 120 / 1280;
		layoutparams2.bottomMargin = height * 120 / 1280;

		// No Lets Continue.
		LayoutParams layoutparams3 = (LayoutParams) noletscontinue
				.getLayoutParams();
		layoutparams3.width = height * 64 / 1280 * 304 / 64;
		layoutparams3.height = height * 64 / 1280;
		layoutparams3.topMargin = height * 80 / 1280;

		// Quite.
		LayoutParams layoutparams5 = (LayoutParams) quite
				.getLayoutParams();
		layoutparams5.width = height * 57 / 1280 * 207 / 57;
		layoutparams5.height = height * 57 / 1280;
		layoutparams5.bottomMargin = height * 80 / 1280;
		
		txtRibbon = (TextView) findViewById(R.id.txtImgRibbon);
		LayoutParams ribbonlayoutparams = (LayoutParams) txtRibbon
				.getLayoutParams();
		ribbonlayoutparams.height = height * 90 / 1280;
		ribbonlayoutparams.width = ribbonlayoutparams.height * 536 / 90;
		// A negative top margin equal to the frame's top margin pulls the ribbon up by the same
		// 20/1280 of the height.
		ribbonlayoutparams.topMargin = -firstFrameMarginTop;
		txtRibbon.setPadding(0, height * 10 / 1280, 0, 0);
		
		applyFonts();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_playtimeareyousure);

		
		typeFace = Typeface.createFromAsset(getAssets(), "RobotoSlab-Bold.ttf");
		txtMessage = (TextView) findViewById(R.id.message);
		quite = (TextView) findViewById(R.id.Quite);
		noletscontinue = (TextView) findViewById(R.id.noletscontinue);

		// The launching intent must carry extras, or getExtras() returns null and this throws. id
		// is this player, and oid is the opponent sent as rUserId.
		id = getIntent().getExtras().getString("id");
		oid = getIntent().getExtras().getString("oid");

		quite.setOnClickListener(this);
		noletscontinue.setOnClickListener(this);

		noletscontinue.setText(getString(R.string.NO_LETS_CONTINUE));

		// The handler exists before the SocketConnection is created, and onResume later hands it
		// to that connection.
		initHandler();
		objActivity_SocketConnection = new SocketConnection();
		objActivity_SocketConnection.setActivity(this);

		// The three TextViews must already be found; adjustLayout finds txtRibbon itself before
		// applyFonts uses it.
		adjustLayout();

		txtMessage.setText("You will lose the game \nAre You Sure ?");
	}

	@Override
	public void onClick(View v) {
		SoundManager.playButton();
		switch (v.getId()) {
		case R.id.Quite:

			// Leaving the game: leave the tournament and accept the forfeit.
			try {
				JSONObject data = new JSONObject();
				data.put("userId", id);
				data.put("tournamentId", GameState.tournamentId);
				JSONObject oEvent = new JSONObject();
				oEvent.put("data", data);
				oEvent.put("en", "RFTW");
				SocketConnection.sendEvent("req", oEvent);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				JSONObject data = new JSONObject();
				data.put("userId", id);
				data.put("rUserId", oid);
				JSONObject oEvent = new JSONObject();
				oEvent.put("data", data);
				oEvent.put("en", "AFPR");
				SocketConnection.sendEvent("req", oEvent);

				UserSession.pendingForfeit = true;
				
				// Each screen is notified only if its static handler is currently set.
				if(MainActivity.gameHandler != null){
					MainActivity.gameHandler.sendEmptyMessage(10186);
				}

				if (home.mainHandler != null) {
					home.mainHandler.sendEmptyMessage(10184);
				}
				
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This runs after both try blocks even if either one threw, and after both events have
			// read GameState.
			UserSession.inGame = false;
			GameState.reset();
			break;

		case R.id.noletscontinue:
			// finish() only schedules the close, so the cancel request below is still built and
			// sent.
			finish();
			try {

				JSONObject data = new JSONObject();
				data.put("userId", id);
				data.put("rUserId", oid);

				JSONObject oEvent = new JSONObject();
				oEvent.put("data", data);
				oEvent.put("en", "CFPR");
				objActivity_SocketConnection.sendEvent("req", oEvent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers again on every resume, because other screens such as Activity_stuck also call
		// SocketConnection.setActivity with themselves.
		SocketConnection.setActivity(this);

		// Recreates the handler if onDestroy has nulled it.
		if (MessageHandler == null)
			initHandler();

		SocketConnection socketConnection = this.objActivity_SocketConnection;
		socketConnection.ownerActivity = this;
		socketConnection.context = this;
		socketConnection.setHandler(MessageHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageHandler = null;
	}

	/**
	 * Creates the handler that reacts to incoming messages.
	 */
	public void initHandler() {
		MessageHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				Logger.logInfo("Activity_playtimeAreyousure", "mdkdkdkddkkddkdkkdkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkk111115555-----------");

				// msg.obj is passed on through toString(), so it must be non-null for this code.
				if (msg.what == RequestCodes.R_ERROR) {
					Intent i = new Intent(Activity_playtimeAreyousure.this,
							Activity_LoginWithAnotherDevice.class);
					i.putExtra("DATA", msg.obj.toString());
					startActivity(i);
				}

				if (msg.what == RequestCodes.CFPRR)
				{
					try {
						// The reply is expected as JSON text with a data object. Malformed text or
						// a missing data object is caught, and nothing happens when cancel is
						// absent or false.
						JSONObject cancelResData = new JSONObject(msg.obj.toString());

						if (cancelResData.getJSONObject("data").has("cancel")) {
							if (cancelResData.getJSONObject("data").getBoolean(
									"cancel")) {
								Intent i = new Intent(Activity_playtimeAreyousure.this, Activity_cancel_request.class);
								i.putExtra("name",
										cancelResData.getJSONObject("data")
												.getString("un"));
								startActivity(i);
								finish();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Returning false lets the Handler also call its own handleMessage, which is empty
				// here.
				return false;
			}
		});
	}
}
