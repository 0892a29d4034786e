/*
 * Binds the onboarding screen: the toolbar, a container for item views, and a bottom area with two
 * sections and their buttons. inflate builds the layout with no parent, and bind rejects a null
 * root before the constructor looks up each view once with findViewById. onboardingItemContainer
 * is typed as a ViewGroup so that views such as OnboardingItemBinding rows can be added to it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.server.auditor.ssh.client.R;

/**
 * View binding of layout onboarding: the toolbar, the container the feature item is added to, and
 * the bottom container with the create-account section (logged out) and the upgrade section.
 */
public final class OnboardingBinding {

    private final View rootView;
    public final Toolbar toolbar;
    public final ViewGroup onboardingItemContainer;
    public final View bottomContainer;
    public final View createAccountSectionLayout;
    public final Button createAccountButton;
    public final View upgradeSectionLayout;
    public final Button upgradeButton;

    /**
     * The lookups run in the constructor, so bind's null check must come first. Otherwise the
     * first findViewById would fail with an unnamed NullPointerException.
     */
    private OnboardingBinding(View rootView) {
        this.rootView = rootView;
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.onboardingItemContainer = rootView.findViewById(R.id.onboarding_item_container);
        this.bottomContainer = rootView.findViewById(R.id.bottom_container);
        this.createAccountSectionLayout = rootView.findViewById(R.id.create_account_section_layout);
        this.createAccountButton = rootView.findViewById(R.id.create_account_button);
        this.upgradeSectionLayout = rootView.findViewById(R.id.upgrade_section_layout);
        this.upgradeButton = rootView.findViewById(R.id.upgrade_button);
    }

    public View getRoot() {
        return rootView;
    }

    public static OnboardingBinding inflate(LayoutInflater inflater) {
        // With a null parent the root has no parent layout params and stays detached until the
        // caller adds it somewhere.
        return bind(inflater.inflate(R.layout.onboarding, null, false));
    }

    public static OnboardingBinding bind(View rootView) {
        // Fails fast with the parameter name as the message, before any lookup runs.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new OnboardingBinding(rootView);
    }
}
