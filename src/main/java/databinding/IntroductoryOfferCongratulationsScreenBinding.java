/*
 * Inflates or wraps the offer-granted screen and keeps its root plus the animation view, the two
 * info texts and the continue button. inflate delegates to bind, which rejects a null root, and
 * the private constructor then finds each child by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.TextView;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

import com.server.auditor.ssh.client.R;

/**
 * View binding of layout introductory_offer_congratulations_screen: the offer was granted: how long the access lasts and what it costs afterwards.
 */
public final class IntroductoryOfferCongratulationsScreenBinding {

    private final View rootView;
    public final LottieAnimationView animationView;
    public final TextView accessInfo;
    public final TextView paymentInfo;
    public final MaterialButton continueButton;

    private IntroductoryOfferCongratulationsScreenBinding(View rootView) {
        this.rootView = rootView;
        // findViewById leaves a field null when the layout lacks its id, and nothing here checks
        // the four results.
        this.animationView = rootView.findViewById(R.id.animation_view);
        this.accessInfo = rootView.findViewById(R.id.access_info);
        this.paymentInfo = rootView.findViewById(R.id.payment_info);
        this.continueButton = rootView.findViewById(R.id.continue_button);
    }

    public View getRoot() {
        return rootView;
    }

    public static IntroductoryOfferCongratulationsScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true and a null parent, the addView call throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.introductory_offer_congratulations_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The single entry point that guards against a null root; inflate also passes through it.
     */
    public static IntroductoryOfferCongratulationsScreenBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new IntroductoryOfferCongratulationsScreenBinding(rootView);
    }
}
