/*
 * Shows one history record. The address is set straight from the UsedHost in the arguments. The
 * other fields are bound to HistoryItemViewModel's LiveData before update fills them from that
 * host. The Companion packs the host and an optional ResultReceiver into the arguments, and the
 * add-to-hosts button sends result code 0 with no data through that receiver.
 */
package history;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.fragments.history.HistoryItemViewModel;
import com.server.auditor.ssh.client.models.UsedHost;

import titles.TitleProvider;

/**
 * One connection from the history: its title, address, status, when it was made and its error, as
 * HistoryItemViewModel gives them. "Add to hosts" hands the connection back through the
 * ResultReceiver, whose owner opens the host editor for it.
 */
public final class UsedHostFragment extends Fragment implements TitleProvider {
    public static final Companion Companion = new Companion();

    private static final String USED_HOST_KEY = "used_host_key";
    private static final String RECEIVER_KEY = "on_host_connected_key";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.used_host_fragment, container, false);
        // requireArguments throws when the fragment has no arguments, as happens outside
        // newInstance; a missing host stops here with IllegalArgumentException.
        UsedHost host = requireArguments().getParcelable(USED_HOST_KEY);
        ResultReceiver onHostConnected = requireArguments().getParcelable(RECEIVER_KEY);
        if (host == null) throw new IllegalArgumentException("UsedHost may not be null");

        ((TextView) view.findViewById(R.id.used_host_address)).setText(host.getHost());
        // The ViewModel is scoped to this fragment, so it outlives recreation of the view.
        HistoryItemViewModel model = new ViewModelProvider(this).get(HistoryItemViewModel.class);
        show(model.getAlias(), view.findViewById(R.id.used_host_alias));
        show(model.getStatus(), view.findViewById(R.id.used_host_status));
        show(model.getRelativeDate(), view.findViewById(R.id.used_host_date));
        show(model.getConnectionTime(), view.findViewById(R.id.used_host_time));
        show(model.getErrorMessage(), view.findViewById(R.id.used_host_error));
        // Observers are attached before update so every value it sets is shown; LiveData would
        // also hand the latest value to an observer that came later.
        model.update(requireContext(), host);

        view.findViewById(R.id.add_to_hosts_button).setOnClickListener(v -> {
            // Without a receiver the button does nothing.
            if (onHostConnected != null) {
                onHostConnected.send(0, null);
            }
        });
        return view;
    }

    private void show(MutableLiveData<?> value, TextView textView) {
        // Observers follow the view lifecycle, so they stop with the view and are not doubled when
        // the view is recreated; null clears the text, and any other value is shown by its
        // toString().
        value.observe(getViewLifecycleOwner(), text -> textView.setText(text == null ? null : text.toString()));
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
