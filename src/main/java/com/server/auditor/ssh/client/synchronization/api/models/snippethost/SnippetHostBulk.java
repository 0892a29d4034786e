/*
 * Holds one snippet-to-host link for Gson. Its two ids are typed Object so that they can hold
 * either a String reference or whatever BulkReference.of returns. The four-argument constructor
 * looks up both local rows through AdapterLocator and picks the form of each id from whether that
 * row exists.
 */
package com.server.auditor.ssh.client.synchronization.api.models.snippethost;

import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;
import com.server.auditor.ssh.client.synchronization.api.Shareable;
import com.server.auditor.ssh.client.synchronization.api.converters.BulkReference;

import app.di.AdapterLocator;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Link between a snippet and a host for bulk sync; ids may be server ids or "set/id" references. */
public class SnippetHostBulk implements Shareable {

    /**
     * When filled by Gson, this holds whatever the JSON had; Gson's default reads a JSON number
     * into an Object field as a Double.
     */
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

    /**
     * Used by Gson. isShared stays null here unless the JSON carries is_shared.
     */
    public SnippetHostBulk() {
    }

    /**
     * Needs AdapterLocator to be set up, and makes one database lookup for the host and one for
     * the snippet.
     */
    public SnippetHostBulk(Long snippetId, Long hostId, String updatedAt, boolean isShared) {
        mSnippetId = snippetId;
        mHostId = hostId;
        mUpdatedAt = updatedAt;

        DbAdapterAbstract hostsDbAdapter = AdapterLocator.getInstance().getHostsDb();
        DbAdapterAbstract snippetsDbAdapter = AdapterLocator.getInstance().getSnippetDb();

        // The link holds local ids: a record the server has goes by its server id, else as "set/id".
        HostDBModel host = (HostDBModel) hostsDbAdapter.getItemByLocalId(hostId);
        // With no local host row, the id becomes a string from the local id, for example hostId 42
        // gives "host_set/42".
        if (host == null) {
            mHostId = String.format("%s/%s", "host_set", mHostId);
        } else {
            mHostId = BulkReference.of("host_set", host);
        }

        SnippetDBModel snippet = (SnippetDBModel) snippetsDbAdapter.getItemByLocalId(snippetId);
        // The same rule applies to the snippet, for example snippetId 7 with no row gives
        // "snippet_set/7".
        if (snippet == null) {
            mSnippetId = String.format("%s/%s", "snippet_set", mSnippetId);
        } else {
            mSnippetId = BulkReference.of("snippet_set", snippet);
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

    /**
     * Returns the boxed field, so it can be null for an object built by Gson.
     */
    @Override
    public Boolean getShared() {
        return isShared;
    }
}
