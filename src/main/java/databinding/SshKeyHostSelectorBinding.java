/*
 * Inflates the host picker layout, whose root is a LinearLayout, and captures its toolbar and host
 * list once. Unlike the require-based bindings, lookups use plain findViewById, so a missing id
 * leaves the field null instead of failing when the binding is built. The nested Toolbar searches
 * only inside the view with id toolbar.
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

/** Binding for the key's host picker (ssh_key_host_selector). */
public final class SshKeyHostSelectorBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final RecyclerView recyclerView;

    /** The picker's toolbar: its title, back button and the divider under it. */
    public static final class Toolbar {
        public final TextView title;
        public final View backButton;
        public final View divider;

        Toolbar(View root) {
            title = root.findViewById(R.id.title);
            backButton = root.findViewById(R.id.back_button);
            divider = root.findViewById(R.id.divider);
        }
    }

    private SshKeyHostSelectorBinding(LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = new Toolbar(rootView.findViewById(R.id.toolbar));
        recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes attachToParent straight to the inflater, so any attaching happens during inflation
     * rather than through a later addView as in the other bindings.
     */
    public static SshKeyHostSelectorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new SshKeyHostSelectorBinding(
                (LinearLayout) inflater.inflate(R.layout.ssh_key_host_selector, parent, attachToParent));
    }
}
