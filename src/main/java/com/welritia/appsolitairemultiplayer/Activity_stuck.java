/*
 * Shows the stuck dialog, which offers the player's magic to unlock a card. The magic button sets
 * UserSession.magicRequested and closes; the close button just closes. The static isShowing is
 * true from onCreate until onDestroy or a winner message arrives. The static messageHandler,
 * registered alongside SocketConnection.setActivity, closes the dialog on CLOSE_STUCK or on a
 * winner message, and passes winner messages on to MainActivity.gameHandler.
 */
package com.welritia.appsolitairemultiplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import utils.Logger;
import utils.SoundManager;

import java.text.DecimalFormat;

public class Activity_stuck extends Activity implements View.OnClickListener
{
	/**
	 * titleText is found inside adjustLayout and messageText in onCreate; both must be set before
	 * applyFonts runs.
	 */
	private TextView titleText, messageText;

	Typeface typeFace;

	private void adjustLayout()
	{
		int h = getResources().getDisplayMetrics().heightPixels;

		FrameLayout layframe = (FrameLayout) findViewById(R.id.firstFrame);
		LayoutParams lframe = (LayoutParams) layframe.getLayoutParams();
		lframe.height = (573 * h) / 1280;
		lframe.width = (lframe.height * 720) / 573;

		titleText = (TextView) findViewById(R.id.title);
		LayoutParams ltitle = (LayoutParams) titleText.getLayoutParams();
		ltitle.height = (50 * h) / 1280;
		// The width follows the truncated height at a 600:50 shape, so 1280 pixels give 50 tall
		// and 600 wide.
		ltitle.width = (ltitle.height * 600) / 50;

		LayoutParams lmessage = (LayoutParams) messageText.getLayoutParams();
		lmessage.height = (100 * h) / 1280;
		lmessage.width = (lmessage.height * 700) / 100;
		lmessage.bottomMargin = (60 * h) / 1280;

		FrameLayout layStuckMagic = (FrameLayout) findViewById(R.id.stuck_magic);
		LayoutParams lstuckmagic = (LayoutParams) layStuckMagic.getLayoutParams();
		lstuckmagic.height = (85 * h) / 1280;
		lstuckmagic.width = (lstuckmagic.height * 325) / 85;
		lstuckmagic.bottomMargin = (80 * h) / 1280;

		ImageView imgStuckclose = (ImageView) findViewById(R.id.stuck_close);
		LayoutParams lstuckclose = (LayoutParams) imgStuckclose.getLayoutParams();
		lstuckclose.height = (80 * h) / 1280;
		// The close icon stays square, since 80/80 keeps the width equal to the height.
		lstuckclose.width = (lstuckclose.height * 80) / 80;

		applyFonts();
	}

	private void applyFonts()
	{
		titleText.setTypeface(typeFace);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(36));

		messageText.setTypeface(typeFace);
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(26));

		TextView txtmagic = (TextView) findViewById(R.id.txtMagics);
		txtmagic.setTypeface(typeFace);
		txtmagic.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(30));
	}

	public float scaleForScreen(int n)
	{
		// The integer division truncates: n = 26 gives 26.0 at 1280 pixels but 14.0 at 720 pixels,
		// not 14.625.
		return (((getResources().getDisplayMetrics().heightPixels) * n) / 1280);
	}

	/**
	 * Static so other code can post to the dialog; it is null whenever no instance holds it.
	 */
	public static Handler messageHandler;

	@Override
	public void onClick(View v)
	{
		SoundManager.playButton();
		switch (v.getId())
		{
		case R.id.stuck_magic:
			UserSession.magicRequested = true;
			finish();

			break;
		case R.id.stuck_close:
			finish();
			break;

		}
	}

	/**
	 * True while a stuck dialog is up; cleared in onDestroy, and earlier when a winner message
	 * arrives.
	 */
	public static boolean isShowing = false;

	@Override
	@SuppressLint("SetTextI18n") protected void onCreate(Bundle savedInstanceState)
	{
		isShowing = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_stuck);
		
		typeFace = Typeface.createFromAsset(getAssets(), "RobotoSlab-Bold.ttf");
		
		FrameLayout magicImage = (FrameLayout) findViewById(R.id.stuck_magic);
		messageText = (TextView) findViewById(R.id.message);
		messageText.setText("Aww! Looks you're stuck now. But no worries! Use\nMagic to unlock a card and continue playing.");
		ImageView closeImage = (ImageView) findViewById(R.id.stuck_close);
		TextView magicText = (TextView) findViewById(R.id.txtMagics);
		magicImage.setOnClickListener(this);
		closeImage.setOnClickListener(this);

		// Groups digits with the default locale's separator and shows no fraction digits, so
		// 1234567 shows as 1,234,567 MAGIC in an English locale.
		DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###");
		String yourFormattedString = formatter.format(UserSession.magicCount);
		magicText.setText(yourFormattedString + " MAGIC");

		initHandler();
		// adjustLayout runs after messageText is found, since it sizes that view and applyFonts
		// sets its font.
		adjustLayout();
		SocketConnection.setActivity(this);
	}

	@Override
	protected void onDestroy()
	{
		isShowing = false;
		if (messageHandler != null)
		{
			// Drops any queued messages, so none is handled after the screen is gone.
			messageHandler.removeCallbacksAndMessages(null);
			messageHandler = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		SocketConnection.setActivity(this);

		if (messageHandler == null)
			initHandler();
	}

	public void initHandler()
	{
		messageHandler = new Handler(new Handler.Callback()
		{
			@Override
			public boolean handleMessage(Message msg)
			{

				if (msg.what == RequestCodes.WINNER_SCREEN || msg.what == RequestCodes.T_WINNER_SCREEN)
				{
					// finish() only schedules the close, so the flag and the forward below still
					// run.
					finish();
					isShowing = false;
					// Forward the message to the game screen.
					Message forwardingMessage = new Message();
					// A new Message is needed because the one being handled still belongs to this
					// looper and is recycled after dispatch; only what and obj are copied.
					forwardingMessage.what = msg.what;
					forwardingMessage.obj = msg.obj;
					MainActivity.gameHandler.sendMessage(forwardingMessage);

				}
				else if (msg.what == RequestCodes.CLOSE_STUCK)
				{
					Logger.logInfo("Activity_stuck", "stuck finish");
					finish();
				}

				// Returning false lets the Handler fall through to its own handleMessage, which is
				// empty.
				return false;
			}
		});
	}
}
