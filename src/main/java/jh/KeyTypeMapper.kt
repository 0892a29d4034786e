/*
 * Provides two lookups onto the editor's KeyType: one from the key library's integer type codes
 * and one from stored type names. Anything unmatched becomes Unrecognized.
 */
package jh

import com.valmenex.termius.libtermius.Keygen
import f7.KeyType
import keytypes.KeyTypeResolver
import keytypes.KeyType as KeyTypeName

/** Maps key type codes and stored type names to the editor's key kinds. */
class KeyTypeMapper {
    fun mapKeyType(type: Int): KeyType = when (type) {
        Keygen.TYPE_RSA -> KeyType.Rsa
        Keygen.TYPE_DSA -> KeyType.Dsa
        Keygen.TYPE_ECDSA -> KeyType.Ecdsa
        Keygen.TYPE_ED25519 -> KeyType.Ed25519
        Keygen.TYPE_ECDSA_SK -> KeyType.Fido2Ecdsa
        Keygen.TYPE_ED25519_SK -> KeyType.Fido2Ed25519
        else -> KeyType.Unrecognized
    }

    /**
     * Compares against the enum constants' names exactly, so a name in different case is
     * Unrecognized. The Fido name maps to Fido2Ecdsa, and no name here yields Fido2Ed25519.
     */
    fun mapKeyTypeName(name: String): KeyType = when (name) {
        KeyTypeName.Rsa.name -> KeyType.Rsa
        KeyTypeName.Dsa.name -> KeyType.Dsa
        KeyTypeName.Ecdsa.name -> KeyType.Ecdsa
        KeyTypeName.Ed25519.name -> KeyType.Ed25519
        KeyTypeName.Fido.name -> KeyType.Fido2Ecdsa
        else -> KeyType.Unrecognized
    }

    /** The type name to store for a private key; see [KeyTypeResolver]. */
    fun generateKey(keyType: String?, privateKey: String): String =
        KeyTypeResolver().resolveKeyType(keyType, privateKey)
}
