/*
 * Plain concatenation with no locale handling, so the symbol always comes first.
 */
package com.server.auditor.ssh.client.navigation

/** Puts a currency symbol in front of an already formatted amount, as "$9.99". */
object PriceFormatter {
    fun format(currencySymbol: String, price: String): String = currencySymbol + price
}
