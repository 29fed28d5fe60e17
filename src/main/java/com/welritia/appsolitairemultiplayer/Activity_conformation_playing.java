/*
 * Confirmation dialog that asks whether to leave a running tournament. Quit sends an "RFTW"
 * request carrying the user id and closes the dialog, while continue only closes it. A static
 * messageHandler, registered both with a SocketConnection owned by this screen and through
 * SocketConnection.setActivity, reacts to server codes. It closes on CLOSE_CONFIRMATION, passes
 * winner-screen codes on to MainActivity.gameHandler and then closes, and on CFPRR with
 * data.cancel true it replaces itself with Activity_cancel_request. onResume registers the handler
 * again, and onDestroy drops its pending messages and clears it.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;

import utils.Logger;
import utils.SoundManager;

public class Activity_conformation_playing extends Activity implements View.OnClickListener
{
    private TextView  quitButton;
    private TextView  continueButton;
    private TextView              messageText;
    /**
     * A per-screen connection object; onCreate and onResume give it this activity and
     * messageHandler.
     */
    private SocketConnection      connection;
    /**
     * Static so socket code can post server replies here; it is null between onDestroy and the
     * next initHandler.
     */
    public static Handler                messageHandler;

    /** Resize screen for multiple device support. Views placed in FrameLayout. */
    private void applyScreenSizes()
    {
        // Every size scales from a 1280-pixel reference height. For a 1920 px screen the frame
        // gets 1920*573/1280 = 859 px high and 859*720/573 = 1079 px wide, with integer division.
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.firstFrame).getLayoutParams();
        layoutParams.height = screenHeight * 573 / 1280;
        // Each width is derived from its own scaled height, so every view keeps its reference
        // aspect ratio.
        layoutParams.width = layoutParams.height * 720 / 573;
        layoutParams = (FrameLayout.LayoutParams) messageText.getLayoutParams();
        layoutParams.height = screenHeight * 120 / 1280;
        layoutParams.width = layoutParams.height * 640 / 120;
        layoutParams = (FrameLayout.LayoutParams) continueButton.getLayoutParams();
        layoutParams.height = screenHeight * 64 / 1280;
        layoutParams.width = layoutParams.height * 304 / 64;
        layoutParams.bottomMargin = screenHeight * 180 / 1280;
        continueButton.setPadding(0, 0, 0, screenHeight * 10 / 1280);
        layoutParams = (FrameLayout.LayoutParams) quitButton.getLayoutParams();
        layoutParams.height = screenHeight * 54 / 1280;
        layoutParams.width = layoutParams.height * 207 / 54;
        layoutParams.bottomMargin = screenHeight * 100 / 1280;
        quitButton.setPadding(0, 0, 0, screenHeight * 10 / 1280);
        messageText.setTypeface(Login.robotoTypeface);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 36 / 1280);
        continueButton.setTypeface(Login.robotoTypeface);
        continueButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 26 / 1280);
        quitButton.setTypeface(Login.robotoTypeface);
        quitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 22 / 1280);

    }

    public void initHandler()
    {
        // The checks below are separate ifs rather than an else-if chain; each tests a different
        // code, so at most one acts on a message.
        messageHandler = new Handler(new Handler.Callback()
        {

            public boolean handleMessage(Message msg)
            {

                if (msg.what == RequestCodes.CLOSE_CONFIRMATION)
                {
                    finish();

                }

                if (msg.what == RequestCodes.WINNER_SCREEN)
                {
                    Message msgg = new Message();
                    msgg.what = RequestCodes.WINNER_SCREEN;
                    msgg.obj = msg.obj;
                    // A new Message copies what and obj because the Looper recycles msg once this
                    // callback returns.
                    MainActivity.gameHandler.sendMessage(msgg);

                    finish();
                }

                if (msg.what == RequestCodes.T_WINNER_SCREEN)
                {
                    Message msgg = new Message();
                    msgg.what = RequestCodes.T_WINNER_SCREEN;
                    msgg.obj = msg.obj;
                    MainActivity.gameHandler.sendMessage(msgg);

                    finish();
                }
                if (msg.what == RequestCodes.CFPRR)
                {
                    try
                    {
                        // The payload arrives as text; a parse error or a missing "data" or "un"
                        // key is caught below and leaves the dialog open.
                        JSONObject json = new JSONObject(msg.obj.toString());
                        // Both conditions must hold. For example {"data":{"cancel":true,"un":"X"}}
                        // opens the cancel screen naming X, while cancel:false does nothing.
                        if(json.getJSONObject("data").has("cancel"))
                        {
                            if (json.getJSONObject("data").getBoolean("cancel"))
                            {

                                String opponentName = json.getJSONObject("data").getString("un");
                                Logger.logInfo("Activity_conformation_playing","opponent name is "+opponentName);




                                Intent cancelIntent = new Intent(Activity_conformation_playing.this, Activity_cancel_request.class);
                                // Activity_cancel_request reads this "name" extra to choose its
                                // text.
                                cancelIntent.putExtra("name", opponentName);
                                startActivity(cancelIntent);
                                finish();
                            }

                        }
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        SoundManager.playButton();

        switch (v.getId())
        {
            case R.id.Quite:
                try
                {

                    // The request carries only the user id, under event name "RFTW".
                    JSONObject friendJson = new JSONObject();
                    friendJson.put("userId", UserSession.userId);

                    JSONObject eventJson = new JSONObject();
                    eventJson.put("data", friendJson);
                    eventJson.put("en", "RFTW");
                    SocketConnection.sendEvent("req", eventJson);

                }
                catch (Exception e)
                {
                    try
                    {
                        e.printStackTrace();
                    }
                    catch (Exception ee)
                    {

                        ee.printStackTrace();
                        break;
                    }
                }
                // The dialog closes whether or not the request could be built and sent.
                try
                {
                    finish();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                break;

            case R.id.noletscontinue:
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls, and applyScreenSizes runs last
        // because it needs all three views.
        setContentView(R.layout.act_conformation);
        SocketConnection.setActivity(this);

        quitButton = (TextView) findViewById(R.id.Quite);
        continueButton = (TextView) findViewById(R.id.noletscontinue);
        messageText = (TextView) findViewById(R.id.message);

        quitButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        messageText.setText("You will lose the Tournament,\nAre You Sure ?");
        // The handler is built before it is handed to the connection, so the connection never
        // receives null from here.
        initHandler();
        connection = new SocketConnection();
        connection.ownerActivity = this;
        connection.context = this;
        connection.setHandler(messageHandler);
        applyScreenSizes();
    }


    @Override
    protected void onResume()
    {
        super.onResume();


        SocketConnection.setActivity(this);
        // onDestroy nulls the static handler, so it is rebuilt when missing and handed back to the
        // connection before further events arrive.
        if (messageHandler == null)
        {
            initHandler();
        }
        connection.ownerActivity = this;
        connection.context = this;
        connection.setHandler(messageHandler);

    }

    @Override
    protected void onDestroy()
    {
        if (messageHandler != null)
        {
            // Queued messages are removed first so none of them runs finish() or forwards a winner
            // screen after the dialog is gone.
            messageHandler.removeCallbacksAndMessages(null);
        }
        messageHandler = null;
        super.onDestroy();
    }
}
