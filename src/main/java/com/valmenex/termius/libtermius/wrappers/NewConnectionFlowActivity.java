package com.valmenex.termius.libtermius.wrappers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.models.connections.Connection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sessionevents.SessionCreatedEvent;

/**
 * The screen shown while a terminal session connects: the host being reached, then either it
 * closes (the terminal opens) or it shows why the connection failed.
 */
public class NewConnectionFlowActivity extends AppCompatActivity {
    private static final String EXTRA_SESSION_ID = "session_id";

    private static int connectingSessionId = -1;
    private static String connectingHost;
    private static String failure;
    private static boolean shown;

    private TextView statusView;

    public static void start(Context context, int sessionId, Connection connection) {
        connectingSessionId = sessionId;
        connectingHost = connection.getAlias() != null && !connection.getAlias().isEmpty()
                ? connection.getAlias() : connection.getHost();
        failure = null;
        Intent intent = new Intent(context, NewConnectionFlowActivity.class);
        intent.putExtra(EXTRA_SESSION_ID, sessionId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static void onConnectionFailed(int sessionId, String message) {
        if (sessionId == connectingSessionId) {
            failure = message != null ? message : "";
            EventBus.getDefault().post(new FailureEvent());
        }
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
            connectingSessionId = -1;
            finish();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        shown = true;
        EventBus.getDefault().register(this);
        showState();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        shown = false;
        super.onStop();
    }

    private void showState() {
        if (connectingSessionId == -1) {
            finish();
        } else if (failure != null) {
            statusView.setText(getString(R.string.new_connection_failed, connectingHost, failure));
        } else {
            statusView.setText(getString(R.string.new_connection_connecting, connectingHost));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSessionCreated(SessionCreatedEvent event) {
        if (event.sessionId == connectingSessionId) {
            connectingSessionId = -1;
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailure(FailureEvent event) {
        showState();
    }

    public static class FailureEvent {
    }
}
