/*
 * Shows neighbouring plan pages partly beside the current one by giving the pager a negative page
 * margin and a larger offscreen page limit. onMeasure runs the adjustment after measuring, only
 * while needsLayoutAdjust is set, and onSizeChanged sets that flag again so each new size is
 * handled once.
 */
package com.server.auditor.ssh.client.navigation;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.server.auditor.ssh.client.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ChoosePlansViewPager extends ViewPager {

    public static final Companion Companion = new Companion(null);

    public static final int DEFAULT_PAGE_LIMIT = 8;

    private boolean needsLayoutAdjust = true;

    public ChoosePlansViewPager(Context context) {
        this(context, null, 2, null);
    }

    public ChoosePlansViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets pages draw outside their own bounds so the overlapping neighbours stay visible.
        setClipChildren(false);
    }

    public /* synthetic */ ChoosePlansViewPager(Context context, AttributeSet attributeSet, int mask, DefaultConstructorMarker constructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet);
    }

    // On tablets pages are limited to the maximum tablet width; runs once after each size change.
    private final void adjustPageMargins() {
        // The flag is cleared below before requestLayout, so the measure pass that call triggers
        // stops here.
        if (!needsLayoutAdjust) return;

        if (getChildCount() > 0) {
            int width = getMeasuredWidth();
            int maxWidthSpacer = getResources().getBoolean(R.bool.isTablet)
                    ? getResources().getDimensionPixelSize(R.dimen.common_tablet_maximum_width) + 100
                    : width;
            if (width > 0) {
                needsLayoutAdjust = false;
                int itemsVisible = maxWidthSpacer;
                // Example: a 2000 px tablet pager with a 1000 px width resource gives itemsVisible
                // 1100 and a page margin of -900; on phones the margin is 0.
                int spaceBetweenItems = width - itemsVisible;
                // This will help to see a part of card standing at the right side of the current card
                setPageMargin(-spaceBetweenItems);
                // Here ceil(2000 / 1100) = 2, so the offscreen limit is 3; on phones it is always
                // 2.
                int limit = (int) Math.ceil(width / (float)itemsVisible);
                setOffscreenPageLimit(limit + 1);
                requestLayout();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        adjustPageMargins();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        needsLayoutAdjust = true;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
