/*
 * Runs the two-pane SFTP screen against an SSH server started in-process on a free local port,
 * which serves a temporary folder over SFTP to one password account. setUp builds the remote tree
 * and a local private folder, registers the content provider, saves one host pointing at the
 * server, and opens the SFTP section from the drawer; tearDown stops the server. Tests drive each
 * tab's list with item clicks and long-press action dialogs. Because sessions answer on other
 * threads, every check polls with await, which runs the main looper between short sleeps. Further
 * tests cover a refused password, opening a file in a terminal editor, and the connection picker's
 * cloud-bucket and host rows.
 */
package com.server.auditor.ssh.client.sftp.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.DatabaseProvider;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.SshConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.iaas.aws.fragments.AwsCredentialsUtils;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.ssh.terminal.TerminalActivity;
import com.server.auditor.ssh.client.sftp.SftpConnectionPickerActivity;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellFactory;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import s3.S3StubServer;
import terminal.LocalSshServer;

/** The SFTP screen from the drawer: this device on the left, a saved host (an SFTP server on 127.0.0.1) on the right. */
@RunWith(RobolectricTestRunner.class)
public class SftpFragmentTest {

    private SshServer server;
    /**
     * Root of the server's virtual file system; tests read it directly to check what the app wrote
     * there.
     */
    private Path remote;
    private SshNavigationDrawerActivity drawer;
    /**
     * The fragment under test, taken from the drawer; its child fragment manager holds the left
     * and right tabs.
     */
    private SftpFragment sftp;

    @Before
    public void setUp() throws Exception {
        // The remote tree has a docs folder with one file and readme.txt at the root, so a
        // right-side listing is expected to read docs/ then readme.txt.
        remote = Files.createTempDirectory("sftp-home");
        Files.createDirectories(remote.resolve("docs"));
        Files.write(remote.resolve("docs/a.txt"), new byte[] {1});
        Files.write(remote.resolve("readme.txt"), "read me".getBytes(StandardCharsets.UTF_8));
        server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        // Port 0 lets the system pick a free port; saveHost reads the bound port back, so it must
        // run after start.
        server.setPort(0);
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        // Accepts only user tester with password secret; a test can replace the authenticator
        // later to refuse every login.
        server.setPasswordAuthenticator((user, password, session) -> "tester".equals(user) && "secret".equals(password));
        server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        // Every session is rooted at the temporary folder, so a remote path such as /docs maps
        // into it.
        server.setFileSystemFactory(new VirtualFileSystemFactory(remote));
        server.start();

        // The left tab is expected to list this files/private folder: logs/ containing app.log,
        // and notes.txt containing hello.
        File local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "private");
        new File(local, "logs").mkdirs();
        new File(local, "logs/app.log").createNewFile();
        Files.write(new File(local, "notes.txt").toPath(), "hello".getBytes(StandardCharsets.UTF_8));

        // The provider is registered before the host is saved and before the drawer starts,
        // because both use the content resolver.
        Robolectric.setupContentProvider(DatabaseProvider.class, DatabaseProvider.AUTHORITY);
        saveHost();
        drawer = DrawerTestSupport.startDrawer();
        sftp = (SftpFragment) DrawerTestSupport.openSection(drawer, R.id.sftp_nav_item);
    }

    @After
    public void tearDown() throws Exception {
        // stop(true) stops immediately instead of waiting for open sessions to close.
        server.stop(true);
    }

    private void saveHost() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        SshRemoteConfigDBModel config = new SshRemoteConfigDBModel();
        config.setPort(server.getPort());
        long configId = new SshConfigDBAdapter(resolver).add(config);
        long identityId = new IdentityDBAdapter(resolver).add(new IdentityDBModel("tester", "secret", "", false));
        new SshConfigIdentityDBAdapter(resolver).add(new SshConfigIdentityDBModel(configId, identityId));
        HostDBModel host = new HostDBModel("Server", "127.0.0.1");
        host.setSshConfigId(configId);
        new HostsDBAdapter(resolver).add(host);
    }

    @Test
    public void eachSidePicksASourceAndBrowsesItsFolders() {
        ListView left = list(R.id.sftp_left_tab);
        ListView right = list(R.id.sftp_right_tab);
        // The left tab starts in the private folder; clicking row 0 (logs/) enters it, and the
        // tab's path then reads /logs.
        awaitNames(left, "logs/", "notes.txt");
        left.performItemClick(null, 0, 0);
        awaitNames(left, "app.log");
        assertEquals("/logs", ((TextView) tab(R.id.sftp_left_tab).findViewById(R.id.sftp_tab_path)).getText().toString());

        assertEquals("Choose host", ((TextView) tab(R.id.sftp_right_tab).findViewById(R.id.sftp_tab_title)).getText().toString());
        // The right tab starts on the source chooser: this device, each saved host, then the entry
        // for more connections, so the saved host is row 1.
        assertEquals(List.of("This device", "Server", "More connections"), names(right));
        right.performItemClick(null, 1, 1);
        awaitNames(right, "docs/", "readme.txt");
        // Row 0 is docs/, so clicking it lists the a.txt inside.
        right.performItemClick(null, 0, 0);
        awaitNames(right, "a.txt");

        // Back steps are undone newest first across both tabs: the right folder goes up, the right
        // tab returns to the chooser, then the left folder goes up; onBackPressed returns false
        // while it handled a step and true once nothing is left.
        assertFalse(sftp.onBackPressed());
        awaitNames(right, "docs/", "readme.txt");
        assertFalse(sftp.onBackPressed());
        assertEquals(List.of("This device", "Server", "More connections"), names(right));
        assertFalse(sftp.onBackPressed());
        awaitNames(left, "logs/", "notes.txt");
        assertFalse(sftp.onBackPressed());
        assertTrue(sftp.onBackPressed());
    }

    @Test
    public void copiesBothWaysWithProgressThenRenamesDeletesAndMakesAFolder() throws Exception {
        ListView left = list(R.id.sftp_left_tab);
        ListView right = list(R.id.sftp_right_tab);
        awaitNames(left, "logs/", "notes.txt");
        right.performItemClick(null, 1, 1);
        awaitNames(right, "docs/", "readme.txt");

        // Action 0 on left row 1 (notes.txt) copies the file to the other side, with a progress
        // dialog shown during the transfer.
        chooseAction(left, 1, 0);
        AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
        awaitNames(right, "docs/", "notes.txt", "readme.txt");
        assertEquals("hello", new String(Files.readAllBytes(remote.resolve("notes.txt")), StandardCharsets.UTF_8));
        // When the copy ends, the dialog reads 100%, its bar is full, and it has been dismissed.
        assertEquals("100%", ((TextView) progress.findViewById(R.id.textViewToday)).getText().toString());
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.progressBarSubscript)).getProgress());
        assertFalse(progress.isShowing());

        // After the copy, right row 2 is readme.txt; action 0 copies it back to the device.
        chooseAction(right, 2, 0);
        awaitNames(left, "logs/", "notes.txt", "readme.txt");

        // Action 2 renames: the dialog's text field takes the new name and the positive button
        // applies it.
        chooseAction(right, 2, 2);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.editTextDialog)).setText("guide.txt");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitNames(right, "docs/", "guide.txt", "notes.txt");

        // After the rename, row 1 is guide.txt, and action 3 deletes it.
        chooseAction(right, 1, 3);
        awaitNames(right, "docs/", "notes.txt");

        // The tab's new-folder button asks for a name; the folder must appear both in the list and
        // in the server's tree.
        tab(R.id.sftp_right_tab).findViewById(R.id.sftp_tab_new_folder).performClick();
        AlertDialog folder = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) folder.findViewById(R.id.editTextDialog)).setText("music");
        folder.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitNames(right, "docs/", "music/", "notes.txt");
        assertTrue(Files.isDirectory(remote.resolve("music")));

        // The host's file opens in another app; what is changed there goes back to the host.
        right.performItemClick(null, 2, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Opening the host's file hands a local copy to a viewer started for a result.
        Intent viewer = awaitViewer();
        assertEquals("text/plain", viewer.getType());
        // The viewer's URI is expected to end with the name of the local copy kept under
        // files/share, so the test edits that file directly.
        File copy = new File(new File(RuntimeEnvironment.getApplication().getFilesDir(), "share"),
                viewer.getData().getLastPathSegment());
        Files.write(copy.toPath(), "edited".getBytes(StandardCharsets.UTF_8));
        // Moves the copy's modification time forward 5 seconds, so the edit shows in the timestamp
        // as well as in the content.
        copy.setLastModified(copy.lastModified() + 5000);
        // Reports the viewer as closed with an OK result; the test then waits for the server's
        // copy to change.
        sftp.onActivityResult(7, Activity.RESULT_OK, null);
        await(() -> "edited".equals(read(remote.resolve("notes.txt"))));
        assertEquals("edited", read(remote.resolve("notes.txt")));
    }

    /** A saved host whose password the server refuses: the tab says so and lists the sources again. */
    @Test
    public void aRefusedPasswordIsReportedAndTheSourcesComeBack() {
        // The authenticator is replaced after setUp, so the credentials stored with the host are
        // now refused.
        server.setPasswordAuthenticator((user, password, session) -> false);
        ListView right = list(R.id.sftp_right_tab);
        right.performItemClick(null, 1, 1);
        TextView title = tab(R.id.sftp_right_tab).findViewById(R.id.sftp_tab_title);
        // The tab title reports the failure, prefixed with the host's name.
        await(() -> title.getText().toString().contains("could not connect"));
        assertTrue(title.getText().toString(), title.getText().toString().startsWith("Server: could not connect"));
        assertEquals(List.of("This device", "Server", "More connections"), names(right));
    }

    /**
     * A host's file opened in an editor chosen for it is opened by that editor in the host's
     * terminal; the file's actions then offer that editor. The host's shell says what it was typed.
     */
    @Test
    public void aHostsFileOpensInTheEditorLastChosenFromItsActions() throws Exception {
        // The host's shell becomes a loop that echoes every line it reads with a "typed:" prefix,
        // so the terminal shows exactly what the app sent.
        String echo = "while read -r line; do echo \"typed: $line\"; done";
        server.setShellFactory(new ProcessShellFactory(echo, "/bin/sh", "-c", echo));
        ListView right = list(R.id.sftp_right_tab);
        right.performItemClick(null, 1, 1);
        awaitNames(right, "docs/", "readme.txt");
        // Clicking readme.txt (row 1) asks how to open it; the negative button leads to the editor
        // chooser, where nano is picked.
        right.performItemClick(null, 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioGroup) chooser.findViewById(R.id.editors_radio_group)).check(R.id.editor_nano);
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitTyped();

        // Action 4 opens the file with the editor chosen last, so the same command must be echoed
        // again.
        chooseAction(right, 1, 4);
        awaitTyped();
        // Disconnects terminal sessions so none remain after the test and its stopped server.
        com.valmenex.termius.libtermius.wrappers.SessionManager.getInstance().disconnectAllTerminalSessions();
    }

    private static void awaitTyped() throws InterruptedException {
        // A one-element array lets the lambda pass out the terminal activity it finds.
        TerminalActivity[] terminal = new TerminalActivity[1];
        assertTrue(LocalSshServer.await(() -> (terminal[0] = LocalSshServer.startedActivity(TerminalActivity.class)) != null));
        TextView output = terminal[0].findViewById(R.id.terminal_output);
        // The output must hold the echoed nano command for the quoted path, with one or more
        // leading slashes, followed by exit; for example "typed: nano '/readme.txt'; exit"
        // matches.
        assertTrue(output.getText().toString(), LocalSshServer.await(
                () -> output.getText().toString().matches("(?s).*typed: nano '/+readme.txt'; exit.*")));
    }

    /** The next screen started for a result that views a file (the drawer also starts others). */
    private Intent awaitViewer() {
        Intent[] viewer = new Intent[1];
        await(() -> {
            ShadowActivity.IntentForResult started;
            // Drains started activities one at a time, discarding any whose action is not
            // ACTION_VIEW, until a viewer turns up; await repeats this while running the main
            // looper.
            while (viewer[0] == null && (started = Shadows.shadowOf(drawer).getNextStartedActivityForResult()) != null) {
                viewer[0] = Intent.ACTION_VIEW.equals(started.intent.getAction()) ? started.intent : null;
            }
            return viewer[0] != null;
        });
        return viewer[0];
    }

    private static String read(Path path) {
        try {
            // A file that can't be read gives null, so await conditions can compare the result
            // without handling exceptions.
            return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** Long-presses the row and picks one of the entry's actions (copy, open, rename, delete). */
    /**
     * The right tab's last source opens the connection picker; its cloud row asks for AWS
     * credentials (a wrong key is refused on the form), lists the buckets they reach, and the
     * bucket picked opens in the tab, folder by folder.
     */
    @Test
    public void awsCredentialsListTheBucketsAndTheBucketPickedOpensInTheTab() throws Exception {
        // The stub holds one account key, an empty bucket photos, and a bucket backups with db.tar
        // and logs/today.log; the backups root should therefore list logs/ as a folder next to
        // db.tar.
        S3StubServer s3 = new S3StubServer();
        s3.addAccount("AKIDTEST");
        s3.addBucket("photos");
        s3.addObject("backups", "db.tar", new byte[] {1, 2, 3});
        s3.addObject("backups", "logs/today.log", new byte[] {4});
        // The stub's endpoint reaches the app through a system property, which the finally block
        // clears so later tests fall back to the default.
        System.setProperty(AwsCredentialsUtils.S3_ENDPOINT_PROPERTY, s3.start());
        // Turns on the cloud feature flag so that the picker offers its cloud row.
        TermiusStorage.getInstance().getInsensitiveKeyValueRepository().edit().putBoolean("feature_cloud", true).apply();
        try {
            ListView right = list(R.id.sftp_right_tab);
            // Row 2 (more connections) starts the picker for a result; the recorded intent is used
            // to build the picker.
            right.performItemClick(null, 2, 2);
            Intent pick = Shadows.shadowOf(drawer).getNextStartedActivityForResult().intent;
            SftpConnectionPickerActivity picker = Robolectric.buildActivity(SftpConnectionPickerActivity.class, pick).setup().get();
            ShadowLooper.idleMainLooper();
            // Local (header, row), Cloud (header, row), then the saved hosts.
            clickRow(picker.findViewById(R.id.hosts_list), 3);

            // An access key the stub doesn't know gets an error on the access-key field, and the
            // form stays open.
            TextInputLayout accessKeyLayout = picker.findViewById(R.id.access_key_layout);
            ((EditText) picker.findViewById(R.id.access_key_input)).setText("WRONGKEY");
            ((EditText) picker.findViewById(R.id.secret_token_input)).setText("secret");
            ((EditText) picker.findViewById(R.id.region_input)).setText("us-east-1");
            picker.findViewById(R.id.save_button).performClick();
            await(() -> accessKeyLayout.getError() != null && accessKeyLayout.getError().length() > 0);
            assertEquals("The access key is invalid", accessKeyLayout.getError().toString());

            ((EditText) picker.findViewById(R.id.access_key_input)).setText("AKIDTEST");
            picker.findViewById(R.id.save_button).performClick();
            // The bucket list only appears once the credentials are accepted, so its appearance
            // marks success.
            await(() -> picker.findViewById(R.id.bucket_list) != null);
            RecyclerView buckets = picker.findViewById(R.id.bucket_list);
            ShadowLooper.idleMainLooper();
            // Buckets are listed with backups first, two in all; clicking that row finishes the
            // picker.
            assertEquals("backups", ((TextView) buckets.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_title)).getText().toString());
            assertEquals(2, buckets.getAdapter().getItemCount());
            clickRow(buckets, 0);
            ShadowActivity shadowPicker = Shadows.shadowOf(picker);
            assertTrue(picker.isFinishing());

            // The picker was built separately, so its result is delivered back to the drawer by
            // hand.
            Shadows.shadowOf(drawer).receiveResult(pick, shadowPicker.getResultCode(), shadowPicker.getResultIntent());
            // The bucket opens at its root, with the logs/ prefix shown as a folder before db.tar,
            // and the tab is titled with the bucket's name.
            awaitNames(right, "logs/", "db.tar");
            assertEquals("backups", ((TextView) tab(R.id.sftp_right_tab).findViewById(R.id.sftp_tab_title)).getText().toString());
            right.performItemClick(null, 0, 0);
            awaitNames(right, "today.log");
            // Back from logs/ returns to the bucket root, not to the source chooser.
            assertFalse(sftp.onBackPressed());
            awaitNames(right, "logs/", "db.tar");
        } finally {
            s3.stop();
            System.clearProperty(AwsCredentialsUtils.S3_ENDPOINT_PROPERTY);
        }
    }

    /**
     * The picker with no saved host: its "add a host" row opens the host editor and the host saved
     * there shows in the list; a long press on that host opens its editor; the Local row switches
     * the tab to this device.
     */
    @Test
    public void pickerAddsAHostOpensItsEditorAndItsLocalRowShowsThisDevice() {
        HostsDBAdapter hosts = new HostsDBAdapter(RuntimeEnvironment.getApplication().getContentResolver());
        // Removes the host saved in setUp, so the picker starts with no saved host.
        hosts.removeItemByLocalId(hosts.getItemListWhichNotDeleted().get(0).getIdInDatabase());
        ListView right = list(R.id.sftp_right_tab);
        right.performItemClick(null, 2, 2);
        Intent pick = Shadows.shadowOf(drawer).getNextStartedActivityForResult().intent;
        SftpConnectionPickerActivity picker = Robolectric.buildActivity(SftpConnectionPickerActivity.class, pick).setup().get();
        // Opens the host editor inside the picker; alias and address are filled in and saved
        // through the menu's save action.
        clickRow(picker.findViewById(R.id.hosts_list), rowOfType(picker, 9));
        ((EditText) picker.findViewById(R.id.host_alias)).setText("Backup");
        ((EditText) picker.findViewById(R.id.host_address)).setText("backup.example");
        Shadows.shadowOf(picker).clickMenuItem(R.id.action_save);
        ShadowLooper.idleMainLooper();

        RecyclerView rows = picker.findViewById(R.id.hosts_list);
        // The new host's row shows its alias as the header.
        View host = rows.findViewHolderForAdapterPosition(rowOfType(picker, 0)).itemView;
        assertEquals("Backup", ((TextView) host.findViewById(R.id.header)).getText().toString());
        // A long press reopens the editor with the saved address; back then returns to the list.
        host.findViewById(R.id.clickable_layout).performLongClick();
        ShadowLooper.idleMainLooper();
        assertEquals("backup.example", ((EditText) picker.findViewById(R.id.host_address)).getText().toString());
        picker.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();

        // The Local row finishes the picker with a result; once delivered to the drawer, it
        // switches the right tab to this device's private folder, titled Local.
        clickRow(picker.findViewById(R.id.hosts_list), rowOfType(picker, 6));
        assertTrue(picker.isFinishing());
        ShadowActivity shadowPicker = Shadows.shadowOf(picker);
        Shadows.shadowOf(drawer).receiveResult(pick, shadowPicker.getResultCode(), shadowPicker.getResultIntent());
        awaitNames(right, "logs/", "notes.txt");
        assertEquals("Local", ((TextView) tab(R.id.sftp_right_tab).findViewById(R.id.sftp_tab_title)).getText().toString());
    }

    /** The position of the picker's first row of this view type (6 Local, 0 host, 9 add a host). */
    private static int rowOfType(SftpConnectionPickerActivity picker, int viewType) {
        ShadowLooper.idleMainLooper();
        RecyclerView.Adapter<?> adapter = ((RecyclerView) picker.findViewById(R.id.hosts_list)).getAdapter();
        int position = 0;
        // Scans positions from 0 up to the first item of the requested type, so the caller must
        // ask for a type that is present.
        while (adapter.getItemViewType(position) != viewType) {
            position++;
        }
        return position;
    }

    private static void clickRow(RecyclerView rows, int position) {
        // Idles before the click so the row's view holder is bound, and after it so the work the
        // click posted has run.
        ShadowLooper.idleMainLooper();
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.clickable_layout).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void chooseAction(ListView list, int row, int action) {
        // Calls the list's long-click listener directly, with row as both position and id, then
        // clicks the action at the given index, counted from 0, in the dialog it shows.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        AlertDialog actions = (AlertDialog) ShadowDialog.getLatestDialog();
        actions.getListView().performItemClick(null, action, action);
        ShadowLooper.idleMainLooper();
    }

    private View tab(int containerId) {
        // Each tab is a child fragment of the SFTP fragment, held in the given container.
        return sftp.getChildFragmentManager().findFragmentById(containerId).requireView();
    }

    private ListView list(int containerId) {
        return tab(containerId).findViewById(R.id.sftp_tab_list);
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // A File shows its name, with a trailing slash for a folder; any other item shows its
        // toString. An unset adapter gives an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            names.add(item instanceof File
                    ? ((File) item).getName() + (((File) item).isDirectory() ? "/" : "") : item.toString());
        }
        return names;
    }

    /** The sessions answer on their own threads; waits until the list shows these rows. */
    private static void awaitNames(ListView list, String... expected) {
        await(() -> names(list).equals(List.of(expected)));
        // Asserting after the wait gives a readable failure with the actual rows if the wait timed
        // out.
        assertEquals(List.of(expected), names(list));
    }

    private static void await(BooleanSupplier condition) {
        // Polls for up to 10 seconds, running the main looper and then sleeping 20 ms each round;
        // on timeout it returns without failing, and on interrupt it restores the flag and stops
        // waiting.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
