/*
 * Reads the device facts fresh from Build, Settings.Secure and the package manager on each call,
 * with nothing cached. The token and the app version go through
 * TermiusApplication.getAppContext(), so they need the application context to be available.
 */
package com.server.auditor.ssh.client.synchronization.api.models;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.server.auditor.ssh.client.app.TermiusApplication;

/**
 * What the sync API is told about this device: its model, maker, a stable device token, the
 * Android version and the app version.
 */
public class MobileDeviceHelper {
    private static final String DEVICE_TYPE = "android";

    public String getName() {
        return Build.MODEL;
    }

    public String getSubName() {
        return Build.MANUFACTURER;
    }

    /** The device's Android id, which stays the same for this app until a factory reset. */
    @SuppressLint("HardwareIds")
    public String getToken() {
        return Settings.Secure.getString(TermiusApplication.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getType() {
        return DEVICE_TYPE;
    }

    public String getAppVersion() {
        Context context = TermiusApplication.getAppContext();
        try {
            // The manifest's versionName, which may be null when the manifest sets none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup yields an empty version rather than an exception.
            return "";
        }
    }
}
