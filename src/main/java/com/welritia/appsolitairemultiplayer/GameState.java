package com.welritia.appsolitairemultiplayer;

/**
 * All state is static and shared across the process. reset() leaves boardLocked, sessionReady and
 * bonusEarned as they are, along with the counts.
 */
public class GameState {
    static int storedCount;
    static int storedTotal;
    public static int sharedCount;
    static boolean boardLocked;
    static boolean roundStarted;
    static boolean roundPaused;
    static boolean roundResumed;
    static String roundMessage = "";
    public static boolean roundFinished;
    static boolean sessionReady;
    static int pendingCount;
    static String playerName = "";
    static String statusText = "";
    static String infoText = "";
    static String detailText = "";
    public static boolean dialogOpen;
    public static boolean popupOpen;
    public static boolean menuOpen;
    static boolean animating;
    public static boolean hintUsed;
    public static boolean undoUsed;
    public static boolean shuffleUsed;
    public static boolean timerStarted;
    public static boolean timerStopped;
    public static boolean scoreSent;
    public static boolean resultSent;
    public static boolean rewardClaimed;
    static boolean soundQueued;
    static boolean vibrationQueued;
    public static int bonusEarned;

    // Clears the per-round flags and texts; counters are kept.
    public static void reset() {
        animating = false;
        playerName = "";
        hintUsed = false;
        undoUsed = false;
        shuffleUsed = false;
        timerStarted = false;
        timerStopped = false;
        scoreSent = false;
        resultSent = false;
        rewardClaimed = false;
        // Texts go back to empty strings, so after reset they are never null.
        statusText = "";
        infoText = "";
        detailText = "";
        dialogOpen = false;
        popupOpen = false;
        menuOpen = false;
        soundQueued = false;
        vibrationQueued = false;
        roundStarted = false;
        roundPaused = false;
        roundResumed = false;
        roundMessage = "";
        roundFinished = false;
    }
}
