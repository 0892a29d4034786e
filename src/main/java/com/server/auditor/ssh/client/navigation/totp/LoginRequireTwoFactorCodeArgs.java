/*
 * Rebuilds the two-factor screen's arguments from a navigation Bundle. The constructor is private,
 * so fromBundle is the only way in, and it either returns both values or throws.
 */
package com.server.auditor.ssh.client.navigation.totp;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import com.server.auditor.ssh.client.models.account.EmailAuthentication;

/**
 * Arguments of the two-factor code screen, as LoginRegistrationFragmentDirections puts them: the
 * email sign-in and the password of the first attempt.
 */
public class LoginRequireTwoFactorCodeArgs implements NavArgs {
    private final EmailAuthentication emailAuthentication;
    private final String encodedPasswordHex;

    private LoginRequireTwoFactorCodeArgs(EmailAuthentication emailAuthentication, String encodedPasswordHex) {
        this.emailAuthentication = emailAuthentication;
        this.encodedPasswordHex = encodedPasswordHex;
    }

    public static LoginRequireTwoFactorCodeArgs fromBundle(Bundle bundle) {
        // Points the Bundle at this class's class loader before reading, so the
        // EmailAuthentication Parcelable is unparcelled with the app's classes in reach.
        bundle.setClassLoader(LoginRequireTwoFactorCodeArgs.class.getClassLoader());
        EmailAuthentication emailAuthentication = bundle.getParcelable("emailAuthentication");
        String encodedPasswordHex = bundle.getString("encodedPasswordHex");
        // An absent key and a key stored with null both read as null here and fail alike.
        if (emailAuthentication == null || encodedPasswordHex == null) {
            throw new IllegalArgumentException("Arguments \"emailAuthentication\" and \"encodedPasswordHex\" are required.");
        }
        return new LoginRequireTwoFactorCodeArgs(emailAuthentication, encodedPasswordHex);
    }

    public EmailAuthentication getEmailAuthentication() {
        return emailAuthentication;
    }

    public String getEncodedPasswordHex() {
        return encodedPasswordHex;
    }
}
