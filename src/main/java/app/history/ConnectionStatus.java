/*
 * The constant names are the "status" text that the history stores and reads back with valueOf.
 */
package app.history;

/** How a connection attempt ended, as the history shows it. */
public enum ConnectionStatus {
    success, failed, unknown
}
