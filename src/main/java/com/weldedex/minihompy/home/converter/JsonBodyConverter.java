/*
 * Base class for the Retrofit converters that only read responses. fromBody picks the charset from
 * the body's MIME type, reads the whole stream into one string and passes it to the subclass's
 * parse. Any failure along the way comes out as a ConversionException, so callers handle a single
 * exception type.
 */
package com.weldedex.minihompy.home.converter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import org.json.JSONException;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Shared body of the read-only JSON converters: reads the response in its charset (UTF-8 when
 * none is named) and hands the text to parse. IO and JSON failures become ConversionException.
 */
public abstract class JsonBodyConverter implements Converter {

    /**
     * Subclasses turn the full response text into the result object and may throw JSONException on
     * malformed input.
     */
    public abstract Object parse(String response) throws JSONException;

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        String charset = "UTF-8";
        if (body.mimeType() != null) {
            // parseCharset returns the given default when the MIME type names no charset.
            charset = MimeUtil.parseCharset(body.mimeType(), charset);
        }
        try {
            return parse(readStream(new InputStreamReader(body.in(), charset)));
        } catch (IOException e) {
            throw new ConversionException(e);
        } catch (JSONException e) {
            throw new ConversionException(e);
        } catch (RuntimeException e) {
            // Runtime errors, such as Gson's parse exceptions or a null field read inside parse,
            // are also wrapped so they reach Retrofit as conversion failures.
            throw new ConversionException(e);
        }
    }

    @Override
    public TypedOutput toBody(Object o) {
        return null;
    }

    /**
     * Lines are appended without separators. This is fine for JSON, since line breaks inside JSON
     * strings must be escaped anyway.
     */
    static String readStream(InputStreamReader is) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = new BufferedReader(is);
        try {
            String read;
            while ((read = br.readLine()) != null) {
                sb.append(read);
            }
        } finally {
            // Closing the buffered reader also closes the wrapped body stream, even when reading
            // fails.
            br.close();
        }
        return sb.toString();
    }
}
