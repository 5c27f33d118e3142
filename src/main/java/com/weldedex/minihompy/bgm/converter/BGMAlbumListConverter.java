/*
 * Turns a Retrofit response body holding JSON into a BGMAlbumData album list. fromBody picks the
 * charset, readAll drains the body into one string, and parse walks root, then data, then sub,
 * building one AlbumData per object entry. Stream and JSON errors reach the caller as
 * ConversionException, while missing levels in the JSON give null instead of an error.
 */
package com.weldedex.minihompy.bgm.converter;

import com.weldedex.minihompy.bgm.data.BGMAlbumData;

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

public class BGMAlbumListConverter implements Converter {

    /**
     * Converts to Java Object
     */
    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {

        // UTF-8 is only the fallback: MimeUtil.parseCharset replaces it when the MIME type carries
        // a charset parameter, so "application/json; charset=ISO-8859-1" decodes as ISO-8859-1.
        String charset = "UTF-8";
        if (body.mimeType() != null) {
            charset = MimeUtil.parseCharset(body.mimeType(), charset);
        }

        try {
            // An unknown charset name makes the InputStreamReader constructor throw
            // UnsupportedEncodingException, which is an IOException and is wrapped below like any
            // read failure.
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
     * Lines are joined with no separator, so line breaks are dropped; this is harmless for JSON,
     * where they only separate tokens. A read error is printed and the text read so far is
     * returned, so a cut-off body shows up later as a JSONException in parse.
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
            // Closing the BufferedReader also closes the wrapped InputStreamReader and the body's
            // stream.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    public BGMAlbumData parse(String jsonStr) throws JSONException {

        BGMAlbumData albumData = null;

        // Empty or non-JSON text throws JSONException here, which fromBody turns into a
        // ConversionException.
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject rootObject = jsonObject.optJSONObject("root");
        // The result stays null unless root, data and sub all exist; info is optional, and without
        // it totalCount is 0.
        if (rootObject != null) {
            JSONObject dataObject = rootObject.optJSONObject("data");
            if (dataObject != null) {
                JSONArray jList = dataObject.optJSONArray("sub");
                JSONObject infoObject = dataObject.optJSONObject("info");

                if (jList != null) {
                    albumData = new BGMAlbumData();
                    albumData.totalCount = infoObject != null ? infoObject.optInt("TOTAL_CNT") : 0;
                    int nSize = jList.length();
                    for (int i = 0; i < nSize; i++) {
                        // optJSONObject gives null for entries that are not objects, and those are
                        // skipped, so albumList can be shorter than the array; optString gives an
                        // empty string for missing keys.
                        JSONObject object = jList.optJSONObject(i);
                        if (object != null) {
                            BGMAlbumData.AlbumData album = new BGMAlbumData.AlbumData();
                            album.ALBUM_NAME = object.optString("ALBUM_NAME");
                            album.RELEASE_DATE = object.optString("RELEASE_DATE");
                            album.ARTIST1_NAME = object.optString("ARTIST1_NAME");
                            album.ALBUM_ID = object.optString("ALBUM_ID");
                            // The JSON key is COVERART_FRONT while the field is COVER_ART_FRONT.
                            album.COVER_ART_FRONT = object.optString("COVERART_FRONT");
                            albumData.albumList.add(album);
                        }
                    }
                }
            }

        }
        return albumData;
    }
}
