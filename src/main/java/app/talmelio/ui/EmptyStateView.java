/*
 * Drives an empty-results panel, an optional no-team-snippets message and an optional search-query
 * label from the current search mode and query. bindView and the setters supply the views and the
 * hint text resource. updateVisibility then shows or hides the panel and the snippets message, and
 * when a panel is bound it calls updateHints to fill in the hint and the query label. The
 * visibility codes 0 and 8 are View.VISIBLE and View.GONE.
 */
package app.talmelio.ui;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.server.auditor.ssh.client.R;

public final class EmptyStateView {
    public static final Companion Companion = new Companion();
    private final int defaultHintRes = R.string.empty_hint_search;
    private View rootView;
    private TextView emptyHintView;
    private TextView noTeamSnippetsView;
    private TextView searchQueryView;
    private Integer emptyTextRes;

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * The hint text is rebuilt only while the query is empty, and the query label is shown only
     * for a non-empty query in search mode.
     */
    private void updateHints(boolean isSearchMode, String query) {
        TextView hintView = this.emptyHintView;
        if (hintView != null && TextUtils.isEmpty(query)) {
            Integer textRes = this.emptyTextRes;
            if (textRes != null) {
                SpannableString hintText = new SpannableString(hintView.getContext().getString(textRes.intValue()));
                String hintForCheck = hintText.toString();
                if (hintForCheck.contains("+")) {
                    String hintForIndex = hintText.toString();
                    // Only the first "+" is replaced; flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                    int index = hintForIndex.indexOf("+");
                    // Replace the "+" with the plus icon, aligned to the baseline.
                    hintText.setSpan(new ImageSpan(hintView.getContext(), R.drawable.ic_green_plus_small_padding, 1), index, index + 1, 33);
                }
                hintView.setText(hintText, TextView.BufferType.SPANNABLE);
            }
        }
        TextView queryView = this.searchQueryView;
        if (queryView == null) {
            return;
        }
        if (!TextUtils.isEmpty(query) && isSearchMode) {
            queryView.setVisibility(0);
            String hint = queryView.getContext().getString(this.defaultHintRes, query);
            SpannableStringBuilder spannableHintBuilder = new SpannableStringBuilder(hint);
            String hintString = spannableHintBuilder.toString();
            // Highlights from just after the first apostrophe up to, but not including, the last
            // character. In "No match 'abc'" the quote sits at index 9, so indices 10 to 12,
            // "abc", are colored. With no apostrophe, indexOf gives -1 and highlighting starts at
            // 0.
            int indexFrom = hintString.indexOf('\'') + 1;
            int indexTo = spannableHintBuilder.length() - 1;
            ForegroundColorSpan searchQueryColorSpan = new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(queryView.getContext(), R.color.md_theme_primary));
            ForegroundColorSpan defaultHintColorSpan = new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(queryView.getContext(), R.color.search_query_empty_view_text_color));
            // The default color covers the whole text first, and the query color is then laid over
            // its part; flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
            spannableHintBuilder.setSpan(defaultHintColorSpan, 0, spannableHintBuilder.length(), 17);
            spannableHintBuilder.setSpan(searchQueryColorSpan, indexFrom, indexTo, 17);
            queryView.setText(spannableHintBuilder, TextView.BufferType.SPANNABLE);
            return;
        }
        queryView.setVisibility(8);
    }

    /**
     * A null view clears the root but keeps the hint and snippets views from an earlier bind.
     */
    public final void bindView(View view) {
        if (view != null) {
            this.emptyHintView = (TextView) view.findViewById(R.id.grid_empty_hint);
            this.noTeamSnippetsView = (TextView) view.findViewById(R.id.no_team_snippets_text);
        }
        this.rootView = view;
    }

    public final void setEmptyTextRes(Integer emptyTextRes) {
        this.emptyTextRes = emptyTextRes;
    }

    public final void setSearchQueryView(TextView searchQueryView) {
        this.searchQueryView = searchQueryView;
    }

    public final void updateVisibility(boolean isSearchMode, boolean isTeamSnippetsScreen, String query) {
        View view = this.rootView;
        if (view != null) {
            // The panel is visible only in search mode with an empty query.
            if (isSearchMode && TextUtils.isEmpty(query)) {
                view.setVisibility(0);
            } else {
                view.setVisibility(8);
            }
            updateHints(isSearchMode, query);
        }
        // Off the team snippets screen, the snippets message is always hidden.
        if (isTeamSnippetsScreen) {
            View snippetsView = this.noTeamSnippetsView;
            if (snippetsView == null) {
                return;
            }
            if (isSearchMode && TextUtils.isEmpty(query)) {
                snippetsView.setVisibility(0);
                return;
            } else {
                snippetsView.setVisibility(8);
                return;
            }
        }
        View snippetsView = this.noTeamSnippetsView;
        if (snippetsView == null) {
            return;
        }
        snippetsView.setVisibility(8);
    }
}
