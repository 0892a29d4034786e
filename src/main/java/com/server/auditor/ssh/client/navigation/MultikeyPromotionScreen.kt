/*
 * A Moxy fragment: the presenter, created and kept by moxyPresenter, drives the screen through the
 * MultikeyPromotionView methods. initView wires the close and learn-more buttons to presenter
 * calls, and navigateUp closes the hosting activity. showMoreAboutMultikey opens the help page in
 * a browser.
 */
package com.server.auditor.ssh.client.navigation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.MultikeyPromotionView
import com.server.auditor.ssh.client.presenters.MultikeyPromotionPresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/**
 * The start screen of the multikey promotion flow, opened when a multikey is tapped or chosen as
 * the way credentials go to a team vault: what multikeys are, a link to more about them, and close.
 */
class MultikeyPromotionScreen : MvpAppCompatFragment(), MultikeyPromotionView {

    /**
     * moxyPresenter ties the presenter to the fragment's Moxy delegate, so it is kept across
     * configuration changes instead of being built again.
     */
    private val presenter by moxyPresenter { MultikeyPromotionPresenter() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.multikey_promotion_screen, container, false)

    override fun initView() {
        // requireView throws if no view exists yet, so initView must only run after onCreateView.
        val view = requireView()
        view.findViewById<View>(R.id.multikey_promotion_close).setOnClickListener { presenter.showPromotion() }
        view.findViewById<View>(R.id.multikey_promotion_learn_more).setOnClickListener { presenter.showPromotionInfo() }
    }

    override fun navigateUp() {
        // This finishes the hosting activity rather than popping a fragment, so navigating up
        // leaves the whole flow.
        requireActivity().finish()
    }

    /** The help center's page; without a browser the address is shown in a dialog. */
    override fun showMoreAboutMultikey() {
        val url = getString(R.string.help_center_url)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // resolveActivity returns null when no app handles ACTION_VIEW for the address. Checking
        // first avoids an ActivityNotFoundException from startActivity.
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(intent)
        } else {
            MaterialAlertDialogBuilder(requireActivity())
                .setTitle(R.string.message_could_not_open_browser)
                .setMessage(url)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }
}
