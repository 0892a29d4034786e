/*
 * Fills the price layout labels on the main dispatcher. PriceFormatter formats two prices, each
 * pairing yearPrice with another value, and these are inserted into formatted string resources
 * together with the discount percent.
 */
package com.server.auditor.ssh.client.fragments.trials

import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.navigation.PriceFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun EndOfTrialScreen.PriceLabelsUpdate(
    yearPrice: String,
    currencyMonthPrice: String,
    monthPrice: String,
    discountPercent: Int
) = withContext(Dispatchers.Main) {
    val pricePerYear = PriceFormatter.formatPrice(yearPrice, currencyMonthPrice)
    val pricePerMonth = PriceFormatter.formatPrice(yearPrice, monthPrice)
    binding.pricesLayout.pricePerYear.text = getString(R.string.price_per_year, pricePerYear)
    binding.pricesLayout.pricePerMonth.text = getString(R.string.price_per_month, pricePerMonth)
    // The discount is an Int inserted as it is: for example, 20 fills the discount label's
    // placeholder with 20.
    binding.pricesLayout.discountLabel.text = getString(R.string.discount_label, discountPercent)
}
