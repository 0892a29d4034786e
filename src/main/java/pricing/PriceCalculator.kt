/*
 * Converts store micros to amounts, formats them by currency, derives monthly prices and yearly
 * discounts, and reads trial lengths from billing periods; no function keeps any state.
 */
package pricing

import com.android.billingclient.api.ProductDetails
import java.text.NumberFormat
import java.time.Period
import java.util.Currency
import kotlin.math.roundToInt

/**
 * Price arithmetic for the plan and offer screens. Store prices come in micros (millionths of the
 * currency unit); the screens show them as amounts formatted for the currency.
 */
object PriceCalculator {

    @JvmField
    val DEFAULT_CURRENCY: Currency = Currency.getInstance("USD")

    private const val MICROS_IN_UNIT = 1_000_000.0
    private const val MONTHS_IN_YEAR = 12

    /** Formats an amount with the currency's own number of fraction digits, without a symbol. */
    fun formatPrice(currency: Currency, amount: Double): String {
        val format = NumberFormat.getNumberInstance()
        // Currencies with no fraction digits report -1, which is clamped to 0, while USD gives 2;
        // grouping and separators follow the default locale.
        val digits = currency.defaultFractionDigits.coerceAtLeast(0)
        format.minimumFractionDigits = digits
        format.maximumFractionDigits = digits
        return format.format(amount)
    }

    /** The monthly share of a yearly price. */
    fun monthlyPrice(yearlyPrice: Double): Double = yearlyPrice / MONTHS_IN_YEAR

    /**
     * How much a year bought at once saves against twelve months bought one at a time, in whole
     * percent; 0 when the monthly price is not positive.
     */
    fun discountPercent(yearlyPrice: Double, monthlyPrice: Double): Int {
        val twelveMonths = monthlyPrice * MONTHS_IN_YEAR
        if (twelveMonths <= 0.0) return 0
        // Example: a yearly price of 60.00 and a monthly price of 10.00 give 120 for twelve months
        // and 1 − 60/120 = 0.5, so the result is 50; a yearly price above twelve months is clamped
        // to 0.
        return ((1.0 - yearlyPrice / twelveMonths) * 100).roundToInt().coerceAtLeast(0)
    }

    fun priceAmount(phase: ProductDetails.PricingPhase): Double =
        phase.priceAmountMicros / MICROS_IN_UNIT

    fun formattedPrice(phase: ProductDetails.PricingPhase): String =
        formatPrice(Currency.getInstance(phase.priceCurrencyCode), priceAmount(phase))

    /** Length of a (free) phase in days, read from its ISO 8601 billing period such as P14D or P1W. */
    fun getTrialDays(phase: ProductDetails.PricingPhase): Int {
        val period = Period.parse(phase.billingPeriod)
        // Months count as 30 days and years as 365: P14D gives 14, P1W is parsed as 7 days, and
        // P1M gives 30.
        return period.years * 365 + period.months * 30 + period.days
    }
}
