/*
 * Wraps android.util.Base64 with NO_WRAP and the UTF-8 charset. The array-based pairs copy each
 * intermediate result out of its NIO buffer, zero that buffer's backing array and wipe their
 * temporary byte arrays. The caller is left to wipe its own input and output.
 */
package sync.encryption

import android.util.Base64
import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.StandardCharsets

/**
 * Base64 and text conversions for secrets. The CharArray and ByteArray forms never go through a
 * String, so a caller can wipe every buffer once it has the next one.
 */
object Base64Encoder {

    /** The Base64 text of [bytes], on one line. */
    @JvmStatic
    fun encode(bytes: ByteArray): String? = Base64.encodeToString(bytes, Base64.NO_WRAP)

    /**
     * Same as encode(ByteArray), but typed as non-null.
     */
    @JvmStatic
    fun encodeToString(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)

    /** The bytes of Base64 [text]. */
    @JvmStatic
    fun decode(text: String): ByteArray = Base64.decode(text, Base64.NO_WRAP)

    /** The Base64 text (as ASCII bytes) of the UTF-8 bytes of [chars]. */
    @JvmStatic
    fun encode(chars: CharArray): ByteArray {
        // toBytes gives a fresh array, which is zeroed once it has been encoded.
        val utf8 = toBytes(chars)
        val encoded = Base64.encode(utf8, Base64.NO_WRAP)
        utf8.fill(0)
        return encoded
    }

    /** The characters whose UTF-8 bytes are Base64-encoded in [encoded]. */
    @JvmStatic
    fun decode(encoded: ByteArray): CharArray {
        val utf8 = Base64.decode(encoded, Base64.NO_WRAP)
        val chars = toChars(utf8)
        utf8.fill(0)
        return chars
    }

    /** The UTF-8 bytes of [chars]. */
    @JvmStatic
    fun toBytes(chars: CharArray): ByteArray {
        // CharBuffer.wrap reads the caller's chars in place. The encoder's buffer may be larger
        // than its content, so only the remaining bytes are copied out.
        val buffer = StandardCharsets.UTF_8.encode(CharBuffer.wrap(chars))
        val bytes = ByteArray(buffer.remaining())
        buffer.get(bytes)
        // The whole backing array, spare capacity included, is zeroed.
        if (buffer.hasArray()) {
            buffer.array().fill(0)
        }
        return bytes
    }

    /** The characters of UTF-8 [bytes]. */
    @JvmStatic
    fun toChars(bytes: ByteArray): CharArray {
        // Malformed UTF-8 is replaced with U+FFFD rather than rejected.
        val buffer = StandardCharsets.UTF_8.decode(ByteBuffer.wrap(bytes))
        val chars = CharArray(buffer.remaining())
        buffer.get(chars)
        if (buffer.hasArray()) {
            buffer.array().fill('\u0000')
        }
        return chars
    }

    /**
     * Alias of encode(CharArray), so it returns Base64 ASCII, not raw UTF-8.
     */
    @JvmStatic
    fun charsToBytes(chars: CharArray): ByteArray = encode(chars)

    /**
     * Alias of decode(ByteArray), so it expects Base64 input, not raw UTF-8.
     */
    @JvmStatic
    fun bytesToChars(bytes: ByteArray): CharArray = decode(bytes)

    /** The stored form of a PIN code: the Base64 text of its UTF-8 bytes. */
    @JvmStatic
    fun encodePinCode(pinCode: String): String =
        encodeToString(pinCode.toByteArray(StandardCharsets.UTF_8))

    /** The stored form of a lock pattern: the Base64 text of its UTF-8 bytes. */
    @JvmStatic
    fun encodeLockPattern(pattern: String): String =
        encodeToString(pattern.toByteArray(StandardCharsets.UTF_8))
}
