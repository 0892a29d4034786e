/*
 * Telnet config bulk payload that carries port, charset and color scheme as plain serialized
 * fields on top of the shared bulk fields. Every constructor ends in the seven-argument one, which
 * sets the inherited fields through TelnetConfigBulk and then the three final fields. The masked
 * constructor swaps in defaults first. The no-arg constructor goes through the masked one with
 * every default selected.
 */
package com.server.auditor.ssh.client.synchronization.api.models.telnet.config;

import com.server.auditor.ssh.client.synchronization.api.models.CommonBulkShareable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TelnetConfigBulkV3 extends TelnetConfigBulk {
    @SerializedName("port")
    @Expose
    private final Integer port;

    @SerializedName("charset")
    @Expose
    private final String charset;

    @SerializedName("color_scheme")
    @Expose
    private final String colorScheme;

    public TelnetConfigBulkV3() {
        // 127 sets every bit from 1 to 64, so all seven arguments take defaults: null port,
        // charset and color scheme, ids 0, the default updated-at value and shared false. The
        // values passed alongside the mask are ignored.
        this(null, null, null, 0, 0, null, false, 127, null);
    }

    /**
     * localId is a primitive long here, so the base class always receives a boxed number, never
     * null.
     */
    public TelnetConfigBulkV3(
            Integer port,
            String charset,
            String colorScheme,
            long localId,
            long idOnServer,
            String updatedAt,
            boolean shared
    ) {
        super(localId, idOnServer, updatedAt, shared);

        this.port = port;
        this.charset = charset;
        this.colorScheme = colorScheme;
    }

    // Each set bit in mask selects the default value of the matching argument.
    public TelnetConfigBulkV3(
            Integer port,
            String charset,
            String colorScheme,
            long localId,
            long idOnServer,
            String updatedAt,
            boolean shared,
            int mask,
            DefaultConstructorMarker marker
    ) {
        // Example: mask 6 (2 | 4) sets charset and color scheme to null and keeps the given port,
        // ids, time and shared flag.
        this(
                (mask & 1) != 0 ? null : port,
                (mask & 2) != 0 ? null : charset,
                (mask & 4) != 0 ? null : colorScheme,
                (mask & 8) != 0 ? 0 : localId,
                (mask & 16) != 0 ? 0 : idOnServer,
                (mask & 32) != 0 ? CommonBulkShareable.Companion.getDefaultUpdatedAt() : updatedAt,
                (mask & 64) != 0 ? false : shared
        );
    }

    public final Integer getPort() {
        return port;
    }

    public final String getCharset() {
        return charset;
    }

    public final String getColorScheme() {
        return colorScheme;
    }
}
