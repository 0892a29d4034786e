/*
 * Shows UsedHostFragment in a bare AppCompatActivity under Robolectric. It checks the alias,
 * address and status the fragment binds from a UsedHost, and checks that its add-to-hosts button
 * reports through the ResultReceiver it was created with.
 */
package history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.UsedHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** A history entry opened from the list shows its details and hands itself back to be added to hosts. */
@RunWith(RobolectricTestRunner.class)
public class UsedHostFragmentTest {

    @Test
    public void detailsAreShownAndAddToHostsHandsTheEntryBack() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // AppCompat widgets need an AppCompat theme, so the theme is set on the activity before
        // setup creates it.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();

        // An array, because the anonymous receiver can only capture effectively final locals.
        boolean[] handedBack = new boolean[1];
        // Built with a null Handler, so send runs onReceiveResult on the calling thread and the
        // flag is set before performClick returns.
        ResultReceiver receiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                handedBack[0] = true;
            }
        };
        UsedHost host = new UsedHost("10.0.0.7", "build box", "2024-05-01T10:00:00", null);
        UsedHostFragment fragment = UsedHostFragment.Companion.newInstance(host, receiver);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        // Runs any work the fragment posted while its view was being built.
        shadowOf(Looper.getMainLooper()).idle();

        TextView alias = fragment.requireView().findViewById(R.id.used_host_alias);
        TextView address = fragment.requireView().findViewById(R.id.used_host_address);
        TextView status = fragment.requireView().findViewById(R.id.used_host_status);
        assertEquals("build box", alias.getText().toString());
        assertEquals("10.0.0.7", address.getText().toString());
        // The UsedHost was created with null as its last argument, and the status then reads
        // unknown.
        assertEquals("unknown", status.getText().toString());

        fragment.requireView().findViewById(R.id.add_to_hosts_button).performClick();
        assertTrue(handedBack[0]);
    }
}
