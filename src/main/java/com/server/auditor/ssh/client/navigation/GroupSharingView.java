/*
 * A single callback through which the flow's success step receives the group that was shared.
 */
package com.server.auditor.ssh.client.navigation;

import com.server.auditor.ssh.client.database.models.GroupDBModel;

/** The success screen of group sharing: shows the group just shared. */
public interface GroupSharingView {
    void showSharingGroup(GroupDBModel sharingGroup);
}
