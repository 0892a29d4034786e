/*
 * Wraps one shared UnaryOperator so that each typed creator can push its item through it and get
 * its own bulk type back.
 */
package com.server.auditor.ssh.client.synchronization.api.converters;

import java.util.function.UnaryOperator;

/**
 * Hands each bulk item a creator has built to the app's patch source before it is sent, so the
 * item's content can be rewritten (for example encrypted) in one place for every table.
 *
 * @param <B> the bulk item
 */
public class ContentPatcher<B> {
    private final UnaryOperator<Object> mPatchSource;

    public ContentPatcher(UnaryOperator<Object> patchSource) {
        mPatchSource = patchSource;
    }

    /** The item as the patch source returns it. */
    @SuppressWarnings("unchecked")
    public B patch(B item) {
        // B is erased, so this cast checks nothing here; a source that returns another type fails
        // with ClassCastException where the caller uses the result.
        return (B) mPatchSource.apply(item);
    }
}
