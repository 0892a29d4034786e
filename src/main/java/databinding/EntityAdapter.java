/*
 * Inflates or wraps the network-error layout and keeps its root view along with the close and
 * retry buttons. Callers either use inflate, which builds the view tree and delegates to bind, or
 * call bind on a view they already have; both routes end in the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.server.auditor.ssh.client.R;

/**
 * View binding of layout introductory_offer_network_error (the introductory offer's network error screen): retry or close.
 */
public final class EntityAdapter {

    private final View rootView;
    public final MaterialButton closeButton;
    public final MaterialButton retryButton;

    private EntityAdapter(View rootView) {
        this.rootView = rootView;
        // findViewById returns null when no descendant carries the id, so either button field is
        // null if the layout lacks that id.
        this.closeButton = rootView.findViewById(R.id.close_button);
        this.retryButton = rootView.findViewById(R.id.retry_button);
    }

    public View getRoot() {
        return rootView;
    }

    public static EntityAdapter inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater derive layout params from
        // parent without attaching the view; only the explicit addView below attaches it.
        View root = inflater.inflate(R.layout.introductory_offer_network_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EntityAdapter bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new EntityAdapter(rootView);
    }
}
