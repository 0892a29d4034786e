/*
 * Base fragment with one hook for wrapping its content view. Subclasses override
 * wrapWithBackground, and the default returns the view unchanged.
 */
package base;

import android.view.View;

import androidx.fragment.app.Fragment;

/** A screen fragment whose content view may be wrapped in the app's screen background. */
public abstract class TransferCallbacks extends Fragment {

    /** Wraps the screen's content; the content as it is by default. */
    protected View wrapWithBackground(View view) {
        return view;
    }
}
