/*
 * Host-tag link payload that also sends the link's server id as "id". BULK_CREATOR turns a
 * TagHostDBModel into one of these. Each item it builds runs the host and tag lookups in the
 * TagHostBulk constructor.
 */
package com.server.auditor.ssh.client.synchronization.api.models.taghost;

import com.server.auditor.ssh.client.database.models.TagHostDBModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.BulkApiAdapter;

import org.apache.commons.lang3.Validate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TagHostBulkRemote extends TagHostBulk {

    @SerializedName("id")
    @Expose
    private Long mId;

    public TagHostBulkRemote(Long tagId, Long hostId, Long id, String updatedAt, boolean isShared) {
        super(tagId, hostId, updatedAt, isShared);
        mId = id;
    }

    public Long getId() {
        return mId;
    }

    /**
     * A single stateless creator handed to BulkApiAdapter. A null item makes Validate.notNull
     * throw NullPointerException before any database lookup runs.
     */
    public static final BulkApiAdapter.BulkItemCreator<TagHostBulk, TagHostDBModel> BULK_CREATOR =
            new BulkApiAdapter.BulkItemCreator<TagHostBulk, TagHostDBModel>() {
                @Override
                public TagHostBulk createItem(TagHostDBModel item) {
                    Validate.notNull(item);
                    // The row's server id fills "id", where the local variant would send the
                    // database id as "local_id".
                    return new TagHostBulkRemote(
                            item.getTagId(),
                            item.getHostId(),
                            item.getIdOnServer(),
                            item.getUpdatedAtTime(),
                            item.isShared());
                }
            };
}
