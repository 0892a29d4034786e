/*
 * Base fragment that creates a new BottomAppBarFabController each time its view is created, binds
 * it to the host activity and hides everything it controls. Subclasses can use the protected
 * presenter field after onCreateView, and can wrap their content in a full-size frame.
 */
package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.talmelio.ui.BottomAppBarFabController;

public abstract class BaseFragment extends Fragment {
    protected BottomAppBarFabController presenter;

    /**
     * Needs an attached activity, because requireActivity throws IllegalStateException otherwise.
     * Each call replaces the earlier controller.
     */
    protected void initPresenter() {
        presenter = new BottomAppBarFabController();
        presenter.bind(requireActivity());
        presenter.hideAll();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Runs before the superclass call, so the controller exists and is hidden before any view
        // is returned.
        initPresenter();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /** Puts the screen's content into a full-size frame, the container every drawer screen shows. */
    protected View wrapContentView(View contentView) {
        FrameLayout frame = new FrameLayout(contentView.getContext());
        frame.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }
}
