/*
 * Packs a known host for a bulk request: the record fields go to CommonBulkShareable, and the two
 * label-marked strings are final, so the values set at construction are the ones Gson writes.
 */
package com.server.auditor.ssh.client.synchronization.api.models.knownhost;

import com.server.auditor.ssh.client.synchronization.api.models.CommonBulkShareable;

import annotations.LabelAnnotation;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A known host as sent in a bulk sync request: the host name and the key trusted for it, encrypted
 * as the merge of the server's answer decrypts them.
 */
public class KnownHostBulk extends CommonBulkShareable {
    @LabelAnnotation
    @Expose
    @SerializedName("hostname")
    private final String hostname;
    @LabelAnnotation
    @Expose
    @SerializedName("public_key")
    private final String publicKey;

    /**
     * Host name comes before the key; both are String, so a swapped call still compiles.
     */
    public KnownHostBulk(String hostname, String publicKey, Long localId, long id, String updatedAt, boolean isShared) {
        super(localId, id, updatedAt, isShared);
        this.hostname = hostname;
        this.publicKey = publicKey;
    }
}
