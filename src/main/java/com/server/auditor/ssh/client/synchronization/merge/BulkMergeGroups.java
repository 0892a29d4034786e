/*
 * Merges groups from the server into the local database. It builds a group model from the
 * encrypted content JSON when that is present and from the plain label otherwise, then turns the
 * remote ids of the SSH config, telnet config and parent group into local ids. It copies the sync
 * fields, keeps the stored credentials mode for a shared group that arrives without one, and
 * records that shared data exists. The row is written by its local id when the server echoes one,
 * and by its server id otherwise. Deletions go by the server id.
 */
package com.server.auditor.ssh.client.synchronization.merge;

import sharing.SharedFlagConverter;

import com.google.gson.Gson;
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TelnetConfigDBAdapter;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.database.models.config.TelnetRemoteConfigDBModel;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet;
import com.server.auditor.ssh.client.synchronization.api.models.group.GroupFullData;
import com.server.auditor.ssh.client.synchronization.api.newcrypto.content.group.GroupContent;
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId;

import app.notifications.DataSharedRepository;

import sync.encryption.Encryptor;

public class BulkMergeGroups extends BulkDataMergeService<GroupFullData> {

    private SshConfigDBAdapter mSshConfigDBAdapter;
    private TelnetConfigDBAdapter mTelnetConfigDBAdapter;
    private GroupDBAdapter mGroupDBAdapter;
    private Gson jsonConverter;
    private DataSharedRepository wasDataSharedRepository;

    public BulkMergeGroups(Encryptor remoteEncryptor,
                           Encryptor teamEncryptor,
                           SshConfigDBAdapter sshConfigDBAdapter,
                           TelnetConfigDBAdapter telnetConfigDBAdapter,
                           GroupDBAdapter groupDBAdapter,
                           Gson jsonConverter,
                           DataSharedRepository wasDataSharedRepository) {
        super(remoteEncryptor, teamEncryptor);
        mSshConfigDBAdapter = sshConfigDBAdapter;
        mTelnetConfigDBAdapter = telnetConfigDBAdapter;
        mGroupDBAdapter = groupDBAdapter;
        this.jsonConverter = jsonConverter;
        this.wasDataSharedRepository = wasDataSharedRepository;
    }

    @Override
    public void deleteItems(DeleteSet deleteSet) {
        for (Long groupId : deleteSet.groups) {
            mGroupDBAdapter.removeItemByRemoteId(groupId);
        }
    }

    @Override
    public void mergeDefaultTime(GroupFullData group) {
        if (group == null) return;
        WithRecourseId parentGroup = group.getParentGroupId();
        WithRecourseId sshConfig = group.getSshConfigId();
        WithRecourseId telnetConfig = group.getTelnetConfigId();

        // When content is present, the label comes from the parsed JSON, and the raw content
        // string is stored with a flag asking for a later content update.
        boolean needUpdateContent = group.content != null;

        Long sharedFlag = SharedFlagConverter.converter.toLong(group.getShared());

        GroupDBModel groupDBModel;

        if (needUpdateContent) {
            // This parse is not wrapped in a try, so a malformed content string throws out of this
            // method and out of the merge loop that called it.
            GroupContent groupContent = jsonConverter.fromJson(group.content, GroupContent.class);
            groupDBModel = new GroupDBModel(groupContent.getLabel());

            groupDBModel.setContent(group.content);
            groupDBModel.setNeedUpdateContent(true);
        } else {
            groupDBModel = new GroupDBModel(group.label);
        }

        // A reference missing from the payload leaves the field as the new model sets it. A
        // reference that is present but has no local row sets the field to null explicitly.
        if (sshConfig != null) {
            SshRemoteConfigDBModel sshConfigDBModel = mSshConfigDBAdapter.getItemByRemoteId(sshConfig.getId());

            if (sshConfigDBModel != null) {
                groupDBModel.setSshConfigId(sshConfigDBModel.getIdInDatabase());
            } else {
                groupDBModel.setSshConfigId(null);
            }
        }
        if (telnetConfig != null) {
            TelnetRemoteConfigDBModel telnetConfigDBModel = mTelnetConfigDBAdapter.getItemByRemoteId(telnetConfig.getId());

            if (telnetConfigDBModel != null) {
                groupDBModel.setTelnetConfigId(telnetConfigDBModel.getIdInDatabase());
            } else {
                groupDBModel.setTelnetConfigId(null);
            }
        }

        // Groups are merged in list order, so a child handled before its parent finds no parent
        // row here and is stored with a null parent id.
        if (parentGroup != null) {
            GroupDBModel parentGroupDBModel = mGroupDBAdapter.getItemByRemoteId(parentGroup.getId());

            if (parentGroupDBModel != null) {
                groupDBModel.setParentGroupId(parentGroupDBModel.getIdInDatabase());
            } else {
                groupDBModel.setParentGroupId(null);
            }
        }

        // The sync fields are copied as received, and status 0 is set on every merged group.
        groupDBModel.setEncryptedWith(sharedFlag);
        groupDBModel.setIdOnServer(group.getId());
        groupDBModel.setUpdatedAtTime(group.getUpdatedAt());
        groupDBModel.setStatus(0);
        groupDBModel.setSharingMode(group.sharingMode);

        // The shared value is copied only when the server sent one.
        if (group.getShared() != null) {
            groupDBModel.setShared(group.getShared());
        }

        groupDBModel.setCredentialsMode(group.credentialsMode);

        GroupDBModel oldGroupDBModel;

        // The existing row is looked up the same way it will be written below: by local id when
        // the server returns one, and by server id otherwise.
        if (group.getLocalId() != null) {
            oldGroupDBModel = mGroupDBAdapter.getItemByLocalId(group.getLocalId());
        } else {
            oldGroupDBModel = mGroupDBAdapter.getItemByRemoteId(group.getId());
        }

        // A shared group without credentials mode keeps the one stored locally
        if (oldGroupDBModel != null) {
            // For example, if a shared group arrives with a null credentials mode and the stored
            // row has one, the stored value is kept. A group that is not shared takes whatever the
            // server sent, null included.
            if (groupDBModel.isShared() && groupDBModel.getCredentialsMode() == null) {
                groupDBModel.setCredentialsMode(oldGroupDBModel.getCredentialsMode());
            }
        }

        // Any shared group sets the marker, whether or not its row changed.
        if (groupDBModel.isShared()) {
            wasDataSharedRepository.markDataShared();
        }

        if (group.getLocalId() == null) {
            mGroupDBAdapter.editByRemoteId(group.getId(), groupDBModel);
        } else {
            // The local id is also copied into the model, so the row written by local id carries
            // that id.
            groupDBModel.setIdInDatabase(group.getLocalId());
            mGroupDBAdapter.editByLocalId(group.getLocalId().intValue(), groupDBModel);
        }
    }

    @Override
    public void mergeFirstTime(GroupFullData group) {
        mergeDefaultTime(group);
    }
}
