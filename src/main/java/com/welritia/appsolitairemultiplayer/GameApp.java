/*
 * Application subclass whose static enabled flag CardPile.addCard sets to true.
 */
package com.welritia.appsolitairemultiplayer;

public class GameApp extends androidx.multidex.MultiDexApplication {
    public static boolean enabled = true;
}
