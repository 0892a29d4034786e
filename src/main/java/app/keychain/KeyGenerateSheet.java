/*
 * Bottom sheet offering three actions that forwards each tap to an optional Listener. The
 * generateKeyEnabled flag decides the middle row. When the flag is false, the generate-key row is
 * wired to onSecondAction; when it is true, that row is set to GONE and nothing is wired to it.
 * The binding is set in onCreateView and read through getBinding, which throws while it is null.
 */
package app.keychain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.talmelio.ui.DimmingBottomSheetFragment;

import databinding.KeyGenerateSheetBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class KeyGenerateSheet extends DimmingBottomSheetFragment {

    public static final Companion companion = new Companion(null);
    public static final int STABILITY_FLAGS = 8;

    /**
     * Fixed at construction; the no-arg constructor leaves it false.
     */
    private final boolean generateKeyEnabled;
    private KeyGenerateSheetBinding binding;

    private Listener listener;

    public interface Listener {

        void onFirstAction();
        void onSecondAction();
        void onThirdAction();
    }

    public KeyGenerateSheet() {
        // Passes mask 1, so the false given here is discarded and the default false applies.
        this(false, 1, (DefaultConstructorMarker) null);
    }

    public KeyGenerateSheet(boolean generateKeyEnabled) {
        this.generateKeyEnabled = generateKeyEnabled;
    }

    /**
     * Bit 1 of defaultsMask replaces the given flag with false: (true, 1, null) yields false,
     * while (true, 0, null) keeps true. Other bits are ignored.
     */
    public KeyGenerateSheet(boolean generateKeyEnabled, int defaultsMask, DefaultConstructorMarker marker) {
        this((defaultsMask & 1) != 0 ? false : generateKeyEnabled);
    }

    private final KeyGenerateSheetBinding getBinding() {

        KeyGenerateSheetBinding keyGenerateSheetBinding = this.binding;
        if (keyGenerateSheetBinding != null) {
            return keyGenerateSheetBinding;
        }
        throw new IllegalStateException();

    }

    /**
     * The handlers read the listener on each tap; with no listener set, the tap is ignored.
     */
    private static final void onFirstActionClick(KeyGenerateSheet keyGenerateSheet, View view) {

        Intrinsics.checkNotNullParameter(keyGenerateSheet, "this$0");
        Listener listener = keyGenerateSheet.listener;
        if (listener != null) {
            listener.onFirstAction();
        }
    }

    private static final void onThirdActionClick(KeyGenerateSheet keyGenerateSheet, View view) {

        Intrinsics.checkNotNullParameter(keyGenerateSheet, "this$0");
        Listener listener = keyGenerateSheet.listener;
        if (listener != null) {
            listener.onThirdAction();
        }
    }

    private static final void onSecondActionClick(KeyGenerateSheet keyGenerateSheet, View view) {

        Intrinsics.checkNotNullParameter(keyGenerateSheet, "this$0");
        Listener listener = keyGenerateSheet.listener;
        if (listener != null) {
            listener.onSecondAction();
        }
    }

    /**
     * Nullable, and it may be changed at any time, since the handlers read it on each tap.
     */
    public final void setListener(Listener listener) {

        this.listener = listener;
    }

    @Override

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        this.binding = KeyGenerateSheetBinding.inflate(layoutInflater, viewGroup, false);
        return getBinding().getRoot();
    }

    @Override

    public void onViewCreated(View view, Bundle savedInstanceState) {

        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        KeyGenerateSheetBinding binder = getBinding();
        // The first and third rows are wired whatever the flag is; only the generate-key row
        // depends on it.
        binder.firstAction.setOnClickListener(v -> onFirstActionClick(this, v));
        KeyGenerateSheetBinding binder2 = getBinding();
        binder2.thirdAction.setOnClickListener(v -> onThirdActionClick(this, v));
        if (!this.generateKeyEnabled) {
            KeyGenerateSheetBinding binder3 = getBinding();
            binder3.generateKeyAction.setOnClickListener(v -> onSecondActionClick(this, v));
        } else {
            View generateKeyAction = getBinding().generateKeyAction;
            Intrinsics.checkNotNullExpressionValue(generateKeyAction, "generateKeyAction");
            // 8 is View.GONE, so the row takes no space in the sheet.
            generateKeyAction.setVisibility(8);
        }
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
