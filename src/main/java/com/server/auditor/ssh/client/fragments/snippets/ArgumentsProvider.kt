/*
 * Returns the given fragment's arguments bundle when invoked, failing with IllegalStateException
 * if it has none.
 */
package com.server.auditor.ssh.client.fragments.snippets

import android.os.Bundle
import androidx.fragment.app.Fragment

class ArgumentsProvider(private val fragment: Fragment) {

    operator fun invoke(): Bundle {
        return checkNotNull(fragment.arguments) {
            "Fragment ${fragment} has null arguments"
        }
    }

}
