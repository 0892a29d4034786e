/*
 * Binds a saved host into a row: its header text, an icon chosen by its OS model type, and a tag
 * line built against the tags being searched. setTags only stores those tags and each later bind
 * uses them, so new tags show once rows are bound again. Rows also pass drags to the shared drag
 * listener.
 */
package app.hosts.list;

import android.text.TextUtils;
import android.view.View;

import com.server.auditor.ssh.client.models.Host;

import app.evletec.BaseHostsFragment;
import app.evletec.HostContainer;
import app.evletec.OnItemInteractListener;
import app.group.ConnectionTagsBuilder;
import app.ui.binding.HostItemBinding;
import icons.OsIconProvider;

/** A host row of the host pickers: its name, its system's icon and its tag line. */
public final class HostViewHolder extends SwivelItemHolder {
    private final HostItemBinding binding;
    private final ConnectionTagsBuilder tagsBuilder = new ConnectionTagsBuilder();
    /**
     * Empty until setTags is called, so rows bound earlier still get a tag line with nothing
     * highlighted.
     */
    private String[] tags = new String[0];

    /** The pickers show every host row the same way, whatever the display mode and layout. */
    public HostViewHolder(HostItemBinding binding, OnItemInteractListener listener,
            BaseHostsFragment.DisplayMode displayMode, boolean useCompactLayout, View.OnDragListener dragListener) {
        super(binding.getRoot(), listener);
        this.binding = binding;
        binding.getRoot().setOnDragListener(dragListener);
    }

    /** The searched tags; the tag line highlights them. */
    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public void bind(Object item, boolean selected) {
        bindItem(item, selected);
    }

    @Override
    protected void bindContent(Object item, boolean selected) {
        Host host = ((HostContainer) item).getHost();
        binding.header.setText(host.getHeaderText());
        binding.osIcon.getRoot().setImageDrawable(OsIconProvider.forOs(host.getOsModelType()).getDrawable(itemView.getContext()));
        CharSequence tagLine = tagsBuilder.buildTagsText(host, tags);
        binding.tags.setText(tagLine);
        // An empty or null tag line hides the view, so the row takes no room for it.
        binding.tags.setVisibility(TextUtils.isEmpty(tagLine) ? View.GONE : View.VISIBLE);
    }
}
