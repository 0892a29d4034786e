/*
 * Singleton kotlinx serializer for UserDeviceType that passes every constant to EnumSerializer,
 * with UNKNOWN as the fallback.
 */
package com.server.auditor.ssh.client.synchronization.api.models;

import app.sharing.util.EnumSerializer;

public final class UserDeviceTypeSerializer extends EnumSerializer {

    public static final UserDeviceTypeSerializer INSTANCE = new UserDeviceTypeSerializer();

    public static final int $stable = 0;

    private UserDeviceTypeSerializer() {
        super(UserDeviceType.values(), UserDeviceType.UNKNOWN);
    }
}
