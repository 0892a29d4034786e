/*
 * Turns server tag records into local tag rows, and removes tags whose remote ids the server lists
 * as deleted. mergeDefaultTime takes the label either from the JSON content string or from the
 * plain label field. It sets the sync fields and writes the row by remote id, or by local id when
 * the record has one. mergeFirstTime uses the same path.
 */
package com.server.auditor.ssh.client.synchronization.merge;

import sharing.SharedFlagConverter;

import com.google.gson.Gson;
import com.server.auditor.ssh.client.database.adapters.TagDBAdapter;
import com.server.auditor.ssh.client.database.models.TagDBModel;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet;
import com.server.auditor.ssh.client.synchronization.api.models.tag.TagFullData;
import com.server.auditor.ssh.client.synchronization.api.newcrypto.content.tag.TagContent;

import sync.encryption.Encryptor;

public class BulkMergeTags extends BulkDataMergeService<TagFullData> {

    private TagDBAdapter mTagDBAdapter;
    private Gson jsonConverter;

    public BulkMergeTags(Encryptor encryptor,
                         Encryptor remoteEncryptor,
                         TagDBAdapter tagDBAdapter,
                         Gson jsonConverter) {
        super(encryptor, remoteEncryptor);
        mTagDBAdapter = tagDBAdapter;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void deleteItems(DeleteSet deleteSet) {
        for (Long tagID : deleteSet.tags)
            mTagDBAdapter.removeItemByRemoteId(tagID);
    }

    @Override
    public void mergeDefaultTime(TagFullData tag) {
        if (tag == null) return;
        TagDBModel tagDBModel = null;
        String encryptedContent = tag.content;
        // A non-null content string selects the JSON path, and a null one falls back to the
        // record's plain label.
        boolean isEncrypted = encryptedContent != null;
        Long encryptedWith = SharedFlagConverter.converter.toLong(tag.getShared());
        if (isEncrypted) {
            // Only the label is read from the parsed content, and the raw string is stored
            // unchanged alongside it.
            TagContent tagContent = jsonConverter.fromJson(encryptedContent, TagContent.class);
            tagDBModel = new TagDBModel(tagContent.getLabel());
            tagDBModel.setContent(encryptedContent);
            tagDBModel.setNeedUpdateContent(true);
        } else {
            tagDBModel = new TagDBModel(tag.getLabel());
        }
        tagDBModel.setEncryptedWith(encryptedWith);
        // A null shared flag is stored as false.
        tagDBModel.setShared(tag.getShared() != null && tag.getShared());
        tagDBModel.setIdOnServer(tag.getId());
        tagDBModel.setUpdatedAtTime(tag.getUpdatedAt());
        // Each merged tag is saved with status 0, whatever status the local row had before.
        tagDBModel.setStatus(0);
        // Without a local id the row is matched by server id. With one, the id is copied into the
        // model before the local-id edit.
        if (tag.getLocalId() == null) {
            mTagDBAdapter.editByRemoteId(tag.getId(), tagDBModel);
        } else {
            tagDBModel.setIdInDatabase(tag.getLocalId());
            mTagDBAdapter.editByLocalId(tag.getLocalId(), tagDBModel);
        }
    }

    @Override
    public void mergeFirstTime(TagFullData tag) {
        mergeDefaultTime(tag);
    }
}
