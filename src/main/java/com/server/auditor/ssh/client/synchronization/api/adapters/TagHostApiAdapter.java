/*
 * Hands the tag-host link table adapter to the base class; link writes are marked for upload
 * exactly as ApiAdapterAbstract does.
 */
package com.server.auditor.ssh.client.synchronization.api.adapters;

import com.server.auditor.ssh.client.database.adapters.TagHostDBAdapter;
import com.server.auditor.ssh.client.database.models.TagHostDBModel;

/** Saves this device's changes to the TagHostDBModel table for the next sync. */
public class TagHostApiAdapter extends ApiAdapterAbstract<TagHostDBModel> {
    public TagHostApiAdapter(TagHostDBAdapter dbAdapter) {
        super(dbAdapter);
    }
}
