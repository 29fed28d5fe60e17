/*
 * Shows a screen offering a free magic wand: its claim button opens the reward screen, and its
 * close button sends the user on to a weekly-winner, weekly-contest or notification screen, or
 * asks the home screen to act. onCreate finishes at once if the stored app-state flag is already
 * set; otherwise it sets the flag, puts the user name into the greeting and sizes the views.
 * onResume registers this activity and the static message handler with the socket connection. That
 * handler opens the magic store screen, closes this one, or forwards other messages to the home
 * screen.
 */
package com.welritia.appsolitairemultiplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.SoundManager;

@SuppressLint("ClickableViewAccessibility")
public class Activity_FreeMagicWand extends Activity implements OnClickListener,OnTouchListener{

	private SocketConnection helper;
	private ProgressDialog  loadingDialog;
	private TextView noteView,claimButton;
	private String username="";
	/**
	 * Static so that code outside the activity can reach it; it is nulled in onDestroy and on
	 * CLOSE so that onResume builds a fresh one.
	 */
	public static Handler messageHandler;


	/**
	 * Every size is scaled from the screen height against a 1280-pixel reference, and each width
	 * comes from its height to keep the aspect ratio. On a 1920-pixel screen the magic image gets
	 * height 615*1920/1280 = 922 and width 686*922/615 = 1028. Multiplying before dividing keeps
	 * integer division from losing precision.
	 */
	private void layoutViews() {

		int ScreenHeight= getResources().getDisplayMetrics().heightPixels;

		RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) findViewById(R.id.magicimage).getLayoutParams();
		param1.height=(615*ScreenHeight)/1280;
		param1.width=(686*param1.height)/615;


		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) noteView.getLayoutParams();
		param.height=(80*ScreenHeight)/1280;
		param.width=(600*param.height)/80;
		param.topMargin=(80*ScreenHeight)/1280;


		RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) claimButton.getLayoutParams();
		param2.height=(80*ScreenHeight)/1280;
		param2.width=(340*param2.height)/80;
		param2.bottomMargin=(50*ScreenHeight)/1280;
		claimButton.setPadding(0,0, 0, (10*ScreenHeight)/1280);




		TextView ribbomView = (TextView) findViewById(R.id.txtImgRibbon);
		RelativeLayout.LayoutParams param4 = (RelativeLayout.LayoutParams) ribbomView.getLayoutParams();
		param4.height = (90 * ScreenHeight) / 1280;
		param4.width = (536 * param4.height) / 90;
		param4.topMargin = (100 * ScreenHeight) / 1280;
		ribbomView.setPadding(0, (10 * ScreenHeight) / 1280, 0, 0);


		ImageView close=(ImageView) findViewById(R.id.btnClose);
		RelativeLayout.LayoutParams param5 = (RelativeLayout.LayoutParams) close.getLayoutParams();
		param5.height=(80*ScreenHeight)/1280;
		param5.width=param5.height;


		noteView.setTypeface(Login.robotoTypeface);
		noteView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (30*ScreenHeight)/1280);

		claimButton.setTypeface(Login.robotoTypeface);
		claimButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (22*ScreenHeight)/1280);

		ribbomView.setTypeface(Login.robotoTypeface);
		ribbomView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (28*ScreenHeight)/1280);
	}




	@Override
	public void onClick(View v) {
		SoundManager.playButton();
		switch (v.getId()) {
		case R.id.btnClaimFree:
			Intent i =new Intent(this, FreeMagicReward.class);
			i.putExtra("time", 0);
			startActivity(i);
			finish();

			break;
		case R.id.btnClose:

			// ran is 0 to 3, so only the cases 1 and 2 below send anything to the home screen.
			// Each needs the FB login type, no stored weekly winner data and no pending
			// notifications.
			Random rand=new Random();
			int ran=rand.nextInt(4);
			if (SPreferenceManager.weeklyWinnerData != null) {
				JSONObject json;
				try {
					json = new JSONObject(SPreferenceManager.weeklyWinnerData);


					JSONObject d = json.getJSONObject("data");
					JSONArray usersArray = d.getJSONArray("users");
					JSONObject unrowObj = null;
					int unrank = 0;
					boolean ureward = false;
					// unrank ends as the user's 1-based position in the list: a match at array
					// index 2 gives 3. With no match, ureward stays false and the contest screen
					// opens instead.
					for (int unrowCount = 0; unrowCount < usersArray.length(); unrowCount++) {

						unrowObj = usersArray.getJSONObject(unrowCount);

						unrank++;

						if (UserSession.userId.equals(unrowObj.getString("_id"))) {

							ureward = true;
							break;
						}

					}
					if (ureward) {
						Intent intent = new Intent(Activity_FreeMagicWand.this, Activity_UserWeeklyWinner.class);
						intent.putExtra("m", unrowObj.getInt("magic"));
						intent.putExtra("pp", unrowObj.getString("pp"));
						intent.putExtra("id", unrowObj.getString("_id"));
						intent.putExtra("index", unrank);
						startActivity(intent);
					} else {
						Intent intent = new Intent(Activity_FreeMagicWand.this, WeeklyContest.class);
						intent.putExtra("index", 1);
						intent.putExtra("data", SPreferenceManager.weeklyWinnerData);
						startActivity(intent);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {

				if(home.notificationCount>0){
					startActivity(new Intent(this, Activity_Notification.class));
				}
				else if (ran == 1) {

					if (SPreferenceManager.getLoginType().equals("FB")) {
						Message msg = new Message();
						msg.what =1314;
						if (home.mainHandler != null) {
							home.mainHandler.sendMessage(msg);
						}
					}
				} else if (ran == 2) {

					if (SPreferenceManager.getLoginType().equals("FB")) {
						Message msg = new Message();
						msg.what =227;
						if (home.mainHandler != null) {
							home.mainHandler.sendMessage(msg);
						}
					}
				}

			}

			// Runs on every close path, so this screen always goes away after whatever it has
			// started.
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(SPreferenceManager.getAppState()){
			finish();
		}else{
			SPreferenceManager.setAppState(true);

			setContentView(R.layout.free_magic_wand);

			loadingDialog= new ProgressDialog(this);
			helper=new SocketConnection();
			SocketConnection.setActivity(this);
			noteView=(TextView)findViewById(R.id.txtNote);
			claimButton=(TextView)findViewById(R.id.btnClaimFree);

			claimButton.setOnClickListener(this);
			((ImageView)findViewById(R.id.btnClose)).setOnClickListener(this);
			noteView.setText("Hey rockie, you've got FREE Magic\n Wand today!");
			// The name comes from the saved state on recreation, otherwise from the intent. If it
			// is null or empty it falls back to the stored value.
			if (savedInstanceState == null) {
				Bundle extras = getIntent().getExtras();
				if (extras != null) {
					this.username = extras.getString("username");
				}
			} else{
				this.username = (String) savedInstanceState.getSerializable("username");
			}
			if(this.username==null || this.username.isEmpty()){
				this.username = SPreferenceManager.getLun();
			}

			// The placeholder word in the greeting is replaced by the resolved name.
			noteView.setText(noteView.getText().toString().replace("rockie", this.username));
			layoutViews();
		}


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		messageHandler=null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		SocketConnection.setActivity(this);
		// A handler is built only when none exists. The handler is then handed to the socket
		// helper along with this activity as owner and context.
		if(messageHandler==null){
			createHandler();
		}
		helper.ownerActivity=this;
		helper.context=this;
		helper.setHandler(messageHandler);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch(event.getAction())
		{
		// Dims the touched view to half opacity while pressed and restores it on release.
		// Returning false leaves the event unconsumed, so click handling still runs.
		case MotionEvent.ACTION_DOWN: // Where pointer hit the screen
			v.setAlpha((float) 0.5);
			break;
		case MotionEvent.ACTION_UP: // Where pointer left the screen         
			v.setAlpha(1);
			break;
		}
		return false;
	}
	public void createHandler(){
		messageHandler= new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				// The loading dialog is dismissed before the store screen opens. The store screen
				// receives msg.obj as a string, so this message must carry an object.
				if (msg.what == RequestCodes.MAGIC_STORE ) {
					
						if(loadingDialog!= null && loadingDialog.isShowing()){
							loadingDialog.dismiss();
						}
						
					Intent intent = new Intent(getApplicationContext(), Activity_getmagic.class);
					intent.putExtra("DATA", msg.obj.toString());
					startActivity(intent);
					finish();
				} 

				else if(msg.what == RequestCodes.CLOSE){
					finish();
					messageHandler=null;
				}
				else {
					// Anything else is passed on to the home screen.
					Message message = new Message();
					message.what = msg.what;
					message.obj = msg.obj;
					home.mainHandler.sendMessage(message);
					if(msg.what==RequestCodes.closeAfterForward){
					 finish();
					}
				}
				return false;
			}


		});
	}


}
