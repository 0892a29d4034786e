/*
 * Labels a host by its non-empty alias, else as user@host when an SSH user is set, else by the
 * bare host address.
 */
package app.dalvorio;

import com.server.auditor.ssh.client.models.Host;

public class HostNameFormatter {
    public String displayName(Host host) {
        if (!host.getAlias().isEmpty()) {
            return host.getAlias();
        } else if (host.getSafeSshProperties().getUser() != null) {
            return host.getSafeSshProperties().getUser() + "@" + host.getHost();
        } else {
            return host.getHost();
        }
    }
}
