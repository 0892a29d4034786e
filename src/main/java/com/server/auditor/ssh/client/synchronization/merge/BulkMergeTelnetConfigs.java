/*
 * Turns a telnet config received from sync into a local database model and writes it, or deletes
 * local rows by their server ids. Each merge runs initDBModel, which takes port, charset and color
 * scheme from the item's JSON content when content is present and from the item's own fields
 * otherwise. It then calls setPort, which can mark the row with status 1. The row is written by
 * local id when the item has one, and by server id when it does not.
 */
package com.server.auditor.ssh.client.synchronization.merge;

import sharing.SharedFlagConverter;

import com.google.gson.Gson;
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TelnetConfigDBAdapter;
import com.server.auditor.ssh.client.database.models.config.TelnetRemoteConfigDBModel;
import com.server.auditor.ssh.client.synchronization.api.VariablesConverter;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet;
import com.server.auditor.ssh.client.synchronization.api.models.telnet.config.TelnetConfigFullData;
import com.server.auditor.ssh.client.synchronization.api.newcrypto.content.telnetconfig.TelnetConfigContent;

import sync.encryption.Encryptor;

public class BulkMergeTelnetConfigs extends BulkDataMergeService<TelnetConfigFullData> {

    private TelnetConfigDBAdapter mTelnetConfigDBAdapter;
    private IdentityDBAdapter mIdentityDBAdapter;
    private Gson jsonConverter;

    public BulkMergeTelnetConfigs(Encryptor encryptor,
                                  Encryptor secondaryEncryptor,
                                  TelnetConfigDBAdapter telnetConfigDBAdapter,
                                  IdentityDBAdapter identityDBAdapter,
                                  Gson jsonConverter) {
        super(encryptor, secondaryEncryptor);
        mTelnetConfigDBAdapter = telnetConfigDBAdapter;
        mIdentityDBAdapter = identityDBAdapter;
        this.jsonConverter = jsonConverter;
    }

    private TelnetRemoteConfigDBModel initDBModel(TelnetConfigFullData telnetConfig) {
        telnetConfig.getIdentityId();

        TelnetRemoteConfigDBModel dbModel = new TelnetRemoteConfigDBModel();
        // If content is present, the values parsed from it overwrite the item's port, charset and
        // color scheme below, so content takes priority over the plain fields.
        boolean createdWithContentModel = telnetConfig.content != null;
        Long encryptedWith = SharedFlagConverter.converter.toLong(telnetConfig.getShared());

        if (createdWithContentModel) {
            TelnetConfigContent telnetConfigContentModel =
                    jsonConverter.fromJson(telnetConfig.content, TelnetConfigContent.class);
            telnetConfig.setPort(telnetConfigContentModel.getPort());
            telnetConfig.setCharset(telnetConfigContentModel.getCharset());
            telnetConfig.setColorScheme(telnetConfigContentModel.getColorScheme());
            String configContent = telnetConfig.content;
            dbModel.setContent(configContent);
            // The raw JSON is kept on the row and flagged, so content arrives with the row as
            // given rather than rebuilt from the columns.
            dbModel.setNeedUpdateContent(true);
        }

        // Status must be reset before setPort, because setPort may raise it to 1; swapping these
        // two lines would wipe that mark.
        dbModel.setStatus(0);
        setPort(telnetConfig, dbModel);
        dbModel.setColorScheme(VariablesConverter
                .convertFromApiColorScheme(telnetConfig.getColorScheme()));
        dbModel.setCharset(telnetConfig.getCharset());
        dbModel.setIsCursorBlink(false);
        dbModel.setIdOnServer(telnetConfig.getId());
        dbModel.setUpdatedAtTime(telnetConfig.getUpdatedAt());
        dbModel.setEncryptedWith(encryptedWith);
        // A null shared flag leaves the model's own default in place rather than writing null.
        if (telnetConfig.getShared() != null) {
            dbModel.setShared(telnetConfig.getShared());
        }
        return dbModel;
    }

    /**
     * A port of 0 is stored as null with status 1; for example, 0 gives a null port and status 1,
     * while 22 gives port 22 and keeps status 0. A null port is stored as null and status stays 0.
     */
    private void setPort(TelnetConfigFullData portForwardingRuleFullData,
                         TelnetRemoteConfigDBModel dbModel) {
        Integer port = portForwardingRuleFullData.getPort();
        if (port != null && port == 0) {
            dbModel.setPort(null);
            dbModel.setStatus(1);
        } else {
            dbModel.setPort(port);
        }
    }

    @Override
    public void deleteItems(DeleteSet deleteItems) {
        // Each remote id is removed in turn; an id listed twice is simply removed twice.
        for (Long id : deleteItems.telnetConfigs) {
            mTelnetConfigDBAdapter.removeItemByRemoteId(id);
        }
    }

    @Override
    public void mergeDefaultTime(TelnetConfigFullData item) {
        if (item == null) {
            return;
        }

        TelnetRemoteConfigDBModel dbModel = initDBModel(item);
        // Without a local id, the row is matched by its server id; with one, the local id is also
        // written into the model so the edit targets that exact row.
        if (item.getLocalId() == null) {
            mTelnetConfigDBAdapter.editByRemoteId(item.getId(), dbModel);
        } else {
            dbModel.setIdInDatabase(item.getLocalId());
            mTelnetConfigDBAdapter.editByLocalId(item.getLocalId(), dbModel);
        }
    }

    /**
     * A first merge and a later merge behave the same way.
     */
    @Override
    public void mergeFirstTime(TelnetConfigFullData item) {
        mergeDefaultTime(item);
    }

}
