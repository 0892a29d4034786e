/*
 * Both checks read the storage singleton on every call and cache nothing, so the answers follow
 * the current account; callers go through the single eager instance, since the constructor is
 * private.
 */
package access;

import com.server.auditor.ssh.client.app.TermiusStorage;

/**
 * What the signed-in user may do with vaults: see them when the account has the vaults feature,
 * edit the shared (team) vault items only as a team member.
 */
public final class VaultPermissions {

    public static final VaultPermissions instance = new VaultPermissions();

    private VaultPermissions() {
    }

    public boolean canView() {
        return TermiusStorage.getInstance().isVaultsAvailable();
    }

    public boolean canEdit() {
        return TermiusStorage.getInstance().canEditSharedItems();
    }
}
