/*
 * Wraps one Material builder and returns that same builder from every method, so calls build up on
 * it: a later setTitle or setup replaces the title an earlier call set. Several getters are
 * aliases of getBuilder, and all of them set the are-you-sure title. Each dialog needs a new
 * instance, and so a new builder, because the wrapped builder is never reset.
 */
package dialogs;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.Host;

import java.util.ArrayList;
import java.util.List;

/**
 * A confirmation alert over the app's dialog builder: the screens add their own buttons to the
 * builder it hands back. {@link #setup} asks about an item that saved hosts still use and lists
 * those hosts.
 */
public class HostListDialog {
    private final MaterialAlertDialogBuilder builder;

    public HostListDialog(MaterialAlertDialogBuilder builder) {
        this.builder = builder;
    }

    public HostListDialog(Context context) {
        this(new DialogBuilder(context));
    }

    /** The builder titled with the usual "are you sure" question. */
    public MaterialAlertDialogBuilder getBuilder() {
        builder.setTitle(R.string.are_you_sure);
        return builder;
    }

    /**
     * Gives the same result as getBuilder, title included.
     */
    public MaterialAlertDialogBuilder createBuilder() {
        return getBuilder();
    }

    public MaterialAlertDialogBuilder build() {
        return getBuilder();
    }

    public MaterialAlertDialogBuilder buildWithDefaults() {
        return getBuilder();
    }

    public MaterialAlertDialogBuilder prepare() {
        return getBuilder();
    }

    /** The question that the back button or an outside tap may dismiss. */
    public MaterialAlertDialogBuilder buildCancelable() {
        // setCancelable returns the builder itself, so the result is still the wrapped builder.
        return getBuilder().setCancelable(true);
    }

    /** The builder with the given title; null leaves it untitled. */
    public MaterialAlertDialogBuilder setTitle(Integer titleRes) {
        if (titleRes != null) {
            builder.setTitle(titleRes);
        }
        return builder;
    }

    /** Asks whether to delete the named item, listing the hosts that use it, one per line. */
    public MaterialAlertDialogBuilder setup(String name, List<Host> hosts) {
        // Each host adds its header text, in list order. An empty list leaves an empty message.
        // Two hosts titled a and b give the message a, a newline, then b.
        List<String> titles = new ArrayList<>();
        for (Host host : hosts) {
            titles.add(host.getHeaderText());
        }
        Context context = builder.getContext();
        builder.setTitle(context.getString(R.string.delete_item_used_by_hosts, name));
        builder.setMessage(TextUtils.join("\n", titles));
        return builder;
    }
}
