/*
 * Exercises the group form through the drawer under Robolectric. It keeps its own copies of the
 * shown, save and row helpers and reuses HostEditorFragmentTest's chain-editor helpers for jump
 * hosts. Group writes are checked through LocalSshServer.await rather than right after the save
 * click. The first test builds a subgroup inside an open group and then moves the parent under its
 * own child. The second saves a jump-host chain on a group and connects one of its hosts to a
 * LocalSshServer, counting the sessions the server sees.
 */
package groupeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.SyncStatus;
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.EntityEditor;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.ssh.terminal.TerminalActivity;
import com.valmenex.termius.libtermius.wrappers.SessionManager;

import org.apache.sshd.server.SshServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import editor.HostEditorFragmentTest;
import terminal.LocalSshServer;

/** Groups made from the hosts list's menu inside the open group, then edited (moved, chained) from a row's menu. */
@RunWith(RobolectricTestRunner.class)
public class GroupEditorFragmentTest {

    /**
     * Idles the main looper so pending fragment transactions commit before content_frame is read.
     */
    private static Fragment shown(SshNavigationDrawerActivity drawer) {
        ShadowLooper.idleMainLooper();
        return drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static void save(SshNavigationDrawerActivity drawer) {
        Shadows.shadowOf(drawer).clickMenuItem(R.id.action_save);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Laid out by hand so ViewHolders exist. Position 0 is a section header, so the first group is
     * at 1.
     */
    private static RecyclerView.ViewHolder row(SshNavigationDrawerActivity drawer, int position) {
        RecyclerView list = shown(drawer).requireView().findViewById(R.id.hosts_recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void subgroupIsMadeInTheOpenGroupAndAGroupMovedUnderItMovesItUpFirst() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        GroupDBAdapter groups = new GroupDBAdapter(resolver);
        long prodId = groups.add(new GroupDBModel("Prod"));
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();

        // Opens Prod, so the new_group item then makes the form inside it.
        row(drawer, 1).itemView.performClick();
        Shadows.shadowOf(drawer).clickMenuItem(R.id.new_group);
        Fragment created = shown(drawer);
        // Saved with an empty title, the form writes nothing, so Prod is still the only group.
        save(drawer);
        assertEquals(1, groups.getItemListWhichNotDeleted().size());
        ((EditText) created.requireView().findViewById(R.id.group_title)).setText("Db");
        save(drawer);
        // Once a title is given, the new group appears as Prod's only child.
        assertTrue(LocalSshServer.await(() -> groups.getItemsListByGroupId(prodId).size() == 1));
        GroupDBModel db = groups.getItemsListByGroupId(prodId).get(0);
        assertEquals("Db", db.getTitle());
        // The form closes on the main thread once the row is written: the list below is the group's.
        assertTrue(LocalSshServer.await(() -> !created.isAdded()));

        // Moved under its own subgroup, the group's subgroup first moves up to the top.
        drawer.onBackPressed();
        // After back, row 1 is Prod again at the top level; item 0 of its long-press menu opens
        // the group form.
        row(drawer, 1).itemView.performLongClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Fragment editor = shown(drawer);
        Spinner parents = editor.requireView().findViewById(R.id.parent_group);
        // The parent spinner has two entries. Index 1 is Db, Prod's own subgroup, as the parent
        // check below shows.
        assertEquals(2, parents.getCount());
        parents.setSelection(1);
        ((EditText) editor.requireView().findViewById(R.id.group_title)).setText("Production");
        save(drawer);
        assertTrue(LocalSshServer.await(() -> "Production".equals(groups.getItemByLocalId(prodId).getTitle())));
        GroupDBModel prod = groups.getItemByLocalId(prodId);
        // Prod now sits under Db, and Db's own parent was cleared to null, so no loop is stored;
        // the moved group is marked CHANGED for sync.
        assertEquals(Long.valueOf(db.getIdInDatabase()), prod.getParentGroupId());
        assertNull(groups.getItemByLocalId(db.getIdInDatabase()).getParentGroupId());
        assertEquals(SyncStatus.CHANGED, prod.getStatus());
    }

    @Test
    public void aGroupsJumpHostChainIsSavedAndItsHostsConnectThroughIt() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Both hosts below point at this one server's port with the same login, so the jump hop
        // and the final hop both end on it.
        SshServer server = LocalSshServer.start(null);
        try {
            Host jump = LocalSshServer.savedHost(resolver, server.getPort(), new IdentityDBModel("tester", "secret", "", false));
            Host target = LocalSshServer.savedHost(resolver, server.getPort(), new IdentityDBModel("tester", "secret", "", false));
            long prodId = new GroupDBAdapter(resolver).add(new GroupDBModel("Prod"));
            HostsDBAdapter hosts = new HostsDBAdapter(resolver);
            // Puts the target host into Prod by editing its stored row; the jump host stays
            // outside any group.
            HostDBModel inGroup = hosts.getItemByLocalId(target.getHostId());
            inGroup.setGroupId(prodId);
            hosts.editByLocalId(inGroup.getIdInDatabase(), inGroup);
            SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();

            // Row 1 is Prod. Item 0 of its menu opens the group form, whose add_group_chain_host
            // button starts the same chain editor that hosts use.
            row(drawer, 1).itemView.performLongClick();
            Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            Fragment editor = shown(drawer);
            EntityEditor chainEditor = HostEditorFragmentTest.openChainHostPicker(drawer,
                    editor.requireView().findViewById(R.id.add_group_chain_host));
            RecyclerView picker = chainEditor.findViewById(R.id.recycler_view);
            // Groups list first in the picker, so row 0 is Prod and row 1 is the only ungrouped
            // host, the jump host.
            picker.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.clickable_layout).performClick();
            ShadowLooper.idleMainLooper();
            HostEditorFragmentTest.saveChain(drawer, chainEditor);
            // The group's chain field shows the picked host's title.
            assertEquals("Local", ((TextView) editor.requireView().findViewById(R.id.group_chain)).getText().toString());
            save(drawer);
            // The form closing shows that the save has run before the connection starts.
            assertTrue(LocalSshServer.await(() -> editor.isRemoving() || !editor.isAdded()));

            // The group's host has no chain of its own: it goes through the group's.
            drawer.startConnection(target);
            assertTrue(LocalSshServer.await(() -> LocalSshServer.startedActivity(TerminalActivity.class) != null));
            // The one server sees two sessions: one to the jump host and one to the target reached
            // through it.
            assertEquals(2, server.getActiveSessions().size());
            // Closes the terminal sessions so none outlive the test; the finally block stops the
            // server even when an assertion fails.
            SessionManager.getInstance().disconnectAllTerminalSessions();
        } finally {
            server.stop(true);
        }
    }
}
