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

    private LoginFlowArgs(int illustrationId, boolean closeOnSuccess, boolean trialUsed) {
        this.illustrationId = illustrationId;
        this.closeOnSuccess = closeOnSuccess;
        this.trialUsed = trialUsed;
    }

    public static LoginFlowArgs fromBundle(Bundle bundle) {
        return new LoginFlowArgs(bundle.getInt("illustrationId", 0),
                bundle.getBoolean("closeOnSuccess", true),
                bundle.getBoolean("trialUsed", false));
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

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("illustrationId", illustrationId);
        bundle.putBoolean("closeOnSuccess", closeOnSuccess);
        bundle.putBoolean("trialUsed", trialUsed);
        return bundle;
    }

    public static final class Builder {
        private final int illustrationId;
        private final boolean closeOnSuccess;
        private final boolean trialUsed;

        public Builder(int illustrationId, boolean closeOnSuccess, boolean trialUsed) {
            this.illustrationId = illustrationId;
            this.closeOnSuccess = closeOnSuccess;
            this.trialUsed = trialUsed;
        }

        public LoginFlowArgs build() {
            return new LoginFlowArgs(illustrationId, closeOnSuccess, trialUsed);
        }
    }
}
