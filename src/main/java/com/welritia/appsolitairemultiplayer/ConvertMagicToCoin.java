/*
 * Lets the player pick, with a slider, how many coins to turn into magic, shows the amounts, and
 * sends the choice to the server over the socket. onCreate binds the views and scales them to a
 * 720x1280 design. It then shows either a not-enough-coins message or a one-step conversion. Each
 * slider change calls updateConversion, which keeps magicAmount and the labels in step. Yes sends
 * a "CCTM" request behind a blocking progress dialog, and the static responseHandler built in
 * onResume dismisses it and fills the result panel from the reply. onDestroy clears only the
 * statics that still belong to this instance.
 */
package com.welritia.appsolitairemultiplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import utils.Logger;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * Screen that converts coins into magic. Each slider step stands for AdManager.coinConversionValue()
 * coins, and a confirmed choice is sent to the server as a "CCTM" request.
 */
public class ConvertMagicToCoin extends Activity implements View.OnClickListener {
	/**
	 * Coins left after the conversion now shown; set by updateConversion and used only for its
	 * label.
	 */
	int remainingCoins;
	/**
	 * Groups digits in threes, so 1234567 prints as "1,234,567".
	 */
	private DecimalFormat numberFormat;
	/**
	 * Reachable from other classes: responseHandler expects the server reply as a JSON string in
	 * msg.obj, and any message sent to finishHandler closes this screen.
	 */
	public static Handler responseHandler, finishHandler;
	/**
	 * The finishHandler this instance installed, kept so onResume and onDestroy can tell whether
	 * the static one is still its own.
	 */
	private Handler ownFinishHandler;
	/**
	 * Static so the static responseHandler can write the result without holding the activity.
	 */
	@SuppressLint("StaticFieldLeak")
	private static TextView resultText;
	/**
	 * Only one of the two is visible at a time: the question with Yes/No, or the result text with
	 * OK.
	 */
	@SuppressLint("StaticFieldLeak")
	private static RelativeLayout defaultContainer, convertedContainer;
	/**
	 * Stays 0 when the session balance is empty or fails to parse, which sends onCreate down the
	 * not-enough-coins branch.
	 */
	private int coinBalance = 0;
	private TextView questionText, remainderText;
	private Button yesButton, noButton, okButton;
	/**
	 * Static so dismissProgress can close it without an instance.
	 */
	public static ProgressDialog progressDialog;
	/**
	 * Magic for the current number of slider steps; the Yes handler derives the coin amount to
	 * send from it.
	 */
	private int magicAmount;

	/**
	 * Scales a width given for a 720-pixel-wide design; on a 1080-wide screen, 16 becomes
	 * 1080*16/720 = 24.
	 */
	private int scaleWidth(int widthValue) {
		return (getResources().getDisplayMetrics().widthPixels * widthValue) / 720;
	}

	/**
	 * Closes the dialog only if it exists and is showing; any exception from dismiss is printed
	 * and swallowed.
	 */
	public static void dismissProgress() {
		try {
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindViews() {
		((RelativeLayout) findViewById(R.id.progressbar_cont)).setPadding(
				scaleWidth(16), scaleHeight(16), scaleWidth(16),
				scaleHeight(16));
		ImageView progressImage = (ImageView) findViewById(R.id.progressbarbg);
		SeekBar slider = (SeekBar) findViewById(R.id.private_slider);
		questionText = (TextView) findViewById(R.id.txtNote1);
		remainderText = (TextView) findViewById(R.id.txtNote2);
		noButton = (Button) findViewById(R.id.btnNo);
		yesButton = (Button) findViewById(R.id.btnYes);
		resultText = (TextView) findViewById(R.id.convertedText);
		okButton = (Button) findViewById(R.id.btnOk);
		defaultContainer = (RelativeLayout) findViewById(R.id.DefaultContainer);
		convertedContainer = (RelativeLayout) findViewById(R.id.ConvertedContainer);

		// One slider step per conversion unit: with a balance of 750 and 100 coins per step, the
		// maximum is 750/100 = 7 (integer division drops the rest). With no balance the maximum
		// falls back to 1.
		if (!TextUtils.isEmpty(UserSession.coinBalance))
			slider.setMax(Integer.parseInt(UserSession.coinBalance)
					/ AdManager.coinConversionValue());
		else
			slider.setMax(1);

		slider.setOnClickListener(this);

		// Programmatic changes also land here, not just user drags.
		slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int lastProgress = 0;

			@Override
			public void onStopTrackingTouch(SeekBar seekbar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekbar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekbar, int progress,
					boolean fromUser) {
				lastProgress = progress;
				Logger.logInfo("ConvertMagicToCoin", "progresValue  -->"
						+ lastProgress);
				// A progress of 0 is ignored by updateConversion, so the labels and magicAmount
				// keep the last positive step.
				updateConversion(lastProgress);
			}
		});

	}

	private void setListeners() {
		yesButton.setOnClickListener(this);
		noButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

	}

	/**
	 * Sizes are given for a 720x1280 screen and scaled by the real height, or width for horizontal
	 * padding; widths are derived from heights so each image keeps its aspect ratio.
	 */
	private void applyLayout() {
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int screenHeight = getResources().getDisplayMetrics().heightPixels;

		// Scale the background image with screen resolution
		RelativeLayout bg = (RelativeLayout) findViewById(R.id.backgroundImageHolder);
		RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) bg
				.getLayoutParams();
		// On a 1920-pixel-high screen: height 620*1920/1280 = 930, width 700*930/620 = 1050.
		int height = (620 * screenHeight) / 1280;
		int width = (700 * height) / 620;
		bgParams.height = height;
		bgParams.width = width;
		bgParams.topMargin = (10 * screenHeight) / 1280;
		bg.setPadding((40 * screenWidth) / 720, (80 * screenHeight) / 1280,
				(40 * screenWidth) / 720, (120 * screenHeight) / 1280);

		// Resize the YES Button
		LinearLayout.LayoutParams btnParams = (LinearLayout.LayoutParams) yesButton
				.getLayoutParams();
		// Yes and No share this size: 80 design pixels high and twice as wide.
		height = (80 * screenHeight) / 1280;
		width = (160 * height) / 80;
		btnParams.height = height;
		btnParams.width = width;
		yesButton.setPadding(0, 0, 0, (6 * screenHeight) / 1280);

		// Resize the NO Button
		btnParams = (LinearLayout.LayoutParams) noButton.getLayoutParams();
		btnParams.height = height;
		btnParams.width = width;
		noButton.setPadding(0, 0, 0, (6 * screenHeight) / 1280);

		// Resize the TextView
		RelativeLayout.LayoutParams txtParams = (RelativeLayout.LayoutParams) questionText
				.getLayoutParams();
		txtParams.bottomMargin = (58 * screenHeight) / 1280;

		// Resize the TextView
		txtParams = (RelativeLayout.LayoutParams) remainderText
				.getLayoutParams();
		txtParams.bottomMargin = (20 * screenHeight) / 1280;

		// Resize the Image
		View img = findViewById(R.id.imageView1);
		RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) img
				.getLayoutParams();
		// height still holds the scaled button height here, so this image sits one button-height
		// above the bottom.
		imgParams.bottomMargin = height;

		// Resize the Image
		img = findViewById(R.id.imageView2);
		imgParams = (RelativeLayout.LayoutParams) img.getLayoutParams();
		imgParams.bottomMargin = (56 * screenHeight) / 1280;

		// Resize the Title
		TextView title = (TextView) findViewById(R.id.txtTitle);
		title.setText(getString(R.string.COINS_TO_MAGIC));
		RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) title
				.getLayoutParams();
		// Keeps the title at the 473:81 ratio of its design.
		height = (81 * screenHeight) / 1280;
		width = (473 * height) / 81;
		titleParams.height = height;
		titleParams.width = width;
		title.setPadding(0, (8 * screenHeight) / 1280, 0, 0);

		// Resize the text view
		txtParams = (RelativeLayout.LayoutParams) resultText.getLayoutParams();
		txtParams.topMargin = (60 * screenHeight) / 1280;

		// Resize the OK Button
		RelativeLayout.LayoutParams okParams = (RelativeLayout.LayoutParams) okButton
				.getLayoutParams();
		height = (80 * screenHeight) / 1280;
		width = (200 * height) / 80;
		okParams.height = height;
		okParams.width = width;
		okButton.setPadding(0, 0, 0, (6 * screenHeight) / 1280);

		// Resize the Progressbar
		View progressBook = findViewById(R.id.progressbarbg);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressBook
				.getLayoutParams();
		params.width = scaleWidth(696);

		// Sizes are raw pixels (COMPLEX_UNIT_PX): 25 design pixels for prompts and buttons, 28 for
		// the result text and OK.
		int textSize = (25 * screenHeight) / 1280;
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		questionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		remainderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		noButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		textSize = (28 * screenHeight) / 1280;
		resultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		title.setTypeface(Login.robotoTypeface);
		questionText.setTypeface(Login.robotoTypeface);
		remainderText.setTypeface(Login.robotoTypeface);
		yesButton.setTypeface(Login.robotoTypeface);
		noButton.setTypeface(Login.robotoTypeface);
		resultText.setTypeface(Login.robotoTypeface);
		okButton.setTypeface(Login.robotoTypeface);

	}

	/**
	 * The static dialog is dismissed here too, so a pending progress dialog does not stay up after
	 * the screen closes.
	 */
	@Override
	public void finish() {
		super.finish();
		dismissProgress();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnYes:
			try {
				// The dialog cannot be cancelled; it stays up until responseHandler or finish
				// dismisses it.
				showProgress();
				JSONObject data = new JSONObject();
				// The coin amount sent is the one shown: the slider's steps (magicAmount over the
				// magic per step, from the last updateConversion call) times the coins per step.
				data.put("coin", magicAmount / AdManager.magicConversionValue() * AdManager.coinConversionValue());
				JSONObject request = new JSONObject();
				Log.e("DATA :", "onClick: data :___>>" + request);
				request.put("data", data);
				request.put("en", "CCTM");
				// Sent as {"en":"CCTM","data":{"coin":n}} under the "req" event; the reply is
				// expected to reach responseHandler.
				SocketConnection.sendEvent("req", request);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// No and OK both just close the screen without sending anything.
		case R.id.btnNo:
			finish();
			break;
		case R.id.btnOk:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.convert_magic_to_coin);
		// Created before anything can call showProgress or dismissProgress.
		progressDialog = new ProgressDialog(this);
		numberFormat = new DecimalFormat(
				"###,###,###,###,###,###,###,###,###,###,###,###,###");
		bindViews();
		setListeners();
		applyLayout();
		SocketConnection.setActivity(this);
		try {
			if (!TextUtils.isEmpty(UserSession.coinBalance))
				coinBalance = Integer.parseInt(UserSession.coinBalance);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Balances below one conversion unit, including the 0 left by a missing balance, get the
		// message panel only. The return skips the button labels.
		if (coinBalance < AdManager.coinConversionValue()) {
			defaultContainer.setVisibility(View.GONE);
			convertedContainer.setVisibility(View.VISIBLE);
			String text = "Sorry but you do not have enough coins.  For this conversion, minimum #00 coins are required.";
			text = text.replace("#00", numberFormat.format(AdManager
					.coinConversionValue()));
			resultText.setText(text);
			return;
		} else {
			// Shows a one-step conversion at once, so magicAmount is set even if the slider is
			// never moved.
			updateConversion(1);
			defaultContainer.setVisibility(View.VISIBLE);
			convertedContainer.setVisibility(View.GONE);
			yesButton.setText(getString(R.string.yes));
			noButton.setText(getString(R.string.no));
			okButton.setText(getString(R.string.ok));
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static only if it is still the handler this instance made, so a newer
		// instance keeps its own.
		if (finishHandler == ownFinishHandler)
			finishHandler = null;
		// The static views are cleared only when they were bound by this activity; a newer
		// instance that rebound them keeps them.
		if (defaultContainer != null && defaultContainer.getContext() == this) {
			resultText = null;
			defaultContainer = null;
			convertedContainer = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SocketConnection.setActivity(this);
		// Installs a new handler when none is set or another instance's handler is in place.
		if (finishHandler == null || finishHandler != ownFinishHandler) {
			finishHandler = ownFinishHandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					// Any message closes the screen, whatever its what or obj.
					finish();
					finishHandler = null;
					return false;
				}
			});
		}

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Built only when no response handler is set.
				if (responseHandler == null) {
					responseHandler = new Handler(new Handler.Callback() {

						@Override
						public boolean handleMessage(Message msg) {
							try {
								dismissProgress();
								// Reads four integers from the reply's data object: b_coin and
								// b_magic fill <x> and <y>, and magic and coin fill <a> and <b>.
								JSONObject response = new JSONObject(msg.obj.toString());
								// The panels switch before the fields are read, so a reply missing
								// one of them shows the result panel with its earlier text.
								defaultContainer.setVisibility(View.GONE);
								convertedContainer.setVisibility(View.VISIBLE);

								String responseMessage = "Great! <x> coins are converted to <y> magic successfully. You have now <a> magic and <b> coins remaining.";
								int coin = response.getJSONObject("data").getInt(
												"b_coin");
								responseMessage = responseMessage.replace("<x>",
										numberFormat.format(coin));
								responseMessage = responseMessage.replace(
										"<y>",
										""
												+ numberFormat
														.format(response
																.getJSONObject(
																		"data")
																.getInt(
																		"b_magic")));
								responseMessage = responseMessage.replace(
										"<a>",
										""
												+ numberFormat
														.format(response
																.getJSONObject(
																		"data")
																.getInt("magic")));
								responseMessage = responseMessage.replace(
										"<b>",
										""
												+ numberFormat
														.format(response
																.getJSONObject(
																		"data")
																.getInt("coin")));
								resultText.setText(responseMessage);
							} catch (Exception e) {
								e.printStackTrace();
							}
							return false;
						}
					});
				}
			}
		});
	}

	/**
	 * Same scaling as scaleWidth against a 1280-pixel-high design: 16 on a 1920-high screen gives
	 * 24.
	 */
	private int scaleHeight(int heightValue) {
		return (getResources().getDisplayMetrics().heightPixels * heightValue) / 1280;
	}

	/**
	 * Turns a slider step count into amounts and labels. With 100 coins and 10 magic per step,
	 * progress 3 gives 300 coins, magicAmount (300/100)*10 = 30, and remainingCoins = balance -
	 * 300.
	 */
	public void updateConversion(int progress) {
		if (progress > 0) {
			int coinToMagic = (progress * AdManager.coinConversionValue());
			magicAmount = (coinToMagic / AdManager.coinConversionValue())
					* AdManager.magicConversionValue();
			// UserSession.coinBalance is parsed again here and not guarded, unlike in onCreate.
			remainingCoins = Integer.parseInt(UserSession.coinBalance) - coinToMagic;
			String text = "<font color=#FFFFFF>Would you like to convert  </font>";
			text += "<font color=#FFFFFF>"
					+ numberFormat.format(coinToMagic) + " coins  to "
					+ numberFormat.format(magicAmount)
					+ " Magic </font> <font color=#FFFFFF>? </font>";
			questionText.setText(Html.fromHtml(text));
			text = "<font color=#FFFFFF>You will have </font>";
			text += "<font color=#FFFFFF>"
					+ numberFormat.format(remainingCoins)
					+ " coins </font> <font color=#FFFFFF>as remainder</font>";
			remainderText.setText(Html.fromHtml(text));
		}
	}

	/**
	 * Only shows the dialog if the activity is not finishing, since a dialog cannot be shown on a
	 * window that is going away.
	 */
	private void showProgress() {
		progressDialog.setMessage("Please wait...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		if (!isFinishing())
			progressDialog.show();
	}

}
