/*
 * Pairs a navigation action id with the rule being built; the arguments getter builds a new Bundle
 * every time it is read.
 */
package com.server.auditor.ssh.client.navigation.portforwardingwizard

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections

/**
 * A wizard action that hands the rule being built to the next step under "wizardData".
 */
data class WizardStepDirections(
    override val actionId: Int,
    val wizardData: PortForwardingWizardData,
) : NavDirections {
    override val arguments: Bundle
        get() = bundleOf("wizardData" to wizardData)
}
