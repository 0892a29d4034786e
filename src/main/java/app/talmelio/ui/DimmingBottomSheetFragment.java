/*
 * Bottom sheet dialog fragment whose dialog opens in a preset state, uses a custom window
 * animation instead of the sheet's own dismiss animation, and dims its background by how far the
 * sheet is pulled down. DimRangeMath is the shared calculation that BottomSheetDimCallback uses to
 * turn a slide offset into dim progress.
 */
package app.talmelio.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.server.auditor.ssh.client.R;

import moxy.MvpBottomSheetDialogFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class DimmingBottomSheetFragment
        extends MvpBottomSheetDialogFragment {

    /**
     * Single shared instance passed to progressOf. The marker constructor only calls the private
     * one, and the marker here is null.
     */
    public static final DimRangeMath rangeMath = new DimRangeMath(null);

    // Maps a slide offset between start and -1 onto the range 0..-1.
    public static final class DimRangeMath {
        private DimRangeMath() {
        }

        public DimRangeMath(DefaultConstructorMarker marker) {
            this();
        }

        public static final float progressOf(
                DimRangeMath rangeMath,
                float input,
                float start
        ) {
            return rangeMath.calculateProgress(input, start);
        }

        /**
         * Progress is 0 at start and -1 at an input of -1, changing linearly in between. Example:
         * start 0.4 and input -0.3 give (-0.7) / (-1.4) = 0.5, which is negated to -0.5. A start
         * of -1 makes the range zero and throws.
         */
        private final float calculateProgress(
                float input,
                float start
        ) {
            float end = -1.0f;
            float c2 = end - start;
            if (c2 == 0.0f) {
                throw new IllegalArgumentException("Input range must not be zero");
            }
            return (input - start) / c2 * -1.0f + 0.0f;
        }
    }

    @Override
    public Dialog onCreateDialog(
            Bundle savedInstanceState
    ) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        final BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
        final BottomSheetBehavior behavior = bottomSheetDialog.getBehavior();
        // With this set, dismissal does not run the sheet's own slide-out animation.
        bottomSheetDialog.setDismissWithAnimation(false);
        Window window = bottomSheetDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.ModalBottomSheetAnimation);
        }

        behavior.setState(3);
        // Each dialog gets its own callback, because the callback keeps state for each drag.
        behavior.addBottomSheetCallback(
                new BottomSheetDimCallback(dialog)
        );
        return dialog;
    }

    public DimmingBottomSheetFragment() {
        super();
    }
}
