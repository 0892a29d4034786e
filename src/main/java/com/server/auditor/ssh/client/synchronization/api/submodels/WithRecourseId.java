/*
 * Gson reads the nested {"id": ...} object into mId, and the getter returns it.
 */
package com.server.auditor.ssh.client.synchronization.api.submodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A link to another record as the server sends it inside a record: an object holding the linked
 * record's server id.
 */
public class WithRecourseId {

    @Expose
    @SerializedName("id")
    private int mId;

    public WithRecourseId() {
    }

    /** The linked record's id on the server. */
    public int getId() {
        return mId;
    }
}
