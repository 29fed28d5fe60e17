package com.welritia.appsolitairemultiplayer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import utils.BaseActivity;
import utils.Logger;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;

/**
 * Game screen that holds the board views, several countdown Timers and the disconnect handling.
 * Timers run their tasks on background threads, so any view work from them has to go through the
 * UI thread.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both strings are written every second by the countdown task on the timer thread.
     * shownTimeText always mirrors timeLeftText.
     */
    public static String shownTimeText;
    public static String timeLeftText;
    public static Handler gameHandler;
    static Timer mainTimer;
    ArrayList<String> chatPhrases;
    Timer countdownTimer;
    ImageView imageA;
    Timer problemTimer;
    ImageView imageB;
    ImageView imageC;
    Timer maintenanceTimer;
    ImageView imageD;
    FrameLayout animFrameA1;
    ImageView imageAB;
    FrameLayout animFrameA2;
    ImageView imageCD;
    FrameLayout animFrameB1;
    ImageView smallA1;
    FrameLayout animFrameB2;
    ImageView smallA2;
    FrameLayout animFrameA;
    MagicTextView animNameA1;
    Timer rematchTimer;
    ImageView smallB1;
    FrameLayout animFrameB;
    MagicTextView animNameA2;
    Timer turnTimer;
    ImageView smallB2;
    FrameLayout animFrameC1;
    MagicTextView animNameB1;
    Timer countdownTimer2;
    ImageView smallC1;
    FrameLayout animFrameC2;
    MagicTextView animNameB2;
    Timer countdownTimer3;
    ImageView smallC2;
    FrameLayout animFrameD1;
    MagicTextView animNameA;
    Timer moveTimer;
    ImageView smallD1;
    FrameLayout animFrameD2;
    MagicTextView animNameB;
    Timer pendingTimer;
    ImageView smallD2;
    FrameLayout animFrameC;
    MagicTextView animNameC1;
    /**
     * Counts down from lastTimeSeconds. Reaching -1 means time is up.
     */
    long remainingSeconds;
    ImageView smallA;
    private ImageView soundDotsImage;
    FrameLayout animFrameD;
    MagicTextView animNameC2;
    ImageView smallB;
    ImageView animA1;
    MagicTextView animNameD1;
    ImageView smallC;
    private ImageView notificationDotsImage;
    ImageView animA2;
    MagicTextView animNameD2;
    ImageView smallD;
    ImageView animB1;
    MagicTextView animNameC;
    ImageView smallAB;
    private ImageView elecMagDotsImage;
    ImageView animB2;
    MagicTextView animNameD;
    ImageView smallCD;
    ImageView animA;
    ImageView flagA1;
    ImageView animB;
    ImageView flagA2;
    ImageView animC1;
    ImageView flagB1;
    ImageView animC2;
    ImageView flagB2;
    ImageView animD1;
    ImageView flagC1;
    ImageView animD2;
    ImageView flagC2;
    ImageView animC;
    ImageView flagD1;
    ImageView animD;
    ImageView flagD2;
    ImageView animSmallA1;
    ImageView flagA;
    ImageView animSmallA2;
    ImageView flagB;
    ImageView animSmallB1;
    TextView countText;
    ImageView flagC;
    ImageView animSmallB2;
    ImageView flagD;
    ImageView animSmallA;
    ImageView flagAB;
    ImageView animSmallB;
    ImageView flagCD;
    ImageView animSmallC1;
    MagicTextView labelA1;
    ImageView animSmallC2;
    MagicTextView labelA2;
    ImageView animSmallD1;
    MagicTextView labelB1;
    ImageView animSmallD2;
    TextView hintText;
    MagicTextView labelB2;
    ImageView animSmallC;
    MagicTextView labelA;
    ImageView animSmallD;
    MagicTextView labelB;
    ImageView animA1flag;
    MagicTextView labelAB;
    ImageView animA2flag;
    MagicTextView labelC1;
    ImageView animB1flag;
    MagicTextView labelC2;
    ImageView animB2flag;
    MagicTextView labelC;
    ImageView animAflag;
    ImageView imageA1;
    MagicTextView labelD1;
    ImageView animBflag;
    ImageView imageA2;
    MagicTextView labelD2;
    ImageView animC1flag;
    ImageView imageB1;
    MagicTextView labelD;
    ImageView animC2flag;
    ImageView imageB2;
    MagicTextView labelCD;
    ImageView animD1flag;
    ImageView imageC1;
    ImageView animD2flag;
    ImageView imageC2;
    ImageView animCflag;
    BoardSlot boardSlot;
    ImageView imageD1;
    long lastTimeSeconds;
    ImageView animDflag;
    ImageView imageD2;
    Long animDuration = 500L;

    /**
     * Each setting shows white dots when its flag is true and green dots when it is false. The
     * three dot image fields must already be assigned, and bindViews does not assign them.
     */
    private void updateDotIndicators() {
        if (home.playSound) {
            this.soundDotsImage.setImageResource(R.drawable.white_dots);
        } else {
            this.soundDotsImage.setImageResource(R.drawable.green_dots);
        }
        if (home.sendNotification) {
            this.notificationDotsImage.setImageResource(R.drawable.white_dots);
        } else {
            this.notificationDotsImage.setImageResource(R.drawable.green_dots);
        }
        if (home.elecMag) {
            this.elecMagDotsImage.setImageResource(R.drawable.white_dots);
        } else {
            // Dialogs must be built and shown on the main thread, so this may be called from a
            // socket or timer thread.
            this.elecMagDotsImage.setImageResource(R.drawable.green_dots);
        }
    }

    private void showDisconnectDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(" Something went wrong");
                // Not cancelable, so the Ok button is the only way out and its cleanup always runs
                // once the dialog is shown.
                builder.setMessage("Sorry, you were disconnected from server due slow Internet/No internet connection. Mean while the game you were playing is ended already.").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Drops the static reference before finishing, so the handler no longer
                        // outlives this activity through a static field.
                        MainActivity.gameHandler = null;
                        GameState.reset();
                        Timer timer = MainActivity.this.pendingTimer;
                        if (timer != null) {
                            timer.cancel();
                        }
                        MainActivity.this.finish();
                    }
                });
                // show() throws if the activity's window is already gone; the fallback then only
                // shows a short toast (duration 0) and finishes.
                try {
                    builder.create().show();
                } catch (Exception e) {
                    Toast.makeText(MainActivity.this, "Sorry, you were disconnected from server due slow Internet/No internet connection. Mean while the game you were playing is ended already.", 0).show();
                    e.printStackTrace();
                    MainActivity.this.finish();
                }
            }
        });
    }

    /**
     * Cancels every timer and nulls its field so that later code sees null and creates a new
     * Timer, because a cancelled Timer rejects new tasks. Calling it twice is harmless, since the
     * null checks make the second pass do nothing.
     */
    private void stopAllTimers() {
        // Cleared before any cancel, so anything reading the flag sees the stopped state while the
        // timers shut down.
        UserSession.timersActive = false;
        Timer timer = this.pendingTimer;
        if (timer != null) {
            timer.cancel();
            this.pendingTimer = null;
        }
        // mainTimer is static, so this stops it for every MainActivity instance, not just this
        // one.
        if (mainTimer != null) {
            Logger.logInfo("MainActivity", "stopTimer: cancel timer");
            mainTimer.cancel();
            mainTimer = null;
        }
        Timer timer2 = this.countdownTimer;
        if (timer2 != null) {
            timer2.cancel();
            this.countdownTimer = null;
        }
        Timer timer3 = this.problemTimer;
        if (timer3 != null) {
            timer3.cancel();
            this.problemTimer = null;
        }
        Timer timer4 = this.rematchTimer;
        if (timer4 != null) {
            timer4.cancel();
            this.rematchTimer = null;
        }
        Timer timer5 = this.turnTimer;
        if (timer5 != null) {
            timer5.cancel();
            this.turnTimer = null;
        }
        Timer timer6 = this.countdownTimer2;
        if (timer6 != null) {
            timer6.cancel();
            this.countdownTimer2 = null;
        }
        Timer timer7 = this.countdownTimer3;
        if (timer7 != null) {
            timer7.cancel();
            this.countdownTimer3 = null;
        }
        Timer timer8 = this.moveTimer;
        if (timer8 != null) {
            timer8.cancel();
            this.moveTimer = null;
        }
        Timer timer9 = this.pendingTimer;
        if (timer9 != null) {
            timer9.cancel();
            this.pendingTimer = null;
        }
        Timer timer10 = this.maintenanceTimer;
        if (timer10 != null) {
            timer10.cancel();
            this.maintenanceTimer = null;
        }
    }

    /**
     * Requires countdownTimer3 to hold a Timer that has not been cancelled. stopAllTimers and the
     * timeout below both leave it unusable, and scheduling on a cancelled Timer throws
     * IllegalStateException.
     */
    public void startCountdown() {
        this.remainingSeconds = this.lastTimeSeconds;
        // The first run has no delay, so it decrements at once. For lastTimeSeconds = 3 the ticks
        // produce 2, 1, 0, and then -1 about 3 seconds after the start, which triggers the timeout
        // branch.
        this.countdownTimer3.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                MainActivity mainActivity = MainActivity.this;
                mainActivity.remainingSeconds--;
                long j = mainActivity.remainingSeconds;
                // Only the exact value -1 ends the countdown. A start value below 0 would never
                // reach it and would keep counting down.
                if (j == -1) {
                    // Time is up: ask the server to decide the winner
                    try {
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("msg", "check");
                        JSONObject jSONObject2 = new JSONObject();
                        jSONObject2.put("data", jSONObject);
                        jSONObject2.put("en", "checkTimerWinner");
                        SocketConnection.sendEvent("req", jSONObject2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        MainActivity.this.boardSlot.magnetOn = false;
                        UserSession.countdownActive = false;
                        // Cancelling from inside its own task is allowed. The current run
                        // finishes, and the return keeps -1 from being formatted into the shown
                        // time.
                        MainActivity.this.countdownTimer3.cancel();
                        return;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return;
                    }
                }
                // Runs on the Timer's background thread. The static strings are only written here
                // and are read elsewhere.
                MainActivity.timeLeftText = MainActivity.formatTime(j);
                MainActivity.shownTimeText = MainActivity.timeLeftText;
            }
        }, 0L, 1000L);
    }

    /**
     * Must run after the layout is set, because findViewById returns null before that. Each cast
     * must match the view type declared in the layout, or it throws ClassCastException.
     */
    public void bindViews() {
        this.imageA = (ImageView) findViewById(R.id.A);
        this.imageA1 = (ImageView) findViewById(R.id.A1);
        this.imageA2 = (ImageView) findViewById(R.id.A2);
        this.imageAB = (ImageView) findViewById(R.id.AB);
        this.imageCD = (ImageView) findViewById(R.id.CD);
        this.imageB = (ImageView) findViewById(R.id.B);
        this.imageB1 = (ImageView) findViewById(R.id.B1);
        this.imageB2 = (ImageView) findViewById(R.id.B2);
        this.imageC = (ImageView) findViewById(R.id.C);
        this.imageC1 = (ImageView) findViewById(R.id.C1);
        this.imageC2 = (ImageView) findViewById(R.id.C2);
        this.imageD = (ImageView) findViewById(R.id.D);
        this.imageD1 = (ImageView) findViewById(R.id.D1);
        this.imageD2 = (ImageView) findViewById(R.id.D2);
        this.animA = (ImageView) findViewById(R.id.anim_A);
        this.animA1 = (ImageView) findViewById(R.id.anim_A1);
        this.animA2 = (ImageView) findViewById(R.id.anim_A2);
        this.animB = (ImageView) findViewById(R.id.anim_B);
        this.animB1 = (ImageView) findViewById(R.id.anim_B1);
        this.animB2 = (ImageView) findViewById(R.id.anim_B2);
        this.animC = (ImageView) findViewById(R.id.anim_C);
        this.animC1 = (ImageView) findViewById(R.id.anim_C1);
        this.animC2 = (ImageView) findViewById(R.id.anim_C2);
        this.animD = (ImageView) findViewById(R.id.anim_D);
        this.animD1 = (ImageView) findViewById(R.id.anim_D1);
        this.animD2 = (ImageView) findViewById(R.id.anim_D2);
        this.animAflag = (ImageView) findViewById(R.id.anim_Aflag);
        this.animA1flag = (ImageView) findViewById(R.id.anim_A1flag);
        this.animA2flag = (ImageView) findViewById(R.id.anim_A2flag);
        this.animBflag = (ImageView) findViewById(R.id.anim_Bflag);
        this.animB1flag = (ImageView) findViewById(R.id.anim_B1flag);
        this.animB2flag = (ImageView) findViewById(R.id.anim_B2flag);
        this.animCflag = (ImageView) findViewById(R.id.anim_Cflag);
        this.animC1flag = (ImageView) findViewById(R.id.anim_C1flag);
        this.animC2flag = (ImageView) findViewById(R.id.anim_C2flag);
        this.animDflag = (ImageView) findViewById(R.id.anim_Dflag);
        this.animD1flag = (ImageView) findViewById(R.id.anim_D1flag);
        this.animD2flag = (ImageView) findViewById(R.id.anim_D2flag);
        this.animSmallA = (ImageView) findViewById(R.id.anim_a);
        this.animSmallA1 = (ImageView) findViewById(R.id.anim_a1);
        this.animSmallA2 = (ImageView) findViewById(R.id.anim_a2);
        this.animSmallB = (ImageView) findViewById(R.id.anim_b);
        this.animSmallB1 = (ImageView) findViewById(R.id.anim_b1);
        this.animSmallB2 = (ImageView) findViewById(R.id.anim_b2);
        this.animSmallC = (ImageView) findViewById(R.id.anim_c);
        this.animSmallC1 = (ImageView) findViewById(R.id.anim_c1);
        this.animSmallC2 = (ImageView) findViewById(R.id.anim_c2);
        this.animSmallD = (ImageView) findViewById(R.id.anim_d);
        this.animSmallD1 = (ImageView) findViewById(R.id.anim_d1);
        this.animSmallD2 = (ImageView) findViewById(R.id.anim_d2);
        this.animFrameA = (FrameLayout) findViewById(R.id.anim_frm_A);
        this.animFrameA1 = (FrameLayout) findViewById(R.id.anim_frm_A1);
        this.animFrameA2 = (FrameLayout) findViewById(R.id.anim_frm_A2);
        this.animFrameB = (FrameLayout) findViewById(R.id.anim_frm_B);
        this.animFrameB1 = (FrameLayout) findViewById(R.id.anim_frm_B1);
        this.animFrameB2 = (FrameLayout) findViewById(R.id.anim_frm_B2);
        this.animFrameC = (FrameLayout) findViewById(R.id.anim_frm_C);
        this.animFrameC1 = (FrameLayout) findViewById(R.id.anim_frm_C1);
        this.animFrameC2 = (FrameLayout) findViewById(R.id.anim_frm_C2);
        this.animFrameD = (FrameLayout) findViewById(R.id.anim_frm_D);
        this.animFrameD1 = (FrameLayout) findViewById(R.id.anim_frm_D1);
        this.animFrameD2 = (FrameLayout) findViewById(R.id.anim_frm_D2);
        this.animNameA = (MagicTextView) findViewById(R.id.anim_aname);
        this.animNameA1 = (MagicTextView) findViewById(R.id.anim_a1name);
        this.animNameA2 = (MagicTextView) findViewById(R.id.anim_a2name);
        this.animNameB = (MagicTextView) findViewById(R.id.anim_bname);
        this.animNameB1 = (MagicTextView) findViewById(R.id.anim_b1name);
        this.animNameB2 = (MagicTextView) findViewById(R.id.anim_b2name);
        this.animNameC = (MagicTextView) findViewById(R.id.anim_cname);
        this.animNameC1 = (MagicTextView) findViewById(R.id.anim_c1name);
        this.animNameC2 = (MagicTextView) findViewById(R.id.anim_c2name);
        this.animNameD = (MagicTextView) findViewById(R.id.anim_dname);
        this.animNameD1 = (MagicTextView) findViewById(R.id.anim_d1name);
        this.animNameD2 = (MagicTextView) findViewById(R.id.anim_d2name);
        this.flagAB = (ImageView) findViewById(R.id.ABflag);
        this.flagCD = (ImageView) findViewById(R.id.CDflag);
        this.flagA = (ImageView) findViewById(R.id.Aflag);
        this.flagA1 = (ImageView) findViewById(R.id.A1flag);
        this.flagA2 = (ImageView) findViewById(R.id.A2flag);
        this.flagB = (ImageView) findViewById(R.id.Bflag);
        this.flagB1 = (ImageView) findViewById(R.id.B1flag);
        this.flagB2 = (ImageView) findViewById(R.id.B2flag);
        this.flagC = (ImageView) findViewById(R.id.Cflag);
        this.flagC1 = (ImageView) findViewById(R.id.C1flag);
        this.flagC2 = (ImageView) findViewById(R.id.C2flag);
        this.flagD = (ImageView) findViewById(R.id.Dflag);
        this.flagD1 = (ImageView) findViewById(R.id.D1flag);
        this.flagD2 = (ImageView) findViewById(R.id.D2flag);
        this.smallA = (ImageView) findViewById(R.id.a);
        this.smallA1 = (ImageView) findViewById(R.id.a1);
        this.smallA2 = (ImageView) findViewById(R.id.a2);
        this.smallB = (ImageView) findViewById(R.id.b);
        this.smallB1 = (ImageView) findViewById(R.id.b1);
        this.smallB2 = (ImageView) findViewById(R.id.b2);
        this.smallC = (ImageView) findViewById(R.id.c);
        this.smallC1 = (ImageView) findViewById(R.id.c1);
        this.smallC2 = (ImageView) findViewById(R.id.c2);
        this.smallD = (ImageView) findViewById(R.id.d);
        this.smallD1 = (ImageView) findViewById(R.id.d1);
        this.smallD2 = (ImageView) findViewById(R.id.d2);
        this.smallAB = (ImageView) findViewById(R.id.ab);
        this.smallCD = (ImageView) findViewById(R.id.cd);
        this.labelA1 = (MagicTextView) findViewById(R.id.a1name);
        this.labelA2 = (MagicTextView) findViewById(R.id.a2name);
        this.labelA = (MagicTextView) findViewById(R.id.aname);
        this.labelB1 = (MagicTextView) findViewById(R.id.b1name);
        this.labelB2 = (MagicTextView) findViewById(R.id.b2name);
        this.labelB = (MagicTextView) findViewById(R.id.bname);
        this.labelAB = (MagicTextView) findViewById(R.id.abname);
        this.labelC1 = (MagicTextView) findViewById(R.id.c1name);
        this.labelC2 = (MagicTextView) findViewById(R.id.c2name);
        this.labelC = (MagicTextView) findViewById(R.id.cname);
        this.labelD1 = (MagicTextView) findViewById(R.id.d1name);
        this.labelD2 = (MagicTextView) findViewById(R.id.d2name);
        this.labelD = (MagicTextView) findViewById(R.id.dname);
        this.labelCD = (MagicTextView) findViewById(R.id.cdname);
    }

}
