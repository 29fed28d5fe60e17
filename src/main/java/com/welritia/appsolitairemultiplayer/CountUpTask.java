/*
 * Timer task that counts a TextView up from 0 to end, one step per tick. Each tick posts to
 * Activity_WinnerScreen.uiHandler, so both the text and count change on that handler's thread.
 * Once count reaches end, it writes end and cancels its Timer.
 */
package com.welritia.appsolitairemultiplayer;

import android.annotation.SuppressLint;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

class CountUpTask extends TimerTask
{
    int count = 0;
    final int end;
    final Timer timer;
    final TextView txt;

    CountUpTask(Activity_WinnerScreen winnerScreen, int end, Timer timer, TextView winnerData)
    {
        this.end = end;
        this.timer = timer;
        this.txt = winnerData;
    }

    @Override
    public void run()
    {

        Activity_WinnerScreen.uiHandler.post(new Runnable()
        {
            @SuppressLint("SetTextI18n")
            @Override
            public void run()
            {
                if (count >= end)
                {

                    if (timer != null)
                    {
                        txt.setText(Integer.toString(end));
                        timer.cancel();
                    }

                } else
                {
                    txt.setText(Integer.toString(count));
                    count++;
                }
            }
        });

    }
}
