/*
 * Shows a maintenance notice with a live countdown. onCreate parses the intent's "data" JSON,
 * parseMaintenanceData reads the start, removal and message fields, and startCountdown schedules a
 * CountdownTask every second. Each tick's TickTask updates noteView on the UI thread and
 * decrements remaining. While resumed, the static handler accepts maintenanceUpdate messages that
 * re-parse new data and restart the countdown. Each restart cancels the previous timer first, and
 * onDestroy cancels the last one.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

import utils.Logger;
import utils.SoundManager;

public class MaintenancePopup extends Activity implements View.OnClickListener {
    private Button closeButton;
    /**
     * Current countdown timer; it is replaced on every parse, so only the newest one ticks.
     */
    Timer timer;
    /**
     * Seconds still to show; set to the start delay and decremented by TickTask once per tick on
     * the UI thread.
     */
    Long remaining;
    public static boolean isResumed;
    /**
     * Shared by all instances. It is recreated on every resume so it targets the resumed instance.
     */
    public static Handler handler;
    /**
     * Set in onDestroy so the static handler, which keeps pointing at this instance until another
     * resume replaces it, stops restarting its countdown.
     */
    private boolean destroyed;
    @SuppressWarnings("deprecation")
    TextView noteView;

    @SuppressWarnings("deprecation")
    private void bindViews() {
        noteView = (TextView) findViewById(R.id.txtNote);
        closeButton = (Button) findViewById(R.id.btnClose);

        bindListeners();
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
    }

    @SuppressWarnings("deprecation")
    private void applyLayout() {
        int display_width = getResources().getDisplayMetrics().widthPixels;
        int display_height = getResources().getDisplayMetrics().heightPixels;
        int padding = (90 * display_height) / 1280;
        padding = (536 * padding) / 90;

        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.frmMaintenancePopup);
        ViewGroup.LayoutParams mParam = mainLayout.getLayoutParams();
        // Box height is 600/1280 of the screen height and the width keeps a 700:600 ratio, so a
        // 1920-pixel-high screen gives 900 by 1050.
        mParam.height = (600 * display_height) / 1280;
        mParam.width = (700 * mParam.height) / 600;
        // Sizes scale from a 720 by 1280 reference, so vertical padding follows the height and
        // side padding follows the width.
        padding = (50 * display_height) / 1280;
        int sidePadding = (50 * display_width) / 720;
        mainLayout.setPadding(sidePadding, padding, sidePadding, padding);

        RelativeLayout.LayoutParams cParam = (RelativeLayout.LayoutParams) (findViewById(R.id.btnClose)).getLayoutParams();
        int closeWidth = (177 * ((60 * display_height) / 1280)) / 60;
        cParam.bottomMargin = (30 * display_height) / 1280;

        applyTextStyle();
    }

    @SuppressWarnings("deprecation")
    private void applyTextStyle() {

        int display_height = getResources().getDisplayMetrics().heightPixels;

        TextView txtNote = (TextView) findViewById(R.id.txtNote);
        // Text sizes are raw pixels scaled by height, e.g. 28 px at 1280 and 42 px at 1920.
        txtNote.setTextSize(TypedValue.COMPLEX_UNIT_PX, (28 * display_height) / 1280);
        txtNote.setTypeface(Login.robotoTypeface);

        Button btnClose = (Button) findViewById(R.id.btnClose);
        btnClose.setTextSize(TypedValue.COMPLEX_UNIT_PX, (26 * display_height) / 1280);
    }

    @Override
    public void onClick(View v) {

        SoundManager.playButton();
        switch (v.getId()) {

            case R.id.btnClose:
                finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_maintenance_popup);


        bindViews();

        try {
            Bundle dataBundle = getIntent().getExtras();
            // A missing "data" extra or malformed JSON is caught below and only logged, leaving
            // the note and countdown unset while the layout is still applied.
            String maintenanceData = dataBundle.getString("data");
            JSONObject mRootObj = new JSONObject(maintenanceData);
            JSONObject mObject = mRootObj.getJSONObject("data");
            parseMaintenanceData(mObject);
        } catch (Exception e) {
            Logger.logInfo("MaintenancePopup", "onCreate == EXP == " + e);
            e.printStackTrace();
        }

        applyLayout();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Static flag shared by all instances, telling whether a popup is in the foreground.
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        // Handler(Callback) binds to the calling thread's looper, here the main thread, so
        // handleMessage and parseMaintenanceData run on the UI thread.
        initHandler();
    }

    @SuppressWarnings("deprecation")
    private void parseMaintenanceData(JSONObject data) {
        try {
            // The fields are read from a nested "MAINTAINANCE_DATA" object if present, otherwise
            // from data itself.
            if (data.has("MAINTAINANCE_DATA"))
                data = data.getJSONObject("MAINTAINANCE_DATA");

            String finalTime = data.getString("RemoveAfter");
            String startedAfter = data.getString("StartAfter");
            String note = data.getString("m");

            // Both times are seconds; a non-numeric value throws NumberFormatException, which this
            // JSONException catch does not handle but both callers' catch-all blocks do.
            Long startValue = Long.valueOf(startedAfter);
            Long finalValue = Long.valueOf(finalTime);

            // Cancelling first keeps a second timer from also decrementing remaining, which would
            // make the clock run twice as fast.
            if (timer != null)
                timer.cancel();

            startCountdown(startValue, finalValue, note);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits a seconds count into hours, minutes and seconds, clamping negatives to zero; 3725
     * gives 1, 2 and 5, and -5 gives 0, 0 and 0, because Java division and remainder keep the
     * dividend's sign.
     */
    public HashMap<String, Integer> toTimeParts(long time) {


        Long hours = time / 3600;
        Long mins = (time % 3600) / 60;
        Long secs = (time % 60);

        hours = hours < 0 ? 0 : hours;
        mins = mins < 0 ? 0 : mins;
        secs = secs < 0 ? 0 : secs;

        HashMap<String, Integer> tData = new HashMap<String, Integer>();
        tData.put("hours", hours.intValue());
        tData.put("minutes", mins.intValue());
        tData.put("seconds", secs.intValue());

        return tData;
    }

    /**
     * Truncates toward zero, so 150 seconds gives 2.
     */
    public int toMinutes(long time) {
        return (int) (time / 60);
    }

    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Other message codes and messages arriving after onDestroy are ignored, and parse
                // errors are swallowed.
                if (msg.what == RequestCodes.maintenanceUpdate && !destroyed) {
                    try {
                        JSONObject mRootObj = new JSONObject(msg.obj.toString());
                        JSONObject mObject = mRootObj.getJSONObject("data");
                        parseMaintenanceData(mObject);
                    } catch (Exception e) {
                    }
                }
                return false;
            }
        });


    }

    // counts down from the start delay once a second
    private void startCountdown(Long sAfter, Long time, final String label) {
        timer = new Timer();
        // The removal time is not counted down; TickTask only uses it, minus the start delay, for
        // the minutes suffix.
        remaining = sAfter;
        // The first tick fires immediately, then every 1000 ms at a fixed rate.
        timer.scheduleAtFixedRate(new CountdownTask(this, label, time, sAfter), 0, 1000);
    }

}
