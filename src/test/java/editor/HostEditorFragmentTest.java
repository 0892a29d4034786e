/*
 * Drives the host form through the real drawer screen under Robolectric. New hosts come from the
 * drawer's new_host menu item and edits from a host row's long-press menu, and every save goes
 * through the action_save menu item. Each step that can post work is followed by idling the main
 * looper, and lists are laid out by hand before their rows are read by position. Jump hosts are
 * picked in a separate EntityEditor activity that the test builds from the captured intent and
 * whose result it hands back itself; those two helpers are public because GroupEditorFragmentTest
 * reuses them for group chains.
 */
package editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.SyncStatus;
import com.server.auditor.ssh.client.database.adapters.ChainHostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.EntityEditor;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The host form reached from the hosts list's menu (new host) and a row's menu (edit). */
@RunWith(RobolectricTestRunner.class)
public class HostEditorFragmentTest {
    /**
     * The adapters here and the drawer share the Robolectric application's content resolver, so
     * rows added in a test are the ones the drawer lists.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private final HostsDBAdapter hosts = new HostsDBAdapter(resolver);

    /**
     * Idles the main looper first so any pending fragment transaction has committed; content_frame
     * then holds the screen on display.
     */
    private static Fragment shown(SshNavigationDrawerActivity drawer) {
        ShadowLooper.idleMainLooper();
        return drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static void type(Fragment fragment, int id, String text) {
        ((EditText) fragment.requireView().findViewById(id)).setText(text);
    }

    /**
     * Save is a toolbar menu click; idling afterwards lets the write and any screen change it
     * posts run before the test reads the database.
     */
    private static void save(SshNavigationDrawerActivity drawer) {
        Shadows.shadowOf(drawer).clickMenuItem(R.id.action_save);
        ShadowLooper.idleMainLooper();
    }

    private static RecyclerView.ViewHolder row(SshNavigationDrawerActivity drawer, int position) {
        RecyclerView list = shown(drawer).requireView().findViewById(R.id.hosts_recycler);
        // A RecyclerView binds ViewHolders only during layout, so it is measured and laid out into
        // a 1000 by 2000 box; without this, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Taps the form's add-jump-host button and, in the chain editor it opens, add host: the host picker, laid out. */
    public static EntityEditor openChainHostPicker(SshNavigationDrawerActivity drawer, View addButton) {
        // The click starts the chain editor for a result; Robolectric only records that intent, so
        // the test fetches it and builds and sets up the EntityEditor activity from it by hand.
        addButton.performClick();
        Intent opened = Shadows.shadowOf(drawer).getNextStartedActivityForResult().intent;
        EntityEditor chainEditor = Robolectric.buildActivity(EntityEditor.class, opened).setup().get();
        ShadowLooper.idleMainLooper();
        // Inside the chain editor, add_host_button opens the host picker, which is then laid out
        // so its rows can be clicked by position.
        chainEditor.findViewById(R.id.add_host_button).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView picker = chainEditor.findViewById(R.id.recycler_view);
        picker.measure(0, 0);
        picker.layout(0, 0, 1000, 2000);
        return chainEditor;
    }

    /** Saves the chain editor's chain and hands its result back to the form that opened it. */
    public static void saveChain(SshNavigationDrawerActivity drawer, EntityEditor chainEditor) {
        // The chain editor sets its result on save. Robolectric does not route results between
        // activities, so receiveResult gives the drawer the editor's own intent, result code and
        // result intent, and the form picks them up.
        chainEditor.findViewById(R.id.save_button).performClick();
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(drawer).receiveResult(chainEditor.getIntent(), Shadows.shadowOf(chainEditor).getResultCode(),
                Shadows.shadowOf(chainEditor).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void emptyAddressIsRefusedAndANewHostIsSavedMarkedForSync() {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        Shadows.shadowOf(drawer).clickMenuItem(R.id.new_host);
        HostEditorFragment editor = (HostEditorFragment) shown(drawer);
        type(editor, R.id.host_alias, "web");
        // With an alias but no address the form reports save as disabled, and the save click that
        // follows writes nothing.
        assertTrue(editor.isSaveDisabled());
        save(drawer);
        assertEquals(0, hosts.getItemListWhichNotDeleted().size());

        // Once an address is typed the same form saves; the port text is stored as an integer and
        // the username goes into the host's identity.
        type(editor, R.id.host_address, "web.example");
        type(editor, R.id.host_port, "2222");
        type(editor, R.id.host_username, "root");
        save(drawer);
        HostDBModel saved = hosts.getItemListWhichNotDeleted().get(0);
        // A new host is stored with SyncStatus.CHANGED, which marks it for the next sync.
        assertEquals(SyncStatus.CHANGED, saved.getStatus());
        Host host = hosts.getHostByLocalId(saved.getIdInDatabase());
        assertEquals("web.example", host.getHost());
        assertEquals(Integer.valueOf(2222), host.getSshProperties().getPort());
        assertEquals("root", host.getSshProperties().getIdentity().getUsername());
        // Row 0 of the list is the hosts header, so the only host sits at position 1, and its
        // header shows the alias.
        assertEquals("web", ((TextView) row(drawer, 1).itemView.findViewById(R.id.header)).getText().toString());
    }

    @Test
    public void editingAHostRenamesItAndSavesItsJumpHostChain() {
        // Two hosts and no groups: bastion becomes the jump host and db is the host being edited.
        long jumpId = hosts.add(new HostDBModel("bastion", "bastion.example"));
        HostDBModel target = new HostDBModel("db", "db.internal");
        // Set before the edit so the test can check that saving keeps a field it never touches in
        // the form.
        target.setBackspaceType(true);
        long targetId = hosts.add(target);
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();

        // Row 2 is db, as the address check below confirms. Item 0 of its long-press menu opens
        // the form.
        row(drawer, 2).itemView.performLongClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Fragment editor = shown(drawer);
        assertEquals("db.internal", ((EditText) editor.requireView().findViewById(R.id.host_address)).getText().toString());
        type(editor, R.id.host_alias, "database");
        EntityEditor chainEditor = openChainHostPicker(drawer, editor.requireView().findViewById(R.id.add_chain_host));
        // The picker leaves out the edited host: its only row is the jump host.
        RecyclerView picker = chainEditor.findViewById(R.id.recycler_view);
        assertEquals(1, picker.getAdapter().getItemCount());
        picker.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.clickable_layout).performClick();
        ShadowLooper.idleMainLooper();
        // Picking a host fills in the chain editor's host name before the chain is saved.
        assertEquals("bastion", ((TextView) chainEditor.findViewById(R.id.chain_host_name)).getText().toString());
        saveChain(drawer, chainEditor);
        // Back on the form, the chain field shows the jump host's title.
        assertEquals("bastion", ((TextView) editor.requireView().findViewById(R.id.host_chain)).getText().toString());
        save(drawer);

        HostDBModel stored = hosts.getItemByLocalId(targetId);
        assertEquals("database", stored.getTitle());
        assertTrue("the edited host keeps its backspace code", stored.getBackspaceType());
        // The chain is kept in a separate chain-hosts row, found through the host's SSH config id,
        // as the jump host's local id followed by a space.
        assertEquals(jumpId + " ", new ChainHostsDBAdapter(resolver).getChainHostByConfigId(stored.getSshConfigId()).getChainigHosts());
        // Editing changed db in place, so there are still only the two hosts.
        assertEquals(2, hosts.getItemListWhichNotDeleted().size());
    }

    @Test
    public void hostPickerOpensAGroupAndFiltersBySearch() {
        // One group holding api, plus web outside any group.
        long groupId = new GroupDBAdapter(resolver).add(new GroupDBModel("prod"));
        HostDBModel api = new HostDBModel("api", "api.internal");
        api.setGroupId(groupId);
        hosts.add(api);
        hosts.add(new HostDBModel("web", "web.example"));
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        Shadows.shadowOf(drawer).clickMenuItem(R.id.new_host);
        EntityEditor chainEditor = openChainHostPicker(drawer, shown(drawer).requireView().findViewById(R.id.add_chain_host));
        RecyclerView picker = chainEditor.findViewById(R.id.recycler_view);
        // The picker's top level lists the group and web; api sits inside the group and is not
        // counted.
        assertEquals(2, picker.getAdapter().getItemCount());

        // search_button opens the search field. "WE" leaves one row, web, so matching ignores
        // case.
        chainEditor.findViewById(R.id.search_button).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) chainEditor.findViewById(R.id.search_field)).setText("WE");
        ShadowLooper.idleMainLooper();
        assertEquals(1, picker.getAdapter().getItemCount());
        ((EditText) chainEditor.findViewById(R.id.search_field)).setText("");
        // Clearing the text brings the full list back before the group is opened.
        ShadowLooper.idleMainLooper();

        // Groups come first; opening one lists its hosts and shows the group path.
        picker.measure(0, 0);
        // Laid out again because the adapter's rows changed with the filter.
        picker.layout(0, 0, 1000, 2000);
        picker.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // Inside the group, only api is listed.
        assertEquals(1, picker.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, chainEditor.findViewById(R.id.current_path_layout).getVisibility());
    }
}
