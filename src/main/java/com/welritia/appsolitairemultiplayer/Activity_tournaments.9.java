package com.welritia.appsolitairemultiplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import utils.Logger;

/**
 * Tournament screen: shows the players in each bracket slot, then runs a timed reveal of scores,
 * coins, wins and the move-on choice.
 */
public class Activity_tournaments extends Activity implements View.OnClickListener{
    ProgressBar progressD1;
    MagicTextView slotAName;
    ProgressBar progressD2;
    ProgressBar roundThreeProgressA;
    ImageView slotBFlag;
    ProgressBar roundThreeProgressB;
    ImageView slotEAvatar;
    MagicTextView slotEName;
	TranslateAnimation a1Slide1;
    ImageView slotDAvatar;
	TranslateAnimation a2Slide1;
    MagicTextView animB1Name;
    ImageView slotFAvatar;
    MagicTextView slotCName;
	TranslateAnimation b1Slide1;
    MagicTextView slotBName;
    ImageView slotAAvatar;
    DisplayImageOptions displayOptions;
    RelativeLayout resultLayout;
    ScaleAnimation pulseAnimation;
    RelativeLayout bottomLayout;
    ImageView slotEHighlight;
    TextView entryFeeText;
    TextView feeLabelText;
    ImageView slotDHighlight;
    TextView coinAddedText;
    TextView coinsAddedLabel;
    AnimationSet scoreAnimationSet;
    TextView bonusText;
    ImageView slotFHighlight;
    AnimationSet countAnimationSet;
    TextView magicAddedLabel;
    TextView magicAddedText;
	Typeface boldTypeface;
    TextView backText;
    Animation nameAnimation;
    Animation footerAnimation;
    ImageView slotCAvatar;
    TextView actionText1;
    Animation panelAnimation;
    TextView actionText2;
    Animation buttonsAnimation;
    RelativeLayout starsLayout;
    Animation topAnimation;
    ImageView slotAHighlight;
    ImageView slotBAvatar;
    ImageView[] imageViewArray;
    ColorMatrixColorFilter grayFilter;
    FrameLayout actionFrame;
	boolean hide;
    TextView banner;
    ImageView slotEFlag;
    ImageView avatarImage2;
    ImageView slotDFlag;
    RelativeLayout firstLine;
    ImageView iconImage;
    ImageView overlayImage;
    private ImageView frameImage;
    RelativeLayout footerLayer;
    ImageView slotFFlag;
    RelativeLayout panelLayerA;
    Timer countdownTimer;
    RelativeLayout fourthLine;
    RelativeLayout buttonsLayer;
    TextView messageText;
    RelativeLayout topLayer;
    ImageView slotCHighlight;
    ProgressDialog progressDialog;
    Timer countdownTimer2;
    ProgressBar progressA1;
    ImageView slotBHighlight;
    ProgressBar progressA2;
    ProgressBar roundTwoProgressA;
    ImageView slotAFlag;
    ImageView markerImage;
    ProgressBar progressB1;
    ProgressBar progressB2;
    ProgressBar roundTwoProgressB;
    MagicTextView slotDName;
    ProgressBar progressC1;
    MagicTextView slotFName;
    ProgressBar progressC2;
    ProgressBar roundTwoProgressC;
    ImageView slotCFlag;
	protected int animState = 0;
	int counter=0, tickCount=0, nameTextSize=20;
	boolean animating = false;
    int countdownSeconds=0;
    /**
     * Lit star images by position. This array must hold as many entries as imageViewArray, three.
     */
    int[] litStarDrawables = new int[]{
            R.drawable.bkgstar1s,
            R.drawable.bkgstar2s,
            R.drawable.bkgstar3s};

    public void startRoundAnimations() {

        // Any pending data opens the popup. The unlock screen below can be started right after it,
        // so both may be launched in one call.
        if(UserSession.pendingData.length()>0){
            SPreferenceManager.popupShown=true;
            Intent intent = new Intent(Activity_tournaments.this, MessagePopup.class);
            intent.putExtra("index", 14);
            intent.putExtra("DATA", UserSession.pendingData);
            startActivity(intent);
        }

        // Tier 3 on either field shows the banner and the second avatar. Any other tier hides
        // them.
        if(SPreferenceManager.tournamentTier==3){
            banner.setVisibility(View.VISIBLE);
            avatarImage2.setVisibility(View.VISIBLE);
        }else if(SPreferenceManager.altTournamentTier==3){
            banner.setVisibility(View.VISIBLE);
            avatarImage2.setVisibility(View.VISIBLE);
        }else{
            banner.setVisibility(View.GONE);
            avatarImage2.setVisibility(View.GONE);
        }

        Logger.logInfo("Activity_tournaments", "handle_animation: Current_info.upCountry "+ UserSession.upCountry);
        if(UserSession.upCountry.length()>1){
            // The flag is set before parsing, so even when the JSON cannot be read the label at 9
            // says "Move To Next Country". A country unlock takes precedence. The state unlock is
            // checked only when upCountry has at most one character.
            SPreferenceManager.countryUnlockShown=true;

            try {
                JSONObject dataObj = new JSONObject(UserSession.upCountry);
                JSONObject cMbrObj= dataObj.getJSONObject("data");
                Intent it = new Intent(Activity_tournaments.this, CongUnlockCountry.class);
                it.putExtra("country", cMbrObj.getString("new_cont"));
                it.putExtra("countryPP", cMbrObj.getString("new_cf"));
                startActivity(it);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }else if(UserSession.stateCountry.length()>1){
            SPreferenceManager.stateUnlockShown=true;

            try {
                JSONObject dataObj= new JSONObject(UserSession.stateCountry);
                JSONObject cMbrObj= dataObj.getJSONObject("data");
                Intent it = new Intent(Activity_tournaments.this, CongUnlockCountry.class);
                it.putExtra("country", cMbrObj.getString("new_cont"));
                it.putExtra("countryPP", cMbrObj.getString("new_cf"));
                startActivity(it);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        // The countdown starts at 25 and ticks once a second. The steps below start when it
        // reaches 23 and end at 9.
        countdownSeconds = 25;
        // Desired countdown interval in milliseconds
        final long countdownInterval = 1000L; // 1 second
        // Create a Timer task
        countdownTimer2 = new Timer();
        // The task runs on the Timer's own thread, first after one second and then every second,
        // so step N fires about (25 - N) seconds after this call. For example, the entrance
        // animations at 23 come after two seconds. The posted runnable reads the counter when it
        // runs, not when it was posted.
        countdownTimer2.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                countdownSeconds--;
                // Update UI on the main thread
                runOnUiThread(new Runnable() {
                    @SuppressLint("SetTextI18n")
			@Override
                    public void run() {
                        
                        // Each step below matches one exact counter value. The order of the checks
                        // matters only where a step changes the counter, as at 13.
                        if(countdownSeconds==23){
                        	topLayer.startAnimation(topAnimation);
                            slotEName.startAnimation(nameAnimation);
                            animB1Name.startAnimation(nameAnimation);
                            firstLine.startAnimation(nameAnimation);
                            buttonsLayer.startAnimation(buttonsAnimation);
                            footerLayer.startAnimation(footerAnimation);
                            if(animating){
                                panelLayerA.startAnimation(panelAnimation);
                            }else{
                                fourthLine.startAnimation(panelAnimation);
                            }
                            hideIcons();
                            resultLayout.setVisibility(View.VISIBLE);
                        }
                        
                        if(countdownSeconds==19){
                            bottomLayout.setVisibility(View.VISIBLE);
                            backText.setVisibility(View.VISIBLE);
                            playTransition();
                            feeLabelText.setVisibility(View.VISIBLE);
                            entryFeeText.setVisibility(View.VISIBLE);
                            // The two parts are shown first, e.g. "120 + 30". At 17 the same field
                            // shows their sum, "150".
                            entryFeeText.setText(GameState.score + " + " + GameState.levelIndex);
                            entryFeeText.setAnimation(scoreAnimationSet);
                        }

                        if(countdownSeconds==17){
                            entryFeeText.setText(Integer.toString(GameState.score + GameState.levelIndex));
                        }

                        if(countdownSeconds==16){
                            coinsAddedLabel.setVisibility(View.VISIBLE);
                            coinAddedText.setVisibility(View.VISIBLE);
                            // Same two-step reveal for coins, with grouping, e.g. "1,200 + 50" and
                            // then "1,250" at 14.
                            coinAddedText.setText(formatNumber(GameState.bonusEarned) + " + " + formatNumber(GameState.tickCount));
                            coinAddedText.setAnimation(countAnimationSet);

                        }

                        if(countdownSeconds==14){
                            coinAddedText.setText(formatNumber(GameState.bonusEarned + GameState.tickCount));
                            coinAddedText.setAnimation(countAnimationSet);
                        }

                        if(countdownSeconds == 13){
                            if(SPreferenceManager.tournamentTier==3){
                                magicAddedLabel.setVisibility(View.VISIBLE);
                                magicAddedText.setVisibility(View.VISIBLE);
                                // Shows the wins split as earlier wins plus this one, e.g.
                                // winCount 5 gives "4 + 1". At 11 this becomes "5".
                                magicAddedText.setText((UserSession.winCount-1) + " + " + 1);
                                magicAddedText.setAnimation(countAnimationSet);
                            }else if(SPreferenceManager.altTournamentTier==3){
                                // The alternate tier is reset here, so it counts for one results
                                // screen only. The check at 9 reads only tournamentTier.
                                SPreferenceManager.altTournamentTier=0;
                                magicAddedLabel.setVisibility(View.VISIBLE);
                                magicAddedText.setVisibility(View.VISIBLE);
                                magicAddedText.setText((UserSession.winCount-1) + " + " + 1);
                                magicAddedText.setAnimation(countAnimationSet);
                            }else{
                                // Without the tier-3 row the countdown jumps from 13 to 10. The
                                // check for 10 below runs in this same pass, so the bonus text
                                // shows at once and the final step follows on the next tick, three
                                // seconds sooner.
                                countdownSeconds=10;
                            }
                        }

                        if(countdownSeconds == 11){
                            magicAddedText.setText(formatNumber(1 + (UserSession.winCount-1)));
                            magicAddedText.setAnimation(countAnimationSet);

                        }

                        if(countdownSeconds == 10){
                            bonusText.setVisibility(View.VISIBLE);
                        }

                        // Final step: it shows either the move-on labels or the action frame,
                        // never both. No later counter value triggers anything.
                        if(countdownSeconds==9){
                            if(SPreferenceManager.canMoveOn){
                                actionFrame.setVisibility(View.GONE);
                                actionText1.setVisibility(View.VISIBLE);
                                actionText2.setVisibility(View.VISIBLE);
                                if (SPreferenceManager.countryUnlockShown) {
                                    actionText1.setText("Move To Next Country");
                                } else if (SPreferenceManager.stateUnlockShown) {
                                    actionText1.setText("Move To Next State");
                                } else {
                                    actionText1.setText("Move To Next City");
                                }
                                actionText2.setText("WIN 3 STAR");
                                // At tier 3 the "WIN 3 STAR" line is hidden.
                                if(SPreferenceManager.tournamentTier==3){
                                    actionText2.setVisibility(View.GONE);
                                }else{
                                    actionText2.setVisibility(View.VISIBLE);
                                }
                            }else{
                            	Logger.logInfo("Activity_tournaments", "Tournament Button Problem :::::type 1");
                                actionFrame.setVisibility(View.VISIBLE);
                                actionText1.setVisibility(View.GONE);
                                actionText2.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        }, countdownInterval, countdownInterval);
    }

	/**
	 * Binds bracket slot C. The highlight is only ever set, never cleared, so a slot rebound to
	 * another player keeps it. The second setTypeface call replaces the bold style from the first.
	 */
	public void bindPlayerSlotC(String avatarPath, String flagPath, boolean isMine, String name){
    	if(isMine){
    		slotCHighlight.setBackgroundResource(R.drawable.userani);
    		slotCHighlight.setAnimation(pulseAnimation);
    	}
    	slotCName.setText(name);
    	slotCName.setTypeface(null, Typeface.BOLD);
    	slotCName.setTypeface(boldTypeface);
    	slotCName.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(nameTextSize));
    	slotCName.setOutlineStyle(1.0f, Color.BLACK);
    	ImageLoader.getInstance().displayImage(avatarPath, slotCAvatar, displayOptions);
    	ImageLoader.getInstance().displayImage(flagPath, slotCFlag, displayOptions);
    }

    private String formatNumber(long number) {
        // Fixed to US grouping, so numbers read the same on every device, e.g. 1234567 becomes
        // "1,234,567".
        return NumberFormat.getNumberInstance(Locale.US).format(number);
    }

    public void showStars(Boolean xBool, int stars) {
        Logger.logInfo("Activity_tournaments", "StarLogic:::::" + xBool + "--" + stars);

        // Clamps the count to the three star views. Zero or negative counts light none. A null
        // xBool throws when unboxed.
        if(stars>=3)stars=3;

        if (xBool) {
            starsLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < 3; i++) {
                imageViewArray[i].setVisibility(View.VISIBLE);
            }

            // All three stars are reset to unlit first, so a lower count after a higher one dims
            // the extra stars.
            imageViewArray[0].setBackgroundResource(R.drawable.bkgstar1);
            imageViewArray[1].setBackgroundResource(R.drawable.bkgstar2);
            imageViewArray[2].setBackgroundResource(R.drawable.bkgstar3);

            // Stars light from the left: stars = 2 lights positions 0 and 1.
            for (int i = 0; i < stars; i++) {
                ImageView imageView = imageViewArray[i];
                imageView.setBackgroundResource(litStarDrawables[i]);
            }
        } else {
            starsLayout.setVisibility(View.GONE);
        }
    }

	/**
	 * Left empty so the back key does nothing. The screen must be left through its own controls.
	 */
	@Override
	public void onBackPressed(){
	}

	/**
	 * Binds bracket slot B in the same steps as slot C.
	 */
	public void bindPlayerSlotB(String avatarPath, String flagPath, boolean isMine, String name){
		if(isMine){
			slotBHighlight.setBackgroundResource(R.drawable.userani);
    		slotBHighlight.setAnimation(pulseAnimation);
    	}
		slotBName.setText(name);
		slotBName.setTypeface(null, Typeface.BOLD);
		slotBName.setTypeface(boldTypeface);
		slotBName.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(nameTextSize));
		slotBName.setOutlineStyle(1.0f, Color.BLACK);
    	ImageLoader.getInstance().displayImage(avatarPath, slotBAvatar, displayOptions);
    	ImageLoader.getInstance().displayImage(flagPath, slotBFlag, displayOptions);
    }

	/**
	 * Binds bracket slot A in the same steps as slot C.
	 */
	public void bindPlayerSlotA(String avatarPath, String flagPath, boolean isMine, String playerName){
    	if(isMine){
		slotAHighlight.setBackgroundResource(R.drawable.userani);
		slotAHighlight.setAnimation(pulseAnimation);
    	}
    	
    	slotAName.setText(playerName);
    	slotAName.setTypeface(null, Typeface.BOLD);
    	slotAName.setTypeface(boldTypeface);
		slotAName.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(nameTextSize));
    	slotAName.setOutlineStyle(1.0f, Color.BLACK);
    	ImageLoader.getInstance().displayImage(avatarPath, slotAAvatar, displayOptions);
    	ImageLoader.getInstance().displayImage(flagPath, slotAFlag, displayOptions);
    }

    public void loadTournamentData(String result) {

        // The dialog is dismissed before parsing, so it closes even when the result cannot be
        // read.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        Logger.logInfo("Activity_tournaments", "_tournament setdata1");
        try {
            JSONObject mainObject = new JSONObject(result);
            JSONObject dataObject = mainObject.getJSONObject("data");

            int nextRound = dataObject.getInt("round");

            // Only round 1 data is bound. Other rounds leave the views as they are.
            if (nextRound == 1) {

                JSONArray groupArray = mainObject.getJSONObject("data").getJSONArray("group");
                for (int k = 0; k < groupArray.length(); k++) {
                    if (groupArray.getJSONArray(k).length() > -1) {
                        JSONArray groupNameArray = groupArray.getJSONArray(k);
                        for (int j = 0; j < groupNameArray.length(); j++) {
                            JSONObject playerRecord = groupNameArray.getJSONObject(j);
                            String groupName = playerRecord.getString("group_name");
                            String playerPicture = playerRecord.getString("pp");
                            String playerCountryFlag = playerRecord.getString("countryFlag");
                            String playerUsername = playerRecord.getString("un");
                            String playerUserId = playerRecord.getString("userId");

                            // A picture that does not start with "https" is taken as a path on the
                            // image server. Flags are always joined to baseUrl.
                            if (!playerPicture.startsWith("https")) {
                                playerPicture = AppConfig.imageServerUrl + playerPicture;
                            }

                            playerCountryFlag = ServerConfig.baseUrl + playerCountryFlag;
                            // Only this flag turns on a slot's highlight.
                            boolean isOwnPlayer = playerUserId.equals(UserSession.userId);

                            // Each group name maps to fixed slots: A1 to E, A2 to D, B1 to
                            // showSlot3, B2 to F, C1 to showSlot5, C2 to showSlot6, and D1 and D2
                            // to their own binders. When the turn has not ended, the player is
                            // also bound to a second view before the standing slot.
                            if (groupName.equals("A1")) {
                                progressA1.setVisibility(View.VISIBLE);
                                if (GameState.turnEnded){
                                    bindPlayerSlotE(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                }else{
                                    showSlot2Player(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                    bindPlayerSlotE(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                }
                            }

                            if (groupName.equals("A2")) {
                                progressA2.setVisibility(View.VISIBLE);
                                if (GameState.turnEnded){
                                    bindPlayerSlotD(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                }else{
                                    showSlot3Player(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                    bindPlayerSlotD(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                }
                            }

                            if (groupName.equals("B1")) {
                                progressB1.setVisibility(View.VISIBLE);
                                if (GameState.turnEnded){
                                    showSlot3(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                }else{
                                    showSlot5Player(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                    showSlot3(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                }
                            }

                            if (groupName.equals("B2")) {
                                progressB2.setVisibility(View.VISIBLE);
                                if (GameState.turnEnded){
                                    bindPlayerSlotF(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                }else{
                                    showSlot6Player(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                    bindPlayerSlotF(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                }
                            }

                            if (groupName.equals("C1")) {
                                progressC1.setVisibility(View.VISIBLE);
                                if (GameState.turnEnded){
                                    showSlot5(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                }else{
                                    showSlot7Player(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                    showSlot5(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                }
                            }

                            if (groupName.equals("C2")) {
                                progressC2.setVisibility(View.VISIBLE);
                                if (GameState.turnEnded){
                                    showSlot6(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                }else{
                                    bindPlayerSlotC(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                    showSlot6(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                }
                            }

                            if (groupName.equals("D1")) {
                                progressD1.setVisibility(View.VISIBLE);
                                if (GameState.turnEnded){
                                    bindD1Player(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                }else{
                                    bindAnimD1Player(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                    bindD1Player(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                }
                            }

                            if (groupName.equals("D2")) {
                                progressD2.setVisibility(View.VISIBLE);
                                if (GameState.turnEnded){
                                    bindD2Player(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                }else{
                                    showSlot1(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                    bindD2Player(playerPicture, playerCountryFlag, isOwnPlayer, playerUsername);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A missing key or wrong type skips all remaining records. Players bound before the
            // error stay on screen.
            e.printStackTrace();
        }
    }

	/**
	 * Binds bracket slot D in the same steps as slot C. The avatar is loaded with a listener.
	 */
	public void bindPlayerSlotD(String avatarPath, String flagPath, boolean isMine, String playerName){
    	if(isMine){
		slotDHighlight.setBackgroundResource(R.drawable.userani);
		slotDHighlight.setAnimation(pulseAnimation);
    	}
		slotDName.setText(playerName);
    	slotDName.setTypeface(null, Typeface.BOLD);
    	slotDName.setTypeface(boldTypeface);
    	slotDName.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(nameTextSize));
    	slotDName.setOutlineStyle(1.0f, Color.BLACK);
    	ImageLoader.getInstance().displayImage(avatarPath, slotDAvatar, displayOptions,new ImageLoadingListener(){

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
    	ImageLoader.getInstance().displayImage(flagPath, slotDFlag, displayOptions);
    }

	/**
	 * Binds bracket slot E in the same steps as slot D.
	 */
	public void bindPlayerSlotE(String avatarPath, String flagPath, boolean isMine, String playerName){
    	if(isMine){
		slotEHighlight.setBackgroundResource(R.drawable.userani);
		slotEHighlight.setAnimation(pulseAnimation);
    	}
		slotEName.setText(playerName);
    	slotEName.setTypeface(null, Typeface.BOLD);
    	slotEName.setTypeface(boldTypeface);
    	slotEName.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(nameTextSize));
    	slotEName.setOutlineStyle(1.0f, Color.BLACK);
    	ImageLoader.getInstance().displayImage(avatarPath, slotEAvatar, displayOptions,new ImageLoadingListener(){

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
    	ImageLoader.getInstance().displayImage(flagPath, slotEFlag, displayOptions);
    }

	/**
	 * Binds bracket slot F in the same steps as slot D.
	 */
	public void bindPlayerSlotF(String avatarPath, String flagPath, boolean isMine, String playerName){
    	if(isMine){
		slotFHighlight.setBackgroundResource(R.drawable.userani);
		slotFHighlight.setAnimation(pulseAnimation);
    	}
		slotFName.setText(playerName);
    	slotFName.setTypeface(null, Typeface.BOLD);
    	slotFName.setTypeface(boldTypeface);
    	slotFName.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(nameTextSize));
    	slotFName.setOutlineStyle(1.0f, Color.BLACK);
    	ImageLoader.getInstance().displayImage(avatarPath, slotFAvatar, displayOptions,new ImageLoadingListener(){

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
    	
    	ImageLoader.getInstance().displayImage(flagPath, slotFFlag, displayOptions);
    }
}
