/*
 * An immutable value pairing an in-app message id with a username, compared and hashed by both
 * fields.
 */
package com.server.auditor.ssh.client.navigation;

import kotlin.jvm.internal.Intrinsics;

public final class InAppMessageAttributes {

    private final int messageId;
    private final String username;

    public InAppMessageAttributes(int messageId, String username) {
        // Rejects a null username up front, so hashCode can call username.hashCode without a null
        // check.
        Intrinsics.checkNotNullParameter(username, "username");
        this.messageId = messageId;
        this.username = username;
    }

    public final int getMessageId() {
        return this.messageId;
    }

    public final String getUsername() {
        return this.username;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InAppMessageAttributes)) {
            return false;
        }
        InAppMessageAttributes inAppMessageAttributes = (InAppMessageAttributes) other;
        if (this.messageId != inAppMessageAttributes.messageId) {
            return false;
        }
        return Intrinsics.areEqual(this.username, inAppMessageAttributes.username);
    }

    public int hashCode() {
        // Example: id 2 and username "a" give 2*31 + 97 = 159.
        return (Integer.hashCode(this.messageId) * 31) + this.username.hashCode();
    }

    public String toString() {
        return "InAppMessageAttributes(id=" + this.messageId + ", username=" + this.username + ")";
    }
}
