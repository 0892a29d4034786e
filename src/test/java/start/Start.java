/*
 * Boots the app the way a launcher would and captures its first real screen. It first points the
 * app's sync and storage endpoints at local servers through system properties. It then gives the
 * device an id, a key store provider and a bound session service. Next it resolves the launcher
 * activity through the package manager, runs it, and polls it until it starts the next activity,
 * which is built and set up. The visible texts of that screen are printed by a recursive walk, and
 * its decor view is drawn into a PNG file.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import com.valmenex.termius.libtermius.wrappers.SessionStorageService;

import device.DeviceKeyStore;
import s3.S3StubServer;
import syncserver.SyncApiServer;

/**
 * Starts the app under Robolectric as a device's launcher does, with the stand-ins its settings
 * point at; prints the texts on screen and writes a picture of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        // The servers the app's settings point at.
        System.setProperty("sync.api.base_url", new SyncApiServer().start().getBaseUrl());
        System.setProperty("s3.endpoint", new S3StubServer().start());
        // The device's part: its id, its key store, and the session service bound on request.
        Application app = RuntimeEnvironment.getApplication();
        // Removing the dashes leaves 32 hex digits of the random UUID, and the first 16 are kept,
        // so a UUID starting "123e4567-e89b-12d3" gives "123e4567e89b12d3".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID,
                UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        // Registered as a security provider, so key store lookups made by the app can resolve to
        // it.
        java.security.Security.addProvider(new DeviceKeyStore());
        SessionStorageService service = Robolectric.setupService(SessionStorageService.class);
        // Any bindService call the app makes for this component receives the binder from the
        // service instance created above.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SessionStorageService.class),
                service.onBind(new Intent(app, SessionStorageService.class)));

        // The launcher: the activity that answers MAIN/LAUNCHER for the app's package.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // get(0) throws if nothing in the package answers MAIN/LAUNCHER.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        // Only create, start and resume are run, without a visible window, because the splash
        // screen is only asked which activity it starts next.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch)
                .create().start().resume().get();
        Intent next = null;
        // At most 60 rounds of 100 ms of looper time, about six seconds. If the splash never
        // starts anything, next stays null and the buildActivity below throws.
        for (int i = 0; i < 60 && next == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            next = Shadows.shadowOf(splash).getNextStartedActivity();
        }
        Activity shown = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        // One more second of looper time lets posted and delayed work on the new screen finish
        // before its views are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        View root = shown.getWindow().getDecorView();
        System.out.println("Screen: " + shown.getClass().getSimpleName());
        printTexts(root);
        // Relies on setup having laid out the decor view at the configured qualifier size; a zero
        // width or height would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target folder must already exist
        // there.
        try (OutputStream out = new FileOutputStream(new File("target/start.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Prints depth-first in child order, and only TextViews that are shown, at least partly on
     * screen, and not empty, so hidden or clipped labels are left out.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())
                && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
