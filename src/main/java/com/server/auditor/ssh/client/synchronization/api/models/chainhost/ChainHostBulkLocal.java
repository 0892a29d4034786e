/*
 * Supplies a chain-host body keyed by the local database id under "local_id", built from a
 * ChainHostsDBModel through BULK_CREATOR. The creator parses the stored chained-host string into
 * Long ids before the parent constructor resolves them against local rows.
 */
package com.server.auditor.ssh.client.synchronization.api.models.chainhost;

import com.server.auditor.ssh.client.database.models.ChainHostsDBModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.BulkApiAdapter;

import java.util.ArrayList;

import app.sharing.util.ConnectionListSerializer;

import org.apache.commons.lang3.Validate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChainHostBulkLocal extends ChainHostBulk {

    /**
     * Validate.notNull throws NullPointerException for a null model before any of its fields is
     * read.
     */
    public static final BulkApiAdapter.BulkItemCreator<ChainHostBulk, ChainHostsDBModel> BULK_CREATOR = model -> {
        Validate.notNull(model);
        return new ChainHostBulkLocal(
                model.getSshConfigId(),
                ConnectionListSerializer.parseIdsToLongs(model.getChainigHosts()),
                model.getIdInDatabase(),
                model.getUpdatedAtTime(),
                model.isShared());
    };

    @SerializedName("local_id")
    @Expose
    private Long mId;

    public ChainHostBulkLocal(Long sshConfigId, ArrayList<Long> hostIds, Long id, String updatedAt, Boolean isShared) {
        super(sshConfigId, hostIds, updatedAt, isShared);
        mId = id;
    }

    public Long getId() {
        return mId;
    }
}
