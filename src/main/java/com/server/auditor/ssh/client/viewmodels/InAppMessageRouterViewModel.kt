package com.server.auditor.ssh.client.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.di.ServiceLocator
import com.server.auditor.ssh.client.navigation.InAppMessage
import com.server.auditor.ssh.client.navigation.InAppMessageContainer
import inappmessages.InAppMessageRouter

/**
 * The in-app messages of the signed-in user as the router and the message sheets see them. A
 * message that opened its screen once (forced) is not routed again.
 */
class InAppMessageRouterViewModel : ViewModel() {

    /** Messages this screen has routed once. */
    private val forced = mutableSetOf<Int>()

    /** The loaded messages stay valid while a sync runs, so they are routed then too. */
    private val pending: LiveData<List<InAppMessage>> =
        ServiceLocator.INSTANCE.navigationHelper.containers().map { container: InAppMessageContainer ->
            container.inAppMessages.filterIsInstance<InAppMessage>()
        }

    /** Messages still to be routed to their screens, filtered afresh for each new observer. */
    val inAppMessagesLiveData: LiveData<List<InAppMessage>>
        get() = pending.map { messages -> messages.filter { !it.isRead && it.id !in forced } }

    /** The survey and rate-us messages still pending; their sheets close when theirs is gone. */
    val customerSurveyInAppMessages: LiveData<List<InAppMessage>> =
        pending.map { messages -> messages.filter { it.link in InAppMessageRouter.SURVEY_LINKS } }

    fun markInAppMessageAsForced(inAppMessage: InAppMessage) {
        forced.add(inAppMessage.id)
    }
}
