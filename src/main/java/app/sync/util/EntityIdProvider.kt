/*
 * Routes every write of a moved or copied model. adapterFor picks the table by the model's type,
 * and provideId marks the model changed and either inserts or edits it there. The copiers and
 * EntityCopier assign the answered id back to the model, and collectEntities uses adapterFor to
 * re-read a selection.
 */
package app.sync.util

import app.di.AdapterLocator
import com.server.auditor.ssh.client.database.SyncStatus
import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract
import com.server.auditor.ssh.client.database.models.ChainHostsDBModel
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.database.models.HostDBModel
import com.server.auditor.ssh.client.database.models.IdentityDBModel
import com.server.auditor.ssh.client.database.models.KnownHostsDBModel
import com.server.auditor.ssh.client.database.models.ProxyDBModel
import com.server.auditor.ssh.client.database.models.RuleDBModel
import com.server.auditor.ssh.client.database.models.SharedTelnetConfigIdentityDBModel
import com.server.auditor.ssh.client.database.models.SnippetDBModel
import com.server.auditor.ssh.client.database.models.SnippetHostDBModel
import com.server.auditor.ssh.client.database.models.SnippetPackageDBModel
import com.server.auditor.ssh.client.database.models.SshCertificateDBModel
import com.server.auditor.ssh.client.database.models.SshConfigIdentityDBModel
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import com.server.auditor.ssh.client.database.models.SyncableModel
import com.server.auditor.ssh.client.database.models.TagDBModel
import com.server.auditor.ssh.client.database.models.TagHostDBModel
import com.server.auditor.ssh.client.database.models.TelnetConfigIdentityDBModel
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel
import com.server.auditor.ssh.client.database.models.config.TelnetRemoteConfigDBModel
import com.server.auditor.ssh.client.database.models.credentialssharing.SharedSshConfigIdentityDBModel

/**
 * Stores a moved or copied entity in its own table, marked changed for the next sync: a model
 * without a local id is inserted, one with an id is written over its row. Answers the local id.
 */
object EntityIdProvider {

    fun provideId(model: SyncableModel): Long {
        // Resolved first, so a model without a table throws IllegalArgumentException before its
        // status is touched.
        val adapter = adapterFor(model)
        // Set before the write, so the stored row carries the changed status whether it is
        // inserted or edited.
        model.status = SyncStatus.CHANGED
        // Example: asNewRow sets -1, so the copy is inserted; an id of 0 or more is taken as an
        // existing row and overwritten.
        if (model.idInDatabase < 0) {
            // The adapter's id is answered but not set on the model; callers do that, as
            // moveToVault does.
            return adapter.add(model)
        }
        adapter.editByLocalId(model.idInDatabase, model)
        return model.idInDatabase
    }

    /** The table adapter of the model's class (or of its nearest stored superclass). */
    @Suppress("UNCHECKED_CAST")
    fun adapterFor(model: SyncableModel): DbAdapterAbstract<SyncableModel> {
        val locator = AdapterLocator.getInstance()
        // The first branch the model is an instance of wins, so a class listed below one of its
        // supertypes would reach the supertype's table.
        val adapter: DbAdapterAbstract<*> = when (model) {
            is HostDBModel -> locator.hostsDb
            is GroupDBModel -> locator.groupDb
            is SshRemoteConfigDBModel -> locator.sshConfigDb
            is TelnetRemoteConfigDBModel -> locator.telnetConfigDb
            is SshConfigIdentityDBModel -> locator.sshConfigIdentityDb
            is TelnetConfigIdentityDBModel -> locator.telnetConfigIdentityDb
            is SharedSshConfigIdentityDBModel -> locator.sharedSshConfigIdentityDb
            is SharedTelnetConfigIdentityDBModel -> locator.sharedTelnetConfigIdentityDb
            is IdentityDBModel -> locator.identityDb
            is SshKeyDBModel -> locator.sshKeyDb
            is SshCertificateDBModel -> locator.sshCertificateDb
            is ProxyDBModel -> locator.proxyDb
            is ChainHostsDBModel -> locator.chainHostsDb
            is SnippetDBModel -> locator.snippetDb
            is SnippetHostDBModel -> locator.snippetHostDb
            is SnippetPackageDBModel -> locator.snippetPackageDb
            is TagDBModel -> locator.tagDb
            is TagHostDBModel -> locator.tagHostDb
            is RuleDBModel -> locator.pfRulesDb
            is KnownHostsDBModel -> locator.knownHostsDb
            else -> throw IllegalArgumentException("No table for " + model.javaClass.name)
        }
        // Erasure leaves this cast unchecked, so callers can hand any SyncableModel to the
        // returned adapter.
        return adapter as DbAdapterAbstract<SyncableModel>
    }
}
