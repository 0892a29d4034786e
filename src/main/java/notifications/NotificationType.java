/*
 * Five kinds of change: none, a connection, an SFTP session or port forwarding started, or the
 * service destroyed.
 */
package notifications;

/** What changed when the sessions notification is rebuilt. */
public enum NotificationType {
    NOTIFICATION_NONE,
    NOTIFICATION_START_CONNECTION,
    NOTIFICATION_START_SFTP_SESSION,
    NOTIFICATION_START_PORT_FORWARDING,
    NOTIFICATION_DESTROY_SERVICE
}
