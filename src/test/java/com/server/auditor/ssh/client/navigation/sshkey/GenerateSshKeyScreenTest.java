/*
 * Runs the key-generation screen once for each type and size it offers, and checks that each run
 * adds exactly one matching stored key. For every option, and for each index into that option's
 * size list, the test launches a new container activity on the generation flow. It finds the
 * screen as the first child of the primary navigation fragment, fills in the radio groups, label
 * and passphrase, and clicks generate. It then reads the stored list back through the content
 * provider. The list must have grown by one, and its last key must carry the chosen label and
 * type, the expected encryption state, and a public key that can be rebuilt from its private key.
 */
package com.server.auditor.ssh.client.navigation.sshkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.DatabaseProvider;
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.navigation.FragmentNavigationContainerActivity;
import com.valmenex.termius.libtermius.Keygen;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The keychain's "Generate key" flow: every type and size the screen offers gives a stored key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GenerateSshKeyScreenTest {

    @Test
    public void eachOfferedTypeAndSizeIsGeneratedAndStored() throws Exception {
        // Registers the database provider with Robolectric so the screen's writes and the
        // adapter's reads reach the same store; without it the resolver has no provider for that
        // authority.
        Robolectric.setupContentProvider(DatabaseProvider.class, DatabaseProvider.AUTHORITY);
        SshKeyDBAdapter keys = new SshKeyDBAdapter(RuntimeEnvironment.getApplication().getContentResolver());
        // Running total of generated keys; it also supplies the label suffix and the expected row
        // count, so the first run writes "key 0" and expects one stored key.
        int count = 0;
        for (GenerateSshKeyScreen.Option option : GenerateSshKeyScreen.Option.values()) {
            // The same index picks the i-th child of the size radio group below, so this relies on
            // the group listing its buttons in the same order as getSizes().
            for (int i = 0; i < option.getSizes().size(); i++) {
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentNavigationContainerActivity.class);
                intent.setAction("sshKeyGenerationFlow");
                intent.putExtra("current_encrypted_with", -1024L);
                Activity activity = Robolectric.buildActivity(FragmentNavigationContainerActivity.class, intent)
                        .setup().get();
                // The screen is reached through the fragment tree as the first child of the
                // primary navigation fragment; the cast fails if the flow starts on a different
                // fragment.
                Fragment host = ((FragmentNavigationContainerActivity) activity).getSupportFragmentManager().getPrimaryNavigationFragment();
                GenerateSshKeyScreen screen = (GenerateSshKeyScreen) host.getChildFragmentManager().getFragments().get(0);

                ((RadioGroup) screen.requireView().findViewById(R.id.generate_key_type)).check(option.getTypeId());
                RadioGroup sizes = screen.requireView().findViewById(R.id.generate_key_size);
                // The size is selected by its position in the group, not by a known id.
                sizes.check(sizes.getChildAt(i).getId());
                ((EditText) screen.requireView().findViewById(R.id.generate_key_label)).setText("key " + count);
                ((EditText) screen.requireView().findViewById(R.id.generate_key_passphrase)).setText(i == 0 ? "secret" : "");
                screen.requireView().findViewById(R.id.generate_key_button).performClick();
                // Generation finishes off the main thread, so this polls up to 3000 times, 10 ms
                // apart (about 30 seconds), draining the main looper until the activity finishes;
                // the assert below fails if it never does.
                for (int wait = 0; wait < 3000 && !activity.isFinishing(); wait++) {
                    Thread.sleep(10);
                    ShadowLooper.idleMainLooper();
                }
                assertTrue(activity.isFinishing());
                count++;

                List<SshKeyDBModel> stored = keys.getItemListWhichNotDeleted();
                assertEquals(count, stored.size());
                // Rows are expected in insertion order, so the key just made is the last one, at
                // index count - 1.
                SshKeyDBModel key = stored.get(count - 1);
                assertEquals("key " + (count - 1), key.getLabel());
                assertEquals(option.getKeyType().getName(), key.getKeyType());
                // The key type is also read from the private key material itself, not only from
                // the stored type name.
                assertEquals(option.getKeygenType(), Keygen.getKeyTypeFromPrivateKey(key.getPrivateKey()));
                // Only the first size of each type gets a passphrase, so exactly those keys must
                // come out encrypted.
                assertEquals(i == 0, Keygen.checkPrivateKeyEncrypted(key.getPrivateKey()));
                String passphrase = i == 0 ? "secret" : "";
                // Rebuilding the public key from the stored private key, using the passphrase
                // typed on the screen, shows that the pair belongs together and that the
                // passphrase opens the key.
                assertEquals(key.getPublicKey(), Keygen.generatePublicFromPrivate(key.getPrivateKey(), passphrase));
                assertTrue(key.getPublicKey().contains(" "));
            }
        }
        // Seven is the total number of sizes across all options, so adding or removing a type or a
        // size changes this number.
        assertEquals(7, count);
    }
}
