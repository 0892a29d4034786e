/*
 * Shows a confirm sheet over a bare Robolectric activity, clicks its confirm button and then its
 * cancel button, and checks that each click reached the listener once and in click order.
 */
package app.snippets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.server.auditor.ssh.client.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The snippets' confirm sheet hands the user's answer to its listener. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmSheetFragmentTest {

    @Test
    public void confirmAndCancelReachTheListener() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The app theme is applied before setup runs onCreate, so the sheet inflates under the
        // app's styles rather than the platform default.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();

        List<String> answers = new ArrayList<>();
        ConfirmSheetFragment sheet = new ConfirmSheetFragment();
        sheet.setListener(new ConfirmSheetFragment.ConfirmListener() {
            @Override
            public void onConfirm() {
                answers.add("confirm");
            }

            @Override
            public void onCancel() {
                answers.add("cancel");
            }
        });
        sheet.show(activity.getSupportFragmentManager(), "confirm");
        // show() only commits the fragment transaction; idling the main looper runs it, so
        // requireView() below has a view to search.
        shadowOf(Looper.getMainLooper()).idle();

        sheet.requireView().findViewById(R.id.confirm_button).performClick();
        sheet.requireView().findViewById(R.id.cancel_button).performClick();
        // List equality checks both count and order, so each button must fire exactly one
        // callback, confirm first.
        assertEquals(List.of("confirm", "cancel"), answers);
    }
}
