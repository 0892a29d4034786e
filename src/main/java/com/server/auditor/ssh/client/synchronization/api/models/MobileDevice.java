/*
 * Plain Gson model of the device record: each field is written under the server's key, and @Expose
 * lets it through when Gson is built to require that annotation. The type and the active flag have
 * setters only, so code that reads a device back cannot get them.
 */
package com.server.auditor.ssh.client.synchronization.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** This device as the sync API records it at sign-in: names, token, versions and push token. */
public class MobileDevice {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("sub_name")
    private String subName;
    @Expose
    @SerializedName("token")
    private String token;
    /**
     * Written under "os", even though the field is named osVersion.
     */
    @Expose
    @SerializedName("os")
    private String osVersion;
    /**
     * Written under "type"; MobileDeviceHelper.getType returns "android" for this.
     */
    @Expose
    @SerializedName("type")
    private String mobileType;
    @Expose
    @SerializedName("app_version")
    private String appVersion;
    /**
     * Primitive, so it is sent as false unless setActive was called with true.
     */
    @Expose
    @SerializedName("is_active")
    private boolean active;
    /**
     * Null until setPushToken is called; with default settings Gson then leaves the key out.
     */
    @Expose
    @SerializedName("push_token")
    private String pushToken;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
}
