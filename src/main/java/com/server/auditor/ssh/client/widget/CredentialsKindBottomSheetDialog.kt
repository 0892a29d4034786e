package com.server.auditor.ssh.client.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.server.auditor.ssh.client.R
import vaultflow.VaultFlowData

/**
 * Asked after a team vault was picked as the target of a copy or move: whether the items' credentials
 * go along, one copy per member ("multikey"), or stay behind ("no_credentials_sharing"). The choice
 * goes back to the listener as the flow data with that move mode.
 */
class CredentialsKindBottomSheetDialog(
    private val listener: SurveyActionListener,
    private val flowData: VaultFlowData,
    private val canShareCredentials: Boolean,
) : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.credentials_kind_sheet, container, false)
        val shareRow = root.findViewById<View>(R.id.share_credentials)
        shareRow.visibility = if (canShareCredentials) View.VISIBLE else View.GONE
        shareRow.setOnClickListener { onKindPicked("multikey") }
        root.findViewById<View>(R.id.keep_credentials).setOnClickListener { onKindPicked("no_credentials_sharing") }
        return root
    }

    private fun onKindPicked(moveMode: String) {
        dismiss()
        listener.setOnSurveyActionListener(flowData.copy(moveMode = moveMode))
    }

    /** Called by the screen once the items' move is done: closes the sheet if it is still open. */
    fun onMoveFinished() {
        if (isAdded) dismissAllowingStateLoss()
    }

    /** The screen asks every open vault sheet to refresh after a team vault was set up; this one lists no vaults. */
    fun refreshVaults() = Unit
}
