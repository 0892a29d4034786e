/*
 * Tests copying and moving records between the personal vault, where encryptedWith is null, and
 * the team vault. They drive ModelMover, the port forwarding list, the identity editor's vault
 * choice, and group sharing from the hosts list through GroupSharingActivity. The team tests sign
 * in through TeamAccountSupport, share a group "Pier 7" holding crane-a and crane-b, and switch
 * between the owner and the member. They check what each account lists, what is stored as shared,
 * and that no request carried names in plain text. newGroupWithHosts builds the group, and
 * openSharing and done run the sharing; shareNewGroupWithTheTeam chains them.
 * signOutAndInAsTheMember keeps the owner's key pair for handTeamKeyOn. Each server is stopped in
 * finally.
 */
package sync.move;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.RuleDBModel;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;
import com.server.auditor.ssh.client.database.models.SyncableModel;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.GroupSharingActivity;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.navigation.TeamAccountSupport;
import com.server.auditor.ssh.client.synchronization.BulkSyncTest;
import com.valmenex.termius.libtermius.crypto.KeyPair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.di.AdapterLocator;
import app.keychain.KeychainJobsTest;
import app.portforwarding2.PortForwardingFragment;
import app.sync.conflicts.ConflictEntities;
import logout.LogoutHelper;
import terminal.LocalSshServer;
import vault.sharing.RecreatedCredentialsInfo;
import vaultflow.VaultFlowData;

@RunWith(RobolectricTestRunner.class)
public class VaultCopyMoveTest {

    /**
     * The encryptedWith value marking a record as in the team vault; records in the personal vault
     * hold null, as the assertions below show.
     */
    private static final long TEAM_VAULT = sharing.SharedFlagConverter.TEAM_VAULT_ID;

    @Test
    public void ruleCopiedToTheTeamVaultTakesACopyOfItsHostAlong() {
        HostsDBAdapter hosts = AdapterLocator.getInstance().getHostsDb();
        // add returns the new row's local id, which the rule refers to.
        long hostId = hosts.add(new HostDBModel("web", "web.example"));
        AdapterLocator.getInstance().getPfRulesDb().add(
                new RuleDBModel(hostId, "L", "127.0.0.1", 8080, "localhost", 80, "web tunnel"));

        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        PortForwardingFragment rules = (PortForwardingFragment) DrawerTestSupport.openSection(drawer, R.id.pf_rules_nav_item);
        RecyclerView list = rules.requireView().findViewById(R.id.recycler_view);
        // The rule is the list's last row; the long press selects it as the item to copy.
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performLongClick();
        ShadowLooper.idleMainLooper();
        // Feeding the vault flow's answer straight to the fragment runs a copy to TEAM_VAULT
        // without going through the vault choice screens.
        rules.setOnSurveyActionListener(new VaultFlowData(TEAM_VAULT, true, "Copy", false, false, false, null,
                "no_credentials_sharing"));

        List<RuleDBModel> all = AdapterLocator.getInstance().getPfRulesDb().getItemListWhichNotDeleted();
        // A copy leaves the original in place, so two rules remain and the copy is the second.
        assertEquals(2, all.size());
        RuleDBModel copy = all.get(1);
        assertEquals(TEAM_VAULT, (long) copy.getEncryptedWith());
        // The copy refers to a new host, not the original, because that host was copied along into
        // the team vault.
        assertNotEquals(hostId, copy.getHostId());
        HostDBModel copiedHost = hosts.getItemByLocalId(copy.getHostId());
        assertEquals("web.example", copiedHost.getAddress());
        assertEquals(TEAM_VAULT, (long) copiedHost.getEncryptedWith());
        // The original host stays in the personal vault.
        assertEquals(null, hosts.getItemByLocalId(hostId).getEncryptedWith());
    }

    @Test
    public void teamIdentityMovedToThePersonalVaultIsRecreatedThere() {
        IdentityDBModel identity = new IdentityDBModel("deploy", "secret", "Deploy", true);
        identity.setEncryptedWith(TEAM_VAULT);
        identity.setShared(true);
        // Storing the id that add returned lets the mover find the identity's row.
        identity.setIdInDatabase(AdapterLocator.getInstance().getIdentityDb().add(identity));

        // A null target means the personal vault.
        RecreatedCredentialsInfo info = move(Collections.<SyncableModel>singletonList(identity), null, "editor_screen");

        assertEquals(1, info.getRecreatedIdentitiesIds().size());
        List<IdentityDBModel> stored = AdapterLocator.getInstance().getIdentityDb().getItemListWhichNotDeleted();
        // Only one identity remains undeleted, and its id differs from the original's, so the team
        // one was removed and a new one made.
        assertEquals(1, stored.size());
        assertEquals("deploy", stored.get(0).getUsername());
        assertNull(stored.get(0).getEncryptedWith());
        assertNotEquals(identity.getIdInDatabase(), stored.get(0).getIdInDatabase());
    }

    /**
     * Runs a move and returns the info from onMoved; the assertNotNull right after the call
     * requires onMoved to have run before moveModelsWithCallback returned. onConflicts does
     * nothing, so a move that reports conflicts fails here.
     */
    private static RecreatedCredentialsInfo move(List<SyncableModel> models, Long target, String way) {
        final RecreatedCredentialsInfo[] moved = new RecreatedCredentialsInfo[1];
        ModelMover.Companion.moveModelsWithCallback(models, target, "no_credentials_sharing", way,
                new ModelMover.MoveCallback() {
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
        return moved[0];
    }

    @Test
    public void draggingItemsAlreadyInTheTargetVaultMovesNothing() {
        SnippetDBModel snippet = new SnippetDBModel("uptime", "uptime");
        snippet.setEncryptedWith(TEAM_VAULT);
        AdapterLocator.getInstance().getSnippetDb().add(snippet);
        // Getting info back with nothing recreated shows the mover still calls onMoved when every
        // item is already in the target vault.
        RecreatedCredentialsInfo info = move(Collections.<SyncableModel>singletonList(snippet), TEAM_VAULT, "drag_and_drop");
        assertEquals(0, info.getRecreatedIdentitiesIds().size());
    }

    @Test
    public void anIdentityMadeInItsEditorGoesToTheTeamVaultPickedInItsVaultChoice() throws Exception {
        // Every server started in a test is stopped in finally, so a failing assertion never
        // leaves one running.
        syncserver.SyncApiServer api = TeamAccountSupport.signIn();
        try {
            SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
            DrawerTestSupport.openSection(drawer, R.id.keychains_nav_item);
            drawer.findViewById(R.id.material_fab).performClick();
            KeychainJobsTest.sheet(drawer, "KeychainModalActionBottomSheet").findViewById(R.id.add_identity_action).performClick();
            ShadowLooper.idleMainLooper();
            View editor = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame).requireView();
            editor.findViewById(R.id.vault_selector).performClick();

            // The vault choice lists the account's vaults, the team's under its name.
            ViewGroup vaults = KeychainJobsTest.sheet(drawer, "EditorVaultSelectorBottomSheetDialogTag").findViewById(R.id.vaults_list_section);
            // The vault rows load asynchronously; polls up to 250 × 20 ms until both appear.
            for (int i = 0; i < 250 && vaults.getChildCount() < 2; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(List.of(TeamAccountSupport.TEAM_NAME, drawer.getString(R.string.personal_vault)), KeychainJobsTest.texts(vaults));
            // Row 0 is the team vault, as the order just asserted shows.
            vaults.getChildAt(0).performClick();
            ShadowLooper.idleMainLooper();
            ((EditText) editor.findViewById(R.id.identity_title_edit_text)).setText("deploy");
            ((EditText) editor.findViewById(R.id.username_edit_text)).setText("deployer");
            // clickMenuItem answers whether the save item was handled.
            assertTrue(Shadows.shadowOf(drawer).clickMenuItem(R.id.action_save));
            ShadowLooper.idleMainLooper();

            List<IdentityDBModel> stored = AdapterLocator.getInstance().getIdentityDb().getItemListWhichNotDeleted();
            assertEquals(1, stored.size());
            assertEquals(TEAM_VAULT, (long) stored.get(0).getEncryptedWith());
        } finally {
            TeamAccountSupport.stop(api);
        }
    }

    @Test
    public void groupSharedFromTheHostsListIsConfirmedSharedAndDone() throws Exception {
        long groupId = AdapterLocator.getInstance().getGroupDb().add(new GroupDBModel("Team"));
        HostDBModel web = new HostDBModel("web", "web.example");
        web.setGroupId(groupId);
        // The host gets the group's id so sharing the group covers it too.
        long webId = AdapterLocator.getInstance().getHostsDb().add(web);

        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        GroupSharingActivity sharing = openSharing(drawer);

        View confirm = sharing.findViewById(R.id.sharing_fragment_container);
        // The confirmation title names the group, "Team" here.
        assertEquals("Share Team with your team?", ((TextView) confirm.findViewById(R.id.title)).getText().toString());
        confirm.findViewById(R.id.action_button).performClick();
        done(sharing);

        assertTrue(sharing.isFinishing());
        // The activity finishes with RESULT_OK, and both the group and the host inside it are
        // marked shared.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(sharing).getResultCode());
        assertTrue(AdapterLocator.getInstance().getGroupDb().getItemByLocalId(groupId).isShared());
        assertTrue(AdapterLocator.getInstance().getHostsDb().getItemByLocalId(webId).isShared());
    }

    @Test
    public void aGroupSharedWithTheTeamKeepsItsAndItsHostsNamesAfterTheSync() throws Exception {
        syncserver.SyncApiServer api = TeamAccountSupport.signInWithKeys();
        try {
            shareNewGroupWithTheTeam();

            GroupDBModel group = AdapterLocator.getInstance().getGroupDb().getItemListWhichNotDeleted().get(0);
            assertTrue(group.isShared());
            assertEquals("Pier 7", group.getTitle());
            List<String> addresses = new ArrayList<>();
            for (HostDBModel host : AdapterLocator.getInstance().getHostsDb().getItemListWhichNotDeleted()) {
                assertTrue(host.isShared());
                addresses.add(host.getAddress());
            }
            // Hosts come back in the order newGroupWithHosts made them.
            assertEquals(List.of("crane-a", "crane-b"), addresses);
            // They went up encrypted.
            assertNothingReadableWentUp(api);
        } finally {
            TeamAccountSupport.stop(api);
        }
    }

    @Test
    public void theAccountSigningInOnACleanAppListsTheSharedGroupAndItsHostsByName() throws Exception {
        syncserver.SyncApiServer api = TeamAccountSupport.signInWithKeys();
        try {
            shareNewGroupWithTheTeam();
            LogoutHelper.logout(RuntimeEnvironment.getApplication(), false);
            // The logout must empty the group table, or the next check could pass on local rows
            // instead of synced ones.
            assertTrue(AdapterLocator.getInstance().getGroupDb().getItemList().isEmpty());

            TeamAccountSupport.signInOnScreen();
            syncAndListTheSharedGroupByName();
        } finally {
            TeamAccountSupport.stop(api);
        }
    }

    @Test
    public void aMemberSigningInOnACleanAppListsTheSharedGroupAndItsHostsByName() throws Exception {
        syncserver.SyncApiServer api = TeamAccountSupport.signInWithKeys();
        try {
            // The member must have signed in once so the owner's share can include it.
            shareNewGroupWithTheTeamTheMemberSignedInTo(api);
            LogoutHelper.logout(RuntimeEnvironment.getApplication(), false);

            TeamAccountSupport.signInOnScreen(TeamAccountSupport.MEMBER_EMAIL);
            syncAndListTheSharedGroupByName();
        } finally {
            TeamAccountSupport.stop(api);
        }
    }

    @Test
    public void aMemberSignedInBeforeTheKeyIsHandedOnListsTheSharedGroupByNameAfterItsNextSync() throws Exception {
        syncserver.SyncApiServer api = TeamAccountSupport.signInWithKeys();
        try {
            shareNewGroupWithTheTeam();
            // The member signs in after the share, before any copy of the team key was made for
            // it.
            KeyPair owner = signOutAndInAsTheMember(api);
            BulkSyncTest.sync();
            // No copy of the team key is the member's yet: the shared group came down unread.
            assertNull(AdapterLocator.getInstance().getGroupDb().getItemListWhichNotDeleted().get(0).getTitle());

            // Uses the owner's key pair saved before logout to hand the team key on; after the
            // next sync the name can be read.
            TeamAccountSupport.handTeamKeyOn(api, owner);
            syncAndListTheSharedGroupByName();
        } finally {
            TeamAccountSupport.stop(api);
        }
    }

    @Test
    public void aMemberMakesANewGroupUnderASharedGroupItCannotReadYet() throws Exception {
        syncserver.SyncApiServer api = TeamAccountSupport.signInWithKeys();
        try {
            shareNewGroupWithTheTeam();
            signOutAndInAsTheMember(api);
            BulkSyncTest.sync();
            GroupDBAdapter groups = AdapterLocator.getInstance().getGroupDb();
            GroupDBModel unread = groups.getItemListWhichNotDeleted().get(0);
            assertNull(unread.getTitle());

            SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
            DrawerTestSupport.openSection(drawer, R.id.hosts_nav_item);
            Shadows.shadowOf(drawer).clickMenuItem(R.id.new_group);
            // shown idles the looper first, so the new group editor is the content fragment.
            Fragment group = shown(drawer);
            Spinner parents = group.requireView().findViewById(R.id.parent_group);
            // The picker lists the unread group without a name, as the hosts list does.
            assertEquals("", parents.getAdapter().getItem(1));
            // Saving without a title must not close the editor; isAdded staying true shows it was
            // refused.
            Shadows.shadowOf(drawer).clickMenuItem(R.id.action_save);
            ShadowLooper.idleMainLooper();
            assertTrue(group.isAdded());

            ((EditText) group.requireView().findViewById(R.id.group_title)).setText("Dock");
            // Position 1 is the unread group, as the picker check above shows.
            parents.setSelection(1);
            BulkSyncTest.awaitFullSync(() -> Shadows.shadowOf(drawer).clickMenuItem(R.id.action_save));
            // The editor leaves only after the save is accepted.
            assertTrue(LocalSshServer.await(() -> !group.isAdded()));
            // Looks the child up by its parent's local id, so it checks that the new group was
            // filed under the unread one.
            List<GroupDBModel> saved = groups.getItemsListByGroupId(unread.getIdInDatabase());
            assertEquals(1, saved.size());
            assertEquals("Dock", saved.get(0).getTitle());
        } finally {
            TeamAccountSupport.stop(api);
        }
    }

    @Test
    public void aMemberOpensASharedGroupItCannotReadYet() throws Exception {
        syncserver.SyncApiServer api = TeamAccountSupport.signInWithKeys();
        try {
            shareNewGroupWithTheTeam();
            signOutAndInAsTheMember(api);
            BulkSyncTest.sync();

            SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
            Fragment group = openFirstGroup(drawer);
            // Its two hosts are listed without names, under the path with an empty name.
            assertEquals(3, laidOut(group).getAdapter().getItemCount());
            // The path is the hosts header, then " / ", then the group's empty name.
            assertEquals(drawer.getString(R.string.hosts_header) + " / ",
                    ((TextView) group.requireView().findViewById(R.id.group_path)).getText().toString());
        } finally {
            TeamAccountSupport.stop(api);
        }
    }

    @Test
    public void aHostAndAGroupMadeInsideASharedGroupAreSharedWithTheTeam() throws Exception {
        syncserver.SyncApiServer api = TeamAccountSupport.signInWithKeys();
        try {
            shareNewGroupWithTheTeamTheMemberSignedInTo(api);

            // Inside "Pier 7": a host, and a group with "Pier 7" picked as its parent; then a host at the top.
            SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
            // Opening the group first makes the next host be created inside it.
            openFirstGroup(drawer);
            newHost(drawer, "beacon-amber");
            Shadows.shadowOf(drawer).clickMenuItem(R.id.new_group);
            Fragment group = shown(drawer);
            ((EditText) group.requireView().findViewById(R.id.group_title)).setText("Pilot Boats");
            ((Spinner) group.requireView().findViewById(R.id.parent_group)).setSelection(1);
            BulkSyncTest.awaitFullSync(() -> Shadows.shadowOf(drawer).clickMenuItem(R.id.action_save));
            assertTrue(LocalSshServer.await(() -> !group.isAdded()));
            // Goes back to the top of the hosts list, so dock-office is created outside any group.
            drawer.onBackPressed();
            newHost(drawer, "dock-office");
            assertNothingReadableWentUp(api, "beacon-amber", "Pilot Boats");
            for (HostDBModel host : AdapterLocator.getInstance().getHostsDb().getItemListWhichNotDeleted()) {
                // The host's address is the failure message; every host but dock-office must be
                // shared, that is, crane-a, crane-b and beacon-amber.
                assertEquals(host.getAddress(), !host.getAddress().equals("dock-office"), host.isShared());
            }

            // The member lists both inside "Pier 7"; the owner's top-level host stays personal.
            LogoutHelper.logout(RuntimeEnvironment.getApplication(), false);
            TeamAccountSupport.signInOnScreen(TeamAccountSupport.MEMBER_EMAIL);
            BulkSyncTest.sync();
            SshNavigationDrawerActivity member = DrawerTestSupport.startDrawer();
            List<String> shown = KeychainJobsTest.texts(laidOut(openFirstGroup(member)));
            assertTrue(shown.toString(), shown.contains("beacon-amber") && shown.contains("Pilot Boats"));
            // The member holds three hosts: the two cranes and beacon-amber; the owner's personal
            // dock-office never reaches it.
            assertEquals(3, AdapterLocator.getInstance().getHostsDb().getItemListWhichNotDeleted().size());
        } finally {
            TeamAccountSupport.stop(api);
        }
    }

    /**
     * Creates the host in whatever list the drawer shows, so its group depends on where the caller
     * is; the save's sync is waited for.
     */
    private static void newHost(SshNavigationDrawerActivity drawer, String address) throws Exception {
        Shadows.shadowOf(drawer).clickMenuItem(R.id.new_host);
        ((EditText) shown(drawer).requireView().findViewById(R.id.host_address)).setText(address);
        BulkSyncTest.awaitFullSync(() -> Shadows.shadowOf(drawer).clickMenuItem(R.id.action_save));
    }

    @Test
    public void aMembersOwnSharedGroupGoesUpOnlyEncryptedWithTheTeamKeyOnceItOpens() throws Exception {
        syncserver.SyncApiServer api = TeamAccountSupport.signInWithKeys();
        try {
            // Here the member shares its own group and gets the team key only afterwards, through
            // the owner's key pair saved before the member signed in.
            KeyPair owner = signOutAndInAsTheMember(api);
            shareNewGroupWithTheTeam();
            TeamAccountSupport.handTeamKeyOn(api, owner);
            BulkSyncTest.sync();

            // The owner reads it by name; nothing readable ever went up.
            LogoutHelper.logout(RuntimeEnvironment.getApplication(), false);
            TeamAccountSupport.signInOnScreen();
            syncAndListTheSharedGroupByName();
            // The check covers every request sent under both accounts in this test.
            assertNothingReadableWentUp(api);
        } finally {
            TeamAccountSupport.stop(api);
        }
    }

    @Test
    public void anAccountsPersonalRecordsReachOnlyItsOwnDevices() throws Exception {
        syncserver.SyncApiServer api = TeamAccountSupport.signInWithKeys();
        try {
            signOutAndInAsTheMember(api);
            // The member's own group, kept personal, with one host.
            newGroupWithHosts("Slipway 4", "tug-9");
            LogoutHelper.logout(RuntimeEnvironment.getApplication(), false);
            TeamAccountSupport.signInOnScreen();
            shareNewGroupWithTheTeam();

            // The owner's app holds its own shared group and hosts, none of the member's.
            List<String> titles = new ArrayList<>();
            for (GroupDBModel group : AdapterLocator.getInstance().getGroupDb().getItemListWhichNotDeleted()) {
                titles.add(group.getTitle());
            }
            // The owner lists only its own shared group and its two hosts; the member's personal
            // group and host never reached it.
            assertEquals(List.of("Pier 7"), titles);
            assertEquals(2, AdapterLocator.getInstance().getHostsDb().getItemListWhichNotDeleted().size());

            // The member's second device gets its personal group and the owner's shared one.
            LogoutHelper.logout(RuntimeEnvironment.getApplication(), false);
            TeamAccountSupport.signInOnScreen(TeamAccountSupport.MEMBER_EMAIL);
            BulkSyncTest.sync();
            List<String> listed = KeychainJobsTest.texts(laidOut(DrawerTestSupport.openSection(DrawerTestSupport.startDrawer(), R.id.hosts_nav_item)));
            assertTrue(listed.toString(), listed.contains("Slipway 4") && listed.contains("Pier 7"));
            // Three hosts: the member's tug-9 plus the two shared cranes.
            assertEquals(3, AdapterLocator.getInstance().getHostsDb().getItemListWhichNotDeleted().size());
        } finally {
            TeamAccountSupport.stop(api);
        }
    }

    /**
     * The member signs in once (its key set goes to the server), then the owner signs back in and
     * shares "Pier 7" with the team.
     */
    private static void shareNewGroupWithTheTeamTheMemberSignedInTo(syncserver.SyncApiServer api) throws Exception {
        signOutAndInAsTheMember(api);
        LogoutHelper.logout(RuntimeEnvironment.getApplication(), false);
        TeamAccountSupport.signInOnScreen();
        shareNewGroupWithTheTeam();
    }

    /** Signs the owner out and the team's member in; answers the owner's key pair as this app kept it. */
    private static KeyPair signOutAndInAsTheMember(syncserver.SyncApiServer api) throws InterruptedException {
        // Read while the owner is still signed in, before the logout below.
        KeyPair owner = new KeyPair(TermiusStorage.getInstance().getPublicKey(), TermiusStorage.getInstance().getPrivateKey());
        LogoutHelper.logout(RuntimeEnvironment.getApplication(), false);
        TeamAccountSupport.addMember(api);
        TeamAccountSupport.signInOnScreen(TeamAccountSupport.MEMBER_EMAIL);
        return owner;
    }

    /** No request the app sent carries the shared group's name or a host's address in plain text. */
    private static void assertNothingReadableWentUp(syncserver.SyncApiServer api) {
        // A group name and a host address stand for all the plain values that must not appear.
        assertNothingReadableWentUp(api, "crane-a", "Pier 7");
    }

    private static void assertNothingReadableWentUp(syncserver.SyncApiServer api, String... texts) {
        for (syncserver.SyncApiServer.Received request : api.getReceived()) {
            for (String text : texts) {
                // The offending body is the failure message.
                assertFalse(request.body, request.body.contains(text));
            }
        }
    }

    /** Syncs, then finds "Pier 7" in the hosts list and crane-a and crane-b in the group. */
    private static void syncAndListTheSharedGroupByName() throws Exception {
        // Syncs before opening the drawer so the list shows what came down.
        BulkSyncTest.sync();
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        RecyclerView list = laidOut(DrawerTestSupport.openSection(drawer, R.id.hosts_nav_item));
        assertTrue(KeychainJobsTest.texts(list).toString(), KeychainJobsTest.texts(list).contains("Pier 7"));
        // Position 1 is the group's row; the click opens it and its hosts are listed.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        List<String> shown = KeychainJobsTest.texts(laidOut(shown(drawer)));
        assertTrue(shown.toString(), shown.contains("crane-a") && shown.contains("crane-b"));
    }

    /**
     * Makes group "Pier 7" with hosts crane-a and crane-b, then shares it with the team (long press,
     * Share with team, Share, Done); each step's sync is waited for.
     */
    private static void shareNewGroupWithTheTeam() throws Exception {
        SshNavigationDrawerActivity drawer = newGroupWithHosts("Pier 7", "crane-a", "crane-b");
        GroupSharingActivity sharing = openSharing(drawer);
        // The Share tap runs inside awaitFullSync so the shared records have gone up before done.
        BulkSyncTest.awaitFullSync(() -> sharing.findViewById(R.id.sharing_fragment_container)
                .findViewById(R.id.action_button).performClick());
        done(sharing);
    }

    /**
     * Makes the first group in the hosts section with these hosts, with backup and sync on; each
     * save's sync is waited for. Answers the drawer, back on the hosts list.
     */
    private static SshNavigationDrawerActivity newGroupWithHosts(String title, String... addresses) throws Exception {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        // A new drawer with sync turned on each call, so the same steps work for whichever account
        // is signed in.
        BulkSyncTest.turnOnBackUpAndSync(drawer);
        DrawerTestSupport.openSection(drawer, R.id.hosts_nav_item);
        Shadows.shadowOf(drawer).clickMenuItem(R.id.new_group);
        Fragment group = shown(drawer);
        ((EditText) group.requireView().findViewById(R.id.group_title)).setText(title);
        BulkSyncTest.awaitFullSync(() -> Shadows.shadowOf(drawer).clickMenuItem(R.id.action_save));
        // Waits for the editor to close, which happens only once the save is accepted.
        assertTrue(LocalSshServer.await(() -> !group.isAdded()));

        // Row 1 is the new group; opening it makes newHost create the hosts inside it.
        laidOut(shown(drawer)).findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        for (String address : addresses) {
            newHost(drawer, address);
        }
        // Goes back from the group to the hosts list, as the callers expect.
        drawer.onBackPressed();
        ShadowLooper.idleMainLooper();
        return drawer;
    }

    /** Opens the hosts section's first group; answers its list. */
    private static Fragment openFirstGroup(SshNavigationDrawerActivity drawer) {
        laidOut(DrawerTestSupport.openSection(drawer, R.id.hosts_nav_item)).findViewHolderForAdapterPosition(1).itemView.performClick();
        return shown(drawer);
    }

    private static Fragment shown(SshNavigationDrawerActivity drawer) {
        ShadowLooper.idleMainLooper();
        // The fragment shown in the content frame is the one the last navigation put there.
        return drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static RecyclerView laidOut(Fragment hosts) {
        RecyclerView list = hosts.requireView().findViewById(R.id.hosts_recycler);
        // A measure spec of 0 is UNSPECIFIED with size 0; measuring and laying out to 1000 by 2000
        // creates the view holders looked up by position.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** Long-presses the hosts list's first group and picks Share with team. */
    private static GroupSharingActivity openSharing(SshNavigationDrawerActivity drawer) {
        laidOut(DrawerTestSupport.openSection(drawer, R.id.hosts_nav_item))
                .findViewHolderForAdapterPosition(1).itemView.performLongClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // Robolectric records the sharing activity rather than launching it, so it is built from
        // that intent and set up here.
        Intent intent = Shadows.shadowOf(drawer).getNextStartedActivity();
        GroupSharingActivity sharing = Robolectric.buildActivity(GroupSharingActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return sharing;
    }

    /** Waits for the sharing's success screen and taps Done. */
    private static void done(GroupSharingActivity sharing) throws InterruptedException {
        // Polls up to 200 × 20 ms for the success screen's button; if it never shows, findViewById
        // returns null and the click below throws.
        for (int i = 0; i < 200 && sharing.findViewById(R.id.done_button) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        sharing.findViewById(R.id.done_button).performClick();
    }
}
