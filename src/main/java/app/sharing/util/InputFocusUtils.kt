/*
 * Shows and hides the soft keyboard for a View through InputMethodManager. Showing first requests
 * focus on the view. If the window lacks focus, it waits through a one-shot window-focus listener
 * and only then asks for the keyboard.
 */
package app.sharing.util

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

private fun getInputMethodManager(context: Context):
        InputMethodManager {
    return context.getSystemService(
        Context.INPUT_METHOD_SERVICE
    ) as InputMethodManager
}

fun View.hideKeyboard() {
    // Clears focus before hiding, so the view no longer holds input focus once the keyboard is
    // gone.
    clearFocus()
    getInputMethodManager(
        context
    ).hideSoftInputFromWindow(
        windowToken,
        InputMethodManager.HIDE_NOT_ALWAYS
    )
}

// Shows the keyboard right away, or once the window gains focus if it has none yet.
fun View.showKeyboardWhenWindowFocused() {
    if (!hasWindowFocus()) {
        val onWindowFocusChangeListener =
            object : ViewTreeObserver.OnWindowFocusChangeListener {
                override fun onWindowFocusChanged(hasFocus: Boolean) {
                    if (hasFocus) {
                        // The listener removes itself on the first gain of focus, so the keyboard
                        // is requested once; losses of focus are ignored.
                        this@showKeyboardWhenWindowFocused.viewTreeObserver.removeOnWindowFocusChangeListener(
                            this
                        )
                        requestFocusShowKeyboard(this@showKeyboardWhenWindowFocused)
                    }
                }
            }
        viewTreeObserver.addOnWindowFocusChangeListener(
            onWindowFocusChangeListener
        )
    } else {
        requestFocusShowKeyboard(this)
    }
}

private fun requestFocusShowKeyboard(view: View):
        Boolean {
    val requestedFocus = view.requestFocus()
    // The keyboard is asked for only if the view took focus; the result of showSoftInput is
    // returned, or false when focus was refused.
    if (requestedFocus) {
        return getInputMethodManager(
            view.context
        ).showSoftInput(
            view,
            InputMethodManager.SHOW_IMPLICIT
        )
    }

    return false
}
