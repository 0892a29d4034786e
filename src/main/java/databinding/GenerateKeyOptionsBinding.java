/*
 * Binds the keychain's new-item sheet. inflate builds the layout and passes its root to bind,
 * which looks up all eight child views, fails on the first one missing, and only then calls the
 * private constructor. The constructor just stores the references, so an existing binding never
 * holds a null view, and its fields never change afterwards.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.server.auditor.ssh.client.R;

/** View binding of layout/generate_key_options.xml. The keychain's new-item sheet: identity, certificate, import, biometric key and FIDO2 key rows. */
public final class GenerateKeyOptionsBinding implements ViewBinding {
    /**
     * The layout's root, cast to CoordinatorLayout in bind.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final TextView addIdentityAction;

    /**
     * Both dividers are typed as plain View, so callers get only View methods on them.
     */
    @NonNull
    public final View firstDivider;

    @NonNull
    public final TextView certificateUpgradeAction;

    @NonNull
    public final ImageView newSshCertificateUpgradeIcon;

    @NonNull
    public final TextView importAction;

    @NonNull
    public final TextView generateBiometricKeyAction;

    @NonNull
    public final View secondDivider;

    @NonNull
    public final TextView generateFido2KeyAction;

    /**
     * Takes every view already resolved and performs no lookups or checks of its own; it relies on
     * bind having rejected nulls.
     */
    private GenerateKeyOptionsBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView addIdentityAction, @NonNull View firstDivider, @NonNull TextView certificateUpgradeAction, @NonNull ImageView newSshCertificateUpgradeIcon, @NonNull TextView importAction, @NonNull TextView generateBiometricKeyAction, @NonNull View secondDivider, @NonNull TextView generateFido2KeyAction) {
        this.rootView = rootView;
        this.addIdentityAction = addIdentityAction;
        this.firstDivider = firstDivider;
        this.certificateUpgradeAction = certificateUpgradeAction;
        this.newSshCertificateUpgradeIcon = newSshCertificateUpgradeIcon;
        this.importAction = importAction;
        this.generateBiometricKeyAction = generateBiometricKeyAction;
        this.secondDivider = secondDivider;
        this.generateFido2KeyAction = generateFido2KeyAction;
    }

    /**
     * Returns CoordinatorLayout rather than View, so callers get coordinator-specific methods
     * without casting.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GenerateKeyOptionsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only supplies layout params; addView attaches the view,
        // and it throws NullPointerException if attachToParent is true with a null parent.
        View root = inflater.inflate(R.layout.generate_key_options, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static GenerateKeyOptionsBinding bind(@NonNull View rootView) {
        // Each lookup is followed by a null check, in the same order as the fields. For example,
        // if first_divider is absent, bind throws after finding add_identity_action and never
        // looks for the remaining six views.
        TextView addIdentityAction = ViewBindings.findChildViewById(rootView, R.id.add_identity_action);
        if (addIdentityAction == null) {
            // getResourceName uses the root's Resources to turn the numeric id into its full
            // resource name for the message.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.add_identity_action));
        }
        View firstDivider = ViewBindings.findChildViewById(rootView, R.id.first_divider);
        if (firstDivider == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.first_divider));
        }
        TextView certificateUpgradeAction = ViewBindings.findChildViewById(rootView, R.id.certificate_upgrade_action);
        if (certificateUpgradeAction == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.certificate_upgrade_action));
        }
        ImageView newSshCertificateUpgradeIcon = ViewBindings.findChildViewById(rootView, R.id.new_ssh_certificate_upgrade_icon);
        if (newSshCertificateUpgradeIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.new_ssh_certificate_upgrade_icon));
        }
        TextView importAction = ViewBindings.findChildViewById(rootView, R.id.import_action);
        if (importAction == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.import_action));
        }
        TextView generateBiometricKeyAction = ViewBindings.findChildViewById(rootView, R.id.generate_biometric_key_action);
        if (generateBiometricKeyAction == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.generate_biometric_key_action));
        }
        View secondDivider = ViewBindings.findChildViewById(rootView, R.id.second_divider);
        if (secondDivider == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.second_divider));
        }
        TextView generateFido2KeyAction = ViewBindings.findChildViewById(rootView, R.id.generate_fido2_key_action);
        if (generateFido2KeyAction == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.generate_fido2_key_action));
        }
        // The cast throws ClassCastException if the layout's root is not a CoordinatorLayout; by
        // this point all eight children have been found.
        return new GenerateKeyOptionsBinding((CoordinatorLayout) rootView, addIdentityAction, firstDivider, certificateUpgradeAction, newSshCertificateUpgradeIcon, importAction, generateBiometricKeyAction, secondDivider, generateFido2KeyAction);
    }
}
