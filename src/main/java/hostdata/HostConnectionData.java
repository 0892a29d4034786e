/*
 * Holds one fixed set of details for prefilling a new host form: the connection type by name,
 * address, user name, password and port, all set in the constructor. HostsFragment builds it from
 * an imported link, with the type given as a HostType enum constant's name.
 */
package hostdata;

/** The connection details a new host is prefilled with (from a link or a quick connect). */
public class HostConnectionData {
    private final String connectionType;
    private final String address;
    private final String username;
    private final String password;
    private final int port;

    public HostConnectionData(String connectionType, String address, String username, String password, int port) {
        this.connectionType = connectionType;
        this.address = address;
        this.username = username;
        this.password = password;
        this.port = port;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public String getAddress() {
        return address;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public int getPort() {
        return port;
    }
}
