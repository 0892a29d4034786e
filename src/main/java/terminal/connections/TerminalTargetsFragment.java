/*
 * onResume loads the open terminal connections into the list, and each row toggles its session id
 * in selectedSessionIds. toggleSession tells the sheet callback to show the action bar when the
 * selection becomes non-empty and to hide it when the selection empties. onPageHidden clears the
 * selection and hides the bar as well. The picker hands in the callback, result listener, snippet
 * and action button. The run button does nothing until the snippet and listener are set and at
 * least one session is picked.
 */
package terminal.connections;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.ActiveConnection;
import com.server.auditor.ssh.client.models.SnippetItem;
import com.valmenex.termius.libtermius.wrappers.SessionManager;

import java.util.ArrayList;
import java.util.List;

import app.snippets.PickerFragment;
import app.snippets.SheetListener;

/**
 * The terminals page of the snippet target picker: the open terminal sessions, any number of
 * them picked. The action bar shows while a session is picked, and its button hands the picked
 * session ids to the result listener.
 */
public class TerminalTargetsFragment extends Fragment {

    private final List<ActiveConnection> connections = new ArrayList<>();
    /**
     * Holds Integer objects, which is why toggleSession removes by value with Integer.valueOf.
     */
    private final ArrayList<Integer> selectedSessionIds = new ArrayList<>();
    /**
     * Created with the fragment and reused when its view is created again.
     */
    private final TargetsAdapter adapter = new TargetsAdapter();

    private SheetListener callback;
    private PickerFragment.SelectionListener resultListener;
    private SnippetItem snippetItem;

    public void setCallback(SheetListener callback) {
        this.callback = callback;
    }

    public void setResultListener(PickerFragment.SelectionListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setSnippet(SnippetItem snippetItem) {
        this.snippetItem = snippetItem;
    }

    /** The run button of the shared action bar sends the snippet to the picked sessions. */
    public void setActionButton(Button actionButton) {
        actionButton.setOnClickListener(v -> runOnSelectedSessions());
    }

    /** Leaving the page drops the picked sessions and hides the action bar. */
    public void onPageHidden() {
        selectedSessionIds.clear();
        // Rebinds the rows so their checks clear as well.
        adapter.notifyDataSetChanged();
        if (callback != null) {
            callback.onDismiss();
        }
    }

    private void runOnSelectedSessions() {
        if (snippetItem == null || selectedSessionIds.isEmpty() || resultListener == null) {
            return;
        }
        // Passes a copy, so later toggles do not change the list the listener received.
        resultListener.onSelected(new ArrayList<>(selectedSessionIds));
    }

    private void toggleSession(int sessionId) {
        if (selectedSessionIds.contains(sessionId)) {
            // remove(int) would remove by index: with ids [7], remove(7) would throw
            // IndexOutOfBoundsException instead of removing 7.
            selectedSessionIds.remove(Integer.valueOf(sessionId));
        } else {
            selectedSessionIds.add(sessionId);
        }
        if (callback != null) {
            // The first pick shows the action bar and unpicking the last one hides it; every other
            // toggle just shows it again.
            if (selectedSessionIds.isEmpty()) {
                callback.onDismiss();
            } else {
                callback.onShow();
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.terminal_targets, container, false);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        connections.clear();
        // Reloaded on every resume so sessions opened or closed in the meantime appear as they are
        // now.
        connections.addAll(SessionManager.getInstance().getActiveTerminalConnection());
        adapter.notifyDataSetChanged();
    }

    private class TargetsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ActiveConnection connection = connections.get(position);
            // Narrowed to int, the form the selection stores and the result listener receives.
            int sessionId = (int) connection.getId();
            CheckedTextView row = (CheckedTextView) holder.itemView;
            row.setText(connection.getAlias() != null ? connection.getAlias() : connection.getHost());
            row.setChecked(selectedSessionIds.contains(sessionId));
            // Toggles the session and updates this row's check directly, without asking the
            // adapter to rebind.
            row.setOnClickListener(v -> {
                toggleSession(sessionId);
                row.setChecked(selectedSessionIds.contains(sessionId));
            });
        }

        @Override
        public int getItemCount() {
            return connections.size();
        }
    }
}
