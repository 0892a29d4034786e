/*
 * Binds the host step of a remote rule: a toolbar wrapped by ActionBarBinding2 and a host option
 * button under a LinearLayout root. bind resolves both and throws a NullPointerException naming
 * whichever id is missing. inflate creates the layout detached, optionally attaches it, and
 * delegates to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.ActionBarBinding2;
import com.google.android.material.button.MaterialButton;
import com.server.auditor.ssh.client.R;

/** View binding of layout/port_forwarding_remote_host.xml: the host step of a remote rule. */
public final class PortForwardingRemoteHostBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ActionBarBinding2 toolbar;

    @NonNull
    public final MaterialButton hostOption;

    private PortForwardingRemoteHostBinding(@NonNull LinearLayout rootView,
            @NonNull ActionBarBinding2 toolbar, @NonNull MaterialButton hostOption) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.hostOption = hostOption;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PortForwardingRemoteHostBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.port_forwarding_remote_host, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PortForwardingRemoteHostBinding bind(@NonNull View rootView) {
        // id always holds the id currently being resolved, so after a break the message names
        // exactly the view that was missing.
        int id;
        // Any failed lookup breaks out of this labeled block to the throw below. Reaching the
        // return means both views were found.
        missingId: {
            id = R.id.toolbar;
            // findChildViewById looks for the id among the root's children, not the root itself.
            View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }
            // The toolbar view gets its own binding, so its inner views are reached through the
            // toolbar field.
            ActionBarBinding2 toolbar = ActionBarBinding2.bind(toolbarView);

            id = R.id.host_option;
            MaterialButton hostOption = ViewBindings.findChildViewById(rootView, id);
            if (hostOption == null) {
                break missingId;
            }

            return new PortForwardingRemoteHostBinding((LinearLayout) rootView, toolbar, hostOption);
        }
        // getResourceName turns the numeric id into a readable name of the form
        // package:id/host_option for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
