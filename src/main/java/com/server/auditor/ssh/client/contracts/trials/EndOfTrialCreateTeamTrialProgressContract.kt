/*
 * Declares the team trial creation screen's calls, with a view state that forwards them through a
 * Relay. The calls include where to go next (trial started with its end date, the oops screen,
 * finishing the host) and an invite failure.
 */
package com.server.auditor.ssh.client.contracts.trials

import moxy.MvpView
import java.util.Calendar

/** The team trial creation screen: a progress line while the team trial is made. */
interface EndOfTrialCreateTeamTrialProgressContract : MvpView {
    fun onProgressStarted()
    fun completeProgress()
    fun navigateToTrialStarted(grantedUntilCalendar: Calendar)
    fun showOopsScreen()
    fun finishHost()
    /** An invite the server refused: [message] names it. */
    fun showInviteFailed(message: String)
}

class EndOfTrialCreateTeamTrialProgressViewState private constructor(
    relay: Relay<EndOfTrialCreateTeamTrialProgressContract>,
) : RelayViewState<EndOfTrialCreateTeamTrialProgressContract>(relay),
    EndOfTrialCreateTeamTrialProgressContract by relay.proxy {
    /**
     * The no-argument constructor builds the Relay from this contract's class for the private
     * constructor.
     */
    constructor() : this(Relay(EndOfTrialCreateTeamTrialProgressContract::class.java))
}
