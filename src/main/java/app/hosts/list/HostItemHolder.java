/*
 * Fills a host row from a HostContainer: the host's header text, an icon chosen from its OS model,
 * and a tags line that is hidden when empty. Click, long-click and check handling come from
 * SwivelItemHolder, which calls bindContent and then applies the checked flag.
 */
package app.hosts.list;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.server.auditor.ssh.client.models.Host;

import app.ui.binding.HostItemBinding;

import icons.OsIconProvider;

import app.evletec.HostContainer;
import app.evletec.OnItemInteractListener;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.group.ConnectionTagsBuilder;

public final class HostItemHolder extends SwivelItemHolder {
    public static final Companion Companion = new Companion(null);
    public static final int GONE_VISIBILITY = 8;
    private final HostItemBinding binding;
    /**
     * Created once per holder and reused on every bind.
     */
    private ConnectionTagsBuilder hostInfoFormatter;

    public HostItemHolder(HostItemBinding hostItemBinding, OnItemInteractListener hostsItemFragmentsShareListener) {
        super(hostItemBinding.getRoot(), hostsItemFragmentsShareListener);
        this.binding = hostItemBinding;
        this.hostInfoFormatter = new ConnectionTagsBuilder();
    }

    @Override
    public void bindContent(Object obj, boolean z) {
        // The checked flag is not used here; SwivelItemHolder.bindItem applies it after this
        // returns.
        bindHost((HostContainer) obj, z);
    }

    protected void bindHost(HostContainer hostContainer, boolean z) {
        Context context = this.itemView.getContext();
        Host host = hostContainer.getHost();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(host.getHeaderText());
        this.binding.header.setText(spannableStringBuilder);
        this.binding.osIcon.getRoot().setImageDrawable(OsIconProvider.forOs(host.getOsModelType()).getDrawable(context));
        SpannableStringBuilder buildTagsText = this.hostInfoFormatter.buildTagsText(host, "");
        this.binding.tags.setText(buildTagsText);
        // TextUtils.isEmpty also treats null as empty.
        if (TextUtils.isEmpty(buildTagsText)) {
            // 8 is View.GONE, so an empty tags line takes no space. The 0 below is View.VISIBLE
            // and is needed because a recycled holder may still have the tags hidden from an
            // earlier host.
            this.binding.tags.setVisibility(8);
        } else {
            this.binding.tags.setVisibility(0);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
