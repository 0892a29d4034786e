// Stands in for the Keygen entry points of the app's missing native key library (libtermius). It
// hands on to JSch (com.github.mwiede:jsch) for reading, decrypting, re-encrypting and generating
// keys (OpenSSH, PEM and PuTTY formats) and reads OpenSSH certificates and security-key (sk) key
// headers itself. Key type codes: 0 unknown, 1 RSA, 2 DSA, 3 ECDSA, 4 ECDSA-SK, 5 ED25519-SK,
// 6 ED25519.
package com.valmenex.termius.libtermius;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.KeyPair;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

public final class Keygen {
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_RSA = 1;
    public static final int TYPE_DSA = 2;
    public static final int TYPE_ECDSA = 3;
    public static final int TYPE_ECDSA_SK = 4;
    public static final int TYPE_ED25519_SK = 5;
    public static final int TYPE_ED25519 = 6;

    private static final String OPENSSH_BEGIN = "-----BEGIN OPENSSH PRIVATE KEY-----";
    private static final String OPENSSH_END = "-----END OPENSSH PRIVATE KEY-----";
    private static final String PUTTY_HEADER = "PuTTY-User-Key-File-";

    static {
        // ED25519 pairs are generated with BouncyCastle: the JDK's JCE generator casts its keys to
        // EdECPublicKey, which fails when a provider such as Conscrypt hands out its own key class.
        JSch.setConfig("keypairgen.eddsa", "com.jcraft.jsch.bc.KeyPairGenEdDSA");
    }

    private Keygen() {
    }

    /** True when the text is a private key this library can read. */
    public static boolean validatePrivateKeyFormat(String privateKey) {
        if (isBlank(privateKey)) return false;
        if (isSecurityKeyType(skKeyTypeName(privateKey))) return true;
        return load(privateKey) != null;
    }

    public static boolean checkPrivateKeyEncrypted(String privateKey) {
        if (isBlank(privateKey)) return false;
        byte[] blob = openSshBlob(privateKey);
        if (blob != null) {
            ByteBuffer buffer = ByteBuffer.wrap(blob, 15, blob.length - 15);
            return !"none".equals(readString(buffer));
        }
        KeyPair pair = load(privateKey);
        return pair != null && pair.isEncrypted();
    }

    public static boolean checkPrivateKeyIsPuttyKey(String privateKey) {
        return privateKey != null && privateKey.trim().startsWith(PUTTY_HEADER);
    }

    public static boolean checkPuttyKeyIsEncrypted(String privateKey) {
        if (!checkPrivateKeyIsPuttyKey(privateKey)) return false;
        for (String line : privateKey.split("\r?\n")) {
            if (line.startsWith("Encryption:")) {
                return !"none".equals(line.substring("Encryption:".length()).trim());
            }
        }
        return false;
    }

    /** The OpenSSH public key line of a private key, or "" when it cannot be read. */
    public static String generatePublicFromPrivate(String privateKey, String passphrase) {
        SshKey key = resetPrivateKeyPassword(privateKey, passphrase, passphrase);
        return key == null ? "" : key.getPublicKey();
    }

    /** Reads a PuTTY key and returns it as an OpenSSH key pair, or null when it cannot be read. */
    public static SshKey generateSshKeyFromPuttyKey(String puttyKey, String passphrase, boolean encrypted) {
        if (!checkPrivateKeyIsPuttyKey(puttyKey)) return null;
        KeyPair pair = load(puttyKey);
        if (pair == null) return null;
        if (encrypted && !pair.decrypt(passphrase == null ? "" : passphrase)) return null;
        return toSshKey(pair, null);
    }

    /**
     * Decrypts the key with the old passphrase and writes it again under the new one (none when
     * null or empty). Null when the key cannot be read or the old passphrase is wrong.
     */
    public static SshKey resetPrivateKeyPassword(String privateKey, String oldPassphrase, String newPassphrase) {
        if (isBlank(privateKey)) return null;
        KeyPair pair = load(privateKey);
        if (pair == null) return null;
        if (pair.isEncrypted() && !pair.decrypt(oldPassphrase == null ? "" : oldPassphrase)) return null;
        return toSshKey(pair, newPassphrase);
    }

    /**
     * Generates a new key pair of the given type code (RSA, DSA, ECDSA or ED25519) and size in bits
     * (ignored for ED25519), written in OpenSSH format under the passphrase (none when null or
     * empty). Null when the type or size cannot be generated.
     */
    public static SshKey generate(int type, int size, String passphrase) {
        int jschType;
        switch (type) {
            case TYPE_RSA: jschType = KeyPair.RSA; break;
            case TYPE_DSA: jschType = KeyPair.DSA; break;
            case TYPE_ECDSA: jschType = KeyPair.ECDSA; break;
            case TYPE_ED25519: jschType = KeyPair.ED25519; break;
            default: return null;
        }
        try {
            KeyPair pair = type == TYPE_ED25519
                    ? KeyPair.genKeyPair(new JSch(), jschType)
                    : KeyPair.genKeyPair(new JSch(), jschType, size);
            return toSshKey(pair, passphrase);
        } catch (JSchException | RuntimeException e) {
            return null;
        }
    }

    public static int getKeyTypeFromPrivateKey(String privateKey) {
        if (isBlank(privateKey)) return TYPE_UNKNOWN;
        String name = skKeyTypeName(privateKey);
        if (name != null) {
            int type = typeOfName(name);
            if (type != TYPE_UNKNOWN) return type;
        }
        KeyPair pair = load(privateKey);
        return pair == null ? TYPE_UNKNOWN : typeOf(pair);
    }

    /** True when the text is an OpenSSH certificate ("<type>-cert-v01@openssh.com <base64> ..."). */
    public static boolean checkPublicKeyIsCertificate(String publicKey) {
        return parseCertificate(publicKey) != null;
    }

    /**
     * Reads an OpenSSH certificate; when a public key is given, the certificate must certify that
     * key. Null when the text is not such a certificate.
     */
    public static SshCertificateInfo generateSshCertificateInfo(String certificate, String publicKey) {
        ByteBuffer buffer = parseCertificate(certificate);
        if (buffer == null) return null;
        try {
            String type = readString(buffer);
            readBytes(buffer); // nonce
            String keyType = type.substring(0, type.indexOf("-cert-v01@openssh.com"));
            ByteArrayOutputStream keyBlob = new ByteArrayOutputStream();
            writeString(keyBlob, keyType.getBytes(StandardCharsets.US_ASCII));
            for (int i = 0; i < publicKeyFieldCount(keyType); i++) writeString(keyBlob, readBytes(buffer));
            buffer.getLong(); // serial
            buffer.getInt(); // certificate type
            readBytes(buffer); // key id
            readBytes(buffer); // principals
            buffer.getLong(); // valid after
            long validBefore = buffer.getLong();
            if (!isBlank(publicKey)) {
                String[] parts = publicKey.trim().split("\\s+");
                if (parts.length < 2 || !Arrays.equals(Base64.getDecoder().decode(parts[1]), keyBlob.toByteArray())) {
                    return null;
                }
            }
            return new SshCertificateInfo(validBefore);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static KeyPair load(String privateKey) {
        try {
            return KeyPair.load(new JSch(), privateKey.trim().getBytes(StandardCharsets.UTF_8), null);
        } catch (JSchException | RuntimeException e) {
            return null;
        }
    }

    private static SshKey toSshKey(KeyPair pair, String passphrase) {
        ByteArrayOutputStream publicOut = new ByteArrayOutputStream();
        pair.writePublicKey(publicOut, "");
        ByteArrayOutputStream privateOut = new ByteArrayOutputStream();
        byte[] secret = isBlank(passphrase) ? null : passphrase.getBytes(StandardCharsets.UTF_8);
        try {
            pair.writeOpenSSHv1PrivateKey(privateOut, secret);
        } catch (JSchException e) {
            return null;
        }
        return new SshKey(privateOut.toString().trim(), publicOut.toString().trim(), typeOf(pair), pair.getFingerPrint());
    }

    private static int typeOf(KeyPair pair) {
        switch (pair.getKeyType()) {
            case KeyPair.RSA: return TYPE_RSA;
            case KeyPair.DSA: return TYPE_DSA;
            case KeyPair.ECDSA: return TYPE_ECDSA;
            case KeyPair.ED25519: return TYPE_ED25519;
            default: return TYPE_UNKNOWN;
        }
    }

    private static int typeOfName(String name) {
        if (name.startsWith("sk-ecdsa-")) return TYPE_ECDSA_SK;
        if (name.startsWith("sk-ssh-ed25519")) return TYPE_ED25519_SK;
        if (name.equals("ssh-rsa")) return TYPE_RSA;
        if (name.equals("ssh-dss")) return TYPE_DSA;
        if (name.startsWith("ecdsa-sha2-")) return TYPE_ECDSA;
        if (name.equals("ssh-ed25519")) return TYPE_ED25519;
        return TYPE_UNKNOWN;
    }

    private static boolean isSecurityKeyType(String name) {
        return name != null && name.startsWith("sk-");
    }

    /** The key type named in the clear header of an OpenSSH-format private key, or null. */
    private static String skKeyTypeName(String privateKey) {
        byte[] blob = openSshBlob(privateKey);
        if (blob == null) return null;
        try {
            ByteBuffer buffer = ByteBuffer.wrap(blob, 15, blob.length - 15);
            readString(buffer); // cipher
            readString(buffer); // kdf
            readBytes(buffer); // kdf options
            if (buffer.getInt() < 1) return null;
            ByteBuffer publicKey = ByteBuffer.wrap(readBytes(buffer));
            return readString(publicKey);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static byte[] openSshBlob(String privateKey) {
        String text = privateKey.trim();
        if (!text.startsWith(OPENSSH_BEGIN) || !text.contains(OPENSSH_END)) return null;
        String body = text.substring(OPENSSH_BEGIN.length(), text.indexOf(OPENSSH_END)).replaceAll("\\s", "");
        try {
            byte[] blob = Base64.getDecoder().decode(body);
            String magic = new String(blob, 0, Math.min(15, blob.length), StandardCharsets.US_ASCII);
            return "openssh-key-v1\0".equals(magic) ? blob : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static ByteBuffer parseCertificate(String certificate) {
        if (isBlank(certificate)) return null;
        String[] parts = certificate.trim().split("\\s+");
        if (parts.length < 2 || !parts[0].endsWith("-cert-v01@openssh.com")) return null;
        try {
            ByteBuffer buffer = ByteBuffer.wrap(Base64.getDecoder().decode(parts[1]));
            ByteBuffer probe = buffer.duplicate();
            if (!parts[0].equals(readString(probe))) return null;
            return buffer;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** How many string/mpint fields the public key part of a certificate of this type has. */
    private static int publicKeyFieldCount(String keyType) {
        if (keyType.equals("ssh-rsa")) return 2;
        if (keyType.equals("ssh-dss")) return 4;
        if (keyType.startsWith("ecdsa-sha2-")) return 2;
        if (keyType.equals("ssh-ed25519")) return 1;
        if (keyType.startsWith("sk-ecdsa-")) return 3;
        if (keyType.startsWith("sk-ssh-ed25519")) return 2;
        throw new IllegalArgumentException("unknown certificate key type " + keyType);
    }

    private static byte[] readBytes(ByteBuffer buffer) {
        int length = buffer.getInt();
        if (length < 0 || length > buffer.remaining()) throw new IllegalArgumentException("bad length");
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        return bytes;
    }

    private static String readString(ByteBuffer buffer) {
        return new String(readBytes(buffer), StandardCharsets.UTF_8);
    }

    private static void writeString(ByteArrayOutputStream out, byte[] bytes) {
        out.write(bytes.length >>> 24);
        out.write(bytes.length >>> 16);
        out.write(bytes.length >>> 8);
        out.write(bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
