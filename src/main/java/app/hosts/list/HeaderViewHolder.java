/*
 * Shows a section title and passes drags to the adapter's listener, and clicks too unless the mask
 * turns them off.
 */
package app.hosts.list;

import android.view.View;

import app.evletec.HeaderContainer;
import app.ui.binding.HeaderItemBinding;
import kotlin.jvm.internal.DefaultConstructorMarker;

/** A section header row of the host pickers (its title only). */
public final class HeaderViewHolder extends BaseViewHolder {
    private final HeaderItemBinding binding;

    /**
     * Bit 4 of the mask leaves out the click listener, as the list adapters call it; a header
     * takes drags so a dragged row can be dropped on its section.
     */
    public HeaderViewHolder(HeaderItemBinding binding, View.OnDragListener dragListener,
            View.OnClickListener clickListener, int defaults, DefaultConstructorMarker marker) {
        super(binding.getRoot());
        this.binding = binding;
        binding.getRoot().setOnDragListener(dragListener);
        // For example, defaults 4 gives 4 & 4 = 4, so the row gets no click listener; defaults 0
        // keeps the one passed in.
        binding.getRoot().setOnClickListener((defaults & 4) != 0 ? null : clickListener);
    }

    public void bind(HeaderContainer item, boolean selected) {
        bindItem(item, selected);
    }

    @Override
    public void bindItem(Object item, boolean selected) {
        // The selection flag is ignored: a header never shows a selected state.
        binding.title.setText(((HeaderContainer) item).getHeader());
    }
}
