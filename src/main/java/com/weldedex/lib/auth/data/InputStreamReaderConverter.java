/*
 * Turns a response body into a UTF-8 InputStreamReader, and a request object into text.
 */
package com.weldedex.lib.auth.data;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;
import retrofit.mime.TypedString;

/**
 * Retrofit converter that hands the response body over as a UTF-8 Reader (for the XML pull
 * parser); the caller reads it to the end.
 */
public class InputStreamReaderConverter implements Converter {

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        // The declared type is ignored, and the stream is neither read nor closed here; it stays
        // open for whoever receives the Reader. An IOException from body.in() becomes a
        // ConversionException.
        try {
            return new InputStreamReader(body.in(), "UTF-8");
        } catch (IOException e) {
            throw new ConversionException(e);
        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        // String.valueOf turns a null object into the text "null".
        return new TypedString(String.valueOf(object));
    }
}
