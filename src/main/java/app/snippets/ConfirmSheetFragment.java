/*
 * A bottom sheet with a confirm button and a cancel button that passes each click to an optional
 * ConfirmListener. The view binding is created in onCreateView and read in onViewCreated to attach
 * the click handlers. onDismiss clears both the binding and the listener. A listener therefore
 * only hears clicks made between setListener and dismissal.
 */
package app.snippets;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.talmelio.ui.DimmingBottomSheetFragment;
import app.ui.binding.ConfirmSheetBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ConfirmSheetFragment extends DimmingBottomSheetFragment {
    public static final Companion Companion = new Companion(null);
    public static final int spacing = 8;

    private ConfirmListener listener;
    private ConfirmSheetBinding binding;

    /**
     * Throws IllegalStateException when called before onCreateView has stored the binding or after
     * onDismiss has cleared it.
     */
    private final ConfirmSheetBinding getBinding() {
        ConfirmSheetBinding binding = this.binding;
        if (binding == null) {
            throw new IllegalStateException();
        }
        return binding;
    }

    /**
     * The listener field is read at click time, not captured when the handler is attached, so
     * setListener can be called after the view exists; with no listener set the click does
     * nothing.
     */
    private static final void onConfirmClick(ConfirmSheetFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        ConfirmListener listener = fragment.listener;
        if (listener != null) {
            listener.onConfirm();
        }
    }

    /**
     * Same lookup as the confirm handler, forwarding to onCancel; a null listener makes the click
     * a no-op.
     */
    private static final void onCancelClick(ConfirmSheetFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        ConfirmListener listener = fragment.listener;
        if (listener != null) {
            listener.onCancel();
        }
    }

    public final void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Passing false keeps the inflated root unattached, since the fragment framework attaches
        // the view returned from onCreateView.
        this.binding = ConfirmSheetBinding.inflate(inflater, container, false);
        CoordinatorLayout root = this.getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // Both fields are cleared before the superclass dismissal runs, so a click that arrives
        // late reaches no listener, and any later getBinding call throws.
        this.listener = null;
        this.binding = null;
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ConfirmSheetFragment fragment  = this;
        // Each lambda captures the fragment and calls the static handler, which reads the listener
        // field again on every click.
        this.getBinding().confirmButton.setOnClickListener((v) -> onConfirmClick(fragment, v));
        this.getBinding().cancelButton.setOnClickListener((v) -> onCancelClick(fragment, v));
    }

    /**
     * Callback for the sheet's two buttons; exactly one method runs per button click while a
     * listener is set.
     */
    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    public static final class Companion {
        private Companion() {
        }

        
        public Companion( DefaultConstructorMarker marker) {
            this();
        }
    }
}
