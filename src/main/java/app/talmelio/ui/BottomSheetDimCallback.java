/*
 * Fades the background dim of a bottom sheet dialog as the sheet is dragged or settles downward.
 * onStateChanged records the latest state. onSlide uses that state to capture the starting dim and
 * offset once per drag, then scales the window's dim amount by the progress from DimRangeMath, and
 * restores the original value when the sheet expands again. The dialog must be a
 * BottomSheetDialog, because each window lookup casts it.
 */
package app.talmelio.ui;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import kotlin.jvm.internal.Intrinsics;

public final class BottomSheetDimCallback extends BottomSheetBehavior.BottomSheetCallback {
    final Dialog dialog;
    /**
     * Holds -1 until the first capture, and is applied only after a capture has replaced it.
     */
    private float originalDim;
    private int lastState;
    private boolean dimmed;
    /**
     * Slide offset at the moment of capture; the dim fades from this offset down to -1.
     */
    private float startOffset;
    private float dimProgress;

    BottomSheetDimCallback(Dialog dialog) {
        super();
        this.dialog = dialog;
        this.originalDim = -1f;
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
        Window window1;
        WindowManager.LayoutParams attrs;
        Intrinsics.checkNotNullParameter(bottomSheet, "bottomSheet");
        // The first slide after a drag begins or settling starts captures the original dim and the
        // offset to measure from; a missing window counts as full dim 1.0.
        if((lastState == BottomSheetBehavior.STATE_DRAGGING || lastState == BottomSheetBehavior.STATE_SETTLING)
                && !this.dimmed) {
            float dim;
            Window window = ((BottomSheetDialog) dialog).getWindow();
            if(window != null) {
                attrs = window.getAttributes();
                Float dimAmount = attrs != null ? attrs.dimAmount : null;
                dim = dimAmount == null ? 1.0f : dimAmount.floatValue();
            } else {
                dim = 1.0f;
            }
            originalDim = dim;
            startOffset = slideOffset;
            dimmed = true;
        } else if(lastState == BottomSheetBehavior.STATE_EXPANDED && dimmed) {
            // This branch is reached only after an earlier capture, so the value restored is the
            // captured dim and never -1.
            dimmed = false;
            window1 = ((BottomSheetDialog) dialog).getWindow();
            if(window1 != null) {
                window1.setDimAmount(originalDim);
            }
        }

        // Example: a start of 0 and an offset of -0.5 give a progress of -0.5, so the dim becomes
        // half the original, and at -1 it reaches 0. Offsets above the start leave the dim
        // unchanged.
        if(dimmed && slideOffset < startOffset) {
            dimProgress = DimmingBottomSheetFragment.DimRangeMath.progressOf(DimmingBottomSheetFragment.rangeMath,
                    slideOffset,
                    startOffset);
            window1 = ((BottomSheetDialog) dialog).getWindow();
            if(window1 != null) {
                window1.setDimAmount(this.originalDim * (+dimProgress + 1.0f));
            }
        }
    }


    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        Intrinsics.checkNotNullParameter(bottomSheet, "bottomSheet");
        lastState = newState;
    }

}
