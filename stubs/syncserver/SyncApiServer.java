// Stand-in for the vendor's sync REST API: a small in-memory server on 127.0.0.1 (JDK HttpServer).
// It stores every request it is sent and answers the endpoints the app calls, from what it holds.
// Runs and tests start it and set the system property "sync.api.base_url" to its getBaseUrl().
// The accounts are the sign-in stand-in's (signin.SignInServer), the service's one account store.
package syncserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class SyncApiServer {
    /** One request as the server received it. */
    public static final class Received {
        public final String method;
        public final String path;
        public final String body;

        Received(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    private final String channelToken = UUID.randomUUID().toString();
    /** Each account's personal key set, by accountOf. */
    private final java.util.Map<String, String> personalKeySets = new java.util.concurrent.ConcurrentHashMap<>();
    /** The team key's copies, each as posted, by the public key of the key set it is encrypted for. */
    private final java.util.Map<String, String> teamKeys = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.Map<String, String> securityTokens = new java.util.concurrent.ConcurrentHashMap<>();
    private final BulkStore bulk = new BulkStore();
    private final List<com.google.gson.JsonObject> history = Collections.synchronizedList(new ArrayList<>());
    private final java.util.concurrent.atomic.AtomicLong historyIds = new java.util.concurrent.atomic.AtomicLong();
    private volatile String inAppMessages = "[]";
    private volatile String staleDevices = "[]";
    private final com.google.gson.JsonObject publicKeys = new com.google.gson.JsonObject();
    private final java.util.concurrent.atomic.AtomicBoolean trialExtended = new java.util.concurrent.atomic.AtomicBoolean();
    private final java.util.concurrent.atomic.AtomicBoolean teamTrialUsed = new java.util.concurrent.atomic.AtomicBoolean();
    private final java.util.concurrent.atomic.AtomicBoolean teamTrialExtended = new java.util.concurrent.atomic.AtomicBoolean();
    private final String[] teamTrial = new String[1];
    /** The team trial's start and end (epoch ms), and the colleagues who joined its team. */
    private final long[] teamTrialPeriod = new long[2];
    private final java.util.concurrent.atomic.AtomicInteger teamTrialMembers = new java.util.concurrent.atomic.AtomicInteger();
    /** The team each REST login account is in, as its login answer names it, by e-mail. */
    private final java.util.Map<String, com.google.gson.JsonObject> loginTeams = new java.util.concurrent.ConcurrentHashMap<>();
    /** The id of the team a team trial makes. */
    public static final int TRIAL_TEAM_ID = 1;
    /** Each account's plan (its "personal_subscription" and "trial"), by its Authorization header. */
    private final java.util.Map<String, com.google.gson.JsonObject> plans = new java.util.concurrent.ConcurrentHashMap<>();

    private final java.util.Set<String> ssoDomains = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Turns on enterprise single sign-on for the e-mails of this domain. */
    public void registerSsoDomain(String domain) {
        ssoDomains.add(domain);
    }

    private boolean hasSsoDomain(String email) {
        return email != null && ssoDomains.contains(email.substring(email.lastIndexOf('@') + 1));
    }

    public SyncApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/v1/centrifugo/token/", exchange -> {
            record(exchange);
            answer(exchange, 200, "{\"token\":\"" + channelToken + "\"}");
        });
        server.createContext("/api/v1/centrifugo/subscribe/", exchange -> {
            String body = record(exchange);
            String client = body.replaceAll("(?s).*\"client\"\\s*:\\s*\"([^\"]*)\".*", "$1");
            answer(exchange, 200, "{\"channels\":[{\"channel\":\"$sync:" + client + "\",\"token\":\""
                    + channelToken + "\"}]}");
        });
        server.createContext("/api/v1/quick-import/email/", exchange -> {
            record(exchange);
            answer(exchange, 204, null);
        });
        server.createContext("/api/v1/terminal/bulk/", exchange -> {
            String body = record(exchange);
            answer(exchange, 200, bulk.apply(senderOf(exchange), keepHistory(body)));
        });
        server.createContext("/api/v1/devices/activate/", exchange -> {
            record(exchange);
            answer(exchange, 204, null);
        });
        // The account's profile: its team once a team trial made one (the trial's team name, the
        // account its owner, the colleagues who joined), none before that or after the trial is
        // closed; else the team its REST login answer names, if any. The team trial shows as the
        // team subscription (its period and end), "trialing" until its end and "expired" after;
        // a week after its end the team waits to be closed (status "awaiting_downgrade").
        server.createContext("/api/v1/account/bulk/", exchange -> {
            record(exchange);
            String trial = teamTrial[0];
            com.google.gson.JsonObject team = null;
            com.google.gson.JsonObject subscription = null;
            if (trial != null) {
                team = new com.google.gson.JsonObject();
                team.addProperty("id", TRIAL_TEAM_ID);
                team.add("name", com.google.gson.JsonParser.parseString(trial).getAsJsonObject().get("team_name"));
                team.addProperty("role", "owner");
                team.addProperty("size", 1 + teamTrialMembers.get());
                long now = System.currentTimeMillis();
                team.addProperty("status", now > teamTrialPeriod[1] + 7L * DAY ? "awaiting_downgrade" : "active");
                com.google.gson.JsonObject period = new com.google.gson.JsonObject();
                period.addProperty("start", serverTime(teamTrialPeriod[0]));
                period.addProperty("end", serverTime(teamTrialPeriod[1]));
                subscription = new com.google.gson.JsonObject();
                subscription.addProperty("plan_name", "Team");
                subscription.addProperty("status", now < teamTrialPeriod[1] ? "trialing" : "expired");
                subscription.addProperty("trial_end_date", serverTime(teamTrialPeriod[1]));
                subscription.add("current_period", period);
            } else {
                team = loginTeams.get(String.valueOf(usernameOfKey(exchange.getRequestHeaders().getFirst("Authorization"))));
            }
            answer(exchange, 200, withPlan(exchange, "{\"team\":" + team + ",\"team_subscription\":" + subscription + "}"));
        });
        // The encryption key sets: a POST stores the caller's set, a GET answers the caller's or 404.
        // An account has one personal key set: a second POST is refused with 400, as the service does.
        server.createContext("/api/v1/encryption/personal-key-set/", exchange -> {
            String[] keySet = {personalKeySets.get(accountOf(exchange))};
            if ("POST".equals(exchange.getRequestMethod()) && keySet[0] != null) {
                record(exchange);
                answer(exchange, 400, "{\"detail\":\"Personal key set already exists.\"}");
            } else {
                storeOrAnswer(exchange, keySet);
                if (keySet[0] != null) {
                    personalKeySets.put(accountOf(exchange), keySet[0]);
                }
            }
        });
        // The team key: each copy kept as posted, for the key set whose public key it names
        // ("public_key"; none: the caller's own), with the public key of the caller's key set that
        // encrypted it ("encrypted_with"); a GET answers the caller's copy or 404.
        server.createContext("/api/v1/encryption/team-key/", exchange -> {
            String own = publicKeyOf(personalKeySets.get(accountOf(exchange)));
            String[] key = {teamKeys.get(String.valueOf(own != null ? own : accountOf(exchange)))};
            storeOrAnswer(exchange, key);
            if ("POST".equals(exchange.getRequestMethod())) {
                com.google.gson.JsonObject copy = com.google.gson.JsonParser.parseString(key[0]).getAsJsonObject();
                String forKey = copy.has("public_key") && !copy.get("public_key").isJsonNull()
                        ? copy.get("public_key").getAsString() : own != null ? own : accountOf(exchange);
                if (own != null) {
                    com.google.gson.JsonObject with = new com.google.gson.JsonObject();
                    with.addProperty("public_key", own);
                    copy.add("encrypted_with", with);
                }
                teamKeys.put(forKey, copy.toString());
            }
        });
        // Team invites: a well-formed address is accepted; a malformed one is refused with 400 naming
        // it under "email", as the service does. Every request is kept in getReceived().
        server.createContext("/api/v1/team/invites/", exchange -> {
            String body = record(exchange);
            com.google.gson.JsonElement email = com.google.gson.JsonParser.parseString(body).getAsJsonObject().get("email");
            if (email == null || !email.getAsString().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                answer(exchange, 400, "{\"email\":[" + (email == null ? "" : email.toString()) + "]}");
            } else {
                // The colleague joins the team trial's team at once.
                teamTrialMembers.incrementAndGet();
                answer(exchange, 201, body);
            }
        });
        // Device public keys: a POST keeps the key under the caller's Authorization (a blank key is
        // refused with 400 under "public_key"); a GET answers every kept key by device.
        server.createContext("/api/v1/encryption/public-key/", exchange -> {
            String body = record(exchange);
            com.google.gson.JsonElement key = com.google.gson.JsonParser.parseString(body).getAsJsonObject().get("public_key");
            if (key == null || key.getAsString().isBlank()) {
                answer(exchange, 400, "{\"public_key\":[\"This field may not be blank.\"]}");
            } else {
                publicKeys.addProperty(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")), key.getAsString());
                answer(exchange, 201, body);
            }
        });
        // The public keys that lack a copy of the team key: the devices' kept keys, and the key sets
        // of the caller's team's members (by e-mail; the team as their REST login answers name it).
        server.createContext("/api/v1/encryption/team-public-keys/", exchange -> {
            record(exchange);
            com.google.gson.JsonObject keys = new com.google.gson.JsonObject();
            publicKeys.entrySet().forEach(entry -> keys.add(entry.getKey(), entry.getValue()));
            com.google.gson.JsonObject team = loginTeams.get(accountOf(exchange));
            loginTeams.forEach((email, memberTeam) -> {
                String memberKey = publicKeyOf(personalKeySets.get(email));
                if (team != null && memberKey != null && memberTeam.get("id").equals(team.get("id"))) {
                    keys.addProperty(email, memberKey);
                }
            });
            new ArrayList<>(keys.entrySet()).stream().filter(entry -> teamKeys.containsKey(entry.getValue().getAsString()))
                    .forEach(entry -> keys.remove(entry.getKey()));
            answer(exchange, 200, "{\"keys\":" + keys + "}");
        });
        // The check before the new encryption scheme: the account's devices on an app too old for it
        // (as last put by putStaleDevices) and the team's members not moved yet (none).
        server.createContext("/api/v1/encryption/check-setup/devices/", exchange -> {
            record(exchange);
            answer(exchange, 200, "{\"objects\":" + staleDevices + "}");
        });
        server.createContext("/api/v1/encryption/check-setup/members/", exchange -> {
            record(exchange);
            answer(exchange, 200, "{\"objects\":[]}");
        });
        // A Google or Apple identity: 200 when the sign-in service has an account for its Firebase
        // token, 404 when it has none (the identity signs up).
        server.createContext("/api/v1/account/firebase/", exchange -> {
            String token = jsonField(record(exchange), "firebase_token");
            boolean known = token != null && signin.SignInServer.INSTANCE.hasFirebaseLogin(token);
            answer(exchange, known ? 200 : 404, known ? "{}" : "{\"detail\":\"Not found.\"}");
        });
        // A password reset link: the request is kept (getReceived); nothing says whether the
        // e-mail has an account.
        server.createContext("/api/v1/account/reset-password/", exchange -> {
            record(exchange);
            answer(exchange, 204, null);
        });
        // A password change: new salts are handed out first; the change itself is refused with 400
        // unless old_password (the app's encoded password, as the REST login sends it) is the
        // account's, and otherwise makes new_password the account's, keeps the private key the
        // change encrypted with it in the account's key set and answers its new API key with the
        // new salts. Every request, with its re-encrypted items, is kept in getReceived().
        server.createContext("/api/v1/account/crypto-spec/", exchange -> {
            record(exchange);
            answer(exchange, 200, "{\"salt\":\"" + randomBase64() + "\",\"hmac_salt\":\"" + randomBase64() + "\"}");
        });
        server.createContext("/api/v1/account/change-password/", exchange -> {
            com.google.gson.JsonObject change = com.google.gson.JsonParser.parseString(record(exchange)).getAsJsonObject();
            String username = change.get("username").getAsString();
            if (!signin.SignInServer.INSTANCE.checkPassword(username, change.get("old_password").getAsString())) {
                answer(exchange, 400, "{\"old_password\":[\"Invalid password.\"]}");
                return;
            }
            com.google.gson.JsonObject apiKey = new com.google.gson.JsonObject();
            apiKey.addProperty("token", signin.SignInServer.INSTANCE.changePassword(username,
                    change.get("new_password").getAsString(), change.get("salt").getAsString(),
                    change.get("hmac_salt").getAsString()));
            apiKey.add("salt", change.get("salt"));
            apiKey.add("hmac_salt", change.get("hmac_salt"));
            String keySetJson = personalKeySets.get(username);
            if (keySetJson != null) {
                com.google.gson.JsonObject keySet = com.google.gson.JsonParser.parseString(keySetJson).getAsJsonObject();
                keySet.add("encrypted_private_key", change.getAsJsonObject("personal_keyset").get("encrypted_private_key"));
                personalKeySets.put(username, keySet.toString());
            }
            answer(exchange, 201, apiKey.toString());
        });
        // An email change: the signed-in user (by their API key) trades their password for a
        // security token (400 when it is not theirs), and the token changes the account's e-mail.
        server.createContext("/api/v1/account/security-token/", exchange -> {
            String body = record(exchange);
            String username = usernameOfKey(exchange.getRequestHeaders().getFirst("Authorization"));
            if (username == null || !signin.SignInServer.INSTANCE.checkPassword(username, jsonField(body, "password"))) {
                answer(exchange, 400, "{\"title\":\"\",\"message\":\"Invalid password.\"}");
                return;
            }
            String token = UUID.randomUUID().toString();
            securityTokens.put(token, username);
            answer(exchange, 200, "{\"token\":\"" + token + "\"}");
        });
        server.createContext("/api/v1/account/change-username/", exchange -> {
            String body = record(exchange);
            String username = securityTokens.remove(String.valueOf(jsonField(body, "security_token")));
            String newUsername = jsonField(body, "username");
            if (username == null || newUsername == null || !signin.SignInServer.INSTANCE.changeEmail(username, newUsername)) {
                answer(exchange, 400, "{\"title\":\"\",\"message\":\"The email cannot be changed.\"}");
                return;
            }
            // The account keeps its key set under its new e-mail.
            String keySet = personalKeySets.remove(username);
            if (keySet != null) {
                personalKeySets.put(newUsername, keySet);
            }
            answer(exchange, 200, "{}");
        });
        // Two-factor authentication: a phone number in international form turns it on for the
        // caller's account (by its API key), whose sign-ins then need a code texted to it; any
        // other number is refused with 400, an unknown API key with 401.
        server.createContext("/api/v1/account/two-factor/", exchange -> {
            String phone = jsonField(record(exchange), "phone_number");
            String username = usernameOfKey(exchange.getRequestHeaders().getFirst("Authorization"));
            if (phone == null || !phone.matches("\\+[0-9]{7,15}")) {
                answer(exchange, 400, "{\"phone_number\":[\"Enter a valid phone number.\"]}");
                return;
            }
            if (username == null) {
                answer(exchange, 401, "{\"detail\":\"Invalid token.\"}");
                return;
            }
            signin.SignInServer.INSTANCE.enableTwoFactor(username, phone);
            answer(exchange, 201, "{\"authy_id\":\"" + UUID.randomUUID() + "\"}");
        });
        server.createContext("/api/v4/login/", this::answerLogin);
        // The e-mail step of an e-mail sign-up: it needs a token of the reCAPTCHA stand-in and
        // answers whether an account has the e-mail.
        server.createContext("/api/v1/account/check-email/", exchange -> {
            String body = record(exchange);
            String email = jsonField(body, "email");
            String captcha = jsonField(body, "recaptcha");
            if (captcha == null || !recaptcha.RecaptchaTokens.verify(captcha)) {
                answer(exchange, 400, "{\"detail\":\"The reCAPTCHA check failed.\"}");
                return;
            }
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                answer(exchange, 400, "{\"email\":[\"Enter a valid email address.\"]}");
                return;
            }
            boolean exists = signin.SignInServer.INSTANCE.hasAccount(email);
            answer(exchange, 200, "{\"account_exists\":" + exists + ",\"sso\":" + hasSsoDomain(email) + "}");
        });
        // Enterprise SSO: the login page of the company's identity provider for an e-mail of a
        // domain a run or test registered (registerSsoDomain); any other e-mail is refused with 400.
        server.createContext("/api/v1/account/sso/login-url/", exchange -> {
            String email = jsonField(record(exchange), "email");
            if (email == null || !hasSsoDomain(email)) {
                answer(exchange, 400, "{\"detail\":\"Single sign-on is not set up for this e-mail's domain.\"}");
                return;
            }
            answer(exchange, 200, "{\"login_url\":\"" + getBaseUrl() + "sso/login/?email="
                    + java.net.URLEncoder.encode(email, "UTF-8") + "\"}");
        });
        // Customer survey: every request to open one is accepted.
        server.createContext("/api/v1/customer-survey/initialize/", exchange -> {
            record(exchange);
            answer(exchange, 204, null);
        });
        // Customer survey answers (rating, comment, action): each is kept as sent and answered with itself.
        server.createContext("/api/v1/customer-survey/data/", exchange -> answer(exchange, 201, record(exchange)));
        // In-app messages: the user's list as last put by putInAppMessages.
        server.createContext("/api/v1/in-app-messages/", exchange -> {
            record(exchange);
            answer(exchange, 200, inAppMessages);
        });
        // The introductory offer: this server grants no trial, so every request is refused.
        server.createContext("/api/v1/introductory-offer/activate/", exchange -> {
            record(exchange);
            answer(exchange, 403, "{\"detail\":\"The introductory offer is not available for this account.\"}");
        });
        // The Pro trial extension: the account's trial is extended once, by seven days from now
        // ("valid_until" in the server's date form); a second request is refused with 403. The
        // account's answer then has the trial running until then.
        server.createContext("/api/v1/subscription/trial/extend/", exchange -> {
            record(exchange);
            if (trialExtended.getAndSet(true)) {
                answer(exchange, 403, "{\"detail\":\"The trial was already extended.\"}");
            } else {
                com.google.gson.JsonObject trial = new com.google.gson.JsonObject();
                trial.addProperty("start_date", serverDate(0));
                trial.addProperty("end_date", serverDate(7));
                trial.addProperty("active", true);
                trial.addProperty("used", true);
                planOf(exchange).add("trial", trial);
                answer(exchange, 200, "{\"valid_until\":\"" + serverDate(7) + "\"}");
            }
        });
        // A Google Play purchase: the server asks the store (the billing stand-in) whether it holds
        // this purchase; only then is it confirmed, and the caller's account has a Pro subscription
        // for the product's period (a year, or a month). Any other purchase is refused with 400.
        server.createContext("/api/v1/subscription/google-play/", exchange -> {
            String body = record(exchange);
            com.server.auditor.ssh.client.billing.AcknowledgeSubscriptionInfo held =
                    com.server.auditor.ssh.client.billing.GoogleBillingClientLifecycle.getHeldPurchase();
            String product = jsonField(body, "product_id");
            if (held == null || !held.getProductId().equals(product)
                    || !held.getPurchaseToken().equals(jsonField(body, "purchase_token"))) {
                answer(exchange, 400, "{\"detail\":\"The store holds no such purchase.\"}");
                return;
            }
            com.google.gson.JsonObject period = new com.google.gson.JsonObject();
            period.addProperty("start", serverDate(0));
            period.addProperty("end", serverDate(product.contains("annual") ? 365 : 30));
            com.google.gson.JsonObject subscription = new com.google.gson.JsonObject();
            subscription.addProperty("plan_name", "Pro");
            subscription.addProperty("status", "active");
            subscription.add("current_period", period);
            planOf(exchange).add("personal_subscription", subscription);
            answer(exchange, 200, "{\"status\":\"active\"}");
        });
        // The team trial's extension: an owner's team trial is extended once, to seven days from
        // now; a second request is refused with 403.
        server.createContext("/api/v1/subscription/team-trial/extend/", exchange -> {
            record(exchange);
            if (teamTrialExtended.getAndSet(true)) {
                answer(exchange, 403, "{\"detail\":\"The team trial was already extended.\"}");
            } else {
                teamTrialPeriod[1] = System.currentTimeMillis() + 7L * DAY;
                answer(exchange, 200, "{\"valid_until\":\"" + serverDate(7) + "\"}");
            }
        });
        // The team trial: the account may start one (a team of the given name, fourteen days from
        // now); a second is refused with 400. Closing the ended one deactivates the team.
        server.createContext("/api/v1/subscription/team-trial/", exchange -> {
            String body = record(exchange);
            if (exchange.getRequestURI().getPath().endsWith("/deactivate/")) {
                teamTrial[0] = null;
                answer(exchange, 204, null);
            } else if (teamTrialUsed.getAndSet(true)) {
                answer(exchange, 400, "{\"detail\":\"The account had its team trial already.\"}");
            } else {
                teamTrial[0] = body;
                teamTrialPeriod[0] = System.currentTimeMillis();
                teamTrialPeriod[1] = teamTrialPeriod[0] + 14L * DAY;
                answer(exchange, 201, "{\"valid_until\":\"" + serverDate(14) + "\"}");
            }
        });
        // The account's connection history, newest first: a GET answers one page (limit, default 20,
        // from offset) with "meta.next" set while more follow; a DELETE clears it.
        server.createContext("/api/v1/terminal/history/", exchange -> {
            record(exchange);
            if ("DELETE".equals(exchange.getRequestMethod())) {
                history.clear();
                answer(exchange, 204, null);
                return;
            }
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            int limit = queryInt(query, "limit", 20);
            int offset = queryInt(query, "offset", 0);
            com.google.gson.JsonArray objects = new com.google.gson.JsonArray();
            List<com.google.gson.JsonObject> all;
            synchronized (history) {
                all = new ArrayList<>(history);
            }
            all.sort((a, b) -> b.get("created_at").getAsString().compareTo(a.get("created_at").getAsString()));
            for (int i = offset; i < Math.min(all.size(), offset + limit); i++) {
                objects.add(all.get(i));
            }
            com.google.gson.JsonObject meta = new com.google.gson.JsonObject();
            meta.addProperty("total_count", all.size());
            meta.addProperty("next", offset + limit < all.size()
                    ? "/api/v1/terminal/history/?limit=" + limit + "&offset=" + (offset + limit) : null);
            com.google.gson.JsonObject page = new com.google.gson.JsonObject();
            page.add("objects", objects);
            page.add("meta", meta);
            answer(exchange, 200, page.toString());
        });
    }

    /**
     * A bulk's connection history goes to the account's history rather than the bulk store: its
     * "history_set" records are kept (each with a new id), the ids under "delete_sets" removed.
     */
    private String keepHistory(String body) {
        com.google.gson.JsonObject request = com.google.gson.JsonParser.parseString(body).getAsJsonObject();
        com.google.gson.JsonElement sent = request.remove("history_set");
        for (com.google.gson.JsonElement item : sent != null ? sent.getAsJsonArray() : new com.google.gson.JsonArray()) {
            addHistory(item.getAsJsonObject().get("created_at").getAsString(), item.getAsJsonObject().get("command").getAsString());
        }
        com.google.gson.JsonObject deleteSets = request.getAsJsonObject("delete_sets");
        com.google.gson.JsonElement deleted = deleteSets != null ? deleteSets.remove("history_set") : null;
        for (com.google.gson.JsonElement id : deleted != null ? deleted.getAsJsonArray() : new com.google.gson.JsonArray()) {
            history.removeIf(item -> item.get("id").getAsLong() == id.getAsLong());
        }
        return request.toString();
    }

    /** A connection-history record the account holds (command: the connection as JSON). */
    public void addHistory(String createdAt, String command) {
        com.google.gson.JsonObject item = new com.google.gson.JsonObject();
        synchronized (history) {
            item.addProperty("id", historyIds.incrementAndGet());
            item.addProperty("created_at", createdAt);
            item.addProperty("command", command);
            history.add(item);
        }
    }

    private static int queryInt(String query, String name, int fallback) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:^|&)" + name + "=(\\d+)").matcher(query);
        return m.find() ? Integer.parseInt(m.group(1)) : fallback;
    }

    /** The in-app messages the server holds for the user (a JSON array), as a test posts them. */
    public void putInAppMessages(String json) {
        inAppMessages = json;
    }

    /** The account's devices on an app too old for the new encryption scheme (a JSON array). */
    public void putStaleDevices(String json) {
        staleDevices = json;
    }

    /**
     * An account of the REST login (api/v4/login/), kept by the sign-in stand-in: a request with
     * this username and password (as the app sends it, Base64) is answered with replyJson (an
     * AuthResponseModel, whose api_key is the account's), any other with 401.
     */
    public void addLoginAccount(String username, String base64Password, String replyJson) {
        com.google.gson.JsonElement apiKey = com.google.gson.JsonParser.parseString(replyJson).getAsJsonObject().get("api_key");
        com.google.gson.JsonElement bulkAccount = com.google.gson.JsonParser.parseString(replyJson).getAsJsonObject().get("bulk_account");
        if (bulkAccount != null && bulkAccount.getAsJsonObject().get("team") instanceof com.google.gson.JsonObject) {
            loginTeams.put(username, bulkAccount.getAsJsonObject().getAsJsonObject("team"));
        }
        signin.SignInServer.INSTANCE.addRestAccount(username, base64Password,
                apiKey == null ? "" : apiKey.getAsJsonObject().get("token").getAsString(), replyJson);
    }

    private void answerLogin(HttpExchange exchange) throws IOException {
        String body = record(exchange);
        String reply = signin.SignInServer.INSTANCE.restReply(String.valueOf(jsonField(body, "username")), jsonField(body, "password"));
        if (reply == null) {
            answer(exchange, 401, "{}");
        } else {
            answer(exchange, 200, reply);
        }
    }

    private static String jsonField(String json, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1).replace("\\u003d", "=") : null;
    }

    /** The caller's account: the e-mail of its API key, else its Authorization header as sent. */
    private static String accountOf(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String username = usernameOfKey(authorization);
        return String.valueOf(username != null ? username : authorization);
    }

    /**
     * The account a bulk comes from, as an e-mail or password change leaves it: the sign-in identity
     * of its API key, else its Authorization header as sent.
     */
    private static String senderOf(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String key = apiKeyOf(authorization);
        String identity = key == null ? null : signin.SignInServer.INSTANCE.identityOfApiKey(key);
        return String.valueOf(identity != null ? identity : authorization);
    }

    /** The public key of a personal key set (JSON), or null. */
    private static String publicKeyOf(String keySet) {
        com.google.gson.JsonElement key = keySet == null ? null
                : com.google.gson.JsonParser.parseString(keySet).getAsJsonObject().get("public_key");
        return key == null || key.isJsonNull() ? null : key.getAsString();
    }

    /** The e-mail of the account whose API key is in this "DeviceToken <key>" header. */
    private static String usernameOfKey(String authorization) {
        String key = apiKeyOf(authorization);
        return key == null ? null : signin.SignInServer.INSTANCE.emailOfApiKey(key);
    }

    /** The API key of a "DeviceToken <key>" header, or null. */
    private static String apiKeyOf(String authorization) {
        String prefix = "DeviceToken ";
        return authorization == null || !authorization.startsWith(prefix) ? null : authorization.substring(prefix.length());
    }

    private static String randomBase64() {
        byte[] bytes = new byte[16];
        new java.security.SecureRandom().nextBytes(bytes);
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }

    /** The date [days] days from now, in the server's form ("2020-01-02T03:04:05", UTC). */
    private static String serverDate(int days) {
        return serverTime(System.currentTimeMillis() + days * DAY);
    }

    /** The plan of the account whose API key is in the request's Authorization header (none: no account's). */
    private com.google.gson.JsonObject planOf(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        return authorization == null ? new com.google.gson.JsonObject()
                : plans.computeIfAbsent(authorization, key -> new com.google.gson.JsonObject());
    }

    /** The account answer [json] with the caller's plan: its subscription and trial, when it has them. */
    private String withPlan(HttpExchange exchange, String json) {
        com.google.gson.JsonObject account = com.google.gson.JsonParser.parseString(json).getAsJsonObject();
        planOf(exchange).entrySet().forEach(entry -> account.add(entry.getKey(), entry.getValue()));
        return account.toString();
    }

    private static final long DAY = 24L * 60 * 60 * 1000;

    /** The date of [millis] in the server's form. */
    static String serverTime(long millis) {
        return java.time.LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(millis), java.time.ZoneOffset.UTC)
                .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }

    /** The clock's part, for tests: the running team trial now ends [days] days from now (past: negative). */
    public void moveTeamTrialEndForTest(int days) {
        teamTrialPeriod[1] = System.currentTimeMillis() + days * DAY;
    }

    /** The team trial the account runs (the request that started it), or null. */
    public String getTeamTrial() {
        return teamTrial[0];
    }

    public SyncApiServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** For example "http://127.0.0.1:40123/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public List<Received> getReceived() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    private String record(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        received.add(new Received(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), body));
        return body;
    }

    private static void answer(HttpExchange exchange, int code, String json) throws IOException {
        if (json == null) {
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
            return;
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void storeOrAnswer(HttpExchange exchange, String[] stored) throws IOException {
        String body = record(exchange);
        if ("POST".equals(exchange.getRequestMethod())) {
            stored[0] = body;
            answer(exchange, 201, body);
        } else if (stored[0] == null) {
            answer(exchange, 404, "{}");
        } else {
            answer(exchange, 200, stored[0]);
        }
    }
}
