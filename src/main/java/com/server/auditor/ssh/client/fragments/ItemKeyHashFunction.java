/*
 * Key function for list items: it ignores the index and returns the item's hashCode, so two items
 * that hash equally get the same key. A single shared INSTANCE exists because it holds no state.
 */
package com.server.auditor.ssh.client.fragments;

import com.server.auditor.ssh.client.database.models.SyncableModel;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ItemKeyHashFunction extends Lambda implements Function2 {
    public static final ItemKeyHashFunction INSTANCE = new ItemKeyHashFunction();

    ItemKeyHashFunction() {
        super(2);
    }

    @Override
    public Object invoke(Object var1, Object var2) {
        return this.itemHash(((Number)var1).intValue(), (SyncableModel)var2);
    }

    public final Object itemHash(int index, SyncableModel item) {
        // A null item fails here before hashCode is called.
        Intrinsics.checkNotNullParameter(item, "item");
        return item.hashCode();
    }
}
