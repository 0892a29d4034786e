/*
 * Colors a SwipeRefreshLayout's spinner from the current theme, giving two arrow colors and one
 * background, each resolved from a theme attribute.
 */
package com.server.auditor.ssh.client.widget;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.server.auditor.ssh.client.R;

import utils.ThemeResolver;

public abstract class SwipeRefreshUtils {
    public static final void applySwipeRefreshColors(SwipeRefreshLayout layout) {
        // Attributes resolve against the layout's own context, so any theme applied to that
        // context decides the colors.
        layout.setColorSchemeResources(
                ThemeResolver.resolveResourceId(layout.getContext(), R.attr.swipe_refresh_color_1),
                ThemeResolver.resolveResourceId(layout.getContext(), R.attr.swipe_refresh_color_2)
        );
        layout.setProgressBackgroundColorSchemeResource(
                ThemeResolver.resolveResourceId(layout.getContext(), R.attr.swipe_refresh_background_color)
        );
    }
}
