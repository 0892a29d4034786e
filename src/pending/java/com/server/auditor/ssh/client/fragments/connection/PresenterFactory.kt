/*
 * Factory lambda that creates a new presenter on every invocation and never reuses one.
 */
package com.server.auditor.ssh.client.fragments.connection

import com.server.auditor.ssh.client.presenters.connection.NewConnectionFlowPresenter

internal val PresenterFactory: () -> NewConnectionFlowPresenter = { NewConnectionFlowPresenter() }
