/*
 * Turns the thanks-for-purchase layout into a binding that keeps the bottom container and its
 * action button. inflate uses parent only for layout params and attaches afterwards if asked, then
 * goes through bind, which refuses a null root. Child lookups use findViewById, so a missing id
 * gives a null field rather than an error.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.LinearLayout;
import com.google.android.material.button.MaterialButton;

import com.server.auditor.ssh.client.R;

/**
 * View binding of layout thanks_for_purchase_subscription_screen: thanks for the purchase; the button below goes on.
 */
public final class ThanksForPurchaseSubscriptionScreenBinding {

    private final View rootView;
    public final LinearLayout bottomContainer;
    public final MaterialButton actionButton;

    private ThanksForPurchaseSubscriptionScreenBinding(View rootView) {
        this.rootView = rootView;
        this.bottomContainer = rootView.findViewById(R.id.bottom_container);
        this.actionButton = rootView.findViewById(R.id.action_button);
    }

    public View getRoot() {
        return rootView;
    }

    public static ThanksForPurchaseSubscriptionScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent must be non-null when attachToParent is true, because addView is then called on
        // it.
        View root = inflater.inflate(R.layout.thanks_for_purchase_subscription_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ThanksForPurchaseSubscriptionScreenBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ThanksForPurchaseSubscriptionScreenBinding(rootView);
    }
}
