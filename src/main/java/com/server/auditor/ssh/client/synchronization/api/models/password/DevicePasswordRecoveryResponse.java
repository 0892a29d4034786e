/*
 * Pairs the four values handed to ApiKey (user, key, salt, HMAC salt) with a bulk data payload
 * read from JSON key "terminal_objects".
 */
package com.server.auditor.ssh.client.synchronization.api.models.password;

import com.server.auditor.ssh.client.synchronization.api.models.ApiKey;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkModelFullData;

import com.google.gson.annotations.SerializedName;

public final class DevicePasswordRecoveryResponse extends ApiKey {

    public static final int $stable = 8;

    /**
     * The constructor never sets this field, so it stays null unless deserialization or a caller
     * fills it.
     */
    @SerializedName("terminal_objects")
    public BulkModelFullData terminalObjects;

    public DevicePasswordRecoveryResponse(String user, String key, String salt, String hmacSalt) {
        super(user, key, salt, hmacSalt);
    }

}
