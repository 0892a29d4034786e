/*
 * Drives the pattern-lock screen as a passive view: PinScreenViewModel receives every click and
 * pattern gesture, and in turn calls the PatternUnlockView methods here to set texts, visibilities
 * and the pattern view's state, each inside repeatOnStarted. The animated lock image moves between
 * two layouts of the same ConstraintSet, one centred on center_anchor and one over
 * animated_image_ghost. The animation chains report back through onLockImageMovedToTop and
 * onLockImageMovedToCenter, so the view model learns when each move has finished.
 * resetPatternScreen must run before the buttons or the pattern view forward anything.
 */
package app.pincode.ui

import android.animation.Animator
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.lifecycle.repeatOnStarted
import app.sharing.util.ThemeColors
import app.ui.binding.PatternUnlockBinding
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.pincode.PinScreenViewModel
import com.server.auditor.ssh.client.pincode.pattern.widget.LockPatternView
import androidx.transition.TransitionSet
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionManager
import pincode.ui.PatternUnlockView

class PatternUnlockFragment : Fragment(), PatternUnlockView {
  companion object

  /**
   * Non-null only from onCreateView until onDestroyView, where it is cleared so the destroyed view
   * hierarchy is not held while the fragment lives on.
   */
  private var binding: PatternUnlockBinding? = null
  /**
   * Shared with the host activity, so the same instance outlives this fragment's view and is
   * handed the fragment again in onViewCreated.
   */
  private val viewModel: PinScreenViewModel by activityViewModels()
  /**
   * Lazy, so resources are read at first use, which needs the fragment attached; it is the shrunk
   * scale used at the ghost position.
   */
  private val lockImageMinScale by lazy {
    ThemeColors.getDimenFloat(resources, R.dimen.unlock_your_termius_animated_lock_image_min_scale)
  }
  /**
   * Duration for both ChangeBounds moves, converted to Long because Transition.setDuration takes a
   * Long.
   */
  private val movementDuration by lazy {
    resources.getInteger(R.integer.lock_movement_animation_duration).toLong()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    binding = PatternUnlockBinding.inflate(inflater, container, false)
    // Installed before the root is returned so the listener is in place when insets are first
    // dispatched.
    setupInsets()
    return requireBinding().root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Hands this fragment to the view model only once the view exists, since every setter it may
    // call goes through requireBinding.
    viewModel.updateFragmentView(this)
  }

  /**
   * Copies the container's current constraints and re-anchors only the image's top and bottom to
   * center_anchor's top and bottom, which centres the image on that anchor while every other
   * constraint stays as cloned.
   */
  private fun createCenteredConstraints(
    layout: ConstraintLayout,
  ): ConstraintSet = ConstraintSet().also { constraints ->
    constraints.clone(layout)
    constraints.connect(
      R.id.animated_image,
      ConstraintSet.TOP,
      R.id.center_anchor,
      ConstraintSet.TOP,
      0,
    )
    constraints.connect(
      R.id.animated_image,
      ConstraintSet.BOTTOM,
      R.id.center_anchor,
      ConstraintSet.BOTTOM,
      0,
    )
  }

  /**
   * Same as createCenteredConstraints but anchors the image to animated_image_ghost, the position
   * reached after the lock image leaves the centre.
   */
  private fun createGhostConstraints(
    layout: ConstraintLayout,
  ): ConstraintSet = ConstraintSet().also { constraints ->
    constraints.clone(layout)
    constraints.connect(
      R.id.animated_image,
      ConstraintSet.TOP,
      R.id.animated_image_ghost,
      ConstraintSet.TOP,
      0,
    )
    constraints.connect(
      R.id.animated_image,
      ConstraintSet.BOTTOM,
      R.id.animated_image_ghost,
      ConstraintSet.BOTTOM,
      0,
    )
  }

  /**
   * Scale defaults to 1, full size; OvershootInterpolator lets it pass the target briefly before
   * settling, and onAnimationEnd runs from withEndAction so callers can chain the next step.
   */
  private fun animateLockImageScale(scale: Float = 1F, onAnimationEnd: () -> Unit) {
    requireBinding().animatedImage.animate()
      .setInterpolator(OvershootInterpolator())
      .scaleX(scale)
      .scaleY(scale)
      .withEndAction { onAnimationEnd() }
      .start()
  }

  /**
   * Top padding follows the system bars and bottom padding follows only the IME, so the content
   * lifts above the keyboard; returning the insets unchanged leaves them for child views as well.
   */
  private fun setupInsets() = with(requireBinding().root) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
      val top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
      val bottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
      view.updatePadding(top = top, bottom = bottom)
      return@setOnApplyWindowInsetsListener insets
    }
  }

  /**
   * Throws when called outside the view lifetime, for example from a callback that fires after
   * onDestroyView.
   */
  private fun requireBinding(): PatternUnlockBinding = binding ?: throw IllegalStateException()

  private fun setupCancelButton() {
    requireBinding()
      .actionBar
      .cancelButton
      .setOnClickListener { viewModel.onPatternCancelButtonClick() }
  }

  private fun setupConfirmButtons() {
    requireBinding().continueButton.setOnClickListener { viewModel.onPatternConfirmButtonClick() }
    requireBinding()
      .unlockWithMasterPasswordButton
      .setOnClickListener { viewModel.onUnlockWithMasterPasswordClick() }
  }

  private fun setupPatternView() {
    // Reads the system haptic setting, treating a missing resolver, a detached activity or any
    // thrown exception as off; a stored value of 0 also means off.
    val tactileFeedbackEnabled = runCatching {
      activity?.contentResolver?.let { resolver ->
        Settings.System.getInt(
          resolver,
          Settings.System.HAPTIC_FEEDBACK_ENABLED,
          0,
        ) != 0
      } ?: false
    }.getOrDefault(false)
    requireBinding().lockPatternView.isTactileFeedbackEnabled = tactileFeedbackEnabled
    // Forwards every pattern gesture to the view model unchanged; the fragment keeps no pattern
    // state of its own.
    requireBinding().lockPatternView.setOnPatternListener(
      object : LockPatternView.OnPatternListener {
        override fun onPatternDetected(pattern: MutableList<LockPatternView.Cell>) {
          viewModel.onPatternDetected(pattern)
        }

        override fun onPatternCleared() {
          viewModel.onPatternCleared()
        }

        override fun onPatternCellAdded(pattern: MutableList<LockPatternView.Cell>) {
          viewModel.onPatternCellAdded(pattern)
        }

        override fun onPatternStart() {
          viewModel.onPatternStart()
        }
      },
    )
    // Passes the view's own pattern and display mode back into setPattern, so a pattern already
    // held is set again rather than cleared.
    val pattern = requireBinding().lockPatternView.pattern
    val displayMode = requireBinding().lockPatternView.displayMode
    requireBinding().lockPatternView.setPattern(displayMode, pattern)
  }

  /**
   * Toggles direction on each call so the animation runs away from the end it rests on. Example:
   * speed 1 at progress 0 plays forward; the next call sees speed 1 with progress above 0,
   * reverses and plays back to 0; the call after sees negative speed at 0 and reverses to forward
   * again.
   */
  private fun playLockAnimation(onEnd: () -> Unit) = with(requireBinding().animatedImage) {
    val isPlayingForward = speed >= 0F
    val atStartFrame = progress == 0F
    if (isPlayingForward && !atStartFrame || !isPlayingForward && atStartFrame) {
      reverseAnimationSpeed()
    }
    resumeAnimation()
    // The listener removes itself on end, so repeated calls do not pile up listeners and each
    // onEnd fires once per finished run.
    addAnimatorListener(
      object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
          animation.removeListener(this)
          onEnd()
        }
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
      },
    )
    setMaxFrame(25)
    playAnimation()
  }

  override fun setTitleVisible(visible: Boolean) {
    repeatOnStarted {
      // Starting the delayed transition before the change animates the visibility switch instead
      // of snapping it.
      TransitionManager.beginDelayedTransition(requireBinding().contentContainer)
      requireBinding().title.visibility = if (visible) View.VISIBLE else View.GONE
    }
  }

  override fun setDescriptionVisible(visible: Boolean) {
    repeatOnStarted {
      TransitionManager.beginDelayedTransition(requireBinding().contentContainer)
      requireBinding().description.visibility = if (visible) View.VISIBLE else View.GONE
    }
  }

  override fun setHeaderVisible(visible: Boolean) {
    repeatOnStarted {
      // INVISIBLE rather than GONE keeps the header's space, so hiding it does not shift the
      // content; no transition is started here.
      requireBinding().actionBar.root.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }
  }

  override fun setPatternViewVisible(visible: Boolean) {
    repeatOnStarted {
      TransitionManager.beginDelayedTransition(requireBinding().contentContainer)
      requireBinding().lockPatternView.visibility = if (visible) View.VISIBLE else View.GONE
    }
  }

  override fun setContinueButtonVisible(visible: Boolean) {
    repeatOnStarted {
      TransitionManager.beginDelayedTransition(requireBinding().contentContainer)
      requireBinding().continueButton.visibility = if (visible) View.VISIBLE else View.GONE
    }
  }

  override fun setErrorMessage(message: String?) {
    repeatOnStarted {
      TransitionManager.beginDelayedTransition(requireBinding().contentContainer)
      requireBinding().errorMessage.text = message
      // Null or blank text hides the message, but INVISIBLE keeps its height, so showing or hiding
      // an error does not move the views below it.
      requireBinding().errorMessage.visibility =
        if (message.isNullOrBlank()) View.INVISIBLE else View.VISIBLE
    }
  }

  override fun setContinueButtonText(textRes: Int) {
    repeatOnStarted { requireBinding().continueButton.setText(textRes) }
  }

  override fun setContinueButtonEnabled(enabled: Boolean) {
    repeatOnStarted { requireBinding().continueButton.isEnabled = enabled }
  }

  override fun setUnlockWithMasterPasswordVisible(visible: Boolean) {
    repeatOnStarted {
      requireBinding().unlockWithMasterPasswordButton.visibility =
        if (visible) View.VISIBLE else View.GONE
    }
  }

  override fun setPatternDisplayMode(displayMode: LockPatternView.DisplayMode) {
    repeatOnStarted { requireBinding().lockPatternView.displayMode = displayMode }
  }

  override fun disablePatternView() {
    // Only blocks input; the drawn pattern stays on screen until resetPatternView clears it.
    repeatOnStarted { requireBinding().lockPatternView.isEnabled = false }
  }

  override fun resetPatternView() {
    repeatOnStarted {
      // Clears before re-enabling so the next gesture starts from an empty grid.
      requireBinding().lockPatternView.clearPattern()
      requireBinding().lockPatternView.isEnabled = true
    }
  }

  /**
   * Same message as showReleaseFingerHint, but placed in the description instead of the title.
   */
  override fun showReleaseFingerDescription() {
    repeatOnStarted {
      requireBinding().description.text =
        getString(R.string.alp_42447968_msg_release_finger_when_done)
    }
  }

  override fun showReleaseFingerHint() {
    repeatOnStarted {
      requireBinding().title.text = getString(R.string.alp_42447968_msg_release_finger_when_done)
    }
  }

  override fun showDrawPatternPrompt() {
    repeatOnStarted {
      requireBinding().title.text = getString(R.string.alp_42447968_msg_draw_an_unlock_pattern)
    }
  }

  override fun showUnlockVaultTitle() {
    repeatOnStarted {
      requireBinding().title.text = getString(R.string.unlock_your_termius_vault)
    }
  }

  override fun showPatternRecordedPrompt() {
    repeatOnStarted {
      requireBinding().title.text = getString(R.string.alp_42447968_msg_pattern_recorded)
    }
  }

  override fun showRedrawPatternPrompt() {
    repeatOnStarted {
      requireBinding().title.text = getString(R.string.alp_42447968_msg_redraw_pattern_to_confirm)
    }
  }

  override fun showNewPatternPrompt() {
    repeatOnStarted {
      requireBinding().title.text = getString(R.string.alp_42447968_msg_your_new_unlock_pattern)
    }
  }

  /**
   * Restores the start state of the lock sequence without animation: full scale, progress 0 and
   * the centred constraints.
   */
  override fun resetLockImage() {
    repeatOnStarted {
      requireBinding().animatedImage.scaleX = 1F
      requireBinding().animatedImage.scaleY = 1F
      requireBinding().animatedImage.progress = 0F
      createCenteredConstraints(requireBinding().contentContainer)
        .applyTo(requireBinding().contentContainer)
    }
  }

  /**
   * Binds all click and pattern listeners; until this runs, no button press or gesture reaches the
   * view model.
   */
  override fun resetPatternScreen() {
    repeatOnStarted {
      setupCancelButton()
      setupPatternView()
      setupConfirmButtons()
    }
  }

  /**
   * Chains three steps, each started from the previous one's end: playLockAnimation, a shrink to
   * lockImageMinScale, then a ChangeBounds move onto the ghost anchor. Only when that move ends is
   * onLockImageMovedToTop called.
   */
  override fun animateLockImageToCenter() {
    repeatOnStarted {
      playLockAnimation {
        animateLockImageScale(lockImageMinScale) {
          val constraints = createGhostConstraints(requireBinding().contentContainer)
          val transition = ChangeBounds().apply {
            setDuration(movementDuration)
            setInterpolator(AccelerateDecelerateInterpolator())
            addListener(
              object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {}
                override fun onTransitionCancel(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionEnd(transition: Transition) {
                  viewModel.onLockImageMovedToTop()
                }

                override fun onTransitionResume(transition: Transition) {}
              },
            )
          }
          TransitionManager.beginDelayedTransition(requireBinding().contentContainer, transition)
          constraints.applyTo(requireBinding().contentContainer)
        }
      }
    }
  }

  /**
   * Jumps straight to the state animateLockImageToCenter ends in: shrunk scale, progress 1 and the
   * ghost constraints.
   */
  override fun showCenteredLockImage() {
    repeatOnStarted {
      requireBinding().animatedImage.scaleX = lockImageMinScale
      requireBinding().animatedImage.scaleY = lockImageMinScale
      requireBinding().animatedImage.progress = 1F
      createGhostConstraints(requireBinding().contentContainer)
        .applyTo(requireBinding().contentContainer)
    }
  }

  /**
   * Reverses the move of animateLockImageToCenter: fades the listed views, moves the image back
   * onto center_anchor, then grows it to full scale, plays the lock animation and finally reports
   * onLockImageMovedToCenter.
   */
  override fun animateLayoutTransition() {
    repeatOnStarted {
      val constraints = createCenteredConstraints(requireBinding().contentContainer)
      val transition = TransitionSet().apply {
        // Ordering 1 is TransitionSet.ORDERING_SEQUENTIAL, so the fade finishes before the bounds
        // change starts.
        setOrdering(1)
        // Only these views fade; the image is not a fade target and is moved by the bounds change
        // instead.
        val fade = Fade().apply {
          addTarget(requireBinding().actionBar.root)
          addTarget(requireBinding().title)
          addTarget(requireBinding().description)
          addTarget(requireBinding().lockPatternView)
          addTarget(requireBinding().errorMessage)
          addTarget(requireBinding().continueButton)
          addTarget(requireBinding().unlockWithMasterPasswordButton)
        }
        val bounds = ChangeBounds().apply {
          setDuration(movementDuration)
          setInterpolator(AccelerateDecelerateInterpolator())
          addListener(
            object : Transition.TransitionListener {
              override fun onTransitionStart(transition: Transition) {}
              override fun onTransitionCancel(transition: Transition) {}
              override fun onTransitionPause(transition: Transition) {}
              override fun onTransitionEnd(transition: Transition) {
                // The default scale of 1 undoes the shrink applied on the way to the ghost
                // position.
                animateLockImageScale {
                  playLockAnimation {
                    viewModel.onLockImageMovedToCenter()
                  }
                }
              }

              override fun onTransitionResume(transition: Transition) {}
            },
          )
        }
        addTransition(fade)
        addTransition(bounds)
      }
      // Ends any running transition on the container first, so a move still in progress settles
      // before the new layout is captured as the starting state.
      TransitionManager.endTransitions(requireBinding().contentContainer)
      TransitionManager.beginDelayedTransition(requireBinding().contentContainer, transition)
      constraints.applyTo(requireBinding().contentContainer)
    }
  }
}
