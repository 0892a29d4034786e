/*
 * A list row with no data to show: its root view runs the given action on every tap, and bindItem
 * leaves the view unchanged whatever item or selection it gets.
 */
package viewholders;

import app.hosts.list.BaseViewHolder;
import databinding.SelectHostBinding;
import kotlin.jvm.functions.Function0;

/** The row that opens the host picker: a tap runs the given action. */
public final class SelectHostViewHolder extends BaseViewHolder {

    public SelectHostViewHolder(SelectHostBinding binding, Function0 onSelectHostClicked) {
        super(binding.getRoot());
        binding.getRoot().setOnClickListener(v -> onSelectHostClicked.invoke());
    }

    @Override
    public void bindItem(Object item, boolean selected) {
    }
}
