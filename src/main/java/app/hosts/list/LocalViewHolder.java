/*
 * Holds the fixed local-device row and reports taps on its clickable area to the item listener by
 * adapter position.
 */
package app.hosts.list;

import android.view.View;

import com.server.auditor.ssh.client.R;

import app.evletec.ExtraActionSheet;
import app.evletec.OnItemInteractListener;

/** The "this device" row of the SFTP connection picker; a tap reports the row's position. */
public final class LocalViewHolder extends BaseViewHolder {

    public LocalViewHolder(View view, OnItemInteractListener listener) {
        super(view);
        view.findViewById(R.id.clickable_layout).setOnClickListener(clicked -> {
            int position = getAdapterPosition();
            // The position is -1 (RecyclerView.NO_POSITION) while the row is out of the adapter,
            // for example during a removal, so such taps are dropped.
            if (position >= 0) {
                // The callback does nothing because this row has no selection to animate.
                listener.onItemClick(position, (checked, delay) -> { });
            }
        });
    }

    /** The row always shows the same label and icon from its layout. */
    public void bindLocalItem(ExtraActionSheet item, boolean selected) {
    }

    @Override
    public void bindItem(Object item, boolean selected) {
        bindLocalItem((ExtraActionSheet) item, selected);
    }
}
