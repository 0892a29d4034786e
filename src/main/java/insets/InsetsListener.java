/*
 * Sets the union of the two inset types as the view's padding each time insets are dispatched,
 * overwriting any padding the layout gave the view.
 */
package insets;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Pads the view it is set on by the window insets of the given types (as a rule the system bars
 * and the keyboard), so the content stays clear of the bars and above the IME.
 */
public class InsetsListener implements OnApplyWindowInsetsListener {

    private final int insetsTypes;

    public InsetsListener(int barsType, int imeType) {
        this.insetsTypes = barsType | imeType;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        Insets insets = windowInsets.getInsets(insetsTypes);
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
        // Returned unconsumed, so child views still receive the same insets.
        return windowInsets;
    }
}
