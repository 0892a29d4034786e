// Part of the billing stand-in (Google Play Billing is not available here): the kind of
// subscription a purchase is made for.
package com.server.auditor.ssh.client.billing

sealed class BillingSubscriptionType {
    data class Pro(val type: ProSubscriptionType) : BillingSubscriptionType()
}
