/*
 * Sets which edit, delete, move and copy-to-vault actions appear in a group's menu, using account
 * flags from storage. prepareMenu first shows edit and delete. It then derives three vault
 * capabilities, which updateVaultActions uses for the move and copy items, and finally
 * hideDeleteForShared may hide delete again. canAccessGroup is a separate yes/no check on the same
 * owner and shared-edit flags.
 */
package app.evletec;

import android.view.Menu;
import android.view.MenuItem;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.models.GroupDBModel;

import promotions.PromotionsRepository;

public final class GroupMenuHelper {

    private final PromotionsRepository promotions;
    private final TermiusStorage storage;

    public GroupMenuHelper(TermiusStorage termiusStorage, PromotionsRepository promotionsRepository) {
        this.storage = termiusStorage;
        this.promotions = promotionsRepository;
    }

    private final boolean isVaultAllowed(
            boolean canVaultShare,
            boolean canVaultShared,
            boolean isPromoActivated
    ) {
        // Owners who can share always qualify; shared-item editors qualify only while the
        // promotion is active.
        return canVaultShare || (canVaultShared && isPromoActivated);
    }

    private final void hideDeleteForShared(
            Menu menu,
            boolean isAdmin,
            boolean isMemberSharedAccess,
            boolean isShared
    ) {
        // Delete stays visible for a shared group only for the owner or for a user with
        // shared-edit vault access.
        if (isShared && !isAdmin && !isMemberSharedAccess) {
            menu.findItem(R.id.delete).setVisible(false);
        }
    }

    private final void updateCopyMoveVisibility(Menu menu) {
        // When copying is not allowed, move is shown and copy is hidden. Otherwise the items keep
        // whatever visibility they already had.
        if (!storage.canCopyToVault()) {
            MenuItem moveItem = menu.findItem(R.id.move_to_vault);
            if (moveItem != null) {
                moveItem.setVisible(true);
            }
            MenuItem copyItem = menu.findItem(R.id.copy_to_vault);
            if (copyItem != null) {
                copyItem.setVisible(false);
            }
        }
    }

    private final void updateVaultActions(
            Menu vaultMenu,
            boolean hasParent,
            boolean canVaultShare,
            boolean canVaultPersonal,
            boolean canVaultShared,
            boolean isShared,
            boolean isPromoActivated
    ) {
        // A top-level group (no parent) passing isVaultAllowed gets both move and copy. Otherwise
        // personal or shared capability still shows both, and any other case falls to the copy
        // rule.
        if (!hasParent && isVaultAllowed(canVaultShare, canVaultShared, isPromoActivated)) {
            vaultMenu.findItem(R.id.move_to_vault).setVisible(true);
            vaultMenu.findItem(R.id.copy_to_vault).setVisible(true);
            return;
        }

        if (canVaultPersonal || canVaultShared) {
            vaultMenu.findItem(R.id.move_to_vault).setVisible(true);
            vaultMenu.findItem(R.id.copy_to_vault).setVisible(true);
            return;
        }

        updateCopyMoveVisibility(vaultMenu);
    }

    public final boolean canAccessGroup(GroupDBModel groupDBModel) {
        // Non-shared groups are always accessible. Shared ones are accessible only to the team
        // owner or to users who can edit shared items.
        if (!groupDBModel.isShared()) {
            return true;
        }

        if (storage.isTeamOwner()) {
            return true;
        }

        if (storage.canEditSharedItems()) {
            return true;
        }

        return false;
    }

    public final void prepareMenu(
            GroupDBModel groupDBModel,
            Menu hostGroupActionMenu
    ) {
        hostGroupActionMenu.findItem(R.id.edit).setVisible(true);
        hostGroupActionMenu.findItem(R.id.delete).setVisible(true);

        boolean hasParent = groupDBModel.getParentGroupId() != null;
        boolean isVaultEnabled = storage.isVaultsAvailable();
        boolean isAdmin = storage.isTeamOwner();
        boolean isPromoActivated = storage.isPromoActivated();

        // All three capabilities need vaults to be available, present and unrestricted. They then
        // differ: sharing needs the owner role, shared editing needs the edit-shared flag, and the
        // personal one needs that flag to be absent plus permission to copy. For example, an owner
        // with unrestricted vaults on a top-level group sees both move and copy.
        boolean canVaultShare = isVaultEnabled && storage.hasVaults() && isAdmin && !storage.isVaultRestricted();
        boolean canVaultShared = isVaultEnabled && storage.hasVaults() && storage.canEditSharedItems() && !storage.isVaultRestricted();
        boolean canVaultPersonal = isVaultEnabled && storage.hasVaults() && !storage.canEditSharedItems() && !storage.isVaultRestricted() && storage.canCopyToVault();
        boolean isShared = groupDBModel.isShared();

        updateVaultActions(hostGroupActionMenu, hasParent, canVaultShare, canVaultPersonal, canVaultShared, isShared, isPromoActivated);

        // The shared-vault capability stands in as the member's shared access when deciding
        // whether to hide delete.
        hideDeleteForShared(hostGroupActionMenu, isAdmin, canVaultShared, isShared);
    }
}
