package com.server.auditor.ssh.client.fragments.loginregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import signin.SignInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @After
    public void tearDown() {
        SignInServer.INSTANCE.clear();
    }

    private LoginActivity signIn(String email, String password) throws InterruptedException {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LoginActivity.class)
                .setAction("loginFlowAction");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.login_email)).setText(email);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_sign_in_button).performClick();
        View error = activity.findViewById(R.id.login_error);
        for (int i = 0; i < 200 && !activity.isFinishing() && error.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void signInWithEmailAndPasswordStoresTheAccountAndItsKey() throws Exception {
        SignInServer.INSTANCE.addAccount("user@example.com", "secret".getBytes(StandardCharsets.UTF_8),
                "api-key-1", "key-salt", "hmac-salt");

        LoginActivity activity = signIn("user@example.com", "secret");

        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.RESULT_SIGNED_IN, shadowOf(activity).getResultCode());
        TermiusStorage storage = TermiusStorage.getInstance();
        assertTrue(storage.isLoggedIn());
        assertEquals("api-key-1", storage.getApiKey().getKey());
        assertEquals("user@example.com", storage.getApiKey().getUsername());
        assertEquals("success", storage.getLoginStatus().getValue());
    }

    @Test
    public void wrongPasswordShowsAnErrorAndSignsNobodyIn() throws Exception {
        SignInServer.INSTANCE.addAccount("user@example.com", "secret".getBytes(StandardCharsets.UTF_8),
                "api-key-1", "key-salt", "hmac-salt");

        LoginActivity activity = signIn("user@example.com", "wrong");

        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_error).getVisibility());
        assertFalse(((TextView) activity.findViewById(R.id.login_error)).getText().toString().isEmpty());
        assertFalse(TermiusStorage.getInstance().isLoggedIn());
    }
}
