/*
 * One dialog activity shows a message chosen by the "index" extra: a busy opponent (1), a city or
 * country unlock (14, 15), fixed notices (17 to 23), a taken name (26), a team error (27), and
 * otherwise a purchase result. onCreate fills the text views and hides or shows buttons per case,
 * pulling details from the "DATA" JSON extra where needed. onClick closes the dialog, and for 14
 * and 15 first sends a share request over SocketConnection. The activity hands itself to
 * SocketConnection in onCreate and again in onResume.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;

import org.json.JSONObject;

import utils.Logger;
import utils.SoundManager;

public class MessagePopup extends Activity implements View.OnClickListener {
    private ImageView closeButton;
    /**
     * These are TextViews used as buttons; only okButton gets a click listener.
     */
    private TextView okButton, cancelButton;
    /**
     * Text for the fixed-message branches; in the purchase branch it briefly holds the raw DATA
     * string instead.
     */
    private String messageText;
    private TextView cancelMsgView;
    private TextView secondaryText;
    /**
     * Which message to show; it stays 0 when the "index" extra is absent, which leads to the
     * purchase branch.
     */
    int requestIndex;
    String popupText;
    /**
     * Filled only by index 14, then sent in the share request.
     */
    String oldCity = "";
    String newCity = "";

    @SuppressWarnings("deprecation")
    private void applyTypefaces() {
        cancelMsgView.setTypeface(Login.robotoTypeface);
        okButton.setTypeface(Login.robotoTypeface);
        cancelButton.setTypeface(Login.robotoTypeface);
        secondaryText.setTypeface(Login.robotoTypeface);
    }

    @Override
    public void onClick(View v) {
        // The button sound plays for every click, before the id is checked.
        SoundManager.playButton();

        // Only btnClose and btnOK have listeners, and close just finishes.
        switch (v.getId()) {
            case R.id.btnClose:
                finish();
                break;
            case R.id.btnOK:
                // City share puts the new city under "type" and the won city under "pos", with
                // event name "WT_C_share".
                if (requestIndex == 14) {
                    try {
                        JSONObject mJSON = new JSONObject();
                        mJSON.put("type", newCity);
                        mJSON.put("pos", oldCity);

                        JSONObject mObject = new JSONObject();
                        mObject.put("data", mJSON);
                        mObject.put("en", "WT_C_share");
                        SocketConnection.sendEvent("req", mObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // finish runs even if building or sending the request threw, so the dialog
                    // closes either way.
                    finish();
                } else if (requestIndex == 15) {
                    try {
                        JSONObject mJSON = new JSONObject();
                        mJSON.put("type", newCity);
                        mJSON.put("pos", oldCity);

                        JSONObject mObject = new JSONObject();
                        mObject.put("data", mJSON);
                        // Country share sends the same oldCity and newCity fields, which stay
                        // empty here because only index 14 fills them.
                        mObject.put("en", "WT_share");
                        SocketConnection.sendEvent("req", mObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    finish();
                } else {
                    finish();
                }
        }

    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.acti_busy_request);
        cancelMsgView = (TextView) findViewById(R.id.cancel_msg);
        okButton = (TextView) findViewById(R.id.btnOK);
        cancelButton = (TextView) findViewById(R.id.btnCancel);
        closeButton = (ImageView) findViewById(R.id.btnClose);
        secondaryText = (TextView) findViewById(R.id.msg1);
        okButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        SocketConnection.setActivity(this);
        // Hidden by default; only the unlock cases 14 and 15 show it.
        closeButton.setVisibility(View.GONE);

        DecimalFormat decimalFormat = new DecimalFormat(
                "###,###,###,###,###,###,###,###,###,###,###,###,###");
        try {
            Bundle dataBundle = getIntent().getExtras();
            // If there are no extras, the NullPointerException is caught here and requestIndex
            // stays 0.
            requestIndex = dataBundle.getInt("index");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cases are checked in order; any index not listed, including 0, falls through to the
        // purchase branch.
        if (requestIndex == 1) {
            String busyUserName = "";
            try {
                // Each branch re-reads the extras itself, so a missing DATA only affects the
                // branch that needs it.
                Bundle dataBundle = getIntent().getExtras();
                String Data = dataBundle.getString("DATA");
                JSONObject dataobj = new JSONObject(Data);
                JSONObject mObjData = dataobj.getJSONObject("data");
                // If DATA or "un" is missing, busyUserName stays empty and the text begins with
                // " is busy".
                busyUserName = mObjData.getString("un");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String busyText = busyUserName + " is busy in another game\n" +
                    "or\n" +
                    "may be lost their internet connection.";

            // Only OK stays for this case, and it just finishes the dialog, since index 1 sends
            // nothing.
            cancelMsgView.setText(busyText);
            cancelButton.setVisibility(View.GONE);
        } else if (requestIndex == 14) {// city unlocked
            try {
                String Data = getIntent().getExtras().getString("DATA");
                JSONObject dataobj = new JSONObject(Data);
                JSONObject mObjData = dataobj.getJSONObject("data");
                oldCity = mObjData.getString("old_city");
                newCity = mObjData.getString("new_city");

                // Placeholders are replaced literally: old city A and new city B give "You Won A
                // and Unlocked New City B".
                popupText = "You Won <O> and Unlocked New City <C>";
                popupText = popupText.replace("<O>", oldCity);
                popupText = popupText.replace("<C>", newCity);

                cancelMsgView.setText(popupText);
                secondaryText.setVisibility(View.VISIBLE);
                secondaryText.setText("Congratulations");
                cancelButton.setVisibility(View.GONE);
                closeButton.setVisibility(View.VISIBLE);
                okButton.setText(getString(R.string.share));
                UserSession.pendingData = "";
                // Guest logins get no share button, so they can only dismiss through the close
                // icon.
                if ("GUEST".equals(SPreferenceManager.getLoginType()))
                    okButton.setVisibility(View.GONE);
                else
                    okButton.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                // A failed parse leaves the rest unset, including the close icon, but the OK
                // button still closes the dialog.
                e.printStackTrace();
            }
        } else if (requestIndex == 15) {// country unlocked
            try {
                Bundle dataBundle = getIntent().getExtras();
                String Data = dataBundle.getString("DATA");
                JSONObject dataobj = new JSONObject(Data);
                JSONObject mObjData = dataobj.getJSONObject("data");
                String oldCont = mObjData.getString("old_cont");
                String newCont = mObjData.getString("new_cont");

                String countryText = "You won All cities Of <O> country, unlocked new Country <C> ";
                countryText = countryText.replace("<O>", oldCont);
                countryText = countryText.replace("<C>", newCont);

                secondaryText.setVisibility(View.VISIBLE);
                cancelMsgView.setText(countryText);
                cancelButton.setVisibility(View.GONE);
                closeButton.setVisibility(View.VISIBLE);
                okButton.setText(getString(R.string.share));
                UserSession.upCountry = "";
                UserSession.stateCountry = "";
                if ("GUEST".equals(SPreferenceManager.getLoginType()))
                    okButton.setVisibility(View.GONE);
                else
                    okButton.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        else if (requestIndex == 17) {
            // Indexes 17 to 23 only swap in a fixed text and set OK as the button label; 18, 22
            // and 23 also re-hide the close icon, which is already hidden.
            messageText = "Please Enter Message..";
            cancelMsgView.setText(messageText);
            okButton.setText(getString(R.string.ok));
            cancelButton.setVisibility(View.GONE);

        } else if (requestIndex == 18) {
            messageText = "Video not available check back later!";
            cancelMsgView.setText(messageText);
            okButton.setText(getString(R.string.ok));
            cancelButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
        } else if (requestIndex == 19) {

            messageText = "\" Soory!! No Offer avilable right now, Please try again latter";
            cancelMsgView.setText(messageText);
            okButton.setText(getString(R.string.ok));
            cancelButton.setVisibility(View.GONE);
        } else if (requestIndex == 20) {
            messageText = "Your magic sent successfully!!";
            cancelMsgView.setText(messageText);
            okButton.setText(getString(R.string.ok));
            cancelButton.setVisibility(View.GONE);
        } else if (requestIndex == 21) {
            messageText = "referrer_bonus";
            cancelMsgView.setText(messageText);
            okButton.setText(getString(R.string.ok));
            cancelButton.setVisibility(View.GONE);
        } else if (requestIndex == 22) {
            messageText = "select at least one card";
            cancelMsgView.setText(messageText);
            okButton.setText(getString(R.string.ok));
            cancelButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
        } else if (requestIndex == 23) {
            messageText = "You have al";
            cancelMsgView.setText(messageText);
            okButton.setText(getString(R.string.ok));
            cancelButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
        } else if (requestIndex == 26) {
            try {
                Bundle dataBundle = getIntent().getExtras();
                String Data = dataBundle.getString("DATA");
                JSONObject dataobj = new JSONObject(Data);
                JSONObject mObjData = dataobj.getJSONObject("data");
                // getBoolean throws if "success" is missing, which the catch below only logs.
                boolean successData = mObjData.getBoolean("success");
                // On success nothing is set, so the layout's default text and buttons stay.
                if (!successData) {
                    messageText = "Name already exist.\nPlease use another one!";
                    cancelMsgView.setText(messageText);
                    okButton.setText(getString(R.string.ok));
                    cancelButton.setVisibility(View.GONE);
                    closeButton.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                Logger.logInfo("MessagePopup", "Error 26 == EXP == " + e);
                e.printStackTrace();
            }
        } else if (requestIndex == 27) {// for team
            try {
                Bundle dataBundle = getIntent().getExtras();
                // getInt returns 0 for a missing "code"; any code besides 1 and 4 leaves
                // messageText null.
                int code = dataBundle.getInt("code");
                if (code == 1) {
                    messageText = "Already joined other team!";
                } else if (code == 4) {
                    messageText = "Team doesn't exists now!";
                }
                // The same buttons are hidden for every code, so the dialog closes only through
                // OK.
                cancelMsgView.setText(messageText);
                okButton.setText(getString(R.string.ok));
                cancelButton.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);

            } catch (Exception e) {
                Logger.logInfo("MessagePopup", "Error 26 == EXP == " + e);
                e.printStackTrace();
            }
        } else {
            // Purchase results: DATA must hold a "data" object whose "coin" and "magic" keys pick
            // the lines shown.
            Logger.logInfo("MessagePopup", "PURCHASE:---->");
            try {
                String purchaseText = "";
                Bundle dataBundle = getIntent().getExtras();
                messageText = dataBundle.getString("DATA");
                JSONObject dataobj = new JSONObject(messageText);
                Logger.logInfo("MessagePopup", "PURCHASE:---->" + dataobj);
                // Each key adds its own line: both give two lines, and neither gives empty text.
                if (dataobj.getJSONObject("data").has("coin")) {
                    purchaseText = " Coins are purchased successfully!";
                }
                if (dataobj.getJSONObject("data").has("magic")) {
                    purchaseText = purchaseText + "\n Magics are purchased successfully!";
                }
                Logger.logInfo("MessagePopup", "PURCHASE:---->" + purchaseText);
                cancelMsgView.setText(purchaseText);
                okButton.setText(getString(R.string.ok));
                cancelButton.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs after every branch, since all four views exist in the layout whichever are visible.
        applyTypefaces();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the onCreate registration on every return to the foreground.
        SocketConnection.setActivity(this);
    }

}
