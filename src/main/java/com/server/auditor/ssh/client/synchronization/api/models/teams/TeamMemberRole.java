/*
 * Team member roles that Gson reads from JSON. Note that the value "Admin" maps to OWNER, not to a
 * constant named after it. toString defers to ThemeColors.enumToString.
 */
package com.server.auditor.ssh.client.synchronization.api.models.teams;

import androidx.annotation.Keep;

import app.sharing.util.ThemeColors;

import com.google.gson.annotations.SerializedName;

@Keep
public enum TeamMemberRole {
    @SerializedName("Member")
    MEMBER,
    @SerializedName("Admin")
    OWNER,
    @SerializedName("Editor")
    EDITOR;

    @Override
    public String toString() {
        return ThemeColors.enumToString(this);
    }
}
