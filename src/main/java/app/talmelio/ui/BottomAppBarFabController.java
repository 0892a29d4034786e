/*
 * Drives a bottom app bar and its floating action button, which it finds in an activity, showing
 * or hiding each according to condition functions supplied by callers. bind must run first: until
 * it finds the views, every other method sees a null view and does nothing. Show and hide requests
 * are posted to the view's message queue, so they take effect after the calling method returns.
 * The condition functions are stored and read again by refreshVisibility and refreshFabState. A
 * fabCondition result of true means the button should be hidden, and that answer is passed to
 * hideCondition to decide whether the bar is hidden.
 */
package app.talmelio.ui;

import android.content.res.ColorStateList;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.server.auditor.ssh.client.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class BottomAppBarFabController {
    private BottomAppBar bottomAppBar;
    private FloatingActionButton fab;
    /**
     * True from the moment performShowFab starts a show until FabShowListener.onShown clears it.
     * applyFabIcon reads it to choose between setting the icon directly and a hide, swap and show
     * cycle.
     */
    private boolean fabExpanded;
    private boolean fabAnimating;
    /**
     * Last icon resource given to setFabIcon. It stays 0 until one is set, and FabShowListener
     * does not apply it again while it is 0.
     */
    private int fabIconRes;
    /**
     * Returns true when the button should be hidden. It is null until updateFabCondition is
     * called.
     */
    private Function0<Boolean> fabCondition;
    /**
     * Gate for refreshVisibility and refreshFabState: when it is set and returns false, both
     * methods do nothing. Null means there is no gate.
     */
    private Function0<Boolean> extraCondition;
    /**
     * Receives whether the button is hidden and returns whether the bar should be hidden.
     */
    private Function1<? super Boolean, Boolean> hideCondition;

    // Accessors used by FabShowListener.
    public static final int getFabIconRes(BottomAppBarFabController controller) {
        return controller.fabIconRes;
    }

    public static final void setFabExpanded(BottomAppBarFabController controller, boolean fabExpanded) {
        controller.fabExpanded = fabExpanded;
    }

    public static final void setFabAnimating(BottomAppBarFabController controller, boolean fabAnimating) {
        controller.fabAnimating = fabAnimating;
    }

    /**
     * Stores the bar rule and applies it at once. If no fabCondition is set yet, the rule is
     * called with false, as if the button were showing.
     */
    public final void updateHideCondition(Function1<? super Boolean, Boolean> hideCondition) {
        Intrinsics.checkNotNullParameter(hideCondition, "hideCondition");
        this.hideCondition = hideCondition;
        if (hideCondition.invoke(this.fabCondition != null && fabCondition.invoke())) {
            hideAppBar();
        } else {
            showAppBar();
        }
    }

    /**
     * Stores the button rule and applies it at once: true hides the button and false shows it. The
     * bar is not evaluated again here; refreshVisibility applies hideCondition to the new answer.
     */
    public final void updateFabCondition(Function0<Boolean> fabCondition) {
        Intrinsics.checkNotNullParameter(fabCondition, "fabCondition");
        this.fabCondition = fabCondition;
        if (fabCondition.invoke()) {
            hideFab();
        } else {
            showFab();
        }
    }

    /**
     * Passing null removes the gate, so both refresh methods always go ahead.
     */
    public final void setExtraCondition(Function0<Boolean> extraCondition) {
        this.extraCondition = extraCondition;
    }

    /**
     * Does nothing before bind has found the button, and the listener is not kept for a later
     * bind.
     */
    public final void setFabClickListener(View.OnClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        FloatingActionButton fab = this.fab;
        if (fab != null) {
            fab.setOnClickListener(listener);
        }
    }

    /**
     * Evaluates both rules again when the gate allows it. With no fabCondition, the button is left
     * as it is and hideCondition is called with false. With no hideCondition, the bar is left as
     * it is. Example: a fabCondition that returns true and a hideCondition that returns its
     * argument together hide both the button and the bar.
     */
    public final void refreshVisibility() {
        if (extraCondition == null || (extraCondition != null && extraCondition.invoke())) {
            Boolean thisIsHidden = fabCondition != null ? fabCondition.invoke() : null;
            if (Intrinsics.areEqual(thisIsHidden, Boolean.TRUE)) {
                hideFab();
            } else if (Intrinsics.areEqual(thisIsHidden, Boolean.FALSE)) {
                showFab();
            }
            Boolean hideAppBar = null;
            if (hideCondition != null)
                hideAppBar = hideCondition.invoke(Intrinsics.areEqual(thisIsHidden, Boolean.TRUE));
            if (Intrinsics.areEqual(hideAppBar, Boolean.TRUE)) {
                hideAppBar();
            } else if (Intrinsics.areEqual(hideAppBar, Boolean.FALSE)) {
                showAppBar();
            }
        }
    }

    /**
     * Returns null when the bar is not bound, when the id is not in its menu, or when the item is
     * not a MenuItemImpl.
     */
    public final MenuItemImpl findMenuItem(int menuItemId) {
        Toolbar toolbar = bottomAppBar;
        Menu menu = toolbar != null ? toolbar.getMenu() : null;
        MenuItem menuItem = (menu != null) ? menu.findItem(menuItemId) : null;
        return (menuItem instanceof MenuItemImpl) ? (MenuItemImpl) menuItem : null;
    }

    public final Menu getMenu() {
        Toolbar toolbar = bottomAppBar;
        return toolbar != null ? toolbar.getMenu() : null;
    }

    /**
     * Both requests are posted, so the bar and the button hide after this method returns.
     */
    public final void hideAll() {
        hideAppBar();
        hideFab();
    }

    /**
     * Looks up both views by id in the activity's current layout, so a view that is missing stays
     * null and its operations do nothing. The button's background becomes the fab container colour
     * composited over the bar's default tint: a translucent container colour is blended with the
     * bar colour, and an opaque one is used as it is. If the bar or its tint is missing, the
     * button keeps its own tint.
     */
    public final void bind(FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        bottomAppBar = (BottomAppBar) activity.findViewById(R.id.bottom_app_bar);
        fab = (FloatingActionButton) activity.findViewById(R.id.material_fab);
        Integer tintInt =
                (bottomAppBar != null && bottomAppBar.getBackgroundTint() != null)
                        ? ColorUtils.compositeColors(
                                ContextCompat.getColor(activity, R.color.fab_container_tint),
                        bottomAppBar.getBackgroundTint().getDefaultColor())
                        : null;
        if (tintInt != null) {
            FloatingActionButton fab = this.fab;
            if (fab != null)
                fab.setBackgroundTintList(ColorStateList.valueOf(tintInt));
        }
    }

    public final void replaceMenu(int menuRes) {
        BottomAppBar bottomAppBar = this.bottomAppBar;
        if (bottomAppBar != null)
            bottomAppBar.replaceMenu(menuRes);
    }

    /**
     * The change is posted, so the icon swap runs after any show or hide already queued on the
     * button.
     */
    public final void setFabIcon(int iconRes) {
        FloatingActionButton fab = this.fab;
        if (fab != null)
            fab.post(() -> applyFabIcon(this, iconRes));
    }

    // Swaps the icon; a visible button is hidden and shown again around the change.
    private static final void applyFabIcon(BottomAppBarFabController controller, int iconRes) {
        // A request for the icon already set is ignored, so no hide and show cycle runs.
        if (controller.fabIconRes != iconRes) {
            controller.fabIconRes = iconRes;
            // While a show is in progress, the icon is swapped between a hide and a new show.
            // hideFab and showFab only post their work, so the image is set first and the queued
            // hide and show follow.
            if (!controller.fabExpanded) {
                FloatingActionButton fab = controller.fab;
                if (fab != null) {
                    fab.setImageResource(iconRes);
                }
            } else {
                controller.hideFab();
                FloatingActionButton fab = controller.fab;
                if (fab != null) {
                    fab.setImageResource(iconRes);
                }
                controller.showFab();
            }
        }
    }

    public final void setMenuItemClickListener(Toolbar.OnMenuItemClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        Toolbar toolbar = bottomAppBar;
        if (toolbar != null)
            toolbar.setOnMenuItemClickListener(listener);
    }

    /**
     * Gated in the same way as refreshVisibility, but only the button is updated. With no
     * fabCondition the button is shown, whereas refreshVisibility leaves it alone.
     */
    public final void refreshFabState() {
        if (extraCondition == null || (extraCondition != null && extraCondition.invoke())) {
            if (fabCondition != null && fabCondition.invoke()) {
                hideFab();
            } else {
                showFab();
            }
        }
    }

    /**
     * Posting defers the show to a later turn of the bar's message queue. performShowAppBar reads
     * the field again when the task runs.
     */
    private final void showAppBar() {
        BottomAppBar bottomAppBar = this.bottomAppBar;
        if (bottomAppBar != null)
            bottomAppBar.post(() -> performShowAppBar(this));
    }

    private static final void performShowAppBar(BottomAppBarFabController controller) {
        BottomAppBar bottomAppBar = controller.bottomAppBar;
        if (bottomAppBar != null) {
            bottomAppBar.performShow();
        }
    }

    private final void hideAppBar() {
        BottomAppBar bottomAppBar = this.bottomAppBar;
        if (bottomAppBar != null) {
            bottomAppBar.post(() -> performHideAppBar(this));
        }
    }

    private static final void performHideAppBar(BottomAppBarFabController controller) {
        BottomAppBar bottomAppBar = controller.bottomAppBar;
        if (bottomAppBar != null) {
            bottomAppBar.performHide();
        }
    }

    private final void showFab() {
        FloatingActionButton fab = this.fab;
        if (fab != null)
            fab.post(() -> performShowFab(this));
    }

    /**
     * Skips the show when the button is already shown or showing, so repeated requests do not
     * restart it. Otherwise it marks a show as in progress and registers FabShowListener, which
     * clears that mark when the show ends.
     */
    private static final void performShowFab(BottomAppBarFabController controller) {
        FloatingActionButton fab = controller.fab;
        if (fab != null && !fab.isOrWillBeShown()) {
            controller.fabExpanded = true;
            FloatingActionButton currentFab = controller.fab;
            if (currentFab != null) {
                currentFab.show(new FabShowListener(controller));
            }
        }
    }

    private final void hideFab() {
        FloatingActionButton fab = this.fab;
        if (fab != null)
            fab.post(() -> performHideFab(this));
    }

    /**
     * Skips when the button is already hidden or hiding. Otherwise it clears the in-progress show
     * mark before hiding, so a later applyFabIcon sets the icon directly.
     */
    private static final void performHideFab(BottomAppBarFabController controller) {
        FloatingActionButton fab = controller.fab;
        if (fab != null && !fab.isOrWillBeHidden()) {
            controller.fabExpanded = false;
            FloatingActionButton currentFab = controller.fab;
            if (currentFab != null) {
                currentFab.hide();
            }
            controller.fabAnimating = false;
        }
    }

    /** Replaces the bar's menu with the given menu resource. */
    public final void setMenu(int menuRes) {
        BottomAppBar bottomAppBar = this.bottomAppBar;
        if (bottomAppBar != null) {
            // Clearing first stops items from an earlier menu staying next to the new ones,
            // because inflateMenu adds to the existing menu.
            bottomAppBar.getMenu().clear();
            bottomAppBar.inflateMenu(menuRes);
        }
    }

    /** While items are selected or searched, the button moves to the end of the bar. */
    public final void switchToActionState() {
        if (bottomAppBar != null) bottomAppBar.setFabAlignmentMode(BottomAppBar.FAB_ALIGNMENT_MODE_END);
    }

    /**
     * Puts the button back in the centre of the bar, undoing switchToActionState.
     */
    public final void switchToDefaultState() {
        if (bottomAppBar != null) bottomAppBar.setFabAlignmentMode(BottomAppBar.FAB_ALIGNMENT_MODE_CENTER);
    }

    /** Asks the bar to prepare its menu again, so item visibility follows the screen's state. */
    public final void invalidateMenu() {
        BottomAppBar bottomAppBar = this.bottomAppBar;
        if (bottomAppBar != null)
            bottomAppBar.invalidateMenu();
    }
}
