/*
 * Subclasses the Material builder without adding behavior, so every dialog built through it takes
 * its look from the given context's theme.
 */
package dialogs;

import android.content.Context;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * The app's alert dialog builder: a Material alert dialog in the app theme. Callers chain the
 * usual title, message, button and view setters and end with create() or show().
 */
public class DialogBuilder extends MaterialAlertDialogBuilder {

    public DialogBuilder(Context context) {
        super(context);
    }
}
