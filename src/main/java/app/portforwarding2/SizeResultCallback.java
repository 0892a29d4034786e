/*
 * Adapts a flat list of header and rule items into a RecyclerView and keeps the selected rule
 * positions in a sorted set. Touches go to the ChangeListener along with the row's holder, which
 * acts as a HostItemListener. Calling its onItemSelected toggles that row's position in the set
 * and animates the row's activated state after selectionDelay. The raw point of the last
 * touch-down is kept in one shared Point for long presses, and each bound row view is remembered
 * by position.
 */
package app.portforwarding2;

import android.graphics.Point;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.viewitems.PFRuleViewItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import app.evletec.HostItemListener;

/**
 * The port-forwarding rules list: section headers (type 0, "active" and "inactive") and rules
 * (type 1). Only rules can be selected; taps, long presses and the disconnect button of an active
 * rule go to the listener, which toggles a row's selection through the row's holder.
 */
public class SizeResultCallback extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Matches Item.getViewType, which returns 0 whenever viewItem is null.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_RULE = 1;

    private final List<Item> items;
    private final ChangeListener listener;
    /**
     * Sorted and free of duplicates, so the selected positions never repeat.
     */
    private final Set<Integer> selected = new TreeSet<>();
    /**
     * Filled in onBindViewHolder; getViewAt returns null for a position that was never bound.
     */
    private final SparseArray<View> boundViews = new SparseArray<>();
    /**
     * One Point shared by all rows and handed to onItemLongPress; the next touch-down overwrites
     * it.
     */
    private final Point touchPoint = new Point();
    /**
     * Zero until set, so selection changes show on the next pass of the main loop.
     */
    private long selectionDelay;

    public SizeResultCallback(List<Item> items, ChangeListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /** In ascending order. */
    public List<Integer> getSelectedPositions() {
        // Returns a copy, so changing it leaves the selection alone.
        return new ArrayList<>(selected);
    }

    public int getSelectedCount() {
        return selected.size();
    }

    public void clearSelection() {
        // Only forgets the positions; rows keep their activated look until they are bound again.
        selected.clear();
    }

    /** How long a row waits before showing its new selection state. */
    public void setSelectionDelay(long selectionDelay) {
        this.selectionDelay = selectionDelay;
    }

    public boolean isSelectable(int position) {
        // For example, -1 or a header position gives false, so only rule rows can be selected.
        return position >= 0 && position < items.size() && items.get(position).getViewType() == TYPE_RULE;
    }

    public View getViewAt(int position) {
        return boundViews.get(position);
    }

    /** The raw screen point of the last touch on a row. */
    public Point getTouchPoint() {
        return touchPoint;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.pf_rule_header_item, parent, false));
        }
        return new RuleHolder(inflater.inflate(R.layout.pf_rule_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        boundViews.put(position, holder.itemView);
        Item item = items.get(position);
        // Header holders get the title; rule holders get the rule and whether its position is in
        // the set, so a recycled view shows the right selection.
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).title.setText(item.header);
        } else {
            ((RuleHolder) holder).bind(item.viewItem, selected.contains(position));
        }
    }

    /** What the list's owner does with the rows the user touches. */
    public interface ChangeListener {
        boolean onItemSelectionStart(int position, HostItemListener listener);

        boolean onItemLongPress(int position, Point point, HostItemListener listener);

        /**
         * The holder passed in is the row itself, and calling its onItemSelected toggles that
         * row's selection.
         */
        void onItemClick(int position, HostItemListener listener);

        void onDisconnectClick(int position);
    }

    public static class Item {
        public final String header;
        public final PFRuleViewItem viewItem;

        /** A section header. */
        public Item(String header) {
            this.header = header;
            this.viewItem = null;
        }

        public Item(PFRuleViewItem viewItem) {
            this.header = null;
            this.viewItem = viewItem;
        }

        /** 0 for a header, 1 for a rule. */
        public int getViewType() {
            // The type depends on viewItem alone, so an item built with a null rule counts as a
            // header.
            return viewItem == null ? TYPE_HEADER : TYPE_RULE;
        }
    }

    private static class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView title;

        HeaderHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.header_title);
        }
    }

    private class RuleHolder extends RecyclerView.ViewHolder implements HostItemListener {
        final TextView title;
        final TextView subtitle;
        final View disconnect;

        RuleHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.pf_rule_title);
            subtitle = itemView.findViewById(R.id.pf_rule_subtitle);
            disconnect = itemView.findViewById(R.id.pf_rule_disconnect);
            // Records where the touch went down and returns false, so click and long-click
            // handling still run.
            itemView.setOnTouchListener(this::onTouch);
            // Positions come from getBindingAdapterPosition and may be -1 (NO_POSITION) for a row
            // being removed; they are passed on unchanged.
            itemView.setOnClickListener(v -> listener.onItemClick(getBindingAdapterPosition(), this));
            itemView.setOnLongClickListener(v -> listener.onItemLongPress(getBindingAdapterPosition(), touchPoint, this));
            disconnect.setOnClickListener(v -> listener.onDisconnectClick(getBindingAdapterPosition()));
        }

        /** A rule without a label shows what it forwards as its title. */
        void bind(PFRuleViewItem rule, boolean isSelected) {
            String label = rule.getLabel();
            boolean hasLabel = label != null && !label.isEmpty();
            // For example, a null or empty label shows the description as the title and hides the
            // subtitle; otherwise the label sits above the description.
            title.setText(hasLabel ? label : rule.getDescription());
            subtitle.setText(rule.getDescription());
            subtitle.setVisibility(hasLabel ? View.VISIBLE : View.GONE);
            disconnect.setVisibility(rule.isActive() ? View.VISIBLE : View.GONE);
            itemView.setActivated(isSelected);
        }

        private boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Raw screen coordinates, cast to whole pixels.
                touchPoint.set((int) event.getRawX(), (int) event.getRawY());
            }
            return false;
        }

        @Override
        public void onItemSelected(View itemView, Point touchPoint) {
            int position = getBindingAdapterPosition();
            // Set.remove reports whether the position was there: if it was, the row is now
            // deselected, otherwise it is added. For example, position 3 in the set is removed and
            // the row animates to not activated.
            if (!selected.remove(position)) {
                selected.add(position);
            }
            animateSelection(selected.contains(position), selectionDelay);
        }

        @Override
        public void animateSelection(boolean checked, long delay) {
            // The change is posted even with no delay, so it applies after the current event is
            // handled.
            itemView.postDelayed(() -> itemView.setActivated(checked), delay);
        }
    }
}
