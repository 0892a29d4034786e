/*
 * Reads a snippet and two id lists from the launching intent, builds the text once and hands it to
 * sendToSession, directly for open sessions and from a start callback for each host session
 * queued. The activity calls finish on every path, so a host session's callback may run after the
 * activity has gone; sendToSession is static and uses only the session manager, not the activity.
 */
package com.server.auditor.ssh.client.fragments.snippets;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.SnippetItem;
import com.valmenex.termius.libtermius.wrappers.SessionManager;
import com.valmenex.termius.libtermius.wrappers.TerminalConnectionManager;

import java.util.ArrayList;

import app.di.AdapterLocator;
import terminal.TerminalSession;

/**
 * Runs a snippet where the run picker sent it: typed into each chosen open terminal, or into a new
 * terminal session started for each chosen host. The script is followed by Enter when the picker
 * asked for it or the snippet is to run at once. The activity shows nothing and closes itself.
 */
public class SnippetProcessingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SnippetItem snippet = getIntent().getParcelableExtra("snippet_processing_snippet_item");
        boolean addEnter = getIntent().getBooleanExtra("snippet_processing_add_extension", false);
        // Raw lists: each element is cast to Number, so Integer and Long ids both work; session
        // ids are narrowed to int, host ids widened to long.
        ArrayList hostIds = (ArrayList) getIntent().getSerializableExtra("snippet_processing_host_ids_list");
        ArrayList sessionIds = (ArrayList) getIntent().getSerializableExtra("snippet_processing_session_ids_list");

        if (snippet != null && snippet.getScript() != null) {
            // For example, script ls with addEnter false but execute true becomes ls plus a
            // newline; with both false it is typed without Enter.
            String text = addEnter || snippet.isExecute() ? snippet.getScript() + "\n" : snippet.getScript();
            if (sessionIds != null) {
                for (Object id : sessionIds) {
                    sendToSession(((Number) id).intValue(), text);
                }
            }
            if (hostIds != null) {
                for (Object id : hostIds) {
                    Host host = AdapterLocator.getInstance().getHostSyncEngine().findHostById(((Number) id).longValue());
                    if (host != null) {
                        TerminalConnectionManager.enqueueStartTerminalSession(host, sessionId -> sendToSession(sessionId, text));
                    }
                }
            }
        }
        finish();
    }

    /**
     * A session id with no live session is ignored, so the text is dropped without error.
     */
    private static void sendToSession(int sessionId, String text) {
        TerminalSession session = SessionManager.getInstance().getTerminalSession(sessionId);
        if (session != null) {
            session.sendText(text);
        }
    }
}
