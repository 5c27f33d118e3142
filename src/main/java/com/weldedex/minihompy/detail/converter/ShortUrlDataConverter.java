/*
 * Passes the response through with surrounding whitespace removed, such as a trailing newline.
 */
package com.weldedex.minihompy.detail.converter;

import com.weldedex.minihompy.home.converter.JsonBodyConverter;

/**
 * The shortening service answers with the short URL as plain text; this returns it trimmed.
 */
public class ShortUrlDataConverter extends JsonBodyConverter {

    @Override
    public String parse(String response) {
        return response.trim();
    }
}
