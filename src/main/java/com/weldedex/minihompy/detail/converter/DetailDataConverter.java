/*
 * Maps the whole response body onto DetailData with Gson in one step.
 */
package com.weldedex.minihompy.detail.converter;

import com.weldedex.minihompy.detail.data.DetailData;
import com.weldedex.minihompy.home.converter.JsonBodyConverter;
import com.google.gson.Gson;

import org.json.JSONException;

/**
 * Converts a post detail (or more-comments) response into DetailData.
 */
public class DetailDataConverter extends JsonBodyConverter {

    @Override
    public DetailData parse(String response) throws JSONException {
        DetailData data = new Gson().fromJson(response, DetailData.class);
        // Gson gives null for an empty body, which is turned into JSONException so callers treat
        // it like malformed JSON.
        if (data == null) {
            throw new JSONException("empty detail response");
        }
        return data;
    }
}
