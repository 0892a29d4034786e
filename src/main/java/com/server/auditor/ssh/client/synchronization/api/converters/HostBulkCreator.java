/*
 * Turns a host row into a HostBulkV3 and runs it through the patcher. Title and address are copied
 * as they are, and the OS type and backspace flag are mapped to strings. The SSH config, Telnet
 * config and group links are each loaded by local id and passed to BulkReference, so a linked row
 * that already has a server id is sent by number and any other by its set and local id.
 */
package com.server.auditor.ssh.client.synchronization.api.converters;

import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TelnetConfigDBAdapter;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.BulkApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.models.host.HostBulk;
import com.server.auditor.ssh.client.synchronization.api.models.host.HostBulkV3;

/**
 * Builds the bulk item of a changed host, pointing at its configs and group.
 *
 * The storage argument is taken with the other creators' arguments; the items carry the row's
 * own shared flag.
 */
public class HostBulkCreator implements BulkApiAdapter.BulkItemCreator<HostBulk, HostDBModel> {
    /**
     * Read on every build, one lookup for each link id the host has set.
     */
    private final SshConfigDBAdapter mSshConfigDb;
    private final TelnetConfigDBAdapter mTelnetConfigDb;
    private final GroupDBAdapter mGroupDb;
    private final ContentPatcher<HostBulk> mPatcher;

    public HostBulkCreator(SshConfigDBAdapter sshConfigDb, TelnetConfigDBAdapter telnetConfigDb, GroupDBAdapter groupDb, TermiusStorage storage, ContentPatcher<HostBulk> patcher) {
        mSshConfigDb = sshConfigDb;
        mTelnetConfigDb = telnetConfigDb;
        mGroupDb = groupDb;
        mPatcher = patcher;
    }

    @Override
    public HostBulk createItem(HostDBModel model) {
        // The OS type goes as its enum constant name, or null when unset. A backspace flag of true
        // becomes "legacy" and false becomes "default". A null link id skips its lookup and sends
        // null.
        return mPatcher.patch(new HostBulkV3(model.getTitle(), model.getAddress(),
                model.getOsModelType() == null ? null : model.getOsModelType().name(),
                model.getInteractionDate(), model.getBackspaceType() ? "legacy" : "default",
                model.getSshConfigId() == null ? null : BulkReference.of("sshconfig_set", mSshConfigDb.getItemByLocalId(model.getSshConfigId())),
                model.getTelnetConfigId() == null ? null : BulkReference.of("telnetconfig_set", mTelnetConfigDb.getItemByLocalId(model.getTelnetConfigId())),
                model.getGroupId() == null ? null : BulkReference.of("group_set", mGroupDb.getItemByLocalId(model.getGroupId())),
                model.getIdInDatabase(), BulkReference.remoteId(model), model.getUpdatedAtTime(), model.isShared(), model.getCredentialsMode()));
    }
}
