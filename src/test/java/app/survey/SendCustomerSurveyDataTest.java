package app.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.provider.Settings;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.fragments.loginregistration.SignUpChooserScreenTest;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import signin.SignInServer;
import syncserver.SyncApiServer;
import terminal.LocalSshServer;

/** The answers of the rate-us survey go to the server. */
@RunWith(RobolectricTestRunner.class)
public class SendCustomerSurveyDataTest {

    /**
     * Assigned inside the test rather than in a Before method, because the device id must be set
     * before the server starts.
     */
    private SyncApiServer server;

    @After
    public void stopServer() {
        SignInServer.INSTANCE.clear();
        System.clearProperty("sync.api.base_url");
        server.stop();
    }

    @Test
    public void oneStarAndTypedFeedbackFromTheServersRateUsMessageReachTheServer() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        server = new SyncApiServer().start();
        System.setProperty("sync.api.base_url", server.getBaseUrl());
        SignUpChooserScreenTest.signUpWithEMail("user@example.com", "Correct-Horse-42-Battery");
        // The fragment tag awaited below is "inAppMessage:" followed by this message's id, 9501.
        server.putInAppMessages("[{\"id\":9501,\"title\":\"Enjoying the app?\",\"subtitle\":\"Tap a star\","
                + "\"link\":\"termius-message://rate-us\",\"time\":\"2026-01-02T10:00:00\",\"isRead\":false}]");

        FragmentManager fragments = DrawerTestSupport.startDrawer().getSupportFragmentManager();
        // LocalSshServer.await polls until the dialog is attached; its first button is the choice
        // the final assertion records as a rating of 1.
        assertTrue(LocalSshServer.await(() -> fragments.findFragmentByTag("inAppMessage:9501") != null));
        ((DialogFragment) fragments.findFragmentByTag("inAppMessage:9501")).requireDialog()
                .findViewById(R.id.first_button).performClick();
        assertTrue(LocalSshServer.await(() -> fragments.findFragmentByTag("textFeedbackBottomSheet") != null));
        Dialog feedback = ((DialogFragment) fragments.findFragmentByTag("textFeedbackBottomSheet")).requireDialog();
        ((EditText) feedback.findViewById(R.id.feedback_input)).setText("Key import loses the passphrase");
        feedback.findViewById(R.id.send_feedback).performClick();

        assertTrue(LocalSshServer.await(() -> fragments.findFragmentByTag("RateUsThanksForFeedbackBottomSheetDialog") != null));
        // Sending must both open the thanks sheet and dismiss the feedback sheet; the thanks sheet
        // must also be showing, not just attached.
        assertNull(fragments.findFragmentByTag("textFeedbackBottomSheet"));
        assertTrue(((DialogFragment) fragments.findFragmentByTag("RateUsThanksForFeedbackBottomSheetDialog"))
                .requireDialog().isShowing());
        JsonObject answer = null;
        // Keeps the body of the last request to the data path; if none arrived, answer stays null
        // and the test fails at the next line.
        for (SyncApiServer.Received request : server.getReceived()) {
            if (request.path.equals("/api/v1/customer-survey/data/")) {
                answer = JsonParser.parseString(request.body).getAsJsonObject();
            }
        }
        assertEquals(1, answer.get("rating").getAsInt());
        assertEquals("Key import loses the passphrase", answer.get("comment").getAsString());
        // "action" records which button sent the answer, here the send-feedback button.
        assertEquals("send_feedback", answer.get("action").getAsString());
    }
}
