package com.welritia.appsolitairemultiplayer;

/**
 * Asset base (flags, levels, decks, plan and share images): config BASE_URL; until then the
 * setting.
 */
public class ServerConfig {
    public static String baseUrl = System.getProperty("game.asset.url", AdManager.liveServerUrl);
}
