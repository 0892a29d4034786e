/*
 * Wraps one Host that is fixed at construction and read back through getHost.
 */
package app.evletec;

import com.server.auditor.ssh.client.models.Host;

/** A host that uses a key, as the key editor lists it. */
public class UsageItem {
    private final Host host;

    public UsageItem(Host host) {
        this.host = host;
    }

    public final Host getHost() {
        return host;
    }
}
