/*
 * Rule bulk record that carries every rule value as its own JSON field (type, bound address, two
 * ports, hostname, label) next to the inherited host reference and sync metadata. Bound address
 * and both ports are final and set only by the constructor, while type, hostname and label stay
 * public and can be changed afterwards.
 */
package com.server.auditor.ssh.client.synchronization.api.models.pfrule;

import com.server.auditor.ssh.client.synchronization.api.models.CommonBulkShareable;

import annotations.ContentAnnotation;
import encryption.DecryptionFallback;
import annotations.LabelAnnotation;

import com.google.gson.annotations.SerializedName;

public final class RuleBulkV3 extends RuleBulk {

    public static final int $stable = 8;

    @LabelAnnotation
    @SerializedName("hostname")
    public String host;

    @SerializedName("bound_address")
    private final String boundAddress;

    @SerializedName("local_port")
    private final Integer localPort;

    @SerializedName("remote_port")
    private final Integer remotePort;

    @SerializedName("pf_type")
    public String type;

    /**
     * If decryption of the label fails, the annotation asks for the value to be kept as it is.
     */
    @ContentAnnotation(decryptionFallback = DecryptionFallback.UNCHANGED)
    @SerializedName("label")
    public String label;

    // Every field at its default value
    public RuleBulkV3() {
        // Seven nulls fill type through serverId, both ids become 0, updatedAt comes from
        // CommonBulkShareable's default and shared is false.
        this(null, null, null, null, null, null, null, 0L, 0L,
                CommonBulkShareable.Companion.getDefaultUpdatedAt(), false);
    }

    /**
     * Order matters: type, boundAddress, localPort, remotePort, host, label, then the inherited
     * values. Four of the first six are Strings, so swapping them still compiles but puts values
     * under the wrong JSON keys.
     */
    public RuleBulkV3(
            String type,
            String boundAddress,
            Integer localPort,
            Integer remotePort,
            String host,
            String label,
            Object serverId,
            long localId,
            long idOnServer,
            String updatedAt,
            boolean shared
    ) {
        super(serverId, localId, idOnServer, updatedAt, shared);
        this.type = type;
        this.boundAddress = boundAddress;
        this.localPort = localPort;
        this.remotePort = remotePort;
        this.host = host;
        this.label = label;
    }

    public final String getBoundAddress() {
        return this.boundAddress;
    }

    public final Integer getLocalPort() {
        return this.localPort;
    }

    public final Integer getRemotePort() {
        return this.remotePort;
    }

}
