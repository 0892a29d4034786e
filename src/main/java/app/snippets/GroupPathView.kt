/*
 * Shows a horizontal breadcrumb strip for a group hierarchy inside a supplied parent layout.
 * setCurrentGroup is the entry point. It walks parent links through the database adapter to build
 * a root-first id list, then rebuildPath turns those ids back into models and lays out a fixed
 * root header followed by arrow and header pairs. The scroll container is detached from the parent
 * when no group is selected and reattached at index 0 on the next rebuild. A layout transition,
 * installed after construction, animates those attach and detach steps. Header taps go to the
 * supplied click listener, and each header is tagged with its group's local id.
 */
package app.snippets

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter
import com.server.auditor.ssh.client.database.models.GroupDBModel
import app.navigation.PathItem
import app.sharing.util.ThemeColors
import app.tags.GroupTag
import app.tags.PathItemTag
import java.util.LinkedList

class GroupPathView(
    private val context: Context?,
    private val mPathParentLayout: ViewGroup,
    private val clickListener: View.OnClickListener?,
    private val groupDBAdapter: GroupDBAdapter
) {

    companion object

    /**
     * One PathItem per header in the strip, in display order, with the root header stored under id
     * -1; cleared and refilled on every rebuild.
     */
    private val pathViews = ArrayList<PathItem>()
    /**
     * Ancestor chain of the current group, root-most first and the current group last; built by
     * buildGroupPath and read by collectGroups. It never holds null because only non-null ids are
     * added.
     */
    private val groupIds = LinkedList<Long?>()
    private val rootView: View
    private val itemsLayout: LinearLayout
    private val scrollView: View

    init {
        // Passing the parent as root makes View.inflate attach the inflated layout to
        // mPathParentLayout and return that parent, so the lookups below search the parent's tree.
        rootView = View.inflate(context, R.layout.host_selection_path_view, mPathParentLayout)
        itemsLayout = rootView.findViewById(R.id.host_selection_path_items_lin_lay)
        scrollView = rootView.findViewById(R.id.host_selection_path_horizontal_ScrollView)
        // Posted, so the transition is installed only after the current message is handled; a
        // detach that happens before then is not animated.
        scrollView.post { setupLayoutTransition(mPathParentLayout) }
    }

    /**
     * Null and -1 both mean no group: the strip is detached, emptied and hidden. Any other id
     * shows the strip and rebuilds it from scratch.
     */
    fun setCurrentGroup(groupId: Long?) {
        if (groupId == null || groupId == -1L) {
            // Guarded because an earlier call may already have detached the view.
            if (scrollView.parent != null) {
                mPathParentLayout.removeView(scrollView)
            }
            groupIds.clear()
            scrollView.visibility = View.GONE
            return
        }

        scrollView.visibility = View.VISIBLE
        buildGroupPath(groupId)
        rebuildPath()
    }

    private fun buildGroupPath(groupId: Long?) {
        groupIds.clear()
        if (groupId == null) return
        // Climbs from the given group toward the top through parentGroupId, prepending each id.
        // For group 7 whose parent is 3, whose own parent is null, the list becomes [3, 7]. An id
        // the adapter cannot find is still added, and the climb stops there.
        var item = groupId as Long?
        while (item != null) {
            groupIds.add(0, item)
            val e = groupDBAdapter.getItemByLocalId(item)
            item = if (e != null) {
                e.parentGroupId
            } else {
                null
            }
        }
    }

    private fun addPathView(view: View, groupId: Long) {
        pathViews.add(PathItem(view, groupId))
    }

    /**
     * Builds the non-clickable separator between headers, with 10 dp of vertical padding converted
     * through the display density; at density 2.0 that is 20 px top and bottom. The cast requires
     * the context to be an Activity.
     */
    private fun createArrowView(): View {
        val view = View.inflate(context, R.layout.item_header_groups_path, null)
        view.isClickable = false
        val textView = view.findViewById<TextView>(R.id.header_text)
        textView.text = "❯"
        textView.setTypeface(null, Typeface.NORMAL)
        textView.textSize = 12f
        textView.setTextColor(
            ThemeColors.getColorFromAttr(
                view.context,
                R.attr.colorPrimary
            )
        )
        val metrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
        val padding = (10 * metrics.density).toInt()
        textView.setPadding(0, padding, 0, padding)
        return view
    }

    /**
     * Null yields the root header labelled with the all-hosts string. A group with an empty title
     * falls back to the default string and keeps the layout's own style; any other title is shown
     * in normal weight. Every header gets the shared click listener.
     */
    private fun createGroupHeader(group: GroupDBModel?): View {
        val header = View.inflate(context, R.layout.item_header_packages_path, null)
        if (group == null) {
            val textView = header.findViewById<TextView>(R.id.header_text)
            textView.setText(R.string.all_hosts)
            textView.setTextColor(
                ThemeColors.getColorFromAttr(
                    header.context,
                    R.attr.colorPrimary
                )
            )
        } else if (TextUtils.isEmpty(group.title)) {
            val textView = header.findViewById<TextView>(R.id.header_text)
            textView.setText(R.string.default_string)
        } else {
            val textView = header.findViewById<TextView>(R.id.header_text)
            textView.text = group.title
            textView.setTypeface(null, Typeface.NORMAL)
            textView.setTextColor(
                ThemeColors.getColorFromAttr(
                    header.context,
                    R.attr.colorPrimary
                )
            )
        }

        // Only real groups get a localId written; the root header's tag keeps whatever default
        // GroupTag has.
        val groupTag: PathItemTag = GroupTag()
        header.setOnClickListener(clickListener)
        if (group != null) {
            groupTag.localId = group.idInDatabase
        }
        header.tag = groupTag
        return header
    }

    private fun rebuildPath() {
        val groups = collectGroups()
        // Returns after the database lookups but before touching any view when no context was
        // given, leaving the previous strip in place.
        if (context == null) {
            return
        }
        // Views and pathViews are cleared together so the strip and the list stay in the same
        // order: root first, then one entry per found group.
        itemsLayout.removeAllViews()
        pathViews.clear()
        val allHostHeader = createGroupHeader(null)
        itemsLayout.addView(allHostHeader)
        addPathView(allHostHeader, -1)
        for (i in 0 until groups.size) {
            val group = groups[i]
            // Ids the adapter no longer resolves are skipped with no arrow, so the strip can have
            // fewer headers than groupIds has entries.
            if (group != null) {
                val groupHeader = createGroupHeader(group)
                itemsLayout.addView(createArrowView())
                itemsLayout.addView(groupHeader)
                addPathView(groupHeader, group.idInDatabase)
                // Animates scrollX to the width itemsLayout has at this moment, moving the strip
                // toward its end.
                val animator = ObjectAnimator.ofInt(scrollView, "scrollX", itemsLayout.width)
                animator.start()
            }
        }
        // Reattaches at index 0 if setCurrentGroup had detached the container, which plays the
        // appearing animation once the transition is installed.
        if (scrollView.parent == null) {
            mPathParentLayout.addView(scrollView, 0)
        }
    }

    /**
     * Looks each id up again; the !! holds because groupIds never contains null. Missing groups
     * come back as null entries, which rebuildPath skips.
     */
    private fun collectGroups(): ArrayList<GroupDBModel?> {
        val result = ArrayList<GroupDBModel?>()
        for (id in groupIds) {
            result.add(groupDBAdapter.getItemByLocalId(id!!))
        }
        return result
    }

    /**
     * Both animator sets run alpha and scaleY together over 300 ms with no start delay. When the
     * strip is removed, the end of the disappearing animation also empties itemsLayout, so a later
     * rebuild starts from an empty row.
     */
    private fun setupLayoutTransition(parentLayout: ViewGroup) {
        val lt = LayoutTransition()
        val appearingAnimator = AnimatorSet()
        appearingAnimator.setDuration(300).playTogether(
            ObjectAnimator.ofFloat(scrollView, "alpha", 0.5f, 1.0f),
            ObjectAnimator.ofFloat(scrollView, "scaleY", 0.0f, 1.0f)
        )
        lt.setAnimator(LayoutTransition.APPEARING, appearingAnimator)
        val disappearingAnimator = AnimatorSet()
        disappearingAnimator.setDuration(300).playTogether(
            ObjectAnimator.ofFloat(scrollView, "alpha", 1.0f, 0.5f),
            ObjectAnimator.ofFloat(scrollView, "scaleY", 1.0f, 0.0f)
        )
        disappearingAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                itemsLayout.removeAllViews()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        lt.setAnimator(LayoutTransition.DISAPPEARING, disappearingAnimator)
        lt.setStartDelay(LayoutTransition.APPEARING, 0)
        lt.setStartDelay(LayoutTransition.DISAPPEARING, 0)
        parentLayout.layoutTransition = lt
    }
}
