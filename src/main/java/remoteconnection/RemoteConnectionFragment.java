/*
 * Shows one connection's details on a read-only screen. newInstance puts the Connection into the
 * fragment's arguments as a Parcelable. onCreateView reads it back and fills the four text views,
 * so the fragment has to be made through newInstance. describe turns each protocol's properties
 * into one line of text.
 */
package remoteconnection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.Identity;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.models.properties.ConnectionRemoteProperties;

import navcontracts.TitledScreen;

/** The details of a remote connection: its name, address and the SSH and Telnet port and user. */
public class RemoteConnectionFragment extends Fragment implements TitledScreen {
    /**
     * Bundle key for the connection; newInstance writes it and onCreateView reads it, so both must
     * use this same constant.
     */
    private static final String ARG_CONNECTION = "connection";

    public static RemoteConnectionFragment newInstance(Connection connection) {
        RemoteConnectionFragment fragment = new RemoteConnectionFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CONNECTION, connection);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because onCreateView returns the view, and the fragment
        // manager adds it to the container itself.
        View view = inflater.inflate(R.layout.remote_connection_info, container, false);
        Connection connection = requireArguments().getParcelable(ARG_CONNECTION);
        ((TextView) view.findViewById(R.id.connection_alias)).setText(connection.getAlias());
        ((TextView) view.findViewById(R.id.connection_address)).setText(connection.getHost());
        ((TextView) view.findViewById(R.id.connection_ssh)).setText(describe(connection.getSshProperties()));
        ((TextView) view.findViewById(R.id.connection_telnet)).setText(describe(connection.getTelnetProperties()));
        return view;
    }

    /** "user@port" style text of a protocol's settings, or "Not set". */
    private String describe(ConnectionRemoteProperties properties) {
        // A protocol with no properties at all shows the not-set text instead of an empty user and
        // port.
        if (properties == null) {
            return getString(R.string.connection_info_not_set);
        }
        Identity identity = properties.getIdentity();
        // A missing identity or username gives an empty user, and a null port gives an empty port,
        // so the format always gets two arguments; e.g. user root with no port fills in "root" and
        // "".
        String user = identity != null && identity.getUsername() != null ? identity.getUsername() : "";
        String port = properties.getPort() != null ? String.valueOf(properties.getPort()) : "";
        return getString(R.string.connection_info_user_port, user, port);
    }

    @Override
    public int getTitleResId() {
        // The screen title, given as a string resource id, as the TitledScreen contract asks.
        return R.string.connection_info_title;
    }
}
