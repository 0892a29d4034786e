/*
 * Lambda that passes a text input field to the companion's field reset routine.
 */
package com.server.auditor.ssh.client.fragments.connection

import com.google.android.material.textfield.TextInputEditText

internal val TextFieldResetAction = { textInputField: TextInputEditText ->
    with(textInputField) {
        NewConnectionFlowDialog.resetField(this)
    }
}
