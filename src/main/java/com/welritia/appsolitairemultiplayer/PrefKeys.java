package com.welritia.appsolitairemultiplayer;

/**
 * Preference key names; cachedValue is mutable and starts empty.
 */
public class PrefKeys {
    public static String cachedValue = "";
    static final Object mainKey = "LTGS";
    public static final Object questListKey = "quest_list";
}
