/*
 * Supplies the two argument-free navigation actions out of the purchase-processing screen: one to
 * the end-of-trial oops screen and one to the thanks-for-purchase screen, with the caller choosing
 * which.
 */
package app.talmelio.ui;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.server.auditor.ssh.client.R;

public abstract class ProcessingPurchaseDirections {
    public static NavDirections toEndOfTrialOopsScreen() {
        return new ActionOnlyNavDirections(R.id.action_processingPurchaseScreen_to_endOfTrialOopsScreen);
    }

    public static NavDirections toThanksForPurchaseScreen() {
        return new ActionOnlyNavDirections(R.id.action_processingPurchaseScreen_to_thanksForPurchaseSubscriptionScreen);
    }
}
