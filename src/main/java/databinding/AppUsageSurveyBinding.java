/*
 * Binds the app usage question layout: a radio group with three choices and two buttons. Views are
 * looked up with findViewById in the constructor without checks. So a layout that lacks one of the
 * ids leaves that field null rather than failing. bind rejects only a null root, and inflate
 * passes the new layout root to bind after optionally adding it to the parent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.server.auditor.ssh.client.R;

/** View binding of layout app_usage_survey: the app usage question's choices and its buttons. */
public final class AppUsageSurveyBinding {

    private final View rootView;
    public final RadioGroup radioGroup;
    public final RadioButton workRadioButton;
    public final RadioButton personalRadioButton;
    public final RadioButton educationRadioButton;
    public final Button continueButton;
    public final Button laterButton;

    /**
     * findViewById searches the root itself and all its descendants.
     */
    private AppUsageSurveyBinding(View rootView) {
        this.rootView = rootView;
        this.radioGroup = rootView.findViewById(R.id.radio_group);
        this.workRadioButton = rootView.findViewById(R.id.work_radio_button);
        this.personalRadioButton = rootView.findViewById(R.id.personal_radio_button);
        this.educationRadioButton = rootView.findViewById(R.id.education_radio_button);
        this.continueButton = rootView.findViewById(R.id.continue_button);
        this.laterButton = rootView.findViewById(R.id.later_button);
    }

    public View getRoot() {
        return rootView;
    }

    public static AppUsageSurveyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.app_usage_survey, parent, false);
        // Attached by hand after inflating with false, so bind receives the layout root; parent
        // must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AppUsageSurveyBinding bind(View rootView) {
        // The only check: a null root throws here instead of failing inside the constructor.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new AppUsageSurveyBinding(rootView);
    }
}
