/*
 * Inflates or wraps the student-plan screen and keeps its root and the two ProgressButton controls
 * for linking an account and for skipping. inflate builds the tree and delegates to bind, whose
 * null check guards the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.server.auditor.ssh.client.widget.ProgressButton;

import com.server.auditor.ssh.client.R;

/**
 * View binding of layout introductory_offer_free_for_students_screen: the student plan: link a GitHub account to get it free, or skip.
 */
public final class IntroductoryOfferFreeForStudentsScreenBinding {

    private final View rootView;
    public final ProgressButton linkAccountButton;
    public final ProgressButton skipButton;

    private IntroductoryOfferFreeForStudentsScreenBinding(View rootView) {
        this.rootView = rootView;
        // Both fields are assigned through the generic findViewById, so a view of another class
        // under this id throws ClassCastException here, and a missing id leaves the field null.
        this.linkAccountButton = rootView.findViewById(R.id.link_account_button);
        this.skipButton = rootView.findViewById(R.id.skip_button);
    }

    public View getRoot() {
        return rootView;
    }

    public static IntroductoryOfferFreeForStudentsScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.introductory_offer_free_for_students_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static IntroductoryOfferFreeForStudentsScreenBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new IntroductoryOfferFreeForStudentsScreenBinding(rootView);
    }
}
