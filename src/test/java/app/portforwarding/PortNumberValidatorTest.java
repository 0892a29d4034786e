/*
 * Feeds text to PortNumberValidator.validatePort and compares the order of the callbacks it fires,
 * recorded as short names. Ports from 0 to 65535 are accepted. Text that is empty or not all
 * digits is rejected with no range report. Digits above the range are rejected and then reported
 * out of range, even past the int limit, as with 99999999999.
 */
package app.portforwarding;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PortNumberValidatorTest {
    private final List<String> calls = new ArrayList<>();

    private final PortNumberValidator validator = new PortNumberValidator(new PortNumberValidator.Callback() {
        @Override public void onValidationStarted() { calls.add("started"); }
        @Override public void onPortAccepted() { calls.add("accepted"); }
        @Override public void onPortRejected() { calls.add("rejected"); }
        @Override public void onPortOutOfRange() { calls.add("outOfRange"); }
    });

    /**
     * Each call clears the shared record first and returns a copy, so results from earlier calls
     * never leak into a later assertion.
     */
    private List<String> validate(String text) {
        calls.clear();
        validator.validatePort(text, null);
        return new ArrayList<>(calls);
    }

    @Test
    public void acceptsPortsFromZeroTo65535() {
        assertEquals(List.of("started", "accepted"), validate("0"));
        assertEquals(List.of("started", "accepted"), validate("65535"));
    }

    @Test
    public void rejectsEmptyAndNonDigitTextWithoutRangeReport() {
        assertEquals(List.of("started", "rejected"), validate(""));
        assertEquals(List.of("started", "rejected"), validate("22a"));
    }

    @Test
    public void reportsOutOfRangeForTooLargePorts() {
        assertEquals(List.of("started", "rejected", "outOfRange"), validate("65536"));
        assertEquals(List.of("started", "rejected", "outOfRange"), validate("99999999999"));
    }
}
