/*
 * Turns the type code read from a private key into a KeyType label, using the passed type string
 * only as a fallback.
 */
package keytypes

import com.valmenex.termius.libtermius.Keygen

/**
 * Names the type of a private key from the key itself; when the key cannot be read, the stored
 * type is kept, and with none stored it is "Unknown format".
 */
class KeyTypeResolver {
    fun resolveKeyType(keyType: String?, privateKey: String?): String {
        val type = when (Keygen.getKeyTypeFromPrivateKey(privateKey)) {
            Keygen.TYPE_RSA -> KeyType.Rsa
            Keygen.TYPE_DSA -> KeyType.Dsa
            Keygen.TYPE_ECDSA -> KeyType.Ecdsa
            Keygen.TYPE_ED25519 -> KeyType.Ed25519
            // Both security-key variants map to the single FIDO label.
            Keygen.TYPE_ECDSA_SK, Keygen.TYPE_ED25519_SK -> KeyType.Fido
            else -> null
        }
        // A detected type always wins over the stored one. A stored type made only of spaces
        // counts as none, so it gives "Unknown format".
        return type?.name ?: keyType?.takeIf { it.isNotBlank() } ?: "Unknown format"
    }
}
