/*
 * An immutable value bundling a syncing flag, a dot type string and the list of in-app messages,
 * with equality and hashing over all three fields. The list reference is stored and returned as
 * given. Later changes to that list therefore show through the getter and alter equals and
 * hashCode.
 */
package com.server.auditor.ssh.client.navigation;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class InAppMessageContainer {

    private final boolean isSyncing;
    private final String dotType;
    private final List inAppMessages;

    public InAppMessageContainer(boolean isSyncing, String dotType, List inAppMessages) {
        // Both null checks run before any field is set, so hashCode never meets a null string or
        // list.
        Intrinsics.checkNotNullParameter(dotType, "dotType");
        Intrinsics.checkNotNullParameter(inAppMessages, "inAppMessages");
        this.isSyncing = isSyncing;
        this.dotType = dotType;
        this.inAppMessages = inAppMessages;
    }

    public final String getDotType() {
        return this.dotType;
    }

    public final List<InAppMessage> getInAppMessages() {
        return this.inAppMessages;
    }

    public final boolean isSyncing() {
        return this.isSyncing;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InAppMessageContainer)) {
            return false;
        }
        InAppMessageContainer inAppMessageContainer = (InAppMessageContainer) other;
        if (this.isSyncing != inAppMessageContainer.isSyncing) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dotType, inAppMessageContainer.dotType)) {
            return false;
        }
        return Intrinsics.areEqual(this.inAppMessages, inAppMessageContainer.inAppMessages);
    }

    public int hashCode() {
        // Folds the flag in as 1 or 0, then the string and list hashes. Example: true, "a" and an
        // empty list give ((1*31)+97)*31 + 1 = 3969, since an empty List hashes to 1.
        return ((((this.isSyncing ? 1 : 0) * 31) + this.dotType.hashCode()) * 31) + this.inAppMessages.hashCode();
    }

    public String toString() {
        return "InAppMessageContainer(isSyncing=" + this.isSyncing + ", dotType=" + this.dotType + ", inAppMessages=" + this.inAppMessages + ")";
    }
}
