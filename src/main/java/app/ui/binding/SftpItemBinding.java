/*
 * Inflates the sftp_item row and keeps a reference to its clickable_layout child, found once in
 * the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.server.auditor.ssh.client.R;

/** Binding for layout/sftp_item.xml: the clickable "add a host" row. */
public final class SftpItemBinding {
    private final View rootView;
    public final View clickableLayout;

    private SftpItemBinding(View rootView) {
        this.rootView = rootView;
        this.clickableLayout = rootView.findViewById(R.id.clickable_layout);
    }

    public View getRoot() {
        return rootView;
    }

    public static SftpItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The attach flag is passed straight to LayoutInflater.inflate, and rootView is the view
        // that call returns.
        return new SftpItemBinding(inflater.inflate(R.layout.sftp_item, parent, attachToParent));
    }
}
