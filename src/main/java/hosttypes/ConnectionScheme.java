/*
 * Constants are lower case, spelled the same as the schemes themselves.
 */
package hosttypes;

/** The URI schemes a host can be opened with from a link (ssh://, telnet://, mosh://). */
public enum ConnectionScheme {
    ssh, telnet, mosh
}
