package vaultflow

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the vault picker sheet is opened with and hands back: the vault the entity is in or goes
 * to (null is the personal vault), the action named in analytics ("Move", "Create"), whether the
 * form has unsaved changes, and the credentials mode a move runs with.
 */
@Parcelize
data class VaultFlowData(
    var encryptedWith: Long?,
    val canSelectPersonal: Boolean,
    val actionName: String,
    val isShareFlow: Boolean,
    val canCreateVault: Boolean,
    val hasUnsavedChanges: Boolean,
    val conflictsOrigin: String?,
    val moveMode: String = "no_credentials_sharing",
) : Parcelable
