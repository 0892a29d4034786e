/*
 * Sets up the view and logs an analytics event when the view first attaches, and can send the user
 * back to the team presence screen.
 */
package com.server.auditor.ssh.client.presenters

import analytics.Analytics
import com.server.auditor.ssh.client.contracts.TeamPresenceView
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class TeamPresenceInvitesSentPresenter : MvpPresenter<TeamPresenceView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initView()
        // invitesManager is declared below but set in the constructor, so it already exists when
        // Moxy first attaches a view.
        invitesManager.logScreenOpened()
    }

    private val invitesManager = Analytics.getInstance()

    fun showInvitesEmpty() {
        presenterScope.launch {
            viewState.navigateToTeamPresenceScreen()
        }
    }

    fun clearInvites() {
    }
}
