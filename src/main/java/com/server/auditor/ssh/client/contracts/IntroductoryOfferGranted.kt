/*
 * Parcelable, so the chosen case can travel in a Bundle to the screen that shows it; the two
 * objects carry nothing, and Purchased carries its charge date.
 */
package com.server.auditor.ssh.client.contracts

import android.os.Parcelable
import java.util.Calendar
import kotlinx.parcelize.Parcelize

/** How the introductory offer was granted: the congratulations screen words its message by it. */
sealed class IntroductoryOfferGranted : Parcelable {

    /** Free through the GitHub student developer pack. */
    @Parcelize
    data object Education : IntroductoryOfferGranted()

    /**
     * A free trial carries no charge date.
     */
    @Parcelize
    data object FreeTrial : IntroductoryOfferGranted()

    /** Bought with a trial; the first payment is charged on that date. */
    @Parcelize
    data class Purchased(val firstPaymentChargeDate: Calendar) : IntroductoryOfferGranted()
}
