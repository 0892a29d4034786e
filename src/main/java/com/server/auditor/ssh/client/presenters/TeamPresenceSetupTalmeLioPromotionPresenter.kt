/*
 * Shows a team vault promotion for a fixed vault id and logs an analytics event when the view
 * first attaches. Each presenter instance makes one random promotion id and reuses it every time
 * the promotion is shown. showPromotionEmpty sends the user back to the team presence screen
 * instead.
 */
package com.server.auditor.ssh.client.presenters

import analytics.Analytics
import com.server.auditor.ssh.client.contracts.team.TeamPresenceSetupTeamVaultPromotionView
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import java.util.UUID

class TeamPresenceSetupTalmeLioPromotionPresenter(private val vaultId: Int) :
    MvpPresenter<TeamPresenceSetupTeamVaultPromotionView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initView()
        // vaultManager is declared below but set in the constructor, so it exists before this
        // runs.
        vaultManager.logScreenOpened()
    }

    private val vaultManager = Analytics.getInstance()
    /**
     * Made once per presenter, so repeated showVaultPromotion calls all send the same id.
     */
    private val promotionId = UUID.randomUUID().toString()

    fun showPromotionEmpty() {
        presenterScope.launch {
            viewState.navigateToTeamPresenceScreen()
        }
    }

    fun onPromotionStart() {
    }

    fun showVaultPromotion() {
        presenterScope.launch {
            viewState.showVaultPromotion(vaultId, promotionId)
        }
    }

}
