/*
 * Reports the wizard's local-port screen as one named analytics event.
 */
package wizard

import analytics.AnalyticsSdk

/** Events of the dynamic-rule steps of the port-forwarding wizard. */
object PortForwardingWizardEvents {

    fun onLocalPortScreenShown() = AnalyticsSdk.track("Port Forwarding Local Port Screen Shown")
}
