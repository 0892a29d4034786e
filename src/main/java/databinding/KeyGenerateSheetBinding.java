/*
 * Binds the keychain's add-key sheet. inflate builds the layout and hands its root to bind, which
 * looks up three action rows in order and throws on the first one missing before the private
 * constructor stores them. An existing binding always holds three non-null rows and never changes
 * them.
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

/** View binding of layout/key_generate_sheet.xml. The add-key sheet of the keychain: paste, generate and import rows. */
public final class KeyGenerateSheetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView firstAction;

    @NonNull
    public final TextView generateKeyAction;

    @NonNull
    public final TextView thirdAction;

    /**
     * Stores the already-checked views; no lookup or validation happens here.
     */
    private KeyGenerateSheetBinding(@NonNull LinearLayout rootView, @NonNull TextView firstAction, @NonNull TextView generateKeyAction, @NonNull TextView thirdAction) {
        this.rootView = rootView;
        this.firstAction = firstAction;
        this.generateKeyAction = generateKeyAction;
        this.thirdAction = thirdAction;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KeyGenerateSheetBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.key_generate_sheet, parent, false);
        // attachToRoot is false, so parent only supplies layout params; addView does the
        // attaching, and it throws if attachToParent is true with a null parent.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static KeyGenerateSheetBinding bind(@NonNull View rootView) {
        // The checks run first_action, generate_key_action, third_action. For example, if only
        // third_action is missing, the first two are found and the exception names third_action.
        TextView firstAction = ViewBindings.findChildViewById(rootView, R.id.first_action);
        if (firstAction == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.first_action));
        }
        TextView generateKeyAction = ViewBindings.findChildViewById(rootView, R.id.generate_key_action);
        if (generateKeyAction == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.generate_key_action));
        }
        TextView thirdAction = ViewBindings.findChildViewById(rootView, R.id.third_action);
        if (thirdAction == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.third_action));
        }
        // ClassCastException here if the root is not a LinearLayout.
        return new KeyGenerateSheetBinding((LinearLayout) rootView, firstAction, generateKeyAction, thirdAction);
    }
}
