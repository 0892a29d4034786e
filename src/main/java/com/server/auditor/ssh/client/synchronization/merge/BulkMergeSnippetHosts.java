/*
 * Applies synced snippet-host links from the server to the local database. Deletions remove links
 * by server id through the injected adapter. Merges turn each incoming link's host and snippet
 * server ids into local row ids, build a SnippetHostDBModel and save it through the snippet-host
 * adapter from AdapterLocator. mergeFirstTime simply delegates to mergeDefaultTime, so first and
 * later syncs behave the same.
 */
package com.server.auditor.ssh.client.synchronization.merge;

import app.di.AdapterLocator;

import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract;
import com.server.auditor.ssh.client.database.adapters.SnippetHostDBAdapter;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;
import com.server.auditor.ssh.client.database.models.SnippetHostDBModel;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet;
import com.server.auditor.ssh.client.synchronization.api.models.snippethost.SnippetHostFullData;
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId;

import sharing.SharedFlagConverter;

import sync.encryption.Encryptor;

public class BulkMergeSnippetHosts extends BulkDataMergeService<SnippetHostFullData> {

    /**
     * Used only by deleteItems; mergeDefaultTime writes through the adapter obtained from
     * AdapterLocator instead.
     */
    private SnippetHostDBAdapter mSnippetHostDBAdapter;

    public BulkMergeSnippetHosts(
            Encryptor encryptor,
            Encryptor newEncryptor,
            SnippetHostDBAdapter snippetHostDBAdapter
    ) {
        super(encryptor, newEncryptor);
        mSnippetHostDBAdapter = snippetHostDBAdapter;
    }

    @Override
    public void deleteItems(DeleteSet deleteSet) {
        // The ids in deleteSet.snippetHosts are server ids, so each link is removed by its remote
        // id.
        for (Long id : deleteSet.snippetHosts)  {
            mSnippetHostDBAdapter.removeItemByRemoteId(id);
        }
    }

    @Override
    public void mergeDefaultTime(SnippetHostFullData item) {
        if (item == null) return;

        WithRecourseId host = item.getHost();
        WithRecourseId snippet = item.getSnippet();
        // A link that lacks either endpoint reference is skipped and nothing is written.
        if (host == null || snippet == null) return;

        int hostRemoteId = host.getId();
        int snippetRemoteId = snippet.getId();

        // id of the key the record is encrypted with, derived from the shared flag
        Long nkId = SharedFlagConverter.converter.toLong(item.getShared());

        // The model needs local ids for both ends, so if the host or the snippet has no local row
        // yet, the link is dropped.
        HostDBModel hostModel = AdapterLocator.getInstance().getHostsDb().getItemByRemoteId(hostRemoteId);
        SnippetDBModel snippetDBModel = AdapterLocator.getInstance().getSnippetDb().getItemByRemoteId(snippetRemoteId);
        if (hostModel == null || snippetDBModel == null) return;

        // The link's own server id and update time go in as given, and the last argument is fixed
        // at 0.
        SnippetHostDBModel finalObject = new SnippetHostDBModel(
                snippetDBModel.getIdInDatabase(), hostModel.getIdInDatabase(), item.getId(),
                item.getUpdatedAt(), 0);

        finalObject.setEncryptedWith(nkId);
        // A missing shared flag is stored as false.
        finalObject.setShared(item.getShared() != null && item.getShared());

        DbAdapterAbstract snippetHostDB = AdapterLocator.getInstance().getSnippetHostDb();
        // Without a local id the row is matched by server id. With one, the id is also set on the
        // model, so localId 7 leads to editByLocalId(7, model) with idInDatabase 7.
        if (item.getLocalId() == null) {
            snippetHostDB.editByRemoteId(item.getId(), finalObject);
        } else {
            finalObject.setIdInDatabase(item.getLocalId());
            snippetHostDB.editByLocalId(item.getLocalId().intValue(), finalObject);
        }
    }

    @Override
    public void mergeFirstTime(SnippetHostFullData item) {
        mergeDefaultTime(item);
    }
}
