// Part of the billing stand-in (Google Play Billing is not available here): what a finished
// store purchase hands on to be acknowledged. Only a test builds one; the store here sells nothing.
package com.server.auditor.ssh.client.billing

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AcknowledgeSubscriptionInfo(
    val productId: String,
    val purchaseToken: String
) : Parcelable
