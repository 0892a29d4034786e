// Part of the stand-in for the vendor's sync REST API (see SyncApiServer): the synced records of the
// accounts of its one team, kept in memory. A bulk request stores the record sets it carries, gives
// new records a server id, resolves "<set>/<local id>" links to server ids and applies "delete_sets";
// each record and each deletion keeps the server time of the bulk that made it, and each record the
// account that sent it last. As a sync service does, a bulk is answered with the records it carried
// and those changed after its "last_synced" (every record when it has none), the ids deleted after
// it, and the server time ("now") that the app sends back as its next "last_synced". A record sent
// with "is_shared" true goes to every account; any other goes back only to the account that sent
// it, to each of its devices. The app keeps that time in whole seconds, so the server's clock never
// hands out a second twice: a bulk's time is the clock's second, or one past the last bulk's while
// that one has not passed; whatever changes after an answer is later than the answer's "now".
package syncserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class BulkStore {
    /** Sets whose links the app reads as plain ids rather than {"id": n} objects. */
    private static final java.util.Set<String> PLAIN_LINK_SETS = java.util.Set.of("taghost_set", "chainhost_set");

    private final Map<String, Map<Long, JsonObject>> records = new LinkedHashMap<>();
    /** The server time (epoch seconds) of each record's last change and of each deletion, by set and id. */
    private final Map<String, Map<Long, Long>> changed = new HashMap<>();
    private final Map<String, Map<Long, Long>> deleted = new LinkedHashMap<>();
    /** The account that last sent each record, by set and id. */
    private final Map<String, Map<Long, String>> senders = new HashMap<>();
    private long nextId = 1;
    private long lastNow;

    /** Applies [requestBody], a bulk the account [account] sent, and answers it. */
    synchronized String apply(String account, String requestBody) {
        JsonObject request = JsonParser.parseString(requestBody).getAsJsonObject();
        long now = lastNow = Math.max(System.currentTimeMillis() / 1000, lastNow + 1);
        // The app sends "last_synced" as "2020-01-02 03:04:05" (UTC, as the server's "now" was); what
        // this bulk changes is answered whatever it says.
        JsonElement lastSynced = request.get("last_synced");
        long since = lastSynced == null || lastSynced.isJsonNull() ? Long.MIN_VALUE : Math.min(now - 1,
                java.time.LocalDateTime.parse(lastSynced.getAsString().replace(' ', 'T')).toEpochSecond(java.time.ZoneOffset.UTC));
        Map<String, Long> newIds = new HashMap<>();
        Map<String, Map<Long, Long>> sentLocalIds = new HashMap<>();
        for (Map.Entry<String, JsonElement> set : request.entrySet()) {
            if (!set.getKey().endsWith("_set") || !set.getValue().isJsonArray()) {
                continue;
            }
            for (JsonElement element : set.getValue().getAsJsonArray()) {
                JsonObject item = element.getAsJsonObject();
                long id = item.has("id") ? item.get("id").getAsLong() : 0;
                if (id <= 0) {
                    id = nextId++;
                }
                if (item.has("local_id") && !item.get("local_id").isJsonNull()) {
                    long localId = item.get("local_id").getAsLong();
                    newIds.put(set.getKey() + "/" + localId, id);
                    sentLocalIds.computeIfAbsent(set.getKey(), k -> new HashMap<>()).put(id, localId);
                }
                item.addProperty("id", id);
                item.remove("local_id");
                records.computeIfAbsent(set.getKey(), k -> new LinkedHashMap<>()).put(id, item);
                changed.computeIfAbsent(set.getKey(), k -> new HashMap<>()).put(id, now);
                senders.computeIfAbsent(set.getKey(), k -> new HashMap<>()).put(id, account);
            }
        }
        for (Map.Entry<String, Map<Long, JsonObject>> set : records.entrySet()) {
            for (JsonObject item : set.getValue().values()) {
                resolveLinks(set.getKey(), item, newIds);
            }
        }
        if (request.has("delete_sets")) {
            for (Map.Entry<String, JsonElement> set : request.getAsJsonObject("delete_sets").entrySet()) {
                for (JsonElement id : set.getValue().getAsJsonArray()) {
                    Map<Long, JsonObject> stored = records.get(set.getKey());
                    if (stored != null) {
                        stored.remove(id.getAsLong());
                    }
                    deleted.computeIfAbsent(set.getKey(), k -> new LinkedHashMap<>()).put(id.getAsLong(), now);
                }
            }
        }
        JsonObject answer = new JsonObject();
        for (Map.Entry<String, Map<Long, JsonObject>> set : records.entrySet()) {
            JsonArray items = new JsonArray();
            for (JsonObject stored : set.getValue().values()) {
                long id = stored.get("id").getAsLong();
                boolean shared = stored.has("is_shared") && !stored.get("is_shared").isJsonNull() && stored.get("is_shared").getAsBoolean();
                if (changed.get(set.getKey()).get(id) <= since || !shared && !account.equals(senders.get(set.getKey()).get(id))) {
                    continue;
                }
                JsonObject item = stored.deepCopy();
                Long localId = sentLocalIds.getOrDefault(set.getKey(), Map.of()).get(item.get("id").getAsLong());
                if (localId != null) {
                    item.addProperty("local_id", localId);
                }
                items.add(item);
            }
            answer.add(set.getKey(), items);
        }
        JsonObject deleteSets = new JsonObject();
        deleted.forEach((set, times) -> {
            JsonArray ids = new JsonArray();
            times.forEach((id, time) -> {
                if (time > since) {
                    ids.add(id);
                }
            });
            deleteSets.add(set, ids);
        });
        answer.add("delete_sets", deleteSets);
        answer.addProperty("now", SyncApiServer.serverTime(now * 1000));
        return answer.toString();
    }

    /** "<set>/<local id>" becomes the server id; a link is sent back as {"id": n}. */
    private static void resolveLinks(String set, JsonObject item, Map<String, Long> newIds) {
        for (Map.Entry<String, JsonElement> field : item.entrySet()) {
            JsonElement value = field.getValue();
            if (!value.isJsonPrimitive() || field.getKey().equals("id")) {
                continue;
            }
            JsonPrimitive primitive = value.getAsJsonPrimitive();
            Long linked = null;
            if (primitive.isString() && newIds.containsKey(primitive.getAsString())) {
                linked = newIds.get(primitive.getAsString());
            } else if (primitive.isNumber() && isLink(field.getKey())) {
                linked = primitive.getAsLong();
            }
            if (linked == null) {
                continue;
            }
            if (PLAIN_LINK_SETS.contains(set)) {
                field.setValue(new JsonPrimitive(linked));
            } else {
                JsonObject link = new JsonObject();
                link.addProperty("id", linked);
                field.setValue(link);
            }
        }
    }

    private static boolean isLink(String field) {
        return java.util.Set.of("ssh_config", "telnet_config", "group", "parent_group", "identity", "proxycommand",
                "startup_snippet", "ssh_key", "host", "snippet", "tag", "package").contains(field);
    }
}
