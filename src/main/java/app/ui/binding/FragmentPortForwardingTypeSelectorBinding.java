/*
 * Binds the first step of the port forwarding wizard. This step holds the type tabs, a looping
 * illustration for each of the local, remote and dynamic types, the description text, the vault
 * selector, and the next and previous buttons. inflate always inflates detached, optionally adds
 * the view to parent, and hands it to the private constructor. The constructor resolves every
 * field, and wraps the toolbar subtree in the nested ToolbarLayout so the toolbar's own lookups
 * search only inside it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.widget.LoopAnimationView;
import com.server.auditor.ssh.client.widget.vaultselector.VaultSelectorView;

/**
 * View binding of layout/fragment_port_forwarding_type_selector.xml: the wizard's first step, with
 * the type tabs, one illustration per type, the type's description, the vault row and the two
 * buttons.
 */
public final class FragmentPortForwardingTypeSelectorBinding implements ViewBinding {
    /**
     * The inflated layout root that getRoot returns.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final ToolbarLayout toolbarLayout;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ScrollView scrollView;
    /**
     * One of three animation views, one per forwarding type. Callers choose which of them is
     * shown.
     */
    @NonNull
    public final LoopAnimationView localAnimation;
    @NonNull
    public final LoopAnimationView remoteAnimation;
    @NonNull
    public final LoopAnimationView dynamicAnimation;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final VaultSelectorView vaultSelector;
    @NonNull
    public final Button nextButton;
    @NonNull
    public final Button previousButton;

    /**
     * Builds the toolbar holder first from the toolbar_layout view. Every other field is found on
     * the whole root with findViewById.
     */
    private FragmentPortForwardingTypeSelectorBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.toolbarLayout = new ToolbarLayout(rootView.findViewById(R.id.toolbar_layout));
        this.tabLayout = rootView.findViewById(R.id.tab_layout);
        this.scrollView = rootView.findViewById(R.id.scroll_view);
        this.localAnimation = rootView.findViewById(R.id.local_animation);
        this.remoteAnimation = rootView.findViewById(R.id.remote_animation);
        this.dynamicAnimation = rootView.findViewById(R.id.dynamic_animation);
        this.descriptionText = rootView.findViewById(R.id.description_text);
        this.vaultSelector = rootView.findViewById(R.id.vault_selector);
        this.nextButton = rootView.findViewById(R.id.next_button);
        this.previousButton = rootView.findViewById(R.id.previous_button);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPortForwardingTypeSelectorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach off keeps the layout's own root as the return value, since
        // LayoutInflater.inflate returns the parent instead when it attaches. Despite the Nullable
        // annotation, parent must be non-null when attachToParent is true, because addView is
        // called on it.
        View root = inflater.inflate(R.layout.fragment_port_forwarding_type_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentPortForwardingTypeSelectorBinding(root);
    }

    /** The screen's toolbar: its title and close button. */
    public static final class ToolbarLayout {
        @NonNull
        public final TextView toolbarTitle;
        @NonNull
        public final View closeButton;

        /**
         * Package-private, so only code in this package builds it. The title and close button are
         * looked up under the given toolbar view, not the whole screen.
         */
        ToolbarLayout(@NonNull View rootView) {
            this.toolbarTitle = rootView.findViewById(R.id.toolbar_title);
            this.closeButton = rootView.findViewById(R.id.close_button);
        }
    }
}
