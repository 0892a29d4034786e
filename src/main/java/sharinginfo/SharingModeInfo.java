/*
 * Reads the group's credentials mode and returns it unchanged; the group must not be null.
 */
package sharinginfo;

import com.server.auditor.ssh.client.database.models.GroupDBModel;

/** The sharing mode a group is shared in: its credentials mode ("credentials_sharing" or not). */
public final class SharingModeInfo {

    public String getSharingMode(GroupDBModel group) {
        return group.getCredentialsMode();
    }
}
