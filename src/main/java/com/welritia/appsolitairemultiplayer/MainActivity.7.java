package com.welritia.appsolitairemultiplayer;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;
import utils.Logger;
import utils.SoundManager;

public class MainActivity extends e.b.a.n.a.a_2 implements
		View.OnClickListener {


	public static Handler gameHandler;
	GameScreen boardSlot;
	private boolean animationPending = false;
	private RelativeLayout chatPopupLayout;
	private ScrollView settingsScroll;
	boolean gameOver= false;
	ProgressDialog progressDialog;
	Timer countdownTimer, problemTimer;
	int problemCountdown;
	MagicTextView userNameText
,defaultText;
	ImageView cardImage,pileImage;
	ImageView opponentAvatarView,cardImage2;
	TextView counterText, drawMessage;
	ImageView markerImage, badgeImage,
			opponentFlagView, userFlagView;
	FrameLayout cardSlot4, cardSlot2, cardSlot1, cardSlot0, cardSlot3, cardSlot5,cardSlot6, cardSlot7;

	static FrameLayout tournamentFrame, rematchFrame, waitingFrame;
	static TextView rematchCountText;
	Typeface regularTypeface;
	Typeface altTypeface;
	ImageView imgLearningHear;
	TextView hintText, hintText2;
	TextView statusText, resultTitleText;
	e.e.a.b.c_2 displayOptions;
	int baseTextSize = 24;
	String roundMessage = "";
	static Timer mainTimer;
	Timer maintenanceTimer;
	int retryCount = 0;

	TextView rematchTimeText;

	Timer rematchTimer;
	int rematchCounter = 0;
	private Animation slideInAnimation;
	private Animation slideOutAnimation;

	FrameLayout exitPanel;
	int screenHeight;
	private ImageView rematchIcon;
	public static boolean isActivityRunning;
	public static JSONObject jsonData;
	FrameLayout.LayoutParams chatLayoutParams;
	GameData.ChatMessage gameDataHolder;
	TextView chatText;
	TextView chatOpponentPopup;
	Animation pulseAnimation;

	// Sends one FRC request per suit during the last seconds of the countdown.
	public void startAutoRequestTimer() {
		problemCountdown = 14;

		try {
			// A cancelled java.util.Timer cannot be rescheduled, so a restart always cancels the
			// old one and makes a new one. Only one task ever counts down the shared
			// problemCountdown.
			if (problemTimer == null) {
				problemTimer = new Timer();
			} else {
				problemTimer.cancel();
				problemTimer = new Timer();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The first run fires at once and sees 13 after the decrement, so 4, 3, 2 and 1 fall at
		// about 9, 10, 11 and 12 seconds, and the timer is cancelled at -1, about 14 seconds in.
		problemTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				problemCountdown--;
				Logger.logInfo("MainActivity", "Kproblem " + problemCountdown);
				if (gameOver) {

					if (problemCountdown < 0) {
						try {
							problemTimer.cancel();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				} else {
					// Each value from 4 down to 1 is hit once per start, so one request goes out
					// with color "L", then "S", then "K", then "F", each with value 13. Once
					// gameOver is set, nothing more is sent, but the timer still runs until the
					// count drops below zero.
					if (problemCountdown == 4) {
						try {
							JSONObject dataObj = new JSONObject();
							dataObj.put("color", "L");
							dataObj.put("value", 13);

							JSONObject jData = new JSONObject();
							jData.put("data", dataObj);
							jData.put("en", "FRC");
							ServerConnection.sendEvent("req", jData);
							Logger.logInfo("MainActivity", "Kproblem send L13");
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (problemCountdown == 3) {
						try {
							JSONObject dataObj = new JSONObject();
							dataObj.put("color", "S");
							dataObj.put("value", 13);

							JSONObject jData = new JSONObject();
							jData.put("data", dataObj);
							jData.put("en", "FRC");
							ServerConnection.sendEvent("req", jData);
							Logger.logInfo("MainActivity", "Kproblem send S13");
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (problemCountdown == 2) {
						try {
							JSONObject dataObj = new JSONObject();
							dataObj.put("color", "K");
							dataObj.put("value", 13);

							JSONObject jData = new JSONObject();
							jData.put("data", dataObj);
							jData.put("en", "FRC");
							ServerConnection.sendEvent("req", jData);
							Logger.logInfo("MainActivity", "Kproblem send K13");
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (problemCountdown == 1) {
						try {
							JSONObject dataObj = new JSONObject();
							dataObj.put("color", "F");
							dataObj.put("value", 13);

							JSONObject jData = new JSONObject();
							jData.put("data", dataObj);
							jData.put("en", "FRC");
							ServerConnection.sendEvent("req", jData);
							Logger.logInfo("MainActivity", "Kproblem send F13");
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (problemCountdown < 0) {
						try {
							problemTimer.cancel();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

		}, 0, 1000);
	}

	public  void createMaintenanceHandler(){

		// The Handler binds to the looper of the thread that calls this, and it reads the static
		// jsonData when a message arrives, not when the message is posted.
		gameHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				boolean flag=false;

				// The callback returns false, so Handler.handleMessage still runs after it.
				// Messages other than maintenanceCode are ignored.
				if(msg.what==RequestCodes.maintenanceCode) {
					try {
						if (maintenanceTimer != null) {
							maintenanceTimer.cancel();
						}
					} catch (Exception e) {e.printStackTrace();}

					maintenanceTimer = null;
					maintenanceTimer = new Timer();

					try {
						JSONObject data = jsonData.getJSONObject("data");
						// The maintenance fields may come nested under "MAINTAINANCE_DATA" or sit
						// directly in "data". Both shapes are accepted.
						if (data.has("MAINTAINANCE_DATA")) {
							data = data.getJSONObject("MAINTAINANCE_DATA");
						}
						String rmAfter = data.getString("RemoveAfter");
						String stAfter = data.getString("StartAfter");
						String mess = data.getString("m");
						// StartAfter and RemoveAfter arrive as strings and must parse as longs. A
						// missing key or a non-numeric value throws, is caught, and leaves the new
						// maintenanceTimer unscheduled.
						startMaintenanceTimer(Long.valueOf(stAfter), Long.valueOf(rmAfter), mess);


					} catch (Exception e) {

						e.printStackTrace();

					}

				}
				return flag;
			}
		});
	}
	public void scheduleHideOpponentStatus() {
		// The view is hidden once, after 3 seconds. The one-second ticks do nothing.
		new CountDownTimer(3000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				chatOpponentPopup.setVisibility(View.GONE);
			}

		}.start();
	}

	public void scheduleHideUserStatus() {
		new CountDownTimer(3000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {

				chatText.setVisibility(View.GONE);
			}

		}.start();
	}

	public void initPlayerViews() {
		userNameText = (MagicTextView) findViewById(R.id.main_pname);
		defaultText = (MagicTextView) findViewById(R.id.main_oname);
		cardImage = (ImageView) findViewById(R.id.main_user_photo);
		opponentAvatarView = (ImageView) findViewById(R.id.main_opp_user_photo);
		userFlagView = (ImageView) findViewById(R.id.main_user_flag);
		opponentFlagView = (ImageView) findViewById(R.id.main_opp_flag);
		userNameText.setText(UserSession.userName);
		userNameText.setTypeface(null, Typeface.BOLD);
		userNameText.setTypeface(altTypeface);
		userNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleFont(24));
		userNameText.setStroke(1, Color.BLACK);
		defaultText.setText(UserSession.opponentName);
		defaultText.setTypeface(null, Typeface.BOLD);
		defaultText.setTypeface(altTypeface);
		defaultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleFont(24));
		defaultText.setStroke(1, Color.BLACK);

		e.e.a.b.d_2.c().a(UserSession.userPhotoUrl, cardImage,
				displayOptions, new e.e.a.b.o.c_2() {

					@Override
					public void a(String imageUri, View view,
							Bitmap loadedImage) {
						super.a(imageUri, view, loadedImage);
					}
				});

		e.e.a.b.d_2.c().a(UserSession.opponentPhotoUrl,
				(ImageView) opponentAvatarView, displayOptions,
				new e.e.a.b.o.c_2() {

					@Override
					public void a(String imageUri, View view,
							Bitmap loadedImage) {
						super.a(imageUri, view, loadedImage);
					}
				});

		e.e.a.b.d_2.c().a(UserSession.userFlagUrl,
				(ImageView) userFlagView, displayOptions,
				new e.e.a.b.o.c_2() {

					@Override
					public void a(String imageUri, View view,
							Bitmap loadedImage) {
						super.a(imageUri, view, loadedImage);
					}
				});
		e.e.a.b.d_2.c().a(UserSession.opponentFlagUrl,
				(ImageView) opponentFlagView,
				displayOptions, new e.e.a.b.o.c_2() {

					@Override
					public void a(String imageUri, View view,
							Bitmap loadedImage) {
						super.a(imageUri, view, loadedImage);
					}
				});

		// The rematch countdown starts only when AppState.friendGame is false.
		if (!AppState.friendGame) {

			Logger.logInfo("MainActivity","!!!!!!!!!!!! start friend or rematch game");

			startRematchCountdown();

			Logger.logInfo("MainActivity", "!!!!!!!!!!!!load head to head image draw match");
		}
	}

	public void layoutPlayerViews() {
		View frmChatContainer = findViewById(R.id.frmChatContainer);
		chatLayoutParams = (FrameLayout.LayoutParams) frmChatContainer.getLayoutParams();
		// Sizes are scaled from a 1280-pixel-high reference. For screenHeight 1920 the chat box is
		// 516 high and 510 wide, keeping the 340:344 width-to-height ratio.
		int chatBorderHeight = (344 * screenHeight) / 1280;
		int chatBorderWidth = (chatBorderHeight * 340) / 344;
		chatLayoutParams.height = chatBorderHeight;
		chatLayoutParams.width = chatBorderWidth;
		float imgChatSeatMargin = boardSlot.playerAvatar.j() + boardSlot.playerAvatar.i();
		float imgChatSeatMarginY = boardSlot.playerAvatar.k() + boardSlot.playerAvatar.e() / 2.0F;
		chatLayoutParams.leftMargin = (int) imgChatSeatMargin;
		// Subtracting from screenHeight turns the computed y into a top margin. Half the box
		// height is then taken off so the box is centred on that point.
		chatLayoutParams.topMargin = (int) (screenHeight - imgChatSeatMarginY) - (chatBorderHeight / 2);
		
		chatText.setTypeface(regularTypeface);
		chatText.setTextSize(0, scaleFont(15));
		float imgOppChatSeatMarginX = boardSlot.oppProfile.j() + boardSlot.oppProfile.i() * 1.2f;
		float imgOppChatSeatMarginY = boardSlot.oppProfile.k() + boardSlot.oppProfile.e() / 2.0F;
		chatLayoutParams.leftMargin = (int) imgOppChatSeatMarginX;
		chatLayoutParams.topMargin = (int) (screenHeight - imgOppChatSeatMarginY) - (chatBorderHeight / 2);
		chatOpponentPopup.setTypeface(regularTypeface);
		chatOpponentPopup.setTextSize(0, scaleFont(15));

		// From here on chatLayoutParams refers to the opponent popup's params, not the chat
		// container's.
		chatLayoutParams = (FrameLayout.LayoutParams) chatOpponentPopup.getLayoutParams();
		// The opponent popup uses the same 1280 reference. For screenHeight 1920 it is 60 high and
		// 225 wide, a 150:40 ratio.
		int oppChatHeight = (40 * screenHeight) / 1280;
		int oppChatWidth = (150 * oppChatHeight) / 40;
		chatLayoutParams.height = oppChatHeight;
		chatLayoutParams.width = oppChatWidth;
		float imgChatSeat = boardSlot.opponentSeat.j() + boardSlot.opponentSeat.i() * 1.2f;
		float imgChatSeatY = boardSlot.opponentSeat.k() + boardSlot.opponentSeat.e() / 2.0F;
		chatLayoutParams.leftMargin = (int) imgChatSeat;
		chatLayoutParams.topMargin = (int) (screenHeight - imgChatSeatY) - (oppChatHeight / 2);
	}

	public void startRematchCountdown() {

		Logger.logInfo("MainActivity","_eve Timer Start @@@@@@@@@@@@@@@@@@@@@@@@@@@@@");

		AppState.timerStarted = true;
		UserSession.eventTimerActive = true;
		// cancel the previous countdown
		if (rematchTimer != null) {
			rematchTimer.cancel();
			rematchTimer = null;
		}

		rematchTimer = new Timer();
		rematchCounter =4;
		// rematchCounter starts at 4 and is decremented before the UI post, so the first tick
		// shows 3. It reaches -1, where the timer is cancelled, about 4 seconds after the start.
		rematchTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				rematchCounter--;
				runOnUiThread(new Runnable() {
					@SuppressLint("SetTextI18n")
					@Override
					public void run() {

						if (UserSession.rematchPending) {
							rematchTimeText = (TextView) findViewById(R.id.rematchtime);
							rematchCountText.setTextSize(15);
							drawMessage.setVisibility(View.VISIBLE);
							resultTitleText
									.setText(getString(R.string.result));
							// In the rematch-pending path, 3, 2 and 0 fall through to the >-1
							// branch. Only -1 clears rematchPending and cancels the timer.
							if (rematchCounter ==1) {
								rematchFrame.setVisibility(View.VISIBLE);

								drawMessage
										.setText(getString(R.string.you_both_have_same_points_wait_for_rematch));
								rematchCountText.setText("Rematch starting in "
										+ (rematchCounter)
										+ " seconds");

								rematchTimeText.setText("Rematch starting in "
                                        + (rematchCounter)
                                        + " seconds");

								rematchIcon.setVisibility(View.GONE);

							} else if (rematchCounter >-1) {
								drawMessage
										.setText("You both have same points. Wait for rematch!");
								rematchCountText.setText("Rematch starting in "
										+ (rematchCounter)
										+ " seconds");

								rematchTimeText.setText("Rematch starting in "
                                        + (rematchCounter)
                                        + " seconds");

								rematchIcon.setVisibility(View.GONE);

							} else {
								rematchCountText.setText("Rematch starting in 0 seconds");
								rematchTimeText
										.setText("Rematch starting in 0 seconds");

								UserSession.rematchPending = false;

								try {
									rematchTimer.cancel();
								} catch (Exception e) {
									e.printStackTrace();
								}
								SPreferenceManager.timerFinished = true;
							}
						} else {
							// The ==1 test comes before >0 so the rematch frame becomes visible on
							// the last numbered tick. Values 3 and 2 only update the text, 0 shows
							// "GO" and -1 ends the countdown.
							if (rematchCounter ==1) {
                                System.out.println("_VISIBILTY setting visibility visibile");
								rematchFrame.setVisibility(View.VISIBLE);

								rematchCountText.setText("0" + (rematchCounter));
								rematchCountText.setAnimation(pulseAnimation);
								rematchCountText.startAnimation(pulseAnimation);
							} else if (rematchCounter ==0) {
                                System.out.println("_VISIBILTY setting visibility visibile");
								rematchCountText.setText("GO");
								rematchCountText.setAnimation(pulseAnimation);
								rematchCountText.startAnimation(pulseAnimation);
							} else if (rematchCounter >0) {
								Logger.logInfo("MainActivity", "_VISIBILTY setting : "+ (rematchCounter));
								rematchCountText.setText("0" + (rematchCounter));
								rematchCountText.setAnimation(pulseAnimation);
								rematchCountText.startAnimation(pulseAnimation);
							} else {
                                System.out.println("_VISIBILTY setting visibility gone");
								ConfigValues.roundActive = false;

								try {
									rematchTimer.cancel();
								} catch (Exception e) {
									e.printStackTrace();
								}

								SPreferenceManager.timerFinished = true;

								if (UserSession.countdownEnding) {

									UserSession.eventTimerActive = false;
									UserSession.countdownEnding = false;
								}
							}
						}
					}
				});

			}

		}, 0, 1000);

	}

	public void startTournamentCountdown() {

		if (mainTimer != null) {
			Logger.logInfo("MainActivity", "timer_tournament: cancel timer");
			mainTimer.cancel();
		}

		statusText.setText(getString(R.string.waiting_for_othen_opponent_to_join_the));
		statusText.setText(roundMessage);

		AppState.timerStarted = true;
		UserSession.eventTimerActive = true;

		// retryCount is decremented after the UI post on each tick. The runnable shows "0N" while
		// the count is 1 or more and "GO" at 0, where it also hides the waiting panels and starts
		// the auto timer.
		retryCount = 4;

		countdownTimer = new Timer();
		countdownTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@SuppressLint("SetTextI18n")
					@Override
					public void run() {
						statusText.setText(roundMessage);

						if (retryCount == 0) {
							counterText.setText(getString(R.string.GO));
							counterText.setAnimation(pulseAnimation);
							counterText.startAnimation(pulseAnimation);
							waitingFrame.setVisibility(View.GONE);
							exitPanel.setVisibility(View.GONE);
							UserSession.tournamentStarted = true;
							ConfigValues.roundActive = false;

							startAutoTimer();
							Log.e("MainActivity", "handleMessage:    start auto timer 1 ");
						} else if (retryCount >= 1) {
							counterText
									.setText("0" + (retryCount));
							counterText.setAnimation(pulseAnimation);
							counterText.startAnimation(pulseAnimation);
						} else {
							counterText.setText("GO");
							counterText.setAnimation(pulseAnimation);
							counterText.startAnimation(pulseAnimation);
							if (UserSession.countdownEnding) {
								tournamentFrame.setVisibility(View.GONE);
								try {
									countdownTimer.cancel();
								} catch (Exception e) {
									e.printStackTrace();
								}
								UserSession.eventTimerActive = false;
								UserSession.countdownEnding = false;
								SPreferenceManager.timerFinished = true;
							}
						}
					}
				});
				retryCount--;

			}
		}, 0, 1000);
	}

	@Override
	public void finish() {

		super.finish();

		isActivityRunning = false;
		Logger.logInfo("MainActivity", "MAIN ACTIVITY FINISH CALL...........!");

		try {

			// The dialog is dismissed only if it is still showing, so finishing does not leave an
			// attached window behind.
			if(progressDialog!=null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}

			// A failure in stopping the timers is logged and does not propagate out of finish.
			stopAllTimers();

		} catch (Exception e) {
			Logger.logInfo("MainActivity","MAIN ACTIVITY FINISH == EXP == " + e);
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		SoundManager.playButton();

		switch (v.getId()) {

		case R.id.optSettings:
			// animationPending is true while the settings panel is shown. Here slideOutAnimation
			// brings the panel in and slideInAnimation takes it away.
			if (animationPending) {
				chatPopupLayout.startAnimation(slideInAnimation);
				settingsScroll.startAnimation(slideInAnimation);
				animationPending = false;
			} else {
				chatPopupLayout.setVisibility(View.VISIBLE);
				settingsScroll.setVisibility(View.VISIBLE);
				settingsScroll.startAnimation(slideOutAnimation);
				chatPopupLayout.startAnimation(slideOutAnimation);
				animationPending = true;
			}
			break;
			
		case R.id.imgHowTo:
			Intent abt = new Intent(getApplicationContext(), TutorialOne.class);
			abt.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			abt.putExtra("flag", false);
			startActivity(abt);
			break;

		case R.id.imgFeedback:
			Intent feedback=new Intent(Intent.ACTION_VIEW);
			feedback.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			feedback.setData(Uri.parse("https://www.facebook.com/messages/100000000000000"));
			startActivity(feedback);
			break;

		case R.id.imgTermsCondition:
			Intent termsCondition=new Intent(Intent.ACTION_VIEW);
			termsCondition.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			termsCondition.setData(Uri.parse("http://www.support.example/help/Terms_of_Service"));
			startActivity(termsCondition);
			break;

		case R.id.imgPrivacy:
			Intent privacy=new Intent(Intent.ACTION_VIEW);
			privacy.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			privacy.setData(Uri.parse("http://www.support.example/help/Privacy_Policy"));
			startActivity(privacy);
			break;

		case R.id.imgRateApp:

			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

			// If no app handles the market scheme, the store page opens in a browser instead.
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ getPackageName())));
			}

			break;

			case R.id.imgHistory1:

				startActivity(new Intent(MainActivity.this, HistoryActivity.class));

				break;


		case R.id.optPushNotificationBtn:
		case R.id.optPushNotificationBack:
		case R.id.frmOptNotificationContainer:
			// Each toggle is given the current state from home.
			togglePushNotification(home.pushEnabled);
			break;

		case R.id.optSoundControlBtn:
		case R.id.optSoundControlBack:
		case R.id.frmOptSoundContainer:
			toggleSound(home.soundEnabled);
			break;

		case R.id.optMagnetControlBtn:
		case R.id.optMagnetControlBack:
		case R.id.frmOptMagnetContainer:
			// ConfigValues.magnetEnabled takes the value from before the toggle runs.
			ConfigValues.magnetEnabled = home.magnetEnabled;
			toggleMagnet(home.magnetEnabled);
			break;

		case R.id.imgNoti:
			Intent noti=new Intent(MainActivity.this,Activity_Notification.class);
			noti.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(noti);
			break;

		case R.id.back:
			Intent backButton=new Intent(MainActivity.this,AreYouSure.class);
			backButton.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(backButton);
			break;

		case R.id.imgCloseButton:
			UserSession.settingsOpen = false;
			// falls through to close the settings panel
		case R.id.frmSettings:
			// frmSettings only closes the panel when it is open. A tap while it is closed does
			// nothing.
			if (animationPending) {
				chatPopupLayout.startAnimation(slideInAnimation);
				settingsScroll.startAnimation(slideInAnimation);
				animationPending = false;
				UserSession.settingsOpen = false;
			}
			break;
		default:
			UserSession.settingsOpen = false;
			break;
		}
	}

}
