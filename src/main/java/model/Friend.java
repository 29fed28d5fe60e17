/*
 * Carries one friend's values from the constructor to the getters unchanged. With no setters, a
 * changed online state or platform needs a new Friend.
 */
package model;

/**
 * A friend who can be challenged. platform is "ios", "android", "FB" or ""; buzzId is the
 * Facebook id.
 */
public class Friend {

    private String platform;
    private String name;
    private String imageUrl;
    /**
     * A plain boolean here, unlike Buddy's int onlineStatus, where 1 means online.
     */
    private boolean online;
    private String buzzId;
    private String userId;

    public Friend(String platform, String name, String imageUrl, boolean online, String buzzId, String userId) {
        super();
        this.platform = platform;
        this.name = name;
        this.imageUrl = imageUrl;
        this.online = online;
        this.buzzId = buzzId;
        this.userId = userId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isOnline() {
        return online;
    }

    public String getBuzzId() {
        return buzzId;
    }

    public String getUserId() {
        return userId;
    }

}
