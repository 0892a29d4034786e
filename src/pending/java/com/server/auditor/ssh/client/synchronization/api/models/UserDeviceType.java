/*
 * Lists the client device kinds and maps each one to the exact string used on the wire through its
 * SerialName. The Companion returns UserDeviceTypeSerializer through a lazily initialised holder,
 * so serializer lookups resolve to the custom serializer rather than a generated one.
 */
package com.server.auditor.ssh.client.synchronization.api.models;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerialName;
import kotlinx.serialization.Serializable;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Device types reported by the server; unrecognized values map to UNKNOWN.
 */
@Serializable(with = UserDeviceTypeSerializer.class)
public enum UserDeviceType {

    @SerialName("iPhone")
    IPHONE,

    @SerialName("Google")
    GOOGLE,

    @SerialName("Chrome")
    CHROME,

    @SerialName("Desktop")
    DESKTOP,

    @SerialName("Amazon")
    AMAZON,

    @SerialName("AccountManagement")
    ACCOUNT_MANAGEMENT,

    @SerialName("Unknown")
    UNKNOWN;

    public static final Companion Companion = new Companion(null);

    /**
     * Built once from values() during class initialisation, so getEntries returns the same list,
     * in declaration order, on every call.
     */
    private static final EnumEntries<UserDeviceType> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static final class Companion {

        private Companion() {}

        /**
         * Ignores the marker and delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private KSerializer getCachedSerializer() {
            return (KSerializer) UserDeviceType.cachedSerializerDelegate.getValue();
        }

        public final KSerializer serializer() {
            return getCachedSerializer();
        }
    }

    /**
     * PUBLICATION mode lets the initializer run on several threads at once, but every caller gets
     * the first published value; here every run returns the same singleton anyway.
     */
    private static final Lazy<KSerializer> cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new Function0<KSerializer>() {
        public final KSerializer invoke() {
            return UserDeviceTypeSerializer.INSTANCE;
        }
    });

    public static EnumEntries<UserDeviceType> getEntries() {
        return ENTRIES;
    }
}
