// Part of the billing stand-in (Google Play Billing is not available here): the Pro products
// the app asks the store about.
package com.server.auditor.ssh.client.billing

enum class ProSubscriptionType {
    AnnualFreeTrial,
    MonthlyFreeTrial,
    /** The plans without a free trial, offered when a trial has ended. */
    Annual,
    Monthly
}
