/*
 * Declares the calls that drive PIN entry: prompts for setting, repeating or unlocking, the PIN
 * count, the visibility of each part, error text, keyboard control and lock image animations; the
 * interface keeps no state of its own.
 */
package pincode.ui

/** The PIN entry screen as its view model drives it. */
interface UnlockView {
    fun showSetPinPrompt()
    fun showRepeatPinPrompt()
    fun showUnlockTitle()
    fun setPinCount(value: Int)
    fun clearPinEntry()
    fun setTitleVisible(isVisible: Boolean)
    fun setDescriptionVisible(isVisible: Boolean)
    fun setPinEntryVisible(isVisible: Boolean)
    fun setPinContainerVisible(isVisible: Boolean)
    fun setMasterPasswordButtonVisible(isVisible: Boolean)
    fun showErrorMessage(message: String?)
    fun showKeyboard()
    fun hideKeyboard()
    fun resetLockImage()
    fun animateContentTransition()
    fun moveLockImageToCenter()
    fun resetLockImageScale()
}
