/*
 * Lists five transports; reordering them changes each constant's ordinal and compareTo order.
 */
package app.transport;

/** How a terminal reaches its host. */
public enum TerminalTransportType {
    SSH,
    TELNET,
    MOSH,
    LOCAL,
    SERIAL
}
