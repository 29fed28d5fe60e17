package com.welritia.appsolitairemultiplayer;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Prints the static token field whenever onNewToken is invoked.
 */
public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    static String token;

    @Override
    public void onNewToken(String newToken) {
        token = newToken;
        System.out.println("Token---->"+token);
    }
}
