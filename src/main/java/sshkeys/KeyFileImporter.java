/*
 * Opens SshKeyChooserActivity in key mode or certificate mode on behalf of a fragment; the
 * activity serves only as the intent's context.
 */
package sshkeys;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.server.auditor.ssh.client.keymanager.SshKeyChooserActivity;

/**
 * Starts the key file chooser for the keychain list; its result comes back to the fragment's
 * onActivityResult under request code 12, with the key data under "sshKeyData".
 */
public class KeyFileImporter {

    private final Activity activity;
    private final Fragment fragment;

    public KeyFileImporter(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /** With onlyCertificate the chooser reads a certificate file instead of a private key. */
    public void start(boolean onlyCertificate) {
        Intent intent = new Intent(activity, SshKeyChooserActivity.class);
        // ACTION_MAIN carries no data, so the mode travels only in the extra.
        intent.setAction(Intent.ACTION_MAIN);
        intent.putExtra("is_only_certificate", onlyCertificate);
        // Starting from the fragment rather than the activity sends the result to the fragment's
        // onActivityResult.
        fragment.startActivityForResult(intent, 12);
    }
}
