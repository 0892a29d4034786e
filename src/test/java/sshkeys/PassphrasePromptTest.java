package sshkeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.server.auditor.ssh.client.R;
import com.valmenex.termius.libtermius.Keygen;
import com.valmenex.termius.libtermius.SshKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Sharing an encrypted key: a wrong passphrase is refused in the prompt, the right one opens the key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PassphrasePromptTest {

    private SshKey opened;
    private Boolean saved;

    @Test
    public void wrongPassphraseIsRefusedAndRightOneOpensTheKey() {
        SshKey key = Keygen.generate(Keygen.TYPE_ED25519, 256, "secret");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);

        new PassphrasePrompt(true).show(activity, key.getPrivateKey(), new PassphrasePrompt.Callback() {
            @Override
            public void onPassphraseEntered(SshKey sshKey, String passphrase, boolean needSave) {
                opened = sshKey;
                saved = needSave;
            }

            @Override
            public void onCancel() {
            }
        });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = findEditText(dialog);

        field.setText("wrong");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        assertNotNull(field.getError());
        assertNull(opened);

        field.setText("secret");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(key.getPublicKey(), opened.getPublicKey());
        assertTrue(saved);
    }

    private static EditText findEditText(AlertDialog dialog) {
        android.view.View root = dialog.getWindow().getDecorView();
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(root);
        while (!views.isEmpty()) {
            android.view.View view = views.poll();
            if (view instanceof EditText) return (EditText) view;
            if (view instanceof android.view.ViewGroup) {
                android.view.ViewGroup group = (android.view.ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) views.add(group.getChildAt(i));
            }
        }
        return null;
    }
}
