/*
 * Binds the rate-us bottom dialog. bind first resolves the five rating buttons from an id array,
 * then the title, subtitle and close button, all through required. required throws with the
 * resource name of the first missing id. The constructor unpacks the buttons array by position, so
 * array order decides which field receives which view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.server.auditor.ssh.client.R;

/** View binding of layout/rate_us_bottom_dialog.xml: title, subtitle, close button and the five rating buttons. */
public final class RateUsBottomDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final View closeButton;
    @NonNull
    public final View firstButton;
    @NonNull
    public final View secondButton;
    @NonNull
    public final View thirdButton;
    @NonNull
    public final View fourthButton;
    @NonNull
    public final View fifthButton;

    /**
     * buttons needs at least five entries in first-to-fifth order. bind always passes exactly
     * five, one per id in buttonIds.
     */
    private RateUsBottomDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull View closeButton, @NonNull View[] buttons) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.closeButton = closeButton;
        this.firstButton = buttons[0];
        this.secondButton = buttons[1];
        this.thirdButton = buttons[2];
        this.fourthButton = buttons[3];
        this.fifthButton = buttons[4];
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RateUsBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so the view comes back detached,
        // without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RateUsBottomDialogBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.rate_us_bottom_dialog, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static RateUsBottomDialogBinding bind(@NonNull View rootView) {
        // Array order sets the mapping: index 0 becomes firstButton and index 4 becomes
        // fifthButton. Reordering these ids swaps the fields.
        int[] buttonIds = {R.id.first_button, R.id.second_button, R.id.third_button, R.id.fourth_button, R.id.fifth_button};
        View[] buttons = new View[buttonIds.length];
        // Buttons are resolved before the texts, so if a button and the title are both missing,
        // the error names the button.
        for (int i = 0; i < buttonIds.length; i++) {
            buttons[i] = required(rootView, buttonIds[i]);
        }
        // Arguments are evaluated left to right, so the title, subtitle and close button are
        // checked in that order. The cast requires a ConstraintLayout root.
        return new RateUsBottomDialogBinding((ConstraintLayout) rootView,
                required(rootView, R.id.title_text), required(rootView, R.id.subtitle_text),
                required(rootView, R.id.close_button), buttons);
    }

    /**
     * T is inferred from the call site, so the cast to the concrete view type happens at the
     * caller. A view of the wrong type throws ClassCastException there rather than here.
     */
    private static <T extends View> T required(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
