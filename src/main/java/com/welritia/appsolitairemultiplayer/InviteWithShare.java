/*
 * Sizes its views from the screen height, shows SPreferenceManager.inviteFriendBonus and sends an
 * invite message through a share chooser when the copy button is pressed. onCreate loads the
 * CarterOne font and finds the views, then scales text and view sizes against a 1280-pixel
 * reference height. onResume registers this activity with SocketConnection and hands it the static
 * handler, creating one only when none exists. onDestroy clears that handler's queue and sets it
 * to null. Taps on either button are ignored within 500 ms of the last accepted tap.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Invite screen that shares AdManager.getShareUrl() through the system share chooser.
 */
public class InviteWithShare extends Activity implements View.OnClickListener {

    private ImageView btnClose;
    private Button copyButton;
    private TextView shareText;
    private TextView freeMagicText;
    private TextView shareChipsText;
    private TextView copyLinkText;

    private ImageView coinIm;
    private ImageView coinImShare;
    /**
     * Filled in setFontAndSize; screenWidth only scales the bonus text's left margin, against a
     * 720-pixel reference.
     */
    int screenWidth;
    int screenHeight;
    Typeface typeFace;

    SocketConnection serverConnection;

    /**
     * Handler for UI updates
     **/
    public static Handler handler;
    /**
     * elapsedRealtime of the last accepted click, used for the 500 ms debounce.
     */
    private long lastClickTime = 0;

    private void findViews() {

        ImageView shareBg = findViewById(R.id.ivShareBg);
        btnClose = findViewById(R.id.btnShareClose); // Button for Closing this dialog
        copyButton = findViewById(R.id.btnCopy); // Button for sharing the invite link
        shareText = findViewById(R.id.tvShare);
        freeMagicText = findViewById(R.id.tvFreeMagic);
        coinIm = findViewById(R.id.ivCoinBg);
        coinImShare = findViewById(R.id.ivCoinShare);
        shareChipsText = findViewById(R.id.tvShareChips);
        copyLinkText = findViewById(R.id.tvCopyLink);

    }

    private void setFontAndSize() {

        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.getResources().getDisplayMetrics().heightPixels;

        shareText.setTypeface(typeFace);
        // scaleHeight(36) on a 720-pixel-high screen gives 720*36/1280 = 20 pixels.
        shareText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(36));
        freeMagicText.setTypeface(typeFace);
        freeMagicText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(40));
        shareChipsText.setTypeface(typeFace);
        shareChipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(34));
        copyLinkText.setTypeface(typeFace);
        copyLinkText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(26));

        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) shareChipsText.getLayoutParams();
        // A 720-pixel-wide screen gives a 10-pixel margin.
        layoutParams1.leftMargin = (screenWidth * 10) / 720;

        int height1 = (screenHeight * 489) / 1280;
        int width1 = (height1 * 651) / 489;

        int height2 = (screenHeight * 80) / 1280;
        // width2 equals height2, so the close button is square.
        int width2 = (height2 * 80) / 80;

        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) btnClose.getLayoutParams();
        layoutParams2.width = width2;
        layoutParams2.height = height2;


        // The copy button keeps a 209:66 ratio: on a 720 screen the height is 37 and the width
        // 37*209/66 = 117.
        int height3 = (screenHeight * 66) / 1280;
        int width3 = (height3 * 209) / 66;

        ConstraintLayout.LayoutParams layoutParams3 = (ConstraintLayout.LayoutParams) copyButton.getLayoutParams();
        layoutParams3.width = width3;
        layoutParams3.height = height3;

        // The coin strip keeps a 540:64 ratio and the coin icon below keeps 40:28.
        int height4 = (screenHeight * 64) / 1280;
        int width4 = (height4 * 540) / 64;


        ConstraintLayout.LayoutParams layoutParams4 = (ConstraintLayout.LayoutParams) coinIm.getLayoutParams();
        layoutParams4.width = width4;
        layoutParams4.height = height4;

        int height5 = (screenHeight * 28) / 1280;
        int width5 = (height5 * 40) / 28;

        ConstraintLayout.LayoutParams layoutParams5 = (ConstraintLayout.LayoutParams) coinImShare.getLayoutParams();
        layoutParams5.width = width5;
        layoutParams5.height = height5;

    }

    /**
     * Method for assigning listener
     */
    private void assignListener() {
        btnClose.setOnClickListener(this);
        copyButton.setOnClickListener(this);
    }

    /**
     * The callback handles nothing. It exists so a non-null handler can be passed to
     * SocketConnection.
     */
    public void initializeHandler() {

        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {

        // The timestamp is updated before dispatch, so a tap on either button within 500 ms of any
        // accepted tap is dropped.
        if (SystemClock.elapsedRealtime() - lastClickTime > 500) {
            lastClickTime = SystemClock.elapsedRealtime();
            if (v == btnClose) {
                this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            } else if (v == copyButton) {
                // Share the invite link
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The parsed Uri turns back into text through concatenation, so the share URL
                // string is appended to the message.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Come and play free games with me at world's best game!>> " + Uri.parse(AdManager.getShareUrl()));
                this.startActivity(Intent.createChooser(sendIntent, "Invite Friend"));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_with_share);
        serverConnection = new SocketConnection();
        // Loaded before setFontAndSize, which applies it; findViews must also run first because
        // setFontAndSize reads the views.
        typeFace = Typeface.createFromAsset(this.getAssets(), "CarterOne.ttf");
        findViews();
        setFontAndSize();
        assignListener();

        shareChipsText.setText(String.valueOf(SPreferenceManager.inviteFriendBonus));

    }

    @Override
    protected void onResume() {
        super.onResume();
        SocketConnection.setActivity(this);

        // The field is static, so a handler left by an earlier instance is reused.
        if (handler == null)
            initializeHandler();

        //set handler object
        serverConnection.ownerActivity = this;
        serverConnection.context = this;
        serverConnection.setHandler(handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Queued messages and callbacks are removed before the static reference is cleared.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public float scaleHeight(int scale) {
        // Integer division happens before the result widens to float, so sizes are whole pixels:
        // 26 on a 720 screen gives 14.
        return (((scale * this.getResources().getDisplayMetrics().heightPixels) / 1280));
    }
}
