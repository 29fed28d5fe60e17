/*
 * Keeps one message record as passed to its constructor. getFromUserId and getMessage hand back
 * the sender id and the text unchanged.
 */
package model;

/**
 * One private message between two users.
 */
public class ChatMessage2 {

    private String id;
    private String createdDate;
    private String fromUserName;
    private String fromUserId;
    private String message;
    /**
     * The receiving user's id, stored next to fromUserId so both ends of the message are kept.
     */
    private String toUserId;

    public ChatMessage2(String id, String createdDate, String fromUserName, String fromUserId, String message, String toUserId) {
        super();
        this.id = id;
        this.createdDate = createdDate;
        this.fromUserName = fromUserName;
        this.fromUserId = fromUserId;
        this.message = message;
        this.toUserId = toUserId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getMessage() {
        return message;
    }

}
