/*
 * Turns proxy records from a bulk sync into local proxy rows, and removes proxies listed for
 * deletion. Each record is built from JSON content or from plain fields, and then its identity
 * link is resolved. When identities are synced or the proxy is shared, the remote identity id is
 * mapped to a local identity row. Otherwise the identity link of the proxy already stored is kept.
 * The row is then written by remote id or by local id.
 */
package com.server.auditor.ssh.client.synchronization.merge;

import sharing.SharedFlagConverter;

import com.google.gson.Gson;
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.ProxyDBAdapter;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.ProxyDBModel;
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet;
import com.server.auditor.ssh.client.synchronization.api.models.proxy.ProxyFullData;
import com.server.auditor.ssh.client.synchronization.api.newcrypto.content.proxycommand.ProxyCommandContent;
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId;

import java.util.Iterator;

import sync.encryption.Encryptor;

public class BulkMergeProxies extends BulkDataMergeService<ProxyFullData> {

    private ProxyDBAdapter mProxyDBAdapter;
    private IdentityDBAdapter mIdentityDBAdapter;
    private Gson jsonConverter;

    public BulkMergeProxies(Encryptor remoteEncryptor, Encryptor teamEncryptor,
                            ProxyDBAdapter proxyDBAdapter, IdentityDBAdapter identityDBAdapter, Gson jsonConverter) {
        super(remoteEncryptor, teamEncryptor);
        mProxyDBAdapter = proxyDBAdapter;
        mIdentityDBAdapter = identityDBAdapter;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void deleteItems(DeleteSet deleteSet) {
        Iterator iterator = deleteSet.proxies.iterator();

        while (iterator.hasNext()) {
            Long id = (Long) iterator.next();
            mProxyDBAdapter.removeItemByRemoteId(id);
        }
    }

    @Override
    public void mergeDefaultTime(ProxyFullData item) {
        if (item == null) {
            return;
        }

        String content = item.content;
        boolean isNewCryptoFormat = content != null;
        Long encryptedWith = SharedFlagConverter.converter.toLong(item.getShared());

        ProxyDBModel dbModel;
        WithRecourseId identityRecourse = item.getIdentityId();
        // The remote identity id as a Long, or null when the record names no identity. It goes
        // into the model as is and may be replaced below.
        Long identityIdL = identityRecourse != null ? (long) identityRecourse.getId() : null;

        if (isNewCryptoFormat) {

            ProxyCommandContent proxyCommandContent = jsonConverter.fromJson(
                    content,
                    ProxyCommandContent.class
            );

            dbModel = new ProxyDBModel(
                    proxyCommandContent.getType(),
                    proxyCommandContent.getHostname(),
                    proxyCommandContent.getPort(),
                    identityIdL,
                    item.getId(),
                    0,
                    item.getUpdatedAt()
            );

            dbModel.setContent(content);
            dbModel.setNeedUpdateContent(true);

        } else {
            dbModel = new ProxyDBModel(
                    item.getType(),
                    item.getHostname() == null ? "" : item.getHostname(),
                    item.getPort(),
                    identityIdL,
                    item.getId(),
                    0,
                    item.getUpdatedAt()
            );
        }

        dbModel.setEncryptedWith(encryptedWith);

        // With a null flag the model keeps the shared value set by its constructor.
        if (item.getShared() != null) {
            dbModel.setShared(item.getShared());
        }

        // The shared check reads the flag just set above, so a shared proxy maps its identity even
        // when identities are not synced.
        if (SyncServiceHelper.isIdentitySynced() || dbModel.isShared()) {
            // With no reference the link stays null. A reference with no matching local identity
            // clears the link; a match replaces the remote id with that identity's local id.
            if (identityIdL != null) {
                IdentityDBModel identityDBModel = mIdentityDBAdapter.getItemByRemoteId(identityIdL);

                if (identityDBModel != null) {
                    dbModel.setIdentityId(identityDBModel.getIdInDatabase());
                } else {
                    dbModel.setIdentityId(null);
                }
            }
        } else {
            // Identities are not synced: keep the identity link of the already stored proxy
            ProxyDBModel matchingProxy = null;
            // Only one lookup runs: by local id when the record has one, else by remote id. If a
            // stored row is found, its identity id replaces the record's. If none is found, the
            // raw remote identity id from the record remains.
            ProxyDBModel identityIdByRemoteId = null;
            if (item.getLocalId() != null) {
                matchingProxy = mProxyDBAdapter.getItemByLocalId(item.getLocalId());
            } else {
                identityIdByRemoteId = mProxyDBAdapter.getItemByRemoteId(item.getId());
            }

            if (identityIdByRemoteId != null) {
                dbModel.setIdentityId(identityIdByRemoteId.getIdentityId());
            } else {
                if (null != matchingProxy) {
                    dbModel.setIdentityId(matchingProxy.getIdentityId());
                }
            }
        }

        // Without a local id the row is matched by remote id. Otherwise the local id is set on the
        // model and used, narrowed to int, for the edit.
        if (item.getLocalId() == null) {
            mProxyDBAdapter.editByRemoteId(item.getId(), dbModel);
        } else {
            dbModel.setIdInDatabase(item.getLocalId());
            mProxyDBAdapter.editByLocalId(item.getLocalId().intValue(), dbModel);
        }
    }

    @Override
    public void mergeFirstTime(ProxyFullData item) {
        mergeDefaultTime(item);
    }

}
