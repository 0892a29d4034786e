package com.server.auditor.ssh.client.vaults.conflicts

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One of the entities the user chose to move, as the conflicts screens receive it: its local id and model class name. */
@Parcelize
data class SourceEntitiesArgData(
    val localId: Long,
    val modelClass: String,
) : Parcelable
