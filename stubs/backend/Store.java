/*
 * Part of the stand-in for the app's servers (see Backend): the shared state, in memory, loaded from a JSON seed
 * (-Dbackend.seed=, default stubs/backend/seed.json). Each area keeps its records in its own top-level lists of
 * the seed; members and the sessions issued to them are here, for every area.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

public final class Store {
    /** The whole state: the seed's top-level lists and objects, changed in place by the areas. */
    public final JsonObject data;
    /** Session token (or cookie value) → member id. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(900000);
    private final SecureRandom random = new SecureRandom();

    private Store(JsonObject data) {
        this.data = data;
    }

    static Store load(String path) throws Exception {
        try (Reader r = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            return new Store(new JsonParser().parse(r).getAsJsonObject());
        }
    }

    /** A top-level list of the state, made empty when the seed has none. */
    public synchronized JsonArray list(String name) {
        if (!data.has(name) || !data.get(name).isJsonArray()) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** A top-level object of the state, made empty when the seed has none. */
    public synchronized JsonObject object(String name) {
        if (!data.has(name) || !data.get(name).isJsonObject()) data.add(name, new JsonObject());
        return data.getAsJsonObject(name);
    }

    public synchronized List<JsonObject> all(String list, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(list)) {
            if (filter.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The first record of a list whose field equals the value (as text), or null. */
    public synchronized JsonObject find(String list, String field, Object value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(String.valueOf(value))) return o;
        }
        return null;
    }

    public synchronized void add(String list, JsonObject record) {
        list(list).add(record);
    }

    public synchronized boolean remove(String list, Predicate<JsonObject> filter) {
        JsonArray a = list(list);
        boolean any = false;
        for (int i = a.size() - 1; i >= 0; i--) {
            if (filter.test(a.get(i).getAsJsonObject())) {
                a.remove(i);
                any = true;
            }
        }
        return any;
    }

    /** A new id, unique in this run and above the seed's. */
    public long nextId() {
        return ids.incrementAndGet();
    }

    /** A member by id, email or home id. */
    public JsonObject member(Object key) {
        String k = String.valueOf(key);
        JsonObject m = find("members", "id", k);
        if (m == null) m = find("members", "email", k);
        if (m == null) m = find("members", "homeId", k);
        return m;
    }

    public static String str(JsonObject o, String field) {
        return o == null || !o.has(field) || o.get(field).isJsonNull() ? null : o.get(field).getAsString();
    }

    /** Opens a session for the member and gives its token. */
    public String issueSession(JsonObject member) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder t = new StringBuilder();
        for (byte x : b) t.append(String.format("%02x", x));
        sessions.put(t.toString(), str(member, "id"));
        return t.toString();
    }

    /** Keeps a session that the member was given before this start of the back end (a run of the app stored it). */
    public void keepSession(String token, JsonObject member) {
        sessions.put(token, str(member, "id"));
    }

    /** Ends every session of the member. */
    public void endSessions(JsonObject member) {
        String id = str(member, "id");
        sessions.values().removeIf(id::equals);
    }

    public void endSession(String token) {
        if (token != null) sessions.remove(token);
    }

    public JsonObject memberByToken(String token) {
        String id = token == null ? null : sessions.get(token);
        return id == null ? null : member(id);
    }

    /** The member of the request's token, or of any session cookie that it carries. */
    JsonObject memberBySession(Req req) {
        JsonObject m = memberByToken(req.token());
        if (m != null) return m;
        String cookies = req.header("Cookie");
        if (cookies != null) {
            for (String c : cookies.split(";")) {
                int eq = c.indexOf('=');
                if (eq > 0 && (m = memberByToken(c.substring(eq + 1).trim())) != null) return m;
            }
        }
        return null;
    }
}
