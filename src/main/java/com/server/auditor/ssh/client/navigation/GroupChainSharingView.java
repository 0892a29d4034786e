/*
 * A view contract taking the shared group, the hosts chained to it and the hosts that would move
 * into it with them. Each list accepts any Host subtype.
 */
package com.server.auditor.ssh.client.navigation;

import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.models.Host;

import java.util.List;

/** Shows the chained hosts of a shared group and the hosts that move into it with them. */
public interface GroupChainSharingView {
    void showChainHosts(GroupDBModel sharingGroup, List<? extends Host> chainHosts, List<? extends Host> movingHosts);
}
