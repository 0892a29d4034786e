/*
 * Used by the proxy creator and the SSH config identity creator to decide whether an identity link
 * is sent at all.
 */
package com.server.auditor.ssh.client.synchronization.api.converters;

import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;

import java.util.function.BooleanSupplier;

/**
 * The identity reference of an item that links to an identity. With identity sync off a personal
 * identity stays on the device, so the link is sent without it; shared identities always go.
 */
final class IdentityLinks {
    private IdentityLinks() {
    }

    static Object reference(IdentityDBAdapter identityDb, Long identityId, BooleanSupplier isIdentitySynced) {
        if (identityId == null) {
            return null;
        }
        IdentityDBModel identity = identityDb.getItemByLocalId(identityId);
        // The supplier is asked only for personal identities, because a shared one ends the test
        // early. A lookup that finds no row also yields null.
        if (identity == null || (!identity.isShared() && !isIdentitySynced.getAsBoolean())) {
            return null;
        }
        return BulkReference.of("identity_set", identity);
    }
}
