/*
 * Binds one step of group sharing: a title, the list of entities, an action button and a cancel
 * button. inflate inflates detached, attaches the view on request, casts it to LinearLayout and
 * passes it to the private constructor. The constructor resolves each field from that root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.server.auditor.ssh.client.R;

/** Views of a group sharing step (group_sharing_step_layout): a title, the entities, an action and cancel. */
public final class GroupSharingStepBinding {
    /**
     * A LinearLayout, because inflate casts the root to that type, and getRoot returns it with the
     * same type.
     */
    private final LinearLayout rootView;
    public final TextView title;
    public final RecyclerView entitiesList;
    public final MaterialButton actionButton;
    public final MaterialButton cancelButton;

    /**
     * Every field is found with findViewById by id, and none is checked for null.
     */
    private GroupSharingStepBinding(LinearLayout rootView) {
        this.rootView = rootView;
        title = rootView.findViewById(R.id.title);
        entitiesList = rootView.findViewById(R.id.entities_list);
        actionButton = rootView.findViewById(R.id.action_button);
        cancelButton = rootView.findViewById(R.id.cancel_button);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static GroupSharingStepBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the root itself is returned. It is added to parent only
        // when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.group_sharing_step_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Throws ClassCastException if the layout root is not a LinearLayout.
        return new GroupSharingStepBinding((LinearLayout) root);
    }
}
