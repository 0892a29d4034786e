/*
 * Adapts a function of (index, item) into a function of index alone, looking up the item in the
 * captured list. An index outside the list's range makes the lookup throw, so no mapping is
 * produced.
 */
package com.server.auditor.ssh.client.fragments;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

public final class IndexedItemMapper extends Lambda implements Function1 {
    final Function2 mapper;
    final List items;

    public IndexedItemMapper(Function2 mapper, List items) {
        super(1);
        this.mapper = mapper;
        this.items = items;
    }

    public final Object mapItem(int index) {
        return this.mapper.invoke(index, this.items.get(index));
    }

    @Override
    public Object invoke(Object value) {
        // The boxed index is unboxed before the lookup.
        return this.mapItem(((Number)value).intValue());
    }
}
