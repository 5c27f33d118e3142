/*
 * Reads a whole response body into a PlainTextVO and writes request objects as text.
 */
package com.weldedex.lib.auth.data;

import com.weldedex.lib.util.StringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;
import retrofit.mime.TypedString;

/**
 * Retrofit converter that hands the response body over as text in a PlainTextVO, and sends a
 * request body as the object's text.
 */
public class PlainTextConverter implements Converter {

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        try {
            // A null body yields a PlainTextVO holding null instead of failing. Otherwise the
            // stream is read through StringUtils.inputStreamToString, and any IOException raised
            // in this try block becomes a ConversionException.
            return new PlainTextVO(body == null ? null : StringUtils.inputStreamToString(body.in()));
        } catch (IOException e) {
            throw new ConversionException(e);
        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        // String.valueOf makes a null object the text "null"; other objects are sent as their
        // toString result.
        return new TypedString(String.valueOf(object));
    }
}
