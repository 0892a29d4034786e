/*
 * Hosts the debug panel screen: onCreateView inflates the layout, and initView, called through the
 * view interface, wires every control to a presenter method. Taps flow one way, from the controls
 * to the presenter; values come back through the DebugPanelView setters, which only set a switch
 * or radio button and never call the presenter. The sync and reload buttons show the progress bar
 * before asking for work, and refresh hides it again once the work is reported done.
 */
package com.server.auditor.ssh.client.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.server.auditor.ssh.client.R
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/**
 * The debug panel: switches for the stored debug flags, the sync mode, and buttons that sync,
 * reload or restart the app. Every change goes to the presenter, which keeps the values.
 */
class DebugPanelFragment : MvpAppCompatFragment(), DebugPanelView {

    /**
     * moxyPresenter keeps the presenter in Moxy's presenter store, so it outlives a view recreated
     * on rotation and its recorded view state is replayed onto the new view.
     */
    private val presenter by moxyPresenter { DebugPanelPresenter() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.debug_panel, container, false)

    override fun initView() {
        // requireView throws until onCreateView has returned the layout, so initView must run
        // after the view is created.
        val root = requireView()
        val debugIndicator = root.findViewById<CompoundButton>(R.id.debug_indicator_switch)
        debugIndicator.setOnClickListener { presenter.onDebugIndicatorClick(debugIndicator.isChecked) }
        // Returning true consumes the long press, so the plain click handler does not also fire
        // and toggle the switch.
        debugIndicator.setOnLongClickListener { presenter.onDebugIndicatorLongClick(); true }
        root.findViewById<RadioButton>(R.id.sync_mode_zero).setOnClickListener { presenter.onSyncModeZeroClick() }
        root.findViewById<RadioButton>(R.id.sync_mode_one).setOnClickListener { presenter.onSyncModeOneClick() }
        root.findViewById<RadioButton>(R.id.sync_mode_two).setOnClickListener { presenter.onSyncModeTwoClick() }
        // Progress is shown before the request, so the bar is up while the work runs; refresh
        // hides it when the presenter reports the result.
        onClick(R.id.sync_button) { presenter.showProgress(); presenter.onSyncClick() }
        onClick(R.id.sync_with_refresh_button) { presenter.showProgress(); presenter.onSyncWithRefreshClick() }
        onClick(R.id.sync_with_reload_button) { presenter.showProgress(); presenter.onSyncWithReloadClick() }
        onClick(R.id.reload_button) { presenter.showProgress(); presenter.onReloadClick() }
        onClick(R.id.refetch_button) { presenter.onReFetchDataClick() }
        onClick(R.id.restart_button) { presenter.onRestartAppClick() }
        onClick(R.id.highlight_state_button) { presenter.onHighlightStateButtonClick() }
        onSwitch(R.id.data_shared_switch) { presenter.onDataSharedClick(it) }
        onSwitch(R.id.was_data_shared_switch) { presenter.onModeSwitchClick(it) }
        onSwitch(R.id.welcome_switch) { presenter.saveWelcomeModeValue(it) }
        onSwitch(R.id.debug_helper_switch) { presenter.toggleHelperState(it) }
        val sharedState = root.findViewById<CompoundButton>(R.id.shared_state_switch)
        sharedState.setOnClickListener { presenter.onSharedStateButtonClick(sharedState.isChecked) }
        sharedState.setOnLongClickListener { presenter.onSharedStateButtonLongClick(); true }
    }

    override fun setSyncMode(mode: Int) {
        // Any mode other than 1 or 2, such as 0 or an unknown 5, checks the zero button.
        val id = when (mode) {
            1 -> R.id.sync_mode_one
            2 -> R.id.sync_mode_two
            else -> R.id.sync_mode_zero
        }
        // Setting isChecked in code fires no click listener, so this update does not call the sync
        // mode click handlers back on the presenter.
        requireView().findViewById<RadioButton>(id).isChecked = true
    }

    override fun setDataShared(shared: Boolean) = check(R.id.was_data_shared_switch, shared)

    override fun setDataSharedEnabled(enabled: Boolean) = check(R.id.data_shared_switch, enabled)

    override fun setDebugHelperState(enabled: Boolean) = check(R.id.debug_helper_switch, enabled)

    override fun setWelcomeEnabled(enabled: Boolean) = check(R.id.welcome_switch, enabled)

    override fun showSharedState(shared: Boolean) = check(R.id.shared_state_switch, shared)

    override fun setDebugEnabled(enabled: Boolean) = check(R.id.debug_indicator_switch, enabled)

    override fun showProgress() {
        requireView().findViewById<View>(R.id.debug_progress).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        requireView().findViewById<View>(R.id.debug_progress).visibility = View.GONE
    }

    /** The sync or reload asked for is done. */
    override fun refresh() {
        // Progress is hidden before the status line is set to the refreshed-data text, so a
        // refresh always ends with the bar gone.
        hideProgress()
        requireView().findViewById<TextView>(R.id.status_text).setText(R.string.debug_panel_data_refreshed)
    }

    override fun showDebugDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.debug_panel_debug_indicator)
            .setMessage(R.string.debug_panel_debug_indicator_message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /** Offers to clear the stored "was data shared" value. */
    override fun showDialog() {
        // Only the OK button clears the stored value; cancel or dismissing the dialog leaves it as
        // it is.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.debug_panel_was_data_shared)
            .setMessage(R.string.debug_panel_clear_was_data_shared)
            .setPositiveButton(android.R.string.ok) { _, _ -> presenter.clearDataSharedValue() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * A view holds one click listener, so calling this twice for the same id replaces the earlier
     * action.
     */
    private fun onClick(id: Int, action: () -> Unit) {
        requireView().findViewById<Button>(id).setOnClickListener { action() }
    }

    private fun onSwitch(id: Int, action: (Boolean) -> Unit) {
        // A click listener rather than a checked-change listener, so only user taps reach the
        // presenter while values set through check() stay silent; the switch has already toggled
        // when the click runs, so isChecked is the new value.
        val button = requireView().findViewById<CompoundButton>(id)
        button.setOnClickListener { action(button.isChecked) }
    }

    private fun check(id: Int, checked: Boolean) {
        requireView().findViewById<CompoundButton>(id).isChecked = checked
    }
}
