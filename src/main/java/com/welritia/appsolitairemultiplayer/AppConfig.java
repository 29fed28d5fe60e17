package com.welritia.appsolitairemultiplayer;

public class AppConfig {
    // The text of the team share post is not in the code; the post goes out with no description.
    public static String getShareMessage() {
        return "";
    }
}
