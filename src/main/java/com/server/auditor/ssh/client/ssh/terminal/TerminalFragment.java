/*
 * Shows one session's output and sends typed lines to it. Every use looks the session up in
 * SessionManager by the id kept in the fragment arguments, so a closed session simply reads as
 * null. While the fragment is resumed, a main-thread Runnable redraws the transcript every 100 ms.
 * The input line is sent on Send or Enter and recorded in the command history, and a Backspace on
 * an empty line goes to the remote shell.
 */
package com.server.auditor.ssh.client.ssh.terminal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.ActiveConnection;
import com.server.auditor.ssh.client.ssh.terminal.autocomplete.HistoryCompletionProvider;
import com.valmenex.termius.libtermius.wrappers.SessionManager;

import terminal.TerminalSession;

/**
 * The terminal of one running session: what the remote shell printed, and a line to type a
 * command into; Send (or Enter) sends the line to the shell, Backspace on an empty line sends the
 * host's backspace code.
 */
public class TerminalFragment extends Fragment {
    private static final String ARG_SESSION_ID = "terminal_session_id";
    /**
     * Polling period of refresh, in milliseconds.
     */
    private static final long REFRESH_MS = 100;

    /** The view that takes the keyboard when the terminal has focus. */
    public static final class FocusTarget {
        private final View focusView;

        FocusTarget(View focusView) {
            this.focusView = focusView;
        }

        public View getFocusView() {
            return focusView;
        }
    }

    /**
     * Bound to the main looper, so refresh runs on the UI thread and may touch the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView outputView;
    private ScrollView scrollView;
    private EditText inputView;
    /**
     * The text last put into outputView; each new transcript is compared with it, so unchanged
     * output is not set again and does not force a scroll.
     */
    private String shown = "";

    /**
     * Reschedules itself after each redraw, a loop that lasts until onPause removes it.
     */
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            showOutput();
            handler.postDelayed(this, REFRESH_MS);
        }
    };

    /**
     * Arguments survive recreation, so the id is read back from them instead of being kept in a
     * field.
     */
    public static TerminalFragment newInstance(int sessionId) {
        Bundle args = new Bundle();
        args.putInt(ARG_SESSION_ID, sessionId);
        TerminalFragment fragment = new TerminalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public int getSessionId() {
        // -1 when the argument is missing.
        return requireArguments().getInt(ARG_SESSION_ID, -1);
    }

    /** The connection of the running session, null once it has closed. */
    public ActiveConnection getConnection() {
        return SessionManager.getInstance().getActiveConnection(getSessionId());
    }

    /** Null until the view is made. */
    public FocusTarget getFocusTarget() {
        // A new wrapper on each call; inputView is null until onCreateView has run.
        return inputView != null ? new FocusTarget(inputView) : null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.terminal_fragment, container, false);
        outputView = view.findViewById(R.id.terminal_output);
        scrollView = view.findViewById(R.id.terminal_scroll);
        inputView = view.findViewById(R.id.terminal_input);
        view.findViewById(R.id.terminal_send).setOnClickListener(v -> sendLine());
        // event is null for an IME action and non-null for a hardware Enter; sending only on
        // ACTION_DOWN and consuming both events sends one line per press.
        inputView.setOnEditorActionListener((v, actionId, event) -> {
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                sendLine();
            }
            return true;
        });
        inputView.setOnKeyListener((v, keyCode, event) -> {
            TerminalSession session = SessionManager.getInstance().getTerminalSession(getSessionId());
            // Lets the field handle the key unless it is Delete, the line is empty and the session
            // is open; with "ab" typed, Delete edits locally.
            if (keyCode != KeyEvent.KEYCODE_DEL || inputView.length() > 0 || session == null) {
                return false;
            }
            // Both the down and up events are consumed but only the down one sends, so one press
            // sends one backspace.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                session.sendBackspace();
            }
            return true;
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted rather than run directly; paired with removeCallbacks in onPause, so polling
        // stops while the fragment is not resumed.
        handler.post(refresh);
    }

    @Override
    public void onPause() {
        handler.removeCallbacks(refresh);
        super.onPause();
    }

    private void sendLine() {
        TerminalSession session = SessionManager.getInstance().getTerminalSession(getSessionId());
        // With no open session the typed text stays in the field.
        if (session == null) {
            return;
        }
        String typed = inputView.getText().toString();
        // Blank lines are ignored by the history but are still sent below, as a bare newline.
        HistoryCompletionProvider.getInstance().onCommandEntered(typed);
        inputView.setText(null);
        // The newline ends the line for the remote shell: "ls" goes out as "ls\n".
        session.sendText(typed + "\n");
    }

    private void showOutput() {
        TerminalSession session = SessionManager.getInstance().getTerminalSession(getSessionId());
        String closed = getString(R.string.terminal_session_closed);
        // Once the session is gone, the closed message is appended a single time: shown "x"
        // becomes "x" plus the message, and later ticks see the suffix and leave it as it is.
        String text = session != null ? session.getTranscript()
                : shown.endsWith(closed) ? shown : shown + closed;
        if (!text.equals(shown)) {
            shown = text;
            outputView.setText(text);
            // Posted so the scroll runs after the new text has been laid out.
            scrollView.post(() -> scrollView.fullScroll(ScrollView.FOCUS_DOWN));
        }
    }
}
