/*
 * Base type for multi-key bulk records. It takes a primitive local id and hands all four values to
 * CommonBulkShareable.
 */
package com.server.auditor.ssh.client.synchronization.api.models.ssh.key.multi;

import com.server.auditor.ssh.client.synchronization.api.models.CommonBulkShareable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class MultiKeyBulk extends CommonBulkShareable {
    // Multi keys are treated as shared by default.
    public static final boolean multikeyIsShared = true;

    public MultiKeyBulk(
            long localId,
            long remoteId,
            String updatedAt,
            boolean isShared
    ) {
        super(localId, remoteId, updatedAt, isShared);
    }

    /**
     * Has no members. Its public constructor just calls the private one, and its only instance is
     * the static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final MultiKeyBulk.Companion Companion = new MultiKeyBulk.Companion((DefaultConstructorMarker) null);
}
