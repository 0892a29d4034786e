/*
 * Holds the arguments of the snippet variables screen and packs them into a Bundle. The Builder
 * takes every value in its constructor, and build copies them into an immutable instance. toBundle
 * is the only way the values leave it.
 */
package app.snippets;

import android.os.Bundle;

import com.server.auditor.ssh.client.models.SnippetItem;
import com.server.auditor.ssh.client.models.snippet.SnippetSourceOrigin;

/**
 * What the snippet variables screen opens with: the snippet whose variables the user fills in, the
 * terminal session it is meant for (-1 when none is chosen yet), whether it runs as soon as the
 * variables are set, and where the run was started from.
 */
public final class SnippetVariablesSetupArgs {

    private final boolean openedFromList;
    private final int sessionId;
    private final SnippetItem snippet;
    private final boolean executeImmediately;
    private final SnippetSourceOrigin snippetSource;

    private SnippetVariablesSetupArgs(Builder builder) {
        this.openedFromList = builder.openedFromList;
        this.sessionId = builder.sessionId;
        this.snippet = builder.snippet;
        this.executeImmediately = builder.executeImmediately;
        this.snippetSource = builder.snippetSource;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // These key strings are the only link to whatever reads the Bundle, so the reading side
        // must use the same ones.
        bundle.putBoolean("openedFromList", openedFromList);
        bundle.putInt("sessionId", sessionId);
        // The snippet travels as a Parcelable and the origin as a Serializable.
        bundle.putParcelable("snippet", snippet);
        bundle.putBoolean("executeImmediately", executeImmediately);
        bundle.putSerializable("snippetSource", snippetSource);
        return bundle;
    }

    /**
     * Builder has no setters, so all five values are required up front. One Builder can build any
     * number of equal instances.
     */
    public static final class Builder {
        private final boolean openedFromList;
        private final int sessionId;
        private final SnippetItem snippet;
        private final boolean executeImmediately;
        private final SnippetSourceOrigin snippetSource;

        public Builder(boolean openedFromList, int sessionId, SnippetItem snippet, boolean executeImmediately,
                       SnippetSourceOrigin snippetSource) {
            this.openedFromList = openedFromList;
            this.sessionId = sessionId;
            this.snippet = snippet;
            this.executeImmediately = executeImmediately;
            this.snippetSource = snippetSource;
        }

        public SnippetVariablesSetupArgs build() {
            return new SnippetVariablesSetupArgs(this);
        }
    }
}
