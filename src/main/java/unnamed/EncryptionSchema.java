/*
 * Maps an encryption schema's wire number to a constant and back. Only 0 has a name, so forNumber
 * gives null for every other number, and getNumber refuses UNRECOGNIZED because it holds -1, which
 * is not a wire number.
 */
package unnamed;

/**
 * Protobuf enum: the encryption schema a team's data uses.
 * Only the wire default is named; any other number reads as UNRECOGNIZED.
 */
public enum EncryptionSchema implements com.google.protobuf.Internal.EnumLite {
    SCHEMA_UNSPECIFIED(0),
    UNRECOGNIZED(-1);

    /**
     * The wire number; -1 only for UNRECOGNIZED.
     */
    private final int value;

    EncryptionSchema(int value) {
        this.value = value;
    }

    @Override
    public final int getNumber() {
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return value;
    }

    public static EncryptionSchema forNumber(int value) {
        switch (value) {
            case 0: return SCHEMA_UNSPECIFIED;
            // forNumber(3) ends here with null, not UNRECOGNIZED.
            default: return null;
        }
    }
}
