package com.welritia.appsolitairemultiplayer;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Prints the static token field whenever b is invoked.
 */
public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    static String token;

    @Override
    public void b(String newToken) {
        System.out.println("Token---->"+token);
    }
}
