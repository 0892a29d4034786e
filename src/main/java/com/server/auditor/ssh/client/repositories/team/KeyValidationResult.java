/*
 * Holds the immutable outcome of a team key check: whether the user must sign in again, and
 * optionally the team key bytes. Instances are made through the factory methods on the static
 * Companion rather than by callers choosing the flag themselves. hashCode and toString work on the
 * array contents.
 */
package com.server.auditor.ssh.client.repositories.team;

import java.util.Arrays;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class KeyValidationResult {
    public static final Companion Companion = new Companion(null);
    public static final int KEY_SIZE = 8;
    private final boolean requireRelogin;
    /**
     * This is null when the result carries no key, and getTeamKey hands out this same array.
     */
    private final byte[] teamKey;

    public KeyValidationResult(boolean requireRelogin, byte[] teamKey) {
        this.requireRelogin = requireRelogin;
        this.teamKey = teamKey;
    }

    public final boolean getRequireRelogin() {
        return this.requireRelogin;
    }

    public final byte[] getTeamKey() {
        return this.teamKey;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof KeyValidationResult)) {
            return false;
        }
        KeyValidationResult keyValidationResult = (KeyValidationResult) other;
        if (this.requireRelogin != keyValidationResult.requireRelogin) {
            return false;
        }
        return Intrinsics.areEqual(this.teamKey, keyValidationResult.teamKey);
    }

    public int hashCode() {
        // The relogin flag counts as 1, is multiplied by 31, and then the key's content hash is
        // added, with null counting as 0. A relogin result with no key therefore hashes to 31.
        int result = this.requireRelogin ? 1 : 0;
        result = result * 31;
        byte[] teamKey = this.teamKey;
        return result + (teamKey == null ? 0 : Arrays.hashCode(teamKey));
    }

    public String toString() {
        return "KeyValidationResult(requireRelogin=" + this.requireRelogin + ", teamKey=" + Arrays.toString(this.teamKey) + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Among these factories only validWithKey attaches a key, and only the two relogin
         * factories set requireRelogin to true.
         */
        public final KeyValidationResult validWithoutKey() {
            return new KeyValidationResult(false, null);
        }

        public final KeyValidationResult validWithKey(byte[] value) {
            // Fails fast on a null array, so a result made here always holds a key.
            Intrinsics.checkNotNullParameter(value, "value");
            return new KeyValidationResult(false, value);
        }

        public final KeyValidationResult invalidNoKey() {
            return new KeyValidationResult(false, null);
        }

        public final KeyValidationResult reloginRequiredNoKey() {
            return new KeyValidationResult(true, null);
        }

        public final KeyValidationResult reloginRequired() {
            return new KeyValidationResult(true, null);
        }
    }
}
