/*
 * Static, process-wide state shared by the game and tournament screens: counters, score and level,
 * per-round flags, and JSON text for three tournament rounds. Nothing is persisted, so every value
 * returns to its default when the process restarts. reset clears the round part and leaves the
 * rest in place for the next round.
 */
package com.welritia.appsolitairemultiplayer;

public class GameState {
    static int storedCount;
    static int storedTotal;
    public static int sharedCount;
    /**
     * Not touched by reset, so a lock outlives the round that set it.
     */
    public static boolean boardLocked;
    static boolean roundStarted;
    static boolean roundPaused;
    static boolean roundResumed;
    /**
     * String fields start as "" rather than null, and reset puts them back to "", so readers can
     * use them without a null check.
     */
    static String roundMessage = "";
    public static boolean roundFinished;
    /**
     * Kept by reset, like boardLocked.
     */
    static boolean sessionReady;
    static int pendingCount;
    public static String roundTitle = "";
    public static String round3Json = "";
    static String infoText = "";
    static String detailText = "";
    public static boolean dialogOpen;
    public static boolean popupOpen;
    public static boolean menuOpen;
    public static boolean animating;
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
    /**
     * bonusEarned, levelIndex, score and tickCount are all left alone by reset.
     */
    public static int bonusEarned;
    public static int levelIndex;
    public static int score;
    public static int tickCount;
    public static int tournamentRound;
    public static String round2Json = "";
    public static String round1Json = "";
    /**
     * reset empties the three round JSON strings but keeps this id and tournamentRound.
     */
    public static String tournamentId = "";
    // Per-round flags of the game and tournament screens, cleared by reset().
    public static boolean turnEnded;
    public static boolean waiting;
    public static boolean rematchRequested;
    public static boolean hasWon;
    public static boolean hasLost;
    public static boolean inviteSent;
    public static boolean buddyListOpen;
    public static boolean autoPlay;
    public static boolean undoAvailable;
    public static boolean drawFromStock;
    public static boolean timerRunning;
    public static boolean cardsDealt;
    // Screen and session flags, kept by reset().
    public static boolean gameOver;
    public static boolean paused;
    public static boolean showingDialog;
    public static boolean muted;
    public static boolean connected;
    public static boolean active;
    public static boolean loggedIn;
    public static boolean matchPending;
    public static boolean searching;

    // Clears the per-round flags and texts; counters are kept.
    public static void reset() {
        // Each assignment stands alone, so their order is irrelevant; a new per-round field is
        // only cleared if it is also added here.
        animating = false;
        roundTitle = "";
        hintUsed = false;
        undoUsed = false;
        shuffleUsed = false;
        timerStarted = false;
        timerStopped = false;
        scoreSent = false;
        resultSent = false;
        rewardClaimed = false;
        round3Json = "";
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
        turnEnded = false;
        waiting = false;
        rematchRequested = false;
        hasWon = false;
        hasLost = false;
        inviteSent = false;
        buddyListOpen = false;
        autoPlay = false;
        undoAvailable = false;
        drawFromStock = false;
        timerRunning = false;
        cardsDealt = false;
        round2Json = "";
        round1Json = "";
    }
}
