// Part of the stand-in for the vendor's sync REST API (see SyncApiServer): the account's synced
// records, kept in memory. A bulk request stores the record sets it carries, gives new records a
// server id, resolves "<set>/<local id>" links to server ids, applies "delete_sets", and is
// answered with every stored record, the ids deleted so far and the server time ("now").
package syncserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class BulkStore {
    /** Sets whose links the app reads as plain ids rather than {"id": n} objects. */
    private static final java.util.Set<String> PLAIN_LINK_SETS = java.util.Set.of("taghost_set", "chainhost_set");

    private final Map<String, Map<Long, JsonObject>> records = new LinkedHashMap<>();
    private final Map<String, JsonArray> deleted = new LinkedHashMap<>();
    private long nextId = 1;

    synchronized String apply(String requestBody) {
        JsonObject request = JsonParser.parseString(requestBody).getAsJsonObject();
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
                    deleted.computeIfAbsent(set.getKey(), k -> new JsonArray()).add(id.getAsLong());
                }
            }
        }
        JsonObject answer = new JsonObject();
        for (Map.Entry<String, Map<Long, JsonObject>> set : records.entrySet()) {
            JsonArray items = new JsonArray();
            for (JsonObject stored : set.getValue().values()) {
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
        deleted.forEach(deleteSets::add);
        answer.add("delete_sets", deleteSets);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        answer.addProperty("now", format.format(new Date()));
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
