/*
 * Parses one page of home posts into MinihompyTotalData: paging values come from the top level,
 * then each post is bound through HomeViewListConverter's shared Gson, and its millisecond date is
 * split into a numeric copy and a month string.
 */
package com.weldedex.minihompy.home.converter;

import com.weldedex.minihompy.home.data.MinihompyTotalData;
import com.weldedex.minihompy.home.data.PostList;
import com.weldedex.minihompy.home.data.Summary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Converts a home post list response into MinihompyTotalData, one PostList per post and no
 * month header rows (isDate stays false). The server's createdDate (milliseconds) goes to
 * createdDateL; createdDate keeps its "yyyy-MM" month.
 */
public class TotalListConverterWithoutDateHeader extends JsonBodyConverter {

    @Override
    public MinihompyTotalData parse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        MinihompyTotalData data = new MinihompyTotalData();
        data.totalCount = json.optInt("totalCount");
        // Missing paging strings stay null because null is the given default, while missing
        // numbers become 0, so a lastDate of 0 can mean the field was absent.
        data.airePageNo = json.optString("airepageno", null);
        data.aireCase = json.optString("airecase", null);
        data.aireLastDate = json.optLong("airelastdate");
        data.lastDate = json.optLong("lastdate");
        data.postList = new ArrayList<>();

        JSONArray posts = json.optJSONArray("postList");
        int count = posts != null ? posts.length() : 0;
        // SimpleDateFormat uses the device's default time zone, so a time near a month boundary
        // can format as a different month on devices in different zones.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        for (int i = 0; i < count; i++) {
            JSONObject object = posts.optJSONObject(i);
            if (object == null) {
                continue;
            }
            // A missing createdDate gives 0, which formats as the epoch month ("1970-01" in UTC,
            // "1969-12" west of it).
            long createdDate = object.optLong("createdDate");
            // Removing the key before binding stops Gson from putting the raw millisecond value
            // into the String createdDate; the value read above goes to createdDateL instead.
            object.remove("createdDate");
            PostList post = HomeViewListConverter.GSON.fromJson(object.toString(), PostList.class);
            post.isDate = false;
            post.createdDateL = createdDate;
            post.createdDate = sdf.format(new Date(createdDate));
            // summaryModel is read only when Gson's mapping left summary null, so a summary that
            // was already bound is never overwritten.
            JSONObject summary = object.optJSONObject("summaryModel");
            if (post.summary == null && summary != null) {
                post.summary = HomeViewListConverter.GSON.fromJson(summary.toString(), Summary.class);
            }
            data.postList.add(post);
        }
        return data;
    }
}
