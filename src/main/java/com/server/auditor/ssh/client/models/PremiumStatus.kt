/*
 * Four singleton plan states; PremiumHeaderType carries one of them to the drawer's premium
 * header.
 */
package com.server.auditor.ssh.client.models

/** The personal plan the premium drawer header shows. */
sealed class PremiumStatus {
    data object Starter : PremiumStatus()

    data object Pro : PremiumStatus()

    data object ProTrial : PremiumStatus()

    data object Undefined : PremiumStatus()
}
