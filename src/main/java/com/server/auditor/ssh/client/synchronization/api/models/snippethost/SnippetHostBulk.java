/*
 * Builds a snippet-host link for a bulk request. The full constructor stores the two ids, then
 * asks the host and snippet adapters for a row with that remote id. An id that matches no row is
 * rewritten as a set reference, so that end goes out as a string instead of a number. The
 * no-argument constructor leaves every field null, and the setters can replace either end later.
 */
package com.server.auditor.ssh.client.synchronization.api.models.snippethost;

import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;
import com.server.auditor.ssh.client.synchronization.api.Shareable;

import app.di.AdapterLocator;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Link between a snippet and a host for bulk sync; ids may be raw ids or "set/id" references. */
public class SnippetHostBulk implements Shareable {

    @SerializedName("host")
    @Expose
    private Object mHostId;

    @SerializedName("snippet")
    @Expose
    private Object mSnippetId;

    @SerializedName("updated_at")
    @Expose
    public String mUpdatedAt;

    @SerializedName("is_shared")
    @Expose
    private Boolean isShared;

    public SnippetHostBulk() {
    }

    public SnippetHostBulk(Long snippetId, Long hostId, String updatedAt, boolean isShared) {
        mSnippetId = snippetId;
        mHostId = hostId;
        mUpdatedAt = updatedAt;

        // Every construction, subclasses included, makes these two lookups, so both adapters must
        // be reachable through AdapterLocator.
        DbAdapterAbstract hostsDbAdapter = AdapterLocator.getInstance().getHostsDb();
        DbAdapterAbstract snippetsDbAdapter = AdapterLocator.getInstance().getSnippetDb();

        HostDBModel host = (HostDBModel) hostsDbAdapter.getItemByRemoteId(hostId);
        if (host == null) {
            // Example: host id 42 with no host whose remote id is 42 becomes "host_set/42"; a
            // found host keeps the Long 42.
            mHostId = String.format("%s/%s", "host_set", mHostId);
        }

        SnippetDBModel snippet = (SnippetDBModel) snippetsDbAdapter.getItemByRemoteId(snippetId);
        if (snippet == null) {
            mSnippetId = String.format("%s/%s", "snippet_set", mSnippetId);
        }

        this.isShared = isShared;
    }

    public Object getSnippetId() {
        return mSnippetId;
    }

    public void setSnippetId(Object snippetId) {
        mSnippetId = snippetId;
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
