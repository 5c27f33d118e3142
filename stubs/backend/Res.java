/*
 * Part of the stand-in for the app's servers (see Backend): one reply, JSON by default.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Res {
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public int status = 200;
    public String contentType = "application/json; charset=utf-8";
    public byte[] body = new byte[0];
    public final Map<String, String> headers = new LinkedHashMap<>();

    /** A value as JSON: a String is sent as it is, anything else through Gson. */
    public static Res json(Object value) {
        Res r = new Res();
        String text = value instanceof String ? (String) value : GSON.toJson(value);
        r.body = text.getBytes(StandardCharsets.UTF_8);
        return r;
    }

    public static Res xml(String text) {
        Res r = json(text);
        r.contentType = "text/xml; charset=utf-8";
        return r;
    }

    public static Res text(String text, String contentType) {
        Res r = json(text);
        r.contentType = contentType;
        return r;
    }

    public static Res bytes(byte[] data, String contentType) {
        Res r = new Res();
        r.body = data;
        r.contentType = contentType;
        return r;
    }

    public static Res status(int status, String jsonText) {
        Res r = json(jsonText);
        r.status = status;
        return r;
    }

    public Res header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
