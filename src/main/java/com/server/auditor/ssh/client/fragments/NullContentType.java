/*
 * Content-type function for list items that always answers null after reading the item at the
 * index. Because of that read, an out-of-range index throws instead of yielding null.
 */
package com.server.auditor.ssh.client.fragments;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class NullContentType extends Lambda implements Function1 {
    final List items;

    public NullContentType(List items) {
        super(1);
        this.items = items;
    }

    @Override
    public Object invoke(Object value) {
        return this.itemContentType(((Number)value).intValue());
    }

    public final Object itemContentType(int index) {
        // The fetched value is discarded; only the bounds check of get matters here.
        this.items.get(index);
        return null;
    }
}
