/*
 * Turns a Retrofit response body into one FolderListData3. It reads the whole body as text, using
 * the charset from the body's MIME type or UTF-8 when there is none, then copies top-level JSON
 * fields into the object. I/O and JSON errors come out as ConversionException. No request bodies
 * are produced, since toBody returns null.
 */
package com.weldedex.minihompy.folder.convert;

import com.weldedex.minihompy.folder.data.FolderListData3;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class FolderConverter implements Converter {

    public FolderConverter() {
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {

        String charset = "UTF-8";
        // With no MIME type, or none naming a charset, decoding stays on UTF-8.
        if (body.mimeType() != null) {
            charset = MimeUtil.parseCharset(body.mimeType(), charset);
        }
        InputStreamReader isr = null;

        try {
            isr = new InputStreamReader(body.in(), charset);
            String json = readAll(isr);
            return parse(json);

        } catch (IOException e) {
            throw new ConversionException(e);
        } catch (JSONException e) {
            throw new ConversionException(e);
        }
    }

    /**
     * Joins lines without separators. JSON accepts this outside string values. A read error is
     * printed, and whatever text was read so far is returned and handed to parse. Closing the
     * BufferedReader also closes the wrapped stream.
     */
    private static String readAll(InputStreamReader in) {
        StringBuilder sb = new StringBuilder();

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(in);
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        return sb.toString();
    }

    /**
     * optInt gives 0 and optString gives the empty string for missing keys. For example, a body
     * without icon yields icon 0.
     */
    public FolderListData3 parse(String json) throws JSONException {
        JSONObject jObject = new JSONObject(json);
        FolderListData3 data = new FolderListData3();
        data.auth = jObject.optInt("auth");
        data.boardType = jObject.optString("boardType");
        data.identity = jObject.optString("identity");
        data.name = jObject.optString("name");
        // childFolderList is kept as its JSON text, so [{"name":"a"}] is stored as that exact
        // string. This line needs the key to hold an array.
        data.childFolderListStr = jObject.optJSONArray("childFolderList").toString();
        data.postCount = jObject.optInt("postCount");
        data.homeId = jObject.optString("homeId");
        data.icon = jObject.optInt("icon");
        return data;
    }

    /**
     * Only decoding is supported here.
     */
    @Override
    public TypedOutput toBody(Object object) {
        return null;
    }

}
