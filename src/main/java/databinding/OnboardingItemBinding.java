/*
 * Binds one onboarding feature item. inflate creates the item, optionally attaches it, and passes
 * the root through bind to the constructor. The constructor resolves the picture, title,
 * description, feature row and arrow with findViewById. image is a Fresco SimpleDraweeView, so the
 * picture is loaded through that view's own API.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.server.auditor.ssh.client.R;

/**
 * View binding of layout onboarding_item: the feature's picture, title and text, and the row
 * (with its arrow) that opens the premium features.
 */
public final class OnboardingItemBinding {

    private final View rootView;
    public final SimpleDraweeView image;
    public final TextView title;
    public final TextView description;
    public final View featureLayout;
    public final ImageView arrowIcon;

    private OnboardingItemBinding(View rootView) {
        this.rootView = rootView;
        this.image = rootView.findViewById(R.id.image);
        this.title = rootView.findViewById(R.id.title);
        this.description = rootView.findViewById(R.id.description);
        this.featureLayout = rootView.findViewById(R.id.feature_layout);
        this.arrowIcon = rootView.findViewById(R.id.arrow_icon);
    }

    public View getRoot() {
        return rootView;
    }

    public static OnboardingItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating detached keeps the return value the item's root. addView below attaches it
        // only when attachToParent is true, and that case requires a non-null parent.
        View root = inflater.inflate(R.layout.onboarding_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OnboardingItemBinding bind(View rootView) {
        // A null root is rejected here, so the constructor's lookups never run on null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new OnboardingItemBinding(rootView);
    }
}
