/*
 * Runs the assistant through the real screens against two local servers: a sync API server that
 * signs the account in, and an SSH server that the terminal connects to. setUp signs in, opens a
 * session to a saved host and waits for the assistant card, so each case starts on a live
 * terminal. tearDown turns off the failure switch, ends the session, and shuts down both servers
 * and the base-url property.
 */
package ai.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.fragments.loginregistration.LoginActivity;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.ssh.terminal.TerminalActivity;
import com.valmenex.termius.libtermius.wrappers.SessionManager;

import org.apache.sshd.server.SshServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import assistant.AiAssistantService;
import signin.SignInServer;
import sync.encryption.Base64Encoder;
import syncserver.SyncApiServer;
import terminal.LocalSshServer;

/** The terminal's AI assistant: a request comes back as a script for the session's host, which is edited and run there. */
@RunWith(RobolectricTestRunner.class)
public class TerminalAiAssistantTest {
    private SshServer server;
    private TerminalActivity terminal;
    private SyncApiServer api;

    @Before
    public void setUp() throws Exception {
        server = LocalSshServer.start(null);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // The signed-in account's feature toggles turn the assistant on.
        api = new SyncApiServer().start();
        // Set before the sign-in below, so its API calls reach the local server.
        System.setProperty("sync.api.base_url", api.getBaseUrl());
        SignInServer.INSTANCE.signInOverRest("ai@example.com");
        // The stored password is "secret" run through Base64Encoder twice, while the login form
        // below types it plain.
        api.addLoginAccount("ai@example.com", Base64Encoder.INSTANCE.encode(Base64Encoder.INSTANCE.encode("secret".toCharArray())),
                "{\"api_key\":{\"token\":\"k\"},\"bulk_account\":{\"account\":{\"id\":7,\"email\":\"ai@example.com\","
                        + "\"feature_toggles\":{\"feature_toggles\":[\"ai_assistant\"]}}}}");
        Intent signIn = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).setAction("loginFlowAction");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, signIn).setup().get();
        ((EditText) login.findViewById(R.id.login_email)).setText("ai@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText("secret");
        login.findViewById(R.id.login_sign_in_button).performClick();
        // await reports whether the condition came true, and assertTrue turns a false result into
        // a failure.
        assertTrue(LocalSshServer.await(login::isFinishing));
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        // The saved host points at the local server's port, with the identity tester/secret.
        drawer.startConnection(LocalSshServer.savedHost(RuntimeEnvironment.getApplication().getContentResolver(),
                server.getPort(), new IdentityDBModel("tester", "secret", "", false)));
        // The lambda stores the started TerminalActivity in the field, so the same wait also
        // captures it for the cases.
        assertTrue(LocalSshServer.await(() -> (terminal = LocalSshServer.startedActivity(TerminalActivity.class)) != null));
        terminal.findViewById(R.id.terminal_ai_button).performClick();
        assertTrue(LocalSshServer.await(() -> terminal.findViewById(R.id.ai_assistant_card).getVisibility() == View.VISIBLE));
    }

    @After
    public void tearDown() throws Exception {
        // Cleared first, so a failure switched on by one case does not reach the next.
        AiAssistantService.setFailWith(null);
        // Sessions end before the SSH server under them stops.
        SessionManager.getInstance().disconnectAllTerminalSessions();
        server.stop(true);
        System.clearProperty("sync.api.base_url");
        SignInServer.INSTANCE.clear();
        api.stop();
    }

    private void request(String text) {
        ((EditText) terminal.findViewById(R.id.ai_request_field)).setText(text);
        terminal.findViewById(R.id.ai_request_button_layout).performClick();
    }

    @Test
    public void editedScriptRunsInTheSession() throws Exception {
        request("say ai-hello");
        EditText script = terminal.findViewById(R.id.ai_result_script);
        assertTrue(LocalSshServer.await(() -> script.getText().toString().contains("say ai-hello")));
        assertTrue(script.getText().toString(), script.getText().toString().contains("127.0.0.1"));

        // Replacing the request text shows that the edited script, not the returned one, is what
        // runs.
        script.setText(script.getText().toString().replace("say ai-hello", "ai-edited"));
        terminal.findViewById(R.id.ai_run_snippet).performClick();
        TextView output = terminal.findViewById(R.id.terminal_output);
        // A whole line must read ai-edited: "$ x\nai-edited\r\n" matches, while "echo ai-edited\n"
        // does not.
        assertTrue(LocalSshServer.await(() -> output.getText().toString().matches("(?s)(.*\\n)?ai-edited\\r?\\n.*")));
        assertEquals(View.GONE, terminal.findViewById(R.id.ai_assistant_card).getVisibility());
    }

    @Test
    public void emptyRequestAndEndpointErrorAreShown() throws Exception {
        TextView error = terminal.findViewById(R.id.ai_request_error);
        request("   ");
        // A blank request is rejected at once, with no wait, and the field's own error string is
        // shown.
        assertEquals(terminal.getString(R.string.ai_request_field_empty_error), error.getText().toString());

        AiAssistantService.setFailWith("The assistant is unavailable");
        request("list files");
        // The service's failure message is shown word for word.
        assertTrue(LocalSshServer.await(() -> "The assistant is unavailable".equals(error.getText().toString())));
        assertEquals(View.VISIBLE, error.getVisibility());
    }
}
