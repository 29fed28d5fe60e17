/*
 * Full-screen notice shown after a connection failure, with no way back except its button. The int
 * extra "v" picks the text: 2 shows the internet-lost message, and any other value shows the
 * server-lost one. The button resets GameState, stops socket reconnection, disconnects, and
 * restarts Login in a fresh task. Sizes are scaled from a layout designed for a screen 1280 pixels
 * high.
 */
package com.welritia.appsolitairemultiplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import utils.SoundManager;

public class Check_Conection extends Activity implements View.OnClickListener, android.view.View.OnTouchListener
{
	TextView connectButton, messageText;
	Typeface typeface;

	private void layoutViews()
	{
		int screenHeight=this.getResources().getDisplayMetrics().heightPixels;

		// For a screen 1920 pixels high, the frame height is 573*1920/1280 = 859 after integer
		// truncation, and the width is 859*660/573 = 989, which keeps the 660:573 aspect ratio.
		int frameHeight=screenHeight*573/1280;
		int frameWidth=frameHeight*660/573;
		FrameLayout.LayoutParams frameParams=(FrameLayout.LayoutParams)((FrameLayout)findViewById(R.id.firstFrame)).getLayoutParams();
		frameParams.height=frameHeight;
		frameParams.width=frameWidth;

		int messageHeight=screenHeight*100/1280;
		int messageWidth=messageHeight*660/100;
		FrameLayout.LayoutParams messageParams=(FrameLayout.LayoutParams)messageText.getLayoutParams();
		messageParams.width=messageWidth;
		messageParams.height=messageHeight;
		messageParams.bottomMargin=screenHeight*60/1280;


		int connectHeight=screenHeight*66/1280;
		int connectWidth=connectHeight*224/66;
		FrameLayout.LayoutParams connectParams=(FrameLayout.LayoutParams)connectButton.getLayoutParams();
		connectParams.height=connectHeight;
		connectParams.width=connectWidth;
		connectParams.bottomMargin=screenHeight*130/1280;
		connectButton.setPadding(0, 0,0 , screenHeight*10/1280);

		applyTextStyle();
	}

	private void applyTextStyle()
	{
		messageText.setTypeface(typeface);
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(26));
		connectButton.setTypeface(typeface);

		connectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(28));
	}

	@Override
	public void onClick(View v)
	{
		SoundManager.playButton();
		switch(v.getId())
		{
			case R.id.conn_ok:

				GameState.reset();

				Intent intent1=new Intent(Check_Conection.this, Login.class);
				// These flags clear the whole task, so Login becomes the only activity.
				intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent1.putExtra("ffff", 0);

				try {
					// Reconnection is switched off before disconnecting; any exception here is
					// only printed, so Login still starts.
					SocketConnection.autoReconnect = false;
					SocketConnection.socket.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}

				startActivity(intent1);
				finish();
				break;
		}

	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_check_connection);

		typeface=Typeface.createFromAsset(getAssets(), "RobotoSlab-Bold.ttf");
		connectButton=(TextView) findViewById(R.id.conn_ok);
		connectButton.setOnTouchListener(this);
		messageText=(TextView) findViewById(R.id.msg1);
		connectButton.setOnClickListener(this);

		Bundle b=getIntent().getExtras();

		int failCause=b.getInt("v");

		if(failCause == 2)
		{
			messageText.setText(getString(R.string.looks_like_your_internet_connection_is_lost_));
		}
		else
		{
			messageText.setText(getString(R.string.were_sorry_but_we_lost_connection_with_));
		}

		layoutViews();
	}

	/**
	 * The empty body disables the back button on this screen.
	 */
	@Override
	public void onBackPressed()
	{

	}
	/**
	 * Dims the pressed view while the finger is down; returning false lets the click still reach
	 * onClick.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			v.setAlpha(0.5f);
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			v.setAlpha(1.0f);
		}
		return false;
	}

	/**
	 * Integer arithmetic truncates before the result is widened to float; for example, 26 on a
	 * 1920-pixel screen gives 26*1920/1280 = 39.
	 */
	public float scaleToScreen(int x)
	{
		int screenHeight=Check_Conection.this.getResources().getDisplayMetrics().heightPixels;

		int scaledPixels=x*screenHeight/1280;

		return scaledPixels;
	}

}
