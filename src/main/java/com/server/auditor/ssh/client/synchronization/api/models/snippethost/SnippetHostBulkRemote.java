/*
 * Adds the link's server id, sent under "id", to the ends SnippetHostBulk resolves; the superclass
 * lookups run before mId is set. BULK_CREATOR builds it from a stored SnippetHostDBModel. It
 * differs from the local creator only in taking getIdOnServer instead of getIdInDatabase.
 */
package com.server.auditor.ssh.client.synchronization.api.models.snippethost;

import com.server.auditor.ssh.client.database.models.SnippetHostDBModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.BulkApiAdapter;

import org.apache.commons.lang3.Validate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Snippet-host link sent with its server id. */
public class SnippetHostBulkRemote extends SnippetHostBulk {

    @SerializedName("id")
    @Expose
    private Long mId;

    public SnippetHostBulkRemote(Long snippetId, Long hostId, Long id, String updatedAt, boolean isShared) {
        super(snippetId, hostId, updatedAt, isShared);
        mId = id;
    }

    public Long getId() {
        return mId;
    }

    /**
     * Builds the item from a stored link, using the link's server id rather than its local one.
     */
    public static final BulkApiAdapter.BulkItemCreator<SnippetHostBulk, SnippetHostDBModel> BULK_CREATOR =
            new BulkApiAdapter.BulkItemCreator<SnippetHostBulk, SnippetHostDBModel>() {
                @Override
                public SnippetHostBulk createItem(SnippetHostDBModel item) {
                    // Validate.notNull throws NullPointerException on a null row before any getter
                    // is called.
                    Validate.notNull(item);
                    // The Long goes straight into the "id" field, so a null here is written as
                    // null or the key is dropped, depending on how Gson is set up.
                    return new SnippetHostBulkRemote(
                            item.getSnippetId(),
                            item.getHostId(),
                            item.getIdOnServer(),
                            item.getUpdatedAtTime(),
                            item.isShared());
                }
            };
}
