/*
 * A list row for a saved host. It takes its view from a binding and sends taps to the listener
 * through SwivelItemHolder. bindContent fills the icon, title and subtitle from the
 * HostContainer's host. setHostNames must be called before binding for the names to count.
 */
package viewholders;

import android.text.TextUtils;
import android.view.View;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.Host;

import app.evletec.HostContainer;
import app.evletec.OnItemInteractListener;
import app.hosts.list.SwivelItemHolder;
import databinding.HostContainerBinding;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A saved host row: the alias (the address when there is none) and the address under it. Taps and
 * long presses go to the listener.
 */
public final class HostViewHolder extends SwivelItemHolder {
    private final HostContainerBinding binding;
    /**
     * Starts empty, so no alias matches until setHostNames is called.
     */
    private String[] hostNames = new String[0];

    /** The unused drag listener, mask and marker are the Kotlin default-argument form of the call. */
    public HostViewHolder(HostContainerBinding binding, OnItemInteractListener listener, View.OnDragListener dragListener,
            int mask, DefaultConstructorMarker marker) {
        super(binding.getRoot(), listener);
        this.binding = binding;
    }

    /** Names of other hosts shown in the list; a row whose alias is among them also shows its address. */
    public void setHostNames(String[] hostNames) {
        this.hostNames = hostNames;
    }

    @Override
    protected void bindContent(Object item, boolean selected) {
        // The item must be a HostContainer, or the cast throws ClassCastException.
        Host host = ((HostContainer) item).getHost();
        String alias = host.getAlias();
        binding.hostIcon.setImageResource(R.drawable.ic_known_hosts_oval);
        // An empty or null alias falls back to the address as the title.
        binding.hostTitle.setText(TextUtils.isEmpty(alias) ? host.getHost() : alias);
        binding.hostSubtitle.setText(host.getHost());
        boolean sharedName = false;
        for (String name : hostNames) {
            // sharedName can be true only when the alias is non-empty.
            sharedName |= !TextUtils.isEmpty(alias) && alias.equals(name);
        }
        // Alias "" puts the address in the title and hides the subtitle; alias "web" shows the
        // title "web" with the address under it.
        binding.hostSubtitle.setVisibility(TextUtils.isEmpty(alias) && !sharedName ? View.GONE : View.VISIBLE);
        // The activated state marks the row as selected for state-driven backgrounds.
        itemView.setActivated(selected);
    }
}
