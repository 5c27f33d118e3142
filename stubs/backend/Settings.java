/*
 * Part of the stand-in for the app's servers (see Backend): the calls of settings, app lock, music and in-app web pages (jobs 43-46).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class Settings {
    private Settings() {
    }

    static void register(Backend b) {
        // Settings hub (job 43): the member's config (read by the settings, and by the timeline, relations and people
        // search through WeldedexOpen.GetConfig), search and birthday visibility.
        b.route("/member/getConfig", req -> {
            JsonObject m = req.requireMember();
            JsonObject s = settingsOf(req.store, m);
            JsonObject config = new JsonObject();
            config.addProperty("phoneNo", str(m, "hpno", ""));
            config.addProperty("birthday", str(m, "birthday", ""));
            for (String f : new String[] {"searchOpen", "birthdayOpen"}) {
                config.addProperty(f, str(s, f, ""));
            }
            config.addProperty("isLunar", s.has("isLunar") && s.get("isLunar").getAsBoolean());
            JsonObject out = new JsonObject();
            out.add("config", config);
            return out;
        });
        b.route("/member/searchOpen", req -> setChoice(req, "searchOpen", "open", "Y", "N"));
        b.route("/member/birthdayOpen", req -> setChoice(req, "birthdayOpen", "open", "4", "1", "0"));

        // Who may invite the member to chat and live (ChatPermissionGet/SetCommand).
        b.route("/api/user/setting/getChatLiveAgreeYn.json", req -> {
            JsonObject s = settingsOf(req.store, req.requireMember());
            JsonObject data = new JsonObject();
            data.addProperty("chatLiveAgreeYn", str(s, "chatLiveAgreeYn", "4"));
            JsonObject out = result("100", "OK");
            out.add("resultData", data);
            return out;
        });
        b.route("/api/user/setting/chatLiveAgreeYn.json", req -> {
            setChoice(req, "chatLiveAgreeYn", "chatLiveAgreeYn", "4", "1", "0");
            return result("100", "OK");
        });

        // Notifications (AlarmSettingActivity): per-category Y/N and the push token's options.
        b.route("/api/user/setting/modifyNotifyYn.json", req -> {
            JsonObject s = settingsOf(req.store, req.requireMember());
            String[] codes = req.param("noticeClassCodeArray", "").split(",");
            String[] blocks = req.param("blockYnArray", "").split(",");
            if (codes.length != blocks.length || codes[0].isEmpty()) {
                return result("400", "noticeClassCodeArray and blockYnArray differ");
            }
            synchronized (req.store) {
                JsonObject notices = s.has("notices") ? s.getAsJsonObject("notices") : new JsonObject();
                for (int i = 0; i < codes.length; i++) notices.addProperty(codes[i], blocks[i]);
                s.add("notices", notices);
            }
            return result("100", "OK");
        });
        b.route("/api/pushTokenUpdate/", req -> {
            JsonObject m = req.requireMember();
            if (req.param("TOKEN", "").isEmpty()) return Res.text("400", "text/plain");
            synchronized (req.store) {
                JsonObject s = settingsOf(req.store, m);
                s.addProperty("pushToken", req.param("TOKEN"));
                s.addProperty("pushOptions", req.param("APP_OPTIONS", ""));
            }
            return Res.text("100", "text/plain");
        });
        // The device's token leaves whichever member it was registered for (the app sends this after its sign-out too).
        b.route("/api/pushTokenDelete/", req -> {
            String token = req.param("TOKEN", "");
            synchronized (req.store) {
                for (JsonObject s : req.store.all("memberSettings", x -> token.equals(Store.str(x, "pushToken")))) {
                    s.remove("pushToken");
                }
            }
            return Res.text("100", "text/plain");
        });

        // Music (job 45): the member's bought songs, by song, artist and album, and the home's playlist.
        b.route("/home/{id}/music/mysong_buy_list", req -> {
            JsonObject m = owner(req);
            String keyword = req.param("keyword", "").toLowerCase(Locale.ROOT);
            String artist = req.param("artistid", "");
            List<JsonObject> songs = new ArrayList<>();
            for (JsonObject song : ownedSongs(req.store, m)) {
                if (!artist.isEmpty() && !artist.equals(Store.str(song, "PERFORMER1_ID"))) continue;
                if (!keyword.isEmpty() && !matches(song, keyword, "SONG_NAME", "ARTIST_NAME", "ALBUM_NAME")) continue;
                songs.add(song);
            }
            JsonObject info = page(songs.size());
            JsonObject s = settingsOf(req.store, m);
            for (String f : new String[] {"MR_YN", "EXPIRE_DATE", "USE_PRODUCT"}) info.addProperty(f, str(s, f, ""));
            return root(info, toArray(paged(req, songs)));
        });
        b.route("/home/{id}/music/mysong_buy_artist_list", req -> {
            String keyword = req.param("keyword", "").toLowerCase(Locale.ROOT);
            List<JsonObject> artists = new ArrayList<>();
            for (JsonObject song : ownedSongs(req.store, owner(req))) {
                if (!keyword.isEmpty() && !matches(song, keyword, "ARTIST_NAME")) continue;
                JsonObject a = null;
                for (JsonObject x : artists) {
                    if (Store.str(x, "PERFORMER1_ID").equals(Store.str(song, "PERFORMER1_ID"))) a = x;
                }
                if (a == null) {
                    a = new JsonObject();
                    a.addProperty("PERFORMER1_ID", Store.str(song, "PERFORMER1_ID"));
                    a.addProperty("PERFORMER1_NAME", Store.str(song, "ARTIST_NAME"));
                    a.addProperty("ARTIST_PHOTO_PATH", str(song, "ARTIST_PHOTO_PATH", ""));
                    a.addProperty("SONG_COUNT", "0");
                    artists.add(a);
                }
                a.addProperty("SONG_COUNT", String.valueOf(Integer.parseInt(Store.str(a, "SONG_COUNT")) + 1));
            }
            return root(page(artists.size()), toArray(paged(req, artists)));
        });
        b.route("/home/{id}/music/myalbum_buy_list", req -> {
            String keyword = req.param("keyword", "").toLowerCase(Locale.ROOT);
            List<JsonObject> albums = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (JsonObject song : ownedSongs(req.store, owner(req))) {
                if (!keyword.isEmpty() && !matches(song, keyword, "ALBUM_NAME", "ARTIST_NAME")) continue;
                if (seen.contains(Store.str(song, "ALBUM_ID"))) continue;
                seen.add(Store.str(song, "ALBUM_ID"));
                albums.add(album(song));
            }
            return root(page(albums.size()), toArray(paged(req, albums)));
        });
        b.route("/home/{id}/music/album_song_list", req -> {
            owner(req);
            String albumId = req.param("aid", "");
            JsonArray songs = new JsonArray();
            JsonObject first = null;
            for (JsonObject song : req.store.all("songs", x -> albumId.equals(Store.str(x, "ALBUM_ID")))) {
                songs.add(song.deepCopy());
                if (first == null) first = song;
            }
            if (first == null) throw new Backend.Fail(Res.status(404, "{\"code\":\"404\",\"message\":\"no such album\"}"));
            JsonObject songBlock = new JsonObject();
            songBlock.add("sub", songs);
            JsonObject albumSub = album(first);
            albumSub.addProperty("ARTIST_NAME", Store.str(first, "ARTIST_NAME"));
            albumSub.addProperty("RELEASE_COUNTRY", Store.str(first, "RELEASE_COUNTRY"));
            albumSub.addProperty("RELEASE_DATE", Long.parseLong(Store.str(first, "RELEASE_DATE")));
            JsonObject albumBlock = new JsonObject();
            albumBlock.add("sub", albumSub);
            JsonObject data = new JsonObject();
            data.add("song", songBlock);
            data.add("album", albumBlock);
            JsonObject r = new JsonObject();
            r.add("data", data);
            JsonObject out = new JsonObject();
            out.add("root", r);
            return out;
        });
        b.route("/home/{id}/music/bgm", req -> {
            JsonObject m = owner(req);
            JsonArray ids = new JsonArray();
            String bgm = req.param("bgm");
            if (bgm != null && !bgm.isEmpty()) {
                List<JsonObject> owned = ownedSongs(req.store, m);
                for (JsonElement e : new JsonParser().parse(bgm).getAsJsonArray()) {
                    String id = Store.str(e.getAsJsonObject(), "song_id");
                    boolean mine = false;
                    for (JsonObject s : owned) mine |= Store.str(s, "SONG_ID").equals(id);
                    if (!mine) throw new Backend.Fail(Res.status(400, "{\"code\":\"400\",\"message\":\"song not owned\"}")
                            .header("ERROR.Code", "400"));
                    ids.add(id);
                }
            }
            String homeId = Store.str(m, "homeId");
            synchronized (req.store) {
                req.store.remove("homeBgm", x -> homeId.equals(Store.str(x, "homeId")));
                JsonObject row = new JsonObject();
                row.addProperty("homeId", homeId);
                row.add("songs", ids);
                row.addProperty("auth", req.param("bgmauth", "0"));
                req.store.add("homeBgm", row);
            }
            return homeBgm(req.store, homeId);
        });

        // App-to-web login (job 46): the web cookies of the signed-in session, for the whitelisted hosts.
        b.route("/oauth/app2web", req -> {
            JsonObject m = req.member();
            if (m == null) return Res.xml("<Result><ResultInfo result=\"0\" /></Result>");
            String token = req.store.issueSession(m);
            StringBuilder x = new StringBuilder("<Result><ResultInfo result=\"1\" expire_time=\"2099-12-31 11:59:59\" />");
            for (String domain : new String[] {".weldedex.com", ".allerio.com", ".weldedex.co.kr"}) {
                x.append("<Cookie><Domain>").append(domain).append("</Domain><Name>token</Name><Value>").append(token)
                        .append("</Value><MaxAge>-1</MaxAge><Path>/</Path></Cookie>");
            }
            return Res.xml(x.append("</Result>").toString());
        });
    }

    /**
     * Whether the member lets others find them in search (setting "allow search"); search handlers skip members for
     * whom this is false.
     */
    static boolean searchOpen(Store store, String memberId) {
        JsonObject s = store.find("memberSettings", "member", memberId);
        return s == null || !"N".equals(Store.str(s, "searchOpen"));
    }

    /** The home's playlist as song rows in the playlist's order, the form CyBGMDataSet reads (empty when none). */
    static JsonArray homeBgm(Store store, String homeId) {
        JsonArray out = new JsonArray();
        JsonObject row = store.find("homeBgm", "homeId", homeId);
        if (row == null) return out;
        for (JsonElement id : row.getAsJsonArray("songs")) {
            JsonObject song = store.find("songs", "SONG_ID", id.getAsString());
            if (song != null) out.add(song.deepCopy());
        }
        return out;
    }

    private static Object setChoice(Req req, String field, String param, String... allowed) {
        JsonObject m = req.requireMember();
        String v = req.param(param);
        boolean ok = false;
        for (String a : allowed) ok |= a.equals(v);
        if (!ok) {
            throw new Backend.Fail(Res.status(400, "{\"resultCode\":\"400\",\"resultMessage\":\"bad " + param + "\"}")
                    .header("ERROR.Code", "400"));
        }
        synchronized (req.store) {
            settingsOf(req.store, m).addProperty(field, v);
        }
        return result("000", "OK");
    }

    private static JsonObject settingsOf(Store store, JsonObject member) {
        synchronized (store) {
            String id = Store.str(member, "id");
            JsonObject s = store.find("memberSettings", "member", id);
            if (s == null) {
                s = new JsonObject();
                s.addProperty("member", id);
                store.add("memberSettings", s);
            }
            return s;
        }
    }

    /** The member whose home the path names; only that member reads or sets its music. */
    private static JsonObject owner(Req req) {
        JsonObject m = req.requireMember();
        JsonObject home = req.store.member(req.var("id"));
        if (home == null || !Store.str(home, "id").equals(Store.str(m, "id"))) {
            throw new Backend.Fail(Res.status(403, "{\"code\":\"403\",\"message\":\"not your home\"}").header("ERROR.Code", "403"));
        }
        return m;
    }

    private static List<JsonObject> ownedSongs(Store store, JsonObject member) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : store.all("ownedSongs", x -> Store.str(member, "id").equals(Store.str(x, "member")))) {
            JsonObject song = store.find("songs", "SONG_ID", Store.str(o, "song"));
            if (song != null) out.add(song.deepCopy());
        }
        return out;
    }

    private static JsonObject album(JsonObject song) {
        JsonObject a = new JsonObject();
        a.addProperty("ALBUM_ID", Store.str(song, "ALBUM_ID"));
        a.addProperty("ALBUM_NAME", Store.str(song, "ALBUM_NAME"));
        a.addProperty("ARTIST1_NAME", Store.str(song, "ARTIST_NAME"));
        a.addProperty("RELEASE_DATE", Store.str(song, "RELEASE_DATE"));
        a.addProperty("COVERART_FRONT", str(song, "COVERART_FRONT", ""));
        return a;
    }

    private static boolean matches(JsonObject o, String keyword, String... fields) {
        for (String f : fields) {
            if (str(o, f, "").toLowerCase(Locale.ROOT).contains(keyword)) return true;
        }
        return false;
    }

    private static List<JsonObject> paged(Req req, List<JsonObject> all) {
        int size = Math.max(1, req.intParam("pagesize", 20));
        int page = Math.max(1, req.intParam("pagenum", 1));
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static JsonObject page(int total) {
        JsonObject info = new JsonObject();
        info.addProperty("TOTAL_CNT", String.valueOf(total));
        return info;
    }

    private static JsonArray toArray(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r);
        return a;
    }

    private static JsonObject root(JsonObject info, JsonArray sub) {
        JsonObject data = new JsonObject();
        data.add("info", info);
        data.add("sub", sub);
        JsonObject r = new JsonObject();
        r.add("data", data);
        JsonObject out = new JsonObject();
        out.add("root", r);
        return out;
    }

    private static JsonObject result(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        o.addProperty("resultMessage", message);
        return o;
    }

    private static String str(JsonObject o, String f, String otherwise) {
        String v = Store.str(o, f);
        return v == null ? otherwise : v;
    }
}
