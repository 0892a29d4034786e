/*
 * Robolectric tests of full sync between the app's database and a local SyncApiServer, which
 * records each request it receives. Before each test the server is started and its URL set as
 * "sync.api.base_url". An API key for the user, a profile user id and the sync flag are then
 * stored, so the app counts as signed in with sync on. Tests change data through the UI or through
 * database adapters, then wait in awaitFullSync until a full sync reports its result code. They
 * check sync statuses, server ids and the bodies the server received. turnOnBackUpAndSync,
 * addHost, sync and awaitFullSync are public static so that other test classes can reach the same
 * states.
 */
package com.server.auditor.ssh.client.synchronization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.preference.PreferenceFragmentCompat;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.SyncStatus;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;
import com.server.auditor.ssh.client.database.models.SnippetHostDBModel;
import com.server.auditor.ssh.client.database.adapters.ChainHostsDBAdapter;
import com.server.auditor.ssh.client.database.models.ChainHostsDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet;
import com.server.auditor.ssh.client.synchronization.api.models.chainhost.ChainHostFullData;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeChainHosts;
import com.google.gson.Gson;
import com.server.auditor.ssh.client.database.models.TagHostDBModel;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.navigation.backupandsync.BackUpAndSyncActivity;
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey;
import com.server.auditor.ssh.client.synchronization.handleresponse.SyncCallbackResultReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import apikeys.ApiKeyStorage;
import logout.LogoutHelper;
import app.di.AdapterLocator;
import syncserver.SyncApiServer;

/**
 * Two app instances on one account, through the sync stand-in: the second is this app signed out
 * and signed in again after the first has synced.
 */
@RunWith(RobolectricTestRunner.class)
public class BulkSyncTest {

    /**
     * A new server is started for each test in signIn and stopped in stopServer.
     */
    private SyncApiServer server;

    @Before
    public void signIn() throws java.io.IOException {
        server = new SyncApiServer().start();
        System.setProperty("sync.api.base_url", server.getBaseUrl());
        TermiusStorage storage = TermiusStorage.getInstance();
        // Storing an API key for the email is what signs the app in here. The settings screens are
        // not used.
        ApiKeyStorage.INSTANCE.save(storage.getKeyValueStorage(), new ApiKey("user@example.com", "key", "", ""));
        // Stores the profile user id in the insensitive preferences; commit writes it
        // synchronously before the test runs.
        storage.getInsensitiveKeyValueRepository().edit().putInt("user_profile_user_id", 7).commit();
        TermiusApplication.setSyncEnabled(true);
    }

    @After
    public void stopServer() {
        // The property is cleared so that a later test does not point at this stopped server.
        server.stop();
        System.clearProperty("sync.api.base_url");
    }

    @Test
    public void hostSavedOnOneInstanceAppearsOnAnotherAndItsDeletionFollows() throws Exception {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        addHost(drawer);
        // The save in addHost is followed by a full sync that uploads the new host.
        sync();

        HostsDBAdapter hosts = AdapterLocator.getInstance().getHostsDb();
        HostDBModel sent = hosts.getItemListWhichNotDeleted().get(0);
        assertEquals(SyncStatus.SYNCED, sent.getStatus());
        // A server id above zero shows that the server accepted the host and assigned its id.
        assertTrue(sent.getIdOnServer() > 0);

        // Signing out clears the local data. Saving the key again signs the same account back in
        // with an empty database, acting as a second instance.
        LogoutHelper.logout(RuntimeEnvironment.getApplication(), false);
        ApiKeyStorage.INSTANCE.save(TermiusStorage.getInstance().getKeyValueStorage(), new ApiKey("user@example.com", "key", "", ""));
        // This sync pulls down the host the first instance uploaded.
        sync();
        List<HostDBModel> received = hosts.getItemListWhichNotDeleted();
        assertEquals(1, received.size());
        assertEquals("web", received.get(0).getTitle());
        assertEquals("web.example", received.get(0).getAddress());
        // Same server id: the downloaded host is the uploaded one, not a copy.
        assertEquals(sent.getIdOnServer(), received.get(0).getIdOnServer());

        // The drawer is still open from before the sign-out, so the hosts section shows the
        // downloaded host.
        Fragment list = DrawerTestSupport.openSection(drawer, R.id.hosts_nav_item);
        RecyclerView rows = list.requireView().findViewById(R.id.hosts_recycler);
        // The long click on the last row opens the item dialog. Its third item (index 2) deletes
        // the host.
        rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1).itemView.performLongClick();
        // The delete starts the sync that sends it.
        awaitFullSync(() -> Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2));
        // Once the sync's result is in, the host row is gone locally, and the last request body
        // lists its server id in host_set.
        assertTrue(hosts.getItemList().isEmpty());
        assertTrue(server.getReceived().get(server.getReceived().size() - 1).body
                .contains("\"host_set\":[" + sent.getIdOnServer() + "]"));
    }

    @Test
    public void aChainFromTheServerIsKeptUnderItsOwnIdAndGoesWhenTheServerDeletesIt() {
        SshRemoteConfigDBModel config = new SshRemoteConfigDBModel();
        config.setIdOnServer(5);
        // The config's local id is kept, because the chain must end up pointing at it rather than
        // at server id 5.
        long configId = AdapterLocator.getInstance().getSshConfigDb().add(config);
        HostDBModel jump = new HostDBModel("jump", "jump.example");
        jump.setIdOnServer(9);
        // The jump host is known to the server as id 9, which the chain's hosts_chain refers to.
        AdapterLocator.getInstance().getHostsDb().add(jump);
        ChainHostsDBAdapter chains = AdapterLocator.getInstance().getChainHostsDb();
        BulkMergeChainHosts merge = new BulkMergeChainHosts(null, null, chains,
                AdapterLocator.getInstance().getSshConfigDb(), AdapterLocator.getInstance().getHostsDb());

        // The server's chain names its config and hosts by server ids (5 and 9). The merge maps
        // ssh_config 5 back to the local configId.
        merge.mergeDefaultTime(new Gson().fromJson(
                "{\"id\":42,\"ssh_config\":5,\"hosts_chain\":[9],\"updated_at\":\"2024-01-01 00:00:00\"}",
                ChainHostFullData.class));
        ChainHostsDBModel chain = chains.getItemList().get(0);
        assertEquals(configId, chain.getSshConfigId());
        // The chain keeps 42, the server's id for it.
        assertEquals(42, chain.getIdOnServer());

        // The server names the deleted chains' set as it names the set in its answer.
        merge.deleteItems(new Gson().fromJson("{\"chainhost_set\":[42]}", DeleteSet.class));
        // The delete set names the chain by server id 42, and the local chain is removed.
        assertTrue(chains.getItemList().isEmpty());
    }

    @Test
    public void aSnippetHostLinkGoesUpPointingAtItsSnippetAndHostByTheirServerIds() throws Exception {
        HostDBModel host = new HostDBModel("web", "web.example");
        host.setIdOnServer(90);
        // The add returns the local id, which the link uses. The server knows the host as 90.
        long hostId = AdapterLocator.getInstance().getHostsDb().add(host);
        SnippetDBModel snippet = new SnippetDBModel("uptime", "uptime");
        snippet.setIdOnServer(70);
        long snippetId = AdapterLocator.getInstance().getSnippetDb().add(snippet);
        // As a copied snippet's links are posted.
        AdapterLocator.getInstance().getSnippetHostApi().postItem(new SnippetHostDBModel(snippetId, hostId));
        // The sync uploads the link posted just above.
        sync();
        String body = server.getReceived().get(server.getReceived().size() - 1).body;
        // The uploaded link names host and snippet by their server ids, 90 and 70, not by the
        // local ids it was stored with.
        assertTrue(body, body.contains("\"host\":90") && body.contains("\"snippet\":70"));
    }

    @Test
    public void hostsAddedInTheEditorAreUploadedWithTheirTagsByTheSyncTheSaveStarts() throws Exception {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        Fragment list = DrawerTestSupport.openSection(drawer, R.id.hosts_nav_item);
        for (String name : new String[]{"web", "db"}) {
            // Each pass opens a new editor in the drawer's content frame and saves one host.
            list.onOptionsItemSelected(new RoboMenuItem(R.id.new_host));
            ShadowLooper.idleMainLooper();
            Fragment editor = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            ((EditText) editor.requireView().findViewById(R.id.host_address)).setText(name + ".example");
            ((EditText) editor.requireView().findViewById(R.id.host_tags)).setText("prod, " + name);
            // Each save starts a sync, so uploads may still be running when the loop ends.
            editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
            ShadowLooper.idleMainLooper();
        }

        HostsDBAdapter hosts = AdapterLocator.getInstance().getHostsDb();
        List<TagHostDBModel> links = AdapterLocator.getInstance().getTagHostDb().getItemListWhichNotDeleted();
        // Polls up to 1500 rounds of 10 ms, about 15 s, until there are four links, every link has
        // a server id and every host is synced. The links are reloaded each round.
        for (int i = 0; i < 1500 && (links.size() < 4 || links.stream().anyMatch(link -> link.getIdOnServer() <= 0)
                || hosts.getItemListWhichNotDeleted().stream().anyMatch(host -> host.getStatus() != SyncStatus.SYNCED)); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            links = AdapterLocator.getInstance().getTagHostDb().getItemListWhichNotDeleted();
        }
        for (HostDBModel host : hosts.getItemListWhichNotDeleted()) {
            assertEquals(SyncStatus.SYNCED, host.getStatus());
            assertTrue(host.getIdOnServer() > 0);
        }
        // The loop ends silently on timeout, so these assertions are what fail if the uploads
        // never finished.
        assertEquals(2, hosts.getItemListWhichNotDeleted().size());
        // Three tags (prod shared by both), each of the four links uploaded.
        assertEquals(3, AdapterLocator.getInstance().getTagDb().getItemListWhichNotDeleted().size());
        assertEquals(4, links.size());
        for (TagHostDBModel link : links) {
            assertTrue(link.getIdOnServer() > 0);
        }
    }

    @Test
    public void backUpAndSyncFromTheSettingsLeadsFromThePromoThroughTheSetUpToTheFirstSync() throws Exception {
        // Sync is turned off, so the settings entry leads to the promo rather than to a finished
        // set-up.
        TermiusApplication.setSyncEnabled(false);
        BackUpAndSyncActivity screen = openBackUpAndSync(DrawerTestSupport.startDrawer());

        // The promo tells how the vault is secured; back returns to it, continue goes on to the set-up.
        screen.findViewById(R.id.secure_vault_button).performClick();
        // The secure-vault button opens the page on how the vault is secured. Back returns to the
        // promo.
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.back_button).performClick();
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.secure_vault_button).performClick();
        ShadowLooper.idleMainLooper();
        // Continue on the security page goes on to the set-up.
        screen.findViewById(R.id.continue_button).performClick();
        ShadowLooper.idleMainLooper();

        // Sync is proposed on; the synced settings beside it can be changed only while it is off.
        SwitchCompat sync = screen.findViewById(R.id.sync_toggle);
        assertTrue(sync.isChecked());
        // While sync is on, the synced settings beside it are disabled.
        assertFalse(screen.findViewById(R.id.sync_identities_toggle).isEnabled());
        sync.setChecked(false);
        ShadowLooper.idleMainLooper();
        // Turning sync off enables them again.
        assertTrue(screen.findViewById(R.id.agent_forwarding_toggle).isEnabled());
        sync.setChecked(true);
        screen.findViewById(R.id.continue_button).performClick();
        ShadowLooper.idleMainLooper();
        // Continue starts the first sync. The progress view shows while it runs.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progress).getVisibility());
        // Once the screen finishes, sync is on, and the last request went to the bulk endpoint.
        awaitFinishing(screen);
        assertTrue(TermiusStorage.getInstance().isSyncEnabled());
        assertEquals("/api/v1/terminal/bulk/", server.getReceived().get(server.getReceived().size() - 1).path);
    }

    /** Backup and sync turned on as a user does: the settings' entry, the promo, the set-up, the first sync. */
    public static void turnOnBackUpAndSync(SshNavigationDrawerActivity drawer) throws InterruptedException {
        // Two continues: the first leaves the promo, the second confirms the set-up and starts the
        // first sync.
        BackUpAndSyncActivity screen = openBackUpAndSync(drawer);
        screen.findViewById(R.id.continue_button).performClick();
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.continue_button).performClick();
        awaitFinishing(screen);
    }

    private static BackUpAndSyncActivity openBackUpAndSync(SshNavigationDrawerActivity drawer) {
        PreferenceFragmentCompat settings =
                (PreferenceFragmentCompat) DrawerTestSupport.openSection(drawer, R.id.settings_nav_item);
        // Clicking the preference only starts the activity. Robolectric records the intent rather
        // than creating the activity.
        settings.findPreference(drawer.getString(R.string.settings_key_back_up_and_sync)).performClick();
        Intent intent = Shadows.shadowOf(drawer).getNextStartedActivity();
        // The recorded intent is built into the real screen and idled, so it is ready for clicks.
        BackUpAndSyncActivity screen = Robolectric.buildActivity(BackUpAndSyncActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static void awaitFinishing(BackUpAndSyncActivity screen) throws InterruptedException {
        // The progress screen moves on a moment after the sync: the main looper's clock runs along.
        for (int i = 0; i < 800 && !screen.isFinishing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        // Fails if the screen has not finished within those rounds.
        assertTrue(screen.isFinishing());
    }

    /** A new host "web" (web.example), saved in the hosts section's editor. */
    public static void addHost(SshNavigationDrawerActivity drawer) {
        // The hosts section opens, then its new-host menu item replaces the list with the editor
        // in the content frame.
        Fragment list = DrawerTestSupport.openSection(drawer, R.id.hosts_nav_item);
        list.onOptionsItemSelected(new RoboMenuItem(R.id.new_host));
        ShadowLooper.idleMainLooper();
        Fragment editor = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ((EditText) editor.requireView().findViewById(R.id.host_alias)).setText("web");
        ((EditText) editor.requireView().findViewById(R.id.host_address)).setText("web.example");
        // Not idled after the save. Callers follow with sync() or a wait of their own.
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
    }

    /** A full sync, as the app starts after a change, waited for until its result is handed on. */
    public static void sync() throws InterruptedException {
        // Starts the full sync directly through the sync service helper and waits for its result.
        awaitFullSync(() -> AdapterLocator.getInstance().getSyncServiceHelper().startFullSync());
    }

    /** Does what starts a full sync, then waits until the sync's result is handed on. */
    public static void awaitFullSync(Runnable start) throws InterruptedException {
        SyncServiceHelper helper = AdapterLocator.getInstance().getSyncServiceHelper();
        // A one-element array lets the listener lambda write the code. -1 means no result yet.
        final int[] code = {-1};
        SyncCallbackResultReceiver listener = (resultCode, resultData) -> {
            // Results of actions other than the full sync are ignored, so an earlier or unrelated
            // result cannot end the wait.
            if ("action_full_sync".equals(resultData.getString("bundle_action"))) {
                code[0] = resultCode;
            }
        };
        // The listener is added before start runs, so a sync that ends quickly is not missed.
        helper.addListener(listener);
        start.run();
        // Waits up to 500 rounds of 10 ms, about 5 s, running the main looper each round so the
        // result can be delivered.
        for (int i = 0; i < 500 && code[0] == -1; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Removed before the assertion, so a failed wait does not leave the listener registered
        // with the shared helper.
        helper.removeListener(listener);
        // A timeout leaves -1, so this fails both when no result arrived and when the result code
        // was not 200.
        assertEquals(200, code[0]);
    }
}
