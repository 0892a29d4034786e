/*
 * Two kinds of script part, carrying no data of their own.
 */
package snippets

/** A part of a snippet's script: plain text, or a variable the user fills in before it runs. */
enum class SnippetScriptType {
    TEXT,
    VARIABLE,
}
