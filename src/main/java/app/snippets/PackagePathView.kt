/*
 * Shows a horizontal breadcrumb strip for snippet packages inside a supplied parent layout, and
 * lets callers highlight its headers. setCurrentPackage builds a short id list through the package
 * adapter. rebuildPath turns that list into a fixed root header followed by arrow and label pairs
 * for the packages the adapter finds. Only the root header gets the click and drag listeners.
 * pathViews keeps a holder per header, so findPathViewHolder, highlight and unhighlight can map a
 * view back to its holder and rescale it. The scroll container is detached when no package is
 * selected and reattached at index 0 on the next rebuild.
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
import com.server.auditor.ssh.client.database.adapters.SnippetPackageDBAdapter
import com.server.auditor.ssh.client.database.models.SnippetPackageDBModel
import app.navigation.PathItem
import app.sharing.util.ThemeColors
import app.tags.GroupTag
import app.tags.PathItemTag
import java.util.LinkedList

class PackagePathView(
    private val context: Context?,
    private val mPathParentLayout: ViewGroup,
    private val clickListener: View.OnClickListener?,
    private val dragListener: View.OnDragListener?,
    private val packageDBAdapter: SnippetPackageDBAdapter
) {

    companion object

    /**
     * One holder per header in display order, root first with id -1; searched by
     * findPathViewHolder and rebuilt with the strip.
     */
    private val pathViews = ArrayList<HeaderScaleHolder>()
    /**
     * Ids built by buildPackagePath, prepended so the current package ends up last; it never
     * contains null.
     */
    private val packagePath = LinkedList<Long?>()
    private val itemsLayout: LinearLayout
    private val scrollView: View

    init {
        // With a non-null root, View.inflate attaches the layout to mPathParentLayout and returns
        // that parent, so the lookups below search the parent's tree.
        val rootView = View.inflate(context, R.layout.package_path_view, mPathParentLayout)
        itemsLayout = rootView.findViewById(R.id.package_path_items_lin_lay)
        scrollView = rootView.findViewById(R.id.host_package_path_horizontal_ScrollView)
        scrollView.visibility = View.VISIBLE
        // Posted, so the layout transition exists only after the current message finishes; a
        // detach before then is not animated.
        scrollView.post { setupLayoutTransition(mPathParentLayout) }
    }

    /**
     * Null and -1 detach the strip and clear the path without changing the container's visibility;
     * any other id rebuilds the strip.
     */
    fun setCurrentPackage(packageLocalId: Long?) {
        if (packageLocalId == null || packageLocalId == -1L) {
            if (scrollView.parent != null) {
                mPathParentLayout.removeView(scrollView)
            }
            packagePath.clear()
            return
        }

        buildPackagePath(packageLocalId)
        rebuildPath()
    }

    private fun buildPackagePath(packageLocalId: Long?) {
        packagePath.clear()
        if (packageLocalId == null) return
        // Each found package sends the loop to -1 next, and the loop continues only while lookups
        // succeed. For found package 5 the list becomes [-1, 5] if looking up -1 finds nothing. An
        // unknown id leaves just that id.
        var item = packageLocalId as Long?
        while (item != null) {
            packagePath.add(0, item)
            val e = packageDBAdapter.getItemByLocalId(item)
            // an existing package is preceded only by the root id (-1)
            item = if (e != null) {
                -1L
            } else {
                null
            }
        }
    }

    private fun addPathView(view: View, packageId: Long) {
        val item = HeaderScaleHolder(view, packageId)
        pathViews.add(item)
    }

    /**
     * Non-clickable separator with 10 dp of vertical padding; at density 3.0 that is 30 px top and
     * bottom. The cast requires an Activity context.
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
     * The root header, and only it, gets the click and drag listeners and colorPrimary text.
     * Packages with an empty label show the default string in the layout's own style. Other
     * packages show their label in normal weight with the theme's text color.
     */
    private fun createPackageHeader(group: SnippetPackageDBModel?): View {
        val header = View.inflate(context, R.layout.item_header_packages_path, null)
        if (group == null) {
            val textView = header.findViewById<TextView>(R.id.header_text)
            textView.setText(R.string.package_root_navigation_title)
            textView.setTextColor(
                ThemeColors.getColorFromAttr(
                    header.context,
                    R.attr.colorPrimary
                )
            )
            header.setOnClickListener(clickListener)
            header.setOnDragListener(dragListener)
        } else if (TextUtils.isEmpty(group.label)) {
            header.findViewById<TextView>(R.id.header_text).setText(R.string.default_string)
        } else {
            header.findViewById<TextView>(R.id.header_text).also {
                it.text = group.label
                it.setTypeface(null, Typeface.NORMAL)
                it.setTextColor(ThemeColors.getColorFromAttr(it.context, android.R.attr.textColor))
            }
        }
        // Only real packages have localId set on the tag; the root header's tag keeps GroupTag's
        // default.
        val groupTag: PathItemTag = GroupTag()
        if (group != null) {
            groupTag.localId = group.idInDatabase
        }
        header.tag = groupTag
        return header
    }

    private fun rebuildPath() {
        val groups = collectPackages()
        // The lookups still run, but with no context nothing changes on screen.
        if (context == null) {
            return
        }
        // Views and holders are cleared together so the holders stay in the same order as their
        // headers.
        itemsLayout.removeAllViews()
        pathViews.clear()
        val allPackageHeader = createPackageHeader(null)
        itemsLayout.addView(allPackageHeader)
        addPathView(allPackageHeader, -1)
        for (i in 0 until groups.size) {
            val group = groups[i]
            // Null results, such as an id the adapter cannot resolve, add nothing. The root crumb
            // always comes from createPackageHeader(null) instead.
            if (group != null) {
                val groupHeader = createPackageHeader(group)
                itemsLayout.addView(createArrowView())
                itemsLayout.addView(groupHeader)
                addPathView(groupHeader, group.idInDatabase)
                // Animates scrollX to itemsLayout's width as it stands now, moving the strip
                // toward its end.
                val animator = ObjectAnimator.ofInt(scrollView, "scrollX", itemsLayout.width)
                animator.start()
            }
        }
        // Puts the container back first in the parent if setCurrentPackage detached it, which the
        // appearing animation then shows.
        if (scrollView.parent == null) {
            mPathParentLayout.addView(scrollView, 0)
        }
    }

    /**
     * Resolves each path id again; the !! holds because packagePath never holds null.
     */
    private fun collectPackages(): ArrayList<SnippetPackageDBModel?> {
        val result = ArrayList<SnippetPackageDBModel?>()
        for (localId in packagePath) {
            result.add(packageDBAdapter.getItemByLocalId(localId!!))
        }
        return result
    }

    /**
     * Builds 300 ms alpha and scaleY animations with no start delay. When the strip is removed,
     * the end of the disappearing animation empties itemsLayout.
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

    /**
     * Linear search using View equality. Arrow views, views from another strip, and any call
     * before the first rebuild all return null.
     */
    fun findPathViewHolder(view: View): HeaderScaleHolder? {
        for (item in pathViews) {
            if (item.itemView == view) {
                return item
            }
        }
        return null
    }

    /**
     * Passes PathItem.HIGHLIGHTED to the holder, while unhighlight passes NORMAL; callers get the
     * holder from findPathViewHolder.
     */
    fun highlight(pathViewHolder: HeaderScaleHolder) {
        pathViewHolder.setScale(PathItem.HIGHLIGHTED)
    }

    fun unhighlight(pathViewHolder: HeaderScaleHolder) {
        pathViewHolder.setScale(PathItem.NORMAL)
    }
}
