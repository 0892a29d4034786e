/*
 * Wires a Relay for BaseActionsView into RelayViewState and forwards every BaseActionsView call to
 * that relay's proxy.
 */
package com.server.auditor.ssh.client.contracts

import com.server.auditor.ssh.client.contracts.trials.RelayViewState

/** The view state of the awaiting-downgrade screen of a team trial owner, as for the other trial screens. */
class TeamTrialOwnerAwaitingDowngradeViewState private constructor(relay: Relay<BaseActionsView>) :
    RelayViewState<BaseActionsView>(relay), BaseActionsView by relay.proxy {
    /**
     * Builds the Relay from BaseActionsView's class.
     */
    constructor() : this(Relay(BaseActionsView::class.java))
}
