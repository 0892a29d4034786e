/*
 * Gives empty bodies for all three TextWatcher callbacks, which Android calls before, during and
 * after each edit. An instance on its own therefore leaves the text and the caller unaffected.
 */
package app.sharing.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that does nothing, so a caller overrides only the callback it needs.
 */
public class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
