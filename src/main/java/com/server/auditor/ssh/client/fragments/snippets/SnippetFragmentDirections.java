/*
 * Builds the navigation request from the snippet creation screen to the package selector, carrying
 * two flags and a vault id. The factory boxes the three primitives into a private map under
 * snake_case keys; getArguments unboxes them into a Bundle under the same keys, and the typed
 * getters read the same map. equals and hashCode use those three values plus the action id.
 */
package com.server.auditor.ssh.client.fragments.snippets;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.server.auditor.ssh.client.R;

import java.util.HashMap;

public abstract class SnippetFragmentDirections {
    public static ToPackageSelectorFragmentAction toPackageSelectorFragment(boolean bundleIsPanelTerminalKey, boolean bundleIsNeedSharedPackage, long bundleVaultEncryptedWith) {
        return new ToPackageSelectorFragmentAction(bundleIsPanelTerminalKey, bundleIsNeedSharedPackage, bundleVaultEncryptedWith);
    }

    public static class ToPackageSelectorFragmentAction implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * Primitives are boxed on insertion, and all three keys are always present afterwards, so
         * the getters' unboxing never meets a null.
         */
        private ToPackageSelectorFragmentAction(boolean bundleIsPanelTerminalKey, boolean bundleIsNeedSharedPackage, long bundleVaultEncryptedWith) {
            this.arguments.put("bundle_is_panel_terminal_key", bundleIsPanelTerminalKey);
            this.arguments.put("bundle_is_need_shared_package", bundleIsNeedSharedPackage);
            this.arguments.put("bundle_vault_encrypted_with", bundleVaultEncryptedWith);
        }

        @Override
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("bundle_is_panel_terminal_key")) {
                // Values are unboxed and written with typed put calls, so the destination must
                // read them with getBoolean and getLong under the same keys.
                __result.putBoolean("bundle_is_panel_terminal_key", ((Boolean) this.arguments.get("bundle_is_panel_terminal_key")).booleanValue());
            }
            if (this.arguments.containsKey("bundle_is_need_shared_package")) {
                __result.putBoolean("bundle_is_need_shared_package", ((Boolean) this.arguments.get("bundle_is_need_shared_package")).booleanValue());
            }
            if (this.arguments.containsKey("bundle_vault_encrypted_with")) {
                // Stored as a long; reading this key with getInt would not find an int there and
                // would return the default instead.
                __result.putLong("bundle_vault_encrypted_with", ((Long) this.arguments.get("bundle_vault_encrypted_with")).longValue());
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_create_snippet_fragment_to_package_selector_fragment;
        }

        public boolean getBundleIsPanelTerminalKey() {
            // Unboxes the map value; with every key set in the constructor, this cannot throw a
            // NullPointerException.
            return ((Boolean) this.arguments.get("bundle_is_panel_terminal_key")).booleanValue();
        }

        public boolean getBundleIsNeedSharedPackage() {
            return ((Boolean) this.arguments.get("bundle_is_need_shared_package")).booleanValue();
        }

        public long getBundleVaultEncryptedWith() {
            return ((Long) this.arguments.get("bundle_vault_encrypted_with")).longValue();
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ToPackageSelectorFragmentAction that = (ToPackageSelectorFragmentAction) object;
            // Presence checks come before each value check; because the constructor fills every
            // key, they only differ for objects built some other way.
            if (this.arguments.containsKey("bundle_is_panel_terminal_key") != that.arguments.containsKey("bundle_is_panel_terminal_key")) {
                return false;
            }
            if (getBundleIsPanelTerminalKey() != that.getBundleIsPanelTerminalKey()) {
                return false;
            }
            if (this.arguments.containsKey("bundle_is_need_shared_package") != that.arguments.containsKey("bundle_is_need_shared_package")) {
                return false;
            }
            if (getBundleIsNeedSharedPackage() != that.getBundleIsNeedSharedPackage()) {
                return false;
            }
            if (this.arguments.containsKey("bundle_vault_encrypted_with") != that.arguments.containsKey("bundle_vault_encrypted_with")) {
                return false;
            }
            if (getBundleVaultEncryptedWith() != that.getBundleVaultEncryptedWith()) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // A boolean contributes 1 for true and 0 for false.
            result = 31 * result + (getBundleIsPanelTerminalKey() ? 1 : 0);
            result = 31 * result + (getBundleIsNeedSharedPackage() ? 1 : 0);
            // Folds the 64-bit vault id into 32 bits the way Long.hashCode does: an id of 5 gives
            // 5, while an id of 2^32 gives 1 because the high word is xor-ed into the low one.
            result = 31 * result + (int) (getBundleVaultEncryptedWith() ^ (getBundleVaultEncryptedWith() >>> 32));
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Debug text listing the action id and all three argument values.
            return "ActionCreateSnippetFragmentToPackageSelectorFragment(actionId=" + getActionId() + "){bundleIsPanelTerminalKey=" + getBundleIsPanelTerminalKey() + ", bundleIsNeedSharedPackage=" + getBundleIsNeedSharedPackage() + ", bundleVaultEncryptedWith=" + getBundleVaultEncryptedWith() + "}";
        }
    }

}
