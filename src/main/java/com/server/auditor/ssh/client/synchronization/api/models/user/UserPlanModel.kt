package com.server.auditor.ssh.client.synchronization.api.models.user

/** The plan and user id a signed-in user is reported under. */
data class UserPlanModel(val planType: String?, val userId: Int)
