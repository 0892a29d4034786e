/*
 * Moves the purchase into and out of a Bundle: fromBundle reads and checks it, the getter hands it
 * out, and toBundle writes it back under the same key, so a Bundle from toBundle is accepted by
 * fromBundle.
 */
package app.talmelio.ui;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import com.server.auditor.ssh.client.billing.AcknowledgeSubscriptionInfo;

/**
 * Navigation arguments of the processing-purchase screen: the store purchase to be checked, keyed
 * "purchasedSubscriptionInfo" and required.
 */
public class ProcessingPurchaseScreenArgs implements NavArgs {
    private final AcknowledgeSubscriptionInfo purchasedSubscriptionInfo;

    private ProcessingPurchaseScreenArgs(AcknowledgeSubscriptionInfo purchasedSubscriptionInfo) {
        this.purchasedSubscriptionInfo = purchasedSubscriptionInfo;
    }

    public static ProcessingPurchaseScreenArgs fromBundle(Bundle bundle) {
        // The parcelable is an app class, so the Bundle needs this class loader to rebuild it when
        // it is unparcelled.
        bundle.setClassLoader(ProcessingPurchaseScreenArgs.class.getClassLoader());
        AcknowledgeSubscriptionInfo info = bundle.getParcelable("purchasedSubscriptionInfo");
        // A missing key and a stored null both end here, so every instance holds a non-null
        // purchase.
        if (info == null) {
            throw new IllegalArgumentException("Required argument \"purchasedSubscriptionInfo\" is missing or null.");
        }
        return new ProcessingPurchaseScreenArgs(info);
    }

    public AcknowledgeSubscriptionInfo getPurchasedSubscriptionInfo() {
        return purchasedSubscriptionInfo;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("purchasedSubscriptionInfo", purchasedSubscriptionInfo);
        return bundle;
    }
}
