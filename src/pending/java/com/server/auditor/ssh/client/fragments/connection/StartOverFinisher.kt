/*
 * Ends the dialog's host activity so the connection flow can restart with the chosen connection
 * type.
 */
package com.server.auditor.ssh.client.fragments.connection

import com.valmenex.termius.libtermius.wrappers.NewConnectionFlowQueue
import com.valmenex.termius.libtermius.wrappers.TypeOfCurrentConnection
import com.server.auditor.ssh.client.R

internal suspend fun NewConnectionFlowDialog.StartOverFinisher(
    connectionType: TypeOfCurrentConnection,
) {
    // The type is queued before the activity finishes so it is stored before teardown.
    NewConnectionFlowQueue.setStartOverConnectionType(connectionType)
    activity?.finish()
    // A zero enter animation with fadeout on exit makes the activity simply fade away.
    activity?.overridePendingTransition(0, R.anim.fadeout)
}
