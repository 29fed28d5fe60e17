/*
 * Keeps the values given to the constructor. getUserId and getMessage return the user id and the
 * text exactly as passed in, null included. The other fields are stored but have no getter.
 */
package model;

/**
 * One in-game chat line: typed text, or a fixed phrase chosen by messageId.
 */
public class ChatMessage {

    private int gameIndex;
    private String userName;
    private String type;
    private String message;
    private int messageId;
    private String userId;

    public ChatMessage(int gameIndex, String userName, String type, String message, int messageId, String userId) {
        super();
        this.gameIndex = gameIndex;
        this.userName = userName;
        this.type = type;
        this.message = message;
        this.messageId = messageId;
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getMessage() {
        return message;
    }

}
