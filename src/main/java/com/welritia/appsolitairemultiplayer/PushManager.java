package com.welritia.appsolitairemultiplayer;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Registers the device for pushes at start: starts Firebase and keeps the device's push token.
 */
public class PushManager {

    private final Context context;

    public PushManager(Context context) {
        this.context = context;
    }

    public void initialize() {
        FirebaseApp.initializeApp(context);
        MyFirebaseInstanceIDService.token = FirebaseInstanceId.getInstance().getToken();
    }
}
