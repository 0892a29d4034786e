/*
 * Gives ApiAdapterAbstract the tag table adapter; tag writes use the inherited status marking with
 * nothing overridden.
 */
package com.server.auditor.ssh.client.synchronization.api.adapters;

import com.server.auditor.ssh.client.database.adapters.TagDBAdapter;
import com.server.auditor.ssh.client.database.models.TagDBModel;

/** Saves this device's changes to the TagDBModel table for the next sync. */
public class TagApiAdapter extends ApiAdapterAbstract<TagDBModel> {
    public TagApiAdapter(TagDBAdapter dbAdapter) {
        super(dbAdapter);
    }
}
