/*
 * Builds Material Snackbars in fixed color styles for an anchor view. Three pairs of factories
 * differ only in colors: white text and action on a light red tint, white text on an info
 * background with a colorPrimary action, and white text and action on a colorPrimary tint. In each
 * pair the string-resource form resolves the text with context.getText and delegates to the
 * CharSequence form. A separate factory replaces the standard content with a custom inflated
 * layout. Callers get the Snackbar unshown and must call show() themselves.
 */
package app.sharing.util

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.Snackbar.SnackbarLayout
import com.server.auditor.ssh.client.R

/**
 * Holds no state; all factories live in the named companion, so they are called on the class
 * itself.
 */
abstract class SnackbarHelper {

    companion object SnackbarFactory {
        fun makeSnackbar(
            context: Context,
            view: View,
            stringRes: Int,
            duration: Int
        ): Snackbar {
            return makeSnackbarWithText(
                context,
                view,
                context.getText(stringRes),
                duration
            )
        }

        fun makeSnackbarWithText(
            context: Context,
            view: View,
            text: CharSequence,
            duration: Int
        ): Snackbar {
            // Snackbar.make picks a parent by walking up from view, and duration is passed through
            // unchanged, so it takes the Snackbar LENGTH constants or a millisecond count.
            return Snackbar.make(
                view,
                text,
                duration
            ).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.palette_white
                )
            ).setActionTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.palette_white
                )
            ).setBackgroundTint(
                ContextCompat.getColor(
                    context,
                    R.color.palette_red_light
                )
            )
        }

        fun makeInfoSnackbar(
            context: Context,
            view: View,
            stringRes: Int,
            duration: Int
        ): Snackbar {
            return makeInfoSnackbarWithText(
                context,
                view,
                context.getText(stringRes),
                duration
            )
        }

        fun makeInfoSnackbarWithText(
            context: Context,
            view: View,
            text: CharSequence,
            duration: Int
        ): Snackbar {
            // Unlike the red style, the action color comes from the theme attribute rather than a
            // fixed color resource, so it follows the current theme.
            return Snackbar.make(
                view,
                text,
                duration
            ).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.palette_white
                )
            ).setActionTextColor(
                ThemeColors.getColorFromAttr(
                    context,
                    com.server.auditor.ssh.client.R.attr.colorPrimary
                )
            ).setBackgroundTint(
                ContextCompat.getColor(
                    context,
                    R.color.colorInfoSnackbarBackground
                )
            )
        }

        // Hides the default snackbar text and shows a custom layout with the given title instead.
        fun makeVaultSuccessSnackbar(
            context: Context,
            view: View,
            text: String,
            duration: Int
        ): Snackbar {
            return Snackbar.make(
                view,
                text,
                duration
            ).also { snackbar ->
                val snackbarLayout = snackbar.view as SnackbarLayout

                val textView = snackbarLayout.findViewById<TextView>(
                    R.id.snackbar_text
                )
                // INVISIBLE rather than GONE keeps the built-in message view's space in the layout
                // while the custom view is drawn.
                textView.visibility = View.INVISIBLE

                // Inflated with no parent, so it is not attached here; addView below attaches it.
                val customSnackView = LayoutInflater.from(context).inflate(
                    R.layout.snackbar_vault_success_move,
                    null
                )
                val successTitle = customSnackView.findViewById<AppCompatTextView>(
                    R.id.success_title
                )
                // The safe call leaves the title unset if the layout has no success_title view.
                successTitle?.text = text
                // Zero padding and a transparent background let the custom layout supply the whole
                // look.
                snackbarLayout.setPadding(0, 0, 0, 0)
                snackbarLayout.setBackgroundColor(Color.TRANSPARENT)
                // Index 0 places it before the existing message and action children.
                snackbarLayout.addView(customSnackView, 0)
            }
        }

        fun makePrimarySnackbar(
            context: Context,
            view: View,
            stringRes: Int,
            duration: Int
        ): Snackbar {
            return makePrimarySnackbarWithText(
                context,
                view,
                context.getText(stringRes),
                duration
            )
        }

        fun makePrimarySnackbarWithText(
            context: Context,
            view: View,
            text: CharSequence,
            duration: Int
        ): Snackbar {
            // Same white text and action as the red style, but the tint is the theme's
            // colorPrimary.
            return Snackbar.make(
                view,
                text,
                duration
            ).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.palette_white
                )
            ).setActionTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.palette_white
                )
            ).setBackgroundTint(
                ThemeColors.getColorFromAttr(
                    context,
                    com.server.auditor.ssh.client.R.attr.colorPrimary
                )
            )
        }
    }
}
