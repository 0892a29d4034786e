/*
 * Builds an activity with the app theme under Robolectric and shows the add-options sheet with the
 * three flags below. It checks that the identity and biometric rows are hidden, then taps the SSH
 * key row. Next it shows the add-key sheet and taps each of its three rows. Every listener
 * callback of both sheets appends to one shared list, so the final assertion checks which rows
 * fired and in what order. The main looper is idled after each show() so the dialog fragment has a
 * view before requireView.
 */
package app.keychain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.server.auditor.ssh.client.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Adding to the keychain: the options sheet offers no identity while picking a key and no
 * biometric key without hardware key storage; its SSH key row opens the paste / generate / import
 * sheet, whose rows reach the keychain.
 */
@RunWith(RobolectricTestRunner.class)
public class AddKeySheetsTest {

    @Test
    public void keyPickerOffersKeysOnlyAndEachAddRowReachesTheKeychain() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme goes on the unstarted activity before setup() creates it, since the sheets
        // inflate their AppCompat and Material views against the activity's theme.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        // Each callback appends a label here. Comparing the whole list at the end proves that the
        // hidden rows fired nothing and that the visible rows fired in tap order.
        List<String> actions = new ArrayList<>();

        // The flags are passed exactly as shown; with these values the test expects both the
        // identity row and the biometric row to be gone.
        GenerateKeyOptionsSheet options = new GenerateKeyOptionsSheet(false, true, false);
        options.setListener(new GenerateKeyOptionsSheet.Listener() {
            @Override public void onAddIdentityAction() { actions.add("identity"); }
            @Override public void onFido2KeyAction() { actions.add("fido2"); }
            @Override public void onCertificateUpgradeAction() { actions.add("certificate"); }
            @Override public void onImportAction() { actions.add("ssh key"); }
            @Override public void onBiometricKeyAction() { actions.add("biometric"); }
        });
        options.show(activity.getSupportFragmentManager(), "options");
        // show() commits the fragment asynchronously, and Robolectric's main looper is paused, so
        // idling it runs the commit and creates the view.
        shadowOf(Looper.getMainLooper()).idle();

        View optionsRoot = options.requireView();
        assertEquals(View.GONE, optionsRoot.findViewById(R.id.add_identity_action).getVisibility());
        assertEquals(View.GONE, optionsRoot.findViewById(R.id.generate_biometric_key_action).getVisibility());
        // Tapping this row only records "ssh key" through the listener. The add-key sheet is then
        // shown directly below rather than from this callback.
        optionsRoot.findViewById(R.id.import_action).performClick();

        KeyGenerateSheet addKey = new KeyGenerateSheet();
        addKey.setListener(new KeyGenerateSheet.Listener() {
            @Override public void onFirstAction() { actions.add("paste"); }
            @Override public void onSecondAction() { actions.add("generate"); }
            @Override public void onThirdAction() { actions.add("import"); }
        });
        addKey.show(activity.getSupportFragmentManager(), "add key");
        shadowOf(Looper.getMainLooper()).idle();

        View addRoot = addKey.requireView();
        addRoot.findViewById(R.id.first_action).performClick();
        // The middle row has the id generate_key_action, not second_action, yet it must reach
        // onSecondAction.
        addRoot.findViewById(R.id.generate_key_action).performClick();
        addRoot.findViewById(R.id.third_action).performClick();
        // One entry comes from the options sheet, followed by the three add-key rows in tap order;
        // no identity or biometric entry may appear.
        assertEquals(List.of("ssh key", "paste", "generate", "import"), actions);
    }
}
