/*
 * Binds the keychain's add-certificate sheet. inflate builds the layout and passes its root to
 * bind, which finds both action rows, throws on the first one missing, and then calls the private
 * constructor, which only stores the references. A binding therefore never holds a null row.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.server.auditor.ssh.client.R;

/** View binding of layout/key_action_sheet.xml. The add-certificate sheet of the keychain: paste and import rows. */
public final class KeyActionSheetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView primaryAction;

    @NonNull
    public final TextView secondaryAction;

    private KeyActionSheetBinding(@NonNull LinearLayout rootView, @NonNull TextView primaryAction, @NonNull TextView secondaryAction) {
        this.rootView = rootView;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KeyActionSheetBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; addView attaches the view, and it throws if
        // attachToParent is true with a null parent.
        View root = inflater.inflate(R.layout.key_action_sheet, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static KeyActionSheetBinding bind(@NonNull View rootView) {
        // primary_action is checked before secondary_action, so when both are absent the message
        // names primary_action; getResourceName turns the id into its full name.
        TextView primaryAction = ViewBindings.findChildViewById(rootView, R.id.primary_action);
        if (primaryAction == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.primary_action));
        }
        TextView secondaryAction = ViewBindings.findChildViewById(rootView, R.id.secondary_action);
        if (secondaryAction == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.secondary_action));
        }
        // The cast throws ClassCastException if the root is not a LinearLayout.
        return new KeyActionSheetBinding((LinearLayout) rootView, primaryAction, secondaryAction);
    }
}
