/*
 * The SSH key kinds an editor can show, FIDO2 variants included.
 */
package f7

/** The kind of key an SSH key editor shows; it picks the editor's icon and title. */
enum class KeyType {
    Rsa,
    Dsa,
    Ecdsa,
    Ed25519,
    Fido2Ecdsa,
    Fido2Ed25519,
    Unrecognized,
}
