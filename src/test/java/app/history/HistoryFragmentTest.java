/*
 * Drives the History section through the drawer under Robolectric. Rows are written straight into
 * the local history table, read from a local sync API server, or recorded by real connections to a
 * local SSH server. Most waits poll every 20 ms while idling the main looper, and rowsWhen then
 * lays the list out so that view holders exist to read. Row counts include one date header per
 * day, so three connections over two days make five rows. Tests that sign up through
 * signUpWithSync keep their servers in fields, which stopServers shuts down after each test; the
 * other tests start and stop their own servers.
 */
package app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.provider.Settings;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.EditText;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.ssh.terminal.TerminalActivity;
import com.valmenex.termius.libtermius.wrappers.SessionManager;
import org.apache.sshd.server.SshServer;
import terminal.LocalSshServer;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey;
import com.server.auditor.ssh.client.database.adapters.LastConnectionDBAdapter;
import com.server.auditor.ssh.client.database.models.LastConnectionDbModel;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.valmenex.termius.libtermius.wrappers.NewConnectionFlowActivity;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import apikeys.ApiKeyStorage;
import app.sharing.util.DateConverter;
import com.server.auditor.ssh.client.fragments.loginregistration.SignUpChooserScreenTest;
import com.server.auditor.ssh.client.synchronization.BulkSyncTest;
import app.di.AdapterLocator;
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper;
import com.server.auditor.ssh.client.synchronization.handleresponse.SyncCallbackResultReceiver;
import signin.SignInServer;
import syncserver.SyncApiServer;

/**
 * History from the drawer: the connections the app opens are recorded (marked for sync) and a
 * reconnect reaches the same host; rows under date headers, delete one, clear all; the team vault's
 * history paged from the server; with backup and sync on, the connections go to the server and are
 * listed, reconnected and deleted from its copy.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    /**
     * Set only by signUpWithSync; tests that start their own local servers leave these null.
     */
    private SyncApiServer server;
    private SshServer ssh;

    /**
     * The null check skips tests that never called signUpWithSync. ssh is stopped in the same
     * branch because signUpWithSync sets both fields together.
     */
    @After
    public void stopServers() throws java.io.IOException {
        if (server != null) {
            server.stop();
            System.clearProperty("sync.api.base_url");
            SignInServer.INSTANCE.clear();
            ssh.stop(true);
        }
    }

    /**
     * Polls up to 500 × 20 ms for the adapter to reach count, then measures and lays the list out
     * at 1000 × 3000 so that findViewHolderForAdapterPosition finds holders. If the wait ran out,
     * the final assert reports the real count.
     */
    private static RecyclerView rowsWhen(Fragment fragment, int count) throws InterruptedException {
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        assertEquals(count, list.getAdapter().getItemCount());
        return list;
    }

    /**
     * Throws NullPointerException if the position has no holder, so the list must have been laid
     * out with that row in view.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * The values are spliced into the JSON unescaped, so host and alias must not hold quotes or
     * backslashes. The alias is what the row shows as its title.
     */
    private static void record(ContentResolver resolver, String createdAt, String host, String alias) {
        new LastConnectionDBAdapter(resolver).add(new LastConnectionDbModel(createdAt,
                "{\"host\":\"" + host + "\",\"alias\":\"" + alias + "\",\"host_id\":0}"));
    }

    @Test
    public void groupsByDateDeletesOneAndClearsAll() throws InterruptedException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        record(resolver, "2024-05-01T12:00:00", "a.example", "A");
        record(resolver, "2024-05-01T13:00:00", "b.example", "B");
        record(resolver, "2024-05-02T12:00:00", "c.example", "C");
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        Fragment fragment = DrawerTestSupport.openSection(drawer, R.id.histories_nav_item);

        // Five rows: May 2's header and C, then May 1's header, B and A, newest first within each
        // day.
        RecyclerView rows = rowsWhen(fragment, 5);
        assertEquals("May 2, 2024", text(rows, 0, R.id.header_title));
        assertEquals("C", text(rows, 1, R.id.history_item_title));
        assertEquals("May 1, 2024", text(rows, 2, R.id.header_title));
        assertEquals("B", text(rows, 3, R.id.history_item_title));

        // A long tap selects C, and the bar's delete action removes the selection.
        rows.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        ((BottomAppBar) drawer.findViewById(R.id.bottom_app_bar)).getMenu().performIdentifierAction(R.id.delete, 0);
        // C's header goes with its only row, leaving May 1's header, B and A.
        rows = rowsWhen(fragment, 3);
        assertEquals("B", text(rows, 1, R.id.history_item_title));

        clearAll(drawer);
        rowsWhen(fragment, 0);
        // The cleared rows are also gone from the adapter's not-deleted list, not just from the
        // screen.
        assertEquals(0, new LastConnectionDBAdapter(resolver).getItemListWhichNotDeleted().size());
    }

    /**
     * Polls up to 200 × 20 ms for the confirmation AlertDialog, then taps its positive button.
     */
    private static void clearAll(SshNavigationDrawerActivity drawer) throws InterruptedException {
        BottomAppBar bar = drawer.findViewById(R.id.bottom_app_bar);
        bar.getMenu().performIdentifierAction(R.id.clear_all_connections, 0);
        for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void teamVaultHistoryLoadsPageByPageAsTheListScrollsAndClearAllEmptiesTheServer() throws Exception {
        SyncApiServer server = new SyncApiServer().start();
        System.setProperty("sync.api.base_url", server.getBaseUrl());
        try {
            // Thirty entries on one day, one minute apart from 10:00 to 10:29, so H29 is the
            // newest.
            for (int i = 0; i < 30; i++) {
                server.addHistory(String.format("2024-05-01T10:%02d:00", i),
                        "{\"host\":\"h" + i + ".example\",\"alias\":\"H" + i + "\",\"host_id\":0}");
            }
            SshNavigationDrawerActivity drawer = startTeamVaultDrawer();
            Fragment fragment = DrawerTestSupport.openSection(drawer, R.id.histories_nav_item);

            // The first page shows the newest; scrolling to the end brings the next one.
            RecyclerView rows = fragment.requireView().findViewById(R.id.recycler_view);
            // Waits for at least 21 rows, the header plus twenty entries, before scrolling.
            for (int i = 0; i < 500 && rows.getAdapter().getItemCount() < 21; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            rows.scrollBy(0, 100000);
            // 31 rows: one header and all thirty entries.
            rows = rowsWhen(fragment, 31);
            // After each scroll, the list is measured and laid out again so the holder at the
            // target position exists for text.
            rows.scrollToPosition(0);
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 3000);
            assertEquals("H29", text(rows, 1, R.id.history_item_title));
            rows.scrollToPosition(30);
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 3000);
            assertEquals("H0", text(rows, 30, R.id.history_item_title));

            clearAll(drawer);
            rowsWhen(fragment, 0);
            // The server is cleared from the sync executor, behind a history sync still running.
            boolean cleared = false;
            // Polls for up to 500 × 20 ms, without idling the looper, for a DELETE on the history
            // path; |= keeps the flag set once one is seen.
            for (int i = 0; i < 500 && !cleared; i++) {
                Thread.sleep(20);
                for (SyncApiServer.Received request : server.getReceived()) {
                    cleared |= "DELETE".equals(request.method) && request.path.equals("/api/v1/terminal/history/");
                }
            }
            assertTrue(cleared);
        } finally {
            // This test's server is a local variable, so stopServers does not stop it.
            server.stop();
            System.clearProperty("sync.api.base_url");
        }
    }

    /** Signed in with the team vault on and sync enabled, the drawer as the app starts it. */
    private static SshNavigationDrawerActivity startTeamVaultDrawer() {
        TermiusStorage storage = TermiusStorage.getInstance();
        // The key, the user id, the flag and sync are all written before startDrawer runs.
        ApiKeyStorage.INSTANCE.save(storage.getKeyValueStorage(), new ApiKey("user@example.com", "key", "", ""));
        storage.getInsensitiveKeyValueRepository().edit().putInt("user_profile_user_id", 7)
                .putBoolean("feature_team_vault", true).commit();
        TermiusApplication.setSyncEnabled(true);
        return DrawerTestSupport.startDrawer();
    }

    @Test
    public void teamVaultHistoryOpenedOnlineAsksTheServerOnceAndThenRests() throws Exception {
        SyncApiServer server = new SyncApiServer().start();
        System.setProperty("sync.api.base_url", server.getBaseUrl());
        try {
            server.addHistory("2024-05-01T10:00:00", "{\"host\":\"h.example\",\"alias\":\"H\",\"host_id\":0}");
            Fragment fragment = DrawerTestSupport.openSection(startTeamVaultDrawer(), R.id.histories_nav_item);
            // Two rows: the date header and H.
            assertEquals("H", text(rowsWhen(fragment, 2), 1, R.id.history_item_title));

            // Left open, the screen only reloads its rows on a sync state change: no further history sync.
            for (int i = 0; i < 50; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            // Counts requests of any method on the history path, so the request that loaded the
            // page must be the only one.
            assertEquals(1, server.getReceived().stream()
                    .filter(request -> request.path.equals("/api/v1/terminal/history/")).count());
        } finally {
            server.stop();
            System.clearProperty("sync.api.base_url");
        }
    }

    /**
     * Searches the view tree depth-first for a TextView whose text equals the given text exactly;
     * for a view that is not a ViewGroup, the loop ends at once.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void teamVaultClearAllOfflineKeepsTheHistoryAndSaysSo() throws InterruptedException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        record(resolver, "2024-05-01T12:00:00", "a.example", "A");
        // The team vault is on and the network is cut below, so Clear All is expected to keep the
        // row and show history_snackbar_message.
        TermiusStorage.getInstance().getInsensitiveKeyValueRepository().edit().putBoolean("feature_team_vault", true).commit();
        Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        Fragment fragment = DrawerTestSupport.openSection(drawer, R.id.histories_nav_item);
        rowsWhen(fragment, 2);

        BottomAppBar bar = drawer.findViewById(R.id.bottom_app_bar);
        // No dialog is answered here; the wait is for the snackbar text anywhere in the window.
        bar.getMenu().performIdentifierAction(R.id.clear_all_connections, 0);
        String message = drawer.getString(R.string.history_snackbar_message);
        for (int i = 0; i < 200 && !shows(drawer.getWindow().getDecorView(), message); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(shows(drawer.getWindow().getDecorView(), message));
        assertEquals(1, new LastConnectionDBAdapter(resolver).getItemListWhichNotDeleted().size());
        // The list still shows the header and A.
        rowsWhen(fragment, 2);
    }

    /** Quick connect from the terminals section to the local SSH server, typing the password it asks. */
    private static NewConnectionFlowActivity quickConnect(SshNavigationDrawerActivity drawer, int port, String password) throws InterruptedException {
        Fragment terminals = DrawerTestSupport.openSection(drawer, R.id.terminals_nav_item);
        terminals.requireView().findViewById(R.id.quick_connect_button).performClick();
        // Idling the looper lets the quick-connect screen replace the terminals section in
        // content_frame before its fields are read.
        ShadowLooper.idleMainLooper();
        View quick = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame).requireView();
        ((EditText) quick.findViewById(R.id.quick_connect_edit_text)).setText("ssh tester@127.0.0.1:" + port);
        quick.findViewById(R.id.buttonConnect).performClick();
        // Returns the connection screen so that a caller can watch it ask for the password again.
        return answer(LocalSshServer.startedActivity(NewConnectionFlowActivity.class), password);
    }

    /** Types the password into the connection screen once it asks for it. */
    private static NewConnectionFlowActivity answer(NewConnectionFlowActivity flow, String password) throws InterruptedException {
        EditText field = flow.findViewById(R.id.secret_field);
        // Waits for the password field to show before typing into it; the continue button then
        // sends the password.
        assertTrue(LocalSshServer.await(() -> field.getVisibility() == View.VISIBLE));
        field.setText(password);
        flow.findViewById(R.id.continue_button).performClick();
        return flow;
    }

    private static boolean terminalOpened() throws InterruptedException {
        return LocalSshServer.await(() -> LocalSshServer.startedActivity(TerminalActivity.class) != null);
    }

    @Test
    public void quickConnectsWithTheRightAndAWrongPasswordAreListedNewestFirst() throws Exception {
        SshServer ssh = LocalSshServer.start(null);
        try {
            SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
            quickConnect(drawer, ssh.getPort(), "secret");
            assertTrue(terminalOpened());
            // The wrong password keeps the flow open on its password field.
            NewConnectionFlowActivity flow = quickConnect(drawer, ssh.getPort(), "wrong");
            // Asked again after the wrong one, the user gives up.
            assertTrue(LocalSshServer.await(() -> flow.findViewById(R.id.secret_field).getVisibility() == View.VISIBLE));
            flow.findViewById(R.id.close_button).performClick();
            LastConnectionDBAdapter history = new LastConnectionDBAdapter(RuntimeEnvironment.getApplication().getContentResolver());
            // Both attempts, the good one and the abandoned one, are recorded.
            assertTrue(LocalSshServer.await(() -> history.getItemListWhichNotDeleted().size() == 2));

            Fragment fragment = DrawerTestSupport.openSection(drawer, R.id.histories_nav_item);
            // The header plus two rows. Position 1 is the newer, failed attempt, titled by its
            // address.
            RecyclerView rows = rowsWhen(fragment, 3);
            assertEquals("127.0.0.1", text(rows, 1, R.id.history_item_title));
            // A plain tap opens the row's details in content_frame.
            rows.findViewHolderForAdapterPosition(1).itemView.performClick();
            ShadowLooper.idleMainLooper();
            View details = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame).requireView();
            assertEquals("failed", ((TextView) details.findViewById(R.id.used_host_status)).getText().toString());
            // Closes the session still open from the first connect.
            SessionManager.getInstance().disconnectAllTerminalSessions();
        } finally {
            ssh.stop(true);
        }
    }

    @Test
    public void reconnectFromHistoryReachesTheSameHost() throws Exception {
        SshServer ssh = LocalSshServer.start(null);
        try {
            SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
            quickConnect(drawer, ssh.getPort(), "secret");
            assertTrue(terminalOpened());
            // Disconnecting first leaves the reconnect as the only active connection, so get(0)
            // below refers to it.
            SessionManager.getInstance().disconnectAllTerminalSessions();

            Fragment fragment = DrawerTestSupport.openSection(drawer, R.id.histories_nav_item);
            // The header plus the one connection; the long tap selects it for the bar's connect
            // action.
            rowsWhen(fragment, 2).findViewHolderForAdapterPosition(1).itemView.performLongClick();
            ((BottomAppBar) drawer.findViewById(R.id.bottom_app_bar)).getMenu().performIdentifierAction(R.id.connect, 0);
            // A reconnect asks for the password again.
            answer(LocalSshServer.startedActivity(NewConnectionFlowActivity.class), "secret");
            assertTrue(terminalOpened());
            // The active session's port matches the local server's, so the same host was reached.
            assertEquals(Integer.valueOf(ssh.getPort()),
                    SessionManager.getInstance().getActiveTerminalConnection().get(0).getSshProperties().getPort());
            SessionManager.getInstance().disconnectAllTerminalSessions();
        } finally {
            ssh.stop(true);
        }
    }

    /**
     * With the sync API and SSH servers up, a new user signs up and turns backup and sync on from
     * the settings, as PortForwardingWizardTest does.
     */
    private SshNavigationDrawerActivity signUpWithSync() throws Exception {
        // The base-url property is set before the sign-up, so the sign-up's requests reach the
        // local server.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // Kept in the fields so that stopServers shuts them down after the test.
        ssh = LocalSshServer.start(null);
        server = new SyncApiServer().start();
        System.setProperty("sync.api.base_url", server.getBaseUrl());
        SignUpChooserScreenTest.signUpWithEMail("user@example.com", "Correct-Horse-42-Battery");
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        BulkSyncTest.turnOnBackUpAndSync(drawer);
        return drawer;
    }

    /**
     * Like Runnable, but allowed to throw checked exceptions, so quickConnect can be passed in as
     * a lambda.
     */
    private interface Step {
        void run() throws Exception;
    }

    /**
     * Does what records or deletes a connection with sync on, then waits for the full sync that
     * sends it and for the history page that the sync loads after it.
     */
    private static void awaitHistorySent(Step step) throws InterruptedException {
        // The listener is added before the step runs, so a history-sync result that arrives during
        // the full sync is not missed.
        SyncServiceHelper helper = AdapterLocator.getInstance().getSyncServiceHelper();
        // A one-element array lets the lambda set a flag it has captured.
        boolean[] loaded = {false};
        // Any result whose bundle_action is action_history_sync sets the flag, and |= keeps it
        // set.
        SyncCallbackResultReceiver listener = (code, data) -> loaded[0] |= "action_history_sync".equals(data.getString("bundle_action"));
        helper.addListener(listener);
        BulkSyncTest.awaitFullSync(() -> {
            try {
                step.run();
            } catch (Exception e) {
                // The block given to awaitFullSync rethrows checked exceptions as AssertionError.
                throw new AssertionError(e);
            }
        });
        assertTrue(LocalSshServer.await(() -> loaded[0]));
        helper.removeListener(listener);
    }

    @Test
    public void withSyncOnTheConnectionsOpenedAreSentAndListedFromTheServerNewestFirst() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        SshNavigationDrawerActivity drawer = signUpWithSync();
        awaitHistorySent(() -> quickConnect(drawer, ssh.getPort(), "secret"));
        assertTrue(terminalOpened());
        // The saved host's connection a second later, so that the two times differ.
        Thread.sleep(1000);
        // The saved host uses the same port and the identity tester/secret.
        Host host = LocalSshServer.savedHost(resolver, ssh.getPort(), new IdentityDBModel("tester", "secret", "", false));
        awaitHistorySent(() -> drawer.startConnection(host));

        Fragment fragment = DrawerTestSupport.openSection(drawer, R.id.histories_nav_item);
        // Both connections fall on one day, so a single header heads them.
        RecyclerView rows = rowsWhen(fragment, 3);
        // The header is today's date as DateConverter formats it.
        assertEquals(DateConverter.format(new java.util.Date().getTime()).toString(), text(rows, 0, R.id.header_title));
        // The saved host's connection, made second, is listed first.
        assertEquals("Local", text(rows, 1, R.id.history_item_title));
        assertEquals("127.0.0.1", text(rows, 2, R.id.history_item_title));
        // Both went up in a bulk's history set; the history table keeps nothing still to send.
        assertTrue(new LastConnectionDBAdapter(resolver).getItemList().isEmpty());
        // Some request body carried a history_set array with at least one object in it.
        assertTrue(server.getReceived().stream().anyMatch(request -> request.body.contains("\"history_set\":[{")));
        SessionManager.getInstance().disconnectAllTerminalSessions();
    }

    /** A quick connect, sent with the sync; then History, its row selected (a long tap). */
    private Fragment selectTheSyncedQuickConnectsRow(SshNavigationDrawerActivity drawer) throws Exception {
        awaitHistorySent(() -> quickConnect(drawer, ssh.getPort(), "secret"));
        assertTrue(terminalOpened());
        // Disconnects before History opens.
        SessionManager.getInstance().disconnectAllTerminalSessions();

        Fragment fragment = DrawerTestSupport.openSection(drawer, R.id.histories_nav_item);
        // The header plus the quick connect; the long tap selects it.
        rowsWhen(fragment, 2).findViewHolderForAdapterPosition(1).itemView.performLongClick();
        return fragment;
    }

    @Test
    public void withSyncOnAReconnectFromTheServersRowReachesTheSameHost() throws Exception {
        SshNavigationDrawerActivity drawer = signUpWithSync();
        selectTheSyncedQuickConnectsRow(drawer);
        ((BottomAppBar) drawer.findViewById(R.id.bottom_app_bar)).getMenu().performIdentifierAction(R.id.connect, 0);
        // The reconnect records a new connection, so the wait covers its sync too.
        awaitHistorySent(() -> answer(LocalSshServer.startedActivity(NewConnectionFlowActivity.class), "secret"));
        assertTrue(terminalOpened());
        assertEquals(Integer.valueOf(ssh.getPort()),
                SessionManager.getInstance().getActiveTerminalConnection().get(0).getSshProperties().getPort());
        SessionManager.getInstance().disconnectAllTerminalSessions();
    }

    @Test
    public void withSyncOnADeleteInHistoryRemovesTheServersRow() throws Exception {
        SshNavigationDrawerActivity drawer = signUpWithSync();
        Fragment fragment = selectTheSyncedQuickConnectsRow(drawer);
        // The deletion is sent by a sync, so it runs inside awaitHistorySent.
        awaitHistorySent(() -> ((BottomAppBar) drawer.findViewById(R.id.bottom_app_bar)).getMenu()
                .performIdentifierAction(R.id.delete, 0));
        // The header goes with its only row.
        rowsWhen(fragment, 0);
        assertTrue(new LastConnectionDBAdapter(RuntimeEnvironment.getApplication().getContentResolver()).getItemList().isEmpty());
        // getBaseUrl is joined to a path that has no leading slash, so the base URL must end with
        // one. The page is read straight from the server.
        try (java.io.InputStream page = new java.net.URL(server.getBaseUrl() + "api/v1/terminal/history/").openStream()) {
            // A total_count of 0 shows that the server's copy is empty as well.
            assertTrue(new String(page.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("\"total_count\":0"));
        }
    }
}
