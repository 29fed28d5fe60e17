// Stand-in for the Facebook Android SDK (com.facebook.GraphRequest). Nothing goes to Facebook:
// "me" answers the account of the token (set by a test through LoginManager.setTestAccount),
// any other path answers an empty list.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Nothing is sent: graphPath, httpMethod and parameters are ignored, a "me" request answers the
 * token's stored "me" object, and any other request answers {"data":[]}.
 */
public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final Callback callback;
    private final GraphJSONObjectCallback meCallback;
    private Bundle parameters;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
            Callback callback) {
        this(accessToken, callback, null);
        this.parameters = parameters;
    }

    private GraphRequest(AccessToken accessToken, Callback callback, GraphJSONObjectCallback meCallback) {
        this.accessToken = accessToken;
        this.callback = callback;
        this.meCallback = meCallback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, null, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (meCallback != null) {
                    JSONObject me = accessToken == null ? null : accessToken.me;
                    meCallback.onCompleted(me, new GraphResponse(me == null ? null : me.toString()));
                } else if (callback != null) {
                    callback.onCompleted(new GraphResponse("{\"data\":[]}"));
                }
            }
        });
    }
}
