/*
 * Asks the player to confirm leaving the current game. The quit button resets the game state,
 * sends an "RFTW" request with the user id over the socket, posts 10181 to home, closes this
 * screen and sends quitGame to MainActivity's game handler when that handler exists. The other
 * button only closes the screen. On create, sizes are fitted to the screen height. On each resume,
 * a static handler is created that closes the screen when it receives RequestCodes.CLOSE.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class AreYouSure extends Activity implements OnClickListener{

	TextView ribbonText;
	TextView messageView,quitButton,noButton;
    /**
     * Static so other screens can close this one by sending RequestCodes.CLOSE. It is null
     * whenever no instance is alive.
     */
    static  protected Handler finishHandler = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_are_you_sure);
		messageView=(TextView) findViewById(R.id.message);
		quitButton=(TextView) findViewById(R.id.Quite);
		noButton=(TextView) findViewById(R.id.noletscontinue);

		quitButton.setOnClickListener(this);
		noButton.setOnClickListener(this);
		noButton.setText(getString(R.string.NO_LETS_CONTINUE));
		
		SocketConnection.setActivity(this);
		scaleLayout();
	}

	@Override
    protected void onDestroy() {
		
    	super.onDestroy();
    	
    	finishHandler = null;
    }

	
	@Override
	protected void onResume() {
		super.onResume();
		SocketConnection.setActivity(this);
		// A handler that already exists is kept rather than replaced, so CLOSE keeps going to the
		// instance that created it.
		if (finishHandler==null) {
			finishHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					if (msg.what==RequestCodes.CLOSE) {
						// The field is cleared before finishing so that a later instance's
						// onResume builds a fresh handler; returning false leaves the message to
						// Handler's own handleMessage as well.
						finishHandler=null;
						AreYouSure.this.finish();
					}
					
					return false;
				}
			});
		}
	}


	// Scales a size meant for a 1280px high screen to this screen's height (integer arithmetic).
	public float scale(int value) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

		return displayMetrics.heightPixels * value / 1280;
	}

	private void scaleLayout() {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int height = displayMetrics.heightPixels ;

		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.firstFrame);
		FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
		// The frame is 573/1280 of the screen height and keeps a 720:573 shape; on a 1920px screen
		// the height is 573*1920/1280 = 859 and the width is 859*720/573 = 1079.
		frameLayoutParams.height = 573 * height / 1280;
		frameLayoutParams.width = frameLayoutParams.height * 720 / 573;
		frameLayoutParams.topMargin = 20 * height / 1280;

		FrameLayout.LayoutParams messageLayoutParams = (FrameLayout.LayoutParams) messageView.getLayoutParams();
		messageLayoutParams.height = 120 * height / 1280;
		messageLayoutParams.width = messageLayoutParams.height * 660 / 120;
		messageLayoutParams.bottomMargin = 120 * height / 1280;


		FrameLayout.LayoutParams nofinalLayoutParams = (FrameLayout.LayoutParams) noButton.getLayoutParams();
		nofinalLayoutParams.height = 73 * height / 1280;
		nofinalLayoutParams.width = nofinalLayoutParams.height * 304 / 64;
		nofinalLayoutParams.topMargin = 80 * height / 1280;

		FrameLayout.LayoutParams caranceLayoutParams = (FrameLayout.LayoutParams) quitButton.getLayoutParams();
		caranceLayoutParams.height = 65 * height / 1280;
		caranceLayoutParams.width = caranceLayoutParams.height * 207 / 57;
		// The quit button's bottom gap equals the no button's top gap, so the space around the two
		// buttons matches.
		caranceLayoutParams.bottomMargin = nofinalLayoutParams.topMargin;

		ribbonText = (TextView)findViewById(R.id.txtImgRibbon);
		FrameLayout.LayoutParams ribbonLayoutParams = (FrameLayout.LayoutParams) ribbonText.getLayoutParams();
		ribbonLayoutParams.height = 90 * height / 1280;
		ribbonLayoutParams.width = ribbonLayoutParams.height * 536 / 90;
		// The negative margin shifts the ribbon up by the same 20/1280 of the height that pushes
		// the frame down.
		ribbonLayoutParams.topMargin = -frameLayoutParams.topMargin;

		ribbonText.setPadding(0, 10*height/1280, 0, 0);
		
		// Must run after ribbonText is looked up above, because applyFonts uses it.
		applyFonts();
	}

	/**
	 * Text sizes are set in raw pixels from scale(), so they follow the screen height; on a 1920px
	 * screen, scale(30) gives 45px.
	 */
	private void applyFonts() {
		messageView.setTypeface(Login.robotoTypeface);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30)); 	

		noButton.setTypeface(Login.robotoTypeface);
		noButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(28)); 	

		quitButton.setTypeface(Login.robotoTypeface);
		quitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(24)); 

		ribbonText.setTypeface(Login.robotoTypeface);
		ribbonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(28));
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.Quite:
				try {
					GameState.reset();
					JSONObject object = new JSONObject();				
			    	object.put("userId", UserSession.userId);
					
					JSONObject requestObject;
					requestObject = new JSONObject();
					requestObject.put("data", object);
					requestObject.put("en","RFTW");
				
			    	JSONArray requestArray = new JSONArray();
			    	requestArray.put(requestObject);
			    	
					// The player is marked as out of the game before the request goes out.
					UserSession.inGame = false;
					SocketConnection.sendEvent("req", requestObject);
				
				} catch (Exception e) {
					e.printStackTrace();
				}
	    		
	    		// This sits outside the try block, so home is notified even if building or sending
	    		// the request failed.
	    		home.postHomeMessage(10181);
			
				finish();
				// The game screen may not exist, so the quit signal is sent only when its static
				// handler is set.
				Handler gameHandler = MainActivity.gameHandler;
				if(gameHandler!=null)
					gameHandler.sendEmptyMessage(RequestCodes.quitGame);
				break;
			case R.id.noletscontinue:
				finish();
				break;
			default:
				break;
		}
	}
	
}
