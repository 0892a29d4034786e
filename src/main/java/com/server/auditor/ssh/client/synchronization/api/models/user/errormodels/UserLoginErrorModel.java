/*
 * Adds the answer's "code" field to the Authy error fields it inherits, so a caller can tell a
 * temporary block apart from a code error.
 */
package com.server.auditor.ssh.client.synchronization.api.models.user.errormodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/** An error answer of a request that checks the user's password: an Authy code error or a block. */
@Keep
public class UserLoginErrorModel extends AuthyTokenErrorModel {

    /** "auth_blocked" when too many wrong passwords blocked signing in for now. */
    @SerializedName("code")
    private String code;

    public boolean isAuthBlocked() {
        // The constant comes first, so an answer with no code gives false instead of throwing.
        return "auth_blocked".equals(code);
    }
}
