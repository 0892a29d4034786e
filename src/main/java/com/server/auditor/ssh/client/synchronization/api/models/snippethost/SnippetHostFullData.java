/*
 * Gson fills this from a snippet-host response, and nothing here writes a field. Both ends come
 * back as WithRecourseId objects through getHost and getSnippet, and the remaining fields describe
 * the link record. Keys missing from the JSON leave object fields null.
 */
package com.server.auditor.ssh.client.synchronization.api.models.snippethost;

import com.google.gson.annotations.SerializedName;
import com.server.auditor.ssh.client.synchronization.api.Shareable;
import com.server.auditor.ssh.client.synchronization.api.models.CryptoErrorInterface;
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId;

/**
 * A snippet-to-host link as the server sends it, both ends by server id.
 */
public class SnippetHostFullData implements Shareable, CryptoErrorInterface {

    @SerializedName("host")
    private WithRecourseId host;

    @SerializedName("snippet")
    private WithRecourseId snippet;

    /**
     * A primitive int, so an absent id reads as 0, not null.
     */
    @SerializedName("id")
    private int mId;

    @SerializedName("local_id")
    private Long mLocalId;

    @SerializedName("updated_at")
    private String mUpdatedAt;

    /**
     * Boxed, so getShared can return null.
     */
    @SerializedName("is_shared")
    private Boolean isShared;

    public WithRecourseId getHost() {
        return host;
    }

    public WithRecourseId getSnippet() {
        return snippet;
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
