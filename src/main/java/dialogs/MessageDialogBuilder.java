/*
 * Holds the DialogBuilder it is given and forwards calls to it. Each setter returns this for
 * chaining, and show builds and displays the dialog in one step.
 */
package dialogs;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * A message-only alert built on the app's DialogBuilder: the message is a string resource, and a
 * null one leaves the dialog without a message.
 */
public class MessageDialogBuilder {
    private final DialogBuilder builder;

    public MessageDialogBuilder(DialogBuilder builder) {
        this.builder = builder;
    }

    public MessageDialogBuilder setMessage(Integer message) {
        if (message != null) {
            builder.setMessage(message);
        }
        return this;
    }

    /**
     * text is a string resource id; a null listener just dismisses the dialog.
     */
    public MessageDialogBuilder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public AlertDialog show() {
        return builder.show();
    }
}
