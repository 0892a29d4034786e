/*
 * Builds a SearchView, installs it as the action view of a given menu item, and offers hooks to
 * theme it and to attach listeners. The constructor sets up the view. applyTheme then reads one
 * color resource and applies it to every ImageView and TextView found beneath the search view
 * through ViewUtils. The two listener setters pass straight through to the menu item and the
 * search view.
 */
package app.sharing.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.SearchView;

import com.server.auditor.ssh.client.R;

import java.util.Collection;

import androidx.core.content.ContextCompat;

public class SearchViewWrapper {

    private final MenuItemImpl menuItem;
    private final SearchView searchView;

    public SearchViewWrapper(Context context, MenuItemImpl menuItem) {
        this.searchView = new SearchView(context);
        this.menuItem = menuItem;

        menuItem.setActionView(searchView);
        searchView.setQueryHint("Search...");

        // If the item already reports an expanded action view, it is collapsed so the new search
        // view starts closed.
        if (menuItem.isActionViewExpanded()) {
            menuItem.collapseActionView();
        }
    }

    private void tintSearchIcons(int color) {
        //tint all icons
        for (ImageView iconView : (Collection<ImageView>) ViewUtils.findAllViewsOfType(searchView, ImageView.class)) {
            iconView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }

        //change text color
        for (TextView textView : (Collection<TextView>) ViewUtils.findAllViewsOfType(searchView, TextView.class)) {
            textView.setTextColor(color);
        }
    }

    public void applyTheme() {
        int color = ContextCompat.getColor(searchView.getContext(), R.color.searchTextColor);
        tintSearchIcons(color);
    }

    public void setExpandListener(MenuItem.OnActionExpandListener expandListener) {
        menuItem.setOnActionExpandListener(expandListener);
    }

    public void setQueryListener(SearchView.OnQueryTextListener queryListener) {
        searchView.setOnQueryTextListener(queryListener);
    }
}
