/*
 * The single binding entry point, bindItem, takes an untyped item, so each subclass casts it to
 * its own row type.
 */
package app.hosts.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row holder that the adapters bind with the row's item and whether that row is selected.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindItem(Object item, boolean selected);
}
