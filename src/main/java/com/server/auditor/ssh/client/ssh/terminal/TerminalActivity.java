/*
 * Hosts one terminal session screen. On a fresh start it puts a TerminalFragment for the intent's
 * session id into the container, then wires the AI assistant to its own container and to a lookup
 * of whichever fragment is current. The assistant's visibility callback keeps the AI button's
 * selected state in step, and configuration changes and destruction are passed on to the
 * assistant.
 */
package com.server.auditor.ssh.client.ssh.terminal;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.server.auditor.ssh.client.R;

import ai.terminal.TerminalAiAssistant;
import kotlin.Unit;

/**
 * The terminal of one running session (a {@link TerminalFragment}), with the AI assistant card
 * that writes a script for a request and pastes or runs it in the session.
 */
public class TerminalActivity extends AppCompatActivity {
    public static final String EXTRA_SESSION_ID = "terminal_session_id";

    private TerminalAiAssistant aiAssistant;
    private View aiButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terminal_activity);
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and a replace here would swap it for a new instance.
        if (savedInstanceState == null) {
            // -1 when the intent carries no id; the fragment keeps that value as it is.
            int sessionId = getIntent().getIntExtra(EXTRA_SESSION_ID, -1);
            // commitNow attaches the fragment synchronously, so getCurrentTerminalFragment can
            // find it before onCreate returns.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.terminal_fragment_container, TerminalFragment.newInstance(sessionId))
                    .commitNow();
        }
        aiButton = findViewById(R.id.terminal_ai_button);
        aiAssistant = new TerminalAiAssistant(this, visible -> {
            aiButton.setSelected(visible);
            // The Kotlin function type needs a Unit result.
            return Unit.INSTANCE;
        });
        // A method reference rather than the fragment itself, so the assistant reaches whatever
        // fragment is in the container at the moment it asks.
        aiAssistant.attachTo(findViewById(R.id.ai_assistant_container), this::getCurrentTerminalFragment);
        aiButton.setOnClickListener(v -> aiAssistant.startNewSession());
    }

    /** The terminal shown now, null before it is added. */
    public TerminalFragment getCurrentTerminalFragment() {
        return (TerminalFragment) getSupportFragmentManager().findFragmentById(R.id.terminal_fragment_container);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        aiAssistant.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        aiAssistant.release();
        super.onDestroy();
    }
}
