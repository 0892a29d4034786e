/*
 * Gson fills only mNow from the error body and ignores every other key.
 */
package com.server.auditor.ssh.client.synchronization.api.models.bulk;

import com.google.gson.annotations.SerializedName;

/** The part of a refused bulk sync's error body that still carries the server's time ("now"). */
public class BulkBadRequestWithNow {

    @SerializedName("now")
    public String mNow;
}
