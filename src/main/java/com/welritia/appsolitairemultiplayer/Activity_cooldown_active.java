/*
 * Cooldown screen that counts down until a tournament can be played again, and starts it either
 * when the count ends or at once for magic. onCreate parses the "DATA" extra: its type selects
 * world, US or regular mode, "timer" in milliseconds sets the countdown, and optional wt_c and
 * wt_s extras set the world stage. A java.util.Timer ticks once a second off the UI thread and
 * posts to the UI thread, updating the progress bar and mm:ss text until the count drops below
 * zero, when the play-now layout replaces the cooldown layout. The start and start-now buttons
 * send request events chosen by mode, and the static messageHandler routes the replies: it enters
 * the tournament on TS, passes game codes on, opens the magic store, closes, or forwards other
 * codes to home.mainHandler.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.Logger;
import utils.SoundManager;

public class Activity_cooldown_active extends Activity implements View.OnClickListener
{

    /**
     * Only one of the two layouts is visible: the cooldown view until the count ends, then the
     * play-now view.
     */
    private FrameLayout cooldownLayout;
    FrameLayout                   playNowLayout;
    FrameLayout                   startNowButton;
    private TextView              timeText;
    /**
     * Created in onCreate and cancelled when the count ends, on the close button and in onDestroy;
     * a Timer cannot be scheduled again after cancel.
     */
    private Timer                 countdownTimer;
    public static Handler         messageHandler;
    private SocketConnection      connection;
    Intent                        nextIntent;
    private ProgressDialog        progressDialog;
    private TextView              titleText;
    private ProgressBar           progressBar;
    private int                   second;
    /**
     * Countdown length in whole seconds, e.g. a timer of 90500 ms gives 90.
     */
    private int                   endtimer;

    /**
     * Default stage values sent with "TPR_world"; onCreate replaces them when the intent carries a
     * "wt_c" extra.
     */
    private int                   wt_c   = 1;
    private int                   wt_s   = 1;

    private void showProgress()
    {
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        // Showing a dialog for an activity that is finishing can fail with a bad window token, so
        // it is only shown while the screen is alive.
        if (!isFinishing())
        {
            progressDialog.show();
        }
    }

    /** Applies text sizes and typeface to the texts of the screen. */
    private void applyTextStyles()
    {
        // Every text gets the same typeface, and all but the title share the _26vk size.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._30vk));
        titleText.setTypeface(Login.robotoTypeface);

        TextView txtNote = (TextView) findViewById(R.id.txtNote1);
        txtNote.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._26vk));
        txtNote.setTypeface(Login.robotoTypeface);

        TextView txtNote2 = (TextView) findViewById(R.id.txtNote2);
        txtNote2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._26vk));
        txtNote2.setTypeface(Login.robotoTypeface);

        TextView txtNote3 = (TextView) findViewById(R.id.txtNote3);
        txtNote3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._26vk));
        txtNote3.setTypeface(Login.robotoTypeface);

        TextView txtTitleUse = (TextView) findViewById(R.id.txtTitleUse);
        txtTitleUse.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._26vk));
        txtTitleUse.setTypeface(Login.robotoTypeface);

        TextView txtTitleStart = (TextView) findViewById(R.id.txtTitleStart);
        txtTitleStart.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._26vk));
        txtTitleStart.setTypeface(Login.robotoTypeface);

        TextView txtNote4 = (TextView) findViewById(R.id.txtNote4);
        txtNote4.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._26vk));
        txtNote4.setTypeface(Login.robotoTypeface);

        TextView txtNote5 = (TextView) findViewById(R.id.txtNote5);
        txtNote5.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._26vk));
        txtNote5.setTypeface(Login.robotoTypeface);

        TextView imgStartNew = (TextView) findViewById(R.id.imgStartNew);
        imgStartNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._26vk));
        imgStartNew.setTypeface(Login.robotoTypeface);

        TextView txtTitleCosts = (TextView) findViewById(R.id.txtTitleCosts);
        txtTitleCosts.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._26vk));
        txtTitleCosts.setTypeface(Login.robotoTypeface);

        TextView txtMagic = (TextView) findViewById(R.id.txtMagicCount);
        txtMagic.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._26vk));
        txtMagic.setTypeface(Login.robotoTypeface);


        TextView txtTitle = (TextView) findViewById(R.id.txtTitleYouHave);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._26vk));
        txtTitle.setTypeface(Login.robotoTypeface);

        TextView txtHcred = (TextView) findViewById(R.id.txtHaveMagic);
        txtHcred.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._26vk));
        txtHcred.setTypeface(Login.robotoTypeface);

    }

    /**
     * Set in onCreate when the data type is "US"; it cannot be true together with isWorldTour, as
     * the type is compared with two different words.
     */
    boolean isUsTour = false;

    @Override
    public void onClick(View v)
    {

        SoundManager.playButton();

        if (v.getId() == R.id.btnstartTournament)
        {


            // This uses the screen's own isWorldTour from DATA, unlike the start-now branch, which
            // reads UserSession.isWorldTour.
            if (isWorldTour)
            {
                try
                {
                    if (!isFinishing())
                    {
                        showProgress();
                    }
                    JSONObject friendJson = new JSONObject();
                    friendJson.put("id", UserSession.userId);
                    // These are the intent extras, or 1 when no "wt_c" extra was given.
                    friendJson.put("wt_c", wt_c);
                    friendJson.put("wt_s", wt_s);
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("data", friendJson);
                    eventJson.put("en", "TPR_world");
                    SocketConnection.sendEvent("req", eventJson);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // GameState is reset even if building or sending the request threw.
                GameState.reset();
            }
            else
            {
                if (isUsTour)
                {

                    try
                    {
                        if (!isFinishing())
                        {
                            showProgress();
                        }
                        JSONObject friendJson = new JSONObject();
                        friendJson.put("id", UserSession.userId);
                        friendJson.put("wt_c", US_Tour.worldTourCountry);
                        // The US request takes country and stage from US_Tour's static fields, not
                        // from this screen.
                        friendJson.put("wt_s", US_Tour.worldTourStage);
                        JSONObject eventJson = new JSONObject();
                        eventJson.put("data", friendJson);
                        eventJson.put("en", "US_TPR_world");
                        SocketConnection.sendEvent("req", eventJson);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    GameState.reset();

                }
                else
                {
                    // The regular request shows no progress dialog, and GameState.reset runs only
                    // if sending did not throw, unlike the two tour branches.
                    try
                    {

                        JSONObject friendJson = new JSONObject();
                        friendJson.put("id", UserSession.userId);

                        JSONObject eventJson = new JSONObject();
                        eventJson.put("data", friendJson);
                        eventJson.put("en", "TPR");
                        JSONArray jarr = new JSONArray();
                        JSONObject ffjsn = null;

                        ffjsn = eventJson;

                        jarr.put(ffjsn);
                        SocketConnection.sendEvent("req", eventJson);

                        GameState.reset();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

        }

        if (v.getId() == R.id.btn_cooldown_close)
        {
            // The dialog is dismissed before finishing so its window is not left attached to a
            // destroyed activity.
            if (progressDialog != null)
            {
                if (progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
            }
            finish();
            // countdownTimer is never null here, as onCreate creates it before anything that can
            // fail.
            countdownTimer.cancel();







        }

        if (v.getId() == R.id.startnow)
        {

            // At most one magic start request every 20 seconds
            if ((SystemClock.elapsedRealtime() - lastClickTime) > 20000)
            {
                // The time is stored before sending, so a request that throws still blocks repeats
                // for 20 s. lastClickTime starts at 0, so the first tap passes once the device has
                // been up for more than 20 s.
                lastClickTime = SystemClock.elapsedRealtime();

                showProgress();

                try
                {
                    // The US flag is checked before UserSession.isWorldTour; the world branch
                    // takes country and stage from Activity_WorldTour, not from this screen's
                    // wt_c/wt_s.
                    if (isUsTour)
                    {
                        JSONObject friendJson = new JSONObject();
                        friendJson.put("id", UserSession.userId);
                        friendJson.put("wt_c", US_Tour.worldTourCountry);
                        friendJson.put("wt_s", US_Tour.worldTourStage);
                        JSONObject eventJson = new JSONObject();
                        eventJson.put("data", friendJson);
                        eventJson.put("en", "TPRMagic_US");
                        SocketConnection.sendEvent("req", eventJson);

                    }
                    else
                        if (UserSession.isWorldTour)
                        {
                            JSONObject friendJson = new JSONObject();
                            friendJson.put("id", UserSession.userId);
                            friendJson.put("wt_c", Activity_WorldTour.worldTourCountry);
                            friendJson.put("wt_s", Activity_WorldTour.worldTourStage);
                            JSONObject eventJson = new JSONObject();
                            eventJson.put("data", friendJson);
                            eventJson.put("en", "TPRMagic_world");
                            SocketConnection.sendEvent("req", eventJson);

                        }
                        else
                        {
                            JSONObject friendJson = new JSONObject();
                            friendJson.put("id", UserSession.userId);

                            JSONObject eventJson = new JSONObject();
                            eventJson.put("data", friendJson);
                            eventJson.put("en", "TPRMagic");
                            SocketConnection.sendEvent("req", eventJson);
                        }

                }
                catch (Exception e)
                {
                    e.printStackTrace();

                }

            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cooldown);
        // The static activity and the per-screen connection are both registered, so socket replies
        // reach messageHandler.
        SocketConnection.setActivity(this);
        titleText = (TextView) findViewById(R.id.title);
        cooldownLayout = (FrameLayout) findViewById(R.id.cooldown);
        playNowLayout = (FrameLayout) findViewById(R.id.playnow);
        TextView startTournamentButton = (TextView) findViewById(R.id.btnstartTournament);
        ImageView cooldownCloseButton = (ImageView) findViewById(R.id.btn_cooldown_close);
        startNowButton = (FrameLayout) findViewById(R.id.startnow);
        timeText = (TextView) findViewById(R.id.settime_cooldown);
        TextView imgMagicCount = (TextView) findViewById(R.id.txtHaveMagic);

        int progressBarDrawable = R.drawable.custom_progress;

        getResources().getDrawable(progressBarDrawable);
        progressBar = (ProgressBar) findViewById(R.id.progressTimer);

        cooldownCloseButton.setOnClickListener(this);
        startNowButton.setOnClickListener(this);
        startTournamentButton.setOnClickListener(this);
        // Both pending flags are cleared on entry, whatever happens with the intent data below.
        UserSession.tournamentRequestPending = false;
        UserSession.gameRequestPending = false;
        connection = new SocketConnection();
        // initHandler must run before setHandler, or the connection would receive a null handler.
        initHandler();
        connection.ownerActivity = this;
        connection.context = this;
        connection.setHandler(messageHandler);

        // The magic count is shown with US grouping, e.g. 12345 becomes "12,345".
        imgMagicCount.setText(NumberFormat.getNumberInstance(java.util.Locale.US).format(UserSession.magicCount));
        // The Timer is created before parsing, so the close button and onDestroy can cancel it
        // even if parsing fails.
        countdownTimer = new Timer();

        titleText.setText(getString(R.string.COOLDOWN_ACTIVE));
        playNowLayout.setVisibility(View.GONE);
        cooldownLayout.setVisibility(View.VISIBLE);

        // The dialog exists before any click can reach showProgress, because clicks arrive only
        // after onCreate returns.
        progressDialog = new ProgressDialog(this);

        progressDialog.setCancelable(false);

        try
        {
            Bundle extras = getIntent().getExtras();
            // Missing extras or bad JSON end up in the catch below: no countdown starts and both
            // tour flags stay false, so the start button sends the regular "TPR".
            String data = extras.getString("DATA");

            if (getIntent().hasExtra("wt_c"))
            {
                // The log runs before the assignment, so it prints the old values, 1 and 1 on
                // first entry.
                Logger.logInfo("Activity_cooldown_active","onCreate: wt_c received "+ wt_c+" : "+wt_s);
                wt_c = getIntent().getIntExtra("wt_c", 0);
                // If "wt_c" is present but "wt_s" is absent, the stage becomes 0, not 1.
                wt_s = getIntent().getIntExtra("wt_s", 0);
            }

            JSONObject json = new JSONObject(data);
            isWorldTour = json.getJSONObject("data").getString("type").equalsIgnoreCase("world");
            isUsTour = json.getJSONObject("data").getString("type").equalsIgnoreCase("US");
            long timer = json.getJSONObject("data").getLong("timer");
            long basetime = json.getJSONObject("data").getLong("basetime");

            // Integer division drops partial seconds, so 1999 ms becomes 1 s.
            this.endtimer = (int) (timer / 1000);
            this.second = (int) basetime;
            Log.e("endtimer", "endtimer: 44444   " + endtimer + "  second --->>  " + second);
            // The countdown starts only when every field above parsed; a missing "basetime" skips
            // it.
            startCountdown();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        applyTextStyles();

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        Logger.logInfo("Activity_cooldown_active","_eve --------- finish cooldown activity");
        try
        {
            if (progressDialog != null)
            {
                if (progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Clearing the static handler stops later socket replies from reaching this destroyed
        // screen through it.
        messageHandler = null;
        if (countdownTimer != null)
        {
            countdownTimer.cancel();
        }

    }

    long lastClickTime;

    @Override
    protected void onPause()
    {
        // Leaving the screen hides the wait dialog; the request it covered is not withdrawn.
        super.onPause();

        if (progressDialog != null)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
        }

    }

    boolean isWorldTour = false;

    @Override
    protected void onResume()
    {
        super.onResume();

        SocketConnection.setActivity(this);
        if (messageHandler == null)
        {
            initHandler();
        }
        connection.ownerActivity = this;
        connection.context = this;
        connection.setHandler(messageHandler);
    }

    /**
     * Written on the Timer thread and read in the UI runnable; only the tick task changes it after
     * startCountdown.
     */
    private int remainingSeconds = 0;
    private int progressBase     = 0;

    /**
     * Splits seconds into zero-padded minutes and seconds. 125 gives "02:05", and minutes are not
     * capped, so 3725 gives "62:05".
     */
    public String formatTime(int secondsRemaining)
    {

        int minutes = 0, seconds = 0;
        try
        {
            minutes = secondsRemaining / 60;
            seconds = secondsRemaining % 60;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return String.format("%02d:%02d", minutes, seconds);
    }

    public void startCountdown()
    {

        remainingSeconds = endtimer;
        progressBase = second;
        Log.e("endtimer", "endtimer: 11111   " + endtimer);

        // With a delay of 0 the first tick runs at once and decrements first, so with endtimer 90
        // the screen shows 89 ("01:29") immediately and switches to play-now on the 91st tick.
        countdownTimer.scheduleAtFixedRate(new TimerTask()
        {

            @Override
            public void run()
            {
                // The decrement happens on the Timer thread; all view changes are posted to the UI
                // thread because views may only be touched there.
                remainingSeconds--;
                runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        // A count of 0 reaches -1 on the first tick and switches at once; cancel
                        // stops any further ticks, so the switch happens only once.
                        if (remainingSeconds < 0)
                        {
                            countdownTimer.cancel();

                            titleText.setText(getString(R.string.play_now));
                            playNowLayout.setVisibility(View.VISIBLE);
                            cooldownLayout.setVisibility(View.GONE);

                        }
                        else
                        {
                            Log.e("endtimer", "endtimer: 44444    set progress  " + progressBase + "    i==" + remainingSeconds);
                            // The progress bar gets the remaining seconds directly, so it shrinks
                            // as time passes.
                            progressBar.setProgress(remainingSeconds);
                            timeText.setText(formatTime(remainingSeconds));
                            Log.e("endtimer", "endtimer: 3333333   " + formatTime(remainingSeconds));

                        }
                    }
                });
            }
        }, 0, 1000);
    }

    public void initHandler()
    {
        messageHandler = new Handler(new Handler.Callback()
        {

            public boolean handleMessage(Message msg)
            {

                if (msg.what == RequestCodes.TS)
                {
                    Logger.logInfo("Activity_cooldown_active","_eve getts in cooldown tournament");
                    try
                    {
                        if (progressDialog != null)
                        {
                            if (progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    // The flag is set before MainActivity starts, so that screen can already see
                    // it on entry.
                    UserSession.enteredTournament = true;
                    Logger.logInfo("Activity_cooldown_active","_eve getts in (home) tournament");

                    nextIntent = new Intent(Activity_cooldown_active.this, MainActivity.class);
                    startActivity(nextIntent);
                    finish();
                }
                if (msg.what == RequestCodes.GCR || msg.what == RequestCodes.TUD || msg.what == RequestCodes.TUD2 || msg.what == RequestCodes.TUD3)
                {

                    // Game events go to the game screen once its handler exists. Until then they
                    // fall through to the final else below and are handed to home once; home opens
                    // the board or re-posts them until it exists.
                    if (MainActivity.gameHandler != null)
                    {
                        Message msgg = new Message();
                        msgg.what = msg.what;
                        msgg.obj = msg.obj;
                        MainActivity.gameHandler.sendMessage(msgg);
                        // Returning here skips the chain below, so a game code that was delivered
                        // is not also sent to home.
                        return false;
                    }
                }

                // Because this chain is independent of the checks above, tournament codes that
                // found no game screen also reach the final else and are sent to home.mainHandler;
                // joinTournament is not, as this screen has opened its board.
                if (msg.what == RequestCodes.MAGIC_STORE)
                {

                    Intent i = new Intent(Activity_cooldown_active.this, Activity_getmagic.class);
                    i.putExtra("DATA", msg.obj.toString());
                    startActivity(i);
                    try
                    {
                        if (progressDialog != null)
                        {
                            if (progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    finish();
                    // The fade replaces the default transition between this screen and the store
                    // screen.
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                else
                    if (msg.what == RequestCodes.CLOSE)
                    {
                        finish();
                        // The static handler is cleared after CLOSE so that no later reply is
                        // routed to this finishing screen.
                        messageHandler = null;
                    }
                    else if (msg.what != RequestCodes.TS)
                    {
                        Message msgg = new Message();
                        msgg.what = msg.what;
                        msgg.obj = msg.obj;
                        home.mainHandler.sendMessage(msgg);
                    }

                return false;
            }
        });
    }
}
