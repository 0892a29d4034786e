/*
 * View contract for the host-moving step. Both lists are raw, so their element types are a matter
 * of agreement between caller and implementer.
 */
package com.server.auditor.ssh.client.navigation;

import com.server.auditor.ssh.client.database.models.GroupDBModel;

import java.util.List;

/** Asks to move hosts into the group being shared: the hosts with chains and the hosts to move. */
public interface HostMovingView {
    void showHostMoving(GroupDBModel sharingGroup, List hostsWithChains, List hostList);
}
