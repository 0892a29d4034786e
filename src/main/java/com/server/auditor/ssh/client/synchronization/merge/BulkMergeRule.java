/*
 * Merges port-forwarding rules from a bulk sync into the local rule table, and deletes rules by
 * remote id. A rule is stored only if it references a host that already exists locally by remote
 * id, and that host's local id becomes the rule's host link. Fields come from parsed JSON content
 * or from the record's plain fields. Update time, shared state and encryption marker are then set
 * before the row is written by remote or local id.
 */
package com.server.auditor.ssh.client.synchronization.merge;

import sharing.SharedFlagConverter;

import com.google.gson.Gson;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.PFRulesDBAdapter;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.RuleDBModel;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet;
import com.server.auditor.ssh.client.synchronization.api.models.pfrule.RuleFullData;
import com.server.auditor.ssh.client.synchronization.api.newcrypto.content.pfrule.PortForwardingRuleContent;

import sync.encryption.Encryptor;

public class BulkMergeRule extends BulkDataMergeService<RuleFullData> {

    private HostsDBAdapter mHostsDBAdapter;
    private PFRulesDBAdapter mPfRulesDBAdapter;
    private Gson jsonConverter;

    public BulkMergeRule(Encryptor remoteEncryptor,
                         Encryptor teamEncryptor,
                         HostsDBAdapter hostsDBAdapter,
                         PFRulesDBAdapter pfRulesDBAdapter,
                         Gson jsonConverter) {
        super(remoteEncryptor, teamEncryptor);
        mHostsDBAdapter = hostsDBAdapter;
        mPfRulesDBAdapter = pfRulesDBAdapter;
        this.jsonConverter = jsonConverter;
    }


    @Override
    public void deleteItems(DeleteSet deleteSet) {
        // One removal call per remote id in the port-forwarding rules delete set.
        for (Long id : deleteSet.pfRules) {
            mPfRulesDBAdapter.removeItemByRemoteId(id);
        }
    }

    @Override
    public void mergeDefaultTime(RuleFullData item) {

        // A rule without a host reference is dropped without any write, and so is a rule whose
        // host is not stored locally.
        if (item == null || item.getHostId() == null) {
            return;
        }

        String content = item.content;
        boolean isNewCryptoFormat = content != null;
        Long encryptedWith = SharedFlagConverter.converter.toLong(item.getShared());

        RuleDBModel dbModel;
        int hostId = item.getHostId().getId();
        // The lookup result is cast to HostDBModel because its local id is needed as the rule's
        // host link.
        HostDBModel model = (HostDBModel) mHostsDBAdapter.getItemByRemoteId(hostId);

        if (model == null) {
            return;
        }

        if (isNewCryptoFormat) {

            PortForwardingRuleContent portForwardingRuleContent = jsonConverter.fromJson(
                    content,
                    PortForwardingRuleContent.class
            );

            // Both branches pass -1L and 0 in the same constructor slots. Update time is not a
            // constructor argument, so it is set afterwards for both formats.
            dbModel = new RuleDBModel(
                    model.getIdInDatabase(),
                    portForwardingRuleContent.getPfType(),
                    portForwardingRuleContent.getBoundAddress(),
                    portForwardingRuleContent.getLocalPort(),
                    portForwardingRuleContent.getHostname(),
                    portForwardingRuleContent.getRemotePort(),
                    -1L,
                    item.getId(),
                    0,
                    portForwardingRuleContent.getLabel()
            );

            // Only the content branch keeps the raw JSON and sets the need-update-content flag.
            dbModel.setContent(content);
            dbModel.setNeedUpdateContent(true);

        } else {
            dbModel = new RuleDBModel(
                    model.getIdInDatabase(),
                    item.getType(),
                    item.getBoundAddress(),
                    item.getLocalPort(),
                    item.getHost(),
                    item.getRemotePort(),
                    -1L,
                    item.getId(),
                    0,
                    item.mLabel
            );
        }

        dbModel.setUpdatedAtTime(item.getUpdatedAt());
        // Shared becomes the record's flag, or false when the flag is null. The conditional set
        // below writes the same value again for a non-null flag.
        dbModel.setShared(item.getShared() != null ? item.getShared() : false);
        dbModel.setEncryptedWith(encryptedWith);

        if (item.getShared() != null) {
            dbModel.setShared(item.getShared());
        }

        // Without a local id the rule is edited by remote id. Otherwise the model takes the local
        // id, and the edit uses it narrowed to int.
        if (item.getLocalId() == null) {
            mPfRulesDBAdapter.editByRemoteId(item.getId(), dbModel);
        } else {
            dbModel.setIdInDatabase(item.getLocalId());
            mPfRulesDBAdapter.editByLocalId(item.getLocalId().intValue(), dbModel);
        }

    }

    @Override
    public void mergeFirstTime(RuleFullData item) {
        mergeDefaultTime(item);
    }

}
