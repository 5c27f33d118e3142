/*
 * Parses the whole response into a JSONObject and walks its keys. Each array becomes a list of
 * FolderListData built by the shared Gson from HomeViewListConverter. The LinkedHashMap keeps the
 * keys in the order the JSON object yields them.
 */
package com.weldedex.minihompy.home.converter;

import com.weldedex.minihompy.home.data.FolderListData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Converts a home folder response into its folder lists by key (in response order); keys whose
 * value is not an array are left out.
 */
public class FolderListConverter extends JsonBodyConverter {

    @Override
    public Map<String, List<FolderListData>> parse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        Map<String, List<FolderListData>> folders = new LinkedHashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optJSONArray returns null for missing or non-array values, which are then skipped.
            JSONArray array = json.optJSONArray(key);
            if (array == null) {
                continue;
            }
            List<FolderListData> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Array elements that are not objects are skipped, so the list may be shorter than
                // the array.
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    // The shared Gson brings the same field exclusions as the home view parse.
                    list.add(HomeViewListConverter.GSON.fromJson(object.toString(), FolderListData.class));
                }
            }
            folders.put(key, list);
        }
        return folders;
    }
}
