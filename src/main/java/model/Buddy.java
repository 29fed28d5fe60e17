package model;

/**
 * One entry of the buddy list as sent by the server. type is "block", "fb" or another value;
 * onlineStatus is 1 when the buddy is online.
 */
public class Buddy {

    private String imageUrl;
    private String name;
    private String level;
    private int onlineStatus;
    private String type;
    private String id;
    private String facebookId;
    private int magic;
    private String extra;

    public Buddy(String imageUrl, String name, String level, int onlineStatus, String type, String id, String facebookId, int magic, String extra) {
        super();
        this.imageUrl = imageUrl;
        this.name = name;
        this.level = level;
        this.onlineStatus = onlineStatus;
        this.type = type;
        this.id = id;
        this.facebookId = facebookId;
        this.magic = magic;
        this.extra = extra;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public int getMagic() {
        return magic;
    }

}
