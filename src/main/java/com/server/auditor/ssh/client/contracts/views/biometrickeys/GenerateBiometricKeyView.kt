/*
 * Contract between the generation presenter and its screen; every method returns nothing, so each
 * call can be queued as a command.
 */
package com.server.auditor.ssh.client.contracts.views.biometrickeys

import moxy.MvpView

/**
 * The biometric key generation screen (GenerateBiometricKeyScreen, driven by
 * GenerateBiometricKeyPresenter): the label field's errors, the generation in progress, and the
 * end of the flow with the new key. GenerateBiometricKeyViewState keeps the progress state for a
 * re-created view and runs errors and finishing once.
 */
interface GenerateBiometricKeyView : MvpView {
    fun showRequiredFieldError()
    fun showAlreadyExistsError()
    /**
     * Its last value is replayed to a re-created screen.
     */
    fun setGenerating(generating: Boolean)
    fun showGenerationError()
    fun finishWithKeyId(keyIdResult: Long)
}
