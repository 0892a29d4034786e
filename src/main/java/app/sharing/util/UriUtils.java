/*
 * Checks parsed URIs for a usable host and port, and builds telnet URIs from their parts.
 */
package app.sharing.util;

import java.net.URI;
import java.net.URISyntaxException;

/** Builds and checks the ssh/telnet addresses typed or opened as links. */
public final class UriUtils {

    private UriUtils() {
    }

    /** A URI with a host name or address and, if present, a port within 1..65535. */
    public static boolean isValid(URI uri) {
        if (uri.getHost() == null || uri.getHost().isEmpty()) {
            return false;
        }
        // getPort gives -1 when the URI has no port; 0 and values above 65535 fail.
        return uri.getPort() == -1 || (uri.getPort() > 0 && uri.getPort() <= 65535);
    }

    /** A telnet URI for the host, with the user when given. */
    public static URI buildUri(String host, String user, int port) throws URISyntaxException {
        // A null user leaves out the user part, and a port of -1 leaves out the port.
        return new URI("telnet", user, host, port, null, null, null);
    }
}
