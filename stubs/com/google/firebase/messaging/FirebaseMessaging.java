// Stand-in for Firebase Cloud Messaging (push), an outside service that cannot be had here.
// It has no push server to register with, so a token request always fails and the caller keeps
// the token it stored before.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Tasks.forException(new IOException("no push service"));
    }
}
