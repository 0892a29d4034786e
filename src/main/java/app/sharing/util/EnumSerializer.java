/*
 * Serializes an enum as a plain string for kotlinx.serialization, using each constant's
 * @SerialName value when it has one and its Java name otherwise. The constructor builds a
 * constant-to-name map and its reverse. serialize reads the first map, and deserialize reads the
 * second and falls back to the default value for any string it does not know. Subclasses pass in
 * the enum's values and the default.
 */
package app.sharing.util;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerialName;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public abstract class EnumSerializer implements KSerializer {
    public static final int $stable = 8;
    private final Enum<?> defaultValue;
    private final SerialDescriptor descriptor;
    private final Map<Enum<?>, String> lookup;
    private final String className;
    private final Map<String, Enum<?>> revLookup;

    public EnumSerializer(Enum<?>[] values, Enum<?> defaultValue) {
        Intrinsics.checkNotNullParameter(values, "values");
        Intrinsics.checkNotNullParameter(defaultValue, "defaultValue");
        this.defaultValue = defaultValue;
        // The simple name of the concrete subclass becomes the descriptor's serial name, so it has
        // to be set before the descriptor is built at the end of the constructor.
        String name = kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(this.getClass()).getSimpleName();
        Intrinsics.checkNotNull(name);
        this.className = name;
        // The capacity comes from the number of constants but is never less than 16.
        Map<Enum<?>, String> destination = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(values.length), 16));
        for (Enum<?> it : values) {
            destination.put(it, this.lookupName(it));
        }
        this.lookup = destination;
        Map<String, Enum<?>> reverseDestination = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(values.length), 16));
        for (Enum<?> it : values) {
            // If two constants share a serial name, the later one overwrites the earlier in this
            // map, so decoding that name returns the later constant.
            reverseDestination.put(this.lookupName(it), it);
        }
        this.revLookup = reverseDestination;
        this.descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor(this.className, PrimitiveKind.STRING.INSTANCE);
    }

    private final String lookupName(Enum<?> entry) {
        try {
            // The annotation sits on the constant's public static field, which is found by name
            // through reflection; any reflection failure is rethrown unchecked.
            SerialName annotation = entry.getClass().getField(entry.name()).getAnnotation(SerialName.class);
            String result;
            if (annotation != null) {
                result = annotation.value();
                if (result != null) {
                    return result;
                }
            }
            result = entry.name();
            return result;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public Enum<?> deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        Enum<?> value = this.revLookup.get(decoder.decodeString());
        // An unknown or renamed string decodes to the default value instead of failing.
        return value == null ? this.defaultValue : value;
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return this.descriptor;
    }

    public void serialize(Encoder encoder, Enum<?> value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        // getValue throws NoSuchElementException for a constant that was not in the array given to
        // the constructor.
        encoder.encodeString((String) MapsKt.getValue(this.lookup, value));
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        // This bridges the untyped KSerializer method, and a value that is not an enum fails with
        // ClassCastException.
        serialize(encoder, (Enum) value);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
