/*
 * Declares the team trial deactivation screen's calls, with a view state that forwards every call
 * through a Relay built from this interface's class.
 */
package com.server.auditor.ssh.client.contracts.teamtrial

import com.server.auditor.ssh.client.contracts.trials.RelayViewState
import com.server.auditor.ssh.client.models.EndOfTeamTrialTargetAction
import moxy.MvpView

/** The team deactivation screen: a progress line while the ended team trial is closed. */
interface EndOfTeamTrialView : MvpView {
    fun onDeactivationStarted()
    fun completeProgress()
    fun navigateToTargetAction(teamTrialTargetAction: EndOfTeamTrialTargetAction)
    fun navigateToTrialOops()
}

class EndOfTeamTrialViewState private constructor(relay: Relay<EndOfTeamTrialView>) :
    RelayViewState<EndOfTeamTrialView>(relay), EndOfTeamTrialView by relay.proxy {
    /**
     * The no-argument constructor makes the Relay from EndOfTeamTrialView's class and hands it to
     * the private constructor.
     */
    constructor() : this(Relay(EndOfTeamTrialView::class.java))
}
