/*
 * Hosts the PIN unlock and setup screen. The shared PinScreenViewModel drives it through the
 * UnlockView methods, and each method posts its view change through repeatOnStarted. User input
 * flows back from bindListeners: the back button, every edit of the PIN field and the master
 * password button. The lock image moves between two layouts: buildCenterConstraints pins it to
 * center_anchor and buildGhostConstraints pins it to animated_image_ghost.
 * animateContentTransition and moveLockImageToCenter chain animations through end callbacks and
 * report each finished move back to the view model.
 */
package pincode.ui

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import app.lifecycle.repeatOnStarted
import app.sharing.util.hideKeyboard
import app.sharing.util.showKeyboardWhenWindowFocused
import app.sharing.util.ThemeColors
import app.ui.binding.UnlockBinding
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.pincode.PinScreenViewModel
import insets.InsetsListener

class UnlockFragment : Fragment(), UnlockView {
    private var _binding: UnlockBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that span throws
     * IllegalStateException.
     */
    private val binding: UnlockBinding get() = _binding ?: throw IllegalStateException()

    private val viewModel: PinScreenViewModel by activityViewModels()

    /**
     * Read once from a dimension resource. It is the shrunken scale used while the lock sits on
     * the ghost anchor, and the target of the shrink in moveLockImageToCenter.
     */
    private val minLockScale: Float by lazy {
        ThemeColors.getDimenFloat(
            resources,
            R.dimen.unlock_your_termius_animated_lock_image_min_scale,
        )
    }

    /**
     * Shared by both ChangeBounds moves so the trip to the center and the trip to the ghost anchor
     * take the same time.
     */
    private val animationDuration: Long by lazy {
        resources.getInteger(R.integer.lock_movement_animation_duration).toLong()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = UnlockBinding.inflate(inflater, container, false)
        // The root gets the insets listener before it is returned, so it is in place when the
        // first insets are dispatched.
        binding.root.applyWindowInsets()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding with the view hierarchy, so any later call through binding throws
        // instead of touching detached views.
        _binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached before the view model gets this view. State it pushes right away,
        // such as clearPinEntry, therefore already reaches onPinCodeEntered.
        binding.bindListeners()

        viewModel.updateFragmentView(this)
    }

    override fun showSetPinPrompt() {
        repeatOnStarted { binding.title.setText(R.string.set_pin_code) }
    }

    override fun showRepeatPinPrompt() {
        repeatOnStarted { binding.title.setText(R.string.repeat_pin_code) }
    }

    override fun showUnlockTitle() {
        repeatOnStarted { binding.title.setText(R.string.unlock_your_termius_vault) }
    }

    override fun setPinCount(value: Int) {
        repeatOnStarted { binding.pinEntryEditText.numberOfPins = value }
    }

    override fun clearPinEntry() {
        // Setting null text fires afterTextChanged, so the view model also receives an empty PIN
        // through bindListeners.
        repeatOnStarted { binding.pinEntryEditText.setText(null) }
    }

    override fun setTitleVisible(
        isVisible: Boolean,
    ) {
        repeatOnStarted {
            // The delayed transition animates the visibility change on the next layout pass of
            // contentContainer, not instantly.
            TransitionManager.beginDelayedTransition(binding.contentContainer)
            binding.title.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    override fun setDescriptionVisible(
        isVisible: Boolean,
    ) {
        repeatOnStarted {
            TransitionManager.beginDelayedTransition(binding.contentContainer)
            binding.description.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    override fun setPinEntryVisible(
        isVisible: Boolean,
    ) {
        repeatOnStarted {
            TransitionManager.beginDelayedTransition(binding.contentContainer)
            binding.pinEntryEditText.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    override fun setPinContainerVisible(
        isVisible: Boolean,
    ) {
        // Uses INVISIBLE rather than GONE, so the container keeps its space and the layout around
        // it does not shift.
        repeatOnStarted { binding.pinContainer.root.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE }
    }

    override fun setMasterPasswordButtonVisible(isVisible: Boolean) {
        repeatOnStarted { binding.unlockWithMasterPasswordButton.visibility = if (isVisible) View.VISIBLE else View.GONE }
    }

    override fun showErrorMessage(message: String?) {
        repeatOnStarted {
            TransitionManager.beginDelayedTransition(binding.contentContainer)
            binding.errorText.text = message
            // Null or blank messages hide the text but keep its space; the text is still assigned,
            // so a blank string is stored as is.
            binding.errorText.visibility = if (message.isNullOrBlank().not()) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun showKeyboard() {
        repeatOnStarted { binding.pinEntryEditText.showKeyboardWhenWindowFocused() }
    }

    override fun hideKeyboard() {
        repeatOnStarted { binding.pinEntryEditText.hideKeyboard() }
    }

    /**
     * Jumps without animation to the centered state: full scale, first frame, and image pinned to
     * center_anchor.
     */
    override fun resetLockImage() {
        repeatOnStarted {
            binding.animatedImage.apply {
                scaleX = 1F
                scaleY = 1F
                progress = 0F
            }
            val constraints = binding.contentContainer.buildCenterConstraints()
            constraints.applyTo(binding.contentContainer)
        }
    }

    /**
     * Fades the listed views, then slides the lock to center_anchor. After that it scales the lock
     * back to 1 with an overshoot, plays the lock animation and only then calls
     * onLockImageMovedToCenter.
     */
    override fun animateContentTransition() {
        repeatOnStarted {
            val constraints = binding.contentContainer.buildCenterConstraints()

            val transition = TransitionSet().apply {
                // Sequential ordering makes the ChangeBounds move start only after the fade has
                // finished.
                ordering = TransitionSet.ORDERING_SEQUENTIAL
                addTransition(
                    Fade().apply {
                        addTarget(binding.pinContainer.root)
                        addTarget(binding.title)
                        addTarget(binding.description)
                        addTarget(binding.pinEntryEditText)
                        addTarget(binding.errorText)
                        addTarget(binding.unlockWithMasterPasswordButton)
                    },
                )
                addTransition(
                    ChangeBounds().apply {
                        duration = animationDuration
                        interpolator = AccelerateDecelerateInterpolator()
                        addListener(
                            object : Transition.TransitionListener {
                                override fun onTransitionEnd(transition: Transition) {
                                    animateLockScale(scale = 1F) {
                                        playLockAnimation {
                                            viewModel.onLockImageMovedToCenter()
                                        }
                                    }
                                }

                                override fun onTransitionStart(transition: Transition) = Unit
                                override fun onTransitionCancel(transition: Transition) = Unit
                                override fun onTransitionPause(transition: Transition) = Unit
                                override fun onTransitionResume(transition: Transition) = Unit
                            },
                        )
                    },
                )
            }
            // Any transition still running on the container is ended first, so the new one starts
            // from a settled layout.
            TransitionManager.endTransitions(binding.contentContainer)
            TransitionManager.beginDelayedTransition(binding.contentContainer, transition)

            // The constraints are applied after beginDelayedTransition so the transition captures
            // the change and animates it.
            constraints.applyTo(binding.contentContainer)
        }
    }

    /**
     * Despite the name, this plays the lock animation, then shrinks the lock to minLockScale, then
     * slides it to the ghost anchor, and finally reports onLockImageMovedToTop.
     */
    override fun moveLockImageToCenter() {
        repeatOnStarted {
            playLockAnimation {
                animateLockScale(scale = minLockScale) {
                    repeatOnStarted {
                        val constraints = binding.contentContainer.buildGhostConstraints()
                        val transition = ChangeBounds().apply {
                            duration = animationDuration
                            interpolator = AccelerateDecelerateInterpolator()
                            addListener(
                                object : Transition.TransitionListener {
                                    override fun onTransitionEnd(transition: Transition) {
                                        viewModel.onLockImageMovedToTop()
                                    }

                                    override fun onTransitionStart(transition: Transition) = Unit
                                    override fun onTransitionCancel(transition: Transition) = Unit
                                    override fun onTransitionPause(transition: Transition) = Unit
                                    override fun onTransitionResume(transition: Transition) = Unit
                                },
                            )
                        }
                        TransitionManager.beginDelayedTransition(binding.contentContainer, transition)
                        constraints.applyTo(binding.contentContainer)
                    }
                }
            }
        }
    }

    /**
     * Jumps without animation to the end state of moveLockImageToCenter: shrunken scale, last
     * progress, and image pinned to the ghost anchor.
     */
    override fun resetLockImageScale() {
        repeatOnStarted {
            binding.animatedImage.apply {
                scaleX = minLockScale
                scaleY = minLockScale
                progress = 1F
            }
            val constraints = binding.contentContainer.buildGhostConstraints()
            constraints.applyTo(binding.contentContainer)
        }
    }

    private fun ConstraintLayout.buildCenterConstraints(): ConstraintSet {
        val constraints = ConstraintSet()
        // Cloning copies the container's current constraints, so only the image's top and bottom
        // links differ from the live layout.
        constraints.clone(this)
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
        return constraints
    }

    private fun ConstraintLayout.buildGhostConstraints(): ConstraintSet {
        val constraints = ConstraintSet()
        constraints.clone(this)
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
        return constraints
    }

    private fun View.applyWindowInsets() {
        // The listener receives both the system bar and IME inset types before it is installed on
        // the view.
        val listener = InsetsListener(
            WindowInsetsCompat.Type.systemBars(),
            WindowInsetsCompat.Type.ime()
        )

        ViewCompat.setOnApplyWindowInsetsListener(this, listener)
    }

    private fun UnlockBinding.bindListeners() {
        pinContainer.btnBack.setOnClickListener {
            viewModel.onBackPressed()
        }

        pinEntryEditText.addTextChangedListener(
            onTextChanged = { _, _, _, _ -> },
            beforeTextChanged = { _, _, _, _ -> },
            afterTextChanged = {
                viewModel.onPinCodeEntered(it?.toString().orEmpty())
            },
        )

        unlockWithMasterPasswordButton.setOnClickListener {
            viewModel.onUnlockWithMasterPasswordClick()
        }
    }

    /**
     * OvershootInterpolator passes the target scale and then settles back. onEnd runs through
     * withEndAction when the view animation ends.
     */
    private fun animateLockScale(scale: Float, onEnd: () -> Unit) {
        repeatOnStarted {
            binding.animatedImage.animate()
                .setInterpolator(OvershootInterpolator())
                .scaleX(scale)
                .scaleY(scale)
                .withEndAction(onEnd)
                .start()
        }
    }

    /**
     * Plays the lock animation toward whichever end it is not at. For speed 1 at progress 0.7 the
     * speed is reversed and the animation runs back. For speed -1 at progress 0 it is reversed to
     * run forward. Speed 1 at progress 0 plays forward unchanged.
     */
    private fun playLockAnimation(onEnd: () -> Unit) {
        repeatOnStarted {
            val isSpeedPositive = binding.animatedImage.speed >= 0F
            val isFrameZero = binding.animatedImage.progress == 0F

            if ((isSpeedPositive && !isFrameZero) || (!isSpeedPositive && isFrameZero)) {
                binding.animatedImage.reverseAnimationSpeed()
            }

            binding.animatedImage.resumeAnimation()
            // The listener removes itself on end, so onEnd runs once per call. A cancelled run
            // never reaches onEnd.
            binding.animatedImage.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    animation.removeListener(this)
                    onEnd()
                }

                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
            // Caps playback at frame 25, so the forward direction stops there rather than at the
            // last frame.
            binding.animatedImage.setMaxFrame(25)
            binding.animatedImage.playAnimation()
        }
    }

    companion object
}
