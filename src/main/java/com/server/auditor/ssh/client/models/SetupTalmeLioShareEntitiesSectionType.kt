/*
 * Groups the entities picked for a team vault by kind, with one data class per kind. Each is
 * Parcelable through Parcelize, so a whole list of sections can travel as a navigation argument.
 * Parcelize generates writeToParcel and CREATOR for each subclass from its items list. Because the
 * type is sealed, a `when` over a section tells its kind and gives its list with the precise
 * element type.
 */
package com.server.auditor.ssh.client.models

import android.os.Parcelable
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.database.models.HostDBModel
import com.server.auditor.ssh.client.database.models.IdentityDBModel
import com.server.auditor.ssh.client.database.models.KnownHostsDBModel
import com.server.auditor.ssh.client.database.models.RuleDBModel
import com.server.auditor.ssh.client.database.models.SnippetDBModel
import com.server.auditor.ssh.client.database.models.SnippetPackageDBModel
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import com.server.auditor.ssh.client.database.models.SyncableModel
import kotlinx.parcelize.Parcelize

/**
 * One section of the team vault set-up's "entities to share" list: the entities of one kind. The
 * success screen receives the shared sections as a navigation argument.
 */
sealed class SetupTalmeLioShareEntitiesSectionType : Parcelable {
    /**
     * Each subclass narrows this to a list of its own model type, which Kotlin's read-only List
     * allows. Code that only needs the common SyncableModel view can therefore read any section
     * the same way.
     */
    abstract val items: List<SyncableModel>

    @Parcelize
    data class Groups(override val items: List<GroupDBModel>) : SetupTalmeLioShareEntitiesSectionType()

    @Parcelize
    data class Hosts(override val items: List<HostDBModel>) : SetupTalmeLioShareEntitiesSectionType()

    @Parcelize
    data class SnippetPackages(override val items: List<SnippetPackageDBModel>) : SetupTalmeLioShareEntitiesSectionType()

    @Parcelize
    data class Snippets(override val items: List<SnippetDBModel>) : SetupTalmeLioShareEntitiesSectionType()

    @Parcelize
    data class PortForwardings(override val items: List<RuleDBModel>) : SetupTalmeLioShareEntitiesSectionType()

    @Parcelize
    data class Identities(override val items: List<IdentityDBModel>) : SetupTalmeLioShareEntitiesSectionType()

    @Parcelize
    data class SshKeys(override val items: List<SshKeyDBModel>) : SetupTalmeLioShareEntitiesSectionType()

    @Parcelize
    data class KnownHosts(override val items: List<KnownHostsDBModel>) : SetupTalmeLioShareEntitiesSectionType()
}
