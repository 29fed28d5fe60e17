/*
 * Full-screen maintenance countdown. onCreate reads "RemoveAfter" from the intent's JSON, and
 * startCountdown shows the remaining time each second with a fixed label. When the count passes
 * zero, the timer stops and the app's launch activity is started with CLEAR_TOP. Leaving by back
 * or by destroy cancels the timer, so no ticks run afterwards.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import utils.Logger;

public class MaintenanceScreen extends Activity {
	private TextView messageView;
	Timer timer;
	Long remaining;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (timer != null)
			timer.cancel();
		System.gc();
	}

	@Override
	protected void onDestroy() {
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintenance_screen);
		bindViews();

		try {
			// A failure here is only logged, leaving no countdown running.
			Bundle dataBundle = getIntent().getExtras();
			String maintenanceData = dataBundle.getString("data");
			JSONObject mRootObj = new JSONObject(maintenanceData);
			JSONObject mObject = mRootObj.getJSONObject("data");
			parseMaintenanceData(mObject);

		} catch (Exception e) {
			Logger.logInfo("MaintenanceScreen", "onCreate == EXP == " + e);
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the popup's version, negatives are not clamped, so -5 gives 0, 0 and -5.
	 */
	public static HashMap<String, Integer> toTimeParts(long time) {


		Long hours = time / 3600;
		Long mins = (time % 3600) / 60;
		Long secs = (time % 60);

		HashMap<String, Integer> tData = new HashMap<String, Integer>();
		tData.put("hours", hours.intValue());
		tData.put("minutes", mins.intValue());
		tData.put("seconds", secs.intValue());

		return tData;
	}
	
	@SuppressWarnings("deprecation")
	private void bindViews() {
		messageView = (TextView) findViewById(R.id.txtNote);

		int display_height = getResources().getDisplayMetrics().heightPixels;

		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (30 * display_height) / 1280);
		messageView.setTypeface(Login.robotoTypeface);
	}
	
	private void parseMaintenanceData(JSONObject data) {
		// Any running timer is cancelled even if parsing then fails.
		if (timer != null)
			timer.cancel();
		try {
			String finalTime = data.getString("RemoveAfter");

			startCountdown(Long.valueOf(finalTime), "Server is in maintenance mode up to ");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * time counts seconds: RemoveAfter 90 shows 00:01:30 on the first tick and reaches -1 on the
	 * 91st, about 90 seconds after start, which triggers the restart.
	 */
	private void startCountdown(Long time, final String label) {
		timer = new Timer();
		remaining = time;
		timer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					
					@SuppressWarnings("deprecation")
					public void run() {						
						HashMap<String, Integer> tParts = toTimeParts(remaining);
						String finalString =  label + "" + String.format("%02d", tParts.get("hours")) + ":"
								+ String.format("%02d", tParts.get("minutes")) + ":"
								+ String.format("%02d", tParts.get("seconds"));
						finalString = finalString + " Minutes";
						messageView.setText(finalString);
						// The decrement comes after display, so zero is shown once before the
						// restart.
						remaining--;
						if (remaining < 0) {
							timer.cancel();
							// restart the app once maintenance is over
							Intent i = getBaseContext().getPackageManager()
									.getLaunchIntentForPackage( getBaseContext().getPackageName() );
							// CLEAR_TOP closes any activities above an existing launch activity in
							// the task.
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
						}
					}
				});
			}
		}, 0, 1000);
	}

}
