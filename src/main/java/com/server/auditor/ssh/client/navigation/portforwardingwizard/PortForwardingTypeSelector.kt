/*
 * Implements the first screen of a port forwarding wizard, where the user picks a local, remote or
 * dynamic rule from tabs and sees a matching animation and description. A Moxy presenter drives
 * the screen: it calls the view methods here, and button, tab and back presses call back into it.
 * The body of each view method runs inside repeatOnCreated. Between onCreateView and onDestroyView
 * the screen keeps its view binding. The chosen vault id is held in selectedVaultId and copied
 * into the PortForwardingWizardData that is passed to whichever rule screen the fragment navigates
 * to next.
 */
package com.server.auditor.ssh.client.navigation.portforwardingwizard

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import app.ui.binding.FragmentPortForwardingTypeSelectorBinding
import com.google.android.material.tabs.TabLayout
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.contracts.portforwardingwizard.PortForwardingTypeView
import com.server.auditor.ssh.client.navigation.NavigationPopUpWhenLargeActivity
import com.server.auditor.ssh.client.presenters.portforwardingwizard.PortForwardingTypeSelectorPresenter
import com.server.auditor.ssh.client.widget.CredentialsSheetDialog
import com.server.auditor.ssh.client.widget.LoadingView
import com.server.auditor.ssh.client.widget.vaultselector.VaultSelectorView
import dialogs.DialogBuilder
import entity.EntityKey
import app.lifecycle.repeatOnCreated
import moxy.MvpAppCompatFragment
import moxy.ktx.MoxyKtxDelegate
import spans.SpanUtils
import androidx.navigation.fragment.NavHostFragment
import vaultflow.VaultFlowData
import conflicts.ConflictsMapper
import com.server.auditor.ssh.client.models.TypedEntityIdentifier

class PortForwardingTypeSelector : MvpAppCompatFragment(), PortForwardingTypeView,
    VaultSelectorView.Listener, LoadingView {

    /**
     * Moxy stores and finds the presenter under this tag, built from the presenter class name plus
     * ".presenter"; the lambda creates it only when none is stored yet.
     */
    private val presenterDelegate: MoxyKtxDelegate<PortForwardingTypeSelectorPresenter> = MoxyKtxDelegate(
        mvpDelegate,
        PortForwardingTypeSelectorPresenter::class.java.name + ".presenter"
    ) {
        PortForwardingTypeSelectorPresenter()
    }

    private val presenter by presenterDelegate

    /**
     * Non-null only between onCreateView and onDestroyView; reach it through requireBinding so any
     * use outside that window fails loudly.
     */
    private var binding: FragmentPortForwardingTypeSelectorBinding? = null

    private lateinit var onBackPressedCallback: OnBackPressedCallback

    /**
     * Held so dismissVaultSelector can close the same sheet that showVaultSelector opened.
     */
    private var vaultSelectorDialog: CredentialsSheetDialog? = null

    /**
     * Starts as EntityKey.NO_ID and becomes null in setupViews when vaults are unavailable.
     * setOnLoadingListener also changes it. Its value at navigation time becomes both the initial
     * and the target vault of the wizard data.
     */
    private var selectedVaultId: Long? = EntityKey.NO_ID

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Passing this as the lifecycle owner ties the callback to the fragment. While it is
        // enabled, the back key ends the wizard through the presenter rather than popping the back
        // stack.
        onBackPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            presenter.finishWizard()
        }.also { callback ->
            callback.isEnabled = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentPortForwardingTypeSelectorBinding.inflate(
            inflater,
            container,
            false
        )
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is gone at this point; dropping the binding keeps the fragment from holding
        // destroyed views, and later requireBinding calls throw.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // Undoes the registration made in onAttach, which always runs before onDetach, so the
        // lateinit field is set by then.
        onBackPressedCallback.remove()
    }

    private fun requireBinding() = binding ?: throw IllegalStateException()

    /**
     * Appends the bold, clickable "learn more" text to the given description, whose tap opens the
     * help link.
     */
    private fun showDescription(description: SpannableStringBuilder) {
        repeatOnCreated {
            val highLightedString = requireContext().getString(
                R.string
                    .group_sharing_identity_not_shares_learn_more_highlight
            )
            SpanUtils.appendSpan(
                description,
                highLightedString,
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        openHelpLink()
                    }
                },
                StyleSpan(Typeface.BOLD)
            )
            requireBinding().descriptionText.text = description
            // Without LinkMovementMethod the TextView does not route touches to the ClickableSpan,
            // so the link would not react. A transparent highlight colour hides the tap
            // background.
            requireBinding().descriptionText.movementMethod = LinkMovementMethod.getInstance()
            requireBinding().descriptionText.highlightColor = Color.TRANSPARENT
        }
    }

    /**
     * Called after each description swap so a long description that was scrolled down starts again
     * from its top.
     */
    private fun scrollToTop() {
        requireBinding().scrollView.smoothScrollTo(0,0)
    }

    /**
     * Shows only the local animation and starts it. The remote and dynamic ones become INVISIBLE
     * rather than GONE, so the layout keeps their space.
     */
    override fun showLocalDescription() {
        repeatOnCreated {
            requireBinding().localAnimation.visibility = View.VISIBLE
            requireBinding().remoteAnimation.visibility = View.INVISIBLE
            requireBinding().dynamicAnimation.visibility = View.INVISIBLE
            requireBinding().localAnimation.startAnimation()
            val description = SpannableStringBuilder(getString(R.string.local_port_forwarding_description))
            showDescription(description)
            scrollToTop()
        }
    }

    override fun showDynamicDescription() {
        repeatOnCreated {
            requireBinding().localAnimation.visibility = View.INVISIBLE
            requireBinding().remoteAnimation.visibility = View.INVISIBLE
            requireBinding().dynamicAnimation.visibility = View.VISIBLE
            requireBinding().dynamicAnimation.startAnimation()
            val description = SpannableStringBuilder(getString(R.string.dynamic_port_forwarding_description))
            showDescription(description)
            scrollToTop()
        }
    }

    override fun showRemoteDescription() {
        repeatOnCreated {
            requireBinding().localAnimation.visibility = View.INVISIBLE
            requireBinding().remoteAnimation.visibility = View.VISIBLE
            requireBinding().dynamicAnimation.visibility = View.INVISIBLE
            requireBinding().remoteAnimation.startAnimation()
            val description = SpannableStringBuilder(getString(R.string.remote_port_forwarding_description))
            showDescription(description)
            scrollToTop()
        }
    }

    /**
     * Asks the presenter to act on the vault currently held in selectedVaultId.
     */
    override fun showVaultSelectorSheet() {
        repeatOnCreated {
            presenter.showSelectedId(selectedVaultId)
        }
    }

    fun onNothingSelected() {
        // nothing
    }

    /**
     * Takes the vault the given data is encrypted with as the new selection before handing the
     * data to the presenter.
     */
    override fun setOnLoadingListener(vaultFlowData: VaultFlowData) {
        repeatOnCreated {
            selectedVaultId = vaultFlowData.encryptedWith
            presenter.showSnippetData(vaultFlowData)
        }
    }

    /**
     * Showing the loading state is the point where the presenter is told to create the port
     * forwarding rule.
     */
    override fun showLoading() {
        repeatOnCreated {
            presenter.createPortForwardingRule()
        }
    }

    override fun hideLoading() {
        repeatOnCreated {
            // nothing
        }
    }

    /**
     * Rule type 0 is local; this index matches the first tab and the result of
     * ruleTypeIndex("Local Rule").
     */
    override fun openLocalRuleScreen() {
        repeatOnCreated {
            val data = PortForwardingWizardData(0)
            data.initialEncryptedWith = selectedVaultId
            data.targetEncryptedWith = selectedVaultId
            val action =
                PortForwardingTypeSelectionDirections.actionToPortAndAddressForLocalRule(
                    data
                )
            NavHostFragment.findNavController(this@PortForwardingTypeSelector).navigate(action)
        }
    }

    /**
     * Rule type 1 is remote, matching the second tab.
     */
    override fun openRemoteRuleScreen() {
        repeatOnCreated {
            val data = PortForwardingWizardData(1)
            data.initialEncryptedWith = selectedVaultId
            data.targetEncryptedWith = selectedVaultId
            val action =
                PortForwardingTypeSelectionDirections.actionToRemoteHostForRemoteRule(
                    data
                )
            NavHostFragment.findNavController(this@PortForwardingTypeSelector).navigate(action)
        }
    }

    /**
     * Rule type 2 is dynamic, matching the third tab.
     */
    override fun openDynamicRuleScreen() {
        repeatOnCreated {
            val data = PortForwardingWizardData(2)
            data.initialEncryptedWith = selectedVaultId
            data.targetEncryptedWith = selectedVaultId
            val action =
                PortForwardingTypeSelectionDirections.actionToLocalPortForDynamicRule(
                    data
                )
            NavHostFragment.findNavController(this@PortForwardingTypeSelector).navigate(action)
        }
    }

    /**
     * Starts the SetupTalmeLioFlow destination at its Onboarding step in
     * NavigationPopUpWhenLargeActivity, passing the given entity identifiers and funnel id.
     */
    override fun openTalmeLioFlow(
        typedEntityToShareIdentifiers: List<TypedEntityIdentifier>,
        analyticsFunnelId: String
    ) {
        repeatOnCreated {
            val activity = requireActivity()
            NavigationPopUpWhenLargeActivity.open(
                activity,
                NavigationPopUpWhenLargeActivity.NavigationDestination.SetupTalmeLioFlow(
                    NavigationPopUpWhenLargeActivity.SetupTalmeLioFlowStartDestination.Onboarding(
                        typedEntityToShareIdentifiers,
                        analyticsFunnelId
                    )
                )
            )
        }
    }

    /**
     * Unlike the per-type screens, this jumps straight to rule creation for any type index and
     * marks the data as not created by the wizard.
     */
    override fun openCreateRuleScreen(ruleType: Int) {
        repeatOnCreated {
            val data = PortForwardingWizardData(ruleType)
            data.initialEncryptedWith = selectedVaultId
            data.targetEncryptedWith = selectedVaultId
            data.ruleCreatedByWizard = false
            val action = PortForwardingTypeSelectionDirections.actionToCreateRule(data)
            NavHostFragment.findNavController(this@PortForwardingTypeSelector).navigate(action)
        }
    }

    override fun setupViews() {
        repeatOnCreated {
            // When vaults are not available, the selection is cleared to null rather than left at
            // NO_ID.
            if (!TermiusStorage.getInstance().isVaultsAvailable) {
                selectedVaultId = null
            }
            requireBinding().toolbarLayout.toolbarTitle
                .setText(getString(R.string.port_forwarding_title))
            requireBinding().toolbarLayout.closeButton.setOnClickListener {
                presenter.finishWizard()
            }
            // The tabs are added in the order local, remote, dynamic, so a tab position is the
            // same 0, 1 or 2 rule type index used by the navigation methods. Adding the first tab
            // to an empty TabLayout selects it. That happens before the listener below is
            // attached, so this first selection does not reach updateButtonState.
            requireBinding().tabLayout.addTab(
                requireBinding().tabLayout.newTab().setText(
                    R.string.port_forwarding_tab_local
                )
            )
            requireBinding().tabLayout.addTab(
                requireBinding().tabLayout.newTab().setText(
                    R.string.port_forwarding_tab_remote
                )
            )
            requireBinding().tabLayout.addTab(
                requireBinding().tabLayout.newTab().setText(
                    R.string.port_forwarding_tab_dynamic
                )
            )
            // Both buttons send the current tab position to the presenter. For example, with the
            // Remote tab selected, Next calls showStep(1).
            requireBinding().nextButton.setOnClickListener {
                presenter.showStep(requireBinding().tabLayout.selectedTabPosition)
            }
            requireBinding().previousButton.setOnClickListener {
                presenter.updateSelectedType(requireBinding().tabLayout.selectedTabPosition)
            }
            requireBinding().tabLayout.addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {

                override fun onTabSelected(tab: TabLayout.Tab) {
                    presenter.updateButtonState(tab.position)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    // nothing
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                    // nothing
                }
            })
            // Runs last, after every tab and listener is in place, so the presenter's reply lands
            // on a ready screen.
            presenter.loadPortForwardingTypes()
        }
    }

    /**
     * The selector is filled first; then the vault held in selectedVaultId is marked active in it.
     */
    override fun showVaults(vaults: List<VaultFlowData?>) {
        repeatOnCreated {
            requireBinding().vaultSelector.initialize(vaults, this@PortForwardingTypeSelector)
            setSelectedVault(selectedVaultId)
        }
    }

    override fun setSelectedVault(vaultId: Long?) {
        repeatOnCreated {
            requireBinding().vaultSelector.setActiveVault(vaultId)
        }
    }

    override fun openHelpLink() {
        repeatOnCreated {
            val url = getString(R.string.port_forwarding_help_link)
            val context = requireContext()
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // Checks for an app that can handle the view intent. If there is none, a dialog shows
            // the URL text instead of throwing ActivityNotFoundException.
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            } else {
                DialogBuilder(context)
                    .setTitle(R.string.message_could_not_open_browser)
                    .setMessage(url)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
        }

    }

    companion object {
        /**
         * Maps a rule type label to its tab and wizard index. For example, "Dynamic Rule" gives 2,
         * and any label not listed falls back to 0, the local type.
         */
        fun ruleTypeIndex(typeAsString: String) = when(typeAsString) {
            "Local Rule" -> 0
            "Remote Rule" -> 1
            "Dynamic Rule" -> 2
            else -> 0
        }
    }

    override fun dismissVaultSelector(vaultId: Long?) {
        repeatOnCreated {
            vaultSelectorDialog?.dismiss()
        }
    }

    /**
     * Creates a new bottom sheet on each call from the given vault id and the "Move" label, with
     * this fragment as listener. It is shown on the activity's fragment manager under a fixed tag.
     */
    override fun showVaultSelector(selectedVaultId: Long?) {
        repeatOnCreated {
            vaultSelectorDialog =
                CredentialsSheetDialog(
                    ConflictsMapper.toVaultSelectorArgs(selectedVaultId, "Move"),
                    listener = this@PortForwardingTypeSelector
                )
            vaultSelectorDialog?.show(
                requireActivity().supportFragmentManager,
                "EditorVaultSelectorBottomSheetDialogTag"
            )
        }
    }

    /**
     * Finishes the whole hosting activity, not only this fragment.
     */
    override fun closeScreen() {
        repeatOnCreated {
            requireActivity().finish()
        }
    }
}
