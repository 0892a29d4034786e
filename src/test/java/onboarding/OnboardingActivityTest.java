package onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.fragments.loginregistration.LoginActivity;
import com.server.auditor.ssh.client.onboarding.OnboardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Held in src/pending/test with OnboardingActivity (drawer cycle); moves to src/test/java with it.
@RunWith(RobolectricTestRunner.class)
public class OnboardingActivityTest {

    @Test
    public void aSignedOutUserIsOfferedAnAccountForTheFeatureThatSentThem() {
        AppCompatActivity serialScreen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        OnboardingActivity.Launcher.start(serialScreen, 118);
        Intent opened = shadowOf(serialScreen).getNextStartedActivity();
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(onboarding.getString(R.string.onboarding_serial_title),
                ((TextView) onboarding.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, onboarding.findViewById(R.id.create_account_section_layout).getVisibility());
        assertEquals(View.GONE, onboarding.findViewById(R.id.upgrade_section_layout).getVisibility());

        onboarding.findViewById(R.id.create_account_button).performClick();
        Intent login = shadowOf(onboarding).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("registrationFlowAction", login.getAction());
        assertTrue(onboarding.isFinishing());
    }
}
