/*
 * Callback passed to the floating action button's show. When the show finishes, it applies the
 * controller's stored icon again if one is set, and clears the controller's animating and expanded
 * flags through the controller's static accessors.
 */
package app.talmelio.ui;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kotlin.jvm.internal.Intrinsics;

public final class FabShowListener extends FloatingActionButton.OnVisibilityChangedListener {
    final BottomAppBarFabController controller;

    FabShowListener(BottomAppBarFabController controller) {
        this.controller = controller;
    }

    @Override
    public void onShown(FloatingActionButton fab) {
        Intrinsics.checkNotNullParameter(fab, "fab");
        super.onShown(fab);
        if (BottomAppBarFabController.getFabIconRes(controller) != 0)
            fab.setImageResource(BottomAppBarFabController.getFabIconRes(controller));
        BottomAppBarFabController.setFabAnimating(controller, false);
        BottomAppBarFabController.setFabExpanded(controller, false);
    }
}
