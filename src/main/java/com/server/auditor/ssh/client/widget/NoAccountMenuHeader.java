package com.server.auditor.ssh.client.widget;

import android.content.Context;
import android.widget.TextView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;

/** The drawer header of a user without an account: an invitation to sign in and sync. */
public class NoAccountMenuHeader extends MenuHeaderView {

    private final TextView subtitle;

    public NoAccountMenuHeader(Context context) {
        super(context, R.layout.menu_header_no_account);
        subtitle = findViewById(R.id.header_subtitle);
        refresh();
    }

    /** Reads the network state again: signing in needs a connection. */
    public void refresh() {
        subtitle.setText(TermiusStorage.getInstance().isNetworkAvailable()
                ? R.string.menu_header_no_account_subtitle
                : R.string.menu_header_offline);
    }
}
