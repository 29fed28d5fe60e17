// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.RemoteMessage). Only a
// test makes one, to deliver a push.
package com.google.firebase.messaging;

public final class RemoteMessage {

    private final String from;
    private final Notification notification;

    /** For tests only: a push from the sender with a notification part. */
    public RemoteMessage(String from, String title, String body) {
        this.from = from;
        this.notification = new Notification(title, body);
    }

    public String getFrom() {
        return from;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
