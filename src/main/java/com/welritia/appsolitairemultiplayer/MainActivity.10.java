package com.welritia.appsolitairemultiplayer;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Game screen. It binds the round-2 tournament bracket and runs the game countdown, the hint timer
 * and the maintenance countdown.
 */
public class MainActivity extends e.b.a.n.a.a_2 implements View.OnClickListener {

	/**
	 * Written by the game timer thread as MM:SS once the warning threshold is reached, and set to
	 * "0:0" at zero.
	 */
	public static String gameTimeText;
	/**
	 * Static so other screens can post to it. It is set to null when the winner screen is
	 * requested.
	 */
	public static Handler handler;
	static FrameLayout f2hLayout;
	private static TextView txtMaintenanceNote;

	Timer timerCountdown, timerCountdown2;
	DisplayImageOptions options;
	Long maintenanceTimerSeconds;
	Timer maintenancanPeriodCountdownTimer;

	FrameLayout layoutA1, layoutA2, layoutB1, layoutB2, layoutC1, layoutC2, layoutD1, layoutD2;
	FrameLayout overlayLayout;

	ProgressBar progressS2;

	MagicTextView txt_nameA, txt_nameA2, txt_nameD, txt_nameD2, txt, txt_nameExtra, txt_nameBracketD1;

	ImageView imgAvatarA1, imgAvatarA2, imgAvatarB1, imgAvatarB2, imgAvatarC1, imgAvatarC2, imgAvatarD1, imgAvatarD2;
	ImageView imgFlagA1, imgFlagA2, imgFlagB1, imgFlagB2, imgFlagC1, imgFlagC2, imgFlagD1, imgFlagD2;
	ImageView imgBracketAvatarA1, imgBracketAvatarA2, imgBracketAvatarB1, imgBracketAvatarB2, imgBracketAvatarC1,
			imgBracketAvatarC2, imgBracketAvatarD1, imgBracketAvatarD2;
	ImageView imgBracketFlagA1, imgBracketFlagA2, imgBracketFlagB1, imgBracketFlagB2, imgBracketFlagC1,
			imgBracketFlagC2, imgBracketFlagD1, imgBracketFlagD2;
	ImageView imgA, imgAFlag, imgD, imgDFlag;
	ImageView imgSmallA, imgSmallA2, imgSmallB, imgSmallC, imgSmallD, imgSmallD2, imgSmallBracketD1;
	private ImageView imgLineD2;

	TranslateAnimation animA1, animA2, animB1, animB2, animC1, animC2, animD1, animD2;

	Typeface f;
	ColorMatrixColorFilter lightGrey;

	TextView txtBonus, txtHint, txtHint2;
	TextView txtChat;
	TextView chat_TextView;

	ListView lstChat;
	FrameLayout.LayoutParams lp;
	chat.ChatMessage noArgsChat;

	GameScreen game;
	int roundnumber;
	ScaleAnimation scaleAni;

	/**
	 * Name text size in px at the 1280 px reference height, scaled by scaleToScreenHeight.
	 */
	int basePx = 24;
	int elapsedTime = 0;
	/**
	 * Remaining game seconds. It is overwritten from the cached game data on each start.
	 */
	int timervalue = 100;
	/**
	 * Thickness in px of the bracket lines.
	 */
	private int lineWidth = 6;

	private void drawVerticalLine(float startX, float startY, float stop, int color, ImageView imgView) {

		// The line grows downward from startY, so stop must exceed startY. A difference of -1 or
		// -2 would be read as MATCH_PARENT or WRAP_CONTENT.
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(lineWidth, (int) (stop - startY));
		param.topMargin = (int) startY;
		param.leftMargin = (int) startX;
		imgView.setLayoutParams(param);
		imgView.setBackgroundColor(color);

	}

	public void callWinnerScreen(String result, int type) {
		utils.Logger.logInfo("MainActivity", "callWinnerScreen called.................! Data = " + result + "   TYPE = " + type);

		// A draw only sets flags. It neither posts the winner screen nor finishes, whatever the
		// type.
		if (UserSession.gameStatus.equals("draw")) {
			UserSession.isDraw = true;

			if (type == 2) {
				GameState.animating = true;
			}
		} else if (type == 1) {
			try {

				utils.Logger.logInfo("MainActivity", "_winnerscrren 5  come  ");

				UserSession.tournamentResult = false;
				Message msgObj = new Message();
				msgObj.what = RequestCodes.winnerScreen;
				msgObj.obj = result;
				UserSession.winnerData = result;
				home.mainHandler.sendMessage(msgObj);
				overlayLayout.setVisibility(View.GONE);
				// Clearing the static handler before finish() stops other code from posting to
				// this finishing activity.
				handler = null;
				utils.Logger.logInfo("MainActivity", "callWinnerScreen: finish 3");
				finish();

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (type == 2) {

			try {
				utils.Logger.logInfo("MainActivity", "_tournament type==2 ");
				UserSession.tournamentResult = true;
				UserSession.tournamentFinished = true;
				// If result lacks data.status, the JSONException is caught before the message is
				// sent. Then no winner screen is posted and the activity stays open.
				JSONObject jsonObject = new JSONObject(result);
				String status = jsonObject.getJSONObject("data").getString("status");
				UserSession.gameStatus = "";
				UserSession.gameStatus = status;
				Message msgObj = new Message();
				msgObj.what = RequestCodes.winnerScreen;
				msgObj.obj = result;
				UserSession.winnerData = result;
				home.mainHandler.sendMessage(msgObj);

				handler = null;
				utils.Logger.logInfo("MainActivity", "callWinnerScreen: finish 4");
				finish();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void resetOpponentMoving() {
		// CountDownTimer builds its Handler on the calling thread, so call this from a thread with
		// a Looper, such as the UI thread. The flag clears 3 s later. onTick is unused.
		new CountDownTimer(3000, 1000) {

			public void onTick(long millisUntilFinished) {

			}

			public void onFinish() {
				game.opponentMoving = false;
			}

		}.start();

	}

	public void sendCardMoving() {
		try {
			JSONObject obj = new JSONObject();
			obj.put("userId", UserSession.userId);
			obj.put("event", UserSession.cardEvent);
			JSONObject msg = new JSONObject();
			msg.put("data", obj);
			msg.put("en", "cardMoving");
			SocketConnection.sendEvent("req", msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// cardMoving is cleared after 3 s even if building or sending the event failed.
		new CountDownTimer(3000, 1000) {

			public void onTick(long millisUntilFinished) {

			}

			public void onFinish() {
				UserSession.cardMoving = false;
			}

		}.start();
	}

	public static int toMinutes(long seconds) {
		// Truncates. Example: 119 seconds gives 1.
		return (int) (seconds / 60);
	}

	public void startGameTimer() {
		elapsedTime = 0;

		// A cancelled java.util.Timer cannot take new tasks, so a restart always needs a fresh
		// instance. Cancelling the old one also keeps two countdowns from decrementing timervalue.
		if (timerCountdown == null) {
			timerCountdown = new Timer();
		} else {
			timerCountdown.cancel();
			timerCountdown = new Timer();
		}

		// If cachedValue fails to parse, timervalue keeps its earlier value: the default 100, or
		// whatever the last game left.
		try {
			JSONObject tempobj = new JSONObject(PrefKeys.cachedValue);
			utils.Logger.logInfo("MainActivity", "Timer Handling data = " + tempobj);
			JSONObject avatar = tempobj.getJSONObject("data");
			if (avatar.has("time")) {

				Double time = tempobj.getJSONObject("data").getDouble("time");
				utils.Logger.logInfo("MainActivity", "tester  time---->" + time);
				timervalue = (int) (60 * time);

			} else {

				timervalue = (int) (60 * UserSession.gameTimeMinutes);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		utils.Logger.logInfo("MainActivity", "autoAndgametimer: ++++++++++++++ " + timervalue);

		// Two seconds of padding keep the countdown from hitting zero early. Example: time 1.5
		// gives 90, stored as 92, and the first tick, which runs at once, shows 91.
		timervalue = timervalue + 2;

		// counts the remaining game time down once per second
		timerCountdown.scheduleAtFixedRate(new TimerTask() {
			public void run() {

				utils.Logger.logInfo("MainActivity",
						"run: timer ------------------------ " + timervalue);
				timervalue--;
				elapsedTime++;
				if (timervalue == 10) {
					utils.SoundManager.restartMusic();
				}
				if (timervalue == 40) {
					SPreferenceManager.timerFlag = false;
				}
				if (timervalue <= UserSession.warningTimeMinutes * 60) {

					if (!UserSession.timerPaused) {
						UserSession.showCountdown = true;
						gameTimeText = formatMinutesSeconds((long) timervalue);
					}
					if (Activity_firstExit.handler != null) {
						utils.Logger.logInfo("MainActivity", "run: success");
						Activity_firstExit.handler.sendEmptyMessage(0);
					} else {
						utils.Logger.logInfo("MainActivity", "run: stuck screen not open");
					}
				}

				// At 0 the timeout request is sent, and on the next tick at -1 the timer cancels.
				// So checkTimerWinner goes out once per started timer.
				if (timervalue == -1) {
					timerCountdown.cancel();
				} else if (timervalue <= 0) {
					utils.SoundManager.stopMusic();
					gameTimeText = "0:0";
					UserSession.showCountdown = false;

					try {
						JSONObject obj = new JSONObject();
						obj.put("msg", "check");
						obj.put("event", "timeout");
						JSONObject msg = new JSONObject();
						msg.put("data", obj);
						msg.put("en", "checkTimerWinner");
						SocketConnection.sendEvent("req", msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

		}, 0, 1000);

	}

	public void startHintTimer() {
		utils.Logger.logDebug("MainActivity", "check_hinttimer: strat");
		if (timerCountdown2 == null) {
			timerCountdown2 = new Timer();
		} else {
			timerCountdown2.cancel();
			timerCountdown2 = new Timer();
			UserSession.showHint = false;
		}
		// Starts at -1 because the first tick fires at once and increments before the checks.
		// Rounds 0 and 1 set showHint, and after round 8 the timer stops.
		roundnumber = 0 - 1;

		timerCountdown2.scheduleAtFixedRate(new TimerTask() {
			public void run() {

				roundnumber++;
				if (!UserSession.hintEnabled) {
					UserSession.showHint = false;
					timerCountdown2.cancel();
					timerCountdown2 = null;
				}
				if (roundnumber < 2) {
					UserSession.showHint = true;
				}

				if (roundnumber > 8) {
					UserSession.showHint = false;
					// The hint-disabled branch above may already have cancelled and nulled the
					// timer on this tick.
					if (timerCountdown2 != null) {
						timerCountdown2.cancel();
					}
					timerCountdown2 = null;
				}
			}

		}, 0, 1000);

	}

	public static long bitmapByteCount(Bitmap bitmap) {
		// Row bytes include any row padding, so this can be larger than width times height times
		// bytes per pixel.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	public void setTournamentData2(String result) {

		utils.Logger.logInfo("MainActivity", "_tournament setdata2");
		String imageRequestName = "group_name";
		String p;
		try {

			JSONObject allData = new JSONObject(result);
			int currentround = allData.getJSONObject("data").getInt("round");
			// Only round 2 is handled. group2 is an array of groups, each an array of player
			// objects.
			if (currentround == 2) {
				JSONArray sds1j = allData.getJSONObject("data").getJSONArray("group2");
				for (int k = 0; k < sds1j.length(); k++) {
					if (sds1j.getJSONArray(k).length() > -1) {
						JSONArray gData = sds1j.getJSONArray(k);
						for (int l = 0; l < gData.length(); l++) {
							JSONObject gDataObj = gData.getJSONObject(l);
							String tempImageName = gDataObj.getString(imageRequestName);
							String tempPp = gDataObj.getString("pp");
							String tempFlag = gDataObj.getString("countryFlag");
							String tempNameAttr = gDataObj.getString("un");
							String tempUserId = gDataObj.getString("userId");

							// A pp shorter than five characters throws here. The catch below then
							// ends processing for all remaining players.
							String shortURL = tempPp.substring(0, 5);
							String maskedName = maskName(tempNameAttr);

							// Values starting with "https" are used as full URLs. Any other value
							// is treated as a path on AdManager.imageServerUrl.
							if (shortURL.equals("https")) {
								p = tempPp;
							} else {
								p = AdManager.imageServerUrl + tempPp;
							}
							// URL of the player's country flag
							final String flagUrl = ProfileKeys.baseUrlKey + tempFlag;
							boolean highLight = true;

							// Only the local user's entry is highlighted.
							if (tempUserId.equals(UserSession.userId)) {

								highLight = true;

							} else {
								highLight = false;

							}

							// Each slot is greyed out first, whatever happens next.
							if (tempImageName.equals("A1")) {

								imgBracketAvatarA1.setColorFilter(lightGrey);
								imgBracketFlagA1.setColorFilter(lightGrey);
								imgAvatarA1.setColorFilter(lightGrey);
								imgFlagA1.setColorFilter(lightGrey);

								// The paired slots share one GameState flag, which is cleared by
								// whichever slot comes first in the array. So at most one slot of
								// each pair animates per call, and the other binds normally.
								if (GameState.undoAvailable) {
									GameState.undoAvailable = false;
									txt.setText(maskedName);
									txt.setTypeface(null, Typeface.BOLD);
									txt.setTypeface(f);
									txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(basePx));
									txt.setStroke(1, Color.BLACK);
									layoutA1.startAnimation(animA1);
									animA1.setAnimationListener(new AnimationListener() {

										@Override
										public void onAnimationStart(Animation animation) {
										}

										@Override
										public void onAnimationRepeat(Animation animation) {
										}

										@Override
										public void onAnimationEnd(Animation animation) {

										}
									});
								} else {
									// When turnEnded is set, only the slot binder runs and the
									// name label stays as it was.
									if (GameState.turnEnded) {
										bindSlotA(p, flagUrl, highLight, maskedName);
									} else {
										bindSlotAName(p, flagUrl, highLight, maskedName);
										bindSlotA(p, flagUrl, highLight, maskedName);
									}
								}
							}

							if (tempImageName.equals("A2")) {

								imgBracketAvatarA2.setColorFilter(lightGrey);
								imgBracketFlagA2.setColorFilter(lightGrey);
								imgAvatarA2.setColorFilter(lightGrey);
								imgFlagA2.setColorFilter(lightGrey);

								if (GameState.undoAvailable) {

									GameState.undoAvailable = false;
									CountDownTimer slide = new CountDownTimer(500, 1000) {
										public void onTick(long millisUntilFinished) {
										}

										public void onFinish() {
										}
									};
									slide.start();
									layoutA2.startAnimation(animA2);
									animA2.setAnimationListener(new AnimationListener() {

										@Override
										public void onAnimationStart(Animation animation) {
										}

										@Override
										public void onAnimationRepeat(Animation animation) {
										}

										@Override
										public void onAnimationEnd(Animation animation) {
										}
									});
								} else {
									if (GameState.turnEnded) {
										bindSlotA(p, flagUrl, highLight, maskedName);
									} else {
										bindSlotAName(p, flagUrl, highLight, maskedName);
										bindSlotA(p, flagUrl, highLight, maskedName);
									}
								}
							}

							if (tempImageName.equals("B1")) {
								imgBracketAvatarB1.setColorFilter(lightGrey);
								imgBracketFlagB1.setColorFilter(lightGrey);
								imgAvatarB1.setColorFilter(lightGrey);
								imgFlagB1.setColorFilter(lightGrey);

								if (GameState.hintUsed) {
									GameState.hintUsed = false;
									layoutB1.startAnimation(animB1);
									animB1.setAnimationListener(new AnimationListener() {

										@Override
										public void onAnimationStart(Animation animation) {
										}

										@Override
										public void onAnimationRepeat(Animation animation) {
										}

										@Override
										public void onAnimationEnd(Animation animation) {
										}
									});
								} else {
									if (GameState.turnEnded) {
										bindSlotB(p, flagUrl, highLight, maskedName);
									} else {
										bindSlotB(p, flagUrl, highLight, maskedName);
										bindSlotBName(p, flagUrl, highLight, maskedName);
									}
								}
							}

							if (tempImageName.equals("B2")) {
								imgBracketAvatarB2.setColorFilter(lightGrey);
								imgBracketFlagB2.setColorFilter(lightGrey);
								imgAvatarB2.setColorFilter(lightGrey);
								imgFlagB2.setColorFilter(lightGrey);

								if (GameState.hintUsed) {
									GameState.hintUsed = false;
									layoutB2.startAnimation(animB2);
									animB2.setAnimationListener(new AnimationListener() {

										@Override
										public void onAnimationStart(Animation animation) {
										}

										@Override
										public void onAnimationRepeat(Animation animation) {
										}

										@Override
										public void onAnimationEnd(Animation animation) {
										}
									});
								} else {
									if (GameState.turnEnded) {
										bindSlotB(p, flagUrl, highLight, maskedName);
									} else {
										bindSlotB(p, flagUrl, highLight, maskedName);
										bindSlotBName(p, flagUrl, highLight, maskedName);
									}
								}
							}

							if (tempImageName.equals("C1")) {
								imgBracketAvatarC1.setColorFilter(lightGrey);
								imgBracketFlagC1.setColorFilter(lightGrey);
								imgAvatarC1.setColorFilter(lightGrey);
								imgFlagC1.setColorFilter(lightGrey);

								if (GameState.drawFromStock) {
									GameState.drawFromStock = false;
									layoutC1.startAnimation(animC1);
									animC1.setAnimationListener(new AnimationListener() {

										@Override
										public void onAnimationStart(Animation animation) {
										}

										@Override
										public void onAnimationRepeat(Animation animation) {
										}

										@Override
										public void onAnimationEnd(Animation animation) {
										}
									});
								} else {
									if (GameState.turnEnded) {
										bindSlotC(p, flagUrl, highLight, maskedName);
									} else {
										bindSlotC(p, flagUrl, highLight, maskedName);
										bindSlotCName(p, flagUrl, highLight, maskedName);
									}
								}
							}

							if (tempImageName.equals("C2")) {
								imgBracketAvatarC2.setColorFilter(lightGrey);
								imgBracketFlagC2.setColorFilter(lightGrey);
								imgAvatarC2.setColorFilter(lightGrey);
								imgFlagC2.setColorFilter(lightGrey);

								if (GameState.drawFromStock) {
									GameState.drawFromStock = false;
									layoutC2.startAnimation(animC2);
									animC2.setAnimationListener(new AnimationListener() {

										@Override
										public void onAnimationStart(Animation animation) {
										}

										@Override
										public void onAnimationRepeat(Animation animation) {
										}

										@Override
										public void onAnimationEnd(Animation animation) {
										}
									});
								} else {
									if (GameState.turnEnded) {
										bindSlotC(p, flagUrl, highLight, maskedName);
									} else {
										bindSlotC(p, flagUrl, highLight, maskedName);
										bindSlotCName(p, flagUrl, highLight, maskedName);
									}
								}
							}

							if (tempImageName.equals("D1")) {
								imgBracketAvatarD1.setColorFilter(lightGrey);
								imgBracketFlagD1.setColorFilter(lightGrey);
								imgAvatarD1.setColorFilter(lightGrey);
								imgFlagD1.setColorFilter(lightGrey);

								if (GameState.autoPlay) {
									GameState.autoPlay = false;
									layoutD1.startAnimation(animD1);
									animD1.setAnimationListener(new AnimationListener() {

										@Override
										public void onAnimationStart(Animation animation) {
										}

										@Override
										public void onAnimationRepeat(Animation animation) {
										}

										@Override
										public void onAnimationEnd(Animation animation) {
										}
									});
								} else {
									if (GameState.turnEnded) {
										bindSlotD(p, flagUrl, highLight, maskedName);
									} else {
										bindSlotD(p, flagUrl, highLight, maskedName);
										bindSlotDName(p, flagUrl, highLight, maskedName);
									}
								}
							}

							if (tempImageName.equals("D2")) {
								imgBracketAvatarD2.setColorFilter(lightGrey);
								imgBracketFlagD2.setColorFilter(lightGrey);
								imgAvatarD2.setColorFilter(lightGrey);
								imgFlagD2.setColorFilter(lightGrey);
								if (GameState.autoPlay) {
									GameState.autoPlay = false;
									GameState.autoPlay = false;
									layoutD2.startAnimation(animD2);
									animD2.setAnimationListener(new AnimationListener() {

										@Override
										public void onAnimationStart(Animation animation) {
										}

										@Override
										public void onAnimationRepeat(Animation animation) {
										}

										@Override
										public void onAnimationEnd(Animation animation) {
										}
									});
								} else {
									if (GameState.turnEnded) {
										bindSlotD(p, flagUrl, highLight, maskedName);
									} else {
										bindSlotD(p, flagUrl, highLight, maskedName);
										bindSlotDName(p, flagUrl, highLight, maskedName);
									}
								}
							}
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public float scaleToScreenHeight(int pxSizeOf1280Res) {
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// The multiply and divide are both int, so the result truncates before becoming float.
		// Example: height 720 with 24 gives 17280 / 1280 = 13, not 13.5. Sizes are given for a
		// 1280 px tall screen.
		return (metrics.heightPixels * pxSizeOf1280Res) / 1280;
	}

	public void bindSlotAName(final String pp, String flag, boolean highlighted, String name) {
		// Only the highlighted player gets the pulsing userani background and scaleAni.
		if (highlighted) {
			imgSmallA.setBackgroundResource(R.drawable.userani);
			imgSmallA.setAnimation(scaleAni);
		}
		txt_nameA.setText(name);
		txt_nameA.setTypeface(null, Typeface.BOLD);
		txt_nameA.setTypeface(f);
		txt_nameA.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(basePx));
		txt_nameA.setStroke(1, Color.BLACK);
		ImageLoader.getInstance().displayImage(pp, imgA, options);
		ImageLoader.getInstance().displayImage(flag, imgAFlag, options);

	}

	public void bindSlotDName(String pp, String flag, boolean enabled, String n) {

		if (enabled) {
			imgSmallD.setBackgroundResource(R.drawable.userani);
			imgSmallD.setAnimation(scaleAni);
		}
		txt_nameD.setText(n);
		txt_nameD.setTypeface(null, Typeface.BOLD);
		txt_nameD.setTypeface(f);
		txt_nameD.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(basePx));
		txt_nameD.setStroke(1, Color.BLACK);
		ImageLoader.getInstance().displayImage(pp, imgD, options);
		ImageLoader.getInstance().displayImage(flag, imgDFlag, options);

	}

	public void bindSlotD2Name(String pp, String flag, boolean enabled, String n) {
		if (enabled) {
			imgSmallD2.setBackgroundResource(R.drawable.userani);
			imgSmallD2.setAnimation(scaleAni);
		}
		txt_nameD2.setText(n);
		txt_nameD2.setTypeface(null, Typeface.BOLD);
		txt_nameD2.setTypeface(f);
		txt_nameD2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(basePx));
		txt_nameD2.setStroke(1, Color.BLACK);
		ImageLoader.getInstance().displayImage(pp, imgAvatarD2, options);
		ImageLoader.getInstance().displayImage(flag, imgFlagD2, options);

	}

	public void bindSlotA2Name(String pp, String flag, boolean enabled, String n) {

		txt_nameA2.setText(n);
		txt_nameA2.setTypeface(null, Typeface.BOLD);
		txt_nameA2.setTypeface(f);
		txt_nameA2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(basePx));
		txt_nameA2.setStroke(1, Color.BLACK);
		txt_nameA2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(basePx));

		if (enabled) {
			imgSmallA2.setBackgroundResource(R.drawable.userani);
			imgSmallA2.setAnimation(scaleAni);
		}
		ImageLoader.getInstance().displayImage(pp, imgAvatarA2, options);
		ImageLoader.getInstance().displayImage(flag, imgFlagA2, options);

	}

	public void bindBracketSlotD1(String pp, String flag, boolean enabled, String n) {
		if (enabled) {
			imgSmallBracketD1.setBackgroundResource(R.drawable.userani);
			imgSmallBracketD1.setAnimation(scaleAni);
		}
		txt_nameBracketD1.setText(n);
		txt_nameBracketD1.setTypeface(null, Typeface.BOLD);
		txt_nameBracketD1.setTypeface(f);
		txt_nameBracketD1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenHeight(24));
		txt_nameBracketD1.setStroke(1, Color.BLACK);
		ImageLoader.getInstance().displayImage(pp, imgBracketAvatarD1, options);
		// shows the progress bar while the avatar is loading
		ImageLoader.getInstance().displayImage(pp, imgBracketAvatarD1, options, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				progressS2.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progressS2.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
		ImageLoader.getInstance().displayImage(flag, imgBracketFlagD1, options);
	}

	public static String formatMinutesSeconds(long seconds) {
		// Minutes wrap at 60, so hours are dropped. Example: 3725 seconds gives "02:05".
		long ms = seconds / 60 % 60;
		long ss = seconds % 60;
		return String.format("%02d:%02d", ms, ss);
	}

	private void drawHorizontalLine(float startX, float startY, float stop, int color, ImageView imgView) {

		// Same rule for the horizontal line: stop must exceed startX, and the thickness is
		// lineWidth.
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams((int) (stop - startX), lineWidth);
		param.topMargin = (int) startY;
		param.leftMargin = (int) startX;
		imgView.setLayoutParams(param);
		imgView.setBackgroundColor(color);

	}

	/**
	 * Counts down from startSeconds and stops once the value goes below zero. The last value shown
	 * is 00:00:00.
	 */
	private void startMaintenanceCountdown(final Long startSeconds, final Long endSeconds, final String label) {
		maintenancanPeriodCountdownTimer = new Timer();
		maintenanceTimerSeconds = startSeconds;
		maintenancanPeriodCountdownTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// The TimerTask runs off the UI thread, so view updates are posted with
				// runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						HashMap<String, Integer> map = secondsToTimeMap(maintenanceTimerSeconds.longValue());
						String time = label + String.format("%02d", map.get("hours")) + ":"
								+ String.format("%02d", map.get("minutes")) + ":"
								+ String.format("%02d", map.get("seconds"));
						// The period length is endSeconds minus startSeconds, in whole minutes.
						// Example: 3600 and 5400 give "upto 30 Minutes".
						String note = time + " upto " + toMinutes(endSeconds.longValue() - startSeconds.longValue()) + " Minutes";
						txtMaintenanceNote.setText(" " + note + " ");
						((TextView) findViewById(R.id.txtMaintenanceNoteMA)).setText(" " + note + " ");
						// The value is shown before it is decremented, so a start of 0 still shows
						// once.
						maintenanceTimerSeconds = maintenanceTimerSeconds - 1L;
						try {
							if (maintenanceTimerSeconds < 0L) {
								maintenancanPeriodCountdownTimer.cancel();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}, 0, 1000);
	}

}
