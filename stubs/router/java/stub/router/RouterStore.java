// Stand-in for the router device (not the router's code): the generic store behind RouterStub, seeded from
// JSON files (a set naming a listed item by its key fields (id, "..._id", mac, ifname) changes that item, a delete drops the items so named; a read with an "..._id_list" parameter answers those items only, other reads the page ("offset", "limit") of the items that their other parameters name in fields the items carry; "handled", and a set naming items by "ids", drop like delete; a "type" parameter naming an object in the entry works on that object). Seed format: "@apis" {name: [min, max] or [min, max, "path"], null removes}, "@auth" {"otp_code", "accounts" {name: password}, "myds" {account: password},
// "pin", "pin_tries"}, "@pingpong" {fields over {"success":true,"boot_done":true}}, and per API "SYNO.X" or "SYNO.X#method":
// the data answered (an object {"@error": code} answers that error; null removes the entry).
package stub.router;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class RouterStore {
    private static final String[] READS = {"get", "list", "load", "info", "status", "query", "progress", "detect"};

    private final Map<String, JsonObject> apis = new LinkedHashMap<>();
    private final Map<String, JsonElement> data = new LinkedHashMap<>();
    private final JsonObject auth = new JsonObject();
    private final JsonObject ping = new JsonObject();

    RouterStore() {
        ping.addProperty("success", true);
        ping.addProperty("boot_done", true);
    }

    /** A file path, a name under stubs/router/seed (".json" optional), or a class-path resource. */
    void seed(String nameOrPath) {
        String file = nameOrPath.endsWith(".json") ? nameOrPath : nameOrPath + ".json";
        try {
            for (String p : new String[] {nameOrPath, "stubs/router/seed/" + file}) {
                if (new File(p).isFile()) {
                    try (Reader r = Files.newBufferedReader(new File(p).toPath(), StandardCharsets.UTF_8)) {
                        merge(JsonParser.parseReader(r).getAsJsonObject());
                    }
                    return;
                }
            }
            for (String p : new String[] {nameOrPath, "/" + nameOrPath, "/seed/" + file, "/stubs/router/seed/" + file}) {
                InputStream in = RouterStore.class.getResourceAsStream(p.startsWith("/") ? p : "/" + p);
                if (in != null) {
                    try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                        merge(JsonParser.parseReader(r).getAsJsonObject());
                    }
                    return;
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(nameOrPath, e);
        }
        throw new IllegalArgumentException("no router seed " + nameOrPath);
    }

    /** Later seeds replace earlier entries key by key. */
    synchronized void merge(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            String key = e.getKey();
            JsonElement v = e.getValue();
            if (key.equals("@apis")) {
                for (Map.Entry<String, JsonElement> a : v.getAsJsonObject().entrySet()) {
                    if (a.getValue().isJsonNull()) {
                        apis.remove(a.getKey());
                        continue;
                    }
                    JsonArray r = a.getValue().getAsJsonArray();
                    JsonObject api = new JsonObject();
                    api.addProperty("maxVersion", r.get(1).getAsInt());
                    api.addProperty("minVersion", r.get(0).getAsInt());
                    api.addProperty("path", r.size() > 2 ? r.get(2).getAsString() : "entry.cgi");
                    apis.put(a.getKey(), api);
                }
            } else if (key.equals("@auth") || key.equals("@pingpong")) {
                mergeInto(key.equals("@auth") ? auth : ping, v.getAsJsonObject());
            } else if (v.isJsonNull()) {
                data.remove(key);
            } else {
                data.put(key, v.deepCopy());
            }
        }
    }

    boolean hasApi(String api) {
        return apis.containsKey(api);
    }

    JsonObject auth() {
        return auth;
    }

    JsonObject pingPong() {
        return ping;
    }

    /** SYNO.API.Info query: "all" or a comma-separated list of names. */
    JsonObject apiInfo(String query) {
        JsonObject out = new JsonObject();
        boolean all = query == null || query.equalsIgnoreCase("all");
        for (Map.Entry<String, JsonObject> a : apis.entrySet()) {
            if (all || ("," + query + ",").contains("," + a.getKey() + ",")) out.add(a.getKey(), a.getValue().deepCopy());
        }
        return out;
    }

    /** Any other API: seeded answer per method, else set merges, create/add appends, delete/remove drops, reads answer what is stored. */
    synchronized JsonObject call(String api, String method, JsonObject req) {
        if (method == null) method = "";
        JsonObject params = req.deepCopy();
        for (String k : new String[] {"api", "method", "version", "_sid"}) params.remove(k);
        if (data.containsKey(api + "#" + method)) return answer(data.get(api + "#" + method));
        String key = data.containsKey(api) || !data.containsKey(api + "#get") ? api : api + "#get";
        JsonElement stored = data.get(key);
        JsonElement typed = stored != null && stored.isJsonObject() && params.has("type") && params.get("type").isJsonPrimitive()
                ? stored.getAsJsonObject().get(params.get("type").getAsString()) : null;
        if (typed != null && typed.isJsonObject()) {
            // a "type" parameter naming an object in the entry (e.g. its allow and deny lists) reads and changes that object
            JsonArray list = null;
            for (Map.Entry<String, JsonElement> f : typed.getAsJsonObject().entrySet()) {
                if (list == null && f.getValue().isJsonArray()) list = f.getValue().getAsJsonArray();
            }
            if (list != null && (method.startsWith("create") || method.startsWith("add"))) {
                for (JsonElement item : perValue(list, params)) list.add(item);
                return ok(null);
            }
            if (list != null && (method.startsWith("delete") || method.startsWith("remove"))) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (matches(list.get(i), params)) list.remove(i);
                }
                return ok(null);
            }
            for (String r : READS) {
                if (method.startsWith(r)) return answer(typed);
            }
        }
        if (method.startsWith("set") && params.has("ids") && params.get("ids").isJsonArray() && stored != null) {
            // a set acting on listed items by their "ids" (e.g. accepting or ignoring requests) handles them: they leave the list
            JsonArray list = listIn(key);
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).isJsonObject() && params.get("ids").getAsJsonArray().contains(list.get(i).getAsJsonObject().get("id"))) list.remove(i);
            }
            return ok(null);
        }
        if (method.startsWith("set")) {
            // A set naming a listed item by its key fields changes that item; a sub-API (SYNO.X.Y) without an entry
            // of its own changes the item its parent API (SYNO.X) lists; on a list entry, a set naming no item adds it.
            JsonObject item = itemFor(stored, params, api);
            for (String parent = api; item == null && !data.containsKey(key) && parent.lastIndexOf('.') > 0; ) {
                parent = parent.substring(0, parent.lastIndexOf('.'));
                item = itemFor(data.get(parent), params, api);
            }
            if (item != null) {
                mergeInto(item, params);
            } else if (stored != null && stored.isJsonObject()) {
                mergeInto(stored.getAsJsonObject(), params);
            } else if (stored != null && stored.isJsonArray() && params.size() == 1 && single(params).isJsonArray()) {
                mergeItems(stored.getAsJsonArray(), single(params).getAsJsonArray());
            } else if (stored != null && stored.isJsonArray()) {
                stored.getAsJsonArray().add(single(params));
            } else {
                data.put(key, params);
            }
            return ok(null);
        }
        if (method.startsWith("create") || method.startsWith("add")) {
            JsonArray list = listIn(key);
            JsonElement item = single(params);
            String id = idKey(list);
            if (item.isJsonObject() && id != null && !item.getAsJsonObject().has(id)) {
                int max = 0;
                for (JsonElement e : list) max = Math.max(max, e.getAsJsonObject().get(id).getAsInt());
                item.getAsJsonObject().addProperty(id, max + 1);
            }
            list.add(item);
            return ok(item);
        }
        if (method.startsWith("delete") || method.startsWith("remove") || method.equals("handled")) {
            JsonArray list = stored == null ? new JsonArray() : listIn(key);
            for (int i = list.size() - 1; i >= 0; i--) {
                if (matches(list.get(i), params)) list.remove(i);
            }
            return ok(null);
        }
        for (String r : READS) {
            if (method.startsWith(r) || method.endsWith("_" + r)) {
                if (stored != null && stored.isJsonObject() && idList(params) != null) return answer(cutToIds(stored.getAsJsonObject(), params));
                // a read naming a listed item by its key fields answers with the list cut to that item
                JsonObject item = itemFor(stored, params, api);
                if (item != null && stored.isJsonObject()) {
                    JsonObject one = stored.getAsJsonObject().deepCopy();
                    for (Map.Entry<String, JsonElement> f : one.entrySet()) {
                        if (f.getValue().isJsonArray() && stored.getAsJsonObject().get(f.getKey()).getAsJsonArray().contains(item)) {
                            JsonArray only = new JsonArray();
                            only.add(item.deepCopy());
                            f.setValue(only);
                        }
                    }
                    return answer(one);
                }
                return answer(stored == null ? new JsonObject() : page(stored, params));
            }
        }
        // A method this stub does not recognize still answers success with no data, whereas the
        // router's web API answers error 103 for a method that does not exist.
        return ok(null);
    }

    /**
     * A read's answer: each list cut to the items that a parameter's value names in a field they carry (a plural
     * parameter listing values names its singular field; "all" names every item), then to the page its "offset" and "limit" ask for.
     */
    private static JsonElement page(JsonElement stored, JsonObject params) {
        if (stored.isJsonArray()) {
            JsonObject one = new JsonObject();
            one.add("list", stored);
            return page(one, params).getAsJsonObject().get("list");
        }
        if (!stored.isJsonObject() || stored.getAsJsonObject().has("@error")) return stored;
        JsonObject cut = stored.getAsJsonObject().deepCopy();
        for (Map.Entry<String, JsonElement> f : cut.entrySet()) {
            if (!f.getValue().isJsonArray()) continue;
            JsonArray kept = f.getValue().getAsJsonArray();
            for (Map.Entry<String, JsonElement> p : params.entrySet()) {
                String field = carried(kept, p.getKey()) ? p.getKey() : p.getKey().replaceFirst("s$", "");
                if (p.getKey().equals("offset") || p.getKey().equals("limit") || !carried(kept, field)
                        || !(p.getValue().isJsonPrimitive() || p.getValue().isJsonArray())) continue;
                JsonArray values = p.getValue().isJsonArray() ? p.getValue().getAsJsonArray() : new JsonArray();
                if (!p.getValue().isJsonArray()) values.add(p.getValue());
                if (values.contains(new JsonPrimitive("all"))) continue;
                JsonArray matching = new JsonArray();
                for (JsonElement item : kept) {
                    JsonElement v = item.isJsonObject() ? item.getAsJsonObject().get(field) : null;
                    boolean named = v == null || !v.isJsonPrimitive();
                    for (JsonElement value : values) named |= same(v, value);
                    if (named) matching.add(item);
                }
                kept = matching;
            }
            int offset = number(params, "offset", 0), limit = number(params, "limit", -1);
            JsonArray paged = new JsonArray();
            for (int i = offset; i < kept.size() && (limit < 0 || i < offset + limit); i++) paged.add(kept.get(i));
            f.setValue(paged);
        }
        return cut;
    }

    /** True when some listed object holds this field as a plain value. */
    private static boolean carried(JsonArray list, String field) {
        for (JsonElement item : list) {
            if (item.isJsonObject() && item.getAsJsonObject().has(field) && item.getAsJsonObject().get(field).isJsonPrimitive()) return true;
        }
        return false;
    }

    private static int number(JsonObject params, String key, int otherwise) {
        JsonElement v = params.get(key);
        return v != null && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber() ? v.getAsInt() : otherwise;
    }

    /** What a create adds: one item per value where a parameter lists values the stored items hold one of, else the parameters. */
    private static List<JsonElement> perValue(JsonArray list, JsonObject params) {
        JsonObject first = list.size() > 0 && list.get(0).isJsonObject() ? list.get(0).getAsJsonObject() : new JsonObject();
        for (Map.Entry<String, JsonElement> p : params.entrySet()) {
            if (p.getValue().isJsonArray() && first.has(p.getKey()) && first.get(p.getKey()).isJsonPrimitive()) {
                List<JsonElement> items = new ArrayList<>();
                for (JsonElement v : p.getValue().getAsJsonArray()) {
                    JsonObject one = params.deepCopy();
                    one.add(p.getKey(), v);
                    items.add(one);
                }
                return items;
            }
        }
        return Collections.singletonList(params);
    }

    /** The list an entry holds: itself if an array, else its first array field (made if none). */
    private JsonArray listIn(String key) {
        JsonElement e = data.get(key);
        if (e == null) data.put(key, e = new JsonArray());
        if (e.isJsonArray()) return e.getAsJsonArray();
        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
            if (f.getValue().isJsonArray()) return f.getValue().getAsJsonArray();
        }
        JsonArray list = new JsonArray();
        e.getAsJsonObject().add("list", list);
        return list;
    }

    /**
     * The object in the entry (a list, or an object's list fields) that a single key value of the parameters names, or null;
     * "id" or the API's own id (SYNO.X.Profile: profile_id) is tried first, as other "..._id" fields may name other things.
     */
    private static JsonObject itemFor(JsonElement entry, JsonObject params, String api) {
        String own = api == null ? "" : api.substring(api.lastIndexOf('.') + 1).toLowerCase() + "id";
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, JsonElement> p : params.entrySet()) {
            if (!isKey(p.getKey(), false) || !p.getValue().isJsonPrimitive()) continue;
            keys.add(p.getKey().equals("id") || p.getKey().replace("_", "").equals(own) ? 0 : keys.size(), p.getKey());
        }
        if (entry == null) return null;
        List<JsonElement> lists = new ArrayList<>();
        if (entry.isJsonArray()) lists.add(entry);
        if (entry.isJsonObject()) lists.addAll(entry.getAsJsonObject().asMap().values());
        for (String k : keys) {
            for (JsonElement list : lists) {
                if (!list.isJsonArray()) continue;
                for (JsonElement item : list.getAsJsonArray()) {
                    if (item.isJsonObject() && same(item.getAsJsonObject().get(k), params.get(k))) return item.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The "..._id_list" parameter, or null. */
    private static Map.Entry<String, JsonElement> idList(JsonObject params) {
        for (Map.Entry<String, JsonElement> p : params.entrySet()) {
            if (p.getKey().endsWith("_id_list") && p.getValue().isJsonArray()) return p;
        }
        return null;
    }

    /** The entry with its lists cut to the items whose "..._id" is in the "..._id_list" parameter. */
    private static JsonObject cutToIds(JsonObject stored, JsonObject params) {
        Map.Entry<String, JsonElement> ids = idList(params);
        String id = ids.getKey().substring(0, ids.getKey().length() - "_list".length());
        JsonObject cut = stored.deepCopy();
        for (Map.Entry<String, JsonElement> f : cut.entrySet()) {
            if (!f.getValue().isJsonArray()) continue;
            JsonArray kept = new JsonArray();
            for (JsonElement item : f.getValue().getAsJsonArray()) {
                JsonElement v = item.isJsonObject() ? item.getAsJsonObject().get(id) : null;
                if (v == null || ids.getValue().getAsJsonArray().contains(v)) kept.add(item);
            }
            f.setValue(kept);
        }
        return cut;
    }

    /** The item a create/add call carries: its one object parameter, else the parameters themselves. */
    private static JsonElement single(JsonObject params) {
        if (params.size() == 1) {
            JsonElement only = params.entrySet().iterator().next().getValue();
            if (only.isJsonObject()) return only;
        }
        return params;
    }

    /** The numeric key every listed object carries: "id", else one ending in "_id"; null if none. */
    private static String idKey(JsonArray list) {
        if (hasIds(list)) return "id";
        if (list.size() == 0 || !list.get(0).isJsonObject()) return null;
        for (String k : list.get(0).getAsJsonObject().keySet()) {
            if (!k.endsWith("_id")) continue;
            boolean all = true;
            for (JsonElement e : list) {
                JsonElement v = e.isJsonObject() ? e.getAsJsonObject().get(k) : null;
                all &= v != null && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber();
            }
            if (all) return k;
        }
        return null;
    }

    private static boolean hasIds(JsonArray list) {
        for (JsonElement e : list) {
            if (!e.isJsonObject() || !e.getAsJsonObject().has("id") || !e.getAsJsonObject().get("id").isJsonPrimitive()
                    || !e.getAsJsonObject().get("id").getAsJsonPrimitive().isNumber()) return false;
        }
        return list.size() > 0;
    }

    /**
     * True when a key-field parameter (id, "..._id", mac, ifname, name; or its plural, listing values)
     * names the item: by that field, or by a key field of an object it holds (its name only when it has no other). A plain listed value is named by any parameter.
     */
    private static boolean matches(JsonElement item, JsonObject params) {
        for (Map.Entry<String, JsonElement> p : params.entrySet()) {
            String field = p.getKey().endsWith("s") && !p.getKey().endsWith("ss") ? p.getKey().substring(0, p.getKey().length() - 1) : p.getKey();
            boolean key = isKey(p.getKey(), true) || isKey(field, true);
            JsonArray values = p.getValue().isJsonArray() ? p.getValue().getAsJsonArray() : new JsonArray();
            if (!p.getValue().isJsonArray()) values.add(p.getValue());
            for (JsonElement v : values) {
                if (!item.isJsonObject()) {
                    if (same(item, v)) return true;
                } else if (v.isJsonObject()) {
                    boolean ids = false;
                    for (String k : v.getAsJsonObject().keySet()) ids |= isKey(k, false);
                    for (String k : v.getAsJsonObject().keySet()) {
                        if (isKey(k, !ids) && same(item.getAsJsonObject().get(k), v.getAsJsonObject().get(k))) return true;
                    }
                } else if (key && (same(item.getAsJsonObject().get(p.getKey()), v) || same(item.getAsJsonObject().get(field), v))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isKey(String field, boolean byName) {
        return field.equals("id") || field.endsWith("_id") || field.equals("mac") || field.equals("ifname") || (byName && field.equals("name"));
    }

    private static boolean same(JsonElement a, JsonElement b) {
        return a != null && b != null && a.isJsonPrimitive() && b.isJsonPrimitive() && a.getAsString().equals(b.getAsString());
    }

    /** Objects merge field by field; anything else is replaced. */
    private static void mergeInto(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            JsonElement old = into.get(e.getKey());
            if (old != null && old.isJsonObject() && e.getValue().isJsonObject()) {
                mergeInto(old.getAsJsonObject(), e.getValue().getAsJsonObject());
            } else {
                into.add(e.getKey(), e.getValue().deepCopy());
            }
        }
    }

    /** Each object of items changes the listed object its key fields name, or is added. */
    private static void mergeItems(JsonArray into, JsonArray items) {
        for (JsonElement e : items) {
            JsonObject item = e.isJsonObject() ? itemFor(into, e.getAsJsonObject(), null) : null;
            if (item != null) mergeInto(item, e.getAsJsonObject());
            else into.add(e.deepCopy());
        }
    }

    private static JsonObject answer(JsonElement stored) {
        if (stored.isJsonObject() && stored.getAsJsonObject().has("@error")) {
            return error(stored.getAsJsonObject().get("@error").getAsInt());
        }
        return ok(stored.deepCopy());
    }

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        if (data != null) o.add("data", data);
        return o;
    }

    static JsonObject error(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        JsonObject err = new JsonObject();
        err.addProperty("code", code);
        o.add("error", err);
        return o;
    }
}
