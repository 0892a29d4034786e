package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import encryption.DecryptionFallback;

/**
 * Marks a field of a sync model that travels encrypted as one content string (the version 5 forms
 * carry all of an item's data in "content"). The encryption layer finds the marked fields by
 * reflection, so the mark is kept at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ContentAnnotation {

    /** What the field holds when it cannot be decrypted. */
    DecryptionFallback decryptionFallback() default DecryptionFallback.NONE;
}
