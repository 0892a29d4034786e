/*
 * Shows a breadcrumb of groups, from a root label down to the current group, in a horizontal
 * scroll strip. setCurrentGroup turns a group id into a root-first chain of ancestor ids
 * (buildPath). rebuild then looks each id up again and inflates the root label, then a separator
 * and an item view for each group. Each clickable view is recorded with its group id in pathItems,
 * so findPathItem, the selection marks and navigateBack can map a view back to its group. The
 * strip is detached from its parent when the current group is cleared and re-attached on the next
 * rebuild. The parent's fade and scale layout transitions are installed in a posted task.
 */
package app.evletec;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.di.AdapterLocator;
import app.sharing.util.ThemeColors;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.models.GroupDBModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.navigation.PathItem;
import app.tags.GroupTag;
import app.tags.PathItemTag;

public class GroupPathView {

    private final ViewGroup parentView;
    private final LinearLayout itemsLayout;
    private final View scrollView;
    /**
     * One entry per clickable item view in display order, root first with id -1; separators are
     * not recorded.
     */
    private ArrayList<PathItem> pathItems = new ArrayList<>();
    /**
     * Group ids ordered from the topmost ancestor to the current group.
     */
    private final LinkedList<Long> pathIds = new LinkedList<>();
    private View.OnClickListener clickListener;
    /**
     * Chooses the root label's text and whether clearing the group hides the strip and skips the
     * rebuild.
     */
    private boolean atRootLevel = false;
    private final Context context;

    private final GroupDBAdapter groupAdapter;
    private final View.OnDragListener dragListener;

    public GroupPathView(
            Context context,
            ViewGroup parentView,
            View.OnClickListener clickListener,
            View.OnDragListener mOnDragLister
    ) {
        this.context = context;
        this.parentView = parentView;
        // With a non-null parent, inflate attaches the layout to parentView and returns
        // parentView, so the lookups below search the whole parent.
        View tmpView = View.inflate(context, R.layout.path_view, parentView);
        itemsLayout = tmpView.findViewById(R.id.path_items_lin_lay);
        scrollView = tmpView.findViewById(R.id.host_group_path_horizontal_ScrollView);
        scrollView.setVisibility(View.VISIBLE);
        this.clickListener = clickListener;
        this.dragListener = mOnDragLister;
        this.groupAdapter = AdapterLocator.getInstance().getGroupDb();
        // Installs the transitions in a task posted to the strip's message queue, after the layout
        // has been inflated into parentView.
        scrollView.post(() -> setupTransitions(parentView));
    }

    /**
     * Walks parent links upward, inserting each id at the front so the list ends root-first. For
     * example, current 7 with parent 3 whose parent is null gives [3, 7]. An id that does not
     * resolve is still kept as the first entry and ends the walk.
     */
    private void buildPath(Long currentIdInDatabase) {
        pathIds.clear();

        if (currentIdInDatabase == null) {
            return;
        }

        for (Long current = currentIdInDatabase; current != null;) {
            pathIds.add(0, current);
            GroupDBModel group = groupAdapter.getItemByLocalId(current);
            if (group != null) {
                current = group.getParentGroupId();
            } else {
                current = null;
            }
        }
    }

    private void addPathItem(View view, long groupId) {
        PathItem item = new PathItem(view, groupId);
        pathItems.add(item);
    }

    /**
     * Builds a separator that cannot be clicked, padded above and below by 10 dp converted to
     * pixels. The context must be an Activity for the cast below.
     */
    private View createSeparator() {
        View view = View.inflate(context, R.layout.item_header_groups_path, null);
        view.setClickable(false);
        TextView txtVw = view.findViewById(R.id.header_text);
        txtVw.setText("\u276f");
        txtVw.setTypeface(null, Typeface.NORMAL);
        txtVw.setTextColor(ThemeColors.getColorFromAttr(context, com.server.auditor.ssh.client.R.attr.colorPrimary));
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Density scales dp to pixels; at density 2.0 this gives 20 px.
        int containerMargin = (int) (10 * metrics.density);
        txtVw.setPadding(0, containerMargin, 0, containerMargin);
        return view;
    }

    /**
     * With a null model this builds the root item, labelled by atRootLevel. Otherwise it shows the
     * group title, or a default string when the title is empty. Every item shares the click and
     * drag listeners and carries a GroupTag, which gets a local id only for a real group.
     */
    private View createItemView(GroupDBModel groupModel, boolean isLastItem) {
        View view = View.inflate(context, R.layout.item_header_groups_path, null);
        TextView txtVw;

        if (groupModel == null) {
            if (!atRootLevel) {
                txtVw = view.findViewById(R.id.header_text);
                txtVw.setText(R.string.all_hosts);
                txtVw.setTextColor(ThemeColors.getColorFromAttr(context, com.server.auditor.ssh.client.R.attr.colorPrimary));
            } else {
                txtVw = view.findViewById(R.id.header_text);
                txtVw.setText(R.string.root_groups);
                txtVw.setTextColor(ThemeColors.getColorFromAttr(context, com.server.auditor.ssh.client.R.attr.colorPrimary));
            }
        } else {
            if (!TextUtils.isEmpty(groupModel.getTitle())) {
                txtVw = view.findViewById(R.id.header_text);
                txtVw.setText(groupModel.getTitle());
                txtVw.setTypeface(null, Typeface.NORMAL);
                txtVw.setTextColor(ThemeColors.getColorFromAttr(context, com.server.auditor.ssh.client.R.attr.colorPrimary));
            } else {
                txtVw = (TextView) view.findViewById(R.id.header_text);
                txtVw.setText(R.string.default_string);
            }
        }
        PathItemTag tag = new GroupTag();
        view.setOnClickListener(clickListener);
        view.setOnDragListener(dragListener);
        if (groupModel != null) {
            tag.setLocalId(groupModel.getIdInDatabase());
        }
        view.setTag(tag);
        return view;
    }

    private void rebuild() {
        // Ids that no longer resolve are left out, so every entry has a model.
        List<GroupDBModel> list = collectGroups();

        if (context == null) {
            return;
        }

        if (itemsLayout == null) {
            return;
        }

        // Views and pathItems are cleared together, so each recorded PathItem points at a view
        // that is in the layout.
        itemsLayout.removeAllViews();
        pathItems.clear();
        View view = createItemView(null, list.size() < 1);
        itemsLayout.addView(view);

        // The root item is recorded with -1, the same value setCurrentGroup treats as no group.
        addPathItem(view, -1);
        int itemsCount = list.size();

        // The separator goes before each item, so children run root, sep, item, sep, item. Item k
        // (root is 0) sits at child index 2k, which navigateBack relies on.
        for (int i = 0; i < itemsCount; i++) {
            GroupDBModel item = list.get(i);
            View itemView = createItemView(item, i == itemsCount - 1);
            itemsLayout.addView(createSeparator());
            itemsLayout.addView(itemView);
            addPathItem(itemView, item.getIdInDatabase());
            // Animates the scroll toward the end, using the width measured in the last layout
            // pass.
            ObjectAnimator animator = ObjectAnimator
                    .ofInt(scrollView, "scrollX", itemsLayout.getWidth());
            animator.start();

        }

        // Re-attaches the strip at the top of the parent if setCurrentGroup removed it earlier.
        if (scrollView.getParent() == null) {
            parentView.addView(scrollView, 0);
        }
    }

    private List<GroupDBModel> collectGroups() {
        List<GroupDBModel> groups = new ArrayList<>();

        for (Long id : pathIds) {
            GroupDBModel groupById = AdapterLocator.getInstance().getGroupDb()
                    .getItemByLocalId(id);
            if (groupById != null) {
                groups.add(groupById);
            }
        }

        return groups;
    }

    /**
     * Both animations target the scroll strip, whatever child of the parent appears or disappears:
     * over 300 ms it fades between 0.5 and 1 alpha and scales vertically between 0 and 1.
     */
    private void applyLayoutTransition(ViewGroup parent) {
        LayoutTransition layoutTransitions = new LayoutTransition();
        final AnimatorSet addTransition = new AnimatorSet();
        addTransition.setDuration(300)
                .playTogether(ObjectAnimator.ofFloat(scrollView, "alpha", 0.5f, 1f),
                        ObjectAnimator.ofFloat(scrollView, "scaleY", 0, 1));
        layoutTransitions.setAnimator(LayoutTransition.APPEARING, addTransition);

        final AnimatorSet removeTransition = new AnimatorSet();
        removeTransition.setDuration(300)
                .playTogether(ObjectAnimator.ofFloat(scrollView, "alpha", 1f, 0.5f),
                        ObjectAnimator.ofFloat(scrollView, "scaleY", 1, 0));
        removeTransition.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the strip's disappearing animation ends, its item views are dropped as
                // well.
                if (itemsLayout != null) {
                    itemsLayout.removeAllViews();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        layoutTransitions.setAnimator(LayoutTransition.DISAPPEARING, removeTransition);
        // Zero start delays make both animations begin as soon as the layout change happens.
        layoutTransitions.setStartDelay(LayoutTransition.APPEARING, 0);
        layoutTransitions.setStartDelay(LayoutTransition.DISAPPEARING, 0);
        parent.setLayoutTransition(layoutTransitions);
    }

    private void setupTransitions(ViewGroup parent) {
        applyLayoutTransition(parent);
    }

    /**
     * Matches by view identity. Separators and views from an earlier rebuild give null.
     */
    public PathItem findPathItem(View view) {
        for (PathItem item : pathItems) {
            if (item.getView() == view) {
                return item;
            }
        }
        return null;
    }

    /**
     * @return false if the back press was handled by opening the previous path item
     */
    public boolean navigateBack() {
        if (pathIds.size() == 0) {
            return true;
        }

        // With children root, sep, 3, sep, 7 (five in all), index 5 - 3 = 2 is group 3's view, the
        // item before the current one. Fewer than three children means only the root is shown.
        if (itemsLayout.getChildCount() < 3) {
            return true;
        }

        // The click runs the shared click listener, as if the user had tapped that breadcrumb.
        itemsLayout
                .getChildAt(itemsLayout.getChildCount() - 3)
                .performClick();
        return false;
    }

    public void resetSelection() {
        for (PathItem item : pathItems) {
            item.setState(PathItem.STATE_NORMAL);
        }
    }

    public void markNormal(PathItem item) {
        item.setState(PathItem.STATE_NORMAL);
    }

    public void markSelected(PathItem item) {
        item.setState(PathItem.STATE_SELECTED);
    }

    /**
     * A null or -1 id means no group. The strip is removed unless atRootLevel, and the path is
     * cleared. Only at root level does the code go on to rebuild with the root label.
     */
    public void setCurrentGroup(Long currentGroupIdInDatabase) {
        if (currentGroupIdInDatabase == null || currentGroupIdInDatabase == -1) {
            if (itemsLayout != null) {
                if (scrollView.getParent() != null) {
                    if (!atRootLevel) {
                        parentView.removeView(scrollView);
                    }
                }
            }
            pathIds.clear();
            if (!atRootLevel) {
                return;
            }
        }
        buildPath(currentGroupIdInDatabase);
        rebuild();
    }
}
