/*
 * A view contract with one call. It receives the group being shared and the hosts it brings along,
 * and accepts any Host subtype in the list.
 */
package com.server.auditor.ssh.client.navigation;

import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.models.Host;

import java.util.List;

/** Shows the hosts that went along with the shared group. */
public interface ChainedHostsView {
    void showHosts(GroupDBModel sharingGroup, List<? extends Host> hosts);
}
