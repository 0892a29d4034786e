package history;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Date;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.UsedHost;

import app.sharing.util.DateConverter;
import titles.TitleProvider;

/**
 * One connection from the history: its alias, address and date. "Add to hosts" hands the
 * connection back through the ResultReceiver, whose owner opens the host editor for it.
 */
public final class UsedHostFragment extends Fragment implements TitleProvider {
    public static final Companion Companion = new Companion();

    private static final String USED_HOST_KEY = "used_host_key";
    private static final String RECEIVER_KEY = "on_host_connected_key";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.used_host_fragment, container, false);
        UsedHost host = requireArguments().getParcelable(USED_HOST_KEY);
        ResultReceiver onHostConnected = requireArguments().getParcelable(RECEIVER_KEY);
        if (host == null) throw new IllegalArgumentException("UsedHost may not be null");

        TextView alias = view.findViewById(R.id.used_host_alias);
        TextView address = view.findViewById(R.id.used_host_address);
        TextView date = view.findViewById(R.id.used_host_date);
        alias.setText(host.getAlias() != null ? host.getAlias() : host.getHost());
        address.setText(host.getHost());
        if (host.getCreatedAt() != null) {
            Date created = DateConverter.parse(host.getCreatedAt());
            if (created != null) date.setText(DateConverter.format(created.getTime()));
        }

        view.findViewById(R.id.add_to_hosts_button).setOnClickListener(v -> {
            if (onHostConnected != null) {
                onHostConnected.send(0, null);
            }
        });
        return view;
    }

    @Override
    public int getTitleResId() {
        return R.string.nav_history;
    }

    public static final class Companion {
        private Companion() {
        }

        /** The host and the receiver travel in the arguments, so they survive recreation. */
        public UsedHostFragment newInstance(UsedHost host, ResultReceiver onHostConnected) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(USED_HOST_KEY, host);
            bundle.putParcelable(RECEIVER_KEY, onHostConnected);
            UsedHostFragment fragment = new UsedHostFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
