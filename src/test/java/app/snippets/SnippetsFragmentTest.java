/*
 * Drives the snippets section end to end in Robolectric. Each test starts the drawer and opens the
 * section, seeds rows through AdapterLocator's database adapters, and then acts as a user would
 * through the list, the bottom app bar menu, the floating add button and the screens these open.
 * Lists and editors load off the main thread, so the helpers idle the main looper in loops bounded
 * by a wall-clock deadline. They lay lists out at a fixed size so rows get bound, then compare the
 * visible header titles. Activities that a tap starts are taken from the shadow's started-intent
 * queue and built by hand, and their results are fed back with receiveResult.
 */
package app.snippets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.DragEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;
import com.server.auditor.ssh.client.database.models.SnippetPackageDBModel;
import com.server.auditor.ssh.client.fragments.snippets.CreateSnippet;
import com.server.auditor.ssh.client.models.SnippetItem;
import com.server.auditor.ssh.client.fragments.snippets.SnippetProcessingActivity;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.NavigationRouterActivity;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.ssh.terminal.TerminalActivity;
import com.valmenex.termius.libtermius.wrappers.SessionManager;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.di.AdapterLocator;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.SnippetHostDBModel;
import com.server.auditor.ssh.client.database.models.SshConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.navigation.SnippetPackagesEditor;
import vaultflow.VaultFlowData;
import app.portforwarding2.PortForwardingFragmentTest;
import terminal.LocalSshServer;
import terminal.connections.TerminalTargetsFragment;

/** The snippets list as the drawer opens it. */
@RunWith(RobolectricTestRunner.class)
public class SnippetsFragmentTest {

    /**
     * Lays the list out at exactly 1080 by 4000 pixels so the RecyclerView binds and attaches its
     * rows, then collects each attached child's header_text in order. Children without a
     * header_text are skipped, and a list with no attached rows gives an empty result.
     */
    static List<String> shownTitles(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.header_text);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /**
     * Returns the attached child whose header_text equals the title exactly. It only sees children
     * already attached by a layout, such as the one shownTitles runs, and it fails the test rather
     * than returning null when no row matches.
     */
    static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.header_text);
            if (shown != null && shown.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The list loads in the background: waits until it shows these titles. */
    static void assertShown(RecyclerView list, String... titles) {
        // The deadline is five seconds of wall-clock time. Each pass idles, then measures and lays
        // out again. If the titles never match, the final assertEquals reports the last titles
        // seen.
        long end = System.currentTimeMillis() + 5_000;
        while (!shownTitles(list).equals(List.of(titles)) && System.currentTimeMillis() < end) {
            idle();
        }
        assertEquals(List.of(titles), shownTitles(list));
    }

    /** Opens the snippets section and taps the snippet: the run picker it opens. */
    private static PickerFragment openPicker(SshNavigationDrawerActivity drawer, String title) {
        // The snippets list is opened fresh and waited on, so the row exists before it is tapped.
        Fragment screen = DrawerTestSupport.openSection(drawer, R.id.snippets_nav_item);
        RecyclerView list = screen.requireView().findViewById(R.id.recycler_view);
        assertShown(list, title);
        row(list, title).performClick();
        idle();
        // A tap on a snippet with no variables is expected to put a PickerFragment into
        // content_frame; the cast fails the test otherwise.
        return (PickerFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static void idle() {
        // Runs main-looper tasks that fall due within the next second, then sleeps briefly so
        // background threads can post their results before the next idle.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // The interrupt is turned into a test failure, because this helper declares no checked
            // exceptions.
            throw new AssertionError(e);
        }
    }

    /** Search, sort, packages, duplicate, move into a package by dropping, delete: as the user does them. */
    @Test
    public void listSearchesSortsDuplicatesMovesAndDeletes() {
        AdapterLocator db = AdapterLocator.getInstance();
        // One package holds Restart, and two loose snippets carry different update times so that
        // sorting by date gives a visible order.
        long pkg = db.getSnippetPackageDb().add(new SnippetPackageDBModel("Deploy", false, null));
        SnippetDBModel inPackage = new SnippetDBModel("Restart", "systemctl restart app");
        inPackage.setPackageId(pkg);
        db.getSnippetDb().add(inPackage);
        SnippetDBModel uptime = new SnippetDBModel("Uptime", "uptime");
        uptime.setUpdatedAtTime("2024-01-01T00:00:00");
        db.getSnippetDb().add(uptime);
        SnippetDBModel disk = new SnippetDBModel("Disk", "df -h");
        disk.setUpdatedAtTime("2024-06-01T00:00:00");
        db.getSnippetDb().add(disk);

        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        Fragment screen = DrawerTestSupport.openSection(drawer, R.id.snippets_nav_item);
        idle();
        RecyclerView list = screen.requireView().findViewById(R.id.recycler_view);
        BottomAppBar bar = drawer.findViewById(R.id.bottom_app_bar);
        // Restart does not appear at the top level because it sits inside Deploy; the package row
        // comes first.
        assertShown(list, "Deploy", "Uptime", "Disk");
        bar.getMenu().performIdentifierAction(R.id.sort_type_by_date, 0);
        idle();
        // Sorting by date puts Disk, updated in June, before Uptime, updated in January, so the
        // newer one is listed first, while the package stays at the top.
        assertShown(list, "Deploy", "Disk", "Uptime");

        MenuItem search = bar.getMenu().findItem(R.id.search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("rest", false);
        idle();
        assertShown(list, "Restart");
        search.collapseActionView();
        idle();

        // The long click selects Uptime, and the bar's duplicate action then acts on that
        // selection.
        row(list, "Uptime").performLongClick();
        idle();
        bar.getMenu().performIdentifierAction(R.id.duplicate, 0);
        idle();
        // The copy is titled Uptime (1), and the original keeps its title.
        assertShown(list, "Deploy", "Uptime (1)", "Disk", "Uptime");

        row(list, "Uptime (1)").performLongClick();
        idle();
        // The DragEvent is built through reflection, and only its action field is set, to
        // ACTION_DROP.
        DragEvent drop = ReflectionHelpers.callConstructor(DragEvent.class);
        ReflectionHelpers.setField(drop, "mAction", DragEvent.ACTION_DROP);
        // A drop on the package row, as the system hands it to the row's drag listener.
        View target = row(list, "Deploy");
        // The drop target's OnDragListener is read from the View's private listener info and
        // called directly. Uptime (1) is still the row selected by the long click above, so that
        // is the snippet that is dropped.
        Object listeners = ReflectionHelpers.getField(target, "mListenerInfo");
        ((View.OnDragListener) ReflectionHelpers.getField(listeners, "mOnDragListener")).onDrag(target, drop);
        idle();
        // The dropped copy leaves the top level, which now shows only the package, Disk and
        // Uptime.
        assertShown(list, "Deploy", "Disk", "Uptime");

        row(list, "Disk").performLongClick();
        idle();
        // Delete asks for confirmation first; clicking the positive button of the latest dialog
        // confirms it.
        bar.getMenu().performIdentifierAction(R.id.delete, 0);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertShown(list, "Deploy", "Uptime");
        // Three snippets remain undeleted in the database: Restart, Uptime and Uptime (1), since
        // only Disk was removed.
        assertEquals(3, db.getSnippetDb().getItemListWhichNotDeleted().size());

        row(list, "Deploy").performClick();
        idle();
        // Inside the package are its original Restart and the copy moved in by the drop, and the
        // package query below agrees with that count of 2.
        assertShown(list, "Restart", "Uptime (1)");
        assertEquals(2, db.getSnippetDb().getSnippetModelsByPackageId(pkg).size());
    }

    /** The add button opens the editor; an empty script is refused, a filled one is stored, then edited. */
    @Test
    public void newSnippetNeedsAScriptIsStoredAndEdited() {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        DrawerTestSupport.openSection(drawer, R.id.snippets_nav_item);
        idle();
        // Without the packages flag set, the add button opens the CreateSnippet editor straight
        // into content_frame.
        drawer.findViewById(R.id.material_fab).performClick();
        idle();
        CreateSnippet editor = (CreateSnippet) drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        View form = editor.requireView();
        ((EditText) form.findViewById(R.id.title_edit_text)).setText("Load");

        // Saving with a title but no script puts the required-field error on the script layout and
        // stores nothing.
        shadowOf(drawer).clickMenuItem(R.id.action_save);
        idle();
        TextInputLayout scriptLayout = form.findViewById(R.id.script_input_layout);
        assertEquals(drawer.getString(R.string.required_field), String.valueOf(scriptLayout.getError()));
        assertEquals(0, AdapterLocator.getInstance().getSnippetDb().getItemListWhichNotDeleted().size());

        ((EditText) form.findViewById(R.id.script_edit_text)).setText("cat /proc/loadavg");
        // With the script filled in, the save stores one snippet whose title and expression match
        // the form.
        shadowOf(drawer).clickMenuItem(R.id.action_save);
        idle();
        List<SnippetDBModel> stored = AdapterLocator.getInstance().getSnippetDb().getItemListWhichNotDeleted();
        assertEquals(1, stored.size());
        assertEquals("Load", stored.get(0).getTitle());
        assertEquals("cat /proc/loadavg", stored.get(0).getExpression());

        // Back on the list (the editor closes after the save), the stored snippet is edited through the bar's edit action.
        Fragment screen = editor;
        // The editor closes some time after the save, so the loop waits up to five seconds for
        // content_frame to hold a fragment other than the editor.
        for (long end = System.currentTimeMillis() + 5_000; screen == editor && System.currentTimeMillis() < end; ) {
            idle();
            screen = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        }
        RecyclerView list = screen.requireView().findViewById(R.id.recycler_view);
        assertShown(list, "Load");
        // The long click selects Load; the bar's edit action then reopens the editor with the
        // stored script filled in.
        row(list, "Load").performLongClick();
        idle();
        ((BottomAppBar) drawer.findViewById(R.id.bottom_app_bar)).getMenu().performIdentifierAction(R.id.edit, 0);
        idle();
        editor = (CreateSnippet) drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        EditText script = editor.requireView().findViewById(R.id.script_edit_text);
        assertEquals("cat /proc/loadavg", script.getText().toString());
        script.setText("uptime");
        shadowOf(drawer).clickMenuItem(R.id.action_save);
        idle();
        stored = AdapterLocator.getInstance().getSnippetDb().getItemListWhichNotDeleted();
        // The edit changes the stored row in place: there is still one snippet, now holding the
        // new expression.
        assertEquals(1, stored.size());
        assertEquals("uptime", stored.get(0).getExpression());
    }

    /** Selected script text made a variable becomes a placeholder; deleting one of its characters drops the whole placeholder. */
    @Test
    public void deletingInsideAVariablePlaceholderRemovesIt() {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        DrawerTestSupport.openSection(drawer, R.id.snippets_nav_item);
        idle();
        drawer.findViewById(R.id.material_fab).performClick();
        idle();
        View form = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame).requireView();
        EditText script = form.findViewById(R.id.script_edit_text);
        script.requestFocus();
        script.setText("echo name");
        // Indices 5 to 9 select name in echo name, and the variable button wraps that text as
        // <name>.
        script.setSelection(5, 9);
        form.findViewById(R.id.add_snippet_variable_button).performClick();
        idle();
        assertEquals("echo <name>", script.getText().toString());

        // In echo <name>, the < sits at index 5 and the a at index 7, so this removes one
        // character inside the placeholder. The whole placeholder goes, leaving echo with its
        // trailing space.
        script.getText().delete(7, 8);
        idle();
        assertEquals("echo ", script.getText().toString());
    }

    /** Tapping a snippet opens the target picker; run on a chosen host types it into a new session there. */
    @Test
    public void snippetRunsOnAChosenHost() throws Exception {
        // An Apache SSHD server listens on loopback. Port 0 lets the system pick a free port,
        // which getPort() reads back. The server accepts only user tester with password secret and
        // runs /bin/sh as its shell.
        SshServer sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        sshd.setPort(0);
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        sshd.setPasswordAuthenticator((user, password, session) -> "tester".equals(user) && "secret".equals(password));
        sshd.setShellFactory(new ProcessShellFactory("/bin/sh", "/bin/sh"));
        sshd.start();
        // The snippet touches this file, so the file's existence shows that the command ran
        // through the SSH session.
        File marker = new File(Files.createTempDirectory("snippet").toFile(), "ran");
        try {
            // The host is saved by a helper from another test, using the server's port; the loop
            // below then clicks the picker row headed Local.
            PortForwardingFragmentTest.saveHost(sshd.getPort());
            AdapterLocator.getInstance().getSnippetDb().add(new SnippetDBModel("Mark", "touch " + marker));

            SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
            PickerFragment picker = openPicker(drawer, "Mark");
            RecyclerView hosts = picker.requireView().findViewById(R.id.hosts_recycler);
            // The hosts list is laid out the same way as the snippets list, so its rows are
            // attached before they are searched.
            hosts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            hosts.layout(0, 0, 1080, 4000);
            for (int i = 0; i < hosts.getChildCount(); i++) {
                TextView title = hosts.getChildAt(i).findViewById(R.id.header);
                if (title != null && title.getText().toString().equals("Local")) {
                    hosts.getChildAt(i).performClick();
                }
            }
            idle();
            View run = picker.requireView().findViewById(R.id.run_snippet);
            // With one host selected, the run button's label counts it.
            assertEquals("Run on 1 host", ((TextView) run).getText().toString());
            run.performClick();
            idle();
            // The run button only records the start of SnippetProcessingActivity, so the test
            // builds that activity from the recorded intent itself.
            Intent processing = shadowOf(drawer).getNextStartedActivity();
            Robolectric.buildActivity(SnippetProcessingActivity.class, processing).setup();
            // The remote shell gets up to ten seconds to create the marker.
            long end = System.currentTimeMillis() + 10_000;
            while (!marker.exists() && System.currentTimeMillis() < end) {
                idle();
            }
            assertTrue(marker.exists());
        } finally {
            // stop(true) shuts the server down immediately, and the finally block makes this
            // happen even when an assertion fails.
            sshd.stop(true);
        }
    }

    /** The add sheet's "new package" opens the package editor: an empty name is refused, a name is stored, then renamed. */
    @Test
    public void packageIsCreatedAndRenamedInItsEditor() {
        // With this flag stored, the add button below shows the sheet tagged
        // SnippetsModalActionBottomSheet, which holds the new-package button.
        TermiusStorage.getInstance().getInsensitiveKeyValueRepository().edit()
                .putBoolean("feature_snippet_packages", true).apply();
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        Fragment screen = DrawerTestSupport.openSection(drawer, R.id.snippets_nav_item);
        idle();
        drawer.findViewById(R.id.material_fab).performClick();
        idle();
        Fragment sheet = drawer.getSupportFragmentManager().findFragmentByTag("SnippetsModalActionBottomSheet");
        sheet.requireView().findViewById(R.id.new_package_button).performClick();
        idle();
        Intent request = shadowOf(drawer).getNextStartedActivity();
        // The package editor runs in a separate NavigationRouterActivity, which is built here from
        // the intent the sheet started.
        NavigationRouterActivity editor = Robolectric.buildActivity(NavigationRouterActivity.class, request).setup().get();
        idle();
        // Saving with an empty name puts the required-field error on the name layout.
        editor.findViewById(R.id.action_bar_save_button).performClick();
        idle();
        TextInputLayout name = editor.findViewById(R.id.name_edit_layout);
        assertEquals(drawer.getString(R.string.required_field), String.valueOf(name.getError()));
        ((EditText) editor.findViewById(R.id.name_edit_text)).setText("Deploy");
        editor.findViewById(R.id.action_bar_save_button).performClick();
        // Once the package is stored, the save finishes the editor. The loop waits for that, and
        // the test then checks result code 178 and the stored label.
        long end = System.currentTimeMillis() + 5_000;
        while (!editor.isFinishing() && System.currentTimeMillis() < end) {
            idle();
        }
        assertEquals(178, shadowOf(editor).getResultCode());
        List<SnippetPackageDBModel> stored = AdapterLocator.getInstance().getSnippetPackageDb().getItemListWhichNotDeleted();
        assertEquals("Deploy", stored.get(0).getLabel());
        // Back on the list, which reloads as the drawer resumes.
        shadowOf(drawer).receiveResult(request, 178, shadowOf(editor).getResultIntent());
        ReflectionHelpers.callInstanceMethod(android.app.Activity.class, drawer, "performPause");
        ReflectionHelpers.callInstanceMethod(android.app.Activity.class, drawer, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false),
                ReflectionHelpers.ClassParameter.from(String.class, "back from the editor"));

        RecyclerView list = screen.requireView().findViewById(R.id.recycler_view);
        assertShown(list, "Deploy");
        row(list, "Deploy").performLongClick();
        idle();
        ((BottomAppBar) drawer.findViewById(R.id.bottom_app_bar)).getMenu().performIdentifierAction(R.id.edit, 0);
        idle();
        // Editing a package opens another router activity, built from the drawer's next started
        // intent.
        editor = Robolectric.buildActivity(NavigationRouterActivity.class,
                shadowOf(drawer).getNextStartedActivity()).setup().get();
        EditText nameText = editor.findViewById(R.id.name_edit_text);
        // The editor reads the package off the main thread.
        end = System.currentTimeMillis() + 5_000;
        // The name field stays empty until the background load fills it, so the loop waits up to
        // five seconds for any text.
        while (nameText.getText().length() == 0 && System.currentTimeMillis() < end) {
            idle();
        }
        assertEquals("Deploy", nameText.getText().toString());
        nameText.setText("Ops");
        editor.findViewById(R.id.action_bar_save_button).performClick();
        end = System.currentTimeMillis() + 5_000;
        while (!editor.isFinishing() && System.currentTimeMillis() < end) {
            idle();
        }
        stored = AdapterLocator.getInstance().getSnippetPackageDb().getItemListWhichNotDeleted();
        // The rename changes the same row: there is still one package, now labelled Ops.
        assertEquals(1, stored.size());
        assertEquals("Ops", stored.get(0).getLabel());
    }

    /** With a terminal open, the picker's terminals page lists its session; run pastes the snippet there. */
    @Test
    public void snippetIsPastedIntoAnOpenTerminal() throws Exception {
        // The server comes from a shared test helper, and the drawer connects to it with a tester
        // and secret identity.
        SshServer sshd = LocalSshServer.start(null);
        File marker = new File(Files.createTempDirectory("snippet").toFile(), "pasted");
        try {
            SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
            drawer.startConnection(LocalSshServer.savedHost(RuntimeEnvironment.getApplication().getContentResolver(),
                    sshd.getPort(), new IdentityDBModel("tester", "secret", "", false)));
            // The snippet is added and the picker opened only after the connection has started a
            // TerminalActivity, so that there is a session to list.
            assertTrue(LocalSshServer.await(() -> LocalSshServer.startedActivity(TerminalActivity.class) != null));
            AdapterLocator.getInstance().getSnippetDb().add(new SnippetDBModel("Mark", "touch " + marker));
            PickerFragment picker = openPicker(drawer, "Mark");
            ((ViewPager) picker.requireView().findViewById(R.id.view_pager)).setCurrentItem(1);
            idle();
            RecyclerView sessions = null;
            // The terminals page is found among the picker's child fragments, and its root view is
            // the RecyclerView itself.
            for (Fragment page : picker.getChildFragmentManager().getFragments()) {
                if (page instanceof TerminalTargetsFragment) {
                    sessions = (RecyclerView) page.requireView();
                }
            }
            sessions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            sessions.layout(0, 0, 1080, 2000);
            // Exactly one session is listed, the one opened above, and clicking it selects that
            // session as the target.
            assertEquals(1, sessions.getChildCount());
            sessions.getChildAt(0).performClick();
            idle();
            picker.requireView().findViewById(R.id.run_snippet).performClick();
            idle();
            assertTrue(LocalSshServer.await(() -> LocalSshServer.startedActivity(SnippetProcessingActivity.class) != null));
            // The marker appearing shows that the snippet was typed into the already-open session.
            assertTrue(LocalSshServer.await(marker::exists));
        } finally {
            // Sessions are closed before the server stops, so none outlive the test.
            SessionManager.getInstance().disconnectAllTerminalSessions();
            sshd.stop(true);
        }
    }

    /** Left on the picker's terminals page, the app comes back on the hosts page with its bar shown. */
    @Test
    public void pickerComesBackOnTheHostsPageWithItsBarAfterTheAppWasLeft() {
        AdapterLocator.getInstance().getSnippetDb().add(new SnippetDBModel("Mark", "uptime"));
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        PickerFragment picker = openPicker(drawer, "Mark");
        ViewPager pager = picker.requireView().findViewById(R.id.view_pager);
        // The pager is moved to the terminals page before the app is left.
        pager.setCurrentItem(1);
        idle();

        DrawerTestSupport.leaveAndReturn(drawer);
        // After leaving and returning, the pager is back on page 0, and the bottom container with
        // its close-after-run switch is visible.
        assertEquals(0, pager.getCurrentItem());
        View bottom = picker.requireView().findViewById(R.id.bottom_container);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertTrue(bottom.findViewById(R.id.close_after_run_switch) != null);
    }

    /** A snippet with variables asks for each before it runs; the values go into the script handed to the run picker. */
    @Test
    public void snippetVariablesAreAskedThenFilledIntoTheScript() {
        SnippetDBModel snippet = new SnippetDBModel("Touch", "touch <dir>/<file>");
        // The structure splits the script into ordered parts: the text touch followed by a space,
        // the variable dir, the text /, and the variable file. Tapping the row then starts a
        // variables screen instead of the picker.
        snippet.setScriptStructure("[{\"type\":\"TEXT\",\"content\":\"touch \"},{\"type\":\"VARIABLE\",\"content\":\"dir\"},"
                + "{\"type\":\"TEXT\",\"content\":\"/\"},{\"type\":\"VARIABLE\",\"content\":\"file\"}]");
        AdapterLocator.getInstance().getSnippetDb().add(snippet);
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        Fragment screen = DrawerTestSupport.openSection(drawer, R.id.snippets_nav_item);
        RecyclerView list = screen.requireView().findViewById(R.id.recycler_view);
        assertShown(list, "Touch");
        row(list, "Touch").performClick();
        idle();
        Intent request = shadowOf(drawer).getNextStartedActivity();
        NavigationRouterActivity setup = Robolectric.buildActivity(NavigationRouterActivity.class, request).setup().get();
        idle();
        TextInputLayout field = setup.findViewById(R.id.snippet_variable_edit_text_layout);
        TextView action = setup.findViewById(R.id.action_button);
        View run = setup.findViewById(R.id.run_button);
        // Variables are asked for one at a time in structure order: dir first, with a Next button,
        // then file, with Done.
        assertEquals("dir", String.valueOf(field.getHint()));
        assertEquals("Next", action.getText().toString());
        field.getEditText().setText("/tmp");
        idle();
        // Run stays disabled while file is still empty, even after dir has a value.
        assertFalse("run waits for every variable", run.isEnabled());
        action.performClick();
        idle();
        assertEquals("file", String.valueOf(field.getHint()));
        assertEquals("Done", action.getText().toString());
        field.getEditText().setText("ran");
        idle();
        // The preview joins the parts in order: touch plus a space, then /tmp, then /, then ran,
        // giving touch /tmp/ran.
        assertEquals("touch /tmp/ran", ((TextView) setup.findViewById(R.id.snippet_text_view)).getText().toString());
        assertTrue(run.isEnabled());
        run.performClick();
        idle();
        assertTrue(setup.isFinishing());
        Intent result = shadowOf(setup).getResultIntent();
        // The filled script comes back on the result as a SnippetItem under snippetItemExtraKey.
        assertEquals("touch /tmp/ran", ((SnippetItem) result.getParcelableExtra("snippetItemExtraKey")).getScript());

        // Feeding that result to the drawer puts the run picker into content_frame.
        shadowOf(drawer).receiveResult(request, Activity.RESULT_OK, result);
        idle();
        assertTrue(drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PickerFragment);
    }

    /** A package moved to a team vault takes a host whose identity another host uses: the conflicts screen asks first. */
    @Test
    public void packageMovedToATeamVaultResolvesItsCredentialsConflict() {
        // Two hosts reach one identity through their own SSH configs, but only host0 is linked to
        // the packaged snippet. Moving the package therefore takes host0 along while host1 still
        // uses the same identity, which is what raises the conflict.
        AdapterLocator locator = AdapterLocator.getInstance();
        long identityId = locator.getIdentityDb().add(new IdentityDBModel("deploy", "secret", "Deploy", true));
        long[] hostIds = new long[2];
        for (int i = 0; i < 2; i++) {
            long configId = locator.getSshConfigDb().add(new SshRemoteConfigDBModel());
            locator.getSshConfigIdentityDb().add(new SshConfigIdentityDBModel(configId, identityId));
            HostDBModel host = new HostDBModel("host" + i, "host" + i + ".example");
            host.setSshConfigId(configId);
            hostIds[i] = locator.getHostsDb().add(host);
        }
        long packageId = locator.getSnippetPackageDb().add(new SnippetPackageDBModel("Ops", false, null));
        SnippetDBModel snippet = new SnippetDBModel("uptime", "uptime");
        snippet.setPackageId(packageId);
        long snippetId = locator.getSnippetDb().add(snippet);
        locator.getSnippetHostDb().add(new SnippetHostDBModel(snippetId, hostIds[0]));
        TermiusStorage.getInstance().getInsensitiveKeyValueRepository().edit()
                .putBoolean("feature_snippet_packages", true).apply();

        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        Fragment screen = DrawerTestSupport.openSection(drawer, R.id.snippets_nav_item);
        RecyclerView list = screen.requireView().findViewById(R.id.recycler_view);
        assertShown(list, "Ops");
        row(list, "Ops").performLongClick();
        idle();
        ((BottomAppBar) drawer.findViewById(R.id.bottom_app_bar)).getMenu().performIdentifierAction(R.id.edit, 0);
        idle();
        NavigationRouterActivity editor = Robolectric.buildActivity(NavigationRouterActivity.class,
                shadowOf(drawer).getNextStartedActivity()).setup().get();
        idle();
        SnippetPackagesEditor packageEditor = (SnippetPackagesEditor) editor.getSupportFragmentManager()
                .getPrimaryNavigationFragment().getChildFragmentManager().getPrimaryNavigationFragment();
        // The credentials-kind sheet's answer for the team vault, as VaultCopyMoveTest gives it.
        packageEditor.setOnSurveyActionListener(new VaultFlowData(-2048L, true, "Move", false, false, false,
                "editor_screen", "credentials_sharing"));
        Intent request = null;
        // Up to 1000 idles are allowed for the editor to start the intent whose action is
        // showOrdinaryConflictsScreen. Each call to getNextStartedActivity pops one intent, so
        // other started intents are passed over.
        for (int i = 0; i < 1000 && (request == null || !"showOrdinaryConflictsScreen".equals(request.getAction())); i++) {
            idle();
            request = shadowOf(editor).getNextStartedActivity();
        }
        NavigationRouterActivity conflicts = Robolectric.buildActivity(NavigationRouterActivity.class, request).setup().get();
        TextView named = conflicts.findViewById(R.id.conflicts_list);
        for (int i = 0; i < 250 && named.getText().length() == 0; i++) {
            idle();
        }
        // The conflicts list names the shared identity by its title, Deploy.
        assertEquals("Deploy", named.getText().toString());
        conflicts.findViewById(R.id.keep_button).performClick();
        // Choosing keep finishes the conflicts screen with result code 1001, which is then handed
        // back to the editor.
        for (int i = 0; i < 250 && !conflicts.isFinishing(); i++) {
            idle();
        }
        assertEquals(1001, shadowOf(conflicts).getResultCode());
        shadowOf(editor).receiveResult(request, 1001, null);
        idle();

        assertTrue(editor.isFinishing());
        // The package, its snippet and host0 now carry -2048, while host1 and the identity keep a
        // null encryptedWith.
        assertEquals(-2048L, (long) locator.getSnippetPackageDb().getItemByLocalId(packageId).getEncryptedWith());
        assertEquals(-2048L, (long) locator.getSnippetDb().getItemByLocalId(snippetId).getEncryptedWith());
        assertEquals(-2048L, (long) locator.getHostsDb().getItemByLocalId(hostIds[0]).getEncryptedWith());
        assertEquals(null, locator.getHostsDb().getItemByLocalId(hostIds[1]).getEncryptedWith());
        assertEquals(null, locator.getIdentityDb().getItemByLocalId(identityId).getEncryptedWith());
    }
}
