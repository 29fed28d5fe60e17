/*
 * Static state shared by SolitaireArrayManager and GameScreen. For each kind of move, a pending
 * flag with its from/to coordinates and pile numbers hands a started move to GameScreen.
 * GameScreen slides the move and clears the flag after the last frame.
 */
package com.welritia.appsolitairemultiplayer;

/**
 * Move and animation state shared by the rules code (SolitaireArrayManager) and the board that
 * draws it, plus a few game settings set from the screens.
 */
public class ConfigValues {
    public static boolean autoFoundation;
    /**
     * GameScreen clears this, together with boolValueJ, after the slide's last frame, and then
     * calls releaseSelectionPile.
     */
    public static boolean foundationMovePending;
    public static boolean boolValueJ;
    /**
     * drawHint draws only while this and UserSession.showHint are true and no slide is running.
     */
    public static boolean hintReady;
    public static boolean boolValueLowerC;
    /**
     * GameScreen copies its magnetOn into this every frame.
     */
    public static boolean boolValueLowerD;
    /**
     * Cleared by GameScreen together with boolValueLowerF, just before animateMoveAndUnlock.
     */
    public static boolean tapMovePending;
    public static boolean boolValueLowerF;
    /**
     * Cleared together with boolValueLowerO, just before manager.finishAutoMove.
     */
    public static boolean magicMovePending;
    public static boolean boolValueLowerO;
    public static boolean boolValueLowerQ;
    public static boolean boolValueQ;
    public static byte byteValueB;
    public static byte byteValueC;
    public static byte byteValueM;
    /**
     * The hinted card moves from (hintFromX, hintFromY) toward (hintToX, hintToY) over 30 frames,
     * then starts again.
     */
    public static float hintFromX;
    public static float hintFromY;
    public static float hintToX;
    public static float hintToY;
    /**
     * Read by GameScreen only after prepareUndo returns true.
     */
    public static float undoFromX;
    public static float undoFromY;
    public static float undoToX;
    public static float undoToY;
    /**
     * Piles 9 to 12 are foundations; a tap move landing there is reported to the server.
     */
    public static int tapToPile;
    public static int foundationFromX;
    public static int foundationFromY;
    public static int foundationToX;
    public static int foundationToY;
    public static int foundationFromPile;
    public static int foundationToPile;
    public static int tapFromIndex;
    public static int magicFromX;
    public static int magicFromY;
    public static int magicToX;
    public static int magicToY;
    public static int magicFromPile;
    public static int magicToPile;
    public static int magicCardIndex;
    public static int tapFromX;
    public static int tapFromY;
    public static int tapToX;
    public static int tapToY;
    public static int tapFromPile;
    public static int intValueN;
    public static boolean magnetEnabled;
    public static boolean resumePending;
    public static boolean roundActive;
    /**
     * Suit letter plus rank, compared with each deck card in drawHint.
     */
    public static String hintCardCode = "";
    public static String tournamentData = "";
    public static boolean tournamentRunning;
    public static boolean tutorialFlag;
}
