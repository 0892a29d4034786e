/*
 * Builds typed references for a screen made of a toolbar and a ComposeView, directly from inflate
 * since there is no separate bind. The constructor finds the toolbar view and the ComposeView in
 * the whole tree. The nested Toolbar then resolves its title and back button inside that toolbar
 * view only.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.server.auditor.ssh.client.R;

/** Binding for setup_talme_lio_entities_to_share_screen: a toolbar over the Compose list. */
public final class SetupTalmeLioEntitiesToShareScreenBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Toolbar toolbar;
    public final ComposeView composeView;

    /** The screen's toolbar: its title and back button. */
    public static final class Toolbar {
        public final TextView title;
        public final View backButton;

        /**
         * Lookups are scoped to the toolbar view, so a title or back_button elsewhere on the
         * screen is not picked up.
         */
        Toolbar(View root) {
            title = root.findViewById(R.id.title);
            backButton = root.findViewById(R.id.back_button);
        }
    }

    private SetupTalmeLioEntitiesToShareScreenBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        toolbar = new Toolbar(rootView.findViewById(R.id.toolbar));
        composeView = rootView.findViewById(R.id.compose_view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SetupTalmeLioEntitiesToShareScreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.setup_talme_lio_entities_to_share_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The layout root must be a ConstraintLayout for this cast to succeed.
        return new SetupTalmeLioEntitiesToShareScreenBinding((ConstraintLayout) root);
    }
}
