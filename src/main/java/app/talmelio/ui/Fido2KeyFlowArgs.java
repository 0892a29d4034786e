/*
 * Carries the funnel id into the flow: build one through Builder, which rejects null, then call
 * toBundle to get a new Bundle holding the id under "funnelId".
 */
package app.talmelio.ui;

import android.os.Bundle;

/**
 * Arguments of the FIDO2 key generation flow (the "GENERATE_FIDO2_KEY_FLOW" graph): the id of the
 * funnel that started it, under "funnelId".
 */
public class Fido2KeyFlowArgs {

    private final String funnelId;

    private Fido2KeyFlowArgs(String funnelId) {
        this.funnelId = funnelId;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("funnelId", funnelId);
        return bundle;
    }

    public static final class Builder {

        private final String funnelId;

        public Builder(String funnelId) {
            // Failing here, when the Builder is made, keeps a null id out of every instance, so
            // toBundle never writes a null string.
            if (funnelId == null) {
                throw new IllegalArgumentException("Argument \"funnelId\" is marked as non-null but was passed a null value.");
            }
            this.funnelId = funnelId;
        }

        public Fido2KeyFlowArgs build() {
            return new Fido2KeyFlowArgs(funnelId);
        }
    }
}
