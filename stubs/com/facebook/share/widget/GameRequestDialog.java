// Stand-in for the Facebook Android SDK (com.facebook.share.widget.GameRequestDialog). No request
// is sent: it reports cancel unless a test's own call to setTestRecipients set who received it.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.List;

public class GameRequestDialog {

    private static List<String> testRecipients;

    private FacebookCallback<Result> callback;

    public GameRequestDialog(Activity activity) {
    }

    /** For tests only: the recipients later requests report as sent to; null makes them cancel. */
    public static void setTestRecipients(List<String> recipients) {
        testRecipients = recipients;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show(GameRequestContent content) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null)
                    return;
                if (testRecipients == null)
                    callback.onCancel();
                else
                    callback.onSuccess(new Result(testRecipients));
            }
        });
    }

    public static final class Result {
        private final List<String> requestRecipients;

        Result(List<String> requestRecipients) {
            this.requestRecipients = requestRecipients;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }
}
