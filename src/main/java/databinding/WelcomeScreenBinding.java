/*
 * Exposes the welcome screen's pager, page indicator tabs and next button as final fields read
 * once after inflation. inflate attaches by hand after inflating against parent, then goes through
 * bind, which only checks the root for null. The children come from findViewById and stay null if
 * an id is missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.server.auditor.ssh.client.R;

/**
 * View binding of layout welcome_screen: the onboarding carousel's pager, its page dots and the
 * next button.
 */
public final class WelcomeScreenBinding {

    private final View rootView;
    public final ViewPager2 welcomeCarouselPager;
    public final TabLayout tabLayout;
    public final MaterialButton nextButton;

    private WelcomeScreenBinding(View rootView) {
        this.rootView = rootView;
        this.welcomeCarouselPager = rootView.findViewById(R.id.welcome_carousel_pager);
        this.tabLayout = rootView.findViewById(R.id.tab_layout);
        this.nextButton = rootView.findViewById(R.id.next_button);
    }

    public View getRoot() {
        return rootView;
    }

    public static WelcomeScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachment off and adding the view afterwards returns the layout's own
        // root rather than parent, which bind needs. parent must be non-null when attaching.
        View root = inflater.inflate(R.layout.welcome_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WelcomeScreenBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new WelcomeScreenBinding(rootView);
    }
}
