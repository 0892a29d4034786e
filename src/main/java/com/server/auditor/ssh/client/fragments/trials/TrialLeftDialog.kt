/*
 * Shows a dialog that tells the user how much trial time remains, in the largest positive unit,
 * with a note about switching plans after the trial ends. The dialog is built on the main
 * dispatcher from the screen's activity.
 */
package com.server.auditor.ssh.client.fragments.trials

import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.models.SubscriptionPeriod
import com.server.auditor.ssh.client.models.SubscriptionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import dialogs.DialogBuilder

internal suspend fun EndOfTrialScreen.TrialLeftDialog(period: SubscriptionPeriod) =
    withContext(Dispatchers.Main) {
        val days = SubscriptionUtils.getDaysLeft(period)
        val hours = SubscriptionUtils.getHoursLeft(period)
        val minutes = SubscriptionUtils.getMinutesLeft(period)


        // Positive days win over hours. For example, days 0 and hours 0 give the minutes text.
        // There is no expired branch here, so the minutes text shows whatever value minutes holds.
        val text = when {
            days > 0 -> {
                getString(
                    R.string.you_still_have_n_days_left,
                    days
                )
            }
            hours > 0 -> {
                getString(
                    R.string.you_still_have_n_hours_left,
                    hours
                )
            }
            else -> {
                getString(
                    R.string.you_still_have_n_minutes_left,
                    minutes
                )
            }
        }

        DialogBuilder(requireActivity())
            .setTitle(text)
            .setMessage(R.string.you_will_be_able_to_switch_to_the_starter_plan_after_the_trial_ends)
            .setPositiveButton(
                R.string.back_to_plans, null
            ).show()
    }
