/*
 * Copies a snippet package's label, local id, clamped server id, update time and shared flag into
 * a PackageBulkV3 and returns the patcher's result. Snippets point at these rows through
 * "package_set" references, which SnippetBulkCreator builds from the same table.
 */
package com.server.auditor.ssh.client.synchronization.api.converters;

import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.models.SnippetPackageDBModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.BulkApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.models.snippet.snippetPackage.PackageBulk;
import com.server.auditor.ssh.client.synchronization.api.models.snippet.snippetPackage.PackageBulkV3;

/**
 * Builds the bulk item of a changed snippet package.
 *
 * The storage argument is taken with the other creators' arguments; the items carry the row's
 * own shared flag.
 */
public class PackageBulkCreator implements BulkApiAdapter.BulkItemCreator<PackageBulk, SnippetPackageDBModel> {
    private final ContentPatcher<PackageBulk> mPatcher;

    public PackageBulkCreator(TermiusStorage storage, ContentPatcher<PackageBulk> patcher) {
        mPatcher = patcher;
    }

    @Override
    public PackageBulk createItem(SnippetPackageDBModel model) {
        // Only the row's own fields are read here; nothing else is looked up.
        return mPatcher.patch(new PackageBulkV3(model.getLabel(), model.getIdInDatabase(), BulkReference.remoteId(model), model.getUpdatedAtTime(), model.isShared()));
    }
}
