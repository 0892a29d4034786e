/*
 * duplicate gathers the titles of all undeleted snippets, picks the first free numbered title,
 * builds the copy and hands it to the Callback given at construction. Nothing is written to the
 * database in this class.
 */
package com.server.auditor.ssh.client.interactors;

import com.server.auditor.ssh.client.database.adapters.SnippetDBAdapter;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;
import com.server.auditor.ssh.client.models.SnippetItem;

import java.util.HashSet;
import java.util.Set;

/**
 * Makes the copy of a snippet that "Duplicate" saves: the same script, package, sharing and
 * script structure under a title no other snippet has ("Title (1)", "Title (2)", ...). The copy
 * keeps the source's local id, so its owner can copy the source's host links; the owner saves it.
 */
public class EntityRepository {

    public interface Callback {
        void onSnippetDuplicated(SnippetItem snippet);
    }

    private final SnippetDBAdapter snippetAdapter;
    private final Callback callback;

    public EntityRepository(SnippetDBAdapter snippetAdapter, Callback callback) {
        this.snippetAdapter = snippetAdapter;
        this.callback = callback;
    }

    public void duplicate(SnippetItem source) {
        // The set gives quick lookups in the numbering loop. Titles of deleted snippets are not in
        // it, so a copy may reuse one of those names.
        Set<String> titles = new HashSet<>();
        for (SnippetDBModel model : snippetAdapter.getItemListWhichNotDeleted()) {
            titles.add(model.getTitle());
        }
        // A null title is numbered from an empty base, which gives " (1)".
        String base = source.getTitle() == null ? "" : source.getTitle();
        // Numbering always starts at 1, even when the base title itself is free. For example, with
        // "Deploy" and "Deploy (1)" taken, the loop stops at "Deploy (2)".
        int number = 1;
        String title = base + " (" + number + ")";
        while (titles.contains(title)) {
            number++;
            title = base + " (" + number + ")";
        }

        SnippetDBModel copy = new SnippetDBModel(title, source.getScript(), source.isCloseAfterRun());
        copy.setIdInDatabase(source.getId());
        copy.setPackageId(source.getPackageId());
        copy.setShared(source.isShared());
        copy.setScriptStructure(source.getScriptStructure());
        callback.onSnippetDuplicated(new SnippetItem(copy));
    }
}
