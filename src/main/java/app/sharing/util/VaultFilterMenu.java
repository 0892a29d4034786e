/*
 * Manages a vault-filter menu item whose action view shows how many vaults are selected, keeping
 * the item and the filter in static fields shared through a companion object. inflate must run
 * first. It stores the given VaultItemFilter, registers the companion as that filter's count
 * callback, inflates the menu, stores the found item and binds a click handler that logs analytics
 * before running the caller's action. Later count changes refresh the counter on the stored item.
 * updateSelection only reports to analytics the size a selection would have after adding or
 * removing one vault id, without changing the filter.
 */
package app.sharing.util;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.room.VaultRecord;

import java.util.ArrayList;

import analytics.Analytics;
import app.vault.VaultItemFilter;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class VaultFilterMenu {
    /**
     * Null until inflate stores the found item; onCountChanged and inflate read it back.
     */
    private static MenuItem vaultFilterItem;
    public static final Companion Companion = new Companion(null);
    /**
     * Starts as the shared VaultItemFilter instance and is replaced by whatever filter is passed
     * to inflate.
     */
    private static VaultItemFilter filterHelper = VaultItemFilter.Companion.getInstance();

    /**
     * Carries all the behaviour, and also serves as the filter's count listener that inflate
     * registers.
     */
    public static final class Companion implements VaultItemFilter.CountListener {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * When the menu item has no action view, neither the counter nor the click handler is set.
         */
        private final void attachClickAction(MenuItem menuItem, Function0 function0) {
            View actionView = menuItem.getActionView();
            if (actionView != null) {
                bindActionView(actionView, function0);
            }
        }

        private final void bindActionView(View view, Function0 function0) {
            // The counter is filled before the handler is attached, so the view shows the current
            // count as soon as it is bound.
            updateCounter(view);
            view.setOnClickListener(view1 -> onActionViewClicked(function0, view1));
        }

        private static final void onActionViewClicked(Function0 function0, View view) {
            Intrinsics.checkNotNullParameter(function0, "$onClickAction");
            Companion companion = VaultFilterMenu.Companion;
            Analytics.getInstance().trackVaultFilterClick();
            function0.invoke();
        }

        private final void updateCounter(View view) {
            TextView textView = (AppCompatTextView) view.findViewById(R.id.selected_vaults_counter);
            View view2 = (AppCompatImageView) view.findViewById(R.id.all_selected_icon);
            // A count of -1 clears the text and shows the all-selected icon (VISIBLE is 0). Any
            // other count, such as 3, shows "3" and hides the icon (GONE is 8).
            int count = VaultFilterMenu.getFilterHelper().getCount();
            if (count != -1) {
                textView.setText(String.valueOf(count));
                view2.setVisibility(8);
                return;
            }
            textView.setText("");
            view2.setVisibility(0);
        }

        @Override
        public void onCountChanged(int selectedCount) {
            MenuItem menuItem = VaultFilterMenu.getVaultFilterItem();
            View actionView = null;
            // If inflate has not stored an item yet, the Kotlin helper throws here instead of
            // updating anything.
            if (menuItem == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vaultFilterItem");
                menuItem = null;
            }
            if (menuItem != null) {
                actionView = menuItem.getActionView();
            }
            if (actionView != null) {
                updateCounter(actionView);
            }
        }

        public final MenuItem inflate(VaultItemFilter filterEntityHelper, Menu menu, MenuInflater menuInflater, Function0 onClickAction) {
            Intrinsics.checkNotNullParameter(filterEntityHelper, "filterEntityHelper");
            Intrinsics.checkNotNullParameter(menu, "menu");
            Intrinsics.checkNotNullParameter(menuInflater, "menuInflater");
            Intrinsics.checkNotNullParameter(onClickAction, "onClickAction");
            // The filter and its callback are set before binding, because updateCounter reads the
            // count from this stored filter.
            VaultFilterMenu.setFilterHelper(filterEntityHelper);
            VaultFilterMenu.getFilterHelper().setCallback(this);
            menuInflater.inflate(R.menu.vault_filter_menu, menu);
            MenuItem findItem = menu.findItem(R.id.vault_filter_menu_item);
            Intrinsics.checkNotNullExpressionValue(findItem, "findItem(...)");
            VaultFilterMenu.setVaultFilterItem(findItem);
            MenuItem menuItem = VaultFilterMenu.getVaultFilterItem();
            MenuItem menuItem2 = null;
            if (menuItem == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vaultFilterItem");
                menuItem = null;
            }
            attachClickAction(menuItem, onClickAction);
            MenuItem menuItem3 = VaultFilterMenu.getVaultFilterItem();
            if (menuItem3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vaultFilterItem");
            } else {
                menuItem2 = menuItem3;
            }
            // Returns the same item that was just stored in vaultFilterItem.
            return menuItem2;
        }

        public final void setVaultSelected(long vaultId, boolean isChecked) {
            // Copies the ids of the currently loaded vault records, then adds or removes vaultId
            // only in that copy; the filter itself is left unchanged.
            Iterable vaultRecords = VaultFilterMenu.getFilterHelper().loadKeys();
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(vaultRecords, 10));
            for (VaultRecord record : (Iterable<VaultRecord>) vaultRecords) {
                arrayList.add(record.getId());
            }
            ArrayList<Long> arrayList2 = new ArrayList<>(arrayList);
            // Boxing to Long makes remove pick remove(Object), which drops the first equal id
            // rather than treating the value as an index.
            Long valueOf = Long.valueOf(vaultId);
            boolean hasSpecialVault = false;
            if (isChecked) {
                arrayList2.add(valueOf);
            } else {
                arrayList2.remove(valueOf);
            }
            // Checks whether -1024 is among the resulting ids. For example, ids [5, -1024] are
            // reported as size 2 with the flag true.
            if (!arrayList2.isEmpty()) {
                for (Long l : arrayList2) {
                    if (l != null && l.longValue() == -1024) {
                        hasSpecialVault = true;
                        break;
                    }
                }
            }
            Analytics.getInstance().trackVaultSelectionChanged(arrayList2.size(), hasSpecialVault);
        }
    }

    public static final void updateSelection(long vaultId, boolean isChecked) {
        // Static entry point that delegates to the companion.
        Companion.setVaultSelected(vaultId, isChecked);
    }

    public static final VaultItemFilter getFilterHelper() {
        return filterHelper;
    }

    public static final MenuItem getVaultFilterItem() {
        return vaultFilterItem;
    }

    public static final void setFilterHelper(VaultItemFilter vaultItemFilter) {
        filterHelper = vaultItemFilter;
    }

    public static final void setVaultFilterItem(MenuItem menuItem) {
        vaultFilterItem = menuItem;
    }
}
