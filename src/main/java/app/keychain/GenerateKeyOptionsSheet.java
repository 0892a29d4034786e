/*
 * Bottom sheet that lists key-related actions and forwards each tap to a Listener set by the host.
 * Three constructor flags decide which rows appear: the add-identity row and its divider, the
 * biometric row and its divider, and the FIDO2 row. The view binding exists only from onCreateView
 * until onDismiss. onDismiss also drops the listener, so taps after dismissal reach nobody. The
 * values passed to setVisibility are the Android View constants, 0 for VISIBLE and 8 for GONE.
 */
package app.keychain;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.talmelio.ui.DimmingBottomSheetFragment;

import databinding.GenerateKeyOptionsBinding;

import com.server.auditor.ssh.client.app.TermiusStorage;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GenerateKeyOptionsSheet extends DimmingBottomSheetFragment {

    public static final Companion companion = new Companion(null);
    public static final int STABILITY_FLAGS = 8;

    private final boolean biometricEnabled;
    private final boolean identityEnabled;
    private final boolean fido2Enabled;
    /**
     * Null before onCreateView and after onDismiss; read it through getBinding, which throws
     * instead of returning null.
     */
    private GenerateKeyOptionsBinding binding;

    /**
     * Nullable; every click handler checks it, so taps before setListener or after onDismiss do
     * nothing.
     */
    private Listener listener;

    public interface Listener {

        void onAddIdentityAction();
        void onFido2KeyAction();
        void onCertificateUpgradeAction();
        void onImportAction();
        void onBiometricKeyAction();
    }

    public GenerateKeyOptionsSheet(boolean biometricEnabled, boolean identityEnabled, boolean fido2Enabled) {

        this.biometricEnabled = biometricEnabled;
        this.identityEnabled = identityEnabled;
        this.fido2Enabled = fido2Enabled;

    }

    /**
     * Throws IllegalStateException when called outside the window between onCreateView and
     * onDismiss, so view setup must run after inflation.
     */
    private final GenerateKeyOptionsBinding getBinding() {

        GenerateKeyOptionsBinding generateKeyOptionsBinding = this.binding;
        if (generateKeyOptionsBinding != null) {
            return generateKeyOptionsBinding;
        }
        throw new IllegalStateException();

    }

    /**
     * The FIDO2 row is set to GONE when fido2Enabled is false, but its click listener is attached
     * in both cases.
     */
    private final void setupFido2Action() {

        View fido2KeyAction = getBinding().generateFido2KeyAction;
        Intrinsics.checkNotNullExpressionValue(fido2KeyAction, "generateFido2KeyAction");
        fido2KeyAction.setVisibility(this.fido2Enabled ? 0 : 8);
        GenerateKeyOptionsBinding binder = getBinding();
        binder.generateFido2KeyAction.setOnClickListener(v -> onFido2KeyClick(this, v));
    }

    /**
     * Each click handler reads the listener at tap time instead of capturing it, so a listener set
     * after the view was built still receives the tap.
     */
    private static final void onFido2KeyClick(GenerateKeyOptionsSheet generateKeyOptionsSheet, View view) {

        Intrinsics.checkNotNullParameter(generateKeyOptionsSheet, "this$0");
        Listener listener = generateKeyOptionsSheet.listener;
        if (listener != null) {
            listener.onFido2KeyAction();
        }
    }

    private static final void onAddIdentityClick(GenerateKeyOptionsSheet generateKeyOptionsSheet, View view) {

        Intrinsics.checkNotNullParameter(generateKeyOptionsSheet, "this$0");
        Listener listener = generateKeyOptionsSheet.listener;
        if (listener != null) {
            listener.onAddIdentityAction();
        }
    }

    private static final void onCertificateUpgradeClick(GenerateKeyOptionsSheet generateKeyOptionsSheet, View view) {

        Intrinsics.checkNotNullParameter(generateKeyOptionsSheet, "this$0");
        Listener listener = generateKeyOptionsSheet.listener;
        if (listener != null) {
            listener.onCertificateUpgradeAction();
        }
    }

    private static final void onImportClick(GenerateKeyOptionsSheet generateKeyOptionsSheet, View view) {

        Intrinsics.checkNotNullParameter(generateKeyOptionsSheet, "this$0");
        Listener listener = generateKeyOptionsSheet.listener;
        if (listener != null) {
            listener.onImportAction();
        }
    }

    private static final void onBiometricKeyClick(GenerateKeyOptionsSheet generateKeyOptionsSheet, View view) {

        Intrinsics.checkNotNullParameter(generateKeyOptionsSheet, "this$0");
        Listener listener = generateKeyOptionsSheet.listener;
        if (listener != null) {
            listener.onBiometricKeyAction();
        }
    }

    /**
     * May be called before or after the view exists, since the handlers look the listener up on
     * each tap; passing null silences the sheet.
     */
    public final void setListener(Listener listener) {

        this.listener = listener;
    }

    @Override

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Inflated without attaching to the parent; the fragment framework attaches the returned
        // root.
        this.binding = GenerateKeyOptionsBinding.inflate(layoutInflater, viewGroup, false);
        CoordinatorLayout root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;

    }

    @Override

    public void onDismiss(DialogInterface dialogInterface) {

        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        // The listener and binding are cleared before super.onDismiss, so no handler or view
        // reference outlives the dismissed sheet.
        this.listener = null;
        this.binding = null;
        super.onDismiss(dialogInterface);
    }

    @Override

    public void onViewCreated(View view, Bundle savedInstanceState) {

        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // When identityEnabled is false, the add-identity row stays visible and gets its click
        // handler. When it is true, the row and the first divider are set to GONE.
        if (!this.identityEnabled) {
            GenerateKeyOptionsBinding binder = getBinding();
            binder.addIdentityAction.setOnClickListener(v -> onAddIdentityClick(this, v));
        } else {
            View addIdentityAction = getBinding().addIdentityAction;
            Intrinsics.checkNotNullExpressionValue(addIdentityAction, "addIdentityAction");
            addIdentityAction.setVisibility(8);
            View firstDivider = getBinding().firstDivider;
            Intrinsics.checkNotNullExpressionValue(firstDivider, "firstDivider");
            firstDivider.setVisibility(8);
        }
        GenerateKeyOptionsBinding binder2 = getBinding();
        binder2.certificateUpgradeAction.setOnClickListener(v -> onCertificateUpgradeClick(this, v));
        GenerateKeyOptionsBinding binder3 = getBinding();
        binder3.importAction.setOnClickListener(v -> onImportClick(this, v));
        View newSshCertificateUpgradeIcon = getBinding().newSshCertificateUpgradeIcon;
        Intrinsics.checkNotNullExpressionValue(newSshCertificateUpgradeIcon, "newSshCertificateUpgradeIcon");
        // The upgrade badge is VISIBLE (0) until storage reports the SSH certificate upgrade as
        // seen, and GONE (8) after that.
        newSshCertificateUpgradeIcon.setVisibility(!TermiusStorage.getInstance().isSshCertificateUpgradeSeen() ? 0 : 8);
        // With biometricEnabled, the biometric row gets its handler; without it, the row and the
        // second divider are set to GONE.
        if (this.biometricEnabled) {
            GenerateKeyOptionsBinding binder4 = getBinding();
            binder4.generateBiometricKeyAction.setOnClickListener(v -> onBiometricKeyClick(this, v));
        } else {
            View generateBiometricKeyAction = getBinding().generateBiometricKeyAction;
            Intrinsics.checkNotNullExpressionValue(generateBiometricKeyAction, "generateBiometricKeyAction");
            generateBiometricKeyAction.setVisibility(8);
            View secondDivider = getBinding().secondDivider;
            Intrinsics.checkNotNullExpressionValue(secondDivider, "secondDivider");
            secondDivider.setVisibility(8);
        }
        // Runs last, after the other rows are configured, and needs the binding created in
        // onCreateView.
        setupFido2Action();
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
