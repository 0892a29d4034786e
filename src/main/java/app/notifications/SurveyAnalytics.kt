package app.notifications

import analytics.Analytics

/** Reports the customer survey form's events. */
class SurveyAnalytics(private val analytics: Analytics)
