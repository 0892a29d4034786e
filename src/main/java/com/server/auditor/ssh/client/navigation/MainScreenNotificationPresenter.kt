package com.server.auditor.ssh.client.navigation

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.di.ServiceLocator

/**
 * The main screen's notification badge: the drawer toggle shows the number of unread in-app
 * messages, and no badge (null) while there is none or a sync is still loading them.
 */
class MainScreenNotificationPresenter(
    messages: LiveData<InAppMessageContainer>,
) : ViewModel() {

    /** Built by the activity's ViewModelProvider, on the signed-in user's in-app messages. */
    constructor() : this(ServiceLocator.INSTANCE.navigationHelper.containers())

    private val badgeText: LiveData<String?> = messages.map { container ->
        val unread = if (container.isSyncing) {
            0
        } else {
            container.inAppMessages.count { (it as InAppMessage).isRead.not() }
        }
        if (unread > 0) unread.toString() else null
    }

    /** The badge text for the drawer toggle, observed once the toggle has been created. */
    fun onToggleCreated(): LiveData<String?> = badgeText
}
