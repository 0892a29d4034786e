/*
 * Sends one analytics event for each step of the port-forwarding wizard through
 * AnalyticsSdk.track, each method a single call with a fixed event name. The screen events carry
 * no properties.
 */
package analytics

/** Screen and choice events of the port-forwarding wizard. */
object PortForwardingAnalytics {

    /**
     * All three type choices share one event name and differ only in the "type" property: local,
     * remote or dynamic.
     */
    fun logLocalForwardingSelected() = AnalyticsSdk.track("Port Forwarding Type Selected", mapOf("type" to "local"))

    fun logRemoteForwardingSelected() = AnalyticsSdk.track("Port Forwarding Type Selected", mapOf("type" to "remote"))

    fun logDynamicForwardingSelected() = AnalyticsSdk.track("Port Forwarding Type Selected", mapOf("type" to "dynamic"))

    fun logLocalRuleScreenShown() = AnalyticsSdk.track("Port Forwarding Local Rule Screen Shown")

    fun logRemoteRuleScreenShown() = AnalyticsSdk.track("Port Forwarding Remote Rule Screen Shown")

    fun logIntermediateHostLocalRuleOpened() = AnalyticsSdk.track("Port Forwarding Intermediate Host Screen Shown")
}
