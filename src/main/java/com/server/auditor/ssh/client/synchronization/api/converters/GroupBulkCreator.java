/*
 * Turns a group row into a GroupBulkV3 and runs it through the patcher. Each of the three optional
 * links (SSH config, Telnet config and parent group) is loaded from its own table by local id and
 * turned into a BulkReference. The linked row's server id at build time therefore decides which
 * form is sent. The row's own local id, clamped server id, update time, shared flag and
 * credentials mode are copied as they stand.
 */
package com.server.auditor.ssh.client.synchronization.api.converters;

import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TelnetConfigDBAdapter;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.BulkApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.models.group.GroupBulk;
import com.server.auditor.ssh.client.synchronization.api.models.group.GroupBulkV3;

/**
 * Builds the bulk item of a changed group, pointing at its configs and parent group.
 *
 * The storage argument is taken with the other creators' arguments; the items carry the row's
 * own shared flag.
 */
public class GroupBulkCreator implements BulkApiAdapter.BulkItemCreator<GroupBulk, GroupDBModel> {
    /**
     * These lookup tables are read on every createItem call, one lookup per link that is set.
     */
    private final SshConfigDBAdapter mSshConfigDb;
    private final TelnetConfigDBAdapter mTelnetConfigDb;
    private final GroupDBAdapter mGroupDb;
    private final ContentPatcher<GroupBulk> mPatcher;

    public GroupBulkCreator(SshConfigDBAdapter sshConfigDb, TelnetConfigDBAdapter telnetConfigDb, GroupDBAdapter groupDb, TermiusStorage storage, ContentPatcher<GroupBulk> patcher) {
        mSshConfigDb = sshConfigDb;
        mTelnetConfigDb = telnetConfigDb;
        mGroupDb = groupDb;
        mPatcher = patcher;
    }

    @Override
    public GroupBulk createItem(GroupDBModel model) {
        // A null link id skips the lookup and sends null. A parent group with server id 9 is sent
        // as 9, and one not yet on the server as "group_set/<local id>".
        return mPatcher.patch(new GroupBulkV3(model.getTitle(),
                model.getSshConfigId() == null ? null : BulkReference.of("sshconfig_set", mSshConfigDb.getItemByLocalId(model.getSshConfigId())),
                model.getTelnetConfigId() == null ? null : BulkReference.of("telnetconfig_set", mTelnetConfigDb.getItemByLocalId(model.getTelnetConfigId())),
                model.getParentGroupId() == null ? null : BulkReference.of("group_set", mGroupDb.getItemByLocalId(model.getParentGroupId())),
                model.getIdInDatabase(), BulkReference.remoteId(model), model.getUpdatedAtTime(), model.isShared(), model.getCredentialsMode(), null));
    }
}
