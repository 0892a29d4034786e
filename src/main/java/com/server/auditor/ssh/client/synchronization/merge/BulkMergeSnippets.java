/*
 * Applies synced snippets from the server to the local database. Deletions remove snippets by
 * server id. A merge builds a SnippetDBModel either from a JSON content string parsed with Gson or
 * from plain label, script and auto-close fields. It then maps the package's server id to a local
 * id and saves by local id when one is given, otherwise by server id. mergeFirstTime delegates to
 * mergeDefaultTime.
 */
package com.server.auditor.ssh.client.synchronization.merge;

import sharing.SharedFlagConverter;

import com.google.gson.Gson;
import com.server.auditor.ssh.client.database.adapters.SnippetDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SnippetPackageDBAdapter;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;
import com.server.auditor.ssh.client.database.models.SnippetPackageDBModel;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet;
import com.server.auditor.ssh.client.synchronization.api.models.snippet.SnippetFullData;
import com.server.auditor.ssh.client.synchronization.api.newcrypto.content.snippet.SnippetContent;
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId;

import sync.encryption.Encryptor;

public class BulkMergeSnippets extends BulkDataMergeService<SnippetFullData> {

    private SnippetDBAdapter mSnippetDBAdapter;
    private SnippetPackageDBAdapter packageDBAdapter;
    /**
     * Parses the content JSON of incoming snippets into SnippetContent.
     */
    private Gson jsonConverter;

    public BulkMergeSnippets(
            Encryptor encryptor,
            Encryptor newEncryptor,
            SnippetDBAdapter snippetDBAdapter,
            SnippetPackageDBAdapter snippetPackageDBAdapter,
            Gson gson) {
        super(encryptor, newEncryptor);
        mSnippetDBAdapter = snippetDBAdapter;
        packageDBAdapter = snippetPackageDBAdapter;
        jsonConverter = gson;
    }

    @Override
    public void deleteItems(DeleteSet deleteSet) {
        // The ids in deleteSet.snippets are server ids.
        for (Long item: deleteSet.snippets) mSnippetDBAdapter.removeItemByRemoteId(item);
    }

    @Override
    public void mergeDefaultTime(SnippetFullData item) {
        if (item == null) return;

        // Reference to the snippet's package by server id; it may be null.
        WithRecourseId groupId = item.getPackageId();

        SnippetDBModel finalObject;
        String content = item.content;
        boolean isContentPresent = content != null;

        // id of the key the record is encrypted with, derived from the shared flag
        Long nkId = SharedFlagConverter.converter.toLong(item.getShared());

        // When content JSON is present, label, script, auto-close and script structure all come
        // from it. The raw string is also kept, and the model is flagged as needing a content
        // update.
        if (isContentPresent) {
            SnippetContent contentObject = jsonConverter.fromJson(content, SnippetContent.class);
            finalObject = new SnippetDBModel(contentObject.getLabel(), contentObject.getScript(), contentObject.getAutoClose());
            finalObject.setContent(content);
            finalObject.setScriptStructure(contentObject.getScriptStructure());
            finalObject.setNeedUpdateContent(true);
        } else {
            // Missing label or script become empty strings, so a null label is stored as "".
            String label = item.label == null ? "" : item.label;
            String script = item.script == null ? "" : item.script;
            // auto close defaults to true when the server does not send it
            boolean autoClose = item.getAutoClose() == null || item.getAutoClose();
            finalObject = new SnippetDBModel(label, script, autoClose);
            // The plain fields carry no script structure, so it is kept from the existing local
            // row, looked up by local id if given and otherwise by server id. A snippet with no
            // local row gets "".
            SnippetDBModel localSnippetObject = item.getLocalId() != null ?
                    mSnippetDBAdapter.getItemByLocalId(item.getLocalId()) :
                    mSnippetDBAdapter.getItemByRemoteId(item.getId());
            if (localSnippetObject != null) {
                finalObject.setScriptStructure(localSnippetObject.getScriptStructure());
            } else {
                finalObject.setScriptStructure("");
            }
        }
        finalObject.setEncryptedWith(nkId);

        // If the package is not stored locally, the package id is set to null. If the item has no
        // package reference, setPackageId is never called and the model keeps its constructor
        // value.
        if (groupId != null) {
            SnippetPackageDBModel packageDBModel =
                    packageDBAdapter.getItemByRemoteId(groupId.getId());
            if (packageDBModel == null) {
                finalObject.setPackageId(null);
            } else {
                finalObject.setPackageId(packageDBModel.getIdInDatabase());
            }
        }

        finalObject.setIdOnServer(item.getId());
        finalObject.setUpdatedAtTime(item.getUpdatedAt());
        finalObject.setStatus(0);
        // The shared flag is only set when the server sent one; otherwise the model keeps its
        // default.
        if (item.getShared() != null) {
            finalObject.setShared(item.getShared());
        }
        // A missing local id means the row is matched by server id. Otherwise the local id is
        // written onto the model and used as the key.
        if (item.getLocalId() == null) {
            mSnippetDBAdapter.editByRemoteId(item.getId(), finalObject);
        } else {
            finalObject.setIdInDatabase(item.getLocalId());
            mSnippetDBAdapter.editByLocalId(item.getLocalId().intValue(), finalObject);
        }
    }

    @Override
    public void mergeFirstTime(SnippetFullData item) {
        mergeDefaultTime(item);
    }
}
