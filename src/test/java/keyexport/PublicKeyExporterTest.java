package keyexport;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.valmenex.termius.libtermius.Keygen;
import com.valmenex.termius.libtermius.SshKey;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import kotlinx.coroutines.Dispatchers;
import logging.ErrorLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** "Export to file" in the share sheet: the key's public key line is written to the picked file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PublicKeyExporterTest {

    private String outcome = "";

    @Test
    public void publicKeyIsWrittenToThePickedFile() throws Exception {
        SshKey key = Keygen.generate(Keygen.TYPE_ECDSA, 256, "");
        SshKeyDBModel model = new SshKeyDBModel("work", "", key.getPrivateKey(), key.getPublicKey());
        File target = File.createTempFile("work", ".pub");

        new PublicKeyExporter(Dispatchers.getUnconfined(), RuntimeEnvironment.getApplication().getContentResolver(), ErrorLogger.INSTANCE)
                .exportPublicKey(model, Uri.fromFile(target), new PublicKeyExporter.Callback() {
                    @Override
                    public void onError() {
                        outcome = "error";
                    }

                    @Override
                    public void onSuccess() {
                        outcome = "success";
                    }
                });
        for (int i = 0; i < 200 && outcome.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        assertEquals("success", outcome);
        assertEquals(key.getPublicKey(), new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
    }
}
