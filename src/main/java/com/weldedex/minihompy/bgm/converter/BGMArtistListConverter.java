/*
 * Turns a Retrofit JSON response body into a BGMArtistData holding a total count and a list of
 * ArtistData entries. fromBody resolves the charset, readAll collects the body into one string,
 * and parse reads root, then data, taking the count from info and one entry per object in sub.
 * Stream and JSON failures are rethrown as ConversionException.
 */
package com.weldedex.minihompy.bgm.converter;

import com.weldedex.minihompy.bgm.data.ArtistData;
import com.weldedex.minihompy.bgm.data.BGMArtistData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class BGMArtistListConverter implements Converter {

    /**
     * Converts to Java Object
     */
    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {

        // The charset falls back to UTF-8 and is replaced only when the body's MIME type carries a
        // charset parameter.
        String charset = "UTF-8";
        if (body.mimeType() != null) {
            charset = MimeUtil.parseCharset(body.mimeType(), charset);
        }

        try {
            // An unsupported charset name surfaces as UnsupportedEncodingException, an
            // IOException, and is wrapped like any read failure.
            return parse(readAll(new InputStreamReader(body.in(), charset)));
        } catch (IOException unexpectedIOException) {
            throw new ConversionException(unexpectedIOException);
        } catch (JSONException e) {
            throw new ConversionException(e);
        }
    }

    /**
     * Serialization is not supported; always returns null.
     */
    @Override
    public TypedOutput toBody(Object arg0) {
        return null;
    }

    /**
     * Lines are appended without separators, which is fine for JSON; a read error is only printed,
     * and the partial text then fails in parse.
     */
    private static String readAll(InputStreamReader in) {

        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        String line = null;

        try {
            reader = new BufferedReader(in);

            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    // Closing the BufferedReader closes the wrapped reader and the underlying body
                    // stream too.
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    public BGMArtistData parse(String jsonStr) throws JSONException {

        BGMArtistData artistData = null;

        // Empty or non-JSON text throws JSONException, which fromBody wraps.
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject rootObject = jsonObject.optJSONObject("root");

        if (rootObject != null) {

            JSONObject dataObject = rootObject.optJSONObject("data");

            if (dataObject != null) {

                JSONArray jList = dataObject.optJSONArray("sub");
                JSONObject infoObject = dataObject.optJSONObject("info");
                // Unlike the album list converter, the result exists as soon as data does, so a
                // missing sub gives an empty artist list instead of null; only a missing root or
                // data gives null.
                artistData = new BGMArtistData();

                // Without info, totalCount keeps the value BGMArtistData starts with.
                if (infoObject != null) {
                    artistData.totalCount = infoObject.optInt("TOTAL_CNT");
                }

                if (jList != null) {

                    int nSize = jList.length();

                    for (int i = 0; i < nSize; i++) {

                        // Entries that are not objects come back null and are skipped, so
                        // artistList can hold fewer items than the array.
                        JSONObject object = jList.optJSONObject(i);

                        if (object != null) {

                            ArtistData item = new ArtistData();
                            item.PERFORMER1_ID = object.optString("PERFORMER1_ID");
                            item.PERFORMER1_NAME = object.optString("PERFORMER1_NAME");
                            item.ARTIST_PHOTO_PATH = object.optString("ARTIST_PHOTO_PATH");
                            // SONG_COUNT is kept as a string, empty when the key is missing.
                            item.SONG_COUNT = object.optString("SONG_COUNT");
                            artistData.artistList.add(item);
                        }
                    }
                }
            }
        }
        return artistData;
    }
}
