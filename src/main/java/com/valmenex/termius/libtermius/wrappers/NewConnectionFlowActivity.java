/*
 * Keeps the state of the one connection being started in static fields, so the connecting thread
 * can reach it whether or not the screen exists. start records the session and host and opens the
 * screen; onConnectionFailed and askSecret change that state from outside and post
 * StateChangedEvent, which a started screen renders through showState. A prompt blocks the
 * connecting thread on a future until answerSecret completes it, and a password for a saved host
 * waits in pendingSave until onConnected runs it for the same session.
 */
package com.valmenex.termius.libtermius.wrappers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.models.Identity;
import com.server.auditor.ssh.client.models.connections.Connection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import app.di.AdapterLocator;
import app.keys.HostSettingsUpdater;
import sessionevents.SessionCreatedEvent;

/**
 * The screen shown while a terminal session connects: the host being reached, a password or
 * passphrase field when the server wants one the host does not hold, then either it closes (the
 * terminal opens) or it shows why the connection failed. A password typed for a saved host is
 * saved to it, once the server has accepted it, while the save toggle is on.
 */
public class NewConnectionFlowActivity extends AppCompatActivity {
    private static final String EXTRA_SESSION_ID = "session_id";
    /** The save toggle's state, which HostSettingsUpdater reads. */
    private static final String SAVE_TOGGLE_STATE = "connection_flow_save_toggle_state";

    /**
     * -1 means nothing is connecting and the screen should close; start sets it, and onConnected,
     * onSessionCreated and the close button clear it.
     */
    private static volatile int connectingSessionId = -1;
    private static volatile Connection connectingConnection;
    private static String connectingHost;
    /**
     * Null until onConnectionFailed, which stores an empty string for a null message so the
     * failure text still shows; start resets it.
     */
    private static String failure;
    /**
     * True between onStart and onStop; reopenDialogIfNeeded checks it so a second screen is not
     * opened.
     */
    private static boolean shown;

    /** What the server asks for (a password or a key's passphrase) while it waits for the user. */
    private static volatile String secretPrompt;
    /** Whether the server asks for the password (not a key's passphrase or another prompt). */
    private static volatile boolean askingPassword;
    /**
     * The future askSecret waits on; answerSecret completes it, and both touch it only under the
     * class lock.
     */
    private static CompletableFuture<String> secretAnswer;
    /** Saves the password typed for a saved host once its session is up (the server accepted it). */
    private static Runnable pendingSave;
    private static int pendingSaveSessionId = -1;

    private TextView statusView;
    private EditText secretField;
    private Button continueButton;
    private CheckBox saveToggle;

    public static void start(Context context, int sessionId, Connection connection) {
        connectingSessionId = sessionId;
        connectingConnection = connection;
        // An alias that is set and not empty names the host on the screen; otherwise the address
        // does.
        connectingHost = connection.getAlias() != null && !connection.getAlias().isEmpty()
                ? connection.getAlias() : connection.getHost();
        failure = null;
        Intent intent = new Intent(context, NewConnectionFlowActivity.class);
        intent.putExtra(EXTRA_SESSION_ID, sessionId);
        // Needed because the context may be the application rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The session is up: nothing is connecting any more, whether the screen is shown or not. */
    static synchronized void onConnected(int sessionId) {
        // A save queued for another session is not run here.
        if (sessionId == pendingSaveSessionId && pendingSave != null) {
            pendingSave.run();
            pendingSave = null;
        }
        if (sessionId == connectingSessionId) {
            connectingSessionId = -1;
        }
    }

    static void onConnectionFailed(int sessionId, String message) {
        if (sessionId == connectingSessionId) {
            failure = message != null ? message : "";
            EventBus.getDefault().post(new StateChangedEvent());
        }
    }

    /**
     * Called on the connecting thread when the server wants a password or passphrase the host does
     * not hold: shows the field on the screen and waits for it; null when the user closes the screen
     * or the screen is not connecting this connection (an SFTP or port forwarding start, a jump host).
     */
    static String askSecret(Connection connection, String prompt, boolean password) {
        CompletableFuture<String> answer = new CompletableFuture<>();
        synchronized (NewConnectionFlowActivity.class) {
            // The Connection is compared by reference: only the object start received gets a
            // prompt.
            if (connectingSessionId == -1 || connection != connectingConnection) {
                return null;
            }
            secretPrompt = prompt;
            askingPassword = password;
            secretAnswer = answer;
        }
        EventBus.getDefault().post(new StateChangedEvent());
        try {
            // Waits at most five minutes; a timeout or interrupt returns null, the same as a
            // close.
            return answer.get(5, TimeUnit.MINUTES);
        } catch (Exception e) {
            return null;
        } finally {
            synchronized (NewConnectionFlowActivity.class) {
                // Clears only its own request, so a newer prompt set meanwhile is not wiped.
                if (secretAnswer == answer) {
                    secretPrompt = null;
                    secretAnswer = null;
                }
            }
        }
    }

    private static synchronized void answerSecret(String secret) {
        Connection connection = connectingConnection;
        // Only a non-null answer to a waiting password prompt, for a connection with a host id, is
        // queued for saving; a passphrase or other prompt is never saved.
        if (secret != null && secretAnswer != null && askingPassword && connection != null && connection.getHostId() != null) {
            Identity identity = new Identity();
            identity.setPassword(secret);
            pendingSaveSessionId = connectingSessionId;
            // The updater is created only when the session comes up, and the save is keyed to the
            // session being connected when the answer was given.
            pendingSave = () -> new HostSettingsUpdater(AdapterLocator.getInstance().getHostSyncEngine(),
                    AdapterLocator.getInstance().getHostManager(AdapterLocator.getInstance().getSyncServiceHelper()),
                    TermiusStorage.getInstance()).updateIdentity(connection.getHostId(), identity);
        }
        if (secretAnswer != null) {
            // A null secret completes the wait with null, which askSecret returns as no answer.
            secretAnswer.complete(secret);
        }
        secretPrompt = null;
        secretAnswer = null;
    }

    /** Shows the screen again when a connection is still starting or failed while it was away. */
    public static void reopenDialogIfNeeded() {
        if (connectingSessionId != -1 && !shown) {
            Context context = TermiusApplication.getAppContext();
            Intent intent = new Intent(context, NewConnectionFlowActivity.class);
            intent.putExtra(EXTRA_SESSION_ID, connectingSessionId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_connection_flow);
        statusView = findViewById(R.id.connection_status);
        Button close = findViewById(R.id.close_button);
        // Closing only hides the screen; a connection still starting opens its terminal when up.
        close.setOnClickListener(v -> {
            // Cleared before answering so askSecret refuses further prompts and a later failure
            // neither updates nor reopens the screen.
            connectingSessionId = -1;
            answerSecret(null);
            finish();
        });
        secretField = findViewById(R.id.secret_field);
        continueButton = findViewById(R.id.continue_button);
        saveToggle = findViewById(R.id.save_password_toggle);
        // On by default; every change is written to preferences at once.
        saveToggle.setChecked(TermiusStorage.getInstance().getPreferences().getBoolean(SAVE_TOGGLE_STATE, true));
        saveToggle.setOnCheckedChangeListener((button, checked) ->
                TermiusStorage.getInstance().getPreferences().edit().putBoolean(SAVE_TOGGLE_STATE, checked).apply());
        continueButton.setOnClickListener(v -> {
            String secret = secretField.getText().toString();
            // Emptied before answering, so the typed secret is not left in the view.
            secretField.setText(null);
            answerSecret(secret);
            // answerSecret has cleared the prompt, so this hides the field and goes back to the
            // connecting or failed text.
            showState();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        shown = true;
        EventBus.getDefault().register(this);
        // Events posted while the screen was stopped were not received, so the state is read
        // afresh from the static fields.
        showState();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        shown = false;
        super.onStop();
    }

    private void showState() {
        String prompt = secretPrompt;
        secretField.setVisibility(prompt != null ? View.VISIBLE : View.GONE);
        continueButton.setVisibility(prompt != null ? View.VISIBLE : View.GONE);
        Connection connection = connectingConnection;
        // Shown under the same condition answerSecret uses to queue a save: a password prompt for
        // a saved host.
        saveToggle.setVisibility(prompt != null && askingPassword && connection != null && connection.getHostId() != null
                ? View.VISIBLE : View.GONE);
        // A cleared id wins over everything; otherwise a prompt is shown before a failure, and a
        // failure before the connecting text.
        if (connectingSessionId == -1) {
            finish();
        } else if (prompt != null) {
            statusView.setText(prompt);
        } else if (failure != null) {
            statusView.setText(getString(R.string.new_connection_failed, connectingHost, failure));
        } else {
            statusView.setText(getString(R.string.new_connection_connecting, connectingHost));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSessionCreated(SessionCreatedEvent event) {
        // A matching id clears the connecting state and closes the screen; another session's
        // creation is ignored.
        if (event.sessionId == connectingSessionId) {
            connectingSessionId = -1;
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateChanged(StateChangedEvent event) {
        showState();
    }

    /**
     * Carries no data; subscribers re-read the static fields.
     */
    public static class StateChangedEvent {
    }
}
