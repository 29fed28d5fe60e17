/*
 * Shows a closable message dialog whose text comes from the "name" extra. If the extra equals one
 * of seven fixed English messages, ignoring case, the matching localized string is shown and the
 * dialog can be closed at once. Any other value is treated as the name of an opponent who
 * cancelled: the OK button stays disabled for two seconds, code 115 is posted to
 * Activity_Frd_Requests.messageHandler if it exists, and UserSession.gameRequestPending is
 * cleared. A static finishHandler, built in onResume and cleared in onDestroy, lets other screens
 * close the dialog by posting any message to it.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import utils.Logger;
import utils.SoundManager;

public class Activity_cancel_request extends Activity implements View.OnClickListener
{
    private Button                cancelButton;
    /**
     * Static so other screens can reach it; handleMessage ignores msg.what, so any message posted
     * here closes the dialog.
     */
    public static Handler         finishHandler;
    /**
     * Guards both close controls: it is set at once for the known messages, or 2000 ms after
     * onCreate for a cancelled request.
     */
    boolean canClose = false;

    @Override
    public void onBackPressed()
    {

    }

    @Override
    public void onClick(View v)
    {
        SoundManager.playButton();

        // Both close controls follow the same rule; a tap before canClose is set does nothing.
        switch (v.getId())
        {
            case R.id.btn_cancel_close:
                if(canClose){
                    finish();
                }

                break;

            case R.id.cancel_ok:
                if(canClose){
                    finish();
                }

                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acti_cancel__request);
        // The screen counts as the reply to a request, so the wait flag is cleared as soon as it
        // opens.
        UserSession.awaitingRequestReply = false;

        try
        {
            Logger.logInfo("Activity_cancel_request","1111 opponent name is "+getIntent().getExtras().getString("name"));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }


        SocketConnection.setActivity(this);
        // Concatenating with "" turns a null extra into the text "null", so equalsIgnoreCase below
        // is never called on a null reference.
        final String opponentName = "" + getIntent().getExtras().getString("name");

        Logger.logInfo("Activity_cancel_request","1111 opponent name is "+opponentName);

        final TextView cancelMsg = (TextView) findViewById(R.id.cancel_msg);
        cancelButton = (Button) findViewById(R.id.cancel_ok);
        ImageView btnClose = (ImageView) findViewById(R.id.btn_cancel_close);
        cancelMsg.setTypeface(Login.robotoTypeface);
        cancelButton.setTypeface(Login.robotoTypeface);

        cancelButton.setOnClickListener(this);
        btnClose.setOnClickListener(this);

        // Known messages can be closed at once; anything else is the name of an opponent who cancelled.
        if (opponentName.equalsIgnoreCase("Currently there is no Video, Please try later!")){
            cancelMsg.setText(getString(R.string.currently_there_is_no_video_please_try_));
            canClose = true;
        }else if (opponentName.equalsIgnoreCase("Your Reward will be credited soon!")){
            cancelMsg.setText(getString(R.string.your_reward_will_be_created_soon));
            canClose = true;
        }else if (opponentName.equalsIgnoreCase("Friends invited successfully!")){
            cancelMsg.setText(getString(R.string.friend_invited_successfully));
            canClose = true;
        }else if (opponentName.equalsIgnoreCase("Please enter Username")){
            cancelMsg.setText(getString(R.string.please_enter_username));
            canClose = true;
        }else if (opponentName.equalsIgnoreCase("Please select any Deck.")){
            cancelMsg.setText(getString(R.string.pleasese_select_any_deck));
            canClose = true;
        }else if (opponentName.equalsIgnoreCase("Please select any Avatar.")){
            cancelMsg.setText(getString(R.string.pelase_select_any_avtar));
            canClose = true;
        }else if (opponentName.equalsIgnoreCase("Please select friends to send invite")){
            cancelMsg.setText(getString(R.string.please_select_friend_to_send_invive));
            canClose = true;
        }else {
            cancelButton.setEnabled(false);
            cancelButton.setAlpha(0.5f);
            // The Handler is built on the UI thread in onCreate, so the runnable also runs there
            // and may change the button directly.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    canClose = true;
                    cancelButton.setEnabled(true);
                    cancelButton.setAlpha(1.0f);
                }
            },2000);
            // The friend-requests screen is told only while its handler exists; code 115 is posted
            // as it stands.
            if (Activity_Frd_Requests.messageHandler != null)
            {
                Message msg = new Message();
                msg.what = 115;
                Activity_Frd_Requests.messageHandler.sendMessage(msg);

            }

            UserSession.gameRequestPending = false;
            // The opponent name comes first and is followed by the localized cancelled-request
            // text.
            cancelMsg.setText(opponentName + getString(R.string.cancelled_game_request));
        }


    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // The handler is dropped with the screen, so later messages cannot call finish() on a
        // destroyed instance.
        finishHandler = null;

    }

    @Override
    protected void onResume()
    {
        super.onResume();




        SocketConnection.setActivity(this);
        // A handler is created only when none is set, so an existing one is kept.
        if (finishHandler == null)
        {
            finishHandler = new Handler(new Handler.Callback()
            {

                @Override
                public boolean handleMessage(Message msg)
                {

                    finish();
                    finishHandler = null;
                    // Returning false lets the Handler's own handleMessage run too, which does
                    // nothing for a plain Handler.
                    return false;
                }
            });
        }

    }

}
