/*
 * Maps a sign-in error's wire number to a constant and back. Only 0 is named, so forNumber(7)
 * gives null. getNumber throws for UNRECOGNIZED because its -1 must never be written to the wire.
 */
package unnamed;

/**
 * Protobuf enum: the code of a sign-in server's ErrorResponse.
 * Only the wire default is named; any other number reads as UNRECOGNIZED.
 */
public enum ErrorCode implements com.google.protobuf.Internal.EnumLite {
    UNKNOWN_ERROR(0),
    UNRECOGNIZED(-1);

    /**
     * The wire number; -1 only for UNRECOGNIZED.
     */
    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    @Override
    public final int getNumber() {
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return value;
    }

    public static ErrorCode forNumber(int value) {
        switch (value) {
            case 0: return UNKNOWN_ERROR;
            default: return null;
        }
    }
}
