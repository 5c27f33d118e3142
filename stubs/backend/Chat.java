/*
 * Part of the stand-in for the app's servers (see Backend): the calls of chat, face chat and live: chat rooms, messages and the chat socket (jobs 38-40).
 * State: "chatRooms" (roomno, roomname, groupyn, members, notiOff, faceyn, liveyn, broadcastno) and "chatMessages" (msgid, roomno,
 * from, msgtype, message, sent, readBy, file fields) and "chatFiles" (fileNo, member, data: a sent photo's bytes, base64). A new message or read is pushed to the room's other members over ChatSocket.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class Chat {
    private Chat() {
    }

    static void register(Backend b) {
        ChatSocket socket = ChatSocket.start(b);
        FaceChatRelay.start(b);
        registerLive(b, socket);
        registerFaceChat(b);

        b.route("/room/list", req -> roomList(req, 0));
        b.route("/room/listUpdate", req -> roomList(req, req.intParam("msgid", 0)));
        b.route("/room/info", req -> {
            JsonObject me = req.requireMember();
            JsonObject room = room(req, me);
            return roomInfo(req.store, room, me);
        });
        b.route("/room/userList", req -> {
            JsonObject me = req.requireMember();
            JsonObject room = room(req, me);
            JsonObject out = ok();
            JsonArray list = new JsonArray();
            for (String id : members(room)) list.add(user(req.store, id, me));
            out.addProperty("userCnt", list.size());
            out.add("list", list);
            out.addProperty("responsedate", System.currentTimeMillis());
            return out;
        });
        b.route("/room/openCy", req -> {
            JsonObject me = req.requireMember();
            List<String> ids = new ArrayList<>();
            ids.add(Store.str(me, "id"));
            for (JsonObject m : invited(req)) {
                if (!ids.contains(Store.str(m, "id"))) ids.add(Store.str(m, "id"));
            }
            if (ids.size() < 2) throw new Backend.Fail(Res.json(fail(400)));
            JsonObject room;
            synchronized (req.store) {
                room = null;
                if (ids.size() == 2) {
                    for (JsonObject r : req.store.all("chatRooms", r -> !"Y".equals(Store.str(r, "groupyn")))) {
                        List<String> m = members(r);
                        if (m.size() == 2 && m.containsAll(ids)) room = r;
                    }
                }
                if (room == null) {
                    room = new JsonObject();
                    room.addProperty("roomno", (int) (req.store.nextId() % 1000000));
                    String name = req.param("roomName", "");
                    room.addProperty("roomname", name.trim().isEmpty() ? null : name);
                    room.addProperty("groupyn", ids.size() > 2 ? "Y" : "N");
                    JsonArray m = new JsonArray();
                    for (String id : ids) m.add(id);
                    room.add("members", m);
                    req.store.add("chatRooms", room);
                }
            }
            JsonObject out = roomInfo(req.store, room, me);
            out.add("flist", new JsonArray());
            return out;
        });
        b.route("/room/inviteCy", req -> {
            JsonObject me = req.requireMember();
            JsonObject room = room(req, me);
            List<String> names = new ArrayList<>();
            synchronized (req.store) {
                JsonArray m = room.getAsJsonArray("members");
                for (JsonObject u : invited(req)) {
                    if (members(room).contains(Store.str(u, "id"))) continue;
                    m.add(Store.str(u, "id"));
                    names.add(Store.str(u, "nickname"));
                }
                if (members(room).size() > 2) room.addProperty("groupyn", "Y");
            }
            if (!names.isEmpty()) post(req.store, socket, room, me, "I", String.join(",", names));
            JsonObject out = ok();
            out.add("flist", new JsonArray());
            return out;
        });
        b.route("/room/leave", req -> {
            JsonObject me = req.requireMember();
            JsonObject room = room(req, me);
            synchronized (req.store) {
                JsonArray m = room.getAsJsonArray("members");
                for (int i = m.size() - 1; i >= 0; i--) if (m.get(i).getAsString().equals(Store.str(me, "id"))) m.remove(i);
            }
            post(req.store, socket, room, me, "O", Store.str(me, "nickname"));
            return ok();
        });
        b.route("/room/compulsoryLeave", req -> {
            JsonObject me = req.requireMember();
            JsonObject room = room(req, me);
            List<String> names = new ArrayList<>();
            synchronized (req.store) {
                JsonArray m = room.getAsJsonArray("members");
                for (String no : req.param("expelleeUsernos", "").split(",")) {
                    for (int i = m.size() - 1; i >= 0; i--) {
                        if (m.get(i).getAsString().equals(no.trim())) {
                            m.remove(i);
                            names.add(Store.str(req.store.member(no.trim()), "nickname"));
                        }
                    }
                }
            }
            if (!names.isEmpty()) post(req.store, socket, room, me, "B", String.join(",", names));
            return ok();
        });
        b.route("/room/setInfo", req -> {
            JsonObject me = req.requireMember();
            JsonObject room = room(req, me);
            synchronized (req.store) {
                JsonArray off = array(room, "notiOff");
                for (int i = off.size() - 1; i >= 0; i--) if (off.get(i).getAsString().equals(Store.str(me, "id"))) off.remove(i);
                if ("N".equals(req.param("notiyn"))) off.add(Store.str(me, "id"));
            }
            return ok();
        });
        b.route("/room/userCount", req -> {
            JsonObject me = req.requireMember();
            JsonObject out = ok();
            out.addProperty("userCnt", members(room(req, me)).size());
            return out;
        });

        b.route("/message/savesend", req -> {
            JsonObject me = req.requireMember();
            JsonObject room = room(req, me);
            String type = req.param("msgtype", "N");
            String text = req.param("message");
            if ("N".equals(type) && (text == null || text.trim().isEmpty())) throw new Backend.Fail(Res.json(fail(400)));
            JsonObject msg = post(req.store, socket, room, me, type, text);
            for (String f : new String[] {"movieSeq", "thumbPath", "addedcontent", "avtType", "apngUrl"}) {
                if (req.param(f) != null) msg.addProperty(f.toLowerCase(), req.param(f));
            }
            JsonObject out = ok();
            out.addProperty("msgid", msg.get("msgid").getAsInt());
            out.add("list", messages(req.store, room, me, req.intParam("next_point", 0), Integer.MAX_VALUE, Integer.MAX_VALUE));
            return out;
        });
        // FileUploadMultiPartsCommand: the photo ("file1") is kept in "chatFiles" and served back at its ThumbnailURL; the
        // app then sends the message (msgtype G) with the file's number and that address through /message/savesend
        b.route("upload.allerio.com/transUploadify", req -> {
            JsonObject me = req.requireMember();
            byte[] data = req.files.get("file1");
            if (data == null || data.length == 0) throw new Backend.Fail(Res.json(fail(400)));
            int w = 0, h = 0;
            try {
                java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(data));
                if (image != null) {
                    w = image.getWidth();
                    h = image.getHeight();
                }
            } catch (Exception ignored) {
            }
            JsonObject file = new JsonObject();
            int no;
            synchronized (req.store) {
                no = (int) req.store.nextId();
                file.addProperty("fileNo", no);
                file.addProperty("member", Store.str(me, "id"));
                file.addProperty("data", java.util.Base64.getEncoder().encodeToString(data));
                req.store.add("chatFiles", file);
            }
            JsonObject out = ok();
            out.addProperty("fileNo", no);
            out.addProperty("ThumbnailURL", "https://file.allerio.com/chat/" + no + ".jpg");
            out.addProperty("orgImgWidth", w);
            out.addProperty("orgImgHeight", h);
            return out;
        });
        b.route("file.allerio.com/chat/{name}", req -> {
            JsonObject file = req.store.find("chatFiles", "fileNo", req.var("name").replace(".jpg", ""));
            if (file == null) throw new Backend.Fail(Res.status(404, "{\"message\":\"no such file\"}"));
            return Res.bytes(java.util.Base64.getDecoder().decode(Store.str(file, "data")), "image/jpeg");
        });
        b.route("/message/history", req -> {
            JsonObject me = req.requireMember();
            JsonObject room = room(req, me);
            int count = req.intParam("articleCount", 40);
            int before = "NEXT".equals(req.param("moveType")) ? req.intParam("next_point", Integer.MAX_VALUE) : Integer.MAX_VALUE;
            if ("Y".equals(req.param("readUpdate"))) read(req.store, socket, room, me);
            JsonObject out = ok();
            out.add("list", messages(req.store, room, me, 0, before - 1, count));
            return out;
        });
        b.route("/message/retrieve", req -> {
            JsonObject me = req.requireMember();
            JsonObject room = room(req, me);
            // every message after next_point (the member's last read one): the app takes the read counts of those up to
            // last_point (its newest shown one) and shows the ones after it
            if ("Y".equals(req.param("readUpdate"))) read(req.store, socket, room, me);
            JsonObject out = ok();
            out.add("list", messages(req.store, room, me, req.intParam("next_point", 0), Integer.MAX_VALUE, Integer.MAX_VALUE));
            return out;
        });
        b.route("/message/readCount", req -> {
            JsonObject me = req.requireMember();
            JsonObject room = room(req, me);
            JsonObject out = ok();
            out.add("readCount", readCounts(req.store, room, req.param("msgSeqList", "[]")));
            return out;
        });
    }

    /**
     * Face chat (job 39): the relay's address (the Lucy host's address, port 7000, where FaceChatRelay listens) and the
     * room's face chat places ("faceChat": member id → place 1-4, screen type) kept on the room.
     */
    private static void registerFaceChat(Backend b) {
        b.route("/vc/getvcsInfo", req -> {
            JsonObject me = req.requireMember();
            JsonObject room = req.store.find("chatRooms", "roomno", req.param("vcid", ""));
            if (room == null || !members(room).contains(Store.str(me, "id"))) return fail(404);
            synchronized (req.store) { // the member dials this room's face chat: the relay seats them on connect
                if (!room.has("faceChatDialing")) room.add("faceChatDialing", new JsonArray());
                room.getAsJsonArray("faceChatDialing").add(Store.str(me, "id"));
            }
            JsonObject out = ok();
            out.addProperty("vcsIP", java.net.InetAddress.getByName("lucy.allerio.com").getHostAddress());
            out.addProperty("vcsPort", 7000);
            return out;
        });
        b.route("/vc/position", req -> {
            JsonObject me = req.requireMember();
            JsonObject room = req.store.find("chatRooms", "roomno", req.param("vcID", ""));
            if (room == null || !members(room).contains(Store.str(me, "id"))) return fail(404);
            JsonObject out = ok();
            JsonArray list = new JsonArray();
            JsonObject places = room.has("faceChat") ? room.getAsJsonObject("faceChat") : new JsonObject();
            for (String id : places.keySet()) {
                JsonObject p = new JsonObject();
                p.addProperty("vcpos", places.getAsJsonObject(id).get("pos").getAsInt());
                p.addProperty("nickname", Store.str(req.store.member(id), "nickname"));
                p.addProperty("viewType", places.getAsJsonObject(id).get("viewType").getAsInt());
                list.add(p);
            }
            char[] seats = "0000".toCharArray(); // one flag a place (1-4): taken or free
            for (String id : places.keySet()) seats[places.getAsJsonObject(id).get("pos").getAsInt() - 1] = '1';
            out.addProperty("vcPositionStatus", new String(seats));
            out.add("vclist", list);
            return out;
        });
        b.route("/vc/settings", req -> {
            JsonObject me = req.requireMember();
            JsonObject room = req.store.find("chatRooms", "roomno", req.param("vcID", ""));
            if (room == null || !members(room).contains(Store.str(me, "id"))) return fail(404);
            synchronized (req.store) {
                if (!room.has("faceChat")) room.add("faceChat", new JsonObject());
                JsonObject places = room.getAsJsonObject("faceChat");
                JsonObject mine = places.has(Store.str(me, "id")) ? places.getAsJsonObject(Store.str(me, "id")) : new JsonObject();
                if (!mine.has("pos")) mine.addProperty("pos", places.size() + 1);
                mine.addProperty("viewType", req.intParam("viewType", 0));
                places.add(Store.str(me, "id"), mine);
            }
            return ok();
        });
        b.route("/avatar/info", req -> {
            req.requireMember();
            JsonObject target = req.store.member(req.param("targetUserNo", ""));
            if (target == null) return fail(404);
            return ok();
        });
    }

    /** Live (job 40): a broadcast is kept in "broadcasts" (broadcastNo, broadcastID, userNo, roomNo, status A on air / D ended, as the app reads it, likes, viewers) and its room is marked live. */
    private static void registerLive(Backend b, ChatSocket socket) {
        Backend.Handler start = req -> {
            JsonObject me = req.requireMember();
            JsonObject room;
            synchronized (req.store) {
                room = req.store.find("chatRooms", "roomno", req.param("roomNo", ""));
                if (room != null && !members(room).contains(Store.str(me, "id"))) room = null;
                if (room == null) {
                    room = new JsonObject();
                    room.addProperty("roomno", (int) (req.store.nextId() % 1000000));
                    room.addProperty("roomname", req.param("roomName", req.param("title")));
                    room.addProperty("groupyn", "Y");
                    JsonArray m = new JsonArray();
                    m.add(Store.str(me, "id"));
                    for (JsonObject u : invited(req)) if (!Store.str(u, "id").equals(Store.str(me, "id"))) m.add(Store.str(u, "id"));
                    room.add("members", m);
                    req.store.add("chatRooms", room);
                }
            }
            String no = String.valueOf(req.store.nextId());
            JsonObject cast = new JsonObject();
            cast.addProperty("broadcastNo", no);
            cast.addProperty("broadcastID", "live" + no);
            cast.addProperty("userNo", Store.str(me, "id"));
            cast.addProperty("roomNo", Store.str(room, "roomno"));
            cast.addProperty("title", req.param("title"));
            cast.addProperty("status", "A");
            cast.addProperty("likes", 0);
            cast.addProperty("viewers", 0);
            cast.addProperty("started", System.currentTimeMillis());
            req.store.add("broadcasts", cast);
            room.addProperty("liveyn", "Y");
            room.addProperty("broadcastno", no);
            post(req.store, socket, room, me, "L", null);
            JsonObject data = new JsonObject();
            for (String f : new String[] {"broadcastNo", "broadcastID", "roomNo", "title", "status"}) data.add(f, cast.get(f));
            data.addProperty("broadcasterUserNo", Store.str(me, "id"));
            data.addProperty("groupType", req.param("groupType"));
            data.add("fList", new JsonArray());
            return live("100", data);
        };
        b.route("/api/movie/liveapi/broadcastStart.json", start);
        b.route("/api/movie/cyworldliveapi/broadcastStart.json", start);
        Backend.Handler stop = req -> {
            JsonObject me = req.requireMember();
            JsonObject cast = req.store.find("broadcasts", "broadcastID", req.param("broadcastId", ""));
            if (cast == null || !Store.str(me, "id").equals(Store.str(cast, "userNo"))) return live("404", null);
            cast.addProperty("status", "D");
            JsonObject room = req.store.find("chatRooms", "roomno", Store.str(cast, "roomNo"));
            if (room != null) {
                room.addProperty("liveyn", "N");
                post(req.store, socket, room, me, "l", null);
            }
            JsonObject data = new JsonObject();
            data.add("broadcastNo", cast.get("broadcastNo"));
            data.addProperty("watchCount", cast.get("viewers").getAsString());
            data.addProperty("likeCount", cast.get("likes").getAsString());
            return live("100", data);
        };
        b.route("/api/movie/liveapi/broadcastNotice.json", stop);
        b.route("/api/movie/cyworldliveapi/broadcastStop.json", stop);
        b.route("/api/aireline/react/getLikeCount.json", req -> {
            req.requireMember();
            JsonObject cast = req.store.find("broadcasts", "broadcastNo", req.param("contentNo", ""));
            if (cast == null) return live("404", null);
            JsonObject data = new JsonObject();
            data.add("likeCount", cast.get("likes"));
            return live("100", data);
        });
        b.route("/api/movie/liveapi/watchingOnAir.json", req -> {
            JsonObject me = req.requireMember();
            JsonObject cast = req.store.find("broadcasts", "broadcastNo", req.param("broadcastNo", ""));
            if (cast == null) return live("404", null);
            if ("A".equals(req.param("status")) && "A".equals(Store.str(cast, "status"))) {
                synchronized (req.store) {
                    cast.addProperty("viewers", cast.get("viewers").getAsInt() + 1);
                }
            }
            JsonObject host = req.store.member(Store.str(cast, "userNo"));
            JsonObject data = new JsonObject();
            data.add("broadcastNo", cast.get("broadcastNo"));
            data.add("roomNo", cast.get("roomNo"));
            data.add("title", cast.get("title"));
            data.add("status", cast.get("status"));
            data.addProperty("broadcasterUserNo", Store.str(host, "id"));
            data.addProperty("broadcasterNickName", Store.str(host, "nickname"));
            data.addProperty("broadcasterName", Store.str(host, "name"));
            data.addProperty("broadcasterThumbNail", Store.str(host, "image"));
            data.addProperty("viewerNickName", Store.str(me, "nickname"));
            data.addProperty("viewerCount", cast.get("viewers").getAsLong());
            data.addProperty("startDT", cast.get("started").getAsString()); // epoch ms: the app waits until 5 s after it
            data.addProperty("rtmpUrl", "rtmp://live.allerio.com/live/" + Store.str(cast, "broadcastID"));
            data.addProperty("viewerUrl", "https://live.allerio.com/live/" + Store.str(cast, "broadcastID") + ".m3u8");
            return live("100", data);
        });
    }

    /** A like of a broadcast (LiveLikeUpdateCommand, contentTypeCode LIVE): the feed's like route hands these here. */
    static Object liveLike(Req req) {
        req.requireMember();
        JsonObject cast = req.store.find("broadcasts", "broadcastNo", req.param("contentNo", ""));
        if (cast == null) return live("404", null);
        synchronized (req.store) {
            cast.addProperty("likes", cast.get("likes").getAsInt() + 1);
        }
        return live("100", null);
    }

    /** The live servers' reply: resultCode and resultData. */
    private static JsonObject live(String code, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        if (data != null) o.add("resultData", data);
        return o;
    }

    /** The members named by the request's "invite" (member numbers) and "userIdCy" (home ids) lists. */
    private static List<JsonObject> invited(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (String key : (req.param("invite", "") + "," + req.param("userIdCy", "")).split(",")) {
            JsonObject m = key.trim().isEmpty() ? null : req.store.member(key.trim());
            if (m != null && !out.contains(m)) out.add(m);
        }
        return out;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("result", 200);
        return o;
    }

    private static JsonObject fail(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("result", code);
        return o;
    }

    static List<String> members(JsonObject room) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : array(room, "members")) out.add(e.getAsString());
        return out;
    }

    private static JsonArray array(JsonObject o, String name) {
        if (!o.has(name) || !o.get(name).isJsonArray()) o.add(name, new JsonArray());
        return o.getAsJsonArray(name);
    }

    /** The room of the request's roomno/roomNo, which the member must be in. */
    private static JsonObject room(Req req, JsonObject me) {
        String no = req.param("roomno", req.param("roomNo", ""));
        JsonObject room = req.store.find("chatRooms", "roomno", no);
        if (room == null || !members(room).contains(Store.str(me, "id"))) throw new Backend.Fail(Res.json(fail(404)));
        return room;
    }

    private static Object roomList(Req req, int sinceMsgId) {
        JsonObject me = req.requireMember();
        JsonArray list = new JsonArray();
        for (JsonObject r : req.store.all("chatRooms", r -> members(r).contains(Store.str(me, "id")))) {
            JsonObject info = roomInfo(req.store, r, me);
            if (info.get("msgid").getAsInt() > sinceMsgId) list.add(info);
        }
        JsonObject out = ok();
        out.add("list", list);
        return out;
    }

    /** A room as the app's ConnChatRoomListInfo: last message, unread count of the member, names of the others. */
    static JsonObject roomInfo(Store store, JsonObject room, JsonObject me) {
        String myId = Store.str(me, "id");
        JsonObject last = null;
        int unread = 0;
        for (JsonObject m : store.all("chatMessages", m -> Store.str(m, "roomno").equals(Store.str(room, "roomno")))) {
            last = m;
            if (!readers(m).contains(myId)) unread++;
        }
        List<String> nicks = new ArrayList<>();
        String thumb = null; // the room's picture: the first other member's that has one (a one-to-one room's: the other member's)
        for (String id : members(room)) {
            if (id.equals(myId)) continue;
            nicks.add(Store.str(store.member(id), "nickname"));
            if (thumb == null) thumb = Store.str(store.member(id), "image");
        }
        JsonObject o = ok();
        o.addProperty("roomno", room.get("roomno").getAsInt());
        o.addProperty("roomname", Store.str(room, "roomname"));
        o.addProperty("groupyn", "Y".equals(Store.str(room, "groupyn")) ? "Y" : "N");
        o.addProperty("groupType", "G");
        o.addProperty("allusercnt", members(room).size());
        o.addProperty("usercnt", members(room).size());
        o.addProperty("nicknames", String.join(",", nicks));
        o.addProperty("fullnames", String.join(",", nicks));
        o.addProperty("thumbtemp", thumb);
        o.addProperty("isoutroom", "N");
        o.addProperty("notiyn", array(room, "notiOff").contains(new com.google.gson.JsonPrimitive(myId)) ? "N" : "Y");
        o.addProperty("faceyn", "Y".equals(Store.str(room, "faceyn")) ? "Y" : "N");
        o.addProperty("vcid", Store.str(room, "roomno")); // the room's face chat id: its number (/vc/* look the room up by it)
        o.addProperty("liveyn", "Y".equals(Store.str(room, "liveyn")) ? "Y" : "N");
        o.addProperty("broadcastno", Store.str(room, "broadcastno"));
        o.addProperty("blockyn", "N");
        o.addProperty("unreadcount", unread);
        o.addProperty("isnewmsg", unread > 0 ? "Y" : "N");
        o.addProperty("msgid", last == null ? 0 : last.get("msgid").getAsInt());
        if (last != null) {
            o.addProperty("msguserno", Integer.parseInt(Store.str(last, "from")));
            o.addProperty("lastmsg", Store.str(last, "message"));
            o.addProperty("msgtype", Store.str(last, "msgtype"));
            o.addProperty("nickname", Store.str(store.member(Store.str(last, "from")), "nickname"));
            o.addProperty("senddt", time(last.get("sent").getAsLong()));
        }
        return o;
    }

    /** A member as the app's ConnChatUserListInfo, seen by me. */
    private static JsonObject user(Store store, String id, JsonObject me) {
        JsonObject m = store.member(id);
        String myId = Store.str(me, "id");
        boolean ilchon = !store.all("ilchons", p -> (id.equals(Store.str(p, "a")) && myId.equals(Store.str(p, "b")))
                || (id.equals(Store.str(p, "b")) && myId.equals(Store.str(p, "a")))).isEmpty();
        JsonObject u = new JsonObject();
        u.addProperty("userno", Integer.parseInt(id));
        u.addProperty("userid", Store.str(m, "email"));
        u.addProperty("nickname", Store.str(m, "nickname"));
        u.addProperty("inputusername", Store.str(m, "name"));
        u.addProperty("thumbnail", Store.str(m, "image"));
        u.addProperty("hompyid", Store.str(m, "homeId"));
        u.addProperty("tid", Store.str(m, "homeId"));
        u.addProperty("isFriend", ilchon ? "Y" : "N");
        u.addProperty("isIlchon", ilchon ? "true" : "false");
        u.addProperty("delyn", "N");
        u.addProperty("blockyn", "N");
        return u;
    }

    private static List<String> readers(JsonObject msg) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : array(msg, "readBy")) out.add(e.getAsString());
        return out;
    }

    /** Messages of the room with after < msgid <= upTo, the last `count` of them, as the app's ConnChatMsgListInfo. */
    private static JsonArray messages(Store store, JsonObject room, JsonObject me, int after, int upTo, int count) {
        List<JsonObject> all = store.all("chatMessages", m -> Store.str(m, "roomno").equals(Store.str(room, "roomno"))
                && m.get("msgid").getAsInt() > after && m.get("msgid").getAsInt() <= upTo);
        JsonArray out = new JsonArray();
        for (JsonObject m : all.subList(Math.max(0, all.size() - count), all.size())) {
            JsonObject from = store.member(Store.str(m, "from"));
            JsonObject o = new JsonObject();
            o.addProperty("msgid", m.get("msgid").getAsInt());
            o.addProperty("senddt", time(m.get("sent").getAsLong()));
            o.addProperty("adminuserno", Integer.parseInt(Store.str(m, "from")));
            o.addProperty("nickname", Store.str(from, "nickname"));
            o.addProperty("adminthumbnail", Store.str(from, "image"));
            o.addProperty("message", Store.str(m, "message"));
            o.addProperty("msgtype", Store.str(m, "msgtype"));
            for (String f : new String[] {"movieseq", "thumbpath", "addedcontent", "avttype", "apngurl", "orgfilename", "orgfiledownkey"}) {
                if (m.has(f)) o.addProperty("apngurl".equals(f) ? "apngpath" : f, Store.str(m, f));
            }
            if (m.has("orgfilesize")) o.addProperty("orgfilesize", m.get("orgfilesize").getAsInt());
            o.addProperty("readCnt", readers(m).size() - 1);
            o.addProperty("maxReadCnt", members(room).size() - 1);
            out.add(o);
        }
        return out;
    }

    /** Read counts of the given message ids: how many members other than the sender read each. */
    private static JsonArray readCounts(Store store, JsonObject room, String seqJson) {
        JsonArray out = new JsonArray();
        for (JsonElement e : new JsonParser().parse(seqJson).getAsJsonArray()) {
            JsonObject m = store.find("chatMessages", "msgid", e.getAsString());
            if (m == null || !Store.str(m, "roomno").equals(Store.str(room, "roomno"))) continue;
            JsonObject c = new JsonObject();
            c.addProperty("seq", e.getAsInt());
            c.addProperty("cnt", readers(m).size() - 1);
            out.add(c);
        }
        return out;
    }

    /** Adds a message from `from` to the room (read by its sender) and pushes it to the room's other members. */
    static JsonObject post(Store store, ChatSocket socket, JsonObject room, JsonObject from, String type, String text) {
        JsonObject m = new JsonObject();
        synchronized (store) {
            int id = 1;
            for (JsonElement e : store.list("chatMessages")) id = Math.max(id, e.getAsJsonObject().get("msgid").getAsInt() + 1);
            m.addProperty("msgid", id);
            m.addProperty("roomno", Store.str(room, "roomno"));
            m.addProperty("from", Store.str(from, "id"));
            m.addProperty("msgtype", type);
            m.addProperty("message", text);
            m.addProperty("sent", System.currentTimeMillis());
            JsonArray readBy = new JsonArray();
            readBy.add(Store.str(from, "id"));
            m.add("readBy", readBy);
            store.add("chatMessages", m);
        }
        JsonObject data = new JsonObject();
        data.addProperty("seq", m.get("msgid").getAsInt());
        data.addProperty("room", room.get("roomno").getAsInt());
        data.addProperty("type", type);
        data.addProperty("nick", Store.str(from, "nickname"));
        data.addProperty("msg", text);
        data.addProperty("userCnt", String.valueOf(members(room).size()));
        data.addProperty("grpYN", "Y".equals(Store.str(room, "groupyn")) ? "Y" : "N");
        data.addProperty("grpType", "G");
        for (String id : members(room)) {
            if (id.equals(Store.str(from, "id"))) continue;
            data.addProperty("notiYN", array(room, "notiOff").contains(new com.google.gson.JsonPrimitive(id)) ? "N" : "Y");
            socket.push(id, Integer.parseInt(Store.str(from, "id")), 210, data);
        }
        return m;
    }

    /** Marks the room's messages read by me; their senders get the new read counts ("R"). */
    private static void read(Store store, ChatSocket socket, JsonObject room, JsonObject me) {
        String myId = Store.str(me, "id");
        List<JsonObject> changed = new ArrayList<>();
        synchronized (store) {
            for (JsonObject m : store.all("chatMessages", m -> Store.str(m, "roomno").equals(Store.str(room, "roomno")))) {
                if (!readers(m).contains(myId)) {
                    array(m, "readBy").add(myId);
                    changed.add(m);
                }
            }
        }
        for (String sender : members(room)) {
            if (sender.equals(myId)) continue;
            JsonArray counts = new JsonArray();
            for (JsonObject m : changed) {
                if (!sender.equals(Store.str(m, "from"))) continue;
                JsonObject c = new JsonObject();
                c.addProperty("seq", m.get("msgid").getAsInt());
                c.addProperty("cnt", readers(m).size() - 1);
                counts.add(c);
            }
            if (counts.size() == 0) continue;
            JsonObject data = new JsonObject();
            data.addProperty("room", room.get("roomno").getAsInt());
            data.addProperty("type", "R");
            data.add("readCount", counts);
            socket.push(sender, Integer.parseInt(myId), 210, data);
        }
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date(ms));
    }
}
