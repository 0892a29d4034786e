/*
 * A list row of view type 0 that wraps one host, with equality, hashing and text taken from that
 * host.
 */
package app.evletec;

import com.server.auditor.ssh.client.models.Host;

import java.util.Objects;

public final class HostContainer extends ListItem {

    private final Host host;

    public HostContainer(final Host host) {
        super(0);
        this.host = host;
    }

    public final Host getHost() {
        return this.host;
    }

    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof HostContainer)) {
            return false;
        }

        final HostContainer hostContainer = (HostContainer) object;

        return Objects.equals(this.host, hostContainer.host);
    }

    /**
     * A null host would make this throw, although equals treats two null hosts as equal.
     */
    public int hashCode() {
        return this.host.hashCode();
    }

    public String toString() {
        return "HostContainer(host=" + this.host + ")";
    }
}
