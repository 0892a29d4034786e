/*
 * Contract for being told that a view is ready and that it has closed.
 */
package app.base;

import android.view.View;

public interface ViewCallback {
    void onViewReady(View view);
    void onClose();
}
