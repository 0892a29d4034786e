package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a sync model that travels encrypted as a separate string (the version 3 forms:
 * a label, an address, a username, a password). The encryption layer finds the marked fields by
 * reflection, so the mark is kept at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface LabelAnnotation {
}
