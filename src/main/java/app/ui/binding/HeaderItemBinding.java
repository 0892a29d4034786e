/*
 * Binds a section header row of the host lists and exposes its one title view. inflate passes the
 * attach flag to the inflater and wraps the result.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.server.auditor.ssh.client.R;

/** Binding for a section header row of the host lists (host_list_header). */
public final class HeaderItemBinding {
    private final View rootView;
    public final TextView title;

    private HeaderItemBinding(View rootView) {
        this.rootView = rootView;
        // The field is named title, but the view it holds has the id row_title.
        this.title = rootView.findViewById(R.id.row_title);
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * The attach flag goes directly to LayoutInflater.inflate, with no separate addView step.
     */
    public static HeaderItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new HeaderItemBinding(inflater.inflate(R.layout.host_list_header, parent, attachToParent));
    }
}
