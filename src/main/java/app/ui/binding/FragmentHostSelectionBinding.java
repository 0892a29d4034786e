/*
 * Holds the views of the host picker: the app bar, the search field and its button, sorting, the
 * vault selector, the current path row and the result list. The static inflate method inflates the
 * layout and gives the view to the private constructor. The constructor resolves each field once,
 * so callers can reuse the fields for the life of the view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.widget.vaultselector.VaultSelectorView;

/** Binding for the host picker (fragment_host_selection). */
public final class FragmentHostSelectionBinding implements ViewBinding {
    /**
     * The search root for all lookups, and the value getRoot returns.
     */
    private final View rootView;
    public final View appBarLayout;
    public final View backButton;
    public final TextView title;
    public final AppCompatEditText searchField;
    public final View searchButton;
    public final View sortButton;
    public final VaultSelectorView vaultSelector;
    /**
     * Typed as ViewGroup, so callers can use its child-management methods without a cast.
     */
    public final ViewGroup currentPathLayout;
    public final RecyclerView recyclerView;

    /**
     * Resolves every field with findViewById on the root. An id absent from the layout leaves its
     * field null, because no check follows.
     */
    private FragmentHostSelectionBinding(View rootView) {
        this.rootView = rootView;
        appBarLayout = rootView.findViewById(R.id.app_bar_layout);
        backButton = rootView.findViewById(R.id.back_button);
        title = rootView.findViewById(R.id.title);
        searchField = rootView.findViewById(R.id.search_field);
        searchButton = rootView.findViewById(R.id.search_button);
        sortButton = rootView.findViewById(R.id.sort_button);
        vaultSelector = rootView.findViewById(R.id.vault_selector);
        currentPathLayout = rootView.findViewById(R.id.current_path_layout);
        recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Hands attachToParent directly to LayoutInflater.inflate, so attaching is done by the
     * inflater itself.
     */
    public static FragmentHostSelectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentHostSelectionBinding(inflater.inflate(R.layout.fragment_host_selection, parent, attachToParent));
    }
}
