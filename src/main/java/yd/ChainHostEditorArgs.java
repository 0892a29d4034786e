/*
 * Builds the chain editor's arguments from a Bundle in fromBundle and then only hands them out
 * through getters. Every field is set once in the constructor and never changes after that.
 */
package yd;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import com.server.auditor.ssh.client.models.ChainingHost;

/**
 * The chain editor's start arguments, as the host editor puts them in the EntityEditor intent:
 * the final host's name and id (-1 for a host not saved yet), the chain being edited (null for
 * none), what owns the chain, and the host ids handed on to the host picker.
 */
public final class ChainHostEditorArgs implements NavArgs {
    private final String finishChainHostNameKey;
    private final ChainingHost chainHost;
    private final String chainingTypeKey;
    private final long hostId;
    private final long[] hostIds;

    private ChainHostEditorArgs(String finishChainHostNameKey, ChainingHost chainHost, String chainingTypeKey,
            long hostId, long[] hostIds) {
        this.finishChainHostNameKey = finishChainHostNameKey;
        this.chainHost = chainHost;
        this.chainingTypeKey = chainingTypeKey;
        this.hostId = hostId;
        this.hostIds = hostIds;
    }

    public static ChainHostEditorArgs fromBundle(Bundle bundle) {
        // The class loader must be set before getParcelable, or the Bundle cannot unparcel
        // ChainingHost, which is an app class.
        bundle.setClassLoader(ChainHostEditorArgs.class.getClassLoader());
        // A missing name becomes the empty string, so getFinishChainHostNameKey never returns
        // null; chainHost, chainingTypeKey and hostIds stay null when absent, and hostId falls
        // back to -1.
        String name = bundle.getString("finishChainHostNameKey");
        return new ChainHostEditorArgs(name == null ? "" : name, bundle.getParcelable("chainHost"),
                bundle.getString("chainingTypeKey"), bundle.getLong("hostId", -1L), bundle.getLongArray("hostIds"));
    }

    public String getFinishChainHostNameKey() {
        return finishChainHostNameKey;
    }

    public ChainingHost getChainHost() {
        return chainHost;
    }

    public String getChainingTypeKey() {
        return chainingTypeKey;
    }

    public long getHostId() {
        return hostId;
    }

    public long[] getHostIds() {
        // Returns the stored array itself, so a caller that writes into it changes what every
        // later caller reads.
        return hostIds;
    }
}
