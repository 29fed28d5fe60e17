package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.Logger;
import utils.SoundManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class Activity_Frd_Requests extends Activity implements OnClickListener {

	private ImageView userImage, acceptButton, cancelButton;
	private TextView nameView;
	public static String userName;
	private Timer timer;
	private int countdown;
	private String imageUrl;
	private DisplayImageOptions displayOptions;
	private String userId;
	private String otherUserId; 
	private boolean playingScreenStatus;
	public static Handler messageHandler;

	/**
	 * Runs from onCreate before the first layout pass, so editing the layout params in place takes
	 * effect without requestLayout.
	 */
	private void adjustLayout() {
		int ScreenWidth = getResources().getDisplayMetrics().widthPixels;
		int ScreenHeight = getResources().getDisplayMetrics().heightPixels; 

		FrameLayout mainFrame = ((FrameLayout) findViewById(R.id.reqNotificationView));
		FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) mainFrame
				.getLayoutParams();
		// Sizes are scaled from a 720x1280 reference. Heights follow screen height, and widths
		// keep the drawn aspect ratio. For example, at 1080x1920 the height is 120*1920/1280 =
		// 180, the width is 695*180/120 = 1042 and the margins are 20*1080/720 = 30. Integer
		// division truncates.
		param.height = (120 * ScreenHeight) / 1280;
		param.width = (695 * param.height) / 120;
		param.leftMargin = (20 * ScreenWidth) / 720;
		param.rightMargin = (20 * ScreenWidth) / 720;
		mainFrame.setPadding((10 * ScreenWidth) / 720,
				(10 * ScreenWidth) / 720, 0, (20 * ScreenHeight) / 1280);

		FrameLayout.LayoutParams param4 = (FrameLayout.LayoutParams) findViewById(
				R.id.reqNotificationUserImage).getLayoutParams();
		param4.height = (94 * ScreenHeight) / 1280;
		param4.width = (90 * param4.height) / 94;
		param4.leftMargin = (20 * ScreenWidth) / 720;
		param4.bottomMargin = (6 * ScreenHeight) / 1280;

		FrameLayout.LayoutParams param5 = (FrameLayout.LayoutParams) findViewById(
				R.id.frd_oname).getLayoutParams();
		param5.height = (100 * ScreenHeight) / 1280;
		param5.width = (370 * param5.height) / 100;
		param5.rightMargin = (38 * ScreenWidth) / 720;

		FrameLayout.LayoutParams param6 = (FrameLayout.LayoutParams) findViewById(
				R.id.reqNotificationButtons).getLayoutParams();
		param6.rightMargin = (20 * ScreenWidth) / 720;

		LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) acceptButton
				.getLayoutParams();
		param2.height = (68 * ScreenHeight) / 1280;
		param2.width = (80 * param2.height) / 68;

		LinearLayout.LayoutParams param3 = (LinearLayout.LayoutParams) cancelButton
				.getLayoutParams();
		param3.height = (68 * ScreenHeight) / 1280;
		param3.width = (81 * param3.height) / 68;

		nameView.setTypeface(Login.robotoTypeface);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(20 * ScreenHeight) / 1280);
	}

	 
	/**
	 * Safe to call more than once. Clearing the field turns later calls from onClick, finish and
	 * onDestroy into no-ops.
	 */
	private void cancelTimer() {
		if (timer != null) {

			timer.cancel();
			timer = null;
		}
		 
	}

	/**
	 * Stopping the timer here covers every way out, including the handler messages and the timeout
	 * decline.
	 */
	@Override
	public void finish() {
		super.finish();
		cancelTimer();

	}

	public void loadUserImage() {
		ImageLoader.getInstance().displayImage(imageUrl, userImage, displayOptions,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
					}
				});
	}

	@Override
	public void onClick(View arg0) {
		SoundManager.playButton();
		int playCoins=0;
		// A null or empty coin value counts as zero, which leads to the coin store branch.
		if(!TextUtils.isEmpty(UserSession.coinBalance)){
			playCoins=Integer.parseInt(UserSession.coinBalance);
		}

		if (arg0.getId() == R.id.btn_req_accept) {
			try {
				if (playingScreenStatus == false) {
					Logger.logInfo("Activity_Frd_Requests",
							"frd  request (playingScreenStatus false");
					JSONObject obj = new JSONObject();
					obj.put("userId", userId);
					obj.put("rUserId", otherUserId);
					JSONObject obj1 = new JSONObject();
					obj1.put("data", obj);
					obj1.put("en", "AFPR");
					// The array only feeds the log line. The socket is sent obj1 itself.
					JSONArray arr = new JSONArray();
					arr.put(obj1);
					Logger.logInfo("Activity_Frd_Requests", "conform request:AFPR: "
							+ arr);
					SocketConnection.sendEvent("req", obj1);
					// These flags and the messages to the tournament and home handlers are sent
					// only when the request is accepted outside a game. Either handler may be
					// absent.
					UserSession.challengeAccepted = true;
					UserSession.isFriendMatch = true;
					if(Activity_tournaments.mainHandler!=null){
						Message message = new Message();
						message.what = RequestCodes.friendRequestAccepted;
						Activity_tournaments.mainHandler.sendMessage(message);
					}
					if(home.mainHandler!=null){
						home.mainHandler.sendEmptyMessage(10184);
					}
					cancelTimer();
					finish();
				} else {
					
					// While playing, a player with coins must confirm through another screen,
					// which gets both ids. A player without coins gets a coin plan request
					// instead. Either way this popup closes.
					if(playCoins>0)
					{
						Logger.logInfo("Activity_Frd_Requests",
								"frd  request (playingScreenStatus true");
						Intent intent = new Intent(this,
								Activity_playtimeAreyousure.class);
						intent.putExtra("id", userId);
						intent.putExtra("oid", otherUserId);
						startActivity(intent);
					}else{
						JSONObject obj = new JSONObject();
						obj.put("msg", "getCoinPlan");
						obj.put(ProfileKeys.userIdKey, userId);

						JSONObject obj1 = new JSONObject();
						obj1.put("data", obj);
						obj1.put("en", "coinStore");
						JSONArray arr = new JSONArray();
						arr.put(obj1);
						SocketConnection.sendEvent("req", obj1);
					}
					cancelTimer();
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (arg0.getId() == R.id.btn_req_cancel) {
			try {
				// Sends the same CFPR payload as the timeout decline.
				JSONObject obj = new JSONObject();
				obj.put("userId", userId);
				obj.put("rUserId", otherUserId);
				JSONObject obj1 = new JSONObject();
				obj1.put("data", obj);
				obj1.put("en", "CFPR");
				JSONArray arr = new JSONArray();
				arr.put(obj1);
				Logger.logInfo("Activity_Frd_Requests", "conform request:CFPR: "
						+ arr);
				SocketConnection.sendEvent("req", obj1);
				cancelTimer();
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_requests);
		Logger.logInfo("Activity_Frd_Requests", "Activity_Frd_Requests OPENED");
		SocketConnection.setActivity(this);
		nameView = (TextView) findViewById(R.id.frd_oname);
		userImage = (ImageView) findViewById(R.id.reqNotificationUserImage);
		acceptButton = (ImageView) findViewById(R.id.btn_req_accept);
		cancelButton = (ImageView) findViewById(R.id.btn_req_cancel);
		acceptButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		DisplayImageOptions.Builder opts = new DisplayImageOptions.Builder();
		opts.cacheInMemory(true);
		opts.cacheOnDisc(true);
		opts.imageScaleType(ImageScaleType.EXACTLY);
		opts.considerExifParams(true);
		opts.displayer(new RoundedBitmapDisplayer(10));
		displayOptions = opts.build();
		Intent play = getIntent();
		if (play.hasExtra("play")) {
			Bundle playExtras = getIntent().getExtras();
			// getClass() throws NullPointerException on a null Bundle, so the intent must carry
			// extras.
			playExtras.getClass();
			playingScreenStatus = playExtras.getBoolean("play");

		} else {
			playingScreenStatus = false;
		}
		Bundle extras = getIntent().getExtras();
		// All of name, url, id and oid are read from the extras. A missing key gives null.
		extras.getClass();
		userName = extras.getString("name");
		imageUrl = getIntent().getExtras().getString("url");
		userId = getIntent().getExtras().getString("id");
		otherUserId = getIntent().getExtras().getString("oid");
		createHandler();
		nameView.setText(userName
				+ getString(R.string.has_challengeg_you_for_head_to_head_));
		
		
		FrameLayout mainFrame = ((FrameLayout) findViewById(R.id.reqNotificationView));
		Animation animtion = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.display_request);
		mainFrame.setVisibility(View.VISIBLE);
		mainFrame.startAnimation(animtion);
		loadUserImage();
		// The timer must exist before startCountdown, which schedules onto it. cancelTimer sets it
		// to null, so the countdown cannot be restarted after a cancel.
		timer = new Timer();
		startCountdown();
		adjustLayout();
		SoundManager.playInvitation();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	     cancelTimer();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SocketConnection.setActivity(this); 
		// The handler is static and is rebuilt only when null. This class never clears it.
		if (messageHandler == null) {
			
			createHandler();
		}
	}

	public void createHandler() {

		messageHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == RequestCodes.CFPRR) {

					try {
						// msg.obj must be a JSON string whose data object holds the canceller's
						// name under "un".
						JSONObject json = new JSONObject(msg.obj.toString());
						JSONObject d = json.getJSONObject("data");
						String user = d.getString("un");

						Intent intent = new Intent(Activity_Frd_Requests.this,
								Activity_cancel_request.class);
						intent.putExtra("name", user);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The popup closes even when the cancel payload fails to parse and the cancel
					// screen is not shown.
					cancelTimer();
					finish();

				}
				if (msg.what == 115) {
					cancelTimer();
					finish();
				}
				return false;
			}
		});
	}

	public void startCountdown() {
		// Ticks start with no delay, so the first run already brings this to 9. The decline fires
		// on the run that reaches -1, the eleventh tick, about 10 seconds after the popup opens.
		countdown = 10;
		
		// Ticks once per second; when the countdown runs out the request is declined.
		timer.scheduleAtFixedRate(new TimerTask() {
			

			@Override
			public void run() {
				countdown--;

				Activity_Frd_Requests.this.runOnUiThread(new Runnable() {
					public void run() {

						// countdown is lowered on the timer thread but read here on the UI thread,
						// so this sees its value when the runnable runs, not when it was posted.
						if (countdown == -1) {
							try {
								JSONObject obj = new JSONObject();
								obj.put("userId", userId);
								obj.put("rUserId", otherUserId);
								JSONObject obj1 = new JSONObject();
								obj1.put("data", obj);
								obj1.put("en", "CFPR");
								JSONArray arr = new JSONArray();
								arr.put(obj1);
								Logger.logInfo("Activity_Frd_Requests",
										"conform request:CFPR: " + arr);
								SocketConnection.sendEvent("req", obj1);
								cancelTimer();
								finish();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} 
								else {
							Logger.logInfo("Activity_Frd_Requests", countdown + "");
						}
					}
				});

			}
		}, 0, 1000);

	}

}
