/*
 * Uses org.json to pick out the two parts of the response, then lets Gson map each part onto its
 * own type.
 */
package com.weldedex.minihompy.detail.converter;

import com.google.gson.Gson;
import com.weldedex.minihompy.detail.data.SpInfo;
import com.weldedex.minihompy.detail.data.SympathyData;
import com.weldedex.minihompy.home.converter.JsonBodyConverter;
import com.weldedex.minihompy.ilchon.data.ProfileData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Converts a sympathy list response into SympathyData: the "spInfo" block and the writers of
 * "profileList" by identity.
 */
public class SympathyListConverter extends JsonBodyConverter {

    @Override
    public SympathyData parse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        Gson gson = new Gson();
        SympathyData data = new SympathyData();
        JSONObject spInfo = json.optJSONObject("spInfo");
        // A missing or non-object spInfo leaves data.spInfo unset.
        if (spInfo != null) {
            data.spInfo = gson.fromJson(spInfo.toString(), SpInfo.class);
        }
        // The map is always created, so callers get an empty map rather than null when profileList
        // is absent.
        data.profileMap = new HashMap<>();
        JSONArray profiles = json.optJSONArray("profileList");
        if (profiles != null) {
            for (int i = 0; i < profiles.length(); i++) {
                JSONObject object = profiles.optJSONObject(i);
                if (object != null) {
                    ProfileData profile = gson.fromJson(object.toString(), ProfileData.class);
                    // Entries that are not objects are skipped, and a later profile with the same
                    // identity replaces an earlier one.
                    data.profileMap.put(profile.identity, profile);
                }
            }
        }
        return data;
    }
}
