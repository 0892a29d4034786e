/*
 * Navigation arguments for a screen that needs one IntroductoryOfferGranted value, read from a
 * Bundle under the key introductory_offer_granted. fromBundle is the only way to build an
 * instance, and it either stores a non-null value or throws, so every instance holds the key.
 * equals, hashCode and toString all depend on that stored value.
 */
package app.talmelio.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import com.server.auditor.ssh.client.contracts.IntroductoryOfferGranted;

import java.io.Serializable;
import java.util.HashMap;

public class IntroductoryOfferCongratulationsScreenArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private IntroductoryOfferCongratulationsScreenArgs() {
    }

    public static IntroductoryOfferCongratulationsScreenArgs fromBundle(Bundle bundle) {
        IntroductoryOfferCongratulationsScreenArgs introductoryOfferCongratulationsScreenArgs = new IntroductoryOfferCongratulationsScreenArgs();
        // Setting the class loader lets the Bundle rebuild the app's own parcelable or
        // serializable type when the value is read.
        bundle.setClassLoader(IntroductoryOfferCongratulationsScreenArgs.class.getClassLoader());
        if (bundle.containsKey("introductory_offer_granted")) {
            // The check is made on the class, not on the value, so it gives the same answer on
            // every call.
            if (Parcelable.class.isAssignableFrom(IntroductoryOfferGranted.class) || Serializable.class.isAssignableFrom(IntroductoryOfferGranted.class)) {
                // A value of any other type fails here with ClassCastException.
                IntroductoryOfferGranted introductoryOfferGranted = (IntroductoryOfferGranted) bundle.get("introductory_offer_granted");
                if (introductoryOfferGranted == null) {
                    throw new IllegalArgumentException("Argument \"introductory_offer_granted\" is marked as non-null but was passed a null value.");
                }
                introductoryOfferCongratulationsScreenArgs.arguments.put("introductory_offer_granted", introductoryOfferGranted);
                return introductoryOfferCongratulationsScreenArgs;
            }
            throw new UnsupportedOperationException(IntroductoryOfferGranted.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
        throw new IllegalArgumentException("Required argument \"introductory_offer_granted\" is missing and does not have an android:defaultValue");
    }

    public IntroductoryOfferGranted getIntroductoryOfferGranted() {
        return (IntroductoryOfferGranted) this.arguments.get("introductory_offer_granted");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        IntroductoryOfferCongratulationsScreenArgs introductoryOfferCongratulationsScreenArgs = (IntroductoryOfferCongratulationsScreenArgs) obj;
        // Key presence is compared first. Because fromBundle is the only way to build an instance,
        // both sides always hold the key.
        if (this.arguments.containsKey("introductory_offer_granted") != introductoryOfferCongratulationsScreenArgs.arguments.containsKey("introductory_offer_granted")) {
            return false;
        }
        return getIntroductoryOfferGranted() == null ? introductoryOfferCongratulationsScreenArgs.getIntroductoryOfferGranted() == null : getIntroductoryOfferGranted().equals(introductoryOfferCongratulationsScreenArgs.getIntroductoryOfferGranted());
    }

    @Override
    public int hashCode() {
        // Example: a null value gives 31; otherwise the result is 31 plus the value's hash, which
        // stays consistent with equals.
        return 31 + (getIntroductoryOfferGranted() != null ? getIntroductoryOfferGranted().hashCode() : 0);
    }

    @Override
    public String toString() {
        return "IntroductoryOfferCongratulationsScreenArgs{introductoryOfferGranted=" + getIntroductoryOfferGranted() + "}";
    }
}
