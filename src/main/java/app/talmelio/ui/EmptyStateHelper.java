package app.talmelio.ui;

import android.view.View;
import android.widget.TextView;

import com.server.auditor.ssh.client.R;

/**
 * Shows a list screen's empty view while the list has nothing in it. When a search finds nothing,
 * the search hint shows instead of the empty view.
 */
public class EmptyStateHelper {

    private View emptyView;
    private View searchHint;

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setHintText(int hintRes) {
        TextView hint = emptyView != null ? emptyView.findViewById(R.id.empty_hint) : null;
        if (hint != null) {
            hint.setText(hintRes);
        }
    }

    public void setSearchHint(View searchHint) {
        this.searchHint = searchHint;
    }

    public void updateVisibility(boolean isEmpty, String query) {
        boolean searching = query != null && !query.isEmpty();
        if (emptyView != null) {
            emptyView.setVisibility(isEmpty && !searching ? View.VISIBLE : View.GONE);
        }
        if (searchHint != null) {
            searchHint.setVisibility(isEmpty && searching ? View.VISIBLE : View.GONE);
        }
    }
}
