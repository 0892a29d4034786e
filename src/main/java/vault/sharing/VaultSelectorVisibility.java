/*
 * Decides whether vault controls are shown: the move and copy menu items and the vault selector
 * view. Each check reads the current level from VaultAccessLevel. The selector can also appear
 * through canUseVaults, which needs vaulted hosts, unrestricted storage and the selector setting
 * turned on. The WithDefaults helpers apply mask bits before calling the real methods.
 */
package vault.sharing;

import android.view.Menu;
import android.view.MenuItem;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.widget.vaultselector.VaultSelectorView;

import app.di.ServiceLocator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class VaultSelectorVisibility {

    public static final Helper instance = new Helper(null);

    public static final class Helper {
        private Helper() {
        }

        public Helper(DefaultConstructorMarker marker) {
            this();
        }

        public static boolean canUseVaultsWithDefaults(Helper helper, boolean vaultedHostsAvailable, int mask, Object marker) {
            // With bit 1 set the argument is ignored and treated as true, so canUseVaults then
            // rests on the other two checks.
            if ((mask & 1) != 0) {
                vaultedHostsAvailable = true;
            }
            return helper.canUseVaults(vaultedHostsAvailable);
        }

        public static void bindVaultSelectorWithDefaults(
                Helper helper,
                VaultSelectorView vaultSelectorView,
                Long activeVaultId,
                boolean showVaultHosts,
                VaultSelectorView.Listener listener,
                int mask,
                Object marker
        ) {
            // Bit 4 set forces showVaultHosts to true before binding.
            if ((mask & 4) != 0) {
                showVaultHosts = true;
            }
            helper.bindVaultSelector(vaultSelectorView, activeVaultId, showVaultHosts, listener);
        }

        public final boolean canUseVaults(boolean vaultedHostsAvailable) {
            // All three conditions must hold; the short circuit skips the storage and settings
            // lookups when no vaulted hosts are available.
            return vaultedHostsAvailable && !TermiusStorage.getInstance().isRestricted() && ServiceLocator.INSTANCE.getSettingsStore().isVaultSelectorEnabled();
        }

        public final void updateMenuVisibility(Menu menu) {
            Intrinsics.checkNotNullParameter(menu, "menu");
            String accessLevel = VaultAccessLevel.instance.getAccessLevel();
            // ReadOnly shows both items, just like FullAccess. Any other level, such as Invisible,
            // shows move and hides copy.
            if (Intrinsics.areEqual("FullAccess", accessLevel) || Intrinsics.areEqual("ReadOnly", accessLevel)) {
                MenuItem move = menu.findItem(R.id.move_to_vault);
                // findItem returns null when the menu lacks the item, so each item is checked
                // before use.
                if (move != null) {
                    move.setVisible(true);
                }
                MenuItem copy = menu.findItem(R.id.copy_to_vault);
                if (copy != null) {
                    copy.setVisible(true);
                }
            } else {
                MenuItem move2 = menu.findItem(R.id.move_to_vault);
                if (move2 != null) {
                    move2.setVisible(true);
                }
                MenuItem copy2 = menu.findItem(R.id.copy_to_vault);
                if (copy2 != null) {
                    copy2.setVisible(false);
                }
            }

        }

        public final void bindVaultSelector(VaultSelectorView vaultSelectorView, Long activeVaultId, boolean showVaultHosts, VaultSelectorView.Listener callback) {
            Intrinsics.checkNotNullParameter(vaultSelectorView, "vaultSelectorView");
            Intrinsics.checkNotNullParameter(callback, "callback");
            String accessLevel = VaultAccessLevel.instance.getAccessLevel();
            // The access level alone is enough to show the selector; canUseVaults matters only
            // when the level is Invisible.
            if (Intrinsics.areEqual(accessLevel, "FullAccess") || Intrinsics.areEqual(accessLevel, "ReadOnly") || canUseVaults(showVaultHosts)) {
                // 0 is View.VISIBLE. The view is given the vault list and the callback before the
                // active vault is set.
                vaultSelectorView.setVisibility(0);
                vaultSelectorView.initialize(VaultRepository.INSTANCE.getVaults(), callback);
                vaultSelectorView.setActiveVault(activeVaultId);
                return;
            }
            // 8 is View.GONE, so the hidden selector takes no layout space.
            vaultSelectorView.setVisibility(8);
        }

        public final void showVaultSelector(VaultSelectorView vaultSelectorView, Long activeVaultId) {
            Intrinsics.checkNotNullParameter(vaultSelectorView, "vaultSelectorView");
            String accessLevel = VaultAccessLevel.instance.getAccessLevel();
            // Unlike bindVaultSelector, only the access level decides here and canUseVaults is not
            // consulted.
            if (Intrinsics.areEqual(accessLevel, "FullAccess") || Intrinsics.areEqual(accessLevel, "ReadOnly")) {
                vaultSelectorView.setVisibility(0);
                vaultSelectorView.initialize(VaultRepository.INSTANCE.getVaults(), null);
                vaultSelectorView.setCurrentVault(activeVaultId);
                return;
            }
            vaultSelectorView.setVisibility(8);
        }

    }
}
