/*
 * Opens the system document picker as soon as it starts and closes itself once a file has been
 * picked. A picked file is read as UTF-8 text and wrapped in EditKeyData: as a certificate with an
 * empty key model, or as a private key model named after the file through
 * KeyFileImporter.toKeyModel. A cancelled pick, or a file that cannot be read, ends with
 * RESULT_CANCELED; a read failure also shows a toast. The text itself is not checked here.
 */
package com.server.auditor.ssh.client.keymanager;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.navigation.sshkey.EditKeyData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Lets the user pick a private key file, or a certificate file when started with
 * "is_only_certificate", and returns what it holds under "sshKeyData" for the key editor, which
 * checks the text and refuses what is not a key or certificate.
 */
public class SshKeyChooserActivity extends AppCompatActivity {

    /**
     * Registered while the activity is being constructed, as the result API requires, so a result
     * delivered after the activity is recreated still reaches onFilePicked.
     */
    private final ActivityResultLauncher<Intent> pickFileLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onFilePicked);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker is launched only on the first creation; after a recreation the pending pick
        // delivers its result to the new instance instead of opening twice.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            // Every MIME type is allowed, so files of any type can be picked.
            pick.setType("*/*");
            pickFileLauncher.launch(pick);
        }
    }

    private void onFilePicked(ActivityResult result) {
        Uri uri = result.getData() != null ? result.getData().getData() : null;
        // A back press in the picker or an answer with no URI both end as a cancel.
        if (result.getResultCode() != Activity.RESULT_OK || uri == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        try {
            String text = readText(uri);
            EditKeyData keyData;
            if (getIntent().getBooleanExtra("is_only_certificate", false)) {
                // The certificate path sends an empty key model and the trimmed text in the third
                // argument; the action strings tell the editor which kind of import this is.
                keyData = new EditKeyData(new SshKeyDBModel("", "", "", ""), "import_certificate_action", text.trim(), 0);
            } else {
                // The key path keeps the text untrimmed inside the model, labelled with the picked
                // file's display name.
                keyData = new EditKeyData(KeyFileImporter.toKeyModel(displayName(uri), text), "import_key_action", "", 0);
            }
            setResult(Activity.RESULT_OK, new Intent().putExtra("sshKeyData", keyData));
        } catch (IOException | SecurityException e) {
            Toast.makeText(this, R.string.import_failed, Toast.LENGTH_LONG).show();
            setResult(Activity.RESULT_CANCELED);
        }
        // Reached on success and on failure alike, so the activity always closes once a file has
        // been handled.
        finish();
    }

    private String readText(Uri uri) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            // openInputStream can return null when the provider fails, which is turned into an
            // IOException here.
            if (in == null) throw new IOException("Cannot open " + uri);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8 KB blocks until read reports end of stream with -1.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    /** The file's name as the picker shows it, or "" when the provider gives none. */
    private String displayName(Uri uri) {
        // query may return null; try-with-resources accepts a null resource and simply skips
        // closing it.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            // No row, or a null name column, falls through to "".
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        }
        return "";
    }
}
