/*
 * Passes the snippet table adapter up to ApiAdapterAbstract; snippet writes are marked for upload
 * by the inherited methods alone.
 */
package com.server.auditor.ssh.client.synchronization.api.adapters;

import com.server.auditor.ssh.client.database.adapters.SnippetDBAdapter;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;

/** Saves this device's changes to the SnippetDBModel table for the next sync. */
public class SnippetApiAdapter extends ApiAdapterAbstract<SnippetDBModel> {
    public SnippetApiAdapter(SnippetDBAdapter dbAdapter) {
        super(dbAdapter);
    }
}
