/*
 * Pairs a snippet script's content text with its SnippetScriptType so both can travel as one
 * Parcelable.
 */
package com.server.auditor.ssh.client.models.snippet

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import snippets.SnippetScriptType

@Parcelize
data class SnippetScriptStructure(
    val type: SnippetScriptType,
    val content: String
) : Parcelable
