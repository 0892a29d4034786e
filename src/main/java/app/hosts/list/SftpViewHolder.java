/*
 * Holds the fixed add-a-host row and reports taps on its clickable layout to the item listener by
 * adapter position.
 */
package app.hosts.list;

import app.evletec.OnItemInteractListener;
import app.ui.binding.SftpItemBinding;

/** The "add a host" row that the SFTP connection picker shows when there is no host; a tap reports its position. */
public final class SftpViewHolder extends BaseViewHolder {

    public SftpViewHolder(SftpItemBinding binding, OnItemInteractListener listener) {
        super(binding.getRoot());
        binding.clickableLayout.setOnClickListener(clicked -> {
            int position = getAdapterPosition();
            // A negative position means the row has left the adapter, so the tap is ignored; the
            // callback passed along does nothing.
            if (position >= 0) {
                listener.onItemClick(position, (checked, delay) -> { });
            }
        });
    }

    /** The row always shows the same text from its layout. */
    @Override
    public void bindItem(Object item, boolean selected) {
    }
}
