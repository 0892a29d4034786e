/*
 * Merges chain host records. It turns the chain's remote SSH config id and its list of remote host
 * ids into local database ids, packs the host ids into a single string, and writes the row matched
 * by the local SSH config id. Deletions go by the server id. A first merge and a default merge do
 * the same work. The related SSH config and every listed host must already be stored locally;
 * otherwise the chain is skipped.
 */
package com.server.auditor.ssh.client.synchronization.merge;

import com.server.auditor.ssh.client.database.adapters.ChainHostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter;
import com.server.auditor.ssh.client.database.models.ChainHostsDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet;
import com.server.auditor.ssh.client.synchronization.api.models.chainhost.ChainHostFullData;

import java.util.ArrayList;
import java.util.List;

import app.sharing.util.ConnectionListSerializer;

import sharing.SharedFlagConverter;

import sync.encryption.Encryptor;

public class BulkMergeChainHosts extends BulkDataMergeService<ChainHostFullData> {

    private SshConfigDBAdapter mSshConfigDBAdapter;
    private ChainHostsDBAdapter mChainHostsDBAdapter;
    private HostsDBAdapter mHostsDBAdapter;

    public BulkMergeChainHosts(Encryptor remoteEncryptor,
                               Encryptor teamEncryptor,
                               ChainHostsDBAdapter chainHostsDBAdapter,
                               SshConfigDBAdapter sshConfigDBAdapter,
                               HostsDBAdapter hostsDBAdapter) {
        super(remoteEncryptor, teamEncryptor);
        mChainHostsDBAdapter = chainHostsDBAdapter;
        mSshConfigDBAdapter = sshConfigDBAdapter;
        mHostsDBAdapter = hostsDBAdapter;
    }

    @Override
    public void deleteItems(DeleteSet deleteSet) {
        // Each server id in the delete set's hostChains list removes its matching local row.
        for (Long hostChainId : deleteSet.hostChains) {
            mChainHostsDBAdapter.removeItemByRemoteId(hostChainId);
        }
    }

    @Override
    public void mergeDefaultTime(ChainHostFullData hostChain) {
        if (hostChain == null) return;
        Long sshRemoteId = hostChain.getSshConfigId();
        List<Long> hosts = hostChain.getHostIds();
        List<Long> newHosts = new ArrayList<>();
        // The shared flag is turned into the Long that is stored as the row's encryptedWith value.
        Long sharedFlag = SharedFlagConverter.converter.toLong(hostChain.getShared());

        SshRemoteConfigDBModel sshConfigDBModel = mSshConfigDBAdapter.getItemByRemoteId(sshRemoteId);
        // If the chain's SSH config is not stored locally, nothing is written for this chain.
        if (sshConfigDBModel == null) return;

        // Local ids are added in the same order as the remote list, so the stored string keeps the
        // chain's hop order.
        for (Long host : hosts) {
            HostDBModel hostDBModel = mHostsDBAdapter.getItemByRemoteId(host);
            // A single unknown host drops the whole chain. For example, with remote ids 5, 8 and 9
            // where 8 has no local row, the method returns and no partial chain is saved.
            if (hostDBModel == null) return;
            newHosts.add(hostDBModel.getIdInDatabase());
        }

        ChainHostsDBModel newChainHostModel = new ChainHostsDBModel(
                sshConfigDBModel.getIdInDatabase(),
                ConnectionListSerializer.longIdsToString(newHosts),
                hostChain.getId(),
                hostChain.getUpdatedAt(),
                0
        );

        newChainHostModel.setEncryptedWith(sharedFlag);

        // The shared value is set only when the server sent one; otherwise the model keeps its own
        // default.
        if (hostChain.getShared() != null) {
            newChainHostModel.setShared(hostChain.getShared());
        }

        // The row is matched by the local SSH config id and not by the chain's server id.
        mChainHostsDBAdapter.editByConfigId(sshConfigDBModel.getIdInDatabase(), newChainHostModel.toContentValues());
    }

    @Override
    public void mergeFirstTime(ChainHostFullData hostChain) {
        mergeDefaultTime(hostChain);
    }
}
