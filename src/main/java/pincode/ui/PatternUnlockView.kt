/*
 * Declares what the pattern lock screen lets its driver do: show or hide each part, set texts and
 * errors, control the pattern widget and animate the lock image. It keeps no state or defaults, so
 * what each call shows and when the calls arrive rest with the implementation and its caller.
 */
package pincode.ui

import com.server.auditor.ssh.client.pincode.pattern.widget.LockPatternView

/** The pattern lock screen as its view model drives it: unlock with a pattern, or draw a new one. */
interface PatternUnlockView {
    fun setTitleVisible(visible: Boolean)
    fun setDescriptionVisible(visible: Boolean)
    fun setHeaderVisible(visible: Boolean)
    fun setPatternViewVisible(visible: Boolean)
    fun setContinueButtonVisible(visible: Boolean)
    fun setErrorMessage(message: String?)
    /**
     * Takes a string resource id, which the implementation resolves to text.
     */
    fun setContinueButtonText(textRes: Int)
    fun setContinueButtonEnabled(enabled: Boolean)
    fun setUnlockWithMasterPasswordVisible(visible: Boolean)
    fun setPatternDisplayMode(displayMode: LockPatternView.DisplayMode)
    fun disablePatternView()
    fun resetPatternView()
    fun showReleaseFingerDescription()
    fun showReleaseFingerHint()
    fun showDrawPatternPrompt()
    fun showUnlockVaultTitle()
    fun showPatternRecordedPrompt()
    fun showRedrawPatternPrompt()
    fun showNewPatternPrompt()
    fun resetLockImage()
    fun resetPatternScreen()
    fun animateLockImageToCenter()
    fun showCenteredLockImage()
    fun animateLayoutTransition()
}
