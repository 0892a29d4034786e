/*
 * Finds the marked fields by reflection on every call, walking the model's class and its
 * superclasses, and rewrites them one by one through read and write. encrypt turns each value into
 * UTF-8 bytes, encrypts them with the key provider and stores the Base64 text. decrypt reverses
 * those steps and applies the field's fallback when a value will not decrypt. Null fields stay
 * null in both directions. The key provider does all the cryptography; this class only moves text
 * in and out of fields.
 */
package sync.encryption;

import android.util.Base64;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;

import annotations.ContentAnnotation;
import annotations.LabelAnnotation;
import encryption.DecryptionFallback;

/**
 * Encrypts and decrypts the fields of a sync model that are marked with {@link LabelAnnotation} or
 * {@link ContentAnnotation}: each marked String is sent as the Base64 of its ciphertext. The model
 * is changed in place and handed back. With encryption off, models pass through unchanged.
 */
public class Encryptor {
    private final EncryptionKeyProvider keyProvider;
    /**
     * Set when the Encryptor is built, so a later change of the setting needs a new instance.
     */
    private final boolean encryptionEnabled;

    public Encryptor(EncryptionKeyProvider keyProvider, boolean encryptionEnabled) {
        this.keyProvider = keyProvider;
        this.encryptionEnabled = encryptionEnabled;
    }

    /** Encryption is on for a signed-in account (an API key) whose encryption setting is on. */
    public Encryptor(EncryptionKeyProvider keyProvider, com.server.auditor.ssh.client.synchronization.api.models.ApiKey apiKey) {
        // The stored setting is read only when an API key is given; without a key, encryption is
        // off.
        this(keyProvider, apiKey != null && com.server.auditor.ssh.client.app.TermiusStorage.getInstance().isEncryptionEnabled());
    }

    /**
     * The model with every marked field encrypted; null when a field cannot be encrypted (with no
     * key open for it), so that nothing goes out in plain text.
     */
    public <T> T encrypt(Object model, Class<T> type) {
        if (encryptionEnabled && model != null) {
            for (Field field : markedFields(model.getClass())) {
                String value = read(field, model);
                if (value == null) {
                    continue;
                }
                byte[] cipher = keyProvider.encrypt(value.getBytes(StandardCharsets.UTF_8));
                if (cipher == null) {
                    // Fields handled before this one already hold ciphertext when null is
                    // returned.
                    return null;
                }
                // NO_WRAP keeps the Base64 on one line, with no line breaks inside the stored
                // value.
                write(field, model, Base64.encodeToString(cipher, Base64.NO_WRAP));
            }
        }
        // A null model comes back as null; a model that is not a T makes cast throw
        // ClassCastException.
        return type.cast(model);
    }

    /**
     * The model with every marked field decrypted. A field that is not a ciphertext of this key is
     * cleared, unless its {@link ContentAnnotation#decryptionFallback()} keeps it unchanged.
     */
    public <T> T decrypt(Object model, Class<T> type) {
        if (encryptionEnabled && model != null) {
            for (Field field : markedFields(model.getClass())) {
                String value = read(field, model);
                if (value == null) {
                    continue;
                }
                byte[] plain = null;
                try {
                    // Android's Base64.decode throws IllegalArgumentException on text that is not
                    // Base64; the catch below handles it.
                    plain = keyProvider.decrypt(Base64.decode(value, Base64.DEFAULT));
                } catch (IllegalArgumentException notBase64) {
                    // not a ciphertext: handled by the fallback below
                }
                if (plain != null) {
                    write(field, model, new String(plain, StandardCharsets.UTF_8));
                } else if (fallbackOf(field) != DecryptionFallback.UNCHANGED) {
                    write(field, model, null);
                }
            }
        }
        return type.cast(model);
    }

    private static DecryptionFallback fallbackOf(Field field) {
        ContentAnnotation content = field.getAnnotation(ContentAnnotation.class);
        // A field marked only with LabelAnnotation counts as NONE.
        return content == null ? DecryptionFallback.NONE : content.decryptionFallback();
    }

    private static java.util.List<Field> markedFields(Class<?> type) {
        java.util.List<Field> fields = new java.util.ArrayList<>();
        // Superclass fields are included; the walk ends at Object, or when getSuperclass returns
        // null.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // An annotated field that is static or not a String is skipped.
                if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())
                        && (field.isAnnotationPresent(LabelAnnotation.class)
                        || field.isAnnotationPresent(ContentAnnotation.class))) {
                    // Lets read and write reach private fields; the list is built again on every
                    // encrypt and decrypt.
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String read(Field field, Object model) {
        try {
            return (String) field.get(model);
        } catch (IllegalAccessException e) {
            // This is not expected after setAccessible; it is rethrown unchecked so callers need
            // not declare it.
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object model, String value) {
        try {
            field.set(model, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
