/*
 * Lets the lock screen's logic switch progress, input and the unlock button and report errors,
 * leaving the widgets to the implementation.
 */
package pincode.ui

/** The master password entry of the lock screen as its view model drives it. */
interface PinScreenView {
    fun bindEvents()
    fun showProgress()
    fun hideProgress()
    fun showError(errorText: String?)
    fun showUnexpectedError()
    fun showIncorrectPassword()
    fun setUnlockEnabled(isEnabled: Boolean)
    fun setInputEnabled(isEnabled: Boolean)
}
