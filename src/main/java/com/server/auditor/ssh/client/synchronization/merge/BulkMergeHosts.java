/*
 * Merges hosts from the server into the local database. It builds a host model from the encrypted
 * content JSON when that is present and from the plain fields otherwise, mapping the OS name to an
 * enum and the backspace setting to a flag. It then turns the remote ids of the SSH config, telnet
 * config and group into local ids, copies the sync fields, and keeps the stored credentials mode
 * for a shared host that arrives without one. The row is written by its local id when the server
 * echoes one, and by its server id otherwise. When building from content fails, the exception is
 * logged and the host is skipped.
 */
package com.server.auditor.ssh.client.synchronization.merge;

import android.text.TextUtils;

import sharing.SharedFlagConverter;

import com.google.gson.Gson;
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TelnetConfigDBAdapter;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.database.models.config.TelnetRemoteConfigDBModel;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet;
import com.server.auditor.ssh.client.synchronization.api.models.host.HostFullData;
import com.server.auditor.ssh.client.synchronization.api.newcrypto.content.host.HostContent;
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId;

import app.sharing.util.DateConverter;

import sync.encryption.Encryptor;

import os.OsModel.OsModelType;

import logging.ErrorLogger;

public class BulkMergeHosts extends BulkDataMergeService<HostFullData> {
    private HostsDBAdapter mHostsDBAdapter;
    private SshConfigDBAdapter mSshConfigDBAdapter;
    private TelnetConfigDBAdapter mTelnetConfigDBAdapter;
    private GroupDBAdapter mGroupDBAdapter;
    private Gson jsonConverter;

    public BulkMergeHosts(Encryptor remoteEncryptor,
                          Encryptor teamEncryptor,
                          HostsDBAdapter hostsDBAdapter,
                          SshConfigDBAdapter sshConfigDBAdapter,
                          TelnetConfigDBAdapter telnetConfigDBAdapter,
                          GroupDBAdapter groupDBAdapter,
                          Gson jsonConverter) {
        super(remoteEncryptor, teamEncryptor);
        mHostsDBAdapter = hostsDBAdapter;
        mSshConfigDBAdapter = sshConfigDBAdapter;
        mTelnetConfigDBAdapter = telnetConfigDBAdapter;
        mGroupDBAdapter = groupDBAdapter;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void deleteItems(DeleteSet deleteSet) {
        // Each server id in the delete set's hosts list removes its matching local row.
        for (Long itemId : deleteSet.hosts) {
            mHostsDBAdapter.removeItemByRemoteId(itemId);
        }
    }

    @Override
    public void mergeDefaultTime(HostFullData host) {
        if (host == null) return;
        boolean needUpdateContent = host.content != null;

        Long sharedFlag = SharedFlagConverter.converter.toLong(host.getShared());

        HostDBModel hostDBModel;
        if (needUpdateContent) {
            // Any exception while building from content, such as bad JSON or a null backspace
            // value, is logged and the host is skipped with nothing written.
            try {
                HostContent hostContent = jsonConverter.fromJson(host.content, HostContent.class);
                hostDBModel = new HostDBModel(hostContent.getLabel(), hostContent.getAddress());

                if (!TextUtils.isEmpty(hostContent.getOsName())) {
                    try {
                        // valueOf needs an exact, case-sensitive match with a constant name; any
                        // other name falls back to none, as an empty name does.
                        hostDBModel.setOsModelType(OsModelType.valueOf(hostContent.getOsName()));
                    } catch (IllegalArgumentException ex) {
                        hostDBModel.setOsModelType(OsModelType.none);
                    }
                } else {
                    hostDBModel.setOsModelType(OsModelType.none);
                }

                hostDBModel.setInteractionDate(DateConverter.parseDate(hostContent.getInteractionDate()));
                // Only the exact string "legacy" sets the flag; every other value clears it.
                hostDBModel.setBackspaceType(hostContent.getBackspace().equals("legacy"));

                hostDBModel.setContent(host.content);
                hostDBModel.setNeedUpdateContent(true);
            } catch (Exception e) {
                ErrorLogger.instance.logException(e);
                return;
            }
        } else {
            // In this branch only the constructor is inside the try. The OS, date and backspace
            // lines below run outside it, so an exception they throw leaves the method without
            // being logged.
            try {
                hostDBModel = new HostDBModel(host.getLabel(), host.getAddress());
            } catch (Exception e) {
                ErrorLogger.instance.logException(e);
                return;
            }

            if (!TextUtils.isEmpty(host.getOsName())) {
                try {
                    hostDBModel.setOsModelType(OsModelType.valueOf(host.getOsName()));
                } catch (IllegalArgumentException ex) {
                    hostDBModel.setOsModelType(OsModelType.none);
                }
            } else {
                hostDBModel.setOsModelType(OsModelType.none);
            }

            hostDBModel.setInteractionDate(DateConverter.parseDate(host.getInteractionDate()));
            hostDBModel.setBackspaceType(host.getBackspaceType().equals("legacy"));
        }

        // A config missing from the payload resets the link. A config that is present but has no
        // local row leaves the link as the new model sets it, so an unknown config is not reset.
        WithRecourseId sshConfig = host.getSshConfig();
        if (sshConfig != null) {
            SshRemoteConfigDBModel sshRemoteConfigDBModel = mSshConfigDBAdapter.getItemByRemoteId(sshConfig.getId());
            if (sshRemoteConfigDBModel != null) {
                hostDBModel.setSshConfigId(sshRemoteConfigDBModel.getIdInDatabase());
            }
        } else {
            hostDBModel.resetSshConfigId();
        }

        WithRecourseId telnetConfig = host.getTelnetConfig();
        if (telnetConfig != null) {
            TelnetRemoteConfigDBModel telnetRemoteConfigDBModel = mTelnetConfigDBAdapter.getItemByRemoteId(telnetConfig.getId());
            if (telnetRemoteConfigDBModel != null) {
                hostDBModel.setTelnetConfigId(telnetRemoteConfigDBModel.getIdInDatabase());
            }
        } else {
            hostDBModel.resetTelnetConfigId();
        }

        WithRecourseId group = host.getGroup();
        // Unlike the configs, an unknown group resets the link, so the host is not left pointing
        // at a stale group.
        if (group != null) {
            GroupDBModel groupDBModel = mGroupDBAdapter.getItemByRemoteId(group.getId());
            if (groupDBModel != null) {
                hostDBModel.setGroupId(groupDBModel.getIdInDatabase());
            } else {
                hostDBModel.resetGroupId();
            }
        } else {
            hostDBModel.resetGroupId();
        }

        hostDBModel.setEncryptedWith(sharedFlag);
        hostDBModel.setIdOnServer(host.getId());
        hostDBModel.setUpdatedAtTime(host.getUpdatedAt());

        // The shared value is copied only when the server sent one.
        if (host.getShared() != null) {
            hostDBModel.setShared(host.getShared());
        }

        hostDBModel.setCredentialsMode(host.credentialsMode);
        HostDBModel oldHostDBModel = null;

        // Without a local id, the stored row is looked up by server id only when that id is zero
        // or more. A negative id skips the lookup, so no credentials mode is carried over.
        if (host.getLocalId() != null) {
            oldHostDBModel = mHostsDBAdapter.getItemByLocalId(host.getLocalId());
        } else if (host.getId() >= 0) {
            oldHostDBModel = mHostsDBAdapter.getItemByRemoteId(host.getId());
        }

        // A shared host without credentials mode keeps the one stored locally
        if (oldHostDBModel != null) {
            // For example, if a shared host arrives with a null credentials mode and the stored
            // row has one, the stored value is kept. A host that is not shared takes whatever the
            // server sent.
            if (hostDBModel.isShared() && hostDBModel.getCredentialsMode() == null) {
                hostDBModel.setCredentialsMode(oldHostDBModel.getCredentialsMode());
            }
        }

        // Status 0 is set just before the write, on every merged host.
        hostDBModel.setStatus(0);

        if (host.getLocalId() == null) {
            mHostsDBAdapter.editByRemoteId(host.getId(), hostDBModel);
        } else {
            // The local id is also copied into the model, so the row written by local id carries
            // that id.
            hostDBModel.setIdInDatabase(host.getLocalId());
            mHostsDBAdapter.editByLocalId(host.getLocalId().intValue(), hostDBModel);
        }
    }

    @Override
    public void mergeFirstTime(HostFullData host) {
        mergeDefaultTime(host);
    }
}
