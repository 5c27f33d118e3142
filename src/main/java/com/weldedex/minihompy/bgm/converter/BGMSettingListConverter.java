/*
 * Retrofit converter that turns a response body into a CyBGMDataSet. fromBody picks the charset
 * from the body's MIME type, readStream drains the body into one string, and parse wraps that
 * string as a JSON array in a new CyBGMDataSet. Read and JSON errors on this path come out as
 * Retrofit ConversionExceptions.
 */
package com.weldedex.minihompy.bgm.converter;

import com.weldedex.minihompy.bgm.service.CyBGMDataSet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class BGMSettingListConverter implements Converter {

    @Override
    public Object fromBody(TypedInput typedInput, Type type) throws ConversionException {
        // UTF-8 is the fallback; for a type such as "application/json; charset=EUC-KR",
        // parseCharset returns the named charset instead.
        String charset = "UTF-8";
        if (typedInput.mimeType() != null) {
            charset = MimeUtil.parseCharset(typedInput.mimeType(), charset);
        }

        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(typedInput.in(), charset);
            return parse(readStream(isr));
        } catch (IOException e) {
            throw new ConversionException(e);
        } catch (JSONException e) {
            throw new ConversionException(e);
        }
    }

    private static String readStream(InputStreamReader isr) {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(isr);
            String line = null;
            // readLine drops line terminators, so the lines are joined with nothing between them.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    // Closing the BufferedReader also closes the wrapped reader and, with it, the
                    // body stream.
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    public CyBGMDataSet parse(String body) throws JSONException {
        // Throws JSONException when the body is not a JSON array, an empty body included.
        JSONArray jsonArray = new JSONArray(body);

        CyBGMDataSet result = new CyBGMDataSet();
        result.setItemJSONArray(jsonArray);

        return result;
    }

    @Override
    public TypedOutput toBody(Object o) {
        return null;
    }
}
