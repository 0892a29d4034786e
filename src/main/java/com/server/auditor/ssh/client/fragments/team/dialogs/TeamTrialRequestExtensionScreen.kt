/*
 * Shows the progress of a team trial extension request as a column of animated dash rings and
 * linear progress bars for groups, hosts, invitations and a final complete step. The Moxy
 * presenter drives every visual change through the contract methods, and each change runs inside
 * repeatOnStarted. Setup methods start a ring's animation and register an end listener that
 * reports back to the presenter, so each finished animation moves the flow on. The matching
 * set...Active methods first replace that listener with a no-op and then finish the animation.
 * Terminal states leave this screen through the navigation actions to the end-of-trial, rejected
 * or successfully-extended screens.
 */
package com.server.auditor.ssh.client.fragments.team.dialogs

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.fragment.findNavController
import binding.TeamTrialRequestExtensionBinding
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.teamtrial.TeamTrialRequestExtensionContract
import com.server.auditor.ssh.client.presenters.teamtrial.TeamTrialRequestExtensionPresenter
import com.server.auditor.ssh.client.widget.DashRingView
import insets.InsetsListener
import app.lifecycle.repeatOnStarted
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import app.sharing.util.ThemeColors
import util.SpanHighlighter
import java.util.Calendar

class TeamTrialRequestExtensionScreen :
    MvpAppCompatFragment(),
    TeamTrialRequestExtensionContract {

    /**
     * Registered in onAttach and removed in onDetach. Being lateinit, it must not be read before
     * onAttach has run.
     */
    private lateinit var onBackPressedCallback: OnBackPressedCallback

    /**
     * Built by Moxy's delegate rather than directly, so the presenter instance is owned and kept
     * by Moxy rather than tied to a single view inflation.
     */
    private val presenter: TeamTrialRequestExtensionPresenter by moxyPresenter {
        TeamTrialRequestExtensionPresenter()
    }

    /**
     * Holds a value only from onCreateView until onDestroyView. Every view access goes through
     * requireBinding, which throws outside that window.
     */
    private var binding: TeamTrialRequestExtensionBinding? = null

    /**
     * Resolved through requireView, so the first read must happen while the view exists. Because
     * of lazy, the colour is then cached for the fragment's lifetime, not per view.
     */
    private val primaryColor: Int by lazy { ThemeColors.getColor(requireView(), R.attr.colorPrimary) }

    /**
     * Each theme or palette colour is resolved once on first use through requireContext and reused
     * by both colour helpers.
     */
    private val inactiveColor: Int by lazy {
        ThemeColors.getColorFromAttr(requireContext(), R.attr.colorInactive)
    }
    private val warningColor: Int by lazy {
        ContextCompat.getColor(requireContext(), R.color.palette_orange)
    }
    private val errorColor: Int by lazy {
        ContextCompat.getColor(requireContext(), R.color.palette_red)
    }
    /**
     * The icons may be null. Callers pass them to the ring only inside let, so a null drawable
     * leaves the current icon in place.
     */
    private val closeIcon: Drawable? by lazy {
        ContextCompat.getDrawable(requireContext(), R.drawable.close_button)
    }
    private val warningIcon: Drawable? by lazy {
        ContextCompat.getDrawable(requireContext(), R.drawable.ic_warning_circle)
    }
    private val checkmarkIcon: Drawable? by lazy {
        ContextCompat.getDrawable(requireContext(), R.drawable.ic_checkmark_white)
    }

    /**
     * Picks one of four cached colours. applyDashRingColor and applyIndicatorColor map the same
     * scheme to the same colour.
     */
    sealed class ColorScheme {
        object PrimaryScheme : ColorScheme()
        object WarningScheme : ColorScheme()
        object ErrorScheme : ColorScheme()
        object InactiveScheme : ColorScheme()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val onBackPressedDispatcher = requireActivity().onBackPressedDispatcher
        // Binding the callback to this fragment's lifecycle keeps it active only while the
        // fragment is. A back press goes to presenter.onCloseClicked instead of the default back
        // handling.
        val callback = onBackPressedDispatcher.addCallback(this) {
            presenter.onCloseClicked()
        }
        onBackPressedCallback = callback
        onBackPressedCallback.isEnabled = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // The root is not attached here (false); the fragment machinery attaches the returned
        // view.
        binding = TeamTrialRequestExtensionBinding.inflate(layoutInflater, container, false)

        // applyWindowInsets reads the binding through requireBinding, so it must run after the
        // assignment above.
        applyWindowInsets()

        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null when the graph has no current entry, in which case no retry observer is installed.
        val backStackEntry = findNavController().currentBackStackEntry

        // A result posted under this key asks to repeat the last request
        backStackEntry?.let { entry ->
            entry
                .savedStateHandle
                .getLiveData<Any>("retryLastRequestResultKey")
                .observe(viewLifecycleOwner) {
                    // Any value under the key triggers a new extension run; the value itself is
                    // ignored.
                    presenter.startExtensionFlow()
                    // LiveData hands its latest value to every new observer. Removing the key
                    // stops the same result from restarting the flow again when the view is
                    // recreated.
                    entry.savedStateHandle.remove<Any>("retryLastRequestResultKey")
                }
        }
    }

    override fun onDetach() {
        onBackPressedCallback.remove()
        super.onDetach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding views after they are destroyed.
        // Later contract calls would then throw from requireBinding.
        binding = null
    }

    override fun setupGroupsRing() {
        repeatOnStarted {
            requireBinding().groupsDashRing.startAnimation()
            // The end of the groups animation is what calls presenter.onSyncStarted, so the next
            // step waits for this ring.
            requireBinding().groupsDashRing.setOnAnimationEndListener { presenter.onSyncStarted() }
        }
    }

    override fun setGroupsIndeterminate(indeterminate: Boolean) {
        repeatOnStarted {
            requireBinding().groupsDashRing.setIndeterminate(indeterminate)
        }
    }

    override fun setGroupsCreatedVisible(visible: Boolean) {
        repeatOnStarted {
            requireBinding().groupsCreated.isVisible = visible
        }
    }

    override fun setGroupsActive(active: Boolean) {
        repeatOnStarted {
            // The no-op listener replaces the one set in setupGroupsRing. Finishing here therefore
            // does not report onSyncStarted a second time.
            requireBinding().groupsDashRing.setOnAnimationEndListener {}
            requireBinding().groupsDashRing.finishAnimation(active)
        }
    }

    override fun setupHostsRing() {
        repeatOnStarted {
            requireBinding().hostsDashRing.startAnimation()
            // The end of the hosts animation reports onSyncFinished to the presenter.
            requireBinding().hostsDashRing.setOnAnimationEndListener { presenter.onSyncFinished() }
        }
    }

    override fun applyHostsColorScheme(colorScheme: ColorScheme) {
        repeatOnStarted {
            val hostsDashRing = requireBinding().hostsDashRing
            applyDashRingColor(hostsDashRing, colorScheme)
        }
    }

    override fun setHostsActive(active: Boolean) {
        repeatOnStarted {
            requireBinding().hostsDashRing.setOnAnimationEndListener {}
            requireBinding().hostsDashRing.finishAnimation(active)
        }
    }

    override fun setHostsCreatedVisible(visible: Boolean) {
        repeatOnStarted {
            requireBinding().hostsCreated.isVisible = visible
        }
    }

    override fun setupInvitationsRing() {
        repeatOnStarted {
            requireBinding().invitationsDashRing.startAnimation()
            // The end of the invitations animation calls onSyncFailed, whatever state the ring
            // shows.
            requireBinding().invitationsDashRing.setOnAnimationEndListener { presenter.onSyncFailed() }
        }
    }

    override fun applyInvitationsColorScheme(colorScheme: ColorScheme) {
        repeatOnStarted {
            val invitationsDashRing = requireBinding().invitationsDashRing
            applyDashRingColor(invitationsDashRing, colorScheme)
        }
    }

    override fun setInvitationsActive(active: Boolean) {
        repeatOnStarted {
            requireBinding().invitationsDashRing.setOnAnimationEndListener {}
            requireBinding().invitationsDashRing.finishAnimation(active)
        }
    }

    override fun setInvitationsIndeterminate(indeterminate: Boolean) {
        repeatOnStarted {
            requireBinding().invitationsDashRing.setIndeterminate(indeterminate)
        }
    }

    override fun setInvitationsSentVisible(visible: Boolean) {
        repeatOnStarted {
            requireBinding().invitationsSent.isVisible = visible
        }
    }

    override fun setupCompleteButton() {
        repeatOnStarted {
            // The warning icon is set before the animation starts, and the end of the animation
            // submits the days through onDaysSubmitted.
            warningIcon?.let { requireBinding().completeDashRing.setIcon(it) }
            requireBinding().completeDashRing.startAnimation()
            requireBinding().completeDashRing.setOnAnimationEndListener { presenter.onDaysSubmitted() }
        }
    }

    override fun applyCompleteColorScheme(colorScheme: ColorScheme) {
        repeatOnStarted {
            val completeStepProgress = requireBinding().completeStepProgress
            // The complete step colours both its progress bar and its ring, so one scheme keeps
            // the two in step.
            applyIndicatorColor(completeStepProgress, colorScheme)

            val completeDashRing = requireBinding().completeDashRing
            applyDashRingColor(completeDashRing, colorScheme)
        }
    }

    override fun setCompleteActive(active: Boolean) {
        repeatOnStarted {
            requireBinding().completeDashRing.setOnAnimationEndListener {}
            requireBinding().completeDashRing.finishAnimation(active)
        }
    }

    override fun setCompleteProgress(progress: Int) {
        repeatOnStarted {
            // The change is animated. With the maximum set to 100 by resetProgressMaxValues, a
            // progress of 40 fills 40 percent of the bar.
            requireBinding().completeStepProgress.setProgressCompat(progress, true)
        }
    }

    override fun setCloseIconVisible(visible: Boolean) {
        repeatOnStarted {
            requireBinding().completeDashRing.setIconVisibility(visible)
        }
    }

    override fun applyGroupsColorScheme(colorScheme: ColorScheme) {
        repeatOnStarted {
            val groupsDashRing = requireBinding().groupsDashRing
            applyDashRingColor(groupsDashRing, colorScheme)
        }
    }

    override fun applyCloseIcon() {
        repeatOnStarted {
            // Replaces whatever icon the complete ring shows, such as the warning icon from
            // setupCompleteButton.
            closeIcon?.let { requireBinding().completeDashRing.setIcon(it) }
        }
    }

    override fun setFirstStepProgress(progress: Int) {
        repeatOnStarted {
            requireBinding().groupsStepProgress.setProgressCompat(progress, true)
        }
    }

    override fun setGroupsLoading(loading: Boolean) {
        repeatOnStarted {
            requireBinding().completeDashRing.setIndeterminate(loading)
        }
    }

    override fun setHostsIndeterminate(indeterminate: Boolean) {
        repeatOnStarted {
            requireBinding().hostsDashRing.setIndeterminate(indeterminate)
        }
    }

    override fun resetCompleteRing() {
        repeatOnStarted {
            requireBinding().completeDashRing.resetAnimation()
        }
    }

    override fun resetGroupsRing() {
        repeatOnStarted {
            requireBinding().groupsDashRing.resetAnimation()
        }
    }

    override fun resetHostsRing() {
        repeatOnStarted {
            requireBinding().hostsDashRing.resetAnimation()
        }
    }

    override fun resetInvitationsProgress() {
        repeatOnStarted {
            requireBinding().invitationsDashRing.resetAnimation()
        }
    }

    override fun setHostsProgress(progress: Int) {
        repeatOnStarted {
            requireBinding().hostsStepProgress.setProgressCompat(progress, true)
        }
    }

    /**
     * Every step bar gets a maximum of 100, so progress values the presenter sends afterwards act
     * as percentages.
     */
    override fun onProgressMaxReset() {
        repeatOnStarted {
            resetProgressMaxValues()
        }
    }

    override fun showGroupsShared(amount: Int) {
        repeatOnStarted {
            val resIdGroupsShared = R.string.n_groups_shared
            // The amount is both the format argument for the string and, in buildCountText, the
            // number to emphasise.
            val totalGroupsText = getString(resIdGroupsShared, amount)
            val spannableBuilder = buildCountText(totalGroupsText, amount)
            requireBinding().groupsCreated.setText(spannableBuilder, TextView.BufferType.SPANNABLE)
        }
    }

    override fun showHostsShared(amount: Int) {
        repeatOnStarted {
            val resIdGroupsShared = R.string.n_hosts_shared
            val totalGroupsText = getString(resIdGroupsShared, amount)
            val spannableBuilder = buildCountText(totalGroupsText, amount)
            requireBinding().hostsCreated.setText(spannableBuilder, TextView.BufferType.SPANNABLE)
        }
    }

    override fun showMembersJoined(amount: Int) {
        repeatOnStarted {
            val resIdGroupsShared = R.string.members_joined
            val membersJoinedText = getString(resIdGroupsShared, amount)
            val spannableBuilder = buildCountText(membersJoinedText, amount)
            requireBinding().invitationsSent.setText(spannableBuilder, TextView.BufferType.SPANNABLE)
        }
    }

    override fun openEndOfTrial() {
        repeatOnStarted {
            // Navigation runs through repeatOnStarted, like the view updates.
            val action = TeamTrialRequestExtensionDirections.actionToEndOfTrialOopsScreen()
            findNavController().navigate(action)
        }
    }

    override fun openRejectedScreen(reason: Int) {
        repeatOnStarted {
            // The reason code is passed on unchanged as a navigation argument.
            val action = TeamTrialRequestExtensionDirections.actionToExtensionRejectedScreen(reason)
            findNavController().navigate(action)
        }
    }

    override fun openExtensionResult(
        groupCount: Int,
        hostCount: Int,
        extendedUntilDate: Calendar
    ) {
        repeatOnStarted {
            // The counts and the date are passed on unchanged to the success screen.
            val action = TeamTrialRequestExtensionDirections.actionToSuccessfullyExtendedScreen(
                groupCount,
                hostCount,
                extendedUntilDate
            )
            findNavController()
                .navigate(action)
        }
    }

    override fun showExtendedUntil(trialExtendedUntil: Calendar) {
        repeatOnStarted {
            // Uses the checkmark icon, and the end of this animation passes the same Calendar to
            // onTrialExtended. The date therefore reaches the presenter only after the ring
            // finishes.
            checkmarkIcon?.let { requireBinding().completeDashRing.setIcon(it) }
            requireBinding().completeDashRing.startAnimation()
            requireBinding().completeDashRing.setOnAnimationEndListener {
                presenter.onTrialExtended(trialExtendedUntil)
            }
        }
    }

    private fun applyDashRingColor(
        dashRingView: DashRingView,
        scheme: ColorScheme
    ) {
        // The when is exhaustive over the sealed class, so adding a scheme makes this and
        // applyIndicatorColor fail to compile until both handle it.
        val color = when (scheme) {
            ColorScheme.PrimaryScheme -> primaryColor
            ColorScheme.WarningScheme -> warningColor
            ColorScheme.ErrorScheme -> errorColor
            ColorScheme.InactiveScheme -> inactiveColor
        }

        dashRingView.setColor(color)
        // The ring and its icon share one colour, so an error scheme turns both red.
        dashRingView.setIconColor(color)
    }

    private fun applyIndicatorColor(
        progressIndicator: LinearProgressIndicator,
        scheme: ColorScheme
    ) {
        // The mapping matches applyDashRingColor, so bar and ring colours agree for the same
        // scheme.
        val color = when (scheme) {
            ColorScheme.PrimaryScheme -> primaryColor
            ColorScheme.WarningScheme -> warningColor
            ColorScheme.ErrorScheme -> errorColor
            ColorScheme.InactiveScheme -> inactiveColor
        }

        progressIndicator.setIndicatorColor(color)
    }

    private fun resetProgressMaxValues() {
        // Gives all three step bars the same scale, 100, for the progress setters.
        requireBinding().groupsStepProgress.setMax(100)
        requireBinding().hostsStepProgress.setMax(100)
        requireBinding().completeStepProgress.setMax(100)
    }

    private fun buildCountText(fullText: String, count: Int): SpannableStringBuilder {
        // Only a positive count is shown in the primary colour. For example, amount 0 (or any
        // negative value) is drawn in the error colour, while amount 5 is drawn in primary.
        val color = if (count > 0) primaryColor else errorColor
        val spannableBuilder = SpannableStringBuilder(fullText)

        // The count's decimal digits, such as "12" for 12, are the text given to SpanHighlighter
        // to mark with the colour and bold spans.
        return SpanHighlighter.highlight(
            spannableBuilder,
            count.toString(),
            ForegroundColorSpan(color),
            StyleSpan(Typeface.BOLD)
        )
    }

    private fun applyWindowInsets() {
        // The listener is given both the system bar and IME inset types, so the root responds to
        // the keyboard as well as to the status and navigation bars.
        val insetsListener = InsetsListener(
            WindowInsetsCompat.Type.systemBars(),
            WindowInsetsCompat.Type.ime()
        )
        ViewCompat.setOnApplyWindowInsetsListener(requireBinding().root, insetsListener)
    }

    private fun requireBinding(): TeamTrialRequestExtensionBinding {
        // Throws with no message when called before onCreateView assigns the binding or after
        // onDestroyView clears it.
        return binding ?: throw IllegalStateException()
    }
}
