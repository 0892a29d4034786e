/*
 * Wraps the snippet package editor's argument in a PackageEditorArgs built from a single Bundle
 * key.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs
import packageeditor.PackageEditorArgs

/**
 * Arguments of the snippet package editor: the package to edit under "packageId" (as
 * [PackageEditorArgs] writes them); none, or -1, opens the editor for a new package.
 */
data class SnippetPackagesEditorArgs(val snippetPackagesEditorArgs: PackageEditorArgs) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SnippetPackagesEditorArgs =
            SnippetPackagesEditorArgs(
                PackageEditorArgs.Builder().setPackageId(bundle.getLong("packageId", -1L)).build()
            )
    }
}
