/*
 * Holds typed references to the identity editor form's views, each looked up once by id so screens
 * need no lookups of their own. inflate builds the layout and passes it to bind. bind finds every
 * required view under the root and fails at once, naming the missing id, if one is absent. It then
 * keeps all of them, with the root, in one object whose fields never change. The root must be a
 * LinearLayout, because bind casts it.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.widget.vaultselector.VaultSelectorView;

/** View binding of layout/identity_editor.xml. The identity form: title, username, password, the attached SSH key and the vault. */
public final class IdentityEditorBinding implements ViewBinding {
    /**
     * The layout's top view, which getRoot hands to a screen as the view to show.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Every field is final and is set only by the constructor, so a binding never mixes views from
     * two inflations.
     */
    @NonNull
    public final CheckBox showIdentityPasswordCheckbox;

    @NonNull
    public final TextInputEditText identityPasswordEditText;

    @NonNull
    public final TextInputEditText usernameEditText;

    @NonNull
    public final TextInputLayout textInputLayoutUsername;

    @NonNull
    public final TextInputLayout identityTitleInputLayout;

    @NonNull
    public final TextInputEditText identityTitleEditText;

    /**
     * The three key action views each have their own id and are each required. A layout without
     * any one of them fails in bind.
     */
    @NonNull
    public final View attachSshKeyButton;

    @NonNull
    public final View attachKeyButton;

    @NonNull
    public final View detachKeyButton;

    @NonNull
    public final TextView sshKeyTextView;

    @NonNull
    public final TextView sshKeyHintView;

    @NonNull
    public final View sshKeyTextContainer;

    /**
     * The app's own view type, so the lookup below also checks that the id really belongs to a
     * VaultSelectorView.
     */
    @NonNull
    public final VaultSelectorView vaultSelector;

    /**
     * Only bind calls this, after every view was found, so no field is ever null.
     */
    private IdentityEditorBinding(@NonNull LinearLayout rootView, @NonNull CheckBox showIdentityPasswordCheckbox, @NonNull TextInputEditText identityPasswordEditText, @NonNull TextInputEditText usernameEditText, @NonNull TextInputLayout textInputLayoutUsername, @NonNull TextInputLayout identityTitleInputLayout, @NonNull TextInputEditText identityTitleEditText, @NonNull View attachSshKeyButton, @NonNull View attachKeyButton, @NonNull View detachKeyButton, @NonNull TextView sshKeyTextView, @NonNull TextView sshKeyHintView, @NonNull View sshKeyTextContainer, @NonNull VaultSelectorView vaultSelector) {
        this.rootView = rootView;
        this.showIdentityPasswordCheckbox = showIdentityPasswordCheckbox;
        this.identityPasswordEditText = identityPasswordEditText;
        this.usernameEditText = usernameEditText;
        this.textInputLayoutUsername = textInputLayoutUsername;
        this.identityTitleInputLayout = identityTitleInputLayout;
        this.identityTitleEditText = identityTitleEditText;
        this.attachSshKeyButton = attachSshKeyButton;
        this.attachKeyButton = attachKeyButton;
        this.detachKeyButton = detachKeyButton;
        this.sshKeyTextView = sshKeyTextView;
        this.sshKeyHintView = sshKeyHintView;
        this.sshKeyTextContainer = sshKeyTextContainer;
        this.vaultSelector = vaultSelector;
    }

    /**
     * Narrows the ViewBinding root to LinearLayout, so callers get the root's real type without a
     * cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IdentityEditorBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached so the inflater returns the layout's own root rather
        // than the parent. bind needs that root for its LinearLayout cast, and attaching is then
        // done by hand.
        View root = inflater.inflate(R.layout.identity_editor, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static IdentityEditorBinding bind(@NonNull View rootView) {
        // findChildViewById searches the views under rootView for the id and gives null when the
        // layout has no such view.
        CheckBox showIdentityPasswordCheckbox = ViewBindings.findChildViewById(rootView, R.id.show_identity_password_checkbox);
        if (showIdentityPasswordCheckbox == null) {
            // getResourceName turns the numeric id into its package:type/name form, so the message
            // names the view the layout lacks. The first missing view stops the whole bind, so
            // later views are never looked up.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.show_identity_password_checkbox));
        }
        TextInputEditText identityPasswordEditText = ViewBindings.findChildViewById(rootView, R.id.identity_password_edit_text);
        if (identityPasswordEditText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.identity_password_edit_text));
        }
        TextInputEditText usernameEditText = ViewBindings.findChildViewById(rootView, R.id.username_edit_text);
        if (usernameEditText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.username_edit_text));
        }
        TextInputLayout textInputLayoutUsername = ViewBindings.findChildViewById(rootView, R.id.text_input_layout_username);
        if (textInputLayoutUsername == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.text_input_layout_username));
        }
        TextInputLayout identityTitleInputLayout = ViewBindings.findChildViewById(rootView, R.id.identity_title_input_layout);
        if (identityTitleInputLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.identity_title_input_layout));
        }
        TextInputEditText identityTitleEditText = ViewBindings.findChildViewById(rootView, R.id.identity_title_edit_text);
        if (identityTitleEditText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.identity_title_edit_text));
        }
        View attachSshKeyButton = ViewBindings.findChildViewById(rootView, R.id.attach_ssh_key_button);
        if (attachSshKeyButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.attach_ssh_key_button));
        }
        View attachKeyButton = ViewBindings.findChildViewById(rootView, R.id.attach_key_button);
        if (attachKeyButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.attach_key_button));
        }
        View detachKeyButton = ViewBindings.findChildViewById(rootView, R.id.detach_key_button);
        if (detachKeyButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.detach_key_button));
        }
        TextView sshKeyTextView = ViewBindings.findChildViewById(rootView, R.id.ssh_key_text_view);
        if (sshKeyTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ssh_key_text_view));
        }
        TextView sshKeyHintView = ViewBindings.findChildViewById(rootView, R.id.ssh_key_hint_view);
        if (sshKeyHintView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ssh_key_hint_view));
        }
        View sshKeyTextContainer = ViewBindings.findChildViewById(rootView, R.id.ssh_key_text_container);
        if (sshKeyTextContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ssh_key_text_container));
        }
        // If the view under this id has another type, the generic result fails with a
        // ClassCastException at this assignment instead of reaching the null check.
        VaultSelectorView vaultSelector = ViewBindings.findChildViewById(rootView, R.id.vault_selector);
        if (vaultSelector == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.vault_selector));
        }
        // The cast assumes the layout's root is a LinearLayout. Any other root type throws
        // ClassCastException here, after all ids were found.
        return new IdentityEditorBinding((LinearLayout) rootView, showIdentityPasswordCheckbox, identityPasswordEditText, usernameEditText, textInputLayoutUsername, identityTitleInputLayout, identityTitleEditText, attachSshKeyButton, attachKeyButton, detachKeyButton, sshKeyTextView, sshKeyHintView, sshKeyTextContainer, vaultSelector);
    }
}
