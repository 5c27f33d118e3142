/*
 * Turns a home view response into MinihompyViewData. Gson builds most of it, and the fields Gson
 * is told to skip are filled by hand afterwards. parse runs four steps in a fixed order, because
 * each one reads what the previous step stored in the static maps. The profiles are stored first,
 * then the comments, which use the profiles for missing names and images. The today's history
 * posts, parsed last, take their comments from those maps.
 */
package com.weldedex.minihompy.home.converter;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.weldedex.minihompy.bgm.service.CyBGMDataSet;
import com.weldedex.minihompy.home.data.MinihompyViewData;
import com.weldedex.minihompy.home.data.Writer;
import com.weldedex.minihompy.todayhistory.data.CommentData;
import com.weldedex.minihompy.todayhistory.data.TodayHistoryData;
import com.weldedex.minihompy9.common.util.rx.WatchSubject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Converts a home view response (get/set home, home deco) into MinihompyViewData. The profile
 * list and the comment list of the response are kept by identity / post id, so the today's
 * history posts parsed after them get their comments with the writers' nickname and image.
 */
public class HomeViewListConverter extends JsonBodyConverter {

    /**
     * Fields typed WatchSubject or CyBGMDataSet are skipped. parse then builds them itself from
     * the raw JSON and the YN strings.
     */
    static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getDeclaredClass() == WatchSubject.class || f.getDeclaredClass() == CyBGMDataSet.class;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    /**
     * Both maps are static, so every parse and every direct caller of the public methods shares
     * them. Profiles are never cleared and build up across responses.
     */
    private static final HashMap<String, Writer> profiles = new HashMap<>();
    /**
     * This map is cleared on each parseCommentList call, so it only ever holds the comments of the
     * latest array.
     */
    private static final HashMap<String, ArrayList<CommentData>> comments = new HashMap<>();

    @Override
    public MinihompyViewData parse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        MinihompyViewData data = GSON.fromJson(response, MinihompyViewData.class);

        // Only the exact value "N" means closed. A missing, null or other value opens the part;
        // for example, a null miniRoomYN gives true.
        data.isMiniRoomOpen = new WatchSubject<>(!"N".equals(data.miniRoomYN));
        data.isIlChonOpen = new WatchSubject<>(!"N".equals(data.ilChonYN));
        data.isGuestBookOpen = new WatchSubject<>(!"N".equals(data.guestBookYN));

        // the home's BGM comes as the song rows of its playlist
        JSONObject deco = json.optJSONObject("homeDeco");
        // The BGM rows are read from the raw JSON because Gson skipped the CyBGMDataSet field.
        JSONArray bgm = deco == null ? null : deco.optJSONArray("bgm");
        // The BGM is set only when Gson produced a homeDeco to attach it to.
        if (bgm != null && data.homeDeco != null) {
            data.homeDeco.bgm = new CyBGMDataSet();
            data.homeDeco.bgm.setItemJSONArray(bgm);
        }
        // Profiles must be stored before the comments are parsed, or the comments could not fill
        // in missing names and images.
        parseProfileList(json);
        parseCommentList(json.optJSONArray("postCommentData"));
        JSONArray history = json.optJSONArray("todaysHistory");
        if (history != null) {
            // The count is read from either key name, with 0 when both are missing.
            int total = json.optInt("todaysHistoryTotalCount", json.optInt("todayHistoryTotalCount"));
            data.todaysHistory = parseTodayHistory(history, total);
            data.todayHistoryTotalCount = total;
        }
        return data;
    }

    /**
     * Keeps the writers of the response's "profileList" by identity.
     */
    public static void parseProfileList(JSONObject json) {
        JSONArray profileArray = json == null ? null : json.optJSONArray("profileList");
        if (profileArray == null) {
            return;
        }
        synchronized (profiles) {
            for (int i = 0; i < profileArray.length(); i++) {
                JSONObject object = profileArray.optJSONObject(i);
                if (object == null) {
                    continue;
                }
                Writer writer = new Writer();
                writer.identity = object.optString("identity");
                writer.nickname = object.optString("nickname");
                writer.image = object.optString("image");
                profiles.put(writer.identity, writer);
            }
        }
    }

    /**
     * Keeps the comments of the given array by post id; a comment without nickname or image
     * takes them from the profile of its writer.
     */
    public static void parseCommentList(JSONArray commentArray) {
        // The comments map is locked for the whole rebuild, so parseTodayHistory never sees a
        // half-filled map.
        synchronized (comments) {
            comments.clear();
            if (commentArray == null) {
                return;
            }
            for (int i = 0; i < commentArray.length(); i++) {
                JSONObject object = commentArray.optJSONObject(i);
                if (object == null) {
                    continue;
                }
                CommentData comment = new CommentData();
                comment.postId = object.optString("postId");
                // The text falls back to the "content" key, and then to the empty string.
                comment.value = object.optString("value", object.optString("content"));
                // A null fallback makes a missing key come back as null, which is what the writer
                // fallback below tests for.
                comment.nickname = object.optString("nickname", null);
                comment.image = object.optString("image", null);
                Writer writer;
                synchronized (profiles) {
                    // The writer is looked up by "writerId", or by "identity" when that key is
                    // absent.
                    writer = profiles.get(object.optString("writerId", object.optString("identity")));
                }
                if (writer != null) {
                    if (comment.nickname == null) comment.nickname = writer.nickname;
                    if (comment.image == null) comment.image = writer.image;
                }
                // Comments are grouped per post id, keeping their array order within each post.
                ArrayList<CommentData> list = comments.get(comment.postId);
                if (list == null) {
                    list = new ArrayList<>();
                    comments.put(comment.postId, list);
                }
                list.add(comment);
            }
        }
    }

    /**
     * Parses the today's history posts, each with the total count and the comments kept for it.
     */
    public static ArrayList<TodayHistoryData> parseTodayHistory(JSONArray postArray, int totalCount) {
        ArrayList<TodayHistoryData> list = new ArrayList<>();
        if (postArray == null) {
            return list;
        }
        for (int i = 0; i < postArray.length(); i++) {
            JSONObject object = postArray.optJSONObject(i);
            if (object == null) {
                continue;
            }
            TodayHistoryData item = GSON.fromJson(object.toString(), TodayHistoryData.class);
            item.todayHistoryTotalCount = totalCount;
            // A missing reply list is replaced with an empty one, so readers never need a null
            // check.
            if (item.replyList == null) item.replyList = new ArrayList<>();
            synchronized (comments) {
                // A post's identity is matched against the postId of the stored comments.
                ArrayList<CommentData> postComments = comments.get(item.identity);
                // The comments are copied, so a later parseCommentList, which clears the shared
                // lists, does not empty this post's comments.
                item.commentData = postComments != null ? new ArrayList<>(postComments) : new ArrayList<CommentData>();
            }
            list.add(item);
        }
        return list;
    }
}
