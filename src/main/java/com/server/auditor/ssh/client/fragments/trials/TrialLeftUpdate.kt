/*
 * Sets the screen title to the time left on a free trial, using the largest positive unit among
 * days, hours and minutes, or the expiry title. It runs on the main dispatcher because it updates
 * a view.
 */
package com.server.auditor.ssh.client.fragments.trials

import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.models.SubscriptionPeriod
import com.server.auditor.ssh.client.models.SubscriptionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun EndOfTrialScreen.TrialLeftUpdate(period: SubscriptionPeriod) =
    withContext(Dispatchers.Main) {
        val days = SubscriptionUtils.getDaysLeft(period)
        val hours = SubscriptionUtils.getHoursLeft(period)
        val minutes = SubscriptionUtils.getMinutesLeft(period)

        binding.title.text = when {
            days > 0 -> {
                getString(R.string.you_have_n_days_left_on_your_free_trial, days)
            }
            hours > 0 -> {
                getString(
                    R.string.you_have_n_hours_left_on_your_free_trial,
                    hours
                )
            }
            minutes > 0 -> {
                getString(
                    R.string.you_have_n_minutes_left_on_your_free_trial,
                    minutes
                )
            }
            else -> {
                // Reached when days, hours and minutes are all zero or below, for example 0, 0 and
                // 0.
                getString(R.string.your_free_trial_has_expired_title)
            }
        }
    }
