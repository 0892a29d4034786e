package app.notifications

/** Server side of the customer survey form. */
class SurveyRemoteDataSource
