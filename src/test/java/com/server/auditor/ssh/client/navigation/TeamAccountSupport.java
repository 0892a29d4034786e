package com.server.auditor.ssh.client.navigation;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.fragments.loginregistration.LoginActivity;
import com.valmenex.termius.libtermius.crypto.Crypto;
import com.valmenex.termius.libtermius.crypto.KeyPair;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import signin.SignInServer;
import sync.encryption.Base64Encoder;
import syncserver.SyncApiServer;

/**
 * A team account of the sync API stand-in, signed in as a user does it: e-mail and password on the
 * sign-in screen. The server's reply names the account's team ("Ops", which the account owns) and
 * switches on the vaults and team vault features.
 */
public final class TeamAccountSupport {

    public static final String TEAM_NAME = "Ops";
    private static final String EMAIL = "owner@example.com";
    private static final String REPLY = "{\"api_key\":{\"token\":\"k\"},\"bulk_account\":{"
            + "\"account\":{\"id\":7,\"email\":\"" + EMAIL + "\",\"team_id\":5,"
            + "\"feature_toggles\":{\"feature_toggles\":[\"vaults\",\"team_vault\"]}},"
            + "\"team\":{\"id\":5,\"name\":\"" + TEAM_NAME + "\",\"owner_id\":7,\"role\":\"owner\",\"size\":1}}}";

    /** A member of the team (not its owner), with the owner's password. */
    public static final String MEMBER_EMAIL = "member@example.com";
    private static final String MEMBER_REPLY = "{\"api_key\":{\"token\":\"m\"},\"bulk_account\":{"
            + "\"account\":{\"id\":8,\"email\":\"" + MEMBER_EMAIL + "\",\"team_id\":5,"
            + "\"feature_toggles\":{\"feature_toggles\":[\"vaults\",\"team_vault\"]}},"
            + "\"team\":{\"id\":5,\"name\":\"" + TEAM_NAME + "\",\"owner_id\":7,\"role\":\"member\",\"size\":2}}}";

    private TeamAccountSupport() {
    }

    /** Starts the sync API stand-in, points the app at it and signs the team account in. */
    public static SyncApiServer signIn() throws IOException, InterruptedException {
        return signIn(REPLY);
    }

    /**
     * As {@link #signIn()}, for the team account whose API key carries its salts: the sign-in sets
     * up the account's encryption keys and the team's key.
     */
    public static SyncApiServer signInWithKeys() throws IOException, InterruptedException {
        return signIn(withSalts(REPLY, "k"));
    }

    /** Adds the team's member (MEMBER_EMAIL), whose API key carries its salts, to the stand-in. */
    public static void addMember(SyncApiServer api) {
        SignInServer.INSTANCE.signInOverRest(MEMBER_EMAIL);
        api.addLoginAccount(MEMBER_EMAIL, Base64Encoder.INSTANCE.encode(Base64Encoder.INSTANCE.encode("secret".toCharArray())),
                withSalts(MEMBER_REPLY, "m"));
    }

    private static String withSalts(String reply, String token) {
        java.util.Base64.Encoder base64 = java.util.Base64.getEncoder();
        return reply.replace("{\"token\":\"" + token + "\"}", "{\"token\":\"" + token + "\",\"salt\":\""
                + base64.encodeToString("salt of the team".getBytes()) + "\",\"hmac_salt\":\""
                + base64.encodeToString("hmac of the team".getBytes()) + "\"}");
    }

    private static SyncApiServer signIn(String reply) throws IOException, InterruptedException {
        SyncApiServer api = new SyncApiServer().start();
        System.setProperty("sync.api.base_url", api.getBaseUrl());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        SignInServer.INSTANCE.signInOverRest(EMAIL);
        api.addLoginAccount(EMAIL, Base64Encoder.INSTANCE.encode(Base64Encoder.INSTANCE.encode("secret".toCharArray())), reply);
        signInOnScreen();
        return api;
    }

    /** Types the team account's e-mail and password on the sign-in screen and waits until it is signed in. */
    public static void signInOnScreen() throws InterruptedException {
        signInOnScreen(EMAIL);
    }

    /** Types the e-mail and the team's password on the sign-in screen and waits until it is signed in. */
    public static void signInOnScreen(String email) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).setAction("loginFlowAction");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText("secret");
        login.findViewById(R.id.login_sign_in_button).performClick();
        for (int i = 0; i < 500 && !login.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(login.isFinishing());
    }

    /**
     * The owner's sync on another device of the owner's (the key pair is the owner's, as its sign-in
     * on this app stored it): the team key, opened with it, goes to each key set of the team that
     * lacks it, encrypted for that key set.
     */
    public static void handTeamKeyOn(SyncApiServer api, KeyPair owner) throws IOException {
        JsonObject own = JsonParser.parseString(asOwner(api, "team-key/", null)).getAsJsonObject();
        byte[] teamKey = Crypto.Systems.FromKeyPair(owner).decrypt(Base64.getMimeDecoder().decode(own.get("encrypted_key").getAsString()));
        JsonObject keys = JsonParser.parseString(asOwner(api, "team-public-keys/", null)).getAsJsonObject().getAsJsonObject("keys");
        for (Map.Entry<String, JsonElement> key : keys.entrySet()) {
            byte[] copy = Crypto.Systems.FromKeyPair(new KeyPair(Base64.getMimeDecoder().decode(key.getValue().getAsString()),
                    owner.getPrivateKey())).encrypt(teamKey);
            asOwner(api, "team-key/", "{\"team_key_id\":5,\"encrypted_key\":\"" + Base64.getEncoder().encodeToString(copy)
                    + "\",\"public_key\":" + key.getValue() + "}");
        }
    }

    private static String asOwner(SyncApiServer api, String path, String body) throws IOException {
        HttpURLConnection request = (HttpURLConnection) new URL(api.getBaseUrl() + "api/v1/encryption/" + path).openConnection();
        request.setRequestProperty("Authorization", "DeviceToken k");
        if (body != null) {
            request.setDoOutput(true);
            request.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        return new String(request.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Stops the stand-in and forgets the account. */
    public static void stop(SyncApiServer api) {
        api.stop();
        System.clearProperty("sync.api.base_url");
        SignInServer.INSTANCE.clear();
    }
}
