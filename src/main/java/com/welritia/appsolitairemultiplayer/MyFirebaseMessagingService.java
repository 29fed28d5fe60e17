/*
 * onMessageReceived logs the sender and hands only messages with a notification payload to
 * showNotification, which builds the tap intent and posts one notification. Builds before Lollipop
 * use a builder without a channel and a different small icon. Newer ones use the "default"
 * channel, which is created on Oreo and up right before posting.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import utils.Logger;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Turns every received notification message into a system notification that opens Login.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Channel id used both by the builder and by the channel created on Oreo and up.
     */
    private static final String CHANNEL_ID = "default";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Logger.logInfo("MyFirebaseMsgService", "Notification:::::");
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
        // Data-only messages have no notification payload and are dropped here, since
        // showNotification reads the title and body from it.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        Log.d("MyFirebaseMsgService", "Notification Message Body: " + remoteMessage.getNotification().getBody());

        showNotification(remoteMessage);
    }

    private void showNotification(RemoteMessage message) {
        Intent intent = new Intent(this, Login.class);

        // CLEAR_TOP closes activities above an existing Login in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the pending intent fire once (FLAG_IMMUTABLE is required from Android
        // 12 on). Request code 0 is shared by every notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Pre-Lollipop builds use the drawable icon and the one-argument builder, which needs no
        // channel.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
            notificationBuilder.setSmallIcon(R.drawable.icon_shilhoutte);
            notificationBuilder.setContentTitle(message.getNotification().getTitle());
            notificationBuilder.setContentText((CharSequence) message.getNotification().getBody());
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSound(defaultSoundUri);
            notificationBuilder.setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Id 0 is reused for every notification, so each new one replaces the previous one
            // instead of stacking.
            notificationManager.notify(0, notificationBuilder.build());
            return;
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        notificationBuilder.setSmallIcon(R.mipmap.solitaire_icon_shilhoutte);
        notificationBuilder.setContentTitle(message.getNotification().getTitle());
        notificationBuilder.setContentText((CharSequence) message.getNotification().getBody());
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Oreo on; creating one that already exists does not add another,
        // so repeating this on each message keeps a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Default", NotificationManager.IMPORTANCE_DEFAULT));
        }

        // The notification is posted after the channel is created, since on Oreo and up a
        // notification on a missing channel is not shown.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
