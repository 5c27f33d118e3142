/*
 * Turns a Retrofit JSON response body into a CyBGMDataSet holding an album's song list and the
 * album's details. fromBody resolves the charset and reads the whole body through readAll, then
 * parse looks under root and data for a song object and an album object, each optional. Song
 * entries are handed over as a raw JSONArray, while the album's fields are copied into a single
 * AlbumItem. Stream failures and malformed JSON are rethrown as ConversionException.
 */
package com.weldedex.minihompy.bgm.converter;

import com.weldedex.minihompy.bgm.service.CyBGMDataSet;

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

public class BGMAlbumSongConverter implements Converter {

    /**
     * Converts to Java Object
     */
    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {

        // UTF-8 is used unless the body's MIME type names a charset, which MimeUtil.parseCharset
        // then returns instead.
        String charset = "UTF-8";
        if (body.mimeType() != null) {
            charset = MimeUtil.parseCharset(body.mimeType(), charset);
        }

        try {
            // An unsupported charset name throws UnsupportedEncodingException from the reader
            // constructor; as an IOException it is wrapped the same way as a read error.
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
     * Lines are concatenated without separators, which JSON tolerates; on a read error the trace
     * is printed and the partial text returned, so parse later fails on it.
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
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    public CyBGMDataSet parse(String jsonStr) throws JSONException {

        CyBGMDataSet albumSongData = null;

        // Empty or malformed text throws JSONException here, wrapped by fromBody.
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject rootObject = jsonObject.optJSONObject("root");

        if (rootObject != null) {

            JSONObject dataObject = rootObject.optJSONObject("data");

            if (dataObject != null) {

                JSONObject song = dataObject.optJSONObject("song");
                // The set is created as soon as data exists, so a body with data but neither song
                // nor album yields an empty set, whereas a missing root or data yields null.
                albumSongData = new CyBGMDataSet();

                if (song != null) {
                    JSONArray jList = null;
                    jList = song.optJSONArray("sub");

                    if (jList != null) {
                        // The sub array is stored as is, with no per-entry conversion in this
                        // converter.
                        albumSongData.setItemJSONArray(jList);
                    }
                }

                JSONObject album = dataObject.optJSONObject("album");
                if (album != null) {

                    // Under album, sub is read as a single object rather than an array as under
                    // song; if it is an array, optJSONObject returns null and no AlbumItem is set.
                    JSONObject albumSub = album.optJSONObject("sub");

                    if (albumSub != null) {
                        CyBGMDataSet.AlbumItem item = new CyBGMDataSet.AlbumItem();
                        item.releaseCountry = albumSub.optString("RELEASE_COUNTRY");
                        item.artistName = albumSub.optString("ARTIST_NAME");
                        // RELEASE_DATE is read as a long and becomes 0 when missing or not
                        // numeric, while the other fields become empty strings when missing.
                        item.releaseDate = albumSub.optLong("RELEASE_DATE");
                        item.albumName = albumSub.optString("ALBUM_NAME");
                        item.coverartFront = albumSub.optString("COVERART_FRONT");
                        albumSongData.setAlbumItem(item);
                    }
                }
            }
        }
        return albumSongData;
    }
}
