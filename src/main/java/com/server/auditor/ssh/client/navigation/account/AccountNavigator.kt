/*
 * Builds one PopupMenu on the anchor at construction, with three items in the order refresh,
 * change email and two-factor, all visible at first. The show and hide methods only flip item
 * visibility, so the next showMenu reflects whatever the account screen set last. A tap is mapped
 * to exactly one Callback method.
 */
package com.server.auditor.ssh.client.navigation.account

import android.view.View
import android.widget.PopupMenu
import com.server.auditor.ssh.client.R

/**
 * The account screen's menu, opened from its action-bar button: refresh the plan, and, while the
 * screen offers them, change the email and set up two-factor authentication. The choice goes to
 * [callback] (the names are the account screen's).
 */
class AccountNavigator(anchor: View, private val callback: Callback) {

    interface Callback {
        /** "Refresh subscription" chosen. */
        fun onSubscriptionRefresh()

        /** "Two-factor authentication" chosen. */
        fun onPurchaseRequested()

        /** "Change email" chosen. */
        fun onPurchaseRestored()
    }

    /**
     * Built once, so the anchor given to the constructor is where the menu pops up for this
     * object's whole life.
     */
    private val popupMenu = PopupMenu(anchor.context, anchor).apply {
        menu.add(0, R.id.account_menu_refresh_subscription, 0, R.string.account_menu_refresh_subscription)
        menu.add(0, R.id.account_menu_change_email, 1, R.string.account_change_email)
        menu.add(0, R.id.account_menu_two_factor, 2, R.string.account_enable_2fa)
        setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.account_menu_refresh_subscription -> callback.onSubscriptionRefresh()
                // The change-email item calls onPurchaseRestored and the two-factor item calls
                // onPurchaseRequested, as the Callback names stand.
                R.id.account_menu_change_email -> callback.onPurchaseRestored()
                R.id.account_menu_two_factor -> callback.onPurchaseRequested()
                else -> return@setOnMenuItemClickListener false
            }
            // Returning true marks the tap as handled; an id not added here returns false.
            true
        }
    }

    fun showEmailActions() = setVisible(R.id.account_menu_change_email, true)

    fun hideEmailActions() = setVisible(R.id.account_menu_change_email, false)

    fun showTwoFactorAction() = setVisible(R.id.account_menu_two_factor, true)

    fun hideTwoFactorAction() = setVisible(R.id.account_menu_two_factor, false)

    fun showMenu() = popupMenu.show()

    fun dismiss() = popupMenu.dismiss()

    private fun setVisible(itemId: Int, visible: Boolean) {
        // findItem finds all three ids because the init block added them; any other id returns
        // null, and this line then throws.
        popupMenu.menu.findItem(itemId).isVisible = visible
    }
}
