// Stand-in for the Facebook Android SDK (com.facebook.login.LoginManager). A login signs in
// nobody and reports cancel, unless a test's own call to setTestAccount set an account.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();
    private static JSONObject testAccount;

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    /** For tests only: the account that later logins sign in (its Graph "me"); null signs in nobody. */
    public static void setTestAccount(String id, String name, String email) throws JSONException {
        testAccount = id == null ? null : new JSONObject().put("id", id).put("name", name).put("email", email);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null)
                    return;
                if (testAccount == null) {
                    callback.onCancel();
                    return;
                }
                AccessToken token = new AccessToken("local-" + testAccount.optString("id"), testAccount.optString("id"),
                        testAccount);
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
