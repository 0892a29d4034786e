/*
 * parseScriptStructure turns the saved JSON into parts, and countVariables counts the VARIABLE
 * ones. hasVariables only checks that a structure string is present, so it can be true for a
 * structure that has no variables.
 */
package com.server.auditor.ssh.client.interactors.snippets

import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.models.SnippetItem
import com.server.auditor.ssh.client.models.snippet.SnippetScriptStructure
import di.GsonProvider
import snippets.SnippetScriptType

/**
 * Reads a snippet's script structure (the JSON list of text and variable parts saved beside its
 * script) to tell whether it asks for variables before it runs.
 */
class SnippetVariablesInteractor(private val termiusStorage: TermiusStorage) {

    /** The parts of the saved structure; null when there is none or it cannot be read. */
    fun parseScriptStructure(scriptStructure: String?): List<SnippetScriptStructure>? {
        // Null, empty and whitespace-only strings return null without calling Gson.
        if (scriptStructure.isNullOrBlank()) {
            return null
        }
        return try {
            // The TypeToken keeps the generic element type, which a plain List class would lose,
            // so the elements come back as SnippetScriptStructure.
            val type = object : TypeToken<List<SnippetScriptStructure>>() {}.type
            GsonProvider.getGson().fromJson<List<SnippetScriptStructure>>(scriptStructure, type)
        } catch (e: JsonParseException) {
            null
        }
    }

    /** How many variable parts the structure has (0 for none or no structure). */
    fun countVariables(structure: List<SnippetScriptStructure>?): Int =
        structure?.count { it.type == SnippetScriptType.VARIABLE } ?: 0

    /** The snippet was saved with a script structure, and so may hold variables. */
    fun hasVariables(snippet: SnippetItem): Boolean = !snippet.scriptStructure.isNullOrBlank()
}
