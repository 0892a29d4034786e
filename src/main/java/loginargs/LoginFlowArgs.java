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

    private LoginFlowArgs(int illustrationId, boolean closeOnSuccess, boolean trialUsed) {
        this(illustrationId, closeOnSuccess, trialUsed, 0);
    }

    private LoginFlowArgs(int illustrationId, boolean closeOnSuccess, boolean trialUsed, int featureKey) {
        this.illustrationId = illustrationId;
        this.closeOnSuccess = closeOnSuccess;
        this.trialUsed = trialUsed;
        this.featureKey = featureKey;
    }

    public static LoginFlowArgs fromBundle(Bundle bundle) {
        return new LoginFlowArgs(bundle.getInt("illustrationId", 0),
                bundle.getBoolean("closeOnSuccess", true),
                bundle.getBoolean("trialUsed", false),
                bundle.getInt("featureKey", 0));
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

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("illustrationId", illustrationId);
        bundle.putBoolean("closeOnSuccess", closeOnSuccess);
        bundle.putBoolean("trialUsed", trialUsed);
        bundle.putInt("featureKey", featureKey);
        return bundle;
    }

    public static final class Builder {
        private final int illustrationId;
        private final boolean closeOnSuccess;
        private final boolean trialUsed;
        private int featureKey;

        public Builder(int illustrationId, boolean closeOnSuccess, boolean trialUsed) {
            this.illustrationId = illustrationId;
            this.closeOnSuccess = closeOnSuccess;
            this.trialUsed = trialUsed;
        }

        /** Kept for the registration flow's caller; the sign-up screens do not read it. */
        public Builder setValidateToSignUp(boolean validateToSignUp) {
            return this;
        }

        public Builder setFeatureKey(int featureKey) {
            this.featureKey = featureKey;
            return this;
        }

        public LoginFlowArgs build() {
            return new LoginFlowArgs(illustrationId, closeOnSuccess, trialUsed, featureKey);
        }
    }
}
