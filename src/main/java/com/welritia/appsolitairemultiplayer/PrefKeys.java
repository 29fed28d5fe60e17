package com.welritia.appsolitairemultiplayer;

/**
 * Preference key names; gameStartJson, the last game-start reply, is mutable and starts empty.
 */
public class PrefKeys {
    public static String gameStartJson = "";
    static final Object mainKey = "LTGS";
    public static final Object questListKey = "quest_list";
}
