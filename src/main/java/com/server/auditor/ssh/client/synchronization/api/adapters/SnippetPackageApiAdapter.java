/*
 * Supplies the snippet package table adapter to ApiAdapterAbstract; package inserts, edits and
 * deletes keep the inherited status rules unchanged.
 */
package com.server.auditor.ssh.client.synchronization.api.adapters;

import com.server.auditor.ssh.client.database.adapters.SnippetPackageDBAdapter;
import com.server.auditor.ssh.client.database.models.SnippetPackageDBModel;

/** Saves this device's changes to the SnippetPackageDBModel table for the next sync. */
public class SnippetPackageApiAdapter extends ApiAdapterAbstract<SnippetPackageDBModel> {
    public SnippetPackageApiAdapter(SnippetPackageDBAdapter dbAdapter) {
        super(dbAdapter);
    }
}
