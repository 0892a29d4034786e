/*
 * Exercises the key share sheet inside a themed Robolectric activity. One test shows the sheet,
 * checks its title and its hidden rows, clicks the copy row, and reads the clipboard back through
 * the same ClipboardHelper that the listener wrote with. The other test recreates the activity
 * while the sheet is open and checks that it is gone. The Listener records each action name in a
 * list, so the test can prove that exactly one callback fired.
 */
package app.keychain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.help.ClipboardRepository;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Sharing a key from the keychain: the sheet names the key, its copy row puts the public key on the clipboard. */
@RunWith(RobolectricTestRunner.class)
public class ShareKeySheetTest {

    /**
     * Only this string's round trip through the clipboard matters; it is compared verbatim after
     * the copy.
     */
    private static final String PUBLIC_KEY = "ssh-ed25519 AAAAC3NzaC1lZDI1NTE5AAAAIHxq0wYwzm0mQ0Bq1m7n0e0k9y6x8M1vQ0m5l2b7c3d4 me@laptop";

    @Test
    public void copyRowPutsThePublicKeyOnTheClipboard() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        // One helper both writes and reads, so the check after the click reads back the same
        // clipboard the listener wrote to.
        ClipboardHelper clipboard = new ClipboardHelper(new ClipboardRepository(activity));

        List<String> actions = new ArrayList<>();
        // The second argument is the text the title assertion below expects to find.
        ShareKeySheet sheet = new ShareKeySheet(false, "laptop", false);
        sheet.setListener(new ShareKeySheet.Listener() {
            @Override public void onExportAction() { actions.add("export"); }
            @Override public void onShareAction() { actions.add("share"); }
            @Override public void onCopyAction() {
                actions.add("copy");
                clipboard.copyToClipboard("public key", PUBLIC_KEY);
            }
            @Override public void onSaveAction() { actions.add("save"); }
            @Override public void onAttachAction() { actions.add("attach"); }
        });
        // show() only commits a fragment transaction; idling the main looper runs it, so
        // requireView() has a view to return.
        sheet.show(activity.getSupportFragmentManager(), "share");
        shadowOf(Looper.getMainLooper()).idle();

        View root = sheet.requireView();
        assertTrue(((TextView) root.findViewById(R.id.title)).getText().toString().contains("laptop"));
        // Attaching is not offered here, so neither the attach nor the export row shows.
        assertEquals(View.GONE, root.findViewById(R.id.attach_to_action).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.export_to_host_action).getVisibility());

        // performClick calls the row's handler at once, so the action list and the clipboard can
        // be checked straight after it.
        root.findViewById(R.id.copy_action).performClick();
        assertEquals(List.of("copy"), actions);
        // The paste path of the add-key sheet reads the same clipboard back.
        assertEquals(PUBLIC_KEY, clipboard.getClipboardText());
    }

    /** A rotation recreates the open sheet without its key and listener: it closes instead of crashing. */
    @Test
    public void sheetOpenDuringARotationClosesItself() {
        // setup() drives the activity to resumed before the sheet is shown on its fragment
        // manager.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        ShareKeySheet sheet = new ShareKeySheet(false, "laptop", true);
        sheet.show(controller.get().getSupportFragmentManager(), "share");
        // The idle makes the sheet attached before the rotation; without it the transaction would
        // still be pending when recreate() runs.
        shadowOf(Looper.getMainLooper()).idle();

        // recreate() destroys the activity and builds a new one, whose fragment manager brings the
        // sheet back; after idling, no fragment with the share tag is left.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("share"));
    }
}
