/*
 * Vibrates for a given number of milliseconds, choosing the call that matches the running Android
 * version.
 */
package app.sharing.util;

import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import kotlin.jvm.internal.Intrinsics;

public abstract class VibratorKt {
    public static final void vibrateForDuration(Vibrator vibrator, long durationMillis) {
        Intrinsics.checkNotNullParameter(vibrator, "<this>");
        // VibrationEffect exists from API 26 onward, so older devices fall back to the deprecated
        // duration overload.
        if (Build.VERSION.SDK_INT >= 26) {
            // The value -1 is VibrationEffect.DEFAULT_AMPLITUDE, which leaves the strength to the
            // device default.
            vibrator.vibrate(VibrationEffect.createOneShot(durationMillis, -1));
        } else {
            vibrator.vibrate(durationMillis);
        }
    }
}
