// Part of the backend replacement (stubs/server): the in-memory data seeded from stubs/server/seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * In-memory data of the backend replacement: the tables of seed.json (users, albums, pictures, comments, ...) as
 * Gson objects, plus the state that only lives at run time (tokens, verification codes, praises, follows, uploads).
 * Also holds the small JSON helpers the handlers share.
 */
final class Store {

    /** The seed file, relative to the project root (the working directory of tests and the start). */
    static final String SEED_FILE = "stubs/server/seed.json";

    final JsonObject db;
    final String origin;
    /** token → uid ("" for a guest token). */
    final Map<String, String> tokens = new HashMap<>();
    /** refresh token → uid. */
    final Map<String, String> refreshTokens = new HashMap<>();
    /** account (phone or lower-case e-mail) → {code, type, expiry millis}. */
    final Map<String, String[]> codes = new HashMap<>();
    /**
     * Keys: praises "album|uid|id" / "picture|uid|id" / "article|uid|id", shares (album unlocks) "uid|albumsId",
     * follows "follower|followee", daily tasks "uid|task|date".
     */
    final Set<String> praises = new HashSet<>();
    final Set<String> shares = new HashSet<>();
    final Set<String> follows = new HashSet<>();
    final Set<String> dailyDone = new HashSet<>();
    /** uids with a pad/terminal logged in through a QR code; QR codes already used. */
    final Set<String> terminals = new HashSet<>();
    final Set<String> usedQrCodes = new HashSet<>();
    /** Tokens and refresh tokens of sessions ended by a login of the same account elsewhere → uid. */
    final Map<String, String> kicked = new HashMap<>();
    /** Broadcasts a user has read: "uid|broadcastId". */
    final Set<String> readBroadcasts = new HashSet<>();
    /** Uploaded files: path → bytes / content type. */
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    private int seq = 1000;

    Store(String origin) {
        this.origin = origin;
        this.db = new JsonParser().parse(readSeed().replace("{origin}", origin)).getAsJsonObject();
        for (String table : new String[]{"complaints", "feedbacks", "contributes", "movieCollections", "articleCollections"}) {
            if (!db.has(table)) {
                db.add(table, new JsonArray());
            }
        }
    }

    /** Reads seed.json from the project root, else from the class path. */
    private static String readSeed() {
        try {
            Path file = Paths.get(SEED_FILE);
            if (Files.isRegularFile(file)) {
                return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            }
            for (String name : new String[]{"/seed.json", "/stubserver/seed.json"}) {
                try (InputStream in = Store.class.getResourceAsStream(name)) {
                    if (in != null) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        in.transferTo(out);
                        return out.toString("UTF-8");
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + SEED_FILE, e);
        }
        throw new IllegalStateException(SEED_FILE + " not found (working directory must be the project root)");
    }

    // ---------------------------------------------------------------- tables

    List<JsonObject> all(String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : all(table)) {
            if (filter.test(o)) {
                list.add(o);
            }
        }
        return list;
    }

    JsonObject find(String table, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject o : all(table)) {
            if (value.equals(s(o, key))) {
                return o;
            }
        }
        return null;
    }

    void add(String table, JsonObject o) {
        db.getAsJsonArray(table).add(o);
    }

    void remove(String table, JsonObject o) {
        db.getAsJsonArray(table).remove(o);
    }

    String nextId(String prefix) {
        return prefix + (++seq);
    }

    JsonObject user(String uid) {
        return find("users", "uid", uid);
    }

    /** Newest first by createTime; among equal times the later added comes first. */
    static List<JsonObject> newestFirst(List<JsonObject> list) {
        List<JsonObject> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        copy.sort(Comparator.comparing((JsonObject o) -> str(s(o, "createTime"))).reversed());
        return copy;
    }

    // ---------------------------------------------------------------- JSON helpers

    /** A member as a string (numbers and booleans as their text), null when absent or JSON null. */
    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** First non-empty member of the given names. */
    static String first(JsonObject o, String... keys) {
        for (String k : keys) {
            String v = s(o, k);
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }

    static String str(String v) {
        return v == null ? "" : v;
    }

    static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    static int i(JsonObject o, String key, int def) {
        try {
            String v = s(o, key);
            return empty(v) ? def : (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static double d(String v, double def) {
        try {
            return empty(v) ? def : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static boolean b(JsonObject o, String key) {
        String v = s(o, key);
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (!x.isJsonNull()) {
                    list.add(x.getAsString());
                }
            }
        }
        return list;
    }

    /** Builds an object from key/value pairs (values: JsonElement, String, Number, Boolean, List or null). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            o.add((String) kv[k], json(kv[k + 1]));
        }
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object x : (List<?>) v) {
                a.add(json(x));
            }
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
