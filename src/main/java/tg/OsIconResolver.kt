/*
 * Gives the drawable resource id of an operating system's icon, as the icon provider lists it for
 * that OS type.
 */
package tg

import icons.OsIconProvider
import os.OsModel.OsModelType

/** The drawable of a host's operating system icon, for screens that draw it themselves. */
class OsIconResolver {
    companion object {
        fun getIconRes(osModelType: OsModelType): Int = OsIconProvider.forOs(osModelType).drawableRes
    }
}
