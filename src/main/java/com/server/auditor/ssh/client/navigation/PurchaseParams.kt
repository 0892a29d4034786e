/*
 * Parcelable through the parcelize plugin, so it can go in a Bundle or an intent. @JvmStatic lets
 * Java call create on the class itself, and create gives the same result as the constructor.
 */
package com.server.auditor.ssh.client.navigation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The price a plan is bought at, as shown to the user: the currency symbol and the formatted amount. */
@Parcelize
data class PurchaseParams(val currencySymbol: String, val amount: String) : Parcelable {
    companion object {
        @JvmStatic
        fun create(currencySymbol: String, amount: String): PurchaseParams =
            PurchaseParams(currencySymbol, amount)
    }
}
