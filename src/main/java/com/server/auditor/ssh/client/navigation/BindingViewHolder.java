/*
 * A RecyclerView view holder that keeps the generated list item binding, so an adapter reaches a
 * row's views through getBinding while the binding's root serves as the holder's item view.
 */
package com.server.auditor.ssh.client.navigation;

import androidx.recyclerview.widget.RecyclerView;

import databinding.ListItemBinding;

import kotlin.jvm.internal.Intrinsics;

public class BindingViewHolder extends RecyclerView.ViewHolder {

    private final ListItemBinding binding;

    public BindingViewHolder(ListItemBinding binding) {
        super(binding.getRoot());
        Intrinsics.checkNotNullParameter(binding, "binding");
        this.binding = binding;
    }

    public final ListItemBinding getBinding() {
        return this.binding;
    }
}
