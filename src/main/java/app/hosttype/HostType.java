/*
 * Maps URI schemes to connection protocols.
 */
package app.hosttype;

/** The protocol a connection uses; {@link #none} when it has no config that says. */
public enum HostType {
    ssh, telnet, local, serial, none, both_ssh_telnet;

    /** The type named by a URI scheme ("ssh", "telnet", "mosh" which runs over SSH); none for others. */
    public static HostType getConnectionType(String scheme) {
        // A switch on a null string throws, so null is handled first.
        if (scheme == null) {
            return none;
        }
        // Matching is case-sensitive: "SSH" or "Mosh" falls to default and gives none.
        switch (scheme) {
            case "ssh":
            case "mosh":
                return ssh;
            case "telnet":
                return telnet;
            default:
                return none;
        }
    }
}
