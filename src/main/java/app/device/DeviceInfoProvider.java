/*
 * Builds the device record sent to the server: each field comes from the injected device helper,
 * except the push token, which is read as bytes from key-value storage.
 */
package app.device;

import com.server.auditor.ssh.client.synchronization.api.models.MobileDevice;
import com.server.auditor.ssh.client.synchronization.api.models.MobileDeviceHelper;

import storage.KeyValueStorage;
import app.text.TextCharsets;

import org.jetbrains.annotations.NotNull;

public final class DeviceInfoProvider {
    private final MobileDeviceHelper deviceHelper;
    private final KeyValueStorage keyValueStorage;

    public DeviceInfoProvider(@NotNull MobileDeviceHelper deviceInfoHelper,
                              @NotNull KeyValueStorage keyValueStorage) {
        this.deviceHelper = deviceInfoHelper;
        this.keyValueStorage = keyValueStorage;
    }

    public MobileDevice createMobileDevice() {
        MobileDevice mobileDevice = new MobileDevice();
        mobileDevice.setName(deviceHelper.getName());
        mobileDevice.setSubName(deviceHelper.getSubName());
        mobileDevice.setToken(deviceHelper.getToken());
        mobileDevice.setOsVersion(deviceHelper.getOsVersion());
        mobileDevice.setMobileType(deviceHelper.getType());
        mobileDevice.setAppVersion(deviceHelper.getAppVersion());
        mobileDevice.setActive(true);
        // The token is stored as a byte array under a fixed key; the empty default makes a missing
        // entry yield an empty string rather than null. The bytes are decoded with the app's
        // default charset.
        mobileDevice.setPushToken(new String(keyValueStorage.getByteArray("66636D5F707573685F746F6B656E", new byte[0]), TextCharsets.DEFAULT_CHARSET));

        return mobileDevice;
    }
}
