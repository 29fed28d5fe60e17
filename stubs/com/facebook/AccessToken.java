// Stand-in for the Facebook Android SDK (com.facebook.AccessToken). A token exists only after a
// stand-in login with the account a test set (LoginManager.setTestAccount).
package com.facebook;

import org.json.JSONObject;

public final class AccessToken {

    private static AccessToken current;

    private final String token;
    private final String userId;
    /** The Graph "me" answer for this account; not part of the saved token. */
    transient final JSONObject me;

    public AccessToken(String token, String userId, JSONObject me) {
        this.token = token;
        this.userId = userId;
        this.me = me;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }
}
