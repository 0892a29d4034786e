/*
 * Holds the required allowBackNavigation flag for a navigation destination, read from that
 * destination's arguments Bundle. fromBundle is the only way to create an instance, so every
 * instance has the key set. equals, hashCode and toString all derive from that one value.
 */
package app.talmelio.ui;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class IntroductoryOfferBeforeSurveyScreenArgs implements NavArgs {
	@SuppressWarnings("unchecked")
	private final HashMap values = new HashMap();

	private IntroductoryOfferBeforeSurveyScreenArgs() {
	}

	public static IntroductoryOfferBeforeSurveyScreenArgs fromBundle(Bundle bundle) {
		IntroductoryOfferBeforeSurveyScreenArgs __result = new IntroductoryOfferBeforeSurveyScreenArgs();
		bundle.setClassLoader(IntroductoryOfferBeforeSurveyScreenArgs.class.getClassLoader());
		if (bundle.containsKey("allowBackNavigation")) {
			boolean allowBackNavigation = bundle.getBoolean("allowBackNavigation");
			__result.values.put("allowBackNavigation", allowBackNavigation);
		} else {
			// A missing key fails here, at creation, instead of later in the getter.
			throw new IllegalArgumentException("Required argument \"allowBackNavigation\" is missing and does not have an android:defaultValue");
		}
		return __result;
	}

	@SuppressWarnings("unchecked")
	public boolean getAllowBackNavigation() {
		// Unboxes the stored Boolean, which fromBundle guarantees is present.
		return (boolean) values.get("allowBackNavigation");
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (object == null || getClass() != object.getClass()) {
			return false;
		}
		IntroductoryOfferBeforeSurveyScreenArgs that = (IntroductoryOfferBeforeSurveyScreenArgs) object;
		// Key presence is compared before the values, although fromBundle always sets the key.
		if (values.containsKey("allowBackNavigation") != that.values.containsKey("allowBackNavigation")) {
			return false;
		}
		if (getAllowBackNavigation() != that.getAllowBackNavigation()) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result = 1;
		// Gives 32 for true and 31 for false.
		result = 31 * result + (getAllowBackNavigation() ? 1 : 0);
		return result;
	}

	@Override
	public String toString() {
		return "IntroductoryOfferBeforeSurveyScreenArgs{"
				+ "allowBackNavigation=" + getAllowBackNavigation()
				+ "}";
	}
}
