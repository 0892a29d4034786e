/*
 * Values go in through the setters and come back unchanged through the getters, with no checks on
 * any of them; a string field that is never set stays null.
 */
package importing;

/**
 * A host taken from an ssh:// or telnet:// link: the scheme, user, address, port (-1 when the
 * link has none) and an optional password, handed to the hosts screen to prefill a new host.
 */
public class ImportedHostConfig {
    private String scheme;
    private String username;
    private String host;
    /**
     * Starts at -1, so a config whose port is never set reads as having no port rather than port
     * 0.
     */
    private int port = -1;
    private String password;

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
