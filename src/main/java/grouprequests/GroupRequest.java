/*
 * An immutable holder for one result key; the requesting screen and NewGroupFragment must use the
 * same key for the result to arrive.
 */
package grouprequests;

/**
 * A request from another screen (the keychain, an editor) for a new group. The new group's local
 * id is sent back as a fragment result under {@link #getRequestKey()}, in {@link #GROUP_ID}.
 */
public class GroupRequest {
    public static final String GROUP_ID = "group_id";

    private final String requestKey;

    public GroupRequest(String requestKey) {
        this.requestKey = requestKey;
    }

    public String getRequestKey() {
        return requestKey;
    }
}
