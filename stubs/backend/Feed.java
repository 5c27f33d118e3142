/*
 * Part of the stand-in for the app's servers (see Backend): the calls of feed and post viewing: timeline, posts, video posts, comments, likes, shares (jobs 10-16).
 * State (seed section "feed"): posts (id, homeId, writer, type POST/VODE/PHOT, title, text, created, likes: member ids,
 * tags, folderId, images), comments (id, postId, writer, text, created, parentId), celebs (member ids shown as recommended people), events (keyword events).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Feed {
    private Feed() {
    }

    static void register(Backend b) {
        // the timeline (AllerioOpen.GetListAirelineWeldedex): F ilchons, L following, H everyone, G chosen groups (the
        // relations area's "groups"; GetGroupList is answered there)
        b.route("/api/sns/aireline/list/getListAirelineWeldedex.json", Feed::timeline);
        // recommended rows under the timeline (WeldedexOpen.GetTimelineCommon)
        b.route("api.weldedex.co.kr/main/timeline/common", Feed::timelineCommon);
        b.route("/api/keyword/getEventInfo.json", req -> {
            List<Object> events = new ArrayList<>();
            for (JsonElement e : req.store.list("events")) events.add(e);
            return result("100", map("eventList", events), events.size());
        });
        b.route("api.weldedex.co.kr/member/getConfig", req -> {
            JsonObject me = req.requireMember();
            return map("config", map("phoneNo", Store.str(me, "hpno"), "searchOpen", "Y", "birthdayOpen", "Y",
                    "birthday", str(Store.str(me, "birthday"), ""), "isLunar", false));
        });
        // likes of a post: the timeline's WeldedexLikeCommand, the detail's addLike / postLike (POST) and
        // DeleteLike (DELETE); GET lists who liked it
        b.route("/home/{homeId}/post/{postId}/like", req -> "GET".equals(req.method) ? likeList(req) : like(req));
        // a post and its comments (LegacyApi: getDetailView, getDetailComment, postComment, modifyComment, deleteComment)
        b.route("/home/{homeId}/post/{postId}/view", Feed::detail);
        b.route("/home/{homeId}/post/{postId}/comment", req -> "POST".equals(req.method) ? addComment(req) : comments(req));
        b.route("/home/{homeId}/post/{postId}/comment/{commentId}", Feed::comment);
        // the short address of a shared post (HttpApi.getShortenUrl on the TinyUrl host) and where it leads
        b.route("tinyurl.com/api-create.php", Feed::shorten);
        b.route("tinyurl.com/{code}", req -> {
            JsonObject s = req.store.find("shortUrls", "code", req.var("code"));
            if (s == null) return Res.status(404, "{\"error\":\"no such short address\"}");
            Res r = Res.text("", "text/plain");
            r.status = 301;
            return r.header("Location", Store.str(s, "url"));
        });
        // the post's page that a shared link opens
        b.route("/sns/reaction/viewDetail", req -> {
            JsonObject p = post(req, req.param("contentNo"));
            return Res.text("<html><body><h1>" + str(Store.str(p, "title"), "") + "</h1><p>" + str(Store.str(p, "text"), "")
                    + "</p></body></html>", "text/html; charset=utf-8");
        });
        // a video ("aire") post: StoryDetailCommand, its likes and replies (GoodnReplyCommand: JANG likes, POST replies),
        // a reply (AllerioOpen.PostResultPosts) and its deletion (ReplyDeleteCommand)
        b.route("/api/sns/story/storyContent.json", Feed::story);
        b.route("/api/sns/jjang2ya/content/getJJangItemListNcountWeldedex.json", Feed::jjangList);
        b.route("/api/aireline/react/registReactByPost.json", Feed::aireReply);
        b.route("/api/sns/jjang2ya/content/delJJangItem.json", req -> {
            JsonObject me = req.requireMember();
            JsonObject c = req.store.find("comments", "id", req.param("_id"));
            if (c == null) return map("resultCode", "404", "resultMessage", "no such reply");
            if (!id(me).equals(Store.str(c, "writer"))) return map("resultCode", "403", "resultMessage", "not your reply");
            String cid = Store.str(c, "id");
            req.store.remove("comments", x -> cid.equals(Store.str(x, "id")));
            return map("resultCode", "100", "resultMessage", "");
        });
        // deleting one's own video post (DeleteVodCommand)
        b.route("/api/sns/timelineList/delVods.json", req -> {
            JsonObject me = req.requireMember();
            JsonObject p = post(req, req.param("movieseqs"));
            if (!id(me).equals(Store.str(p, "writer"))) return map("resultCode", "403", "resultMessage", "not your post");
            String pid = Store.str(p, "id");
            req.store.remove("posts", x -> pid.equals(Store.str(x, "id")));
            req.store.remove("comments", x -> pid.equals(Store.str(x, "postId")));
            return map("resultCode", "100", "resultMessage", "");
        });
        // likes of the other kinds (ReactByLikeCommand, PostLikeReaction / PostDislikeReaction)
        b.route("/api/aireline/react/registReactByLike.json", req -> "LIVE".equals(req.param("contentTypeCode")) ? Chat.liveLike(req) : react(req, true));
        b.route("/api/aireline/react/cancelReactByLike.json", req -> react(req, false));
    }

    // ---- the timeline ----

    private static Object timeline(Req req) {
        JsonObject me = req.requireMember();
        String filter = req.param("filter.targetType", "F");
        Set<String> writers = new HashSet<>();
        Set<String> friends = friends(req.store, id(me));
        switch (filter) {
            case "H":
                for (JsonElement m : req.store.list("members")) writers.add(id(m.getAsJsonObject()));
                break;
            case "L":
                writers.add(id(me));
                for (JsonObject f : req.store.all("follows", f -> id(me).equals(Store.str(f, "from")))) writers.add(Store.str(f, "to"));
                break;
            case "G":
                Set<String> gids = new HashSet<>(java.util.Arrays.asList(req.param("filter.targetValue", "").split(",")));
                for (JsonObject g : req.store.all("groups", g -> gids.contains(Store.str(g, "gid")))) {
                    for (JsonElement m : g.getAsJsonArray("members")) writers.add(m.getAsString());
                }
                break;
            default:
                writers.add(id(me));
                writers.addAll(friends);
        }
        String before = req.param("srchBaseString", "");
        int count = req.intParam("listCount", 20);
        List<JsonObject> posts;
        synchronized (req.store) {
            posts = req.store.all("posts", p -> writers.contains(Store.str(p, "writer"))
                    && (before.isEmpty() || created(p) < Long.parseLong(before)));
        }
        posts.sort(Comparator.comparingLong(Feed::created).reversed());
        List<Object> items = new ArrayList<>();
        for (JsonObject p : posts) {
            if (items.size() >= count) break;
            items.add(item(req.store, p, me, friends));
        }
        return result("100", map("airelineContentArray", items), items.size());
    }

    private static Map<String, Object> item(Store store, JsonObject p, JsonObject me, Set<String> friends) {
        JsonObject writer = store.member(Store.str(p, "writer"));
        JsonArray likes = likes(p);
        String type = str(Store.str(p, "type"), "POST");
        Map<String, Object> it = new LinkedHashMap<>();
        it.put("timeSeq", created(p));
        it.put("srchBaseString", String.valueOf(created(p)));
        it.put("contentTypeCode", type);
        it.put("contentNo", Integer.parseInt(Store.str(p, "id")));
        it.put("status", "A");
        it.put("movieType", "VODE".equals(type) ? "V" : "");
        it.put("categoryNo", "0");
        it.put("language", "ko");
        it.put("locale", "KR");
        it.put("regDt", created(p));
        it.put("copyYn", "N");
        it.put("title", Store.str(p, "title"));
        it.put("description", Store.str(p, "text"));
        String thumb = Store.str(p, "thumb");
        if (thumb == null && p.has("images") && p.get("images").isJsonArray() && p.getAsJsonArray("images").size() > 0) {
            thumb = p.getAsJsonArray("images").get(0).getAsString();
        }
        it.put("contentThumbUrl", thumb);
        it.put("width", null);
        it.put("height", null);
        it.put("likeCount", likes.size());
        it.put("postCount", store.all("comments", c -> Store.str(p, "id").equals(Store.str(c, "postId"))).size());
        for (String n : new String[] {"snsCount", "pvCount", "copyCount", "shareCount", "totalViewCount"}) it.put(n, 0);
        it.put("lastActionDt", created(p));
        it.put("lastActionType", "POST");
        it.put("lastReactSeq", "0");
        it.put("lastActor", actor(writer));
        it.put("registor", actor(writer));
        it.put("likeArray", new ArrayList<>());
        it.put("postArray", new ArrayList<>());
        it.put("likeYn", likes.contains(new JsonPrimitive(id(me))) ? "Y" : "N");
        it.put("contentID", Store.str(p, "id"));
        it.put("userTid", Store.str(p, "homeId"));
        it.put("lastUserTid", Store.str(p, "homeId"));
        it.put("summary", null);
        String writerId = Store.str(p, "writer");
        it.put("linkType", friends.contains(writerId) ? "F" : "");
        return it;
    }

    private static Object timelineCommon(Req req) {
        JsonObject me = req.requireMember();
        List<Object> celebs = new ArrayList<>();
        for (JsonElement c : req.store.list("celebs")) {
            JsonObject m = req.store.member(c.getAsString());
            if (m == null || id(m).equals(id(me))) continue;
            celebs.add(map("celebProfileThumbUrl", "", "celebNickName", Store.str(m, "nickname"), "celebTid", Store.str(m, "homeId"),
                    "celebHomeId", Store.str(m, "homeId")));
        }
        List<Object> videos = new ArrayList<>();
        for (JsonObject p : req.store.all("posts", p -> "VODE".equals(Store.str(p, "type")))) {
            videos.add(map("recommendVideoThumbUrl", str(Store.str(p, "thumb"), ""), "contentNo", Store.str(p, "id"), "vodStatus", "A",
                    "uploadType", "V"));
        }
        return result("100", map("recommandItemList", videos, "celebList", celebs, "notiList", new ArrayList<>()), celebs.size());
    }

    // ---- a post and its comments ----

    private static Object detail(Req req) {
        JsonObject me = req.requireMember();
        JsonObject p = post(req, req.var("postId"));
        JsonObject writer = req.store.member(Store.str(p, "writer"));
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("identity", Store.str(p, "id"));
        post.put("serviceType", "P");
        post.put("itemSeq", Store.str(p, "id"));
        post.put("folderId", str(Store.str(p, "folderId"), ""));
        post.put("title", Store.str(p, "title"));
        // the content blocks as the posting area keeps them, else the text and the photos; a photo block carries its
        // address as "url" too, where the app reads it
        JsonArray parts = new JsonArray();
        if (p.has("content") && p.get("content").isJsonArray()) {
            for (JsonElement e : p.getAsJsonArray("content")) parts.add(e.deepCopy());
        } else {
            JsonObject text = new JsonObject();
            text.addProperty("type", "text");
            text.addProperty("value", str(Store.str(p, "text"), ""));
            parts.add(text);
            if (p.has("images") && p.get("images").isJsonArray()) {
                for (JsonElement i : p.getAsJsonArray("images")) {
                    JsonObject image = new JsonObject();
                    image.addProperty("type", "image");
                    image.addProperty("value", i.getAsString());
                    parts.add(image);
                }
            }
        }
        for (JsonElement e : parts) {
            JsonObject b = e.getAsJsonObject();
            if ("image".equals(Store.str(b, "type")) && !b.has("url")) b.addProperty("url", Store.str(b, "value"));
        }
        post.put("contentModel", parts);
        List<Object> tags = new ArrayList<>();
        for (String t : tags(p)) tags.add(map("identity", t, "name", t, "createDate", 0));
        post.put("tagList", tags);
        post.put("writer", writer(writer));
        post.put("postAuth", p.has("readAuth") ? p.get("readAuth").getAsInt() : 4);
        post.put("commentWriteAuth", p.has("writeAuth") ? p.get("writeAuth").getAsInt() : 4);
        post.put("commentCount", comments(req.store, p, null).size());
        post.put("likeCount", String.valueOf(likes(p).size()));
        post.put("publishedDate", created(p));
        post.put("createdDate", created(p));
        post.put("searchYn", "Y");
        post.put("postLink", "");
        // the viewer's relation to the writer as /friendstatus gives it (A ilchons, F they asked me, T I asked, N none)
        String relation = Relations.friendStatus(req.store, id(me), id(writer));
        post.put("isFriend", String.valueOf("A".equals(relation)));
        post.put("isLink", "false");
        post.put("friendStatus", relation);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("post", post);
        data.put("owner", map("identity", Store.str(p, "homeId"), "userNo", Store.str(writer, "id"), "loginId", Store.str(writer, "email"),
                "nickname", Store.str(writer, "nickname"), "name", Store.str(writer, "name"), "image", str(Store.str(writer, "image"), ""),
                "description", ""));
        List<Object> likeList = new ArrayList<>();
        for (JsonElement l : likes(p)) {
            JsonObject m = req.store.member(l.getAsString());
            if (m != null) likeList.add(map("liker", map("identity", Store.str(m, "homeId"), "nickname", Store.str(m, "nickname"),
                    "name", Store.str(m, "name"), "image", str(Store.str(m, "image"), ""))));
        }
        data.put("likeList", likeList);
        data.put("isLikeYn", likes(p).contains(new JsonPrimitive(id(me))) ? "Y" : "N");
        data.put("spCount", likes(p).size());
        data.put("folder", folderPath(req.store, p));
        page(req, p, data);
        return data;
    }

    /** The folders from the home's top folder down to the post's (the home area's "folders": id, homeId, parent, name). */
    private static List<Object> folderPath(Store store, JsonObject p) {
        List<Object> path = new ArrayList<>();
        String homeId = Store.str(p, "homeId");
        JsonObject f = store.find("folders", "id", str(Store.str(p, "folderId"), ""));
        for (int depth = 0; f != null && depth < 10; depth++) {
            path.add(0, map("identity", Store.str(f, "id"), "name", Store.str(f, "name"), "homeId", homeId, "type", 0, "icon", 0,
                    "postCount", 0, "auth", 4));
            f = homeId.equals(Store.str(f, "parent")) ? null : store.find("folders", "id", str(Store.str(f, "parent"), ""));
        }
        return path;
    }

    /** The comments of a post: listsize a page, older than lastid, under parentid (null: all). */
    private static Object comments(Req req) {
        req.requireMember();
        JsonObject p = post(req, req.var("postId"));
        Map<String, Object> data = new LinkedHashMap<>();
        page(req, p, data);
        return data;
    }

    private static void page(Req req, JsonObject p, Map<String, Object> data) {
        int size = req.intParam("listsize", 20);
        String lastId = req.param("lastid", "");
        List<JsonObject> all = comments(req.store, p, req.param("parentid", ""));
        List<Object> out = new ArrayList<>();
        for (JsonObject c : all) {
            if (!lastId.isEmpty() && Long.parseLong(Store.str(c, "id")) <= Long.parseLong(lastId)) continue;
            if (out.size() >= size) break;
            out.add(reply(req.store, c));
        }
        data.put("commentList", out);
    }

    private static List<JsonObject> comments(Store store, JsonObject p, String parentId) {
        List<JsonObject> all = store.all("comments", c -> Store.str(p, "id").equals(Store.str(c, "postId"))
                && (parentId == null || parentId.isEmpty() || parentId.equals(Store.str(c, "parentId"))));
        all.sort(Comparator.comparingLong(c -> Long.parseLong(Store.str(c, "id"))));
        return all;
    }

    private static Map<String, Object> reply(Store store, JsonObject c) {
        JsonObject w = store.member(Store.str(c, "writer"));
        String text = str(Store.str(c, "text"), "");
        Object parts;
        if (text.trim().startsWith("[")) parts = new com.google.gson.JsonParser().parse(text);
        else parts = java.util.Collections.singletonList(map("type", "text", "value", text));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("serviceType", "P");
        r.put("createdDate", created(c));
        r.put("identity", Store.str(c, "id"));
        r.put("postId", Store.str(c, "postId"));
        r.put("parentId", "0".equals(Store.str(c, "parentId")) ? Store.str(c, "id") : Store.str(c, "parentId"));
        r.put("writer", writer(w));
        r.put("contentModel", parts);
        r.put("commentAuth", c.has("auth") ? c.get("auth").getAsInt() : 4);
        r.put("isAnonymousOwner", false);
        return r;
    }

    private static Object addComment(Req req) {
        JsonObject me = req.requireMember();
        JsonObject p = post(req, req.var("postId"));
        String content = req.param("content", "");
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(req.store.nextId()));
        c.addProperty("postId", Store.str(p, "id"));
        c.addProperty("writer", id(me));
        c.addProperty("text", content);
        c.addProperty("created", System.currentTimeMillis());
        String parent = req.param("parentid", "");
        c.addProperty("parentId", parent.isEmpty() ? "0" : parent);
        c.addProperty("auth", req.intParam("authcode", 4));
        req.store.add("comments", c);
        return reply(req.store, c);
    }

    /** One comment: PUT changes its text, DELETE removes it (and its replies); only its writer or the post's owner may. */
    private static Object comment(Req req) {
        JsonObject me = req.requireMember();
        JsonObject p = post(req, req.var("postId"));
        JsonObject c = req.store.find("comments", "id", req.var("commentId"));
        if (c == null || !Store.str(p, "id").equals(Store.str(c, "postId"))) {
            throw new Backend.Fail(Res.status(404, "{\"result\":\"fail\",\"message\":\"no such comment\"}"));
        }
        boolean mine = id(me).equals(Store.str(c, "writer"));
        if (!mine && !("DELETE".equals(req.method) && id(me).equals(Store.str(p, "writer")))) {
            throw new Backend.Fail(Res.status(403, "{\"result\":\"fail\",\"message\":\"not your comment\"}"));
        }
        synchronized (req.store) {
            if ("DELETE".equals(req.method)) {
                String cid = Store.str(c, "id");
                req.store.remove("comments", x -> cid.equals(Store.str(x, "id")) || cid.equals(Store.str(x, "parentId")));
                return map("result", "success");
            }
            c.addProperty("text", req.param("content", ""));
        }
        return reply(req.store, c);
    }

    private static Object likeList(Req req) {
        JsonObject me = req.requireMember();
        JsonObject p = post(req, req.var("postId"));
        List<Object> list = new ArrayList<>();
        for (JsonElement l : likes(p)) {
            JsonObject m = req.store.member(l.getAsString());
            if (m == null) continue;
            list.add(map("postId", Store.str(p, "id"), "createdDate", "", "likerId", Store.str(m, "homeId"), "homeId", Store.str(m, "homeId"),
                    "liker", map("nickname", Store.str(m, "nickname"), "image", str(Store.str(m, "image"), ""),
                    "isFriend", Relations.ilchon(req.store, id(me), id(m)) != null, "isLink", false)));
        }
        return map("totalCount", list.size(), "likeList", list);
    }

    private static Map<String, Object> writer(JsonObject m) {
        return map("identity", Store.str(m, "homeId"), "nickname", Store.str(m, "nickname"), "image", str(Store.str(m, "image"), ""));
    }

    // ---- video posts ----

    private static Object story(Req req) {
        JsonObject me = req.requireMember();
        JsonObject p = post(req, req.param("contentNo"));
        JsonObject w = req.store.member(Store.str(p, "writer"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("contentTypeCode", str(Store.str(p, "type"), "POST"));
        d.put("contentNo", Store.str(p, "id"));
        d.put("originStatus", str(Store.str(p, "status"), "A"));
        d.put("thumbnailUrl", str(Store.str(p, "thumb"), ""));
        d.put("contentBody", str(Store.str(p, "text"), ""));
        d.put("contentTitle", str(Store.str(p, "title"), ""));
        d.put("regDt", String.valueOf(created(p)));
        d.put("regDtByDate", created(p));
        d.put("postCount", comments(req.store, p, null).size());
        d.put("jjang2yaCount", likes(p).size());
        d.put("shareCount", 0);
        d.put("copyCount", 0);
        d.put("copyYn", "N");
        d.put("totalViewCount", 0);
        d.put("width", 640);
        d.put("height", 360);
        d.put("tid", Store.str(p, "homeId"));
        d.put("tag", String.join(",", tags(p)));
        // the viewer's like and relation to the writer, the post's audience and search setting
        d.put("likeYn", likes(p).contains(new JsonPrimitive(id(me))) ? "Y" : "N");
        String relation = Relations.friendStatus(req.store, id(me), id(w));
        d.put("isFriend", String.valueOf("A".equals(relation)));
        d.put("isLink", "false");
        d.put("friendStatus", relation);
        d.put("targetTid", Store.str(p, "homeId"));
        d.put("auth", String.valueOf(p.has("readAuth") ? p.get("readAuth").getAsInt() : 4));
        d.put("uploadType", str(Store.str(p, "uploadType"), "1"));
        d.put("searchYn", "Y");
        // the video's folder: its channel, a folder of the writer's home
        JsonObject folder = req.store.find("folders", "id", str(Store.str(p, "folderId"), ""));
        if (folder != null) {
            d.put("widgetSeq", Store.str(folder, "id"));
            d.put("widgetName", Store.str(folder, "name"));
        }
        String video = str(Store.str(p, "video"), "https://vod.allerio.com/v/" + Store.str(p, "id") + ".mp4");
        d.put("playData", map("TYPE", "V", "TITLE", str(Store.str(p, "title"), ""), "LURL", video, "HURL", video, "IURL", ""));
        d.put("contentUser", map("userNo", id(w), "nickName", Store.str(w, "nickname"), "inputUserName", Store.str(w, "name"),
                "profileImageUrl", str(Store.str(w, "image"), "")));
        return result("100", d, 1);
    }

    /** Likes (jjang2yaTypeCode JANG) or replies (POST) of a video post. */
    private static Object jjangList(Req req) {
        JsonObject me = req.requireMember();
        JsonObject p = post(req, req.param("contentNo"));
        boolean likesWanted = "JANG".equals(req.param("jjang2yaTypeCode"));
        List<Object> list = new ArrayList<>();
        if (likesWanted) {
            for (JsonElement l : likes(p)) {
                JsonObject m = req.store.member(l.getAsString());
                if (m != null) list.add(jjang(req.store, me, p, m, "JANG", "", created(p), Store.str(p, "id") + "-" + id(m)));
            }
        } else {
            for (JsonObject c : comments(req.store, p, null)) {
                list.add(jjang(req.store, me, p, req.store.member(Store.str(c, "writer")), "POST", str(Store.str(c, "text"), ""), created(c),
                        Store.str(c, "id")));
            }
        }
        Map<String, Object> content = map("contentTypeCode", str(Store.str(p, "type"), "POST"), "contentNo", Store.str(p, "id"), "delYn", "N",
                "shareCount", "0", "jjang2yaCount", likes(p).size(), "postCount", String.valueOf(comments(req.store, p, null).size()));
        Map<String, Object> data = map("searchParam", map("contentTypeCode", str(Store.str(p, "type"), "POST"), "contentNo", Store.str(p, "id"),
                "jjang2yaTypeCode", likesWanted ? "JANG" : "POST", "readCount", req.param("readCount", "20"), "delYn", "N",
                "searchDate", req.param("searchDate", "")), "jjang2YaContent", content, "jjang2YaInfoList", list);
        Map<String, Object> out = result("100", data, list.size());
        out.put("nextValue", "");
        return out;
    }

    private static Map<String, Object> jjang(Store store, JsonObject me, JsonObject p, JsonObject m, String type, String body, long date, String id) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("userNo", id(m));
        j.put("userName", Store.str(m, "name"));
        j.put("userNickName", Store.str(m, "nickname"));
        j.put("userProfileImageUrl", str(Store.str(m, "image"), ""));
        j.put("_id", id);
        j.put("_contentId", Store.str(p, "id"));
        j.put("contentTypeCode", str(Store.str(p, "type"), "POST"));
        j.put("contentNo", Store.str(p, "id"));
        j.put("jjang2yaTypeCode", type);
        j.put("deviceTypeCode", "A");
        j.put("delYn", "N");
        j.put("regDate", date);
        j.put("postBody", body);
        j.put("tid", Store.str(m, "homeId"));
        j.put("isFriend", Relations.ilchon(store, id(me), id(m)) != null);
        j.put("isLink", false);
        return j;
    }

    private static Object aireReply(Req req) {
        JsonObject me = req.requireMember();
        JsonObject p = post(req, req.param("contentNo"));
        String text = req.param("post", "");
        JsonObject c = new JsonObject();
        long id = req.store.nextId();
        c.addProperty("id", String.valueOf(id));
        c.addProperty("postId", Store.str(p, "id"));
        c.addProperty("writer", id(me));
        c.addProperty("text", text);
        c.addProperty("created", System.currentTimeMillis());
        c.addProperty("parentId", "0");
        req.store.add("comments", c);
        return map("resultCode", "100", "contentNo", Store.str(p, "id"), "resultData", map("reactSeq", id));
    }

    // ---- sharing ----

    private static Object shorten(Req req) {
        String url = req.param("url");
        if (url == null || url.isEmpty()) return Res.status(400, "Error");
        synchronized (req.store) {
            JsonObject s = req.store.find("shortUrls", "url", url);
            if (s == null) {
                s = new JsonObject();
                s.addProperty("code", Long.toString(req.store.nextId(), 36));
                s.addProperty("url", url);
                req.store.add("shortUrls", s);
            }
            return Res.text("http://tinyurl.com/" + Store.str(s, "code"), "text/plain");
        }
    }

    // ---- likes ----

    private static Object like(Req req) {
        JsonObject me = req.requireMember();
        JsonObject p = post(req, req.var("postId"));
        boolean add = !"DELETE".equals(req.method);
        setLike(req.store, p, me, add);
        return map("resultCode", "100", "resultMessage", "", "createdDate", String.valueOf(System.currentTimeMillis()),
                "likerId", Store.str(me, "homeId"), "postId", Store.str(p, "id"), "homeId", Store.str(p, "homeId"),
                "liker", map("identity", Store.str(me, "homeId"), "nickname", Store.str(me, "nickname"), "image", str(Store.str(me, "image"), "")));
    }

    private static Object react(Req req, boolean add) {
        JsonObject me = req.requireMember();
        JsonObject p = post(req, req.param("contentNo"));
        setLike(req.store, p, me, add);
        return result("100", map("likeCount", likes(p).size()), 1);
    }

    static void setLike(Store store, JsonObject p, JsonObject me, boolean add) {
        synchronized (store) {
            JsonArray likes = likes(p);
            JsonPrimitive mine = new JsonPrimitive(id(me));
            likes.remove(mine);
            if (add) likes.add(mine);
        }
    }

    // ---- helpers ----

    static JsonObject post(Req req, String id) {
        JsonObject p = id == null ? null : req.store.find("posts", "id", id);
        if (p == null) throw new Backend.Fail(Res.status(404, "{\"resultCode\":\"404\",\"resultMessage\":\"no such post\"}"));
        return p;
    }

    /** The post's tags: a list, or one text of tags parted by commas (as the posting area keeps them). */
    static List<String> tags(JsonObject p) {
        List<String> out = new ArrayList<>();
        if (!p.has("tags") || p.get("tags").isJsonNull()) return out;
        if (p.get("tags").isJsonArray()) {
            for (JsonElement t : p.getAsJsonArray("tags")) out.add(t.getAsString());
        } else {
            for (String t : p.get("tags").getAsString().split(",")) if (!t.trim().isEmpty()) out.add(t.trim());
        }
        return out;
    }

    static JsonArray likes(JsonObject p) {
        if (!p.has("likes") || !p.get("likes").isJsonArray()) p.add("likes", new JsonArray());
        return p.getAsJsonArray("likes");
    }

    static Set<String> friends(Store store, String memberId) {
        Set<String> out = new HashSet<>();
        for (JsonElement e : store.list("ilchons")) {
            JsonObject o = e.getAsJsonObject();
            if (memberId.equals(Store.str(o, "a"))) out.add(Store.str(o, "b"));
            if (memberId.equals(Store.str(o, "b"))) out.add(Store.str(o, "a"));
        }
        return out;
    }

    static Map<String, Object> actor(JsonObject m) {
        return map("userNo", Long.parseLong(id(m)), "userName", Store.str(m, "name"), "userNickName", Store.str(m, "nickname"),
                "userProfileUrl", str(Store.str(m, "image"), ""), "badgeUrl", null);
    }

    static Map<String, Object> result(String code, Object data, int count) {
        return map("resultCode", code, "resultMessage", "", "resultDataCount", count, "resultData", data);
    }

    static long created(JsonObject p) {
        return p.has("created") ? p.get("created").getAsLong() : 0L;
    }

    static String id(JsonObject m) {
        return Store.str(m, "id");
    }

    static String str(String v, String otherwise) {
        return v == null ? otherwise : v;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
