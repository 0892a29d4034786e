/*
 * Declares the calls a presenter makes on the trial extension request screen, with a view state
 * that forwards them through a Relay. The calls come in four blocks, one per step. Each block has
 * a set-up, a color scheme, active and progress-style toggles, a reset, and a count or a date.
 * Three navigation calls close the list.
 */
package com.server.auditor.ssh.client.contracts.teamtrial

import com.server.auditor.ssh.client.contracts.trials.RelayViewState
import com.server.auditor.ssh.client.fragments.team.dialogs.TeamTrialRequestExtensionScreen.ColorScheme
import moxy.MvpView
import java.util.Calendar

/**
 * The team trial extension request: its steps (members joined, groups shared, hosts shared, the
 * request) each show a ring, a progress line and a count, then the result opens.
 */
interface TeamTrialRequestExtensionContract : MvpView {
    fun onProgressMaxReset()

    fun setupInvitationsRing()
    fun applyInvitationsColorScheme(colorScheme: ColorScheme)
    fun setInvitationsActive(active: Boolean)
    fun setInvitationsIndeterminate(indeterminate: Boolean)
    fun setInvitationsSentVisible(visible: Boolean)
    fun resetInvitationsProgress()
    fun showMembersJoined(amount: Int)

    fun setupGroupsRing()
    fun applyGroupsColorScheme(colorScheme: ColorScheme)
    fun setGroupsActive(active: Boolean)
    fun setGroupsIndeterminate(indeterminate: Boolean)
    fun setGroupsCreatedVisible(visible: Boolean)
    fun setGroupsLoading(loading: Boolean)
    /**
     * setFirstStepProgress sits in the groups block and takes an Int. It is the only progress call
     * here not named after its block.
     */
    fun setFirstStepProgress(progress: Int)
    fun resetGroupsRing()
    fun showGroupsShared(amount: Int)

    fun setupHostsRing()
    fun applyHostsColorScheme(colorScheme: ColorScheme)
    fun setHostsActive(active: Boolean)
    fun setHostsIndeterminate(indeterminate: Boolean)
    fun setHostsCreatedVisible(visible: Boolean)
    fun setHostsProgress(progress: Int)
    fun resetHostsRing()
    fun showHostsShared(amount: Int)

    fun setupCompleteButton()
    fun applyCompleteColorScheme(colorScheme: ColorScheme)
    fun setCompleteActive(active: Boolean)
    fun setCompleteProgress(progress: Int)
    fun setCloseIconVisible(visible: Boolean)
    fun applyCloseIcon()
    fun resetCompleteRing()
    fun showExtendedUntil(trialExtendedUntil: Calendar)

    fun openEndOfTrial()
    fun openRejectedScreen(reason: Int)
    /**
     * Carries the group and host counts together with the extended-until Calendar, so the result
     * screen gets all three at once.
     */
    fun openExtensionResult(groupCount: Int, hostCount: Int, extendedUntilDate: Calendar)
}

class TeamTrialRequestExtensionViewState private constructor(relay: Relay<TeamTrialRequestExtensionContract>) :
    RelayViewState<TeamTrialRequestExtensionContract>(relay), TeamTrialRequestExtensionContract by relay.proxy {
    /**
     * The no-argument constructor builds the Relay from this contract's interface class. The
     * private constructor hands that Relay to RelayViewState and delegates the contract to
     * relay.proxy.
     */
    constructor() : this(Relay(TeamTrialRequestExtensionContract::class.java))
}
