/*
 * Built once as the body of a password change and never read back: the fields are final, set only
 * by the constructor, and have no getters.
 */
package com.server.auditor.ssh.client.synchronization.api.models.changepassword;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.server.auditor.ssh.client.synchronization.retrofit.EncryptedPersonalKeySetRequest;

import java.util.List;

/**
 * The body of a password change: the new and the current password (each as the app encodes a
 * password, Base64), every personal item encrypted with the keys of the new password, the salts
 * those keys were derived with, the account and its private key encrypted with the new password.
 */
public class ChangePasswordModel {
    @Expose
    @SerializedName("new_password")
    private final String newPassword;
    @Expose
    @SerializedName("old_password")
    private final String oldPassword;
    /**
     * Declared as List<Object>, so Gson writes each element by its runtime class; any model with
     * Gson-named fields can go in, and one list can mix types.
     */
    @Expose
    @SerializedName("objects")
    private final List<Object> objects;
    /**
     * Salts go out as Base64 strings already encoded by the caller; this class does no encoding.
     */
    @Expose
    @SerializedName("salt")
    private final String base64Salt;
    @Expose
    @SerializedName("hmac_salt")
    private final String base64HmacSalt;
    @Expose
    @SerializedName("username")
    private final String username;
    @Expose
    @SerializedName("personal_keyset")
    private final EncryptedPersonalKeySetRequest personalKeySet;

    public ChangePasswordModel(String newPassword, String oldPassword, List<Object> objects,
                               String base64Salt, String base64HmacSalt, String username,
                               EncryptedPersonalKeySetRequest personalKeySet) {
        this.newPassword = newPassword;
        this.oldPassword = oldPassword;
        this.objects = objects;
        this.base64Salt = base64Salt;
        this.base64HmacSalt = base64HmacSalt;
        this.username = username;
        this.personalKeySet = personalKeySet;
    }
}
