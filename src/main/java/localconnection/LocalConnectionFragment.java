/*
 * A read-only view of a local terminal. The connection passed in through newInstance is
 * unparcelled in onCreateView, its alias, shell path and shell arguments are copied into three
 * text views, and nothing is written back. It must be created through newInstance, because
 * onCreateView requires the arguments bundle.
 */
package localconnection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.models.properties.LocalProperties;

import navcontracts.TitledScreen;

/** The details of a local terminal: its name, the shell it runs and the shell's arguments. */
public class LocalConnectionFragment extends Fragment implements TitledScreen {
    private static final String ARG_CONNECTION = "connection";

    public static LocalConnectionFragment newInstance(Connection connection) {
        LocalConnectionFragment fragment = new LocalConnectionFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CONNECTION, connection);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.local_connection_info, container, false);
        Connection connection = requireArguments().getParcelable(ARG_CONNECTION);
        // Connections without local properties show a blank path and blank arguments, since
        // setText(null) shows empty text.
        LocalProperties properties = connection.getLocalProperties();
        ((TextView) view.findViewById(R.id.connection_alias)).setText(connection.getAlias());
        ((TextView) view.findViewById(R.id.local_shell_path)).setText(
                properties != null ? properties.getLocalPath() : null);
        ((TextView) view.findViewById(R.id.local_shell_args)).setText(
                properties != null ? properties.getLocalArgv() : null);
        return view;
    }

    @Override
    public int getTitleResId() {
        return R.string.connection_info_title;
    }
}
