/*
 * Builds and posts the sessions notification on one low-importance channel. The constructor
 * creates the channel. builder() supplies the shared title, icon and tap target. buildNotification
 * returns a notification without posting it, while updateConnectionNotification posts through the
 * manager. Every post and cancel uses NOTIFICATION_ID.
 */
package notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.BaseConnection;

import os.OsModel;

/**
 * The ongoing notification of the session service: how many terminal, SFTP and port forwarding
 * sessions are open. Tapping it opens the sessions list.
 */
public class NotificationHelper {
    /**
     * One id for every post and cancel, so each update replaces the single notification and
     * cancelNotification removes it.
     */
    public static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "sessions";

    private final Context context;
    private final NotificationManager manager;

    public NotificationHelper(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists does not add a second one, so building
        // several helpers leaves one "sessions" channel.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.sessions_notification_channel),
                NotificationManager.IMPORTANCE_LOW));
    }

    public Notification buildNotification(NotificationType type, int terminals, int sftpSessions,
                                          int portForwardings) {
        // The three counts fill the string resource's placeholders in the order terminals, SFTP,
        // port forwarding.
        String text = context.getString(R.string.sessions_notification_text, terminals,
                sftpSessions, portForwardings);
        return builder().setContentText(text).build();
    }

    public void updateConnectionNotification(BaseConnection connection, int id,
                                             OsModel.OsModelType osModelType) {
        // The alias is shown when set; with a null alias the host is shown instead.
        Notification notification = builder().setContentText(connection.getAlias() != null
                ? connection.getAlias() : connection.getHost()).build();
        // Posted under the shared id, so it replaces whatever the notification was showing.
        manager.notify(NOTIFICATION_ID, notification);
    }

    public void cancelNotification() {
        manager.cancel(NOTIFICATION_ID);
    }

    private NotificationCompat.Builder builder() {
        // The launch intent can be null, and a bare Intent is used then so a content intent can
        // still be built.
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open == null) {
            open = new Intent();
        }
        open.setAction("VIEW_CONNECTIONS");
        // Request code 0 with the same intent makes every call return the same PendingIntent.
        // FLAG_IMMUTABLE keeps receivers from changing it.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_sessions_notification)
                .setContentTitle(context.getString(R.string.sessions_notification_title))
                .setContentIntent(contentIntent)
                .setOngoing(true);
    }
}
