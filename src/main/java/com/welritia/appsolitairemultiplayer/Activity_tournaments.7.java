package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tellevan.pennycuff.fireworks.SkyView;
import java.util.Timer;
import org.json.JSONException;
import org.json.JSONObject;
import utils.Logger;

/*
 * Tournament bracket screen.
 *
 * Slot frames are placed at the coordinates held in `cellGrid` and slid
 * towards the next round's slot with TranslateAnimations.
 */
public class Activity_tournaments extends Activity implements View.OnClickListener
{

    // ---- UI containers --------------------------------------------------
    RelativeLayout rootLayout, bottomLayout, overlayLayout;
    FrameLayout    frameAB,      frameCD;
    FrameLayout    animFrameB,   animFrameB1 , animFrameB2;
    FrameLayout    animFrameC,   animFrameC1 , animFrameC2;
    FrameLayout    animFrameD,   animFrameD1 , animFrameD2;

    // ---- Animations -----------------------------------------------------
    TranslateAnimation a1Slide, a2Slide;
    TranslateAnimation b1Slide, b2Slide;
    TranslateAnimation c1Slide, c2Slide;
    TranslateAnimation d1Slide, d2Slide;

    FrameLayout    a1Frame,  a2Frame;
    Animation      frameAnimation;
    AnimationSet   frameAnimationSet;
    TranslateAnimation a1Round3Slide;
    TranslateAnimation b1Round3Slide;
    TranslateAnimation c1Round3Slide;
    TranslateAnimation d1Round3Slide;

    FrameLayout    a1Round3Frame;

    // ---- Flags / globals ------------------------------------------------
    protected  int     animState   = 0;
    ImageView avatarImage1 , avatarImage2, avatarImage3 , avatarImage5,  avatarImage6 , avatarImage7;
    int counter = 0;
    int tickCount = 0;
    int remainingSeconds = 0;
    ImageView animSmallB1;
    private ImageView animA1FlagSmallView;
    TextView actionText1 ,actionText2, coinsAddedLabel, messageText, bonusText;
    TextView backText;
    ProgressBar progressBarA, progressBarB , progressBarC , progressBarD;
    ProgressBar progressBar, progressA1, progressA2, progressB1, progressB2, progressC1, progressC2, progressD1, progressD2;
    ColorMatrixColorFilter colorFilter;
    Timer timer;
    boolean animating = false;
    /**
     * setDuration takes milliseconds, so every slide lasts half a second.
     */
    Long animationDuration = 500L;

    SkyView skyView = null;

    // cellGrid[i] = { x, y } of each slot frame, consumed by layoutSlots().
    public static int[][] cellGrid = new int[][]
            {
                    {0, 0}, {0, 0}, {0,0}, //---- A1, A2, A3
                    {0, 0}, {0, 0}, {0, 0}, //---- B1, B2, B3
                    {0, 0}, {0, 0}, {0, 0}, //---- C1, C2, C3
                    {0, 0}, {0, 0}, {0, 0}, //---- D1, D2, D3

                    {0,0}, {0,0}, {0, 0}
            };
    boolean exitPending;
    public  static     Handler mainHandler;
    /**
     * Builds the static handler through which other screens post events to this one. The callback
     * always returns false, so the Handler's own handleMessage still runs after it.
     */
    public void initMessageHandler()
    {
        mainHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg)
            {
                // Only logs the event name "en". Any parse failure is swallowed so that dispatch
                // below still runs for every message.
                try {
                    JSONObject allobj = new JSONObject(msg.obj.toString());
                    String str_en = allobj.getString("en");
                    Logger.logInfo("Activity_tournaments", "_events (home) : " + str_en);
                }catch (Exception e){}

                // Clears the static handler before finishing and returns at once, so none of the
                // later branches run for this message.
                if (msg.what == RequestCodes.eventCodeH0) {
                    mainHandler = null;
                    finish();
                    return false;
                }
                if (msg.what == 219) {
                    SPreferenceManager.popupShown = true;
                    Intent ini_Intent = new Intent(Activity_tournaments.this, MessagePopup.class);
                    ini_Intent.putExtra("index", 14);
                    ini_Intent.putExtra("DATA", msg.obj.toString());
                    startActivity(ini_Intent);

                }else if (msg.what == RequestCodes.eventCodeS) {
                    try {
                        JSONObject jobj = new JSONObject(msg.obj.toString());
                        String status = jobj.getJSONObject("data").getString("status");
                        String oppName = jobj.getJSONObject("data").getJSONObject("comp").getString("un");
                        String oppPic = jobj.getJSONObject("data").getJSONObject("comp").getString("pp");
                        String oppId = jobj.getJSONObject("data").getJSONObject("you").getString("_id");
                        String matchId = jobj.getJSONObject("data").getJSONObject("comp").getString("_id");
                        if (status.equals("receiver")) {
                            Intent ini_intent = new Intent(Activity_tournaments.this, Activity_Frd_Requests.class);
                            ini_intent.putExtra("play", false);
                            ini_intent.putExtra("name", oppName);
                            ini_intent.putExtra("url", oppPic);
                            ini_intent.putExtra("id", oppId);
                            ini_intent.putExtra("oid", matchId);
                            startActivity(ini_intent);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // This starts a second if-chain, so it is tested even when one of the branches
                // above has already run. The payload is handed on to home.handler before this
                // screen finishes.
                if (msg.what == RequestCodes.eventCodeV) {
                    Message ms = new Message();
                    ms.what = RequestCodes.eventCodeV;
                    ms.obj = msg.obj.toString();
                    home.handler.sendMessage(ms);
                    System.out.println("_eve finish \tif (msg.what == Info.getts)");
                    finish();
                }
                else if (msg.what == RequestCodes.eventCodeW) {
                    Message ms = new Message();
                    ms.what = RequestCodes.eventCodeW;
                    ms.obj = msg.obj.toString();
                    home.handler.sendMessage(ms);
                    finish();
                }
                else if (msg.what == RequestCodes.requestCodeU) {
                    if (Activity_playtimeAreyousure.handler != null)
                        Activity_playtimeAreyousure.handler.sendEmptyMessage(0);
                    exitPending = true;
                }

                else if (msg.what == RequestCodes.requestCodeV) {
                    if (Activity_playtimeAreyousure.handler != null)
                        Activity_playtimeAreyousure.handler.sendEmptyMessage(0);
                    exitPending = true;
                }
                else if (msg.what == RequestCodes.requestCodeI) {
                    Intent intent = new Intent(Activity_tournaments.this, Activity_LoginWithAnotherDevice.class);
                    intent.putExtra("DATA", msg.obj.toString());
                    startActivity(intent);
                } else if (msg.what == RequestCodes.eventCodeX) {
                    if (!AppState.waiting) {
                        AppState.roomCode = msg.obj.toString();
                        loadTournamentData(AppState.roomCode);
                        try {
                            JSONObject jsonRoot = new JSONObject(AppState.roomCode);
                            AppState.opponentName = jsonRoot.getJSONObject("data").getString("tournamentId");
                        } catch(Exception ex){ex.printStackTrace();}
                    }
                } else if (msg.what == RequestCodes.requestCodeC) {

                   // Once requestCodeD has set rematchRequested, a late requestCodeC is ignored
                   // and cannot overwrite the round-3 state. Setting waiting here also blocks
                   // later eventCodeX messages.
                   if(!AppState.rematchRequested) {

                            AppState.lastMessage = msg.obj.toString();
                            populateRound2(msg.obj.toString());
                            AppState.hasLost = true;
                            AppState.waiting = true;

                             try {
                                 JSONObject root = new JSONObject(AppState.lastMessage);
                                 remainingSeconds = root.getJSONObject("data").getInt("remianTime");
                                 AppState.opponentName = root.getJSONObject("data").getString("tournamentId");
                                 // Integer division truncates, so 45999 becomes 45.
                                 remainingSeconds = remainingSeconds / 1000;
                             }catch (Exception e){e.printStackTrace();}


                    }
                } else if (msg.what == RequestCodes.requestCodeD) {

                        // The flags are set before redrawing, so any requestCodeC that arrives
                        // afterwards is dropped.
                        AppState.rematchRequested = true;
                        AppState.turnEnded = true;
                        AppState.statusText = msg.obj.toString();
                        loadTournamentData(AppState.roomCode);
                        populateRound3(msg.obj.toString());

                        try {
                            JSONObject root = new JSONObject(AppState.statusText);
                            remainingSeconds = root.getJSONObject("data").getInt("remianTime");
                            AppState.opponentName = root.getJSONObject("data").getString("tournamentId");
                            remainingSeconds = remainingSeconds / 1000;
                        }catch (Exception e){e.printStackTrace();}
                } else if (msg.what == RequestCodes.eventCodeI) {

                    // If anything throws here, the outer catch skips the rest. That includes a
                    // "pp" shorter than five characters, which makes substring fail. The session
                    // fields set so far stay as they are, and no navigation happens.
                    UserSession.gameStarted = true;
                    ResponseHolder.gameConfig = "";
                    ResponseHolder.gameConfig = msg.obj.toString();
                    try {
                        JSONObject root = new JSONObject(ResponseHolder.gameConfig);
                        String pp = root.getJSONObject("data").getJSONObject("userDetail").getString("pp");
                        String level = root.getJSONObject("data").getJSONObject("userDetail").getString("level");
                        String comp_level = root.getJSONObject("data").getJSONObject("compUserDetail").getString("level");
                        UserSession.userLevelUrl = ServerConfig.assetBaseUrl + level;
                        UserSession.opponentLevelUrl = ServerConfig.assetBaseUrl + comp_level;
                        String ppp = pp.substring(0,5);
                        UserSession.userPicUrl = "";
                        // A value starting with "https" is used as given. Anything else is treated
                        // as a path on the image server.
                        if(ppp.equals("https"))
                            UserSession.userPicUrl = pp;
                        else
                            UserSession.userPicUrl = AppConfig.imageServerUrl + pp;

                        UserSession.userFlagUrl = "";
                        String countryFlag = root.getJSONObject("data").getJSONObject("userDetail").getString("countryFlag");
                        UserSession.userFlagUrl = ServerConfig.assetBaseUrl + countryFlag;

                        pp = root.getJSONObject("data").getJSONObject("compUserDetail").getString("pp");
                        ppp = pp.substring(0,5);
                        UserSession.opponentPicUrl = "";
                        if(ppp.equals("https"))
                            UserSession.opponentPicUrl = pp;
                        else
                            UserSession.opponentPicUrl = AppConfig.imageServerUrl + pp;

                        UserSession.opponentFlagUrl = "";
                        countryFlag = root.getJSONObject("data").getJSONObject("compUserDetail").getString("countryFlag");
                        UserSession.opponentFlagUrl = ServerConfig.assetBaseUrl + countryFlag;

                        String un = root.getJSONObject("data").getJSONObject("compUserDetail").getString("un");
                        UserSession.opponentUserName = "";
                        UserSession.opponentUserName = un;
                        // hasWon makes the game screen open only once, even if eventCodeI arrives
                        // again.
                        if(!AppState.hasWon)
                        {
                            if(com.welritia.appsolitairemultiplayer.Activity_playtimeAreyousure.handler!=null)
                                com.welritia.appsolitairemultiplayer.Activity_playtimeAreyousure.handler.sendEmptyMessage(0);

                            Intent intent = new Intent(Activity_tournaments.this, com.welritia.appsolitairemultiplayer.MainActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            AppState.hasWon = true;
                            Logger.logInfo("Activity_tournaments", "_eve tournament getGCR");
                             finish();
                        }

                    }catch (Exception e){e.printStackTrace();}

                }
                return false;
            }
        });
    }

    /**
     * Scales a value from a 1280-pixel-tall layout to the device height. The arithmetic is all
     * integer before the conversion to float: 100 on a 1920-pixel screen gives 150, and on a
     * 1000-pixel screen it gives 78, not 78.125.
     */
    public float toScaledHeight(int value) {
        final int displayHeight = getResources().getDisplayMetrics().heightPixels;
        return (value * displayHeight) / 1280;
    }

    // Position the slot frames at their grid coordinates and build
    // the TranslateAnimations that move each pair into the next round's slot.
    private void layoutSlots() {

        a1Frame.setX(cellGrid[0][0]);
        a1Frame.setY(cellGrid[0][1]);
        a2Frame.setX(cellGrid[1][0]);
        a2Frame.setY(cellGrid[1][1]);

        a1Round3Frame.setX(cellGrid[2][0]);
        a1Round3Frame.setY(cellGrid[2][1]);

        // Each group's merged frame (B, C, D) sits on its pair's target slot: 5, 8 and 11. The
        // pair frames sit on 3/4, 6/7 and 9/10.
        animFrameB.setX(cellGrid[5][0]);
        animFrameB.setY(cellGrid[5][1]);
        animFrameB1.setX(cellGrid[3][0]);
        animFrameB1.setY(cellGrid[3][1]);
        animFrameB2.setX(cellGrid[4][0]);
        animFrameB2.setY(cellGrid[4][1]);

        animFrameC.setX(cellGrid[8][0]);
        animFrameC.setY(cellGrid[8][1]);
        animFrameC1.setX(cellGrid[6][0]);
        animFrameC1.setY(cellGrid[6][1]);
        animFrameC2.setX(cellGrid[7][0]);
        animFrameC2.setY(cellGrid[7][1]);

        animFrameD.setX(cellGrid[11][0]);
        animFrameD.setY(cellGrid[11][1]);
        animFrameD1.setX(cellGrid[9][0]);
        animFrameD1.setY(cellGrid[9][1]);
        animFrameD2.setX(cellGrid[10][0]);
        animFrameD2.setY(cellGrid[10][1]);

        // TranslateAnimation moves only the drawing, not the view's layout position. setFillAfter
        // keeps the frame drawn at the target once the slide ends.
        a1Slide = new TranslateAnimation(0, cellGrid[2][0]-cellGrid[0][0], 0, cellGrid[2][1]-cellGrid[0][1]);
        a1Slide.setDuration(animationDuration);                                                                                                          // Animation time
        a1Slide.setRepeatCount(0);                                                                                                      // No repeats
        a1Slide.setFillAfter(true);

        a2Slide = new TranslateAnimation(0, cellGrid[2][0]-cellGrid[1][0], 0, cellGrid[2][1]-cellGrid[1][1]);
        a2Slide.setDuration(animationDuration);                                                                                                          // Animation time
        a2Slide.setRepeatCount(0);
        a2Slide.setFillAfter(true);

        b1Slide = new TranslateAnimation(0, cellGrid[5][0]-cellGrid[3][0], 0, cellGrid[5][1]-cellGrid[3][1]);
        b1Slide.setDuration(animationDuration);                                                                                                          // Animation time
        b1Slide.setRepeatCount(0);                                                                                                      // No repeats
        b1Slide.setFillAfter(true);

        b2Slide = new TranslateAnimation(0, cellGrid[5][0]-cellGrid[4][0], 0, cellGrid[5][1]-cellGrid[4][1]);
        b2Slide.setDuration(animationDuration);                                                                                                          // Animation time
        b2Slide.setRepeatCount(0);
        b2Slide.setFillAfter(true);

        c1Slide = new TranslateAnimation(0, cellGrid[8][0]-cellGrid[6][0], 0, cellGrid[8][1]-cellGrid[6][1]);
        c1Slide.setDuration(animationDuration);                                                                                                          // Animation time
        c1Slide.setRepeatCount(0);                                                                                                      // No repeats
        c1Slide.setFillAfter(true);

        c2Slide = new TranslateAnimation(0, cellGrid[8][0]-cellGrid[7][0], 0, cellGrid[8][1]-cellGrid[7][1]);
        c2Slide.setDuration(animationDuration);                                                                                                          // Animation time
        c2Slide.setRepeatCount(0);
        c2Slide.setFillAfter(true);

        d1Slide = new TranslateAnimation(0, cellGrid[11][0]-cellGrid[9][0], 0, cellGrid[11][1]-cellGrid[9][1]);
        d1Slide.setDuration(animationDuration);                                                                                                          // Animation time
        d1Slide.setRepeatCount(0);                                                                                                      // No repeats
        d1Slide.setFillAfter(true);

        d2Slide = new TranslateAnimation(0, cellGrid[11][0]-cellGrid[10][0], 0, cellGrid[11][1]-cellGrid[10][1]);
        d2Slide.setDuration(animationDuration);                                                                                                          // Animation time
        d2Slide.setRepeatCount(0);
        d2Slide.setFillAfter(true);

        // Next-round slides: A/B winners towards slot 12, C/D winners towards slot 13.
        a1Round3Slide = new TranslateAnimation(0, cellGrid[12][0]-cellGrid[2][0], 0, cellGrid[12][1]-cellGrid[2][1]);
        a1Round3Slide.setDuration(animationDuration);                                                                                                          // Animation time
        a1Round3Slide.setRepeatCount(0);                                                                                                      // No repeats
        a1Round3Slide.setFillAfter(true);

        b1Round3Slide = new TranslateAnimation(0, cellGrid[12][0]-cellGrid[5][0], 0, cellGrid[12][1]-cellGrid[5][1]);
        b1Round3Slide.setDuration(animationDuration);                                                                                                          // Animation time
        b1Round3Slide.setRepeatCount(0);                                                                                                      // No repeats
        b1Round3Slide.setFillAfter(true);

        c1Round3Slide = new TranslateAnimation(0, cellGrid[13][0]-cellGrid[8][0], 0, cellGrid[13][1]-cellGrid[8][1]);
        c1Round3Slide.setDuration(animationDuration);                                                                                                          // Animation time
        c1Round3Slide.setRepeatCount(0);                                                                                                      // No repeats
        c1Round3Slide.setFillAfter(true);

        d1Round3Slide = new TranslateAnimation(0, cellGrid[13][0]-cellGrid[11][0], 0, cellGrid[13][1]-cellGrid[11][1]);
        d1Round3Slide.setDuration(animationDuration);                                                                                                          // Animation time
        d1Round3Slide.setRepeatCount(0);                                                                                                      // No repeats
        d1Round3Slide.setFillAfter(true);


        // The four flags are set only on the first pass with hasWon, because inviteSent guards
        // them.
        if (AppState.hasWon) {
            backText.setVisibility(View.GONE);

                if (!AppState.inviteSent) {
                    AppState.inviteSent = true;

                        AppState.undoAvailable = true;
                        AppState.hintUsed = true;
                        AppState.drawFromStock = true;
                        AppState.autoPlay = true;
                }

            loadTournamentData(AppState.roomCode);
        } else {
            showProgressDialog();
        }

        // Redraws round 2 from the stored message, so the screen can be rebuilt without a new
        // requestCodeC.
        if (AppState.hasLost) {
            backText.setVisibility(View.GONE);
            hideProgressBars();
            if (!AppState.buddyListOpen) {
                AppState.buddyListOpen = true;

                    AppState.timerRunning = true;
                    AppState.cardsDealt  = true;
            }
            populateRound2(AppState.lastMessage);
        }

        // Final state. The whole bracket is redrawn in order — room data, round 2, round 3 — and
        // the result values are read before the animations start.
        if (AppState.turnEnded) {
            backText.setBackgroundResource(R.drawable.sel_lobby);
            backText.setVisibility(View.GONE);
            backText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.logInfo("Activity_tournaments", "Finish with open screen call....................!111111");

                    // Clears the static handler before resetting state, so this screen stops
                    // receiving events before it closes.
                    mainHandler = null;

                    AppState.reset();
                    home.openScreen(10190);

                    finish();
                }
            });

            hideProgressBars();
            if(UserSession.effectsEnabled)
                showStars(true, SPreferenceManager.starCount);
            // The alpha of 00 makes the overlay fully transparent, so the sky view behind it
            // shows.
            overlayLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));

            // skyView starts as null, so it must be assigned before this branch runs.
            skyView.setVisibility(View.VISIBLE);
            Logger.logInfo("Activity_tournaments", "_tournament Start draw Image");
            loadTournamentData(AppState.roomCode);
            populateRound2(AppState.lastMessage);
            populateRound3(AppState.statusText);
            Logger.logInfo("Activity_tournaments", "_tournament End draw Image");

            try {

                JSONObject rootJson = new JSONObject(UserSession.resultJson);
                JSONObject dataJson = rootJson.getJSONObject("data");

                int tPoints = dataJson.getJSONObject("result").getInt("tournament");
                int wTPoints = dataJson.getJSONObject("result").getInt("winTournament");
                int tCoins = dataJson.getJSONObject("result").getInt("coin");
                int wTCoins = dataJson.getJSONObject("result").getInt("winCoin");

                AppState.bonusEarned = tCoins;
                // The win-coin value is stored in tickCount and the win-tournament points in
                // levelIndex. If parsing fails, all four fields keep their previous values.
                AppState.tickCount = wTCoins;
                AppState.levelIndex = wTPoints;
                AppState.score = tPoints;

            }catch (Exception e){e.printStackTrace();}


            startRoundAnimations();
        }
    }



    /**
     * Picks the animation from the animating flag: frameAB plays the single animation when the
     * flag is false, and frameCD plays the set when it is true.
     */
    private void playTransition() {
        FrameLayout firstFrame = frameAB;
        FrameLayout secondFrame = frameCD;
        if (! animating) {
            firstFrame.startAnimation(frameAnimation);
        } else {
            secondFrame.startAnimation(frameAnimationSet);
        }
    }

}
