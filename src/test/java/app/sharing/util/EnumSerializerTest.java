/*
 * Checks that an EnumSerializer built from an enum's values and a fallback constant writes a
 * constant as its JSON string name and reads it back. It also checks that an unrecognised name
 * decodes to the fallback rather than failing.
 */
package app.sharing.util;

import static org.junit.Assert.assertEquals;

import kotlinx.serialization.json.Json;

import org.junit.Test;

public class EnumSerializerTest {
    enum Plan { FREE, PRO }

    static final class PlanSerializer extends EnumSerializer {
        PlanSerializer() {
            super(Plan.values(), Plan.FREE);
        }
    }

    @Test
    public void knownNamesRoundTripAndUnknownOnesDecodeToTheDefault() {
        PlanSerializer serializer = new PlanSerializer();
        assertEquals("\"PRO\"", Json.Default.encodeToString(serializer, Plan.PRO));
        assertEquals(Plan.PRO, Json.Default.decodeFromString(serializer, "\"PRO\""));
        assertEquals(Plan.FREE, Json.Default.decodeFromString(serializer, "\"ENTERPRISE\""));
    }
}
