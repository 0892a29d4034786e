package com.server.auditor.ssh.client.widget

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.google.android.material.button.MaterialButton
import com.server.auditor.ssh.client.R

/**
 * A button that shows the progress of the job it starts: its label while idle, a spinning circle
 * while the job runs, and a check mark once it is done. Taps are ignored while it spins.
 */
class ProgressButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.materialButtonStyle,
) : MaterialButton(context, attrs, defStyleAttr) {

    /** The states the presenters drive; Idle, Loading and Success are their other names. */
    enum class ProgressButtonState {
        Default,
        Indeterminate,
        Complete;

        companion object {
            @JvmField
            val Idle = Default

            @JvmField
            val Loading = Indeterminate

            @JvmField
            val Success = Complete
        }
    }

    private var label: CharSequence? = text
    private val spinner = CircularProgressDrawable(context).apply {
        setStyle(CircularProgressDrawable.DEFAULT)
    }

    fun setDefaultButtonState() {
        spinner.stop()
        icon = null
        isClickable = true
        text = label
    }

    fun setIndeterminateButtonState() {
        rememberLabel()
        isClickable = false
        text = null
        spinner.setColorSchemeColors(currentTextColor)
        iconGravity = ICON_GRAVITY_TEXT_START
        icon = spinner
        spinner.start()
    }

    fun setCompleteButtonState() {
        rememberLabel()
        spinner.stop()
        icon = null
        isClickable = false
        text = context.getString(R.string.progress_button_complete)
    }

    // The label is kept from the idle state, so a return to Default shows it again.
    private fun rememberLabel() {
        if (icon == null && isClickable) {
            label = text
        }
    }
}
