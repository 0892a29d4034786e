/*
 * Server telnet config record that Gson fills from JSON under the serialized names. The identity
 * field holds a WithRecourseId reference rather than a plain number. Most fields can only be read
 * through getters. The local id, port, charset and color scheme also have setters, so callers can
 * change them after parsing.
 */
package com.server.auditor.ssh.client.synchronization.api.models.telnet.config;

import com.server.auditor.ssh.client.synchronization.api.Shareable;
import com.server.auditor.ssh.client.synchronization.api.models.CryptoErrorInterface;
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId;

import annotations.ContentAnnotation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TelnetConfigFullData implements Shareable, CryptoErrorInterface {
    /**
     * A primitive int, so an id missing from the JSON reads as 0 rather than null.
     */
    @Expose
    @SerializedName("id")
    private int mId;

    @SerializedName("content")
    @ContentAnnotation
    public String content;

    @Expose
    @SerializedName("local_id")
    private Long mLocalId;

    @Expose
    @SerializedName("updated_at")
    private String mUpdatedAt;

    @Expose
    @SerializedName("identity")
    private WithRecourseId mIdentityId;

    /**
     * Boxed, so getShared returns null when is_shared was absent from the JSON.
     */
    @Expose
    @SerializedName("is_shared")
    private Boolean isShared;

    /**
     * An Integer that stays null when "port" is absent, so callers must check it before unboxing.
     */
    @Expose
    @SerializedName("port")
    private Integer mPort;

    @Expose
    @SerializedName("charset")
    private String mCharset;

    @Expose
    @SerializedName("color_scheme")
    private String mColorScheme;

    public TelnetConfigFullData() {
    }

    @Override
    public int getId() {
        return mId;
    }

    public Long getLocalId() {
        return mLocalId;
    }

    public void setLocalId(Long localId) {
        mLocalId = localId;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public WithRecourseId getIdentityId() {
        return mIdentityId;
    }

    public String getContent() {
        return content;
    }

    @Override
    public Boolean getShared() {
        return isShared;
    }

    public Integer getPort() {
        return mPort;
    }

    public void setPort(Integer port) {
        mPort = port;
    }

    public String getCharset() {
        return mCharset;
    }

    public void setCharset(String charset) {
        mCharset = charset;
    }

    public String getColorScheme() {
        return mColorScheme;
    }

    public void setColorScheme(String colorScheme) {
        mColorScheme = colorScheme;
    }
}
