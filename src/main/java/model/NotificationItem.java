/*
 * Stores one notification's values as passed to the constructor and returns them through getters.
 * first and date are stored but have no getter.
 */
package model;

/**
 * One notification. type is "chat", "Free Magic" or "buddy"; id is the other user's id.
 */
public class NotificationItem {

    private String first;
    private String image;
    private String nid;
    private String name;
    private String type;
    private String id;
    /**
     * Kept as the text given, with no parsing.
     */
    private String date;
    /**
     * An int, so every notification carries some magic count, even if it is 0.
     */
    private int magicCount;
    private String message;

    public NotificationItem(String first, String image, String nid, String name, String type, String id, String date, int magicCount, String message) {
        super();
        this.first = first;
        this.image = image;
        this.nid = nid;
        this.name = name;
        this.type = type;
        this.id = id;
        this.date = date;
        this.magicCount = magicCount;
        this.message = message;
    }

    public String getImage() {
        return image;
    }

    public String getNid() {
        return nid;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public int getMagicCount() {
        return magicCount;
    }

    public String getMessage() {
        return message;
    }

}
