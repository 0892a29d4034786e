/*
 * Builds the NavDirections for the chain editor's action to the host picker. The ids to leave out
 * are fixed at creation, and the host ids can be set through a chained setter. Both go into a new
 * Bundle on every getArguments call.
 */
package com.server.auditor.ssh.client.navigation.chainhosts;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.server.auditor.ssh.client.R;

/** Where the chain editor goes: the host picker, with the host ids it must leave out. */
public final class ChainHostEditorDirections {
    /**
     * Private, so instances come only from the static factory.
     */
    private ChainHostEditorDirections() {
    }

    public static ActionChainHostEditToSelectHost actionChainHostEditToSelectHost(long[] filteredHostsId) {
        return new ActionChainHostEditToSelectHost(filteredHostsId);
    }

    public static final class ActionChainHostEditToSelectHost implements NavDirections {
        private final long[] filteredHostsId;
        /**
         * Null until setHostIds is called; getArguments then stores null under hostIds.
         */
        private long[] hostIds;

        private ActionChainHostEditToSelectHost(long[] filteredHostsId) {
            this.filteredHostsId = filteredHostsId;
        }

        public ActionChainHostEditToSelectHost setHostIds(long[] hostIds) {
            this.hostIds = hostIds;
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.action_chainHostEdit_to_selectHost;
        }

        @Override
        public Bundle getArguments() {
            // A fresh Bundle on each call, so changing a Bundle already returned does not affect
            // later calls.
            Bundle bundle = new Bundle();
            bundle.putLongArray("filtered_hosts_id", filteredHostsId);
            bundle.putLongArray("hostIds", hostIds);
            return bundle;
        }
    }
}
