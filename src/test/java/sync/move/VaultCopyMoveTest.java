package sync.move;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.RuleDBModel;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;
import com.server.auditor.ssh.client.database.models.SyncableModel;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.di.AdapterLocator;
import app.portforwarding2.PortForwardingFragment;
import app.sync.conflicts.ConflictEntities;
import vault.sharing.RecreatedCredentialsInfo;
import vaultflow.VaultFlowData;

@RunWith(RobolectricTestRunner.class)
public class VaultCopyMoveTest {

    private static final long TEAM_VAULT = -2048L;

    @Test
    public void ruleCopiedToTheTeamVaultTakesACopyOfItsHostAlong() {
        HostsDBAdapter hosts = AdapterLocator.getInstance().getHostsDb();
        long hostId = hosts.add(new HostDBModel("web", "web.example"));
        AdapterLocator.getInstance().getPfRulesDb().add(
                new RuleDBModel(hostId, "L", "127.0.0.1", 8080, "localhost", 80, "web tunnel"));

        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        PortForwardingFragment rules = (PortForwardingFragment) DrawerTestSupport.openSection(drawer, R.id.pf_rules_nav_item);
        RecyclerView list = rules.requireView().findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performLongClick();
        ShadowLooper.idleMainLooper();
        rules.setOnSurveyActionListener(new VaultFlowData(TEAM_VAULT, true, "Copy", false, false, false, null,
                "no_credentials_sharing"));

        List<RuleDBModel> all = AdapterLocator.getInstance().getPfRulesDb().getItemListWhichNotDeleted();
        assertEquals(2, all.size());
        RuleDBModel copy = all.get(1);
        assertEquals(TEAM_VAULT, (long) copy.getEncryptedWith());
        assertNotEquals(hostId, copy.getHostId());
        HostDBModel copiedHost = hosts.getItemByLocalId(copy.getHostId());
        assertEquals("web.example", copiedHost.getAddress());
        assertEquals(TEAM_VAULT, (long) copiedHost.getEncryptedWith());
        assertEquals(null, hosts.getItemByLocalId(hostId).getEncryptedWith());
    }

    @Test
    public void draggingItemsAlreadyInTheTargetVaultMovesNothing() {
        SnippetDBModel snippet = new SnippetDBModel("uptime", "uptime");
        snippet.setEncryptedWith(TEAM_VAULT);
        AdapterLocator.getInstance().getSnippetDb().add(snippet);
        final RecreatedCredentialsInfo[] moved = new RecreatedCredentialsInfo[1];

        ModelMover.Companion.moveModelsWithCallback(Collections.singletonList(snippet), TEAM_VAULT,
                "no_credentials_sharing", "drag_and_drop", new ModelMover.MoveCallback() {
                    @Override
                    public void onConflicts(ArrayList<SyncableModel> sources, ConflictEntities conflicts,
                                            Long sharingId, String credentialsMode) {
                    }

                    @Override
                    public void onMoved(RecreatedCredentialsInfo info) {
                        moved[0] = info;
                    }
                });

        assertNotNull(moved[0]);
        assertEquals(0, moved[0].getRecreatedIdentitiesIds().size());
    }
}
