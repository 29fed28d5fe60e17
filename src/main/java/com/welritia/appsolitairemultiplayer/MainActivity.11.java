package com.welritia.appsolitairemultiplayer;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import java.util.Timer;
import java.util.TimerTask;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import ext.base.app.ui.activity.BaseActivity;

import utils.Logger;
import utils.SoundManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tournament screen. It fills the bracket slots from server JSON for rounds 1 and 3, shows a
 * countdown while other players finish, and shows the final result. The back key is swallowed.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener
{
    private static final String TAG = "MainActivity";
    DisplayImageOptions displayOptions;
    int imageSizePx;
    int screenHeight;

    MagicTextView labelA;
    MagicTextView labelCD;
    MagicTextView labelAB;
    MagicTextView labelA2;
    MagicTextView labelD1;
    TextView hintText;
    FrameLayout cardSlot2;
    FrameLayout avatarContainer;
    FrameLayout actionPanel;
    ScaleAnimation pulseAnimation2;
    Typeface altTypeface;
    /**
     * Stays 80×80 until loadImage replaces it with a screen-scaled size.
     */
    ImageSize targetImageSize = new ImageSize(80, 80);
    TextView centerText;
    TextView chatText;
    TextView hintText2;
    String displayTime = "";
    ListView playerList;
    FrameLayout.LayoutParams layoutParams;
    LinearLayout contentLayout;
    /**
     * Checked and cleared by the waiting timer's tick, which cancels the countdown while it is
     * set.
     */
    public boolean redirected = false;

    public void animateValue(TextView tv, int maxValue) {
        animateValue(tv, 0, maxValue);
    }

    /**
     * Counts from minValue to maxValue over one second, writing each intermediate value as text.
     * The public overload always starts at 0.
     */
    private void animateValue(final TextView tv, int minValue, int maxValue) {
        ValueAnimator animator = new ValueAnimator();
        animator.setObjectValues(minValue, maxValue);
        animator.setDuration(1000);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
            public void onAnimationUpdate(ValueAnimator animation){
                tv.setText("" + animation.getAnimatedValue());
        }
        });
        animator.start();
    }

     /**
      * Shortens a display name. With a "-", it keeps two characters before it and three after it,
      * so "abcd-efgh" becomes "ab-efg..". If either part is too short, or there is no second part,
      * the first part alone is returned, e.g. "abcd-ef" gives "abcd". The dash check runs first,
      * so "ab cd-efgh" also becomes "ab-efg..". With only a space, the first word is kept: "ab cd"
      * gives "ab". Any other name is returned unchanged. A null name throws at contains.
      */
     public String shortenName(String s){
     Logger.logInfo(TAG, "UserName::::------>"+s);
     String mString = null;
     String stringArray[] = null ;
     if(s.contains("-")) {
         stringArray = s.split("-");
         try{
            String strfirst = stringArray[0].substring(0, 2);
            String strSecond= stringArray[1].substring(0, 3);
            mString = strfirst + "-" + strSecond + "..";
         }catch (Exception e){
          e.printStackTrace();
          mString=stringArray[0];
         }
     }else if(s.contains(" ")){
         stringArray = s.split(" ");
         Logger.logInfo(TAG, "UserName::::------>"+stringArray.toString());
         try{
            String strfirst = stringArray[0];
            mString = strfirst;
         }catch (Exception e){
          e.printStackTrace();
          mString=stringArray[0];
         }
     } else {
        mString =  s;
     }
    return mString;
    }

    ProgressDialog progressDialog;

    ImageView animA;
    ImageView animB;
    ImageView animC;
    ImageView animD;
    ImageView animAFlag;
    ImageView animBFlag;
    ImageView animCFlag;
    ImageView animDFlag;
    TranslateAnimation cardSlide9;
    TranslateAnimation cardSlide10;
    TranslateAnimation cardSlide11;
    TranslateAnimation cardSlide12;

    ImageView flagA1;
    ImageView flagA2;
    ImageView flagA;
    ImageView flagB;
    ImageView flagD;
    ImageView flagAB;
    ImageView flagCD;
    /**
     * Static; the waiting timer recreates it through initMessageHandler whenever it is null.
     */
    public static Handler gameHandler;
    int tournamentSecondsLeft = 0;
    int waitingMode;
    String resultMessage;
    TextView statusText;

    /**
     * Sizes an avatar relative to a 1280 px reference height, then hands the load to the UI
     * thread. imgNo 0 and 1 use 80, 2 and 3 use 38, 4 and 5 use 50; on a 1920 px screen that gives
     * 120, 57 and 75 px. Multiplying before dividing keeps precision, but the result is still
     * truncated, e.g. 80 × 1000 / 1280 = 62. An imgNo outside 0 to 6 leaves targetImageSize as it
     * was.
     */
    public void loadImage(String url, final int imgNo) {
        Logger.logInfo(TAG, "loadImage >>> " + url + "     type: " + imgNo);
        if (imgNo == 0) {
            imageSizePx = screenHeight * 80 / 1280;
            targetImageSize = new ImageSize(imageSizePx, imageSizePx);

            Logger.logInfo(TAG, "_checkImageProblem --" + UserSession.userName);
            Logger.logInfo(TAG, "_checkImageProblem --" + UserSession.userEmail);
            Logger.logInfo(TAG, "_checkImageProblem --" + UserSession.userFacebookId);
            Logger.logInfo(TAG, "_checkImageProblem --" + UserSession.userGender);
            Logger.logInfo(TAG, "_checkImageProblem --" + UserSession.userPicture);
            Logger.logInfo(TAG, "_checkImageProblem --" + UserSession.userIdValue);
        }
        if (imgNo == 1) {

            imageSizePx = screenHeight * 80 / 1280;
            targetImageSize = new ImageSize(imageSizePx, imageSizePx);

        }

        if (imgNo == 2) {
            imageSizePx = screenHeight * 38 / 1280;
            targetImageSize = new ImageSize(imageSizePx, imageSizePx);

        }

        if (imgNo == 3) {
            imageSizePx = screenHeight * 38 / 1280;
            targetImageSize = new ImageSize(imageSizePx, imageSizePx);

        }

        if (imgNo == 4) {
            imageSizePx = screenHeight * 50 / 1280;
            targetImageSize = new ImageSize(imageSizePx, imageSizePx);

        }
        if (imgNo == 5) {
            imageSizePx = screenHeight * 50 / 1280;
            targetImageSize = new ImageSize(imageSizePx, imageSizePx);

        }
        if (imgNo == 6) {
            // keeps the size computed for the previous image
            targetImageSize = new ImageSize(imageSizePx, imageSizePx);

        }

        final String finalUrl = url;
        runOnUiThread(new ImageLoadRunnable(finalUrl, imgNo));
    }

    FrameLayout cardSlot8;
    ImageView playerBadgeD;
    ImageView playerBadgeC;
    FrameLayout cardSlot11;
    ImageView playerBadgeA;
    ImageView playerBadgeB;
    ColorMatrixColorFilter grayFilter;
    ImageView slotCD;
    ImageView slotLowerCD;
    ImageView slotAB;
    ImageView slotLowerAB;
    ImageView slotA2;
    ImageView slotLowerA2;
    ImageView slotA;
    ImageView slotLowerA;
    ImageView logoImage;
    ImageView slotLowerA1;
    ImageView flagC;

    static FrameLayout headToHeadLayout;

    /**
     * Applies only when data.round is 3, reading player objects from data.group3. Names are bound
     * as sent, without shortenName, unlike round 1. A parse failure is printed and stops
     * processing at that entry; views already changed by earlier entries stay changed.
     */
    public void setTournamentDataRound3(String str) {
       Logger.logInfo(TAG, "_tournament setdata3");
         JSONArray objArr;
       try {
            JSONObject reader = new JSONObject(str);
            if (reader.getJSONObject("data").getInt("round") == 3) {
                objArr = reader.getJSONObject("data").getJSONArray("group3");
                for (int i = 0; i < objArr.length(); i++) {
                    if (objArr.getJSONObject(i).length() > -1) {
                        JSONObject obj = objArr.getJSONObject(i);
                        String str2 = obj.getString("group_name");
                        String url = obj.getString("pp");
                        String flag = obj.getString("countryFlag");
                        String name = obj.getString("un");
                        String str6 = obj.getString("userId");
                        // "pp" must be at least five characters long. A shorter value throws
                        // inside substring, and the outer catch then drops this entry and every
                        // later entry of group3. Only a literal "https" prefix counts as a full
                        // address; any other value, including one starting with "http:", is
                        // appended to AppConfig.imageServerUrl.
                        String yep = url.substring(0, 5);
                        if (!yep.equals("https")) {
                            url = AppConfig.imageServerUrl + url;
                        }
                        String forlag = (ProfileKeys.baseUrlKey + flag);
                        boolean yes = str6.equals(UserSession.userId);

                        // An A entry greys the B side's badge, flag and both animation views
                        // before the slide check, so the grey is applied whether or not the slot
                        // gets bound.
                        if (str2.equals("A1")) {
                            playerBadgeB.setColorFilter(grayFilter);
                            flagB.setColorFilter(grayFilter);

                            animB.setColorFilter(grayFilter);
                            animBFlag.setColorFilter(grayFilter);

                            // GameState.timerRunning is a one-shot flag shared by the A and B
                            // entries. The first entry that finds it set clears it and plays the
                            // slide instead of binding, so that entry's slot is not filled on this
                            // pass. Every later A or B entry goes straight to bindSlotAB.
                            if (GameState.timerRunning) {
                                GameState.timerRunning = false;
                                cardSlot2.startAnimation(cardSlide9);
                                cardSlide9.setAnimationListener(new Animation.AnimationListener() {
                                    public void onAnimationStart(Animation arg0) {
                                    }

                                    public void onAnimationRepeat(Animation arg0) {
                                    }

                                    public void onAnimationEnd(Animation arg0) {

                                    }
                                });
                            } else {
                                bindSlotAB(url, forlag, yes, name);
                            }
                        }

                        if (str2.equals("A2")) {
                             playerBadgeB.setColorFilter(grayFilter);
                            flagB.setColorFilter(grayFilter);
                            animB.setColorFilter(grayFilter);
                            animBFlag.setColorFilter(grayFilter);
                            if (GameState.timerRunning) {
                                GameState.timerRunning = false;
                                cardSlot2.startAnimation(cardSlide9);
                                cardSlide9.setAnimationListener(new Animation.AnimationListener() {
                                    public void onAnimationStart(Animation arg0) {
                                    }

                                    public void onAnimationRepeat(Animation arg0) {
                                    }

                                    public void onAnimationEnd(Animation arg0) {
                                    }
                                });
                            } else {

                                bindSlotAB(url, forlag, yes, name);
                            }



                        }


                        // B entries bind the same AB slot as A entries, so whichever of them comes
                        // last in group3 owns it.
                        if (str2.equals("B1")) {
                            playerBadgeA.setColorFilter(grayFilter);
                            flagA.setColorFilter(grayFilter);
                            animA.setColorFilter(grayFilter);
                            animAFlag.setColorFilter(grayFilter);
                            if (GameState.timerRunning)
                            {
                                GameState.timerRunning = false;
                                avatarContainer.startAnimation(cardSlide10);
                                cardSlide10.setAnimationListener(new Animation.AnimationListener() {
                                    public void onAnimationStart(Animation arg0) {
                                    }

                                    public void onAnimationRepeat(Animation arg0) {
                                    }

                                    public void onAnimationEnd(Animation arg0) {

                                    }
                                });
                            } else {

                                bindSlotAB(url, forlag, yes, name);
                            }
                        }

                        if (str2.equals("B2")) {
                             playerBadgeA.setColorFilter(grayFilter);
                            flagA.setColorFilter(grayFilter);
                            animA.setColorFilter(grayFilter);
                            animAFlag.setColorFilter(grayFilter);
                            if (GameState.timerRunning) {
                                GameState.timerRunning = false;
                                animBFlag.setVisibility(View.VISIBLE);
                                avatarContainer.startAnimation(cardSlide10);
                                cardSlide10.setAnimationListener(new Animation.AnimationListener() {
                                    public void onAnimationStart(Animation arg0) {
                                    }

                                    public void onAnimationRepeat(Animation arg0) {
                                    }

                                    public void onAnimationEnd(Animation arg0) {

                                    }
                                });
                            } else {

                                bindSlotAB(url, forlag, yes, name);
                            }

                        }

                        if (str2.equals("C1")) {
                            playerBadgeD.setColorFilter(grayFilter);
                            flagD.setColorFilter(grayFilter);
                            animD.setColorFilter(grayFilter);
                            animDFlag.setColorFilter(grayFilter);
                            // GameState.cardsDealt plays the same one-shot role for the C and D
                            // entries that timerRunning plays for A and B.
                            if (GameState.cardsDealt) {
                                GameState.cardsDealt = false;
                                cardSlot8.startAnimation(cardSlide11);
                                cardSlide11.setAnimationListener(new Animation.AnimationListener() {
                                    public void onAnimationStart(Animation arg0) {
                                    }

                                    public void onAnimationRepeat(Animation arg0) {
                                    }

                                    public void onAnimationEnd(Animation arg0) {

                                    }
                                });
                            } else {

                                bindSlotCD(url, forlag, yes, name);
                            }

                        }


                        if (str2.equals("C2")) {
                            playerBadgeD.setColorFilter(grayFilter);
                            flagD.setColorFilter(grayFilter);
                            animD.setColorFilter(grayFilter);
                            animDFlag.setColorFilter(grayFilter);
                            if (GameState.cardsDealt) {
                                GameState.cardsDealt = false;
                                cardSlot8.startAnimation(cardSlide11);
                                cardSlide11.setAnimationListener(new Animation.AnimationListener() {
                                    public void onAnimationStart(Animation arg0) {
                                    }

                                    public void onAnimationRepeat(Animation arg0) {
                                    }

                                    public void onAnimationEnd(Animation arg0) {
                                    }
                                });
                            } else {
                                bindSlotCD(url, forlag, yes, name);
                            }

                        }


                        if (str2.equals("D1")) {
                            playerBadgeC.setColorFilter(grayFilter);
                            flagC.setColorFilter(grayFilter);
                            animC.setColorFilter(grayFilter);
                            animCFlag.setColorFilter(grayFilter);
                            if (GameState.cardsDealt) {
                                GameState.cardsDealt = false;
                                cardSlot11.startAnimation(cardSlide12);
                                // The listener is attached after startAnimation. On the UI thread
                                // this still catches the end, because animation callbacks fire
                                // from later draw passes, not from startAnimation itself.
                                cardSlide12.setAnimationListener(new Animation.AnimationListener() {
                                    public void onAnimationStart(Animation arg0) {
                                    }

                                    public void onAnimationRepeat(Animation arg0) {
                                    }

                                    public void onAnimationEnd(Animation arg0) {
                                        animDFlag.setVisibility(View.VISIBLE);

                                    }
                                });
                            } else {
                                bindSlotCD(url, forlag, yes, name);
                            }

                        }

                        if (str2.equals("D2")) {
                            playerBadgeC.setColorFilter(grayFilter);
                            flagC.setColorFilter(grayFilter);
                            animC.setColorFilter(grayFilter);
                            animCFlag.setColorFilter(grayFilter);
                            if (GameState.cardsDealt) {
                                GameState.cardsDealt = false;
                                // D2 hides animDFlag for the length of the slide. Its end listener
                                // shows the flag again, as D1's does.
                                animDFlag.setVisibility(View.INVISIBLE);
                                cardSlot11.startAnimation(cardSlide12);
                                cardSlide12.setAnimationListener(new Animation.AnimationListener() {
                                    public void onAnimationStart(Animation arg0) {
                                    }

                                    public void onAnimationRepeat(Animation arg0) {
                                    }

                                    public void onAnimationEnd(Animation arg0) {
                                        animDFlag.setVisibility(View.VISIBLE);

                                    }
                                });
                            } else {
                                bindSlotCD(url, forlag, yes, name);
                            }

                        }



                    }

                }

            }
            }catch(Exception e){
                e.printStackTrace();
            }

    }
    /**
     * Applies only when data.round is 1. data.group is an array of groups, each holding player
     * objects. The progress dialog is dismissed before parsing, so it closes even when the JSON is
     * rejected. Names pass through shortenName before binding.
     */
    public void setTournamentDataRound1(String str){
         if(progressDialog !=null){
            if(progressDialog.isShowing()){

              progressDialog.dismiss();

            }
        }
       Logger.logInfo(TAG, "_tournament setdata1");
       JSONArray objArr;
       try {
            JSONObject reader=new JSONObject(str);
            if (reader.getJSONObject("data").getInt("round")==1){
                objArr = reader.getJSONObject("data").getJSONArray("group");
                for(int i=0; i< objArr.length(); i++){
                   if(objArr.getJSONArray(i).length()> -1) {
                       JSONArray obj2 = objArr.getJSONArray(i);
                       for (int j = 0; j < obj2.length(); j++) {
                           JSONObject obj3 = obj2.getJSONObject(j);
                           String str2 = obj3.getString("group_name");
                           String url = obj3.getString("pp");
                           String flag = obj3.getString("countryFlag");
                           String name = obj3.getString("un");
                           String str6 = obj3.getString("userId");
                           // Same five-character rule on "pp" as in round 3. Here a failure aborts
                           // every remaining group, not just the current one.
                           String yep = url.substring(0, 5);
                           String newName = shortenName(name);
                           if (!yep.equals("https")) {
                                url = AppConfig.imageServerUrl + url;
                           }
                           String forlag = (ProfileKeys.baseUrlKey + flag);

                           boolean yes = str6.equals(UserSession.userId);
                           if(str2.equals("A1")){
                               // With GameState.turnEnded set, only the bracket slot is bound.
                               // Otherwise a second view for the same player is bound first. The
                               // pairs are A1 with bindSlot0, A2 with bindSlot1, B1 with
                               // bindSlot3, B2 with bindSlot4, C1 with bindSlot6, C2 with
                               // bindSlot7 and D1 with bindSlot5. For D2, bindSlot8 is the bracket
                               // slot and showPlayerOneInfo is the extra one.
                               if (GameState.turnEnded)
                                  bindSlotA1(url,forlag,yes,newName);
                               else{
                                 bindSlot0(url,forlag,yes,newName);
                                 bindSlotA1(url,forlag,yes,newName);
                               }

                               }
                               if(str2.equals("A2")){
                                if (GameState.turnEnded)
                                   bindSlotA2(url,forlag,yes,newName);
                               else{
                                  bindSlot1(url,forlag,yes,newName);
                                  bindSlotA2(url,forlag,yes,newName);
                               }

                            }
                           if(str2.equals("B1")){
                               if (GameState.turnEnded)
                                    showPlayerThreeInfo(url,forlag,yes,newName);
                                else{
                                   bindSlot3(url,forlag,yes,newName);
                                   showPlayerThreeInfo(url,forlag,yes,newName);

                                }

                            }
                           if(str2.equals("B2")) {
                               if (GameState.turnEnded)
                                   showPlayerFourInfo(url, forlag, yes, newName);
                               else {
                                    bindSlot4(url, forlag, yes, newName);
                                   showPlayerFourInfo(url, forlag, yes, newName);
                                }

                           }
                           if(str2.equals("C1")) {
                                 if (GameState.turnEnded)
                                   bindSlotB(url, forlag, yes, newName);
                                 else{
                                     bindSlot6(url, forlag, yes, newName);
                                     bindSlotB(url, forlag, yes, newName);
                                   }

                           }

                           if (str2.equals("C2")) {
                                if (GameState.turnEnded)
                                   bindSlotC(url, forlag, yes, newName);
                                 else{
                                    bindSlot7(url, forlag, yes, newName);
                                    bindSlotC(url, forlag, yes, newName);
                                    }

                           }

                           if (str2.equals("D1")) {
                                 if (GameState.turnEnded)
                                     bindSlotE(url, forlag, yes, newName);
                                else{
                                   bindSlot5(url, forlag, yes, newName);
                                   bindSlotE(url, forlag, yes, newName);
                                   }

                           }
                           if (str2.equals("D2")) {
                                if (GameState.turnEnded)
                                   bindSlot8(url, forlag, yes, newName);
                                  else{
                                       showPlayerOneInfo(url, forlag, yes, newName);
                                       bindSlot8(url, forlag, yes, newName);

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

    TextView chatOpponentPopup;

    /**
     * Only "win", "lose" and "draw" are handled; any other status changes neither the text nor the
     * sound. A win with pscore 52, a full deck, shows the all-cards message. For any other win,
     * resultMessage must be non-null, because it is compared with "disconnect". A draw also sets
     * UserSession.matchTied.
     */
    public void showWinnerMessage(String status, int pscore, int oscore) {
        Logger.logInfo(TAG, "setWinnerMessage CALLED   STATUS = "+status+" p = "+pscore+"  op = "+oscore);

         if (status.equals("win")) {
             SoundManager.playWin();

             if (pscore == 52)
                  centerText.setText(getString(R.string.great_you_move_all_cards_to_the_foundation_));
             else if (resultMessage.equals("disconnect")) {
                  centerText.setText(getString(R.string.your_opponenet_left_the_game_so_you_are));
             }else
                 centerText.setText(getString(R.string.boom_your_score_is_greater_then_opponent));
          }
         if (status.equals("lose")) {
              SoundManager.playLost();

             if (oscore == 50)
                   centerText.setText(getString(R.string.ohh_your_opponent_move_all_card_to_then_));
             else
                   centerText.setText(getString(R.string.ohh_your_opponent_score_is_greater_than_));
          }
         if (status.equals("draw")){
             centerText.setText("Match Tied!\n You are going to rematch with the same opponent again.");
             UserSession.matchTied = true;
         }

    }


    /**
     * super is not called, so the back key never closes this screen.
     */
    @Override
    public void onBackPressed() {

    }

    private ImageView extraSlot;


    /**
     * Binds the name, avatar and flag of the CD slot. yes means the entry's userId equals
     * UserSession.userId. In that case the lower view gets the userani background and the pulse
     * animation. Nothing here clears them, so a slot highlighted once stays highlighted if later
     * bound to another player.
     */
    public void bindSlotCD(String url, String forlag, boolean yes, String newName){
        if (yes) {
            slotLowerCD.setBackgroundResource(R.drawable.userani);
            slotLowerCD.setAnimation(pulseAnimation2);
        }

        labelCD.setText(newName);
        labelCD.setTypeface(null, Typeface.BOLD);
        labelCD.setTypeface(altTypeface);
        labelCD.setTextSize(TypedValue.COMPLEX_UNIT_PX,spToPixels(24));
        labelCD.setStroke((float) 1.0,Color.BLACK);
        ImageLoader.getInstance().displayImage(url, slotCD, displayOptions);
        ImageLoader.getInstance().displayImage(forlag, flagCD, displayOptions);


    }

    /**
     * Same pattern as bindSlotCD, for the A badge and flag.
     */
    public void bindLowerSlotA(String url, String forlag, boolean yes, String newName){
         if (yes) {
            slotLowerA.setBackgroundResource(R.drawable.userani);
            slotLowerA.setAnimation(pulseAnimation2);
        }

        labelA.setText(newName);
        labelA.setTypeface(null, Typeface.BOLD);
        labelA.setTypeface(altTypeface);
        labelA.setTextSize(TypedValue.COMPLEX_UNIT_PX,spToPixels(24));
        labelA.setStroke((float) 1.0,Color.BLACK);
        ImageLoader.getInstance().displayImage(url, playerBadgeA, displayOptions);
        ImageLoader.getInstance().displayImage(forlag, flagA, displayOptions);

    }

    // Counts the waiting time down once a second and shows it in the status text.
    @SuppressLint("SetTextI18n")
    public void startWaitingTimer(int seconds, int flag) {
        tournamentSecondsLeft = 0;
        tournamentSecondsLeft = seconds;
        waitingMode = flag;
            // Any running timer is cancelled first, so two tasks never decrement the same counter.
            // A cancelled Timer cannot be scheduled again, hence the new instance below.
            if (waitingTimer != null) {
                Logger.logInfo(TAG, "waitingTimerLogic: cancel timer");
                waitingTimer.cancel();
                waitingTimer = null;
            }

            if (waitingTimer == null) {
                waitingTimer = new Timer();
            }

            // Fixed rate with no initial delay, so the first tick fires at once and the first
            // value shown is seconds - 1. With seconds = 30 the text runs from 29 down to 0, and
            // the tick that reaches -1 cancels the timer.
            waitingTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    tournamentSecondsLeft--;
                    runOnUiThread(

                      new Runnable() {
                                public void run() {

                                    // The shared handler is rebuilt on the next tick whenever it
                                    // is null.
                                    if (gameHandler == null) {
                                        Logger.logInfo(TAG, "iiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiii");
                                        initMessageHandler();
                                    }

                                    // redirected stops the countdown from outside. The flag is
                                    // cleared here so the next start is not cancelled on its first
                                    // tick. This tick still falls through and updates the text one
                                    // more time.
                                    if (redirected && waitingTimer != null) {
                                        Logger.logInfo(TAG, "run: cancel timer");
                                        waitingTimer.cancel();
                                        redirected = false;
                                    }

                                    if (tournamentSecondsLeft < 0) {
                                        Logger.logInfo(TAG, "run: 2 cancel timer");
                                        waitingTimer.cancel();
                                    } else {
                                        // waitingMode 1 shows the first-wait wording; any other
                                        // value shows the extended-end-time wording.
                                        if (waitingMode == 1) {
                                            displayTime = formatTime(tournamentSecondsLeft);
                                            statusText.setText("Hang on " + UserSession.displayName + ", we are waiting for other players to finish their round in approximately " + displayTime + ".");
                                        } else {
                                            displayTime = formatTime(tournamentSecondsLeft);
                                            statusText.setText("Little bit more waiting " + UserSession.displayName + ", those players renewed their ending time, so the round ends in approximately " + displayTime + " seconds.");

                                        }
                                    }
                                }
                            });

                }
            }, 0, 1000);
        }



    ProgressBar playerOneProgress;
    ProgressBar playerTwoProgress;
    MagicTextView animatedText;
    /**
     * Static, so one countdown is shared by every instance of this screen; starting it from one
     * instance cancels the other's.
     */
    static Timer waitingTimer;

     /**
      * Same pattern as bindSlotCD, for the A1 slot, with a progress bar around the avatar load.
      */
     public void bindSlotA1(String url, String forlag, boolean yes, String newName){
        if (yes) {
            slotLowerA1.setBackgroundResource(R.drawable.userani);
            slotLowerA1.setAnimation(pulseAnimation2);
        }

        animatedText.setText(newName);
        animatedText.setTypeface(null, Typeface.BOLD);
        animatedText.setTypeface(altTypeface);
        animatedText.setTextSize(TypedValue.COMPLEX_UNIT_PX,spToPixels(24));
        animatedText.setStroke((float) 1.0,Color.BLACK);


        // Only a completed load hides playerOneProgress; after a failure or a cancel it stays
        // visible.
        ImageLoader.getInstance().displayImage(url, logoImage, displayOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                playerOneProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                playerOneProgress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

        ImageLoader.getInstance().displayImage(forlag, flagA1, displayOptions);

    }

    /**
     * Same pattern as bindSlotCD, for the AB slot.
     */
    public void bindSlotAB(String url, String forlag, boolean yes, String newName){
        if (yes) {
            slotLowerAB.setBackgroundResource(R.drawable.userani);
            slotLowerAB.setAnimation(pulseAnimation2);
        }


        labelAB.setText(newName);
        labelAB.setTypeface(null, Typeface.BOLD);
        labelAB.setTypeface(altTypeface);
        labelAB.setTextSize(TypedValue.COMPLEX_UNIT_PX,spToPixels(24));
        labelAB.setStroke((float) 1.0,Color.BLACK);


        ImageLoader.getInstance().displayImage(url, slotAB, displayOptions);
        ImageLoader.getInstance().displayImage(forlag, flagAB, displayOptions);


     }

 /**
  * Same pattern as bindSlotA1, for the A2 slot and playerTwoProgress.
  */
 public void bindSlotA2(String url, String forlag, boolean yes, String newName){
        if (yes) {
            slotLowerA2.setBackgroundResource(R.drawable.userani);
            slotLowerA2.setAnimation(pulseAnimation2);
        }

        labelA2.setText(newName);
        labelA2.setTypeface(null, Typeface.BOLD);
        labelA2.setTypeface(altTypeface);
        labelA2.setTextSize(TypedValue.COMPLEX_UNIT_PX,spToPixels(24));
        labelA2.setStroke((float) 1.0,Color.BLACK);

        // Only a completed load hides playerTwoProgress; after a failure or a cancel it stays
        // visible.
        ImageLoader.getInstance().displayImage(url, slotA2, displayOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                playerTwoProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                playerTwoProgress.setVisibility(View.GONE);
             }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

        ImageLoader.getInstance().displayImage(forlag, flagA2, displayOptions);

    }



}
