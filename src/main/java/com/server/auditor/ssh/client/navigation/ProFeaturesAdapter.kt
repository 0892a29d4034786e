/*
 * A ListAdapter over ProFeature items: submitList hands in a new list, and DIFF works out which
 * rows changed. Each row binds its title and description into a pro_feature_item view.
 */
package com.server.auditor.ssh.client.navigation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.viewmodels.ProFeature

/** The premium features list: a title and a description per feature. */
class ProFeaturesAdapter : ListAdapter<ProFeature, ProFeaturesAdapter.ViewHolder>(DIFF) {

    /**
     * Looks up the two text views once per row view, so binding does not search the hierarchy
     * again.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.pro_feature_title)
        val description: TextView = view.findViewById(R.id.pro_feature_description)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.pro_feature_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val feature = getItem(position)
        holder.title.setText(feature.title)
        holder.description.setText(feature.description)
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<ProFeature>() {
            // Rows are matched by title. A changed description under the same title updates the
            // row in place, while a changed title counts as one row removed and another added.
            override fun areItemsTheSame(oldItem: ProFeature, newItem: ProFeature) = oldItem.title == newItem.title
            override fun areContentsTheSame(oldItem: ProFeature, newItem: ProFeature) = oldItem == newItem
        }
    }
}
