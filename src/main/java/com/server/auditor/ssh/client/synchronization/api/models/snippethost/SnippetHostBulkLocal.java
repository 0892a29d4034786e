/*
 * Adds the link's local id, sent under "local_id", to the ends SnippetHostBulk resolves. The
 * superclass constructor runs first, so the host and snippet lookups happen before mId is set.
 * BULK_CREATOR turns a stored SnippetHostDBModel into this form for the bulk adapter.
 */
package com.server.auditor.ssh.client.synchronization.api.models.snippethost;

import com.server.auditor.ssh.client.database.models.SnippetHostDBModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.BulkApiAdapter;

import org.apache.commons.lang3.Validate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Snippet-host link sent with its local id. */
public class SnippetHostBulkLocal extends SnippetHostBulk {

    @SerializedName("local_id")
    @Expose
    private Long mId;

    public SnippetHostBulkLocal(Long snippetId, Long hostId, Long id, String updatedAt, boolean isShared) {
        super(snippetId, hostId, updatedAt, isShared);
        mId = id;
    }

    public Long getId() {
        return mId;
    }

    /**
     * Builds the item from a stored link, using the link's local database id.
     */
    public static final BulkApiAdapter.BulkItemCreator<SnippetHostBulk, SnippetHostDBModel> BULK_CREATOR =
            new BulkApiAdapter.BulkItemCreator<SnippetHostBulk, SnippetHostDBModel>() {
                // Returns the base type SnippetHostBulk, so this creator and the remote one can
                // stand in for each other.
                @Override
                public SnippetHostBulk createItem(SnippetHostDBModel item) {
                    // Validate.notNull throws NullPointerException on a null row before any getter
                    // is called.
                    Validate.notNull(item);
                    return new SnippetHostBulkLocal(
                            item.getSnippetId(),
                            item.getHostId(),
                            item.getIdInDatabase(),
                            item.getUpdatedAtTime(),
                            item.isShared());
                }
            };
}
