package com.welritia.appsolitairemultiplayer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.Logger;

/**
 * Game screen activity: fills the player slots, the match result panel, the end-game countdown and
 * the magnet, push and sound toggles. The toggles share currentImageView, so only one toggle
 * animation should be running at a time.
 */
public class MainActivity extends e.b.a.n.a.a_2 implements View.OnClickListener {

	/**
	 * Both strings are written once per second from the end-game Timer thread, not from the UI
	 * thread.
	 */
	public static String endGameTimeText;
	public static String formattedEndGameTime;

	Animation currentAnimation = null;
	Animation off_option = null;

	private ImageView btn_option_sound;
	private ImageView animation_chat;
	private ImageView btn_option_push;
	private ImageView animation_grid;
	private ImageView btn_magnet;
	private ImageView animation_sound;
	private ImageView currentImageView;

	long remaining_time;
	long endGameRemainingTime;
	Timer middleTimer, middleTimer2;

	boolean _isLeaveGame;
	boolean isCheckBoxClicked;
	private int sampleTextSize = 6;

	FrameLayout rootLayout;
	FrameLayout popupLayout;
	FrameLayout.LayoutParams chatLayoutParams;
	ListView listView;
	LinearLayout listContainer;
	adapter.ItemAdapter listAdapter;
	TextView messageText;
	TextView statusText;
	ImageView iconImage;
	MagicTextView titleText;
	MagicTextView defaultText;
	ImageView resultImage;

	ScaleAnimation RavenousAnimation2;
	DisplayImageOptions options;

	TextView rematchtime;
	TextView Txt_point4, Txt_level4, Txt_lastking4, Txt_level5, countText;
	TextView opponentLikesText, hintText2, hintText, opponentResultScoreText;

	ImageView r_u_image, r_u_flag, r_o_image, r_o_flag;

	MagicTextView r_u_name, r_o_name;

	Typeface font;

	GameScreen gameView;

	int baseTextSize = 24;

	/**
	 * Compared against 130 when the end-game countdown runs out. At this initial value of 100 the
	 * countdown only stops and opens no screen.
	 */
	int countcheck = 100;

	ProgressDialog pDialog;

	ProgressBar loadingBar_b, loadingBar_c, loadingBar_e;

	ImageView animSmallA2, animSmallB, animSmallB1, animSmallB2, animSmallC, animSmallC1, animSmallC2;
	ImageView slotAAvatar, animB, animB1, animB2, animC, animC1, animC2;
	ImageView animA2Flag, animBFlag, animB1Flag, animB2Flag, animCFlag, animC1Flag, animC2Flag;
	MagicTextView nameA2, nameB, nameB1, nameB2, nameC, nameC1, nameC2;

	MagicTextView defaultPlayerName5, labelB1, labelC2, labelD, labelD1;

	ImageView iv_m_f, iv_m_a1, iv_i_f, iv_i_a1, iv_i_a2, iv_d_f, iv_d_a, iv_d_a3;
	ImageView iv_c_a3, iv_g_f, iv_g_a, iv_g_a2, iv_f_f, iv_f_a, iv_f_a2;

	/**
	 * If isSmallFlag is false, nothing is cleared, so a background and animation set by an earlier
	 * call stay on the view. Slots A to E size names with a fixed 24; slots 1 to 7 use
	 * baseTextSize.
	 */
	public void bindSlotA(String imageUrl, String flagUrl, boolean isSmallFlag, String playerName1) {
		boolean isSmallFlag2 = isSmallFlag;

		if (isSmallFlag2) {
			iv_m_f.setBackgroundResource(R.drawable.userani);
			iv_m_f.setAnimation(RavenousAnimation2);
		}

		defaultPlayerName5.setText(playerName1);
		// The setTypeface(font) call below replaces the bold default set here, so the final look
		// comes from font. Swapping the two calls would change the result.
		defaultPlayerName5.setTypeface(null, Typeface.BOLD);
		defaultPlayerName5.setTypeface(font);
		defaultPlayerName5.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleText(24));
		defaultPlayerName5.setStroke(1, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, iv_m_a1, options);
		ImageLoader.getInstance().displayImage(flagUrl, iv_d_a3, options);

	}

	public void bindSlotB(String imageUrl, String flagUrl, boolean isSmallFlag, String playerName2) {
		boolean isSmallFlag2 = isSmallFlag;

		if (isSmallFlag2) {
			iv_i_f.setBackgroundResource(R.drawable.userani);
			iv_i_f.setAnimation(RavenousAnimation2);
		}

		labelB1.setText(playerName2);
		labelB1.setTypeface(null, Typeface.BOLD);
		labelB1.setTypeface(font);
		labelB1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleText(24));
		labelB1.setStroke(1, Color.BLACK);

		// Only onLoadingComplete hides loadingBar_b. After a failed or cancelled load the bar
		// stays visible.
		ImageLoader.getInstance().displayImage(imageUrl, iv_i_a1, options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				loadingBar_b.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				loadingBar_b.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
		ImageLoader.getInstance().displayImage(flagUrl, iv_i_a2, options);
	}

	public void bindSlotC(String imageUrl, String flagUrl, boolean isSmallFlag, String playerName3) {
		boolean isSmallFlag2 = isSmallFlag;

		if (isSmallFlag2) {
			iv_g_f.setBackgroundResource(R.drawable.userani);
			iv_g_f.setAnimation(RavenousAnimation2);
		}

		labelC2.setText(playerName3);
		labelC2.setTypeface(null, Typeface.BOLD);
		labelC2.setTypeface(font);
		labelC2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleText(24));
		labelC2.setStroke(1, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, iv_g_a, options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				loadingBar_c.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				loadingBar_c.setVisibility(View.GONE);

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});

		ImageLoader.getInstance().displayImage(flagUrl, iv_g_a2, options);
	}

	/**
	 * Looks up the result views, then fills them from GameData.matchResultData. The rematch
	 * countdown starts even if parsing fails, so the tie message set below may be the only text
	 * shown.
	 */
	public void populateMatchResult() {
		rematchtime = (TextView) findViewById(R.id.rematchtime);
		r_u_image = (ImageView) findViewById(R.id.r_u_image);
		r_u_flag = (ImageView) findViewById(R.id.r_u_flag);
		r_o_image = (ImageView) findViewById(R.id.r_o_image);
		r_o_flag = (ImageView) findViewById(R.id.r_o_flag);
		r_u_name = (MagicTextView) findViewById(R.id.r_u_name);
		r_o_name = (MagicTextView) findViewById(R.id.r_o_name);
		Txt_level4 = (TextView) findViewById(R.id.u_b);
		Txt_level5 = (TextView) findViewById(R.id.o_b);
		Txt_point4 = (TextView) findViewById(R.id.u_p);
		Txt_lastking4 = (TextView) findViewById(R.id.o_p);
		hintText = (TextView) findViewById(R.id.u_lk);
		opponentLikesText = (TextView) findViewById(R.id.o_lk);
		hintText2 = (TextView) findViewById(R.id.r_u_score);
		opponentResultScoreText = (TextView) findViewById(R.id.r_o_score);
		countText = (TextView) findViewById(R.id.r_msg);
		countText.setText("You both have same points.\n  wait for rematch!.");

		// Any missing key throws JSONException and skips every later field. Fields already set
		// keep their values.
		try {
			Logger.logInfo("MainActivity", "_tournament data (mainactivity)" + GameData.tournamentData);
			JSONObject data = new JSONObject(GameData.matchResultData).getJSONObject("data");
			String userName = data.getJSONObject("ud").getString("un");
			// Only the text before the first space is shown. A name with no space is shown whole,
			// and a name starting with a space gives an empty label.
			r_u_name.setText(userName.split(" ")[0]);
			r_u_name.setTypeface(null, Typeface.BOLD);
			Typeface myTypeface = Typeface.createFromAsset(getAssets(), "CarterOne.ttf");
			r_u_name.setTypeface(myTypeface);
			r_u_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleText(24));
			r_u_name.setStroke(1, Color.BLACK);

			String oppName = data.getJSONObject("oud").getString("un");
			r_o_name.setText(oppName.split(" ")[0]);
			r_o_name.setTypeface(null, Typeface.BOLD);
			r_o_name.setTypeface(myTypeface);
			r_o_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleText(24));
			r_o_name.setStroke(1, Color.BLACK);

			int score = data.getInt("score");
			int oppScore = data.getInt("oppScore");

			// A score of 0 or below leaves the view's existing text untouched rather than writing
			// 0.
			if (score > 0)
				setScoreText(hintText2, score);
			if (oppScore > 0)
				setScoreText(opponentResultScoreText, oppScore);

			int user_p = data.getJSONObject("sd").getInt("p");
			int user_b = data.getJSONObject("sd").getInt("b");
			int user_lk = data.getJSONObject("sd").getInt("lk");

			Txt_point4.setText("" + user_p);
			Txt_level4.setText("" + user_b);
			hintText.setText("" + user_lk);

			int opp_p = data.getJSONObject("osd").getInt("p");
			int opp_b = data.getJSONObject("osd").getInt("b");
			int opp_lk = data.getJSONObject("osd").getInt("lk");

			Txt_lastking4.setText("" + opp_p);
			Txt_level5.setText("" + opp_b);
			opponentLikesText.setText("" + opp_lk);

			ImageLoader.getInstance().displayImage(GameData.userImageUrl, r_u_image, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
						}
					});
			ImageLoader.getInstance().displayImage(GameData.opponentImageUrl, r_o_image, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
						}
					});
			ImageLoader.getInstance().displayImage(GameData.userFlagUrl, r_u_flag, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
						}
					});
			ImageLoader.getInstance().displayImage(GameData.opponentFlagUrl, r_o_flag, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		startRematchCountdown();
	}

	public void bindSlotD(String imageUrl, String flagUrl, boolean isSmallFlag, String playerName4) {
		boolean isSmallFlag2 = isSmallFlag;

		if (isSmallFlag2) {
			iv_d_f.setBackgroundResource(R.drawable.userani);
			iv_d_f.setAnimation(RavenousAnimation2);
		}

		labelD.setText(playerName4);
		labelD.setTypeface(null, Typeface.BOLD);
		labelD.setTypeface(font);
		labelD.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleText(24));
		labelD.setStroke(1, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, iv_c_a3, options);
		ImageLoader.getInstance().displayImage(flagUrl, iv_d_a, options);

	}

	public void bindSlotE(String imageUrl, String flagUrl, boolean isSmallFlag, String playerName5) {
		boolean isSmallFlag2 = isSmallFlag;

		if (isSmallFlag2) {
			iv_f_f.setBackgroundResource(R.drawable.userani);
			iv_f_f.setAnimation(RavenousAnimation2);
		}

		labelD1.setText(playerName5);
		labelD1.setTypeface(null, Typeface.BOLD);
		labelD1.setTypeface(font);
		labelD1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleText(24));
		labelD1.setStroke(1, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, iv_f_a, options, new ImageLoadingListener() {

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				loadingBar_e.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				loadingBar_e.setVisibility(View.GONE);
			}
		});
		ImageLoader.getInstance().displayImage(flagUrl, iv_f_a2, options);

	}

	/**
	 * Ticks every 1000 ms on middleTimer2's thread, with the first tick at once. Starting from
	 * endGameRemainingTime = 3, the ticks show 3, 2, 1 and 0, and the fifth tick, at -1, ends the
	 * timer. The stop test is == -1, so the start value must be 0 or more or the countdown never
	 * ends.
	 */
	public void startEndGameTimer() {
		// This cancels the other timer, middleTimer. middleTimer2 must already exist and must not
		// be cancelled, because a cancelled java.util.Timer rejects new tasks.
		if (middleTimer != null)
			middleTimer.cancel();

		remaining_time = endGameRemainingTime;

		middleTimer2.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				// Both branches clear magnetOn and isTimerRunning and cancel the timer. Only the
				// second opens Act_Extra2MinuteTime, and it first pauses the game if
				// boolValueLowerD was set.
				if (remaining_time == -1) {
					try {
						if (_isLeaveGame || countcheck <= 130) {
							gameView.magnetOn = false;
							GameData.isTimerRunning = false;
							middleTimer2.cancel();
						} else {
							gameView.magnetOn = false;
							GameData.isTimerRunning = false;
							middleTimer2.cancel();
							if (SystemStaticData.boolValueLowerD) {
								SystemStaticData.boolValueLowerD = false;
								GameState.paused = true;
							}
							// This runs on the Timer thread, not the UI thread.
							Intent in = new Intent(MainActivity.this, Act_Extra2MinuteTime.class);
							startActivity(in);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					formattedEndGameTime = formatTimeText(remaining_time);
					endGameTimeText = formattedEndGameTime;

					Logger.logInfo("MainActivity", "_event  endgame timer : " + remaining_time);

				}

				// Runs on every tick, including the last one, so remaining_time is -2 once the
				// timer has stopped.
				remaining_time = (remaining_time - 1);
			}
		}, 0, 1000);
	}

	/**
	 * Splits a count of seconds into parts: 3725 gives 1 hour, 2 minutes and 5 seconds. Minutes
	 * are taken modulo the hour, so they stay within 0 to 59, while hours are not capped.
	 */
	public static HashMap<String, Integer> toTimeParts(long remaining1) {
		Long time = remaining1;
		Long hours = time / (60 * 60);
		Long minutes = time % (60 * 60) / 60;
		Long seconds = time % 60;

		// Java's % keeps the sign of the dividend, so an input of -5 yields seconds of -5. These
		// clamps turn every negative part into 0.
		if (hours < 0)
			hours = 0L;
		if (minutes < 0)
			minutes = 0L;
		if (seconds < 0)
			seconds = 0L;

		HashMap<String, Integer> map = new HashMap<String, Integer>();
		map.put("hours", hours.intValue());
		map.put("minutes", minutes.intValue());
		map.put("seconds", seconds.intValue());
		return map;
	}

	/**
	 * Stores the new state in home and SPreferenceManager at once and sends a magnetStatus
	 * request. The dot image changes only when the animation ends.
	 */
	private void toggleMagnet(boolean isOn) {

		// Listeners read this shared field when their animation ends, not when they are attached.
		// A later toggle before then sends the dot image to that toggle's view instead.
		currentImageView = animation_sound;

		if (isOn) {
			currentAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.on_option);
			btn_magnet.startAnimation(currentAnimation);

			home.isMagnetOff = false;
			SPreferenceManager.setMagnet(isOn);
			// Attached right after startAnimation, in the same UI-thread pass and before any frame
			// is drawn, so the end callback still arrives.
			currentAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

					// Turning the magnet on ends with white dots; turning it off, below, ends with
					// green dots.
					currentImageView.setImageResource(R.drawable.white_dots);
					updateDotIndicators();
				}
			});

			try {
				JSONObject obj = new JSONObject();
				obj.put("flag", "on");
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("data", obj);
				jsonObj.put("en", "magnetStatus");
				JSONArray jsonArr = new JSONArray();
				jsonArr.put(jsonObj);
				// Only jsonObj is sent; jsonArr is not part of the request.
				SocketConnection.sendEvent("req", jsonObj);

			} catch (Exception exception) {
				exception.printStackTrace();
			}

		} else {
			off_option = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.off_option);
			btn_magnet.startAnimation(off_option);

			home.isMagnetOff = true;
			SPreferenceManager.setMagnet(isOn);
			off_option.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

					currentImageView.setImageResource(R.drawable.green_dots);
					updateDotIndicators();
				}
			});

			try {
				JSONObject obj = new JSONObject();
				// Off sends the string "false" while on sends "on". These are the two values this
				// method puts under "flag".
				obj.put("flag", "false");
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("data", obj);
				jsonObj.put("en", "magnetStatus");
				JSONArray jsonArr = new JSONArray();
				jsonArr.put(jsonObj);
				SocketConnection.sendEvent("req", jsonObj);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}

	}

	/**
	 * Loads both animations and gives each a listener, but starts only one, so only that listener
	 * fires. The push preference is stored at once for both states. Off ends with white dots, on
	 * with green.
	 */
	private void toggleOptionB(boolean isOn) {

		final Animation off_option = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.off_option);
		final Animation on_option = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.on_option);
		currentImageView = animation_grid;
		if (isOn) {
			btn_option_push.startAnimation(on_option);

			home.isPushOff = false;
		}

		else {
			btn_option_push.startAnimation(off_option);

			home.isPushOff = true;
		}
		// Written before either animation ends, so the stored value is current even if the
		// animation is interrupted.
		SPreferenceManager.setPush(isOn);
		off_option.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				currentImageView.setImageResource(R.drawable.white_dots);
				updateDotIndicators();
			}
		});
		on_option.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				currentImageView.setImageResource(R.drawable.green_dots);
				updateDotIndicators();
			}
		});

	}

	/**
	 * Same flow as toggleOptionB, for sound, with the dots written to animation_chat.
	 */
	private void toggleOptionC(boolean isOn) {

		final Animation off_option = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.off_option);
		final Animation on_option = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.on_option);

		currentImageView = animation_chat;
		if (isOn) {
			btn_option_sound.startAnimation(on_option);

			home.isSoundOff = false;
		} else {
			btn_option_sound.startAnimation(off_option);

			home.isSoundOff = true;
		}
		SPreferenceManager.setSound(isOn);

		off_option.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				currentImageView.setImageResource(R.drawable.white_dots);
				updateDotIndicators();
			}
		});
		on_option.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				currentImageView.setImageResource(R.drawable.green_dots);
				updateDotIndicators();
			}
		});

	}

	/**
	 * Uses baseTextSize, so changing that field resizes the names in slots 1 to 7 only.
	 */
	public void bindSlot1(String imageUrl, String flagUrl, boolean isSmallFlag, String playerName1) {
		boolean isSmallFlag2 = isSmallFlag;

		if (isSmallFlag2) {
			animSmallA2.setBackgroundResource(R.drawable.userani);
			animSmallA2.setAnimation(RavenousAnimation2);
		}

		nameA2.setText(playerName1);
		nameA2.setTypeface(null, Typeface.BOLD);
		nameA2.setTypeface(font);
		nameA2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleText(baseTextSize));
		nameA2.setStroke(1, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, slotAAvatar, options);
		ImageLoader.getInstance().displayImage(flagUrl, animA2Flag, options);

	}

	public void bindSlot2(String imageUrl, String flagUrl, boolean isSmallFlag, String playerName6) {
		boolean isSmallFlag2 = isSmallFlag;

		if (isSmallFlag2) {
			animSmallB.setBackgroundResource(R.drawable.userani);

			animSmallB.setAnimation(RavenousAnimation2);

		}
		nameB.setText(playerName6);
		nameB.setTypeface(null, Typeface.BOLD);
		nameB.setTypeface(font);
		nameB.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleText(baseTextSize));
		nameB.setStroke(1, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, animB, options);
		ImageLoader.getInstance().displayImage(flagUrl, animBFlag, options);

	}

	public void bindSlot3(String imageUrl, String flagUrl, boolean isSmallFlag, String playerName2) {
		boolean isSmallFlag2 = isSmallFlag;

		if (isSmallFlag2) {
			animSmallB1.setBackgroundResource(R.drawable.userani);
			animSmallB1.setAnimation(RavenousAnimation2);
		}
		nameB1.setText(playerName2);
		nameB1.setTypeface(null, Typeface.BOLD);
		nameB1.setTypeface(font);
		nameB1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleText(baseTextSize));
		nameB1.setStroke(1, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, animB1, options);
		ImageLoader.getInstance().displayImage(flagUrl, animB1Flag, options);

	}

	public void bindSlot4(String imageUrl, String flagUrl, boolean isSmallFlag, String playerName7) {
		boolean isSmallFlag2 = isSmallFlag;

		if (isSmallFlag2) {
			animSmallB2.setBackgroundResource(R.drawable.userani);
			animSmallB2.setAnimation(RavenousAnimation2);
		}

		nameB2.setText(playerName7);
		nameB2.setTypeface(null, Typeface.BOLD);
		nameB2.setTypeface(font);
		nameB2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleText(baseTextSize));
		nameB2.setStroke(1, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, animB2, options);
		ImageLoader.getInstance().displayImage(flagUrl, animB2Flag, options);

	}

	public void bindSlot5(String imageUrl, String flagUrl, boolean isSmallFlag, String playerName3) {
		boolean isSmallFlag2 = isSmallFlag;

		if (isSmallFlag2) {
			animSmallC.setBackgroundResource(R.drawable.userani);
			animSmallC.setAnimation(RavenousAnimation2);
		}

		nameC.setText(playerName3);

		nameC.setTypeface(null, Typeface.BOLD);
		nameC.setTypeface(font);
		nameC.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleText(baseTextSize));
		nameC.setStroke(1, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, animC, options);
		ImageLoader.getInstance().displayImage(flagUrl, animCFlag, options);

	}

	public void bindSlot6(String imageUrl, String flagUrl, boolean isSmallFlag, String playerName5) {
		boolean isSmallFlag2 = isSmallFlag;

		if (isSmallFlag2) {

			animSmallC1.setBackgroundResource(R.drawable.userani);
			animSmallC1.setAnimation(RavenousAnimation2);
		}

		nameC1.setText(playerName5);
		nameC1.setTypeface(null, Typeface.BOLD);
		nameC1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleText(baseTextSize));
		nameC1.setTypeface(font);
		nameC1.setStroke(1, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, animC1, options);
		ImageLoader.getInstance().displayImage(flagUrl, animC1Flag, options);

	}

	public void bindSlot7(String imageUrl, String flagUrl, boolean isSmallFlag, String playerName4) {
		boolean isSmallFlag2 = isSmallFlag;

		if (isSmallFlag2) {
			animSmallC2.setBackgroundResource(R.drawable.userani);
			animSmallC2.setAnimation(RavenousAnimation2);
		}

		nameC2.setText(playerName4);

		nameC2.setTypeface(null, Typeface.BOLD);
		nameC2.setTypeface(font);
		nameC2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleText(baseTextSize));
		nameC2.setStroke(1, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageUrl, animC2, options);
		ImageLoader.getInstance().displayImage(flagUrl, animC2Flag, options);

	}

}
