// Stands in for the entry point of the app's missing native crypto library (libtermius); the
// key agreement, key derivation and password hashing are BouncyCastle's.
package com.valmenex.termius.libtermius.crypto;

import org.bouncycastle.crypto.agreement.X25519Agreement;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.generators.Argon2BytesGenerator;
import org.bouncycastle.crypto.generators.HKDFBytesGenerator;
import org.bouncycastle.crypto.params.Argon2Parameters;
import org.bouncycastle.crypto.params.HKDFParameters;
import org.bouncycastle.crypto.params.X25519PrivateKeyParameters;
import org.bouncycastle.crypto.params.X25519PublicKeyParameters;

import java.nio.charset.StandardCharsets;

public final class Crypto {
    private static final byte[] BOX_INFO = "libtermius box key".getBytes(StandardCharsets.US_ASCII);
    private static final int ARGON2_ITERATIONS = 2;
    private static final int ARGON2_MEMORY_KIB = 64 * 1024;

    private Crypto() {
    }

    /** Nothing to load: the library is plain Java. */
    public static boolean Init() {
        return true;
    }

    /** The ways of building a {@link CryptoSystem}. */
    public static final class Systems {
        private Systems() {
        }

        /**
         * The system shared by the holders of two key pairs: X25519 of one side's private key and
         * the other side's public key, through HKDF-SHA256. A pair with its own public key gives a
         * system only its holder can rebuild.
         */
        public static CryptoSystem FromKeyPair(KeyPair keyPair) {
            byte[] publicKey = keyPair == null ? null : keyPair.getPublicKey();
            byte[] privateKey = keyPair == null ? null : keyPair.getPrivateKey();
            if (publicKey == null || privateKey == null
                    || publicKey.length != X25519PublicKeyParameters.KEY_SIZE
                    || privateKey.length != X25519PrivateKeyParameters.KEY_SIZE) {
                return new CryptoSystem(null, CryptoSystem.ERROR_NO_KEY);
            }
            X25519Agreement agreement = new X25519Agreement();
            agreement.init(new X25519PrivateKeyParameters(privateKey, 0));
            byte[] shared = new byte[agreement.getAgreementSize()];
            agreement.calculateAgreement(new X25519PublicKeyParameters(publicKey, 0), shared, 0);
            HKDFBytesGenerator hkdf = new HKDFBytesGenerator(new SHA256Digest());
            hkdf.init(new HKDFParameters(shared, null, BOX_INFO));
            byte[] key = new byte[CryptoSystem.KEY_SIZE];
            hkdf.generateBytes(key, 0, key.length);
            java.util.Arrays.fill(shared, (byte) 0);
            return new CryptoSystem(key, CryptoSystem.ERROR_NONE);
        }

        /**
         * The system of a symmetric key that reached this member encrypted for its key pair
         * ({@link #FromKeyPair}); the error of unwrapping the key is the system's first error.
         */
        public static CryptoSystem ForMember(KeyPair keyPair, byte[] encryptedKey) {
            CryptoSystem unwrapper = FromKeyPair(keyPair);
            byte[] key = unwrapper.decrypt(encryptedKey);
            int error = unwrapper.getLastErrorAndDispose();
            if (key != null && key.length != CryptoSystem.KEY_SIZE) {
                key = null;
                error = CryptoSystem.ERROR_BAD_FORMAT;
            }
            return new CryptoSystem(key, error);
        }

        public static CryptoSystem ForMember(byte[] publicKey, byte[] privateKey, byte[] encryptedKey) {
            return ForMember(new KeyPair(publicKey, privateKey), encryptedKey);
        }

        /** The system of the key that Argon2id derives from a password and salt. */
        public static CryptoSystem FromPassword(byte[] password, byte[] salt) {
            if (password == null || salt == null || salt.length < 8) {
                return new CryptoSystem(null, CryptoSystem.ERROR_NO_KEY);
            }
            Argon2BytesGenerator argon2 = new Argon2BytesGenerator();
            argon2.init(new Argon2Parameters.Builder(Argon2Parameters.ARGON2_id)
                    .withSalt(salt)
                    .withIterations(ARGON2_ITERATIONS)
                    .withMemoryAsKB(ARGON2_MEMORY_KIB)
                    .withParallelism(1)
                    .build());
            byte[] key = new byte[CryptoSystem.KEY_SIZE];
            argon2.generateBytes(password, key);
            return new CryptoSystem(key, CryptoSystem.ERROR_NONE);
        }

        /** The system of a raw 32-byte key; any other length gives a system without a key. */
        public static CryptoSystem FromKey(byte[] key) {
            if (key == null || key.length != CryptoSystem.KEY_SIZE) {
                return new CryptoSystem(null, CryptoSystem.ERROR_NO_KEY);
            }
            return new CryptoSystem(key.clone(), CryptoSystem.ERROR_NONE);
        }
    }
}
