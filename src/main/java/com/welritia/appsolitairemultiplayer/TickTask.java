/*
 * One countdown tick, run on the popup's UI thread: it shows the label with remaining as HH:MM:SS
 * and the removal span in minutes, then decrements remaining, cancelling the timer below zero.
 */
package com.welritia.appsolitairemultiplayer;

import java.util.HashMap;

class TickTask implements Runnable {
    final CountdownTask task;


    TickTask(CountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        HashMap tParts = task.popup.toTimeParts(task.popup.remaining);
        String finalString =  task.label + "" +
                String.format("%02d", tParts.get("hours")) + ":" +
                String.format("%02d", tParts.get("minutes")) + ":" +
                String.format("%02d", tParts.get("seconds"));
        // startAfter 120 and removeAfter 1920 give " upto 30 Minutes".
        finalString = finalString + " upto " +
                task.popup.toMinutes(task.removeAfter - task.startAfter) + " Minutes";
        task.popup.noteView.setText(finalString);
        task.popup.remaining--;
        if (task.popup.remaining < 0) {
            task.popup.timer.cancel();
        }
    }

}
