/*
 * Answers whether a named feature flag is on; only the exact string credentials_sharing counts.
 */
package vault.sharing;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class CredentialsSharingFlags {

    public static final Checker instance = new Checker(null);

    public static final class Checker {
        private Checker() {
        }

        public Checker(DefaultConstructorMarker marker) {
            this();
        }

        public final boolean isFeatureEnabled(String flag) {
            // The comparison is null-safe, so a null flag gives false instead of failing.
            return Intrinsics.areEqual("credentials_sharing", flag);
        }
    }
}
