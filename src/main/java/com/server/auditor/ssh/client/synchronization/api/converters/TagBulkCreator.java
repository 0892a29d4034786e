/*
 * Copies a tag row's label, local id, clamped server id, update time and shared flag into a
 * TagBulkV3 and returns the patcher's result. No other table is read.
 */
package com.server.auditor.ssh.client.synchronization.api.converters;

import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.models.TagDBModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.BulkApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.models.tag.TagBulk;
import com.server.auditor.ssh.client.synchronization.api.models.tag.TagBulkV3;

/**
 * Builds the bulk item of a changed tag.
 *
 * The storage argument is taken with the other creators' arguments; the items carry the row's
 * own shared flag.
 */
public class TagBulkCreator implements BulkApiAdapter.BulkItemCreator<TagBulk, TagDBModel> {
    private final ContentPatcher<TagBulk> mPatcher;

    public TagBulkCreator(TermiusStorage storage, ContentPatcher<TagBulk> patcher) {
        mPatcher = patcher;
    }

    @Override
    public TagBulk createItem(TagDBModel model) {
        // A tag already on the server with id 14 is sent with 14; one never sent goes with 0 and
        // its local id.
        return mPatcher.patch(new TagBulkV3(model.getLabel(), model.getIdInDatabase(), BulkReference.remoteId(model), model.getUpdatedAtTime(), model.isShared()));
    }
}
