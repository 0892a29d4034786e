package com.server.auditor.ssh.client.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.talmelio.ui.OnboardingComposables
import app.talmelio.ui.SetupTalmeLioEntitiesToShareScreenArgs
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.navigation.NavigationPopUpWhenLargeActivity
import kotlinx.coroutines.runBlocking
import ui.AppTheme
import ui.buttons.PrimaryButton
import vaults.SharedFlagConverter

/**
 * First screen of the team vault set-up: what a team vault is, continue, or do it later. Continue
 * opens the "what to share" screen for the user's team vault; without a team vault, and on "do it
 * later", the set-up closes.
 */
class SetupTalmeLioOnboardingScreen : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { AppTheme { OnboardingContent() } }
        }

    @Composable
    private fun OnboardingContent() {
        val margin = dimensionResource(R.dimen.default_screen_edge_margin)
        Column(Modifier.padding(margin)) {
            Text(stringResource(R.string.team_vault_setup))
            Text(stringResource(R.string.setup_team_vault_onboarding_description))
            PrimaryButton(onClick = ::onContinueClicked, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.continue_title))
            }
            @Suppress("UNCHECKED_CAST")
            TextButton(onClick = ::closeSetup, modifier = Modifier.fillMaxWidth(),
                content = OnboardingComposables.instance.lambda as @Composable RowScope.() -> Unit)
        }
    }

    private fun onContinueClicked() {
        val teamVault = runBlocking { SharedFlagConverter.getInstance().getAllVaults() }.firstOrNull { !it.isPersonal }
        if (teamVault == null) {
            closeSetup()
            return
        }
        val flow = requireArguments().getSerializable(NavigationPopUpWhenLargeActivity.EXTRA_DESTINATION)
            as NavigationPopUpWhenLargeActivity.NavigationDestination.SetupTalmeLioFlow
        val start = flow.startDestination as NavigationPopUpWhenLargeActivity.SetupTalmeLioFlowStartDestination.Onboarding
        findNavController().navigate(
            R.id.action_setupTalmeLioOnboardingScreen_to_setupTalmeLioEntitiesToShareScreen,
            SetupTalmeLioEntitiesToShareScreenArgs(teamVault.id, start.entities.size, start.wizardId).toBundle(),
        )
    }

    /** Closes the set-up with the code the set-up screens close with when dismissed. */
    private fun closeSetup() {
        requireActivity().setResult(SETUP_DISMISSED)
        requireActivity().finish()
    }

    private companion object {
        const val SETUP_DISMISSED = 1002
    }
}
