/*
 * Host-tag link payload for bulk sync. The constructor stores both ids, then asks the hosts and
 * tags adapters from AdapterLocator whether a local record with that remote id exists. Each id
 * with no local record is rewritten as a set-qualified string. This is why the id fields are typed
 * Object: each holds either a Long or the string form. Building an instance through this
 * constructor needs the adapters to be available, because it queries the database.
 */
package com.server.auditor.ssh.client.synchronization.api.models.taghost;

import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.TagDBModel;
import com.server.auditor.ssh.client.synchronization.api.Shareable;

import app.di.AdapterLocator;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TagHostBulk implements Shareable {

    /**
     * Holds either the Long host id or a "host_set/<id>" string, depending on the lookup in the
     * constructor; the tag field works the same way with "tag_set".
     */
    @SerializedName("host")
    @Expose
    private Object mHostId;

    @SerializedName("tag")
    @Expose
    private Object mTagId;

    @SerializedName("updated_at")
    @Expose
    public String mUpdatedAt;

    @SerializedName("is_shared")
    @Expose
    private Boolean isShared;

    /**
     * Leaves every field null, to be filled by Gson or the setters.
     */
    public TagHostBulk() {
    }

    public TagHostBulk(Long tagId, Long hostId, String updatedAt, boolean isShared) {
        mTagId = tagId;
        mHostId = hostId;
        mUpdatedAt = updatedAt;

        DbAdapterAbstract hostsDbAdapter = AdapterLocator.getInstance().getHostsDb();
        DbAdapterAbstract tagsDbAdapter = AdapterLocator.getInstance().getTagDb();

        // Ids without a local record are sent as references into their set.
        HostDBModel host = (HostDBModel) hostsDbAdapter.getItemByRemoteId(hostId);
        if (host == null) {
            // Example: host id 42 with no local match becomes the String "host_set/42" in place of
            // the Long.
            mHostId = String.format("%s/%s", "host_set", mHostId);
        }

        TagDBModel tag = (TagDBModel) tagsDbAdapter.getItemByRemoteId(tagId);
        if (tag == null) {
            mTagId = String.format("%s/%s", "tag_set", mTagId);
        }

        this.isShared = isShared;
    }

    public Object getTagId() {
        return mTagId;
    }

    public void setTagId(Object tagId) {
        mTagId = tagId;
    }

    public Object getHostId() {
        return mHostId;
    }

    public void setHostId(Object hostId) {
        mHostId = hostId;
    }

    @Override
    public Boolean getShared() {
        return isShared;
    }
}
