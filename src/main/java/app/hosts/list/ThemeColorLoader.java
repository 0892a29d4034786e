/*
 * Lazy initializer built by InvitationStatusHolder's constructor. It keeps the item view and, on
 * the first getPrimaryColor call, reads colorPrimary from that view's theme.
 */
package app.hosts.list;

import android.content.Context;
import android.view.View;

import com.server.auditor.ssh.client.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.sharing.util.ThemeColors;

// Resolves the theme's primary color for the item view when first needed.
final class InvitationStatusHolder$primaryColor$2 extends Lambda<Integer> implements Function0<Integer> {
    final View $itemView;

    InvitationStatusHolder$primaryColor$2(View view) {
        // Arity 0: invoke takes no arguments.
        super(0);
        this.$itemView = view;
    }

    @Override
    public final Integer invoke() {
        // The view's context supplies the theme the attribute is resolved against.
        Context context = this.$itemView.getContext();
        return ThemeColors.getColorFromAttr(context, R.attr.colorPrimary);
    }
}
