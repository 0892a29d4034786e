/*
 * Runs an overlay card on the terminal screen where the user types a plain-language request, sends
 * it with the active session's OS type, transport type and host to an AI script service, and then
 * shows the returned script for pasting into or running in that session. attachTo inflates the
 * card into a container and wires the listeners; startNewSession toggles the card, startRequest
 * fires the service call, and the service answers through onAiResult or onAiError, which switch
 * between the request layout and the result layout. State is shared through the binding, the
 * container, the fragment provider, the running job, the request id and the tints that applyTheme
 * stores. attachTo must run before anything that touches views, because requireBinding throws
 * while the binding is null, and release clears the binding again. A landscape phone gets a
 * tighter expanded layout and other screens a roomier collapsed one, and an orientation change
 * re-runs attachTo after a posted delay.
 */
package ai.terminal

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.os.Build
import android.os.CombinedVibration
import android.os.VibrationEffect
import android.os.VibratorManager
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.transition.Slide
import androidx.transition.TransitionManager
import analytics.Analytics
import assistant.AiAssistantService
import assistant.AiServiceConfig
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.valmenex.termius.libtermius.wrappers.SessionManager
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.onboarding.OnboardingActivity
import com.server.auditor.ssh.client.ssh.terminal.TerminalActivity
import com.server.auditor.ssh.client.ssh.terminal.TerminalFragment
import app.lifecycle.repeatOnStarted
import databinding.AiAssistantBinding
import app.di.ServiceLocator
import extensions.setRoundedOutline
import extensions.textOf
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import themes.ThemeProvider

/**
 * The activity supplies resources, system services and repeatOnStarted for every coroutine block
 * here. onAiVisibilityChanged receives true from showAssistantCard and false from both branches of
 * hideAssistantCard, whether or not the card was showing. As the service callback, this object
 * receives the outcome of each generateScript call.
 */
class TerminalAiAssistant(
    private val terminalActivity: TerminalActivity,
    private val onAiVisibilityChanged: (Boolean) -> Unit
) : AiAssistantService.Callback {

    /**
     * Null until attachTo inflates the layout, and null again after release. requireBinding turns
     * a null into an IllegalStateException, so any view-touching method called outside that window
     * fails at once.
     */
    private var binding: AiAssistantBinding? = null
    private fun requireBinding(): AiAssistantBinding = binding ?: throw IllegalStateException()

    /**
     * Built on first access, which happens in applyTheme, so no theme provider is created until a
     * card is themed.
     */
    private val themeLazy = lazy { ThemeProvider.from(terminalActivity) }
    private val themeProvider: ThemeProvider get() = themeLazy.value

    /**
     * Set only in the inflating branch of attachTo and never cleared, not even by release. It is
     * the root for transitions, the tap target that dismisses the card, and the view that posts
     * the deferred re-attach after an orientation change.
     */
    private var containerLayout: FrameLayout? = null
    /**
     * Returns the terminal fragment the card acts on, or null. Paths that need a session skip
     * their session work when it yields null. release sets the provider itself to null, so a
     * pending deferred attach does nothing.
     */
    private var currentFragmentProvider: (() -> TerminalFragment?)? = null
    /**
     * Both tints are assigned together and only in applyTheme, so they are both null before the
     * first theming and both set afterwards. The tinting steps that use them are skipped while
     * they are null.
     */
    private var primaryTint: ColorStateList? = null
    private var secondaryTint: ColorStateList? = null

    /**
     * Holds the job launched by startRequest; a new request cancels the previous one, and dismiss
     * and release cancel it. The callbacks return early only when the field still holds a
     * cancelled job, and set it to null otherwise.
     */
    private var requestJob: Job? = null

    // Track orientation for detecting changes
    private var orientation = Configuration.ORIENTATION_UNDEFINED

    // Uniquely identifies current request
    private var requestId: String = ""

    // Script as returned by the AI service
    private var originalScript: String = ""

    // Statistics only
    private val snippetStore: Analytics = Analytics.getInstance()

    /**
     * Built once per assistant with the API key holder, dispatcher and Gson instance from the
     * service locator. Passing this makes onAiResult and onAiError the receivers of every
     * generateScript answer.
     */
    private val aiService: AiAssistantService = AiAssistantService(
        AiServiceConfig(
            ServiceLocator.INSTANCE.getApiKeyHolder(),
            ServiceLocator.INSTANCE.getFixedPoolDispatcher(),
            ServiceLocator.INSTANCE.getGson()
        ),
        this
    )

    /**
     * Layout for a landscape phone: margins shrink from 20 and 10 to 10 and 5, and the error
     * message leaves the flow and is pinned in the top-end corner. The script shows at most 3
     * lines, the cancel button is hidden, and run and paste sit to the right of the script field.
     * Each ConstraintSet is cloned from the live layout, edited and applied back, while flow gaps,
     * referenced ids, padding and text sizes are set directly on the views.
     */
    private fun applyExpandedConstraints() {
        val cs = ConstraintSet()
        // Cloning first keeps every existing root constraint, so applying the set changes only the
        // card's maximum width.
        cs.clone(requireBinding().root)
        cs.constrainMaxWidth(
            requireBinding().aiAssistantCard.id,
            terminalActivity.resources.getDimensionPixelSize(R.dimen.ai_assistant_max_width)
        )
        cs.applyTo(requireBinding().root)

        requireBinding().aiAssistantCard.background = ContextCompat.getDrawable(terminalActivity, R.drawable.activate_snippets_popup_background)

        val requestConstraintSet = ConstraintSet()
        requestConstraintSet.clone(requireBinding().requestLayout)

        val m10 = terminalActivity.resources.getDimensionPixelSize(R.dimen.ai_assistant_margin_10)
        val m5 = terminalActivity.resources.getDimensionPixelSize(R.dimen.ai_assistant_margin_5)
        requestConstraintSet.setMargin(requireBinding().requestFlow.id, ConstraintSet.TOP, m10)
        requestConstraintSet.setMargin(requireBinding().requestFlow.id, ConstraintSet.BOTTOM, m10)
        requestConstraintSet.setMargin(requireBinding().requestFlow.id, ConstraintSet.START, m10)
        requestConstraintSet.setMargin(requireBinding().requestFlow.id, ConstraintSet.END, m10)
        requireBinding().requestFlow.setVerticalGap(m5)
        // The flow stacks only the header and the button container here; leaving the error out
        // lets the constraints below place it on its own.
        requireBinding().requestFlow.referencedIds = intArrayOf(requireBinding().txtHeader.id, requireBinding().requestButtonContainer.id)
        requireBinding().aiRequestLayout.setPadding(m5, m5, m5, m5)

        // Pin the error message to the top end corner of the request layout
        requestConstraintSet.connect(requireBinding().aiRequestError.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
        requestConstraintSet.connect(requireBinding().aiRequestError.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
        // These margins keep the pinned error off the layout edges; the collapsed variant resets
        // both to 0.
        requestConstraintSet.setMargin(requireBinding().aiRequestError.id, ConstraintSet.TOP, m10)
        requestConstraintSet.setMargin(requireBinding().aiRequestError.id, ConstraintSet.END, m10)

        // Text size for request_text
        val textSize = terminalActivity.resources.getDimensionPixelSize(R.dimen.ai_text_size).toFloat()
        requireBinding().aiRequestError.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        requireBinding().txtHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        requireBinding().aiRequestField.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        // Looked up by id inside the input layout, so the placeholder text matches the typed text
        // size; the safe call skips this when the layout has no placeholder view.
        requireBinding().aiRequestLayout.findViewById<TextView>(R.id.textinput_placeholder)
            ?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

        // Must follow the connect and margin edits above, since a ConstraintSet changes nothing
        // until it is applied to the layout it was cloned from.
        requestConstraintSet.applyTo(requireBinding().requestLayout)

        val requestLayoutConstraintSet = ConstraintSet()
        requestLayoutConstraintSet.clone(requireBinding().requestButtonContainer)
        // Both variants read the same aspect ratio from a string resource, so the send button
        // keeps its shape when the layout switches.
        requestLayoutConstraintSet.setDimensionRatio(
            requireBinding().aiRequestButtonLayout.id,
            terminalActivity.resources.getString(R.string.ai_dialog_request_button_ratio)
        )
        requestLayoutConstraintSet.applyTo(requireBinding().requestButtonContainer)

        val responseLayoutConstraintSet = ConstraintSet()

        requireBinding().requestSummary.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        requireBinding().aiResultScript.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        // Three lines here, against ten in the collapsed variant.
        requireBinding().aiResultScript.maxLines = 3
        requireBinding().aiResultScriptLayout.findViewById<TextView>(R.id.textinput_placeholder)
            ?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

        responseLayoutConstraintSet.clone(requireBinding().resultLayout)

        requireBinding().resultFlow.setVerticalGap(m5)
        requireBinding().resultFlow.referencedIds = intArrayOf(requireBinding().requestSummary.id, requireBinding().aiResultScriptLayout.id)
        responseLayoutConstraintSet.setMargin(requireBinding().resultFlow.id, ConstraintSet.START, m10)
        responseLayoutConstraintSet.setMargin(requireBinding().resultFlow.id, ConstraintSet.TOP, m10)
        // Ending the flow at the paste button's start keeps the summary and script field clear of
        // the paste and run buttons placed to their right.
        responseLayoutConstraintSet.connect(requireBinding().resultFlow.id, ConstraintSet.END, requireBinding().aiPasteSnippet.id, ConstraintSet.START, m5)
        responseLayoutConstraintSet.setMargin(requireBinding().resultFlow.id, ConstraintSet.BOTTOM, m10)

        responseLayoutConstraintSet.connect(requireBinding().aiRequestImmutableEdit.id, ConstraintSet.BOTTOM, requireBinding().requestSummary.id, ConstraintSet.BOTTOM)
        responseLayoutConstraintSet.connect(requireBinding().aiRequestImmutableEdit.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, m10)
        responseLayoutConstraintSet.connect(requireBinding().aiRequestImmutableEdit.id, ConstraintSet.TOP, requireBinding().requestSummary.id, ConstraintSet.TOP)
        // The bottom link made two lines above is cleared again, leaving the edit icon held only
        // by its top and end connections.
        responseLayoutConstraintSet.clear(requireBinding().aiRequestImmutableEdit.id, ConstraintSet.BOTTOM)

        // -- Magic Wand size --
        responseLayoutConstraintSet.constrainWidth(requireBinding().aiRequestImmutableEdit.id, terminalActivity.resources.getDimensionPixelSize(R.dimen.ai_assistant_magic_wand_size))
        responseLayoutConstraintSet.constrainHeight(requireBinding().aiRequestImmutableEdit.id, terminalActivity.resources.getDimensionPixelSize(R.dimen.ai_assistant_magic_wand_size))
        responseLayoutConstraintSet.setMargin(requireBinding().aiRequestImmutableEdit.id, ConstraintSet.TOP, 0)

        // 1dp in pixels, truncated: at density 2.75 it is 2.75 and becomes 2; at density 1 it
        // stays 1.
        val onePixelDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, terminalActivity.resources.displayMetrics).toInt()
        requireBinding().aiRequestImmutableEdit.setPadding(onePixelDp, onePixelDp, onePixelDp, onePixelDp)
        requireBinding().aiResultScriptLayout.setPadding(m5, m5, m5, m5)

        // Hide the cancel button and put run and paste next to the script field
        requireBinding().cancelRunBarrier.referencedIds = intArrayOf()
        // With no referenced views, the barrier no longer follows cancel and run, and it is left
        // to wrap its content.
        responseLayoutConstraintSet.constrainWidth(requireBinding().cancelRunBarrier.id, ConstraintSet.WRAP_CONTENT)
        responseLayoutConstraintSet.setVisibility(requireBinding().aiCancel.id, ConstraintSet.GONE)
        // Tying both top and bottom to the script field centres the run button vertically beside
        // it, with paste chained to its start.
        responseLayoutConstraintSet.connect(requireBinding().aiRunSnippet.id, ConstraintSet.BOTTOM, requireBinding().aiResultScriptLayout.id, ConstraintSet.BOTTOM)
        responseLayoutConstraintSet.connect(requireBinding().aiRunSnippet.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, m10)
        responseLayoutConstraintSet.connect(requireBinding().aiRunSnippet.id, ConstraintSet.TOP, requireBinding().aiResultScriptLayout.id, ConstraintSet.TOP)
        responseLayoutConstraintSet.connect(requireBinding().aiPasteSnippet.id, ConstraintSet.END, requireBinding().aiRunSnippet.id, ConstraintSet.START, m10)
        responseLayoutConstraintSet.connect(requireBinding().aiPasteSnippet.id, ConstraintSet.TOP, requireBinding().aiRunSnippet.id, ConstraintSet.TOP)

        responseLayoutConstraintSet.applyTo(requireBinding().resultLayout)

        // Applying either variant also makes the card visible, so attachTo on a visible card
        // leaves it shown.
        requireBinding().aiAssistantCard.visibility = View.VISIBLE
    }

    /**
     * Layout for portrait screens and for devices whose smallest width is 600dp or more: margins
     * of 20 and 10, the error message placed by the flow below the send button, up to 10 script
     * lines, and cancel and run in their own row through the barrier. It clears the error and
     * run-button anchors the expanded variant adds, so the two variants can be applied one after
     * the other.
     */
    private fun applyCollapsedConstraints() {
        val cs = ConstraintSet()
        cs.clone(requireBinding().root)
        cs.constrainMaxWidth(
            requireBinding().aiAssistantCard.id,
            terminalActivity.resources.getDimensionPixelSize(R.dimen.ai_assistant_max_width)
        )
        cs.applyTo(requireBinding().root)

        requireBinding().aiAssistantCard.background = ContextCompat.getDrawable(terminalActivity, R.drawable.activate_snippets_popup_background)

        val requestConstraintSet = ConstraintSet()
        requestConstraintSet.clone(requireBinding().requestLayout)

        val m20 = terminalActivity.resources.getDimensionPixelSize(R.dimen.ai_assistant_margin_20)
        val m10 = terminalActivity.resources.getDimensionPixelSize(R.dimen.ai_assistant_margin_10)
        requestConstraintSet.setMargin(requireBinding().requestFlow.id, ConstraintSet.TOP, m20)
        requestConstraintSet.setMargin(requireBinding().requestFlow.id, ConstraintSet.BOTTOM, m20)
        requestConstraintSet.setMargin(requireBinding().requestFlow.id, ConstraintSet.START, m20)
        requestConstraintSet.setMargin(requireBinding().requestFlow.id, ConstraintSet.END, m20)
        requireBinding().requestFlow.setVerticalGap(m20)
        // The error's visibility is captured before it joins the flow and written back in a
        // runnable posted to the error view. Once the flow change is processed, the error is shown
        // or hidden exactly as before.
        val oldVisibility = requireBinding().aiRequestError.visibility
        requireBinding().requestFlow.referencedIds = intArrayOf(requireBinding().txtHeader.id, requireBinding().requestButtonContainer.id, requireBinding().aiRequestError.id)
        requireBinding().aiRequestError.post {
            applyErrorVisibility(oldVisibility)
        }

        requireBinding().aiRequestLayout.setPadding(m10, m10, m10, m10)

        // Let the flow place the error message below the request field
        requestConstraintSet.clear(requireBinding().aiRequestError.id, ConstraintSet.END)
        // Clearing the top and end links removes the corner pin set by the expanded variant, so
        // only the flow positions the error.
        requestConstraintSet.clear(requireBinding().aiRequestError.id, ConstraintSet.TOP)
        requestConstraintSet.setMargin(requireBinding().aiRequestError.id, ConstraintSet.TOP, 0)
        requestConstraintSet.setMargin(requireBinding().aiRequestError.id, ConstraintSet.END, 0)

        // Text size for request_text
        val textSize = terminalActivity.resources.getDimensionPixelSize(R.dimen.ai_text_size).toFloat()
        requireBinding().aiRequestError.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        requireBinding().txtHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        requireBinding().aiRequestField.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        val placeholderId = R.id.textinput_placeholder
        requireBinding().aiRequestLayout.findViewById<TextView>(placeholderId)
            ?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

        requestConstraintSet.applyTo(requireBinding().requestLayout)

        val requestLayoutConstraintSet = ConstraintSet()
        requestLayoutConstraintSet.clone(requireBinding().requestButtonContainer)
        requestLayoutConstraintSet.setDimensionRatio(
            requireBinding().aiRequestButtonLayout.id,
            terminalActivity.resources.getString(R.string.ai_dialog_request_button_ratio)
        )
        requestLayoutConstraintSet.applyTo(requireBinding().requestButtonContainer)

        val responseLayoutConstraintSet = ConstraintSet()

        // Text size for the request summary and the result script
        requireBinding().requestSummary.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        requireBinding().aiResultScript.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        // Ten lines here, against three on a landscape phone.
        requireBinding().aiResultScript.maxLines = 10

        // Text size for the script field placeholder
        val scriptFieldId = R.id.textinput_placeholder
        requireBinding().aiResultScriptLayout.findViewById<TextView>(scriptFieldId)?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, textSize
        )

        responseLayoutConstraintSet.clone(requireBinding().resultLayout)

        requireBinding().resultFlow.setVerticalGap(m20)
        // The barrier is the third flow row, so the cancel and run buttons it references come
        // below the script field.
        requireBinding().resultFlow.referencedIds = intArrayOf(requireBinding().requestSummary.id, requireBinding().aiResultScriptLayout.id, requireBinding().cancelRunBarrier.id)
        responseLayoutConstraintSet.setMargin(requireBinding().resultFlow.id, ConstraintSet.START, m20)
        responseLayoutConstraintSet.setMargin(requireBinding().resultFlow.id, ConstraintSet.TOP, m20)
        // Ends at the parent rather than at the paste button, because paste is chained to the run
        // button in the row below.
        responseLayoutConstraintSet.connect(requireBinding().resultFlow.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, m20)
        responseLayoutConstraintSet.setMargin(requireBinding().resultFlow.id, ConstraintSet.BOTTOM, m20)

        responseLayoutConstraintSet.connect(requireBinding().aiRequestImmutableEdit.id, ConstraintSet.TOP, requireBinding().requestSummary.id, ConstraintSet.TOP)
        responseLayoutConstraintSet.connect(requireBinding().aiRequestImmutableEdit.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, m10)
        responseLayoutConstraintSet.clear(requireBinding().aiRequestImmutableEdit.id, ConstraintSet.BOTTOM)

        // -- Magic Wand size --
        responseLayoutConstraintSet.constrainWidth(requireBinding().aiRequestImmutableEdit.id, terminalActivity.resources.getDimensionPixelSize(R.dimen.ai_assistant_magic_wand_size))
        responseLayoutConstraintSet.constrainHeight(requireBinding().aiRequestImmutableEdit.id, terminalActivity.resources.getDimensionPixelSize(R.dimen.ai_assistant_magic_wand_size))
        // Unlike the zero top margin in the expanded variant, the icon is moved down by a
        // dedicated offset dimension.
        responseLayoutConstraintSet.setMargin(requireBinding().aiRequestImmutableEdit.id, ConstraintSet.TOP, terminalActivity.resources.getDimensionPixelSize(R.dimen.ai_assistant_edit_icon_top_offset))
        requireBinding().aiRequestImmutableEdit.setPadding(m10, m10, m10, m10)

        requireBinding().aiResultScriptLayout.setPadding(m10, m10, m10, m10)
        // Show the cancel and run buttons in their own row
        requireBinding().cancelRunBarrier.referencedIds = intArrayOf(requireBinding().aiCancel.id, requireBinding().aiRunSnippet.id)
        // Width 0 lets the barrier's width come from its constraints instead of from its content.
        responseLayoutConstraintSet.constrainWidth(requireBinding().cancelRunBarrier.id, 0)
        responseLayoutConstraintSet.setVisibility(requireBinding().aiCancel.id, View.VISIBLE)
        // The run button's top, end and bottom anchors from the expanded variant are removed along
        // with its end margin; paste stays chained to the run button's start and top.
        responseLayoutConstraintSet.clear(requireBinding().aiRunSnippet.id, ConstraintSet.BOTTOM)
        responseLayoutConstraintSet.clear(requireBinding().aiRunSnippet.id, ConstraintSet.END)
        responseLayoutConstraintSet.clear(requireBinding().aiRunSnippet.id, ConstraintSet.TOP)
        responseLayoutConstraintSet.setMargin(requireBinding().aiRunSnippet.id, ConstraintSet.END, 0)
        responseLayoutConstraintSet.connect(requireBinding().aiPasteSnippet.id, ConstraintSet.END, requireBinding().aiRunSnippet.id, ConstraintSet.START, m10)
        responseLayoutConstraintSet.connect(requireBinding().aiPasteSnippet.id, ConstraintSet.TOP, requireBinding().aiRunSnippet.id, ConstraintSet.TOP)

        responseLayoutConstraintSet.applyTo(requireBinding().resultLayout)

        requireBinding().aiAssistantCard.visibility = View.VISIBLE
    }

    /**
     * Two paths. If a card is already showing, the binding is kept and only the constraint variant
     * for the current screen is re-applied; the arguments are not stored in that path, so the
     * earlier container and provider stay in use. Otherwise any previous card is removed from
     * attachRoot, the container, provider and orientation are recorded, and a fresh layout is
     * inflated and added. Both paths then configure the fields and wire the listeners, which lets
     * runDeferredAttach call this again after a rotation.
     */
    fun attachTo(attachRoot: FrameLayout, currentTerminalFragment: () -> TerminalFragment?) {

        // A null binding makes this comparison false, so the first call always takes the inflating
        // branch.
        if (binding?.aiAssistantCard?.visibility == View.VISIBLE) {
            if (isLandscapePhone()) {
                applyExpandedConstraints()
            } else {
                applyCollapsedConstraints()
            }
        } else {
            // Recreate the view from scratch.
            binding?.let {
                // The old root is removed from the attachRoot passed now, not from the stored
                // container.
                attachRoot.removeView(it.root)
                binding = null
            }

            containerLayout = attachRoot
            currentFragmentProvider = currentTerminalFragment

            // Recorded so onConfigurationChanged reacts only to a real change from this value.
            orientation = terminalActivity.resources.configuration.orientation
            // Inflated with attachToParent false and added explicitly on the next line, so the
            // root keeps the layout params generated for attachRoot.
            binding = AiAssistantBinding.inflate(LayoutInflater.from(terminalActivity), attachRoot, false)
            attachRoot.addView(requireBinding().root)
        }

        // Runs before the theming and button setup below, giving the request field its send action
        // and both placeholders the request field's text size.
        setupResultScriptField()

        requireBinding().aiAssistantCard.setOnClickListener {
            // No operation, keeps taps on the card from reaching the container and dismissing it
        }

        clearBoxStrokes()

        setupCancelButton()

        setupRunButton()
        setupPasteButton()
        setupEditButton()
        setupRequestField()
    }

    private fun applyErrorVisibility(visibility: Int) {
        requireBinding().aiRequestError.visibility = visibility
    }

    /**
     * Builds a rectangle filled with backgroundColor as the ripple's content and passes no mask,
     * so the ripple is masked by that rectangle. The view then gets the given corner radius
     * through setRoundedOutline.
     */
    private fun applyRippleBackground(
        view: View,
        backgroundColor: Int,
        rippleColor: ColorStateList,
        cornerRadiusDimenRes: Int
    ) {
        val backgroundDrawable: Drawable = ShapeDrawable(RectShape()).apply {
            setTint(backgroundColor)
        }

        val rippleDrawable = RippleDrawable(rippleColor, backgroundDrawable, null)
        view.apply {
            background = rippleDrawable
            setRoundedOutline(resources.getDimension(cornerRadiusDimenRes))
        }
    }

    /**
     * Plays a predefined tick through VibratorManager, which exists from API 31; on earlier
     * versions the method does nothing. It runs on cancel, request start, result arrival, paste
     * and run.
     */
    private fun vibrateFeedback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                terminalActivity.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.vibrate(
                CombinedVibration.createParallel(
                    VibrationEffect.createPredefined(
                        VibrationEffect.EFFECT_TICK
                    )
                )
            )
        }
    }

    /**
     * Only an orientation change triggers a re-attach; other configuration changes are ignored
     * here.
     */
    fun onConfigurationChanged(newConfiguration: Configuration) {
        val newOrientation = newConfiguration.orientation
        if (newOrientation != orientation) {
            orientation = newOrientation
            // Schedule the attach to occur after the current layout cycle
            scheduleLayoutRefresh()
        }
    }

    private fun scheduleLayoutRefresh() {
        // Posted with a 1 ms delay so attachTo runs after the current layout pass. Nothing is
        // posted before the first attach, since the container is still null.
        containerLayout?.postDelayed({ runDeferredAttach() }, 1L)
    }

    /**
     * Both fields are read once. After release the provider is null, so a deferred attach queued
     * before release becomes a no-op.
     */
    private fun runDeferredAttach() {
        val root = containerLayout
        val provider = currentFragmentProvider
        if (root != null && provider != null) {
            attachTo(root, provider)
        }
    }

    /**
     * Colours the card from the current session's terminal theme. Each lookup, from fragment to
     * session, settings and theme, returns early on null and leaves the previous colours. The
     * theme's foreground and background feed ColorScheme, whose card, primary and secondary
     * colours fill the card, the frames, the button ripples and the stored tints.
     * updateSubmitButtonState and startRequest read those tints, so the button states only get
     * colours once this has run.
     */
    public fun applyTheme() {
        val terminalFragment = currentFragmentProvider?.invoke() ?: return

        val terminalSession = SessionManager.getInstance().getTerminalSession(terminalFragment.sessionId) ?: return
        val session = terminalSession.settings ?: return
        val themeSpec = session.theme() ?: return

        // Looks the theme up by its id.
        val themeRef = themeProvider.themeFor(themeSpec.id())
        val foregroundColor = themeRef.foregroundColor(false)
        val backgroundColor = themeRef.backgroundColor()
        val cursorColor = themeRef.cursorColor()

        val scheme   = ColorScheme.create(backgroundColor, foregroundColor)

        val placeholderColor = scheme.placeholderColor

        val assistantCardBackgroundColor = scheme.cardColor
        val assistantCardBoxStrokeColorActive = scheme.primaryColor
        val assistantCardBoxStrokeColorPassive = scheme.secondaryColor

        // Active (primary) and passive (secondary) tints kept for the send-button states: primary
        // while disabled or loading, secondary when the field has text.
        primaryTint = ColorStateList.valueOf(assistantCardBoxStrokeColorActive)
        secondaryTint = ColorStateList.valueOf(assistantCardBoxStrokeColorPassive)

        // Background color
        requireBinding().aiAssistantCard.backgroundTintList = ColorStateList.valueOf(assistantCardBackgroundColor)

        requireBinding().aiRequestLayout.placeholderTextColor = ColorStateList.valueOf(placeholderColor)
        // The "**" key path matches every layer of the progress animation, so the whole animation
        // is drawn in the placeholder colour.
        requireBinding().aiLottieProgress.addValueCallback(KeyPath("**"), LottieProperty.COLOR) { placeholderColor }

        // Text color
        requireBinding().aiRequestError.setTextColor(foregroundColor)
        requireBinding().aiRequestError.compoundDrawableTintList = ColorStateList.valueOf(foregroundColor)

        // Frame color
        requireBinding().aiRequestLayout.setBackgroundResource(R.drawable.terminal_ai_request_field_background)
        // The shared field background drawable is set again on each call and then tinted with the
        // active colour; the send button and the script field get the same pair below.
        requireBinding().aiRequestLayout.backgroundTintList = ColorStateList.valueOf(assistantCardBoxStrokeColorActive)

        requireBinding().aiRequestButtonLayout.setBackgroundResource(R.drawable.terminal_ai_request_field_background)
        requireBinding().aiRequestButtonLayout.backgroundTintList = ColorStateList.valueOf(assistantCardBoxStrokeColorActive)

        requireBinding().aiMagicWand.imageTintList = ColorStateList.valueOf(foregroundColor)
        // Request text
        requireBinding().aiRequestField.setTextColor(foregroundColor)
        requireBinding().requestSummary.setTextColor(foregroundColor)

        // Sets the caret colour of the input fields to the theme's cursor colour.
        applyCursorTint(cursorColor)

        // Script field
        requireBinding().aiResultScriptLayout.setBackgroundResource(R.drawable.terminal_ai_request_field_background)
        requireBinding().aiResultScriptLayout.backgroundTintList = ColorStateList.valueOf(assistantCardBoxStrokeColorActive)

        requireBinding().aiResultScript.setTextColor(foregroundColor)

        requireBinding().txtHeader.setTextColor(foregroundColor)
        requireBinding().aiCancel.setTextColor(foregroundColor)
        requireBinding().aiRunSnippet.setTextColor(foregroundColor)
        requireBinding().aiPasteSnippet.setTextColor(foregroundColor)

        requireBinding().aiRequestImmutableEdit.imageTintList = ColorStateList.valueOf(foregroundColor)

        // Each of the four buttons gets a background in the card colour, with a ripple in the
        // active colour and the button corner radius.
        primaryTint?.let { ptint ->
            applyRippleBackground(requireBinding().aiRequestImmutableEdit, assistantCardBackgroundColor, ptint, R.dimen.materialButtonCornerRadius)
            applyRippleBackground(requireBinding().aiCancel, assistantCardBackgroundColor, ptint, R.dimen.materialButtonCornerRadius)
            applyRippleBackground(requireBinding().aiPasteSnippet, assistantCardBackgroundColor, ptint, R.dimen.materialButtonCornerRadius)
            applyRippleBackground(requireBinding().aiRunSnippet, assistantCardBackgroundColor, ptint, R.dimen.materialButtonCornerRadius)
        }
    }

    /**
     * The Run button sends with viaKeyboard false, which separates it in the statistics from the
     * keyboard Done action.
     */
    private fun setupRunButton()
    {
        requireBinding().aiRunSnippet.setRoundedOutline(terminalActivity.resources.getDimension(R.dimen.materialButtonCornerRadius))
        requireBinding().aiRunSnippet.setOnClickListener { sendResultAndExecute(false) }
    }

    /**
     * Pastes without appending a carriage return, unlike the Run button.
     */
    private fun setupPasteButton() {
        requireBinding().aiPasteSnippet.setRoundedOutline(terminalActivity.resources.getDimension(R.dimen.materialButtonCornerRadius))
        requireBinding().aiPasteSnippet.setOnClickListener { sendResultToTerminal() }
    }

    /**
     * Going back to edit counts as a new request: a fresh UUID replaces requestId and is reported,
     * so later results and sends are tracked under it. showRequestLayout(false) keeps the request
     * text, which onAiResult wrote back into the field, and the cursor goes to its end.
     */
    private fun setupEditButton() {
        requireBinding().aiRequestImmutableEdit.setRoundedOutline(terminalActivity.resources.getDimension(R.dimen.materialButtonCornerRadius))
        requireBinding().aiRequestImmutableEdit.apply {
            setOnClickListener {
                val newRequestId = UUID.randomUUID().toString()
                requestId = newRequestId
                snippetStore.trackNewRequest(newRequestId)

                // Animate the switch back to the request layout
                containerLayout?.let {
                    TransitionManager.beginDelayedTransition(it)
                }

                showRequestLayout(false)

                // Set focus to the request field and position cursor at the end of the text
                requireBinding().aiRequestField.requestFocus()
                requireBinding().aiRequestField.setSelection(requireBinding().aiRequestField.textOf().length)
            }
        }
    }

    /**
     * Cancel only hides the card; the request field and the result are left as they are, unlike
     * dismiss, which also resets the request layout.
     */
    private fun setupCancelButton() {
        requireBinding().aiCancel.setRoundedOutline(terminalActivity.resources.getDimension(R.dimen.materialButtonCornerRadius))
        //"Cancel" button logic
        requireBinding().aiCancel.apply {
            setOnClickListener {
                vibrateFeedback()
                hideAssistantCard()
            }
        }
    }

    /**
     * There are two ways to submit: the keyboard's send action or Enter, and the send button. Both
     * go through validateRequestInput before startRequest. The text watcher keeps the send button
     * enabled only while the field has text and no request is loading.
     */
    private fun setupRequestField() {
        requireBinding().aiRequestField.setOnEditorActionListener { _, actionId, event ->
            // A hardware Enter comes on key down and again on key up; only the down acts.
            if (event?.action == KeyEvent.ACTION_UP) return@setOnEditorActionListener true
            // Submission is blocked while the progress animation is visible. Example: a hardware
            // Enter first sends a down event with KEYCODE_ENTER, which submits, and then an up
            // event, which is swallowed above. A send action from the soft keyboard may come with
            // a null event and is matched by actionId.
            if ((actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) &&
                (!requireBinding().aiLottieProgress.isVisible)
            ) {
                if (validateRequestInput(requireBinding().aiRequestField.textOf())) {
                    startRequest()
                }
                // Consumed even when validation fails, so the default editor action does not run.
                true // consume event
            } else {
                false
            }
        }

        requireBinding().aiRequestField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // Uses the progress view as the loading flag, so typing during a request keeps the
                // button disabled.
                val hasText = editable?.isNotEmpty() == true && !requireBinding().aiLottieProgress.isVisible
                updateSubmitButtonState(hasText)
            }
        })

        // Set up click listener for request button
        requireBinding().aiRequestButtonLayout.isClickable = true
        // Sets the initial state from whatever text the field already holds, such as after a
        // re-attach.
        val hasText = requireBinding().aiRequestField.text?.isNotEmpty() == true &&
                !requireBinding().aiLottieProgress.isVisible
        requireBinding().aiRequestButtonLayout.isEnabled= hasText
        updateSubmitButtonState(hasText)
        requireBinding().aiRequestButtonLayout.setOnClickListener {
            // The container is disabled before validation on every tap; validateRequestInput
            // disables it again when the text is blank.
            requireBinding().requestButtonContainer.isEnabled = false
            if (validateRequestInput(requireBinding().aiRequestField.textOf())) {
                startRequest()
            }
        }

        // Round outline
        requireBinding().aiRequestButtonLayout.setRoundedOutline(
            terminalActivity.resources.getDimension(R.dimen.cornerRadius5)
        )
    }

    /**
     * Trims the input and, if the text changed, writes the trimmed text back with the cursor at
     * its end. It then clears any old error and rejects blank text with an error message. Example:
     * "  ls -la  " becomes "ls -la" in the field and returns true; "   " becomes "", shows the
     * empty-field error and returns false. Writing back fires the text watcher, so the send button
     * is disabled for an empty result.
     */
    private fun validateRequestInput(input: String): Boolean {
        val request = input.trim()
        if (request != requireBinding().aiRequestField.textOf()) {
            requireBinding().aiRequestField.setText(request)
            requireBinding().aiRequestField.setSelection(request.length)
        }
        requireBinding().aiRequestError.text = ""
        requireBinding().aiRequestError.visibility = View.GONE
        if (request.isEmpty() || request.isBlank()) {
            requireBinding().aiRequestError.setText(R.string.ai_request_field_empty_error)
            requireBinding().aiRequestError.visibility = View.VISIBLE
            requireBinding().requestButtonContainer.isEnabled = false
            return false
        }
        return true
    }

    /**
     * Enabled state: the button gets a ripple background in the secondary colour with a
     * primary-coloured ripple, then the secondary tint on top. Disabled state only swaps the tint
     * to primary. primaryTint!! holds because applyTheme sets both tints together, so primary is
     * set inside the secondaryTint block too. Before theming only isEnabled changes.
     */
    private fun updateSubmitButtonState(hasText: Boolean) {
        if (hasText) {
            requireBinding().aiRequestButtonLayout.isEnabled = true
            secondaryTint?.let { tint ->
                applyRippleBackground(
                    requireBinding().aiRequestButtonLayout,
                    tint.defaultColor,
                    ColorStateList.valueOf(primaryTint!!.defaultColor),
                    R.dimen.cornerRadius5
                )
                requireBinding().aiRequestButtonLayout.backgroundTintList = tint
            }
        } else {
            requireBinding().aiRequestButtonLayout.isEnabled = false
            primaryTint?.let { tint ->
                requireBinding().aiRequestButtonLayout.backgroundTintList = tint
            }

        }
    }

    /**
     * Cancels any earlier job, then starts a new one through repeatOnStarted. That job records the
     * start, clears the old error, hides the wand, disables the button, starts the progress
     * animation, stores the start time and sends the field text with the session's OS type,
     * transport type and host. The answer arrives later through onAiResult or onAiError, not as
     * this job's result.
     */
    private fun startRequest() {
        requestJob?.cancel()

        requestJob = terminalActivity.repeatOnStarted {
            snippetStore.trackRequestStarted(requestId)

            // Haptic feedback
            vibrateFeedback()

            // Hide possible error message from previous call
            requireBinding().aiRequestError.text = ""
            requireBinding().aiRequestError.visibility = View.GONE
            requireBinding().aiMagicWand.visibility = View.GONE

            // Put button in "disabled" mode
            requireBinding().aiRequestButtonLayout.apply {
                isEnabled = false
                primaryTint?.let { tint ->
                    backgroundTintList = tint
                }
            }

            // Show progress view and wait for pending AI request to arrive
            requireBinding().aiLottieProgress.visibility = View.VISIBLE
            requireBinding().aiLottieProgress.playAnimation()
            // Read by awaitMinimumLoadingTime, so a fast answer still shows the loader for 500 ms.
            lastRequestTime = System.currentTimeMillis()

            val fragment = currentFragmentProvider?.invoke()

            // Collect params from current session for fetching the AI script
            val osType: String
            val transportType: String
            val hostname: String
            // Without a fragment, or when the session lookup yields null, each parameter falls
            // back to an empty string and the request is still sent.
            if (fragment != null) {
                val terminalSession = SessionManager.getInstance().getTerminalSession(fragment.sessionId)
                osType = terminalSession?.getOSType()?.name.orEmpty()
                hostname = terminalSession?.getHost().orEmpty()
                transportType = terminalSession?.getTransportType()?.name.orEmpty()
            } else {
                osType = ""
                hostname = ""
                transportType = ""
            }

            // Send request
            val request = requireBinding().aiRequestField.textOf()
            aiService.generateScript(
                request,
                osType,
                transportType,
                hostname
            )
        }
    }

    /**
     * Zero means no request is being timed; both callbacks reset it to zero.
     */
    private var lastRequestTime = 0L

    /**
     * Keeps the loader up for at least 500 ms from startRequest. Example: an answer after 180 ms
     * waits 320 ms more, and one after 900 ms does not wait. With the time already 0, elapsed is
     * the whole epoch time, so there is no wait.
     */
    private suspend fun awaitMinimumLoadingTime() {
        val elapsed = System.currentTimeMillis() - lastRequestTime
        val minLoader = 500L // milliseconds
        if (elapsed < minLoader) {
            delay(minLoader - elapsed)
        }
        lastRequestTime = 0
    }

    /**
     * Ignored while the stored job is cancelled. Otherwise the job reference is dropped, and a
     * block started through repeatOnStarted shows the error text (hidden when empty), stops and
     * hides the progress animation and brings back the wand. Unlike results, errors skip the
     * minimum loading time, and the request layout and its text stay in place for a retry.
     */
    override fun onAiError(error: String) {
        if (requestJob?.isCancelled == true) {
            return // already dismissed
        }
        requestJob = null

        terminalActivity.repeatOnStarted {
            lastRequestTime = 0

            requireBinding().aiRequestError.text = error
            requireBinding().aiRequestError.isVisible = error.isNotEmpty()
            requireBinding().aiLottieProgress.cancelAnimation()
            requireBinding().aiLottieProgress.visibility = View.GONE // now hide it
            requireBinding().aiMagicWand.visibility = View.VISIBLE
        }
    }

    /**
     * Ignored while the stored job is cancelled. Otherwise the script is kept as originalScript,
     * so paste and run can report whether the user edited it. The loader is held for its minimum
     * time, and a 100 ms transition swaps the request layout for the result layout. The script is
     * shown in single-line mode with Done bound to run, and the request passed back with the
     * result fills both the summary and the request field.
     */
    override fun onAiResult(result: String, request: String) {
        if (requestJob?.isCancelled == true) {
            return // already dismissed
        }
        requestJob = null

        terminalActivity.repeatOnStarted {
            originalScript = result

            snippetStore.trackResultReceived(requestId)

            awaitMinimumLoadingTime() // keep at least 500 ms before removing the loader

            requireBinding().aiLottieProgress.visibility = View.GONE
            requireBinding().aiMagicWand.visibility = View.VISIBLE

            // Switch from the request layout to the result layout
            val transition = androidx.transition.AutoTransition()
            transition.setDuration(100L)
            containerLayout?.let { TransitionManager.beginDelayedTransition(it, transition) }
            requireBinding().requestLayout.visibility = View.GONE
            requireBinding().resultLayout.visibility = View.VISIBLE

            // Order matters here. setText with a non-empty script fires onTextChanged with count
            // above 0, which switches the field to multi-line editing and shows the cursor. The
            // lines after it hide the cursor again and restore Done-to-run mode; moving
            // enableResultScriptInput above setText would leave the field in editing mode.
            requireBinding().aiResultScript.setText(result)
            requireBinding().aiResultScript.setSelection(result.length)
            requireBinding().aiResultScript.isCursorVisible = false

            enableResultScriptInput()

            // Hide possible error message from previous call
            requireBinding().aiRequestError.text = ""
            requireBinding().aiRequestError.visibility = View.GONE

            // Show the request above the result and keep it in the request field
            requireBinding().requestSummary.text = request
            // Keeps the request in the field, so the edit button can reopen it for changes.
            requireBinding().aiRequestField.setText(request)

            // Set focus to script field to allow user to navigate through script
            requireBinding().aiResultScript.requestFocus()

            // Haptic feedback
            vibrateFeedback()
        }
    }

    /**
     * Always clears the error and the script text, and clears the request text only when reset is
     * true. Emptying the script fires the watcher with count 0, so the script field's mode is not
     * changed.
     */
    private fun showRequestLayout(reset: Boolean = true) {
        if (reset) {
            requireBinding().aiRequestField.setText("")
        }
        requireBinding().requestLayout.visibility = View.VISIBLE
        requireBinding().resultLayout.visibility = View.GONE
        requireBinding().aiRequestError.text = ""
        requireBinding().aiRequestError.visibility = View.GONE
        requireBinding().aiResultScript.setText("")
    }

    /**
     * Reports whether the script differs from originalScript, then sends it with a backslash
     * before each newline. Example: "cd /tmp" and "ls" on two lines go out as "cd /tmp", a
     * backslash, a newline and "ls". No return is appended. The card hides even when no fragment
     * is available and nothing was sent.
     */
    private fun sendResultToTerminal() {
        vibrateFeedback()
        currentFragmentProvider?.invoke()?.let { fragment ->
            val terminalSession = SessionManager.getInstance().getTerminalSession(fragment.sessionId)

            // Last tracking steps before the script is sent
            snippetStore.trackResultSent(originalScript != requireBinding().aiResultScript.textOf(), requestId)

            // Send replacing newlines with backslash and newline
            val script = requireBinding().aiResultScript.textOf().replace("\n", "\\\n")
            terminalSession?.sendText(script)
        }
        hideAssistantCard()
    }

    /**
     * Works like pasting, but appends "\r" after the escaped script to submit it. viaKeyboard
     * tells the statistics whether the Done key or the Run button triggered the call.
     */
    private fun sendResultAndExecute(viaKeyboard: Boolean) {
        vibrateFeedback()
        currentFragmentProvider?.invoke()?.let { fragment ->
            val terminalSession =
                SessionManager.getInstance().getTerminalSession(fragment.sessionId)

            // Last tracking steps before the script is sent
            snippetStore.trackResultExecuted(
                originalScript != requireBinding().aiResultScript.textOf(),
                requestId,
                viaKeyboard
            )

            // Send replacing newlines with backslash and newline, then press return
            val script = requireBinding().aiResultScript.textOf().replace("\n", "\\\n")
            terminalSession?.sendText(script + "\r")
        }
        hideAssistantCard()
    }

    /**
     * Cancels any pending request and drops the references to the views and the fragment provider.
     */
    fun release() {
        // After this, every method that reaches requireBinding throws until attachTo inflates a
        // new card; the container reference is kept.
        requestJob?.cancel()
        requestJob = null
        binding = null
        currentFragmentProvider = null
    }

    /**
     * showAssistantCard makes this the container's tap handler. The job is cancelled, then the
     * card is hidden and the request layout is reset with an empty field, so the next opening
     * starts fresh.
     */
    fun dismiss() {
        containerLayout?.isClickable = false
        requestJob?.cancel()
        requestJob = null
        terminalActivity.repeatOnStarted {
            hideAssistantCard()
            showRequestLayout(true)
        }
    }

    /**
     * Removes the container's tap-to-dismiss handler. If the card is showing, it hides the card,
     * reports false and moves focus back to the terminal fragment's view. When the card is already
     * hidden it still reports false, so callers always get the notification.
     */
    private fun hideAssistantCard() {
        containerLayout?.let {
            it.setOnClickListener(null)
            it.isClickable = false
        }

        if (requireBinding().aiAssistantCard.visibility == View.VISIBLE) {
            requireBinding().aiAssistantCard.visibility = View.GONE
            val fragment = currentFragmentProvider?.invoke()
            onAiVisibilityChanged(false)
            // Give focus back to the terminal fragment's view
            fragment?.getFocusTarget()?.focusView?.requestFocus()
        } else {
            onAiVisibilityChanged(false)
        }
    }

    /**
     * Short-circuits on a null provider or binding, so it returns false instead of throwing before
     * attach or after release.
     */
    fun isAssistantVisible(): Boolean {
        val thisFragmentIsActive = currentFragmentProvider != null &&
                binding != null &&
                requireBinding().aiAssistantCard.visibility == View.VISIBLE
        return thisFragmentIsActive
    }

    /**
     * Toggles the card. A visible card is hidden; otherwise a fresh request id is made, the
     * selected connection's uuid (null without a fragment) is reported and the card is shown.
     */
    fun startNewSession() {
        terminalActivity.repeatOnStarted {
            if (requireBinding().aiAssistantCard.visibility == View.VISIBLE) {
                hideAssistantCard()
            } else {
                requestId = UUID.randomUUID().toString()

                snippetStore.trackConnectionSelected(currentFragmentProvider?.invoke()?.connection?.uuid)
                showAssistantCard()
            }
        }
    }

    /**
     * Besides answering, it overwrites the stored orientation. A phone with a smallest width of
     * 411dp in landscape gives true; a device 600dp or wider gives false in either orientation.
     */
    private fun isLandscapePhone(): Boolean {
        val config = terminalActivity.resources.configuration
        orientation = config.orientation

        return orientation == Configuration.ORIENTATION_LANDSCAPE &&
                config.smallestScreenWidthDp < 600
    }

    /**
     * Shows the card only when the stored AI flag is on; otherwise it opens onboarding. If the
     * card is not visible, it resets the request layout, ends any running transition and slides
     * the card in from the bottom in 100 ms. It also makes the container dismiss the card on taps
     * outside it. Theme and focus are applied only when there is a current fragment, with focus
     * requested in a runnable posted to the field. The visibility callback gets true even when the
     * card was already visible.
     */
    private fun showAssistantCard() {
        if (TermiusStorage.getInstance().isAiEnabled) {
            if (requireBinding().aiAssistantCard.visibility != View.VISIBLE) {
                showRequestLayout(true)

                //Animation
                val transition = Slide(Gravity.BOTTOM)
                transition.setDuration(100L)
                containerLayout?.let {
                    TransitionManager.endTransitions(it)
                    TransitionManager.beginDelayedTransition(it, transition)
                    // Add clickable: any touches on close region, collapse card
                    it.isClickable = true
                    it.setOnClickListener { dismiss() }
                }
                requireBinding().aiAssistantCard.visibility = View.VISIBLE

                if (currentFragmentProvider?.invoke() != null) {
                    applyTheme()
                    requireBinding().aiRequestField.post { requireBinding().aiRequestField.requestFocus() }
                }
            }
            onAiVisibilityChanged(true)
        } else {
            // AI assistant is not enabled: open onboarding
            OnboardingActivity.start(terminalActivity, 125)
        }
    }

    /**
     * Zero stroke widths in both the normal and focused states remove the input frames' outline,
     * leaving the tinted background drawables from applyTheme as the only frame.
     */
    private fun clearBoxStrokes()
    {
        requireBinding().aiRequestLayout.setBoxStrokeWidth(0)
        requireBinding().aiRequestLayout.setBoxStrokeWidthFocused(0)
        requireBinding().aiResultScriptLayout.setBoxStrokeWidth(0)
        requireBinding().aiResultScriptLayout.setBoxStrokeWidthFocused(0)
    }

    /**
     * Besides the script field, this also configures the request field: the send action, no
     * full-screen extract editor, and its text size copied to both placeholders. The script field
     * switches to multi-line editing on the first touch or the first inserted character.
     */
    private fun setupResultScriptField() {
        requireBinding().aiRequestField.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_SEND
        requireBinding().aiRequestField.setRawInputType(InputType.TYPE_CLASS_TEXT)

        val textSize = requireBinding().aiRequestField.textSize
        val placeholderId = R.id.textinput_placeholder
        requireBinding().aiRequestLayout.findViewById<TextView>(placeholderId)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

        requireBinding().aiResultScriptLayout.findViewById<TextView>(placeholderId)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

        val scriptField = requireBinding().aiResultScript
        scriptField.setRawInputType(InputType.TYPE_CLASS_TEXT)
        // The touch handler returns false, so normal focus and cursor placement still happen after
        // the mode switch.
        scriptField.setOnTouchListener { _, event -> onResultScriptTouched(event) }
        scriptField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // count is the number of inserted characters, so deletions alone (count 0) leave
                // the mode unchanged; typing or pasting even one character switches it.
                if (count > 0) {
                    // Once the script is edited, switch the field to plain multi-line editing
                    disableResultScriptInput()
                    requireBinding().aiResultScript.isCursorVisible = true
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun onResultScriptTouched(event: MotionEvent?): Boolean {
        // User starts to change the script: switch to multi-line editing and show the cursor
        disableResultScriptInput()
        requireBinding().aiResultScript.isCursorVisible = true
        return false
    }

    /**
     * Done on the soft keyboard, or the down event of a hardware Enter, runs the script through
     * sendResultAndExecute(true); the up event is swallowed.
     */
    private fun enableResultScriptInput() {
        // Single-line mode: the Done action runs the script
        requireBinding().aiResultScript.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_DONE
        requireBinding().aiResultScript.setRawInputType(InputType.TYPE_CLASS_TEXT)
        requireBinding().aiResultScript.setOnEditorActionListener { _, actionId, event ->
            // A hardware Enter comes on key down and again on key up; only the down acts.
            if (event?.action == KeyEvent.ACTION_UP) return@setOnEditorActionListener true
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                sendResultAndExecute(true)
                true
            } else {
                false
            }
        }
    }

    /**
     * Removes the Done-to-run binding and drops the IME action, and the multi-line flag lets Enter
     * insert a line break instead of running the script.
     */
    private fun disableResultScriptInput() {
        requireBinding().aiResultScript.setOnEditorActionListener(null)
        requireBinding().aiResultScript.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
        requireBinding().aiResultScript.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
    }

    /**
     * From API 29, the cursor colour is set through the input layouts for both fields. On older
     * versions, the request field's private cursor-drawable resource field is set by reflection,
     * and any failure is printed and ignored.
     */
    private fun applyCursorTint(@ColorInt color: Int) {
        // Tint the cursor drawable
        ContextCompat.getDrawable(terminalActivity, R.drawable.termius_terminal_ai_cursor)?.apply {
            setTint(color)
        }

        // Tint the text-input cursor
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requireBinding().aiRequestLayout.setCursorColor(ColorStateList.valueOf(color))
            requireBinding().aiResultScriptLayout.setCursorColor(ColorStateList.valueOf(color))
        } else {
            // Older versions: set the cursor drawable through reflection on mCursorDrawableRes
            try {
                // The field is looked up on TextView itself, and only the request field gets the
                // drawable.
                val field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
                field.isAccessible = true
                field.set(requireBinding().aiRequestField, R.drawable.termius_terminal_ai_cursor)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
