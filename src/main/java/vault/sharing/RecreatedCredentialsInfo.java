/*
 * Value holder for what the migration recreated: a list that recreateIdentities fills with kotlin
 * Pair entries of original and new identity id, and a key id. equals, hashCode and toString cover
 * both fields.
 */
package vault.sharing;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class RecreatedCredentialsInfo {
    private final ArrayList recreatedIdentitiesIds;
    /**
     * Id of the last key recreated, or null when no key was recreated or the move was not from
     * shared to personal.
     */
    private final Long recreatedSshKeyId;

    public RecreatedCredentialsInfo(ArrayList recreatedIdentitiesId, Long recreatedSshKeyId) {
        Intrinsics.checkNotNullParameter(recreatedIdentitiesId, "recreatedIdentitiesId");

        this.recreatedIdentitiesIds = recreatedIdentitiesId;
        this.recreatedSshKeyId = recreatedSshKeyId;
    }

    public final ArrayList getRecreatedIdentitiesIds() {
        return this.recreatedIdentitiesIds;
    }

    public final Long getRecreatedSshKeyId() {
        return this.recreatedSshKeyId;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RecreatedCredentialsInfo)) {
            return false;
        }
        RecreatedCredentialsInfo other2 = (RecreatedCredentialsInfo) other;
        if (!Intrinsics.areEqual(this.recreatedIdentitiesIds, other2.recreatedIdentitiesIds)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.recreatedSshKeyId, other2.recreatedSshKeyId)) {
            return false;
        }
        return true;
    }


    public int hashCode() {
        // An empty list with a null key hashes to 1 * 31 + 0 = 31, since an empty ArrayList hashes
        // to 1.
        int result = this.recreatedIdentitiesIds.hashCode() * 31;
        Long l = this.recreatedSshKeyId;
        return result + (l == null ? 0 : l.hashCode());
    }

    public String toString() {
        ArrayList arrayList = this.recreatedIdentitiesIds;
        Long l = this.recreatedSshKeyId;
        // The label uses recreatedIdentitiesId, the constructor's parameter name, rather than the
        // field name.
        return "RecreatedCredentialsInfo(recreatedIdentitiesId=" + arrayList + ", recreatedSshKeyId=" + l + ")";
    }
}
