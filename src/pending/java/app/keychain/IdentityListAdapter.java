/*
 * Recycler adapter that lists identity selector items, each either an identity or a multikey
 * entry, in a list the adapter owns and exposes through getItems. getItemViewType picks type 0
 * when an item has no multiKey and type 1 otherwise. onCreateViewHolder builds an
 * IdentityViewHolder or a MultikeyViewHolder from the same item layout for those types. bindItem
 * pushes the adapter-wide interactive flag into the holder before binding. Item ids are simply
 * positions.
 */
package app.keychain;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.Identity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import app.evletec.OnItemInteractListener;

import app.hosts.list.BaseViewHolder;
import app.hosts.list.SwivelItemHolder;

import app.ui.binding.ItemIdentityBinding;

import sshkeys.MultikeyItem;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

public final class IdentityListAdapter extends RecyclerView.Adapter {

    public static final Companion companion = new Companion(null);
    public static final int STABILITY_FLAGS = 8;

    private final OnItemInteractListener listener;
    /**
     * Created empty in the constructor and filled by callers through getItems. The adapter never
     * adds to it itself, so callers must notify after changing it.
     */
    private final ArrayList items;
    /**
     * Copied into each holder's enabled state on bind, so a change shows only on rows bound
     * afterwards, for example after a notify call.
     */
    private boolean interactive;

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Holder for plain identities; its enabled flag starts true and is overwritten by the adapter
     * before every bind.
     */
    public static final class IdentityViewHolder extends SwivelItemHolder {

        private final ItemIdentityBinding binding;
        private boolean enabled;

        public IdentityViewHolder(ItemIdentityBinding itemIdentityBinding, OnItemInteractListener onItemInteractListener) {
            super(itemIdentityBinding.getRoot(), onItemInteractListener);

            Intrinsics.checkNotNullParameter(itemIdentityBinding, "binding");
            Intrinsics.checkNotNullParameter(onItemInteractListener, "interactListener");

            ConstraintLayout root = itemIdentityBinding.getRoot();
            Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
            this.binding = itemIdentityBinding;
            this.enabled = true;
        }

        /**
         * Casts to SelectorItem, so the item at this position must be one; any other type throws
         * ClassCastException.
         */
        @Override
        public void bindContent(Object obj, boolean selected) {
            bindIdentity((IdentitySelector.SelectorItem) obj, selected);
        }

        public final void setEnabledState(boolean z) {
            this.enabled = z;
        }

        protected void bindIdentity(IdentitySelector.SelectorItem selectorItem, boolean selected) {
            Intrinsics.checkNotNullParameter(selectorItem, "item");
            Identity identity = selectorItem.identity;
            // An item without an identity leaves the row untouched, so it keeps whatever the
            // holder showed before.
            if (identity != null) {
                this.binding.getRoot().setEnabled(this.enabled);
                String title = identity.getTitle();
                String username = identity.getUsername();
                this.binding.icon.setImageResource(R.drawable.ic_identity_circle);
                this.binding.title.setTextColor(androidx.core.content.ContextCompat.getColorStateList(this.itemView.getContext(), R.color.identity_item_title));
                this.binding.icon.setEnabled(this.enabled);
                this.binding.title.setEnabled(this.enabled);
                this.binding.footer.setEnabled(this.enabled);
                // An empty title falls back to the username; for example, a null or empty title
                // with username root shows root.
                this.binding.title.setText(TextUtils.isEmpty(title) ? username : title);
                TextView textView = this.binding.footer;
                Context context = this.itemView.getContext();
                Object[] formatArgs = new Object[2];
                formatArgs[0] = username;
                String identityTypeName = identity.getType().toString();
                Intrinsics.checkNotNullExpressionValue(identityTypeName, "toString(...)");
                Locale locale = Locale.ENGLISH;
                Intrinsics.checkNotNullExpressionValue(locale, "ENGLISH");
                String identityType = identityTypeName.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(identityType, "this as java.lang.String).toLowerCase(locale)");
                formatArgs[1] = identityType;
                // The footer is the identity_footer resource formatted with the username first and
                // the lowercased type second.
                textView.setText(context.getString(R.string.identity_footer, formatArgs));
            }
        }
    }

    /**
     * Holder for multikey entries. Unlike IdentityViewHolder, it handles clicks itself and
     * forwards them to the listener with the adapter position.
     */
    public static final class MultikeyViewHolder extends BaseViewHolder {

        private final ItemIdentityBinding binding;
        private final OnItemInteractListener listener;
        private boolean enabled;

        public MultikeyViewHolder(ItemIdentityBinding itemIdentityBinding, OnItemInteractListener onItemInteractListener) {
            super(itemIdentityBinding.getRoot());

            Intrinsics.checkNotNullParameter(itemIdentityBinding, "binding");
            Intrinsics.checkNotNullParameter(onItemInteractListener, "interactListener");

            ConstraintLayout root = itemIdentityBinding.getRoot();
            Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
            this.binding = itemIdentityBinding;
            this.listener = onItemInteractListener;
            this.enabled = true;
        }

        private static final void onItemClick(MultikeyViewHolder multikeyViewHolder, View view) {

            Intrinsics.checkNotNullParameter(multikeyViewHolder, "this$0");

            // getBindingAdapterPosition can be RecyclerView.NO_POSITION (-1) if the holder is no
            // longer bound, and that value is passed on unchanged.
            int item = multikeyViewHolder.getBindingAdapterPosition();
            multikeyViewHolder.listener.onItemClick(item, (selected, id) -> onItemClickHandled(selected, id));

        }

        // The click result is not needed here.
        private static final void onItemClickHandled(boolean selected, long id) {
        }

        @Override

        public void bindItem(Object obj, boolean selected) {
            bindMultikey((IdentitySelector.SelectorItem) obj, selected);
        }

        public final void setEnabledState(boolean z) {
            this.enabled = z;
        }

        public void bindMultikey(IdentitySelector.SelectorItem selectorItem, boolean selected) {

            Intrinsics.checkNotNullParameter(selectorItem, "item");
            MultikeyItem multiKey = selectorItem.multiKey;
            // Without a multikey, nothing in the row is updated, but the click handler below is
            // still attached.
            if (multiKey != null) {
                this.binding.getRoot().setEnabled(this.enabled);
                this.binding.icon.setEnabled(this.enabled);
                this.binding.title.setEnabled(this.enabled);
                this.binding.footer.setEnabled(this.enabled);
                this.binding.icon.setImageResource(R.drawable.ic_multikey_oval);
                this.binding.title.setTextColor(androidx.core.content.ContextCompat.getColorStateList(this.itemView.getContext(), R.color.identity_item_title));
                String string = this.itemView.getContext().getString(R.string.ssh_multikey_footer);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                TextView textView = this.binding.title;
                StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
                // The key count fills the single slot in ssh_multikey_footer, and the result
                // becomes the title rather than the footer; with 3 keys, the format receives 3.
                String format = String.format(string, Arrays.copyOf(new Object[]{multiKey.getKeyCount()}, 1));
                Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
                textView.setText(format);
                this.binding.footer.setText(multiKey.getSubtitle());
            }

            // Replaced on every bind; the handler reads the position at tap time, so a recycled
            // holder reports its current position.
            this.itemView.setOnClickListener(v -> onItemClick(this, v));

        }
    }

    public IdentityListAdapter(OnItemInteractListener onItemInteractListener) {

        Intrinsics.checkNotNullParameter(onItemInteractListener, "listener");

        this.listener = onItemInteractListener;
        this.items = new ArrayList();
        this.interactive = true;
        // Stable ids are on while getItemId returns the position, so a row keeps its id only as
        // long as it stays at the same index.
        super.setHasStableIds(true);
    }

    public final ArrayList getItems() {

        return this.items;

    }

    /**
     * Both branches set the enabled state before binding and always pass selected as false; a
     * holder of any other type is left unbound.
     */
    public void bindItem(BaseViewHolder baseViewHolder, int i) {

        Intrinsics.checkNotNullParameter(baseViewHolder, "holder");

        if (baseViewHolder instanceof IdentityViewHolder) {
            ((IdentityViewHolder) baseViewHolder).setEnabledState(this.interactive);
            Object obj = this.items.get(i);
            Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
            baseViewHolder.bindItem(obj, false);
        } else if (baseViewHolder instanceof MultikeyViewHolder) {
            ((MultikeyViewHolder) baseViewHolder).setEnabledState(this.interactive);
            Object obj2 = this.items.get(i);
            Intrinsics.checkNotNullExpressionValue(obj2, "get(...)");
            baseViewHolder.bindItem(obj2, false);
        }

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        Intrinsics.checkNotNullParameter(viewGroup, "parent");

        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        ItemIdentityBinding binding = ItemIdentityBinding.inflate(inflater, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        OnItemInteractListener interact = this.listener;

        // Any type other than 0 gets a MultikeyViewHolder; getItemViewType only ever returns 0 or
        // 1.
        return i == 0 ? new IdentityViewHolder(binding, interact) : new MultikeyViewHolder(binding, interact);

    }

    /**
     * Takes effect on the next bind of each row; rows already bound keep their old state until
     * they are rebound.
     */
    public final void setInteractive(boolean z) {
        this.interactive = z;
    }

    @Override
    public int getItemCount() {

        return this.items.size();

    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public int getItemViewType(int i) {
        // Type 1 when the item carries a multiKey and type 0 otherwise, even if its identity is
        // also null.
        return ((IdentitySelector.SelectorItem) this.items.get(i)).multiKey == null ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindItem((BaseViewHolder) holder, i);
    }
}
