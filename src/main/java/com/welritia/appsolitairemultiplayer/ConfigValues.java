package com.welritia.appsolitairemultiplayer;

/**
 * Move and animation state shared by the rules code (SolitaireArrayManager) and the board that
 * draws it, plus a few game settings set from the screens.
 */
public class ConfigValues {
    public static boolean autoFoundation;
    public static boolean boolValueI;
    public static boolean boolValueJ;
    public static boolean boolValueLowerB;
    public static boolean boolValueLowerC;
    public static boolean boolValueLowerD;
    public static boolean boolValueLowerE;
    public static boolean boolValueLowerF;
    public static boolean boolValueLowerN;
    public static boolean boolValueLowerO;
    public static boolean boolValueLowerQ;
    public static boolean boolValueQ;
    public static byte byteValueB;
    public static byte byteValueC;
    public static byte byteValueM;
    public static float floatValueLowerR;
    public static float floatValueLowerS;
    public static float floatValueLowerT;
    public static float floatValueLowerU;
    public static float floatValueS;
    public static float floatValueT;
    public static float floatValueU;
    public static float floatValueV;
    public static int intValueA;
    public static int intValueE;
    public static int intValueF;
    public static int intValueG;
    public static int intValueH;
    public static int intValueK;
    public static int intValueL;
    public static int intValueLowerA;
    public static int intValueLowerG;
    public static int intValueLowerH;
    public static int intValueLowerI;
    public static int intValueLowerJ;
    public static int intValueLowerK;
    public static int intValueLowerL;
    public static int intValueLowerM;
    public static int intValueLowerV;
    public static int intValueLowerW;
    public static int intValueLowerX;
    public static int intValueLowerY;
    public static int intValueLowerZ;
    public static int intValueN;
    public static boolean magnetEnabled;
    public static boolean resumePending;
    public static boolean roundActive;
    public static String stringValueD = "";
    public static String tournamentData = "";
    public static boolean tournamentRunning;
    public static boolean tutorialFlag;
}
