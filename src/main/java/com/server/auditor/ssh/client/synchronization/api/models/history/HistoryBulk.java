/*
 * Builds the item straight from the history row; both added fields are final and have no getters,
 * so the item is only serialized.
 */
package com.server.auditor.ssh.client.synchronization.api.models.history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.server.auditor.ssh.client.database.models.LastConnectionDbModel;
import com.server.auditor.ssh.client.synchronization.api.models.CommonBulkShareable;

/**
 * A connection-history record as sent in a bulk sync request: when the connection was made and the
 * connection as JSON, as the history pages hand it back.
 */
public class HistoryBulk extends CommonBulkShareable {
    @Expose
    @SerializedName("created_at")
    private final String createdAt;
    @Expose
    @SerializedName("command")
    private final String command;

    public HistoryBulk(LastConnectionDbModel model) {
        // A negative server id goes out as 0 (for example -1 → 0), while zero and positive ids
        // pass unchanged.
        super(model.getIdInDatabase(), Math.max(model.getIdOnServer(), 0L), model.getUpdatedAtTime(), model.isShared());
        this.createdAt = model.getCreatedAt();
        this.command = model.getCommand();
    }
}
