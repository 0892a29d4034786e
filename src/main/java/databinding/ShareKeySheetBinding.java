/*
 * Binds the share-key sheet: a title, five action rows and a divider beneath a LinearLayout root.
 * bind checks each view in turn and throws with the resource name of the first missing one.
 * inflate creates the layout and delegates to bind, and the constructor only stores what bind
 * found. Callers reach the actions and firstDivider through the public final fields.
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

/** View binding of layout/share_key_sheet.xml. The share-key sheet: title and the export, save, share, copy and attach rows. */
public final class ShareKeySheetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView exportToHostAction;

    /**
     * firstDivider is typed as a plain View, so any view type under that id satisfies the binding.
     */
    @NonNull
    public final View firstDivider;

    @NonNull
    public final TextView saveAction;

    @NonNull
    public final TextView shareAction;

    @NonNull
    public final TextView copyAction;

    @NonNull
    public final TextView attachToAction;

    /**
     * Receives views bind has already checked and performs no lookups itself.
     */
    private ShareKeySheetBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView exportToHostAction, @NonNull View firstDivider, @NonNull TextView saveAction, @NonNull TextView shareAction, @NonNull TextView copyAction, @NonNull TextView attachToAction) {
        this.rootView = rootView;
        this.title = title;
        this.exportToHostAction = exportToHostAction;
        this.firstDivider = firstDivider;
        this.saveAction = saveAction;
        this.shareAction = shareAction;
        this.copyAction = copyAction;
        this.attachToAction = attachToAction;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShareKeySheetBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.share_key_sheet, parent, false);
        // parent must be non-null when attachToParent is true; otherwise it only supplies layout
        // params.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ShareKeySheetBinding bind(@NonNull View rootView) {
        // Each lookup is followed at once by its check. The first missing id in this order is the
        // one reported: title, export, divider, save, share, copy, attach.
        TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
        if (title == null) {
            // getResourceName turns the numeric id into a readable name of the form
            // package:id/title.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.title));
        }
        TextView exportToHostAction = ViewBindings.findChildViewById(rootView, R.id.export_to_host_action);
        if (exportToHostAction == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.export_to_host_action));
        }
        View firstDivider = ViewBindings.findChildViewById(rootView, R.id.first_divider);
        if (firstDivider == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.first_divider));
        }
        TextView saveAction = ViewBindings.findChildViewById(rootView, R.id.save_action);
        if (saveAction == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.save_action));
        }
        TextView shareAction = ViewBindings.findChildViewById(rootView, R.id.share_action);
        if (shareAction == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.share_action));
        }
        TextView copyAction = ViewBindings.findChildViewById(rootView, R.id.copy_action);
        if (copyAction == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.copy_action));
        }
        TextView attachToAction = ViewBindings.findChildViewById(rootView, R.id.attach_to_action);
        if (attachToAction == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.attach_to_action));
        }
        // The cast requires a LinearLayout root. Another root type throws ClassCastException, and
        // only after all lookups have succeeded.
        return new ShareKeySheetBinding((LinearLayout) rootView, title, exportToHostAction, firstDivider, saveAction, shareAction, copyAction, attachToAction);
    }
}
