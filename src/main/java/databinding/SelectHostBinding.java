/*
 * Wraps the select_host row and keeps only its root, so callers reach the row through getRoot.
 * inflate is the only factory.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.server.auditor.ssh.client.R;

/** View binding of layout/select_host.xml: the row that opens the host picker. */
public final class SelectHostBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private SelectHostBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectHostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating detached keeps the return value the row itself. It is added to parent below
        // only when attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.select_host, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new SelectHostBinding(root);
    }
}
