package subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.models.ExpiredSubscriptionScreenType;
import com.server.auditor.ssh.client.navigation.ExpiredSubscriptionScreenLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import di.AppComponent;

@RunWith(RobolectricTestRunner.class)
public class ExpiredSubscriptionTest {

    @Test
    public void anEndedTrialIsToldOnceOnTheMainScreen() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SubscriptionRouter router = new SubscriptionRouter(TermiusStorage.getInstance().getPreferences());
        ExpiredSubscriptionViewModel viewModel =
                new ExpiredSubscriptionViewModel(AppComponent.INSTANCE.getObservablePreferences());
        List<ExpiredSubscriptionScreenType> seen = new ArrayList<>();
        viewModel.getExpiredScreenType().observe(activity, type -> {
            seen.add(type);
            ExpiredSubscriptionScreenLauncher.show(activity, type, router);
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(ExpiredSubscriptionScreenType.UndefinedType.INSTANCE, seen.get(0));
        assertEquals(null, ShadowDialog.getLatestDialog());

        TermiusStorage.getInstance().getPreferences().edit()
                .putString(ExpiredSubscriptionViewModel.KEY_EXPIRED_SCREEN_TYPE, "ExpiredProTrial").commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(ExpiredSubscriptionScreenType.ExpiredProTrial.INSTANCE, seen.get(seen.size() - 1));
        android.app.Dialog first = ShadowDialog.getLatestDialog();
        assertNotNull(first);

        ExpiredSubscriptionScreenLauncher.show(activity, ExpiredSubscriptionScreenType.ExpiredProTrial.INSTANCE, router);
        assertSame(first, ShadowDialog.getLatestDialog());

        ExpiredSubscriptionScreenLauncher.show(activity, ExpiredSubscriptionScreenType.ExpiredTeamOwner.INSTANCE, router);
        assertNotSame(first, ShadowDialog.getLatestDialog());
    }
}
