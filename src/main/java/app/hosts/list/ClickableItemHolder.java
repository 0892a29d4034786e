/*
 * Forwards taps on a row's clickable layout to the shared item listener, using the row's current
 * adapter position. Binding leaves the row's views untouched.
 */
package app.hosts.list;

import android.view.View;

import com.server.auditor.ssh.client.R;

import app.evletec.CloudItem;
import app.evletec.OnItemInteractListener;

public final class ClickableItemHolder extends BaseViewHolder {

    private static final void onClickItem$lambda$0(ClickableItemHolder clickableItemHolder, OnItemInteractListener hostsItemFragmentsShareListener, View view) {
        int adapterPosition = clickableItemHolder.getAdapterPosition();
        // getAdapterPosition returns -1 while the row has no position, so taps in that state are
        // dropped.
        if (adapterPosition >= 0) {
            hostsItemFragmentsShareListener.onItemClick(adapterPosition, (z, j) -> onClickItem$lambda$0$lambda$1(z, j));
        }
    }

    // Nothing on this row changes after the click.
    private static final void onClickItem$lambda$0$lambda$1(boolean z, long j) {
    }

    public ClickableItemHolder(View view, OnItemInteractListener hostsItemFragmentsShareListener) {
        super(view);
        // The layout must contain clickable_layout; the click listener is set once per holder, not
        // on each bind.
        view.findViewById(R.id.clickable_layout).setOnClickListener(clicked -> onClickItem$lambda$0(this, hostsItemFragmentsShareListener, clicked));
    }

    @Override
    public void bindItem(Object obj, boolean z) {
        // The cast requires a CloudItem; any other object throws ClassCastException.
        bindClickableItem((CloudItem) obj, z);
    }

    // The row shows no item data.
    public void bindClickableItem(CloudItem cloudItem, boolean z) {
    }
}
