/*
 * Parses the response with org.json into a new CyBGMDataSet. Whitespace is trimmed first so that
 * the array test on the first character works.
 */
package com.weldedex.minihompy.bgm.converter;

import com.weldedex.minihompy.bgm.service.CyBGMDataSet;
import com.weldedex.minihompy.home.converter.JsonBodyConverter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a song list response (root.data with "sub" songs and an "info" block) into a
 * CyBGMDataSet; a body that is a bare array is taken as the songs.
 */
public class BGMListConverter extends JsonBodyConverter {

    @Override
    public CyBGMDataSet parse(String response) throws JSONException {
        CyBGMDataSet dataSet = new CyBGMDataSet();
        String text = response.trim();
        // A bare array is recognised by its first character alone. Its elements become the songs,
        // and no info block is set.
        if (text.startsWith("[")) {
            dataSet.setItemJSONArray(new JSONArray(text));
            return dataSet;
        }
        // A missing root, data, sub or info is not an error, and the data set comes back with
        // whatever was found. Text that is not a JSON object throws JSONException.
        JSONObject root = new JSONObject(text).optJSONObject("root");
        JSONObject data = root != null ? root.optJSONObject("data") : null;
        if (data != null) {
            JSONArray songs = data.optJSONArray("sub");
            if (songs != null) {
                dataSet.setItemJSONArray(songs);
            }
            JSONObject info = data.optJSONObject("info");
            if (info != null) {
                dataSet.setInfoItemJSONObject(info);
            }
        }
        return dataSet;
    }
}
