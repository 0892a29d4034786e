/*
 * Supplies the chain-host body for an object already on the server, sending its server id under
 * "id" instead of a local id. BULK_CREATOR rejects a null model, parses its stored chained-host
 * string into Long ids and hands them to the parent, which rewrites any id with no local match
 * into a set reference.
 */
package com.server.auditor.ssh.client.synchronization.api.models.chainhost;

import com.server.auditor.ssh.client.database.models.ChainHostsDBModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.BulkApiAdapter;

import java.util.List;

import app.sharing.util.ConnectionListSerializer;

import org.apache.commons.lang3.Validate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChainHostBulkRemote extends ChainHostBulk {

    public static final BulkApiAdapter.BulkItemCreator<ChainHostBulk, ChainHostsDBModel> BULK_CREATOR = model -> {
        Validate.notNull(model);
        return new ChainHostBulkRemote(
                model.getSshConfigId(),
                ConnectionListSerializer.parseIdsToLongs(model.getChainigHosts()),
                model.getIdOnServer(),
                model.getUpdatedAtTime(),
                model.isShared());
    };

    @SerializedName("id")
    @Expose
    private Long mId;

    public ChainHostBulkRemote(Long sshConfigId, List<Long> hostIds, Long id, String updatedAt, Boolean isShared) {
        super(sshConfigId, hostIds, updatedAt, isShared);
        mId = id;
    }

    public Long getId() {
        return mId;
    }
}
