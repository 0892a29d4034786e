/*
 * Sets the screen title to the time left on a team trial, using the largest unit that is still
 * positive, or an expiry title once none is. It runs on the main dispatcher because it writes to a
 * view.
 */
package com.server.auditor.ssh.client.fragments.trials

import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.models.SubscriptionPeriod
import com.server.auditor.ssh.client.models.SubscriptionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun EndOfTrialScreen.TeamTrialLeftUpdate(period: SubscriptionPeriod) =
    withContext(Dispatchers.Main) {
        val days = SubscriptionUtils.getDaysLeft(period)
        val hours = SubscriptionUtils.getHoursLeft(period)
        val minutes = SubscriptionUtils.getMinutesLeft(period)

        // The checks run in order: days, then hours, then minutes. With days 0 and hours 3, the
        // hours text shows 3, whatever minutes holds.
        binding.title.text = when {
            days > 0 -> {
                getString(
                    R.string.you_have_n_days_left_on_your_free_team_trial,
                    days
                )
            }
            hours > 0 -> {
                getString(
                    R.string.you_have_n_hours_left_on_your_free_team_trial,
                    hours
                )
            }
            minutes > 0 -> {
                getString(
                    R.string.you_have_n_minutes_left_on_your_free_team_trial,
                    minutes
                )
            }
            else -> {
                getString(R.string.your_free_trial_has_expired_title)
            }
        }
    }
