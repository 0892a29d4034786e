/*
 * Binds the purchase processing layout and exposes its single progress view. inflate inflates
 * detached, optionally attaches the view to parent, and delegates to bind. bind rejects a null
 * root and then constructs the binding, which finds the progress view by id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.server.auditor.ssh.client.widget.PurchaseProgressView;

import com.server.auditor.ssh.client.R;

/**
 * View binding of layout fragment_processing_purchase: the purchase is checked while the progress fills.
 */
public final class FragmentProcessingPurchaseBinding {

    private final View rootView;
    public final PurchaseProgressView progressView;

    private FragmentProcessingPurchaseBinding(View rootView) {
        this.rootView = rootView;
        // Found with findViewById and not checked, so a layout without progress_view leaves this
        // field null.
        this.progressView = rootView.findViewById(R.id.progress_view);
    }

    public View getRoot() {
        return rootView;
    }

    public static FragmentProcessingPurchaseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the layout's own root. Attaching afterwards with
        // addView needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_processing_purchase, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentProcessingPurchaseBinding bind(View rootView) {
        // Fails fast with the message rootView instead of failing later inside the constructor's
        // lookup.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new FragmentProcessingPurchaseBinding(rootView);
    }
}
