/*
 * Maps an intent action to a navigation graph resource by turning camelCase and upper-case words
 * into snake_case. It then places a NavHostFragment for that graph over the content view, with the
 * intent's extras as the start screen's arguments. showFlowGraph is an extension function, so
 * other activities can host a graph the same way.
 */
package com.server.auditor.ssh.client.navigation

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment

/**
 * Hosts one flow of screens, chosen by the intent's action: the action names a navigation graph
 * (`sshKeyFlow` is the graph `ssh_key_flow`), and the intent's extras are the arguments of the
 * graph's start screen. An action without a graph closes the activity.
 */
open class FragmentNavigationContainerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped on recreation, when the fragment manager restores the host. A null action gives
        // an empty name, which closes the activity.
        if (savedInstanceState == null && !showFlowGraph(flowGraphName(intent.action), intent.extras)) {
            finish()
        }
    }
}

/** `sshKeyFlow`, `GENERATE_FIDO2_KEY_FLOW` and `showPFConflictsScreen` name the graphs
 * `ssh_key_flow`, `generate_fido2_key_flow` and `show_pf_conflicts_screen`. */
internal fun flowGraphName(action: String?): String =
    (action ?: "")
        .replace(Regex("([a-z0-9])([A-Z])"), "$1_$2")
        .replace(Regex("([A-Z]+)([A-Z][a-z])"), "$1_$2")
        .lowercase()

/** Puts a navigation host for the graph [graphName] into the activity's content; false when the
 * app has no such graph. */
internal fun AppCompatActivity.showFlowGraph(graphName: String, args: Bundle?): Boolean {
    // Debian's aapt (v1) has no res/navigation type, so graphs may also be kept in res/xml.
    val graphId = resources.getIdentifier(graphName, "navigation", packageName).takeIf { it != 0 }
        ?: resources.getIdentifier(graphName, "xml", packageName)
    // getIdentifier returns 0 when neither resource type has that name. An empty name is turned
    // down in any case.
    if (graphName.isEmpty() || graphId == 0) {
        return false
    }
    // args become the arguments of the graph's start screen.
    val host = NavHostFragment.create(graphId, args)
    // commitNow makes the host exist when this returns. Making it the primary navigation fragment
    // lets it handle back presses for the graph.
    supportFragmentManager.beginTransaction()
        .replace(android.R.id.content, host)
        .setPrimaryNavigationFragment(host)
        .commitNow()
    return true
}
