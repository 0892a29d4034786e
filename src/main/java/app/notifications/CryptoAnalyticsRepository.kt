package app.notifications

import analytics.Analytics

/** Reports what the in-app message router does with the crypto-migration messages. */
class CryptoAnalyticsRepository(private val analytics: Analytics)
