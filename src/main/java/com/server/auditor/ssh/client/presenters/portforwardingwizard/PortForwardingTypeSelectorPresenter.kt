/*
 * Drives the port forwarding type step of a wizard by turning view events into commands on the
 * Moxy view state, each launched in presenterScope so it is cancelled with the presenter.
 * Positions 0, 1 and 2 map to local, remote and dynamic in the step, selection and description
 * methods alike. Rule creation records analytics under one fresh UUID and then passes that UUID to
 * the view. Apart from the analytics reference, the presenter keeps no state between calls.
 */
package com.server.auditor.ssh.client.presenters.portforwardingwizard

import analytics.Analytics
import analytics.AnalyticsTypes
import analyticsevents.EntityEvent
import com.server.auditor.ssh.client.contracts.portforwardingwizard.PortForwardingTypeView
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import entity.EntityKey
import vaultflow.VaultFlowData
import java.util.UUID

class PortForwardingTypeSelectorPresenter : MvpPresenter<PortForwardingTypeView>() {

    /**
     * Fetched once and reused by createPortForwardingRule.
     */
    private val analytics = Analytics.getInstance()

    fun finishWizard() {
        presenterScope.launch {
            viewState.closeScreen()
        }
    }

    fun showStep(step: Int) {
        presenterScope.launch {
            // Any step outside 0 to 2 matches no branch and leaves the view unchanged.
            when(step) {
                0 -> viewState.openLocalRuleScreen()
                1 -> viewState.openRemoteRuleScreen()
                2 -> viewState.openDynamicRuleScreen()
            }
        }
    }

    fun showCancelDialog() {
        presenterScope.launch {
            viewState.closeScreen()
        }
    }

    fun updateSelectedType(selectedItem: Int) {
        presenterScope.launch {
            // Tracked before the index is checked, so an index such as 5 is still counted but
            // opens no screen.
            Analytics.getInstance().trackTypeSelected()
            when(selectedItem) {
                0 -> viewState.openCreateRuleScreen(0)
                1 -> viewState.openCreateRuleScreen(1)
                2 -> viewState.openCreateRuleScreen(2)
            }
        }
    }

    fun updateButtonState(selectedItem: Int) {
        presenterScope.launch {
            when(selectedItem) {
                0 -> viewState.showLocalDescription()
                1 -> viewState.showRemoteDescription()
                2 -> viewState.showDynamicDescription()
            }
        }
    }

    fun createPortForwardingRule() {
        presenterScope.launch {
            // The same UUID goes to the entity event, the screen view and the view call, which
            // ties those records to a single rule.
            val localUuid = UUID.randomUUID().toString()

            analytics.trackEntityEvent(
                EntityEvent(
                    AnalyticsTypes.ActionType.MOVE,
                    AnalyticsTypes.ScreenType.EDIT_FORM,
                    AnalyticsTypes.ObjectType.PORT_FORWARDING_RULE,
                    localUuid,
                    AnalyticsTypes.FromFlow.NOT_MINUSPERSONAL,
                    AnalyticsTypes.SessionOwner.PERSONAL
                )
            )

            analytics.trackEditFormOpened()

            analytics.trackScreenView(
                AnalyticsTypes.ScreenName.EDIT_PORT_FORWARDING,
                localUuid
            )

            viewState.openTalmeLioFlow(
                emptyList(),
                localUuid
            )
        }
    }

    fun showSelectedId(checkedPosition: Long?) {
        presenterScope.launch {
            viewState.showVaultSelector(checkedPosition)
        }
    }

    fun showSnippetData(vaultFlowData: VaultFlowData) {
        presenterScope.launch {
            // The encryptedWith value is passed both to close the selector and to mark the chosen
            // vault.
            viewState.dismissVaultSelector(vaultFlowData.encryptedWith)
            viewState.setSelectedVault(
                vaultFlowData.encryptedWith
            )
        }
    }

    fun loadPortForwardingTypes() {
        presenterScope.launch {
            val portForwardingTypes = EntityKey.getPortForwardingTypes()
            viewState.showVaults(portForwardingTypes)
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        presenterScope.launch {
            viewState.setupViews()
            // Shows the local description first, matching position 0.
            viewState.showLocalDescription()
        }
    }

    companion object
}
