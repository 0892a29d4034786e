/*
 * Gives ApiAdapterAbstract the group table adapter; posting, editing and deleting groups all use
 * the inherited status marking unchanged.
 */
package com.server.auditor.ssh.client.synchronization.api.adapters;

import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.models.GroupDBModel;

/** Saves this device's changes to the GroupDBModel table for the next sync. */
public class GroupApiAdapter extends ApiAdapterAbstract<GroupDBModel> {
    public GroupApiAdapter(GroupDBAdapter dbAdapter) {
        super(dbAdapter);
    }
}
