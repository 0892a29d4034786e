/*
 * Shows the hosts of several chains as one flat list and passes a row's remove tap to the
 * presenter as that row's position. setHosts replaces the list without telling the RecyclerView,
 * so refresh must follow it before the rows change. The presenter, not the adapter, decides what a
 * removal does to the data.
 */
package be

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.models.ChainingHost
import com.server.auditor.ssh.client.models.Host
import com.server.auditor.ssh.client.presenters.ChainHostEditPresenter

/** The jump hosts of the chain editor in order; each row's remove button drops that host. */
class ChainHostsAdapter(
    private val context: Context,
    private val presenter: ChainHostEditPresenter,
) : RecyclerView.Adapter<ChainHostsAdapter.HostHolder>() {

    /**
     * A flat copy of every chain's hosts. A chain of two hosts followed by a chain of three gives
     * five rows, at positions 0 to 4.
     */
    private val hosts = ArrayList<Host>()

    /** The rows are the hosts of the given chains, one after another. */
    fun setHosts(chains: ArrayList<ChainingHost>) {
        hosts.clear()
        // Chains are appended in the order given, so a row's position equals the host's index in
        // this flattened list.
        chains.forEach { hosts.addAll(it.hostList) }
    }

    fun refresh() {
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HostHolder =
        HostHolder(LayoutInflater.from(context).inflate(R.layout.chain_host_item, parent, false))

    override fun onBindViewHolder(holder: HostHolder, position: Int) {
        holder.name.text = hosts[position].headerText
        // The position is read when the tap happens rather than at bind time, so a row that moved
        // since it was bound reports where it is now.
        holder.remove.setOnClickListener { presenter.onHostRemoved(holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = hosts.size

    class HostHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.chain_host_name)
        val remove: View = itemView.findViewById(R.id.chain_host_remove)
    }
}
