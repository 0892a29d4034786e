/*
 * Lists every Regions constant by name in a dialog and passes the tapped one to the listener.
 */
package aws

import android.content.Context
import com.amazonaws.regions.Regions
import com.server.auditor.ssh.client.R
import dialogs.DialogBuilder

/** A single-choice list of the AWS regions the SDK knows; a tap reports the region's name. */
class RegionPickerDialog(private val context: Context, private val listener: RegionPickListener) {

    fun show() {
        val names = Regions.values().map { it.getName() }.toTypedArray()
        DialogBuilder(context)
            .setTitle(R.string.choose_region)
            .setItems(names) { dialog, which ->
                listener.onRegionSelected(names[which])
                dialog.dismiss()
            }
            .show()
    }
}
