/*
 * A one-method view contract: whoever drives the sharing flow calls it with the group to display.
 */
package com.server.auditor.ssh.client.navigation;

import com.server.auditor.ssh.client.database.models.GroupDBModel;

/** Shows the group about to be shared, before the user confirms. */
public interface GroupSharingDetailsView {
    void showGroup(GroupDBModel sharingGroup);
}
