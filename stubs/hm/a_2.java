// Stand-in for the feature-flag SDK (Split), whose R8-renamed classes the app calls and which is not
// served here. It talks to no server: the client is ready as soon as it is made.
package hm;

/** Stands in for the SDK's user key (Key): a matching key and an optional bucketing key. */
public class a_2 {

    /**
     * Both keys are dropped, unlike the SDK's Key, which keeps them.
     */
    public a_2(String matchingKey, String bucketingKey) {
    }
}
