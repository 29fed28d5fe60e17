// Stand-in for the legacy Google Cloud Messaging client helper (com.google.android.gcm.GCMRegistrar).
// register makes a registration id on this device; nothing is sent anywhere.
package com.google.android.gcm;

import android.content.Context;

import java.util.UUID;

public final class GCMRegistrar {

    private static String registrationId = "";

    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    public static String getRegistrationId(Context context) {
        return registrationId;
    }

    public static void register(Context context, String... senderIds) {
        registrationId = "local-" + UUID.randomUUID();
    }
}
