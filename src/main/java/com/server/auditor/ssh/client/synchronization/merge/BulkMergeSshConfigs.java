/*
 * Turns server SSH config records into local rows during bulk sync, and removes rows whose remote
 * ids the server lists as deleted. mergeDefaultTime builds a model through initDBModel.
 * initDBModel reads the settings either from the JSON content string or from the record's plain
 * fields, and normalises the port through setPort. It then maps the remote proxy and startup
 * snippet references to local database ids through their adapters. The row is written by remote
 * id, or by local id when the incoming record carries one, and mergeFirstTime takes the same path.
 */
package com.server.auditor.ssh.client.synchronization.merge;

import sharing.SharedFlagConverter;

import com.google.gson.Gson;
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.ProxyDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SnippetDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter;
import com.server.auditor.ssh.client.database.models.SyncableModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.synchronization.api.VariablesConverter;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.config.SshConfigFullData;
import com.server.auditor.ssh.client.synchronization.api.newcrypto.content.ssh.config.SshConfigContent;
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId;

import sync.encryption.Encryptor;

public class BulkMergeSshConfigs extends BulkDataMergeService<SshConfigFullData> {

    /**
     * The proxy and snippet adapters are used only to turn remote references into local ids, and
     * mSshConfigDBAdapter is the table that merges and deletes write to.
     */
    private ProxyDBAdapter mProxyDBAdapter;
    private SnippetDBAdapter mSnippetDBAdapter;
    private SshConfigDBAdapter mSshConfigDBAdapter;
    private IdentityDBAdapter mIdentityDBAdapter;
    private Gson jsonConverter;

    public BulkMergeSshConfigs(Encryptor encryptor,
                               Encryptor remoteEncryptor,
                               ProxyDBAdapter proxyDBAdapter,
                               SnippetDBAdapter snippetDBAdapter,
                               SshConfigDBAdapter sshConfigDBAdapter,
                               IdentityDBAdapter mIdentityDBAdapter,
                               Gson jsonConverter) {
        super(encryptor, remoteEncryptor);
        mProxyDBAdapter = proxyDBAdapter;
        mSnippetDBAdapter = snippetDBAdapter;
        mSshConfigDBAdapter = sshConfigDBAdapter;
        this.mIdentityDBAdapter = mIdentityDBAdapter;
        this.jsonConverter = jsonConverter;
    }

    /**
     * Builds a fresh model from one server record. It never reads the existing row, so the
     * adapter's edit call receives only the values set here.
     */
    private SshRemoteConfigDBModel initDBModel(SshConfigFullData sshConfig) {
        sshConfig.getIdentityId();

        SyncableModel proxyDBModel = null;
        WithRecourseId proxyID = sshConfig.getProxyId();

        SyncableModel snippetDBModel = null;
        WithRecourseId snippetId = sshConfig.getStartupSnippetId();

        SshRemoteConfigDBModel sshConfigDBModel = new SshRemoteConfigDBModel();
        String encryptedContent = sshConfig.content;
        // A non-null content string selects the JSON branch; otherwise the settings come from the
        // record's own fields.
        boolean isEncrypted = encryptedContent != null;
        // Derived from the shared flag through the shared converter before either branch runs, so
        // both branches store the same value.
        Long encryptedWith = SharedFlagConverter.converter.toLong(sshConfig.getShared());

        if (isEncrypted) {
            SshConfigContent sshConfigContent = jsonConverter.fromJson(encryptedContent, SshConfigContent.class);
            sshConfigDBModel.setColorScheme(VariablesConverter.convertFromApiColorScheme(sshConfigContent.getColorScheme()));
            sshConfigDBModel.setCharset(sshConfigContent.getCharset());
            sshConfigDBModel.setUseMosh(sshConfigContent.getUseMosh());
            sshConfigDBModel.setUseAgentForwarding(sshConfigContent.getAgentForwarding());
            sshConfigDBModel.setMoshServerCommand(sshConfigContent.getMoshServerCommand());
            sshConfigDBModel.setEnvironmentVariables(sshConfigContent.getEnvVariables());
            // The port from the parsed content is copied back onto the incoming record first,
            // because setPort reads the port from sshConfig and not from the content object.
            sshConfig.setPort(sshConfigContent.getPort());
            setPort(sshConfig, sshConfigDBModel);
            // The raw content string is kept on the row, and the row is flagged as needing its
            // content updated.
            sshConfigDBModel.setContent(encryptedContent);
            sshConfigDBModel.setNeedUpdateContent(true);
        } else {
            sshConfigDBModel.setColorScheme(VariablesConverter.convertFromApiColorScheme(sshConfig.getColorScheme()));
            sshConfigDBModel.setCharset(sshConfig.getCharset());
            sshConfigDBModel.setUseMosh(sshConfig.getUseMosh());
            sshConfigDBModel.setUseAgentForwarding(sshConfig.getUseAgentForwarding());
            sshConfigDBModel.setMoshServerCommand(sshConfig.mMoshServerCommand);
            sshConfigDBModel.setEnvironmentVariables(sshConfig.mEnvVariables);
            setPort(sshConfig, sshConfigDBModel);
        }

        sshConfigDBModel.setStatus(0);
        sshConfigDBModel.setIdOnServer(sshConfig.getId());
        sshConfigDBModel.setUpdatedAtTime(sshConfig.getUpdatedAt());
        sshConfigDBModel.setEncryptedWith(encryptedWith);
        // When the server sends no shared flag, the model's own default is left in place rather
        // than being set to false.
        if (sshConfig.getShared() != null) {
            sshConfigDBModel.setShared(sshConfig.getShared());
        }

        // Three cases follow: with no snippet reference the id is never set, with a reference to a
        // snippet found locally its local id is stored, and with a reference to a snippet not
        // found locally the id is set to null.
        if (snippetId != null) {
            snippetDBModel = mSnippetDBAdapter.getItemByRemoteId(snippetId.getId());
            if (snippetDBModel != null) {
                sshConfigDBModel.setStartupSnippetId(snippetDBModel.getIdInDatabase());
            } else {
                sshConfigDBModel.setStartupSnippetId(null);
            }
        }

        // The proxy reference is resolved the same way as the snippet, and a proxy that does not
        // exist locally leaves a null proxy id.
        if (proxyID != null) {
            proxyDBModel = mProxyDBAdapter.getItemByRemoteId(proxyID.getId());
            if (proxyDBModel != null) {
                sshConfigDBModel.setProxyId(proxyDBModel.getIdInDatabase());
            } else {
                sshConfigDBModel.setProxyId(null);
            }
        }
        return sshConfigDBModel;
    }

    // A port of 0 is cleared and the model is marked for update
    private void setPort(SshConfigFullData sshConfig, SshRemoteConfigDBModel sshConfigDBModel) {
        // Example: a port of 22 is stored as 22, a null port is stored as null, and a port of 0 is
        // stored as null with status 1.
        final Integer port = sshConfig.getPort();
        if (port != null && port == 0) {
            sshConfigDBModel.setPort(null);
            sshConfigDBModel.setStatus(1);
            return;
        }
        sshConfigDBModel.setPort(port);
    }

    @Override
    public void deleteItems(DeleteSet deleteSet) {
        // Each remote id in the delete set's sshConfigs list removes the matching local row.
        for (Long sshConfigID : deleteSet.sshConfigs)
            mSshConfigDBAdapter.removeItemByRemoteId(sshConfigID);
    }

    @Override
    public void mergeDefaultTime(SshConfigFullData sshConfig) {
        if (sshConfig == null) return;
        SshRemoteConfigDBModel sshConfigDBModel = initDBModel(sshConfig);
        // Records with no local id are matched by server id. Records with a local id carry it into
        // the model before the edit, so the row keeps its local key.
        if (sshConfig.getLocalId() == null) {
            mSshConfigDBAdapter.editByRemoteId(sshConfig.getId(), sshConfigDBModel);
        } else {
            sshConfigDBModel.setIdInDatabase(sshConfig.getLocalId());
            mSshConfigDBAdapter.editByLocalId(sshConfig.getLocalId(), sshConfigDBModel);
        }
    }

    @Override
    public void mergeFirstTime(SshConfigFullData sshConfig) {
        // A first sync uses the same conversion and write as later syncs.
        mergeDefaultTime(sshConfig);
    }
}
