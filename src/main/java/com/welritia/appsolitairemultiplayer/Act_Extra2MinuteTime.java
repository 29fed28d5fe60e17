package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

/**
 * Shown when the extra-time countdown of a match runs out: the game waits here for the match's
 * result, and MainActivity closes it with CLOSE_EXTRA_TIME when the result arrives.
 */
public class Act_Extra2MinuteTime extends Activity {

    public static Handler messageHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Time is up!");
        setContentView(text);
        messageHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == RequestCodes.CLOSE_EXTRA_TIME) {
                    finish();
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        messageHandler = null;
    }
}
