/*
 * Robolectric tests that drive biometric SSH keys through the real screens: the keychain list, the
 * key editor, the generator and the host picker. Each test stores its own key directly with
 * addBiometricKey and then works only through views, menus and started intents. openEditor walks
 * the user's path to the editor and returns the editor activity, which was built from the intent
 * the drawer recorded; screen and title then reach into that activity's current fragment. Saving,
 * loading and export finish asynchronously, so the tests wait with waitFor, which keeps the main
 * looper idling between checks.
 */
package com.server.auditor.ssh.client.fragments.sshkeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.FragmentNavigationContainerActivity;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import app.di.AdapterLocator;
import app.keychain.KeychainFragment;
import app.keychain.KeychainJobsTest;

/**
 * A biometric key in the keychain, opened from the drawer's keychain (select it, Edit) in its
 * editor: the label is edited and saved, the key is deleted from the editor's menu, and its public
 * key is exported to a file. A new one is generated from the keychain's add sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class BiometricKeyJobsTest {

    /**
     * The same string is what addBiometricKey stores and what the export test expects to find,
     * trimmed, in the written file.
     */
    private static final String PUBLIC_KEY = "ecdsa-sha2-nistp256 AAAAE2VjZHNhLXNoYTItbmlzdHAyNTYAAAA phone";

    /** A key kept in the device keystore under an alias, as the keychain stores it. */
    private static long addBiometricKey(String label) {
        // The key model is built from a cursor row, so a one-row cursor with these four columns
        // acts as the stored record.
        MatrixCursor row = new MatrixCursor(new String[]{"label", "public_key", "key_type", "biometric_alias"});
        // The alias is derived from the label at creation, so "phone key" gets "biometric_phone
        // key"; editedLabelIsSaved checks that the alias stays the same after the label changes.
        row.addRow(new Object[]{label, PUBLIC_KEY, "ecdsa", "biometric_" + label});
        // A new cursor sits before its first row, so it must be moved onto the row before the
        // model reads it.
        row.moveToFirst();
        SshKeyDBModel key = new SshKeyDBModel(row);
        row.close();
        // Returns the local id the database assigns, which tests pass to getItemByLocalId to read
        // the key back.
        return AdapterLocator.getInstance().getSshKeyDb().add(key);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times with a 10 ms sleep, about five seconds, and stops as soon as the
        // condition holds. Idling the main looper each round runs the callbacks that background
        // work posts.
        for (int wait = 0; wait < 500 && !done.getAsBoolean(); wait++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The condition is checked once more, so a timeout fails the test here instead of letting
        // it go on with stale state.
        assertTrue(done.getAsBoolean());
    }

    /** The first text view in the tree that shows the text; null when there is none. */
    public static View find(View view, String text) {
        // getText returns a CharSequence, so contentEquals compares characters whether the text is
        // a String or styled text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so the first match in layout order wins and deeper
            // duplicates are ignored.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the key's editor the way a user does: keychain, long-press the key, Edit. */
    private static FragmentNavigationContainerActivity openEditor(String label) throws InterruptedException {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        KeychainFragment keychain = (KeychainFragment) DrawerTestSupport.openSection(drawer, R.id.keychains_nav_item);
        View list = keychain.requireView().findViewById(R.id.recycler_view);
        // The list has no row views until it is measured and laid out; a 1080 by 4000 pass gives
        // it room to bind the rows that find searches.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View row = find(list, label);
        while (row.getParent() != list) row = (View) row.getParent();
        // The long-press selects the key, which puts its actions, Edit among them, on the bottom
        // app bar.
        row.performLongClick();
        ShadowLooper.idleMainLooper();
        BottomAppBar bar = drawer.findViewById(R.id.bottom_app_bar);
        // performIdentifierAction returns true only when an item with that id was found and
        // handled, so a missing Edit action fails here.
        assertTrue(bar.getMenu().performIdentifierAction(R.id.edit, 0));
        ShadowLooper.idleMainLooper();

        // Under Robolectric the started activity is only recorded, so the editor is built by hand
        // from the intent the drawer sent.
        Intent flow = Shadows.shadowOf(drawer).getNextStartedActivityForResult().intent;
        FragmentNavigationContainerActivity editor =
                Robolectric.buildActivity(FragmentNavigationContainerActivity.class, flow).setup().get();
        // The title field is filled once the key has loaded, so seeing the label there means the
        // editor is ready.
        waitFor(() -> label.equals(title(editor).getText().toString()));
        return editor;
    }

    private static Fragment screen(FragmentNavigationContainerActivity editor) {
        // The editor's screens live in the child fragment manager of its primary navigation
        // fragment; the first fragment there is the screen on display. This throws if no screen
        // has been added yet.
        return editor.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getFragments().get(0);
    }

    private static EditText title(FragmentNavigationContainerActivity editor) {
        return screen(editor).requireView().findViewById(R.id.key_title_edit);
    }

    /** Picks the item titled [title] of the popup menu on screen. */
    private static void pickFromPopup(String title) {
        // A popup menu opens its own window, which is not under the activity's view tree, so the
        // window roots are read from WindowManagerGlobal's internal mViews list.
        Object windows = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(BiometricKeyJobsTest.class.getClassLoader(), "android.view.WindowManagerGlobal"),
                "getInstance");
        List<View> roots = ReflectionHelpers.getField(windows, "mViews");
        // Walks from the last root, the most recently added window, so the popup just opened is
        // searched first.
        for (int r = roots.size() - 1; r >= 0; r--) {
            ListView list = listIn(roots.get(r));
            if (list == null) continue;
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                // The popup's list adapter hands out the menu items themselves, which is why each
                // entry is cast to MenuItem.
                MenuItem item = (MenuItem) adapter.getItem(i);
                if (title.contentEquals(item.getTitle())) {
                    ((MenuItemImpl) item).invoke();
                    ShadowLooper.idleMainLooper();
                    return;
                }
            }
        }
        throw new AssertionError("no popup item " + title);
    }

    /**
     * Depth-first search that returns the first ListView in the tree, or null when there is none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void generatedKeyIsListedAndAnEmptyOrTakenLabelIsRefused() throws Exception {
        // A device with a hardware keystore: the app loads the stand-in as its AndroidKeyStore,
        // marks hardware key storage available, and the keychain's add sheet offers a biometric key.
        java.security.Security.addProvider(new device.DeviceKeyStore());
        // The finally block removes the provider again, so later tests do not see hardware key
        // storage.
        try {
            // An existing key named "phone key" lets the generator's duplicate-label check be
            // tested.
            addBiometricKey("phone key");
            SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
            KeychainFragment keychain = (KeychainFragment) DrawerTestSupport.openSection(drawer, R.id.keychains_nav_item);
            drawer.findViewById(R.id.material_fab).performClick();
            // The floating button opens the add sheet; the sheet is looked up by its fragment tag
            // before its biometric action is tapped.
            KeychainJobsTest.sheet(drawer, "KeychainModalActionBottomSheet").findViewById(R.id.generate_biometric_key_action).performClick();
            ShadowLooper.idleMainLooper();
            Intent flow = Shadows.shadowOf(drawer).getNextStartedActivityForResult().intent;
            FragmentNavigationContainerActivity generator =
                    Robolectric.buildActivity(FragmentNavigationContainerActivity.class, flow).setup().get();
            View screen = screen(generator).requireView();
            com.google.android.material.textfield.TextInputLayout title = screen.findViewById(R.id.key_title_input_layout);

            // With the title still empty, generating is refused and the title field shows the
            // required-field error.
            screen.findViewById(R.id.generate_biometric_key_button).performClick();
            waitFor(() -> title.getError() != null);
            assertEquals(generator.getString(R.string.create_biometric_keys_required_field), title.getError().toString());
            ((EditText) screen.findViewById(R.id.key_title_edit)).setText("phone key");
            screen.findViewById(R.id.generate_biometric_key_button).performClick();
            waitFor(() -> title.getError() != null);
            assertEquals(generator.getString(R.string.create_biometric_keys_already_existed), title.getError().toString());

            ((EditText) screen.findViewById(R.id.key_title_edit)).setText("pixel key");
            screen.findViewById(R.id.generate_biometric_key_button).performClick();
            waitFor(generator::isFinishing);
            // Resuming the drawer makes the keychain reload, so the new key appears in the shown
            // list.
            KeychainJobsTest.resume(drawer);
            assertTrue(KeychainJobsTest.shown(keychain).contains("pixel key"));
            // The generator returns the new key's id under "new_ssh_key_id"; the default of 0
            // applies when the extra is missing.
            long id = Shadows.shadowOf(generator).getResultIntent().getLongExtra("new_ssh_key_id", 0);
            SshKeyDBModel key = AdapterLocator.getInstance().getSshKeyDb().getItemByLocalId(id);
            assertEquals("pixel key", key.getLabel());
            // Only the start of the key is compared, because the rest differs for every generated
            // key.
            assertTrue(key.getPublicKey().startsWith("ecdsa-sha2-nistp256 AAAAE2VjZHNhLXNoYTItbmlzdHAyNTYAAAAIbmlzdHAyNTYAAABB"));
            assertTrue(com.server.auditor.ssh.client.app.TermiusApplication.getInstance().getKeyStore()
                    .containsAlias(key.getBiometricAlias()));
        } finally {
            device.DeviceKeyStore.remove();
        }
    }

    @Test
    public void editedLabelIsSaved() throws Exception {
        long id = addBiometricKey("phone key");
        FragmentNavigationContainerActivity editor = openEditor("phone key");

        title(editor).setText("work phone");
        screen(editor).requireView().findViewById(R.id.action_bar_save_button).performClick();
        waitFor(editor::isFinishing);

        // The editor finishes with RESULT_OK, and the stored label changes while the alias keeps
        // the value set at creation.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(editor).getResultCode());
        SshKeyDBModel saved = AdapterLocator.getInstance().getSshKeyDb().getItemByLocalId(id);
        assertEquals("work phone", saved.getLabel());
        assertEquals("biometric_phone key", saved.getBiometricAlias());
    }

    @Test
    public void anEmptyLabelIsSavedAsTheDefaultName() throws Exception {
        long id = addBiometricKey("watch");
        FragmentNavigationContainerActivity editor = openEditor("watch");

        title(editor).setText("");
        screen(editor).requireView().findViewById(R.id.action_bar_save_button).performClick();
        waitFor(editor::isFinishing);

        // Saving with an empty title stores "Biometric Key" as the label instead of an empty
        // string.
        assertEquals("Biometric Key", AdapterLocator.getInstance().getSshKeyDb().getItemByLocalId(id).getLabel());
    }

    @Test
    public void keyIsDeletedFromTheEditorMenu() throws Exception {
        addBiometricKey("old phone");
        FragmentNavigationContainerActivity editor = openEditor("old phone");

        // Delete sits in the overflow popup; choosing it opens a confirmation dialog whose
        // positive button carries out the delete.
        screen(editor).requireView().findViewById(R.id.action_bar_more_button).performClick();
        ShadowLooper.idleMainLooper();
        pickFromPopup(editor.getString(R.string.delete));
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) confirm).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(editor::isFinishing);

        // Expects no undeleted keys at all, so the test depends on this key being the only one
        // stored.
        assertEquals(0, AdapterLocator.getInstance().getSshKeyDb().getItemListWhichNotDeleted().size());
    }

    @Test
    public void publicKeyIsExportedToAFile() throws Exception {
        addBiometricKey("tablet");
        FragmentNavigationContainerActivity editor = openEditor("tablet");

        screen(editor).requireView().findViewById(R.id.export_public_key_button).performClick();
        ShadowLooper.idleMainLooper();
        // Export asks the system to create a document, titled with the label plus ".pub", e.g.
        // "tablet.pub".
        Intent save = Shadows.shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.getAction());
        assertEquals("tablet.pub", save.getStringExtra(Intent.EXTRA_TITLE));
        File file = File.createTempFile("tablet", ".pub");
        // Hands back a temp file's URI as if a location had been picked; the editor then writes
        // the public key there.
        Shadows.shadowOf(editor).receiveResult(save, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The write finishes asynchronously, so the test waits until the file is no longer empty.
        waitFor(() -> file.length() > 0);
        assertEquals(PUBLIC_KEY, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim());
    }

    @Test
    public void hostPickedFromTheAttachedListSignsInWithTheKeyAndTheEditorComesBack() throws Exception {
        long keyId = addBiometricKey("phone");
        android.content.ContentResolver resolver = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
        // "web" already uses the key, which makes the editor show its attached-to panel; "db
        // server" does not use it and is the host to attach.
        KeychainJobsTest.hostUsingKey(resolver, "web", keyId);
        long dbId = KeychainJobsTest.sshHost(resolver, "db server");
        FragmentNavigationContainerActivity editor = openEditor("phone");

        // The panel becomes visible only once the attached hosts have loaded.
        waitFor(() -> screen(editor).requireView().findViewById(R.id.attached_to_panel).getVisibility() == View.VISIBLE);
        screen(editor).requireView().findViewById(R.id.attached_to_panel).performClick();
        ShadowLooper.idleMainLooper();
        // In the opened attached list, the select-host entry leads to a host list, where "db
        // server" is tapped.
        KeychainJobsTest.tap(screen(editor).requireView().findViewById(R.id.attached_list), editor.getString(R.string.select_host));
        ShadowLooper.idleMainLooper();
        KeychainJobsTest.tap(screen(editor).requireView().findViewById(R.id.recycler_view), "db server");
        ShadowLooper.idleMainLooper();

        // After the pick the editor's own screen comes back, and the picked host's stored key
        // becomes this key.
        waitFor(() -> screen(editor) instanceof EditBiometricKeyScreen);
        waitFor(() -> Long.valueOf(keyId).equals(KeychainJobsTest.keyOfHost(dbId)));
    }
}
