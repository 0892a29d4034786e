/*
 * Holds navigation arguments for host selection: a required array of host ids and an optional long
 * filter that defaults to -1. The constructor is private, so instances come only from fromBundle,
 * and both keys are always in the map; the getters' casts and unboxing rely on that.
 */
package com.server.auditor.ssh.client.navigation;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.Arrays;
import java.util.HashMap;

public class HostSelectionArgs implements NavArgs {

    private final HashMap arguments;

    private HostSelectionArgs() {
        this.arguments = new HashMap();
    }

    /**
     * Reads the arguments from a Bundle, and a null bundle fails at setClassLoader. Example: a
     * bundle with only filtered_hosts_id set yields filterEncryptedWith -1.
     */
    public static HostSelectionArgs fromBundle(Bundle bundle) {
        HostSelectionArgs hostSelectionArgs = new HostSelectionArgs();
        // Sets the class loader before any read, so values in the bundle unmarshal with the app's
        // classes.
        bundle.setClassLoader(HostSelectionArgs.class.getClassLoader());
        // A missing or null host id array is rejected with IllegalArgumentException, so
        // getFilteredHostsId returns non-null for instances built here.
        if (!bundle.containsKey("filtered_hosts_id")) {
            throw new IllegalArgumentException("Required argument \"filtered_hosts_id\" is missing and does not have an android:defaultValue");
        }
        long[] longArray = bundle.getLongArray("filtered_hosts_id");
        if (longArray == null) {
            throw new IllegalArgumentException("Argument \"filtered_hosts_id\" is marked as non-null but was passed a null value.");
        }
        hostSelectionArgs.arguments.put("filtered_hosts_id", longArray);
        if (bundle.containsKey("filterEncryptedWith")) {
            long j = bundle.getLong("filterEncryptedWith");
            hostSelectionArgs.arguments.put("filterEncryptedWith", Long.valueOf(j));
        } else {
            hostSelectionArgs.arguments.put("filterEncryptedWith", -1L);
        }
        return hostSelectionArgs;
    }

    public long getFilterEncryptedWith() {
        return ((Long) this.arguments.get("filterEncryptedWith")).longValue();
    }

    public long[] getFilteredHostsId() {
        return (long[]) this.arguments.get("filtered_hosts_id");
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        HostSelectionArgs hostSelectionArgs = (HostSelectionArgs) object;
        if (this.arguments.containsKey("filtered_hosts_id") != hostSelectionArgs.arguments.containsKey("filtered_hosts_id")) {
            return false;
        }
        if (getFilteredHostsId() != null ? getFilteredHostsId().equals(hostSelectionArgs.getFilteredHostsId()) : hostSelectionArgs.getFilteredHostsId() == null) {
            return this.arguments.containsKey("filterEncryptedWith") == hostSelectionArgs.arguments.containsKey("filterEncryptedWith") && getFilterEncryptedWith() == hostSelectionArgs.getFilterEncryptedWith();
        }
        return false;
    }

    public int hashCode() {
        // Hashes the array contents and folds the long's high and low halves together. Example: an
        // empty array hashes to 1, giving (1+31)*31 = 992, and -1 folds to 0xFFFFFFFF00000000,
        // whose low 32 bits are 0, so the result is 992.
        return ((Arrays.hashCode(getFilteredHostsId()) + 31) * 31) + ((int) (getFilterEncryptedWith() ^ (getFilterEncryptedWith() >>> 32)));
    }

    public String toString() {
        return "HostSelectionArgs{filteredHostsId=" + getFilteredHostsId() + ", filterEncryptedWith=" + getFilterEncryptedWith() + "}";
    }
}
