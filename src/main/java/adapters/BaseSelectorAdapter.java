/*
 * Keeps the selection as a set of item ids and converts between ids and positions on each query:
 * toggleSelection and isSelected read the id at a position with getItemId, and
 * getSelectedPositions maps ids back with getPositionForId. An id whose row has left the list
 * stays in the set and still counts in getSelectedCount, but is left out of the positions.
 * getItemId must give each row its own id; with RecyclerView's default, NO_ID, all rows would
 * share one.
 */
package adapters;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A list adapter whose rows can be selected. The selection is kept by stable item id, so it
 * follows a row when the list is reordered; subclasses map an id back to its current position.
 */
public abstract class BaseSelectorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final Set<Long> selectedIds = new LinkedHashSet<>();

    /** The position of the row with this id now, or null when no row carries it. */
    protected abstract Integer getPositionForId(long id);

    /**
     * Selects the row at position, or unselects it when it is selected. Returns false (and changes
     * nothing) when the position holds no row.
     */
    public boolean toggleSelection(int position) {
        if (position < 0 || position >= getItemCount()) return false;
        long id = getItemId(position);
        // remove settles both cases in one lookup: it returns false when the id was absent, and
        // only then is the id added.
        if (!selectedIds.remove(id)) {
            selectedIds.add(id);
        }
        return true;
    }

    public boolean isSelected(int position) {
        return position >= 0 && position < getItemCount() && selectedIds.contains(getItemId(position));
    }

    public int getSelectedCount() {
        return selectedIds.size();
    }

    /** The current positions of the selected rows that are still in the list, in ascending order. */
    public List<Integer> getSelectedPositions() {
        List<Integer> positions = new ArrayList<>(selectedIds.size());
        for (long id : selectedIds) {
            Integer position = getPositionForId(id);
            if (position != null) positions.add(position);
        }
        // The set iterates in the order rows were selected, so sorting is needed: ids now at
        // positions 5 then 2 come out as [2, 5].
        Collections.sort(positions);
        return positions;
    }

    public void clearSelection() {
        selectedIds.clear();
    }
}
