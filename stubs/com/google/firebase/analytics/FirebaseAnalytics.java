// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): records nothing.
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }
}
