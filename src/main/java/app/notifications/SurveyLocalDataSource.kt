package app.notifications

/** Local side of the customer survey form. */
class SurveyLocalDataSource
