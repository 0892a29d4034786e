/*
 * Writes snippet package records from a bulk sync into the local package table, and removes
 * packages listed for deletion. A package's label comes from parsed JSON content when the record
 * has content, and from its plain label field otherwise. Shared state, id and update time always
 * come from the record. The model is saved by remote id, or by local id when the record has one.
 */
package com.server.auditor.ssh.client.synchronization.merge;

import sharing.SharedFlagConverter;

import com.google.gson.Gson;
import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract;
import com.server.auditor.ssh.client.database.adapters.SnippetPackageDBAdapter;
import com.server.auditor.ssh.client.database.models.SnippetPackageDBModel;
import com.server.auditor.ssh.client.database.models.SyncableModel;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet;
import com.server.auditor.ssh.client.synchronization.api.models.snippet.snippetPackage.PackageFullData;
import com.server.auditor.ssh.client.synchronization.api.newcrypto.content.snippet.PackageContent;

import sync.encryption.Encryptor;

public final class BulkMergePackages extends BulkDataMergeService<PackageFullData> {
    private final SnippetPackageDBAdapter packageDBAdapter;
    private final Gson jsonConverter;

    public BulkMergePackages(Encryptor remoteEncryptor,
                             Encryptor teamEncryptor,
                             SnippetPackageDBAdapter packageDBAdapter,
                             Gson jsonConverter) {
        super(remoteEncryptor, teamEncryptor);
        this.packageDBAdapter = packageDBAdapter;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void deleteItems(DeleteSet deleteSet) {
        for (Long id : deleteSet.packages) {
            DbAdapterAbstract dbAdapterAbstract = this.packageDBAdapter;
            dbAdapterAbstract.removeItemByRemoteId(id);
        }
    }

    /**
     * The item must be non-null here, because it is read at once; only mergeFirstTime checks for
     * null before calling in.
     */
    @Override
    public void mergeDefaultTime(PackageFullData item) {
        SyncableModel packageDBModel;
        String mContent = item.content;
        boolean isNewCryptoFormat = mContent != null;
        Long mEncryptedWith = SharedFlagConverter.converter.toLong(item.getShared());
        if (isNewCryptoFormat) {
            PackageContent content = this.jsonConverter.fromJson(
                    mContent,
                    PackageContent.class
            );
            // The constructor takes the shared state through isShared(), while the encryption
            // marker above is derived from getShared().
            packageDBModel = new SnippetPackageDBModel(
                    content.getLabel(),
                    item.isShared(),
                    item.getId(),
                    item.getUpdatedAt(),
                    0
            );
            // Only the content branch keeps the raw JSON and sets the need-update-content flag.
            packageDBModel.setContent(mContent);
            packageDBModel.setNeedUpdateContent(true);
        } else {
            packageDBModel = new SnippetPackageDBModel(
                    item.label,
                    item.isShared(),
                    item.getId(),
                    item.getUpdatedAt(),
                    0
            );
        }
        packageDBModel.setEncryptedWith(mEncryptedWith);
        Long localId = item.getLocalId();
        // With no local id the row is edited by remote id and the method returns. Otherwise the
        // model gets the local id, and the edit uses it narrowed to int.
        if (localId == null) {
            this.packageDBAdapter.editByRemoteId(item.getId(), packageDBModel);
            return;
        }
        packageDBModel.setIdInDatabase(localId);
        this.packageDBAdapter.editByLocalId((int) localId.longValue(), packageDBModel);
    }

    @Override
    public void mergeFirstTime(PackageFullData item) {
        if (item != null) {
            mergeDefaultTime(item);
        }
    }
}
