package app.evletec;

import com.server.auditor.ssh.client.models.Host;

/** A use of a key that keeps it from being deleted without the user's say. */
public final class BlockingUsageItem extends UsageItem {
    public BlockingUsageItem(Host host) {
        super(host);
    }
}
