/*
 * Three unit counts share millisLeft, and isUpgradeable compares the period's own length with 365
 * days.
 */
package com.server.auditor.ssh.client.models

import java.util.concurrent.TimeUnit

/**
 * Time left in a subscription or trial period, counted from now to the period's end. Each figure is
 * the whole count of that unit left (2 days 5 hours gives 2 days, 53 hours, 3180 minutes); a period
 * that has ended gives 0 or less.
 */
object SubscriptionUtils {

    @JvmStatic
    fun getDaysLeft(period: SubscriptionPeriod): Int =
        TimeUnit.MILLISECONDS.toDays(millisLeft(period)).toInt()

    @JvmStatic
    fun getHoursLeft(period: SubscriptionPeriod): Int =
        TimeUnit.MILLISECONDS.toHours(millisLeft(period)).toInt()

    /**
     * TimeUnit truncates toward zero, so 30 minutes past the end gives 0 hours but -30 minutes.
     */
    @JvmStatic
    fun getMinutesLeft(period: SubscriptionPeriod): Int =
        TimeUnit.MILLISECONDS.toMinutes(millisLeft(period)).toInt()

    /**
     * A plan shorter than a year (a monthly one) can still be upgraded to the yearly plan; a yearly
     * or longer one cannot.
     */
    @JvmStatic
    fun isUpgradeable(period: SubscriptionPeriod): Boolean =
        period.end - period.start < TimeUnit.DAYS.toMillis(365)

    /**
     * Reads the clock on each call, so two calls in a row may return different values.
     */
    private fun millisLeft(period: SubscriptionPeriod): Long =
        period.end - System.currentTimeMillis()
}
