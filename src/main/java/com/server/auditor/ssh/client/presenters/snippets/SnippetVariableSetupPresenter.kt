/*
 * The state is the parsed script structure, the distinct variables, and the index of the edited
 * one with an editing flag. showCurrent moves the editor to a variable, and render rebuilds the
 * whole preview from the structure after every change. finish joins the structure back into a
 * script and wraps it in a copy of the snippet. It runs at once on first attach when there are no
 * variables, and otherwise only from Run with every value filled.
 */
package com.server.auditor.ssh.client.presenters.snippets

import android.text.Spanned
import android.text.SpannableStringBuilder
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.contracts.snippets.SnippetVariableSetupView
import com.server.auditor.ssh.client.database.models.SnippetDBModel
import com.server.auditor.ssh.client.interactors.snippets.SnippetVariablesInteractor
import com.server.auditor.ssh.client.models.SnippetItem
import com.server.auditor.ssh.client.models.snippet.SnippetScriptStructure
import com.server.auditor.ssh.client.models.snippet.SnippetSourceOrigin
import com.server.auditor.ssh.client.widget.textview.TextRoundedBgAnnotation
import moxy.MvpPresenter
import snippets.SnippetScriptType

/**
 * Fills in a snippet's variables one after another: the script is shown with each variable marked
 * (its value once typed, else its name), the one being typed stands out, and the run goes on only
 * when every variable has a value. The result is the snippet with the values put in its script.
 */
class SnippetVariableSetupPresenter(
    private val snippet: SnippetItem,
    private val sessionId: Int,
    private val executeImmediately: Boolean,
    private val snippetSource: SnippetSourceOrigin,
) : MvpPresenter<SnippetVariableSetupView>() {

    /** One variable of the script: its name is the field's hint, its value what the user typed. */
    class VariableInfo(private val name: String) {
        /**
         * Starts empty, which render treats as unfilled (showing the name) and onRunButtonClicked
         * treats as a reason to return to this variable.
         */
        private var value = ""

        fun getHint(): String = name
        fun getValue(): String = value
        fun setValue(value: String) {
            this.value = value
        }
    }

    /**
     * Parsed once at construction. A null parse becomes an empty list, which leaves variables
     * empty and makes finish keep the original script.
     */
    private val structure: List<SnippetScriptStructure> =
        SnippetVariablesInteractor(TermiusStorage.getInstance()).parseScriptStructure(snippet.scriptStructure).orEmpty()
    /**
     * distinct keeps first appearances in order. Parts "ssh ", VARIABLE host, " && ping ",
     * VARIABLE host give one VariableInfo for host, so one typed value fills both places.
     */
    private val variables: List<VariableInfo> = structure
        .filter { it.type == SnippetScriptType.VARIABLE }
        .map { it.content }
        .distinct()
        .map { VariableInfo(it) }
    /**
     * Index into variables. It only moves forward to the last index or jumps to an index found by
     * indexOfFirst, so it stays in range.
     */
    private var current = 0
    /**
     * True while the edit field is shown; render highlights the current variable only then.
     */
    private var editing = true

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initViews()
        if (variables.isEmpty()) {
            finish()
            return
        }
        showCurrent()
    }

    fun onVariableTextChanged() {
        render()
    }

    fun onActionButtonClicked() {
        // Before the last variable, Next advances. On the last one it only hides the editor, and
        // finishing still waits for Run.
        if (current < variables.size - 1) {
            current++
            showCurrent()
        } else {
            viewState.setEditTextVisible(false)
            viewState.setActionButtonVisible(false)
        }
    }

    fun onEditTextHidden() {
        editing = false
        render()
    }

    fun onRunButtonClicked() {
        // The first empty value decides where editing resumes, and -1 means all are filled. With
        // host "srv1" and user empty, the result is 1, so the user field is shown again.
        val unfilled = variables.indexOfFirst { it.getValue().isEmpty() }
        if (unfilled == -1) {
            finish()
            return
        }
        current = unfilled
        showCurrent()
    }

    fun onToolbarButtonClicked() {
        viewState.closeScreenCancelled()
    }

    private fun showCurrent() {
        editing = true
        viewState.setEditTextVisible(true)
        viewState.setActionButtonVisible(true)
        viewState.showVariable(variables[current])
        // Tells the view whether this is the last variable; with three variables, that is true at
        // index 2.
        viewState.setActionButtonText(current == variables.size - 1)
        render()
    }

    /**
     * Never fails for a VARIABLE part of structure, since variables was built from those same
     * parts.
     */
    private fun valueOf(name: String): VariableInfo = variables.first { it.getHint() == name }

    private fun render() {
        val text = SpannableStringBuilder()
        val styles = ArrayList<Pair<TextRoundedBgAnnotation, VariableInfo>>()
        for (part in structure) {
            if (part.type == SnippetScriptType.TEXT) {
                text.append(part.content)
                continue
            }
            val variable = valueOf(part.content)
            val start = text.length
            // An empty value shows the name as a placeholder: host shows "host" until the user
            // types "srv1".
            text.append(variable.getValue().ifEmpty { variable.getHint() })
            val span = TextRoundedBgAnnotation(part.content)
            // EXCLUSIVE_EXCLUSIVE keeps text appended right after the variable outside its span.
            text.setSpan(span, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            styles.add(span to variable)
        }
        viewState.setOutputText(text)
        for ((span, variable) in styles) {
            // Compared by identity, so both spans of a variable used twice are highlighted while
            // it is being edited.
            val attention = editing && variable === variables[current]
            viewState.applySpanStyle(span, variable.getValue().isNotEmpty(), attention)
        }
        viewState.refreshOutput()
        viewState.setRunEnabled(variables.all { it.getValue().isNotEmpty() })
    }

    private fun finish() {
        // Replaces each variable with its value: "ssh " plus host "srv1" gives "ssh srv1".
        val script = structure.joinToString("") {
            if (it.type == SnippetScriptType.VARIABLE) valueOf(it.content).getValue() else it.content
        }
        // An empty structure would join to an empty string, so the snippet's own script is used
        // instead.
        val model = SnippetDBModel(snippet.title, if (structure.isEmpty()) snippet.script else script, snippet.isCloseAfterRun)
        // The copy keeps the source's database id, package, sharing and encryption fields; only
        // the script can differ.
        model.idInDatabase = snippet.idInDatabase
        model.packageId = snippet.packageId
        model.isShared = snippet.isShared
        model.encryptedWith = snippet.encryptedWith
        val filled = SnippetItem(model)
        // isExecute is carried from the source item onto the new item after it is wrapped.
        filled.isExecute = snippet.isExecute
        viewState.finishWithResult(filled, sessionId, executeImmediately, snippetSource)
    }
}
