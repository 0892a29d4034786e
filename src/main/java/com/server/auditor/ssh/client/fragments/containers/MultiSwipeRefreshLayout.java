/*
 * Extends SwipeRefreshLayout so that a pull refreshes only when every named child on screen is
 * already at its top. setSwipeableChildren must run after the children exist, since it looks them
 * up by id at the moment it is called.
 */
package com.server.auditor.ssh.client.fragments.containers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pull-to-refresh layout whose scrolling content is one of several children (the list, or the
 * empty-state view in its place): a pull refreshes only when none of the named children that is
 * shown can still scroll up.
 */
public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {
    private View[] swipeableChildren;

    public MultiSwipeRefreshLayout(Context context) {
        super(context);
    }

    public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The ids of the children whose scroll position decides whether a pull refreshes. */
    public void setSwipeableChildren(int... ids) {
        swipeableChildren = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            swipeableChildren[i] = findViewById(ids[i]);
        }
    }

    @Override
    public boolean canChildScrollUp() {
        // Before setSwipeableChildren is called, or when it gets no ids, the parent's own rule
        // applies.
        if (swipeableChildren == null || swipeableChildren.length == 0) {
            return super.canChildScrollUp();
        }
        for (View view : swipeableChildren) {
            // canScrollVertically(-1) asks whether the view can still scroll up. Hidden or missing
            // children are skipped, so while the list is hidden only the empty view counts.
            if (view != null && view.isShown() && view.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }
}
