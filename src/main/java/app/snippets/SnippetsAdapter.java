/*
 * Binds a caller-owned list of Container rows to RecyclerView holders. Headers get their own
 * layout, while packages and snippets share the grid layout. Each row's stable id comes from its
 * snippet, package or header text, and getPositionForId maps ids back to positions for the
 * selection in BaseSelectorAdapter. Row holders send taps and long presses, with the touch point,
 * to the listener. Package holders also take drag events, and bound titles bold the current search
 * terms.
 */
package app.snippets;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.PackageItem;
import com.server.auditor.ssh.client.models.SnippetItem;

import java.util.List;
import java.util.Locale;

import adapters.BaseSelectorAdapter;
import app.evletec.HostItemListener;
import app.evletec.OnItemInteractListener;
import grid.DraggableViewHolder;

/**
 * The snippets list: section headers, packages (which snippets can be dropped onto) and snippets.
 * The rows are the caller's list, shown as it is; the selection follows a row by its id. Taps go to
 * the listener; a long press asks the listener to start a drag (it starts a selection instead when
 * the row is not selected).
 */
public class SnippetsAdapter extends BaseSelectorAdapter<RecyclerView.ViewHolder> {

    /**
     * These values are what Container.getType returns and what onCreateViewHolder switches on.
     */
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_SNIPPET = 0;
    private static final int TYPE_PACKAGE = 1;

    /**
     * This is the caller's list itself, not a copy. Every element must be a Container or rowAt
     * throws ClassCastException, and the caller's changes show only once the adapter is notified.
     */
    private final List rows;
    private final OnItemInteractListener listener;
    private final View.OnDragListener dragListener;
    private String[] searchTerms = new String[0];
    /**
     * Delay before a selection change shows on a row; it is 0 until set.
     */
    private long animationDuration;

    public SnippetsAdapter(List rows, OnItemInteractListener listener, View.OnDragListener dragListener) {
        this.rows = rows;
        this.listener = listener;
        this.dragListener = dragListener;
        // Stable ids let RecyclerView match views to rows across changes; getItemId supplies them.
        setHasStableIds(true);
    }

    /** The words of the current search; their first match in each title is shown in bold. */
    public void setSearchTerms(String[] searchTerms) {
        // Nothing is rebound here; the terms apply when rows are next bound.
        this.searchTerms = searchTerms;
    }

    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void unselect(int position) {
        if (isSelected(position)) {
            // Toggling only a selected row keeps this from selecting an unselected one.
            toggleSelection(position);
        }
    }

    public void clearSelections() {
        clearSelection();
    }

    /** Shows a package row as the target of the snippets being dragged over it. */
    public void startDrag(ItemHolder holder) {
        holder.itemView.setScaleX(1.05f);
        holder.itemView.setScaleY(1.05f);
    }

    public void endDrag(ItemHolder holder) {
        holder.itemView.setScaleX(1f);
        holder.itemView.setScaleY(1f);
    }

    private Container rowAt(int position) {
        return (Container) rows.get(position);
    }

    @Override
    protected Integer getPositionForId(long id) {
        // Scans every row and recomputes its id, so the cost grows with the list. Null means the
        // id is no longer in the list.
        for (int i = 0; i < rows.size(); i++) {
            if (getItemId(i) == id) {
                return i;
            }
        }
        return null;
    }

    /** Snippets get even ids and packages odd ones, so the two tables' ids never meet; headers are negative. */
    @Override
    public long getItemId(int position) {
        Container row = rowAt(position);
        if (row.snippet != null) {
            // Snippet 7 becomes 14, while package 7 becomes 15.
            return row.snippet.getId() * 2;
        }
        if (row.packageItem != null) {
            return row.packageItem.getId() * 2 + 1;
        }
        // The result is at most -1: a header whose text hashes to 5 gets -6. A null header hashes
        // as the text "null", and two headers with the same text share an id.
        return -1L - Math.abs((long) String.valueOf(row.header).hashCode());
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rowAt(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Packages and snippets share snippets_grid_item and differ only in holder class;
        // ItemHolder adds the drag listener.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.snippets_header_item, parent, false));
        }
        View view = inflater.inflate(R.layout.snippets_grid_item, parent, false);
        if (viewType == TYPE_PACKAGE) {
            return new ItemHolder(view);
        }
        return new SnippetHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Container row = rowAt(position);
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).title.setText(row.header);
        } else if (holder instanceof ItemHolder) {
            ItemHolder item = (ItemHolder) holder;
            item.title.setText(highlight(row.packageItem.getLabel()));
            int count = row.packageItem.getSnippetsCount();
            // The count picks the plural form and is also its format argument.
            item.subtitle.setText(item.itemView.getResources().getQuantityString(R.plurals.snippets_count, count, count));
            // Recycled views keep their last activated state, so every bind sets it from the
            // current selection.
            item.itemView.setActivated(isSelected(position));
        } else {
            SnippetHolder item = (SnippetHolder) holder;
            item.title.setText(highlight(row.snippet.getTitle()));
            item.subtitle.setText(row.snippet.getScript());
            item.itemView.setActivated(isSelected(position));
        }
    }

    /**
     * Bolds the first place each search term occurs in the text lowercased with the English
     * locale; later occurrences stay plain, and null text stays null. Title "Deploy app" with term
     * "app" bolds characters 7 to 10.
     */
    private CharSequence highlight(String text) {
        if (text == null) {
            return null;
        }
        SpannableString result = new SpannableString(text);
        String lower = text.toLowerCase(Locale.ENGLISH);
        for (String term : searchTerms) {
            // An empty term would match at 0 with zero length, so it is skipped.
            int start = term.isEmpty() ? -1 : lower.indexOf(term);
            if (start >= 0) {
                result.setSpan(new StyleSpan(Typeface.BOLD), start, start + term.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }

    /** One row of the list: a section header, a package or a snippet. */
    public static class Container {
        /**
         * Each constructor fills exactly one of these three fields and leaves the others null.
         */
        public final String header;
        public final SnippetItem snippet;
        public final PackageItem packageItem;

        public Container(String header) {
            this.header = header;
            this.snippet = null;
            this.packageItem = null;
        }

        public Container(SnippetItem snippet) {
            this.header = null;
            this.snippet = snippet;
            this.packageItem = null;
        }

        public Container(PackageItem packageItem) {
            this.header = null;
            this.snippet = null;
            this.packageItem = packageItem;
        }

        /** 0 for a snippet, 1 for a package, -1 for a header. */
        public int getType() {
            if (snippet != null) {
                return TYPE_SNIPPET;
            }
            // A row with neither snippet nor package is a header, even when its header text is
            // null.
            return packageItem != null ? TYPE_PACKAGE : TYPE_HEADER;
        }
    }

    /** The snippet rows and the package rows of a list, apart. */
    public static class RowSplit {
        public final List snippets;
        public final List packages;

        public RowSplit(List snippets, List packages) {
            this.snippets = snippets;
            this.packages = packages;
        }
    }

    private static class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView title;

        HeaderHolder(View itemView) {
            super(itemView);
            // Header rows get no click or long-press listeners, so they cannot be selected or
            // dragged.
            title = itemView.findViewById(R.id.header_title);
        }
    }

    /** A row the user taps, selects and long-presses; it remembers where it was last touched. */
    private abstract class RowHolder extends RecyclerView.ViewHolder implements HostItemListener {
        final TextView title;
        final TextView subtitle;
        /**
         * Where the finger last went down in this row, in the row's own coordinates; a long press
         * passes it to the listener.
         */
        final Point touchPoint = new Point();

        @SuppressLint("ClickableViewAccessibility")
        RowHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.header_text);
            subtitle = itemView.findViewById(R.id.footer_text);
            // Returns false so the touch still reaches the click and long-click handling; it only
            // records the down point.
            itemView.setOnTouchListener((view, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchPoint.set((int) event.getX(), (int) event.getY());
                }
                return false;
            });
            // getBindingAdapterPosition can be RecyclerView.NO_POSITION while the row is being
            // removed; it is passed on as is.
            itemView.setOnClickListener(view -> listener.onItemClick(getBindingAdapterPosition(), this));
            // The listener's return value decides whether the long press counts as handled.
            itemView.setOnLongClickListener(view -> listener.onItemDrag(getBindingAdapterPosition(), touchPoint, this));
        }

        @Override
        public void animateSelection(boolean checked, long delay) {
            // The activated state changes after delay milliseconds on the view's message queue,
            // not at once.
            itemView.postDelayed(() -> itemView.setActivated(checked), delay);
        }

        @Override
        public void onSelectionChanged(boolean checked, boolean selectionMode) {
            animateSelection(checked, animationDuration);
        }
    }

    /** A snippet row: it can be dragged onto a package. */
    public class SnippetHolder extends RowHolder implements DraggableViewHolder {
        SnippetHolder(View itemView) {
            super(itemView);
        }
    }

    /** A package row: snippets dragged over it are dropped into the package. */
    public class ItemHolder extends RowHolder {
        ItemHolder(View itemView) {
            super(itemView);
            // Only package rows receive drag events, which is what lets snippets be dropped on
            // them.
            itemView.setOnDragListener(dragListener);
        }
    }
}
