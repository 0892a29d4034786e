/*
 * Filters the saved hosts against the query and shows the matches in a plain ListView. Each setter
 * that can change the result calls refresh. refresh rebuilds two parallel lists: shown holds the
 * SuggestionItems and texts holds the labels the ArrayAdapter displays, so a row's position
 * indexes both. A tap sends the item to onSuggestionClicked and a long tap sends it to
 * onFillSuggestion.
 */
package suggestions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.models.Host;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import suggestionmodels.SuggestionItem;

/**
 * The saved hosts whose name or address contains what is typed in the quick connect field,
 * listed once input has started; a tap connects to the host.
 */
public class SuggestionsFragment extends Fragment {

    public interface Callback {
        void onFillSuggestion(SuggestionItem item);

        void onSuggestionClicked(SuggestionItem item);
    }

    private final List<SuggestionItem> shown = new ArrayList<>();
    /**
     * Starts false, and its setter does not refresh, so a change shows only at the next refresh.
     */
    private boolean suggestionsEnabled;
    private boolean inputStarted;
    private boolean visible;
    /**
     * Starts empty, so nothing is listed until filter is called with text.
     */
    private String query = "";
    private Callback callback;
    /**
     * Null until onCreateView; refresh still rebuilds the lists before then.
     */
    private ArrayAdapter<String> adapter;
    private final List<String> texts = new ArrayList<>();

    public void setSuggestionsEnabled(boolean suggestionsEnabled) {
        this.suggestionsEnabled = suggestionsEnabled;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setInputStarted(boolean inputStarted) {
        this.inputStarted = inputStarted;
        refresh();
    }

    public void filter(String query) {
        this.query = query;
        refresh();
    }

    public void notifyShown() {
        visible = true;
        refresh();
    }

    public void notifyHidden() {
        // Does not refresh, so the old rows stay until the next refresh.
        visible = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(requireContext());
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, texts);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (callback != null) {
                callback.onSuggestionClicked(shown.get(position));
            }
        });
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            if (callback != null) {
                callback.onFillSuggestion(shown.get(position));
            }
            // Returning true consumes the long tap, so no ordinary click follows.
            return true;
        });
        // A freshly created view counts as visible.
        visible = true;
        refresh();
        return list;
    }

    private void refresh() {
        shown.clear();
        texts.clear();
        if (suggestionsEnabled && inputStarted && visible && !query.isEmpty()) {
            String needle = query.toLowerCase(Locale.ROOT);
            // All hosts are read from the database on the calling thread, once per refresh.
            HostsDBAdapter hosts = new HostsDBAdapter(TermiusApplication.getAppContext().getContentResolver());
            for (Host host : hosts.getItemsForBaseAdapter()) {
                // The label is the alias, or the address when the alias is null or empty.
                String alias = host.getAlias() != null && !host.getAlias().isEmpty() ? host.getAlias() : host.getHost();
                if (alias != null && (alias.toLowerCase(Locale.ROOT).contains(needle)
                        || (host.getHost() != null && host.getHost().toLowerCase(Locale.ROOT).contains(needle)))) {
                    shown.add(new SuggestionItem(alias, host));
                    texts.add(alias);
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
