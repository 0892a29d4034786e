/*
 * generate has the keystore's own provider create the pair under the alias. It then packs the
 * public point into an SSH wire blob of three length-prefixed strings (key type, curve name,
 * point) and Base64-encodes the blob on one line.
 */
package keys;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;

/**
 * Makes a biometric key: an EC P-256 signing key pair generated inside the device's keystore under
 * an alias. Its private key never leaves the keystore and signs only after the user has passed a
 * biometric check; its public key is handed back in the OpenSSH form the keychain stores.
 */
public class BiometricKeyGenerator {
    private final KeyStore keyStore;

    public BiometricKeyGenerator(KeyStore keyStore) {
        this.keyStore = keyStore;
    }

    /** Generates the key pair under [alias]; returns its public key ("ecdsa-sha2-nistp256 AAAA..."). */
    public String generate(String alias) throws GeneralSecurityException, IOException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, keyStore.getProvider());
        generator.initialize(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN)
                .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setUserAuthenticationRequired(true)
                .setInvalidatedByBiometricEnrollment(true)
                .build());
        ECPublicKey publicKey = (ECPublicKey) generator.generateKeyPair().getPublic();

        // The point is kept uncompressed: 0x04, then x and y as 32 bytes each.
        byte[] point = new byte[65];
        point[0] = 4;
        putCoordinate(point, 1, publicKey.getW().getAffineX());
        putCoordinate(point, 33, publicKey.getW().getAffineY());
        ByteArrayOutputStream blob = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(blob);
        writeString(out, "ecdsa-sha2-nistp256".getBytes(StandardCharsets.US_ASCII));
        writeString(out, "nistp256".getBytes(StandardCharsets.US_ASCII));
        writeString(out, point);
        return "ecdsa-sha2-nistp256 " + Base64.encodeToString(blob.toByteArray(), Base64.NO_WRAP);
    }

    private static void putCoordinate(byte[] point, int offset, BigInteger value) {
        // toByteArray is big-endian two's complement. A coordinate with its top bit set comes out
        // as 33 bytes with a leading 0, and one with leading zero bytes comes out shorter than 32.
        byte[] bytes = value.toByteArray();
        int length = Math.min(bytes.length, 32);
        // Copies the last 32 bytes at most, right-aligned into the slot. A 33-byte array loses its
        // sign byte, while a 31-byte array lands one byte in and leaves the slot's first byte 0.
        System.arraycopy(bytes, bytes.length - length, point, offset + 32 - length, length);
    }

    private static void writeString(DataOutputStream out, byte[] value) throws IOException {
        // writeInt is big-endian and gives the 4-byte length prefix of an SSH string. For example,
        // the point is framed as 00 00 00 41, followed by its 65 bytes.
        out.writeInt(value.length);
        out.write(value);
    }
}
