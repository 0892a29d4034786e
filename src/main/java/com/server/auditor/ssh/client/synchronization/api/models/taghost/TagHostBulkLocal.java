/*
 * Host-tag link payload that also sends the row's local database id as "local_id". BULK_CREATOR
 * turns a TagHostDBModel into one of these. Each item it builds runs the host and tag lookups in
 * the TagHostBulk constructor.
 */
package com.server.auditor.ssh.client.synchronization.api.models.taghost;

import com.server.auditor.ssh.client.database.models.TagHostDBModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.BulkApiAdapter;

import org.apache.commons.lang3.Validate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TagHostBulkLocal extends TagHostBulk {

    @SerializedName("local_id")
    @Expose
    private Long mId;

    public TagHostBulkLocal(Long tagId, Long hostId, Long id, String updatedAt, boolean isShared) {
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
                    // The row's database id fills local_id, so the payload refers to the local row
                    // rather than its server id.
                    return new TagHostBulkLocal(
                            item.getTagId(),
                            item.getHostId(),
                            item.getIdInDatabase(),
                            item.getUpdatedAtTime(),
                            item.isShared());
                }
            };
}
