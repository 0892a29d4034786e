/*
 * Hosts the connection-picker navigation graph in a NavHostFragment that fills the activity's
 * content area. The screens in that graph set the result, and onConnectionSelectionShown resets it
 * to cancelled whenever the list comes back.
 */
package com.server.auditor.ssh.client.sftp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.server.auditor.ssh.client.R;

/**
 * Picks what an SFTP pane opens: its flow (the connection list, then a host, or the AWS
 * credentials and a bucket) ends with the pick as the activity's result (1001 with
 * "selected_remote_host", 1002 with "selected_aws_host").
 */
public class SftpConnectionPickerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An action bar, for the Save action of the host editor that the list opens.
        setTheme(R.style.SftpConnectionPickerTheme);
        super.onCreate(savedInstanceState);
        // Made before the screens' views exist: their own bars reuse the id "action_bar".
        getSupportActionBar();
        // Only on first creation: after a configuration change the fragment manager restores the
        // NavHostFragment itself, and adding it again would stack a second host.
        if (savedInstanceState == null) {
            NavHostFragment host = NavHostFragment.create(R.xml.sftp_connection_picker);
            // commitNow runs the transaction before onCreate returns. setPrimaryNavigationFragment
            // lets the host handle back presses.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, host)
                    .setPrimaryNavigationFragment(host)
                    .commitNow();
        }
    }

    /** The connection list is up again: nothing is picked until one of its rows is. */
    public void onConnectionSelectionShown() {
        // Without this, a result set on an earlier visit would still be returned if the user then
        // backs out.
        setResult(RESULT_CANCELED);
    }
}
