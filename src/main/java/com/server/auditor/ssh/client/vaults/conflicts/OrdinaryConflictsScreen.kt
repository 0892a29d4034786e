/*
 * Lists the conflicting entities by name and runs the move with the answer the user picks. Both
 * arguments arrive as Parcelable arrays in the fragment's Bundle, under "conflictsData" and
 * "sourceData". Each entry is turned back into a database row by load, which chooses the adapter
 * from the class-name string. Rows are read on the IO dispatcher and only the text view is touched
 * on the main thread. After ModelMover.prepareMove and the optional package update, a full sync
 * starts and the hosting activity finishes with RESULT_RESOLVED.
 */
package com.server.auditor.ssh.client.vaults.conflicts

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.di.AdapterLocator
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.database.models.HostDBModel
import com.server.auditor.ssh.client.database.models.IdentityDBModel
import com.server.auditor.ssh.client.database.models.KnownHostsDBModel
import com.server.auditor.ssh.client.database.models.RuleDBModel
import com.server.auditor.ssh.client.database.models.SnippetDBModel
import com.server.auditor.ssh.client.database.models.SnippetPackageDBModel
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import com.server.auditor.ssh.client.database.models.SyncableModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sync.move.ModelMover

/**
 * The ordinary conflicts screen (graph `show_ordinary_conflicts_screen`): the items the user moves
 * to another vault take along credentials that entities left behind still use. It names those
 * credentials; the user moves them too or leaves them where they are, the move runs with that
 * answer and the screen closes with [RESULT_RESOLVED].
 */
class OrdinaryConflictsScreen : Fragment(R.layout.ordinary_conflicts_screen) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // parcelables returns an empty list when the key is missing, so a missing argument shows
        // an empty list instead of failing.
        val conflicts = parcelables("conflictsData", ConflictsArgData::class.java)
        // Tied to the view's lifecycle, so the database read is cancelled if the view is destroyed
        // before it finishes.
        viewLifecycleOwner.lifecycleScope.launch {
            val labels = withContext(Dispatchers.IO) {
                // mapNotNull drops entries whose class name load does not know or whose row no
                // longer exists, so fewer labels than arguments can appear.
                conflicts.mapNotNull { load(it.localId, it.modelClass) }.map(::label)
            }
            // One label per line; with no labels the text view is left empty.
            view.findViewById<TextView>(R.id.conflicts_list).text = labels.joinToString("\n")
        }
        // Both buttons go through resolve and differ only in the method string passed on to
        // ModelMover.
        view.findViewById<View>(R.id.move_button).setOnClickListener { resolve(MOVE) }
        view.findViewById<View>(R.id.keep_button).setOnClickListener { resolve(KEEP) }
    }

    private fun resolve(method: String) {
        val args = requireArguments()
        val sources = parcelables("sourceData", SourceEntitiesArgData::class.java)
        // -1 stands for an absent key and is turned into null here, so a missing target reaches
        // prepareMove as null.
        val target = args.getLong("targetEncryptedWith", -1L).takeIf { it != -1L }
        // Left as -1 when absent; the snippet step below runs only for any other value.
        val packageId = args.getLong("targetDragAndDropIdArg", -1L)
        // Uses the fragment's scope rather than the view's, so the move keeps running while only
        // the view is torn down.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                val models = sources.mapNotNull { load(it.localId, it.modelClass) }
                // Missing mode arguments fall back to "no_credentials_sharing" and to an empty
                // way-to-move string.
                ModelMover.prepareMove(
                    models, target, method, "No resolution",
                    args.getString("credentialsMode") ?: "no_credentials_sharing",
                    args.getString("wayToMove") ?: "",
                )
                // A drop on a package moves the dropped snippets into it as well.
                if (packageId != -1L) {
                    // Only SnippetDBModel rows among the moved models are changed; each one gets
                    // the package id and is written back through snippetApi.putItem one at a time.
                    for (snippet in models.filterIsInstance<SnippetDBModel>()) {
                        snippet.packageId = packageId
                        AdapterLocator.getInstance().snippetApi.putItem(snippet)
                    }
                }
            }
            // Runs back on the main thread after the IO block returns, so the sync starts only
            // once the move and the snippet writes are done.
            AdapterLocator.getInstance().syncServiceHelper.startFullSync()
            // requireActivity throws if the fragment has been detached by the time the move ends.
            requireActivity().run {
                setResult(RESULT_RESOLVED)
                finish()
            }
        }
    }

    /**
     * BundleCompat reads the typed Parcelable array the same way on every API level, and
     * filterIsInstance drops any element that is not a T.
     */
    private fun <T : android.os.Parcelable> parcelables(key: String, type: Class<T>): List<T> =
        BundleCompat.getParcelableArray(requireArguments(), key, type)?.filterIsInstance(type).orEmpty()

    /**
     * Identities and hosts show their title unless it is null or blank, and otherwise their
     * username or address; a null field shows as an empty string.
     */
    private fun label(model: SyncableModel): String = when (model) {
        is IdentityDBModel -> model.title?.takeIf { it.isNotBlank() } ?: model.username.orEmpty()
        is SshKeyDBModel -> model.label.orEmpty()
        is HostDBModel -> model.title?.takeIf { it.isNotBlank() } ?: model.address.orEmpty()
        is RuleDBModel -> model.label.orEmpty()
        else -> model.toString()
    }

    companion object {
        /** The result the callers read as "conflicts resolved, items moved". */
        const val RESULT_RESOLVED = 1001
        private const val MOVE = "Move"
        private const val KEEP = "No conflicts"

        /**
         * Compares against the fully qualified names that Class.getName returns; any other name
         * returns null before an adapter is touched.
         */
        private fun load(localId: Long, modelClass: String): SyncableModel? {
            val locator = AdapterLocator.getInstance()
            val adapter: DbAdapterAbstract<out SyncableModel> = when (modelClass) {
                HostDBModel::class.java.name -> locator.hostsDb
                GroupDBModel::class.java.name -> locator.groupDb
                IdentityDBModel::class.java.name -> locator.identityDb
                SshKeyDBModel::class.java.name -> locator.sshKeyDb
                SnippetDBModel::class.java.name -> locator.snippetDb
                SnippetPackageDBModel::class.java.name -> locator.snippetPackageDb
                RuleDBModel::class.java.name -> locator.pfRulesDb
                KnownHostsDBModel::class.java.name -> locator.knownHostsDb
                else -> return null
            }
            return adapter.getItemByLocalId(localId)
        }
    }
}
