package com.server.auditor.ssh.client.interactors.survey

import app.notifications.SurveyAnalytics
import app.notifications.SurveyLocalDataSource
import app.notifications.SurveyRemoteDataSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The survey form: its questions and the answers sent. */
class SurveyFormInteractor @JvmOverloads constructor(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val remoteDataSource: SurveyRemoteDataSource,
    private val localDataSource: SurveyLocalDataSource,
    private val surveyAnalytics: SurveyAnalytics,
    private val cachedDataInteractor: CustomerSurveyCachedDataInteractor,
    private val surveyHelper: SurveyHelper,
)
