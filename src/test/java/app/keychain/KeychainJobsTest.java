/*
 * Drives the drawer's keychain section under Robolectric the way a user does. Tests seed keys,
 * identities and hosts straight into the AdapterLocator databases, tap the FAB, bottom sheets,
 * rows and the bottom bar menu, then check both the rendered list and the stored records. Shared
 * static helpers flatten laid-out lists to strings, find rows by label, fetch dialog fragments by
 * tag, and follow an intent the drawer started into a FragmentNavigationContainerActivity flow.
 * Background work is awaited by polling with short sleeps and main-looper idles. Tests that start
 * a local SSH server or sync API server stop it in a finally block.
 */
package app.keychain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;

import com.server.auditor.ssh.client.navigation.FragmentNavigationContainerActivity;
import com.valmenex.termius.libtermius.Keygen;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.di.AdapterLocator;

/** The keychain section of the drawer, driven as a user does. */
@RunWith(RobolectricTestRunner.class)
public class KeychainJobsTest {

    /**
     * Depth-first walk that collects the text of every TextView in child order, so a row with a
     * title and a subtitle yields [title, subtitle]. EditText and Button are TextViews, so their
     * text is included too. A TextView's own children are never searched, and views that are
     * neither a TextView nor a ViewGroup add nothing.
     */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    public static List<String> shown(KeychainFragment keychain) {
        // A RecyclerView creates child views only for rows placed by a layout pass, so the list is
        // measured and laid out at a fixed 1080 by 4000 px before it is read. Rows that would fall
        // below 4000 px are absent from the result.
        RecyclerView list = keychain.requireView().findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return texts(list);
    }

    @Test
    public void listsAndSearchesKeysAndIdentities() {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        // Rows are seeded before the section opens, so the keychain's first listing already holds
        // both keys and the identity.
        AdapterLocator.getInstance().getSshKeyDb().add(new SshKeyDBModel("alpha key", "", "priv", "ssh-ed25519 AAAA a"));
        AdapterLocator.getInstance().getSshKeyDb().add(new SshKeyDBModel("beta key", "", "priv", "ssh-ed25519 AAAA b"));
        AdapterLocator.getInstance().getIdentityDb().add(new IdentityDBModel("root", "pw", "web admin", true));
        KeychainFragment keychain = (KeychainFragment) DrawerTestSupport.openSection(drawer, R.id.keychains_nav_item);
        List<String> all = shown(keychain);
        // The failure message prints everything rendered, for diagnosis.
        assertTrue(all.toString(), all.containsAll(List.of("alpha key", "beta key", "web admin")));

        BottomAppBar bar = drawer.findViewById(R.id.bottom_app_bar);
        // The search field is an action view in the bottom bar's menu. It must be expanded before
        // its SearchView takes a query.
        MenuItem search = bar.getMenu().findItem(R.id.search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("BETA", false);
        // The query "BETA" is upper case while the label is "beta key", so a match shows that
        // filtering ignores case. With submit set to false, filtering runs from the text change
        // alone, and the idle lets its results post.
        ShadowLooper.idleMainLooper();
        List<String> found = shown(keychain);
        assertTrue(found.contains("beta key"));
        // Both the other key and the identity must drop out, so the filter covers both kinds of
        // row.
        assertTrue(!found.contains("alpha key") && !found.contains("web admin"));
    }

    /** The first view of the type in the view's tree; null when there is none. */
    static <T extends View> T first(View view, Class<T> type) {
        // Preorder search: the view itself is tested before its children, so a matching parent
        // wins over a matching descendant.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    public static View row(KeychainFragment keychain, String label) {
        // shown() is called only for its layout side effect, so that child views exist.
        // List.contains compares whole strings, so the label must equal a row text exactly. When
        // nothing matches, the AssertionError lists everything rendered.
        shown(keychain);
        RecyclerView list = keychain.requireView().findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(label)) return list.getChildAt(i);
        }
        throw new AssertionError(label + " not in " + shown(keychain));
    }

    public static View sheet(SshNavigationDrawerActivity drawer, String tag) {
        // Idles first so a sheet shown by the previous click has been committed. The cast throws
        // when the tag names a non-dialog fragment, and a NullPointerException follows when no
        // fragment carries the tag.
        ShadowLooper.idleMainLooper();
        return ((DialogFragment) drawer.getSupportFragmentManager().findFragmentByTag(tag)).requireView();
    }

    /** The drawer paused behind another screen, then back in front. */
    public static void resume(Activity activity) {
        // Replays a pause and resume of the activity through reflection on Activity's performPause
        // and performResume, passing false and a reason string for performResume's boolean and
        // String parameters. Tests call this after a flow activity finishes, because the drawer is
        // otherwise never paused under Robolectric, and the keychain list is expected to reload on
        // resume.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false),
                ReflectionHelpers.ClassParameter.from(String.class, "back"));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void generatedKeyShowsInTheKeychain() throws Exception {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        KeychainFragment keychain = (KeychainFragment) DrawerTestSupport.openSection(drawer, R.id.keychains_nav_item);
        // The FAB opens the keychain options sheet; its import row then opens the add-key sheet.
        drawer.findViewById(R.id.material_fab).performClick();
        sheet(drawer, "KeychainModalActionBottomSheet").findViewById(R.id.import_action).performClick();
        sheet(drawer, "AddSshKeyModalActionBottomSheet").findViewById(R.id.generate_key_action).performClick();
        ShadowLooper.idleMainLooper();

        // Robolectric records an activity started for result instead of launching it, so the test
        // builds the generator from the recorded intent itself.
        Intent flow = Shadows.shadowOf(drawer).getNextStartedActivityForResult().intent;
        FragmentNavigationContainerActivity generator =
                Robolectric.buildActivity(FragmentNavigationContainerActivity.class, flow).setup().get();
        // The flow's screen is the first fragment in the child manager of its primary navigation
        // fragment.
        Fragment screen = generator.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getFragments().get(0);
        ((EditText) screen.requireView().findViewById(R.id.generate_key_label)).setText("laptop key");
        screen.requireView().findViewById(R.id.generate_key_button).performClick();
        // Key generation ends off the main thread. The loop polls up to 3000 times at 10 ms, about
        // 30 s, idling the main looper each round so posted results run, until the generator
        // finishes itself.
        for (int wait = 0; wait < 3000 && !generator.isFinishing(); wait++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(generator.isFinishing());
        // The drawer never sees the generator close, so the pause and resume cycle is replayed
        // before the list is checked.
        resume(drawer);
        assertTrue(shown(keychain).contains("laptop key"));
    }

    @Test
    public void deletesASelectedKeyAndIdentity() {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        AdapterLocator.getInstance().getSshKeyDb().add(new SshKeyDBModel("old key", "", "priv", "ssh-ed25519 AAAA a"));
        AdapterLocator.getInstance().getSshKeyDb().add(new SshKeyDBModel("kept key", "", "priv", "ssh-ed25519 AAAA b"));
        AdapterLocator.getInstance().getIdentityDb().add(new IdentityDBModel("root", "pw", "old admin", true));
        KeychainFragment keychain = (KeychainFragment) DrawerTestSupport.openSection(drawer, R.id.keychains_nav_item);
        // The long press starts selection on the key; the test then expects a plain click on the
        // identity to add it to that selection rather than open it.
        row(keychain, "old key").performLongClick();
        row(keychain, "old admin").performClick();
        ShadowLooper.idleMainLooper();
        BottomAppBar bar = drawer.findViewById(R.id.bottom_app_bar);
        Shadows.shadowOf(drawer); // the bar's menu is the action mode's
        // performIdentifierAction returns true only when the menu holds a delete item and it
        // handled the call.
        assertTrue(bar.getMenu().performIdentifierAction(R.id.delete, 0));
        ShadowLooper.idleMainLooper();

        List<String> left = shown(keychain);
        assertTrue(left.toString(), left.contains("kept key") && !left.contains("old key") && !left.contains("old admin"));
        // The lists count only rows not marked deleted: one key must remain, and no identity.
        assertEquals(1, AdapterLocator.getInstance().getSshKeyDb().getItemListWhichNotDeleted().size());
        assertEquals(0, AdapterLocator.getInstance().getIdentityDb().getItemListWhichNotDeleted().size());
    }

    @Test
    public void identityEditorSavesUsernamePasswordAndPickedKey() {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        // add returns the new row's local id, which is kept to compare with the key id stored on
        // the identity.
        long keyId = AdapterLocator.getInstance().getSshKeyDb().add(new SshKeyDBModel("deploy key", "", "priv", "ssh-ed25519 AAAA a"));
        DrawerTestSupport.openSection(drawer, R.id.keychains_nav_item);
        drawer.findViewById(R.id.material_fab).performClick();
        sheet(drawer, "KeychainModalActionBottomSheet").findViewById(R.id.add_identity_action).performClick();
        ShadowLooper.idleMainLooper();
        // Adding an identity replaces the fragment in content_frame inside the drawer; no activity
        // is started.
        IdentityEditorFragment editor = (IdentityEditorFragment)
                drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        editor.requireView().findViewById(R.id.attach_key_button).performClick();
        ShadowLooper.idleMainLooper();

        // Attach key swaps content_frame to the key picker. Picking a row returns to the editor,
        // which is then looked up again because the earlier reference need not be the fragment now
        // shown.
        SshKeySelectFragment picker = (SshKeySelectFragment)
                drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        row(picker, "deploy key").performClick();
        ShadowLooper.idleMainLooper();
        editor = (IdentityEditorFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The picked key's label shows in the editor before anything is saved.
        assertEquals("deploy key", ((TextView) editor.requireView().findViewById(R.id.ssh_key_text_view)).getText().toString());
        ((EditText) editor.requireView().findViewById(R.id.identity_title_edit_text)).setText("deploy");
        ((EditText) editor.requireView().findViewById(R.id.username_edit_text)).setText("deployer");
        ((EditText) editor.requireView().findViewById(R.id.identity_password_edit_text)).setText("s3cret");

        // clickMenuItem returns true when the activity's options menu holds the item; the identity
        // editor saves from the toolbar menu.
        assertTrue(Shadows.shadowOf(drawer).clickMenuItem(R.id.action_save));
        ShadowLooper.idleMainLooper();
        List<IdentityDBModel> stored = AdapterLocator.getInstance().getIdentityDb().getItemListWhichNotDeleted();
        assertEquals(1, stored.size());
        assertEquals("deployer", stored.get(0).getUsername());
        assertEquals("s3cret", stored.get(0).getPassword());
        // keyId is boxed so that assertEquals compares two Long objects, and a null key id fails
        // the assertion instead of throwing on unboxing.
        assertEquals(Long.valueOf(keyId), stored.get(0).getSshKeyId());
    }

    @Test
    public void sharedKeyIsCopiedAndSavedToAFile() throws Exception {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        // A real ed25519 pair gives exact public key text to compare with both the clipboard and
        // the exported file.
        String privateKey = Keygen.generate(Keygen.TYPE_ED25519, 256, "").getPrivateKey();
        String publicKey = Keygen.generatePublicFromPrivate(privateKey, "");
        AdapterLocator.getInstance().getSshKeyDb().add(new SshKeyDBModel("laptop", "", privateKey, publicKey));
        KeychainFragment keychain = (KeychainFragment) DrawerTestSupport.openSection(drawer, R.id.keychains_nav_item);

        row(keychain, "laptop").performClick();
        sheet(drawer, "ShareSshKeyModalActionBottomSheet").findViewById(R.id.copy_action).performClick();
        ClipboardManager clipboard = (ClipboardManager) drawer.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy action puts the stored public key text on the clipboard.
        assertEquals(publicKey, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Thread.sleep(500); // the list ignores a second tap within its debounce time
        row(keychain, "laptop").performClick();
        sheet(drawer, "ShareSshKeyModalActionBottomSheet").findViewById(R.id.save_action).performClick();
        ShadowLooper.idleMainLooper();
        // Saving starts a document-creation activity for result, whose suggested title is the key
        // label plus ".pub".
        Intent save = Shadows.shadowOf(drawer).getNextStartedActivityForResult().intent;
        assertEquals("laptop.pub", save.getStringExtra(Intent.EXTRA_TITLE));
        // A real temp file is handed back below through a file: Uri as the chosen document, so the
        // written bytes can be read afterwards.
        File file = File.createTempFile("laptop", ".pub");
        // the export ends on the main thread with a short message, which must not run after the test
        List<String> messages = new ArrayList<>();
        ((ViewGroup) drawer.findViewById(R.id.bottom_app_bar).getParent()).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override public void onChildViewAdded(View parent, View child) { messages.addAll(texts(child)); }
            @Override public void onChildViewRemoved(View parent, View child) { }
        });
        Shadows.shadowOf(drawer).receiveResult(save, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Polls up to 300 times at 10 ms, about 3 s, idling the main looper so the export's
        // completion can post.
        for (int wait = 0; wait < 300 && messages.isEmpty(); wait++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(messages.contains(drawer.getString(R.string.toast_export_sucsses)));
        // The file is trimmed, so a trailing line break written after the key does not matter.
        assertEquals(publicKey, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim());
    }

    @Test
    public void identityEditorRefusesAnEmptyOrSpacedUsername() {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        DrawerTestSupport.openSection(drawer, R.id.keychains_nav_item);
        drawer.findViewById(R.id.material_fab).performClick();
        sheet(drawer, "KeychainModalActionBottomSheet").findViewById(R.id.add_identity_action).performClick();
        ShadowLooper.idleMainLooper();
        View editor = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame).requireView();
        com.google.android.material.textfield.TextInputLayout username = editor.findViewById(R.id.text_input_layout_username);

        // Paired arrays: an empty username expects the required_field error, and a username with a
        // space expects error_incorrect_format. Index i ties each input to its message.
        String[] refused = {"", "two words"};
        String[] errors = {drawer.getString(R.string.required_field), drawer.getString(R.string.error_incorrect_format)};
        for (int i = 0; i < refused.length; i++) {
            ((EditText) editor.findViewById(R.id.username_edit_text)).setText(refused[i]);
            Shadows.shadowOf(drawer).clickMenuItem(R.id.action_save);
            ShadowLooper.idleMainLooper();
            // String.valueOf turns a null error into "null", so a missing error fails with a
            // readable message instead of a NullPointerException.
            assertEquals(errors[i], String.valueOf(username.getError()));
        }
        // Neither refused attempt stores an identity.
        assertEquals(0, AdapterLocator.getInstance().getIdentityDb().getItemListWhichNotDeleted().size());
    }

    @Test
    public void keyAHostUsesIsDeletedOnlyAfterConfirmingTheNamedHost() {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        android.content.ContentResolver resolver = drawer.getContentResolver();
        long keyId = AdapterLocator.getInstance().getSshKeyDb().add(new SshKeyDBModel("web key", "", "priv", "ssh-ed25519 AAAA a"));
        // The host is tied to the key only through an identity attached to its SSH config, not
        // through a direct field.
        long identityId = hostUsingKey(resolver, "web server", keyId);
        KeychainFragment keychain = (KeychainFragment) DrawerTestSupport.openSection(drawer, R.id.keychains_nav_item);

        row(keychain, "web key").performLongClick();
        ShadowLooper.idleMainLooper();
        ((BottomAppBar) drawer.findViewById(R.id.bottom_app_bar)).getMenu().performIdentifierAction(R.id.delete, 0);
        ShadowLooper.idleMainLooper();
        // Deleting a key that a host uses opens a confirmation dialog; ShadowDialog returns the
        // latest dialog shown, and its texts must name the host.
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog)
                org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("web server"));
        // Until the user confirms, the key is still stored.
        assertEquals(1, AdapterLocator.getInstance().getSshKeyDb().getItemListWhichNotDeleted().size());

        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, AdapterLocator.getInstance().getSshKeyDb().getItemListWhichNotDeleted().size());
        // Confirming deletes the key and clears the identity's key id to null, but the identity
        // itself remains.
        assertEquals(null, AdapterLocator.getInstance().getIdentityDb().getItemByLocalId(identityId).getSshKeyId());
        assertTrue(!shown(keychain).contains("web key"));
    }

    /** Saves a host whose SSH identity signs in with the key; returns the identity's id. */
    public static long hostUsingKey(android.content.ContentResolver resolver, String title, long keyId) {
        // Records are created in chain order, because each add returns the id that the next one
        // needs. The identity carries keyId, the config-identity row joins the config to the
        // identity, and the host points at the config.
        long identityId = AdapterLocator.getInstance().getIdentityDb().add(new IdentityDBModel("deploy", "", "", keyId, null, false));
        long configId = new com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter(resolver)
                .add(new com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel());
        new com.server.auditor.ssh.client.database.adapters.SshConfigIdentityDBAdapter(resolver)
                .add(new com.server.auditor.ssh.client.database.models.SshConfigIdentityDBModel(configId, identityId));
        com.server.auditor.ssh.client.database.models.HostDBModel host =
                new com.server.auditor.ssh.client.database.models.HostDBModel(title, title + ".example");
        host.setSshConfigId(configId);
        AdapterLocator.getInstance().getHostsDb().add(host);
        return identityId;
    }

    /** Saves an SSH host (with its SSH config, as the host editor saves one); returns its id. */
    public static long sshHost(android.content.ContentResolver resolver, String title) {
        // This host gets an empty SSH config and no identity, so keyOfHost returns null for it
        // until a key is attached.
        com.server.auditor.ssh.client.database.models.HostDBModel host =
                new com.server.auditor.ssh.client.database.models.HostDBModel(title, title + ".example");
        host.setSshConfigId(new com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter(resolver)
                .add(new com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel()));
        return AdapterLocator.getInstance().getHostsDb().add(host);
    }

    /** The id of the key the host signs in with; null when it has none. */
    public static Long keyOfHost(long hostId) {
        // Reads through the sync engine's Host model, so the result follows the host, then its
        // config, identity and key. It returns null when there is no identity or the identity has
        // no key.
        com.server.auditor.ssh.client.models.Host host = AdapterLocator.getInstance().getHostSyncEngine().findHostById(hostId);
        com.server.auditor.ssh.client.models.Identity identity = host.getSafeSshProperties().getIdentity();
        return identity != null && identity.getSshKey() != null ? identity.getSshKey().getIdInDatabase() : null;
    }

    public static void clip(Activity activity, String text) {
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(android.content.ClipData.newPlainText("key", text));
    }

    static List<SshKeyDBModel> keys() {
        return AdapterLocator.getInstance().getSshKeyDb().getItemListWhichNotDeleted();
    }

    /** The key flow the keychain opened with this intent, started as the app starts it. */
    static FragmentNavigationContainerActivity flow(Intent intent) {
        // Builds and sets up the activity from an intent the drawer recorded, then idles so the
        // flow's first screen is created and posted work runs.
        FragmentNavigationContainerActivity flow =
                Robolectric.buildActivity(FragmentNavigationContainerActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return flow;
    }

    /** FAB, "import", then one action of the add-key sheet (paste, generate, import a file). */
    public static FragmentNavigationContainerActivity addKey(SshNavigationDrawerActivity drawer, int action) {
        // action is one of first_action (paste), generate_key_action or third_action (import a
        // file). The returned flow comes from the intent the drawer started for result.
        drawer.findViewById(R.id.material_fab).performClick();
        sheet(drawer, "KeychainModalActionBottomSheet").findViewById(R.id.import_action).performClick();
        sheet(drawer, "AddSshKeyModalActionBottomSheet").findViewById(action).performClick();
        ShadowLooper.idleMainLooper();
        return flow(Shadows.shadowOf(drawer).getNextStartedActivityForResult().intent);
    }

    static androidx.fragment.app.FragmentManager screens(FragmentNavigationContainerActivity flow) {
        // The child manager of the primary navigation fragment holds the flow's screens; editor()
        // takes the first one.
        return flow.getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager();
    }

    public static View editor(FragmentNavigationContainerActivity flow) {
        return screens(flow).getFragments().get(0).requireView();
    }

    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 1500 times, sleeping 10 ms and advancing the paused main looper by 100 ms
        // each round so delayed posts also run. That is about 15 s of wall time and 150 s of
        // looper time. The final assert makes a timeout fail here, not later.
        for (int wait = 0; wait < 1500 && !done.getAsBoolean(); wait++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    static void save(FragmentNavigationContainerActivity flow) throws InterruptedException {
        // Taps the in-layout save button and waits until the flow finishes itself, which the tests
        // take as the sign that the key is stored.
        editor(flow).findViewById(R.id.action_bar_save_button).performClick();
        await(flow::isFinishing);
    }

    @Test
    public void pastedKeyIsStoredUnderTheLabelTypedInTheEditor() throws Exception {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        String privateKey = Keygen.generate(Keygen.TYPE_ED25519, 256, "").getPrivateKey();
        // An unencrypted ed25519 key goes on the clipboard, and the paste action reads it from
        // there.
        clip(drawer, privateKey);
        KeychainFragment keychain = (KeychainFragment) DrawerTestSupport.openSection(drawer, R.id.keychains_nav_item);
        FragmentNavigationContainerActivity flow = addKey(drawer, R.id.first_action);

        ((EditText) editor(flow).findViewById(R.id.edit_for_title_of_public_key)).setText("pasted key");
        save(flow);
        // Exactly one key is stored, with the label typed in the editor and the pasted private key
        // unchanged.
        assertEquals(1, keys().size());
        assertEquals("pasted key", keys().get(0).getLabel());
        assertEquals(privateKey, keys().get(0).getPrivateKey());
        resume(drawer);
        assertTrue(shown(keychain).contains("pasted key"));
    }

    @Test
    public void editorRefusesAMalformedPasteAndAWrongPassphrase() throws Exception {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        DrawerTestSupport.openSection(drawer, R.id.keychains_nav_item);
        clip(drawer, "not a key");
        // Text that is not a key makes the paste path show an error dialog, and nothing is stored.
        addKey(drawer, R.id.first_action);
        View error = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(error).contains(drawer.getString(R.string.invalid_private_key_error)));
        assertEquals(0, keys().size());

        // This key is encrypted with the passphrase "right", so the editor must ask for it.
        clip(drawer, Keygen.generate(Keygen.TYPE_ED25519, 256, "right").getPrivateKey());
        Thread.sleep(KeychainFragment.clickDebounceMillis + 1); // a user's second tap of the add button comes after its debounce time
        FragmentNavigationContainerActivity flow = addKey(drawer, R.id.first_action);
        View editor = editor(flow);
        com.google.android.material.textfield.TextInputLayout passphrase = editor.findViewById(R.id.passphrase_input_layout);
        ((EditText) editor.findViewById(R.id.edit_for_passphrase)).setText("wrong");
        editor.findViewById(R.id.validate_passphrase_button).performClick();
        // Passphrase validation runs asynchronously, so the test waits for the field's error to
        // appear.
        await(() -> passphrase.getError() != null);
        assertEquals(drawer.getString(R.string.ssh_key_incorrect_passphrase_error), passphrase.getError().toString());

        ((EditText) editor.findViewById(R.id.edit_for_passphrase)).setText("right");
        editor.findViewById(R.id.validate_passphrase_button).performClick();
        // A correct passphrase swaps the input for a read-only layout; that visibility is the
        // signal that saving may proceed.
        await(() -> editor.findViewById(R.id.passphrase_readonly_layout).getVisibility() == View.VISIBLE);
        save(flow);
        // The validated passphrase is stored with the key.
        assertEquals("right", keys().get(0).getPassphrase());
    }

    static String certificate() throws Exception {
        // Apache SSHD builds an OpenSSH user certificate for a fresh RSA public key with id
        // "deploy" and principal "root". It is valid from 60 s ago to 86400 s ahead and signed
        // with rsa-sha2-256 by a second fresh pair. PublicKeyEntry.toString renders it as one text
        // line. The certified key differs from the stored key it is attached to.
        java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return org.apache.sshd.common.config.keys.PublicKeyEntry.toString(
                org.apache.sshd.certificate.OpenSshCertificateBuilder.userCertificate()
                        .publicKey(generator.generateKeyPair().getPublic())
                        .id("deploy").principals(List.of("root"))
                        .validAfter(java.time.Instant.now().minusSeconds(60))
                        .validBefore(java.time.Instant.now().plusSeconds(86400))
                        .sign(generator.generateKeyPair(), "rsa-sha2-256"));
    }

    @Test
    public void certificatePastedInTheKeyEditorIsStoredWithTheKey() throws Exception {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        com.valmenex.termius.libtermius.SshKey key = Keygen.generate(Keygen.TYPE_ED25519, 256, "");
        long keyId = AdapterLocator.getInstance().getSshKeyDb().add(new SshKeyDBModel("signed key", "", key.getPrivateKey(), key.getPublicKey()));
        KeychainFragment keychain = (KeychainFragment) DrawerTestSupport.openSection(drawer, R.id.keychains_nav_item);
        // A long press selects the key, and edit then starts the editor with startActivity, not
        // for result, so getNextStartedActivity is read.
        row(keychain, "signed key").performLongClick();
        ShadowLooper.idleMainLooper();
        ((BottomAppBar) drawer.findViewById(R.id.bottom_app_bar)).getMenu().performIdentifierAction(R.id.edit, 0);
        ShadowLooper.idleMainLooper();
        FragmentNavigationContainerActivity flow = flow(Shadows.shadowOf(drawer).getNextStartedActivity());

        String certificate = certificate();
        clip(drawer, certificate);
        // The certificate sheet opens in the flow's own screen manager, not the drawer's. Its
        // primary action is expected to take the certificate from the clipboard and show the
        // certificate panel.
        editor(flow).findViewById(R.id.add_certificate_button).performClick();
        ShadowLooper.idleMainLooper();
        ((DialogFragment) screens(flow).findFragmentByTag("AddSshCertificateModalActionBottomSheet"))
                .requireView().findViewById(R.id.primary_action).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, editor(flow).findViewById(R.id.ssh_certificate_panel).getVisibility());
        save(flow);
        // The certificate is stored against the key's id with the exact text that was pasted.
        assertEquals(certificate, AdapterLocator.getInstance().getSshCertificateDb()
                .getCertificatesBySshKeyId(keyId).get(0).getMaterial());
    }

    @Test
    public void importedKeyFileIsStoredFromTheEditor() throws Exception {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        String privateKey = Keygen.generate(Keygen.TYPE_ED25519, 256, "").getPrivateKey();
        // A temp file holds the private key as UTF-8, for the file import to read.
        File keyFile = File.createTempFile("id_ed25519", "");
        Files.write(keyFile.toPath(), privateKey.getBytes(StandardCharsets.UTF_8));
        DrawerTestSupport.openSection(drawer, R.id.keychains_nav_item);
        drawer.findViewById(R.id.material_fab).performClick();
        sheet(drawer, "KeychainModalActionBottomSheet").findViewById(R.id.import_action).performClick();
        sheet(drawer, "AddSshKeyModalActionBottomSheet").findViewById(R.id.third_action).performClick();
        ShadowLooper.idleMainLooper();

        // The import row starts SshKeyChooserActivity for result, which in turn starts a file
        // picker for result. The test feeds the key file's Uri to the chooser, then hands the
        // chooser's result back to the drawer.
        Intent choose = Shadows.shadowOf(drawer).getNextStartedActivityForResult().intent;
        Activity chooser = Robolectric.buildActivity(com.server.auditor.ssh.client.keymanager.SshKeyChooserActivity.class, choose).setup().get();
        Shadows.shadowOf(chooser).receiveResult(Shadows.shadowOf(chooser).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(keyFile)));
        Shadows.shadowOf(drawer).receiveResult(choose, Activity.RESULT_OK, Shadows.shadowOf(chooser).getResultIntent());
        ShadowLooper.idleMainLooper();
        // The drawer then starts the key editor for result with the imported key, and saving it
        // stores the file's key.
        save(flow(Shadows.shadowOf(drawer).getNextStartedActivityForResult().intent));
        assertEquals(1, keys().size());
        assertEquals(privateKey, keys().get(0).getPrivateKey());
    }
    /** The texts a list shows once laid out. */
    static List<String> listed(RecyclerView list) {
        // Same layout pass as shown(), here for lists inside flow screens.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return texts(list);
    }

    /** Taps the row of a list that shows the label. */
    public static void tap(RecyclerView list, String label) {
        // Lays the list out first so its rows exist. It clicks only the first row whose texts hold
        // the label exactly.
        listed(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(label)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(label + " not in " + texts(list));
    }

    /** Taps the key's row in the keychain, which shares it. */
    static void share(KeychainFragment keychain, String label) throws InterruptedException {
        Thread.sleep(500); // the list ignores a tap within its debounce time of the add-key tap
        // The row tap opens the share sheet that later steps reach by its tag.
        row(keychain, label).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Attaches the key whose share sheet is open to a host on a local SSH server that takes it
     * (Attach, the host in the selector) and connects the host, typing each passphrase the
     * connection screen asks for: the terminal opens and the server holds the session.
     */
    static void attachAndConnect(SshNavigationDrawerActivity drawer, String publicKey, String... typed) throws Exception {
        // The server is given the key's raw blob: the second space-separated field of the public
        // key line, base64-decoded. For example, "ssh-ed25519 BLOB comment" yields the bytes of
        // BLOB.
        org.apache.sshd.server.SshServer server = terminal.LocalSshServer.start(
                java.util.Base64.getDecoder().decode(publicKey.split(" ")[1]));
        try {
            // The host's identity has username "keyuser" and no password, so signing in depends on
            // the key attached below.
            com.server.auditor.ssh.client.models.Host host = terminal.LocalSshServer.savedHost(drawer.getContentResolver(),
                    server.getPort(), new IdentityDBModel("keyuser", null, "", false));

            sheet(drawer, "ShareSshKeyModalActionBottomSheet").findViewById(R.id.attach_to_action).performClick();
            ShadowLooper.idleMainLooper();
            Intent attach = Shadows.shadowOf(drawer).getNextStartedActivityForResult().intent;
            FragmentNavigationContainerActivity picker = flow(attach);
            // The host selector lists saved hosts; the row showing "Local" is picked, and the
            // picker finishes with its result.
            tap(editor(picker).findViewById(R.id.recycler_view), "Local");
            ShadowLooper.idleMainLooper();
            assertTrue(picker.isFinishing());
            // Hands the picker's result code and intent back to the drawer, as the system would,
            // so the attach completes.
            Shadows.shadowOf(drawer).receiveResult(attach, Shadows.shadowOf(picker).getResultCode(),
                    Shadows.shadowOf(picker).getResultIntent());
            ShadowLooper.idleMainLooper();

            // The host is fetched again through the sync engine, so it carries the key attached
            // just now.
            drawer.startConnection(AdapterLocator.getInstance().getHostSyncEngine().findHostById(host.getHostId()));
            com.valmenex.termius.libtermius.wrappers.NewConnectionFlowActivity connecting = terminal.LocalSshServer
                    .startedActivity(com.valmenex.termius.libtermius.wrappers.NewConnectionFlowActivity.class);
            // Each typed string answers one passphrase prompt, in order; with none typed, the
            // connection must succeed without asking.
            for (String passphrase : typed) {
                terminal.ConnectFromDrawerTest.answer(connecting, passphrase);
            }
            // The terminal screen opening, together with exactly one active server session, shows
            // that the key authenticated.
            assertTrue(terminal.LocalSshServer.await(() -> terminal.LocalSshServer.startedActivity(
                    com.server.auditor.ssh.client.ssh.terminal.TerminalActivity.class) != null));
            assertEquals(1, server.getActiveSessions().size());
            // Sessions are closed before the finally block stops the server, which runs even when
            // an assertion fails.
            com.valmenex.termius.libtermius.wrappers.SessionManager.getInstance().disconnectAllTerminalSessions();
        } finally {
            server.stop(true);
        }
    }

    @Test
    public void generatedKeyAttachedToAHostLogsInToIt() throws Exception {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        KeychainFragment keychain = (KeychainFragment) DrawerTestSupport.openSection(drawer, R.id.keychains_nav_item);
        FragmentNavigationContainerActivity generator = addKey(drawer, R.id.generate_key_action);
        ((EditText) editor(generator).findViewById(R.id.generate_key_label)).setText("login key");
        editor(generator).findViewById(R.id.generate_key_button).performClick();
        await(generator::isFinishing);
        resume(drawer);
        // Sharing opens the sheet whose attach action attachAndConnect taps.
        share(keychain, "login key");
        attachAndConnect(drawer, keys().get(0).getPublicKey());
    }

    /** Pastes an ECDSA key whose passphrase is "open sesame" in the keychain, typing the passphrase in the editor unless null. */
    private static com.valmenex.termius.libtermius.SshKey pasteLockedKey(SshNavigationDrawerActivity drawer, String passphrase)
            throws InterruptedException {
        // A 256-bit ECDSA key encrypted with "open sesame".
        com.valmenex.termius.libtermius.SshKey key = Keygen.generate(Keygen.TYPE_ECDSA, 256, "open sesame");
        clip(drawer, key.getPrivateKey());
        FragmentNavigationContainerActivity flow = addKey(drawer, R.id.first_action);
        View editor = editor(flow);
        ((EditText) editor.findViewById(R.id.edit_for_title_of_public_key)).setText("lockbox");
        // With null the key is saved still locked. Otherwise the passphrase is validated first,
        // and the read-only layout is awaited before saving.
        if (passphrase != null) {
            ((EditText) editor.findViewById(R.id.edit_for_passphrase)).setText(passphrase);
            editor.findViewById(R.id.validate_passphrase_button).performClick();
            await(() -> editor.findViewById(R.id.passphrase_readonly_layout).getVisibility() == View.VISIBLE);
        }
        save(flow);
        resume(drawer);
        return key;
    }

    @Test
    public void keyPastedWithoutItsPassphraseAsksItOnConnectingAndAgainAfterAWrongOne() throws Exception {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        KeychainFragment keychain = (KeychainFragment) DrawerTestSupport.openSection(drawer, R.id.keychains_nav_item);
        String publicKey = pasteLockedKey(drawer, null).getPublicKey();
        share(keychain, "lockbox");
        // Sharing asks the passphrase of a key without a public key; it is not saved.
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The prompt's first EditText takes the passphrase; unchecking its first CheckBox leaves
        // the passphrase unsaved, which the assertion below confirms.
        first(prompt.getWindow().getDecorView(), EditText.class).setText("open sesame");
        first(prompt.getWindow().getDecorView(), android.widget.CheckBox.class).setChecked(false);
        ((androidx.appcompat.app.AlertDialog) prompt).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("", keys().get(0).getPassphrase());
        // Connecting must prompt for the passphrase. "wrong" has to lead to a second prompt, and
        // "open sesame" then completes the sign-in.
        attachAndConnect(drawer, publicKey, "wrong", "open sesame");
    }

    @Test
    public void keyPastedWithItsPassphraseConnectsWithoutAsking() throws Exception {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        KeychainFragment keychain = (KeychainFragment) DrawerTestSupport.openSection(drawer, R.id.keychains_nav_item);
        String publicKey = pasteLockedKey(drawer, "open sesame").getPublicKey();
        share(keychain, "lockbox");
        // No strings are typed, so the connection must succeed without any prompt.
        attachAndConnect(drawer, publicKey);
    }

    @Test
    public void keyEditorAttachesTheKeyToTheHostPickedInTheSelector() throws Exception {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        // "deploy key" is already used by the host "web" through an identity, while "db server"
        // has no key.
        long keyId = AdapterLocator.getInstance().getSshKeyDb().add(new SshKeyDBModel("deploy key", "", "priv", "ssh-ed25519 AAAA a"));
        hostUsingKey(drawer.getContentResolver(), "web", keyId);
        long dbId = sshHost(drawer.getContentResolver(), "db server");
        KeychainFragment keychain = (KeychainFragment) DrawerTestSupport.openSection(drawer, R.id.keychains_nav_item);
        row(keychain, "deploy key").performLongClick();
        ShadowLooper.idleMainLooper();
        ((BottomAppBar) drawer.findViewById(R.id.bottom_app_bar)).getMenu().performIdentifierAction(R.id.edit, 0);
        ShadowLooper.idleMainLooper();
        // The edit action starts the key editor with startActivity, so getNextStartedActivity is
        // read.
        FragmentNavigationContainerActivity flow = flow(Shadows.shadowOf(drawer).getNextStartedActivity());

        // The attached-to panel becomes visible only after its data loads, so the test waits
        // before tapping it.
        await(() -> editor(flow).findViewById(R.id.attached_to_panel).getVisibility() == View.VISIBLE);
        editor(flow).findViewById(R.id.attached_to_panel).performClick();
        // In the attached list, the row showing the select_host text opens the host selector.
        tap(editor(flow).findViewById(R.id.attached_list), drawer.getString(R.string.select_host));
        ShadowLooper.idleMainLooper();
        tap(editor(flow).findViewById(R.id.recycler_view), "db server");
        // First the database link must point db server at the key, then the refreshed attached
        // list must show it.
        await(() -> Long.valueOf(keyId).equals(keyOfHost(dbId)));
        await(() -> listed(editor(flow).findViewById(R.id.attached_list)).contains("db server"));
    }

    @Test
    public void keyMovedToATeamVaultIsListedInTheSheetAndGoesIntoIt() throws Exception {
        // signIn returns a running sync API server with a team account signed in; the finally
        // block stops it.
        syncserver.SyncApiServer api = com.server.auditor.ssh.client.navigation.TeamAccountSupport.signIn();
        try {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        long keyId = AdapterLocator.getInstance().getSshKeyDb().add(new SshKeyDBModel("team key", "", "priv", "ssh-ed25519 AAAA a"));
        KeychainFragment keychain = (KeychainFragment) DrawerTestSupport.openSection(drawer, R.id.keychains_nav_item);
        row(keychain, "team key").performLongClick();
        ShadowLooper.idleMainLooper();
        ((BottomAppBar) drawer.findViewById(R.id.bottom_app_bar)).getMenu().performIdentifierAction(R.id.move_to_vault, 0);

        // Move to vault opens the vault selector sheet, whose entries load asynchronously. The
        // test waits for two: the team name first, then the personal vault.
        ViewGroup vaults = sheet(drawer, "EditorVaultSelectorBottomSheetDialogTag").findViewById(R.id.vaults_list_section);
        await(() -> vaults.getChildCount() == 2);
        assertEquals(List.of(com.server.auditor.ssh.client.navigation.TeamAccountSupport.TEAM_NAME, drawer.getString(R.string.personal_vault)), texts(vaults));
        vaults.getChildAt(0).performClick();
        // Tapping the team entry must end with the key's encrypted-with value equal to the team
        // vault id.
        await(() -> Long.valueOf(sharing.SharedFlagConverter.TEAM_VAULT_ID).equals(AdapterLocator.getInstance().getSshKeyDb().getItemByLocalId(keyId).getEncryptedWith()));
        } finally {
            com.server.auditor.ssh.client.navigation.TeamAccountSupport.stop(api);
        }
    }

    @Test
    public void keyExportedToAHostIsAppendedToItsAuthorizedKeys() throws Exception {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        com.valmenex.termius.libtermius.SshKey key = Keygen.generate(Keygen.TYPE_ED25519, 256, "");
        AdapterLocator.getInstance().getSshKeyDb().add(new SshKeyDBModel("laptop", "", key.getPrivateKey(), key.getPublicKey()));
        KeychainFragment keychain = (KeychainFragment) DrawerTestSupport.openSection(drawer, R.id.keychains_nav_item);
        // A temp directory serves as the server user's home. The saved host signs in as "tester"
        // with a password, so the export does not depend on the key itself.
        File home = Files.createTempDirectory("home").toFile();
        org.apache.sshd.server.SshServer server = terminal.LocalSshServer.start(null, home);
        try {
            terminal.LocalSshServer.savedHost(drawer.getContentResolver(), server.getPort(),
                    new IdentityDBModel("tester", "secret", "", false));
            row(keychain, "laptop").performClick();
            // Export to host starts a host list flow with startActivity; picking "Local" begins
            // the export.
            sheet(drawer, "ShareSshKeyModalActionBottomSheet").findViewById(R.id.export_to_host_action).performClick();
            ShadowLooper.idleMainLooper();
            FragmentNavigationContainerActivity flow = flow(Shadows.shadowOf(drawer).getNextStartedActivity());
            tap(editor(flow).findViewById(R.id.recycler_view), "Local");
            ShadowLooper.idleMainLooper();

            // Success shows as status text on the export screen, after the work completes off the
            // main thread.
            await(() -> drawer.getString(R.string.toast_export_sucsses).equals(
                    ((TextView) editor(flow).findViewById(R.id.export_ssh_key_status)).getText().toString()));
            File authorizedKeys = new File(home, ".ssh/authorized_keys");
            // Exporting to a home with no prior file leaves .ssh/authorized_keys holding just the
            // public key, compared after trimming.
            assertEquals(key.getPublicKey().trim(), new String(Files.readAllBytes(authorizedKeys.toPath()), StandardCharsets.UTF_8).trim());
            editor(flow).findViewById(R.id.export_ssh_key_done).performClick();
            // Tapping done finishes the export flow.
            assertTrue(flow.isFinishing());
        } finally {
            server.stop(true);
        }
    }
}
