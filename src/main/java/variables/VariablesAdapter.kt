/*
 * A RecyclerView adapter that keeps its own list of names. setVariables replaces the list and
 * redraws every row. Each bound row is a TextView whose tap reports the name shown on it.
 */
package variables

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.server.auditor.ssh.client.R

/**
 * The variables of the snippet being edited, one chip each; tapping a chip hands its name to
 * [onVariableClick] (the editor inserts it into the script).
 */
class VariablesAdapter(private val onVariableClick: (String) -> Unit) :
    RecyclerView.Adapter<VariablesAdapter.VariableHolder>() {

    /**
     * The rows in display order, with no duplicates; only setVariables changes it.
     */
    private val variables = ArrayList<String>()

    /** Shows each name once, in the order first given. */
    fun setVariables(names: List<String>) {
        variables.clear()
        // distinct keeps the first occurrence: ["host", "port", "host"] shows as "host", "port".
        variables.addAll(names.distinct())
        // The whole list may change, so every row is redrawn.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = variables.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VariableHolder =
        VariableHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.snippet_variable_item, parent, false) as TextView
        )

    override fun onBindViewHolder(holder: VariableHolder, position: Int) {
        val name = variables[position]
        holder.name.text = name
        // The listener is set again at every bind, so a recycled row reports its new name, not its
        // old one.
        holder.name.setOnClickListener { onVariableClick(name) }
    }

    class VariableHolder(val name: TextView) : RecyclerView.ViewHolder(name)
}
