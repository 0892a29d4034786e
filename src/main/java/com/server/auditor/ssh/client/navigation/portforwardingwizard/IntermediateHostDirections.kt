/*
 * Picks the navigation action that leaves the intermediate host step, based on the rule type in
 * the wizard data. Type 2 uses the generated actions of PortForwardingIntermediateHostDirections,
 * which lead to the host selector or to the label. Any other type uses WizardStepDirections with
 * the local rule's action ids, where the next step is the destination host.
 */
package com.server.auditor.ssh.client.navigation.portforwardingwizard

import androidx.navigation.NavDirections
import com.server.auditor.ssh.client.R

/**
 * Actions of the intermediate host step of a local rule, and of a dynamic rule (type 2), which has
 * no destination and goes on to the label.
 */
object IntermediateHostDirections {

    fun actionIntermediateHostSelector(wizardData: PortForwardingWizardData): NavDirections =
        if (wizardData.portForwardingType == 2) {
            PortForwardingIntermediateHostDirections.actionToIntermediateHostSelector(wizardData)
        } else WizardStepDirections(
            R.id.action_intermediateHostForLocalRule_to_intermediateHostSelector, wizardData
        )

    fun actionIntermediateHostForLocalRule(wizardData: PortForwardingWizardData): NavDirections =
        if (wizardData.portForwardingType == 2) {
            PortForwardingIntermediateHostDirections.actionToLabelForRule(wizardData)
        } else WizardStepDirections(
            R.id.action_intermediateHostForLocalRule_to_destinationHostForLocalRule, wizardData
        )
}
