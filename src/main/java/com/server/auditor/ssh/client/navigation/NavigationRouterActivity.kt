/*
 * A thin router with no state of its own: flowGraphName converts the action, and showFlowGraph
 * gets it with the extras and reports whether a graph was shown.
 */
package com.server.auditor.ssh.client.navigation

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Opens a single screen named by the intent's action (`showOrdinaryConflictsScreen` names the
 * navigation graph `show_ordinary_conflicts_screen`), with the intent's extras as its arguments; the
 * screen's result is the activity's result. An action without a graph closes the activity.
 */
class NavigationRouterActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because of the short-circuit, a recreated activity neither shows the graph again nor
        // finishes.
        if (savedInstanceState == null && !showFlowGraph(flowGraphName(intent.action), intent.extras)) {
            finish()
        }
    }
}
