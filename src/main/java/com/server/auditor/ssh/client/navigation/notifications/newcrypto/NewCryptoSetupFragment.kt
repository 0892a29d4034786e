/*
 * Runs the setup-check screen for a presenter taken from the activity-scoped view model, so the
 * presenter is shared with the activity's other fragments and kept when this view is recreated.
 * After its view exists, the fragment registers itself as the presenter's view, and the presenter
 * then drives it through these callbacks. Each callback waits to change the UI until the lifecycle
 * reaches at least started.
 */
package com.server.auditor.ssh.client.navigation.notifications.newcrypto

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.ui.binding.NewCryptoBinding

class NewCryptoSetupFragment : Fragment(), NewCryptoPresenter.NewCryptoPresenterView {

  private var binding: NewCryptoBinding? = null
  /**
   * Throws if used outside the span from onCreateView to onDestroyView, when binding is null.
   */
  private val getBinding: NewCryptoBinding
    get() { return binding ?: throw IllegalStateException() }

  private lateinit var presenter: NewCryptoPresenter

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = NewCryptoBinding.inflate(inflater, container, false)
    return getBinding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Releases the binding so the destroyed view hierarchy is not held.
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    presenter = ViewModelProvider(requireActivity())[NewCryptoViewModel::class.java]
    // Must come after the presenter is assigned, because the click listener set later calls it.
    presenter.onCheckingSetupViewCreated(this)
  }

  override fun showProgressIndicator() {
    lifecycleScope.launchWhenStarted {
      getBinding.progress.visibility = View.VISIBLE
    }
  }

  override fun showDoItLaterOption() {
    lifecycleScope.launchWhenStarted {
      getBinding.doItLaterButton.apply {
        setOnClickListener { presenter.onDoItLaterClick() }
      }
      // Offering the later option also ends the indeterminate progress display.
      getBinding.progress.visibility = View.GONE
      getBinding.progressWheel.stopSpinning()
    }
  }

  override fun hideDoItLaterButton() {
    lifecycleScope.launchWhenStarted {
      getBinding.doItLaterButton.visibility = View.GONE
    }
  }

  override fun showProgressComplete() {
    lifecycleScope.launchWhenStarted {
      // Fill the wheel completely once the check is done
      getBinding.progressWheel.apply {
        setSpinSpeed(1f)
        setProgress(1f)
      }
    }
  }
}
