/*
 * Each object carries one fixed upper-case label in name, and a when over the sealed class can
 * cover all five.
 */
package keytypes

/** The key type names stored with a key and shown in the keychain lists. */
sealed class KeyType(val name: String) {
    object Rsa : KeyType("RSA")
    object Dsa : KeyType("DSA")
    object Ecdsa : KeyType("ECDSA")
    object Ed25519 : KeyType("ED25519")
    object Fido : KeyType("FIDO")
}
