// Stand-in for Google Play Billing's ProductDetails (com.android.billingclient:billing, served
// only from Google's Maven, not Maven Central). Only the members the app reads are here. No store
// runs here, so the app's billing stand-in never hands one out; a test may build one.
package com.android.billingclient.api;

import java.util.List;

public final class ProductDetails {

    public static final class SubscriptionOfferDetails {
        private final PricingPhases pricingPhases;

        public SubscriptionOfferDetails(PricingPhases pricingPhases) {
            this.pricingPhases = pricingPhases;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        public PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class PricingPhase {
        private final long priceAmountMicros;
        private final String priceCurrencyCode;
        private final String formattedPrice;
        private final String billingPeriod;

        /**
         * These public constructors let a test build an offer directly, unlike Play Billing, whose
         * pricing classes are filled only from the store's response.
         */
        public PricingPhase(long priceAmountMicros, String priceCurrencyCode, String formattedPrice, String billingPeriod) {
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
            this.formattedPrice = formattedPrice;
            this.billingPeriod = billingPeriod;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        /** ISO 8601 period, such as P1M, P1Y or P14D. */
        public String getBillingPeriod() {
            return billingPeriod;
        }
    }
}
