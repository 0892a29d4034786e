/*
 * Maps the current vault permissions to one of three access level strings, which the vault
 * selector code compares against.
 */
package vault.sharing;

import access.VaultPermissions;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class VaultAccessLevel {

    public static final Resolver instance = new Resolver((DefaultConstructorMarker) null);

    public static final class Resolver {

        private final boolean isEditingDisabled() {
            return !VaultPermissions.instance.canEdit();
        }


        private Resolver() {
        }

        public Resolver(DefaultConstructorMarker marker) {
            this();
        }

        public final String getAccessLevel() {
            // Without view rights the result is Invisible, whatever the edit rights. With view
            // rights it is ReadOnly when editing is off and FullAccess otherwise.
            return VaultPermissions.instance.canView() ? (isEditingDisabled() ? "ReadOnly" : "FullAccess") : "Invisible";
        }

        /** The log tag of the vault access checks. */
        public final String tag() {
            return "VaultAccessLevel";
        }
    }
}
