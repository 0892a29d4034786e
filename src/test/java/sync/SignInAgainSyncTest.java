/*
 * Robolectric tests that sign up an account against a local sync API server, turn on backup and
 * sync, and change records: they delete a host, add a snippet, paste a key, and add then delete
 * identities. Each test then checks what reached the server and signs in again to see which
 * records come back. Setup and teardown share the server, the system property pointing the app at
 * it, and the signed-in state held by SignInServer. Every test ends through
 * signInAgainAndTurnSyncOn and reads lists through shownList, which lays a list out so its rows
 * exist.
 */
package sync;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomappbar.BottomAppBar;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.navigation.FragmentNavigationContainerActivity;
import com.server.auditor.ssh.client.fragments.loginregistration.SignUpChooserScreenTest;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.navigation.account.AccountScreenTest;
import com.server.auditor.ssh.client.synchronization.BulkSyncTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.di.AdapterLocator;
import app.keychain.KeychainFragment;
import app.keychain.KeychainJobsTest;
import logout.LogoutHelper;
import signin.SignInServer;
import terminal.LocalSshServer;
import syncserver.SyncApiServer;

/** A signed-up account with backup and sync on: what the server keeps, and what signing in again brings back. */
@RunWith(RobolectricTestRunner.class)
public class SignInAgainSyncTest {

    /**
     * Used both at sign-up and by every later sign-in, so the second sign-in reaches the same
     * account.
     */
    private static final String EMAIL = "user@example.com";
    private static final String PASSWORD = "Correct-Horse-42-Battery";
    /**
     * A fresh server per test, so getReceived holds only this test's requests.
     */
    private SyncApiServer server;
    /**
     * Started once in setup and reused after logout; signInAgainAndTurnSyncOn turns sync on again
     * through this same activity.
     */
    private SshNavigationDrawerActivity drawer;

    @Before
    public void signUpWithSyncOn() throws Exception {
        // Set before sign-up, so the device id the app reads stays the same for sign-up and every
        // later sign-in in the test.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        server = new SyncApiServer().start();
        // Must be set before sign-up so its requests go to the local server; stopServer clears it
        // again.
        System.setProperty("sync.api.base_url", server.getBaseUrl());
        // The steps must run in this order: sign up, open the drawer, turn sync on, then add a
        // host once sync is on.
        SignUpChooserScreenTest.signUpWithEMail(EMAIL, PASSWORD);
        drawer = DrawerTestSupport.startDrawer();
        BulkSyncTest.turnOnBackUpAndSync(drawer);
        // The host is added inside awaitFullSync so it already has a server id when a test reads
        // it; the assertions below list this host as "web".
        BulkSyncTest.awaitFullSync(() -> BulkSyncTest.addHost(drawer));
    }

    @After
    public void stopServer() {
        // The property and the SignInServer singleton are reset so the next test neither reaches a
        // stopped server nor starts signed in.
        server.stop();
        System.clearProperty("sync.api.base_url");
        SignInServer.INSTANCE.clear();
    }

    @Test
    public void aHostDeletedFromTheHostsListLeavesTheServerAndStaysGoneAfterSigningInAgain() throws Exception {
        // Index 0 is the one host added in setup; its server id is read before the delete removes
        // the row.
        long idOnServer = AdapterLocator.getInstance().getHostsDb().getItemListWhichNotDeleted().get(0).getIdOnServer();
        RecyclerView rows = shownList(R.id.hosts_nav_item, R.id.hosts_recycler);
        // Long-presses the list's last row; view holders exist here only because shownList laid
        // the list out.
        rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1).itemView.performLongClick();
        // Picks the context dialog's item at index 2; wrapping the tap in awaitFullSync lets the
        // delete's sync finish before the requests are checked.
        BulkSyncTest.awaitFullSync(() -> Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2));
        // Only one host was deleted, so the array holds exactly its id: for server id 15 the body
        // must contain "host_set":[15].
        assertTrue(server.getReceived().stream().anyMatch(request -> request.body.contains("\"host_set\":[" + idOnServer + "]")));

        signInAgainAndTurnSyncOn();
        // Uses getItemList, which includes deleted rows, so this proves no row for the host came
        // back at all, not just that it is hidden.
        assertTrue(AdapterLocator.getInstance().getHostsDb().getItemList().isEmpty());
        assertFalse(texts(R.id.hosts_nav_item, R.id.hosts_recycler).contains("web"));
    }

    @Test
    public void signingInAgainAndTurningSyncOnListsTheAccountsHostsAndSnippets() throws Exception {
        DrawerTestSupport.openSection(drawer, R.id.snippets_nav_item);
        drawer.findViewById(R.id.material_fab).performClick();
        // Lets the form fragment's transaction commit so requireView below finds its view.
        ShadowLooper.idleMainLooper();
        View form = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame).requireView();
        ((EditText) form.findViewById(R.id.title_edit_text)).setText("Load");
        ((EditText) form.findViewById(R.id.script_edit_text)).setText("cat /proc/loadavg");
        // The save runs inside awaitFullSync so the snippet is on the server before the logout.
        BulkSyncTest.awaitFullSync(() -> Shadows.shadowOf(drawer).clickMenuItem(R.id.action_save));

        signInAgainAndTurnSyncOn();
        assertTrue(texts(R.id.snippets_nav_item, R.id.recycler_view).contains("Load"));
        // The host from setup must also come back, next to the new snippet.
        assertTrue(texts(R.id.hosts_nav_item, R.id.hosts_recycler).contains("web"));
    }

    @Test
    public void aPastedKeyKeepsItsTypeThroughTheSyncAndComesBackWithItAfterSigningInAgain() throws Exception {
        // Puts the private half of a freshly generated 256-bit ED25519 key, made with an empty
        // passphrase, on the clipboard so the add-key flow pastes it.
        KeychainJobsTest.clip(drawer, com.valmenex.termius.libtermius.Keygen.generate(
                com.valmenex.termius.libtermius.Keygen.TYPE_ED25519, 256, "").getPrivateKey());
        DrawerTestSupport.openSection(drawer, R.id.keychains_nav_item);
        // Returns the activity that hosts the key editor, which the next two steps reach through
        // editor.
        FragmentNavigationContainerActivity flow = KeychainJobsTest.addKey(drawer, R.id.first_action);
        ((EditText) KeychainJobsTest.editor(flow).findViewById(R.id.edit_for_title_of_public_key)).setText("lab key");
        BulkSyncTest.awaitFullSync(() -> KeychainJobsTest.editor(flow).findViewById(R.id.action_bar_save_button).performClick());
        // The footer expected with type "ED25519" and an empty certificate part; finding the same
        // text after signing in again shows the key type survived the round trip.
        String footer = drawer.getString(R.string.key_footer_with_certificate, "ED25519", "");
        assertTrue(texts(R.id.keychains_nav_item, R.id.recycler_view).contains(footer));

        signInAgainAndTurnSyncOn();
        assertTrue(texts(R.id.keychains_nav_item, R.id.recycler_view).contains(footer));
    }

    @Test
    public void identitiesDeletedOneAfterAnotherFromTheKeychainLeaveTheServerAndStayGoneAfterSigningInAgain() throws Exception {
        List<String> names = List.of("alpha", "beta", "gamma", "delta");
        // Each pass opens the keychain again, adds one identity, and waits for its sync before the
        // next pass.
        for (String name : names) {
            DrawerTestSupport.openSection(drawer, R.id.keychains_nav_item);
            Thread.sleep(KeychainFragment.clickDebounceMillis + 1); // a user taps the add button again after its debounce time
            drawer.findViewById(R.id.material_fab).performClick();
            KeychainJobsTest.sheet(drawer, "KeychainModalActionBottomSheet").findViewById(R.id.add_identity_action).performClick();
            ShadowLooper.idleMainLooper();
            View editor = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame).requireView();
            ((EditText) editor.findViewById(R.id.identity_title_edit_text)).setText(name);
            ((EditText) editor.findViewById(R.id.username_edit_text)).setText(name);
            BulkSyncTest.awaitFullSync(() -> Shadows.shadowOf(drawer).clickMenuItem(R.id.action_save));
        }
        // The server ids are read only after all four saves have synced, so each identity has one.
        List<Long> ids = AdapterLocator.getInstance().getIdentityDb().getItemListWhichNotDeleted().stream()
                .map(identity -> identity.getIdOnServer()).collect(java.util.stream.Collectors.toList());
        KeychainFragment keychain = (KeychainFragment) DrawerTestSupport.openSection(drawer, R.id.keychains_nav_item);
        for (String name : names) {
            // Finds the identity's row by its title; the long press selects it so the bottom bar's
            // delete acts on it.
            KeychainJobsTest.row(keychain, name).performLongClick();
            ShadowLooper.idleMainLooper();
            BulkSyncTest.awaitFullSync(() -> ((BottomAppBar) drawer.findViewById(R.id.bottom_app_bar)).getMenu()
                    .performIdentifierAction(R.id.delete, 0));
        }
        // Deletes may reach the server in different requests, so each id is awaited on its own.
        for (long id : ids) {
            // The deleted ids go under delete_sets (records go as objects).
            assertTrue(LocalSshServer.await(() -> server.getReceived().stream().anyMatch(request ->
                    request.body.matches("(?s).*\"identity_set\":\\[([0-9]+,)*" + id + "[],].*"))));
        }

        signInAgainAndTurnSyncOn();
        List<String> listed = texts(R.id.keychains_nav_item, R.id.recycler_view);
        // The listed texts serve as the failure message.
        assertTrue(listed.toString(), names.stream().noneMatch(listed::contains));
    }

    /** Logs out, signs in again on the same app, then Settings, Backup and sync, Continue with sync on. */
    private void signInAgainAndTurnSyncOn() throws InterruptedException {
        LogoutHelper.logout(RuntimeEnvironment.getApplication(), false);
        // A finishing sign-in activity means the sign-in went through.
        assertTrue(AccountScreenTest.signIn(EMAIL, PASSWORD).isFinishing());
        BulkSyncTest.turnOnBackUpAndSync(drawer);
    }

    private RecyclerView shownList(int navItemId, int listId) {
        Fragment section = DrawerTestSupport.openSection(drawer, navItemId);
        ShadowLooper.idleMainLooper();
        // Idling first lets the section's transaction commit, so requireView works.
        RecyclerView list = section.requireView().findViewById(listId);
        // A RecyclerView creates no view holders until it is measured and laid out; exact 1080 by
        // 4000 specs give room for every row, so any position can be looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private List<String> texts(int navItemId, int listId) {
        return KeychainJobsTest.texts(shownList(navItemId, listId));
    }
}
