/*
 * Installs an outline provider that clips a view to an oval or to a rounded rectangle covering its
 * measured bounds.
 */
package app.sharing.util;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import kotlin.jvm.internal.Intrinsics;

public abstract class OutlineKt {
    public static final void setCircleOutline(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(outline, "outline");
                // The measured size is read each time the outline is requested, so the shape
                // follows later size changes; a view not yet measured has size 0 and gets an empty
                // outline.
                outline.setOval(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
        });
        // Without clipping turned on, the outline only shapes shadows and does not cut the view's
        // drawing.
        view.setClipToOutline(true);
    }

    public static final void setRoundedOutline(View view, final float radius) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(outline, "outline");
                // The radius is in pixels, which is the unit Outline.setRoundRect takes.
                outline.setRoundRect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }
}
