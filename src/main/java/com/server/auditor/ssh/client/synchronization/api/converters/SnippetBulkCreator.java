/*
 * Turns a snippet row into a SnippetBulkV3 carrying its title, expression and close-after-run
 * flag. It links the snippet's package through BulkReference and runs the item through the
 * patcher.
 */
package com.server.auditor.ssh.client.synchronization.api.converters;

import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.adapters.SnippetPackageDBAdapter;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.BulkApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.models.snippet.SnippetBulk;
import com.server.auditor.ssh.client.synchronization.api.models.snippet.SnippetBulkV3;

/**
 * Builds the bulk item of a changed snippet, pointing at its package.
 *
 * The storage argument is taken with the other creators' arguments; the items carry the row's
 * own shared flag.
 */
public class SnippetBulkCreator implements BulkApiAdapter.BulkItemCreator<SnippetBulk, SnippetDBModel> {
    /**
     * Read on every build to load the snippet's package row by local id.
     */
    private final SnippetPackageDBAdapter mSnippetPackageDb;
    private final ContentPatcher<SnippetBulk> mPatcher;

    public SnippetBulkCreator(TermiusStorage storage, SnippetPackageDBAdapter snippetPackageDb, ContentPatcher<SnippetBulk> patcher) {
        mSnippetPackageDb = snippetPackageDb;
        mPatcher = patcher;
    }

    @Override
    public SnippetBulk createItem(SnippetDBModel model) {
        // The package link is the last constructor argument, after the shared flag. A null package
        // id skips the lookup and sends null, a package with server id 3 goes as 3, and one not
        // yet synced as "package_set/<local id>".
        return mPatcher.patch(new SnippetBulkV3(model.getTitle(), model.getExpression(), model.isCloseAfterRun(),
                model.getIdInDatabase(), BulkReference.remoteId(model), model.getUpdatedAtTime(), model.isShared(),
                model.getPackageId() == null ? null : BulkReference.of("package_set", mSnippetPackageDb.getItemByLocalId(model.getPackageId()))));
    }
}
