/*
 * Reuses the wizard's own argument parsing for the host step.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs
import com.server.auditor.ssh.client.navigation.portforwardingwizard.PortForwardingWizardData

/** Arguments of the wizard's host step: the rule being built, under "wizardData". */
class PortForwardingHostSelectorArgs(val wizardData: PortForwardingWizardData) : NavArgs {

    companion object {
        /**
         * Goes through PortForwardingWizardArgs.fromBundle, so the same key, class loader setup
         * and missing-argument error apply here too.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): PortForwardingHostSelectorArgs =
            PortForwardingHostSelectorArgs(PortForwardingWizardArgs.fromBundle(bundle).wizardData)
    }
}
