/*
 * Pages an onboarding carousel in which each entry of slides is an index into two string arrays
 * holding the page's title and text. The adapter also keeps the set of holders that are currently
 * bound, drops each one when it is recycled, and release empties the set.
 */
package com.server.auditor.ssh.client.adapters.pagers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.server.auditor.ssh.client.R

/**
 * The onboarding carousel's pages: one slide per welcome step (0 to 3), each with its title and
 * text.
 */
class WelcomeCarouselAdapter(
    private val slides: List<Int>
) : RecyclerView.Adapter<WelcomeCarouselAdapter.SlideHolder>() {

    private val boundHolders = mutableSetOf<SlideHolder>()

    class SlideHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val description: TextView = view.findViewById(R.id.description)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlideHolder =
        SlideHolder(LayoutInflater.from(parent.context).inflate(R.layout.welcome_carousel_slide, parent, false))

    override fun onBindViewHolder(holder: SlideHolder, position: Int) {
        // slides holds array indexes, not positions. For example, slides of [2, 0] shows the third
        // title and text first and then the first ones.
        val step = slides[position]
        val res = holder.itemView.resources
        // Both arrays are read on every bind, so each must have an entry for every index that
        // slides uses.
        holder.title.text = res.getStringArray(R.array.welcome_slide_titles)[step]
        holder.description.text = res.getStringArray(R.array.welcome_slide_descriptions)[step]
        // A set, so binding the same holder again keeps a single entry for it.
        boundHolders.add(holder)
    }

    override fun onViewRecycled(holder: SlideHolder) {
        boundHolders.remove(holder)
    }

    override fun getItemCount(): Int = slides.size

    /** Lets go of the slides' views once the pager is gone. */
    fun release() {
        boundHolders.clear()
    }
}
