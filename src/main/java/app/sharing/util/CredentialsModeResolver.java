/*
 * Reads the credentials mode string from a group, a host, or a host's group, and returns null
 * whenever the model passed in, or the host's group, is null.
 */
package app.sharing.util;

import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.models.Host;

import app.di.AdapterLocator;
import kotlin.jvm.internal.Intrinsics;

public final class CredentialsModeResolver {
    private final GroupDBAdapter groupDbAdapter;

    public CredentialsModeResolver() {
        // The group adapter is fetched from AdapterLocator at construction, and a null adapter
        // makes the constructor throw NullPointerException.
        GroupDBAdapter groupDb = AdapterLocator.getInstance().getGroupDb();
        Intrinsics.checkNotNullExpressionValue(groupDb, "getGroupDBAdapter(...)");
        this.groupDbAdapter = groupDb;
    }

    public final String getGroupCredentialsMode(GroupDBModel groupDBModel) {
        if (groupDBModel != null) {
            return groupDBModel.getCredentialsMode();
        }
        return null;
    }

    public final String getHostCredentialsMode(HostDBModel hostDBModel) {
        if (hostDBModel != null) {
            return hostDBModel.getCredentialsMode();
        }
        return null;
    }

    public final String getHostGroupCredentialsMode(Host host) {
        if (host != null) {
            // Returns the group's mode, not the host's own, so a host with no group gives null.
            return getGroupCredentialsMode(host.getGroup());
        }
        return null;
    }
}
