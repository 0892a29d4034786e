/*
 * Starts the drawer on a database seeded in setUp: a Prod group with a Db subgroup, and three
 * hosts (api inside Prod, alpha with an OS type and a tag, zeta plain), all sorted by name. Each
 * test reads rows of the hosts RecyclerView by adapter position after forcing a layout, and each
 * section opens with a header row. Long-press menus are driven through the latest alert dialog by
 * item index, and the main looper is idled after clicks that post fragment changes. The tests
 * cover browsing and back navigation, deleting a group and a host, moving a host through
 * GroupSelectorFragment, and the add button's sheet.
 */
package hosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.SyncStatus;
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TagDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TagHostDBAdapter;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.TagDBModel;
import com.server.auditor.ssh.client.database.models.TagHostDBModel;
import com.server.auditor.ssh.client.fragments.editors.host.CreateHostFragment;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.evletec.GroupSelectorFragment;
import groups.NewGroupFragment;
import os.OsModel;

/** The hosts list as the drawer opens it at start: browse groups, delete from a row's menu, add. */
@RunWith(RobolectricTestRunner.class)
public class HostsFragmentTest {
    private ContentResolver resolver;
    private SshNavigationDrawerActivity drawer;
    private HostsFragment fragment;
    private long groupId;
    private long webId;

    @Before
    public void setUp() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Fixes the sort to by-name so alpha lists before zeta.
        TermiusStorage.getInstance().getSharedPreferences().edit().putString("hosts_sort_type", "ByName").commit();
        GroupDBAdapter groups = new GroupDBAdapter(resolver);
        HostsDBAdapter hosts = new HostsDBAdapter(resolver);
        groupId = groups.add(new GroupDBModel("Prod"));
        GroupDBModel child = new GroupDBModel("Db");
        child.setParentGroupId(groupId);
        groups.add(child);
        hosts.add(new HostDBModel("zeta", "zeta.example"));
        HostDBModel alpha = new HostDBModel("alpha", "alpha.example");
        alpha.setOsModelType(OsModel.OsModelType.ubuntu);
        webId = hosts.add(alpha);
        HostDBModel inGroup = new HostDBModel("api", "api.example");
        inGroup.setGroupId(groupId);
        hosts.add(inGroup);
        long tagId = new TagDBAdapter(resolver).add(new TagDBModel("linux"));
        // Tags alpha with linux; webId is alpha's id.
        new TagHostDBAdapter(resolver).add(new TagHostDBModel(tagId, webId));

        drawer = DrawerTestSupport.startDrawer();
        // The drawer opens the hosts list first, so content_frame holds HostsFragment.
        fragment = (HostsFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private RecyclerView list() {
        RecyclerView list = fragment.requireView().findViewById(R.id.hosts_recycler);
        // ViewHolders exist only after layout, so the list is measured and laid out on every read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private String rowText(int position, int id) {
        return ((TextView) list().findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private String path() {
        return ((TextView) fragment.requireView().findViewById(R.id.group_path)).getText().toString();
    }

    @Test
    public void browsesGroupsAndSortedTaggedHostsThenOpensAGroupAndGoesBack() {
        // At the top level the rows are a Groups header, Prod (Db is nested inside it), a Hosts
        // header, then the ungrouped hosts by name.
        assertEquals("Hosts", path());
        assertEquals("Groups", rowText(0, R.id.row_title));
        assertEquals("Prod", rowText(1, R.id.row_title));
        assertEquals("Hosts", rowText(2, R.id.row_title));
        assertEquals("alpha", rowText(3, R.id.header));
        // The tags line joins the OS type and the tag names with a comma.
        assertEquals("ubuntu, linux", rowText(3, R.id.tags));
        ImageView osIcon = list().findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.os_icon);
        // The ubuntu OS type shows the generic Linux icon.
        assertEquals(R.drawable.ic_os_linux, Shadows.shadowOf(osIcon.getDrawable()).getCreatedFromResId());
        assertEquals("zeta", rowText(4, R.id.header));
        // zeta has neither an OS type nor a tag, so its tags line is hidden.
        assertEquals(View.GONE, list().findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tags).getVisibility());

        list().findViewHolderForAdapterPosition(1).itemView.performClick();
        // Opening Prod extends the path and lists Db, then api after the Hosts header.
        assertEquals("Hosts / Prod", path());
        assertEquals("Db", rowText(1, R.id.row_title));
        assertEquals("api", rowText(3, R.id.header));

        // Back leaves the group rather than the screen.
        drawer.onBackPressed();
        assertEquals("Hosts", path());
    }

    @Test
    public void deletingAGroupMarksItsHostsAndSubgroupsDeleted() {
        // Item 1 of a group row's long-press menu deletes the group.
        list().findViewHolderForAdapterPosition(1).itemView.performLongClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowLooper.idleMainLooper();

        GroupDBAdapter groups = new GroupDBAdapter(resolver);
        // Neither Prod nor Db is left, no hosts are listed under Prod, and only zeta and alpha
        // remain ungrouped.
        assertTrue(groups.getItemListWhichNotDeleted().isEmpty());
        assertTrue(new HostsDBAdapter(resolver).getItemsListByGroupId(groupId).isEmpty());
        assertEquals(2, new HostsDBAdapter(resolver).getItemsListByGroupId(null).size());

        // With no groups left, row 0 is the Hosts header and row 1 is alpha; item 2 of a host
        // row's menu deletes it.
        list().findViewHolderForAdapterPosition(1).itemView.performLongClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertNull(new HostsDBAdapter(resolver).getHostByLocalId(webId));
        assertEquals(SyncStatus.CHANGED, new HostsDBAdapter(resolver).getItemsListByGroupId(null).get(0).getStatus());
    }

    @Test
    public void aHostIsMovedIntoTheGroupPickedInTheGroupSelector() {
        // Row 3 is alpha; item 1 of its menu opens GroupSelectorFragment in content_frame.
        list().findViewHolderForAdapterPosition(3).itemView.performLongClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        GroupSelectorFragment selector = (GroupSelectorFragment)
                drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        RecyclerView groups = selector.requireView().findViewById(R.id.hosts_recycler);
        groups.measure(0, 0);
        groups.layout(0, 0, 1000, 2000);
        // Row 1 of the selector is Prod, as the groupId check below confirms; the add menu item
        // confirms the choice.
        groups.findViewHolderForAdapterPosition(1).itemView.performClick();
        Shadows.shadowOf(drawer).clickMenuItem(R.id.add);
        ShadowLooper.idleMainLooper();

        assertEquals(Long.valueOf(groupId), new HostsDBAdapter(resolver).getItemByLocalId(webId).getGroupId());
        // Confirming returns to the same HostsFragment instance. Its list no longer shows alpha at
        // the top level, so zeta is now at row 3.
        assertEquals(fragment, drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        assertEquals("zeta", rowText(3, R.id.header));
    }

    /** Taps the add button and the sheet's action; returns the screen it opens. */
    private Fragment addAction(int actionId) {
        // The floating add button opens a bottom sheet tagged ConnectionActionsSheet, and the
        // requested action button inside it is clicked.
        drawer.findViewById(R.id.material_fab).performClick();
        ShadowLooper.idleMainLooper();
        ((DialogFragment) drawer.getSupportFragmentManager().findFragmentByTag("ConnectionActionsSheet"))
                .requireView().findViewById(actionId).performClick();
        ShadowLooper.idleMainLooper();
        return drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void theAddButtonShowsAPlusAndItsSheetOpensTheNewHostAndNewGroupForms() {
        // Idled first so the button's icon has been set before it is read.
        ShadowLooper.idleMainLooper();
        FloatingActionButton add = drawer.findViewById(R.id.material_fab);
        assertEquals(R.drawable.ic_plus_action, Shadows.shadowOf(add.getDrawable()).getCreatedFromResId());
        // top_action opens the new-host form; back returns to the list before the second action is
        // tried.
        assertTrue(addAction(R.id.top_action) instanceof CreateHostFragment);
        drawer.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(addAction(R.id.second_action) instanceof NewGroupFragment);
    }
}
