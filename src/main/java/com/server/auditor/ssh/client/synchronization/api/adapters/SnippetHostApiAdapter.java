/*
 * Hands the snippet-host link table adapter to the base class, so link writes follow
 * ApiAdapterAbstract's marking with no override.
 */
package com.server.auditor.ssh.client.synchronization.api.adapters;

import com.server.auditor.ssh.client.database.adapters.SnippetHostDBAdapter;
import com.server.auditor.ssh.client.database.models.SnippetHostDBModel;

/** Saves this device's changes to the SnippetHostDBModel table for the next sync. */
public class SnippetHostApiAdapter extends ApiAdapterAbstract<SnippetHostDBModel> {
    public SnippetHostApiAdapter(SnippetHostDBAdapter dbAdapter) {
        super(dbAdapter);
    }
}
