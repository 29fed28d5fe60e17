/*
 * Shows a popup with a fixed message and buttons to continue or to end the game, then closes
 * itself. Every handled click clears UserSession.exitPopupOpen, plays the button sound and, if
 * GameState.paused is true, turns it into ConfigValues.resumePending before finishing. The letsgo
 * button also sets UserSession.continueGame, and the endgame button first sends a gameEndTimer
 * request through SocketConnection. onCreate binds the views and listeners, registers with
 * SocketConnection and sizes everything from the screen height.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

public class Activity_firstExit extends Activity implements View.OnClickListener {
    public static Handler handler;
    private TextView letsGoButton, messageView, endGameButton;
    private ImageView closeButton;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ivClose:

                UserSession.exitPopupOpen = false;
                utils.SoundManager.playButton();

                // This runs only when paused: paused becomes false and resumePending becomes true,
                // while an unpaused game leaves both flags unchanged.
                if (GameState.paused == true) {
                    ConfigValues.resumePending = true;
                    GameState.paused = false;
                }

                ((Activity) this).finish();

                break;
            case R.id.letsgo:
                UserSession.exitPopupOpen = false;
                if (GameState.paused == true) {
                    ConfigValues.resumePending = true;
                    GameState.paused = false;
                }
                // Only this button sets UserSession.continueGame.
                UserSession.continueGame = true;
                UserSession.exitPopupOpen = false;

                utils.SoundManager.playButton();

                ((Activity) this).finish();

                break;
            case R.id.btn_actfclose:
                UserSession.exitPopupOpen = false;
                utils.SoundManager.playButton();

                if (GameState.paused == true) {
                    ConfigValues.resumePending = true;
                    GameState.paused = false;
                }

                ((Activity) this).finish();

                break;

            case R.id.endgame:
                // The whole endgame path is inside the try, so the popup clears its flag and
                // finishes only after the request is built and sent without an exception; on an
                // exception it stays open.
                try {

                    JSONObject data = new JSONObject();
                    data.put("status ", "on");

                    JSONObject dataBundle = new JSONObject();
                    dataBundle.put("data", data);
                    dataBundle.put("en", "gameEndTimer");

                    // The bundle carries the event name in "en" and the payload in "data", the
                    // same shape the friend-request screen uses.
                    SocketConnection.sendEvent("req", dataBundle);


                    UserSession.exitPopupOpen = false;
                    utils.SoundManager.playButton();

                    if (GameState.paused == true) {
                        ConfigValues.resumePending = true;
                        GameState.paused = false;
                    }

                    ((Activity) this).finish();


                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_exitlayout);

        SocketConnection.setActivity(this);

        letsGoButton = (TextView) findViewById(R.id.letsgo);
        endGameButton = (TextView) findViewById(R.id.endgame);
        messageView = (TextView) findViewById(R.id.message);
        closeButton = (ImageView) findViewById(R.id.ivClose);

        closeButton.setOnClickListener(this);
        letsGoButton.setOnClickListener(this);
        endGameButton.setOnClickListener(this);

        messageView.setText("You did not send all cards to top foundations.\nUse a Magic to unlock a card.");

        // This runs after the views are found, because it edits their layout params.
        applyLayoutSizes();
    }


    /**
     * Sizes are integer fractions of the screen height over a 1280-pixel base, and each width
     * follows its height by a fixed ratio, so proportions hold on any screen. At a height of 1920
     * the frame is 573*1920/1280 = 859 px tall and 680*859/573 = 1019 px wide. Params are edited
     * in place without setLayoutParams, which takes effect because this runs inside onCreate
     * before the first layout pass.
     */
    private void applyLayoutSizes() {
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        final int height = metrics.heightPixels;


        FrameLayout.LayoutParams layout = null;

        // Frame layout
        layout = (FrameLayout.LayoutParams) findViewById(R.id.firstFrame).getLayoutParams();

        final int actFHeight = (int) ((573 * height) / 1280);
        final int actFWidth = (int) ((680 * actFHeight) / 573);
        final int actFTopMargin = (int) ((20 * height) / 1280);

        layout.height = actFHeight;
        layout.width = actFWidth;
        layout.topMargin = actFTopMargin;


        // close button
        layout = (FrameLayout.LayoutParams) closeButton.getLayoutParams();


        // The close button is square: 60*x/60 equals the height, which is 90 px at a height of
        // 1920.
        final int btnCDimensionRatio = (int) ((60 * height) / 1280);

        layout.width = (60 * btnCDimensionRatio) / 60;
        layout.height = btnCDimensionRatio;


        // text layout
        layout = (FrameLayout.LayoutParams) messageView.getLayoutParams();

        final int txtDimensionRatio = (int) ((160 * height) / 1280);

        layout.width = (660 * txtDimensionRatio) / 160;
        layout.height = txtDimensionRatio;

        final int txtTopMargin = (int) ((80 * height) / 1280);
        layout.topMargin = txtTopMargin;

        // lets go button
        layout = (FrameLayout.LayoutParams) letsGoButton.getLayoutParams();

        // This button keeps a 226:73 shape, so at a height of 1920 it is 109 px tall and 337 px
        // wide; the endgame button reuses both sizes.
        final int letsGoDimensionRatio = (int) ((73 * height) / 1280);
        final int letsGoWidth = (226 * letsGoDimensionRatio) / 73;
        layout.width = letsGoWidth;
        layout.height = letsGoDimensionRatio;
        layout.topMargin = (int) ((70 * height) / 1280);

        letsGoButton.setPadding(0, 0, 0, (10 * height) / 1280);

        // endgame button
        layout = (FrameLayout.LayoutParams) endGameButton.getLayoutParams();
        layout.width = letsGoWidth;
        layout.height = letsGoDimensionRatio;
        layout.bottomMargin = btnCDimensionRatio;

        endGameButton.setPadding(0, 0, 0, (10 * height) / 1280);


        // userName

        TextView txtUserName = (TextView) findViewById(R.id.txtImgRibbon);
        layout = (FrameLayout.LayoutParams) txtUserName.getLayoutParams();

        final int txtUserNameDimensionRatioH = (int) ((90 * height) / 1280);
        final int txtUserNameDimensionRatioW = (536 * txtUserNameDimensionRatioH) / 90;

        layout.height = txtUserNameDimensionRatioH;
        layout.width = txtUserNameDimensionRatioW;

        // A negative top margin equal to the frame's top margin shifts the ribbon text up by that
        // amount.
        layout.topMargin = -actFTopMargin;

        txtUserName.setPadding(0, (10 * height) / 1280, 0, 0);


        // The product is divided as an int before becoming a float, so the fraction is dropped:
        // 30*2340/1280 gives 54, not 54.84.
        float txtSize = (30 * height) / 1280;

        float TextSize_2 = (28 * height) / 1280;

        messageView.setTypeface(Login.robotoTypeface);
        messageView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, txtSize);

        letsGoButton.setTypeface(Login.robotoTypeface);
        letsGoButton.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, txtSize);

        endGameButton.setTypeface(Login.robotoTypeface);
        endGameButton.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, txtSize);

        txtUserName.setTypeface(Login.robotoTypeface);
        txtUserName.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, TextSize_2);


    }


    @Override
    protected void onDestroy() {
        handler = null;
        super.onDestroy();
    }


    @Override
    protected void onResume() {

        super.onResume();
        // The onCreate registration is repeated on every resume, so it is in place again after
        // another screen has been in front.
        SocketConnection.setActivity(this);
    }
}
