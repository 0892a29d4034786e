/*
 * Only the premium header carries data, the plan it shows; the other two headers are singletons.
 */
package com.server.auditor.ssh.client.models

/** Which of the drawer's headers shows: no account, a personal plan, or a team. */
sealed class MenuHeaderType

data object NoAccountHeaderType : MenuHeaderType()

data class PremiumHeaderType(val status: PremiumStatus) : MenuHeaderType()

data object TeamHeaderType : MenuHeaderType()
