/*
 * Supplies a fragment's argument bundle on demand as a function, and throws IllegalStateException
 * when the fragment has no arguments.
 */
package com.server.auditor.ssh.client.navigation.portforwardingwizard

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArguments(private val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle {
        return fragment.arguments
            ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
