package encryption;

/**
 * What an encrypted field of a sync model holds when it cannot be decrypted; chosen per field with
 * {@link annotations.ContentAnnotation#decryptionFallback()}.
 */
public enum DecryptionFallback {
    /** No fallback: a failed field is handled as any other decryption failure. */
    NONE,
    /** The field keeps the value it had, as received, rather than being cleared. */
    UNCHANGED
}
