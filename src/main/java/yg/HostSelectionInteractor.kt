/*
 * Keeps the picker's current level and search text and turns them into rows for a Listener.
 * loadHosts and applySort read groups and hosts from the data source again, while search only
 * filters the rows already held. Each of these ends in onHostsLoaded with the visible rows, and
 * loadHostsPage then reads positions in that same list.
 */
package yg

import app.evletec.GroupContainer
import app.evletec.HostContainer
import app.evletec.HostSorter
import app.evletec.ListItem
import app.notifications.HostSelectionDataSource
import com.server.auditor.ssh.client.app.TermiusStorage
import sorting.SortType

/**
 * Loads the host picker's rows for one group level (groups, then hosts, each sorted by the saved
 * sort type), filters them by search text and reports opened groups and the chosen host.
 */
class HostSelectionInteractor(
    private val dataSource: HostSelectionDataSource,
    private val listener: Listener
) {

    interface Listener {
        fun onHostsLoaded(hostList: List<*>)

        /** A group row was opened; its id becomes the current path. */
        fun onHostSelected(hostId: Long)

        /** A host row was chosen; the id is the host's local id. */
        fun showHostCount(count: Long)
    }

    private var rows: List<ListItem> = emptyList()
    private var query: String = ""
    private var filteredHostIds = LongArray(0)
    private var groupId: Long? = null
    private var encryptedWith: Long? = null

    /**
     * Lists the level of [groupId] (the top for null), leaving out [filteredHostIds]. A non-null
     * [encryptedWith] other than -1 keeps only groups and hosts of that vault.
     */
    fun loadHosts(filteredHostIds: LongArray, groupId: Long?, encryptedWith: Long?) {
        // The search text is kept, so a new level appears already filtered by any active search.
        this.filteredHostIds = filteredHostIds
        this.groupId = groupId
        // For example, loadHosts(ids, 5, -1) lists the groups and hosts of every vault under group
        // 5.
        this.encryptedWith = if (encryptedWith == -1L) null else encryptedWith
        reload()
    }

    /** Opens the row at [position]: a group shows its level, a host is reported as chosen. */
    fun loadHostsPage(position: Int, currentGroupId: Long?) {
        // A position past the end of the visible list, or a row of another kind, does nothing.
        when (val row = visibleRows().getOrNull(position)) {
            is GroupContainer -> listener.onHostSelected(row.group.idInDatabase)
            is HostContainer -> listener.showHostCount(row.host.id)
            else -> Unit
        }
    }

    /** Keeps the rows whose name holds the first text, ignoring case; empty text shows all. */
    fun search(queries: Array<String>) {
        // An empty array clears the search just as "" does.
        query = queries.firstOrNull().orEmpty()
        listener.onHostsLoaded(visibleRows())
    }

    /** Saves the sort type for host lists and lists the level again in that order. */
    fun applySort(sortType: SortType) {
        // apply() updates the in-memory preferences at once, so the reload below can already see
        // the new type.
        TermiusStorage.getInstance().sharedPreferences.edit()
            .putString("hosts_sort_type", sortType.name).apply()
        reload()
    }

    private fun reload() {
        val vault = encryptedWith
        val groups = dataSource.getGroups(groupId)
            .filter { vault == null || it.encryptedWith == vault }
            .map { GroupContainer(it) }
        val hosts = dataSource.getHosts(groupId, filteredHostIds)
            .filter { vault == null || it.encryptedWith == vault }
            .map { HostContainer(it) }
        // Groups and hosts are sorted separately and then joined, so groups stay ahead of hosts
        // under any sort type.
        rows = sorted(groups) + sorted(hosts)
        listener.onHostsLoaded(visibleRows())
    }

    private fun sorted(items: List<ListItem>): List<ListItem> {
        // sortSecondary reorders the list it is given, so it gets a mutable copy.
        val list = items.toMutableList()
        HostSorter.sortSecondary(list)
        return list
    }

    private fun visibleRows(): List<ListItem> = if (query.isEmpty()) rows else rows.filter { row ->
        val name = when (row) {
            is GroupContainer -> row.group.title
            is HostContainer -> row.host.headerText
            else -> null
        }
        // A null name never matches. With the query "web", a host whose headerText is "Web-1"
        // stays and a group titled "Db" goes.
        name?.contains(query, ignoreCase = true) == true
    }
}
