/*
 * Copies each group's old sharing mode into its empty credentials mode, gives the same value to
 * that group's hosts that have none, and marks every changed row CHANGED so the next sync sends
 * it. A preference flag makes the work run once. The flag is written only after the loop, and the
 * IS NULL filters skip rows already done, so a run cut short continues where it stopped on the
 * next call.
 */
package com.server.auditor.ssh.client.synchronization;

import com.server.auditor.ssh.client.database.SyncStatus;
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;

import app.di.PreferenceStore;

/**
 * Once per install, gives shared groups that only have the old sharing mode a credentials mode:
 * the sharing mode's value, and hosts in such a group take it too. The rows changed are sent with
 * the next sync.
 */
class MigrateSharingModeToCredentialsMode {

    /**
     * Preference key of the run-once flag.
     */
    private static final String KEY_MIGRATED = "sharing_mode_migrated_to_credentials_mode";

    private final GroupDBAdapter groupDbAdapter;
    private final HostsDBAdapter hostsDbAdapter;
    private final PreferenceStore userSettings;

    MigrateSharingModeToCredentialsMode(GroupDBAdapter groupDbAdapter, HostsDBAdapter hostsDbAdapter,
                                        PreferenceStore userSettings) {
        this.groupDbAdapter = groupDbAdapter;
        this.hostsDbAdapter = hostsDbAdapter;
        this.userSettings = userSettings;
    }

    void migrate() {
        if (userSettings.getBoolean(KEY_MIGRATED, false)) {
            return;
        }
        // Selects only groups with no credentials mode and some sharing mode; groups migrated
        // earlier drop out of this query.
        for (GroupDBModel group : groupDbAdapter.getItemList(GroupDBModel.CREDENTIALS_MODE + " IS NULL AND "
                + GroupDBModel.SHARING_MODE + " IS NOT NULL")) {
            group.setCredentialsMode(group.getSharingMode());
            group.setStatus(SyncStatus.CHANGED);
            groupDbAdapter.editByLocalId(group.getIdInDatabase(), group);
            // Hosts are matched by the group's local id, and a host that already has a credentials
            // mode keeps it: of two hosts, one set and one null, only the null one changes.
            for (HostDBModel host : hostsDbAdapter.getItemList(HostDBModel.CREDENTIALS_MODE + " IS NULL AND group_id = "
                    + group.getIdInDatabase())) {
                host.setCredentialsMode(group.getSharingMode());
                host.setStatus(SyncStatus.CHANGED);
                hostsDbAdapter.editByLocalId(host.getIdInDatabase(), host);
            }
        }
        // Set only after every selected group and host has been handled.
        userSettings.edit().putBoolean(KEY_MIGRATED, true).apply();
    }
}
