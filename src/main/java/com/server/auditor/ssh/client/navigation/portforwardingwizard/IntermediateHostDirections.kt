package com.server.auditor.ssh.client.navigation.portforwardingwizard

import androidx.navigation.NavDirections
import com.server.auditor.ssh.client.R

/**
 * Actions of the intermediate host step of a local rule.
 */
object IntermediateHostDirections {

    fun actionIntermediateHostSelector(wizardData: PortForwardingWizardData): NavDirections =
        WizardStepDirections(
            R.id.action_intermediateHostForLocalRule_to_intermediateHostSelector, wizardData
        )

    fun actionIntermediateHostForLocalRule(wizardData: PortForwardingWizardData): NavDirections =
        WizardStepDirections(
            R.id.action_intermediateHostForLocalRule_to_destinationHostForLocalRule, wizardData
        )
}
