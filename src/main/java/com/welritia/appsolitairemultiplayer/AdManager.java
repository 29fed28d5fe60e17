package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Settings and cached values the server sends at login, plus the server-choice address. The
 * addresses come from system properties, so a run points them at this machine.
 */
public class AdManager {
    /** Base of the server-choice request (GET serverUrl + serverChoiceKey answers {host, port, proto}). */
    public static final String liveServerUrl = System.getProperty("game.server.url", "http://127.0.0.1:3010/");
    public static final String devServerUrl = System.getProperty("game.dev.url", liveServerUrl);
    public static final String socketUrl = System.getProperty("game.socket.url", "http://127.0.0.1:3000/");
    public static final String moreGamesUrl = System.getProperty("game.moregames.url",
            liveServerUrl + "marketing/moreGame.php?det=flash&id=solitairemultiplayer");
    public static String serverUrl = liveServerUrl;
    public static String serverChoiceKey = "serverChoice";
    public static String senderId = System.getProperty("game.gcm.sender", "");

    /** Picture base: config RABU + "/"; until then the setting. */
    public static String imageServerUrl = System.getProperty("game.picture.url", liveServerUrl);

    public static String feedbackFb = "";
    public static String feedbackFbLink = "";
    public static String pendingQuestData = "";
    public static String questData = "";
    public static int chatCounter;
    public static long lastTimeMillis;
    public static Handler adHandler;
    public static InterstitialAd interstitialAd;

    /** Deck image bytes; adsEnabled = true asks for them to be loaded again. */
    public static byte[] loadedData;
    public static boolean adsEnabled;

    private static int convertCoin;
    private static int convertMagic;
    private static String link = "";
    private static boolean shareChecked;

    // The server picker is always on; with it off Login would never connect.
    public static boolean isAdEnabled() {
        return true;
    }

    public static void resetDefaults() {
        serverUrl = liveServerUrl;
    }

    public static void setConvertCoin(int coin) {
        convertCoin = coin;
    }

    public static int coinConversionValue() {
        return convertCoin;
    }

    public static void setConvertMagic(int magic) {
        convertMagic = magic;
    }

    public static int magicConversionValue() {
        return convertMagic;
    }

    public static void setLink(String url) {
        link = url;
    }

    public static String getShareUrl() {
        return link;
    }

    public static void setShareChecked(boolean checked) {
        shareChecked = checked;
    }

    /** With the config's Interstitial_AD 1, home creates and loads the interstitial; it shows only once loaded. */
    public static void initAd(Activity activity) {
        if (SPreferenceManager.interstitialAd != 1) return;
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void showAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) interstitialAd.show();
    }

    /** Loads the bytes at url on a worker thread into loadedData. */
    public static void loadDataAsync(Context context, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    } finally {
                        in.close();
                    }
                    loadedData = out.toByteArray();
                    adsEnabled = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
