/*
 * Binds a CardContainer into a CardItemBinding and forwards taps on its clickable layout to an
 * OnItemInteractListener.
 */
package app.hosts.list;

import android.text.TextUtils;
import android.view.View;

import app.evletec.CardContainer;
import app.evletec.OnItemInteractListener;
import app.ui.binding.CardItemBinding;

/** A card row: its title and the line under it; a tap reports the row's position. */
public final class CardViewHolder extends BaseViewHolder {
    private final CardItemBinding binding;

    public CardViewHolder(CardItemBinding binding, OnItemInteractListener listener) {
        super(binding.getRoot());
        this.binding = binding;
        binding.clickableLayout.setOnClickListener(clicked -> {
            // getAdapterPosition is negative (NO_POSITION) while the holder has no current
            // position, so taps at that time report nothing.
            int position = getAdapterPosition();
            if (position >= 0) {
                // The listener gets a do-nothing selection callback, so calling it back changes
                // nothing on the card.
                listener.onItemClick(position, (checked, delay) -> { });
            }
        });
    }

    public void bindCard(CardContainer card, boolean selected) {
        binding.title.setText(card.getTitle());
        binding.subtitle.setText(card.getSubtitle());
        // A null or empty subtitle hides the line, so the title stands alone.
        binding.subtitle.setVisibility(TextUtils.isEmpty(card.getSubtitle()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void bindItem(Object item, boolean selected) {
        // An item that is not a CardContainer throws a ClassCastException here.
        bindCard((CardContainer) item, selected);
    }
}
