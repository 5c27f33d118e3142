/*
 * Part of the stand-in for the app's servers (see Backend): the calls of mini-homepages: homes, cover, quote, profile, minime, folders, guestbook, ilchon lists, today-history (jobs 17-27).
 * State (seed section "home"): homes (one per member's homeId: cover, quote, open flags, visit counts, profile),
 * miniRooms, folders (a tree by parent; the home's id is the root), guestbook, ilchonHidden, minimeCategories and
 * minimes. Ilchons, ilchon requests and follows (favorites) are the relations area's lists, read here.
 * Posts are the feed section's "posts" (read with defaults: folderId, readAuth 4 = public, tags, likes) and its "comments".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

final class Home {
    private Home() {
    }

    /** Read auth of a post: 4 public, 1 ilchons, 0 the owner only. */
    static final int AUTH_PUBLIC = 4, AUTH_ILCHON = 1;

    static void register(Backend b) {
        // every home starts with its platform, also a seed's home that lists no folders
        for (JsonObject m : b.store.all("members", m -> true)) platform(b.store, Store.str(m, "homeId"));
        // the home with its cover, quote, owner and counts (legacy HttpApi.getHomeDecoView, WeldedexOpen.getHomeDeco)
        b.route("/home/{homeId}/view/decotype", req -> {
            JsonObject viewer = req.requireMember();
            synchronized (req.store) {
                JsonObject home = home(req, req.var("homeId"));
                if ("1".equals(req.param("addvisitcount")) && !req.var("homeId").equals(Store.str(viewer, "homeId"))) {
                    home.addProperty("todayVisit", num(home, "todayVisit", 0) + 1);
                    home.addProperty("totalVisit", num(home, "totalVisit", 0) + 1);
                }
                return view(req, home, viewer);
            }
        });
        // cover, quote and open flags (legacy setHomeDeco, WeldedexOpen.putHomeDeco)
        b.route("/home/{homeId}/deco", req -> {
            JsonObject viewer = requireOwner(req);
            synchronized (req.store) {
                JsonObject home = home(req, req.var("homeId"));
                if (req.param("backgroundImg") != null) {
                    // a photo the app uploaded comes by its upload's name (attachNm): kept with its address, as the posting
                    // area serves it
                    JsonArray covers = new JsonParser().parse(req.param("backgroundImg")).getAsJsonArray();
                    for (JsonElement c : covers) {
                        JsonObject cover = c.getAsJsonObject();
                        if (cover.has("image")) cover.addProperty("image", Posting.fileUrl(Store.str(cover, "image")));
                    }
                    home.add("backgroundImg", covers);
                }
                if (req.param("imageauth") != null) home.addProperty("imageAuth", req.param("imageauth"));
                if (req.param("description_deco") != null) home.add("descriptionDeco", new JsonParser().parse(req.param("description_deco")));
                if (req.param("descauth") != null) home.addProperty("descAuth", req.param("descauth"));
                for (String flag : new String[] {"ilChonYN", "miniRoomYN"}) {
                    String v = req.param(flag);
                    if ("Y".equals(v) || "N".equals(v)) home.addProperty(flag, v);
                }
                return view(req, home, viewer);
            }
        });
        // profile: nickname, image, description (legacy setHome / modifyProfile)
        b.route("/home/{homeId}", req -> {
            if (!"GET".equals(req.method) && !"PUT".equals(req.method)) throw new Backend.Pass();
            JsonObject viewer = req.requireMember();
            synchronized (req.store) {
                JsonObject home = home(req, req.var("homeId"));
                if ("PUT".equals(req.method)) {
                    requireOwner(req);
                    JsonObject m = req.store.member(req.var("homeId"));
                    String nick = req.param("nickname");
                    if (nick != null && nick.trim().isEmpty()) throw new Backend.Fail(Res.status(400, "{\"message\":\"empty nickname\"}").header("ERROR.Code", "400"));
                    if (nick != null) m.addProperty("nickname", nick.trim());
                    if (req.param("profileimage") != null) home.addProperty("image", req.param("profileimage"));
                    if (req.param("profiledescription") != null) home.addProperty("description", req.param("profiledescription"));
                }
                return view(req, home, viewer);
            }
        });
        // a member number to its home id (HompyActivityKT opened with a member number)
        b.route("/util/cymember/gettid", req -> {
            req.requireMember();
            JsonObject m = req.store.find("members", "id", req.param("userno", ""));
            JsonObject out = new JsonObject();
            out.addProperty("resultCode", m == null ? "404" : "0000");
            out.addProperty("resultMessage", m == null ? "no member" : "");
            out.addProperty("resultDataCount", m == null ? 0 : 1);
            if (m != null) {
                JsonObject data = new JsonObject();
                data.addProperty("userTid", Store.str(m, "homeId"));
                out.add("resultData", data);
            }
            return out;
        });
        b.route("/home/{homeId}/miniRoom/roomList", req -> {
            req.requireMember();
            home(req, req.var("homeId"));
            List<JsonObject> rooms = req.store.all("miniRooms", r -> req.var("homeId").equals(Store.str(r, "homeId")));
            JsonArray out = new JsonArray();
            for (JsonObject r : rooms) {
                if (out.size() >= req.intParam("listcount", 30)) break;
                JsonObject o = new JsonObject();
                o.addProperty("myroom_seq", num(r, "seq", 0));
                o.addProperty("myroom_nm", Store.str(r, "name"));
                o.addProperty("myroom_url", Store.str(r, "url"));
                o.addProperty("myroom_desc", Store.str(r, "desc"));
                o.addProperty("myroom_regtm", Store.str(r, "regtm"));
                o.addProperty("myroom_main", Store.str(r, "main"));
                out.add(o);
            }
            return out;
        });

        // the home's posts, newest first, with the filters of the folder/date/tag pages
        Backend.Handler posts = req -> postPage(req, req.var("homeId"));
        b.route("/mashup/{homeId}/lastest", posts);
        b.route("GET /home/{homeId}/post", posts);
        Backend.Handler postMove = req -> {
            requireOwner(req);
            String folderId = req.param("folderId");
            if (folder(req, req.var("homeId"), folderId) == null) throw new Backend.Fail(Res.status(400, "{\"result\":0,\"message\":\"no folder\"}"));
            return changePosts(req, p -> p.addProperty("folderId", folderId));
        };
        b.route("PUT /home/{homeId}/post/move", postMove);
        // host-qualified too, else the posting area's PUT api.weldedex.co.kr/home/{homeId}/post/{postId} takes it
        b.route("PUT api.weldedex.co.kr/home/{homeId}/post/move", postMove);
        Backend.Handler postAuth = req -> {
            requireOwner(req);
            int auth = req.intParam("authcode", -1);
            if (auth != 0 && auth != AUTH_ILCHON && auth != AUTH_PUBLIC) throw new Backend.Fail(Res.status(400, "{\"result\":0,\"message\":\"bad authcode\"}"));
            return changePosts(req, p -> p.addProperty("readAuth", auth));
        };
        b.route("PUT /home/{homeId}/post/changeauth", postAuth);
        // host-qualified too, else the posting area's PUT api.weldedex.co.kr/home/{homeId}/post/{postId} takes it
        b.route("PUT api.weldedex.co.kr/home/{homeId}/post/changeauth", postAuth);
        Backend.Handler postDelete = req -> {
            requireOwner(req);
            List<String> ids = ids(req.param("postId"));
            synchronized (req.store) {
                req.store.remove("posts", p -> req.var("homeId").equals(Store.str(p, "homeId")) && ids.contains(Store.str(p, "id")));
            }
            return result(1);
        };
        b.route("DELETE /home/{homeId}/post/multi", postDelete);
        // host-qualified too, as the post routes of the other areas are
        b.route("DELETE api.weldedex.co.kr/home/{homeId}/post/multi", postDelete);
        b.route("/home/{homeId}/tag", req -> {
            req.requireMember();
            Map<String, Integer> counts = new java.util.TreeMap<>();
            for (JsonObject p : visiblePosts(req, req.var("homeId"))) {
                for (String t : tags(p)) counts.merge(t, 1, Integer::sum);
            }
            // MinihompyTagData: the tags by name, after "lastname" when the page asks for more
            String after = req.param("lastname");
            JsonArray list = new JsonArray();
            counts.forEach((name, count) -> {
                if (after != null && !after.isEmpty() && name.compareTo(after) <= 0) return;
                if (list.size() >= req.intParam("listsize", 30)) return;
                JsonObject t = new JsonObject();
                t.addProperty("name", name);
                t.addProperty("postCount", String.valueOf(count));
                list.add(t);
            });
            JsonObject out = new JsonObject();
            out.add("tag", list);
            return out;
        });
        // today-history: the posts of one month and day ("today" MMdd, default today) in earlier years
        Backend.Handler history = req -> {
            req.requireMember();
            JsonArray list = new JsonArray();
            for (JsonObject p : todayHistory(req, req.var("homeId"), req.param("today"))) list.add(post(req, p));
            JsonObject out = new JsonObject();
            out.add("postList", list);
            out.addProperty("totalCount", list.size());
            return out;
        };
        b.route("/mashup/{homeId}/historypost/view", history);
        b.route("/home/{homeId}/historypost/view", history);

        // folders: the home is the root; platforms, categories and folders below it by "parent"
        b.route("/home/{homeId}/folder", req -> {
            String homeId = req.var("homeId");
            if ("POST".equals(req.method)) {
                requireOwner(req);
                String name = req.param("name", "").trim();
                String parent = req.param("parentfid", homeId);
                if (name.isEmpty()) throw new Backend.Fail(Res.status(400, "{\"result\":0,\"message\":\"empty name\"}"));
                if (!parent.equals(homeId) && folder(req, homeId, parent) == null) throw new Backend.Fail(Res.status(404, "{\"result\":0,\"message\":\"no parent\"}"));
                synchronized (req.store) {
                    JsonObject f = new JsonObject();
                    f.addProperty("id", "f" + req.store.nextId());
                    f.addProperty("homeId", homeId);
                    f.addProperty("parent", parent);
                    f.addProperty("name", name);
                    f.addProperty("icon", req.intParam("icon", 0));
                    f.addProperty("sort", children(req, homeId, parent).size() + 1);
                    req.store.add("folders", f);
                    return folderTree(req, homeId, f, level(req, homeId, parent) + 1);
                }
            }
            req.requireMember();
            home(req, homeId);
            JsonObject root = new JsonObject();
            root.addProperty("id", homeId);
            root.addProperty("name", Store.str(req.store.member(homeId), "nickname"));
            return folderTree(req, homeId, root, 0);
        });
        b.route("/home/{homeId}/folder/{folderId}", req -> {
            String homeId = req.var("homeId");
            JsonObject f = folder(req, homeId, req.var("folderId"));
            if (f == null) throw new Backend.Fail(Res.status(404, "{\"result\":0,\"message\":\"no folder\"}"));
            if ("GET".equals(req.method)) {
                req.requireMember();
                return "true";
            }
            requireOwner(req);
            synchronized (req.store) {
                if ("DELETE".equals(req.method)) {
                    List<String> gone = new ArrayList<>();
                    collect(req, homeId, Store.str(f, "id"), gone);
                    req.store.remove("folders", x -> homeId.equals(Store.str(x, "homeId")) && gone.contains(Store.str(x, "id")));
                    // the posts of a deleted folder stay in the home, outside any folder
                    for (JsonObject p : req.store.all("posts", p -> homeId.equals(Store.str(p, "homeId")) && gone.contains(Store.str(p, "folderId")))) {
                        p.remove("folderId");
                    }
                    return result(1);
                }
                String name = req.param("name", "").trim();
                if (name.isEmpty()) throw new Backend.Fail(Res.status(400, "{\"result\":0,\"message\":\"empty name\"}"));
                f.addProperty("name", name);
                if (req.param("icon") != null) f.addProperty("icon", req.intParam("icon", 0));
                return folderTree(req, homeId, f, level(req, homeId, Store.str(f, "id")));
            }
        });
        // order of the children of one folder: folders=[{"id":..,"seq":..}] (or comma-separated ids)
        b.route("/home/{homeId}/folder/{folderId}/sort", req -> {
            requireOwner(req);
            String homeId = req.var("homeId");
            String text = req.param("folders", "").trim();
            synchronized (req.store) {
                if (text.startsWith("[")) {
                    for (JsonElement e : new JsonParser().parse(text).getAsJsonArray()) {
                        JsonObject s = e.getAsJsonObject();
                        JsonObject f = folder(req, homeId, Store.str(s, "id"));
                        if (f != null) f.addProperty("sort", s.get("seq").getAsInt());
                    }
                } else {
                    List<String> order = ids(text);
                    for (int i = 0; i < order.size(); i++) {
                        JsonObject f = folder(req, homeId, order.get(i));
                        if (f != null) f.addProperty("sort", i + 1);
                    }
                }
            }
            return result(1);
        });

        // guestbook: entries of a home, each with its writer's home id; replies name their entry in "parent"
        b.route("/guestbook/{homeId}/getAllListCnt", req -> {
            JsonObject viewer = req.requireMember();
            String homeId = req.var("homeId");
            if (!guestBookOpen(req, homeId, viewer)) return code(0, "The guestbook is closed.", null);
            JsonObject out = code(1, "", null);
            out.addProperty("data", guestbook(req, homeId).size());
            return out;
        });
        b.route("/guestbook/{homeId}/getList", req -> {
            JsonObject viewer = req.requireMember();
            String homeId = req.var("homeId");
            if (!guestBookOpen(req, homeId, viewer)) return code(0, "The guestbook is closed.", null);
            List<JsonObject> all = guestbook(req, homeId);
            int start = Math.max(0, req.intParam("start_row", 0));
            int end = Math.min(all.size(), req.intParam("end_row", all.size()));
            JsonArray data = new JsonArray();
            for (int i = start; i < end; i++) data.add(entry(req, all.get(i), viewer, all));
            return code(1, "", data);
        });
        b.route("/guestbook/{homeId}/insertGuestbook", req -> {
            JsonObject viewer = req.requireMember();
            String homeId = req.var("homeId");
            if (!guestBookOpen(req, homeId, viewer)) return code(0, "The guestbook is closed.", null);
            String text = req.param("CTXT", "").trim();
            if (text.isEmpty()) return code(0, "Write something first.", null);
            int parent = req.intParam("UPR_G_R_ID", 0);
            synchronized (req.store) {
                if (parent != 0 && entry(req, homeId, parent) == null) return code(0, "No such entry.", null);
                JsonObject g = new JsonObject();
                g.addProperty("id", (int) req.store.nextId());
                g.addProperty("homeId", homeId);
                g.addProperty("writer", Store.str(viewer, "homeId"));
                g.addProperty("text", text);
                g.addProperty("secret", "0".equals(req.param("SCRT_YN")) ? "0" : "1");
                g.addProperty("parent", parent);
                g.addProperty("created", System.currentTimeMillis());
                req.store.add("guestbook", g);
                return code(1, "", entry(req, g, viewer, guestbook(req, homeId)));
            }
        });
        b.route("/guestbook/{homeId}/updateSecret", req -> {
            JsonObject viewer = req.requireMember();
            synchronized (req.store) {
                JsonObject g = entry(req, req.var("homeId"), req.intParam("GSTBK_ID", -1));
                if (g == null) return code(0, "No such entry.", null);
                if (!Store.str(viewer, "homeId").equals(Store.str(g, "writer"))) return code(0, "Only the writer may change it.", null);
                g.addProperty("secret", "1".equals(req.param("SCRT_YN")) ? "1" : "0");
                return code(1, "", null);
            }
        });
        b.route("/guestbook/{homeId}/deleteGuestbook", req -> {
            JsonObject viewer = req.requireMember();
            String homeId = req.var("homeId");
            synchronized (req.store) {
                JsonObject g = entry(req, homeId, req.intParam("GSTBK_ID", -1));
                if (g == null) return code(0, "No such entry.", null);
                String me = Store.str(viewer, "homeId");
                if (!me.equals(homeId) && !me.equals(Store.str(g, "writer"))) return code(0, "Only the writer or the owner may delete it.", null);
                int id = num(g, "id", 0);
                req.store.remove("guestbook", x -> homeId.equals(Store.str(x, "homeId")) && (num(x, "id", 0) == id || num(x, "parent", 0) == id));
                return code(1, "", null);
            }
        });
        // the guestbook's settings: USEYN 1 open / 0 closed (the home's guestBookYN), NOTI_YN
        b.route("/settings/{homeId}/updateSettings", req -> {
            requireOwner(req);
            synchronized (req.store) {
                JsonObject home = home(req, req.var("homeId"));
                if (req.param("USEYN") != null) home.addProperty("guestBookYN", "1".equals(req.param("USEYN")) ? "Y" : "N");
                if (req.param("NOTI_YN") != null) home.addProperty("guestBookNotiYN", req.param("NOTI_YN"));
                return code(1, "", null);
            }
        });

        // the ilchon list of a home (WeldedexOpen.getIlchonList): viewOption N shows the ilchons the owner keeps open,
        // Y (the owner's settings page) all of them; a hidden one is in "ilchonHidden" (homeId, friendId)
        b.route("api.weldedex.co.kr/home/{homeId}/friend", req -> {
            JsonObject viewer = req.requireMember();
            String homeId = req.var("homeId");
            home(req, homeId);
            boolean all = "Y".equals(req.param("viewOption"));
            if (all && !homeId.equals(Store.str(viewer, "homeId"))) throw new Backend.Fail(Res.status(403, "{\"message\":\"not your home\"}"));
            if (!all && !homeId.equals(Store.str(viewer, "homeId")) && "N".equals(flag(home(req, homeId), "ilChonYN"))) {
                throw new Backend.Fail(Res.status(403, "{\"message\":\"closed\"}"));
            }
            List<JsonObject> friends = new ArrayList<>();
            for (JsonObject m : req.store.all("members", m -> ilchons(req, homeId, Store.str(m, "homeId")))) {
                if (all || !hidden(req, homeId, Store.str(m, "homeId"))) friends.add(m);
            }
            int start = Math.max(0, req.intParam("lastid", 0)), size = req.intParam("listsize", 20);
            JsonArray friendList = new JsonArray(), profileList = new JsonArray();
            for (int i = start; i < friends.size() && i < start + size; i++) {
                JsonObject m = friends.get(i);
                String friendHome = Store.str(m, "homeId");
                friendList.add(ilchonSetting(req, homeId, friendHome));
                JsonObject p = new JsonObject();
                p.addProperty("identity", friendHome);
                p.addProperty("nickname", Store.str(m, "nickname"));
                p.addProperty("name", Store.str(m, "name"));
                p.addProperty("image", str(req.store.find("homes", "homeId", friendHome), "image", ""));
                p.addProperty("description", str(req.store.find("homes", "homeId", friendHome), "description", ""));
                profileList.add(p);
            }
            JsonObject out = new JsonObject();
            out.add("friendList", friendList);
            out.add("profileList", profileList);
            out.addProperty("totalCount", friends.size());
            return out;
        });
        // show (POST) or hide (DELETE) one ilchon in the home's list
        b.route("api.weldedex.co.kr/home/{homeId}/friend/{friendId}/auth", req -> {
            requireOwner(req);
            String homeId = req.var("homeId"), friend = req.var("friendId");
            if (!ilchons(req, homeId, friend)) throw new Backend.Fail(Res.status(404, "{\"message\":\"not an ilchon\"}"));
            synchronized (req.store) {
                req.store.remove("ilchonHidden", h -> homeId.equals(Store.str(h, "homeId")) && friend.equals(Store.str(h, "friendId")));
                if ("DELETE".equals(req.method)) {
                    JsonObject h = new JsonObject();
                    h.addProperty("homeId", homeId);
                    h.addProperty("friendId", friend);
                    req.store.add("ilchonHidden", h);
                }
                return ilchonSetting(req, homeId, friend);
            }
        });

        // minime stickers for the cover
        b.route("/minimeCateGory/List", req -> {
            req.requireMember();
            JsonArray out = new JsonArray();
            for (JsonObject c : req.store.all("minimeCategories", c -> true)) out.add(c);
            return out;
        });
        // a member's video folders and videos (the Aire platform of the folder page, job 24)
        b.route("/api/movie/movieapi/getSavedFolderListWeldedex.json", req -> {
            req.requireMember();
            String owner = req.param("targetUserNo", "");
            JsonArray list = new JsonArray();
            for (JsonObject f : req.store.all("aireFolders", f -> owner.equals(Store.str(f, "member")))) {
                JsonObject o = new JsonObject();
                o.addProperty("widgetSeq", num(f, "widgetSeq", 0));
                o.addProperty("widgetName", Store.str(f, "widgetName"));
                o.addProperty("description", "");
                o.addProperty("contentcount", String.valueOf(req.store.all("aireVideos", v -> owner.equals(Store.str(v, "member"))
                        && num(v, "widgetSeq", 0) == num(f, "widgetSeq", 0)).size()));
                for (String yn : new String[] {"secretYn", "copyYn", "searchYn", "forwardYn", "privateYn", "subscribeYn"}) o.addProperty(yn, "N");
                o.addProperty("playListNo", "");
                list.add(o);
            }
            return aire(req, list, list.size());
        });
        b.route("/api/movie/movieapi/getSavedContentsListWeldedex.json", req -> {
            req.requireMember();
            String owner = req.param("targetUserNo", ""), widget = req.param("widgetSeq");
            List<JsonObject> videos = req.store.all("aireVideos", v -> owner.equals(Store.str(v, "member"))
                    && (widget == null || widget.isEmpty() || widget.equals(Store.str(v, "widgetSeq"))));
            int size = Math.max(1, req.intParam("articleCount", 30)), from = (Math.max(1, req.intParam("pageNo", 1)) - 1) * size;
            JsonObject m = req.store.find("members", "id", owner);
            JsonArray list = new JsonArray();
            for (int i = from; i < videos.size() && i < from + size; i++) {
                JsonObject v = videos.get(i), o = new JsonObject();
                o.addProperty("userNo", Long.parseLong(owner));
                o.addProperty("movieSeq", num(v, "movieSeq", 0));
                o.addProperty("broadCastNo", 0);
                o.addProperty("title", Store.str(v, "title"));
                o.addProperty("nickName", Store.str(m, "nickname"));
                o.addProperty("user_thumbNail", "");
                o.addProperty("viewCount", "0");
                o.addProperty("appType", 0);
                for (String p : new String[] {"thumbPath", "path400x300", "path640x480", "path1280x720", "m3u8"}) o.addProperty(p, str(v, "thumb", ""));
                o.addProperty("startDt", "");
                o.addProperty("rowStrart", i + 1);
                o.addProperty("rowEnd", i + 1);
                o.addProperty("regDt", v.has("regDt") ? v.get("regDt").getAsLong() : 0);
                o.addProperty("sourcePlaytime", num(v, "playtime", 0));
                o.addProperty("status1280x720", 1);
                o.addProperty("vodStatus", "Y");
                o.addProperty("rn", i + 1);
                o.addProperty("postAuth", "4");
                o.addProperty("widgetSeq", num(v, "widgetSeq", 0));
                o.addProperty("uploadType", "1");
                o.addProperty("likeCount", 0);
                o.addProperty("postCount", 0);
                o.addProperty("auth", "4");
                list.add(o);
            }
            return aire(req, list, videos.size());
        });

        // the minimes a member made (job 22): list, detail, rename (an empty title deletes)
        b.route("/api/avatar/avatarapi/getEditMinimeList.json", req -> {
            req.requireMember();
            String owner = req.param("targetUserNo", "");
            List<JsonObject> mine = req.store.all("customMinimes", c -> owner.equals(Store.str(c, "member")));
            int size = Math.max(1, req.intParam("articleCount", 20)), from = (Math.max(1, req.intParam("pageNo", 1)) - 1) * size;
            JsonArray list = new JsonArray();
            for (int i = from; i < mine.size() && i < from + size; i++) {
                JsonObject c = mine.get(i), o = new JsonObject();
                o.addProperty("categoryno", num(c, "categoryno", 0));
                o.addProperty("name", Store.str(c, "name"));
                o.addProperty("thumbimagepath", Store.str(c, "thumb"));
                o.addProperty("type", str(c, "type", "1"));
                list.add(o);
            }
            return shop(list);
        });
        b.route("/api/movie/studioapi/getMinimeDetail.json", req -> {
            req.requireMember();
            String owner = req.param("targetUserNo", ""), no = req.param("categoryNo", "");
            JsonArray list = new JsonArray();
            for (JsonObject c : req.store.all("customMinimes", c -> owner.equals(Store.str(c, "member")) && no.equals(Store.str(c, "categoryno")))) {
                JsonObject o = new JsonObject();
                o.addProperty("avtNo", Store.str(c, "categoryno"));
                o.addProperty("avtType", str(c, "avtType", "50"));
                o.addProperty("title", Store.str(c, "name"));
                o.addProperty("thumb", Store.str(c, "thumb"));
                o.addProperty("thumb312", Store.str(c, "thumb"));
                list.add(o);
            }
            return shop(list);
        });
        b.route("/api/movie/studioapi/setMinime.json", req -> {
            JsonObject m = req.requireMember();
            if (!Store.str(m, "id").equals(req.param("userNo"))) return shopResult("403", "Not your minime.");
            String no = req.param("avtNo", ""), title = req.param("title", "").trim();
            synchronized (req.store) {
                List<JsonObject> found = req.store.all("customMinimes", c -> Store.str(m, "id").equals(Store.str(c, "member")) && no.equals(Store.str(c, "categoryno")));
                if (found.isEmpty()) return shopResult("404", "No such minime.");
                if (title.isEmpty()) req.store.remove("customMinimes", c -> found.get(0) == c);
                else found.get(0).addProperty("name", title);
            }
            return shopResult("100", "");
        });
        b.route("/minime/List", req -> {
            req.requireMember();
            JsonArray out = new JsonArray();
            for (JsonObject m : req.store.all("minimes", m -> String.valueOf(req.param("ctgrCd")).equals(Store.str(m, "ctgrCd")))) out.add(m);
            return out;
        });
        // the sticker image servers (the sticker collection's and the cover's, img/minime/{category}/{file}): the image of
        // the category's minime whose own address (imgPth) ends in that file name
        b.route("GET /img/minime/{ctgrCd}/{file}", req -> {
            for (JsonObject m : req.store.all("minimes", m -> req.var("ctgrCd").equals(Store.str(m, "ctgrCd")))) {
                String at = Store.str(m, "imgPth");
                if (at != null && at.substring(at.lastIndexOf('/') + 1).equals(req.var("file"))) return req.backend.get(at);
            }
            throw new Backend.Fail(Res.status(404, "{\"message\":\"no such sticker\"}"));
        });
    }

    // ---- homes

    /** The home record of a home id (made with defaults for a member without one); 404 for no member. */
    static JsonObject home(Req req, String homeId) {
        JsonObject m = req.store.member(homeId);
        if (m == null || !homeId.equals(Store.str(m, "homeId"))) {
            throw new Backend.Fail(Res.status(404, "{\"message\":\"No home\"}").header("ERROR.Code", "404")
                    .header("ERROR.Message", "No home"));
        }
        synchronized (req.store) {
            JsonObject h = req.store.find("homes", "homeId", homeId);
            if (h == null) {
                h = new JsonObject();
                h.addProperty("homeId", homeId);
                req.store.add("homes", h);
            }
            return h;
        }
    }

    /** The member of the request, who must own the path's home. */
    static JsonObject requireOwner(Req req) {
        JsonObject m = req.requireMember();
        if (!req.var("homeId").equals(Store.str(m, "homeId"))) {
            throw new Backend.Fail(Res.status(403, "{\"message\":\"not your home\"}").header("ERROR.Code", "403"));
        }
        return m;
    }

    static boolean ilchons(Req req, String homeA, String homeB) {
        JsonObject a = req.store.member(homeA), b = req.store.member(homeB);
        if (a == null || b == null) return false;
        String x = Store.str(a, "id"), y = Store.str(b, "id");
        return !req.store.all("ilchons", p -> x.equals(Store.str(p, "a")) && y.equals(Store.str(p, "b"))
                || y.equals(Store.str(p, "a")) && x.equals(Store.str(p, "b"))).isEmpty();
    }

    /** A pending ilchon request between two members (the relations area's "ilchonRequests": from, to member ids). */
    static boolean requested(Req req, String fromHome, String toHome) {
        JsonObject a = req.store.member(fromHome), b = req.store.member(toHome);
        if (a == null || b == null) return false;
        String x = Store.str(a, "id"), y = Store.str(b, "id");
        return !req.store.all("ilchonRequests", r -> x.equals(Store.str(r, "from")) && y.equals(Store.str(r, "to"))).isEmpty();
    }

    /** The home view as MinihompyViewData (Gson) and GetHomeDecoViewResult (Moshi) both read it. */
    static JsonObject view(Req req, JsonObject home, JsonObject viewer) {
        String homeId = Store.str(home, "homeId");
        JsonObject m = req.store.member(homeId);
        String me = Store.str(viewer, "homeId");
        JsonObject out = new JsonObject();
        out.addProperty("identity", homeId);
        out.addProperty("homeLink", "https://m.weldedex.com/home/" + homeId);
        out.addProperty("state", true);
        out.addProperty("isMigrated", "Y");
        out.addProperty("isLinkHome", follows(req, me, homeId));
        out.addProperty("isLInkHome", follows(req, me, homeId));
        out.addProperty("miniRoomYN", flag(home, "miniRoomYN"));
        out.addProperty("ilChonYN", flag(home, "ilChonYN"));
        out.addProperty("guestBookYN", flag(home, "guestBookYN"));
        boolean ilchon = ilchons(req, me, homeId);
        out.addProperty("visitUserType", ilchon ? 1 : 0);
        out.addProperty("friendStatus", ilchon ? "Y" : requested(req, me, homeId) ? "T" : requested(req, homeId, me) ? "F" : "N");
        out.addProperty("todayVisitCount", num(home, "todayVisit", 0));
        out.addProperty("totalVisitCount", num(home, "totalVisit", 0));
        out.addProperty("visitCount", String.valueOf(num(home, "totalVisit", 0)));
        out.addProperty("createdDate", 1700000000000L);
        out.addProperty("updatedDate", System.currentTimeMillis());
        JsonObject owner = new JsonObject();
        owner.addProperty("identity", homeId);
        owner.addProperty("userNo", Long.parseLong(Store.str(m, "id")));
        owner.addProperty("loginId", Store.str(m, "email"));
        owner.addProperty("nickname", Store.str(m, "nickname"));
        owner.addProperty("name", Store.str(m, "name"));
        owner.addProperty("image", str(home, "image", ""));
        owner.addProperty("description", str(home, "description", ""));
        owner.addProperty("statCode", "0");
        out.add("owner", owner);
        JsonObject deco = new JsonObject();
        deco.add("backgroundImg", home.has("backgroundImg") ? home.get("backgroundImg") : new JsonArray());
        if (home.has("descriptionDeco")) deco.add("descriptionDeco", home.get("descriptionDeco"));
        deco.addProperty("feel", num(home, "feel", 0));
        JsonArray folders = new JsonArray();
        for (JsonObject f : children(req, homeId, homeId)) {
            JsonObject hf = new JsonObject();
            hf.addProperty("id", Store.str(f, "id"));
            hf.addProperty("name", Store.str(f, "name"));
            hf.addProperty("icon", num(f, "icon", 0));
            hf.addProperty("level", 1);
            hf.addProperty("homeSort", num(f, "sort", 0));
            folders.add(hf);
        }
        deco.add("homeFolder", folders);
        // the home's BGM: the music area's playlist of the home (Settings.homeBgm)
        deco.add("bgm", Settings.homeBgm(req.store, homeId));
        out.add("bgm", Settings.homeBgm(req.store, homeId));
        out.add("homeDeco", deco);
        List<JsonObject> history = todayHistory(req, homeId, null);
        JsonArray h = new JsonArray();
        for (JsonObject p : history) h.add(post(req, p));
        out.add("todaysHistory", h);
        out.addProperty("todaysHistoryTotalCount", history.size());
        return out;
    }

    /** What one home's owner calls an ilchon (the relations area's ilchons {a, b, aTitle, bTitle}); "Ilchon" by default. */
    static String title(Req req, String ownerHome, String friendHome) {
        String x = Store.str(req.store.member(ownerHome), "id"), y = Store.str(req.store.member(friendHome), "id");
        for (JsonObject p : req.store.all("ilchons", p -> true)) {
            if (x.equals(Store.str(p, "a")) && y.equals(Store.str(p, "b"))) return str(p, "aTitle", "Ilchon");
            if (y.equals(Store.str(p, "a")) && x.equals(Store.str(p, "b"))) return str(p, "bTitle", "Ilchon");
        }
        return "Ilchon";
    }

    static boolean hidden(Req req, String homeId, String friend) {
        return !req.store.all("ilchonHidden", h -> homeId.equals(Store.str(h, "homeId")) && friend.equals(Store.str(h, "friendId"))).isEmpty();
    }

    /** One ilchon of a home as IlchonListResult.Friend / IlchonSettingResult: auth "0" when hidden. */
    static JsonObject ilchonSetting(Req req, String homeId, String friend) {
        JsonObject m = req.store.member(friend);
        JsonObject f = new JsonObject();
        f.addProperty("identity", friend);
        f.addProperty("friendId", friend);
        f.addProperty("userNo", Long.parseLong(Store.str(m, "id")));
        f.addProperty("friendTitle", title(req, homeId, friend));
        f.addProperty("myTitle", title(req, friend, homeId));
        f.addProperty("auth", hidden(req, homeId, friend) ? "0" : "1");
        f.addProperty("bookmark", false);
        f.addProperty("isFavorite", false);
        f.addProperty("isMyOneChon", true);
        f.addProperty("state", "Y");
        f.addProperty("created_date", 1765000000000L);
        return f;
    }

    // ---- posts

    /** The posts of a home that the member of the request may read, newest first. */
    static List<JsonObject> visiblePosts(Req req, String homeId) {
        JsonObject viewer = req.requireMember();
        home(req, homeId);
        String me = Store.str(viewer, "homeId");
        boolean owner = homeId.equals(me), ilchon = ilchons(req, me, homeId);
        List<JsonObject> out = req.store.all("posts", p -> {
            if (!homeId.equals(Store.str(p, "homeId"))) return false;
            int auth = auth(p);
            return owner || auth == AUTH_PUBLIC || auth == AUTH_ILCHON && ilchon;
        });
        out.sort(Comparator.comparingLong((JsonObject p) -> created(p)).reversed());
        return out;
    }

    static Object postPage(Req req, String homeId) {
        List<JsonObject> all = visiblePosts(req, homeId);
        String folderId = req.param("folderid"), tag = req.param("tagname");
        long start = day(req.param("startdate"), false), end = day(req.param("enddate"), true);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : all) {
            if (folderId != null && !folderId.isEmpty() && !inFolder(req, homeId, p, folderId)) continue;
            if (tag != null && !tag.isEmpty() && !tags(p).contains(tag)) continue;
            if (start > 0 && created(p) < start || end > 0 && created(p) > end) continue;
            list.add(p);
        }
        long lastDate = req.param("lastdate") == null ? 0 : Long.parseLong(req.param("lastdate"));
        int size = req.intParam("listsize", 30);
        JsonArray page = new JsonArray();
        long last = 0;
        for (JsonObject p : list) {
            if (lastDate > 0 && created(p) >= lastDate) continue;
            if (page.size() >= size) break;
            page.add(post(req, p));
            last = created(p);
        }
        JsonObject out = new JsonObject();
        out.add("postList", page);
        out.addProperty("totalCount", list.size());
        out.addProperty("lastdate", last);
        return out;
    }

    /** One post in the shapes of PostList (Gson), GetPostListResult.Post and GetMashListResult.Post (Moshi). */
    static JsonObject post(Req req, JsonObject p) {
        JsonObject o = new JsonObject();
        String id = Store.str(p, "id");
        o.addProperty("identity", id);
        o.addProperty("homeId", Store.str(p, "homeId"));
        o.addProperty("title", str(p, "title", ""));
        o.addProperty("content", str(p, "text", ""));
        o.addProperty("createdDate", created(p));
        o.addProperty("publishedDate", created(p));
        o.addProperty("updatedDate", created(p));
        o.addProperty("postStatus", 1);
        o.addProperty("postAuth", auth(p));
        int likes = p.has("likes") && p.get("likes").isJsonArray() ? p.getAsJsonArray("likes").size() : 0;
        int comments = req.store.all("comments", c -> id.equals(Store.str(c, "postId"))).size();
        o.addProperty("likeCount", likes);
        o.addProperty("commentCount", comments);
        o.addProperty("replyCount", comments);
        o.addProperty("viewCount", num(p, "viewCount", 0));
        o.addProperty("serviceType", "H");
        o.addProperty("type", 1);
        if (p.has("folderId")) o.addProperty("folderId", Store.str(p, "folderId"));
        JsonObject w = new JsonObject();
        JsonObject m = req.store.member(str(p, "writer", Store.str(p, "homeId")));
        w.addProperty("identity", Store.str(m, "homeId"));
        w.addProperty("nickname", Store.str(m, "nickname"));
        w.addProperty("image", "");
        o.add("writer", w);
        JsonObject s = new JsonObject();
        s.addProperty("type", "text");
        s.addProperty("title", str(p, "title", ""));
        s.addProperty("text", str(p, "text", ""));
        s.addProperty("description", str(p, "text", ""));
        // the tile's picture: the post's first photo (the feed section's "images")
        String image = Store.str(p, "image");
        if (image == null && p.has("images") && p.get("images").isJsonArray() && p.getAsJsonArray("images").size() > 0) {
            image = p.getAsJsonArray("images").get(0).getAsString();
        }
        if (image != null) s.addProperty("image", image);
        o.add("summaryModel", s);
        return o;
    }

    static Object changePosts(Req req, java.util.function.Consumer<JsonObject> change) {
        String homeId = req.var("homeId");
        List<String> ids = ids(req.param("postId"));
        synchronized (req.store) {
            for (JsonObject p : req.store.all("posts", p -> homeId.equals(Store.str(p, "homeId")) && ids.contains(Store.str(p, "id")))) {
                change.accept(p);
            }
        }
        return result(1);
    }

    static List<JsonObject> todayHistory(Req req, String homeId, String today) {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
        String d = today == null ? "" : today.replaceAll("\\D", "");
        if (d.length() >= 4) {
            d = d.substring(d.length() - 4);
            now.set(Calendar.MONTH, Integer.parseInt(d.substring(0, 2)) - 1);
            now.set(Calendar.DAY_OF_MONTH, Integer.parseInt(d.substring(2, 4)));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : visiblePosts(req, homeId)) {
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
            c.setTimeInMillis(created(p));
            if (c.get(Calendar.MONTH) == now.get(Calendar.MONTH) && c.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)
                    && c.get(Calendar.YEAR) < now.get(Calendar.YEAR)) out.add(p);
        }
        return out;
    }

    static boolean inFolder(Req req, String homeId, JsonObject p, String folderId) {
        String f = Store.str(p, "folderId");
        while (f != null && !f.equals(homeId)) {
            if (f.equals(folderId)) return true;
            JsonObject folder = folder(req, homeId, f);
            f = folder == null ? null : Store.str(folder, "parent");
        }
        return false;
    }

    static List<String> tags(JsonObject p) {
        List<String> out = new ArrayList<>();
        JsonElement t = p.get("tags");
        if (t != null && t.isJsonArray()) for (JsonElement e : t.getAsJsonArray()) out.add(e.getAsString());
        else if (t != null && t.isJsonPrimitive()) out.addAll(ids(t.getAsString()));
        return out;
    }

    static int auth(JsonObject p) {
        return num(p, "readAuth", num(p, "auth", AUTH_PUBLIC));
    }

    static long created(JsonObject p) {
        return p.has("created") ? p.get("created").getAsLong() : 0;
    }

    /** A "yyyyMMdd" or "yyyy-MM-dd" day as ms at its start (or its end); 0 when absent. */
    static long day(String s, boolean endOfDay) {
        if (s == null || s.replaceAll("\\D", "").length() < 8) return 0;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
            f.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
            long t = f.parse(s.replaceAll("\\D", "").substring(0, 8)).getTime();
            return endOfDay ? t + 86400000L - 1 : t;
        } catch (Exception e) {
            return 0;
        }
    }

    // ---- folders

    /** Gives a home the platform of a new home ("Minihompy", below the root) when its tree has none. */
    static void platform(Store store, String homeId) {
        synchronized (store) {
            if (!store.all("folders", f -> homeId.equals(Store.str(f, "homeId")) && homeId.equals(Store.str(f, "parent"))).isEmpty()) return;
            JsonObject f = new JsonObject();
            f.addProperty("id", "f" + homeId);
            f.addProperty("homeId", homeId);
            f.addProperty("parent", homeId);
            f.addProperty("name", "Minihompy");
            f.addProperty("icon", 0);
            f.addProperty("sort", 1);
            store.add("folders", f);
        }
    }

    static JsonObject folder(Req req, String homeId, String id) {
        if (id == null) return null;
        List<JsonObject> l = req.store.all("folders", f -> homeId.equals(Store.str(f, "homeId")) && id.equals(Store.str(f, "id")));
        return l.isEmpty() ? null : l.get(0);
    }

    static List<JsonObject> children(Req req, String homeId, String parent) {
        List<JsonObject> l = req.store.all("folders", f -> homeId.equals(Store.str(f, "homeId")) && parent.equals(Store.str(f, "parent")));
        l.sort(Comparator.comparingInt(f -> num(f, "sort", 0)));
        return l;
    }

    static int level(Req req, String homeId, String id) {
        int level = 0;
        for (JsonObject f = folder(req, homeId, id); f != null; f = folder(req, homeId, Store.str(f, "parent"))) level++;
        return level;
    }

    static void collect(Req req, String homeId, String id, List<String> into) {
        into.add(id);
        for (JsonObject c : children(req, homeId, id)) collect(req, homeId, Store.str(c, "id"), into);
    }

    /** A folder with its children, as GetFolderResult. */
    static JsonObject folderTree(Req req, String homeId, JsonObject f, int level) {
        String id = Store.str(f, "id");
        JsonObject o = new JsonObject();
        o.addProperty("identity", id);
        o.addProperty("homeId", homeId);
        o.addProperty("name", Store.str(f, "name"));
        o.addProperty("icon", num(f, "icon", 0));
        o.addProperty("auth", num(f, "auth", AUTH_PUBLIC));
        o.addProperty("boardNo", 0);
        o.addProperty("groupBoardNo", 0);
        o.addProperty("homeSort", num(f, "sort", 0));
        List<String> ids = new ArrayList<>();
        collect(req, homeId, id, ids);
        o.addProperty("postCount", req.store.all("posts", p -> homeId.equals(Store.str(p, "homeId")) && ids.contains(Store.str(p, "folderId"))).size());
        o.addProperty("isFold", false);
        o.addProperty("isLine", false);
        o.addProperty("isGroup", level < 3);
        o.addProperty("isBlogMain", false);
        JsonArray kids = new JsonArray();
        for (JsonObject c : children(req, homeId, id)) kids.add(folderTree(req, homeId, c, level + 1));
        o.add("childFolderList", kids);
        return o;
    }

    // ---- guestbook

    static boolean guestBookOpen(Req req, String homeId, JsonObject viewer) {
        return homeId.equals(Store.str(viewer, "homeId")) || !"N".equals(flag(home(req, homeId), "guestBookYN"));
    }

    /** The entries of a home, newest first, each reply right after its entry. */
    static List<JsonObject> guestbook(Req req, String homeId) {
        List<JsonObject> all = req.store.all("guestbook", g -> homeId.equals(Store.str(g, "homeId")));
        List<JsonObject> out = new ArrayList<>();
        all.sort(Comparator.comparingLong((JsonObject g) -> created(g)).reversed());
        for (JsonObject g : all) {
            if (num(g, "parent", 0) != 0) continue;
            out.add(g);
            List<JsonObject> replies = new ArrayList<>();
            for (JsonObject r : all) if (num(r, "parent", 0) == num(g, "id", 0)) replies.add(0, r);
            out.addAll(replies);
        }
        return out;
    }

    static JsonObject entry(Req req, String homeId, int id) {
        List<JsonObject> l = req.store.all("guestbook", g -> homeId.equals(Store.str(g, "homeId")) && num(g, "id", 0) == id);
        return l.isEmpty() ? null : l.get(0);
    }

    /** An entry as GuestBookListData; a secret one's text only for the owner, its writer and the writer of its entry. */
    static JsonObject entry(Req req, JsonObject g, JsonObject viewer, List<JsonObject> all) {
        String me = Store.str(viewer, "homeId"), homeId = Store.str(g, "homeId"), writer = Store.str(g, "writer");
        boolean secret = "0".equals(Store.str(g, "secret"));
        boolean reader = me.equals(homeId) || me.equals(writer);
        int parent = num(g, "parent", 0);
        for (JsonObject p : all) if (parent != 0 && num(p, "id", 0) == parent && me.equals(Store.str(p, "writer"))) reader = true;
        JsonObject w = req.store.member(writer);
        JsonObject wh = req.store.find("homes", "homeId", writer);
        JsonObject o = new JsonObject();
        o.addProperty("gSTBK_ID", num(g, "id", 0));
        o.addProperty("uPR_G_R_ID", parent);
        o.addProperty("cTXT", secret && !reader ? "" : Store.str(g, "text"));
        o.addProperty("sCRT_YN", secret ? "0" : "1");
        o.addProperty("wRITDT", created(g));
        o.addProperty("mDFCDT", created(g));
        o.addProperty("mMBRID", homeId);
        o.addProperty("wRIT_MMBRID", writer);
        o.addProperty("identity", writer);
        o.addProperty("nick_name", Store.str(w, "nickname"));
        o.addProperty("name", Store.str(w, "name"));
        o.addProperty("img", str(wh, "image", ""));
        return o;
    }

    // ---- favorites

    /** Whether one home follows (has as favorite) another: the relations area's "follows" {from, to} by member id. */
    static boolean follows(Req req, String fromHome, String toHome) {
        JsonObject a = req.store.member(fromHome), b = req.store.member(toHome);
        if (a == null || b == null) return false;
        String x = Store.str(a, "id"), y = Store.str(b, "id");
        return !req.store.all("follows", f -> x.equals(Store.str(f, "from")) && y.equals(Store.str(f, "to"))).isEmpty();
    }

    // ---- small helpers

    static JsonObject result(int r) {
        JsonObject o = new JsonObject();
        o.addProperty("result", r);
        return o;
    }

    /** An Aire list page (resultData: pageInfo and list). */
    static JsonObject aire(Req req, JsonArray list, int total) {
        int size = Math.max(1, req.intParam("articleCount", 30)), page = Math.max(1, req.intParam("pageNo", 1));
        JsonObject info = new JsonObject();
        info.addProperty("pageIndexCount", 10);
        info.addProperty("articleCount", size);
        info.addProperty("totalPages", (total + size - 1) / size);
        info.addProperty("totalCount", total);
        info.addProperty("startNo", String.valueOf((page - 1) * size + 1));
        info.addProperty("rowStart", (page - 1) * size + 1);
        info.addProperty("rowCount", list.size());
        info.addProperty("rowEnd", String.valueOf((page - 1) * size + list.size()));
        info.addProperty("pageNo", page);
        JsonObject data = new JsonObject();
        data.add("pageInfo", info);
        data.add("list", list);
        JsonObject o = shopResult("100", "");
        o.addProperty("resultDataCount", list.size());
        o.add("resultData", data);
        return o;
    }

    /** The shop's result form (BaseVo): resultCode "100" for success. */
    static JsonObject shopResult(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        o.addProperty("resultMessage", message);
        return o;
    }

    static JsonObject shop(JsonArray list) {
        JsonObject o = shopResult("100", "");
        o.addProperty("resultDataCount", list.size());
        o.add("resultData", list);
        return o;
    }

    static JsonObject code(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return o;
    }

    static List<String> ids(String s) {
        List<String> out = new ArrayList<>();
        if (s == null) return out;
        for (String x : s.split("[,|\\s]+")) if (!x.isEmpty()) out.add(x);
        return out;
    }

    static String flag(JsonObject o, String f) {
        return "N".equals(Store.str(o, f)) ? "N" : "Y";
    }

    static String str(JsonObject o, String f, String otherwise) {
        String v = Store.str(o, f);
        return v == null ? otherwise : v;
    }

    static int num(JsonObject o, String f, int otherwise) {
        try {
            return o != null && o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsInt() : otherwise;
        } catch (Exception e) {
            return otherwise;
        }
    }
}
