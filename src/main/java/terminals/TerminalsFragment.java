/*
 * onCreateView builds an ArrayAdapter over the sessions field and wires the rows and buttons to
 * the callbacks and the actions listener; any of these that is unset is skipped. refresh refills
 * that same list from SessionManager, notifies the adapter and updates the empty view and the
 * Close all button. It runs on every resume and, while the fragment is resumed, on each
 * connections update or session service event from EventBus, delivered on the main thread.
 */
package terminals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.ActiveConnection;
import com.valmenex.termius.libtermius.wrappers.SessionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import connectionevents.ConnectionsUpdatedEvent;
import navcontracts.TitledScreen;
import terminalactions.TerminalActionsListener;

/**
 * The drawer's Terminals section: the open terminal sessions. A tap opens a session's terminal, a
 * long press shows its connection, Disconnect closes one and Close all closes every one; the
 * toolbar starts a quick connect or a serial connection.
 */
public class TerminalsFragment extends Fragment implements TitledScreen {
    /**
     * The adapter's backing list: refresh changes it in place, and the click listeners index into
     * it by row position.
     */
    private final List<ActiveConnection> sessions = new ArrayList<>();
    private TerminalsCallbacks callbacks;
    private TerminalActionsListener actionsListener;
    private ArrayAdapter<ActiveConnection> adapter;
    private View emptyView;
    private View closeAllButton;

    public void setCallbacks(TerminalsCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setActionsListener(TerminalActionsListener actionsListener) {
        this.actionsListener = actionsListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.terminals_fragment, container, false);
        ListView list = view.findViewById(R.id.sessions_list);
        emptyView = view.findViewById(R.id.sessions_empty);
        closeAllButton = view.findViewById(R.id.close_all_sessions);
        adapter = new ArrayAdapter<ActiveConnection>(requireContext(), R.layout.terminals_item, sessions) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // Reuses a recycled row when one is given.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.terminals_item, parent, false);
                ActiveConnection session = getItem(position);
                // A null or empty alias falls back to the host, so the title and subtitle then
                // both show the host.
                String alias = session.getAlias();
                ((TextView) row.findViewById(R.id.session_title)).setText(
                        alias != null && !alias.isEmpty() ? alias : session.getHost());
                ((TextView) row.findViewById(R.id.session_subtitle)).setText(session.getHost());
                // Set on every bind, replacing a recycled row's old listener so the button closes
                // the session the row shows now.
                row.findViewById(R.id.session_disconnect).setOnClickListener(v -> {
                    if (callbacks != null) {
                        callbacks.disconnect(session);
                    }
                });
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, row, position, id) -> {
            if (callbacks != null) {
                callbacks.openSession(sessions.get(position));
            }
        });
        list.setOnItemLongClickListener((parent, row, position, id) -> {
            if (callbacks != null) {
                callbacks.showConnectionInfo(sessions.get(position));
            }
            // Returning true consumes the long press, so no item click follows.
            return true;
        });
        closeAllButton.setOnClickListener(v -> {
            if (callbacks != null) {
                callbacks.disconnectAll();
            }
        });
        view.findViewById(R.id.quick_connect_button).setOnClickListener(v -> {
            if (actionsListener != null) {
                actionsListener.onQuickConnect(v);
            }
        });
        view.findViewById(R.id.serial_connect_button).setOnClickListener(v -> {
            if (actionsListener != null) {
                actionsListener.onSerialConnect();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
        // Paired with the unregister in onPause; EventBus throws if the same subscriber registers
        // twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * MAIN delivery lets refresh touch the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionsUpdated(ConnectionsUpdatedEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServiceConnected(SessionManager.OnSessionStorageServiceConnectedEvent event) {
        refresh();
    }

    /** Reloads the sessions from the session service. */
    public void refresh() {
        sessions.clear();
        sessions.addAll(SessionManager.getInstance().getActiveTerminalConnection());
        // Before onCreateView there is no adapter or views; the list is refilled but nothing is
        // drawn.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(sessions.isEmpty() ? View.VISIBLE : View.GONE);
            // Close all is disabled when there is nothing to close.
            closeAllButton.setEnabled(!sessions.isEmpty());
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.terminals_title;
    }
}
