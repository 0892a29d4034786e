/*
 * Wraps one TextInputLayout and its EditText. Each check reads the text anew and hands it to a
 * caller-given Condition, with a null text read as "". validate() and isValid() share that path
 * and differ only in whether the layout's error state is changed.
 */
package validation;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Checks the text of one input field against a condition; validate() also shows or clears the
 * error on the field's layout, isValid() only answers.
 */
public class FieldValidator {

    /** A condition on the field's current text. */
    public interface Condition {
        /**
         * Receives "" rather than null for an empty field.
         */
        boolean check(String text);
    }

    private final TextInputLayout layout;
    private final EditText editText;

    public FieldValidator(TextInputLayout layout, EditText editText) {
        this.layout = layout;
        this.editText = editText;
    }

    /**
     * Shows the error text on the layout when the condition fails and clears it when it passes.
     */
    public boolean validate(int errorResId, Condition condition) {
        // The condition runs once per call, so its result and the error shown always agree.
        boolean valid = isValid(condition);
        if (valid) {
            // The error is cleared before its space is disabled, so the layout drops both the
            // message and the reserved room.
            layout.setError(null);
            layout.setErrorEnabled(false);
        } else {
            // Enabled before the text is set, so the message has room to show.
            layout.setErrorEnabled(true);
            layout.setError(layout.getContext().getString(errorResId));
        }
        return valid;
    }

    /** Answers without touching the error shown. */
    public boolean isValid(Condition condition) {
        return condition.check(currentText());
    }

    private String currentText() {
        CharSequence text = editText.getText();
        // A null Editable is read as the empty string.
        return text == null ? "" : text.toString();
    }
}
