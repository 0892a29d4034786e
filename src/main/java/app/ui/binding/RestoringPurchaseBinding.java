/*
 * Holds the root of the restoring purchase layout and its PurchaseProgressView, which is found
 * once when the binding is built.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.server.auditor.ssh.client.widget.PurchaseProgressView;

import com.server.auditor.ssh.client.R;

/**
 * View binding of layout restoring_purchase: the purchase is restored while the progress fills.
 */
public final class RestoringPurchaseBinding {

    private final View rootView;
    public final PurchaseProgressView progressView;

    private RestoringPurchaseBinding(View rootView) {
        this.rootView = rootView;
        this.progressView = rootView.findViewById(R.id.progress_view);
    }

    public View getRoot() {
        return rootView;
    }

    public static RestoringPurchaseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added by hand, so root is the new layout rather than the parent.
        View root = inflater.inflate(R.layout.restoring_purchase, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RestoringPurchaseBinding bind(View rootView) {
        // Only the root itself is checked here; the progress view lookup happens in the
        // constructor.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new RestoringPurchaseBinding(rootView);
    }
}
