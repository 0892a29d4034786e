/*
 * Shows a local terminal's shell path and arguments in two fields. On Save it writes them to the
 * local config row of the host the connection points to. The connection arrives as a parcelable
 * argument set by newInstance, so the fragment must be built that way. onCreateView fills the
 * fields from the connection, and save reads them back.
 */
package localconnection;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.LocalConfigDBAdapter;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.config.LocalConfigDBModel;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.models.properties.LocalProperties;

import navcontracts.TitledScreen;

/**
 * Edits the shell path and arguments of a saved local terminal and writes them to its local
 * config row; Save closes the editor.
 */
public class LocalConnectionEditorFragment extends Fragment implements TitledScreen {
    private static final String ARG_CONNECTION = "connection";

    private EditText shellPath;
    private EditText shellArgs;

    public static LocalConnectionEditorFragment newInstance(Connection connection) {
        LocalConnectionEditorFragment fragment = new LocalConnectionEditorFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CONNECTION, connection);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.local_connection_editor, container, false);
        // requireArguments throws when the fragment was not built through newInstance.
        Connection connection = requireArguments().getParcelable(ARG_CONNECTION);
        LocalProperties properties = connection.getLocalProperties();
        shellPath = view.findViewById(R.id.local_shell_path);
        shellArgs = view.findViewById(R.id.local_shell_args);
        // With no local properties both fields start empty, and save then starts from a fresh
        // LocalProperties.
        if (properties != null) {
            shellPath.setText(properties.getLocalPath());
            shellArgs.setText(properties.getLocalArgv());
        }
        // The listener captures this connection object, so save works on what was unparcelled when
        // the view was made.
        view.findViewById(R.id.save_button).setOnClickListener(v -> save(connection));
        return view;
    }

    private void save(Connection connection) {
        // When the connection has no properties, the new object only carries the field values to
        // the database write below.
        LocalProperties properties = connection.getLocalProperties() != null
                ? connection.getLocalProperties() : new LocalProperties();
        properties.setLocalPath(shellPath.getText().toString());
        properties.setLocalArgv(shellArgs.getText().toString());
        Long hostId = connection.getHostId();
        // Without a host id, or when the host or its local config row is missing, nothing is
        // written.
        if (hostId != null) {
            HostsDBAdapter hosts = new HostsDBAdapter(TermiusApplication.getAppContext().getContentResolver());
            LocalConfigDBAdapter configs = new LocalConfigDBAdapter(TermiusApplication.getAppContext().getContentResolver());
            // Both adapters are created on each Save from the application's content resolver
            // rather than passed in.
            HostDBModel host = hosts.getItemByLocalId(hostId);
            if (host != null && host.getLocalConfigId() != null) {
                ContentValues values = new ContentValues();
                values.put(LocalConfigDBModel.LOCAL_SHELL_PATH, properties.getLocalPath());
                // The arguments text is stored under LOCAL_SHELL_ARGC.
                values.put(LocalConfigDBModel.LOCAL_SHELL_ARGC, properties.getLocalArgv());
                // Only these two columns of the existing row change, and no config row is created
                // for a host that lacks one.
                configs.editByLocalId(host.getLocalConfigId(), values);
            }
        }
        // The screen is popped whether or not anything was written.
        getParentFragmentManager().popBackStack();
    }

    @Override
    public int getTitleResId() {
        return R.string.local_connection_editor_title;
    }
}
