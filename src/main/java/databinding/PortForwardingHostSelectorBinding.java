/*
 * Binds the host step of the port forwarding wizard. inflate builds the LinearLayout root, and the
 * constructor resolves the toolbar, vault selector and host list with findViewById. The nested
 * Toolbar class groups the title and back button found inside the toolbar view, so callers use
 * toolbar.title instead of searching again. There is no bind method; inflate is the factory here.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.widget.vaultselector.VaultSelectorView;

/** Binding for the port forwarding wizard's host step (port_forwarding_host_selector). */
public final class PortForwardingHostSelectorBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final VaultSelectorView vaultSelector;
    public final RecyclerView hostsList;

    /** The step's toolbar: its title and back button. */
    public static final class Toolbar {
        public final TextView title;
        public final View backButton;

        /**
         * The search is limited to the toolbar view's subtree, so the title and back_button ids
         * match only inside the toolbar.
         */
        Toolbar(View root) {
            title = root.findViewById(R.id.title);
            backButton = root.findViewById(R.id.back_button);
        }
    }

    private PortForwardingHostSelectorBinding(LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = new Toolbar(rootView.findViewById(R.id.toolbar));
        vaultSelector = rootView.findViewById(R.id.vault_selector);
        hostsList = rootView.findViewById(R.id.hosts_list);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static PortForwardingHostSelectorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.port_forwarding_host_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast requires the layout's root to be a LinearLayout; any other root type throws
        // ClassCastException.
        return new PortForwardingHostSelectorBinding((LinearLayout) root);
    }
}
