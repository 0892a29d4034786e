/*
 * Binds a list of mixed objects into single-line rows with the platform's simple_list_item_1
 * layout. Each row's type is checked at bind time: a HostContainer shows its host's header text, a
 * GroupContainer its group's title, and any other object an empty row. The adapter keeps the list
 * it is given, so any change to that list has to be followed by a RecyclerView notify call.
 */
package com.server.auditor.ssh.client.navigation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.evletec.GroupContainer;
import app.evletec.HostContainer;

/** Read-only rows of the hosts and groups a sharing step shows: a host by its name, a group by its title. */
public final class EntityAdapter extends RecyclerView.Adapter<EntityAdapter.EntityHolder> {

    private final List<?> entities;

    public EntityAdapter(List<?> entities) {
        this.entities = entities;
    }

    @NonNull
    @Override
    public EntityHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new EntityHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull EntityHolder holder, int position) {
        Object entity = entities.get(position);
        // Starting from "" means an unknown type gives a blank row, never text left over from a
        // recycled holder.
        String text = "";
        if (entity instanceof HostContainer) {
            text = ((HostContainer) entity).getHost().getHeaderText();
        } else if (entity instanceof GroupContainer) {
            text = ((GroupContainer) entity).getGroup().getTitle();
        }
        holder.title.setText(text);
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    static final class EntityHolder extends RecyclerView.ViewHolder {
        final TextView title;

        EntityHolder(View itemView) {
            super(itemView);
            // text1 is the single TextView in simple_list_item_1.
            title = itemView.findViewById(android.R.id.text1);
        }
    }
}
