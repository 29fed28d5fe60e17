/*
 * String keys for profile fields; none of them is final, so any code that can reach a field can
 * reassign its key at run time.
 */
package com.welritia.appsolitairemultiplayer;

public class ProfileKeys {
    static String nameKey = "name";
    static String emailKey = "email";
    static String facebookIdKey = "fId";
    static String genderKey = "gender";
    static String pictureKey = "pp";
    public static String userIdKey = "userId";
    public static String baseUrlKey = "baseurl";
    public static String selectedIndexKey = "selectedIndex";
}
