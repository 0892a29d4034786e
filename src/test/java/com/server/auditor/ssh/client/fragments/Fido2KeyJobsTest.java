/*
 * Drives FIDO2 key generation through the UI. openGenerator goes from the drawer's keychain
 * through the add button and the action sheet to the FIDO2 entry, then builds the generation
 * activity from the intent the drawer started for a result. generate taps Generate, waits for the
 * intent sender request that the FIDO2 API records, builds the security key activity from the
 * started intent, and keeps the request code. ActivityAndRequest.answer then hands that activity's
 * result back through the flow's result registry by hand. The two tests check that a touched key
 * is stored and listed, and that cancelling or losing the network leaves the form with a message.
 */
package com.server.auditor.ssh.client.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.FragmentNavigationContainerActivity;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.valmenex.termius.libtermius.Keygen;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import app.di.AdapterLocator;
import app.keychain.KeychainFragment;
import app.keychain.KeychainJobsTest;
import fido.SecurityKeyActivity;

/**
 * A FIDO2 key generated on a security key, reached from the drawer's keychain: add, FIDO2 key,
 * generate, touch the key; the key editor stores it and the keychain lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class Fido2KeyJobsTest {

    /**
     * Tries up to 500 times, sleeping 10 ms and advancing the main looper by 10 ms each time, so
     * about 5 seconds of both real and looper time. It then asserts the condition, so a timeout
     * fails the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int wait = 0; wait < 500 && !done.getAsBoolean(); wait++) {
            Thread.sleep(10);
            // Advancing the looper clock, rather than only running tasks that are already due,
            // lets delayed posts come due.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Takes the first child fragment of the primary navigation fragment, which assumes a
     * navigation host showing a single screen.
     */
    private static Fragment screen(FragmentNavigationContainerActivity flow) {
        return flow.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getFragments().get(0);
    }

    /** Drawer, keychain, add, FIDO2 key: the generation screen. */
    private static FragmentNavigationContainerActivity openGenerator(SshNavigationDrawerActivity drawer) {
        DrawerTestSupport.openSection(drawer, R.id.keychains_nav_item);
        drawer.findViewById(R.id.material_fab).performClick();
        ShadowLooper.idleMainLooper();
        View sheet = ((androidx.fragment.app.DialogFragment) drawer.getSupportFragmentManager()
                .findFragmentByTag("KeychainModalActionBottomSheet")).requireView();
        sheet.findViewById(R.id.generate_fido2_key_action).performClick();
        ShadowLooper.idleMainLooper();
        // Robolectric records the start for a result instead of launching it, so the intent is
        // read from the drawer's shadow and the activity is built by hand.
        Intent intent = Shadows.shadowOf(drawer).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(FragmentNavigationContainerActivity.class, intent).setup().get();
    }

    /** Taps Generate and returns the security key's screen that the FIDO2 API opened. */
    private static ActivityAndRequest generate(FragmentNavigationContainerActivity flow) throws InterruptedException {
        screen(flow).requireView().findViewById(R.id.generate_key_button).performClick();
        // Generation runs asynchronously; the FIDO2 API's request shows up as an intent sender
        // request on the flow.
        waitFor(() -> Shadows.shadowOf(flow).getLastIntentSenderRequest() != null);
        ShadowActivity.IntentSenderRequest request = Shadows.shadowOf(flow).getLastIntentSenderRequest();
        // The security key screen's intent is the next activity the application recorded as
        // started.
        Intent touch = Shadows.shadowOf((android.app.Application) ApplicationProvider.getApplicationContext())
                .getNextStartedActivity();
        return new ActivityAndRequest(
                Robolectric.buildActivity(SecurityKeyActivity.class, touch).setup().get(), request.requestCode);
    }

    /**
     * Pairs the security key screen with the request code the flow registered, so its result can
     * reach the callback that is waiting for it.
     */
    private static final class ActivityAndRequest {
        final SecurityKeyActivity key;
        final int requestCode;

        ActivityAndRequest(SecurityKeyActivity key, int requestCode) {
            this.key = key;
            this.requestCode = requestCode;
        }

        /** Hands the security key's answer back to the flow, as the system does. */
        void answer(FragmentNavigationContainerActivity flow) {
            ShadowActivity shadow = Shadows.shadowOf(key);
            // dispatchResult finds the waiting callback by requestCode and passes it the result
            // code and intent the key screen set.
            flow.getActivityResultRegistry().dispatchResult(requestCode, shadow.getResultCode(), shadow.getResultIntent());
            // Runs the work the result callback posted.
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void generatedKeyIsStoredAndListed() throws Exception {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        FragmentNavigationContainerActivity flow = openGenerator(drawer);
        ((EditText) screen(flow).requireView().findViewById(R.id.input_name)).setText("yubikey");
        ActivityAndRequest device = generate(flow);

        ((android.view.ViewGroup) device.key.findViewById(android.R.id.content)).getChildAt(0).performClick();
        device.answer(flow);
        // The key is written asynchronously, so the test polls until exactly one live key row
        // exists.
        waitFor(() -> AdapterLocator.getInstance().getSshKeyDb().getItemListWhichNotDeleted().size() == 1);

        SshKeyDBModel key = (SshKeyDBModel) AdapterLocator.getInstance().getSshKeyDb().getItemListWhichNotDeleted().get(0);
        assertEquals("yubikey", key.getLabel());
        // The key type is read back from the stored private key and must be the ECDSA security-key
        // type; the public key line must start with the matching OpenSSH type name and a space.
        assertEquals(Keygen.TYPE_ECDSA_SK, Keygen.getKeyTypeFromPrivateKey(key.getPrivateKey()));
        assertTrue(key.getPublicKey().startsWith("sk-ecdsa-sha2-nistp256@openssh.com "));

        // Saving finishes the flow; the test waits for that before reopening the keychain.
        screen(flow).requireView().findViewById(R.id.action_bar_save_button).performClick();
        waitFor(flow::isFinishing);
        KeychainFragment keychain = (KeychainFragment) DrawerTestSupport.openSection(drawer, R.id.keychains_nav_item);
        View list = keychain.requireView().findViewById(R.id.recycler_view);
        // The list is measured and laid out at 1080 by 4000 pixels, because an unlaid-out
        // RecyclerView has no child views whose texts could be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> shown = KeychainJobsTest.texts(list);
        // On failure, the assertion message lists the texts that were shown.
        assertTrue(shown.toString(), shown.contains("yubikey"));
    }

    @Test
    public void cancelOrNoNetworkLeavesTheFormWithAMessage() throws Exception {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        FragmentNavigationContainerActivity flow = openGenerator(drawer);
        ActivityAndRequest device = generate(flow);

        // Going back on the key screen cancels it, and answer then delivers RESULT_CANCELED to the
        // flow.
        device.key.onBackPressed();
        device.answer(flow);
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(device.key).getResultCode());
        View form = screen(flow).requireView();
        // After a cancel the name field and Generate stay enabled, the canceled message shows, and
        // no key is stored.
        assertTrue(form.findViewById(R.id.generate_key_button).isEnabled());
        assertTrue(form.findViewById(R.id.input_name_layout).isEnabled());
        assertTrue(KeychainJobsTest.texts(flow.getWindow().getDecorView())
                .contains(flow.getString(R.string.fido2_key_canceled)));
        assertEquals(0, AdapterLocator.getInstance().getSshKeyDb().getItemListWhichNotDeleted().size());

        ConnectivityManager connectivity = (ConnectivityManager) flow.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Tells every registered network callback that the active network was lost, as the system
        // would on a disconnect.
        Shadows.shadowOf(connectivity).getNetworkCallbacks().forEach(callback ->
                callback.onLost(connectivity.getActiveNetwork()));
        waitFor(() -> form.findViewById(R.id.network_error_layout).getVisibility() == View.VISIBLE);
        // While offline, the network error layout shows and Generate is disabled.
        assertFalse(form.findViewById(R.id.generate_key_button).isEnabled());
    }
}
