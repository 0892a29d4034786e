/*
 * Copies a multi-key row's name and username, with its local id, clamped server id, update time
 * and shared flag, into a MultiKeyBulkV3 and returns the patcher's result. No other table is read.
 */
package com.server.auditor.ssh.client.synchronization.api.converters;

import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.models.MultiKeyDBModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.BulkApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.multi.MultiKeyBulk;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.multi.MultiKeyBulkV3;

/**
 * Builds the bulk item of a changed multi-key.
 *
 * The storage argument is taken with the other creators' arguments; the items carry the row's
 * own shared flag.
 */
public class MultiKeyBulkCreator implements BulkApiAdapter.BulkItemCreator<MultiKeyBulk, MultiKeyDBModel> {
    private final ContentPatcher<MultiKeyBulk> mPatcher;

    public MultiKeyBulkCreator(TermiusStorage storage, ContentPatcher<MultiKeyBulk> patcher) {
        mPatcher = patcher;
    }

    @Override
    public MultiKeyBulk createItem(MultiKeyDBModel model) {
        // Example: a row stored locally as 5 with server id -1 goes out with local id 5 and server
        // id 0.
        return mPatcher.patch(new MultiKeyBulkV3(model.getName(), model.getUsername(), model.getIdInDatabase(), BulkReference.remoteId(model), model.getUpdatedAtTime(), model.isShared()));
    }
}
