package model;

/**
 * One user in the public chat list; counter is the number of unread messages from that user.
 */
public class ChatItem {

    private String userId;
    private String name;
    private String lastMessage;
    private String time;
    private String imageUrl;
    private int counter;

    public ChatItem(String userId, String name, String lastMessage, String time, String imageUrl, int counter) {
        super();
        this.userId = userId;
        this.name = name;
        this.lastMessage = lastMessage;
        this.time = time;
        this.imageUrl = imageUrl;
        this.counter = counter;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getCounter() {
        return counter;
    }

}
