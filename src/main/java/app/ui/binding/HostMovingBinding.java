/*
 * Binds the host moving step of group sharing: a title, a subtitle, a moving message and a
 * call-to-action message, a list of chain hosts and a list of hosts, and the move-and-share and
 * cancel buttons. inflate inflates detached, attaches the view on request, casts it to
 * LinearLayout and hands it to the private constructor. The constructor resolves each field once
 * by id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.server.auditor.ssh.client.R;

/** Views of the host moving step of group sharing (host_moving_layout). */
public final class HostMovingBinding {
    /**
     * Typed as LinearLayout to match the cast in inflate. getRoot returns it with that type.
     */
    private final LinearLayout rootView;
    public final TextView title;
    public final TextView subtitle;
    public final TextView movingMessage;
    public final TextView ctaMessage;
    /**
     * One of two separate RecyclerViews on this step. Each needs its own adapter from the caller.
     */
    public final RecyclerView chainHostsList;
    public final RecyclerView hostsList;
    public final MaterialButton moveAndShareButton;
    public final MaterialButton cancelButton;

    /**
     * Uses findViewById for every field with no null checks, so each id must exist in
     * host_moving_layout.
     */
    private HostMovingBinding(LinearLayout rootView) {
        this.rootView = rootView;
        title = rootView.findViewById(R.id.title);
        subtitle = rootView.findViewById(R.id.subtitle);
        movingMessage = rootView.findViewById(R.id.moving_message);
        ctaMessage = rootView.findViewById(R.id.cta_message);
        chainHostsList = rootView.findViewById(R.id.chain_hosts_list);
        hostsList = rootView.findViewById(R.id.hosts_list);
        moveAndShareButton = rootView.findViewById(R.id.move_and_share_button);
        cancelButton = rootView.findViewById(R.id.cancel_button);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static HostMovingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates detached so the layout root itself is returned, then attaches it only when
        // asked. A non-null parent is required in that case.
        View root = inflater.inflate(R.layout.host_moving_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // A root that is not a LinearLayout makes this cast throw ClassCastException.
        return new HostMovingBinding((LinearLayout) root);
    }
}
