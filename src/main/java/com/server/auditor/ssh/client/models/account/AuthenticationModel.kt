package com.server.auditor.ssh.client.models.account

import android.os.Parcelable

/**
 * How the user proves who they are when signing in or up: email and password, an enterprise SSO
 * domain token or a Firebase (Google, Apple) token. Sealed, so a `when` over it needs no else.
 */
sealed class AuthenticationModel : Parcelable
