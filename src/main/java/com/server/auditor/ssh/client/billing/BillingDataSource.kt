package com.server.auditor.ssh.client.billing

/**
 * Where the billing screens read the store's side from: the products offered and the purchases the
 * signed-in store account holds. Both come from the store connection.
 */
class BillingDataSource(
    val productsApi: GoogleBillingClientLifecycle,
    val purchasesApi: GoogleBillingClientLifecycle,
)
