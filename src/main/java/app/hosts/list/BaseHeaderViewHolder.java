/*
 * Looks up the header_title view once in the constructor and hands it out through getTitleView;
 * binding is left to subclasses through bindItem.
 */
package app.hosts.list;

import android.view.View;
import android.widget.TextView;

import com.server.auditor.ssh.client.R;

/**
 * A section header row (the header layout): a title only, never selectable.
 */
public abstract class BaseHeaderViewHolder extends BaseViewHolder {
    private final TextView titleView;

    public BaseHeaderViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.header_title);
    }

    public TextView getTitleView() {
        return titleView;
    }
}
