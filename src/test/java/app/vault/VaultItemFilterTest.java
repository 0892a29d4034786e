/*
 * Checks the vault filter used by the item lists. VaultItemFilter is a shared instance: the test
 * first reads it with both vaults checked, then changes it through the vault selector sheet opened
 * from the snippets toolbar, and reads it again. A group counts as team-vault content when its
 * encryptedWith equals SharedFlagConverter.TEAM_VAULT_ID; a group without that value is personal.
 * The sheet must list the personal vault first and the team account's name second, and unchecking
 * the team row must leave only the personal group. The sign-in server is stopped in finally, so a
 * failed assertion still releases it.
 */
package app.vault;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import android.view.ViewGroup;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.navigation.TeamAccountSupport;
import com.server.auditor.ssh.client.widget.VaultFilterItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import sharing.SharedFlagConverter;
import syncserver.SyncApiServer;

/** A team account's vault is in the vault filter; unchecking it changes which items the lists keep. */
@RunWith(RobolectricTestRunner.class)
public class VaultItemFilterTest {

    @Test
    public void aTeamAccountsVaultIsInTheFilterAndUncheckingItLeavesThePersonalGroups() throws Exception {
        SyncApiServer api = TeamAccountSupport.signIn();
        try {
            GroupDBModel home = new GroupDBModel("Home");
            GroupDBModel servers = new GroupDBModel("Servers");
            // Only "Servers" is marked as team-encrypted; "Home" keeps its default and so belongs
            // to the personal vault.
            servers.setEncryptedWith(SharedFlagConverter.TEAM_VAULT_ID);
            // The same instance the sheet later changes, so the final check sees the tap's effect.
            VaultItemFilter filter = VaultItemFilter.Companion.getInstance();
            // Both vaults are checked at first: the lists keep the items of both.
            assertEquals(List.of(home, servers), filter.filterGroups(List.of(home, servers)));

            SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
            DrawerTestSupport.openSection(drawer, R.id.snippets_nav_item);
            ((Toolbar) drawer.findViewById(R.id.toolbar)).getMenu().findItem(R.id.vault_filter_menu_item).getActionView().performClick();
            // Runs the posted UI work so the sheet's fragment exists before it is looked up by
            // tag.
            ShadowLooper.idleMainLooper();
            ViewGroup rows = ((DialogFragment) drawer.getSupportFragmentManager().findFragmentByTag("VaultSelectorBottomSheetDialogTag"))
                    .requireView().findViewById(R.id.vaults_list_section);
            // The rows can be filled after the sheet appears, so the test waits until exactly two
            // are present.
            waitFor(() -> rows.getChildCount() == 2);
            List<String> titles = new ArrayList<>();
            VaultFilterItemView teamRow = null;
            for (int i = 0; i < rows.getChildCount(); i++) {
                VaultFilterItemView row = (VaultFilterItemView) rows.getChildAt(i);
                titles.add(row.getCurrentVaultFilterItem().getTitle());
                // The team row is picked by vault id rather than by its title.
                if (row.getCurrentVaultFilterItem().getVaultId() == SharedFlagConverter.TEAM_VAULT_ID) teamRow = row;
            }
            // Both the titles and their order are checked: personal vault, then the team.
            assertEquals(List.of(drawer.getString(R.string.personal_vault), TeamAccountSupport.TEAM_NAME), titles);

            teamRow.performClick();
            // The filter may change after the click returns, so the test polls until filtering
            // [Home, Servers] gives just [Home].
            waitFor(() -> filter.filterGroups(List.of(home, servers)).equals(List.of(home)));
        } finally {
            TeamAccountSupport.stop(api);
        }
    }

    /**
     * Tries up to 250 times, sleeping 20 ms and running the main looper each time, which is about
     * 5 seconds. It then asserts the condition once more, so a timeout fails the test instead of
     * returning quietly.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(true, condition.getAsBoolean());
    }
}
