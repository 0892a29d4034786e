/*
 * Maps the wire number of MOBILE_TYPE_UNSPECIFIED to a constant and back. Only 0 resolves; any
 * other number gives null from forNumber. Asking UNRECOGNIZED for its number throws instead of
 * yielding its -1.
 */
package unnamed;

/**
 * Protobuf enum: the device's mobile type in DeviceInfo requests and responses (the code names it so).
 * Only the wire default is named; any other number reads as UNRECOGNIZED.
 */
public enum PortForwardingWizardDirections implements com.google.protobuf.Internal.EnumLite {
    MOBILE_TYPE_UNSPECIFIED(0),
    UNRECOGNIZED(-1);

    /**
     * The wire number; -1 only for UNRECOGNIZED.
     */
    private final int value;

    PortForwardingWizardDirections(int value) {
        this.value = value;
    }

    @Override
    public final int getNumber() {
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return value;
    }

    public static PortForwardingWizardDirections forNumber(int value) {
        switch (value) {
            case 0: return MOBILE_TYPE_UNSPECIFIED;
            // forNumber(2) gives null here; callers must handle that themselves.
            default: return null;
        }
    }
}
