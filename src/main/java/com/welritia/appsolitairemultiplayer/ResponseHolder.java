package com.welritia.appsolitairemultiplayer;

/**
 * Friend-match payload kept by home for a later draw match, the opponent profile shown by
 * Activity_oppUserProfile, and the name of the share request.
 */
public class ResponseHolder {
    public static String friendDataJson = "";
    public static String opponentProfileJson = "";
    // Sent as "en" by home, the quests and the free-magic screens; the server answers with "storyPost".
    public static String shareEvent = "storyPost";
}
