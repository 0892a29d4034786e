/*
 * Supplies the host activity's ViewModelStore each time it is invoked, so any ViewModels obtained
 * through it are shared with the activity.
 */
package com.server.auditor.ssh.client.fragments.trials

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ActivityViewModelStoreGetter(private val fragment: Fragment) : Lambda<ViewModelStore>(0),
    Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
