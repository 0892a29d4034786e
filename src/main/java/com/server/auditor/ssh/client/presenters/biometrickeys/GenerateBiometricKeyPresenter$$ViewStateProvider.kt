/*
 * Binds GenerateBiometricKeyPresenter to GenerateBiometricKeyViewState. The class is open, and
 * every getViewState call constructs a new instance with nothing cached.
 */
package com.server.auditor.ssh.client.presenters.biometrickeys

import com.server.auditor.ssh.client.contracts.views.biometrickeys.GenerateBiometricKeyViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the presenter's class name plus "$$ViewStateProvider"
open class `GenerateBiometricKeyPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return GenerateBiometricKeyViewState()
    }
}
