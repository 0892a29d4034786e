/*
 * Extension functions on CreateSnippet that refresh the menu, open the package selector, route a
 * chosen snippet and react to a returned activity result. handleActivityResult reloads the snippet
 * by local id before updating it and closing the screen.
 */
package com.server.auditor.ssh.client.fragments.snippets

import androidx.activity.result.ActivityResult
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.models.SnippetItem
import androidx.navigation.fragment.NavHostFragment

fun CreateSnippet.invalidateMenu() {
    activity?.invalidateOptionsMenu()
}

fun CreateSnippet.openSelector(isPanelTerminal: Boolean) {
    // -1024L is passed when nothing is selected for encryption
    val groupId: Long = binding.encryptionSettings.currentEncryptedWith ?: -1024L
    val action = SnippetFragmentDirections.toPackageSelectorFragment(true, isPanelTerminal, groupId)
    NavHostFragment.findNavController(this).navigate(action)
}

fun CreateSnippet.checkMultikeyPromotion(snippet1: SnippetItem) {
    val sharedPreferences = TermiusStorage.getInstance().getPreferences()
    // The promotion shows only for "multikey" items while the flag is true or was never stored,
    // since it defaults to true.
    if (snippet1.type == "multikey" && sharedPreferences.getBoolean("authorized_feature_show_multikey_promotion", true)) {
        showMultikeyPromotion()
    } else {
        onItemSelected(snippet1)
    }
}

suspend fun CreateSnippet.handleActivityResult(activityResult: ActivityResult) {
    // Any other result code leaves the snippet and screen unchanged.
    if (activityResult.resultCode == 1000) {
        // If snippet or its idInDatabase is null, snippet becomes null and updateSnippet is called
        // with null.
        snippet = snippet?.idInDatabase?.let { snippetAdapter.getItemByLocalId(it) }
        updateSnippet(snippet)
        closeScreen()
    }
}
