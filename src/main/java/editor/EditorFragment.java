/*
 * Ties the editor lifecycle together. onCreate turns the fragment's options menu on, and
 * onCreateOptionsMenu adds the Save item under a fixed id. onPrepareOptionsMenu looks that id up
 * and sets its enabled state every time the menu is prepared. After the subclass's view exists,
 * setupChangeListeners lets it hook fields that call invalidateOptionsMenu, which is what makes
 * the enabled state follow the form. Save taps are consumed here; other items get the default
 * handling.
 */
package editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.server.auditor.ssh.client.R;

/**
 * Base of the editor screens: a scrolling form with a Save action in the options menu. Save is
 * greyed out while isSaveDisabled() answers true; pressing it calls onSave().
 */
public abstract class EditorFragment extends Fragment {

    public abstract boolean isSaveDisabled();

    /** Hooks the form's fields so changes refresh the Save action. */
    public abstract void setupChangeListeners();

    protected abstract void onSave();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the menu callbacks below are never called and no Save item appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Makes no view of its own; subclasses override it, as the host form does.
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the subclass's field views exist when it hooks them.
        setupChangeListeners();
    }

    /** Puts the form into a scroll view, so long forms stay reachable above the keyboard. */
    protected View wrapContentView(View contentView) {
        ScrollView scrollView = new ScrollView(contentView.getContext());
        // Stretches a short form to the full height instead of shrinking it to its content.
        scrollView.setFillViewport(true);
        scrollView.addView(contentView);
        return scrollView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.add(Menu.NONE, R.id.action_save, Menu.NONE, R.string.save)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem save = menu.findItem(R.id.action_save);
        if (save != null) {
            save.setEnabled(!isSaveDisabled());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            onSave();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
