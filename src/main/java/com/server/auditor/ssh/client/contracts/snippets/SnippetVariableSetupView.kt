/*
 * Lists the calls a presenter makes on the snippet variable screen: build the views, set and
 * refresh the output text, style each variable span, show one variable's input, toggle the edit
 * text and action button, enable running, and close with a result or as cancelled.
 */
package com.server.auditor.ssh.client.contracts.snippets

import android.text.Editable
import com.server.auditor.ssh.client.models.SnippetItem
import com.server.auditor.ssh.client.models.snippet.SnippetSourceOrigin
import com.server.auditor.ssh.client.presenters.snippets.SnippetVariableSetupPresenter
import com.server.auditor.ssh.client.widget.textview.TextRoundedBgAnnotation
import moxy.MvpView

/** The screen where the user fills in a snippet's variables before it runs. */
interface SnippetVariableSetupView : MvpView {
    fun initViews()
    fun setOutputText(editableText: Editable)
    fun refreshOutput()
    /**
     * isFilled and isAttention are separate flags, so a span can be styled with both, either or
     * neither.
     */
    fun applySpanStyle(span: TextRoundedBgAnnotation, isFilled: Boolean, isAttention: Boolean)
    fun showVariable(variableInfo: SnippetVariableSetupPresenter.VariableInfo)
    fun setEditTextVisible(visible: Boolean)
    fun setActionButtonVisible(visible: Boolean)
    fun setActionButtonText(done: Boolean)
    fun setRunEnabled(enabled: Boolean)
    fun closeScreen()
    fun closeScreenCancelled()
    fun finishWithResult(
        snippet: SnippetItem,
        sessionId: Int,
        executeImmediately: Boolean,
        snippetSourceOrigin: SnippetSourceOrigin,
    )
}
