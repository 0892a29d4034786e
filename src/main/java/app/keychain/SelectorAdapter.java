/*
 * RecyclerView adapter for a mixed list of SelectorItem entries: identities, SSH keys,
 * biometric-backed SSH keys, multi-key groups and headers. SelectorItem.getViewType derives a type
 * code from whichever field is set. That code picks the holder class in onCreateViewHolder and the
 * string prefix hashed into the stable id in getItemId. Binding passes each item, together with
 * the base class's selection state for its position, to the holder's bindItem. Clicks go to the
 * shared OnItemInteractListener.
 */
package app.keychain;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import adapters.BaseSelectorAdapter;
import app.evletec.OnItemInteractListener;
import app.hosts.list.BaseHeaderViewHolder;
import app.hosts.list.BaseViewHolder;
import app.hosts.list.SwivelItemHolder;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.Identity;
import sshkeys.MultikeyItem;
import sshkeys.SshKeyModel;
import keytypes.KeyType;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class SelectorAdapter extends BaseSelectorAdapter {
    private final OnItemInteractListener listener;
    /**
     * Defaults to 300. This class only reads and writes it through its getter and setter.
     */
    private long stableIdDelay = 300;
    /**
     * Holds the caller's list instance as given, so later changes the caller makes are what
     * getItemCount and binding see.
     */
    private final List items;

    SelectorAdapter(List items, OnItemInteractListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected Integer getPositionForId(long itemId) {
        for (int i = 0; i < items.size(); i++) {
            if (getItemId(i) == itemId) {
                return i;
            }
        }
        return null;
    }

    public long getStableIdDelay() {
        return stableIdDelay;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        try {
            // The base id is kept only when the item at this position is null. list.get throws for
            // an out-of-range position, and the catch turns that into -1.
            long stableId = super.getItemId(position);
            SelectorItem actualItem = (SelectorItem) itemsItem(position);
            if (actualItem != null) {
                switch (getItemViewType(position)) {
                    case 0:
                        // The id hashes a type prefix plus the model id. An identity and a key
                        // that both have id 7 hash "identity7" and "sshKey7" and get different
                        // ids. A key with a biometric alias hashes "biometricKey7" instead.
                        stableId = ("identity" + actualItem.identity.getId()).hashCode();
                        break;
                    case 1:
                        stableId = ("sshKey" + actualItem.sshKey.getId()).hashCode();
                        break;
                    case 2:
                        stableId = ("multikey" + actualItem.multiKey.getId()).hashCode();
                        break;
                    case 3:
                        stableId = ("biometricKey" + actualItem.sshKey.getId()).hashCode();
                        break;
                    default:
                        // Header items, whose type is -1, fall through to the hash of their header
                        // text.
                        stableId = actualItem.headerText.hashCode();
                        break;
                }
            }
            return stableId;
        } catch (IndexOutOfBoundsException e) {
            return -1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        SelectorItem selectorItem = (SelectorItem) itemsItem(position);
        // The item is cast without a null check, so the list must not hold null entries at
        // positions the RecyclerView asks about.
        return selectorItem.getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on every holder coming from onCreateViewHolder, which only returns
        // BaseViewHolder subclasses.
        bindViewHolder((BaseViewHolder) holder, position);
    }

    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Identity, key and biometric key rows share one layout. Multi-key rows and headers each
        // use their own layout.
        final ConstraintLayout identity = (ConstraintLayout) inflater.inflate(R.layout.new_hosts_recycler_item, parent, false);
        final View header = inflater.inflate(R.layout.header, parent, false);
        final View multikeyHeader = inflater.inflate(R.layout.multikey_recycler_item, parent, false);

        switch (viewType) {
            case 0:
                return new IdentityItemHolder(identity, listener);
            case 1:
                return new KeyViewHolder(identity, listener);
            case 2:
                return new MultikeyViewHolder(multikeyHeader, listener);
            case 3:
                return new BiometricKeyViewHolder(identity, listener);
            default:
                // Any code other than 0 to 3, including the -1 of header items, gets a header
                // holder.
                return new HeaderViewHolder(header);
        }
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        // The selected flag comes from BaseSelectorAdapter's selection state for this position.
        holder.bindItem((SelectorItem)itemsItem(position), isSelected(position));
    }

    public void setStableIdDelay(long stableIdDelay) {
        this.stableIdDelay = stableIdDelay;
    }

    private Object itemsItem(int position) {
        return items.get(position);
    }

    /**
     * Each constructor sets exactly one of identity, multiKey, sshKey or headerText and leaves the
     * others null. The field that is set decides the view type.
     */
    public static class SelectorItem {
        public MultikeyItem multiKey;
        public Identity identity;
        SshKeyModel sshKey;
        String headerText;

        public SelectorItem(Identity identity) {
            this.identity = identity;
        }

        public SelectorItem(MultikeyItem multiKey) {
            this.multiKey = multiKey;
        }

        SelectorItem(String header) {
            headerText = header;
        }

        SelectorItem(SshKeyModel sshKey) {
            this.sshKey = sshKey;
        }

        /*
        * Items are compared by content.
        * */
        @Override
        public boolean equals(Object object) {
            // Items are compared field by field, and null on both sides counts as a match. Two
            // wrappers around equal identities are therefore equal even when they are different
            // objects.
            if (this == object) return true;
            if (object == null || getClass() != object.getClass()) return false;
            SelectorItem that = (SelectorItem) object;
            if (identity != null ? !identity.equals(that.identity) : that.identity != null) return false;
            if (sshKey != null ? !sshKey.equals(that.sshKey) : that.sshKey != null) return false;
            if (!Objects.equals(multiKey, that.multiKey)) return false;
            return headerText != null ? headerText.equals(that.headerText) : that.headerText == null;
        }

        @Override
        public int hashCode() {
            // Combines the same four fields with the usual 31 multiplier, so items that are equal
            // also hash the same.
            int result = identity != null ? identity.hashCode() : 0;
            result = 31 * result + (sshKey != null ? sshKey.hashCode() : 0);
            result = 31 * result + (multiKey != null ? multiKey.hashCode() : 0);
            result = 31 * result + (headerText != null ? headerText.hashCode() : 0);
            return result;
        }

        public int getViewType() {
            // Checks run in order, so identity wins when several fields are set. An SSH key with a
            // null biometric alias gives 1, and one with any alias gives 3.
            if (identity != null) return 0;

            if (sshKey != null && sshKey.getBiometricAlias() == null) return 1;
            if (sshKey != null && sshKey.getBiometricAlias() != null) return 3;

            if (multiKey != null) return 2;

            // An item with only headerText gives -1, which onCreateViewHolder and getItemId handle
            // in their default branches.
            return -1;
        }
    }

    /**
     * Holder for type 0 rows, showing an identity with a fixed identity icon.
     */
    private static class IdentityItemHolder extends SwivelItemHolder {
        ImageView imageView;
        TextView headerText;
        TextView footerText;

        Context context;
        String keyFooter;
        String identityFooter;

        IdentityItemHolder(View view, OnItemInteractListener listener) {
            super(view, listener);
            context = view.getContext();
            imageView = view.findViewById(R.id.imageView);
            headerText = view.findViewById(R.id.header_text);
            footerText = view.findViewById(R.id.footer_text);

            identityFooter = context.getString(R.string.identity_footer);
            keyFooter = context.getString(R.string.key_footer);
        }

        @Override
        protected void bindContent(Object item, boolean selected) {
            bindIdentity((SelectorItem) item, selected);
        }

        protected void bindIdentity(final SelectorItem selectorItem, boolean isSelected) {
            final Identity identity = selectorItem.identity;
            String title = identity.getTitle();
            String userName = identity.getUsername();
            this.imageView.setImageResource(R.drawable.ic_identity_circle);
            boolean noTitle = TextUtils.isEmpty(title);
            // TextUtils.isEmpty counts both null and "" as empty, and in either case the username
            // replaces the title.
            String headerText = noTitle ? userName : title;

            identity.isShared();

            this.headerText.setText(headerText);

            // The ENGLISH locale keeps lower-casing the same on every device locale; a type
            // printing as "Key" becomes "key". The result and the username fill identity_footer.
            String identityType = identity.getType().toString().toLowerCase(Locale.ENGLISH);
            String footer = String.format(identityFooter, userName, identityType);
            this.footerText.setText(footer);
        }
    }

    private static class HeaderViewHolder extends BaseHeaderViewHolder {
        HeaderViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindItem(Object item, boolean isSelected) {
            bindHeader((SelectorItem) item, isSelected);
        }

        public void bindHeader(final SelectorItem selectorItem, boolean isSelected) {
            // Headers only show their text, and the selection flag is ignored.
            getTitleView().setText(selectorItem.headerText);
        }
    }

    /**
     * Holder for type 1 rows, showing a regular SSH key. Its footer string takes the key type and
     * a certificate suffix.
     */
    private static class KeyViewHolder extends SwivelItemHolder {
        ImageView imageView;
        TextView headerText;
        TextView footerText;

        Context context;
        String keyFooter;
        String identityFooter;

        KeyViewHolder(View view, OnItemInteractListener listener) {
            super(view, listener);
            context = view.getContext();
            imageView = view.findViewById(R.id.imageView);
            headerText = view.findViewById(R.id.header_text);
            footerText = view.findViewById(R.id.footer_text);

            identityFooter = context.getString(R.string.identity_footer);
            keyFooter = context.getString(R.string.key_footer_with_certificate);
        }

        @Override
        protected void bindContent(Object selectableItem, boolean isSelected) {
            bindKey((SelectorItem) selectableItem, isSelected);
        }

        protected void bindKey(final SelectorItem selectorItem, boolean isSelected) {
            final SshKeyModel sshKeyDB = selectorItem.sshKey;

            String keyType = sshKeyDB.getType();
            String label = sshKeyDB.getLabel();
            sshKeyDB.isShared();

            headerText.setText(label);

            String certificateSuffix = "";
            // Without a certificate the suffix stays empty, so the footer shows only the key type.
            if (sshKeyDB.hasCertificate()) {
                certificateSuffix = headerText.getContext().getString(R.string.ssh_key_type_certificate_suffix);
            }

            String footer = String.format(keyFooter, keyType, certificateSuffix);
            footerText.setText(footer);

            // A FIDO key is recognised by comparing its type string with KeyType.Fido's name, and
            // it gets its own oval icon. Every other type gets the generic key icon.
            int icon = Objects.equals(keyType, KeyType.Fido.INSTANCE.getName()) ? R.drawable.ic_fido_key_oval : R.drawable.ic_key_oval;

            this.imageView.setImageResource(icon);
        }
    }

    /**
     * Holder for type 2 rows. It extends BaseViewHolder directly and sets its own click handler on
     * the row view.
     */
    private static class MultikeyViewHolder extends BaseViewHolder {
        private final AppCompatTextView titleView;
        private final AppCompatTextView subtitleView;
        private final String multikeyFooter;

        MultikeyViewHolder(View view, OnItemInteractListener listener) {
            super(view);

            multikeyFooter = view.getContext().getString(R.string.ssh_multikey_footer);
            titleView = view.findViewById(com.server.auditor.ssh.client.R.id.title);
            subtitleView = view.findViewById(R.id.subtitle);
            view.setOnClickListener(v -> onItemClick(listener, v));
        }

        private void onItemClick(final OnItemInteractListener listener, View v) {
            // getBindingAdapterPosition is read at click time, so it reflects the row's current
            // position. It can be RecyclerView.NO_POSITION (-1) if the item was just removed.
            listener.onItemClick(getBindingAdapterPosition(), (fullScreen, position) -> onMultikeyAction(fullScreen, position));
        }

        private static void onMultikeyAction(boolean agentForwarding, long position) {
        }

        @Override
        public void bindItem(Object selectableItem, boolean isSelected) {
            bindMultikey((SelectorItem) selectableItem, isSelected);
        }

        public void bindMultikey(final SelectorItem selectorItem, boolean isSelected) {
            MultikeyItem multikeyItem = selectorItem.multiKey;

            // The key count is formatted into ssh_multikey_footer and shown as the title, while
            // the item's own subtitle goes in the second line.
            String countString = String.format(multikeyFooter, multikeyItem.getKeyCount());
            titleView.setText(countString);
            subtitleView.setText(multikeyItem.getSubtitle());
        }
    }

    /**
     * Holder for type 3 rows. It uses the same certificate footer as KeyViewHolder but always
     * shows the biometric icon, whatever the key type.
     */
    private static class BiometricKeyViewHolder extends SwivelItemHolder {
        ImageView imageView;
        TextView headerText;
        TextView footerText;

        Context context;
        String keyFooter;
        String identityFooter;

        BiometricKeyViewHolder(View view, OnItemInteractListener listener) {
            super(view, listener);
            context = view.getContext();

            identityFooter = context.getString(R.string.identity_footer);
            keyFooter = context.getString(R.string.key_footer_with_certificate);

            imageView = view.findViewById(R.id.imageView);
            headerText = view.findViewById(R.id.header_text);
            footerText = view.findViewById(R.id.footer_text);
        }

        @Override
        protected void bindContent(Object selectableItem, boolean isSelected) {
            bindBiometricKey((SelectorItem) selectableItem, isSelected);
        }

        protected void bindBiometricKey(final SelectorItem selectorItem, boolean isSelected) {
            final SshKeyModel sshKeyDB = selectorItem.sshKey;

            String label = sshKeyDB.getLabel();

            headerText.setText(label);

            String certificateSuffix = "";
            if (sshKeyDB.hasCertificate()) {
                certificateSuffix = headerText.getContext().getString(R.string.ssh_key_type_certificate_suffix);
            }

            String footer = String.format(keyFooter, sshKeyDB.getType(), certificateSuffix);
            footerText.setText(footer);

            this.imageView.setImageResource(R.drawable.ic_biometric_key_circle);
        }
    }
}
