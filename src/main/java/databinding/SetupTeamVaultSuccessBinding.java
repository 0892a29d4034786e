/*
 * Binds the team vault set-up success screen, whose content is a ComposeView under a
 * ConstraintLayout root. Callers set the screen's content through composeView. inflate is the only
 * factory, and the constructor resolves the view once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.server.auditor.ssh.client.R;

/** View binding of layout setup_team_vault_success: the Compose view of the team vault set-up's success screen. */
public final class SetupTeamVaultSuccessBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ComposeView composeView;

    private SetupTeamVaultSuccessBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        this.composeView = rootView.findViewById(R.id.compose_view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SetupTeamVaultSuccessBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating detached makes the cast apply to the layout's own root, which must be a
        // ConstraintLayout. Attaching happens below only if requested.
        ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.setup_team_vault_success,
                parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new SetupTeamVaultSuccessBinding(root);
    }
}
