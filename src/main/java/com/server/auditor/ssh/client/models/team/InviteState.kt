package com.server.auditor.ssh.client.models.team

/**
 * One row of the team invite list: the invited address and the line shown under it. [state] is 0
 * while the invite is being sent, 1 when it failed and 2 once it was sent.
 */
class InviteState(
    val id: Long,
    var state: Int,
    val email: String,
    var label: String,
)
