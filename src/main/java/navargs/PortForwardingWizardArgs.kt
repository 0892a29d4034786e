/*
 * Reads the rule the port forwarding wizard is building from a Bundle. The same parsing serves the
 * host step and, through the type alias, the intermediate host step.
 */
package navargs

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavArgs
import com.server.auditor.ssh.client.navigation.portforwardingwizard.PortForwardingWizardData

/**
 * Arguments of the port forwarding wizard steps: the rule being built, under "wizardData".
 */
data class PortForwardingWizardArgs(val wizardData: PortForwardingWizardData) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PortForwardingWizardArgs {
            // Set before reading, because the Bundle needs the app's class loader to rebuild
            // PortForwardingWizardData.
            bundle.classLoader = PortForwardingWizardArgs::class.java.classLoader
            // A missing entry ends the read with IllegalArgumentException, so a wizard step never
            // starts without a rule.
            val wizardData = BundleCompat.getParcelable(
                bundle, "wizardData", PortForwardingWizardData::class.java
            ) ?: throw IllegalArgumentException("Argument \"wizardData\" is missing")
            return PortForwardingWizardArgs(wizardData)
        }
    }
}

/** The intermediate host step of a local rule takes the same arguments as the other steps. */
typealias IntermediateHostArgs = PortForwardingWizardArgs
