/*
 * Sends the event for the destination-host screen of the port-forwarding wizard.
 */
package analytics

/** Session-side events of the port-forwarding wizard. */
object SessionAnalytics {

    fun onPortForwardingDestinationHostAttach() = AnalyticsSdk.track("Port Forwarding Destination Host Screen Shown")
}
