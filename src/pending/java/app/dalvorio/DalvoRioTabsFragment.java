/*
 * Hosts a ViewPager of pick sources (local hosts, saved hosts and, when TermiusStorage enables S3
 * buckets, S3 buckets), each built with a listener passed to newInstance. The tab strip is a
 * TabLayout looked up in the activity, not in this fragment's layout, so the activity must supply
 * R.id.tabLayout. onResume shows that strip and registers a page listener that reports the last
 * tab to Analytics and gives the options menu only to the selected tab's fragment; onPause removes
 * that listener.
 */
package app.dalvorio;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import analytics.Analytics;
import com.google.android.material.tabs.TabLayout;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.iaas.aws.fragments.LocalHostsFragment;
import com.server.auditor.ssh.client.iaas.aws.fragments.S3BucketsHostFragment;
import titles.TitleProvider;

import java.util.ArrayList;
import java.util.List;

public class DalvoRioTabsFragment extends Fragment implements TitleProvider {
    private TabsAdapter adapter;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private final ArrayList<String> tabTitles = new ArrayList<>();
    private final List<Fragment> tabFragments = new ArrayList<>();
    private ViewPager viewPager;
    private DalvoRioFragment.HostChoiceListener bucketOrHostCallback;
    private DalvoRioFragment.HostSelectListener hostListener;
    private DalvoRioFragment.BucketSelectListener bucketListener;


    public static DalvoRioTabsFragment newInstance(DalvoRioFragment.HostChoiceListener callback,
                                                     DalvoRioFragment.HostSelectListener hostCallback,
                                                     DalvoRioFragment.BucketSelectListener bucketCallback) {
        DalvoRioTabsFragment fragment = new DalvoRioTabsFragment();
        Bundle args = new Bundle();
        // The Bundle stays empty and the callbacks live only in fields, so a fragment rebuilt by
        // the system through its no-argument constructor starts with null listeners.
        fragment.setArguments(args);
        fragment.hostListener = hostCallback;
        fragment.bucketListener = bucketCallback;
        fragment.bucketOrHostCallback = callback;
        return fragment;
    }

    @Override
    public int getTitleResId() {
        return R.string.choose_host;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_pager_host_picker_fragment, container, false);
        viewPager = view.findViewById(R.id.view_pager);
        // The lists are cleared first, so a recreated view builds the tabs afresh in the same fields.
        tabFragments.clear();
        tabTitles.clear();
        tabFragments.add(LocalHostsFragment.newInstance(bucketOrHostCallback));
        tabFragments.add(DalvoRioFragment.newInstance(hostListener));
        tabTitles.add("Local");
        tabTitles.add("Hosts");
        // Checked each time the view is built, so there are two or three tabs.
        if (TermiusStorage.getInstance().isS3BucketsEnabled()) {
            tabFragments.add(S3BucketsHostFragment.Companion.newInstance(bucketListener));
            tabTitles.add("S3 Buckets");
        }
        // The titles are copied to an array while the fragment list is shared by reference;
        // getPageTitle returns an empty title for a position past that array.
        adapter = new TabsAdapter(getChildFragmentManager(),
                tabFragments, tabTitles.toArray(new String[0]));
        viewPager.setAdapter(adapter);
        // requireActivity throws if the fragment is not attached, and the cast fails if the
        // activity has no TabLayout with this id.
        TabLayout tabLayout = requireActivity().findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);

        setHasOptionsMenu(true);


        return view;
    }

    private void updateOptionsMenu(int differentTab) {
        // With three tabs and differentTab 1, tabs 0 and 2 get false and tab 1 gets true, then the
        // activity rebuilds its menu.
        for (int i = 0; i < adapter.getCount(); i++) {
            // getItem returns the stored fragment rather than creating one, so this toggles the
            // same instances the adapter was given.
            adapter.getItem(i)
                    .setHasOptionsMenu(i == differentTab);
        }

        Activity activity = getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removed here and recreated in onResume, so only one page listener is registered while
        // the fragment is resumed.
        viewPager.removeOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        View tabLayout = requireActivity().findViewById(R.id.tabLayout);
        tabLayout.setVisibility(View.VISIBLE);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The last index depends on the S3 tab: 2 when it is present, 1 otherwise.
                if (i == tabTitles.size() - 1) {
                    Analytics.getInstance().reportLastTabSelected();
                }
                updateOptionsMenu(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);

    }

    /**
     * Hands out the prebuilt fragments instead of creating them in getItem, so the list passed in
     * must hold one fragment per page.
     */
    private static class TabsAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> fragments;
        private final String[] titles;

        public TabsAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, String[] titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return position < titles.length ? titles[position] : "";
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }
    }
}
