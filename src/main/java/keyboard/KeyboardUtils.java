/*
 * Static helpers that get the input method manager from the context. They return quietly when the
 * context, the view or the service is missing.
 */
package keyboard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /**
     * Hides the keyboard that was opened for the given view; with no context or no view (nothing
     * focused) there is nothing to hide.
     */
    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // The view's window token picks the window whose keyboard is hidden.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Opens the keyboard for whatever view has the focus.
     */
    public static void showKeyboard(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // toggleSoftInput flips the keyboard's state, so a call while the keyboard is up hides
            // it. SHOW_FORCED keeps a keyboard opened this way up until it is closed explicitly.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
