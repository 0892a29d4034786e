/*
 * Maps a subscription status's wire number to a constant and back. Only 0 is named, so forNumber
 * gives null for any other number. getNumber throws for UNRECOGNIZED rather than return its -1.
 */
package unnamed;

/**
 * Protobuf enum: the status of a trial or subscription in the bulk account.
 * Only the wire default is named; any other number reads as UNRECOGNIZED.
 */
public enum SubscriptionStatus implements com.google.protobuf.Internal.EnumLite {
    STATUS_UNSPECIFIED(0),
    UNRECOGNIZED(-1);

    /**
     * The wire number; -1 only for UNRECOGNIZED.
     */
    private final int value;

    SubscriptionStatus(int value) {
        this.value = value;
    }

    @Override
    public final int getNumber() {
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return value;
    }

    public static SubscriptionStatus forNumber(int value) {
        switch (value) {
            case 0: return STATUS_UNSPECIFIED;
            // forNumber(4) gives null, not UNRECOGNIZED.
            default: return null;
        }
    }
}
