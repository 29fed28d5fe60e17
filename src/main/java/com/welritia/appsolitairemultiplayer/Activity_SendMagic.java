/*
 * Asks the user to confirm sending magic to one target described by intent extras. Mode 0 offers a
 * single free magic. Any other mode lets a slider pick an amount up to the user's magic count,
 * capped at 100, with the texts updated as the slider moves. On Yes it sends a send_magic event,
 * typed fb when a Facebook id was passed and buddy otherwise. It then sends a GCMC event for the
 * target and an event for the current user named by Activity_Buddy.currentType, and finishes. View
 * sizes scale from a 720x1280 reference, and a static handler set in onResume finishes the
 * activity on any message.
 */
package com.welritia.appsolitairemultiplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import utils.Logger;
import com.facebook.CallbackManager;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public class Activity_SendMagic extends Activity implements View.OnClickListener{
    /**
     * Created in onResume and nulled in onDestroy. Any message it receives finishes this activity.
     */
    public static Handler handler;
    private Button yesButton;
    private Button noButton;
    /**
     * These static views point at the views of the most recent instance until it is destroyed.
     */
    @SuppressLint("StaticFieldLeak")
    private static TextView convertedText;
    /**
     * Holds the question text. In modes other than 0, note2 holds the remaining magic and is
     * hidden in mode 0.
     */
    private TextView note1;
    private TextView note2;
    private Button okButton;
    @SuppressLint("StaticFieldLeak")
    private static RelativeLayout defaultContainer;
    @SuppressLint("StaticFieldLeak")
    private static RelativeLayout convertedContainer;
    private RelativeLayout progressContainer;
    private ImageView avatarLeft;
    private ImageView avatarRight;
    private CallbackManager callbackManager;
    /**
     * Copied from the slider only when the amount is above 0 and the mode is not 0. It is the
     * magic value sent for those modes.
     */
    private int magicCount;
    /**
     * A non-empty value chooses the fb request type on Yes, and an empty one chooses buddy.
     * onCreate replaces it with the fb extra.
     */
    String fbId = "";
    String targetOid;
    String targetName;
    /**
     * 0 selects the fixed free single magic. Any other value selects the slider amount.
     */
    public int magicMode;
    /**
     * Groups digits in threes, so 12345 is shown as 12,345, using the default locale's separator.
     */
    private DecimalFormat numberFormat;
    ArrayList<String> facebookIds;

    private void initViews() {
        progressContainer = findViewById(R.id.progressbar_cont);
        progressContainer.setPadding(scaleWidth(16), scaleHeight(16), scaleWidth(16), scaleHeight(16));
        avatarLeft = findViewById(R.id.imageView1);
        avatarRight = findViewById(R.id.imageView2);
        SeekBar slider = findViewById(R.id.private_slider);
        note1 = findViewById(R.id.txtNote1);
        note2 = findViewById(R.id.txtNote2);
        noButton = findViewById(R.id.btnNo);
        yesButton = findViewById(R.id.btnYes);
        convertedText = findViewById(R.id.convertedText);
        okButton = findViewById(R.id.btnOk);
        defaultContainer = findViewById(R.id.DefaultContainer);
        convertedContainer = findViewById(R.id.ConvertedContainer);
        // The slider maximum is the user's magic count capped at 100. For example, 250 magic gives
        // a maximum of 100, and 40 gives 40.
        int maxSliderVal = UserSession.magicCount;
        if (maxSliderVal >= 100) {
            maxSliderVal = 100;
        }
        slider.setMax(maxSliderVal);
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progresValue = 0;
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Every move re-renders the texts. Progress 0 leaves the previous amount and texts in
            // place, because updateMagicText ignores 0 outside mode 0.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progresValue = progress;
                Logger.logInfo("Activity_SendMagic", "progresValue  -->" + progresValue);
                updateMagicText(progresValue);
            }
        });
    }
    /**
     * Integer scale against a 720-pixel width. For example, 16 on a 1080-pixel-wide screen gives
     * 24.
     */
    private int scaleWidth(int pt) {
        int width = getResources().getDisplayMetrics().widthPixels;
        return (width * pt) / 720;
    }
    private void setListeners() {
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }
    private void layoutViews() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        RelativeLayout backImgHolder = findViewById(R.id.backgroundImageHolder);
        RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) backImgHolder.getLayoutParams();
        // The background block takes 620/1280 of the screen height and derives its width at
        // 700:620. On a 1920-pixel-high screen that is 930 high and 700*930/620 = 1050 wide.
        int blockHeight = (620 * screenHeight) / 1280;
        parms.height = blockHeight;
        int blockWidth = (700 * blockHeight) / 620;
        parms.width = blockWidth;
        parms.topMargin = (20 * screenHeight) / 1280;
        backImgHolder.setPadding((40 * screenWidth) / 720, (80 * screenHeight) / 1280, (40 * screenWidth) / 720, (120 * screenHeight) / 1280);
        LinearLayout.LayoutParams btnParams = (LinearLayout.LayoutParams) yesButton.getLayoutParams();
        // Yes and No share a 2:1 size. On a 1920-pixel-high screen each is 120 high and 240 wide.
        int btnHeight = (80 * screenHeight) / 1280;
        int btnWidth = (160 * btnHeight) / 80;
        btnParams.height = btnHeight;
        btnParams.width = btnWidth;
        yesButton.setPadding(0, 0, 0, (6 * screenHeight) / 1280);
        btnParams = (LinearLayout.LayoutParams) noButton.getLayoutParams();
        btnParams.height = btnHeight;
        btnParams.width = btnWidth;
        btnParams.leftMargin = (20 * screenWidth) / 720;
        noButton.setPadding(0, 0, 0, (6 * screenHeight) / 1280);
        parms = (RelativeLayout.LayoutParams) note1.getLayoutParams();
        parms.bottomMargin = (58 * screenHeight) / 1280;
        parms = (RelativeLayout.LayoutParams) note2.getLayoutParams();
        parms.bottomMargin = (20 * screenHeight) / 1280;

        parms = (RelativeLayout.LayoutParams) avatarLeft.getLayoutParams();
        // Lifts the left avatar by exactly one button height so it sits above the button row.
        parms.bottomMargin = btnHeight;
        parms = (RelativeLayout.LayoutParams) avatarRight.getLayoutParams();
        parms.bottomMargin = (56 * screenHeight) / 1280;

        TextView titleTxt = findViewById(R.id.txtTitle);
        titleTxt.setText(getString(R.string.send_magic));
        parms = (RelativeLayout.LayoutParams) titleTxt.getLayoutParams();
        int titleHeight = (81 * screenHeight) / 1280;
        int titleWidth = (473 * titleHeight) / 81;
        parms.height = titleHeight;
        parms.width = titleWidth;
        titleTxt.setPadding(0, (8 * screenHeight) / 1280, 0, 0);
        parms = (RelativeLayout.LayoutParams) convertedText.getLayoutParams();
        parms.topMargin = (60 * screenHeight) / 1280;
        parms = (RelativeLayout.LayoutParams) okButton.getLayoutParams();
        // The OK button reuses the button height but is wider, at 200:80. On a 1920-pixel-high
        // screen it is 300 wide.
        btnWidth = (200 * btnHeight) / 80;
        parms.height = btnHeight;
        parms.width = btnWidth;
        okButton.setPadding(0, 0, 0, (6 * screenHeight) / 1280);
        parms = (RelativeLayout.LayoutParams) findViewById(R.id.progressbarbg).getLayoutParams();
        parms.width = scaleWidth(696);
        // The int result is computed before the float conversion. For example, 25*1920/1280 gives
        // 37, not 37.5.
        float textSize = (25 * screenHeight) / 1280;
        titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        note1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        note2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        noButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        textSize = (28 * screenHeight) / 1280;
        convertedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        titleTxt.setTypeface(Login.robotoTypeface);
        note1.setTypeface(Login.robotoTypeface);
        note2.setTypeface(Login.robotoTypeface);
        yesButton.setTypeface(Login.robotoTypeface);
        noButton.setTypeface(Login.robotoTypeface);
        convertedText.setTypeface(Login.robotoTypeface);
        okButton.setTypeface(Login.robotoTypeface);
    }
    @SuppressLint("SetTextI18n")
    public void updateMagicText(int magicToSend) {
        int magicRemaining;
        if (magicMode == 0) {
            note1.setText("Would you like to send 1 free magic " + targetName + " ?");
            note2.setVisibility(View.GONE);
            progressContainer.setVisibility(View.INVISIBLE);
            avatarLeft.setVisibility(View.INVISIBLE);
            avatarRight.setVisibility(View.INVISIBLE);
        } else if (magicToSend > 0) {
            note2.setVisibility(View.VISIBLE);
            progressContainer.setVisibility(View.VISIBLE);
            avatarLeft.setVisibility(View.VISIBLE);
            avatarRight.setVisibility(View.VISIBLE);
            magicCount = magicToSend;
            magicRemaining = UserSession.magicCount - magicToSend;
            note1.setText("Would you like to send " + numberFormat.format(magicCount) + "  Magic to" + targetName + " ?");
            note2.setText("You have " + numberFormat.format(magicRemaining) + " Magic as remainder");
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results only once onCreate has created the manager.
        if (callbackManager!=null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * No and OK only close the screen. Yes builds and sends up to three requests, each in its own
     * try block so a failure building one does not stop the next, then finishes.
     */
    public void onClick(View cilckedButton) {
        switch (cilckedButton.getId()) {
            case R.id.btnNo:
                finish();
                break;
            case R.id.btnOk:
                finish();

                break;
            case R.id.btnYes:
                Logger.logInfo("Activity_SendMagic","tournamentIsPlaying :::::::: "+GameState.showingDialog);
                // A non-empty Facebook id sends type fb, and otherwise type buddy. Mode 0 always
                // sends 1 magic, and other modes send magicCount.
                if (fbId.length()>0) {
                    Logger.logInfo("Activity_SendMagic","tournamentIsPlaying ::::::::1 "+GameState.showingDialog);
                    try {
                        if (magicMode == 0) {
                            // prepareSession runs only while GameState.showingDialog is false. The
                            // send_magic request goes out either way.
                            if (!GameState.showingDialog) {
                                Logger.logInfo("Activity_SendMagic","tournamentIsPlaying ::::::::3 "+GameState.showingDialog);
                                prepareSession();
                            }
                            JSONObject jsonObj = new JSONObject();
                            jsonObj.put("userId", UserSession.userId);
                            jsonObj.put("oid", targetOid);
                            jsonObj.put("magic", 1);
                            jsonObj.put("type", "fb");

                            JSONObject jObj = new JSONObject();
                            jObj.put("data", jsonObj);
                            jObj.put("en", "send_magic");

                            SocketConnection.sendEvent("req", jObj);
                        } else {
                            if (!GameState.showingDialog) {
                                Logger.logInfo("Activity_SendMagic","tournamentIsPlaying ::::::::4 "+GameState.showingDialog);
                                prepareSession();
                            }
                            JSONObject jsonObj = new JSONObject();
                            jsonObj.put("userId", UserSession.userId);
                            jsonObj.put("oid", targetOid);
                            jsonObj.put("magic", magicCount);
                            jsonObj.put("type", "fb");
                            JSONObject objToSend = new JSONObject();
                            objToSend.put("data", jsonObj);
                            objToSend.put("en", "send_magic");
                            SocketConnection.sendEvent("req", objToSend);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.logInfo("Activity_SendMagic","tournamentIsPlaying :::::::: 2"+GameState.showingDialog);
                    try {
                        if (magicMode == 0) {
                            JSONObject jsonObj = new JSONObject();
                            jsonObj.put("userId", UserSession.userId);
                            jsonObj.put("oid", targetOid);
                            jsonObj.put("magic", 1);

                            JSONObject jObj = new JSONObject();
                            jObj.put("data", jsonObj);
                            // type is added after jsonObj is placed in jObj. Because jObj holds
                            // the same object, the key is still in the data that is sent.
                            jsonObj.put("type", "buddy");
                            jObj.put("en", "send_magic");

                            SocketConnection.sendEvent("req", jObj);
                        } else {
                            JSONObject jsonObj = new JSONObject();
                            jsonObj.put("userId", UserSession.userId);
                            jsonObj.put("oid", targetOid);
                            jsonObj.put("magic", magicCount);
                            jsonObj.put("type", "buddy");
                            JSONObject objToSend = new JSONObject();
                            objToSend.put("data", jsonObj);
                            objToSend.put("en", "send_magic");
                            SocketConnection. sendEvent("req", objToSend);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The target's id goes under uid in the GCMC event, which is sent no matter which
                // send_magic branch ran.
                try {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("uid", targetOid);

                    JSONObject jObj = new JSONObject();
                    jObj.put("data", jsonObj);
                    jObj.put("en", "GCMC");

                    SocketConnection. sendEvent("req", jObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("uid", UserSession.userId);

                    JSONObject jObj = new JSONObject();
                    jObj.put("data", jsonObj);
                    // When currentType is not 1, 2 or 3, no en key is set and the request is sent
                    // without one.
                    if (Activity_Buddy.currentType == 1) {
                        jObj.put("en", "FBFI");
                    } else if (Activity_Buddy.currentType == 2) {
                        jObj.put("en", "BI");
                    } else if (Activity_Buddy.currentType == 3) {
                        jObj.put("en", "BUI");
                    }
                    SocketConnection. sendEvent("req", jObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;
        }
    }
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Views, listeners and layout are set up before the extras are read. If reading the extras
        // throws, magicMode stays 0 and the free-magic text is shown.
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.act_sendmagic);
        facebookIds = new ArrayList<String>();
        // Created before initViews because the slider listener formats numbers through
        // updateMagicText.
        numberFormat = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###");
        initViews();
        SocketConnection.setActivity(this);
        setListeners();
        layoutViews();
        try {
            Bundle extras = getIntent().getExtras();
            fbId = extras.getString("fb");
            targetOid = getIntent().getExtras().getString("oid");
            magicMode = getIntent().getExtras().getInt("magic");
            targetName = getIntent().getExtras().getString("n");
            facebookIds.clear();
            facebookIds.add(fbId);

            Logger.logInfo("Activity_SendMagic", "Magic     :::::" + targetOid + "-" + UserSession.magicCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Modes other than 0 start at an amount of 1, so the note texts, avatars and slider area
        // are visible before the user moves the slider.
        if (magicMode == 0) {
            updateMagicText(0);
        } else
            updateMagicText(1);
        // Starts on the confirm panel, with the converted panel hidden.
        defaultContainer.setVisibility(View.VISIBLE);
        convertedContainer.setVisibility(View.GONE);
        yesButton.setText(getString(R.string.yes));
        noButton.setText(getString(R.string.no));
        okButton.setText(getString(R.string.ok));
    }
    /**
     * The static views are cleared only when they still belong to this instance, checked through
     * the container's context. A newer instance that already replaced them keeps its views.
     */
    protected void onDestroy() {
        super.onDestroy();
        handler = null;
        if (defaultContainer != null && defaultContainer.getContext() == this) {
            convertedText = null;
            defaultContainer = null;
            convertedContainer = null;
        }
    }
    /**
     * Registers with SocketConnection again each time the activity comes forward. The handler it
     * creates finishes the activity on its first message and nulls itself, so a later onResume can
     * build a new one.
     */
    protected void onResume() {
        super.onResume();
        SocketConnection.setActivity(this);
        if (handler == null) {
            handler = new Handler(new Handler.Callback() {
                public boolean handleMessage(Message message) {
                    finish();
                    handler = null;
                    return false;
                }
            });
        }
    }
    /**
     * Integer scale against a 1280-pixel height. For example, 16 on a 1920-pixel-high screen gives
     * 24.
     */
    private int scaleHeight(int pt) {
        int height = getResources().getDisplayMetrics().heightPixels;
        return (height * pt) / 1280;
    }
    /**
     * Called before fb-type requests while GameState.showingDialog is false. Its body is empty.
     */
    public void prepareSession() {

    }
}
