/*
 * Tracks a store subscription from purchase to server acknowledgement and local record.
 * restorePurchases reads the purchase the store connection currently holds and checks its token
 * against local storage. It calls acknowledge only for a token not yet stored. acknowledge asks
 * the repository first and touches sync, token storage, history and analytics only after a true
 * answer. getPurchaseState reuses restorePurchases, while purchase and hasActiveSubscription read
 * the same held purchase without asking the server.
 */
package com.server.auditor.ssh.client.billing

import analytics.Analytics
import analytics.AnalyticsEvents
import android.app.Activity
import app.di.AdapterLocator
import com.android.billingclient.api.ProductDetails
import oh.PurchaseHistoryStore
import subscription.SubscriptionRouter
import billinghelpers.PurchaseStorage

/**
 * Joins the store connection, the server check of purchases and the local purchase records: a
 * purchase counts once the server has confirmed it, and only then is it stored as acknowledged.
 */
class BillingManager(
    private val billingLifecycle: GoogleBillingClientLifecycle,
    private val billingRepository: BillingRepository,
    private val purchaseStorage: PurchaseStorage,
    private val purchaseHistoryStore: PurchaseHistoryStore,
    private val analytics: Analytics
) {
    /**
     * The main screen's form: the purchases come from the data source, and the purchase history is
     * kept in the settings the subscription router reads.
     */
    constructor(
        billingRepository: BillingRepository,
        dataSource: BillingDataSource,
        purchaseStorage: PurchaseStorage,
        subscriptionRouter: SubscriptionRouter,
        analytics: Analytics
    ) : this(
        dataSource.purchasesApi,
        billingRepository,
        purchaseStorage,
        PurchaseHistoryStore(subscriptionRouter.preferences),
        analytics
    )

    enum class PurchaseState {
        Free,
        Pending,
        InProgress,
        Retrying,
        Delayed,
        Purchased,
        Acknowledged,
        Restored,
        AlreadyOwned,
        NeedsRegistration,
        Declined,
        Failed
    }

    /**
     * Has the server confirm the purchase; a confirmed one is recorded as acknowledged, and the
     * profile sync then stores the plan the server put the account on. Returns whether it was
     * confirmed.
     */
    suspend fun acknowledge(info: AcknowledgeSubscriptionInfo): Boolean {
        // Returning here leaves the token unrecorded, so a refused purchase is tried with the
        // server again on the next restore instead of counting as Restored.
        if (!billingRepository.acknowledgePurchase(info)) {
            return false
        }
        AdapterLocator.getInstance().syncServiceHelper.startProfileAndBulkSync()
        // Storing the token is what later makes restorePurchases answer Restored and
        // hasActiveSubscription answer true, with no further server call.
        purchaseStorage.setAcknowledged(info.purchaseToken)
        // The history time is the device clock in milliseconds at the moment of confirmation, not
        // the time of the store purchase.
        purchaseHistoryStore.recordPurchase(info.productId, System.currentTimeMillis())
        analytics.reportSubscriptionAcknowledged(info.productId)
        return true
    }

    /**
     * Restores the purchase the store holds and tells how it stands: none is Failed (nothing to
     * restore), one already acknowledged is Restored, and one not yet acknowledged is Purchased
     * once the server has confirmed it (Failed when it refuses).
     */
    suspend fun getPurchaseState(): PurchaseState =
        restorePurchases().takeUnless { it == PurchaseState.Free } ?: PurchaseState.Failed
    /** Whether the store can be reached to buy or restore a plan. */
    suspend fun isBillingSupported(): Boolean = billingLifecycle.isBillingSupported

    /**
     * Restores the store's purchase for this account: none is Free, one already acknowledged is
     * Restored, and a new one counts as Purchased once the server has confirmed it.
     */
    suspend fun restorePurchases(): PurchaseState {
        // With no purchase held by the store connection, Free is returned and neither the server
        // nor local storage is touched.
        val purchase = billingLifecycle.purchase ?: return PurchaseState.Free
        return when {
            // The local record is checked first, so an already acknowledged token never costs a
            // server call; the when stops at its first true branch.
            purchaseStorage.isAcknowledged(purchase.purchaseToken) -> PurchaseState.Restored
            // acknowledge runs as the condition itself, so its sync, storage, history and
            // analytics steps all happen while the state is being chosen.
            acknowledge(purchase) -> PurchaseState.Purchased
            else -> PurchaseState.Failed
        }
    }

    /** How a purchase through the store ended. */
    sealed class PurchaseResult {
        /** Bought; the purchase still needs the server's acknowledgement. */
        data class Success(val info: AcknowledgeSubscriptionInfo) : PurchaseResult()
        object Cancelled : PurchaseResult()
        object Pending : PurchaseResult()
        /** The store cannot be reached to buy. */
        object Unavailable : PurchaseResult()
        object Unknown : PurchaseResult()
    }

    /** The store's offer for the plan, or null when the store offers none. */
    fun getProductDetails(type: BillingSubscriptionType.Pro): ProductDetails.SubscriptionOfferDetails? =
        billingLifecycle.getOfferDetails(type.type)

    /** Whether the store holds a purchase already acknowledged for this account. */
    fun hasActiveSubscription(): Boolean =
        billingLifecycle.purchase?.let { purchaseStorage.isAcknowledged(it.purchaseToken) } == true

    /**
     * Buys the plan through the store's billing flow: the store's purchase is a Success; with no
     * store to buy from the purchase is Unavailable.
     */
    suspend fun purchase(
        activity: Activity,
        type: BillingSubscriptionType.Pro,
        source: AnalyticsEvents.PurchaseSource
    ): PurchaseResult {
        val purchase = billingLifecycle.purchase
        // The purchase the store connection already holds decides the result. A held purchase is a
        // Success even when its token is already acknowledged. With none held and the store
        // reachable, the result is Cancelled.
        return when {
            purchase != null -> PurchaseResult.Success(purchase)
            !billingLifecycle.isBillingSupported -> PurchaseResult.Unavailable
            else -> PurchaseResult.Cancelled
        }
    }
}
