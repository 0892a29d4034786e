/*
 * Shows a two-page pager for choosing where a snippet runs: page 0 is a SnippetRunFragment and
 * page 1 a TerminalTargetsFragment, with tabs from the activity's TabLayout. Both pages share one
 * SheetCallback and the caller's SelectionListener. The hosts page gets the close-after-run
 * switch, and both pages use the run button from a second bar. Views are built in onCreateView;
 * the tabs and page listener are switched on in onStart and off in onStop. The page listener and
 * the sheet callback then move those two bars in and out of the bottom container.
 */
package app.snippets;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.SnippetItem;

import java.util.ArrayList;
import java.util.List;

import titles.TitleProvider;
import app.talmelio.ui.BottomAppBarFabController;
import app.ui.binding.ButtonSnippetExecutorBinding;
import app.ui.binding.ChooseTargetBinding;
import app.ui.binding.CloseAfterRunBinding;
import terminal.connections.TerminalTargetsFragment;

public final class PickerFragment extends Fragment implements TitleProvider {

    /**
     * Both list fragments are created once per PickerFragment and outlive view recreation; the
     * pager adapter serves these same instances.
     */
    private final SnippetRunFragment hostsList = new SnippetRunFragment();
    private final TerminalTargetsFragment terminalsList = new TerminalTargetsFragment();

    private final PageChangeListener pageListener = new PageChangeListener();
    private final SheetCallback sheetListener = new SheetCallback();

    /**
     * The three bindings are valid only between onCreateView and onDestroyView, which clears them.
     */
    private ChooseTargetBinding binding;
    private CloseAfterRunBinding hostsBinding;
    private ButtonSnippetExecutorBinding terminalsBinding;

    private TabLayout tabLayout;

    /**
     * Must be set before onCreateView, because setupHosts and setupTerminals pass the value held
     * at that moment to the child lists.
     */
    private SelectionListener selectionListener;

    private void initPresenter() {
        BottomAppBarFabController presenter = new BottomAppBarFabController();
        presenter.bind(requireActivity());
        presenter.hideAll();
    }

    private void setupHosts() {
        hostsList.setCallback(sheetListener);
        hostsList.setCloseAfterRunSwitch(hostsBinding.closeAfterRunSwitch);
        // The hosts list gets both the run button and the restore-selection button from the
        // terminals bar.
        hostsList.setActionButtons(terminalsBinding.runSnippet, terminalsBinding.restorePreviousSelection);
        hostsList.setResultListener(selectionListener);
    }

    private void setupTabs() {
        Activity activity = requireActivity();
        // The TabLayout belongs to the activity's layout, not this fragment, so this fragment
        // shows and hides it itself in onStart and onStop.
        tabLayout = activity.findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(binding.viewPager);
    }

    private void setupTerminals() {
        terminalsList.setCallback(sheetListener);
        terminalsList.setActionButton(terminalsBinding.runSnippet);
        terminalsList.setResultListener(selectionListener);
    }

    private void setupViews() {
        // Both bars are inflated without being attached. Only the hosts bar goes in now;
        // SheetCallback.onShow adds the terminals bar later.
        hostsBinding = CloseAfterRunBinding.inflate(getLayoutInflater(), binding.bottomContainer, false);
        terminalsBinding = ButtonSnippetExecutorBinding.inflate(getLayoutInflater(), binding.bottomContainer, false);

        binding.bottomContainer.addView(hostsBinding.getRoot());

        // The children get their buttons and listeners before the adapter is set. The tabs are
        // linked last, so setupWithViewPager can read the adapter's page titles.
        setupTerminals();
        setupHosts();
        initPresenter();
        setupPager();
        setupTabs();
    }

    private void setupPager() {
        TargetPagerAdapter adapter = new TargetPagerAdapter(getChildFragmentManager());

        List<Fragment> items = new ArrayList<>();
        items.add(hostsList);
        items.add(terminalsList);

        adapter.setItems(items);
        binding.viewPager.setAdapter(adapter);
    }

    @Override
    public int getTitleResId() {
        return R.string.choose_target;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public void showSnippet(SnippetItem snippetItem) {
        terminalsList.setSnippet(snippetItem);
        // The same snippet goes to both lists, so either page can run it.
        hostsList.setSnippetItem(snippetItem);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The superclass result is discarded; the returned view is the binding's root.
        super.onCreateView(inflater, container, savedInstanceState);

        binding = ChooseTargetBinding.inflate(inflater, container, false);
        setupViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        hostsBinding = null;
        terminalsBinding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Uses tabLayout found in onCreateView, so the view must already exist here.
        tabLayout.setVisibility(View.VISIBLE);
        binding.viewPager.addOnPageChangeListener(pageListener);
        // Always reopens on the hosts page when the fragment becomes visible; registered first,
        // so leaving the terminals page puts the hosts bar back.
        binding.viewPager.setCurrentItem(0);
    }

    @Override
    public void onStop() {
        super.onStop();
        tabLayout.setVisibility(View.GONE);
        binding.viewPager.removeOnPageChangeListener(pageListener);
    }

    private class SheetCallback implements SheetListener {

        @Override
        public void onShow() {
            // Skipped once the view is destroyed (binding null), or when a view with id
            // bottom_snippet_container is already in the container.
            if (binding != null && binding.bottomContainer.findViewById(R.id.bottom_snippet_container) == null) {
                binding.bottomContainer.setVisibility(View.VISIBLE);
                binding.bottomContainer.addView(terminalsBinding.getRoot());
            }
        }

        @Override
        public void onDismiss() {
            if (binding != null) {
                // ViewGroup.removeView ignores a view that is not a child. If the hosts bar is
                // still there, the count stays above zero and the container stays visible.
                if (binding.bottomContainer.getChildCount() > 0)
                    binding.bottomContainer.removeView(terminalsBinding.getRoot());

                if (binding.bottomContainer.getChildCount() == 0)
                    binding.bottomContainer.setVisibility(View.GONE);
            }
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Page 0 lists hosts, any other page lists terminals
        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                // When the user returns from page 1, the container was emptied by removeAllViews.
                // The hosts bar goes back in at index 0, ahead of anything onShow adds later, and
                // the run and restore buttons go back to the hosts list.
                binding.bottomContainer.addView(hostsBinding.getRoot(), 0);
                binding.bottomContainer.setVisibility(View.VISIBLE);
                terminalsList.onPageHidden();
                hostsList.setActionButtons(terminalsBinding.runSnippet, terminalsBinding.restorePreviousSelection);
            } else {
                // Leaving page 0 collapses the host search, removes both bars, hides the container
                // and drops the host selection, then gives the run button to the terminals list.
                hostsList.collapseSearchView();
                binding.bottomContainer.removeAllViews();
                binding.bottomContainer.setVisibility(View.GONE);
                hostsList.clearSelection();
                terminalsList.setActionButton(terminalsBinding.runSnippet);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Shared by both target lists. onSelected reports the current selection; onConfirmed reports
     * it together with the keepOpen flag. Both use raw ArrayLists.
     */
    public interface SelectionListener {
        void onSelected(ArrayList selectedItems);
        void onConfirmed(boolean keepOpen, ArrayList selectedItems);
    }


}
