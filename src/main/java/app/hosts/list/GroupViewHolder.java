/*
 * Binds a host group into the host row's layout and hands taps and other item events to the
 * listener that the shared holder base receives. The row also takes drag events, so a dragged
 * entry can be dropped onto the group.
 */
package app.hosts.list;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.server.auditor.ssh.client.R;

import app.evletec.GroupContainer;
import app.evletec.OnItemInteractListener;
import app.ui.binding.HostItemBinding;

/** A group row of the host pickers, in the host row's layout: a folder icon and the group's name. */
public final class GroupViewHolder extends SwivelItemHolder {
    public static final Companion Companion = new Companion();
    private final HostItemBinding binding;

    public GroupViewHolder(HostItemBinding binding, OnItemInteractListener listener, View.OnDragListener dragListener) {
        super(binding.getRoot(), listener);
        this.binding = binding;
        // Drag events on the whole row go to the shared drag listener, as they do for host rows
        // and headers.
        binding.getRoot().setOnDragListener(dragListener);
    }

    /** Group rows show no tag line, so the searched tags change nothing here. */
    public void setTags(String[] tags) {
    }

    public void bind(Object item, boolean selected) {
        bindItem(item, selected);
    }

    @Override
    protected void bindContent(Object item, boolean selected) {
        // The adapter must pass a GroupContainer here; any other item fails the cast.
        binding.header.setText(((GroupContainer) item).getGroup().getTitle());
        binding.osIcon.getRoot().setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_folder));
        binding.tags.setVisibility(View.GONE);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
