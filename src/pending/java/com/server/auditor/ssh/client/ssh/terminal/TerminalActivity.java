package com.server.auditor.ssh.client.ssh.terminal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.ssh.terminal.autocomplete.HistoryCompletionProvider;
import com.valmenex.termius.libtermius.wrappers.SessionManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import terminal.TerminalSession;

/**
 * The terminal of one running session: what the remote shell printed, and a line to type a
 * command into; Send (or Enter) sends the line to the shell.
 */
public class TerminalActivity extends AppCompatActivity {
    public static final String EXTRA_SESSION_ID = "terminal_session_id";
    private static final long REFRESH_MS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private int sessionId;
    private TextView outputView;
    private ScrollView scrollView;
    private EditText inputView;
    private String shown = "";

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            showOutput();
            handler.postDelayed(this, REFRESH_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terminal_activity);
        sessionId = getIntent().getIntExtra(EXTRA_SESSION_ID, -1);
        outputView = findViewById(R.id.terminal_output);
        scrollView = findViewById(R.id.terminal_scroll);
        inputView = findViewById(R.id.terminal_input);
        findViewById(R.id.terminal_send).setOnClickListener(v -> sendLine());
        inputView.setOnEditorActionListener((v, actionId, event) -> {
            sendLine();
            return true;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(refresh);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(refresh);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        writer.shutdown();
        super.onDestroy();
    }

    private void sendLine() {
        TerminalSession session = SessionManager.getInstance().getTerminalSession(sessionId);
        if (session == null) {
            return;
        }
        String typed = inputView.getText().toString();
        HistoryCompletionProvider.getInstance().onCommandEntered(typed);
        byte[] line = (typed + "\n").getBytes(StandardCharsets.UTF_8);
        inputView.setText(null);
        writer.execute(() -> {
            try {
                session.write(line);
            } catch (IOException ignored) {
                // The shell has gone; the session helper closes it.
            }
        });
    }

    private void showOutput() {
        TerminalSession session = SessionManager.getInstance().getTerminalSession(sessionId);
        String closed = getString(R.string.terminal_session_closed);
        String text = session != null ? session.getTranscript()
                : shown.endsWith(closed) ? shown : shown + closed;
        if (!text.equals(shown)) {
            shown = text;
            outputView.setText(text);
            scrollView.post(() -> scrollView.fullScroll(ScrollView.FOCUS_DOWN));
        }
    }
}
