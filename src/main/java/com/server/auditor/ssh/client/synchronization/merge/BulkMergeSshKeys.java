/*
 * Applies synced SSH keys to the local table. deleteItems first removes every certificate whose
 * ssh_key_id is the key's local row, then the key by server id. mergeDefaultTime builds the key
 * model from the content JSON or the plain fields, sets the sharing and server fields, picks the
 * key type by checking the private key against the stored row's type, and writes by local or
 * server id. mergeFirstTime delegates.
 */
package com.server.auditor.ssh.client.synchronization.merge;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.server.auditor.ssh.client.database.adapters.SshCertificateDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.SshCertificateApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.SshKeyFullData;

import keytypes.KeyTypeResolver;
import sharing.SharedFlagConverter;
import sync.encryption.Encryptor;

/**
 * Merges synced SSH keys: label, passphrase and key pair come from the plain fields, or from the
 * decrypted "content" JSON, which is then kept for a later update; the key type is read from the
 * private key (the stored type kept where it can't be). A deleted key takes its certificates with it.
 */
public class BulkMergeSshKeys extends BulkDataMergeService<SshKeyFullData> {

    /**
     * Key table: read for the stored row and written by the merge.
     */
    private final SshKeyDBAdapter mSshKeyDBAdapter;
    /**
     * Used only in deleteItems, to remove a key's certificates before the key.
     */
    private final SshCertificateDBAdapter mSshCertificateDBAdapter;
    /**
     * Parses the "content" JSON string into a generic JsonObject.
     */
    private final Gson jsonConverter;

    public BulkMergeSshKeys(Encryptor remoteEncryptor, Encryptor teamEncryptor, SshKeyDBAdapter sshKeyDBAdapter,
                            SshCertificateApiAdapter sshCertificateApiAdapter,
                            SshCertificateDBAdapter sshCertificateDBAdapter, Gson jsonConverter) {
        super(remoteEncryptor, teamEncryptor);
        mSshKeyDBAdapter = sshKeyDBAdapter;
        mSshCertificateDBAdapter = sshCertificateDBAdapter;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void deleteItems(DeleteSet deleteSet) {
        for (Long itemId : deleteSet.sshKeys) {
            // The key is looked up first because certificates reference its local row id, not its
            // server id.
            SshKeyDBModel key = mSshKeyDBAdapter.getItemByRemoteId(itemId);
            if (key != null) {
                // Must run before the key row is removed, since the lookup needs the local id; a
                // server id with no local key skips the certificate step and goes straight to
                // removal.
                mSshCertificateDBAdapter.getItemList("ssh_key_id = " + key.getIdInDatabase())
                        .forEach(certificate -> mSshCertificateDBAdapter.removeItemByLocalId(certificate.getIdInDatabase()));
            }
            // Runs for every listed id, whether or not a local key was found.
            mSshKeyDBAdapter.removeItemByRemoteId(itemId);
        }
    }

    @Override
    public void mergeDefaultTime(SshKeyFullData data) {
        // A null item is ignored.
        if (data == null) return;
        SshKeyDBModel key;
        // Content wins over the plain fields whenever it is present; the plain fields are then not
        // read at all.
        if (data.content != null) {
            // Malformed JSON makes Gson throw here, ending the merge of this item.
            JsonObject content = jsonConverter.fromJson(data.content, JsonObject.class);
            // Each missing or JSON-null member becomes null through text(), so a partial content
            // object still builds a model.
            key = new SshKeyDBModel(text(content, "label"), text(content, "passphrase"),
                    text(content, "private_key"), text(content, "public_key"));
            // The raw JSON string is stored and flagged for a content update, so the decrypted
            // content is kept as received.
            key.setContent(data.content);
            key.setNeedUpdateContent(true);
        } else {
            // Without content, the four plain fields are used as they stand.
            key = new SshKeyDBModel(data.getLabel(), data.getPassphrase(), data.getPrivateKey(), data.getPublicKey());
        }
        // The shared flag goes into encryptedWith as a long and into the shared column as a
        // boolean, where null gives false.
        key.setEncryptedWith(SharedFlagConverter.converter.toLong(data.getShared()));
        key.setShared(data.getShared() != null && data.getShared());
        // Server id, update time and status are set before the stored-row lookup and write, so
        // both write branches store them.
        key.setIdOnServer(data.getId());
        key.setUpdatedAtTime(data.getUpdatedAt());
        key.setStatus(0);
        // The stored row is found the same way the write below targets it: by local id when
        // present, else by server id.
        SshKeyDBModel stored = data.getLocalId() == null ? mSshKeyDBAdapter.getItemByRemoteId(data.getId())
                : mSshKeyDBAdapter.getItemByLocalId(data.getLocalId());
        // The stored row's type is the fallback given to the resolver; for a key with no stored
        // row that fallback is null.
        key.setKeyType(new KeyTypeResolver().resolveKeyType(stored == null ? null : stored.getKeyType(), key.getPrivateKey()));
        // No local id: write by server id; otherwise the local id is set on the model and the edit
        // goes by that row.
        if (data.getLocalId() == null) {
            mSshKeyDBAdapter.editByRemoteId(data.getId(), key);
        } else {
            key.setIdInDatabase(data.getLocalId());
            mSshKeyDBAdapter.editByLocalId(data.getLocalId(), key);
        }
    }

    @Override
    public void mergeFirstTime(SshKeyFullData data) {
        // The first sync uses the same merge.
        mergeDefaultTime(data);
    }

    /**
     * Reads one member as a string, with null for a missing key or a JSON null.
     */
    private static String text(JsonObject content, String name) {
        // Examples: {"label": "web"} gives "web", {"label": null} or no "label" gives null, and
        // {"label": 5} gives "5"; a nested object or array value would make getAsString throw.
        return content.has(name) && !content.get(name).isJsonNull() ? content.get(name).getAsString() : null;
    }
}
