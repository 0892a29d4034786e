/*
 * Gson fills this from a known-host response, and nothing here writes a field. The host name and
 * key have getters, while the encrypted content is a public field, so outside code can both read
 * it and set it. A field whose key is absent stays null, and the id stays 0.
 */
package com.server.auditor.ssh.client.synchronization.api.models.knownhost;

import annotations.ContentAnnotation;
import annotations.LabelAnnotation;
import com.google.gson.annotations.SerializedName;
import com.server.auditor.ssh.client.synchronization.api.Shareable;
import com.server.auditor.ssh.client.synchronization.api.models.CryptoErrorInterface;

/**
 * A known host as the server sends it: host names and key, plain or in the encrypted "content".
 */
public class KnownHostFullData implements Shareable, CryptoErrorInterface {

    @ContentAnnotation
    @SerializedName("content")
    public String content;

    @LabelAnnotation
    @SerializedName("hostname")
    private String hostname;

    @LabelAnnotation
    @SerializedName("public_key")
    private String publicKey;

    @SerializedName("id")
    private int mId;

    @SerializedName("local_id")
    private Long mLocalId;

    @SerializedName("updated_at")
    private String mUpdatedAt;

    /**
     * Boxed, so getShared returns null when the response omits is_shared.
     */
    @SerializedName("is_shared")
    private Boolean isShared;

    public String getHostname() {
        return hostname;
    }

    public String getPublicKey() {
        return publicKey;
    }

    @Override
    public int getId() {
        return mId;
    }

    public Long getLocalId() {
        return mLocalId;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    @Override
    public Boolean getShared() {
        return isShared;
    }
}
