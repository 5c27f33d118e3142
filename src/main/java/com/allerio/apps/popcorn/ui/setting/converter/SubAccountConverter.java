/*
 * A Retrofit converter for the linked-accounts response. fromBody decodes the body in its declared
 * charset, readAll gathers the text into one string, and parse turns a JSON array of account
 * objects into a list of AccountInfo. Read errors and JSON errors both surface as
 * ConversionException, and toBody never encodes.
 */
package com.allerio.apps.popcorn.ui.setting.converter;

import com.allerio.apps.popcorn.ui.setting.data.AccountInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Reads the linked accounts' info list (home id, nickname, image, notification count) into
 * {@link AccountInfo}s; it only decodes.
 */
public class SubAccountConverter implements Converter {

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        // UTF-8 is kept when there is no MIME type or the type names no charset.
        String charset = "UTF-8";
        if (body.mimeType() != null) {
            charset = MimeUtil.parseCharset(body.mimeType(), charset);
        }
        try {
            return parse(readAll(new InputStreamReader(body.in(), charset)));
        } catch (IOException e) {
            throw new ConversionException(e);
        } catch (JSONException e) {
            throw new ConversionException(e);
        }
    }

    /**
     * Serialization is not supported; always returns null.
     */
    @Override
    public TypedOutput toBody(Object object) {
        return null;
    }

    private static String readAll(InputStreamReader in) throws IOException {
        StringBuilder sb = new StringBuilder();
        // readLine drops line breaks, which JSON does not need between tokens; closing the reader
        // also closes the body stream.
        BufferedReader reader = new BufferedReader(in);
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } finally {
            reader.close();
        }
        return sb.toString();
    }

    /** The list is the root array, or the array under "data", "list" or "result". */
    public List<AccountInfo> parse(String jsonStr) throws JSONException {
        List<AccountInfo> result = new ArrayList<>();
        String trimmed = jsonStr.trim();
        JSONArray array = null;
        if (trimmed.startsWith("[")) {
            array = new JSONArray(trimmed);
        } else if (trimmed.startsWith("{")) {
            JSONObject root = new JSONObject(trimmed);
            for (String key : new String[]{"data", "list", "result"}) {
                // optJSONArray returns null when the key is missing or holds a non-array, so the
                // search moves on to the next key.
                array = root.optJSONArray(key);
                if (array != null) {
                    break;
                }
            }
        }
        // Any other input, such as an empty body, a bare value, or an object with none of those
        // keys holding an array, yields an empty list rather than an error.
        if (array == null) {
            return result;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Entries that are not objects are skipped.
            if (item == null) {
                continue;
            }
            // Missing fields fall back to defaults: homeId falls back to tid and then to "",
            // nickname and image to "", and count to 0. For {"tid":"x","count":3} the result has
            // home id "x", an empty nickname and image, and count 3.
            result.add(new AccountInfo(item.optString("homeId", item.optString("tid")),
                    item.optString("nickname"), item.optString("image"), item.optInt("count")));
        }
        return result;
    }
}
