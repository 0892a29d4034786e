/*
 * HostsCallbacks implements this by forwarding the id to its SFTP listener.
 */
package hosts;

/** What the SFTP screen hands a host picked in its host pane to: the activity's host callbacks. */
public interface SftpHostsCallbacks {

    void onSftpHostClicked(long hostId);
}
