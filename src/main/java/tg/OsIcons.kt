/*
 * Loads an operating system's icon as a Drawable through the icon provider's entry for the OS
 * type.
 */
package tg

import android.content.Context
import android.graphics.drawable.Drawable
import icons.OsIconProvider
import os.OsModel.OsModelType

/** The icon of a host's operating system, as the host rows show it. */
object OsIcons {
    @JvmStatic
    fun getIcon(osModelType: OsModelType, context: Context): Drawable? =
        OsIconProvider.forOs(osModelType).getDrawable(context)
}
