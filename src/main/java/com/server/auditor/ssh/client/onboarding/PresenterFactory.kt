/*
 * Supplies a new WelcomeScreenPresenter each time it is invoked as a function.
 */
package com.server.auditor.ssh.client.onboarding

import com.server.auditor.ssh.client.presenters.account.WelcomeScreenPresenter

class PresenterFactory : () -> WelcomeScreenPresenter {
    override fun invoke() = WelcomeScreenPresenter()
}
