// Stand-in for Firebase (com.google.firebase.iid.FirebaseInstanceId): the token is made on this
// device and registered nowhere.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private final String token = "local-" + UUID.randomUUID();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        return token;
    }
}
