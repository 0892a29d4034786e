/*
 * Bottom sheet with two actions that forwards taps on the primary and secondary rows to an
 * optional Listener. The binding is created in onCreateView and the click handlers are attached in
 * onViewCreated, which relies on that order.
 */
package app.keychain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.talmelio.ui.DimmingBottomSheetFragment;

import databinding.KeyActionSheetBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class KeyActionSheet extends DimmingBottomSheetFragment {

    public static final Companion companion = new Companion(null);
    public static final int STABILITY_FLAGS = 8;
    /**
     * Null until onCreateView; getBinding throws IllegalStateException while it is null.
     */
    private KeyActionSheetBinding binding;

    private Listener listener;

    public interface Listener {

        void onPrimaryAction();
        void onSecondaryAction();
    }

    public KeyActionSheet() {
    }

    private final KeyActionSheetBinding getBinding() {

        KeyActionSheetBinding currentBinding = this.binding;
        if (currentBinding != null) {
            return currentBinding;
        }
        throw new IllegalStateException();

    }

    /**
     * Looks the listener up at tap time, so a tap before setListener, or with a null listener, is
     * ignored.
     */
    private static final void onPrimaryClick(KeyActionSheet keyActionSheet, View view) {

        Intrinsics.checkNotNullParameter(keyActionSheet, "this$0");
        Listener listener = keyActionSheet.listener;
        if (listener != null) {
            listener.onPrimaryAction();
        }
    }

    private static final void onSecondaryClick(KeyActionSheet keyActionSheet, View view) {

        Intrinsics.checkNotNullParameter(keyActionSheet, "this$0");
        Listener listener = keyActionSheet.listener;
        if (listener != null) {
            listener.onSecondaryAction();
        }
    }

    /**
     * Can be set before or after the view exists; passing null turns taps into no-ops.
     */
    public final void setListener(Listener listener) {

        this.listener = listener;

    }

    @Override

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Inflated with attachToParent false; the fragment attaches the returned root.
        this.binding = KeyActionSheetBinding.inflate(layoutInflater, viewGroup, false);
        return getBinding().getRoot();

    }

    @Override

    public void onViewCreated(View view, Bundle savedInstanceState) {

        Intrinsics.checkNotNullParameter(view, "view");
        // super.onViewCreated runs before the handlers are set. Both rows are always wired, and no
        // flag hides either of them.
        super.onViewCreated(view, savedInstanceState);
        KeyActionSheetBinding currentBinding = getBinding();
        currentBinding.primaryAction.setOnClickListener(v -> onPrimaryClick(this, v));
        KeyActionSheetBinding binder2 = getBinding();
        binder2.secondaryAction.setOnClickListener(v -> onSecondaryClick(this, v));
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
