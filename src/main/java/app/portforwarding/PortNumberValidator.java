/*
 * Checks typed text as a port number from 0 to 65535 and reports the outcome through Callback.
 * validatePort first calls onValidationStarted, then exactly one of onPortAccepted or
 * onPortRejected, adding onPortOutOfRange only for numeric text outside the range. It returns Unit
 * without suspending.
 */
package app.portforwarding;

import android.text.TextUtils;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PortNumberValidator {

    public static final Companion Companion = new Companion(null);

    private final Callback callback;

    public PortNumberValidator(Callback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
    }

    public final Object validatePort(CharSequence charSequence, Continuation continuation) {
        this.callback.onValidationStarted();

        // Empty text and any non-digit character, including a minus sign as in "-1", are rejected
        // without an out-of-range report.
        if (charSequence.length() == 0) {
            this.callback.onPortRejected();
        } else if (TextUtils.isDigitsOnly(charSequence.toString())) {
            int port;
            try {
                port = Integer.parseInt(charSequence.toString());
            } catch (NumberFormatException e) {
                // Too many digits for an int: treat as out of range.
                port = -1;
            }
            checkPortRange(port);
        } else {
            this.callback.onPortRejected();
        }

        return Unit.INSTANCE;
    }

    public final void checkPortRange(int port) {
        // Bounds are inclusive: "0" and "65535" pass, while "65536" or an unparsable long digit
        // string, mapped to -1, is rejected and reported out of range.
        if (port >= 0 && port <= 65535) {
            this.callback.onPortAccepted();
        } else {
            this.callback.onPortRejected();
            this.callback.onPortOutOfRange();
        }
    }

    public static final int DEFAULT_SIZE = 8;

    public final static class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public interface Callback {

        void onValidationStarted();

        void onPortAccepted();

        void onPortRejected();

        void onPortOutOfRange();

    }
}
