package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.Timer;
import org.json.JSONObject;
import utils.ClickTracker;
import utils.Logger;

public class Activity_tournaments extends Activity implements View.OnClickListener {

	private boolean isUsTour;
	MagicTextView animAName, animA1Name, animA2Name, animBName, animB1Name,
			animB2Name, animC1Name, animDName;
	private ImageView connectorLine17, connectorLine18, connectorLine19,
			connectorLine20, connectorLine21,
			connectorLine22, connectorLine23, connectorLine24;

	TextView actionText1, actionText2;
	TextView infoText;

	private ImageView connectorLine1, connectorLine0;
	private ImageView connectorLine2, connectorLine3, connectorLine4,
			connectorLine5, connectorLine6, connectorLine7, connectorLine8,
			connectorLine9, connectorLine10, connectorLine11, connectorLine12,
			connectorLine13, connectorLine14, connectorLine15, connectorLine16;

	long lastClickTime = 0;

	ImageView animA, animB, animC1, animD, animA1, animA2, animB1, animB2,
			avatarImage1, animSmallA1, animSmallB, animSmallA2, animSmallB1,
			animSmallB2, animSmallD, animSmallC1, animSmallA;

	DisplayImageOptions options;

	ScaleAnimation scaleAnimation;

	Typeface boldTypeface;

	Timer countdownTimer1, countdownTimer2;

	ProgressDialog progressDialog;

	public static Handler mainHandler;
	boolean condiA;
	ColorMatrixColorFilter matrixA;
	int i = 0;
	int add = 0;

	int textSizeVal = 20;

	@Override
	public void finish() {
		super.finish();
		// The static handler is cleared only after super.finish(), so code that reaches this
		// screen through mainHandler sees null once the activity is finishing.
		mainHandler = null;

		// A dialog still showing when the activity goes away would leak its window, so it is
		// dismissed here on every finish path.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * This hides all 13 bracket progress bars, both the small per-slot ones and the lettered ones.
	 */
	public void hideProgressBars() {
		progressA1.setVisibility(View.GONE);
		progressB1.setVisibility(View.GONE);

		progressA2.setVisibility(View.GONE);
		progressC1.setVisibility(View.GONE);

		progressB2.setVisibility(View.GONE);
		progressBarA.setVisibility(View.GONE);
		progressBarB.setVisibility(View.GONE);
		progressBarC.setVisibility(View.GONE);
		progressBarW.setVisibility(View.GONE);
		progressBarX.setVisibility(View.GONE);
		progressBarY.setVisibility(View.GONE);
		progressBarZ.setVisibility(View.GONE);
		progressBarE.setVisibility(View.GONE);

	}

	/**
	 * This hides every connector line, 0 through 24, so the bracket starts with no links drawn.
	 */
	public void hideConnectorLines() {
		connectorLine0.setVisibility(View.GONE);
		connectorLine1.setVisibility(View.GONE);
		connectorLine2.setVisibility(View.GONE);
		connectorLine3.setVisibility(View.GONE);
		connectorLine4.setVisibility(View.GONE);
		connectorLine5.setVisibility(View.GONE);
		connectorLine6.setVisibility(View.GONE);
		connectorLine7.setVisibility(View.GONE);
		connectorLine8.setVisibility(View.GONE);
		connectorLine9.setVisibility(View.GONE);
		connectorLine10.setVisibility(View.GONE);
		connectorLine11.setVisibility(View.GONE);
		connectorLine12.setVisibility(View.GONE);
		connectorLine13.setVisibility(View.GONE);
		connectorLine14.setVisibility(View.GONE);
		connectorLine15.setVisibility(View.GONE);
		connectorLine16.setVisibility(View.GONE);
		connectorLine17.setVisibility(View.GONE);
		connectorLine18.setVisibility(View.GONE);
		connectorLine19.setVisibility(View.GONE);
		connectorLine20.setVisibility(View.GONE);
		connectorLine21.setVisibility(View.GONE);
		connectorLine22.setVisibility(View.GONE);
		connectorLine23.setVisibility(View.GONE);
		connectorLine24.setVisibility(View.GONE);
	}

	ProgressBar progressA1;
	ProgressBar progressB1;
	ProgressBar progressA2;
	ProgressBar progressB2;
	ProgressBar progressC1;
	boolean condiAnim = false;

	ProgressBar progressBarA, progressBarB, progressBarC, progressBarE,
			progressBarW, progressBarX, progressBarY, progressBarZ;

	ImageView cardDFlag, animAFlagView, animA1FlagSmallView,
			animA2FlagSmallView, animBFlagView, animB1FlagSmallView,
			animB2FlagSmallView, animC1FlagView;



	/**
	 * Each showSlotNPlayer fills one fixed bracket position with a name, avatar and flag. Slot 1
	 * uses animA, 2 animA1, 3 animA2, 4 animB, 5 animB1, 6 animB2, 7 animC1 and 8 animD.
	 */
	public void showSlot1Player(String imageName, String imageName2,
			boolean isNeededAni, String userName) {
		// When asked, the slot's small view gets the userani background and the shared
		// scaleAnimation. Slots 2, 3, 5 and 6 also clear condiAnim here, while slots 1, 4, 7 and 8
		// leave it unchanged.
		if (isNeededAni) {
			animSmallA.setBackgroundResource(R.drawable.userani);
			animSmallA.setAnimation(scaleAnimation);
		}

		animAName.setText(userName);

		animAName.setTypeface(null, Typeface.BOLD);
		animAName.setTypeface(boldTypeface);
		// The size is given in raw pixels (COMPLEX_UNIT_PX), so the user's font-scale setting does
		// not change it. Only toScaledHeight(textSizeVal) sets it, starting from 20.
		animAName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				toScaledHeight(textSizeVal));

		animAName.setShadow(1, Color.BLACK);

		// Images load through the shared ImageLoader with this activity's options. The first
		// string fills the avatar view and the second fills the flag view.
		ImageLoader.getInstance().displayImage(imageName, animA, options);
		ImageLoader.getInstance().displayImage(imageName2, animAFlagView,
				options);

	}

	public void showSlot2Player(String imageName, String imageName2,
			boolean isNeededAni, String userName) {
		animA1Name.setText(userName);

		animA1Name.setTypeface(null, Typeface.BOLD);
		animA1Name.setTypeface(boldTypeface);
		animA1Name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				toScaledHeight(textSizeVal));

		animA1Name.setShadow(1, Color.BLACK);

		animA1Name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				toScaledHeight(textSizeVal));

		if (isNeededAni) {
			condiAnim = false;

			animSmallA1.setBackgroundResource(R.drawable.userani);
			animSmallA1.setAnimation(scaleAnimation);

		}

		ImageLoader.getInstance().displayImage(imageName, animA1, options);
		ImageLoader.getInstance().displayImage(imageName2, animA1FlagSmallView,
				options);

	}

	public void showSlot3Player(String imageName, String imageName2,
			boolean isNeededAni, String userName) {

		if (isNeededAni) {

			condiAnim = false;
			animSmallA2.setBackgroundResource(R.drawable.userani);

			animSmallA2.setAnimation(scaleAnimation);

		}

		animA2Name.setText(userName);

		animA2Name.setTypeface(null, Typeface.BOLD);
		animA2Name.setTypeface(boldTypeface);
		animA2Name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				toScaledHeight(textSizeVal));

		animA2Name.setShadow(1, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageName, animA2, options);
		ImageLoader.getInstance().displayImage(imageName2, animA2FlagSmallView,
				options);

	}

	public void showSlot4Player(String imageName, String imageName2,
			boolean isNeededAni, String userName) {

		if (isNeededAni) {
			animSmallB.setBackgroundResource(R.drawable.userani);

			animSmallB.setAnimation(scaleAnimation);

		}

		animBName.setText(userName);

		animBName.setTypeface(null, Typeface.BOLD);
		animBName.setTypeface(boldTypeface);
		animBName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				toScaledHeight(textSizeVal));

		animBName.setShadow(1, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageName, animB, options);

		ImageLoader.getInstance()
				.displayImage(imageName2, animBFlagView, options);

	}

	public void showSlot5Player(String imageName, String imageName2,
			boolean isNeededAni, String userName) {

		if (isNeededAni) {
			condiAnim = false;

			animSmallB1.setBackgroundResource(R.drawable.userani);

			animSmallB1.setAnimation(scaleAnimation);

		}

		animB1Name.setText(userName);

		animB1Name.setTypeface(null, Typeface.BOLD);
		animB1Name.setTypeface(boldTypeface);
		animB1Name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				toScaledHeight(textSizeVal));

		animB1Name.setShadow(1, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageName, animB1, options);
		ImageLoader.getInstance().displayImage(imageName2, animB1FlagSmallView,
				options);

	}

	public void showSlot6Player(String imageName, String imageName2,
			boolean isNeededAni, String userName) {

		if (isNeededAni) {
			condiAnim = false;

			animSmallB2.setBackgroundResource(R.drawable.userani);

			animSmallB2.setAnimation(scaleAnimation);

		}

		animB2Name.setText(userName);

		animB2Name.setTypeface(null, Typeface.BOLD);
		animB2Name.setTypeface(boldTypeface);
		animB2Name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				toScaledHeight(textSizeVal));

		animB2Name.setShadow(1, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageName, animB2, options);
		ImageLoader.getInstance().displayImage(imageName2, animB2FlagSmallView,
				options);

	}

	public void showSlot7Player(String imageName, String imageName2,
			boolean isNeededAni, String userName) {

		if (isNeededAni) {
			animSmallC1.setBackgroundResource(R.drawable.userani);

			animSmallC1.setAnimation(scaleAnimation);

		}

		animC1Name.setText(userName);

		animC1Name.setTypeface(null, Typeface.BOLD);
		animC1Name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				toScaledHeight(textSizeVal));
		animC1Name.setTypeface(boldTypeface);

		animC1Name.setShadow(1, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageName, animC1, options);
		ImageLoader.getInstance().displayImage(imageName2, animC1FlagView,
				options);

	}

	public void showSlot8Player(String imageName, String imageName2,
			boolean isNeededAni, String userName) {

		Logger.logInfo("Activity_tournaments", "UserFlag anima_D" + imageName2);

		if (isNeededAni) {
			animSmallD.setBackgroundResource(R.drawable.userani);

			animSmallD.setAnimation(scaleAnimation);

		}

		animDName.setText(userName);

		animDName.setTypeface(null, Typeface.BOLD);
		animDName.setTypeface(boldTypeface);

		animDName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				toScaledHeight(textSizeVal));

		animDName.setShadow(1, Color.BLACK);

		ImageLoader.getInstance().displayImage(imageName, animD, options);
		ImageLoader.getInstance().displayImage(imageName2, cardDFlag, options);

	}

	@Override
	public void onClick(View componentView) {

		ClickTracker.trackClick();

		// Ignore clicks that come within 2 seconds of the last handled one
		if (SystemClock.elapsedRealtime() - lastClickTime > 2000) {
			lastClickTime = SystemClock.elapsedRealtime();

			Logger.logInfo("Activity_tournaments", "Tournament Win Click ");

			switch (componentView.getId()) {
			case R.id.back:

				Logger.logInfo("Activity_tournaments",
						"DATARESET PROBLEM ::::  Type 1");

				// The countdown is stopped before either branch, so it does not keep running
				// behind the confirmation screen or after finishing.
				if (countdownTimer2 != null) {
					Logger.logInfo("Activity_tournaments",
							"DATARESET PROBLEM ::::  Type 2");
					countdownTimer2.cancel();
				}

				// Leaving directly needs both an ended turn and a live connection. Otherwise the
				// activity stays open and AreYouSure decides.
				if (AppState.turnEnded && AppState.connected) {

					Logger.logInfo("Activity_tournaments",
							"Finish With Random Call..................1");

					AppState.reset();

					home.postHomeMessage(10190);
					finish();

				} else {
					Logger.logInfo("Activity_tournaments",
							"DATARESET PROBLEM ::::  Type 4");

					Intent lIntent = new Intent(Activity_tournaments.this,
							AreYouSure.class);
					startActivity(lIntent);

				}

				break;



			case R.id.txtMapStatus:
				// State is reset before the map screen opens. This activity then finishes, so back
				// does not return to the bracket.
				AppState.reset();
				if (isUsTour) {
					startActivity(new Intent(this, US_Tour.class));
				} else {
					Intent lIntent = new Intent(this, Activity_WorldTour.class);
					startActivity(lIntent);
				}

				finish();
				break;



			case R.id.txtWin3Star:

				// Both action texts are hidden and the reward flag is set before the request is
				// built. If building or sending throws, the exception is only printed and this
				// activity stays open with those changes kept.
				actionText2.setVisibility(View.GONE);
				actionText1.setVisibility(View.GONE);

				AppState.reset();
				UserSession.starRewardClaimed = true;
				// Country and stage are read from the tour class that matches isUsTour, and the
				// event name differs ("US_TPR_world" or "TPR_world"). The two branches must stay
				// paired.
				if (isUsTour) {

					try {
						JSONObject data = new JSONObject();
						data.put("id", UserSession.userId);
						data.put("wt_c", US_Tour.worldTourCountry);
						data.put("wt_s", US_Tour.worldTourStage);

						JSONObject event = new JSONObject();
						event.put("data", data);
						event.put("en", "US_TPR_world");
						ServerConnection.sendEvent("req", event);
						finish();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else {
					try {

						JSONObject data = new JSONObject();
						data.put("id", UserSession.userId);
						data.put("wt_c", Activity_WorldTour.worldTourCountry);
						data.put("wt_s", Activity_WorldTour.worldTourStage);

						JSONObject event = new JSONObject();
						event.put("data", data);
						event.put("en", "TPR_world");
						ServerConnection.sendEvent("req", event);

						finish();
					} catch (Exception ex) {
						ex.printStackTrace();
					}

				}
				break;

			case R.id.tournament_startgame:

				// This request carries only the user id. State is reset and the activity finishes
				// only after sendEvent returns without throwing.
				try {
					JSONObject data = new JSONObject();
					data.put("id", UserSession.userId);

					JSONObject event = new JSONObject();
					event.put("data", data);
					event.put("en", "TPR");
					ServerConnection.sendEvent("req", event);

					AppState.reset();
					finish();
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				break;
			}
		}
	}

}
