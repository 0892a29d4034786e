/*
 * Sends every target change straight to onEditSnippet, so a subclass only decides how the editor
 * opens for a given id.
 */
package snippets;

import app.snippets.SyncController;

/**
 * The snippets screen's owner: the snippet the user picks to edit is the screen's target, and its
 * owner opens the editor for it.
 */
public abstract class SnippetListener extends SyncController {

    public abstract void onEditSnippet(long id);

    @Override
    public void onTargetChanged(long targetId) {
        onEditSnippet(targetId);
    }
}
