package com.welritia.appsolitairemultiplayer;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;

import engine.base.app.TaskRunner;
import engine.base.app.ui.activity.BaseGameActivity;
import utils.Logger;

/**
 * A game activity whose views are all sized in code from the display's pixel dimensions. It also
 * handles clicks as its own View.OnClickListener.
 */
public class MainActivity extends BaseGameActivity implements View.OnClickListener {

    /**
     * Being static, this field is shared by every instance of the activity. layoutViews styles it
     * without checking it first.
     */
    private static TextView maintenanceNoteText;
    ArrayList<String> chatPhrases;
    Timer problemTimer;
    ImageView playerBadgeA;
    Timer countdownTimer;
    ImageView playerBadgeB;
    ImageView playerBadgeC;
    ProgressDialog progressDialog;
    TextView counterText;
    ImageView playerBadgeD;
    private ImageView optionToggleViewC;
    private ImageView dotsIndicatorT;
    private ImageView optionToggleViewB;
    private ImageView dotsIndicatorV;
    ImageView iconImage;
    private ImageView magnetControlButton;
    private ImageView dotsIndicatorX;
    ImageView animA;
    TextView coinBadge;
    TextView bonusLabel;
    ImageView closeButton;
    TranslateAnimation cardSlide7;
    Typeface altTypeface;
    TranslateAnimation cardSlide8;
    Typeface regularTypeface;
    TranslateAnimation cardSlide9;
    TextView pointsLabel;
    /**
     * This is set from the display metrics at the start of layoutViews. Every width-based size
     * divides it by 720.
     */
    int screenWidth;
    TranslateAnimation cardSlide10;
    TextView lastKingLabel;
    /**
     * This is set from the display metrics at the start of layoutViews. Every height-based size
     * divides it by 1280.
     */
    int screenHeight;
    ImageView flagD;
    TextView cornerBadge;
    ImageView animSmallB2;
    TextView ribbonText;
    TextView tournamentText;
    TextView counterText2;
    TextView titleText;
    /**
     * This field is scratch space reused for almost every view in layoutViews. Each block reloads
     * it with getLayoutParams before writing. After the method it still points at the params of
     * the last view fetched, so writing through it without reloading resizes that view, not the
     * one intended.
     */
    FrameLayout.LayoutParams chatLayoutParams;
    TextView centerText;
    GameScreen boardSlot;
    Long animDuration = 500L;
    int baseTextSize = 24;
    int retryCount = 0;

    // Sizes every view relative to a 720x1280 reference layout.
    private void layoutViews() {
        // Every size below scales from a 720 x 1280 reference. Horizontal values scale by
        // screenWidth / 720 and vertical ones by screenHeight / 1280. Each expression multiplies
        // before it divides, so integer division truncates only at the end. On a 1920-pixel-high
        // screen, 1920 * 36 / 1280 = 54, whereas 1920 / 1280 * 36 would give 36.
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = getResources().getDisplayMetrics().heightPixels;

        int settings1 = (((this.screenHeight * 90) / 1280) * 536) / 90;
        // Every view field used in this method, along with regularTypeface, must be assigned
        // before layoutViews runs. That covers bonusLabel, coinBadge, closeButton, the indicator
        // and toggle images, centerText, maintenanceNoteText and boardSlot. A call on any one
        // still null throws NullPointerException.
        this.bonusLabel.setTypeface(this.regularTypeface);
        // The unit argument 0 is TypedValue.COMPLEX_UNIT_PX, so the value from scaleFontSize is
        // taken as raw pixels, not sp. Every setTextSize call in this method uses the same unit.
        this.bonusLabel.setTextSize(0, scaleFontSize(20));
        // The badge is 36 reference pixels, which is 54 pixels square on a 1920-pixel-high screen.
        // Both sides come from screen height, so it stays square on any aspect ratio.
        int badgeSize = (this.screenHeight * 36) / 1280;
        // Each cast on getLayoutParams names the type of the view's parent container. If a view is
        // moved into a different kind of container, its cast throws ClassCastException.
        FrameLayout.LayoutParams layoutParams24 = (FrameLayout.LayoutParams) this.bonusLabel.getLayoutParams();
        // Params are changed in place with no setLayoutParams or requestLayout, so the new sizes
        // take effect at the next layout pass.
        layoutParams24.height = badgeSize;
        layoutParams24.width = badgeSize;
        // The negative margins push the label 10 reference pixels past its parent's right and top
        // edges. On a 1080 x 1920 screen both margins are -15.
        layoutParams24.rightMargin = -((this.screenWidth * 10) / 720);
        layoutParams24.topMargin = -((this.screenHeight * 10) / 1280);
        // The coin badge is placed from the live coordinates of boardSlot's settings sprite.
        // boardSlot and its settingsButtonSprite must exist by the time the inner runnable runs,
        // or the reads throw NullPointerException.
        TaskRunner.instance.run(new Runnable() {
            @Override
            public void run() {
                // The badge's params are replaced inside runOnUiThread, so the change happens on
                // the UI thread whatever thread TaskRunner uses for the outer runnable. The
                // sprite's position is read when this runs, not when layoutViews is called.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.this.coinBadge.setTypeface(MainActivity.this.regularTypeface);
                        MainActivity.this.coinBadge.setTextSize(0, MainActivity.this.scaleFontSize(20));
                        // bringToFront keeps the badge drawn above its sibling views in the same
                        // parent.
                        MainActivity.this.coinBadge.bringToFront();
                        int settingsHeight = (MainActivity.this.screenHeight * 36) / 1280;
                        // Gravity 80 is Gravity.BOTTOM. The bottomMargin therefore counts up from
                        // the parent's bottom edge, and the leftMargin counts from its left edge.
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(settingsHeight, settingsHeight, 80);
                        // settingsHeight / 2 is integer division done before the float conversion,
                        // so odd sizes lose the half pixel. On a 1600-pixel-high screen the badge
                        // is 45 and the half is 22, not 22.5.
                        float halfHeight = settingsHeight / 2;
                        // The margin is the sprite's x plus its width minus half the badge, which
                        // puts the badge's centre column on the sprite's right edge. A sprite at x
                        // 600 and 80 wide with a 54-pixel badge gives 600 + 80 - 27 = 653.
                        layoutParams.leftMargin = (int) ((MainActivity.this.boardSlot.settingsButtonSprite.getX() + MainActivity.this.boardSlot.settingsButtonSprite.getWidth()) - halfHeight);
                        // This is the same sum on the vertical axis: sprite y plus height minus
                        // half the badge. Because of the BOTTOM gravity, the result is taken as a
                        // distance from the parent's bottom edge.
                        layoutParams.bottomMargin = (int) ((MainActivity.this.boardSlot.settingsButtonSprite.getY() + MainActivity.this.boardSlot.settingsButtonSprite.getHeight()) - halfHeight);
                        // A new params object replaces whatever coinBadge had before, so only the
                        // size, gravity and two margins set here remain.
                        MainActivity.this.coinBadge.setLayoutParams(layoutParams);
                        Logger.logInfo("MainActivity", " setting x:- " + MainActivity.this.boardSlot.settingsButtonSprite.getX() + " setting y:- " + MainActivity.this.boardSlot.settingsButtonSprite.getY());
                    }
                });
            }
        });
        // The back button's width is 89/90 of its height, and both come from screen height so its
        // shape holds on any aspect ratio. At 1920 pixels high the height is 135 and the width is
        // 135 * 89 / 90 = 133.
        RelativeLayout.LayoutParams backParams = (RelativeLayout.LayoutParams) findViewById(R.id.back).getLayoutParams();
        backParams.height = (this.screenHeight * 90) / 1280;
        backParams.width = ((((this.screenHeight * 90) / 1280) * 89) / 90);
        backParams.topMargin = (this.screenHeight * 10) / 1280;
        backParams.leftMargin = (this.screenWidth * 10) / 720;
        // ribbonText first points at R.id.ribben. It is reassigned to R.id.txtImgRibbon further
        // down, so the typeface and size calls near the end of the method style txtImgRibbon, not
        // this view.
        this.ribbonText = (TextView) findViewById(R.id.ribben);
        RelativeLayout.LayoutParams ribbonParams = (RelativeLayout.LayoutParams) this.ribbonText.getLayoutParams();
        ribbonParams.height = (this.screenHeight * 90) / 1280;
        // The ribbon keeps a 536:90 ratio off its height. A height of 135 gives 135 * 536 / 90 =
        // 804 pixels wide.
        ribbonParams.width = (((this.screenHeight * 90) / 1280) * 536) / 90;
        this.ribbonText.setPadding(0, (this.screenHeight * 10) / 1280, 0, 0);
        this.ribbonText.setTypeface(this.regularTypeface);
        this.ribbonText.setTextSize(0, scaleFontSize(30));
        this.tournamentText = (TextView) findViewById(R.id.main_tournamentmsg);
        ((RelativeLayout.LayoutParams) this.tournamentText.getLayoutParams()).height = (this.screenHeight * 100) / 1280;
        ((RelativeLayout.LayoutParams) findViewById(R.id.first_line).getLayoutParams()).bottomMargin = (this.screenHeight * 50) / 1280;
        this.titleText = (TextView) findViewById(R.id.title);
        this.chatLayoutParams = (FrameLayout.LayoutParams) this.titleText.getLayoutParams();
        int chat_header_holder = (this.screenHeight * 90) / 1280;
        // The title uses the same 536:90 shape as the ribbon, derived from a 90-reference height.
        this.chatLayoutParams.width = ((chat_header_holder * 536) / 90);
        this.chatLayoutParams.height = chat_header_holder;
        this.titleText.setPadding(0, (this.screenHeight * 10) / 1280, 0, 0);
        this.counterText2 = (TextView) findViewById(R.id.counter);
        this.chatLayoutParams = (FrameLayout.LayoutParams) this.counterText2.getLayoutParams();
        // The counter is 100 reference pixels square, which is 150 on a 1920-pixel-high screen.
        int counterSize = (this.screenHeight * 100) / 1280;
        this.chatLayoutParams.width = counterSize;
        this.chatLayoutParams.height = counterSize;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.settings_background).getLayoutParams();
        this.chatLayoutParams.topMargin = (this.screenHeight * 20) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 20) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.backImage).getLayoutParams();
        this.chatLayoutParams.height = (this.screenHeight * 950) / 1280;
        this.chatLayoutParams.width = (this.screenWidth * 400) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) this.closeButton.getLayoutParams();
        this.chatLayoutParams.height = (this.screenWidth * 68) / 720;
        this.chatLayoutParams.width = (this.screenHeight * 67) / 1280;

        // Every settings row below follows the same pattern: 90 reference pixels tall, 400 wide,
        // 14 of right padding and 50 before its label. On a 1080 x 1920 screen that is 135 x 600,
        // with paddings of 21 and 75.
        FrameLayout optSoundControl = (FrameLayout) findViewById(R.id.optSoundControl);
        LinearLayout.LayoutParams soundParams = (LinearLayout.LayoutParams) optSoundControl.getLayoutParams();
        soundParams.height = (this.screenHeight * 90) / 1280;
        soundParams.width = (this.screenWidth * 400) / 720;
        optSoundControl.setPadding(0, 0, (this.screenWidth * 14) / 720, 0);
        ((TextView) findViewById(R.id.txtSound)).setPadding((this.screenWidth * 50) / 720, 0, 0, 0);
        FrameLayout frmOptSoundContainer = (FrameLayout) findViewById(R.id.frmOptSoundContainer);
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmOptSoundContainer.getLayoutParams();
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        // The toggle rows pad their container 6 reference pixels on each side, which is 9 on a
        // 1080 x 1920 screen. Unlike the player frames, the images inside take their width from
        // screen width and their height from screen height. Their proportions therefore stretch
        // with the screen's aspect ratio.
        int dotsIndicatorTMargin = (this.screenWidth * 6) / 720;
        int dotsIndicatorTPadding = (this.screenHeight * 6) / 1280;
        frmOptSoundContainer.setPadding(dotsIndicatorTMargin, dotsIndicatorTPadding, dotsIndicatorTMargin, dotsIndicatorTPadding);
        // At 1080 x 1920 this image is 94 wide and 57 tall, and the one below is 57 square.
        ViewGroup.LayoutParams layoutParams25 = this.dotsIndicatorT.getLayoutParams();
        layoutParams25.height = (this.screenHeight * 38) / 1280;
        layoutParams25.width = (this.screenWidth * 63) / 720;
        ViewGroup.LayoutParams layoutParams26 = this.optionToggleViewC.getLayoutParams();
        layoutParams26.height = (this.screenHeight * 38) / 1280;
        layoutParams26.width = (this.screenWidth * 38) / 720;

        FrameLayout optPushNotification = (FrameLayout) findViewById(R.id.optPushNotification);
        LinearLayout.LayoutParams layoutParams27 = (LinearLayout.LayoutParams) optPushNotification.getLayoutParams();
        layoutParams27.height = (this.screenHeight * 90) / 1280;
        layoutParams27.width = (this.screenWidth * 400) / 720;
        optPushNotification.setPadding(0, 0, (this.screenWidth * 14) / 720, 0);
        ((TextView) findViewById(R.id.txtPush)).setPadding((this.screenWidth * 50) / 720, 0, 0, 0);
        FrameLayout frmOptNotificationContainer = (FrameLayout) findViewById(R.id.frmOptNotificationContainer);
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmOptNotificationContainer.getLayoutParams();
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        int dotsIndicatorVMargin = (this.screenWidth * 6) / 720;
        int dotsIndicatorTPadding2 = (this.screenHeight * 6) / 1280;
        frmOptNotificationContainer.setPadding(dotsIndicatorVMargin, dotsIndicatorTPadding2, dotsIndicatorVMargin, dotsIndicatorTPadding2);
        ViewGroup.LayoutParams layoutParams28 = this.dotsIndicatorV.getLayoutParams();
        layoutParams28.height = (this.screenHeight * 38) / 1280;
        layoutParams28.width = (this.screenWidth * 63) / 720;
        ViewGroup.LayoutParams layoutParams29 = this.optionToggleViewB.getLayoutParams();
        layoutParams29.height = (this.screenHeight * 38) / 1280;
        layoutParams29.width = (this.screenWidth * 38) / 720;

        FrameLayout optHistory1 = (FrameLayout) findViewById(R.id.optHistory1);
        LinearLayout.LayoutParams layoutParams30 = (LinearLayout.LayoutParams) optHistory1.getLayoutParams();
        layoutParams30.height = (this.screenHeight * 90) / 1280;
        layoutParams30.width = (this.screenWidth * 400) / 720;
        optHistory1.setPadding(0, 0, (this.screenWidth * 14) / 720, 0);
        ((TextView) findViewById(R.id.txtHistory1)).setPadding((this.screenWidth * 50) / 720, 0, 0, 0);
        // Rows with an icon size it 88 x 79 reference pixels, which is 132 x 118 on a 1080 x 1920
        // screen.
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.imgHistory1).getLayoutParams();
        this.chatLayoutParams.width = (this.screenWidth * 88) / 720;
        this.chatLayoutParams.height = (this.screenHeight * 79) / 1280;

        FrameLayout optMagnetControl = (FrameLayout) findViewById(R.id.optMagnetControl);
        LinearLayout.LayoutParams layoutParams32 = (LinearLayout.LayoutParams) optMagnetControl.getLayoutParams();
        layoutParams32.height = (this.screenHeight * 90) / 1280;
        layoutParams32.width = (this.screenWidth * 400) / 720;
        optMagnetControl.setPadding(0, 0, (this.screenWidth * 14) / 720, 0);
        ((TextView) findViewById(R.id.txtMagnet)).setPadding((this.screenWidth * 50) / 720, 0, 0, 0);
        FrameLayout frmOptMagnetContainer = (FrameLayout) findViewById(R.id.frmOptMagnetContainer);
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmOptMagnetContainer.getLayoutParams();
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        int dotsIndicatorXMargin = (this.screenWidth * 6) / 720;
        int optionToggleViewCPadding = (this.screenHeight * 6) / 1280;
        frmOptMagnetContainer.setPadding(dotsIndicatorXMargin, optionToggleViewCPadding, dotsIndicatorXMargin, optionToggleViewCPadding);
        ViewGroup.LayoutParams layoutParams33 = this.dotsIndicatorX.getLayoutParams();
        layoutParams33.height = (this.screenHeight * 38) / 1280;
        layoutParams33.width = (this.screenWidth * 63) / 720;
        ViewGroup.LayoutParams layoutParams34 = this.magnetControlButton.getLayoutParams();
        layoutParams34.height = (this.screenHeight * 38) / 1280;
        layoutParams34.width = (this.screenWidth * 38) / 720;

        FrameLayout optFeedback = (FrameLayout) findViewById(R.id.optFeedback);
        LinearLayout.LayoutParams layoutParams35 = (LinearLayout.LayoutParams) optFeedback.getLayoutParams();
        layoutParams35.height = (this.screenHeight * 90) / 1280;
        layoutParams35.width = (this.screenWidth * 400) / 720;
        optFeedback.setPadding(0, 0, (this.screenWidth * 14) / 720, 0);
        ((TextView) findViewById(R.id.txtFeedback)).setPadding((this.screenWidth * 50) / 720, 0, 0, 0);
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.imgFeedback).getLayoutParams();
        this.chatLayoutParams.width = (this.screenWidth * 88) / 720;
        this.chatLayoutParams.height = (this.screenHeight * 79) / 1280;

        FrameLayout optNoti = (FrameLayout) findViewById(R.id.optNoti);
        LinearLayout.LayoutParams layoutParams37 = (LinearLayout.LayoutParams) optNoti.getLayoutParams();
        layoutParams37.height = (this.screenHeight * 90) / 1280;
        layoutParams37.width = (this.screenWidth * 400) / 720;
        // This row pads 20 reference pixels on the right instead of 14, and its image below is 77
        // wide instead of 88.
        optNoti.setPadding(0, 0, (this.screenWidth * 20) / 720, 0);
        ((TextView) findViewById(R.id.txtNoti)).setPadding((this.screenWidth * 50) / 720, 0, 0, 0);
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.imgNoti).getLayoutParams();
        this.chatLayoutParams.width = (this.screenWidth * 77) / 720;
        this.chatLayoutParams.height = (this.screenHeight * 79) / 1280;

        FrameLayout optHowTo = (FrameLayout) findViewById(R.id.optHowTo);
        LinearLayout.LayoutParams layoutParams39 = (LinearLayout.LayoutParams) optHowTo.getLayoutParams();
        layoutParams39.height = (this.screenHeight * 90) / 1280;
        layoutParams39.width = (this.screenWidth * 400) / 720;
        optHowTo.setPadding(0, 0, (this.screenWidth * 14) / 720, 0);
        ((TextView) findViewById(R.id.txthowto)).setPadding((this.screenWidth * 50) / 720, 0, 0, 0);
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.imgHowTo).getLayoutParams();
        this.chatLayoutParams.width = (this.screenWidth * 88) / 720;
        this.chatLayoutParams.height = (this.screenHeight * 79) / 1280;

        FrameLayout optRateApp = (FrameLayout) findViewById(R.id.optRateApp);
        LinearLayout.LayoutParams layoutParams41 = (LinearLayout.LayoutParams) optRateApp.getLayoutParams();
        layoutParams41.height = (this.screenHeight * 90) / 1280;
        layoutParams41.width = (this.screenWidth * 400) / 720;
        optRateApp.setPadding(0, 0, (this.screenWidth * 14) / 720, 0);
        ((TextView) findViewById(R.id.txtRateApp)).setPadding((this.screenWidth * 50) / 720, 0, 0, 0);
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.imgRateApp).getLayoutParams();
        this.chatLayoutParams.width = (this.screenWidth * 88) / 720;
        this.chatLayoutParams.height = (this.screenHeight * 79) / 1280;

        FrameLayout optPrivacyPolicy = (FrameLayout) findViewById(R.id.optPrivacyPolicy);
        LinearLayout.LayoutParams layoutParams43 = (LinearLayout.LayoutParams) optPrivacyPolicy.getLayoutParams();
        layoutParams43.height = (this.screenHeight * 90) / 1280;
        layoutParams43.width = (this.screenWidth * 400) / 720;
        optPrivacyPolicy.setPadding(0, 0, (this.screenWidth * 14) / 720, 0);
        ((TextView) findViewById(R.id.txtPrivacy)).setPadding((this.screenWidth * 50) / 720, 0, 0, 0);
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.imgPrivacy).getLayoutParams();
        this.chatLayoutParams.width = (this.screenWidth * 88) / 720;
        this.chatLayoutParams.height = (this.screenHeight * 79) / 1280;

        FrameLayout optTnC = (FrameLayout) findViewById(R.id.optTnC);
        LinearLayout.LayoutParams layoutParams45 = (LinearLayout.LayoutParams) optTnC.getLayoutParams();
        layoutParams45.height = (this.screenHeight * 90) / 1280;
        layoutParams45.width = (this.screenWidth * 400) / 720;
        optTnC.setPadding(0, 0, (this.screenWidth * 14) / 720, 0);
        ((TextView) findViewById(R.id.txtTermsCondition)).setPadding((this.screenWidth * 50) / 720, 0, 0, 0);
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.imgTermsCondition).getLayoutParams();
        this.chatLayoutParams.width = (this.screenWidth * 88) / 720;
        this.chatLayoutParams.height = (this.screenHeight * 79) / 1280;
        // The nine divider images share one left margin of 10 reference pixels, which is 15 on a
        // 1080-wide screen.
        int imgBreakLinesMargin = (this.screenWidth * 10) / 720;
        ((LinearLayout.LayoutParams) findViewById(R.id.imgBreakLines1).getLayoutParams()).leftMargin = imgBreakLinesMargin;
        ((LinearLayout.LayoutParams) findViewById(R.id.imgBreakLines2).getLayoutParams()).leftMargin = imgBreakLinesMargin;
        ((LinearLayout.LayoutParams) findViewById(R.id.imgBreakLines3).getLayoutParams()).leftMargin = imgBreakLinesMargin;
        ((LinearLayout.LayoutParams) findViewById(R.id.imgBreakLines4).getLayoutParams()).leftMargin = imgBreakLinesMargin;
        ((LinearLayout.LayoutParams) findViewById(R.id.imgBreakLines5).getLayoutParams()).leftMargin = imgBreakLinesMargin;
        ((LinearLayout.LayoutParams) findViewById(R.id.imgBreakLines6).getLayoutParams()).leftMargin = imgBreakLinesMargin;
        ((LinearLayout.LayoutParams) findViewById(R.id.imgBreakLines7).getLayoutParams()).leftMargin = imgBreakLinesMargin;
        ((LinearLayout.LayoutParams) findViewById(R.id.imgBreakLines8).getLayoutParams()).leftMargin = imgBreakLinesMargin;
        ((LinearLayout.LayoutParams) findViewById(R.id.imgBreakLines9).getLayoutParams()).leftMargin = imgBreakLinesMargin;

        // Each player slot follows one pattern. The frame and its back container are 120 reference
        // pixels square, and the photo is 86 tall at an 80:86 ratio. The flag is 36 square, and
        // the name sits 40 above the bottom. These sizes come from screen height, so at 1920
        // pixels high the frame is 180, the photo is 129 x 120, the flag is 54 and the name margin
        // is 60. Only the horizontal margins use screen width.
        FrameLayout frmA1 = (FrameLayout) findViewById(R.id.frm_A1);
        RelativeLayout.LayoutParams frmA1Params = (RelativeLayout.LayoutParams) frmA1.getLayoutParams();
        frmA1Params.height = frmA1Params.width = (this.screenHeight * 120) / 1280;
        frmA1Params.rightMargin = (this.screenWidth * 30) / 720;
        // The lookup is scoped to frmA1 because every player slot frame has a child with the same
        // id, userBackImageContainer. An activity-wide findViewById would return the first match
        // in the whole tree, not this slot's child. Each slot block below scopes its lookups to
        // its own frame for the same reason.
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmA1.findViewById(R.id.userBackImageContainer).getLayoutParams();
        int backSizeA1 = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.width = backSizeA1;
        this.chatLayoutParams.height = backSizeA1;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmA1.findViewById(R.id.a1).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmA1.findViewById(R.id.A1).getLayoutParams();
        int photoHeightA1 = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = photoHeightA1;
        this.chatLayoutParams.width = (photoHeightA1 * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmA1.findViewById(R.id.A1flag).getLayoutParams();
        int flagSizeA1 = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = flagSizeA1;
        this.chatLayoutParams.height = flagSizeA1;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 6) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmA1.findViewById(R.id.a1name).getLayoutParams();
        int nameHeightA1 = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;

        FrameLayout frmA2 = (FrameLayout) findViewById(R.id.frm_A2);
        RelativeLayout.LayoutParams frmA2Params = (RelativeLayout.LayoutParams) frmA2.getLayoutParams();
        frmA2Params.height = frmA2Params.width = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmA2.findViewById(R.id.userBackImageContainer).getLayoutParams();
        int backSizeA2 = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.width = backSizeA2;
        this.chatLayoutParams.height = backSizeA2;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmA2.findViewById(R.id.a2).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmA2.findViewById(R.id.A2).getLayoutParams();
        int photoHeightA2 = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = photoHeightA2;
        this.chatLayoutParams.width = (photoHeightA2 * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmA2.findViewById(R.id.A2flag).getLayoutParams();
        int flagSizeA2 = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = flagSizeA2;
        this.chatLayoutParams.height = flagSizeA2;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 6) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmA2.findViewById(R.id.a2name).getLayoutParams();
        int nameHeightA2 = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;

        // B-side slots mirror the A side. The back container takes a rightMargin instead of a
        // leftMargin, and the two photo layers are offset from the left instead of the right.
        FrameLayout frmB2 = (FrameLayout) findViewById(R.id.frm_B2);
        RelativeLayout.LayoutParams frmB2Params = (RelativeLayout.LayoutParams) frmB2.getLayoutParams();
        frmB2Params.height = frmB2Params.width = (this.screenHeight * 120) / 1280;
        frmB2Params.leftMargin = (this.screenWidth * 30) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmB2.findViewById(R.id.userBackImageContainer).getLayoutParams();
        int backSizeB2 = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.width = backSizeB2;
        this.chatLayoutParams.height = backSizeB2;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmB2.findViewById(R.id.b2).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmB2.findViewById(R.id.B2).getLayoutParams();
        int photoHeightB2 = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = photoHeightB2;
        this.chatLayoutParams.width = (photoHeightB2 * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmB2.findViewById(R.id.B2flag).getLayoutParams();
        int flagSizeB2 = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = flagSizeB2;
        this.chatLayoutParams.height = flagSizeB2;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 6) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmB2.findViewById(R.id.b2name).getLayoutParams();
        int nameHeightB2 = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;

        FrameLayout frmB1 = (FrameLayout) findViewById(R.id.frm_B1);
        RelativeLayout.LayoutParams frmB1Params = (RelativeLayout.LayoutParams) frmB1.getLayoutParams();
        frmB1Params.height = frmB1Params.width = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmB1.findViewById(R.id.userBackImageContainer).getLayoutParams();
        int backSizeB1 = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.width = backSizeB1;
        this.chatLayoutParams.height = backSizeB1;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmB1.findViewById(R.id.b1).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmB1.findViewById(R.id.B1).getLayoutParams();
        int photoHeightB1 = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = photoHeightB1;
        this.chatLayoutParams.width = (photoHeightB1 * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmB1.findViewById(R.id.B1flag).getLayoutParams();
        int flagSizeB1 = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = flagSizeB1;
        this.chatLayoutParams.height = flagSizeB1;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 6) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmB1.findViewById(R.id.b1name).getLayoutParams();
        int nameHeightB1 = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;
        ((RelativeLayout.LayoutParams) findViewById(R.id.second_line).getLayoutParams()).bottomMargin = (this.screenHeight * 30) / 1280;

        // frm_A and frm_C sit 80 reference pixels in from the left, while frm_B and frm_D sit 90
        // in from the right. At 720 wide those margins are 80 and 90 pixels.
        FrameLayout frmA = (FrameLayout) findViewById(R.id.frm_A);
        RelativeLayout.LayoutParams frmAParams = (RelativeLayout.LayoutParams) frmA.getLayoutParams();
        frmAParams.height = frmAParams.width = (this.screenHeight * 120) / 1280;
        frmAParams.leftMargin = (this.screenWidth * 80) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmA.findViewById(R.id.userBackImageContainer).getLayoutParams();
        int backSizeA = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.width = backSizeA;
        this.chatLayoutParams.height = backSizeA;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmA.findViewById(R.id.a).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmA.findViewById(R.id.A).getLayoutParams();
        int photoHeightA = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = photoHeightA;
        this.chatLayoutParams.width = (photoHeightA * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmA.findViewById(R.id.Aflag).getLayoutParams();
        int flagSizeA = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = flagSizeA;
        this.chatLayoutParams.height = flagSizeA;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 6) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmA.findViewById(R.id.aname).getLayoutParams();
        int nameHeightA = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;

        FrameLayout frmB = (FrameLayout) findViewById(R.id.frm_B);
        RelativeLayout.LayoutParams frmBParams = (RelativeLayout.LayoutParams) frmB.getLayoutParams();
        frmBParams.height = frmBParams.width = (this.screenHeight * 120) / 1280;
        frmBParams.rightMargin = (this.screenWidth * 90) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmB.findViewById(R.id.userBackImageContainer).getLayoutParams();
        int backSizeB = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.width = backSizeB;
        this.chatLayoutParams.height = backSizeB;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmB.findViewById(R.id.b).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmB.findViewById(R.id.B).getLayoutParams();
        int photoHeightB = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = photoHeightB;
        this.chatLayoutParams.width = (photoHeightB * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmB.findViewById(R.id.Bflag).getLayoutParams();
        int flagSizeB = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = flagSizeB;
        this.chatLayoutParams.height = flagSizeB;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 6) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmB.findViewById(R.id.bname).getLayoutParams();
        int nameHeightB = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;
        ((RelativeLayout.LayoutParams) findViewById(R.id.third_line).getLayoutParams()).bottomMargin = (this.screenHeight * 30) / 1280;

        FrameLayout frmAB = (FrameLayout) findViewById(R.id.frm_AB);
        RelativeLayout.LayoutParams frmABParams = (RelativeLayout.LayoutParams) frmAB.getLayoutParams();
        frmABParams.height = frmABParams.width = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmAB.findViewById(R.id.userBackImageContainer).getLayoutParams();
        int backSizeAB = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.width = backSizeAB;
        this.chatLayoutParams.height = backSizeAB;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmAB.findViewById(R.id.ab).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmAB.findViewById(R.id.AB).getLayoutParams();
        int photoHeightAB = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = photoHeightAB;
        this.chatLayoutParams.width = (photoHeightAB * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmAB.findViewById(R.id.ABflag).getLayoutParams();
        int flagSizeAB = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = flagSizeAB;
        this.chatLayoutParams.height = flagSizeAB;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 6) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmAB.findViewById(R.id.abname).getLayoutParams();
        int nameHeightAB = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;
        ((RelativeLayout.LayoutParams) findViewById(R.id.fourthline).getLayoutParams()).bottomMargin = (this.screenHeight * 30) / 1280;

        FrameLayout frmCD = (FrameLayout) findViewById(R.id.frm_CD);
        RelativeLayout.LayoutParams frmCDParams = (RelativeLayout.LayoutParams) frmCD.getLayoutParams();
        frmCDParams.height = frmCDParams.width = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmCD.findViewById(R.id.userBackImageContainer).getLayoutParams();
        int backSizeCD = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.width = backSizeCD;
        this.chatLayoutParams.height = backSizeCD;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmCD.findViewById(R.id.cd).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmCD.findViewById(R.id.CD).getLayoutParams();
        int photoHeightCD = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = photoHeightCD;
        this.chatLayoutParams.width = (photoHeightCD * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmCD.findViewById(R.id.CDflag).getLayoutParams();
        int flagSizeCD = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = flagSizeCD;
        this.chatLayoutParams.height = flagSizeCD;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 6) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmCD.findViewById(R.id.cdname).getLayoutParams();
        int nameHeightCD = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;
        ((RelativeLayout.LayoutParams) findViewById(R.id.fifthline).getLayoutParams()).bottomMargin = (this.screenHeight * 50) / 1280;

        FrameLayout frmC = (FrameLayout) findViewById(R.id.frm_C);
        RelativeLayout.LayoutParams frmCParams = (RelativeLayout.LayoutParams) frmC.getLayoutParams();
        frmCParams.height = frmCParams.width = (this.screenHeight * 120) / 1280;
        frmCParams.leftMargin = (this.screenWidth * 80) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmC.findViewById(R.id.userBackImageContainer).getLayoutParams();
        int backSizeC = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.width = backSizeC;
        this.chatLayoutParams.height = backSizeC;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmC.findViewById(R.id.c).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmC.findViewById(R.id.C).getLayoutParams();
        int photoHeightC = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = photoHeightC;
        this.chatLayoutParams.width = (photoHeightC * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmC.findViewById(R.id.Cflag).getLayoutParams();
        int flagSizeC = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = flagSizeC;
        this.chatLayoutParams.height = flagSizeC;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 6) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmC.findViewById(R.id.cname).getLayoutParams();
        int nameHeightC = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;

        FrameLayout frmD = (FrameLayout) findViewById(R.id.frm_D);
        RelativeLayout.LayoutParams frmDParams = (RelativeLayout.LayoutParams) frmD.getLayoutParams();
        frmDParams.height = frmDParams.width = (this.screenHeight * 120) / 1280;
        frmDParams.rightMargin = (this.screenWidth * 90) / 720;
        frmDParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmD.findViewById(R.id.userBackImageContainer).getLayoutParams();
        int backSizeD = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.width = backSizeD;
        this.chatLayoutParams.height = backSizeD;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmD.findViewById(R.id.d).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmD.findViewById(R.id.D).getLayoutParams();
        int photoHeightD = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = photoHeightD;
        this.chatLayoutParams.width = (photoHeightD * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmD.findViewById(R.id.Dflag).getLayoutParams();
        int flagSizeD = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = flagSizeD;
        this.chatLayoutParams.height = flagSizeD;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 6) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmD.findViewById(R.id.dname).getLayoutParams();
        int nameHeightD = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;

        FrameLayout frmC1 = (FrameLayout) findViewById(R.id.frm_C1);
        RelativeLayout.LayoutParams frmC1Params = (RelativeLayout.LayoutParams) frmC1.getLayoutParams();
        frmC1Params.height = frmC1Params.width = (this.screenHeight * 120) / 1280;
        frmC1Params.rightMargin = (this.screenWidth * 30) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmC1.findViewById(R.id.userBackImageContainer).getLayoutParams();
        int backSizeC1 = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.width = backSizeC1;
        this.chatLayoutParams.height = backSizeC1;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmC1.findViewById(R.id.c1).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmC1.findViewById(R.id.C1).getLayoutParams();
        int photoHeightC1 = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = photoHeightC1;
        this.chatLayoutParams.width = (photoHeightC1 * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmC1.findViewById(R.id.C1flag).getLayoutParams();
        int flagSizeC1 = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = flagSizeC1;
        this.chatLayoutParams.height = flagSizeC1;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 6) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmC1.findViewById(R.id.c1name).getLayoutParams();
        int nameHeightC1 = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;

        FrameLayout frmC2 = (FrameLayout) findViewById(R.id.frm_C2);
        RelativeLayout.LayoutParams frmC2Params = (RelativeLayout.LayoutParams) frmC2.getLayoutParams();
        frmC2Params.height = frmC2Params.width = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmC2.findViewById(R.id.userBackImageContainer).getLayoutParams();
        int backSizeC2 = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.width = backSizeC2;
        this.chatLayoutParams.height = backSizeC2;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmC2.findViewById(R.id.c2).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmC2.findViewById(R.id.C2).getLayoutParams();
        int photoHeightC2 = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = photoHeightC2;
        this.chatLayoutParams.width = (photoHeightC2 * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmC2.findViewById(R.id.C2flag).getLayoutParams();
        int flagSizeC2 = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = flagSizeC2;
        this.chatLayoutParams.height = flagSizeC2;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 6) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmC2.findViewById(R.id.c2name).getLayoutParams();
        int nameHeightC2 = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;

        FrameLayout frmD2 = (FrameLayout) findViewById(R.id.frm_D2);
        RelativeLayout.LayoutParams frmD2Params = (RelativeLayout.LayoutParams) frmD2.getLayoutParams();
        frmD2Params.height = frmD2Params.width = (this.screenHeight * 120) / 1280;
        frmD2Params.leftMargin = (this.screenWidth * 30) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmD2.findViewById(R.id.userBackImageContainer).getLayoutParams();
        int backSizeD2 = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.width = backSizeD2;
        this.chatLayoutParams.height = backSizeD2;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmD2.findViewById(R.id.d2).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmD2.findViewById(R.id.D2).getLayoutParams();
        int photoHeightD2 = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = photoHeightD2;
        this.chatLayoutParams.width = (photoHeightD2 * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmD2.findViewById(R.id.D2flag).getLayoutParams();
        int flagSizeD2 = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = flagSizeD2;
        this.chatLayoutParams.height = flagSizeD2;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 6) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmD2.findViewById(R.id.d2name).getLayoutParams();
        int nameHeightD2 = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;

        FrameLayout frmD1 = (FrameLayout) findViewById(R.id.frm_D1);
        RelativeLayout.LayoutParams frmD1Params = (RelativeLayout.LayoutParams) frmD1.getLayoutParams();
        frmD1Params.height = frmD1Params.width = (this.screenHeight * 120) / 1280;
        frmD1Params.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmD1.findViewById(R.id.userBackImageContainer).getLayoutParams();
        int backSizeD1 = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.width = backSizeD1;
        this.chatLayoutParams.height = backSizeD1;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmD1.findViewById(R.id.d1).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmD1.findViewById(R.id.D1).getLayoutParams();
        int photoHeightD1 = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = photoHeightD1;
        this.chatLayoutParams.width = (photoHeightD1 * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmD1.findViewById(R.id.D1flag).getLayoutParams();
        int flagSizeD1 = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = flagSizeD1;
        this.chatLayoutParams.height = flagSizeD1;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 6) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) frmD1.findViewById(R.id.d1name).getLayoutParams();
        int nameHeightD1 = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;

        // firstFrame is 573 reference pixels tall with a 680:573 width, and each step truncates.
        // At 1920 pixels high it is 859 tall and 859 * 680 / 573 = 1019 wide.
        this.chatLayoutParams = (FrameLayout.LayoutParams) ((FrameLayout) findViewById(R.id.firstFrame)).getLayoutParams();
        int wheel_holder44 = (this.screenHeight * 573) / 1280;
        this.chatLayoutParams.height = wheel_holder44;
        this.chatLayoutParams.width = (wheel_holder44 * 680) / 573;
        this.chatLayoutParams.topMargin = (this.screenHeight * 20) / 1280;
        // ContainerUsers is 500 tall at 560:500, which gives 750 x 840 on a 1920-pixel-high
        // screen.
        this.chatLayoutParams = (FrameLayout.LayoutParams) ((LinearLayout) findViewById(R.id.ContainerUsers)).getLayoutParams();
        int wheel_holder45 = (this.screenHeight * 500) / 1280;
        this.chatLayoutParams.height = wheel_holder45;
        this.chatLayoutParams.width = (wheel_holder45 * 560) / 500;
        LinearLayout.LayoutParams drawMsgParams = (LinearLayout.LayoutParams) findViewById(R.id.draw_msg).getLayoutParams();
        drawMsgParams.height = (this.screenHeight * 40) / 1280;
        drawMsgParams.topMargin = (this.screenHeight * 50) / 1280;
        drawMsgParams.bottomMargin = (this.screenHeight * 20) / 1280;
        // The user picture container is 176 tall with a width of 181/176 of that. At 1920 pixels
        // high that is 264 tall and 271 wide.
        int i15 = (this.screenHeight * 176) / 1280;
        int i16 = (i15 * 181) / 176;
        this.chatLayoutParams = (FrameLayout.LayoutParams) ((FrameLayout) findViewById(R.id.frmUserPicContainer)).getLayoutParams();
        this.chatLayoutParams.height = i15;
        this.chatLayoutParams.width = i16;
        this.chatLayoutParams.topMargin = (this.screenHeight * 30) / 1280;
        // The user photo is 130 reference pixels square, which is 195 on a 1920-pixel-high screen.
        int i17 = (this.screenHeight * 130) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) ((ImageView) findViewById(R.id.main_user_photo)).getLayoutParams();
        this.chatLayoutParams.width = i17;
        this.chatLayoutParams.height = i17;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 12) / 720;
        int i19 = (this.screenHeight * 58) / 1280;
        // The flag keeps a 58:59 ratio. At 1920 pixels high the height is 87 and the width is 87 *
        // 58 / 59 = 85.
        int i20 = (i19 * 58) / 59;
        this.chatLayoutParams = (FrameLayout.LayoutParams) ((ImageView) findViewById(R.id.main_user_flag)).getLayoutParams();
        this.chatLayoutParams.height = i19;
        this.chatLayoutParams.width = i20;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 6) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) ((MagicTextView) findViewById(R.id.main_pname)).getLayoutParams();
        int i21 = (this.screenHeight * 50) / 1280;
        // The name box is three times as wide as it is tall, so 75 x 225 on a 1920-pixel-high
        // screen.
        int i22 = (i21 * 150) / 50;
        this.chatLayoutParams.width = i22;
        this.chatLayoutParams.height = i21;
        this.chatLayoutParams.topMargin = (this.screenHeight * 10) / 1280;
        int i23 = (this.screenHeight * 66) / 1280;
        // The coin box keeps 188:66, so at 1920 pixels high it is 99 tall and 282 wide.
        int i24 = (i23 * 188) / 66;
        LinearLayout.LayoutParams layoutParams117 = (LinearLayout.LayoutParams) findViewById(R.id.h2h2_coin).getLayoutParams();
        layoutParams117.height = i23;
        layoutParams117.width = i24;
        layoutParams117.topMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.txtCenterVS).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;
        // The opponent side repeats the user-side sizes. Its photo and flag use left margins of 14
        // and 6 where the user side uses right margins of 12 and 6.
        this.chatLayoutParams = (FrameLayout.LayoutParams) ((FrameLayout) findViewById(R.id.frmOppUserPicContainer)).getLayoutParams();
        int wheel_holder46 = (this.screenHeight * 176) / 1280;
        this.chatLayoutParams.height = wheel_holder46;
        this.chatLayoutParams.width = (wheel_holder46 * 181) / 176;
        this.chatLayoutParams.topMargin = (this.screenHeight * 20) / 1280;
        int i25 = (this.screenHeight * 130) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) ((ImageView) findViewById(R.id.main_opp_user_photo)).getLayoutParams();
        this.chatLayoutParams.width = i25;
        this.chatLayoutParams.height = i25;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 14) / 720;
        int i26 = (this.screenHeight * 58) / 1280;
        int i27 = (i26 * 58) / 59;
        this.chatLayoutParams = (FrameLayout.LayoutParams) ((ImageView) findViewById(R.id.main_opp_flag)).getLayoutParams();
        this.chatLayoutParams.height = i26;
        this.chatLayoutParams.width = i27;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 6) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) ((MagicTextView) findViewById(R.id.main_oname)).getLayoutParams();
        int i28 = (this.screenHeight * 50) / 1280;
        int i29 = (i28 * 150) / 50;
        this.chatLayoutParams.width = i29;
        this.chatLayoutParams.height = i28;
        this.chatLayoutParams.topMargin = (this.screenHeight * 10) / 1280;
        int i30 = (this.screenHeight * 66) / 1280;
        int i31 = (i30 * 188) / 66;
        LinearLayout.LayoutParams layoutParams121 = (LinearLayout.LayoutParams) findViewById(R.id.h2h2_ocoin).getLayoutParams();
        layoutParams121.height = i30;
        layoutParams121.width = i31;
        layoutParams121.topMargin = (this.screenHeight * 20) / 1280;
        TextView maintimer = (TextView) findViewById(R.id.maintimer);
        ((LinearLayout.LayoutParams) maintimer.getLayoutParams()).topMargin = (this.screenHeight * 10) / 1280;
        maintimer.setPadding(0, 0, 0, (this.screenHeight * 10) / 1280);
        // This reassignment switches ribbonText from ribben to txtImgRibbon. Moving it below the
        // font calls at the end of the method would change which ribbon they style.
        this.ribbonText = (TextView) findViewById(R.id.txtImgRibbon);
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.txtImgRibbon).getLayoutParams();
        int wheel_holder47 = (this.screenHeight * 90) / 1280;
        this.chatLayoutParams.height = wheel_holder47;
        this.chatLayoutParams.width = (wheel_holder47 * 536) / 90;
        // The negative top margin lifts the ribbon 20 reference pixels, 30 on a 1920-pixel-high
        // screen, above where its parent would place it.
        this.chatLayoutParams.topMargin = -((this.screenHeight * 20) / 1280);
        this.ribbonText.setPadding(0, (this.screenHeight * 10) / 1280, 0, 0);
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.f2).getLayoutParams();
        // f2 is 660 tall at 700:660, which gives 990 x 1050 on a 1920-pixel-high screen.
        int wheel_holder48 = (this.screenHeight * 660) / 1280;
        this.chatLayoutParams.height = wheel_holder48;
        this.chatLayoutParams.width = (wheel_holder48 * 700) / 660;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.backgroundImageHolderResultScreen).getLayoutParams();
        this.chatLayoutParams.topMargin = (this.screenHeight * 10) / 1280;
        ((LinearLayout.LayoutParams) findViewById(R.id.r_msg).getLayoutParams()).bottomMargin = (this.screenHeight * 10) / 1280;
        LinearLayout.LayoutParams layoutParams71 = (LinearLayout.LayoutParams) findViewById(R.id.r_u_name).getLayoutParams();
        int i32 = (this.screenHeight * 50) / 1280;
        int i33 = (i32 * 160) / 50;
        layoutParams71.height = i32;
        layoutParams71.width = i33;
        LinearLayout.LayoutParams layoutParams126 = (LinearLayout.LayoutParams) findViewById(R.id.userLeftBackground).getLayoutParams();
        // The user background is 140 reference pixels square, which is 210 at 1920 pixels high.
        layoutParams126.width = layoutParams126.height = (this.screenHeight * 140) / 1280;
        layoutParams126.topMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.r_u_image).getLayoutParams();
        int wheel_holder49 = (this.screenHeight * 100) / 1280;
        this.chatLayoutParams.height = wheel_holder49;
        this.chatLayoutParams.width = wheel_holder49;
        // This left margin scales with the image itself, at 10% of its side, not with screen
        // width. A 150-pixel image gives 15. The opponent image below uses 30% instead.
        this.chatLayoutParams.leftMargin = (wheel_holder49 * 10) / 100;
        this.chatLayoutParams.topMargin = (this.screenHeight * 12) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.r_u_flag).getLayoutParams();
        // The result flag is 44 reference pixels square, which is 66 at 1920 pixels high.
        int wheel_holder50 = (this.screenHeight * 44) / 1280;
        this.chatLayoutParams.height = wheel_holder50;
        this.chatLayoutParams.width = wheel_holder50;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 6) / 720;
        LinearLayout.LayoutParams layoutParams131 = (LinearLayout.LayoutParams) findViewById(R.id.frmScoreBackground).getLayoutParams();
        int i34 = (this.screenHeight * 83) / 1280;
        // The score background keeps 80:83. At 1920 pixels high it is 124 tall and 124 * 80 / 83 =
        // 119 wide.
        int i35 = (i34 * 80) / 83;
        layoutParams131.height = i34;
        layoutParams131.width = i35;
        layoutParams131.topMargin = (this.screenHeight * 20) / 1280;
        LinearLayout.LayoutParams middleContainerLayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.frmMiddleDetails).getLayoutParams();
        // The width is 280/83 of the 83-reference score height, computed with two truncations. At
        // 1920 pixels high that is 124, then 124 * 280 / 83 = 418, which is two pixels short of
        // 1920 * 280 / 1280 = 420.
        middleContainerLayoutParams.width = (((((this.screenHeight * 83) / 1280) * 280) / 83));
        middleContainerLayoutParams.leftMargin = middleContainerLayoutParams.rightMargin = (this.screenWidth * 20) / 720;
        LinearLayout.LayoutParams dynamicTextViewParams = (LinearLayout.LayoutParams) findViewById(R.id.txtTitleVS).getLayoutParams();
        int h2_2_title_size = (this.screenHeight * 50) / 1280;
        ((LinearLayout.LayoutParams) findViewById(R.id.DetailsInnerContainer).getLayoutParams()).topMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.DetailsInnerContainer2).getLayoutParams();
        this.chatLayoutParams.topMargin = (this.screenHeight * 10) / 1280;
        ((LinearLayout.LayoutParams) findViewById(R.id.ContainerPoints).getLayoutParams()).topMargin = (this.screenHeight * 4) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.o_p).getLayoutParams();
        this.chatLayoutParams.rightMargin = (this.screenWidth * 10) / 720;
        ((LinearLayout.LayoutParams) findViewById(R.id.imgDividerLineHorizontal).getLayoutParams()).topMargin = (this.screenHeight * 6) / 1280;
        ((LinearLayout.LayoutParams) findViewById(R.id.bonusPointsContainer).getLayoutParams()).topMargin = (this.screenHeight * 4) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.u_b).getLayoutParams();
        this.chatLayoutParams.rightMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.o_b).getLayoutParams();
        this.chatLayoutParams.rightMargin = (this.screenWidth * 10) / 720;
        ((LinearLayout.LayoutParams) findViewById(R.id.imgDividerLineHorizontal2).getLayoutParams()).topMargin = (this.screenHeight * 6) / 1280;
        ((LinearLayout.LayoutParams) findViewById(R.id.LastKingContainer).getLayoutParams()).topMargin = (this.screenHeight * 4) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.u_lk).getLayoutParams();
        this.chatLayoutParams.rightMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.u_lk).getLayoutParams();
        this.chatLayoutParams.rightMargin = (this.screenWidth * 10) / 720;
        ((LinearLayout.LayoutParams) findViewById(R.id.imgDividerLineHorizontal3).getLayoutParams()).topMargin = (this.screenHeight * 6) / 1280;
        ((LinearLayout.LayoutParams) findViewById(R.id.RightContainer).getLayoutParams()).height = (this.screenHeight * 340) / 1280;
        LinearLayout.LayoutParams layoutParams132 = (LinearLayout.LayoutParams) findViewById(R.id.r_o_name).getLayoutParams();
        int i36 = (this.screenHeight * 50) / 1280;
        int i37 = (i36 * 160) / 50;
        layoutParams132.height = i36;
        layoutParams132.width = i37;
        LinearLayout.LayoutParams layoutParams133 = (LinearLayout.LayoutParams) findViewById(R.id.userRightBackground).getLayoutParams();
        layoutParams133.height = layoutParams133.width = (this.screenHeight * 140) / 1280;
        layoutParams133.topMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.r_o_image).getLayoutParams();
        int wheel_holder51 = (this.screenHeight * 100) / 1280;
        this.chatLayoutParams.height = wheel_holder51;
        this.chatLayoutParams.width = wheel_holder51;
        // This is 30% of the image's side, so 45 for a 150-pixel image.
        this.chatLayoutParams.leftMargin = (wheel_holder51 * 30) / 100;
        this.chatLayoutParams.topMargin = (this.screenHeight * 12) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.r_o_flag).getLayoutParams();
        int wheel_holder52 = (this.screenHeight * 44) / 1280;
        this.chatLayoutParams.height = wheel_holder52;
        this.chatLayoutParams.width = wheel_holder52;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 10) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 6) / 720;
        LinearLayout.LayoutParams layoutParams138 = (LinearLayout.LayoutParams) findViewById(R.id.frmScoreBackground2).getLayoutParams();
        int i41 = (this.screenHeight * 83) / 1280;
        int i42 = (i41 * 80) / 83;
        layoutParams138.height = i41;
        layoutParams138.width = i42;
        layoutParams138.topMargin = (this.screenHeight * 20) / 1280;

        // ribbonText here is txtImgRibbon because of the reassignment above. The ribben view got
        // its 30 size earlier in the method.
        this.ribbonText.setTypeface(this.regularTypeface);
        this.ribbonText.setTextSize(0, scaleFontSize(30));
        // maintenanceNoteText is static, so it is shared by every instance of the activity. It
        // must already hold a view when this runs, or the call throws NullPointerException.
        maintenanceNoteText.setTypeface(this.regularTypeface);
        maintenanceNoteText.setTextSize(0, scaleFontSize(22));
        this.tournamentText.setTypeface(this.regularTypeface);
        this.tournamentText.setTextSize(0, scaleFontSize(25));
        this.counterText2.setTypeface(this.regularTypeface);
        this.counterText2.setTextSize(0, scaleFontSize(40));
        this.titleText.setTypeface(this.regularTypeface);
        this.titleText.setTextSize(0, scaleFontSize(28));
        ((TextView) findViewById(R.id.txtTitleVS)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.txtTitleVS)).setTextSize(0, scaleFontSize(26));
        ((TextView) findViewById(R.id.r_msg)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.r_msg)).setTextSize(0, scaleFontSize(28));
        ((TextView) findViewById(R.id.r_u_score)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.r_u_score)).setTextSize(0, scaleFontSize(26));
        ((TextView) findViewById(R.id.r_o_score)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.r_o_score)).setTextSize(0, scaleFontSize(26));
        ((TextView) findViewById(R.id.u_p)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.u_p)).setTextSize(0, scaleFontSize(24));
        ((TextView) findViewById(R.id.points)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.points)).setTextSize(0, scaleFontSize(24));
        ((TextView) findViewById(R.id.o_p)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.o_p)).setTextSize(0, scaleFontSize(24));
        ((TextView) findViewById(R.id.msg_point)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.msg_point)).setTextSize(0, scaleFontSize(16));
        ((TextView) findViewById(R.id.u_b)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.u_b)).setTextSize(0, scaleFontSize(24));
        ((TextView) findViewById(R.id.bonus)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.bonus)).setTextSize(0, scaleFontSize(24));
        ((TextView) findViewById(R.id.o_b)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.o_b)).setTextSize(0, scaleFontSize(24));
        ((TextView) findViewById(R.id.msg_bonus)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.msg_bonus)).setTextSize(0, scaleFontSize(16));
        ((TextView) findViewById(R.id.u_lk)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.u_lk)).setTextSize(0, scaleFontSize(24));
        ((TextView) findViewById(R.id.lastking)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.lastking)).setTextSize(0, scaleFontSize(24));
        ((TextView) findViewById(R.id.o_lk)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.o_lk)).setTextSize(0, scaleFontSize(24));
        ((TextView) findViewById(R.id.msg_lastking)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.msg_lastking)).setTextSize(0, scaleFontSize(16));
        ((TextView) findViewById(R.id.rematchtime)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.rematchtime)).setTextSize(0, scaleFontSize(26));
        ((TextView) findViewById(R.id.txtImgRibbon)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.txtImgRibbon)).setTextSize(0, scaleFontSize(28));
        ((TextView) findViewById(R.id.draw_msg)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.draw_msg)).setTextSize(0, scaleFontSize(28));
        ((TextView) findViewById(R.id.txtTitleVS)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.txtTitleVS)).setTextSize(0, scaleFontSize(28));
        ((TextView) findViewById(R.id.h2h2_coin)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.h2h2_coin)).setTextSize(0, scaleFontSize(24));
        ((TextView) findViewById(R.id.h2h2_ocoin)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.h2h2_ocoin)).setTextSize(0, scaleFontSize(24));
        ((TextView) findViewById(R.id.maintimer)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.maintimer)).setTextSize(0, scaleFontSize(24));
        ((MagicTextView) findViewById(R.id.main_pname)).setTextSize(0, scaleFontSize(30));
        ((MagicTextView) findViewById(R.id.main_oname)).setTextSize(0, scaleFontSize(30));
        this.centerText.setTypeface(this.regularTypeface);
        this.centerText.setTextSize(0, scaleFontSize(36));
        ((TextView) findViewById(R.id.txtSound)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.txtSound)).setTextSize(0, scaleFontSize(29));
        ((TextView) findViewById(R.id.txtNoti)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.txtNoti)).setTextSize(0, scaleFontSize(29));
        ((TextView) findViewById(R.id.txtHistory1)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.txtHistory1)).setTextSize(0, scaleFontSize(29));
        ((TextView) findViewById(R.id.txtPush)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.txtPush)).setTextSize(0, scaleFontSize(27));
        ((TextView) findViewById(R.id.txtMagnet)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.txtMagnet)).setTextSize(0, scaleFontSize(29));
        ((TextView) findViewById(R.id.txtFeedback)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.txtFeedback)).setTextSize(0, scaleFontSize(29));
        ((TextView) findViewById(R.id.txthowto)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.txthowto)).setTextSize(0, scaleFontSize(29));
        ((TextView) findViewById(R.id.txtRateApp)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.txtRateApp)).setTextSize(0, scaleFontSize(29));
        ((TextView) findViewById(R.id.txtPrivacy)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.txtPrivacy)).setTextSize(0, scaleFontSize(29));
        ((TextView) findViewById(R.id.txtTermsCondition)).setTypeface(this.regularTypeface);
        ((TextView) findViewById(R.id.txtTermsCondition)).setTextSize(0, scaleFontSize(27));

        // The animation frames use the same 120 / 86 / 36 / 40 pattern as the player slots. Their
        // children have ids of their own, so they are looked up across the whole activity. Their
        // back containers get only margins here, and their size is left as it was.
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_A1).getLayoutParams();
        this.chatLayoutParams.height = this.chatLayoutParams.width = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 30) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerA1).getLayoutParams();
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_a1).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_A1).getLayoutParams();
        int wheel_holder54 = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = wheel_holder54;
        this.chatLayoutParams.width = (wheel_holder54 * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_A1flag).getLayoutParams();
        int i57 = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = i57;
        this.chatLayoutParams.height = i57;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_a1name).getLayoutParams();
        int animNameHeightA1 = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) ((FrameLayout) findViewById(R.id.anim_frm_A2)).getLayoutParams();
        int i58 = (this.screenHeight * 120) / 1280;
        frmD1Params.width = i58;
        this.chatLayoutParams.height = i58;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 30) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_A2).getLayoutParams();
        this.chatLayoutParams.height = this.chatLayoutParams.width = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 30) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerA2).getLayoutParams();
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_a2).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_A2).getLayoutParams();
        int wheel_holder56 = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = wheel_holder56;
        this.chatLayoutParams.width = (wheel_holder56 * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_A2flag).getLayoutParams();
        int wheel_holder57 = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = wheel_holder57;
        this.chatLayoutParams.height = wheel_holder57;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_a2name).getLayoutParams();
        int animNameHeightA2 = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_B1).getLayoutParams();
        this.chatLayoutParams.height = this.chatLayoutParams.width = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 30) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerB1).getLayoutParams();
        this.chatLayoutParams.rightMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_b1).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_B1).getLayoutParams();
        int wheel_holder59 = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = wheel_holder59;
        this.chatLayoutParams.width = (wheel_holder59 * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_B1flag).getLayoutParams();
        int wheel_holder60 = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = wheel_holder60;
        this.chatLayoutParams.height = wheel_holder60;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_b2name).getLayoutParams();
        int animNameHeightB1 = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_B2).getLayoutParams();
        this.chatLayoutParams.height = this.chatLayoutParams.width = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 30) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerB2).getLayoutParams();
        this.chatLayoutParams.rightMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_b2).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_B2).getLayoutParams();
        int wheel_holder62 = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = wheel_holder62;
        this.chatLayoutParams.width = (wheel_holder62 * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_B2flag).getLayoutParams();
        int wheel_holder63 = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = wheel_holder63;
        this.chatLayoutParams.height = wheel_holder63;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_b2name).getLayoutParams();
        int animNameHeightB2 = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_A).getLayoutParams();
        this.chatLayoutParams.height = this.chatLayoutParams.width = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 30) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerA).getLayoutParams();
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_a).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_A).getLayoutParams();
        int wheel_holder65 = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = wheel_holder65;
        this.chatLayoutParams.width = (wheel_holder65 * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_Aflag).getLayoutParams();
        int wheel_holder66 = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = wheel_holder66;
        this.chatLayoutParams.height = wheel_holder66;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_aname).getLayoutParams();
        int animNameHeightA = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_AB).getLayoutParams();
        this.chatLayoutParams.height = this.chatLayoutParams.width = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 30) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerAB).getLayoutParams();
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_ab).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_AB).getLayoutParams();
        int wheel_holder68 = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = wheel_holder68;
        this.chatLayoutParams.width = (wheel_holder68 * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_ABflag).getLayoutParams();
        int wheel_holder69 = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = wheel_holder69;
        this.chatLayoutParams.height = wheel_holder69;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_abname).getLayoutParams();
        int animNameHeightAB = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_B).getLayoutParams();
        this.chatLayoutParams.height = this.chatLayoutParams.width = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 30) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerB).getLayoutParams();
        this.chatLayoutParams.rightMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_b).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_B).getLayoutParams();
        int wheel_holder71 = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = wheel_holder71;
        this.chatLayoutParams.width = (wheel_holder71 * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_Bflag).getLayoutParams();
        int wheel_holder72 = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = wheel_holder72;
        this.chatLayoutParams.height = wheel_holder72;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_bname).getLayoutParams();
        int animNameHeightB = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_C1).getLayoutParams();
        this.chatLayoutParams.height = this.chatLayoutParams.width = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 30) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerC1).getLayoutParams();
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_c1).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_C1).getLayoutParams();
        int wheel_holder74 = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = wheel_holder74;
        this.chatLayoutParams.width = (wheel_holder74 * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_C1flag).getLayoutParams();
        int wheel_holder75 = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = wheel_holder75;
        this.chatLayoutParams.height = wheel_holder75;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_c1name).getLayoutParams();
        int animNameHeightC1 = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_C2).getLayoutParams();
        this.chatLayoutParams.height = this.chatLayoutParams.width = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 30) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerC2).getLayoutParams();
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_c2).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_C2).getLayoutParams();
        int wheel_holder77 = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = wheel_holder77;
        this.chatLayoutParams.width = (wheel_holder77 * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_C2flag).getLayoutParams();
        int wheel_holder78 = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = wheel_holder78;
        this.chatLayoutParams.height = wheel_holder78;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_c2name).getLayoutParams();
        int animNameHeightC2 = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_D1).getLayoutParams();
        this.chatLayoutParams.height = this.chatLayoutParams.width = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 30) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerD1).getLayoutParams();
        this.chatLayoutParams.rightMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_d1).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_D1).getLayoutParams();
        int wheel_holder80 = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = wheel_holder80;
        this.chatLayoutParams.width = (wheel_holder80 * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_D1flag).getLayoutParams();
        int wheel_holder81 = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = wheel_holder81;
        this.chatLayoutParams.height = wheel_holder81;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_d1name).getLayoutParams();
        int animNameHeightD1 = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_D2).getLayoutParams();
        this.chatLayoutParams.height = this.chatLayoutParams.width = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 30) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerD2).getLayoutParams();
        this.chatLayoutParams.rightMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_d2).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_D2).getLayoutParams();
        int wheel_holder83 = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = wheel_holder83;
        this.chatLayoutParams.width = (wheel_holder83 * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.leftMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_D2flag).getLayoutParams();
        int wheel_holder84 = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = wheel_holder84;
        this.chatLayoutParams.height = wheel_holder84;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_d2name).getLayoutParams();
        int animNameHeightD2 = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_C).getLayoutParams();
        this.chatLayoutParams.height = this.chatLayoutParams.width = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 30) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerC).getLayoutParams();
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_c).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_C).getLayoutParams();
        int wheel_holder86 = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = wheel_holder86;
        this.chatLayoutParams.width = (wheel_holder86 * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_Cflag).getLayoutParams();
        int wheel_holder87 = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = wheel_holder87;
        this.chatLayoutParams.height = wheel_holder87;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_cname).getLayoutParams();
        int animNameHeightC = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_D).getLayoutParams();
        this.chatLayoutParams.height = this.chatLayoutParams.width = (this.screenHeight * 120) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 30) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerD).getLayoutParams();
        this.chatLayoutParams.leftMargin = (this.screenWidth * 10) / 720;
        this.chatLayoutParams.topMargin = (this.screenHeight * 18) / 1280;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_d).getLayoutParams();
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 8) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_D).getLayoutParams();
        int wheel_holder89 = (this.screenHeight * 86) / 1280;
        this.chatLayoutParams.height = wheel_holder89;
        this.chatLayoutParams.width = (wheel_holder89 * 80) / 86;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 6) / 1280;
        this.chatLayoutParams.rightMargin = (this.screenWidth * 8) / 720;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_Dflag).getLayoutParams();
        int wheel_holder90 = (this.screenHeight * 36) / 1280;
        this.chatLayoutParams.width = wheel_holder90;
        this.chatLayoutParams.height = wheel_holder90;
        this.chatLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_dname).getLayoutParams();
        int animNameHeightD = (this.screenHeight * 30) / 1280;
        this.chatLayoutParams.bottomMargin = (this.screenHeight * 40) / 1280;
        // frmLines1 spans the whole display in raw pixels, with no reference scaling.
        RelativeLayout.LayoutParams lineLayoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.frmLines1).getLayoutParams();
        lineLayoutParams.height = this.screenHeight;
        lineLayoutParams.width = this.screenWidth;
    }
}
