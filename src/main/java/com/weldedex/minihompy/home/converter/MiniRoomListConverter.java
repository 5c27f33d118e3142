/*
 * Parses a mini-room response into a list of MiniRoomData, accepting either a bare JSON array or
 * an object that wraps one, and copies six fields from each entry.
 */
package com.weldedex.minihompy.home.converter;

import com.weldedex.minihompy.home.data.MiniRoomData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts a mini-room response into its rooms; the list is either the body itself or the
 * "myroomList" / "list" array of an object.
 */
public class MiniRoomListConverter extends JsonBodyConverter {

    @Override
    public List<MiniRoomData> parse(String response) throws JSONException {
        // Trimming lets the "[" check work when the body starts with whitespace; any other body is
        // parsed as an object and throws JSONException if it is not one.
        String text = response.trim();
        JSONArray array;
        if (text.startsWith("[")) {
            array = new JSONArray(text);
        } else {
            JSONObject json = new JSONObject(text);
            array = json.optJSONArray("myroomList");
            // When both keys are present, "myroomList" wins.
            if (array == null) array = json.optJSONArray("list");
        }
        List<MiniRoomData> rooms = new ArrayList<>();
        // A body with neither array gives an empty list rather than null, so callers can iterate
        // without a check.
        if (array == null) {
            return rooms;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            // Entries that are not objects (numbers, strings, JSON null) are skipped instead of
            // failing the whole list.
            if (object == null) {
                continue;
            }
            MiniRoomData room = new MiniRoomData();
            // optInt and optString fill missing keys with 0 and "" instead of throwing.
            room.setMyroom_seq(object.optInt("myroom_seq"));
            room.setMyroom_nm(object.optString("myroom_nm"));
            room.setMyroom_url(object.optString("myroom_url"));
            room.setMyroom_desc(object.optString("myroom_desc"));
            room.setMyroom_regtm(object.optString("myroom_regtm"));
            room.setMyroom_main(object.optString("myroom_main"));
            rooms.add(room);
        }
        return rooms;
    }
}
