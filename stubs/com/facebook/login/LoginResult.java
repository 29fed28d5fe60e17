// Stand-in for the Facebook Android SDK (com.facebook.login.LoginResult).
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Collections;
import java.util.Set;

public class LoginResult {

    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    /** The stand-in grants every permission asked for. */
    public Set<String> getRecentlyDeniedPermissions() {
        return Collections.emptySet();
    }
}
