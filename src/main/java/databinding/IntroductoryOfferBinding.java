/*
 * Inflates or wraps the introductory offer screen and keeps references to its title, the option
 * radio group with its annual and monthly buttons, the charge date text and two buttons. inflate
 * builds the view tree and delegates to bind, which rejects a null root before the constructor
 * looks up each view by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;

import com.server.auditor.ssh.client.R;

/**
 * View binding of layout introductory_offer: the offer of a free trial with a plan: the annual and monthly offers, the first charge date, buying the plan or answering the survey instead.
 */
public final class IntroductoryOfferBinding {

    private final View rootView;
    public final TextView title;
    public final RadioGroup offerOptions;
    public final RadioButton annualOfferButton;
    public final RadioButton monthlyOfferButton;
    public final TextView firstChargeDate;
    public final MaterialButton planButton;
    public final MaterialButton actionButton;

    private IntroductoryOfferBinding(View rootView) {
        this.rootView = rootView;
        // All seven lookups use findViewById on the root, so any id missing from the layout leaves
        // its field null rather than failing here.
        this.title = rootView.findViewById(R.id.title);
        this.offerOptions = rootView.findViewById(R.id.offer_options);
        this.annualOfferButton = rootView.findViewById(R.id.annual_offer_button);
        this.monthlyOfferButton = rootView.findViewById(R.id.monthly_offer_button);
        this.firstChargeDate = rootView.findViewById(R.id.first_charge_date);
        this.planButton = rootView.findViewById(R.id.plan_button);
        this.actionButton = rootView.findViewById(R.id.action_button);
    }

    public View getRoot() {
        return rootView;
    }

    public static IntroductoryOfferBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false lets parent supply layout params only; the view joins parent solely
        // through the addView below.
        View root = inflater.inflate(R.layout.introductory_offer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static IntroductoryOfferBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new IntroductoryOfferBinding(rootView);
    }
}
