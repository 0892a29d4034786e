package app.dalvorio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentManager;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.Host;

import app.evletec.BaseHostsFragment;

import java.util.List;

/**
 * Wraps a single reused DalvoRioFragment that is toggled in and out of one container; the
 * selected host is forwarded to the supplied listener.
 */
public final class ChainingDalvoRio {
    private FragmentManager fragmentManager;
    @IdRes
    private int containerId;
    private Context context;
    private DalvoRioFragment picker = new DalvoRioFragment();
    private DalvoRioFragment.HostSelectListener listener;

    public ChainingDalvoRio(Context context, FragmentManager fm, int containerId, DalvoRioFragment.HostSelectListener listener) {
        this.context = context;
        this.fragmentManager = fm;
        this.containerId = containerId;
        this.listener = listener;
        picker.setDisplayMode(BaseHostsFragment.DisplayMode.PortForwarding);
        picker.setGroupId(null);
        picker.setListener(this::onHostSelected);
    }

    private boolean isPickerShown() {
        // Presence is judged by the type of whatever fragment currently sits in the container, so
        // any other DalvoRioFragment placed there also counts as shown.
        boolean b = fragmentManager.findFragmentById(containerId) instanceof DalvoRioFragment;
        return b;
    }

    private void onContainerClick(View v) {
        if (isPickerShown()) {
            hidePicker();
        } else {
            showPicker();
        }
    }

    private void onHostSelected(Host host) {
        hidePicker();
        listener.onHostSelected(host);
    }

    private void showPicker() {
        // The replace is added to the back stack so hidePicker can undo it by popping; without
        // that entry the pop would not remove the picker.
        fragmentManager.beginTransaction().replace(containerId, picker).addToBackStack(null).commit();
    }

    private boolean hidePicker() {
        if (isPickerShown()) {
            // Pops the top back stack entry, which is assumed to be the one showPicker pushed; it
            // only runs when a picker is in the container.
            fragmentManager.popBackStack();
            return true;
        } else {
            return false;
        }
    }

    public void attachTo(ViewGroup container) {
        // Inflating with a root attaches the layout to the container, and the click listener then
        // toggles the picker from anywhere inside it.
        LayoutInflater.from(context).inflate(R.layout.chaining_host_picker, container);
        container.setOnClickListener(this::onContainerClick);
    }

    public void setHosts(List hosts) {
        picker.setHostList(hosts);
    }
}
