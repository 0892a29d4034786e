/*
 * Gson fills this from a tag-host response, and nothing here writes a field. Unlike the other link
 * types, both ends are plain Integers rather than WithRecourseId objects, so they read as null
 * when absent.
 */
package com.server.auditor.ssh.client.synchronization.api.models.taghost;

import com.google.gson.annotations.SerializedName;
import com.server.auditor.ssh.client.synchronization.api.Shareable;
import com.server.auditor.ssh.client.synchronization.api.models.CryptoErrorInterface;

/**
 * A tag-to-host link as the server sends it, both ends by server id.
 */
public class TagHostFullData implements Shareable, CryptoErrorInterface {

    @SerializedName("host")
    private Integer hostId;

    @SerializedName("tag")
    private Integer tagId;

    /**
     * A primitive, so an absent id reads as 0, while the ends and the local id, being boxed, read
     * as null.
     */
    @SerializedName("id")
    private int mId;

    @SerializedName("local_id")
    private Long mLocalId;

    @SerializedName("updated_at")
    private String mUpdatedAt;

    @SerializedName("is_shared")
    private Boolean isShared;

    public Integer getHostId() {
        return hostId;
    }

    public Integer getTagId() {
        return tagId;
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
