/*
 * Wraps the premium features layout after inflation, caching its toolbar, the two account
 * sections, the login and trial buttons and the features list. inflate always creates a detached
 * view with no parent, so the caller adds it to a hierarchy itself, and the root's XML layout_*
 * attributes are not applied on inflation. bind rejects a null root but uses plain findViewById,
 * so a missing child stays null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;

/**
 * View binding of layout termius_premium_features_list: the toolbar, the create-account section
 * (logged out), the upgrade section (logged in) and the features list.
 */
public final class TermiusPremiumFeaturesListBinding {

    /** The included action bar (id action_bar) and its toolbar. */
    public static final class ActionBar {
        public final Toolbar toolbar;

        ActionBar(Toolbar toolbar) {
            this.toolbar = toolbar;
        }
    }

    private final View rootView;
    public final ActionBar actionBar;
    public final View createAccountSectionLayout;
    public final View upgradeSectionLayout;
    public final Button loginButton;
    public final Button tryPremiumButton;
    public final RecyclerView recyclerView;

    private TermiusPremiumFeaturesListBinding(View rootView) {
        this.rootView = rootView;
        // The toolbar is searched by id across the whole layout, not inside the action_bar view,
        // and is then wrapped in ActionBar.
        this.actionBar = new ActionBar((Toolbar) rootView.findViewById(R.id.toolbar));
        this.createAccountSectionLayout = rootView.findViewById(R.id.create_account_section_layout);
        this.upgradeSectionLayout = rootView.findViewById(R.id.upgrade_section_layout);
        this.loginButton = rootView.findViewById(R.id.login_button);
        this.tryPremiumButton = rootView.findViewById(R.id.try_premium_button);
        this.recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    public View getRoot() {
        return rootView;
    }

    public static TermiusPremiumFeaturesListBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.termius_premium_features_list, null, false));
    }

    public static TermiusPremiumFeaturesListBinding bind(View rootView) {
        // Fails with the argument name as the message, not with a view id.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new TermiusPremiumFeaturesListBinding(rootView);
    }
}
