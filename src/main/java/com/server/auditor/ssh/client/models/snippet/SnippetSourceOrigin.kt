/*
 * Names where a snippet run was started from. The snippets screen is the only origin so far.
 */
package com.server.auditor.ssh.client.models.snippet

/** Where the user started a snippet run from; the variables screen hands it back with its result. */
enum class SnippetSourceOrigin {
    SNIPPETS_SCREEN,
}
