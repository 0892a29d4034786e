/*
 * Carries the sign-in flow's five arguments through a Bundle. fromBundle reads them with defaults,
 * toBundle writes all five back under the same keys, and Builder assembles them in code. No
 * constructor takes validateToSignUp, so fromBundle and Builder.build both set it right after
 * construction through withValidateToSignUp. Those two are the only ways to get an instance, so
 * every instance leaves them with that flag decided.
 */
package loginargs;

import android.os.Bundle;

/**
 * The arguments of the sign-in flow (LoginActivity): the illustration the flow opens with, whether
 * it closes itself after a sign-in, and whether the account has used its trial.
 */
public final class LoginFlowArgs {

    private final int illustrationId;
    private final boolean closeOnSuccess;
    private final boolean trialUsed;
    /** The premium feature that sent the user to sign in; 0 when none. */
    private final int featureKey;
    /** Whether the sign-up flow validates the account before signing up; true unless a caller says not. */
    private boolean validateToSignUp = true;

    private LoginFlowArgs(int illustrationId, boolean closeOnSuccess, boolean trialUsed) {
        // Same as the four-argument form with featureKey 0, the value that means no feature.
        this(illustrationId, closeOnSuccess, trialUsed, 0);
    }

    private LoginFlowArgs(int illustrationId, boolean closeOnSuccess, boolean trialUsed, int featureKey) {
        this.illustrationId = illustrationId;
        this.closeOnSuccess = closeOnSuccess;
        this.trialUsed = trialUsed;
        this.featureKey = featureKey;
    }

    public static LoginFlowArgs fromBundle(Bundle bundle) {
        // Every missing key falls back to a default: illustration 0, close on success, trial not
        // used, feature 0, validation on. An empty Bundle therefore gives the same values as new
        // Builder(0, true, false).build().
        return new LoginFlowArgs(bundle.getInt("illustrationId", 0),
                bundle.getBoolean("closeOnSuccess", true),
                bundle.getBoolean("trialUsed", false),
                bundle.getInt("featureKey", 0)).withValidateToSignUp(bundle.getBoolean("validateToSignUp", true));
    }

    public int getIllustrationId() {
        return illustrationId;
    }

    public boolean getCloseOnSuccess() {
        return closeOnSuccess;
    }

    public boolean getTrialUsed() {
        return trialUsed;
    }

    public int getFeatureKey() {
        return featureKey;
    }

    /**
     * Changes this instance and returns it rather than making a copy. It is private, so it only
     * ever runs on an instance that fromBundle or build has just created.
     */
    private LoginFlowArgs withValidateToSignUp(boolean validateToSignUp) {
        this.validateToSignUp = validateToSignUp;
        return this;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("illustrationId", illustrationId);
        bundle.putBoolean("closeOnSuccess", closeOnSuccess);
        bundle.putBoolean("trialUsed", trialUsed);
        bundle.putInt("featureKey", featureKey);
        // All five keys are written, so fromBundle(toBundle()) gives back every value unchanged.
        bundle.putBoolean("validateToSignUp", validateToSignUp);
        return bundle;
    }

    public static final class Builder {
        private final int illustrationId;
        private final boolean closeOnSuccess;
        private final boolean trialUsed;
        /**
         * Not taken by the constructor, so it stays 0 (no feature) unless setFeatureKey is called.
         */
        private int featureKey;

        public Builder(int illustrationId, boolean closeOnSuccess, boolean trialUsed) {
            this.illustrationId = illustrationId;
            this.closeOnSuccess = closeOnSuccess;
            this.trialUsed = trialUsed;
        }

        private boolean validateToSignUp = true;

        public Builder setValidateToSignUp(boolean validateToSignUp) {
            this.validateToSignUp = validateToSignUp;
            return this;
        }

        public Builder setFeatureKey(int featureKey) {
            this.featureKey = featureKey;
            return this;
        }

        /**
         * Unset optional values keep their defaults here, featureKey 0 and validateToSignUp true,
         * matching fromBundle's defaults for missing keys.
         */
        public LoginFlowArgs build() {
            return new LoginFlowArgs(illustrationId, closeOnSuccess, trialUsed, featureKey)
                    .withValidateToSignUp(validateToSignUp);
        }
    }
}
