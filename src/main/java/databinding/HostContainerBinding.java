/*
 * Inflates one host row and keeps its root together with the icon, title and subtitle views that
 * the constructor finds by id. inflate is the only way to create it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.server.auditor.ssh.client.R;

/** View binding of layout/host_container.xml: one saved host row (icon, alias, address). */
public final class HostContainerBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final ImageView hostIcon;
    @NonNull
    public final TextView hostTitle;
    @NonNull
    public final TextView hostSubtitle;

    private HostContainerBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // Each field comes from findViewById, which returns null for an id the layout lacks, so
        // the layout must contain host_icon, host_title and host_subtitle.
        this.hostIcon = rootView.findViewById(R.id.host_icon);
        this.hostTitle = rootView.findViewById(R.id.host_title);
        this.hostSubtitle = rootView.findViewById(R.id.host_subtitle);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static HostContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent may be null; with attachToParent true, addView would then throw
        // NullPointerException.
        View root = inflater.inflate(R.layout.host_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new HostContainerBinding(root);
    }
}
