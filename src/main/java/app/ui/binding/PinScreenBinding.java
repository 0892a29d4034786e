/*
 * Binds the master password entry of the lock screen: the password input layout, its edit text and
 * the unlock button. inflate inflates detached, attaches the view on request and delegates to
 * bind. bind passes three findViewById results straight into the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.R;

/** View binding of pin_screen_master_password: the master password entry of the lock screen. */
public final class PinScreenBinding {
    /**
     * The layout root that bind received, returned by getRoot.
     */
    private final View rootView;
    public final TextInputLayout passwordField;
    /**
     * The editable text inside passwordField, exposed separately so callers can read or clear the
     * typed password without going through the layout.
     */
    public final TextInputEditText passwordEditText;
    public final Button unlockButton;

    private PinScreenBinding(View rootView, TextInputLayout passwordField,
            TextInputEditText passwordEditText, Button unlockButton) {
        this.rootView = rootView;
        this.passwordField = passwordField;
        this.passwordEditText = passwordEditText;
        this.unlockButton = unlockButton;
    }

    public View getRoot() {
        return rootView;
    }

    public static PinScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false so the layout's own root is returned. The later addView needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.pin_screen_master_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PinScreenBinding bind(View rootView) {
        // Each findViewById result is inferred to the matching constructor parameter type, and
        // none is checked. A missing id therefore reaches the constructor as null.
        return new PinScreenBinding(rootView, rootView.findViewById(R.id.password_field),
                rootView.findViewById(R.id.password_edit_text), rootView.findViewById(R.id.unlock_button));
    }
}
