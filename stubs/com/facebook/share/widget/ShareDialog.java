// Stand-in for the Facebook Android SDK (com.facebook.share.widget.ShareDialog). Nothing is
// posted: a share reports cancel unless a test's own call to setTestPostId set a post id.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    public enum Mode {
        WEB
    }

    private static String testPostId;

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    /** For tests only: the id of the post later shares report as made; null makes them cancel. */
    public static void setTestPostId(String postId) {
        testPostId = postId;
    }

    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareLinkContent content) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null)
                    return;
                if (testPostId == null)
                    callback.onCancel();
                else
                    callback.onSuccess(new Sharer.Result(testPostId));
            }
        });
    }

    public void show(ShareLinkContent content, Mode mode) {
        show(content);
    }
}
